/*
 * Receives a broadcast carrying a ticket and hands its extras to BixolonPrinterApi.printQueue.
 * printQueue prints on its own thread, so onReceive returns quickly; printing still needs a
 * BixolonPrinterApi built earlier.
 */
package com.syvovik.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvovik.datamodel.MSubmitQueue;
import com.syvovik.datamodel.M_BoardDetail;

public class BroadcastPrinter  extends BroadcastReceiver {
    private String TAG = "BroadcastPrinter";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null){
            // Nothing is printed unless the mSubmitQueue extra is present. The other extras are
            // passed through as they are, with -1 when listServiceLanguage is missing, and the
            // bitmaps are read as Parcelable extras.
            if (intent.getExtras().getSerializable("mSubmitQueue") != null) {
                BixolonPrinterApi.printQueue(context,
                        (M_BoardDetail) intent.getExtras().getSerializable("mBoardDetail"),
                        (MSubmitQueue) intent.getExtras().getSerializable("mSubmitQueue"),
                        intent.getStringExtra("serviceName"),
                        intent.getStringExtra("serviceName_en"),
                        intent.getIntExtra("listServiceLanguage", -1),
                        intent.getParcelableExtra("logo_queq"),
                        intent.getParcelableExtra("logo_queq_default"),
                        intent.getStringExtra("serviceName_lang"),
                        intent.getStringExtra("number_of_waiting"));
            }
        }
    }
}
