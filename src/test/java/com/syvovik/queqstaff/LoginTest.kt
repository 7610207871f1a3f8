package com.syvovik.queqstaff

import com.syvovik.helper.SharedPref
import com.syvovik.queqstaff.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** Logging in against the backend stand-in. */
@RunWith(StandInTestRunner::class)
class LoginTest {

    @Test
    fun aGoodLoginStoresTheTokensAndOpensTheQueue() {
        logIn("staff1", "pass1", "1234")
        assertTrue(SharedPref.userToken.isNotEmpty())
        assertEquals("1234", SharedPref.boardToken)
        // The stored login data must hold the same token as userToken.
        assertTrue(SharedPref.dataLogin.contains(SharedPref.userToken))
    }

    @Test
    fun aWrongPasswordShowsTheAlertAndStoresNothing() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        submitLogin(login, "staff1", "wrong", "1234")
        waitFor("the alert") { latestAlert() == "มีปัญหาในการล็อคอินกรุณากรอก username หรือ password อีกครั้ง" }
        assertEquals("", SharedPref.userToken)
        assertEquals("", SharedPref.boardToken)
        assertFalse(login.isFinishing)
    }
}
