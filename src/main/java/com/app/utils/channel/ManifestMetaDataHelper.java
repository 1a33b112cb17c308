/*
 * Reads string meta-data entries from the app's own manifest through the package manager of the
 * App instance, and passes the version name on from AdrToolkit. Missing entries and failed lookups
 * come back as null.
 */
package com.app.utils.channel;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.app.component.application.App;
import com.app.utils.kit.AdrToolkit;

/**
 * 读取 AndroidManifest 中的渠道 meta-data 及版本信息
 */
public class ManifestMetaDataHelper {

    private static final String CHANNEL_NAME = "CHANNEL_NAME";
    private static final String CHANNEL_KEY = "CHANNEL_KEY";

    /**
     * Gives null when the application has no meta-data bundle, when the key is absent, or when its
     * value is not a string, since Bundle.getString returns null for a value of another type; any
     * exception is printed and also yields null.
     */
    private static String getMetaData(String name) {
        try {
            App app = App.getInstance();
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(name);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getMetaDataChannelName() {
        return getMetaData(CHANNEL_NAME);
    }

    public static String getMetaDataChannelKey() {
        return getMetaData(CHANNEL_KEY);
    }

    public static String getAppVersionName() {
        return AdrToolkit.getApkVersionName();
    }
}
