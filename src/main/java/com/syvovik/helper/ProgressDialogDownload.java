/*
 * Downloads one URL to a file in a fixed download folder while a horizontal progress dialog shows
 * the percentage, then tells a listener the saved path or that it failed. start() runs the inner
 * AsyncTask: onPreExecute builds the dialog, doInBackground streams the HTTP GET body to disk in
 * 1,024-byte chunks while publishing percentages, onProgressUpdate moves the bar, and
 * onPostExecute calls the listener and closes the dialog. The saved file and the reported path
 * both take their name from getFilename.
 */
package com.syvovik.helper;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ProgressDialogDownload{
    private Context context;
    private ProgressDialog pDialog;
    public static final String RETURN_STATUS_ERROR = "RETURN_STATUS_ERROR";
    public static final String RETURN_STATUS_SUCCESS = "RETURN_STATUS_SUCCESS";

    private String url_download;
    private CallBackDownloadListener listener;

    public ProgressDialogDownload(Context context, String url_download, CallBackDownloadListener listener) {
        this.context = context;
        this.url_download = url_download;
        this.listener = listener;
    }

    private void onCreateDialog() {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Downloading file. Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setMax(100);
        pDialog.setCancelable(true);
        pDialog.show();
    }

    public void start() {
        // starting new Async Task
        new downloadFile().execute(url_download);
    }

    @SuppressLint("SdCardPath")
    private class downloadFile extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            onCreateDialog();
        }

        /**
         * The parameter shadows the field of the same name inside this method only; its first
         * element is the value start() passed, which is that field.
         */
        @Override
        protected String doInBackground(String... url_download) {
            try {
                URL url = new URL(url_download[0]);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();

                // used to show a 0-100% progress bar
                int contentLength = httpURLConnection.getContentLength();

                // download the file
                String PATH = "/mnt/sdcard/Download/";
                File file = new File(PATH);
                file.mkdirs();
                File outputFile = new File(file, getFilename(url_download[0]));

                // An older file of the same name is removed before the new body is written.
                if (outputFile.exists()) {
                    outputFile.delete();
                }

                FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                InputStream inputStream = httpURLConnection.getInputStream();

                byte[] buffer = new byte[1024];
                int count = 0;
                long total = 0;

                // Progress is published as a percentage. With contentLength 1,024,000 and total
                // 512,000, it sends "50". total is a long, so total * 100 cannot overflow int
                // arithmetic. A reply without a length (-1) publishes none.
                try {
                    while ((count = inputStream.read(buffer)) != -1) {
                        total += count;
                        // publishing the progress....
                        if (contentLength > 0) publishProgress("" + (int) ((total * 100) / contentLength));
                        fileOutputStream.write(buffer, 0, count);
                    }
                } finally {
                    fileOutputStream.close();
                    inputStream.close();
                    httpURLConnection.disconnect();
                }

                // Any exception from connecting, creating the file or reading skips this return
                // and lands in the catch, which leads to RETURN_STATUS_ERROR.
                return RETURN_STATUS_SUCCESS;

            } catch (Exception e) {
                Log.e("Error", "doInBackground() returned: " + e.toString());
            }
            return RETURN_STATUS_ERROR;
        }

        /**
         * Runs on the UI thread; the string from publishProgress is parsed back to an int for the
         * bar, whose maximum is 100.
         */
        @Override
        protected void onProgressUpdate( String... progress) {
            // setting current progress to the pDialog
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String status) {
            // doInBackground only returns the two status constants, so one branch runs; here
            // url_download is the outer field, giving the same filename used when saving, and the
            // dialog is dismissed after either callback.
            if (status.equals(RETURN_STATUS_SUCCESS)) {
                listener.onDownloadSuccess("/mnt/sdcard/Download/" + getFilename(url_download));
            } else if (status.equals(RETURN_STATUS_ERROR)) {
                listener.onDownloadError();
            }
            pDialog.dismiss();
        }
    }

    private String getFilename(String url_download) {
        String[] fileName = url_download.split("/");
        return fileName[fileName.length - 1];
    }

    public interface CallBackDownloadListener {
        void onDownloadSuccess(String doc);

        void onDownloadError();
    }
}
