/*
 * Changes the account's phone number after verifying an SMS code. startThisAc launches the screen
 * with the current number, which prefills the field and forms the countdown argument. The get-code
 * button sends the typed number with type "13" under R_VERIFY_CODE, and its success starts the
 * countdown. Submit sends tel and smsCode under R_BIND_PHONE, and its success stores phoneNum
 * through Store and closes the screen. BaseVerifyAc supplies the countdown and the
 * isCanRequestCode check, using the button returned by getBtnGetCodeView.
 */
package com.app.rsfy.mineaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.rsfy.R;
import com.app.common.base.BaseVerifyAc;
import com.app.store.Store;
import com.app.utils.LogManager;
import com.app.utils.kit.StringUtil;

import java.util.TreeMap;

/**
 * Description 重置手机号
 */
public class ChangeMobileAc extends BaseVerifyAc {

    private EditText et_phone, et_security_code;
    private Button btn_next;
    /**
     * Request codes passed to getData; onSuccessResultHttpData uses them to tell the two replies
     * apart.
     */
    private final int R_VERIFY_CODE = 1, R_BIND_PHONE = 2;
    /**
     * phoneNum starts as the launch extra and is replaced by the field text on each submit.
     */
    private String verifyCode, phoneNum;

    /**
     * 启动activity
     *
     * @param mActivity 上下文
     * @param phoneNum  手机号
     */
    public final static void startThisAc(Activity mActivity, String phoneNum) {
        LogManager.i("startThisAc  phoneNum:" + phoneNum);
        Intent intent = new Intent(mActivity, ChangeMobileAc.class);
        intent.putExtra("phoneNum", phoneNum);
        mActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_found_pwd);
        setTitle("修改手机号");

        phoneNum = getIntent().getStringExtra("phoneNum");
        LogManager.i("onCreate  phoneNum:" + phoneNum);
        // The argument is "3" joined to the number, so "123" gives "3123". A missing extra gives
        // "3null".
        initCountdown("3" + phoneNum);

        initView();
    }

    /**
     * Supplies the base class with the button that requests a code.
     */
    @Override
    protected Button getBtnGetCodeView() {
        return (Button) findViewById(R.id.btn_get_code);
    }

    private void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_security_code = (EditText) findViewById(R.id.et_security_code);
        btn_next = (Button) findViewById(R.id.btn_next);

        et_phone.setText(phoneNum);
        btn_next.setText("提交");
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                // Returns early when the base class check does not allow a new code request.
                if (!isCanRequestCode()) return;
                // Read into its own variable: phoneNum keeps the number of the last submit, the one
                // the success handler stores.
                String tel = et_phone.getText().toString();
                if (StringUtil.isEmpty(tel)) {
                    toastShow.show("请输入手机号！");
                    return;
                }
                TreeMap params = new TreeMap<>();
                params.put("tel", tel);
                params.put("type", "13");

                getData("获取验证码", params, R_VERIFY_CODE);
                break;
            case R.id.btn_next:
                // phoneNum is stored before validation, so the success handler saves the number
                // that was actually submitted. The code is trimmed, but the number is not.
                phoneNum = et_phone.getText().toString();
                if (StringUtil.isEmpty(phoneNum)) {
                    toastShow.show("请输入手机号！");
                    return;
                }
                verifyCode = et_security_code.getText().toString().trim();
                if (StringUtil.isEmpty(verifyCode)) {
                    toastShow.show("请输入验证码！");
                    return;
                }

                TreeMap params2 = new TreeMap<>();
                params2.put("tel", phoneNum);
                params2.put("smsCode", verifyCode);

                getData("修改手机号", params2, R_BIND_PHONE);
                break;
        }
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object resultObj) {
        super.onSuccessResultHttpData(requestCode, resultObj);
        switch (requestCode) {
            case R_VERIFY_CODE:
                // The countdown starts only after the server accepts the code request.
                openCountDown(true);
                break;
            case R_BIND_PHONE:
                Store.setUserPhone(this, phoneNum);
                showToast("修改成功");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen closes only when a started activity returns with both request code and result
        // code equal to 11.
        if (requestCode == 11) {
            if (resultCode == 11) {
                finish();
            }
        }
    }
}
