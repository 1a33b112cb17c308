/*
 * Lazily created singleton that gives keyed access to the request settings parsed from XML. The
 * map is filled when the instance is built. It is filled again on any lookup that finds it null or
 * empty.
 */
package com.app.network.config;

import android.content.Context;

import com.app.component.application.App;

import java.util.HashMap;

public class SysRequestConstantKit {
    // 单实例模式
    private static volatile SysRequestConstantKit instance;
    // 保存xml中所有请求数据
    private static volatile HashMap<String, RequestInfo> remoteRequestConfigMap;

    private SysRequestConstantKit() {
        // 初始化xml中map
        Initialized(App.getInstance());
    }

    /**
     * Double-checked locking with a `volatile` field, so only one instance is constructed across
     * threads.
     */
    public static SysRequestConstantKit getInstance() {
        if (instance == null) {
            synchronized (SysRequestConstantKit.class) {
                if (instance == null) {
                    instance = new SysRequestConstantKit();
                }
            }

        }
        return instance;
    }

    /**
     * 通过key取得远程请求配置信息
     */
    public RequestInfo getRemoteRequestConfigByKey(String key) {
        // An empty parse result makes every lookup parse the resource again.
        if (remoteRequestConfigMap == null || remoteRequestConfigMap.isEmpty()) {
            Initialized(App.getInstance());
        }
        // Returns null for a key that is not configured.
        return remoteRequestConfigMap.containsKey(key) ? remoteRequestConfigMap.get(key) : null;
    }

    private static void Initialized(Context context) {
        remoteRequestConfigMap = ConfigXMLParser.parserRemoteRequestConfig(context);
    }


}
