package com.codebutler.android_websockets;

import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.Map;

/**
 * Stand-in for the android-websockets client (not served by any registry), handing on to the
 * served org.java-websocket client. Each connect() after a close opens a new connection, since a
 * closed Java-WebSocket client can't be opened again. Only the current connection reports to the
 * listener; a connection that never opened reports its failure as a disconnect.
 */
public class WebSocketClient {

    public interface Listener {
        void onConnect();

        void onMessage(String message);

        void onMessage(byte[] data);

        void onDisconnect(int code, String reason);

        void onError(Exception error);
    }

    private final URI uri;
    private final Listener listener;
    private final Map<String, String> extraHeaders;
    private volatile Connection connection;

    public WebSocketClient(URI uri, Listener listener, Map<String, String> extraHeaders) {
        this.uri = uri;
        this.listener = listener;
        this.extraHeaders = extraHeaders;
    }

    public synchronized void connect() {
        if (connection != null && !connection.isClosed()) {
            return;
        }
        connection = new Connection(uri, extraHeaders);
        connection.connect();
    }

    public synchronized void disconnect() {
        Connection closing = connection;
        connection = null;
        if (closing != null) {
            closing.close();
        }
    }

    public boolean isConnected() {
        Connection current = connection;
        return current != null && current.isOpen();
    }

    public void send(String message) {
        Connection current = connection;
        if (current != null && current.isOpen()) {
            current.send(message);
        }
    }

    private class Connection extends org.java_websocket.client.WebSocketClient {

        Connection(URI serverUri, Map<String, String> headers) {
            super(serverUri, headers);
        }

        private boolean isCurrent() {
            return connection == this;
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            if (isCurrent()) listener.onConnect();
        }

        @Override
        public void onMessage(String message) {
            if (isCurrent()) listener.onMessage(message);
        }

        @Override
        public void onMessage(java.nio.ByteBuffer bytes) {
            if (isCurrent()) {
                byte[] data = new byte[bytes.remaining()];
                bytes.get(data);
                listener.onMessage(data);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            if (isCurrent()) listener.onDisconnect(code, reason);
        }

        @Override
        public void onError(Exception error) {
            // An error before the connection opens is dropped here. A failed connect then reaches
            // the listener only as the disconnect from onClose. The android-websockets client,
            // unlike this stub, passes a failed connect to onError, apart from EOF and SSL
            // failures.
            if (isCurrent() && isOpen()) listener.onError(error);
        }
    }
}
