/*
 * Shows a dialog that cannot be cancelled and lists the servers as radio buttons. It preselects
 * the server stored in SharedPref, and when OK is pressed it writes the chosen server back and
 * passes it to a callback. Each button's tag is its position in itemsServer, and that position is
 * the server code: 0 is SERVER_DEMO and 1 is SERVER_PRODUCTION. The checked-change listener keeps
 * select_server in step with the user's choice. setDialogDismissListener must be called before OK
 * is pressed, because onClick calls the callback with !!.
 */
package com.syvovik.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import com.syvovik.helper.ConfixResult
import com.syvovik.helper.SharedPref
import com.syvovik.queqstaff.R

class DialogSetServer : Dialog, View.OnClickListener {

    /**
     * Receives the chosen server code when OK is pressed.
     */
    private var mOnDismissListener: ((select: Int) -> Unit)? = null

    private val btOK: Button by lazy {
        findViewById<Button>(R.id.btOK)
    }
    private val rgServer: RadioGroup by lazy {
        findViewById<RadioGroup>(R.id.rgServer)
    }

    /**
     * The labels are in server-code order, so an item's index here equals its ConfixResult server
     * value.
     */
    private val itemsServer = arrayOf("DEMO","PRODUCTTION")
    private var default_server = ConfixResult.SERVER_PRODUCTION
    /**
     * This starts equal to the stored value, so pressing OK without changing anything writes the
     * stored value back unchanged.
     */
    private var select_server = 0

    constructor(mContext: Context) : super(mContext) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_setserver)
        window!!.decorView.setBackgroundResource(android.R.color.transparent)

        // Back presses and outside touches do not close the dialog, so OK is the only way out.
        setCancelable(false)
        btOK.setOnClickListener(this)

        rgServer.removeAllViewsInLayout()
        default_server = SharedPref.server
        select_server = default_server
        var i = 0
        for (menu: String in itemsServer) {
            val radio = RadioButton(mContext).apply {
                text = menu
                setTextColor(Color.BLACK)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 25f)
                gravity = Gravity.CENTER_VERTICAL
                setTag(i)
            }
            rgServer.addView(radio)
            // For example, a stored value of 1 checks the second button; check runs after addView
            // so the button is already inside the group.
            if (i == default_server) rgServer.check(radio.getId())
            i++
        }
        rgServer.setOnCheckedChangeListener { group, checkedId: Int ->
            val rb: RadioButton = group.findViewById(checkedId)
            // The tag holds the index set in the loop above, which is the server code.
            select_server = rb.tag as Int
        }



    }



    override fun onClick(v: View) {
        if (v == btOK) {

            // The value is saved before the callback runs, so the callback already sees the new
            // server in SharedPref.
            SharedPref.server = select_server

            mOnDismissListener!!.invoke(select_server)

            rgServer.removeAllViewsInLayout()
            rgServer.removeAllViews()

            for (i in 0 until rgServer.childCount){
                rgServer.removeViewAt(i)
            }
            dismiss()
        }
    }

    fun setDialogDismissListener(listener: (select: Int) -> Unit) {
        mOnDismissListener = listener
    }

}
