/*
 * Static shortcuts that pass a config key, params, converter and callback to the shared
 * HttpTaskFactory for normal and multipart requests.
 */
package com.app.network;

import com.app.network.multipart.MultipartRequestParams;

import java.util.TreeMap;

public class HttpTaskUtils {
	
	/**
	 * Only reorders the arguments for sendRequest.
	 */
	public static void getData(String configKey,TreeMap<String,String> paramsMap,IResultInfo resultInfo,int requestCode,IHttpCallback callback){
		HttpTaskFactory.getFactory().sendRequest(callback, requestCode, configKey, paramsMap,resultInfo);
	}
	
	/**
	 * configKey names the request config, not an address.
	 */
	public static void upLoadFileToServer(String configKey,int requestCode,MultipartRequestParams multipartParams,IResultInfo resultInfo,IHttpCallback callback){
		HttpTaskFactory.getFactory().doUpLoadRequest(callback, requestCode, configKey, multipartParams,resultInfo);
	}
}
