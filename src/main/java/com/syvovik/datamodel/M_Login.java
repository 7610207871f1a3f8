/*
 * Holds the reply to a login as a serializable M_Result: user type, token, location name, and the
 * printer logo URL and text. Every field is a String, set by plain setters without checks.
 */
package com.syvovik.datamodel;

import java.io.Serializable;

public class M_Login extends M_Result implements Serializable {
    private String user_type;
    private String user_token;
    private String location_name;
    private String printer_logo_url;
    private String printer_text;

    /**
     * All five fields start as empty strings, so a fresh object never returns null from a getter
     * until a setter is passed null.
     */
    public M_Login(){
        this.user_type = "";
        this.user_token = "";
        this.location_name = "";
        this.printer_logo_url = "";
        this.printer_text = "";
    }

    public String getUser_type() {
        return user_type;
    }

    /**
     * Kept as a String here, unlike the int user_type in M_BoardDetail.
     */
    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public String getPrinter_logo_url() {
        return printer_logo_url;
    }

    public void setPrinter_logo_url(String printer_logo_url) {
        this.printer_logo_url = printer_logo_url;
    }

    public String getPrinter_text() {
        return printer_text;
    }

    public void setPrinter_text(String printer_text) {
        this.printer_text = printer_text;
    }
}
