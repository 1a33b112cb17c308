/*
 * Builds SSL socket factories for HttpsURLConnection from X.509 certificate streams. The
 * constructor parses the streams into certificates once. allowCerSSL then lazily wraps them in a
 * TrustCerManager, keeps that trust-manager array for later calls, and installs a context built
 * from it on a single connection. The allowAllSSL variants back a context with TrustAllManager,
 * either as the process-wide default factory or on one connection. getSocketFactory uses no
 * instance state: it loads its own streams into a fresh key store and returns a factory trusting
 * only those certificates, or null on any error.
 */
package com.app.network.volley.https;

import com.app.utils.LogManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * 
 * 类说明: https 证书管理类
 */
public class HttpsClientManager {

	/**
	 * Created on the first allowCerSSL call and reused by every later call on this instance, so
	 * mCertificates is wrapped only once.
	 */
	private TrustManager[] mTrustManagers;

	/**
	 * Holds one parsed certificate per constructor stream, in the same order. It stays null when
	 * the varargs array itself is null. If parsing fails partway, the later slots stay null.
	 */
	private Certificate[] mCertificates;

	public HttpsClientManager(InputStream... certificates) {
		if (certificates != null) {
			try {
				CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
				this.mCertificates = new Certificate[certificates.length];
				for (int i = 0; i < mCertificates.length; i++) {
					mCertificates[i] = cerFactory.generateCertificate(certificates[i]);
				}
			} catch (Exception e) {
				// Parse errors are only logged, so the instance is still created with whatever
				// certificates were read before the failure.
				LogManager.e(e.getMessage());
			}
		}
	}

	/**
	 * 首次调用时才创建基于公钥校验的 TrustManager
	 */
	public void allowCerSSL(HttpsURLConnection conn) {
		if (mTrustManagers == null) {
			mTrustManagers = new TrustManager[] { new TrustCerManager(mCertificates) };
		}
		SSLContext sc = null;
		try {
			sc = SSLContext.getInstance("SSL");
			// A null key-manager array means no client certificate is offered in the handshake;
			// only the server side is checked by mTrustManagers.
			sc.init(null, mTrustManagers, new SecureRandom());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
		// Only this connection gets the factory; other connections keep the default one.
		conn.setSSLSocketFactory(sc.getSocketFactory());
	}

	/** 忽略证书 */
	public static void allowAllSSL() {
		TrustManager[] trustAllCerts = new TrustManager[] { new TrustAllManager() };
		SSLContext sc = null;
		try {
			sc = SSLContext.getInstance("SSL");
			sc.init(null, trustAllCerts, new SecureRandom());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
		// Replaces the default factory for every HttpsURLConnection created afterwards in the
		// process, whereas the overload below touches only the connection it is given.
		HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
	}

	public static void allowAllSSL(HttpsURLConnection conn) {
		TrustManager[] trustAllCerts = new TrustManager[] { new TrustAllManager() };
		SSLContext sc = null;
		try {
			sc = SSLContext.getInstance("SSL");
			sc.init(null, trustAllCerts, new SecureRandom());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
		conn.setSSLSocketFactory(sc.getSocketFactory());
	}

	/**
	 * Each stream is stored under the alias "0", "1", … in argument order and closed after it is
	 * parsed. Any failure, such as a stream that is not a certificate, is printed and null is
	 * returned, so callers must handle a null factory.
	 */
	public static SSLSocketFactory getSocketFactory(InputStream... certificates) {
		try {
			CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// load(null) initialises an empty in-memory store; KeyStore rejects
			// setCertificateEntry on a store that was never loaded.
			keyStore.load(null);
			int index = 0;
			for (InputStream input : certificates) {
				keyStore.setCertificateEntry(Integer.toString(index++), cerFactory.generateCertificate(input));
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						LogManager.e(e.getMessage());
					}
				}
			}
			SSLContext context = SSLContext.getInstance("TLS");
			// The default-algorithm factory turns the store's entries into trust anchors, so only
			// chains that lead to one of the given certificates validate.
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init(keyStore);
			context.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
			return context.getSocketFactory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
