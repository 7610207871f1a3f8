/*
 * Runs the staff queue screen: it loads the board detail and service lists in one background task,
 * shows waiting counts pushed through a web-socket callback, and lets staff pick services and
 * submit a queue ticket. Data flows from reqBoardData into setBoard and setService, which fill
 * m_boardDetail, p_service and the two ServiceItemAdapter instances that button clicks later read.
 * The serviceID getter must run before a submit, because it writes the serviceName fields that the
 * submit completion copies into a local "PRINT" broadcast. The counts countA to countD are shared
 * between the socket callback and setLanguageText, and init must finish creating the adapters
 * before the version check triggers the board load.
 */
package com.syvovik.queqstaff.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.connect.service.CheckOnline
import com.connect.service.CheckResult
import com.connect.service.DialogCreate
import com.syvovik.helper.MyServiceListener as ServiceListener
import com.connect.service.TokenException
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import com.syvovik.checkNameLocation
import com.syvovik.adapter.ServiceItemAdapter
import com.syvovik.customui.ButtonCustomRSU
import com.syvovik.customui.TextViewCustomRSU
import com.syvovik.customui.ToggleButtonCustomRSU
import com.syvovik.datamodel.MSubmitQueue
import com.syvovik.datamodel.MWaitingQueueList
import com.syvovik.datamodel.M_BoardDetail
import com.syvovik.datamodel.M_Login
import com.syvovik.datamodel.M_Result
import com.syvovik.datamodel.M_Return
import com.syvovik.datamodel.M_Update
import com.syvovik.datapackage.P_CurrentVersion
import com.syvovik.datapackage.P_Service
import com.syvovik.helper.BixolonPrinterApi
import com.syvovik.helper.BroadcastPrinter
import com.syvovik.helper.CallWebSocketService
import com.syvovik.helper.ConfixResult
import com.syvovik.helper.Service
import com.syvovik.helper.SharedPref
import com.syvovik.helper.StatusPrinterBluetoothReceiver
import com.syvovik.queqstaff.R
import com.syvovik.queqstaff.listener.QueueListener

import java.io.File
import java.net.NetworkInterface
import java.util.Collections

/**
 * Acts as its own click handler, adapter item listener, web-socket callback and Bluetooth printer
 * status listener, and registers itself in onCreate as the static listener of
 * StatusPrinterBluetoothReceiver until onDestroy.
 */
@SuppressLint("SetTextI18n")
class QueueActivity : QueQActivity(), View.OnClickListener, QueueListener,
        CallWebSocketService.CallBackWebSocketListener, StatusPrinterBluetoothReceiver.StatusPrinterBluetoothReceiverListener {

    /**
     * Lazy lookups run on first access, so none of these views may be touched before
     * setContentView in onCreate; init reads them right after it.
     */
    private val layoutSetting by lazy{findViewById<LinearLayout>(R.id.layoutSetting)}
    private val layoutRefresh by lazy{findViewById<LinearLayout>(R.id.layoutRefresh)}
    private val layoutCounter by lazy{findViewById<LinearLayout>(R.id.layoutCounter)}
    private val tvLocation by lazy { findViewById<TextViewCustomRSU>(R.id.tvLocation) }
    private val tvPrinter by lazy { findViewById<TextViewCustomRSU>(R.id.tvPrinter) }
    /**
     * Shows the A, B, C and D waiting counts, rewritten both by onResponse and by setLanguageText
     * from the count fields below.
     */
    private val tvWaitingA by lazy { findViewById<TextViewCustomRSU>(R.id.tvWaitingA) }
    private val tvWaitingB by lazy { findViewById<TextViewCustomRSU>(R.id.tvWaitingB) }
    private val tvWaitingC by lazy { findViewById<TextViewCustomRSU>(R.id.tvWaitingC) }
    private val tvWaitingD by lazy { findViewById<TextViewCustomRSU>(R.id.tvWaitingD)  }
    private val tvBoardName by lazy { findViewById<TextViewCustomRSU>(R.id.tvBoardName) }
    private val tvVersion by lazy { findViewById<TextViewCustomRSU>(R.id.tvVersion) }
    private val btQueueSpacial by lazy { findViewById<ButtonCustomRSU>(R.id.btQueueSpacial) }
    private val btQueue by lazy { findViewById<ButtonCustomRSU>(R.id.btQueue) }

    /**
     * The last applied service response, passed to SettingActivity and applied again when settings
     * returns.
     */
    private var p_service: P_Service? = null
    /**
     * The whole last board response, stored even when its parts failed; it stays null until the
     * first load completes, and onActivityResult reads it with !!.
     */
    private var mBoardData: M_Board_Data? = null
    /**
     * Start at 0 so setLanguageText shows zero counts and a total of 0 before the first socket
     * message arrives.
     */
    private  var countA = 0
    private  var countB = 0
    private  var countC = 0
    private  var countD = 0

    /**
     * Written by the serviceID getter and read by both submit completions when building the print
     * broadcast.
     */
    private var serviceName: String? = null
    private var serviceName_en: String? = null
    private var listServiceLanguage = 0
    /**
     * Filled asynchronously by the Glide target in setContentEvent; it stays null until the image
     * arrives or when the login has no logo URL.
     */
    private var logo_queq // logo Queq
            : Bitmap? = null
    private var logo_shop // logo shop
            : Bitmap? = null
    /**
     * Decoded once in init and sent with every print broadcast next to logo_queq.
     */
    private var logo_queq_default // logo Queq
            : Bitmap? = null
    /**
     * Set only by setBoard, so it stays null until a board detail load succeeds; it goes out with
     * print, settings and counter intents.
     */
    private var m_boardDetail: M_BoardDetail? = null
    private var isStartActivity = false
    private  var listLanguage = 0
    /**
     * Replaced with a fresh instance when the refresh layout is clicked.
     */
    private var callWebSocketService: CallWebSocketService? = null
    private var mWaitingQueueList: MWaitingQueueList? = null
    /**
     * Holds service_vip_list; serviceItemAdapter holds service_list or service_standard_list, and
     * onClickItemSelected keeps selections from being in both at once.
     */
    private var serviceItemFirstAdapter: ServiceItemAdapter? = null
    private var serviceItemAdapter: ServiceItemAdapter? = null
    private var statusPrinterBluetoothReceiver: StatusPrinterBluetoothReceiver? = null
    var isShow = false
    var isFirst = true
    /**
     * Filled from the package info in onCreate and compared against SharedPref.versionUpdate in
     * onResume and against the reported version in updateVersionInfo.
     */
    var versionNow = ""

    //Print
    private var bixolonPrinterApi: BixolonPrinterApi? = null
    private var broadcastPrinter: BroadcastPrinter? = null
    /**
     * Comma-joined localized service names for the current selection, rebuilt on each serviceID
     * read.
     */
    private var serviceName_lang =""
    private val LINE_CHARS = 20

    /**
     * Builds the comma-separated service_id list for the current selection, e.g. selected ids 3
     * and 7 give "3,7"; with nothing selected it returns "". The standard list wins: when it has
     * any selection the first list is not read. Reading it also rewrites serviceName,
     * serviceName_en and serviceName_lang from the list it reads, which the print broadcast sends
     * after the submit completes.
     */
    private val serviceID: String
        get() {
            // Starting empty lets the "" test below tell the first selected item, which sets the
            // name fields, from later ones, which append to them.
            var service_list: String = ""
            if (serviceItemAdapter!!.getSelectedItemCount() > 0) {
                // The selected items are positions, each turned into an item through getItem.
                for (i in serviceItemAdapter!!.getSelectedItems()) {
                    if ("" == service_list) {
                        service_list = serviceItemAdapter!!.getItem(i).service_id.toString()
                        serviceName = serviceItemAdapter!!.getItem(i).service_name
                        serviceName_en = serviceItemAdapter!!.getItem(i).service_name_en
                        try {
                            // With an alt-name map, a language code of "LO" in any case keeps
                            // service_name; any other code takes the map entry for that code,
                            // falling back to service_name when the entry is missing.
                            serviceName_lang =  if(serviceItemAdapter!!.getItem(i).service_name_alt_list!=null){
                                if(SharedPref.languageCode!!.toUpperCase()=="LO"){
                                    serviceItemAdapter!!.getItem(i)!!.service_name
                                }else{
                                    serviceItemAdapter!!.getItem(i)!!.service_name_alt_list[SharedPref.languageCode!!]?:serviceItemAdapter!!.getItem(i)!!.service_name
                                }
                            }else{
                                serviceItemAdapter!!.getItem(i)!!.service_name
                            }
                        } catch (e: Exception) {
                            serviceName_lang = serviceItemAdapter!!.getItem(i)!!.service_name
                            e.printStackTrace()
                        }
                    } else {
                        // For example, selecting ids 3 then 7 named "A" and "B" gives "3" and then
                        // "3,7", with serviceName going from "A" to "A,B".
                        service_list += "," + serviceItemAdapter!!.getItem(i).service_id.toString()
                        serviceName = serviceName + "," + serviceItemAdapter!!.getItem(i).service_name
                        serviceName_en = serviceName_en + "," + serviceItemAdapter!!.getItem(i).service_name_en
                        try {
                            serviceName_lang = if(serviceItemAdapter!!.getItem(i).service_name_alt_list!=null){
                                if(SharedPref.languageCode!!.toUpperCase()=="LO"){
                                    "$serviceName_lang,${serviceItemAdapter!!.getItem(i).service_name}"
                                }else{
                                    "$serviceName_lang,${serviceItemAdapter!!.getItem(i).service_name_alt_list[SharedPref.languageCode]?:serviceItemAdapter!!.getItem(i)!!.service_name}"
                                }
                            }else{
                                "$serviceName_lang,${serviceItemAdapter!!.getItem(i).service_name}"
                            }
                        } catch (e: Exception) {
                            serviceName_lang ="$serviceName_lang,${serviceItemAdapter!!.getItem(i).service_name}"
                            e.printStackTrace()
                        }
                    }
                }
                return service_list
            }
            if (serviceItemFirstAdapter!!.getSelectedItemCount() > 0) {
                // Walks the indices of the selection and maps each back to its position, visiting
                // the same positions in the same order as the loop above.
                for (i in serviceItemFirstAdapter!!.getSelectedItems().indices) {
                    // The names follow the same rules as in the standard list above.
                    val item = serviceItemFirstAdapter!!.getItem(serviceItemFirstAdapter!!.getSelectedItems().get(i))
                    // Safe calls let a null alt list fall through the elvis to service_name
                    // instead of throwing, so this branch needs no try block.
                    val name_lang = (if (SharedPref.languageCode?.toUpperCase() == "LO") null else item.service_name_alt_list?.get(SharedPref.languageCode)) ?: item.service_name
                    if ("" == service_list) {
                        service_list = item.service_id.toString()
                        serviceName = item.service_name
                        serviceName_en = item.service_name_en
                        serviceName_lang = name_lang
                    } else {
                        service_list += "," + item.service_id.toString()
                        serviceName = serviceName + "," + item.service_name
                        serviceName_en = serviceName_en + "," + item.service_name_en
                        serviceName_lang = "$serviceName_lang,$name_lang"
                    }
                }
                return service_list
            }
            // Reached only when neither adapter has a selection, giving "".
            return service_list
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout is inflated and before init and setLanguageText read string
        // resources.
        setDefaultLanguage(SharedPref.languageCode)
        setContentView(R.layout.activity_main)
        // Must follow setContentView, because init resolves the lazy view fields and attaches
        // their listeners.
        init()
        setLanguageText()
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            // versionNow stays "" if the package lookup fails, and onResume then treats any stored
            // update version as different.
            versionNow = pInfo.versionName
            tvVersion!!.text = versionNow
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        statusPrinterBluetoothReceiver = StatusPrinterBluetoothReceiver()
        broadcastPrinter = BroadcastPrinter()

        // Last registration wins, since the receiver keeps a single static listener.
        setConnectivityListener(this)
        // Shows the printer state kept by the inherited isBluetoothConnect before any change event
        // arrives.
        updateStatusPrinter(tvPrinter!!)
    }

    override fun init() {
        super.init()
        // This activity receives socket results through onResponse; the connection opens a few
        // lines below.
        callWebSocketService = CallWebSocketService(this)
        serviceItemAdapter = ServiceItemAdapter(this,true)
        serviceItemFirstAdapter = ServiceItemAdapter(this,false)
        // Used as the fallback logo when printing if the remote logo never loaded.
        logo_queq_default = BitmapFactory.decodeResource(resources, R.drawable.logo_qq)
        btQueueSpacial!!.setOnClickListener(this)
        btQueue!!.setOnClickListener(this)
        layoutRefresh!!.setOnClickListener(this)
        layoutSetting!!.setOnClickListener(this)
        layoutCounter!!.setOnClickListener(this)
        // Opened after the button listeners are set, so counts that arrive can update views that
        // already exist.
        callWebSocketService!!.connectServiceSocket(this)
        findViewById<ToggleButtonCustomRSU>(R.id.toggleQueue).setOnClickListener(this)
        // Hidden, although setBoard still sets its checked state from show_signage_flag.
        findViewById<ToggleButtonCustomRSU>(R.id.toggleAds).visibility = View.INVISIBLE
        setContentEvent()
        // The board load comes last because its completion fills serviceItemAdapter and
        // serviceItemFirstAdapter, which must already exist. The version check loads it once the
        // app is up to date.
        reqUpdateVersion()
    }

    private fun setContentEvent() {
        val gson = Gson()
        // Gson returns null for an empty stored login, which the check below skips.
        val mLogin = gson.fromJson(SharedPref.dataLogin, M_Login::class.java)
        if (mLogin != null) {
            if (mLogin.getPrinter_logo_url() != "") {
                // Glide loads in the background and hands the bitmap to onResourceReady, so a
                // ticket printed right after start may carry no logo.
                Glide.with(this)
                    .load(mLogin.printer_logo_url)
                    .asBitmap()
                    .into(object : SimpleTarget<Bitmap?>() {
                        override fun onResourceReady(
                            resource: Bitmap?,
                            glideAnimation: GlideAnimation<in Bitmap?>
                        ) {
                            logo_queq = resource
                        }
                    })
            }
        }
    }

    //Board name,  Location, Service list
    fun reqBoardData() {
        val mBoardDataServiceListener =
            ServiceListener<M_Board_Data?>(this)
        mBoardDataServiceListener.setTaskListener(object : ServiceListener.OnTaskExecute<M_Board_Data?> {
            override fun onTaskStart() {}
            override fun onTaskProcess(): M_Board_Data? { // Loading in background
                // Both requests run one after the other inside the same background task, so the
                // completion sees both results together; the default objects are replaced by the
                // responses.
                val m_board_data = M_Board_Data()
                m_board_data.p_service = Service.reqServiceList(this@QueueActivity, SharedPref.userToken)
                m_board_data.m_boardDetail = Service.reqBoardDetail(this@QueueActivity, SharedPref.userToken, "")
                return m_board_data
            }

            override fun onTaskComplete(m_board_data: M_Board_Data?) {
                gc()
                if (m_board_data != null) {
                    var reload = false
                    try {
                        // Stored before the checks, so settings refresh can use it even when one
                        // part failed.
                        mBoardData = m_board_data
                        if (m_board_data.m_boardDetail != null) {
                            if (CheckResult.checkSusscess(m_board_data.m_boardDetail!!.result)) {
                                // The localized board and location names overwrite the base names
                                // in place before setBoard shows them.
                                if (m_board_data.m_boardDetail!!.board_name_alt!=null) {
                                    m_board_data.m_boardDetail!!.board_name = checkNameLocation(m_board_data.m_boardDetail!!.board_name_alt, m_board_data.m_boardDetail!!.board_name, SharedPref.languageCode)
                                }
                                if (m_board_data.m_boardDetail!!.location_name_alt!=null) {
                                    m_board_data.m_boardDetail!!.location_name = checkNameLocation(m_board_data.m_boardDetail!!.location_name_alt, m_board_data.m_boardDetail!!.location_name, SharedPref.languageCode)
                                }
                                setBoard(m_board_data.m_boardDetail!!)
                            } else {
                                // A failed result loads both parts again, once, after a pause.
                                reload = true
                            }
                        }
                        // The service part is checked independently, so a good board detail is
                        // still shown when only the service list fails.
                        if (m_board_data.p_service != null) {
                            if (CheckResult.checkSusscess(m_board_data.p_service!!.result)) {
                                setService(m_board_data.p_service)
                            } else {
                                reload = true
                            }
                        }
                        // Every failed load schedules another after 3000 ms, so retries go on for
                        // as long as results keep failing and stop once the activity is finishing.
                        if (reload) tvBoardName.postDelayed({ if (!isFinishing) reqBoardData() }, 3000)
                    } catch (e: TokenException) {
                        backToLogin()
                        e.printStackTrace()
                    }
                }
            }
        })
        mBoardDataServiceListener.connect(null)
    }

    /**
     * Pairs the two responses of one board load so the background task can return them as one
     * value.
     */
    inner class M_Board_Data {
        var m_boardDetail: M_BoardDetail? = M_BoardDetail()
        var p_service: P_Service? = P_Service()
    }

    /**
     * Submits a standard ticket for the comma-separated ids that the serviceID getter built.
     */
    private fun submitQueue(service_list: String) {
        try {
            val mSubmitQueueServiceListener = ServiceListener<MSubmitQueue?>(this)
            mSubmitQueueServiceListener.setDialog(true)
            mSubmitQueueServiceListener.setTaskListener(object :
                ServiceListener.OnTaskExecute<MSubmitQueue?> {
                override fun onTaskStart() {}
                override fun onTaskProcess(): MSubmitQueue? { // Loading in background
                    return Service.submitQueueByService(this@QueueActivity, SharedPref.userToken, service_list)
                }

                override fun onTaskComplete(m_submitQueue: MSubmitQueue?) {
                    gc()
                    // With no response, both selections are cleared so staff start the choice
                    // over.
                    if (m_submitQueue == null) {
                        serviceItemAdapter!!.clearSelection()
                        serviceItemFirstAdapter!!.clearSelection()
                    } else {
                        try {
                            // A failed result leaves the selection in place; a successful one
                            // clears it and prints only while a Bluetooth printer is connected.
                            if (CheckResult.checkSusscess(m_submitQueue.result)) {
                                serviceItemAdapter!!.clearSelection()
                                serviceItemFirstAdapter!!.clearSelection()
                                if (isBluetoothConnect) {
                                    // Sent through LocalBroadcastManager, so only receivers in
                                    // this app process get it; m_boardDetail may still be null if
                                    // the board load never succeeded.
                                    val intent = Intent("PRINT")
                                    intent.putExtra("mBoardDetail", m_boardDetail)
                                    intent.putExtra("mSubmitQueue", m_submitQueue)
                                    intent.putExtra("serviceName", serviceName)
                                    intent.putExtra("serviceName_en", serviceName_en)
                                    intent.putExtra("listServiceLanguage", listServiceLanguage)
                                    intent.putExtra("logo_queq", logo_queq)
                                    intent.putExtra("logo_queq_default", logo_queq_default)
                                    intent.putExtra("serviceName_lang", serviceName_lang)
                                    // The waiting count from the response is formatted into
                                    // text_previous_queue, with txt_print1 added on a second line.
                                    intent.putExtra(
                                        "number_of_waiting",
                                        String.format(
                                            resources.getString(R.string.text_previous_queue),
                                            m_submitQueue.number_of_waiting
                                        ) + "\n" + resources.getString(R.string.txt_print1)
                                    )
                                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
                                }
                            }
                        } catch (e: TokenException) {
                            backToLogin()
                            e.printStackTrace()
                        } catch (e: Exception) {
                            serviceItemAdapter!!.clearSelection()
                            serviceItemFirstAdapter!!.clearSelection()
                            e.printStackTrace()
                        }
                    }
                }
            })
            mSubmitQueueServiceListener.connect(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike submitQueue, it shows no dialog, calls no gc, broadcasts the print without checking
     * isBluetoothConnect, and leaves the selection alone on a null or failed result.
     */
    private fun submitQueueVIP(service_list: String) {

        val m_submitQueueServiceListener =
            ServiceListener<MSubmitQueue?>(this)
        m_submitQueueServiceListener.setTaskListener(object :
            ServiceListener.OnTaskExecute<MSubmitQueue?> {
            override fun onTaskStart() {}
            override fun onTaskProcess(): MSubmitQueue? { // Loading in background
                return Service.submitQueueVIP(this@QueueActivity, SharedPref.userToken, service_list)
            }

            override fun onTaskComplete(m_submitQueue: MSubmitQueue?) {
                try {
                    if (m_submitQueue != null) {
                        if (CheckResult.checkSusscess(m_submitQueue.result)) {
                            serviceItemAdapter!!.clearSelection()
                            serviceItemFirstAdapter!!.clearSelection()

                            val intent = Intent("PRINT")
                            intent.putExtra("mBoardDetail", m_boardDetail)
                            intent.putExtra("mSubmitQueue", m_submitQueue)
                            intent.putExtra("serviceName", serviceName)
                            intent.putExtra("serviceName_en", serviceName_en)
                            intent.putExtra("listServiceLanguage", listServiceLanguage)
                            intent.putExtra("logo_queq", logo_queq)
                            intent.putExtra("logo_queq_default", logo_queq_default)
                            intent.putExtra("serviceName_lang", serviceName_lang)
                            intent.putExtra(
                                "number_of_waiting",
                                String.format(
                                    resources.getString(R.string.text_previous_queue),
                                    m_submitQueue.number_of_waiting
                                ) + "\n" + resources.getString(R.string.txt_print1)
                            )
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
                        }
                    }
                } catch (e: TokenException) {
                    backToLogin()
                    e.printStackTrace()
                }
            }
        })
        m_submitQueueServiceListener.connect(null)
    }

    /**
     * Finds the interface named wlan0 in any case and joins its hardware address bytes as
     * two-digit hex separated by colons; updateVersionInfo sends the result as device_id.
     */
    fun getMacAddress(): String {
        try {
            val all = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (nif in all) {
                if (!nif.name.equals(
                        "wlan0",
                        ignoreCase = true
                    )
                ) continue
                val macBytes =
                    nif.hardwareAddress
                        ?: return ""
                val res1 = StringBuilder()
                for (b in macBytes) {
                    // Java's formatter prints a Byte in hex as unsigned, so -1 becomes "FF:", and
                    // bytes 0x0A and 0x1B give "0A:1B:" before the trim.
                    res1.append(java.lang.String.format("%02X:", b))
                }
                // Drops the trailing colon; an empty address array gives "".
                if (res1.length > 0) {
                    res1.deleteCharAt(res1.length - 1)
                }
                return res1.toString()
            }
        } catch (ex: Exception) {
        }
        // Returned when no wlan0 interface exists or the lookup throws.
        return "02:00:00:00:00:00"
    }

    /**
     * Sends 1 or 0 for the queue toggle; the click handler has already flipped the toggle, so the
     * request carries its new state.
     */
    private fun setPublicFlag(public_flag: Int) {
        val m_resultServiceListener =
            ServiceListener<M_Result?>(this)
        m_resultServiceListener.setTaskListener(object :
            ServiceListener.OnTaskExecute<M_Result?> {
            override fun onTaskStart() {}
            override fun onTaskProcess(): M_Result? { // Loading in background
                return Service.setPublicFlag(this@QueueActivity, SharedPref.userToken, public_flag)
            }

            override fun onTaskComplete(m_result: M_Result?) {
                gc()
                // With no response, a checked toggle is unchecked and the stored flag cleared,
                // while an unchecked one stays as it is.
                if (m_result == null) {
                    if (findViewById<ToggleButtonCustomRSU>(R.id.toggleQueue).isChecked()) {
                        SharedPref.toggleIsCheck = false
                        findViewById<ToggleButtonCustomRSU>(R.id.toggleQueue).setChecked(false)
                    }
                } else {
                    try {
                        // A failed result inverts the toggle, undoing the user's click, and saves
                        // the restored state in SharedPref.toggleIsCheck; success leaves both as
                        // they are.
                        if (!CheckResult.checkSusscess(m_result.result)) {
                            if (findViewById<ToggleButtonCustomRSU>(R.id.toggleQueue).isChecked()) {
                                SharedPref.toggleIsCheck = false
                                findViewById<ToggleButtonCustomRSU>(R.id.toggleQueue).setChecked(false)
                            } else {
                                SharedPref.toggleIsCheck = true
                                findViewById<ToggleButtonCustomRSU>(R.id.toggleQueue).setChecked(true)
                            }
                        }
                    } catch (e: TokenException) {
                        backToLogin()
                        e.printStackTrace()
                    }
                }
            }

        })
        m_resultServiceListener.connect(null)
    }

    /**
     * Flags equal to 1 check the toggles; setChecked does not fire the click listener, so loading
     * a board sends no setPublicFlag request.
     */
    private fun setBoard(m_boardDetail: M_BoardDetail) {
        this.m_boardDetail = m_boardDetail
        tvBoardName!!.text = this.m_boardDetail!!.board_name
        tvLocation!!.text = this.m_boardDetail!!.location_name
        findViewById<ToggleButtonCustomRSU>(R.id.toggleAds).setChecked(this.m_boardDetail!!.show_signage_flag == 1)
        findViewById<ToggleButtonCustomRSU>(R.id.toggleQueue).setChecked(this.m_boardDetail!!.public_flag == 1)
    }

    private fun setService(p_service: P_Service?) {
        this.p_service = p_service
        // Both lists feed serviceItemAdapter; when both are non-empty the standard list, applied
        // second, replaces service_list, and a null or empty list leaves earlier items in place.
        if (this.p_service!!.service_list != null) {
            if (p_service!!.service_list.size > 0) {
                serviceItemAdapter!!.clear()
                serviceItemAdapter!!.addAll(this.p_service!!.service_list)
            }
        }
        if (this.p_service!!.service_standard_list != null) {
            if (p_service!!.service_standard_list.size > 0) {
                serviceItemAdapter!!.clear()
                serviceItemAdapter!!.addAll(this.p_service!!.service_standard_list)
            }
        }

        // The layout manager and adapter are set again on every call, including refreshes from
        // settings.
        findViewById<RecyclerView>(R.id.recyclerService).setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        findViewById<RecyclerView>(R.id.recyclerService).setAdapter(serviceItemAdapter)

        if (this.p_service!!.service_vip_list != null) {
            if (this.p_service!!.service_vip_list.size > 0) {
                // The items replace the previous ones, and the method returns here, leaving
                // btQueueSpacial and the headings as they were.
                serviceItemFirstAdapter!!.clear()
                serviceItemFirstAdapter!!.addAll(this.p_service!!.service_vip_list)
                findViewById<RecyclerView>(R.id.recyclerFirst).setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
                findViewById<RecyclerView>(R.id.recyclerFirst).setAdapter(serviceItemFirstAdapter)
                return
            }
        }
        // Without VIP services, the VIP list and both headings are hidden and the special queue
        // button is shown instead.
        try { // VIP list is null or empty
            findViewById<RecyclerView>(R.id.recyclerFirst).visibility = View.GONE //Recyclerview
            btQueueSpacial!!.visibility = View.VISIBLE // button
            findViewById<TextViewCustomRSU>(R.id.tvStandard).visibility = View.GONE
             findViewById<TextViewCustomRSU>(R.id.tvFirst).visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * isStandard picks the adapter; the position toggles in that adapter's selection.
     */
    private fun selectService(position: Int, isStandard: Boolean) {
        if (isStandard) {
            serviceItemAdapter!!.toggleSelection(position)
        } else {
            serviceItemFirstAdapter!!.toggleSelection(position)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Only results from the settings screen are handled; a logout result goes to login,
            // and a refresh result applies the stored board response again.
            if (requestCode == ConfixResult.REQUESTCODE_SETTING) {
                if (resultCode == ConfixResult.REQUESTCODE_LOGOT) {
                    backToLogin()
                } else if (resultCode == ConfixResult.RESULT_REFRESH_MAIN_PAGE) {
                    if (mBoardData!!.p_service!=null){
                    findViewById<RecyclerView>(R.id.recyclerFirst).removeAllViewsInLayout()
                    setService(mBoardData!!.p_service)
                    }
                }
                // Runs for every settings result, so the current p_service and the language texts
                // are applied again; any exception, such as a null mBoardData, is printed and
                // skips the remaining steps.
                findViewById<RecyclerView>(R.id.recyclerFirst).removeAllViewsInLayout()
                setService(p_service)
                setLanguageText()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Views are matched by identity against the lazy fields and fresh findViewById lookups.
     */
    override fun onClick(v: View) {
        if (v === layoutSetting) {
            val intent = Intent(applicationContext, SettingActivity::class.java)
            intent.putExtra("SERVICELIST", p_service)
            intent.putExtra("BOARD_DETAIL", m_boardDetail)
            intent.putExtra(
                "CurrentLanguage",
                resources.configuration.locale.displayName
            )
            nextActivity(intent, ConfixResult.REQUESTCODE_SETTING)
        } else if (v === layoutRefresh) {
            // Refresh only replaces the socket connection; board data and service lists are not
            // reloaded.
            callWebSocketService!!.disconnect()
            callWebSocketService = null
            gc()
            callWebSocketService = CallWebSocketService(this)
            callWebSocketService!!.connectServiceSocket(this)
        } else if (v === btQueue) {
            // Returns only when neither list has a selection; otherwise the getter picks the
            // standard list first.
            if (serviceItemAdapter!!.getSelectedItemCount() <= 0) if (serviceItemFirstAdapter!!.getSelectedItemCount() <= 0) return
            // The getter runs here, before the request, so the name fields are ready when the
            // completion builds the print broadcast.
            submitQueue(serviceID)
        } else if (v === btQueueSpacial) {
            // The special queue button needs a selection in the standard adapter, which the getter
            // then reads.
            if (serviceItemAdapter!!.getSelectedItemCount() > 0) {
                submitQueueVIP(serviceID)
            }
        } else if (v === layoutCounter) {
            val intent = Intent(applicationContext, CounterActivity::class.java)
            intent.putExtra("BOARD_DETAIL", m_boardDetail)
            nextActivity(intent, ConfixResult.REQUESTCODE_COUNTER)
        } else if (v === findViewById<ToggleButtonCustomRSU>(R.id.toggleQueue)) {
            if (CheckOnline.check(this)) {
                // isChecked already holds the state after the user's click.
                setPublicFlag(if (findViewById<ToggleButtonCustomRSU>(R.id.toggleQueue).isChecked()) 1 else 0)
            } else {
                DialogCreate(this).Alert("NO INTERNET")
                // Offline, only a toggle that was just checked is undone; an unchecked one stays
                // unchecked without any request.
                if (findViewById<ToggleButtonCustomRSU>(R.id.toggleQueue).isChecked()) {
                    SharedPref.toggleIsCheck = false
                    findViewById<ToggleButtonCustomRSU>(R.id.toggleQueue).setChecked(false)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setLanguageText()
        // updateVersionInfo stores the running version before launching the installer; if the
        // running version differs on return, the stored entry is deleted and success is reported
        // with an empty file path.
        if (SharedPref.versionUpdate != "") {
            if (SharedPref.versionUpdate != versionNow) {
                Hawk.delete("PREF_VERSION_UPDATE") //อัพเดตเสร็จ
                // versionNow is passed as the version, so the completion's version comparison
                // fails and no installer is started again.
                updateVersionInfo(
                    versionNow,
                    "",
                    resources.getString(R.string.update_success)
                )
            }
        }
    }

    private fun setLanguageText() {
        // Posted to the UI thread, since onResume and onActivityResult are not its only callers;
        // it redraws every label from the current resources and counts.
        runOnUiThread {
            findViewById<TextViewCustomRSU>(R.id.txtCounter).text = resources.getString(R.string.txt_counter)
            findViewById<TextViewCustomRSU>(R.id.txtRefresh).text = resources.getString(R.string.txt_refresh)
            findViewById<TextViewCustomRSU>(R.id.txtSetting).text =
                resources.getString(R.string.txt_setting)
            // The total replaces "XX" in the template; counts 2, 3, 0 and 1 give 6, and a missing
            // view is skipped by the safe call.
            findViewById<TextViewCustomRSU>(R.id.tvQueueAll)?.text =
                resources.getString(R.string.txt_queue_all).replace("XX", (countA + countB + countC + countD).toString())

            btQueueSpacial.text = resources.getString(R.string.txt_btQueueSpacial)
            btQueue.text = resources.getString(R.string.txt_btQueue)
            // The text is set directly as well as through setTextOn and setTextOff, because those
            // only change the text shown at the next state change.
            if (findViewById<ToggleButtonCustomRSU>(R.id.toggleQueue).isChecked()) {
                findViewById<ToggleButtonCustomRSU>(R.id.toggleQueue).setText(resources.getString(R.string.txt_queue_on))
            } else {
                findViewById<ToggleButtonCustomRSU>(R.id.toggleQueue).setText(resources.getString(R.string.txt_queue_off))
            }
            findViewById<ToggleButtonCustomRSU>(R.id.toggleQueue).setTextOn(resources.getString(R.string.txt_queue_on));
            findViewById<ToggleButtonCustomRSU>(R.id.toggleQueue).setTextOff(resources.getString(R.string.txt_queue_off));
            tvWaitingA.text = "" + countA + " " + getString(R.string.txt_Queue)
            tvWaitingB.text = "" + countB + " " + getString(R.string.txt_Queue)
            tvWaitingC.text = "" + countC + " " + getString(R.string.txt_Queue)
            tvWaitingD.text = "" + countD + " " + getString(R.string.txt_Queue)
        }
    }
    //printer
    override fun onPause() {
        // Releases the printer connection whenever the screen leaves the foreground.
        if (bixolonPrinterApi != null) {
            bixolonPrinterApi!!.disconnect()
        }
        bixolonPrinterApi = null
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onClickItemSelected(position: Int, isStandard: Boolean) {
        // Keeps selections exclusive across the two lists: picking a VIP item clears the standard
        // selection and the other way round.
        if (isStandard) serviceItemFirstAdapter!!.clearSelection() else serviceItemAdapter!!.clearSelection()
        selectService(position, isStandard)
    }

    override fun onResponse(isSuccess: Boolean, status_type: Int, m_waitingQueueList: MWaitingQueueList?) {
        // Socket callbacks may arrive off the UI thread, so all view changes are posted to it.
        runOnUiThread {
            // A queue message shows the connected icon even when its list is null; a socket error
            // shows the disconnected icon, and other status types change nothing.
            if (status_type == ConfixResult.STATUS_SHOW_QUEUES) {
                if (m_waitingQueueList != null) {
                    mWaitingQueueList = m_waitingQueueList
                    countA = m_waitingQueueList.count_A
                    countB = m_waitingQueueList.count_B
                    countC = m_waitingQueueList.count_C
                    countD = m_waitingQueueList.count_D
                    tvWaitingA.text = "" + countA + " " + getString(R.string.txt_Queue)
                    tvWaitingB.text = "" + countB + " " + getString(R.string.txt_Queue)
                    tvWaitingC.text = "" + countC + " " + getString(R.string.txt_Queue)
                    tvWaitingD.text = "" + countD + " " + getString(R.string.txt_Queue)
                    try {
                        findViewById<TextViewCustomRSU>(R.id.tvQueueAll)?.text =
                            resources.getString(R.string.txt_queue_all).replace("XX", (countA + countB + countC + countD).toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                tvVersion!!.setCompoundDrawablesWithIntrinsicBounds(
                    resources.getDrawable(R.drawable.wifi_conect),
                    null,
                    null,
                    null
                )
            } else if (status_type == ConfixResult.STATUS_SOCKET_ERROR) {
                tvVersion!!.setCompoundDrawablesWithIntrinsicBounds(
                    resources.getDrawable(R.drawable.wifi_notconnect),
                    null,
                    null,
                    null
                )
            }
        }
    }

    override fun onBluetoothConnectionChanged(isConnected: Boolean) {
        // Updates the inherited flag that submitQueue checks before broadcasting a print.
        isBluetoothConnect = isConnected
        updateStatusPrinter(tvPrinter!!)
    }

    /**
     * VersionTaskListener receives the activity and its own service listener, and the board load
     * follows from its result.
     */
    private fun reqUpdateVersion() {
        val versionServiceListener =
            ServiceListener<P_CurrentVersion>(this)
        // Runs without a progress dialog, unlike the standard submit.
        versionServiceListener.setDialog(false)
        versionServiceListener.setTaskListener(
            VersionTaskListener(
                this@QueueActivity,
                versionServiceListener
            )
        )
        versionServiceListener.connect(null)
    }

    /**
     * Reports the version, status and device id to the server and, once the report succeeds for a
     * version that differs from the running one, opens the package at file_path in the installer.
     */
    fun updateVersionInfo(version: String, file_path: String, status: String) {

        val m_returnServiceListener =
            ServiceListener<M_Return?>(this)
        m_returnServiceListener.setTaskListener(object :
            ServiceListener.OnTaskExecute<M_Return?> {
            override fun onTaskStart() {}
            override fun onTaskProcess(): M_Return? { // Loading in background
                val m_update = M_Update()
                m_update.app_name = resources.getString(R.string.app_name_update)
                m_update.board_token = SharedPref.boardToken
                // getMacAddress runs here in the background task along with the request.
                m_update.device_id = getMacAddress()
                m_update.status = status
                m_update.version = version
                return Service.updateVersionInfo(this@QueueActivity, SharedPref.userToken, m_update)
            }

            override fun onTaskComplete(m_return: M_Return?) {
                try {
                    if (m_return != null) {
                        if (CheckResult.checkSusscess(m_return.return_code)) {
                            if (versionNow != version) {
                                // Saved so that onResume, after the install, can see the running
                                // version has changed and report success.
                                SharedPref.versionUpdate = versionNow
                                isShow = false
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.setDataAndType(
                                    Uri.fromFile(File(file_path)),
                                    "application/vnd.android.package-archive"
                                )
                                // Needed because the installer is started outside this activity's
                                // task.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                            }
                        }
                    }
                } catch (e: TokenException) {
                    // A TokenException here is only printed and does not send the user back to
                    // login, unlike the other completions.
                    e.printStackTrace()
                }
            }
        })
        m_returnServiceListener.connect(null)
    }

    /** Clears the stored login and returns to the login screen, for a logout or an expired session. */
    fun backToLogin() {
        Hawk.delete("PREF_DATA_LOGIN")
        Hawk.delete("PREF_USER_TOKEN")
        previousActivity(Intent(this, LoginActivity::class.java), ConfixResult.REQUESTCODE)
        // Finishing this screen keeps back navigation from returning to it after logout.
        finish()
    }

    fun setConnectivityListener(listener: StatusPrinterBluetoothReceiver.StatusPrinterBluetoothReceiverListener) {
        // The receiver holds a single static listener, so registering this activity replaces any
        // earlier one.
        StatusPrinterBluetoothReceiver.statusPrinterBluetoothReceiverListener = listener
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onDestroy() {
        // The socket and the printer listener end with the screen.
        callWebSocketService?.disconnect()
        // The identity check keeps a newer screen's registration in place if another instance has
        // already taken over the listener.
        if (StatusPrinterBluetoothReceiver.statusPrinterBluetoothReceiverListener === this) {
            StatusPrinterBluetoothReceiver.statusPrinterBluetoothReceiverListener = null
        }
        super.onDestroy()
    }
}
