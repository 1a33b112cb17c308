/*
 * Last step of sign-up: it collects a password, checks it locally, and sends the sign-up request
 * with the nickname, phone number and SMS code that RegisterMsgCodeAc put in the Intent. A
 * checkbox switches the password field between hidden and visible text. When the reply carries a
 * UserInfo that LoginSuccUtil accepts, the account screen is flagged to refresh and the activity
 * ends with result 11, which RegisterMsgCodeAc passes back up.
 */
package com.app.rsfy.login;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.mineaccount.MineAccountMainFm;
import com.app.rsfy.model.bean.UserInfo;
import com.app.utils.LoginSuccUtil;
import com.app.utils.Utils;
import com.app.utils.filter.PwdFilter;
import com.app.utils.secure.CorytTool;

import java.util.Map;
import java.util.TreeMap;

public class RegisterPswAc extends BaseAc {
    private final String TAG = "RegisterPswAc";
    /**
     * Handle code that ties the sign-up request in onClick to its reply in
     * onSuccessResultHttpData.
     */
    private final int R_REGIST = 3;
    private EditText et_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_register_psw);
        setTitle("设置密码");
    }

    @Override
    protected void findViews() {
        super.findViews();
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        // PwdFilter is applied to every edit, so it limits what characters can be typed into the
        // field.
        InputFilter[] filters = new InputFilter[] { new PwdFilter() };
        et_pwd.setFilters(filters);
        ((CheckBox) findViewById(R.id.cb_pwd_state)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the caret, so it is put back at the end of the
                // current text.
                et_pwd.setSelection(et_pwd.getText().length());
            }
        });
    }

    @Override
    public void onSuccessResultHttpData(int handleCode, Object data) {
        super.onSuccessResultHttpData(handleCode, data);
        if (handleCode == R_REGIST) {
            // Both conditions must hold: a reply that is not a UserInfo, or one that
            // LoginSuccUtil.loginSuccRecord rejects, leaves the screen open and sets no result.
            if (data instanceof UserInfo && LoginSuccUtil.loginSuccRecord(this, (UserInfo) data)) {
                // Static flag that MineAccountMainFm reads, so the account screen redraws with the
                // new user.
                MineAccountMainFm.needRefreshView = true;
                setResult(11);
                finish();
            }
        }
    }

    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_confirm) {
            String nickname = getIntent().getStringExtra("nickname");
            String loginName = getIntent().getStringExtra("loginName");
            String smsCode = getIntent().getStringExtra("smsCode");

            String pwd = et_pwd.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                showToast("请设置密码!");
                return;
            }
            // Only a minimum length is checked here: "abc12" (5 characters) is rejected with a
            // toast, while "abc123" (6) goes on to the request.
            if (pwd.length() < 6) {
                showToast("请设置8-16位数字与字母组合密码");
                return;
            }
            Map<String, String> param = new TreeMap<>();
            // The password is sent as the output of CorytTool.ecodeByMD5, not as typed.
            param.put("loginPassW", CorytTool.ecodeByMD5(pwd));
            param.put("nickname", nickname);
            param.put("loginName", loginName);
            param.put("smsCode", smsCode);
            // The device token goes with the sign-up request, along with the three values read
            // from the Intent.
            param.put("token", Utils.getDeviceToken(this));
            getData("注册", param, R_REGIST);
        }
    }
}
