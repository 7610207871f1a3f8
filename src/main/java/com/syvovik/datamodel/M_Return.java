package com.syvovik.datamodel;

import java.io.Serializable;

/**
 * The return code that the version and language services put in every reply; CheckResult reads it.
 */
public class M_Return implements Serializable {
    private int return_code;

    public int getReturn_code() {
        return return_code;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }
}
