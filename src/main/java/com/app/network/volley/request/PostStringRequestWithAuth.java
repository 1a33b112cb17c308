/*
 * Volley request carrying an auth token header, whose body is either form-encoded or JSON
 * depending on the content type in RequestInfo. Token handling matches the GET variant: getHeaders
 * reads "x-auth-token" from Store and parseNetworkResponse saves any new value the server returns.
 * When caching is on, the cache key is an MD5 of the URL plus the sorted parameters minus
 * current_time and sign. RequestInfo and the parameter map can be set by the constructor or the
 * setters, and must be in place before Volley calls into the request.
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
import com.app.utils.LogManager;
import com.app.utils.secure.CorytTool;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 
 * 类說明: 帶登錄憑證的網絡請求
 */
public class PostStringRequestWithAuth extends StringRequest {

	/**
	 * Must be non-null before Volley calls getBody, getHeaders, getBodyContentType or getCacheKey,
	 * since each dereferences it.
	 */
	private RequestInfo requestInfo;

	/**
	 * A TreeMap keeps keys sorted, so the cache key and JSON body come out the same for equal
	 * parameter sets whatever the insertion order.
	 */
	private TreeMap<String, String> paramMap;

	private final String TAG = "PostStringRequestWithAuth";

	public PostStringRequestWithAuth(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	public PostStringRequestWithAuth(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
			RequestInfo requestInfo, TreeMap<String, String> paramMap) {
		super(method, url, listener, errorListener);
		this.requestInfo = requestInfo;
		this.paramMap = paramMap;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// StringRequest's form encoding reads the map through this method.
		return paramMap;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// The "form" type uses the base URL-encoded body; any other value sends JSON. A null or
		// empty map gives a null body.
		if("form".equals(requestInfo.getContentType())) {
			return super.getBody();
		} else {
			Map<String, String> params = getParams();
			if (params != null && params.size() > 0) {
				return encodeParameters(params, getParamsEncoding());
			}
		}
		return null;
	}

	/**
	 * Gson writes the map as a flat JSON object; for a sorted map {a=1, b=2} that is
	 * {"a":"1","b":"2"}. The bytes use getParamsEncoding(). Any error is logged and null is
	 * returned, meaning no body.
	 */
	private byte[] encodeParameters(Map params, String paramsEncoding) {
		try {
			String bodyData = new Gson().toJson(params);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bos.write(bodyData.getBytes(paramsEncoding));
			byte[] result = bos.toByteArray();
			bos.close();
			return result;
		} catch (Exception e) {
			LogManager.e("Error Post Request Body Byte!  e:" + e);
		}
		return null;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		// Same rule as the GET variant: the gzip branch drops the base headers.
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

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// 是否压缩了
		byte[] data = null;

		if (requestInfo.isNeedGZIPBack()) {
			data = GZIPUtils.unGZip(response.data);
		} else {
			data = response.data;
		}

		String parsed = null;
		try {
			parsed = new String(data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(data);
		}

		Map<String, String> map = response.headers;
		if (map != null && map.containsKey("x-auth-token")) {
			Store.puts(App.appContext, "x-auth-token", map.get("x-auth-token"));
		}

		Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
		// Lifetimes are in seconds. For example, getSoftTimeToLive() of 30 sets softTtl to now +
		// 30 000 ms.
		if ((entry != null && requestInfo.isNeedCache()) && (entry.isExpired())) {
			long now = System.currentTimeMillis();
			entry.ttl = now + requestInfo.getTimeToLive() * 1000;
			entry.softTtl = now + requestInfo.getSoftTimeToLive() * 1000;
		}
		return Response.success(parsed, entry);
	}

	/**
	 * Call before the request is queued; getCacheKey memoises its result on first use.
	 */
	public void setRequestInfo(RequestInfo requestInfo) {
		this.requestInfo = requestInfo;
	}

	public void setParamMap(TreeMap<String, String> paramMap) {
		this.paramMap = paramMap;
	}

	private String requestCacheMD5Key;
	
	@Override
	public String getCacheKey() {
		if (requestInfo.isNeedCache()) {
			if (requestCacheMD5Key != null) {
				return requestCacheMD5Key;
			}
			StringBuffer urlBuffer = new StringBuffer(getUrl());
			if (paramMap != null) {
				for (Map.Entry<String, String> entry : paramMap.entrySet()) {
					if (entry.getValue() == null) {
						continue;
					}
					String key = entry.getKey();
					if ("current_time".equals(key) || "sign".equals(key)) {
						continue;
					}
					urlBuffer.append("#" + key + "=" + entry.getValue());
				}
			}
			requestCacheMD5Key = CorytTool.ecodeByMD5(urlBuffer.toString());
			return requestCacheMD5Key;
		}
		return super.getCacheKey();
	}
	
	@Override
	public String getBodyContentType() {
		// Kept in step with getBody, so the declared type always matches the body encoding chosen
		// there.
		if("form".equals(requestInfo.getContentType())) {
			return super.getBodyContentType();
		}
		return "application/json";
	}
}
