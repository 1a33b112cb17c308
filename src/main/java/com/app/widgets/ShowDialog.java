/*
 * Shows a confirmation dialog with the service number from the string resources and, when the user
 * confirms, opens the dialer with that number.
 */
package com.app.widgets;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.rsfy.R;
import com.app.widgets.dialog.CommonDialog;

public class ShowDialog {

    /**
     * Asks before calling the service number, then opens the dialer with it.
     */
    public static void showCallDialog(final Activity activity) {
        final String tel = activity.getString(R.string.service_tel);
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitle("拨打客服电话");
        dialog.setContent(tel);
        dialog.setPositiveButton("呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills the number into the dialer and the user still places the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                activity.startActivity(intent);
            }
        });
        dialog.setNegativeButton("取消");
        dialog.show();
    }
}
