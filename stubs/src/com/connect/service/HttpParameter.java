package com.connect.service;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the connection library's form parameters (not served by any registry).
 */
public class HttpParameter {

    private final Map<String, String> params = new LinkedHashMap<>();

    public void setParam(String name, Object value) {
        params.put(name, String.valueOf(value));
    }

    /** The parameters as an application/x-www-form-urlencoded body. */
    String encode() throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return body.toString();
    }
}
