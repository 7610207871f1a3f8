/*
 * A TextView that draws its text with an RSU font file from assets and -5 dp of extra line
 * spacing. Unlike the other RSU views, every constructor applies a font. The XML constructors pick
 * the file from the text style through setTypeface(attrs), while the code-only constructor calls
 * setTypeface() and always gets Regular. getPixelFromDp converts the spacing to pixels.
 */
package com.syvovik.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

public class TextViewCustomRSU extends TextView {
    Context context;

    public TextViewCustomRSU(Context context,AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        setTypeface(attrs);
    }
    public TextViewCustomRSU(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        setTypeface(attrs);

    }
    public TextViewCustomRSU(Context context){
        super(context);
        this.context = context;
        setTypeface();
    }

    /**
     * Takes no style input, so the file is always Regular.
     */
    private void setTypeface(){
        // On a device this always runs; in the layout editor it runs only at API 21 and above.
        if (android.os.Build.VERSION.SDK_INT >= 21 || !isInEditMode()) {
            String fileName = "fonts/RSU_Regular.ttf";
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), fileName));
            // Strictly greater than 19, so the spacing applies from API 20 on.
            if (android.os.Build.VERSION.SDK_INT > 19) {
                this.setLineSpacing(getPixelFromDp(getContext(), -5), 1f);
            }
        }
    }

    /**
     * Called only from the XML constructors, after super has applied any style attributes, so
     * getTypeface already reflects them.
     */
    private void setTypeface(AttributeSet attrs){
        if (android.os.Build.VERSION.SDK_INT >= 21 || !isInEditMode()) {
            int textStyle = 0;
            if (attrs != null) {
                final int[] ATTRS = {
                        android.R.attr.textStyle};
                TypedArray a = getContext().obtainStyledAttributes(attrs, ATTRS);
                // Gives 0, the normal style, when android:textStyle is not set.
                textStyle = a.getInt(0, 0);
                a.recycle();
            }

            String fileName = "fonts/RSU_Regular.ttf";
            Typeface tf = getTypeface();
            if (tf != null) {
                // Bold-italic takes the Bold file and must be tested before the single bits it
                // contains. A style from the current typeface or from android:textStyle is enough;
                // with no current typeface Regular is used.
                if ((tf.getStyle() & Typeface.BOLD_ITALIC) == Typeface.BOLD_ITALIC
                        || (textStyle & Typeface.BOLD_ITALIC) == Typeface.BOLD_ITALIC) {
                    fileName = "fonts/RSU_BOLD.ttf";
                } else if ((tf.getStyle() & Typeface.ITALIC) == Typeface.ITALIC
                        || (textStyle & Typeface.ITALIC) == Typeface.ITALIC) {
                    fileName = "fonts/RSU_Light.ttf";
                } else if ((tf.getStyle() & Typeface.BOLD) == Typeface.BOLD
                        || (textStyle & Typeface.BOLD) == Typeface.BOLD) {
                    fileName = "fonts/RSU_BOLD.ttf";
                }
            }
            tf = Typeface.createFromAsset(getContext().getAssets(), fileName);
            setTypeface(tf);
            if (android.os.Build.VERSION.SDK_INT > 19) {
                this.setLineSpacing(getPixelFromDp(getContext(), -5), 1f);
            }
        }
    }

    public float getPixelFromDp(Context context,float dp){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // At 240 dpi the factor is 1.5, so -5 dp gives -7.5 px; the result is not rounded here.
        return (float) displayMetrics.densityDpi / 160 * dp;
    }
}
