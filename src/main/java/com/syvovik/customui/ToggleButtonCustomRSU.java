package com.syvovik.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ToggleButton;

public class ToggleButtonCustomRSU extends ToggleButton {
    public ToggleButtonCustomRSU(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(attrs);
    }

    public ToggleButtonCustomRSU(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(attrs);
    }

    public ToggleButtonCustomRSU(Context context) {
        super(context);
    }

    private void setTypeface(AttributeSet attrs){
        // Skipped only in a layout editor rendering below API 21.
        if (Build.VERSION.SDK_INT >= 21 || !isInEditMode()) {
            int textStyle = 0;
            if (attrs != null) {
                final int[] ATTRS = {
                        android.R.attr.textStyle};
                TypedArray a = getContext().obtainStyledAttributes(attrs, ATTRS);
                // An absent textStyle yields 0, which leaves only the current typeface's style to
                // decide.
                textStyle = a.getInt(0, 0);
                a.recycle();
            }

            String fileName = "fonts/RSU_Regular.ttf";
            Typeface tf = getTypeface();
            if (tf != null) {
                // Order matters: bold-italic comes before italic and bold, since it contains both
                // bits; it takes the Bold file. Italic selects the Light file.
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
            // From API 20 on, adds -5 dp between lines with the multiplier left at 1.
            if (Build.VERSION.SDK_INT > 19) {
                this.setLineSpacing(getPixelFromDp(getContext(), -5), 1f);
            }
        }
    }

    public float getPixelFromDp(Context context,float dp){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // At 160 dpi the factor is 1, so -5 dp stays -5 px.
        return (float) displayMetrics.densityDpi / 160 * dp;
    }
}
