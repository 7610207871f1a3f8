/*
 * Issues tickets from the queue screen and checks what reaches the standIn. Two standard tiles
 * give one ticket listing both services, numbered with service 3's prefix. On board 5678, which
 * has no VIP tiles, the VIP button gives a VIP ticket for a standard tile. With the printer marked
 * connected, a ticket for a VIP tile goes out as a local PRINT broadcast carrying the VIP
 * service's name. The ticket cases also wait for the tile selection to clear.
 */
package com.syvovik.queqstaff

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import com.syvovik.adapter.ServiceItemAdapter
import com.syvovik.helper.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Issuing a ticket and a VIP ticket for the selected tiles. */
@RunWith(StandInTestRunner::class)
class TicketTest {

    @Test
    fun theSelectedTilesGetATicket() {
        val queue = openQueue(logIn()).get()
        val standard = tiles(queue, R.id.recyclerService)
        tapTile(standard, 1)
        tapTile(standard, 2)
        // Counting tickets before the click lets the wait and the last() check ignore tickets
        // issued earlier against the same server.
        val issued = standIn.tickets.size
        queue.findViewById<View>(R.id.btQueue).performClick()
        waitFor("the ticket") { standIn.tickets.size > issued }
        // services 3 and 7: the number is of service 3's prefix
        assertTrue(standIn.tickets.last(), standIn.tickets.last().matches(Regex("B\\d{3} 3,7")))
        // The selection clears only after the ticket request returns, so the clearing is awaited
        // too.
        waitFor("the selection to clear") { (standard.adapter as ServiceItemAdapter).getSelectedItemCount() == 0 }
    }

    @Test
    fun aBoardWithoutVipServicesIssuesVipTicketsForAStandardTile() {
        val queue = openQueue(logIn("staff2", "pass2", "5678")).get()
        assertEquals(View.GONE, tiles(queue, R.id.recyclerFirst).visibility)
        val vipButton = queue.findViewById<View>(R.id.btQueueSpacial)
        assertEquals(View.VISIBLE, vipButton.visibility)
        val standard = tiles(queue, R.id.recyclerService)
        tapTile(standard, 0)
        val issued = standIn.tickets.size
        vipButton.performClick()
        waitFor("the VIP ticket") { standIn.tickets.size > issued }
        // For tile 0 on this board the ticket reads prefix A, three digits, service 21 and the VIP
        // marker, for example "A001 21 VIP".
        assertTrue(standIn.tickets.last(), standIn.tickets.last().matches(Regex("A\\d{3} 21 VIP")))
        waitFor("the selection to clear") { (standard.adapter as ServiceItemAdapter).getSelectedItemCount() == 0 }
    }

    @Test
    fun aTicketForAVipTileIsPrintedUnderItsName() {
        SharedPref.connectPrinter = true
        val queue = openQueue(logIn()).get()
        var print: Intent? = null
        // The receiver goes on the same LocalBroadcastManager instance the app uses.
        // StandInTestRunner resets that instance before each test, so receivers from other tests
        // aren't kept.
        LocalBroadcastManager.getInstance(queue).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { print = intent }
        }, IntentFilter("PRINT"))
        tapTile(tiles(queue, R.id.recyclerFirst), 0)
        queue.findViewById<View>(R.id.btQueue).performClick()
        waitFor("the print broadcast") { print != null }
        // The VIP tile's name fills both serviceName and serviceName_lang, so the printout carries
        // the same name in both places.
        assertEquals("ลูกค้าพิเศษ", print!!.getStringExtra("serviceName"))
        assertEquals("ลูกค้าพิเศษ", print!!.getStringExtra("serviceName_lang"))
    }
}
