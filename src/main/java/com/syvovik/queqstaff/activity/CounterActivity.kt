/*
 * Shows the counters of one board. The header is filled from a board detail passed in the
 * launching intent, then the counter list is fetched through MyServiceListener and bound to a
 * vertical RecyclerView. init runs from onCreate after setContentView, because the lazy view
 * fields look up views in that layout. The onTaskComplete callback passes a good result on to
 * setCounter. The back button calls finish, which closes the screen with a slide animation.
 */
package com.syvovik.queqstaff.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import com.connect.service.CheckResult
import com.connect.service.TokenException
import com.syvovik.adapter.CounterItemAdapter
import com.syvovik.customui.TextViewCustomRSU
import com.syvovik.datamodel.M_BoardDetail
import com.syvovik.datapackage.P_Counter
import com.syvovik.helper.MyServiceListener
import com.syvovik.helper.Service
import com.syvovik.helper.SharedPref
import com.syvovik.queqstaff.R

class CounterActivity : QueQActivity(), View.OnClickListener {

    private val tvLocation: TextViewCustomRSU by lazy {
        findViewById<TextViewCustomRSU>(R.id.tvLocation)
    }

    private val tvBoardName: TextViewCustomRSU by lazy {
        findViewById<TextViewCustomRSU>(R.id.tvBoardName)
    }

    private val tvPrinter: TextViewCustomRSU by lazy {
        findViewById<TextViewCustomRSU>(R.id.tvPrinter)
    }

    private val ibtBack: ImageButton by lazy {
        findViewById<ImageButton>(R.id.ibtBack)
    }

    private var counterItemAdapter: CounterItemAdapter? = null

    private var m_boardDetail: M_BoardDetail? = null

    private var p_counter: P_Counter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_counter)
        init()
        try {
            val tvVersion = findViewById<TextViewCustomRSU>(R.id.tvVersion)
            // The version text comes from this package's own info. A NameNotFoundException is only
            // logged, and the text stays as laid out.
            tvVersion.text = packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }


    override fun init() {
        super.init()

            ibtBack.setOnClickListener(this)

            counterItemAdapter = CounterItemAdapter(this)

            try {

                // A missing extra, or one of another type, makes this cast throw. The catch below
                // logs it and the header stays as laid out, while the printer status and the
                // counter request still run.
                m_boardDetail = intent.getSerializableExtra("BOARD_DETAIL") as M_BoardDetail

                if (m_boardDetail != null) {

                    tvLocation.text = m_boardDetail!!.location_name

                    tvBoardName.text = m_boardDetail!!.board_name

                }

            } catch (e: Exception) {

                e.printStackTrace()

            }

            updateStatusPrinter(tvPrinter)

            reqCounterList()

    }


    private fun reqCounterList() {

        val p_counterServiceListener = MyServiceListener<P_Counter>(this)

        p_counterServiceListener.setTaskListener(object : MyServiceListener.OnTaskExecute<P_Counter> {


            override fun onTaskStart() {

            }

            override fun onTaskProcess(): P_Counter? {

                return Service.reqCounterList(this@CounterActivity, SharedPref.userToken)

            }

            // Receives a P_Counter that may be null. A null result shows nothing and only detaches
            // the listener. A failed result code, or a TokenException from checkSusscess, shows
            // the same alert after the dialog flag is turned off.
            override fun onTaskComplete(p_counter: P_Counter?) {

                gc()

                if (p_counter != null) {

                    try {

                        if (CheckResult.checkSusscess(p_counter.result)) {

                            setCounter(p_counter)

                        } else {

                            p_counterServiceListener.setDialog(false)
                            p_counterServiceListener.showAlert("มีปัญหาในการเชื่อมต่อ")

                        }

                    } catch (e: TokenException) {

                        e.printStackTrace()

                        p_counterServiceListener.setDialog(false)
                        p_counterServiceListener.showAlert("มีปัญหาในการเชื่อมต่อ")

                    }

                }

                // Clearing the listener after every outcome drops its reference to this anonymous
                // object, which holds the activity.
                p_counterServiceListener.setTaskListener(null)

            }

        })

        p_counterServiceListener.connect(null)

    }

    /**
     * Keeps the latest result and adds its counters to the adapter created in init, so init must
     * have run first. The layout manager and adapter are attached only here, so the list stays
     * empty until a successful response.
     */
    private fun setCounter(p_counter: P_Counter) {
        this.p_counter = p_counter

        counterItemAdapter!!.addAll(p_counter.counter_list)
        findViewById<RecyclerView>(R.id.recyclerCounter)!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerCounter)!!.adapter = counterItemAdapter
    }


    override fun onClick(v: View) {
        when (v) {
            ibtBack -> {
                finish()
            }

        }
    }

    /**
     * Overriding the transition right after super.finish replaces the default exit animation with
     * pull_in_left and push_out_right.
     */
    override fun finish() {
        super.finish()
        gc()
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }


}
