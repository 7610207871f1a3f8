package com.connect.service;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the connection library's request headers (not served by any registry).
 */
public class HttpHeader {

    final Map<String, String> headers = new LinkedHashMap<>();

    public void add(String name, String value) {
        headers.put(name, value);
    }
}
