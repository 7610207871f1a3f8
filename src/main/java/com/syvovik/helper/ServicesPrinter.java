/*
 * Runs as an IntentService that owns one shared BixolonPrinterApi and a shared Handler, which
 * turns the printer library's messages into connection state. Starting the service creates the API
 * on its worker thread if none exists; the API reports back through mHandler, whose callback
 * records connected or not via updateStatusPrinter, rebuilds the API after a lost connection, and
 * connects to a paired printer when the paired list reaches one address. Connection state is kept
 * on the API object and in SharedPref and announced with a local "STATUS_PRINT" broadcast. Both
 * fields are static, so every instance and getBixolonPrinterApi share them.
 */
package com.syvovik.helper;

import android.app.IntentService;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import java.util.Set;

public class ServicesPrinter extends IntentService {
    private String TAG = "ServicesPrinter";
    /**
     * Static so callers without a service reference reach it through getBixolonPrinterApi; it is
     * null until onHandleIntent first runs and is replaced after a lost connection.
     */
    private static BixolonPrinterApi bixolonPrinterApi;
    private static Handler mHandler;

    public ServicesPrinter() {
        super(ServicesPrinter.class.getName());
        // printer status codes: 1000 = off, 1100 = no paired printers, 1200 = on
        mHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Log.i("Handler", "BixolonPrinter.MESSAGE_STATE_CHANGE");
                        // arg1 values 0 and 1, logged as none and connecting, both count as not
                        // connected and set the loading status; 2, logged as connected, marks
                        // ready; any other value changes nothing.
                        switch (msg.arg1) {
                            case 0:
                                Log.i("Handler", "BixolonPrinter.STATE_NONE");
                                updateStatusPrinter(false);
                                setStatusPrinter(BixolonPrinterApi.STASUS_LOADING);
                                break;
                            case 1:
                                Log.i("Handler", "BixolonPrinter.STATE_CONNECTING");
                                updateStatusPrinter(false);
                                setStatusPrinter(BixolonPrinterApi.STASUS_LOADING);
                                break;
                            case 2:
                                Log.i("Handler", "BixolonPrinter.STATE_CONNECTED");
                                updateStatusPrinter(true);
                                setStatusPrinter(BixolonPrinterApi.STASUS_PRINTERREADY);

                                break;
                        }
                        break;
                    case 2:
                        Log.i("Handler", "BixolonPrinter.MESSAGE_READ");
                        break;
                    case 3:
                        // finished process, arg1 tells which one
                        switch (msg.arg1) {
                            case 10:
                                Log.i("Handler", "BixolonPrinter.PROCESS_SET_SINGLE_BYTE_FONT");
                                break;
                            case 11:
                                Log.i("Handler", "BixolonPrinter.PROCESS_SET_DOUBLE_BYTE_FONT");
                                break;

                            case 19:
                                Log.i("Handler", "BixolonPrinter.PROCESS_DEFINE_NV_IMAGE");
                                break;
                            case 20:
                                Log.i("Handler", "BixolonPrinter.PROCESS_REMOVE_NV_IMAGE");
                                break;

                            case 21:
                                Log.i("Handler", "BixolonPrinter.PROCESS_UPDATE_FIRMWARE");
                                break;
                        }
                        break;
                    case 4:
                        Log.i("Handler", "BixolonPrinter.MESSAGE_DEVICE_NAME - " + msg.getData().getString("device_name"));
                        break;
                    case 5:
                        Log.i("Handler", "BixolonPrinter.MESSAGE_TOAST - " + msg.getData().getString("toast"));
                        // Matching is on the exact toast text, so any other wording falls through
                        // to the log branch.
                        if (msg.getData().getString("toast").equals("Requested that Bluetooth be enabled")) {
                            Log.d("Handler MESSAGE_TOAST", "handleMessage() returned: " + "in");
                            BluetoothUtil.startBluetooth();
                        } else if (msg.getData().getString("toast").equals("Device connection was lost")) {
                            setStatusPrinter(BixolonPrinterApi.STASUS_LOADING);
                            // On a lost connection the old API is disconnected and a fresh one is
                            // built on the same handler, so later messages keep arriving here.
                            if (bixolonPrinterApi != null) {
                                bixolonPrinterApi.disconnect();
                            }
                            bixolonPrinterApi = null;
                            bixolonPrinterApi = new BixolonPrinterApi(mHandler, getApplicationContext());

                        } else {
                            Log.e("Handler MESSAGE_TOAST", msg.getData().getString("toast"));
                        }
                        break;
                    case 7:
                        Log.i("Handler", "BixolonPrinter.MESSAGE_BLUETOOTH_DEVICE_SET");
                        if (msg.obj == null) {
                            Log.e("Handler", "BixolonPrinterApi.STASUS_THEREARENTPAIREDPRINTERS");
                            updateStatusPrinter(false);
                            setStatusPrinter(BixolonPrinterApi.STASUS_THEREARENTPAIREDPRINTERS);
                        } else {
                            Log.e("Handler", "else");
                            @SuppressWarnings("unchecked")
                            Set<BluetoothDevice> pairedDevices = (Set<BluetoothDevice>) msg.obj;
                            // Each address is added once, and the connect happens when the list
                            // holds exactly one entry. Example: with an empty list and two new
                            // devices, the first add makes size 1 and connects to it, the second
                            // makes size 2 and no further connect is made.
                            for (BluetoothDevice bluetoothDevice : pairedDevices) {
                                // If the static field is null, each getBixolonPrinterApi call here
                                // returns a separate new instance, so additions only persist on
                                // the shared instance.
                                if (ServicesPrinter.getBixolonPrinterApi(getApplicationContext()) != null) {
                                    if (!ServicesPrinter.getBixolonPrinterApi(getApplicationContext()).getPairedPrinters().contains(bluetoothDevice.getAddress())) {
                                        ServicesPrinter.getBixolonPrinterApi(getApplicationContext()).getPairedPrinters().add(bluetoothDevice.getAddress());
                                        Log.e("Handler", "else2");
                                    }
                                    Log.e("Handler", String.valueOf(ServicesPrinter.getBixolonPrinterApi(getApplicationContext()).getPairedPrinters().size()));
                                    if (ServicesPrinter.getBixolonPrinterApi(getApplicationContext()).getPairedPrinters().size() == 1) {
                                        ServicesPrinter.getBixolonPrinterApi(getApplicationContext()).getBixolonPrinterApi().connect(ServicesPrinter.getBixolonPrinterApi(getApplicationContext()).getPairedPrinters().get(0));
                                        Log.e("Handler", "else3");
                                    }
                                }
                            }
                        }
                        break;
                    case 8:
                        Log.i("Handler", "BixolonPrinter.MESSAGE_PRINT_COMPLETE");
                        break;
                    case 9:
                        Log.i("Handler", "BixolonPrinter.MESSAGE_COMPLETE_PROCESS_BITMAP");
                        break;
                    case 10:
                        Log.i("Handler", "BixolonPrinter.MESSAGE_USB_DEVICE_SET");
                        Object usbDevice = msg.obj;
                        break;
                    case 12:
                        Log.i("Handler", "BixolonPrinter.MESSAGE_NETWORK_DEVICE_SET");
                        if (msg.obj == null) {
                            Toast.makeText(getApplicationContext(), "No connectable device", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        switch (msg.what) {
                            case BixolonPrinterApi.MESSAGE_START_WORK:
                                Log.i("Handler", "MESSAGE_START_WORK");
                                break;
                            case BixolonPrinterApi.MESSAGE_END_WORK:
                                Log.i("Handler", "MESSAGE_END_WORK");
                                break;
                        }
                        break;
                }
                // Returning false lets the Handler's own handleMessage also run after this
                // callback.
                return false;
            }
        });
    }

    /**
     * Runs on the service's worker thread; the intent's contents are not read, so any start intent
     * only ensures the shared API exists.
     */
    @Override
    protected void onHandleIntent( 
            Intent intent) {
        if (bixolonPrinterApi == null) {
            bixolonPrinterApi = new BixolonPrinterApi(mHandler, getApplicationContext());
        }
    }

    /**
     * Returns the shared instance when set; otherwise builds a new one on mHandler on each call
     * without storing it, so repeated calls then yield different objects.
     */
    public static BixolonPrinterApi getBixolonPrinterApi(Context context) {
        if (bixolonPrinterApi != null) {
            return bixolonPrinterApi;
        } else {
            return new BixolonPrinterApi(mHandler, context);
        }
    }

    /**
     * Only STASUS_PRINTERREADY acts, passing the value of the API's getBixolonPrinterApi() back to
     * its setBixolonPrinterApi; every other state only logs, and nothing happens while the shared
     * API is null.
     */
    public void setStatusPrinter(int state) {
        if (bixolonPrinterApi != null) {
            switch (state) {
                case BixolonPrinterApi.STASUS_PRINTERREADY:
                    bixolonPrinterApi.setBixolonPrinterApi(bixolonPrinterApi.getBixolonPrinterApi());
                    Log.e(TAG, "ON");
                    break;
                default:
                    Log.e(TAG, "OFF");
                    break;
            }
        } else {
            Log.e(TAG, "NOT CONNECT");
        }
    }


    /**
     * Records the state in order: on the API object, in SharedPref, then the "STATUS_PRINT" local
     * broadcast, so a receiver that reads SharedPref on that broadcast sees the new value.
     */
    private void updateStatusPrinter(boolean is) {
        if (getBixolonPrinterApi(getApplicationContext()) != null) {
            ServicesPrinter.getBixolonPrinterApi(getApplicationContext()).setConnectedPrinter(is);
            SharedPref.INSTANCE.setConnectPrinter(is);
            Intent intent = new Intent("STATUS_PRINT");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        } else {
            SharedPref.INSTANCE.setConnectPrinter(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
    }
}
