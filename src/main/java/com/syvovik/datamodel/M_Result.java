package com.syvovik.datamodel;

import java.io.Serializable;

/**
 * The result code that the queue service puts in every reply; CheckResult reads it.
 */
public class M_Result implements Serializable {
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
