/*
 * Callback contract that passes an implementer a service number with its selected state.
 */
package com.syvovik.queqstaff.listener;

public interface QueueListener {
    void onClickItemSelected(int serviceNumber, boolean selected);
}
