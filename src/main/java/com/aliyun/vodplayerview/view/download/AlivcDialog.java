/*
 * Wraps an AlertDialog.Builder: the setters configure the builder, show builds and displays a
 * dialog from it, and dismiss closes the dialog last shown. Icon, message and buttons must be set
 * before show, because later calls change only the builder and not a dialog already on screen.
 */
package com.aliyun.vodplayerview.view.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A confirm dialog with an icon, a message and confirm/cancel buttons.
 */
public class AlivcDialog {

    private final AlertDialog.Builder builder;
    /**
     * Null until show is called; each show replaces it with the newly built dialog.
     */
    private AlertDialog dialog;

    public AlivcDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public void setDialogIcon(int iconId) {
        builder.setIcon(iconId);
    }

    public void setMessage(String message) {
        builder.setMessage(message);
    }

    public void setOnConfirmclickListener(String text, final onConfirmClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // An AlertDialog button closes the dialog by itself after this callback, so the
                // listener does not need to call dismiss.
                listener.onConfirm();
            }
        });
    }

    public void setOnCancelOnclickListener(String text, final onCancelOnclickListener listener) {
        builder.setNegativeButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                listener.onCancel();
            }
        });
    }

    public void show() {
        dialog = builder.show();
    }

    public void dismiss() {
        // Makes a dismiss before the first show do nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface onConfirmClickListener {
        void onConfirm();
    }

    public interface onCancelOnclickListener {
        void onCancel();
    }
}
