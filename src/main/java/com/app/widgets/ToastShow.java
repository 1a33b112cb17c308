package com.app.widgets;

import android.content.Context;
import android.widget.Toast;

/**
 * One short toast per screen; a new text replaces the one still showing.
 */
public class ToastShow {
    private Context context;
    private Toast toast;

    public ToastShow(Context context) {
        this.context = context.getApplicationContext();
    }

    public void show(String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
