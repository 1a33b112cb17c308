/*
 * Walks the pull events of the bundled appkey_config XML resource and turns each item element into
 * an AppkeyInfo, collecting them in a map keyed by the name attribute. Parse or read errors are
 * logged, and the entries gathered up to that point are still returned.
 */
package com.app.utils.resource;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.android.rsfy.R;
import com.app.rsfy.model.bean.AppkeyInfo;
import com.app.utils.LogManager;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserUtils {

    public static HashMap<String, AppkeyInfo> parserAppkeyConfig(Context context) {
        XmlResourceParser parserXml = context.getResources().getXml(R.xml.appkey_config);
        HashMap<String, AppkeyInfo> map = new HashMap<String, AppkeyInfo>();
        try {
            // The current event is tested first and next() is called at the end of each pass, so a
            // START_TAG that is current on entry is not skipped.
            while (parserXml.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parserXml.getEventType() == XmlPullParser.START_TAG) {
                    if (parserXml.getName().equals("item")) {
                        AppkeyInfo info = new AppkeyInfo();
                        String name = parserXml.getAttributeValue(null, "name");
                        info.setName(name);
                        // An absent attribute yields null from getAttributeValue, so any of the
                        // four fields may be null.
                        info.setReleasekey(parserXml.getAttributeValue(null, "releasekey"));
                        info.setDebugkey(parserXml.getAttributeValue(null, "debugkey"));
                        String defaultkey = parserXml.getAttributeValue(null, "defaultkey");
                        info.setDefaultkey(defaultkey);
                        // Items sharing a name overwrite earlier ones, so the last one in the file
                        // wins.
                        map.put(name, info);
                        LogManager.i(" parserAppkeyConfig   name:" + name + "  defaultkey:" + defaultkey);
                    }
                }
                parserXml.next();
            }
        } catch (XmlPullParserException e) {
            LogManager.e(e.getMessage());
        } catch (IOException e) {
            LogManager.e(e.getMessage());
        }
        return map;
    }

}
