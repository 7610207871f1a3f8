/*
 * Holds the HTTP header names for the system and staff tokens.
 */
package com.syvovik.helper;

public class HeaderRequest {

    public static String X_QUEQ_PORTAL_SYSTEMTOKEN = "X-QueqPortal-SystemToken";
    public static String X_QUEQSUPPORT_STAFFTOKEN = "X-QueqSupport-StaffToken";
}
