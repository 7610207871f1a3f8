/*
 * Drives a Bixolon receipt printer for queue tickets: it keeps the printer object in a static
 * field, polls for Bluetooth printers on a timer and prints each ticket on a worker thread. The
 * constructor must run first, because printQueue, printText and printBixolon are static and use
 * the static printer directly. Building another instance replaces that printer for every caller,
 * and disconnect sets it to null. printQueue composes the ticket from M_BoardDetail and
 * MSubmitQueue, using printText and cutText to break text at LINE_CHARS columns.
 */
package com.syvovik.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bixolon.printer.BixolonPrinter;
import com.syvovik.datamodel.MSubmitQueue;
import com.syvovik.datamodel.M_BoardDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BixolonPrinterApi {
    private Context context;
    private static final String TAG = "BixolonPrinterApi";
    private static final int LINE_COLUMN_1 = 4;
    private static final int LINE_COLUMN_2 = 50;
    private static final int LINE_COLUMN_3 = 10;
    /**
     * Line width in characters that printText and cutText use to decide where to break.
     */
    private static final int LINE_CHARS = 42;

    public static final int STASUS_LOADING = 1000;
    public static final int STASUS_THEREARENTPAIREDPRINTERS = 1100;
    public static final int STASUS_PRINTERREADY = 1200;

    /**
     * Static, so every instance and all the static print methods share one printer; the most
     * recent constructor call decides which one it is.
     */
    private static BixolonPrinter bixolonPrinterApi;
    private Handler handlerFindBluetooth;
    /**
     * Static flag read by rConnect; while it is true, the search loop only resets its counter.
     */
    private static Boolean connectedPrinter = false;
    private List<String> pairedPrinters = new ArrayList<>();

    public static final long PRINTING_TIME = 2200;
    public static final long PRINTING_SLEEP_TIME = 150;

    public static final int MESSAGE_END_WORK = Integer.MAX_VALUE - 3;
    public static final int MESSAGE_START_WORK = Integer.MAX_VALUE - 2;

    /**
     * Counts the searches rConnect has made in a row while no printer is connected.
     */
    int action = 0;
    /**
     * Runs once per second. While no printer is connected it makes up to 20 calls to
     * findBluetoothPrinters, then on the next tick disconnects and resets the counter, so the
     * search restarts after about 21 seconds. It keeps rescheduling itself only while the printer
     * field is non-null.
     */
    private final Runnable rConnect = new Runnable() {
        @Override
        public void run() {
            if (bixolonPrinterApi != null) {
                // A connected printer is left alone; the search starts again once it is not.
                if (connectedPrinter) {
                    action = 0;
                } else if (action < 20) {
                    bixolonPrinterApi.findBluetoothPrinters();
                    action++;
                } else {
                    bixolonPrinterApi.disconnect();
                    action = 0;
                }
                // Rescheduled on handlerFindBluetooth, even though the first run was posted on the
                // caller's handler, so every later run can be cancelled through
                // handlerFindBluetooth.
                handlerFindBluetooth.postDelayed(this, 1000);
            } else {
                // The printer is already gone here, so only stop polling.
                action = 0;
                handlerFindBluetooth.removeCallbacks(rConnect);
            }

        }
    };

    public BixolonPrinterApi(Handler mHandler, Context context) {
        this.context = context;
        bixolonPrinterApi = new BixolonPrinter(context, mHandler, Looper.getMainLooper());
        if (handlerFindBluetooth != null)
        handlerFindBluetooth.removeCallbacks(rConnect);
        // The main looper: the service thread that builds this ends with its intent.
        handlerFindBluetooth = new Handler(Looper.getMainLooper());
        BluetoothUtil.startBluetooth();
        // The first search runs 10 seconds after construction, on mHandler; from then on rConnect
        // reposts itself on handlerFindBluetooth.
        mHandler.postDelayed(rConnect, 10000);
        Log.e(TAG, "BixolonPrinterApi() returned: new");
    }

    public void resume() {
        if (bixolonPrinterApi != null) {
            bixolonPrinterApi.connect();
        }
    }

    /**
     * Stops polling and clears the static printer. After this, the static print methods have no
     * printer until a new instance is built.
     */
    public void disconnect() {
        if (bixolonPrinterApi != null) {
            bixolonPrinterApi.disconnect();
        }
        if (handlerFindBluetooth != null)
            handlerFindBluetooth.removeCallbacks(rConnect);

        bixolonPrinterApi = null;

    }

    public static Boolean isConnectedPrinter() {
        return connectedPrinter;
    }

    /**
     * Writes the shared static flag, so the change affects every instance and what
     * isConnectedPrinter returns.
     */
    public void setConnectedPrinter(Boolean connectedPrinter) {
        this.connectedPrinter = connectedPrinter;
    }

    public List<String> getPairedPrinters() {
        return pairedPrinters;
    }

    public void setPairedPrinters(List<String> pairedPrinters) {
        this.pairedPrinters = pairedPrinters;
    }

    public BixolonPrinter getBixolonPrinterApi() {
        return bixolonPrinterApi;
    }

    public void setBixolonPrinterApi(BixolonPrinter bixolonPrinterApi) {
        this.bixolonPrinterApi = bixolonPrinterApi;
    }

    // Print Text Align Left: pads the text with spaces on the right up to LINE_COLUMN.
    private static String printTextLeft(String text, int LINE_COLUMN) {
        // When the text is already LINE_COLUMN wide or wider, leng is zero or negative and no
        // padding is added. For example, "ab" with 4 gives "ab  ".
        int leng = LINE_COLUMN - getLength(text);
        String pad = "";
        for (int i = 0; i < leng; i++) {
            pad = pad.concat(" ");
        }

        return text + pad;
    }

    /**
     * Same width rule as printTextLeft, with the spaces put in front: "ab" with 4 gives "  ab".
     */
    private static String printTextRight(String text, int LINE_COLUMN) {
        int leng = LINE_COLUMN - getLength(text);
        String pad = "";
        for (int i = 0; i < leng; i++) {
            pad = pad.concat(" ");
        }

        return pad + text;
    }

    /**
     * Pads with underscores instead of spaces: "ab" with 4 gives "ab__".
     */
    private static String printTextMatch(String text, int LINE_COLUMN) {
        int leng = LINE_COLUMN - getLength(text);
        String pad = "";
        for (int i = 0; i < leng; i++) {
            pad = pad.concat("_");
        }
        return text + pad;
    }

    // Counts printed columns, skipping Thai combining vowel and tone marks.
    private static int getLength(String text) {
        // Every char counts as one column unless it is one of the listed marks, so three base
        // letters and one listed mark give 3. This relies on split("") returning one entry per
        // char, as it does from Java 8 on.
        String[] str = text.split("");
        int leng = 0;
        for (int i = 0; i < text.length(); i++) {
            if (!(str[i].equals("\u0e38") || str[i].equals("\u0e39") || str[i].equals("\u0e34") || str[i].equals("\u0e35")
                    || str[i].equals("\u0e37") || str[i].equals("\u0e36") || str[i].equals("\u0e31") || str[i].equals("\u0e4d")
                    || str[i].equals("\u0e48") || str[i].equals("\u0e49") || str[i].equals("\u0e4a") || str[i].equals("\u0e4b")
                    || str[i].equals("\u0e4c") || str[i].equals("\u0e3a") || str[i].equals("\u0e47"))) {
                leng++;
            }
        }

        return leng;
    }

    /**
     * Builds and prints one ticket on a new thread, so the caller returns at once, and any
     * exception, including a missing printer, is logged instead of thrown. The steps run in this
     * order: font, logo, a PRINTING_SLEEP_TIME pause, location, date and time, queue number,
     * service name, waiting count, QR code, feed, cut and drawer kick.
     */
    public static void printQueue(Context context,
                                  M_BoardDetail mBoardDetail,
                                  MSubmitQueue mSubmitQueue,
                                  String serviceName,
                                  String serviceName_en,
                                  int listServiceLanguage,
                                  Bitmap logo_queq,
                                  Bitmap logo_queq_default,
                                  String serviceName_lang,
                                  String number_of_waiting) {
        new Thread() {
            public void run() {
                try {
                    String locale = java.util.Locale.getDefault().toString();

                    // The default locale string is upper-cased and compared whole. "ja" matches,
                    // but "ja_JP" does not and falls through to the single-byte font.
                    if (locale.toUpperCase().equals("JA")) {
                        bixolonPrinterApi.setDoubleByteFont(127);
                    } else if (locale.toUpperCase().equals("ZH_TW")){
                        bixolonPrinterApi.setDoubleByteFont(125);
                    } else {
                        bixolonPrinterApi.setSingleByteFont(0x23);
                    }

                    // The default logo is printed when the board logo bitmap is null.
                    if(logo_queq != null){
                        bixolonPrinterApi.printBitmap(logo_queq, 1, 260, 40, false);
                    } else {
                        bixolonPrinterApi.printBitmap(logo_queq_default, 1, 260, 40, false);
                    }

                    Thread.sleep(PRINTING_SLEEP_TIME);

                    bixolonPrinterApi.lineFeed(1, false);

                    printText(mBoardDetail.getLocation_name() + "\n", 1, 0);
                    printText(mSubmitQueue.getQueue_datetime() + "\n\n", 1, 0);
                    bixolonPrinterApi.printText(mSubmitQueue.getQueue_number() + "\n", 1, 0, 51, false);
                    // If serviceName_lang is null, cutText throws on length(), and the catch
                    // prints serviceName instead.
                    try {
                        bixolonPrinterApi.printText(cutText(serviceName_lang)+ "\n", 1, 1, 16, false);
                    } catch (Exception e){
                        bixolonPrinterApi.printText(cutText(serviceName) + "\n", 1, 1, 16, false);
                    }

                    bixolonPrinterApi.lineFeed(1, false);
                    bixolonPrinterApi.printText(number_of_waiting, 1, 0, 0, false);
                    bixolonPrinterApi.lineFeed(1, false);
                    bixolonPrinterApi.lineFeed(1, false);
                    // The QR payload is a fixed portal address followed by the ticket's qr code
                    // value.
                    String QR_Code = "https://qr-portal.example/QRPortal?type=shop&id=" + mSubmitQueue.getQr_code();
                    bixolonPrinterApi.printQrCode(QR_Code, 1, 50, 4, true);
                    Log.d("printer", "run: " + QR_Code);
                    bixolonPrinterApi.lineFeed(2, false);
                    bixolonPrinterApi.cutPaper(true);
                    bixolonPrinterApi.kickOutDrawer(1);
                } catch (Exception e) {
                    Log.e("ERROR", "Printing", e);
                }
            }
        }.start();
    }

    /**
     * Text of up to LINE_CHARS chars is printed in one call; longer text is broken at the last
     * space within each 42-char window. For example, take 50 chars with a space at index 30. The
     * first call prints chars 0 to 29 plus a newline, which is 31 chars. The rest then starts at
     * index 31, so the space is dropped, and the remaining 19 chars go out in the final call.
     */
    public static void printText(String textToPrint, int alignment, int attribute) {
        if(textToPrint.length() <= LINE_CHARS){
            bixolonPrinterApi.printText(textToPrint, alignment, attribute, 0, false);
        } else {
            String textToPrintInNextLine;
            while(textToPrint.length() > LINE_CHARS) {
                textToPrintInNextLine = textToPrint.substring(0, LINE_CHARS);
                // A line with no space is cut at LINE_CHARS, and the next one starts right after.
                int lastSpace = textToPrintInNextLine.lastIndexOf(" ");
                textToPrintInNextLine = (lastSpace == -1 ? textToPrintInNextLine : textToPrintInNextLine.substring(0, lastSpace).trim()) + "\n";
                bixolonPrinterApi.printText(textToPrintInNextLine, alignment, attribute, 0, false);
                textToPrint = textToPrint.substring(lastSpace == -1 ? LINE_CHARS : textToPrintInNextLine.length(), textToPrint.length());
            }
            bixolonPrinterApi.printText(textToPrint, alignment, attribute, 0, false);
        }
    }

    /**
     * Breaks text the same way as printText but returns one string with newlines instead of
     * printing. The remainder starts at the cut point and is trimmed, so with a space at index 30
     * the next part begins at the first non-space after it. Text of LINE_CHARS chars or fewer
     * comes back unchanged.
     */
    private static String cutText(String textToPrint) {
        String textToPrintInNextLine = "";
        String textToPrintInNextLineFull = "";
        if(textToPrint.length() > LINE_CHARS){
            while(textToPrint.length() > LINE_CHARS) {
                textToPrintInNextLine = textToPrint.substring(0, LINE_CHARS);
                if(textToPrintInNextLine.lastIndexOf(" ") != -1) {
                    textToPrintInNextLine = textToPrintInNextLine.substring(0, textToPrintInNextLine.lastIndexOf(" ")).trim() + "\n";
                } else {
                    textToPrintInNextLine = textToPrintInNextLine.substring(0, LINE_CHARS).trim() + "\n";
                }
                textToPrintInNextLineFull += textToPrintInNextLine;
                textToPrint = textToPrint.substring(textToPrintInNextLine.length()-1, textToPrint.length()).trim();
            }
            textToPrintInNextLineFull += textToPrint;
        } else {
            textToPrintInNextLineFull += textToPrint;
        }
        return textToPrintInNextLineFull;
    }

    /**
     * Prints a fixed sample line with the double-byte font, feeds six lines, cuts the paper, kicks
     * the drawer and always returns 0. Like the other static methods, it needs a constructed
     * instance.
     */
    public static int printBixolon(){
        bixolonPrinterApi.setDoubleByteFont(125);
        bixolonPrinterApi.lineFeed(1, false);
        bixolonPrinterApi.printText("不再有排隊問題", 1, 16, 0, true);
        bixolonPrinterApi.lineFeed(1, false);
        bixolonPrinterApi.lineFeed(5, false);
        bixolonPrinterApi.cutPaper(true);
        bixolonPrinterApi.kickOutDrawer(1);
        return 0;
    }
}
