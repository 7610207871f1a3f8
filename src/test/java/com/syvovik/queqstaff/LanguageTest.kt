package com.syvovik.queqstaff

import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.syvovik.helper.SharedPref
import com.syvovik.queqstaff.activity.LoginActivity
import com.syvovik.queqstaff.activity.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Choosing the language from the stand-in's list. */
@RunWith(StandInTestRunner::class)
class LanguageTest {

    @Test
    fun theLoginSheetOffersTheListedLanguagesAndAPickChangesTheTexts() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<TextView>(R.id.txtLanguageList).performClick()
        val list = languageSheet(login, "BottomSheetLogin")
        // th, en and ja: zh is not in language_code_list
        assertEquals(3, list.adapter!!.itemCount)
        // Position 1 is English in the listed order th, en, ja.
        tapTile(list, 1)
        assertEquals("en", SharedPref.languageCode)
        assertEquals("English", SharedPref.languageName)
        assertEquals("English", login.findViewById<TextView>(R.id.txtLanguageList).text.toString())
        assertEquals("Username", login.findViewById<TextView>(R.id.etUsername).hint)
        assertEquals("Log in", login.findViewById<TextView>(R.id.btLogin).text.toString())
    }

    @Test
    fun aPickInTheSettingsAlsoRelocalisesTheBoardAndLocation() {
        // The settings screen is built from the intent the queue screen itself starts, so it
        // receives the board and location the queue was handed.
        val settings = Robolectric.buildActivity(SettingActivity::class.java, settingsIntent(openQueue(logIn()).get())).setup().get()
        assertEquals("สาขาสีลม", settings.findViewById<TextView>(R.id.tvBoardName).text.toString())
        settings.findViewById<View>(R.id.layoutLanguage).performClick()
        tapTile(languageSheet(settings, "BottomSheetSetting"), 1)
        assertEquals("Silom Branch", settings.findViewById<TextView>(R.id.tvBoardName).text.toString())
        assertEquals("Silom Building Floor 1", settings.findViewById<TextView>(R.id.tvLocation).text.toString())
        assertEquals("Settings", settings.findViewById<TextView>(R.id.textSetting).text.toString())
        assertEquals("English", settings.findViewById<TextView>(R.id.tvSelectLanguage).text.toString())

        // ja has a board name but no location name: the location falls back to the one handed over
        shadowOf(Looper.getMainLooper()).idle()
        settings.findViewById<View>(R.id.layoutLanguage).performClick()
        tapTile(languageSheet(settings, "BottomSheetSetting"), 2)
        assertEquals("シーロム支店", settings.findViewById<TextView>(R.id.tvBoardName).text.toString())
        // The location stays in Thai because ja has no location entry: the fallback is the name
        // handed over, not the English one shown just before.
        assertEquals("อาคารสีลม ชั้น 1", settings.findViewById<TextView>(R.id.tvLocation).text.toString())
    }
}

/** Waits for the language bottom sheet with the tag and returns its list. */
fun languageSheet(activity: android.support.v4.app.FragmentActivity, tag: String): RecyclerView {
    // The sheet is added by a fragment transaction that runs on the main looper, so it may not
    // exist right after the click.
    waitFor("the language sheet") { activity.supportFragmentManager.findFragmentByTag(tag) != null }
    val sheet = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    return sheet.dialog!!.findViewById(R.id.recyclerLanguage)
}
