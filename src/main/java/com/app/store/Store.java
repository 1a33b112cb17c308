/*
 * Keeps the signed-in user's session values in the private SharedPreferences file named by
 * FILE_NAME, reading each with an empty-string default and writing with apply, so writes return
 * before they reach disk. isLogined treats a non-empty custid as signed in, and
 * logoutClearLoginInfo removes every login key in one edit. gets and puts also serve other keys,
 * such as the countdown start times that removeVerifyTime clears.
 */
package com.app.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.app.component.application.App;
import com.app.config.Constant;

/**
 * 用户及会话信息存储（SharedPreferences）
 */
public class Store {

    private static final String FILE_NAME = "store";

    /**
     * Key for the login sole value, removed on logout with the other user keys.
     */
    private static final String USER_LOGIN_SOLE = "user_login_sole";

    /**
     * Key for the auth token; this class never writes it, only removes it on logout.
     */
    private static final String AUTH_TOKEN = "x-auth-token";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String gets(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void puts(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so a gets right
        // after sees the new value.
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * 是否已登录：custid 不为空
     */
    public static boolean isLogined() {
        // Uses the application instance, so it needs no caller context; an absent or empty custid
        // both mean not logged in.
        return !TextUtils.isEmpty(getUserCustId(App.getInstance()));
    }

    public static String getUserCustId(Context context) {
        return gets(context, Constant.USER_CUSTID, "");
    }

    public static void setUserCustId(Context context, String custId) {
        puts(context, Constant.USER_CUSTID, custId);
    }

    public static String getLoginSole(Context context) {
        return gets(context, USER_LOGIN_SOLE, "");
    }

    public static void setLoginSole(Context context, String loginSole) {
        puts(context, USER_LOGIN_SOLE, loginSole);
    }

    public static String getUserPhone(Context context) {
        return gets(context, Constant.USER_PHONE, "");
    }

    public static void setUserPhone(Context context, String phone) {
        puts(context, Constant.USER_PHONE, phone);
    }

    public static String getNickname(Context context) {
        return gets(context, Constant.USER_NICK_NAME, "");
    }

    public static void setNickname(Context context, String nickname) {
        puts(context, Constant.USER_NICK_NAME, nickname);
    }

    public static String getUserName(Context context) {
        return gets(context, Constant.USER_NAME, "");
    }

    public static void setUserName(Context context, String userName) {
        puts(context, Constant.USER_NAME, userName);
    }

    public static String getUserPhotoUrl(Context context) {
        return gets(context, Constant.USER_PHOTO_URL, "");
    }

    public static void setUserPhotoUrl(Context context, String photoUrl) {
        puts(context, Constant.USER_PHOTO_URL, photoUrl);
    }

    /**
     * 退出登录：清除用户信息及会话
     */
    public static void logoutClearLoginInfo() {
        // All removals share one editor and one apply, so readers see either every key removed or
        // none.
        getSp(App.getInstance()).edit()
                .remove(Constant.USER_CUSTID)
                .remove(USER_LOGIN_SOLE)
                .remove(Constant.USER_PHONE)
                .remove(Constant.USER_NICK_NAME)
                .remove(Constant.USER_NAME)
                .remove(Constant.USER_PHOTO_URL)
                .remove(AUTH_TOKEN)
                .apply();
    }

    /**
     * 清除验证码倒计时的开始时间
     */
    public static void removeVerifyTime(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
