package com.app.widgets.dialog;

import android.app.Dialog;
import android.content.Context;

import com.android.rsfy.R;

/**
 * The first-start privacy consent; the caller fills dialog_privacy and wires its buttons. Only
 * those buttons close it.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context, R.style.commonDialog);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
