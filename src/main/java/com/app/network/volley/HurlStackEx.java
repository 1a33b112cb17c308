/*
 * Volley's HurlStack variant. When built with certificates, it passes each https connection to
 * HttpsClientManager before returning it. Otherwise it returns the connection as opened.
 */
package com.app.network.volley;

import com.android.volley.toolbox.HurlStack;
import com.app.network.volley.https.HttpsClientManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * 重写父类方法createConnection，实现当client是使用https证书的情况下，允许指定证书。所以要使用https，
 * client需要通过HTTPClientManager api进行初始化;否则HurlStackEx()使用系统默认的证书校验;
 */
public class HurlStackEx extends HurlStack {

	private HttpsClientManager mHttpsClientManager;

	 public HurlStackEx() {
		 //默认使用系统的证书校验
	 }

	/**
	 * Only this constructor sets mHttpsClientManager, so it is the only way to get custom
	 * certificate handling in createConnection.
	 */
	public HurlStackEx(InputStream... certificates) {
		mHttpsClientManager = new HttpsClientManager(
				certificates);
	}

	/**
	 * Create an instance for this class.
	 * 
	 * @param urlRewriter
	 * @param sslSocketFactory
	 */
	public HurlStackEx(UrlRewriter urlRewriter,
			SSLSocketFactory sslSocketFactory) {
		super(urlRewriter, sslSocketFactory);
	}

	@Override
	protected HttpURLConnection createConnection(URL url) throws IOException {
		HttpURLConnection httpurlconnection = (HttpURLConnection) url
				.openConnection();
		// The cast to HttpsURLConnection relies on URLs starting with "https" opening that type of
		// connection.
		if (mHttpsClientManager != null && httpurlconnection != null
				&& url.toString().startsWith("https")) {
			mHttpsClientManager.allowCerSSL((HttpsURLConnection) httpurlconnection);
		}
		return httpurlconnection;
	}
}
