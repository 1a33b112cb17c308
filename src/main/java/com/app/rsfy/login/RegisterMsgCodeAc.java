/*
 * Second step of sign-up: it requests an SMS code for the phone number it was given, then passes
 * the typed code on to the password screen. onCreate sets up a countdown keyed on the number and
 * asks for a code only if no countdown is already running. A successful code request (handle code
 * 100) starts the countdown, and onStartTime then shows the masked number. When the password
 * screen ends with result 11, this screen returns 11 to its own caller and closes.
 */
package com.app.rsfy.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseVerifyAc;
import com.app.utils.Utils;

import java.util.Map;
import java.util.TreeMap;

public class RegisterMsgCodeAc extends BaseVerifyAc {
    private final String TAG = "RegisterMsgCodeAc";
    private String phoneNum, maskPhoneNum, nickname;
    private TextView tv_tips;
    private EditText et_security_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_register_msgcode);
        setTitle("输入验证码");
        nickname = getIntent().getStringExtra("nickname");
        phoneNum = getIntent().getStringExtra("loginName");
        maskPhoneNum = Utils.getMaskPhoneNum(phoneNum);
        // The key is "1" plus the number, so a countdown left running for this number is picked up
        // again instead of a new SMS being sent.
        initCountdown("1" + phoneNum);
        if (!isRunCountdown())
            requestCode();
    }

    @Override
    protected void findViews() {
        super.findViews();
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        et_security_code = (EditText) findViewById(R.id.et_security_code);
    }

    @Override
    protected Button getBtnGetCodeView() {
        return (Button) findViewById(R.id.btn_get_code);
    }

    @Override
    public void onSuccessResultHttpData(int handleCode, Object data) {
        super.onSuccessResultHttpData(handleCode, data);
        // 100 is the handle code that requestCode passes to getData, so only a successful code
        // request starts the countdown.
        if (handleCode == 100) {
            openCountDown(false);
        }
    }

    @Override
    protected void onStartTime() {
        super.onStartTime();
        tv_tips.setVisibility(View.VISIBLE);
        tv_tips.setText("短信已发送至  " + maskPhoneNum);
    }

    @Override
    protected void onFinishTime() {
        super.onFinishTime();
    }

    private void requestCode() {
        // With no number there is nothing to send to, so no request is made.
        if (phoneNum == null)
            return;
        Map<String, String> param = new TreeMap<>();
        param.put("tel", phoneNum);
        // Both the number and type "1" are sent, with handle code 100 so the reply is routed back
        // to onSuccessResultHttpData.
        param.put("type", "1");
        getData("获取验证码", param, 100);
    }

    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_get_code) {
            // The base class decides whether a new code may be requested yet, so taps during the
            // countdown are ignored.
            if (!isCanRequestCode())
                return;
            requestCode();
        } else if (vId == R.id.btn_confirm) {
            String code = et_security_code.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showToast("请输入验证码");
                return;
            }
            // The code is not checked here; it travels with the nickname and number to
            // RegisterPswAc, which sends all three in its sign-up request.
            Intent intent = new Intent(this, RegisterPswAc.class);
            intent.putExtra("nickname", nickname);
            intent.putExtra("loginName", phoneNum);
            intent.putExtra("smsCode", code);
            startActivityForResult(intent, 11);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RegisterPswAc sets result 11 only after sign-up succeeds, so this closes the sign-up
        // chain and passes the same result further back.
        if (requestCode == 11 && resultCode == 11) {
            setResult(11);
            finish();
        }
    }
}
