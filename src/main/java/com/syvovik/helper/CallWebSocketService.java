/*
 * Keeps a WebSocket open to the endpoint from URLRequest and turns text frames marked "SHOW_QUEUES
 * " into an MWaitingQueueList for the caller's listener, always on the activity's UI thread. After
 * onConnect, rSendMessage sends "PING" every 30 seconds while the client is connected; after a
 * disconnect or error, reconnectRunnable calls connect each second until the client reports
 * connected. Both loops run on the Handler built in the constructor and read the client field, so
 * disconnect(), which nulls it, ends them at their next tick.
 */
package com.syvovik.helper;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.codebutler.android_websockets.WebSocketClient;
import com.google.gson.Gson;
import com.syvovik.datamodel.MWaitingQueueList;

import java.net.URI;

public class CallWebSocketService {

    private Activity activity;
    private WebSocketClient client;
    private static String TAG = "CallWebSocketService";
    /**
     * The trailing space is part of the marker: a frame "SHOW_QUEUES {...}" matches and loses the
     * marker before parsing, while "SHOW_QUEUES{...}" does not match.
     */
    private String SHOW_QUEUES = "SHOW_QUEUES ";
    private String PONG = "PONG ";

    public CallWebSocketService(Activity activity) {
        this.activity = activity;
        // Handler() binds to the constructing thread's Looper, so the object must be built on a
        // thread that has one, such as the main thread; both loops run there.
        handler = new Handler();
    }


    /**
     * Nulling client after closing it is what halts the loops, since each checks for a non-null
     * client before acting or rescheduling.
     */
    public void disconnect() {
        if (client != null) {
            client.disconnect();
            client = null;
        }
    }

    public void connectServiceSocket(final CallBackWebSocketListener listener) {

        client = new WebSocketClient(URI.create(URLRequest.INSTANCE.getEndPointWSS(activity)), new WebSocketClient.Listener() {
            @Override
            public void onConnect() {
                Log.e(TAG, "Connected!");
                handler.postDelayed(rSendMessage, 30000);// 30 second
            }

            @Override
            public void onMessage(String message) {
                Log.e(TAG, message);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A frame that arrives while the client reports not connected only
                            // triggers connect() and is itself not handled.
                            if (!client.isConnected()) {
                                client.connect();
                            } else {
                                if (!message.equals("") && message.contains(SHOW_QUEUES))// For get queue
                                {
                                    // replace removes every occurrence of the marker, not only the
                                    // prefix, and the rest must be JSON for MWaitingQueueList; a
                                    // parse failure lands in the catch below and the listener is
                                    // not called.
                                    MWaitingQueueList mWaitingQueues = new Gson().fromJson(message.replace(SHOW_QUEUES, ""), MWaitingQueueList.class);

                                    listener.onResponse(true, ConfixResult.INSTANCE.getSTATUS_SHOW_QUEUES(), mWaitingQueues);
                                } else if (!message.equals("") && message.contains(PONG)) {
                                    //  Receive Ping response
                                } else {
                                    // other incoming message
                                    Log.e(TAG, message);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onMessage(byte[] data) {
                // Binary frames are only logged; toString on a byte array prints its type and
                // identity, not its bytes.
                Log.e(TAG, data.toString());
            }


            @Override
            public void onDisconnect(int code, String reason) {
                // Called on the socket's own thread, so the listener is handed to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(false, ConfixResult.INSTANCE.getSTATUS_SOCKET_ERROR(), null);
                    }
                });
                if (client != null) {
                    client.disconnect();
                    Log.e(TAG, String.format("Disconnected! Code: %d Reason: %s", code, reason));
                }
                // Starts the one-second reconnect loop in reconnectRunnable; a loop already
                // pending is replaced, so failed attempts don't add loops.
                handler.removeCallbacks(reconnectRunnable);
                handler.postDelayed(reconnectRunnable, 1000);
            }

            @Override
            public void onError(Exception error) {
                if (client != null) {
                    client.disconnect();
                    if (!client.isConnected()) {
                        // The same one-second loop as after a disconnect, not an instant retry.
                        handler.removeCallbacks(reconnectRunnable);
                        handler.postDelayed(reconnectRunnable, 1000);
                    }
                }

                Log.e(TAG, "Error!", error);
            }
        }, null);

        client.connect();
    }

    final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (client != null && !client.isConnected()) {
                client.connect();
                // Reset the timer for next attempt.
                handler.postDelayed(this, 1000);
            } else {
                // Once connected, or after disconnect() nulled client, the loop ends by dropping
                // any still-pending copy of itself.
                handler.removeCallbacks(reconnectRunnable);
            }

        }
    };


    /**
     * Connects this object for the activity, so that disconnect() closes the socket it opens.
     */
    public void callWebSocket(Activity activity, CallBackWebSocketListener listener) {
        this.activity = activity;
        connectServiceSocket(listener);

    }


    private void sendMessage() {
        try {
            // A failed send is only printed, so rSendMessage still reschedules while the client
            // reports connected.
            client.send("PING");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Receives true with the STATUS_SHOW_QUEUES code and a parsed list for queue frames, or false
     * with STATUS_SOCKET_ERROR and null on disconnect.
     */
    public interface CallBackWebSocketListener {

        void onResponse(boolean isResponse, int status, MWaitingQueueList queueList);

    }

    Handler handler;
    private final Runnable rSendMessage = new Runnable() {
        @Override
        public void run() {
            if (client != null && client.isConnected()) {
                sendMessage();
                handler.postDelayed(rSendMessage, 30 * 1000);//30 second
            }

        }
    };
}
