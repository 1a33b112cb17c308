/*
 * Static lookups of the app's own version, the Android release string and the external storage
 * root, using the App instance for the package manager. The version lookups never throw: a failure
 * prints the stack trace and gives "" for the name or 0 for the code.
 */
package com.app.utils.kit;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;

import com.app.component.application.App;

public class AdrToolkit {

    /**
     * Flags 0 ask for the basic package record only, which already carries versionName and
     * versionCode.
     */
    private static PackageInfo getPackageInfo() throws Exception {
        App app = App.getInstance();
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
    }

    public static String getApkVersionName() {
        try {
            return getPackageInfo().versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getApkVersionCode() {
        try {
            return getPackageInfo().versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getAndroidSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
