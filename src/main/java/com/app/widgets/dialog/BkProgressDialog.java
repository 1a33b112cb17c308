/*
 * Spinner progress dialog built by getInstance, which applies the dialog style and the progress
 * layout, starts the RotateImage and stops a touch outside from closing the dialog. stopRotate and
 * both setContentText overloads look up their views by id on first use and keep them in fields.
 */
package com.app.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.widgets.RotateImage;

public class BkProgressDialog extends Dialog {
    private RotateImage mRotateImage;
    private TextView mContentText;
    
    public BkProgressDialog(Context context, int theme) {
        super(context, theme);
    }
    
    public BkProgressDialog(Context context) {
        super(context);
    }
    
    public static BkProgressDialog getInstance(Context context) {
        BkProgressDialog dialog = new BkProgressDialog(context, R.style.dialog);
        dialog.setContentView(R.layout.progress_layout);
        RotateImage rotateImage = (RotateImage) dialog.findViewById(R.id.rotate_bar);
        rotateImage.start();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
    
    /**
     * Finds the spinner on the first call only; it needs a content view that holds rotate_bar, as
     * getInstance sets.
     */
    public void stopRotate(){
        if(mRotateImage == null){
            mRotateImage = (RotateImage) findViewById(R.id.rotate_bar);
        }
        mRotateImage.stop();
    }
    
    /**
     * Takes a string resource id, not literal text.
     */
    public void setContentText(int id){
        if(mContentText == null){
            mContentText = (TextView) findViewById(R.id.progress_content);
        }
        mContentText.setText(id);
    }
    
    public void setContentText(String content){
        if(mContentText == null){
            mContentText = (TextView) findViewById(R.id.progress_content);
        }
        mContentText.setText(content);
    }
}
