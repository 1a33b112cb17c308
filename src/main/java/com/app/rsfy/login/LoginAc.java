/*
 * Login screen with two modes held in loginType: "1" sends the phone and hashed password, and "2"
 * sends the phone and an SMS code requested with type "2". Both modes use R_LOGIN. A UserInfo
 * reply that LoginSuccUtil records successfully triggers a USER_LOGINED_ACTION broadcast, result
 * 11 and finish. The base countdown's onStartTime and onFinishTime disable and re-enable the
 * send-code button. The screen also starts WeChat authorization, registration and password
 * recovery.
 */
package com.app.rsfy.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseMsgCodeAc;
import com.app.rsfy.model.bean.UserInfo;
import com.app.utils.LogManager;
import com.app.utils.LoginSuccUtil;
import com.app.utils.Utils;
import com.app.utils.secure.CorytTool;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.TreeMap;

public class LoginAc extends BaseMsgCodeAc {

    public static final String EXTRA_PHONE_NUM = "EXTRA_PHONE_NUM";
    public static final String EXTRA_EXIST_LAST_PHONE = "EXTRA_EXIST_LAST_PHONE";

    /**
     * Request codes are matched in onSuccessResultHttpData. Password and SMS login share R_LOGIN,
     * so their replies are handled the same way.
     */
    private final int R_LOGIN = 1;
    private final int R_MSGCODE = 2;

    private EditText et_phone;
    private EditText et_pwd;

    private View ll_logintype_psw;
    private TextView tv_logintype;
    private View ll_logintype_msgcode;

    private EditText et_msgcode;
    private TextView tv_sendmsgcode;

    /**
     * "1" means password mode and "2" means SMS-code mode. login and loginTypeCheck act only on
     * these two values.
     */
    private String loginType = "1";

    private IWXAPI iwxapi;

    public static final void startThisAc(Context context) {
        Intent intent = new Intent(context, LoginAc.class);
        // NEW_TASK lets this be called with a non-Activity Context. CLEAR_TOP removes any
        // activities stacked above an existing LoginAc in the task. FindPwdSetNewAc calls this
        // after a reset.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_login);

        setTitle("登录");
        setRightText("注册", getResources().getColor(R.color.tv_color_black1), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to registration closes this screen, so RegisterAc's login link starts
                // a new LoginAc.
                startAc(RegisterAc.class);
                finish();
            }
        });

        initWe();

        LogManager.i("LoginAc   onCreate");
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogManager.i("LoginAc   onNewIntent");
    }

    /**
     * The same app id string is given to createWXAPI and registerApp. The true flag asks the SDK
     * to check the app signature.
     */
    private void initWe() {
        // IWXAPI 是第三方app和微信通信的openapi接口
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

        // 将应用的appId注册到微信
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void findViews() {
        super.findViews();
        et_phone = findViewById(R.id.et_phone);
        et_pwd = findViewById(R.id.et_pwd);

        tv_logintype = findViewById(R.id.tv_logintype);
        ll_logintype_psw = findViewById(R.id.ll_logintype_psw);
        ll_logintype_msgcode = findViewById(R.id.ll_logintype_msgcode);

        et_msgcode = findViewById(R.id.et_msgcode);
        tv_sendmsgcode = findViewById(R.id.tv_sendmsgcode);

        // Each call resets the screen to password mode, with the password block shown and the SMS
        // block hidden.
        loginType = "1";
        tv_logintype.setText("短信验证码登录");
        ll_logintype_psw.setVisibility(View.VISIBLE);
        ll_logintype_msgcode.setVisibility(View.GONE);

        CheckBox cbPwdState = (CheckBox) findViewById(R.id.cb_pwd_state);
        cbPwdState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked restores the masked password
                // type.
                if (isChecked) {
                    et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the caret, so it is put back at the end of the
                // text.
                et_pwd.setSelection(et_pwd.getText().length());
            }
        });

        // The countdown key is "2" plus whatever the phone field holds now, for example just "2"
        // when the field is empty. It is not rebuilt when a number is typed later.
        initCountdown("2" + et_phone.getText().toString(), tv_sendmsgcode);
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object response) {
        super.onSuccessResultHttpData(requestCode, response);
        // A null reply is ignored for both request codes, so no login, toast or countdown follows.
        if (response == null) {
            return ;
        }
        switch (requestCode) {
            case R_LOGIN:
                if (response instanceof UserInfo) {
                    // The screen closes only when the reply is a UserInfo and
                    // LoginSuccUtil.loginSuccRecord returns true; otherwise it stays open.
                    if (LoginSuccUtil.loginSuccRecord(this, (UserInfo) response)) {
                        loginSucc();
                    }
                }
                break;

            case R_MSGCODE:
                // The countdown opens only after a successful code request, followed by a
                // confirmation toast.
                openCountDown(false);
                showToast("已为您发送短信验证码，请注意查收");
                break;
        }
    }

    //登录成功
    private void loginSucc() {
        sendBroadcast(new Intent("USER_LOGINED_ACTION"));
        // Result 11 is set before finish() so it reaches any caller that used
        // startActivityForResult.
        setResult(11);
        finish();
    }

    //登录
    private void login() {
        // The phone is checked first in both modes, before the mode-specific field.
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            showToast("请输入手机号");
            return;
        }

        if ("1".equals(loginType)) {
            String pwd = et_pwd.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                showToast("请输入密码!");
                return;
            }
            // Only the hashed password is sent. It is not trimmed, so spaces are part of it.
            String md5Psd = CorytTool.ecodeByMD5(pwd);

            TreeMap<String, Object> paramMap = new TreeMap<>();
            paramMap.put("loginName", et_phone.getText().toString());
            paramMap.put("loginPassW", md5Psd);
            // Both modes send the token from Utils.getDeviceToken alongside the credentials.
            paramMap.put("token", Utils.getDeviceToken(this));
            getData("密码登录", paramMap, R_LOGIN, true);
        } else if ("2".equals(loginType)) {
            String msgCode = et_msgcode.getText().toString();
            if (TextUtils.isEmpty(msgCode)) {
                showToast("请输入手机验证码");
                return;
            }

            TreeMap<String, Object> paramMap = new TreeMap<>();
            paramMap.put("loginName", et_phone.getText().toString());
            paramMap.put("smsCode", msgCode);
            paramMap.put("token", Utils.getDeviceToken(this));
            getData("验证码登录", paramMap, R_LOGIN, true);
        }
    }

    //发送验证码
    private void sendMsgCode() {
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            showToast("请输入手机号");
            return;
        }

        TreeMap<String, Object> paramMap = new TreeMap<>();
        paramMap.put("tel", et_phone.getText().toString());
        paramMap.put("type", "2");
        getData("获取验证码", paramMap, R_MSGCODE);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login://登录
                login();
                break;
            case R.id.tv_forgot_pwd://找回密码
                // Passes the current phone text, possibly empty, to prefill the recovery screen.
                FindPwdAc.startThisAc(this, et_phone.getText().toString());
                break;
            case R.id.tv_sendmsgcode://发送验证码
                sendMsgCode();
                break;
            case R.id.tv_logintype://登录方式切换
                loginTypeCheck();
                break;
            case R.id.ll_wechat://微信
                // Asks for user-info scope with a fixed state string. The screen finishes right
                // after sending, so no reply arrives here.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_login";
                iwxapi.sendReq(req);

                finish();
                break;
        }
    }

    //登录方式切换
    private void loginTypeCheck() {
        // Each call flips between the two modes. It swaps which block is visible and what the
        // label says, then slides in the block that becomes visible.
        if ("1".equals(loginType)) {
            loginType = "2";
            tv_logintype.setText("密码登录");
            ll_logintype_psw.setVisibility(View.GONE);
            ll_logintype_msgcode.setVisibility(View.VISIBLE);
            {
                Animation loadAnimation1 = AnimationUtils.loadAnimation(this, R.anim.right_enter_anim);
                Animation loadAnimation2 = AnimationUtils.loadAnimation(this, R.anim.left_exit_anim);
                ll_logintype_msgcode.startAnimation(loadAnimation1);
            }
        } else if ("2".equals(loginType)) {
            loginType = "1";
            tv_logintype.setText("手机验证码登录");
            ll_logintype_psw.setVisibility(View.VISIBLE);
            ll_logintype_msgcode.setVisibility(View.GONE);
            {
                Animation loadAnimation1 = AnimationUtils.loadAnimation(this, R.anim.right_enter_anim);
                Animation loadAnimation2 = AnimationUtils.loadAnimation(this, R.anim.left_exit_anim);
                ll_logintype_psw.startAnimation(loadAnimation1);
            }
        }

    }

    @Override
    protected void onStartTime() {
        super.onStartTime();
        // Sending is disabled while the countdown runs.
        tv_sendmsgcode.setEnabled(false);
    }

    @Override
    protected void onFinishTime() {
        super.onFinishTime();
        // Sending is enabled again when the countdown ends.
        tv_sendmsgcode.setEnabled(true);
    }
}
