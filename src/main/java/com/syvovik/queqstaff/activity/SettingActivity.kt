/*
 * Settings screen that shows the board's location and name, the app version and the printer
 * status, and lets the user pick a service language, pick a display language from a
 * server-supplied list, or log out. onCreate reads the intent extras and calls init. init
 * registers this activity as the click handler of every row, and onClick dispatches on which view
 * was tapped. Choosing a display language fetches the master list, filters it, and shows a bottom
 * sheet. The sheet's callback stores the choice and relabels the screen through setTextLanguage,
 * which needs m_boardDetail to have been set by init. Leaving by the back button or the back key
 * sets a refresh result, while a confirmed logout sets a logout result.
 */
package com.syvovik.queqstaff.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.connect.service.CheckResult
import com.syvovik.helper.MyServiceListener as ServiceListener
import com.connect.service.TokenException
import com.syvovik.checkNameLocation
import com.syvovik.customui.BottomSheetFragment
import com.syvovik.customui.TextViewCustomRSU
import com.syvovik.datamodel.Language
import com.syvovik.datamodel.M_BoardDetail
import com.syvovik.datamodel.MasterLanguageList
import com.syvovik.datapackage.P_Service
import com.syvovik.helper.ConfixResult
import com.syvovik.helper.Service
import com.syvovik.helper.SharedPref
import com.syvovik.queqstaff.R

class SettingActivity : QueQActivity(), View.OnClickListener {

    //region Parameter view

    private val ibtBack by lazy { findViewById<ImageButton>(R.id.ibtBack) }
    private val tvLocation by lazy { findViewById<TextViewCustomRSU>(R.id.tvLocation) }
    private val tvBoardName by lazy { findViewById<TextViewCustomRSU>(R.id.tvBoardName) }
    private val tvServiceLanguage by lazy { findViewById<TextViewCustomRSU>(R.id.tvServiceLanguage) }
    private val tvPrinter by lazy { findViewById<TextViewCustomRSU>(R.id.tvPrinter) }
    private val layoutType by lazy { findViewById<RelativeLayout>(R.id.layoutType) }
    private val layoutChangePass by lazy { findViewById<RelativeLayout>(R.id.layoutChangePass) }
    private val layoutSoundQ by lazy { findViewById<RelativeLayout>(R.id.layoutSoundQ) }
    private val layoutDisplay by lazy { findViewById<RelativeLayout>(R.id.layoutDisplay) }
    private val layoutLanguage by lazy { findViewById<RelativeLayout>(R.id.layoutLanguage) }
    private val layoutServiceLanguage by lazy { findViewById<RelativeLayout>(R.id.layoutServiceLanguage) }
    private val layoutLogout by lazy { findViewById<LinearLayout>(R.id.layoutLogout) }
    private val tvVersion by lazy { findViewById<TextViewCustomRSU>(R.id.tvVersion) }

    //endregion ==========================================

    private var p_service: P_Service? = null
    private var sCurrentLanguage: String? = null
    /**
     * Copied from SharedPref.languageList in init. The service-language dialog writes the
     * preference directly, so this field keeps the value from when the screen opened.
     */
    private var serviceLanguage: Int = 0
    /**
     * Set only in init from the BOARD_DETAIL extra. setTextLanguage dereferences it with !!, so it
     * must be non-null before a display language is picked.
     */
    private var m_boardDetail: M_BoardDetail? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        sCurrentLanguage = intent.getStringExtra("CurrentLanguage")
        init()

        // Looks up this app's own package to show its version name. If NameNotFoundException is
        // thrown, tvVersion keeps whatever text the layout gave it.
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            val version = pInfo.versionName
            tvVersion.text = version
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }

    override fun init() {
        super.init()


        layoutLogout.setOnClickListener(this)
        layoutType.setOnClickListener(this)
        layoutSoundQ.setOnClickListener(this)
        layoutDisplay.setOnClickListener(this)
        layoutLanguage.setOnClickListener(this)
        layoutServiceLanguage.setOnClickListener(this)
        layoutChangePass.setOnClickListener(this)
        ibtBack.setOnClickListener(this)

        serviceLanguage = SharedPref.languageList
        try {
            // Both casts target non-null types, so a missing or mismatched extra throws here. The
            // catch then skips the remaining lines; if SERVICELIST fails, m_boardDetail stays null
            // and the board labels are never filled.
            p_service = intent.getSerializableExtra("SERVICELIST") as P_Service
            m_boardDetail = intent.getSerializableExtra("BOARD_DETAIL") as M_BoardDetail
            if (m_boardDetail != null) {
                tvLocation.text = m_boardDetail!!.location_name
                tvBoardName.text = m_boardDetail!!.board_name
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        updateStatusPrinter(tvPrinter)

    } //init

    /**
     * Compares by identity against the lazily found views, each of which was given this listener
     * in init.
     */
    override fun onClick(v: View) {
        if (v === ibtBack) {
            setResult(ConfixResult.RESULT_REFRESH_MAIN_PAGE)
            finish(true)
        } else if (v === layoutType) {
            // Type, change password and display rows only show the coming-soon notice.
            dialogComingSoon()
        } else if (v === layoutChangePass) {
            dialogComingSoon()
        } else if (v === layoutDisplay) {
            dialogComingSoon()
        } else if (v === layoutLogout) {
            // Only the positive button sets REQUESTCODE_LOGOT and closes the screen; cancel leaves
            // everything as it was.
            AlertDialog.Builder(this)
                    .setMessage(resources.getString(R.string.txt_logout))
                    .setPositiveButton(resources.getString(R.string.txt_ok)) { dialogInterface, i ->
                        setResult(ConfixResult.REQUESTCODE_LOGOT)
                        finish(true)
                    }.setNegativeButton(resources.getString(R.string.txt_cancel)) { dialogInterface, i -> }
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show()
        } else if (v === layoutLanguage) {
            loadLanguageMasterList()
        } else if (v === layoutServiceLanguage) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(resources.getString(R.string.dialog_language))
            // The tapped position is stored as an index into list_service_language. For example,
            // tapping the third entry stores 2 and shows that entry's text in tvServiceLanguage.
            builder.setItems(resources.getStringArray(R.array.list_service_language)) { dialog, position ->
                val sLanguage = resources.getStringArray(R.array.list_service_language)[position]
                SharedPref.languageList = position
                tvServiceLanguage.text = resources.getStringArray(R.array.list_service_language)[position]
            }
            builder.setNegativeButton(resources.getString(R.string.dialog_language_cancel), null)

            val dialog = builder.create()
            builder.show()
        }
    }

    private fun dialogComingSoon() {
        AlertDialog.Builder(this)
                .setMessage(resources.getString(R.string.txt_coming_soon))
                .setPositiveButton(resources.getString(R.string.txt_ok))
                { dialogInterface, i ->
                }
                .show()
    }

    /**
     * Closes the screen through Activity.finish and then picks the transition: true slides with
     * pull_in_left and push_out_right, false uses the nonanim pair.
     */
    private fun finish(isAnim:Boolean) {
        super.finish()
        if(isAnim)
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        else if(!isAnim)
            overridePendingTransition(R.anim.push_in_nonanim, R.anim.push_out_nonanim)
    }

    private fun loadLanguageMasterList() {
        // onTaskProcess produces the list through Service.masterLanguageList, and its result is
        // handed to onTaskComplete. Nothing happens until connect(null) is called at the end.
        val mMasterLanguageList = ServiceListener<MasterLanguageList>(this)
        mMasterLanguageList.setTaskListener(object : ServiceListener.OnTaskExecute<MasterLanguageList> {
            override fun onTaskStart() {

            }

            override fun onTaskProcess(): MasterLanguageList? {
                return Service.masterLanguageList(applicationContext)
            }

            override fun onTaskComplete(mMasterLanguage: MasterLanguageList?) {
                gc()
                try {
                    if (mMasterLanguage != null) {
                        val lstLanguage = mMasterLanguage.lstLanguage
                        // A null or empty list, or a return code that CheckResult rejects, ends
                        // here silently, so no sheet is shown.
                        if (lstLanguage == null || lstLanguage.isEmpty() || !CheckResult.checkSusscess(mMasterLanguage.return_code))
                            return
                        // Keep only the languages whose code is listed in the app's resources
                        val languageCode = ArrayList<Language>()
                        val languageCodeList = resources.getStringArray(R.array.language_code_list)
                        // The result follows the server's order, and a language is added once per
                        // matching resource entry. For example, a server list th, en, jp filtered
                        // by en, th gives th, en; a code listed twice in the resource would add
                        // its language twice.
                        for (language in lstLanguage) {
                            for (languageCodeItem in languageCodeList) {
                                if (language.language_code == languageCodeItem) {
                                    languageCode.add(language)
                                }
                            }
                        }

                        val fragment = BottomSheetFragment.newInstance(languageCode)
                        fragment.show(supportFragmentManager, "BottomSheetSetting")
                        // Picking a language saves its name, applies its code, refreshes every
                        // label, and writes the name into tvSelectLanguage.
                        fragment.setLanguageListener { language ->
                            SharedPref.languageName = language.language_name
                            setDefaultLanguageCode(language.language_code)
                            setTextLanguage()
                            findViewById<TextViewCustomRSU>(R.id.tvSelectLanguage).setText(language.language_name)
                        }
                    }
                } catch (e: TokenException) {
                    e.printStackTrace()
                }

            }
        })

        mMasterLanguageList.connect(null)
    }

    /**
     * Re-reads each label from resources so that the texts follow the language code just applied.
     * It then rebuilds the board and location names from m_boardDetail.
     */
    fun setTextLanguage() {
        findViewById<TextViewCustomRSU>(R.id.textSetting).text = resources.getString(R.string.txt_setting)
        findViewById<TextViewCustomRSU>(R.id.textTypeQueue).text = resources.getString(R.string.txt_type_queue)
        findViewById<TextViewCustomRSU>(R.id.textChangePassword).text = resources.getString(R.string.txt_change_password)
        findViewById<TextViewCustomRSU>(R.id.textSettingDisplay).text = resources.getString(R.string.txt_setting_display)
        findViewById<TextViewCustomRSU>(R.id.textLanguage).text = resources.getString(R.string.txt_language)
        findViewById<TextViewCustomRSU>(R.id.textLogout).text = resources.getString(R.string.txt_logout)

        tvLocation.text = m_boardDetail!!.location_name
        tvBoardName.text = m_boardDetail!!.board_name
        // Only the labels change: the model keeps the names handed over, the fallback of every change.
        if (m_boardDetail!!.board_name_alt != null) {
            // checkNameLocation receives the alternate name, the default name and the stored
            // language code. Its result replaces the label only when an alternate name exists, so
            // the default set just above stays otherwise.
            tvBoardName.text = checkNameLocation(m_boardDetail!!.board_name_alt, m_boardDetail!!.board_name, SharedPref.languageCode)
        }
        if (m_boardDetail!!.location_name_alt != null) {
            tvLocation.text = checkNameLocation(m_boardDetail!!.location_name_alt, m_boardDetail!!.location_name, SharedPref.languageCode)
        }
    }

    override fun onBackPressed() {
        // The result goes first: super.onBackPressed() finishes the screen and hands it over.
        setResult(ConfixResult.RESULT_REFRESH_MAIN_PAGE)
        super.onBackPressed()
        // Calls this class's finish(true) after the default back handling, which adds the slide
        // transition.
        finish(true)
    }
}
