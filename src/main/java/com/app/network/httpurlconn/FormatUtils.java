/*
 * Helpers for HTTP payloads. One builds a URL-encoded form/query string from a map. The others
 * read a whole input stream into bytes or into a GBK-decoded string. None of them closes the
 * stream.
 */
package com.app.network.httpurlconn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP 工具类
 */
public class FormatUtils {

    /**
     * Keys are appended as given and values are UTF-8 URL-encoded. Entries with null values are
     * skipped. Order follows the map's iteration. For example, {a:"1 2", b:null} gives "a=1+2",
     * and a null or empty map gives "".
     */
    public static String getStrParams(Map<String, String> map) {
        StringBuffer sb = new StringBuffer();

        if (map == null || map.size() <= 0) {
            return sb.toString();
        }
        for (String key : map.keySet()) {
            String value = map.get(key);
            if (value == null) {
                continue;
            }
            sb.append(key);
            sb.append("=");
            try {
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sb.append("&");
        }
        // 所有值都为空时没有结尾的“&”
        if (sb.length() == 0) {
            return sb.toString();
        }
        // Removes the trailing "&" left by the loop.
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * 得到输入流的字节数组
     */
    public static byte[] InputStreamtoByteArray(InputStream is) throws IOException {

        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = is.read(buffer)) != -1) {
            bytestream.write(buffer, 0, len);
        }
        return bytestream.toByteArray();
    }

    /**
     * 得到输入流的字符串（GBK）
     */
    public static String InputStreamtoString(InputStream is) throws Exception {
        // Always decodes as GBK, whatever charset the server declares.
        byte[] bytes = InputStreamtoByteArray(is);
        return new String(bytes, "GBK");
    }
}
