/*
 * Carries a failed request's message for the user, the server code and the raw response. toString
 * returns only the message.
 */
package com.app.network;

/**
 * 请求失败信息
 */
public class HttpErrorInfo {

    /**
     * 提示给用户的信息
     */
    public String msg;

    /**
     * 服务端返回的 code
     */
    public String code;

    /**
     * 服务端原始返回
     */
    public String response;

    /**
     * Sets only msg; code and response stay null.
     */
    public static HttpErrorInfo getSimpleErrorInfo(String msg) {
        HttpErrorInfo errorInfo = new HttpErrorInfo();
        errorInfo.msg = msg;
        return errorInfo;
    }

    @Override
    public String toString() {
        return msg;
    }
}
