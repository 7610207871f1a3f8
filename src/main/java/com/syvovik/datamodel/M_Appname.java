package com.syvovik.datamodel;

/**
 * Body of reqCurrentVersion: the name the update service knows the app by.
 */
public class M_Appname {
    private String app_name;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }
}
