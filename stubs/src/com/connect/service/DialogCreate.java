package com.connect.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the connection library's alert helper (not served by any registry): shows the
 * message in an AlertDialog with one button.
 */
public class DialogCreate {

    private final Context context;

    public DialogCreate(Context context) {
        this.context = context;
    }

    public void Alert(String message) {
        Alert(message, "OK", null);
    }

    public void Alert(String message, String button, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(button, listener)
                .show();
    }
}
