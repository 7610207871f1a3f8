package com.syvovik.queqstaff

import android.view.View
import com.syvovik.adapter.ServiceItemAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Jobs 6 and 7: issuing a ticket and a VIP ticket for the selected tiles. */
@RunWith(StandInTestRunner::class)
class TicketTest {

    @Test
    fun theSelectedTilesGetATicket() {
        val queue = openQueue(logIn()).get()
        val standard = tiles(queue, R.id.recyclerService)
        tapTile(standard, 1)
        tapTile(standard, 2)
        val issued = standIn.tickets.size
        queue.findViewById<View>(R.id.btQueue).performClick()
        waitFor("the ticket") { standIn.tickets.size > issued }
        // services 3 and 7: the number is of service 3's prefix
        assertTrue(standIn.tickets.last(), standIn.tickets.last().matches(Regex("B\\d{3} 3,7")))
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
        assertTrue(standIn.tickets.last(), standIn.tickets.last().matches(Regex("A\\d{3} 21 VIP")))
        waitFor("the selection to clear") { (standard.adapter as ServiceItemAdapter).getSelectedItemCount() == 0 }
    }
}
