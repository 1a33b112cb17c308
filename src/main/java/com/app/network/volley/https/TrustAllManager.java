/*
 * X509TrustManager whose two check methods have empty bodies, so no client or server chain is ever
 * rejected; getAcceptedIssuers returns null rather than an array.
 */
package com.app.network.volley.https;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * 
 * 类说明: 信任所有证书
 */
public class TrustAllManager implements X509TrustManager {

	@Override
	public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) {
	}

	@Override
	public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) {
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}
}
