package com.connect.service;

/**
 * Stand-in for the connection library's result check (the library is not served by any registry).
 * The codes are those of the backend stand-in in stubs/standin: 200 success, 401 an unknown or
 * expired token, anything else a refusal.
 */
public class CheckResult {

    public static final int SUCCESS = 200;
    public static final int INVALID_TOKEN = 401;

    public static boolean checkSusscess(int code) throws TokenException {
        if (code == INVALID_TOKEN) {
            throw new TokenException("Invalid token");
        }
        return code == SUCCESS;
    }
}
