package com.aliyun.vodplayerview.widget;

/**
 * Small: the portrait 16:9 frame; Full: the whole screen in landscape.
 */
public enum AliyunScreenMode {
    Small,
    Full
}
