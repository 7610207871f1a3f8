package com.connect.service;

/**
 * Stand-in for the connection library's exception for an invalid user token (not served by any
 * registry). CheckResult throws it.
 */
public class TokenException extends Exception {

    public TokenException(String message) {
        super(message);
    }
}
