/*
 * Drives the server dialog that a long press on the login logo opens. Picking the first radio
 * button and pressing OK stores ConfixResult.SERVER_DEMO in SharedPref and relabels the version as
 * "DEMO 1.0". The next login then goes to the demo host's reqLogin.ashx path. The second button,
 * "PRODUCTTION", is left unpicked.
 */
package com.syvovik.queqstaff

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.syvovik.dialog.DialogSetServer
import com.syvovik.helper.ConfixResult
import com.syvovik.helper.SharedPref
import com.syvovik.queqstaff.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** A long press on the logo chooses the server that the requests go to. */
@RunWith(StandInTestRunner::class)
class ServerChoiceTest {

    @Test
    fun choosingDemoStoresItAndSendsTheLoginToTheDemoServer() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.ivLogoQueue).performLongClick()
        val dialog = ShadowDialog.getLatestDialog() as DialogSetServer
        val servers = dialog.findViewById<RadioGroup>(R.id.rgServer)
        assertEquals("PRODUCTTION", (servers.getChildAt(1) as RadioButton).text.toString())
        (servers.getChildAt(0) as RadioButton).performClick()
        dialog.findViewById<View>(R.id.btOK).performClick()

        assertEquals(ConfixResult.SERVER_DEMO, SharedPref.server)
        assertEquals("DEMO 1.0", login.findViewById<TextView>(R.id.tvVersion).text.toString())
        // The request count before the login is the index of the first request the login sends, so
        // requests already logged by earlier tests against the shared server don't matter.
        val sent = standIn.requests.size
        submitLogin(login, "staff1", "pass1", "1234")
        // The login screen finishes after a successful login, so by then the login request is in
        // standIn.requests.
        waitFor("the login") { login.isFinishing }
        assertEquals("demo.backend.example/Service_v3/Bank_v1/reqLogin.ashx", standIn.requests[sent])
    }
}
