package com.app.config;

/**
 * request constant
 */
public class Constant {

    /**
     * PRO selects the release service address and skips installing the crash handler in App.
     */
    public enum RunModel {
        DEV,
        PRO
    }

    public static final String WX_APPID = "YOUR_WX_APPID";

    public final static String USER_ALIAS = "user_alias";
    public final static String USER_LAST_PHONE = "user_last_phone";
    public final static String USER_NICK_NAME = "user_nick_name";
    public final static String USER_NAME = "user_name";
    public final static String USER_PHOTO_URL = "user_head_photo_url";
    public final static String USER_CUSTID = "user_custid";
    public final static String USER_PHONE = "user_phone";

    // 以下是放入intent和receiver中使用的常量
    public static final String USER_LOGINOUT_ACTION = "USER_LOGINOUT_ACTION";
    public static final String USER_LOGINED_ACTION = "USER_LOGINED_ACTION";

    /**文件目录------------------------------------*/
    public static final String PATH_CRASHLOG = "/sampleapp/crash/";  //日志目录
    public static final String PATH_BASE = "/sampleapp/";           //根目录
    public static final String PATH_IMAGE = "/sampleapp/home_image/"; //图片目录
    public static final String PATH_IMAGE_SHARE = "/sampleapp/home_image/share"; //分享图标目录
    public static final String PATH_AUDIO = "/sampleapp/audio/";
    public static final String PATH_VIDEO = "/sampleapp/video/";
    /**文件目录------------------------------------*/


    public static RunModel AppRunModel = RunModel.PRO;


    /**
     * Java initializes statics in textual order, so AppRunModel must stay declared above this
     * line. Otherwise it is still null here and getAddressCommon falls through to its last return.
     * The value is fixed when the class loads, so changing AppRunModel afterwards does not change
     * it. The setting rsfy.address (a system property), when given, points it at another service.
     */
    public static final String ADDRESS_COMMON = System.getProperty("rsfy.address", getAddressCommon());

    private static String getAddressCommon() {
        // service address
        if (AppRunModel == RunModel.PRO) {
            return "https://app.sample-host.example/";
        }
        if (AppRunModel == RunModel.DEV) {
            return "http://test.sample-host.example/api/";
        }
        return "";
    }



    public static final int FINISH_ACTIVITY = 11;
    public static final int REFRESH = 111;


    public final static String VERIFY_CODE_REGISTER = "1";
    public final static String VERIFY_CODE_LOGIN = "2";
    public final static String VERIFY_CODE_FIND_LOGIN_PWD = "3";
    public final static String VERIFY_CODE_MODIFY_LOGIN_PWD = "6";

}
