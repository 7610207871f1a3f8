package com.syvovik.queqstaff

import android.os.Looper
import android.widget.TextView
import android.widget.ToggleButton
import com.syvovik.helper.SharedPref
import com.syvovik.queqstaff.activity.QueueActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The queue screen loads the stand-in's board. */
@RunWith(StandInTestRunner::class)
class QueueBoardTest {

    @Test
    fun showsTheBoardTheTilesAndTheToggles() {
        SharedPref.languageCode = "en"
        val queue = openQueue(logIn()).get()
        assertEquals("Silom Branch", queue.findViewById<TextView>(R.id.tvBoardName).text.toString())
        assertEquals("Silom Building Floor 1", queue.findViewById<TextView>(R.id.tvLocation).text.toString())
        assertTrue(queue.findViewById<ToggleButton>(R.id.toggleQueue).isChecked)
        assertFalse(queue.findViewById<ToggleButton>(R.id.toggleAds).isChecked)

        shadowOf(Looper.getMainLooper()).idle()
        fun names(id: Int) = tiles(queue, id).let { list ->
            (0 until list.adapter!!.itemCount).map {
                list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvNameService).text.toString()
            }
        }
        assertEquals(listOf("Deposit and withdrawal", "Open an account", "Loans", "สอบถาม"), names(R.id.recyclerService))
        assertEquals(listOf("Priority customers"), names(R.id.recyclerFirst))
    }

    @Test
    fun aRefusedBoardDetailIsAskedForAgainAfterAPause() {
        fun asked() = standIn.requests.count { it.endsWith("/reqBoardDetail.ashx") }
        val intent = logIn()
        val before = asked()
        standIn.refuseBoardDetail = true
        try {
            val queue = Robolectric.buildActivity(QueueActivity::class.java, intent).setup().get()
            val deadline = System.currentTimeMillis() + 10_000
            // Idling without moving the clock runs only work that is already due, so the first
            // request can be seen while a delayed retry stays pending.
            while (asked() == before && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // a second of the looper's work with its clock standing: no new request yet
            repeat(50) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // Exactly one request has been made so far: the retry waits for simulated time, which
            // only waitFor below moves on.
            assertEquals(1, asked() - before)
            standIn.refuseBoardDetail = false
            waitFor("the board") { queue.findViewById<TextView>(R.id.tvBoardName).text.toString() == "สาขาสีลม" }
        } finally {
            standIn.refuseBoardDetail = false
        }
    }
}
