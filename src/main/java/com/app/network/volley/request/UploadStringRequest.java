/*
 * String request that submits a TreeMap of parameters through StringRequest's standard form
 * encoding and always returns a mutable header map.
 */
package com.app.network.volley.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class UploadStringRequest extends StringRequest {

	private TreeMap<String, String> paramMap;


	public UploadStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	public UploadStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, TreeMap<String, String> paramMap) {
		super(method, url, listener, errorListener);
		this.paramMap = paramMap;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// The base class encodes this map as the form body; a null map means no body is sent.
		return paramMap;
	}
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// A null or empty base map is replaced by a new HashMap so headers can be added to it.
		Map<String, String> headers = super.getHeaders();
		if (headers == null || headers.equals(Collections.emptyMap())) {
			headers = new HashMap<String, String>();
		}
		return headers;
	}

	/**
	 * Takes effect only if set before Volley builds the body.
	 */
	public void setParamMap(TreeMap<String, String> paramMap) {
		this.paramMap = paramMap;
	}
}
