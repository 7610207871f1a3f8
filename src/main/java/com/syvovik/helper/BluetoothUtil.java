package com.syvovik.helper;

import android.bluetooth.BluetoothAdapter;

/**
 * Switches Bluetooth on so that the printer can be found.
 */
public class BluetoothUtil {

    public static void startBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }
}
