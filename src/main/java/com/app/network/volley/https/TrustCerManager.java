/*
 * Server trust check in two passes. The constructor Base64-encodes each given certificate's public
 * key and builds a platform trust manager anchored only on those certificates. checkServerTrusted
 * first lets that manager validate the chain. It then requires at least one chain certificate
 * whose encoded public key equals one of the stored keys.
 */
package com.app.network.volley.https;

import android.util.Base64;

import com.app.utils.LogManager;
import com.app.utils.kit.StringUtil;

import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 
 * 类说明: 以指定证书为信任锚校验证书链，再基于公钥校验
 */
public class TrustCerManager implements X509TrustManager {

	private Certificate[] mCertificates;

	/**
	 * Holds the Base64 (DEFAULT flags) encoding of each certificate's public key, index-aligned
	 * with mCertificates. Keys are compared as strings, so server keys go through the identical
	 * encoding.
	 */
	private String[] localPublicKeyStrs;

	/**
	 * Stays null if building the key store or factory fails, which makes every server check throw.
	 */
	private X509TrustManager mChainTrustManager;

	/**
	 * certificates must be non-null with no null elements, because its length and each element's
	 * key are read directly.
	 */
	public TrustCerManager(Certificate[] certificates) {
		mCertificates = certificates;
		localPublicKeyStrs = new String[certificates.length];
		for (int i = 0; i < mCertificates.length; i++) {
			PublicKey localPublicKey = mCertificates[i].getPublicKey();
			localPublicKeyStrs[i] = new String(Base64.encode(localPublicKey.getEncoded(),Base64.DEFAULT));
		}
		try {
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(null);
			for (int i = 0; i < mCertificates.length; i++) {
				keyStore.setCertificateEntry(Integer.toString(i), mCertificates[i]);
			}
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init(keyStore);
			mChainTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
		} catch (Exception e) {
			LogManager.e(e.getMessage());
		}
	}
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (localPublicKeyStrs == null || mChainTrustManager == null) {
			throw new CertificateException();

		} else {
			// 证书链须由系统校验签名并连到指定证书，否则抛出 CertificateException
			mChainTrustManager.checkServerTrusted(chain, authType);
			int matchCount = 0;

			// Every stored key is compared with every chain certificate. For example, two stored
			// keys and a three-certificate chain give six comparisons. matchCount counts every
			// hit, but only zero versus non-zero matters.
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
