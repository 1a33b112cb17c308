/*
 * Volley string request that sends a stored auth token, optionally asks for gzip, and captures any
 * new token from the response. RequestInfo drives three choices: the gzip header and
 * decompression, whether cache lifetimes are overridden, and whether the cache key is an MD5 of
 * the URL with time and signature removed. The token lives in Store under "x-auth-token".
 * getHeaders reads it before each send and parseNetworkResponse overwrites it when the server
 * returns one, so later requests carry the newest value.
 */
package com.app.network.volley.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.app.component.application.App;
import com.app.network.GZIPUtils;
import com.app.network.config.RequestInfo;
import com.app.store.Store;
import com.app.utils.secure.CorytTool;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class GetStringRequestWithAuth extends StringRequest {

	/**
	 * Read by getHeaders, parseNetworkResponse and getCacheKey; the four-argument constructor
	 * leaves it null.
	 */
	private RequestInfo requestInfo;

	/**
	 * Only its current_time and sign values are read, to strip them from the cache key.
	 */
	private TreeMap<String, String> paramMap;

	private final String TAG = "GetStringRequestWithAuth";

	public GetStringRequestWithAuth(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	public GetStringRequestWithAuth(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
			RequestInfo requestInfo, TreeMap<String, String> paramMap) {
		super(method, url, listener, errorListener);
		this.requestInfo = requestInfo;
		this.paramMap = paramMap;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		// In the gzip branch the base headers are not copied, so only Accept-Encoding and the
		// token are sent.
		if (requestInfo.isNeedGZIPBack()) {
			// 需要使用压缩后的数据返回,但是智能的服务器可根据header来要看是否需要返回压缩的数据
			headers.put("Accept-Encoding", "gzip");
		} else {
			headers = new HashMap<String, String>(super.getHeaders());
		}
		// 讓服務器端根據 token值 識別登錄用戶
		headers.put("x-auth-token", Store.gets(App.appContext, "x-auth-token", null));

		return headers;
	}

	/**
	 * 處理返回的 response 
	 * Parse the raw network response and return an appropriate response type. This method will be called from a worker thread. The response will not be delivered if you return null.
	 * */
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// 是否压缩了
		byte[] data = null;

		if (requestInfo.isNeedGZIPBack()) {
			// Decompression follows RequestInfo, not the response's Content-Encoding header, so
			// gzip requests expect a compressed body.
			data = GZIPUtils.unGZip(response.data);
		} else {
			data = response.data;
		}

		String parsed = null;
		try {
			// The charset comes from the Content-Type header. If the named charset is unsupported,
			// the platform default charset is used instead.
			parsed = new String(data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(data);
		}

		Map<String, String> map = response.headers;
		if (map != null && map.containsKey("x-auth-token")) {
			Store.puts(App.appContext, "x-auth-token", map.get("x-auth-token"));
		}

		Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
		// Only expired entries on caching requests get new lifetimes, taken in seconds. For
		// example, getTimeToLive() of 60 gives ttl = now + 60 000 ms, so the cache serves the
		// entry for a minute.
		if ((entry != null && requestInfo.isNeedCache()) && (entry.isExpired())) {
			long now = System.currentTimeMillis();
			entry.ttl = now + requestInfo.getTimeToLive() * 1000;
			entry.softTtl = now + requestInfo.getSoftTimeToLive() * 1000;
		}
		return Response.success(parsed, entry);
	}

	// For Cache
	private String requestCacheMD5Key;

	@Override
	public String getCacheKey() {
		if (requestInfo.isNeedCache()) {
			// The key is memoised after the first call, so URL or parameter changes after that do
			// not alter it.
			if (requestCacheMD5Key != null) {
				return requestCacheMD5Key;
			}
			String orginalCacheKey = new String(getUrl());
			if (paramMap != null) {
				String paramterTime = "current_time=" + paramMap.get("current_time");
				String sign = "sign=" + paramMap.get("sign");
				// For example, "…?a=1&current_time=5&sign=x" becomes "…?a=1&&" because the
				// separators stay. replaceAll reads the pattern as a regex, and a match at index 0
				// is not removed.
				if (orginalCacheKey.indexOf(paramterTime) > 0) {
					orginalCacheKey = orginalCacheKey.replaceAll(paramterTime, "");
				}
				if (orginalCacheKey.indexOf(sign) > 0) {
					orginalCacheKey = orginalCacheKey.replaceAll(sign, "");
				}
			}
			requestCacheMD5Key = CorytTool.ecodeByMD5(orginalCacheKey);
			return requestCacheMD5Key;
		}
		// Without caching, Volley's default key is used.
		return super.getCacheKey();
	}
}
