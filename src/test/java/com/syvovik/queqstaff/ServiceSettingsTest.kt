/*
 * Opens SettingServiceActivity with the extras from the queue screen's settings intent. It checks
 * the four standard service rows: icons 1, 3 and 7, a hidden icon on the fourth row, and type
 * badges a1 to d1. It then checks that the add-service dialog keeps one type and one icon selected
 * at a time. Drawables are told apart by the resource id that Robolectric's shadow records when a
 * background is created from a resource.
 */
package com.syvovik.queqstaff

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.syvovik.customui.ButtonSelectIcon
import com.syvovik.customui.DialogAddService
import com.syvovik.queqstaff.activity.SettingServiceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The service settings and the add-service dialog. */
@RunWith(StandInTestRunner::class)
class ServiceSettingsTest {

    /**
     * Reads the view's background, not an ImageView's image, so the icon checks below hold only if
     * the app sets those icons as backgrounds.
     */
    private fun resource(view: View) = shadowOf(view.background).createdFromResId

    @Test
    fun listsTheStandardServicesAndTheDialogKeepsOneTypeAndOneIcon() {
        val queue = openQueue(logIn()).get()
        val extras = settingsIntent(queue).extras!!
        val screen = Robolectric.buildActivity(SettingServiceActivity::class.java,
            Intent(queue, SettingServiceActivity::class.java).putExtras(extras)).setup().get()
        val list = tiles(screen, R.id.recyclerService)
        assertEquals(4, list.adapter!!.itemCount)
        // Idling the main looper lets the RecyclerView lay out its rows; until then
        // findViewHolderForAdapterPosition has no holders to return.
        shadowOf(Looper.getMainLooper()).idle()
        val rows = (0 until 4).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf(R.drawable.icon1, R.drawable.icon3, R.drawable.icon7), rows.take(3).map { resource(it.findViewById(R.id.imService)) })
        assertEquals(View.INVISIBLE, rows[3].findViewById<ImageView>(R.id.imService).visibility)
        assertEquals(listOf(R.drawable.type_a1, R.drawable.type_b1, R.drawable.type_c1, R.drawable.type_d1),
            rows.map { resource(it.findViewById(R.id.imType)) })

        screen.findViewById<View>(R.id.btAddService).performClick()
        val dialog = ShadowDialog.getLatestDialog() as DialogAddService
        val typeA = dialog.findViewById<View>(R.id.imTypeA)
        val typeB = dialog.findViewById<View>(R.id.imTypeB)
        typeA.performClick()
        typeB.performClick()
        // The type buttons act as a single choice: tapping B after A unselects A.
        assertFalse(typeA.isSelected)
        assertTrue(typeB.isSelected)
        val icon1 = dialog.findViewById<View>(R.id.btIcon1)
        val icon2 = dialog.findViewById<View>(R.id.btIcon2)
        icon1.performClick()
        icon2.performClick()
        // Icons follow the same rule: the earlier pick loses its circle background, leaving none,
        // and the latest pick gets bg_circle.
        assertNull(icon1.findViewById<View>(R.id.layout).background)
        assertEquals(R.drawable.bg_circle, resource(icon2.findViewById(R.id.layout)))
        assertEquals(R.drawable.icon2, resource(icon2.findViewById(R.id.imIcon)))
        // built in code, with no tag: the fallback icon
        assertEquals(R.drawable.icon8, resource(ButtonSelectIcon(screen).findViewById(R.id.imIcon)))
    }
}
