/*
 * Activity base for screens with an SMS-code button. It wraps a CountdownUtil keyed by phone
 * number, and a listener that disables the button and shows the remaining seconds during the
 * countdown, then re-enables it with a resend label. Subclasses call initCountdown during setup
 * and openCountDown after sending the code, and may override onStartTime and onFinishTime. finish
 * stops the countdown.
 */
package com.app.common.base;

import android.widget.TextView;

import com.app.utils.CountdownUtil;

/**
 * 带短信验证的Ac可继承此类
 */

public abstract class BaseMsgCodeAc extends BaseAc {

    private CountdownUtil mCountdownUtil;

    private TextView btn_get_code = null;

    /**
     * Every callback returns early when no button was given, so the start and finish hooks do not
     * fire in that case either.
     */
    private CountdownUtil.OnCountdownListener mOnCountdownListener = new CountdownUtil.OnCountdownListener() {

        @Override
        public void onOpen(int time) {
            if (btn_get_code == null) {
                return;
            }
            btn_get_code.setEnabled(false);
            btn_get_code.setText(time + "秒后重试");
            onStartTime();
        }

        @Override
        public void onTimeChanged(int time) {
            if (btn_get_code == null) {
                return;
            }
            btn_get_code.setText(time + "秒后重试");
        }

        @Override
        public void onFinish() {
            if (btn_get_code == null) {
                return;
            }
            btn_get_code.setEnabled(true);
            btn_get_code.setText("重新发送");
            onFinishTime();
        }
    };

    /**
     * 计时开始
     */
    protected void onStartTime() {

    }

    /**
     * 计时结束
     */
    protected void onFinishTime() {

    }

    /**
     * 初始化倒计时
     */
    @Deprecated
    protected void initCountdown(String telNo) {
        // With no button, the countdown runs but the listener updates nothing and the hooks never
        // fire.
        mCountdownUtil = new CountdownUtil(telNo);
        if (mCountdownUtil.isRunCountdown()) {
            mCountdownUtil.openCountdown(mOnCountdownListener);
        }
    }

    /**
     * 初始化倒计时
     */
    protected void initCountdown(String telNo, TextView btn_get_code) {
        this.btn_get_code = btn_get_code;
        mCountdownUtil = new CountdownUtil(telNo);
        if (mCountdownUtil.isRunCountdown()) {
            // Opens the countdown right away when CountdownUtil says one should run for this
            // number, so an ongoing countdown shows as soon as the screen is set up.
            mCountdownUtil.openCountdown(mOnCountdownListener);
        }
    }

    /**
     * 开启倒计时
     * 
     * @param isToast
     *            是否显示发送短信提交
     */
    protected void openCountDown(boolean isToast) {
        // Before initCountdown there is no CountdownUtil, so only the toast happens, if asked for.
        if (mCountdownUtil != null) {
            mCountdownUtil.openCountdown(mOnCountdownListener);
        }
        if (isToast) {
            showToast("短信已下发至您手机,请注意查收!");
        }
    }

    /**
     * 是否执行倒计时
     */
    protected boolean isRunCountdown() {
        // Needs initCountdown to have run first, because mCountdownUtil is null until then.
        return mCountdownUtil.isRunCountdown();
    }

    /**
     * 关闭ac
     */
    public void finish() {
        super.finish();
        if (mCountdownUtil != null) {
            // Stops the countdown when the activity closes so its callbacks stop updating this
            // screen.
            mCountdownUtil.finishCountdown();
        }
    }

}
