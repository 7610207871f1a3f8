/*
 * Carries the updateVersionInfo request body as five strings with plain getters and setters and no
 * validation, so a field that is never set stays null rather than empty.
 */
package com.syvovik.datamodel;

/**
 * Body of updateVersionInfo: which board and device report which version, and how the update went.
 */
public class M_Update {
    /**
     * The snake_case field names follow the other data models, such as app_name in M_Appname.
     */
    private String app_name;
    private String board_token;
    private String device_id;
    private String status;
    private String version;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getBoard_token() {
        return board_token;
    }

    public void setBoard_token(String board_token) {
        this.board_token = board_token;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
