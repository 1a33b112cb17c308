package com.app.common.base;

import android.widget.Button;

import com.app.utils.CountdownUtil;

/**
 * 带短信验证码的Ac可继承此类，获取验证码按钮由子类提供
 */

public abstract class BaseVerifyAc extends BaseAc {

    private CountdownUtil mCountdownUtil;

    private CountdownUtil.OnCountdownListener mOnCountdownListener = new CountdownUtil.OnCountdownListener() {

        @Override
        public void onOpen(int time) {
            Button btn_get_code = getBtnGetCodeView();
            if (btn_get_code == null) {
                return;
            }
            btn_get_code.setEnabled(false);
            btn_get_code.setText(time + "秒后重试");
            onStartTime();
        }

        @Override
        public void onTimeChanged(int time) {
            Button btn_get_code = getBtnGetCodeView();
            if (btn_get_code == null) {
                return;
            }
            btn_get_code.setText(time + "秒后重试");
        }

        @Override
        public void onFinish() {
            Button btn_get_code = getBtnGetCodeView();
            if (btn_get_code == null) {
                return;
            }
            btn_get_code.setEnabled(true);
            btn_get_code.setText("重新发送");
            onFinishTime();
        }
    };

    /**
     * 获取验证码按钮
     */
    protected abstract Button getBtnGetCodeView();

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
     * 初始化倒计时，上次的倒计时未结束则继续（须在 setContentView 之后调用）
     */
    protected void initCountdown(String key) {
        mCountdownUtil = new CountdownUtil(key);
        if (mCountdownUtil.isRunCountdown()) {
            mCountdownUtil.openCountdown(mOnCountdownListener);
        }
    }

    /**
     * 是否可以请求验证码：不在倒计时中
     */
    protected boolean isCanRequestCode() {
        return !isRunCountdown();
    }

    /**
     * 开启倒计时
     *
     * @param isToast
     *            是否显示发送短信提交
     */
    protected void openCountDown(boolean isToast) {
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
        return mCountdownUtil.isRunCountdown();
    }

    /**
     * 关闭ac
     */
    public void finish() {
        super.finish();
        if (mCountdownUtil != null) {
            mCountdownUtil.finishCountdown();
        }
    }

}
