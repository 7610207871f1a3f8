/*
 * Runs caller-supplied work on a background AsyncTask thread, wrapped in an optional blocking
 * progress dialog. Callers set the OnTaskExecute listener and the dialog and connectivity flags,
 * then call connect(), which either shows a "No Internet" alert and runs nothing or executes the
 * task. AsyncTask then calls onTaskStart on the UI thread after the dialog appears, onTaskProcess
 * on a worker thread, and onTaskComplete on the UI thread after the dialog closes. The alert
 * helpers show DialogCreate popups on the same context.
 */
package com.syvovik.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;

import com.connect.service.CheckOnline;
import com.connect.service.DialogCreate;

public class MyServiceListener<T> extends AsyncTask<String, Void, T> {

    boolean checkInternet = true;
    boolean isDialog = true;


    public interface OnTaskExecute<T> {

        void onTaskStart();

        T onTaskProcess();

        void onTaskComplete(T result);

    }

    private Context context;
    private OnTaskExecute<T> mOnTaskExecute;
    private ProgressDialog dialog;

    public MyServiceListener(Context context) {
        this.context = context;
    }

    public void checkInternet(boolean is) {
        this.checkInternet = is;
    }

    /**
     * Only read in onPreExecute and onPostExecute, so it must be set before connect() to take
     * effect.
     */
    public void setDialog(boolean isDialog) {
        this.isDialog = isDialog;
    }

    /**
     * Has effect only while the dialog exists, that is after onPreExecute when isDialog is true.
     */
    public void setMessage(String message) {
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }

    @Override
    protected void onPreExecute() {

        if (isDialog) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("Loading...");
            dialog.setCancelable(false);
            dialog.show();
        }

        if (mOnTaskExecute != null)
            mOnTaskExecute.onTaskStart();
    }

    @Override
    protected T doInBackground(String... params) {
        if (mOnTaskExecute != null)
            return mOnTaskExecute.onTaskProcess();
        else
            return null;
    }

    @Override
    protected void onPostExecute(T result) {
        super.onPostExecute(result);
        if (isDialog) {
            try {
                // A failing dismiss is printed and does not stop onTaskComplete from running.
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mOnTaskExecute != null)
            mOnTaskExecute.onTaskComplete(result);
    }

    public void connect(final String params) {

        if (checkInternet == true && !CheckOnline.check(context)) {
            new DialogCreate(context).Alert("No Internet");
        } else {
            // From HONEYCOMB on, the thread pool executor lets several of these tasks run at once
            // instead of one after another.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                this.execute();
            }
        }
    }

    public void setTaskListener(OnTaskExecute<T> listener) {
        mOnTaskExecute = listener;
    }

    public void showAlert(String msg) {
        new DialogCreate(context).Alert(msg);
    }

    public void showAlert(String msg, DialogInterface.OnClickListener l) {

        if (l != null) {
            new DialogCreate(context).Alert(msg, "OK", l);
        } else {
            new DialogCreate(context).Alert(msg);
        }
    }

    public void showAlertTimeOut(DialogInterface.OnClickListener l) {
        if (l != null) {
            new DialogCreate(context).Alert("Time out.", "OK", l);
        } else {
            new DialogCreate(context).Alert("Time out.");
        }
    }
}
