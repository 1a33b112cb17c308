/*
 * Multipart POST request whose body and boundary both come from MultipartRequestParams, so the
 * Content-Type boundary is the one the params object writes into the bytes.
 */
package com.app.network.volley.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.app.network.multipart.MultipartRequestParams;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class UploadRequest extends StringRequest {

	private MultipartRequestParams params = null;

	/**
	 * params stays null here, while getBody and getBodyContentType both read it.
	 */
	public UploadRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	public UploadRequest(MultipartRequestParams multipartEntity, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		this.params = multipartEntity;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		try {
			// Any failure while building the bytes is printed and null is returned as the body.
			return params.getBytes();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = super.getHeaders();
		// Base headers come back empty by default, so a fresh HashMap is substituted to give
		// callers a map they can add to.
		if (headers == null || headers.equals(Collections.emptyMap())) {
			headers = new HashMap<String, String>();
		}
		return headers;
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + params.getBoundary();
	}
}
