/*
 * Sends a link string to the right place based on its prefix: web addresses open in LoadHtmlAc,
 * links starting with "rsfy" go to UrlScheme, and anything else is parsed as an intent URI and
 * started. A null context or an empty link does nothing, and parse or start failures are caught
 * and only printed.
 */
package com.app.rsfy.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * @description: 处理url backscheme http
 */
public class UrlHelper {

    /**
     * 页面跳转
     *
     * @param actionLink 跳转链接
     */
    public static void skip(Context ctx, String actionLink) {
        if (null == ctx || TextUtils.isEmpty(actionLink)) {
            return;
        }
        // The "http" check also matches every "https" link, so both open in a new LoadHtmlAc page.
        if (actionLink.startsWith("http") || actionLink.startsWith("https")) {
            Intent intent = new Intent(ctx, LoadHtmlAc.class);
            intent.putExtra("web_view_url", actionLink);
            ctx.startActivity(intent);
        } else if (actionLink.startsWith("rsfy")) {
            try {
                Uri uri = Uri.parse(actionLink);
                if (uri != null) {
                    UrlScheme.getInstance().handleUri(ctx, uri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Parsed as an intent: URI; adding BROWSABLE and clearing the component and
                // selector means it can only start activities that accept browser links, not a
                // component named in the link itself.
                Intent intent = Intent.parseUri(actionLink, Intent.URI_INTENT_SCHEME);
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setComponent(null);
                intent.setSelector(null);
                ctx.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
