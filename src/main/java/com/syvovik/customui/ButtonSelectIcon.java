/*
 * A LinearLayout that wraps an inflated button_select_icon layout. It shows one of eight icons,
 * chosen once at construction from the view's tag, and a circle background that setSelector turns
 * on or off. A dialog holding several of these calls setSelector to mark the chosen one.
 */
package com.syvovik.customui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvovik.queqstaff.R;

public class ButtonSelectIcon extends LinearLayout {
    private Context context;
    private ImageView imIcon;
    private RelativeLayout layout;

    public ButtonSelectIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ButtonSelectIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public ButtonSelectIcon(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init(){
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so the root's layout_ attributes are dropped; addView below
        // then attaches it with this LinearLayout's default params.
        View view = layoutInflater.inflate(R.layout.button_select_icon,null);

        imIcon = view.findViewById(R.id.imIcon);
        layout = view.findViewById(R.id.layout);

        // The tag holds an integer string, normally android:tag in XML. A view built in code has
        // no tag and gets the fallback icon, as 0 does.
        imIcon.setBackground(getDrawable(getTag() == null ? 0 : Integer.parseInt(String.valueOf(this.getTag()))));
        addView(view);
    }

    /**
     * Maps 1 to 7 to icon1 through icon7; every other value, including 0, 8 and negatives, falls
     * through to icon8.
     */
    public  Drawable getDrawable(int icon_id){
        if (icon_id == 1)
            return context.getResources().getDrawable(R.drawable.icon1);
        else if (icon_id == 2)
            return context.getResources().getDrawable(R.drawable.icon2);
        else if (icon_id == 3)
            return context.getResources().getDrawable(R.drawable.icon3);
        else if (icon_id == 4)
            return context.getResources().getDrawable(R.drawable.icon4);
        else if (icon_id == 5)
            return context.getResources().getDrawable(R.drawable.icon5);
        else if (icon_id == 6)
            return context.getResources().getDrawable(R.drawable.icon6);
        else if (icon_id == 7)
            return context.getResources().getDrawable(R.drawable.icon7);
        else
            return context.getResources().getDrawable(R.drawable.icon8);
    }

    /**
     * Only the inner layout's background changes, so the icon keeps its own drawable; false clears
     * that background to null.
     */
    public void setSelector(boolean isSelect){
        if (!isSelect)
            layout.setBackground(null);
        else
            layout.setBackground(context.getResources().getDrawable(R.drawable.bg_circle));
    }
}
