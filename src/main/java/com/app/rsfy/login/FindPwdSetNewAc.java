/*
 * Second step of password recovery. It takes the phone and SMS code from FindPwdAc's intent,
 * checks the two new-password fields, and sends the login name, code and hashed password in one
 * request. On success a dialog confirms the reset; its button opens LoginAc, sets result 11 for
 * FindPwdAc and closes. A shared TextWatcher on both fields strips Chinese characters as they are
 * typed.
 */
package com.app.rsfy.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.utils.LogManager;
import com.app.utils.secure.CorytTool;
import com.app.widgets.dialog.CommonDialog;

import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPwdSetNewAc extends BaseAc {
    private String phoneNum;
    private String smsCode;

    private EditText et_new_pwd;
    private EditText et_new_pwd_again;

    private String newPwd;
    private String newPwdAgain;

    private CommonDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_reset_pwd);
        setTitle("找回密码");

        phoneNum = getIntent().getStringExtra("phoneNum");
        // Both extras come from FindPwdAc and are sent unchanged in the reset request; nothing
        // here checks them.
        smsCode = getIntent().getStringExtra("smsCode");
        LogManager.i("onCreate  phoneNum:" + phoneNum);
        initView();
    }

    private void initView() {
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_new_pwd_again = (EditText) findViewById(R.id.et_new_pwd_again);

        // mTextWatcher is a field initializer and runs before onCreate, so it is already set when
        // attached here. One instance can serve both fields because it only edits the Editable it
        // is handed.
        et_new_pwd.addTextChangedListener(mTextWatcher);
        et_new_pwd_again.addTextChangedListener(mTextWatcher);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Neither password is trimmed, so spaces count toward the length and the match.
                newPwd = et_new_pwd.getText().toString();
                newPwdAgain = et_new_pwd_again.getText().toString();
                // The checks run in this order and stop at the first failure. For example, "12345"
                // fails the length check even if the second field is empty, while "123456" against
                // "123457" passes the length check and then fails the match.
                if (TextUtils.isEmpty(newPwd)) {
                    toastShow.show("请设置登录密码!");
                    return;
                }
                if (newPwd.length() < 6) {
                    showToast("登录密码不能小于6位!");
                    return;
                }
                if (TextUtils.isEmpty(newPwdAgain)) {
                    toastShow.show("请再次输入登录密码!");
                    return ;
                }
                if (!newPwd.equals(newPwdAgain)) {
                    toastShow.show("输入的密码不一致，请重新输入");
                    return;
                }

                TreeMap<String, Object> paramsMap = new TreeMap<>();
                paramsMap.put("loginName", phoneNum);
                // Only the CorytTool.ecodeByMD5 result of the new password is put in the request,
                // not the typed text.
                String md5Psd = CorytTool.ecodeByMD5(newPwd);
                paramsMap.put("smsCode", smsCode);
                paramsMap.put("loginPassW", md5Psd);
                // Request code 1 is the only one used here, and onSuccessResultHttpData shows the
                // dialog for any code.
                getData("找回密码", paramsMap, 1);
                break;
        }
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object response) {
        super.onSuccessResultHttpData(requestCode, response);
        showDialog();
    }

    private void showDialog() {
        // The dialog is built once and then reused, so a second success shows the same dialog with
        // the same listener.
        if (dialog == null) {
            dialog = new CommonDialog(this);
            dialog.setTitle("登录密码重置成功");
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginAc.startThisAc(FindPwdSetNewAc.this);
                    // FindPwdAc waits for result 11 to finish itself. The result is set before
                    // finish() so that it reaches the caller.
                    FindPwdSetNewAc.this.setResult(11);
                    finish();
                }
            });
        }
        // show() is skipped while the activity is finishing or the dialog is already visible, so
        // it is never shown on a closing window or shown twice.
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }


    // 输入中含有汉字时删去该汉字
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The pattern covers U+4E00 to U+9FA5, and only the first match is removed per call.
            // That delete changes the Editable and calls afterTextChanged again, so pasted "ab中文"
            // loses one character per pass until none match.
            if (editable.length() > 0) {
                String editable_str = editable.toString();
                Matcher m;
                {
                    Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]");
                    m = pattern.matcher(editable_str);

                    if (m.find()) {
                        editable.delete(m.start(), m.end());
                    }
                }
            }
        }
    };
}
