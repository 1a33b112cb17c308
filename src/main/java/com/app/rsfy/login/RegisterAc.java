/*
 * First registration step. It sends the nickname and phone for a check under request code 100, and
 * on a non-null reply opens RegisterMsgCodeAc with the same values under request 11. When that
 * screen returns result 11, this one sets result 11 and finishes, passing the result up. The
 * agreement and privacy links open URLs read from Store.
 */
package com.app.rsfy.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.common.UrlHelper;
import com.app.store.Store;

import java.util.TreeMap;

public class RegisterAc extends BaseAc implements View.OnClickListener {

    private final String TAG = "RegisterAc";

    private EditText et_nickname;
    private EditText et_mobile;
    private CheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_register);
        setTitle("注册");
        initView();
        setRightText("登录", getResources().getColor(R.color.tv_color_black1), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoLogin();
            }
        });
    }


    private void initView() {
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        checkBox = (CheckBox) findViewById(R.id.cb_protocol);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm://下一步
                // Only the agreement checkbox is checked before sending; the fields go as typed,
                // empty or not.
                if (!checkBox.isChecked()) {
                    showToast("请勾选我同意协议");
                    return;
                }

                TreeMap<String, Object> paramsMap = new TreeMap<>();
                paramsMap.put("nickname", et_nickname.getText().toString());
                paramsMap.put("loginName", et_mobile.getText().toString());
                getData("注册验证", paramsMap, 100);
                break;

            case R.id.tv_protocal:
                // The URL comes from Store under "registerAgreementUrl", with "" as the default
                // when nothing is saved.
                UrlHelper.skip(this, Store.gets(this, "registerAgreementUrl", ""));
                break;

            case R.id.tv_protocal02:
                UrlHelper.skip(this, Store.gets(this, "privacyPolicyUrl", ""));
                break;

            case R.id.tv_login:
                gotoLogin();
                break;
        }
    }

    /**
     * Opens LoginAc and closes this screen. Both the title-bar link and tv_login use it.
     */
    private void gotoLogin() {
        startAc(LoginAc.class);
        finish();
    }


    @Override
    public void onSuccessResultHttpData(int requestCode, Object response) {
        super.onSuccessResultHttpData(requestCode, response);
        if (response == null) {
            return ;
        }
        switch (requestCode) {
            case 100: {
                // The nickname and phone are read from the fields again here, so the next screen
                // gets any edits made while the request was in flight.
                Intent intent = new Intent(this, RegisterMsgCodeAc.class);
                intent.putExtra("nickname", et_nickname.getText().toString());
                intent.putExtra("loginName", et_mobile.getText().toString());
                startActivityForResult(intent, 11);
                break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 11 with result 11 finishes this screen, after result 11 is forwarded to its
        // own caller.
        if (requestCode == 11) {
            if (resultCode == 11) {
                setResult(11);
                finish();
            }
        }
    }
}
