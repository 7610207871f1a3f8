/*
 * Describes one service counter: its number, a status code, the ticket it is serving and the
 * services it offers. P_Counter collects these into lists.
 */
package com.syvovik.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class M_Counter implements Serializable {
    private int counter_no;
    private int counter_status;
    private String customer_type;
    private String queue_number;
    private ArrayList<M_Service> service_list;

    /**
     * customer_type and queue_number are not set here, so they stay null until their setters run,
     * unlike the number, the status and the service list.
     */
    public M_Counter(){
        this.counter_no = 0;
        this.counter_status = 0;
        this.service_list = new ArrayList<M_Service>();
    }

    public int getCounter_no() {
        return counter_no;
    }

    public void setCounter_no(int counter_no) {
        this.counter_no = counter_no;
    }

    public int getCounter_status() {
        return counter_status;
    }

    public String getCustomer_type() {
        return customer_type;
    }

    public void setCustomer_type(String customer_type) {
        this.customer_type = customer_type;
    }

    public String getQueue_number() {
        return queue_number;
    }

    public void setQueue_number(String queue_number) {
        this.queue_number = queue_number;
    }

    public void setCounter_status(int counter_status) {
        this.counter_status = counter_status;
    }

    public ArrayList<M_Service> getService_list() {
        return service_list;
    }

    /**
     * Stores the given list itself, so later changes made through the caller's reference show up
     * here.
     */
    public void setService_list(ArrayList<M_Service> service_list) {
        this.service_list = service_list;
    }
}
