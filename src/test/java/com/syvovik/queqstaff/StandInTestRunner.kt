package com.syvovik.queqstaff

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import standin.BackendStandIn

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
}
