/*
 * Shows the service settings for one board: the location and board name, a vertical list of the
 * board's standard services, the app's version name and the printer status. The service list and
 * board details arrive as serializable intent extras and are read once in init, which onCreate
 * calls after the layout is set. The back button closes the screen with a transition, and the add
 * button opens a DialogAddService.
 */
package com.syvovik.queqstaff.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton

import com.syvovik.adapter.ServiceSettingItemAdapter
import com.syvovik.customui.ButtonCustomRSU
import com.syvovik.customui.DialogAddService
import com.syvovik.customui.TextViewCustomRSU
import com.syvovik.datamodel.M_BoardDetail
import com.syvovik.datapackage.P_Service
import com.syvovik.queqstaff.R

class SettingServiceActivity : QueQActivity(), View.OnClickListener {

    /**
     * The lazy views resolve on first access, so nothing may touch them before setContentView in
     * onCreate.
     */
    private val ibtBack: ImageButton by lazy {
        findViewById<ImageButton>(R.id.ibtBack)
    }
    private val tvLocation: TextViewCustomRSU by lazy {
        findViewById<TextViewCustomRSU>(R.id.tvLocation)
    }
    private val tvBoardName: TextViewCustomRSU by lazy {
        findViewById<TextViewCustomRSU>(R.id.tvBoardName)
    }
    private val tvPrinter: TextViewCustomRSU by lazy {
        findViewById<TextViewCustomRSU>(R.id.tvPrinter)
    }
    private val tvVersion: TextViewCustomRSU by lazy {
        findViewById<TextViewCustomRSU>(R.id.tvVersion)
    }
    private val btAddService: ButtonCustomRSU by lazy {
        findViewById<ButtonCustomRSU>(R.id.btAddService)
    }
    private var recyclerService: RecyclerView? = null
    private var serviceItemAdapter: ServiceSettingItemAdapter? = null
    private var p_service: P_Service? = null
    private var m_boardDetail: M_BoardDetail? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_service)
        init()
        // If the package lookup fails, the version label keeps its layout text.
        try {
            val pInfo = this.packageManager.getPackageInfo(this.packageName, 0)
            tvVersion.text = pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * The adapter is created before the extras are read, so setServiceSetting can fill it.
     */
    override fun init() {
        super.init()
        recyclerService = findViewById<RecyclerView>(R.id.recyclerService)
        ibtBack.setOnClickListener(this)
        btAddService.setOnClickListener(this)
        serviceItemAdapter = ServiceSettingItemAdapter(this)
        try {
            // A missing or mistyped extra makes this non-null cast throw, which skips the board
            // lines below. The catch still lets the printer status update run.
            p_service = intent.getSerializableExtra("SERVICELIST") as P_Service
            m_boardDetail = intent.getSerializableExtra("BOARD_DETAIL") as M_BoardDetail
            if (null != m_boardDetail) {
                tvLocation.text = m_boardDetail!!.location_name
                tvBoardName.text = m_boardDetail!!.board_name
            }

            if (null != p_service) {
                setServiceSetting(p_service!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        updateStatusPrinter(tvPrinter)
    }

    /**
     * The layout manager and adapter are attached only here, so the list stays empty when no
     * service package arrived.
     */
    private fun setServiceSetting(p_service: P_Service) {
        serviceItemAdapter!!.addAll(p_service.service_standard_list)
        recyclerService!!.layoutManager = LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
        recyclerService!!.adapter = serviceItemAdapter
    }

    override fun onClick(v: View) {
        if (v == ibtBack) {
            finish()
        } else if (v == btAddService) {
            val mDialogAddService = DialogAddService(this)
            mDialogAddService.show()
        }
    }

    /**
     * Every close goes through here, including the back button, so each one plays this enter and
     * exit animation pair.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }
}
