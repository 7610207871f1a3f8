/*
 * A full-screen, untitled dialog built from dialog_add_type, where the user picks one of four type
 * buttons and one of eight icon buttons. init looks up every view and routes all their clicks to
 * this dialog's onClick, which dispatches by view identity. selectType and selectIcon each keep a
 * single current choice in a field, clearing the previous one before marking the new one. The
 * close and add buttons both simply dismiss, and the choices are not read or returned.
 */
package com.syvovik.customui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.syvovik.queqstaff.R;

public class DialogAddService extends Dialog implements View.OnClickListener {
    private Context context;
    private ButtonCustomRSU btAddService;
    private ButtonSelectIcon btIcon1, btIcon2, btIcon3, btIcon4, btIcon5, btIcon6, btIcon7, btIcon8,buttonSelectIcon;
    private ImageButton btClose,imTypeA, imTypeB, imTypeC, imTypeD,imTypeSelect;

    public DialogAddService(Context context) {
        super(context);
        this.context = context;
        // The window feature has to be requested before setContentView adds content, because
        // Android throws otherwise, so this order must stay.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither the back key nor a touch outside dismisses the dialog; only btClose or
        // btAddService closes it.
        setCancelable(false);
        setContentView(R.layout.dialog_add_type);
        init();
    }

    private void init(){
        btClose = findViewById(R.id.btClose);
        imTypeA = findViewById(R.id.imTypeA);
        imTypeB = findViewById(R.id.imTypeB);
        imTypeC = findViewById(R.id.imTypeC);
        imTypeD = findViewById(R.id.imTypeD);

        btIcon1 = findViewById(R.id.btIcon1);
        btIcon2 = findViewById(R.id.btIcon2);
        btIcon3 = findViewById(R.id.btIcon3);
        btIcon4 = findViewById(R.id.btIcon4);
        btIcon5 = findViewById(R.id.btIcon5);
        btIcon6 = findViewById(R.id.btIcon6);
        btIcon7 = findViewById(R.id.btIcon7);
        btIcon8 = findViewById(R.id.btIcon8);

        btAddService = findViewById(R.id.btAddService);

        imTypeA.setOnClickListener(this);
        imTypeB.setOnClickListener(this);
        imTypeC.setOnClickListener(this);
        imTypeD.setOnClickListener(this);

        btIcon1.setOnClickListener(this);
        btIcon2.setOnClickListener(this);
        btIcon3.setOnClickListener(this);
        btIcon4.setOnClickListener(this);
        btIcon5.setOnClickListener(this);
        btIcon6.setOnClickListener(this);
        btIcon7.setOnClickListener(this);
        btIcon8.setOnClickListener(this);

        btClose.setOnClickListener(this);
        btAddService.setOnClickListener(this);
    }

    /**
     * imTypeSelect is null until the first pick, hence the check. Picking the same button again
     * unselects and then reselects it, so it stays selected.
     */
    private void selectType(ImageButton imageButton){
        if (this.imTypeSelect != null)
            imTypeSelect.setSelected(false);
        this.imTypeSelect = imageButton;
        this.imTypeSelect.setSelected(true);
    }

    /**
     * Follows the same single-choice rule for icons, through setSelector instead of setSelected.
     */
    private void selectIcon(ButtonSelectIcon buttonSelectIcon){
        if (this.buttonSelectIcon != null)
            this.buttonSelectIcon.setSelector(false);
        this.buttonSelectIcon = buttonSelectIcon;
        this.buttonSelectIcon.setSelector(true);
    }

    @Override
    public void onClick(View view) {
        // Each cast follows an identity check against the typed fields, so the view is known to be
        // of that type.
        if (view.equals(btIcon1) || view.equals(btIcon2) ||
                view.equals(btIcon3) || view.equals(btIcon4) ||
                view.equals(btIcon5) || view.equals(btIcon6) ||
                view.equals(btIcon7) || view.equals(btIcon8))
            selectIcon((ButtonSelectIcon) view);
        else if (view.equals(imTypeA) || view.equals(imTypeB) ||
        view.equals(imTypeC) || view.equals(imTypeD))
            selectType((ImageButton) view);
        else if (view.equals(btClose)){
            dismiss();
        }
        else if (view.equals(btAddService)){
            dismiss();
        }
    }
}
