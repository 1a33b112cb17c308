/*
 * Reads the signing certificate of the running package, decodes it as X.509 and returns its public
 * key as text; getSignKey cuts the modulus digits out of such text. None of the three methods
 * throws for a missing package or a bad certificate; each returns an empty string instead.
 */
package com.app.utils.secure;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class ApkKeyUtil {

    public static String getSignInfo(Context context) {
        PackageInfo packageInfo = null;
        String sign = "";
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signer is used when the package has several.
            sign = parseSignature(packageInfo.signatures[0].toByteArray());
            return sign;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    // 获取key
    public static String getSignKey(String key) {
        String modulus = "";
        if (key == null || "".equals(key)) {
            return modulus;
        }
        // modulus
        int index = key.indexOf("modulus");
        if (index != -1) {
            modulus = key.substring(index + 7);
            modulus = modulus.replace(" ", "").replace("\n", "").replace(",", "");
            // Drops the character right after "modulus" and stops before "public"; for example
            // "modulus: 12ab, public exponent" becomes ":12abpublicexponent" and then "12ab". If
            // no "public" follows, indexOf gives -1 and substring throws.
            modulus = modulus.substring(1, modulus.indexOf("public"));
        }
        return modulus;
    }

    public static String parseSignature(byte[] signature) {
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
            return cert.getPublicKey().toString();
        } catch (CertificateException e) {
            e.printStackTrace();
            return "";
        }
    }
}
