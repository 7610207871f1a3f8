package com.syvovik.queqstaff

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syvovik.queqstaff.activity.LoginActivity
import com.syvovik.queqstaff.activity.QueueActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's start (README): the launcher LoginActivity under Robolectric with MainApplication,
 * printing the texts and hints of the screen it shows. With -Dlogin=user,password,pincode it logs in
 * at the servers the app names (the backend stand-in, started on its own) and prints the queue screen.
 * Not one of the tests: surefire runs it only when asked with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        print(login)
        val credentials = System.getProperty("login")?.split(",") ?: return
        submitLogin(login, credentials[0], credentials[1], credentials[2])
        waitFor("the login") { login.isFinishing || latestAlert() != "Loading..." }
        val next = shadowOf(login).nextStartedActivity
        if (next == null) {
            println("Alert: " + latestAlert())
            return
        }
        val queue = Robolectric.buildActivity(QueueActivity::class.java, next).setup().get()
        waitFor("the board") { queue.findViewById<TextView>(R.id.tvBoardName).text.isNotEmpty() }
        print(queue)
    }

    private fun print(activity: Activity) {
        println("== " + activity.javaClass.simpleName)
        print(activity.window.decorView)
    }

    private fun print(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && (view.text.isNotEmpty() || !view.hint.isNullOrEmpty())) {
            val name = if (view.id == View.NO_ID) "" else view.resources.getResourceEntryName(view.id) + ": "
            println(name + (if (view.text.isNotEmpty()) view.text else "[" + view.hint + "]"))
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it)) }
    }
}
