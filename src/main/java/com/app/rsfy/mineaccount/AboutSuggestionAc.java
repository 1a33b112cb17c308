/*
 * Feedback screen. The input field is bound in the findViews hook, and a successful reply with
 * request code 1 shows a confirmation dialog whose button closes the activity. Error replies are
 * only passed on to the base class.
 */
package com.app.rsfy.mineaccount;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.network.HttpErrorInfo;
import com.app.widgets.dialog.CommonDialog;

public class AboutSuggestionAc extends BaseAc {
    private EditText ed_more_suggest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_about_suggestion);
        setTitle("意见反馈");
    }

    @Override
    protected void findViews() {
        super.findViews();
        ed_more_suggest = (EditText) findViewById(R.id.ed_more_suggest);
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object resultObj) {
        super.onSuccessResultHttpData(requestCode, resultObj);
        // Unlike the other screens here, the reply is not checked for null: any success with code
        // 1 shows the dialog.
        if (requestCode == 1) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setContent("意见提交成功！感谢您提交宝贵的意见,我们会第一时间进行处理!");
            // The activity stays open until the user presses the dialog's button.
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onErrorResultHttpData(int requestCode, HttpErrorInfo httpError) {
        super.onErrorResultHttpData(requestCode, httpError);
    }

}
