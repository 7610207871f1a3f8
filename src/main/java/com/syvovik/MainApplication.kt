/*
 * Sets up app-wide state when the process starts: it initializes Hawk storage, registers local
 * broadcast receivers for the "STATUS_PRINT" and "PRINT" actions, and starts the printer service.
 * Contexts pass through LocalizationApplicationDelegate, both when the base context is attached
 * and when getApplicationContext is called, and the delegate is told of configuration changes.
 */
package com.syvovik

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.support.multidex.MultiDexApplication
import android.support.v4.content.LocalBroadcastManager

import com.akexorcist.localizationactivity.core.LocalizationApplicationDelegate
import com.orhanobut.hawk.Hawk
import com.syvovik.helper.BroadcastPrinter
import com.syvovik.helper.ServicesPrinter
import com.syvovik.helper.StatusPrinterBluetoothReceiver

class MainApplication : MultiDexApplication() {

    /**
     * Created in the constructor, which runs before attachBaseContext, because attachBaseContext
     * needs it to wrap the base context.
     */
    var localizationDelegate = LocalizationApplicationDelegate(this)

    override fun onCreate() {
        super.onCreate()
        // Hawk is built first in onCreate, before the receivers and service start and might read
        // or write its store.
        Hawk.init(this).build()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(StatusPrinterBluetoothReceiver())
        LocalBroadcastManager.getInstance(this).registerReceiver(StatusPrinterBluetoothReceiver(),
                IntentFilter("STATUS_PRINT"));
        LocalBroadcastManager.getInstance(this).unregisterReceiver(BroadcastPrinter())
        LocalBroadcastManager.getInstance(this).registerReceiver(BroadcastPrinter(),
                IntentFilter("PRINT"));
        // The printer service connects the paired printer and feeds "STATUS_PRINT".
        startService(Intent(this, ServicesPrinter::class.java))
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(localizationDelegate.attachBaseContext(base))
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Forwards the change to the delegate only after the framework has handled it.
        localizationDelegate.onConfigurationChanged(this);
    }

    override fun getApplicationContext(): Context? {
        return localizationDelegate.getApplicationContext(super.getApplicationContext())
    }

}
