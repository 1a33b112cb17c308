package com.app.network.volley.https;

import android.util.Base64;

import com.app.utils.kit.StringUtil;

import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * 
 * 类说明: 基于公钥校验
 */
public class TrustCerManager implements X509TrustManager {

	private Certificate[] mCertificates;

	private String[] localPublicKeyStrs;

	public TrustCerManager(Certificate[] certificates) {
		mCertificates = certificates;
		localPublicKeyStrs = new String[certificates.length];
		for (int i = 0; i < mCertificates.length; i++) {
			PublicKey localPublicKey = mCertificates[i].getPublicKey();
			localPublicKeyStrs[i] = new String(Base64.encode(localPublicKey.getEncoded(),Base64.DEFAULT));
		}
	}
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (localPublicKeyStrs == null) {
			throw new CertificateException();

		} else {
			int matchCount = 0;

			for (String localPublicKeyStr : localPublicKeyStrs) {

				if (chain != null) {
					for (X509Certificate cert : chain) {
						PublicKey serverPublicKey = cert.getPublicKey();
						if (StringUtil.isEquals(localPublicKeyStr, new String(Base64.encode(serverPublicKey.getEncoded(),Base64.DEFAULT))))
							matchCount++;
					}
				}
			}
			if (matchCount == 0)
				throw new CertificateException();
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
		
	}
}
