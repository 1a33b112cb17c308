/*
 * Maps app links to activities using a static table of URI prefixes. handleUri walks the table in
 * order and acts only on the first entry whose prefix starts the link. It then either opens the
 * linked activity with every query parameter copied into its extras as strings, or opens the login
 * screen when the entry requires login and the user is not logged in. A link that matches no entry
 * is only logged.
 */
package com.app.rsfy.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.rsfy.login.LoginAc;
import com.app.rsfy.mall.ProductDetailsAc;
import com.app.rsfy.model.bean.SchemaInfo;
import com.app.store.Store;
import com.app.utils.LogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 处理本地支持的scheme（schme，需要登录，处理的activity)
 */
public class UrlScheme {
    private static final String TAG = "UrlScheme";
    private static UrlScheme urlScheme;
    private UrlScheme(){
    }
    /**
     * Lazily creates the single shared instance on first call; the class keeps no per-instance
     * state, and the table is static.
     */
    public static UrlScheme getInstance(){
        if(urlScheme==null){
            urlScheme = new UrlScheme();
        }
        return urlScheme;
    }

    /**
     * Each entry holds a URI prefix, the activity it opens and whether login is required; order
     * matters because the first matching prefix wins.
     */
    private static final List<SchemaInfo> schemaList=new ArrayList<>();
    static{
        //商品详情页
        schemaList.add(new SchemaInfo("rsfy://malldetail?", ProductDetailsAc.class,true));
    }

    public void handleUri(Context context, Uri data){
        if(context==null || data==null){
            LogManager.e(TAG, "handleUri param == null");
            return;
        }
        logSchemeData(data);
        String schema=data.toString();
        if(TextUtils.isEmpty(schema)){
            return;
        }
        for (SchemaInfo schemaInfo:schemaList){
            if(schemaInfo==null||TextUtils.isEmpty(schemaInfo.schema)){
                continue;
            }
            if(schema.startsWith(schemaInfo.schema)){
                if(!schemaInfo.isneedlogin|| Store.isLogined()){
                    Bundle bundle = new Bundle();
                    Set<String> paramkeys = data.getQueryParameterNames();
                    LogManager.i(TAG, "  paramkeys:" + paramkeys);
                    if (paramkeys != null && !paramkeys.isEmpty()) {
                        for (String name : paramkeys) {
                            String value = data.getQueryParameter(name);
                            LogManager.i(TAG, "   key:" + name + "  value:" + value);
                            bundle.putString(name, value);
                        }
                    }
                    if(schemaInfo.acclass!=null){
                        Intent intent = new Intent(context, schemaInfo.acclass);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }else{
                        // Entries with no activity class are dispatched by their exact prefix
                        // string; the only case listed does nothing.
                        switch (schemaInfo.schema){
                            case "test://products/skip?":
                                break;
                        }
                    }
                } else {//开启登陆
                    LoginAc.startThisAc(context);
                }
                // Returns after the first matching entry, whether it opened a page or the login
                // screen, so later entries are never checked.
                return;
            }
        }//end for


    }





    private void logSchemeData(Uri data) {
        if (data != null) {
            LogManager.i(TAG, "url: " + data.toString());
            LogManager.i(TAG, "scheme: " + data.getScheme());
            LogManager.i(TAG, "host: " + data.getHost());
            // getPort returns -1 when the URI has no explicit port, which is normal for these app
            // links.
            LogManager.i(TAG, "port: " + data.getPort());
            LogManager.i(TAG, "path: " + data.getPath());
            LogManager.i(TAG, "pathSegments: " + data.getPathSegments());
            LogManager.i(TAG, "query: " + data.getQuery());
            LogManager.i(TAG, "paramkeys: " + data.getQueryParameterNames());
        }
    }
}
