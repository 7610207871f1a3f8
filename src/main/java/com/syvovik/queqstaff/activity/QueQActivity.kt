package com.syvovik.queqstaff.activity

import android.content.Intent
import android.widget.TextView
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syvovik.helper.StatusPrinterBluetoothReceiver
import com.syvovik.queqstaff.R

/**
 * Base of the app's screens: the language, the screen transitions and the printer status line.
 */
open class QueQActivity : LocalizationActivity() {

    /** Whether the printer is connected, as ServicesPrinter last stored it. */
    var isBluetoothConnect = false

    open fun init() {
        isBluetoothConnect = StatusPrinterBluetoothReceiver.isConnected(this)
    }

    fun gc() {
        System.gc()
    }

    /** Switches the app's texts to the language at once. */
    fun setDefaultLanguageCode(languageCode: String) {
        setLanguage(languageCode)
    }

    fun updateStatusPrinter(textView: TextView) {
        textView.text = getString(if (isBluetoothConnect) R.string.txt_printer_connect else R.string.txt_printer_disconnect)
    }

    fun nextActivity(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
    }

    fun bottomActivity(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.pull_in_bottom, R.anim.push_out_nonanim)
    }

    fun previousActivity(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }
}
