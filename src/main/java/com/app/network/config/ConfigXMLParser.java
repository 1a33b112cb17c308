/*
 * Builds a lookup table of request settings from the bundled XML resource
 * `remote_request_setting`, one `RequestInfo` per `item` element, keyed by its `key` attribute.
 * The parser walks pull events to the end of the document and reads only start tags. Attributes
 * that are absent fall back to fixed defaults. Parse or read errors are logged rather than thrown,
 * so callers get whatever items were read before the failure.
 */
package com.app.network.config;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.android.rsfy.R;
import com.app.utils.LogManager;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @描述 请求参数配置解析类
 */
public class ConfigXMLParser {
    //解析请求配置
    public static HashMap<String, RequestInfo> parserRemoteRequestConfig(Context context) {
        // The map is created before parsing starts, so it is returned even if the first event
        // fails.
        XmlResourceParser xmlParser = context.getResources().getXml(R.xml.remote_request_setting);
        HashMap<String, RequestInfo> configMap = new HashMap<String, RequestInfo>();
        try {
            int event = xmlParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String name = xmlParser.getName();
                        // Any start tag named `item` counts, at whatever nesting depth it sits.
                        if (name.equals("item")) {
                            RequestInfo requestInfo = new RequestInfo();
                            String key = xmlParser.getAttributeValue(null, "key");
                            requestInfo.setKey(key);
                            requestInfo.setUrl(xmlParser.getAttributeValue(null, "url"));
                            requestInfo.setRequestType(xmlParser.getAttributeValue(null, "requestType"));
                            String contentType = xmlParser.getAttributeValue(null, "contentType");
                            // Both an absent and an empty `contentType` become "json".
                            if (contentType == null || "".equals(contentType)) {
                                contentType = "json";
                            }
                            requestInfo.setContentType(contentType);
                            // Flags not given in the XML default as follows: norm params, sign
                            // check, time and GZIP on; empty response, uid and cache off. Both
                            // cache lifetimes default to 20.
                            requestInfo.setAddNormParam(xmlParser.getAttributeBooleanValue(null, "isAddNormParam", true));
                            requestInfo.setCheckSign(xmlParser.getAttributeBooleanValue(null, "isCheckSign", true));
                            requestInfo.setWithTime(xmlParser.getAttributeBooleanValue(null, "isWithTime", true));
                            requestInfo.setResultInfoName(xmlParser.getAttributeValue(null, "resultInfoName"));
                            requestInfo.setNoneRespons(xmlParser.getAttributeBooleanValue(null, "isNoneRespons", false));
                            requestInfo.setNeedUid(xmlParser.getAttributeBooleanValue(null, "isNeedUid", false));
                            requestInfo.setNeedGZIPBack(xmlParser.getAttributeBooleanValue(null, "isNeedGZIPBack", true));
                            requestInfo.setNeedCache(xmlParser.getAttributeBooleanValue(null, "isNeedCache", false));
                            requestInfo.setTimeToLive(xmlParser.getAttributeIntValue(null, "timeToLive", 20));
                            requestInfo.setSoftTimeToLive(xmlParser.getAttributeIntValue(null, "softTimeToLive", 20));
                            // A later item with the same key replaces the earlier one. An item
                            // with no `key` attribute is stored under the null key.
                            configMap.put(key, requestInfo);
                        }
                        break;
                    default:
                        break;
                }
                event = xmlParser.next();
            }
        } catch (XmlPullParserException e) {
            // Errors are swallowed here, so a broken resource yields a partial or empty map
            // instead of an exception.
            LogManager.e(e.getMessage());
        } catch (IOException e) {
            LogManager.e(e.getMessage());
        } finally {
            // Closing the resource parser in `finally` releases it on both the normal and the
            // error path.
            xmlParser.close();
        }
        return configMap;

    }


}
