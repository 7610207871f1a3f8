package com.syvovik.queqstaff

import com.syvovik.helper.SharedPref
import com.syvovik.queqstaff.activity.LoginActivity
import com.syvovik.queqstaff.activity.QueueActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A token that the stand-in does not know sends the queue screen back to the login. */
@RunWith(StandInTestRunner::class)
class ExpiredSessionTest {

    @Test
    fun anUnknownTokenClearsTheLoginAndReturnsToTheLoginScreen() {
        SharedPref.userToken = "expired-token"
        SharedPref.boardToken = "1234"
        // dataLogin is filled so that its reset to an empty string below can be seen.
        SharedPref.dataLogin = "{\"user_token\":\"expired-token\"}"
        val queue = Robolectric.buildActivity(QueueActivity::class.java).setup().get()
        waitFor("the return to the login") { queue.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(queue).nextStartedActivity.component!!.className)
        assertEquals("", SharedPref.userToken)
        assertEquals("", SharedPref.dataLogin)
    }
}
