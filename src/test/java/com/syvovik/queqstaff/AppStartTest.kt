/*
 * Robolectric tests, run under StandInTestRunner, of what happens at start-up. The first checks
 * that the application has started ServicesPrinter, that a STATUS_PRINT local broadcast reaches
 * the StatusPrinterBluetoothReceiver listener with false, and that LoginActivity shows its Thai
 * texts and stays open until SharedPref holds a user token. Once a token is stored, LoginActivity
 * instead starts QueueActivity and finishes. The second test checks that each custom widget maps a
 * bold|italic textStyle to the bold font file.
 */
package com.syvovik.queqstaff

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.widget.TextView
import com.syvovik.customui.ButtonCustomRSU
import com.syvovik.customui.EditTextCustomRSU
import com.syvovik.customui.TextViewCustomRSU
import com.syvovik.customui.ToggleButtonCustomRSU
import com.syvovik.helper.ServicesPrinter
import com.syvovik.helper.SharedPref
import com.syvovik.helper.StatusPrinterBluetoothReceiver
import com.syvovik.queqstaff.activity.LoginActivity
import com.syvovik.queqstaff.activity.QueueActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app starts on the login form, or on the queue screen with a stored user token. */
@RunWith(StandInTestRunner::class)
class AppStartTest {

    @Test
    fun startsOnTheLoginFormOrWithAStoredTokenOnTheQueue() {
        val app = RuntimeEnvironment.getApplication()
        // The application itself must already have started the service, before any activity has
        // been built.
        assertEquals(ServicesPrinter::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        var status: Boolean? = null
        StatusPrinterBluetoothReceiver.statusPrinterBluetoothReceiverListener =
            StatusPrinterBluetoothReceiver.StatusPrinterBluetoothReceiverListener { status = it }
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("STATUS_PRINT"))
        // The broadcast is delivered through the main looper, so waitFor has to idle it before the
        // listener runs; false is expected because no printer has connected yet.
        waitFor("the printer status receiver") { status == false }

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals("ชื่อผู้ใช้", login.findViewById<TextView>(R.id.etUsername).hint)
        assertEquals("รหัสผ่าน", login.findViewById<TextView>(R.id.etPassword).hint)
        assertEquals("รหัสบอร์ด", login.findViewById<TextView>(R.id.etPincode).hint)
        assertEquals("เข้าสู่ระบบ", login.findViewById<TextView>(R.id.btLogin).text.toString())
        assertEquals("ไทย", login.findViewById<TextView>(R.id.txtLanguageList).text.toString())
        assertEquals("PRODUCTION 1.0", login.findViewById<TextView>(R.id.tvVersion).text.toString())
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(login.isFinishing)

        // A non-empty user token alone makes a new LoginActivity skip the form: it starts
        // QueueActivity and finishes itself.
        SharedPref.userToken = "stored-token"
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals(QueueActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertTrue(again.isFinishing)
    }

    @Test
    fun boldItalicWidgetsTakeTheBoldFont() {
        val app = RuntimeEnvironment.getApplication()
        // The combined bold|italic value must still resolve to the bold file, not to an italic
        // one.
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.textStyle, "bold|italic").build()
        for (view in listOf(ButtonCustomRSU(app, attrs), TextViewCustomRSU(app, attrs), EditTextCustomRSU(app, attrs), ToggleButtonCustomRSU(app, attrs))) {
            assertEquals(view.javaClass.simpleName, "fonts/RSU_BOLD.ttf", shadowOf(view.typeface).fontDescription.familyName)
        }
    }
}
