package com.bixolon.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

/**
 * Plain stand-in for the Bixolon printer SDK, a device driver that no registry serves. It finds
 * the Bluetooth adapter's bonded devices and reports connection states to the handler with the
 * SDK's message numbers (7: the bonded devices, null when there are none; 1: a state change, arg1
 * 0 none and 2 connected). A print call prints nothing: it writes one log line under the tag
 * "BixolonPrinter" saying what it would print, so a ticket can be read in the log.
 */
public class BixolonPrinter {

    private static final String TAG = "BixolonPrinter";
    private static final int MESSAGE_STATE_CHANGE = 1;
    private static final int MESSAGE_BLUETOOTH_DEVICE_SET = 7;
    private static final int STATE_NONE = 0;
    private static final int STATE_CONNECTED = 2;

    private final Handler handler;
    private String address;

    public BixolonPrinter(Context context, Handler handler, Looper looper) {
        this.handler = handler;
    }

    public void findBluetoothPrinters() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bonded = adapter == null ? null : adapter.getBondedDevices();
        handler.obtainMessage(MESSAGE_BLUETOOTH_DEVICE_SET, bonded == null || bonded.isEmpty() ? null : bonded).sendToTarget();
    }

    public void connect(String address) {
        this.address = address;
        connect();
    }

    public void connect() {
        Log.i(TAG, "connect " + address);
        handler.obtainMessage(MESSAGE_STATE_CHANGE, STATE_CONNECTED, 0).sendToTarget();
    }

    public void disconnect() {
        Log.i(TAG, "disconnect " + address);
        handler.obtainMessage(MESSAGE_STATE_CHANGE, STATE_NONE, 0).sendToTarget();
    }

    public void setSingleByteFont(int font) {
        Log.i(TAG, "single byte font " + font);
    }

    public void setDoubleByteFont(int font) {
        Log.i(TAG, "double byte font " + font);
    }

    public void printText(String text, int alignment, int attribute, int size, boolean getResponse) {
        Log.i(TAG, "text " + text.trim());
    }

    public void printBitmap(Bitmap bitmap, int alignment, int width, int level, boolean getResponse) {
        Log.i(TAG, "bitmap " + (bitmap == null ? "none" : bitmap.getWidth() + "x" + bitmap.getHeight()));
    }

    public void printQrCode(String data, int alignment, int model, int size, boolean getResponse) {
        Log.i(TAG, "qr code " + data);
    }

    public void lineFeed(int lines, boolean getResponse) {
        Log.i(TAG, "line feed " + lines);
    }

    public void cutPaper(boolean getResponse) {
        Log.i(TAG, "cut paper");
    }

    public void kickOutDrawer(int connector) {
        Log.i(TAG, "kick out drawer " + connector);
    }
}
