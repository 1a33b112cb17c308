/*
 * Holds one request's settings as read from the XML config. It also derives the values a request
 * needs from them: the full address, the effective path and the response entity class. The full
 * address is built from `getDynamicURL`, which prefers a runtime-filled URL over the configured
 * one. The result class comes from `resultInfoName`, which `isListResult` checks for the
 * `List[...]` wrapper.
 */
package com.app.network.config;

import android.text.TextUtils;

import com.app.config.Constant;
import com.app.utils.LogManager;

public class RequestInfo {

    private String key;//KEY
    private String url;//请求URL
    /**
     * When set and non-empty, this overrides `url` for building the request address.
     */
    private String dynamicURL;//请求URL 带参数
    private String requestType;//请求类型 get post
    private String contentType;//返回类型 json xml
    private boolean isAddNormParam;//是否添加默认参数 默认true
    private boolean isCheckSign;//是否校验签名 默认true
    private boolean isWithTime;//校验签名时是否添加时间
    /**
     * This is either a class name or `List[className]`.
     */
    private String resultInfoName;//返回的BO
    private boolean isNoneRespons;//返回是否为空 true 为空不需要做什么checkreult
    private boolean isNeedUid;//是否需要uid
    private boolean isNeedGZIPBack;//默认为true
    private boolean isNeedCache; //是否需要缓存 默认false 不参与缓存
    private int timeToLive;//需要缓存的前提下，设置硬缓存的  主要用来判断是否需要缓存
    private int softTimeToLive;//需要缓存的前提下，设置软缓存的到期时间， 主要用来判断是否从软缓存中获取数据


    public String getRequestURL() {
        if (!getDynamicURL().startsWith("http")) {
            if (Constant.ADDRESS_COMMON.endsWith("/")) {
                //去掉开头的“/”
                if (url != null && url.startsWith(("/"))) {
                    return Constant.ADDRESS_COMMON + getDynamicURL().substring(1);
                }
            }
            return Constant.ADDRESS_COMMON + getDynamicURL();
        }
        return getDynamicURL();
    }

    /**
     * 获取实际URL地址
     */
    public String getDynamicURL() {
        // Both null and "" fall back to the configured `url`.
        if (TextUtils.isEmpty(dynamicURL)) {
            return url;
        }
        return dynamicURL;
    }

    /**
     * 根据请求配置获取响应内容对应实体类
     */
    public Class<?> getResultBoClassz() {
        // A null and an empty name both mean there is no entity class, so null is returned.
        if (resultInfoName == null || "".equals(resultInfoName)) {
            return null;
        }
        try {
            // For "List[com.x.Bo]", every "List[" and "]" is removed, and "com.x.Bo" is loaded as
            // the element class.
            if (isListResult()) {
                return Class.forName(resultInfoName.replace("List" + "[", "")
                        .replace("]", ""));
            } else {
                return Class.forName(resultInfoName);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogManager.e("Not find " + resultInfoName);
            return null;
        }
    }

    /**
     * With key "id", this is true when the configured url contains "{id}". With a null url it is
     * false. The check uses `url`, not `dynamicURL`.
     */
    public boolean isDynamicURLKey(String key) {
        return getUrl() != null ? getUrl().contains("{" + key + "}") : false;
    }

    /**
     * 返回是否是数组
     */
    public boolean isListResult() {
        // Both the "List[" prefix and the "]" suffix must be present. "List[Foo" counts as a
        // single object.
        return getResultInfoName() != null && getResultInfoName().startsWith("List[") && getResultInfoName().endsWith("]");
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }


    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public boolean isAddNormParam() {
        return isAddNormParam;
    }

    public void setAddNormParam(boolean addNormParam) {
        isAddNormParam = addNormParam;
    }

    public boolean isCheckSign() {
        return isCheckSign;
    }

    public void setCheckSign(boolean checkSign) {
        isCheckSign = checkSign;
    }

    public boolean isWithTime() {
        return isWithTime;
    }

    public void setWithTime(boolean withTime) {
        isWithTime = withTime;
    }

    public String getResultInfoName() {
        return resultInfoName;
    }

    public void setResultInfoName(String resultInfoName) {
        this.resultInfoName = resultInfoName;
    }

    public boolean isNoneRespons() {
        return isNoneRespons;
    }

    public void setNoneRespons(boolean noneRespons) {
        isNoneRespons = noneRespons;
    }

    public boolean isNeedUid() {
        return isNeedUid;
    }

    public void setNeedUid(boolean needUid) {
        isNeedUid = needUid;
    }

    public boolean isNeedGZIPBack() {
        return isNeedGZIPBack;
    }

    public void setNeedGZIPBack(boolean needGZIPBack) {
        isNeedGZIPBack = needGZIPBack;
    }

    public boolean isNeedCache() {
        return isNeedCache;
    }

    public void setNeedCache(boolean needCache) {
        isNeedCache = needCache;
    }

    public int getTimeToLive() {
        return timeToLive;
    }

    public void setTimeToLive(int timeToLive) {
        this.timeToLive = timeToLive;
    }

    public int getSoftTimeToLive() {
        return softTimeToLive;
    }

    public void setSoftTimeToLive(int softTimeToLive) {
        this.softTimeToLive = softTimeToLive;
    }

    public void setDynamicURL(String dynamicURL) {
        this.dynamicURL = dynamicURL;
    }

}
