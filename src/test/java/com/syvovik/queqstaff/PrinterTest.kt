/*
 * Runs ServicesPrinter against a shadowed Bluetooth adapter and reads the printer's output from
 * the BixolonPrinter log tag. With nothing paired, Bluetooth ends up enabled, the search reports
 * no paired printers and the screen shows the disconnected text. Once a device is bonded, the
 * printer connects, stays connected through 25 seconds of looper time, and a queue ticket prints
 * its lines before the paper is cut. The printer API outlives the destroyed service.
 */
package com.syvovik.queqstaff

import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.syvovik.helper.BixolonPrinterApi
import com.syvovik.helper.ServicesPrinter
import com.syvovik.helper.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.TimeUnit

/** The printer service connects the one paired printer, which prints the tickets. */
@RunWith(StandInTestRunner::class)
class PrinterTest {

    private fun printed() = ShadowLog.getLogsForTag("BixolonPrinter").map { it.msg }

    @Test
    fun theServiceConnectsTheOnePairedPrinterWhichPrintsATicket() {
        val app = RuntimeEnvironment.getApplication()
        val queue = openQueue(logIn()).get()
        val printer = queue.findViewById<TextView>(R.id.tvPrinter)
        // The service is built from the intent the application started, so it gets what the app
        // gives it.
        val service = Robolectric.buildService(ServicesPrinter::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        try {
            waitFor("the shared printer api") {
                ShadowLog.getLogsForTag("BixolonPrinterApi").any { it.msg == "BixolonPrinterApi() returned: new" }
            }
            // the intent is handled, and the service ends as Android ends it; the api stays
            service.destroy()
            waitFor("the search for printers") {
                ShadowLog.getLogsForTag("Handler").any { it.msg == "BixolonPrinterApi.STASUS_THEREARENTPAIREDPRINTERS" }
            }
            assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled)
            assertEquals("ยังไม่เชื่อมต่อเครื่องพิมพ์", printer.text.toString())
            assertFalse(SharedPref.connectPrinter)

            val adapter = BluetoothAdapter.getDefaultAdapter()
            shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice("00:11:22:33:44:55")))
            waitFor("the connected printer") { printer.text.toString() == "เชื่อมต่อเครื่องพิมพ์แล้ว" }
            val logged = printed().size
            // Twenty-five simulated seconds without a disconnect line show that the connection
            // holds as the looper's clock moves on.
            repeat(25) { shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS) }
            assertFalse(printed().toString(), printed().drop(logged).any { it.startsWith("disconnect") })

            tapTile(tiles(queue, R.id.recyclerService), 0)
            queue.findViewById<View>(R.id.btQueue).performClick()
            waitFor("the printed ticket") { printed().contains("cut paper") }
            val ticket = printed()
            assertTrue(ticket.toString(), ticket.contains("text อาคารสีลม ชั้น 1"))
            // Only the shape of the date line is checked, two, two and four digits and then a
            // time, because its value depends on the clock.
            assertTrue(ticket.toString(), ticket.any { it.matches(Regex("text \\d{2}/\\d{2}/\\d{4} \\d{2}:\\d{2}")) })
            assertTrue(ticket.toString(), ticket.any { it.matches(Regex("text A\\d{3}")) })
            assertTrue(ticket.toString(), ticket.contains("text ฝาก-ถอน"))
            assertTrue(ticket.toString(), ticket.any { it.matches(Regex("text รออีก \\d+ คิว\\nขอบคุณที่รอคิว")) })
            assertTrue(ticket.toString(), ticket.any { it.startsWith("qr code https://qr-portal.example/QRPortal?type=shop&id=1234") })

            // a word longer than a line is cut at the line's width
            BixolonPrinterApi.printText("x".repeat(50), 1, 0)
            // Fifty characters at a width of 42 split into 42 and 8, and each part is printed as
            // its own text line.
            assertEquals(listOf("text " + "x".repeat(42), "text " + "x".repeat(8)), printed().takeLast(2))
        } finally {
            // The API lives beyond the service, so it is disconnected here even when an assertion
            // fails.
            ServicesPrinter.getBixolonPrinterApi(app).disconnect()
        }
    }
}
