package com.syvovik.queqstaff

import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.syvovik.customui.EditTextCustomRSU
import com.syvovik.queqstaff.activity.LoginActivity
import com.syvovik.queqstaff.activity.QueueActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import standin.BackendStandIn
import java.util.concurrent.TimeUnit

/** The tests' ways through the app: waiting for its background work, logging in, opening the board. */

val standIn: BackendStandIn get() = BackendStandIn.running()

/** Runs the main looper, moving its clock on, until the condition holds. */
fun waitFor(what: String, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!condition()) {
        if (System.currentTimeMillis() > deadline) throw AssertionError("Timed out waiting for $what")
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
}

/** Fills the login form and presses btLogin. */
fun submitLogin(login: LoginActivity, user: String, password: String, pincode: String) {
    login.findViewById<EditTextCustomRSU>(R.id.etUsername).setText(user)
    login.findViewById<EditTextCustomRSU>(R.id.etPassword).setText(password)
    login.findViewById<EditTextCustomRSU>(R.id.etPincode).setText(pincode)
    login.findViewById<View>(R.id.btLogin).performClick()
}

/** Logs in from the launcher screen and returns the intent that opens the queue screen. */
fun logIn(user: String = "staff1", password: String = "pass1", pincode: String = "1234"): Intent {
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    submitLogin(login, user, password, pincode)
    waitFor("the queue screen") { login.isFinishing }
    val next = shadowOf(login).nextStartedActivity
    assertEquals(QueueActivity::class.java.name, next.component!!.className)
    return next
}

/** Opens the queue screen as the login starts it, and waits until the board is shown. */
fun openQueue(intent: Intent): ActivityController<QueueActivity> {
    val controller = Robolectric.buildActivity(QueueActivity::class.java, intent).setup()
    waitFor("the service tiles") { tiles(controller.get(), R.id.recyclerService).adapter?.itemCount ?: 0 > 0 }
    return controller
}

/** The message of the AlertDialog shown last: an alert, or a progress dialog while a call runs. */
fun latestAlert(): String? = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() }

fun tiles(activity: android.app.Activity, id: Int): RecyclerView = activity.findViewById(id)

/** Taps the tile at the position, as the user does. */
fun tapTile(list: RecyclerView, position: Int) {
    shadowOf(Looper.getMainLooper()).idle()
    list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** The message of the AppCompat dialog shown last. */
fun latestDialogMessage(): String? =
    (ShadowDialog.getLatestDialog() as? android.support.v7.app.AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString()

/** Opens the settings from the queue screen as the user does; returns the intent that starts them. */
fun settingsIntent(queue: QueueActivity): Intent {
    queue.findViewById<View>(R.id.layoutSetting).performClick()
    return shadowOf(queue).nextStartedActivity
}
