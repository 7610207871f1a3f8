/*
 * Describes one selectable service: its id, its icon id, its names in several forms, a prefix and
 * a map of alternative names. It is serializable so it can be carried inside the lists of
 * P_Service and M_Counter. The constructor starts every field at zero, an empty string or an empty
 * map.
 */
package com.syvovik.datamodel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class M_Service implements Serializable {
    private int service_id;
    private int icon_id;
    private String service_name;
    private String service_name_en;
    private String prefix;
    private String service_name_alt;
    /**
     * Maps String keys to alternative names. This class never reads the map, so the meaning of the
     * keys is set by whoever fills it.
     */
    private Map<String, String> service_name_alt_list;

    public M_Service(){
        this.service_id = 0;
        this.icon_id = 0;
        this.service_name = "";
        this.service_name_en = "";
        this.prefix = "";
        this.service_name_alt = "";
        this.service_name_alt_list = new HashMap<>();
    }

    public int getService_id() {
        return service_id;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public int getIcon_id() {
        return icon_id;
    }

    public void setIcon_id(int icon_id) {
        this.icon_id = icon_id;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_name_en() {
        return service_name_en;
    }

    public void setService_name_en(String service_name_en) {
        this.service_name_en = service_name_en;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getService_name_alt() {
        return service_name_alt;
    }

    public void setService_name_alt(String service_name_alt) {
        this.service_name_alt = service_name_alt;
    }

    public Map<String, String> getService_name_alt_list() {
        return service_name_alt_list;
    }

    /**
     * Replaces the map reference. Passing null makes the getter return null instead of the empty
     * map the constructor made.
     */
    public void setService_name_alt_list(Map<String, String> service_name_alt_list) {
        this.service_name_alt_list = service_name_alt_list;
    }
}
