/*
 * An EditText that, like the other RSU views, loads an RSU font file from assets by text style and
 * tightens line spacing. It also adds input helpers: a single length limit, two named input
 * formats and a text-size setter fixed to sp. The font work runs only from the two XML
 * constructors, so a field created with the one-argument constructor keeps the platform font.
 */
package com.syvovik.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.EditText;

public class EditTextCustomRSU extends EditText {
    Context context;

    public EditTextCustomRSU(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        setTypeface(attrs);
    }
    public EditTextCustomRSU(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        setTypeface(attrs);

    }
    public EditTextCustomRSU(Context context){
        super(context);
        this.context = context;
    }

    /**
     * Only sets the text; no translation or lookup happens here.
     */
    public void setTextChangeLanguage(String message) {
        setText(message);
    }

    public void setMaxLength(int length) {
        // setFilters replaces the whole filter array, so any earlier filter, such as one from
        // android:maxLength, is dropped and only this limit remains.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        setFilters(FilterArray);
    }

    /**
     * format must not be null, since equals is called on it; any string other than the two handled
     * leaves the input type unchanged.
     */
    public void setFormat(String format) {
        if (format.equals("decimal"))
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        else if (format.equals("xxxxxxxxxxxxx")) {
            // setRawInputType changes the keyboard's content type without changing how the text is
            // transformed, and the length is then capped at 17 characters.
            setRawInputType(InputType.TYPE_CLASS_NUMBER);
            setMaxLength(17);
        }
    }

    @Override
    public void setTextSize(float size) {
        // Forces sp for the one-argument form; calls that pass an explicit unit go to the
        // two-argument method, which is not overridden.
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    private void setTypeface(AttributeSet attrs){
        if (android.os.Build.VERSION.SDK_INT >= 21 || !isInEditMode()) {
            int textStyle = 0;
            if (attrs != null) {
                final int[] ATTRS = {
                        android.R.attr.textStyle};
                TypedArray a = getContext().obtainStyledAttributes(attrs, ATTRS);
                textStyle = a.getInt(0, 0);
                a.recycle();
            }

            String fileName = "fonts/RSU_Regular.ttf";
            Typeface tf = getTypeface();
            if (tf != null) {
                // Same style mapping as the other RSU views: bold-italic first, to Bold; italic to
                // Light; bold to Bold; Regular when there is no current typeface.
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
            if (Build.VERSION.SDK_INT >= 19) {
                this.setLineSpacing(getPixelFromDp(getContext(), -5), 1f);
            }
        }
    }

    public float getPixelFromDp(Context context,float dp){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Computes densityDpi / 160 * dp; at 320 dpi, -5 dp becomes -10 px.
        return (float) displayMetrics.densityDpi / 160 * dp;
    }
}
