package com.app.network.config;

public class HttpConfig {
    //get 请求
    public static final String GET = "GET";
    //post 请求
    public static final String POST = "POST";
    //put 请求
    public static final String PUT = "PUT";
    //patch 请求
    public static final String PATCH = "PATCH";
    //delete 请求
    public static final String DELETE = "DELETE";
    /**
     * Unlike the constants above, this is not an HTTP method name; it is only a request type
     * label.
     */
    public static final String POST_PING = "POST_PING";


    // 空数据
    public static final String NO_MORE_DATE = "无更多数据！";
    //用户token秘钥key  x-auth-token
    public final static String TOKEN_KEY = "x-auth-token";
}
