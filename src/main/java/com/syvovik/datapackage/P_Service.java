/*
 * Bundles three lists of M_Service in one serializable M_Result: a general list, a standard list
 * and a VIP list. The constructor gives each its own empty list, and each setter replaces only
 * that one reference. Nothing keeps the three lists consistent with each other.
 */
package com.syvovik.datapackage;

import com.syvovik.datamodel.M_Result;
import com.syvovik.datamodel.M_Service;

import java.io.Serializable;
import java.util.ArrayList;

public class P_Service extends M_Result implements Serializable {
    private ArrayList<M_Service> service_list;
    private ArrayList<M_Service> service_standard_list;
    private ArrayList<M_Service> service_vip_list;

    /**
     * These are separate ArrayList objects, so adding to one list never changes the other two.
     */
    public P_Service(){
        this.service_list = new ArrayList<M_Service>();
        this.service_standard_list = new ArrayList<M_Service>();
        this.service_vip_list = new ArrayList<M_Service>();
    }

    public ArrayList<M_Service> getService_list() {
        return service_list;
    }

    public void setService_list(ArrayList<M_Service> service_list) {
        this.service_list = service_list;
    }

    public ArrayList<M_Service> getService_standard_list() {
        return service_standard_list;
    }

    public void setService_standard_list(ArrayList<M_Service> service_standard_list) {
        this.service_standard_list = service_standard_list;
    }

    public ArrayList<M_Service> getService_vip_list() {
        return service_vip_list;
    }

    public void setService_vip_list(ArrayList<M_Service> service_vip_list) {
        this.service_vip_list = service_vip_list;
    }
}
