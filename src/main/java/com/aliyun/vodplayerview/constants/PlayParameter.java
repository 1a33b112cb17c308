package com.aliyun.vodplayerview.constants;

/**
 * Play and download parameters shared between the video screens: the STS credentials of the
 * latest predown, and the type and url of the source being played.
 */
public class PlayParameter {

    public static String PLAY_PARAM_TYPE = "localSource";
    public static String PLAY_PARAM_URL = "";
    public static String PLAY_PARAM_VID = "";
    public static String PLAY_PARAM_AK_ID = "";
    public static String PLAY_PARAM_AK_SECRE = "";
    public static String PLAY_PARAM_SCU_TOKEN = "";
}
