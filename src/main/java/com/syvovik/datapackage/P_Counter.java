/*
 * Wraps a list of M_Counter objects in an M_Result, so the counters and the result travel as one
 * serializable value. The list starts empty, and the setter swaps in the caller's list as it is.
 */
package com.syvovik.datapackage;

import com.syvovik.datamodel.M_Counter;
import com.syvovik.datamodel.M_Result;

import java.io.Serializable;
import java.util.ArrayList;

public class P_Counter extends M_Result implements Serializable {
    private ArrayList<M_Counter> counter_list;

    public P_Counter(){
        this.counter_list = new ArrayList<M_Counter>();
    }

    public ArrayList<M_Counter> getCounter_list() {
        return counter_list;
    }

    public void setCounter_list(ArrayList<M_Counter> counter_list) {
        this.counter_list = counter_list;
    }
}
