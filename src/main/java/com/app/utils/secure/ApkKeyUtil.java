package com.app.utils.secure;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class ApkKeyUtil {

    public static String getSignInfo(Context context) {
        PackageInfo packageInfo = null;
        String sign = "";
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 64);
            sign = parseSignature(packageInfo.signatures[0].toByteArray());
            return sign;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    // 获取key
    public static String getSignKey(String key) {
        String kk = "";
        if (key == null || "".equals(key)) {
            return kk;
        }
        // modulus
        int nn = key.indexOf("modulus");
        if (nn != -1) {
            kk = key.substring(nn + 7);
            kk = kk.replace(" ", "").replace("\n", "").replace(",", "");
            kk = kk.substring(1, kk.indexOf("public"));
        }
        return kk;
    }

    public static String parseSignature(byte[] signature) {
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
            PublicKey public1 = cert.getPublicKey();
            return public1.toString();
        } catch (CertificateException e) {
            e.printStackTrace();
            return "";
        }
    }
}
