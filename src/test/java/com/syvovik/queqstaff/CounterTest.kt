package com.syvovik.queqstaff

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.syvovik.helper.SharedPref
import com.syvovik.queqstaff.activity.CounterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The counters of the board, sorted by number. */
@RunWith(StandInTestRunner::class)
class CounterTest {

    @Test
    fun listsTheStandInsCountersSortedByNumber() {
        val queue = openQueue(logIn()).get()
        queue.findViewById<View>(R.id.layoutCounter).performClick()
        val intent = shadowOf(queue).nextStartedActivity
        assertEquals(CounterActivity::class.java.name, intent.component!!.className)
        val counters = Robolectric.buildActivity(CounterActivity::class.java, intent).setup().get()
        assertEquals("สาขาสีลม", counters.findViewById<TextView>(R.id.tvBoardName).text.toString())
        val list = tiles(counters, R.id.recyclerCounter)
        // The list fills asynchronously from the reply, and idling afterwards lets the
        // RecyclerView lay out all three rows so that findViewHolderForAdapterPosition returns
        // non-null.
        waitFor("the counters") { list.adapter?.itemCount == 3 }
        shadowOf(Looper.getMainLooper()).idle()

        val rows = (0 until 3).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("1", "2", "3"), rows.map { it.findViewById<TextView>(R.id.tvNumCounter).text.toString() })
        // Only the second row shows layoutClose, and that same row shows a dash instead of a queue
        // number.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), rows.map { it.findViewById<View>(R.id.layoutClose).visibility })

        val third = rows[2].findViewById<TextView>(R.id.tvQueueNo)
        assertEquals("A001", third.text.toString())
        assertEquals(R.drawable.icon_mobile, shadowOf(third.compoundDrawables[0]).createdFromResId)
        assertEquals(R.drawable.icon_offline, shadowOf(rows[0].findViewById<TextView>(R.id.tvQueueNo).compoundDrawables[0]).createdFromResId)
        assertEquals("-", rows[1].findViewById<TextView>(R.id.tvQueueNo).text.toString())

        val services = rows[2].findViewById<LinearLayout>(R.id.layoutServices)
        assertEquals(listOf("ฝาก-ถอน", "เปิดบัญชี"), (0 until services.childCount).map { (services.getChildAt(it) as TextView).text.toString() })
        assertEquals(R.drawable.icon1, shadowOf((services.getChildAt(0) as TextView).compoundDrawables[0]).createdFromResId)
        // service 9's icon_id has no drawable: no icon
        val second = rows[1].findViewById<LinearLayout>(R.id.layoutServices).getChildAt(1) as TextView
        assertEquals("สอบถาม", second.text.toString())
        assertNull(second.compoundDrawables[0])
    }

    @Test
    fun aRefusedListShowsTheConnectionAlert() {
        SharedPref.userToken = "expired-token"
        Robolectric.buildActivity(CounterActivity::class.java).setup()
        // Only a token is stored here, with no login; the refused reply appears as an alert dialog
        // message, which waitFor polls.
        waitFor("the alert") { latestAlert() == "มีปัญหาในการเชื่อมต่อ" }
    }
}
