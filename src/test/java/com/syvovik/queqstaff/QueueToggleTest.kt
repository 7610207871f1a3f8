/*
 * Checks that the queue toggle on the queue screen writes its state to the standIn's public flag
 * for the board, 0 for closed and 1 for open. Board 1234 starts open, and board 5678 starts closed
 * and has its opening refused. The offline case clears ConnectivityManager's active network
 * through its Robolectric shadow, so the app sees no connection.
 */
package com.syvovik.queqstaff

import android.content.Context
import android.net.ConnectivityManager
import android.widget.ToggleButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Opening and closing the queue at the stand-in. */
@RunWith(StandInTestRunner::class)
class QueueToggleTest {

    @Test
    fun theToggleStoresTheFlagAtTheStandIn() {
        val queue = openQueue(logIn()).get()
        val toggle = queue.findViewById<ToggleButton>(R.id.toggleQueue)
        assertTrue(toggle.isChecked)
        toggle.performClick()
        // The flag is awaited rather than asserted, because the click's request to the server
        // completes after performClick returns.
        waitFor("the closed queue") { standIn.publicFlag("1234") == 0 }
        toggle.performClick()
        waitFor("the open queue") { standIn.publicFlag("1234") == 1 }
        assertTrue(toggle.isChecked)
    }

    @Test
    fun aRefusedOrOfflineOpeningFlipsTheToggleBack() {
        // The stand-in refuses to open this board's queue outside its (empty) queue time.
        val queue = openQueue(logIn("staff2", "pass2", "5678")).get()
        val toggle = queue.findViewById<ToggleButton>(R.id.toggleQueue)
        assertFalse(toggle.isChecked)
        toggle.performClick()
        // The click checks the toggle at once, before the server answers. Only the refusal flips
        // it back, so the flip back is awaited below.
        assertTrue(toggle.isChecked)
        waitFor("the toggle to flip back") { !toggle.isChecked }
        assertEquals(0, standIn.publicFlag("5678"))

        val connectivity = queue.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        toggle.performClick()
        // With no network the toggle stays unchecked straight away, with no wait.
        assertFalse(toggle.isChecked)
        assertEquals("NO INTERNET", latestAlert())
    }
}
