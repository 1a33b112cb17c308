/*
 * Binds the code-request countdown to the button a subclass supplies. A new code may be requested
 * only while no countdown is running.
 */
package com.app.common.base;

import android.widget.Button;

/**
 * 带短信验证码的Ac可继承此类，获取验证码按钮由子类提供
 */

public abstract class BaseVerifyAc extends BaseMsgCodeAc {

    /**
     * 获取验证码按钮
     */
    protected abstract Button getBtnGetCodeView();

    /**
     * 初始化倒计时，上次的倒计时未结束则继续（须在 setContentView 之后调用）
     */
    @Override
    protected void initCountdown(String key) {
        initCountdown(key, getBtnGetCodeView());
    }

    /**
     * 是否可以请求验证码：不在倒计时中
     */
    protected boolean isCanRequestCode() {
        return !isRunCountdown();
    }

}
