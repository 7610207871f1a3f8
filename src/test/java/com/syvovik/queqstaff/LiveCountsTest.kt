package com.syvovik.queqstaff

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.syvovik.helper.CallWebSocketService
import com.syvovik.helper.ConfixResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/** The waiting counts that the stand-in pushes over the socket. */
@RunWith(StandInTestRunner::class)
class LiveCountsTest {

    private fun icon(view: TextView) = view.compoundDrawables[0]?.let { shadowOf(it).createdFromResId }

    /**
     * Each count is shown as a number followed by a space and words, so only the part before the
     * first space is parsed.
     */
    private fun count(view: TextView) = view.text.toString().substringBefore(' ').toInt()

    @Test
    fun countsFollowTheSocketAndADroppedSocketReconnects() {
        val queue = openQueue(logIn()).get()
        val version = queue.findViewById<TextView>(R.id.tvVersion)
        val waitingA = queue.findViewById<TextView>(R.id.tvWaitingA)
        waitFor("the connected icon") { icon(version) == R.drawable.wifi_conect }
        val before = count(waitingA)
        val others = listOf(R.id.tvWaitingB, R.id.tvWaitingC, R.id.tvWaitingD).sumOf { count(queue.findViewById(it)) }

        tapTile(tiles(queue, R.id.recyclerService), 0)
        queue.findViewById<View>(R.id.btQueue).performClick()
        waitFor("the new count of A") { count(waitingA) == before + 1 }
        // For example, with A at 4 before the ticket and B to D summing to 6, the total must read
        // 11.
        assertEquals("รอทั้งหมด ${before + 1 + others} คิว", queue.findViewById<TextView>(R.id.tvQueueAll).text.toString())

        val sent = standIn.requests.size
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS)
        waitFor("a PING") { standIn.requests.drop(sent).contains("socket PING") }

        standIn.stop()
        try {
            waitFor("the disconnected icon") { icon(version) == R.drawable.wifi_notconnect }
        } finally {
            standIn.start()
        }
        waitFor("the reconnection") { icon(version) == R.drawable.wifi_conect }
    }

    @Test
    fun aSocketForTheScreenReportsOnTheUiThreadRetriesOnceASecondAndCloses() {
        val queue = openQueue(logIn()).get()
        val reports = CopyOnWriteArrayList<Int>()
        var offTheUiThread = false
        val socket = CallWebSocketService(queue)
        socket.callWebSocket(queue) { _, status, _ ->
            if (Looper.myLooper() != Looper.getMainLooper()) offTheUiThread = true
            reports.add(status)
        }
        waitFor("the counts") { ConfixResult.STATUS_SHOW_QUEUES in reports }
        standIn.stop()
        try {
            waitFor("the dropped socket") { ConfixResult.STATUS_SOCKET_ERROR in reports }
            // five seconds of refused attempts, one a second
            repeat(5) {
                shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
                Thread.sleep(300)
            }
            shadowOf(Looper.getMainLooper()).idle()
            // The limit of seven leaves room for the first error, one refused attempt per
            // simulated second over the five seconds, and one spare.
            assertTrue(reports.toString(), reports.count { it == ConfixResult.STATUS_SOCKET_ERROR } <= 7)
            assertFalse(offTheUiThread)
            socket.disconnect()
        } finally {
            standIn.start()
        }
        val closed = reports.size
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS)
            Thread.sleep(100)
        }
        // After disconnect, and with the server running again, ten half-second steps must bring no
        // further report, so the closed socket must not reconnect on its own.
        assertEquals(closed, reports.size)
    }
}
