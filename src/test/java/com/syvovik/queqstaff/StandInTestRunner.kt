package com.syvovik.queqstaff

import android.support.v4.content.LocalBroadcastManager
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Sandbox
import org.robolectric.util.ReflectionHelpers
import standin.BackendStandIn
import java.lang.reflect.Method

/**
 * Robolectric with the backend stand-in running in this JVM. The stand-in's classes stay outside
 * Robolectric's class loaders, so every test class talks to the one server.
 */
class StandInTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    init {
        BackendStandIn.running()
    }

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("standin.").build()

    /** A device creates the application once; each test creates it again, so each gets its own local broadcasts. */
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        ReflectionHelpers.setStaticField(sandbox.bootstrappedClass<Any>(LocalBroadcastManager::class.java), "mInstance", null)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
