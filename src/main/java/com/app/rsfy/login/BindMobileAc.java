/*
 * Binds a phone number to the current user by SMS code. onCreate fills the phone field from the
 * launching intent. The get-code button asks the server for a code with type "3", and the bind
 * button sends the phone and the typed code. Both requests go through the base class getData and
 * come back through onSuccessResultHttpData, where R_VERIFY_CODE and R_BIND_PHONE tell them apart.
 * After a successful bind the customer id and phone are saved in Store and the screen closes,
 * while back presses go to the app-wide exit handler.
 */
package com.app.rsfy.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.rsfy.R;
import com.app.common.base.BaseVerifyAc;
import com.app.component.application.App;
import com.app.store.Store;
import com.app.utils.LogManager;
import com.app.utils.kit.StringUtil;

import java.util.TreeMap;

public class BindMobileAc extends BaseVerifyAc {
    /**
     * Request codes are passed to getData and matched again in onSuccessResultHttpData, so the two
     * values must differ.
     */
    private final int R_VERIFY_CODE = 1;
    private final int R_BIND_PHONE = 2;

    /**
     * Reassigned from the phone field on each button click, so the phone saved after binding is
     * the one read at the latest click.
     */
    private String phoneNum;
    private String verifyCode;
    private EditText et_phone;
    private EditText et_security_code;
    private Button btn_next;

    /**
     * Puts phoneNum in the "phoneNum" extra, which onCreate reads back to prefill the field.
     */
    public static final void startThisAc(Activity activity, String phoneNum) {
        LogManager.i("startThisAc  phoneNum:" + phoneNum);
        Intent intent = new Intent(activity, BindMobileAc.class);
        intent.putExtra("phoneNum", phoneNum);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_found_pwd);
        setTitle("绑定手机号");
        setBackBtnVisibility(View.INVISIBLE);
        phoneNum = getIntent().getStringExtra("phoneNum");
        LogManager.i("onCreate  phoneNum:" + phoneNum);
        // The countdown key joins the code type with the intent's phone, so "3" and 12345 give
        // "312345". It is built once here, so later edits to the field do not change it.
        initCountdown("3" + phoneNum);
        initView();
    }

    @Override
    protected Button getBtnGetCodeView() {
        return (Button) findViewById(R.id.btn_get_code);
    }

    private void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_security_code = (EditText) findViewById(R.id.et_security_code);
        btn_next = (Button) findViewById(R.id.btn_next);


        et_phone.setText(phoneNum);
        btn_next.setText("绑定");
    }

    public void onClick(View view) {
        switch (view.getId()) {
            //获取验证码
            case R.id.btn_get_code:
                // The base class decides whether a new code may be asked for yet. When it says no,
                // the click is dropped before any input is read.
                if (!isCanRequestCode()) {
                    return;
                }
                phoneNum = et_phone.getText().toString();
                if (StringUtil.isEmpty(phoneNum)) {
                    toastShow.show("请输入手机号！");
                    return;
                }

                TreeMap<String, Object> paramsMap = new TreeMap<>();
                paramsMap.put("tel", phoneNum);
                // "3" is the same prefix given to initCountdown in onCreate.
                paramsMap.put("type", "3");
                getData("获取验证码", paramsMap, R_VERIFY_CODE);
                break;

            case R.id.btn_next:
                phoneNum = et_phone.getText().toString();
                if (StringUtil.isEmpty(phoneNum)) {
                    toastShow.show("请输入手机号！");
                    return;
                }

                // The code is trimmed but the phone is not, so spaces around the phone are sent as
                // typed.
                verifyCode = et_security_code.getText().toString().trim();
                if (StringUtil.isEmpty(verifyCode)) {
                    toastShow.show("请输入验证码！");
                    return;
                }

                TreeMap<String, Object> paramsMap_2 = new TreeMap<>();
                paramsMap_2.put("tel", phoneNum);
                paramsMap_2.put("smsCode", verifyCode);
                getData("绑定手机号", paramsMap_2, R_BIND_PHONE);
                break;
        }
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object response) {
        super.onSuccessResultHttpData(requestCode, response);
        switch (requestCode) {
            case R_VERIFY_CODE:
                // The countdown is opened only after a successful code request.
                openCountDown(true);
                break;
            case R_BIND_PHONE:
                // The bind reply is read as a string map. custid is saved only when it is present
                // and non-empty, but the phone is saved either way.
                TreeMap<String, String> result = (TreeMap<String, String>) response;
                String custId = result.get("custid");
                if (!TextUtils.isEmpty(custId)) {
                    Store.setUserCustId(this, custId);
                }
                Store.setUserPhone(this, this.phoneNum);
                showToast("绑定成功");
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen only when request code 11 comes back with result code 11; any other
        // pair is ignored.
        if (requestCode == 11) {
            if (resultCode == 11) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default finish on back does not happen, and App's
        // exitAppbyTwice handles the press instead.
        App.getInstance().exitAppbyTwice();
    }
}
