package com.connect.service;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Stand-in for the connection library's HTTP calls (not served by any registry), over
 * HttpURLConnection. Each call returns the response body, or null when the request fails. The
 * library's signing with a public key is not reproduced: the app's key is empty, so it signs nothing.
 */
public class HttpRequest {

    public static final String POST = "POST";

    /** Sends the parameters as a form with the given method. */
    public static String Request(String url, HttpParameter parameter, String method, String publicKey) {
        try {
            return send(url, method, "application/x-www-form-urlencoded; charset=UTF-8", parameter.encode(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Posts the JSON body with the given headers. */
    public static String httpsQueryFormatJson(String url, String json, HttpHeader header) {
        try {
            return send(url, POST, "application/json; charset=UTF-8", json, header);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String send(String url, String method, String contentType, String body, HttpHeader header) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", contentType);
            if (header != null) {
                for (Map.Entry<String, String> entry : header.headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
