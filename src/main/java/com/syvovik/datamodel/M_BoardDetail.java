/*
 * Carries the settings of one queue board as a serializable M_Result. Being serializable lets it
 * travel inside Android intent extras; BroadcastPrinter reads it under the key mBoardDetail.
 * Fields are set one at a time through plain getters and setters, with no checks and no rules
 * tying one field to another. printQueue reads only the location name from it when it builds a
 * ticket. The no-argument constructor fills every field with an empty string or zero before any
 * setter runs.
 */
package com.syvovik.datamodel;

import java.io.Serializable;

public class M_BoardDetail extends M_Result implements Serializable {
    private String board_name;
    private String location_name;
    /**
     * The flag-style fields are plain ints, and nothing here limits them to 0 and 1, so any int
     * passed to a setter is stored as it is.
     */
    private int limit_area_flag;
    private int language_id;
    private int language2_id;
    /**
     * The queue start and end times are held as strings that are never parsed or compared here, so
     * their format is whatever the caller supplies.
     */
    private String queue_time_start;
    private String queue_time_end;
    private int show_signage_flag;
    private int show_wait_time_flag;
    private int show_after_commit_flag;
    private int company_id;
    private int public_flag;
    /**
     * user_type is an int here, while M_Login keeps a field of the same name as a String;
     * converting between the two is left to callers.
     */
    private int user_type;
    private String printer_logo_url;
    private String printer_text;
    /**
     * The _alt fields are separate values beside board_name and location_name, and no code here
     * falls back from one to the other when one is empty.
     */
    private String board_name_alt;
    private String location_name_alt;

    /**
     * Strings start empty rather than null, so a fresh object returns usable values from its
     * getters. A setter given null stores null, and that guarantee is then lost for the field.
     */
    public M_BoardDetail(){
        this.board_name = "";
        this.location_name = "";
        this.limit_area_flag = 0;
        this.language_id = 0;
        this.language2_id = 0;
        this.queue_time_start = "";
        this.queue_time_end = "";
        this.show_signage_flag = 0;
        this.show_wait_time_flag = 0;
        this.show_after_commit_flag = 0;
        this.company_id = 0;
        this.public_flag = 0;
        this.user_type = 0;
        this.printer_logo_url = "";
        this.printer_text = "";
        this.board_name_alt = "";
        this.location_name_alt = "";
    }

    public String getBoard_name() {
        return board_name;
    }

    public void setBoard_name(String board_name) {
        this.board_name = board_name;
    }

    public String getLocation_name() {
        return location_name;
    }

    /**
     * printQueue prints this value through printText, which wraps it at 42 characters per line.
     */
    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public int getLimit_area_flag() {
        return limit_area_flag;
    }

    public void setLimit_area_flag(int limit_area_flag) {
        this.limit_area_flag = limit_area_flag;
    }

    public int getLanguage_id() {
        return language_id;
    }

    public void setLanguage_id(int language_id) {
        this.language_id = language_id;
    }

    public int getLanguage2_id() {
        return language2_id;
    }

    public void setLanguage2_id(int language2_id) {
        this.language2_id = language2_id;
    }

    public String getQueue_time_start() {
        return queue_time_start;
    }

    public void setQueue_time_start(String queue_time_start) {
        this.queue_time_start = queue_time_start;
    }

    public String getQueue_time_end() {
        return queue_time_end;
    }

    public void setQueue_time_end(String queue_time_end) {
        this.queue_time_end = queue_time_end;
    }

    public int getShow_signage_flag() {
        return show_signage_flag;
    }

    public void setShow_signage_flag(int show_signage_flag) {
        this.show_signage_flag = show_signage_flag;
    }

    public int getShow_wait_time_flag() {
        return show_wait_time_flag;
    }

    public void setShow_wait_time_flag(int show_wait_time_flag) {
        this.show_wait_time_flag = show_wait_time_flag;
    }

    public int getShow_after_commit_flag() {
        return show_after_commit_flag;
    }

    public void setShow_after_commit_flag(int show_after_commit_flag) {
        this.show_after_commit_flag = show_after_commit_flag;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getPublic_flag() {
        return public_flag;
    }

    public void setPublic_flag(int public_flag) {
        this.public_flag = public_flag;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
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

    public String getBoard_name_alt() {
        return board_name_alt;
    }

    public void setBoard_name_alt(String board_name_alt) {
        this.board_name_alt = board_name_alt;
    }

    public String getLocation_name_alt() {
        return location_name_alt;
    }

    public void setLocation_name_alt(String location_name_alt) {
        this.location_name_alt = location_name_alt;
    }
}
