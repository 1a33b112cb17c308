/*
 * Builds request signatures and turns JSON responses into plain Java collections. Signing walks a
 * TreeMap, so parameters are joined in ascending key order, and it hashes the joined string
 * together with a key assembled from four classes. The JSON helpers recurse through nested objects
 * and arrays via toValue.
 */
package com.app.network;

import com.app.utils.secretkey.W00001;
import com.app.utils.secretkey.W00002;
import com.app.utils.secretkey.W00003;
import com.app.utils.secretkey.W00004;
import com.app.utils.secure.CorytTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名及返回 JSON 的通用转换
 */
public class SignUtils {

    /**
     * 签名：按 key 排序的参数拼成 k1=v1&k2=v2...，末尾接 &key= 与秘钥，取 MD5。
     * 值为 null 的参数不发送，也不参与签名。
     */
    public static String createClientSignV4(TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // For example, {a=1, b=null, c=3} is signed as "a=1&c=3&key=" followed by the key.
            if (entry.getValue() == null) {
                continue;
            }
            // Every pair ends with &, so the final "key=" follows directly with no separator
            // check.
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        sb.append("key=").append(getSecretKey());
        return CorytTool.ecodeByMD5(sb.toString());
    }

    /**
     * 秘钥：各部分按序号拼接（1A 1B 2A 2B ...）
     */
    private static String getSecretKey() {
        // The order of the parts matters: any other order gives a different key string and so
        // different signatures.
        return W00001.TAG1 + W00001.TAGONE + W00002.TAG1 + W00002.TAGONE
                + W00003.TAG1 + W00003.TAGONE + W00004.TAG1 + W00004.TAGONE;
    }

    /**
     * JSON 对象转 TreeMap：字符串和数字为 String，布尔为 Boolean，对象为 TreeMap，数组为 List，null 为 null
     */
    public static TreeMap<String, Object> formatMapJSON(String json) throws JSONException {
        return toMap(new JSONObject(json));
    }

    /**
     * JSON 数组转 ArrayList，元素转换同 formatMapJSON
     */
    public static ArrayList<Object> formatListJSON(String json) throws JSONException {
        return toList(new JSONArray(json));
    }

    private static TreeMap<String, Object> toMap(JSONObject jsonObject) throws JSONException {
        TreeMap<String, Object> map = new TreeMap<String, Object>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // The TreeMap sorts the keys, so the key order of the JSON text is not kept.
            map.put(key, toValue(jsonObject.get(key)));
        }
        return map;
    }

    private static ArrayList<Object> toList(JSONArray jsonArray) throws JSONException {
        ArrayList<Object> list = new ArrayList<Object>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(toValue(jsonArray.get(i)));
        }
        return list;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        } else if (value instanceof Boolean) {
            // Booleans pass through unchanged, while numbers fall through to toString below; for
            // example, 5 becomes "5".
            return value;
        } else if (value == JSONObject.NULL) {
            // JSONObject.NULL is a sentinel object. It must be checked before the toString
            // fallback, which would otherwise turn it into the string "null".
            return null;
        }
        return value.toString();
    }
}
