/*
 * Forwards the persisted printer-connected flag from SharedPref to one static listener each time
 * it receives a non-null intent; the intent's action and extras are not inspected.
 */
package com.syvovik.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StatusPrinterBluetoothReceiver extends BroadcastReceiver {

    /**
     * A single static slot: assigning replaces the previous listener, and while it is null
     * broadcasts are dropped.
     */
    public static StatusPrinterBluetoothReceiverListener statusPrinterBluetoothReceiverListener;


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
 
            if (statusPrinterBluetoothReceiverListener != null) {
                statusPrinterBluetoothReceiverListener.onBluetoothConnectionChanged(SharedPref.INSTANCE.getConnectPrinter());
            }
        }
    }

     

    public interface StatusPrinterBluetoothReceiverListener {

        void onBluetoothConnectionChanged(boolean isConnect);


    }

    public static Boolean isConnected(Context context) {
        return SharedPref.INSTANCE.getConnectPrinter();
    }
}
