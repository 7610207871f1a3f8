/*
 * Replaces a Button's typeface with one of the RSU font files from the app assets when the button
 * is built from XML, and tightens line spacing by 5 dp. The two constructors that take attributes
 * call setTypeface(attrs). That method reads android:textStyle, combines it with the style of the
 * typeface already set, picks a file and applies it, and getPixelFromDp turns the spacing into
 * pixels. The one-argument constructor used from code skips all of this, so such a button keeps
 * the platform font.
 */
package com.syvovik.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.Button;

public class ButtonCustomRSU extends Button {
    Context context;

    public ButtonCustomRSU(Context context,AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        setTypeface(attrs);
    }
    public ButtonCustomRSU(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        setTypeface(attrs);

    }
    public ButtonCustomRSU(Context context){
        super(context);
        this.context = context;
    }

    private void setTypeface(AttributeSet attrs){
        // On a device this always runs; in the layout editor, where isInEditMode is true, it runs
        // only when the editor renders at API 21 or later.
        if (android.os.Build.VERSION.SDK_INT >= 21 || !isInEditMode()) {
            int textStyle = 0;
            if (attrs != null) {
                final int[] ATTRS = {
                        android.R.attr.textStyle};
                TypedArray a = getContext().obtainStyledAttributes(attrs, ATTRS);
                // Index 0 is textStyle, the only entry in ATTRS, and 0, the normal style, is
                // returned when the attribute is absent.
                textStyle = a.getInt(0, 0);
                a.recycle();
            }

            String fileName = "fonts/RSU_Regular.ttf";
            Typeface tf = getTypeface();
            if (tf != null) {
                // Bold-italic, which has no file of its own, takes the Bold file. It is tested first
                // because it holds both bits; tested later it would be caught by the italic branch.
                // Italic maps to the Light file. With no current typeface, textStyle is ignored and
                // Regular is used.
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
                // Adds -5 dp of extra space between lines, with the multiplier left at 1, from API
                // 19 on.
                this.setLineSpacing(getPixelFromDp(getContext(), -5), 1f);
            }
        }
    }

    public float getPixelFromDp(Context context,float dp){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Density in dpi over the 160 dpi baseline, times dp: at 480 dpi, 480 / 160 * -5 gives -15
        // px.
        return (float) displayMetrics.densityDpi / 160 * dp;
    }
}
