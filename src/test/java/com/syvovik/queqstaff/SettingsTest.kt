/*
 * Drives SettingActivity opened from a logged-in queue screen. It checks the board, location,
 * version and printer texts. Three rows each answer with the same placeholder dialog. Choosing the
 * third service-language item stores 2 and shows "Thai and English". Back returns
 * RESULT_REFRESH_MAIN_PAGE, which the queue screen answers by reloading its four standard tiles
 * and one VIP tile. Logout returns REQUESTCODE_LOGOT, on which the queue screen opens
 * LoginActivity, and the token and login data read as empty strings.
 */
package com.syvovik.queqstaff

import android.content.DialogInterface
import android.graphics.Color
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.syvovik.helper.ConfixResult
import com.syvovik.helper.SharedPref
import com.syvovik.queqstaff.activity.LoginActivity
import com.syvovik.queqstaff.activity.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The settings screen. */
@RunWith(StandInTestRunner::class)
class SettingsTest {

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheBoardStoresTheServiceLanguageAndReturnsToARedrawnQueue() {
        val queueIntent = logIn()
        val queue = openQueue(queueIntent).get()
        val intent = settingsIntent(queue)
        val settings = Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()
        assertEquals("สาขาสีลม", text(settings, R.id.tvBoardName))
        assertEquals("อาคารสีลม ชั้น 1", text(settings, R.id.tvLocation))
        assertEquals("1.0", text(settings, R.id.tvVersion))
        assertEquals("ยังไม่เชื่อมต่อเครื่องพิมพ์", text(settings, R.id.tvPrinter))
        // Each of these rows answers with the same placeholder message. Each dialog is dismissed
        // before the next row is clicked.
        for (id in listOf(R.id.layoutType, R.id.layoutChangePass, R.id.layoutDisplay)) {
            settings.findViewById<View>(id).performClick()
            assertEquals("เร็วๆ นี้", latestDialogMessage())
            ShadowDialog.getLatestDialog().dismiss()
        }

        settings.findViewById<View>(R.id.layoutServiceLanguage).performClick()
        val choices = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // performItemClick needs a row view, so the adapter builds the view for position 2 with no
        // view to reuse. Position 2 is also passed as the item id.
        choices.performItemClick(choices.adapter.getView(2, null, choices), 2, 2)
        // The chosen position is stored as it is, so the third item gives languageList 2.
        assertEquals(2, SharedPref.languageList)
        assertEquals("Thai and English", text(settings, R.id.tvServiceLanguage))

        settings.findViewById<View>(R.id.ibtBack).performClick()
        assertEquals(ConfixResult.RESULT_REFRESH_MAIN_PAGE, shadowOf(settings).resultCode)
        assertTrue(settings.isFinishing)
        // Robolectric doesn't hand the result back on its own. The queue screen gets it through
        // receiveResult, with the intent that settings was started with.
        shadowOf(queue).receiveResult(intent, ConfixResult.RESULT_REFRESH_MAIN_PAGE, null)
        // After the refresh the queue screen again shows four standard tiles, and the VIP list
        // shows one tile.
        assertEquals(4, tiles(queue, R.id.recyclerService).adapter!!.itemCount)
        assertEquals(1, tiles(queue, R.id.recyclerFirst).adapter!!.itemCount)

        // A queue screen opened after the choice draws the service names in its colour.
        val redrawn = openQueue(queueIntent).get()
        val list = tiles(redrawn, R.id.recyclerService)
        // Tile 0 is tapped before the name colour of tile 1 is read; the expected colour is
        // #ef2f24.
        tapTile(list, 0)
        val name = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tvNameService)
        assertEquals(Color.parseColor("#ef2f24"), name.currentTextColor)
    }

    @Test
    fun logoutClearsTheLoginAndOpensTheLoginScreen() {
        val queue = openQueue(logIn()).get()
        val intent = settingsIntent(queue)
        val settings = Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()
        settings.findViewById<View>(R.id.layoutLogout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The result code is read only after the main looper has run what the confirming click
        // posted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ConfixResult.REQUESTCODE_LOGOT, shadowOf(settings).resultCode)

        shadowOf(queue).receiveResult(intent, ConfixResult.REQUESTCODE_LOGOT, null)
        assertEquals(LoginActivity::class.java.name, shadowOf(queue).nextStartedActivity.component!!.className)
        // Logout leaves both values as empty strings, not absent ones.
        assertEquals("", SharedPref.userToken)
        assertEquals("", SharedPref.dataLogin)
    }
}
