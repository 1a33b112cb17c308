/*
 * Sends HTTPS GET or POST requests with optional headers and form parameters. `get` and `post`
 * build the connection through `getHttpsUrlCon` and read the body as a GBK string, closing the
 * stream. For GET, the parameters go in the query string; for POST, they go in the body. The
 * response code is logged before the body is read.
 */
package com.app.network.httpurlconn;

import android.text.TextUtils;

import com.app.utils.LogManager;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpsUrlFactory {

    private static final String TAG = "HttpsUrlFactory";

    public static String post(String url, Map<String, String> header, Map<String, String> params)
            throws Exception {

        // The caller's stream is closed in `finally` even when decoding throws.
        InputStream is = HttpsUrlFactory.getInputStreambyPost(url, header, params);
        try {
            return FormatUtils.InputStreamtoString(is);
        } finally {
            is.close();
        }
    }

    public static String get(String url, Map<String, String> header, Map<String, String> params)
            throws Exception {

        InputStream is = HttpsUrlFactory.getInputStreambyGet(url, header, params);
        try {
            return FormatUtils.InputStreamtoString(is);
        } finally {
            is.close();
        }
    }


    public static InputStream getInputStreambyPost(String url, Map<String, String> header,
            Map<String, String> params) throws Exception {

        String param = FormatUtils.getStrParams(params);
        HttpsURLConnection con = getHttpsUrlCon(url, header, param, "POST");
        // Reading the response code sends the request and waits for the reply.
        int responseCode = con.getResponseCode();
        LogManager.i(TAG, "url:" + url + "   params:" + params + "   responseCode:" + responseCode);
        // `HttpsURLConnection.getInputStream` throws an IOException for error statuses such as
        // 404, so the caller sees an exception rather than an error body.
        return con.getInputStream();
    }

    public static InputStream getInputStreambyGet(String url, Map<String, String> header,
            Map<String, String> params) throws Exception {

        String param = FormatUtils.getStrParams(params);
        HttpsURLConnection con = getHttpsUrlCon(url, header, param, "GET");
        LogManager.i(TAG, "url:" + url + "   responseCode:" + con.getResponseCode());
        return con.getInputStream();
    }


    public static HttpsURLConnection getHttpsUrlCon(String urlpath, Map<String, String> header,
            String param, String method) throws Exception {

        if (!TextUtils.isEmpty(param) && "GET".equalsIgnoreCase(method)) {
            urlpath = urlpath + "?" + param;
        }

        URL url = new URL(urlpath);
        HttpsURLConnection con = (HttpsURLConnection) url.openConnection();

        con.setDoInput(true);
        // Output only for POST: with output on, the platform sends a GET as a POST.
        con.setDoOutput("POST".equalsIgnoreCase(method));
        con.setRequestMethod(method);
        con.setUseCaches(false);

        //添加请求头
        if (header != null && header.size() > 0) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                // `addRequestProperty` keeps earlier values for the same header name rather than
                // replacing them.
                con.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        // The body is written only for POST with a non-empty form string. No Content-Type is set
        // here, so one must come from `header` if the server needs it.
        if (!TextUtils.isEmpty(param) && "POST".equalsIgnoreCase(method)) {
            DataOutputStream out = new DataOutputStream(con.getOutputStream());
            out.writeBytes(param);
            out.flush();
            out.close();
        }

        return con;
    }
}
