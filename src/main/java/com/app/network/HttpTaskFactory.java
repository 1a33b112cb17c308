/*
 * Builds, signs and queues Volley HTTP requests described by named request configs, then turns the
 * server's JSON reply into callback events. A call looks up the RequestInfo by key, merges default
 * fields and a signature into a key-sorted parameter map, fills {placeholders} in the config URL,
 * and picks the request class and HTTP method from the config's type. Requests go through one
 * queue owned by the singleton and are tagged by callback class and request code so they can be
 * cancelled. The success listener unwraps the code/result envelope and converts result with an
 * IResultInfo from the caller or from the config.
 */
package com.app.network;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.component.application.App;
import com.app.config.Constant;
import com.app.network.config.RequestInfo;
import com.app.network.config.SysRequestConstantKit;
import com.app.network.exception.RequestErrorException;
import com.app.network.multipart.MultipartRequestParams;
import com.app.network.volley.VolleyEx;
import com.app.network.volley.request.GetStringRequestWithAuth;
import com.app.network.volley.request.PostStringRequestWithAuth;
import com.app.network.volley.request.UploadRequest;
import com.app.store.Store;
import com.app.utils.LogManager;
import com.app.utils.kit.StringUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpTaskFactory {

	private static final String TAG = "HttpTaskFactory";
	
	/**
	 * volatile is what makes the double-checked locking in getFactory work: another thread cannot
	 * see a reference to a partly built factory.
	 */
	private static volatile HttpTaskFactory instance;
	/**
	 * Created when the singleton is built, so App.appContext must already be set before the first
	 * getFactory call.
	 */
	private RequestQueue mQueue = VolleyEx.newRequestQueue(App.appContext);
	
	private HttpTaskFactory(){
		
	}
	
	/**
	 * The lock is only taken while instance is unset. The second check stops two threads that both
	 * passed the first check from each building a factory and queue.
	 */
	public static HttpTaskFactory getFactory(){
		if(instance == null){
			synchronized (HttpTaskFactory.class) {
				if(instance == null){
					instance = new HttpTaskFactory();
				}
			}
		}
		return instance;
	}
	
	public void sendRequest(IHttpCallback callback,int requestCode,String RequestKey,TreeMap<String,String> params){
		sendRequest(callback,requestCode,RequestKey,params,null);
	}
	
	/**
	 * An unknown key is reported to the callback as a failure and nothing is queued. A null
	 * resultInfo lets the config pick the converter.
	 */
	public void sendRequest(IHttpCallback callback,int requestCode,String RequestKey,TreeMap<String,String> params,IResultInfo resultInfo){
		RequestInfo requestInfo = SysRequestConstantKit.getInstance().getRemoteRequestConfigByKey(RequestKey);
		if(requestInfo == null){
			LogManager.e("Request Config Key == "+RequestKey+" Not find Config info");
			if(callback!=null){
				callback.onResponsFailed(requestCode, HttpErrorInfo.getSimpleErrorInfo("客户端接口配置信息错误，请检查"));
			}
			return;
		}
		
		doSendRequest(callback, requestCode, requestInfo,params,getRequestResultInfo(requestInfo,resultInfo));
	}
	
	/**
	 * Parameters are signed before URL placeholders are filled. A placeholder that stays
	 * unresolved is reported through onResponsFailed, and the request is never queued.
	 */
	private void doSendRequest(IHttpCallback callback,int requestCode,RequestInfo requestInfo,TreeMap<String,String> params,IResultInfo resultInfo){
		StringRequest stringRequest = null;
		TreeMap<String,String> newParamsMap = null;
		try{
			newParamsMap = addDefaultNormParamsAndSign(requestInfo,params);
			replaceDynamicURLParams(requestInfo, newParamsMap);		
		}catch(RequestErrorException e){
			if(callback!=null){
				callback.onResponsFailed(requestCode, HttpErrorInfo.getSimpleErrorInfo(e.getMessage()));
			}
			return;
		}
		
		Response.Listener<String> listener = new NetWorkSucceedBackListener(requestInfo, requestCode, resultInfo, callback);
		Response.ErrorListener errorListener = new NetWorkErrorListener(requestCode,callback);
		final String _requestTag = getRequestTag(callback,requestCode);
		
		// GET and DELETE carry the signed params in the query string. POST and PUT hand the map to
		// the request class to send. POST_PING sends a POST but with the params in the query
		// string.
		if("GET".equals(requestInfo.getRequestType()) || "DELETE".equals(requestInfo.getRequestType())){
   			String requestURL = getGetUrl(requestInfo.getRequestURL(), newParamsMap);
   			int method = "DELETE".equals(requestInfo.getRequestType())?Request.Method.DELETE:Request.Method.GET;
   			stringRequest = new GetStringRequestWithAuth(method,requestURL,listener,errorListener,requestInfo,newParamsMap);
   		}else if("POST".equals(requestInfo.getRequestType()) || "PUT".equals(requestInfo.getRequestType())){
   			int methodSetting = Request.Method.POST;
   			if("PUT".equals(requestInfo.getRequestType())){
   				methodSetting = Request.Method.PUT;
   			}
   			stringRequest = new PostStringRequestWithAuth(methodSetting,requestInfo.getRequestURL(),listener,errorListener,requestInfo,newParamsMap);
   		}else if("POST_PING".equals(requestInfo.getRequestType())){
   			String requestURL = getGetUrl(requestInfo.getRequestURL(), newParamsMap);
   			stringRequest = new GetStringRequestWithAuth(Request.Method.POST,requestURL,listener,errorListener,requestInfo,newParamsMap);
   		}; 
		
		// The tag is the key that cancelRequest matches on.
		stringRequest.setTag(_requestTag);
		stringRequest.setShouldCache(requestInfo.isNeedCache());
		
		// One config key gets a 60000 ms timeout and all others get 30000 ms. With zero retries, a
		// timeout goes straight to NetWorkErrorListener and the request is not sent again.
		if("通讯信息验证".equals(requestInfo.getKey())){
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,0, 1.0f));
		}else{
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,0, 1.0f));
		}
		
		mQueue.add(stringRequest);
		LogManager.d("-->NetWork URL "+ stringRequest.getUrl());

		// The full parameter map, including sign and custid, is only logged when the run model is
		// not PRO.
		if(newParamsMap != null){
			if(!Constant.RunModel.PRO.equals(Constant.AppRunModel))
			{
				LogManager.d("-->NetWork ParamsMap "+ requestInfo.getKey()+" : "+new Gson().toJson(newParamsMap));
			}
		}else{
			LogManager.d("-->NetWork ParamsMap NULL");
		}
	}
	
	
	
	/**
	 * Follows the same flow as sendRequest, but the signed map replaces the multipart string
	 * params, so the body carries the default fields and the sign.
	 */
	public void doUpLoadRequest(IHttpCallback callback,int requestCode,String RequestKey,MultipartRequestParams multipartParams,IResultInfo resultInfo){
		RequestInfo requestInfo = SysRequestConstantKit.getInstance().getRemoteRequestConfigByKey(RequestKey);
		if(requestInfo == null){
			LogManager.e("Request Config Key == "+RequestKey+" Not find Config info");
			if(callback!=null){
				callback.onResponsFailed(requestCode, HttpErrorInfo.getSimpleErrorInfo("客户端接口配置信息错误，请检查"));
			}
			return;
		}
		
		resultInfo = getRequestResultInfo(requestInfo,resultInfo);
		TreeMap<String,String> newParamsMap = null;
		try{
			newParamsMap = addDefaultNormParamsAndSign(requestInfo,multipartParams.getStringParams());
			replaceDynamicURLParams(requestInfo, newParamsMap);
			multipartParams.setStringParams(newParamsMap);
		}catch(RequestErrorException e){
			if(callback!=null){
				callback.onResponsFailed(requestCode, HttpErrorInfo.getSimpleErrorInfo(e.getMessage()));
			}
			return;
		}
		
		Response.Listener<String> listener = new NetWorkSucceedBackListener(requestInfo, requestCode, resultInfo, callback);
		Response.ErrorListener errorListener = new NetWorkErrorListener(requestCode,callback);

		// No tag is set on this request, so cancelRequest's filter, which skips null tags, never
		// matches it.
		UploadRequest uploadRequest = new UploadRequest(multipartParams,requestInfo.getRequestURL(),listener,errorListener);
		
		uploadRequest.setShouldCache(false);
		// 100000 ms timeout with one retry. Volley grows the timeout by the 1.0 multiplier, so the
		// retry waits up to 200000 ms.
		uploadRequest.setRetryPolicy(new DefaultRetryPolicy(100000,1, 1.0f));
		mQueue.add(uploadRequest);
		LogManager.d(TAG,"-->NetWork URL "+ uploadRequest.getUrl());
		
		if(newParamsMap != null){
			
			if(!Constant.RunModel.PRO.equals(Constant.AppRunModel))
			{
				LogManager.d("-->NetWork ParamsMap "+ requestInfo.getKey()+" : "+new Gson().toJson(newParamsMap));
			}
		}else{
			LogManager.d("-->NetWork ParamsMap NULL");
		}
	}
	
	/**
	 * Order of precedence: a caller-supplied converter; then a list or single-object Gson
	 * converter for the config's result class; then the generic map/list/string converter.
	 */
	public static IResultInfo getRequestResultInfo(RequestInfo requestInfo,IResultInfo resultInfo){
		if(resultInfo == null){
			if(requestInfo.getResultBoClassz() != null){
				if(requestInfo.isListResult()){
					resultInfo = getListResultInfo(requestInfo.getResultBoClassz());
				}else{
					resultInfo = getSimpleResultInfo(requestInfo.getResultBoClassz());
				}
			}else{
				resultInfo = getDefaultResultInfo();
			}
		}
		return resultInfo;
	}
	
	/**
	 * For a callback of class com.x.Foo and code 3, the tag is "com.x.Foo#3". Every instance of
	 * the same class that uses the same code shares a tag, so cancelling one cancels them all.
	 */
	private String getRequestTag(IHttpCallback callback,int requestCode) {
		return callback != null ? callback.getClass().getName() + "#" + requestCode : App.getInstance().getClass().getName() + "#" + requestCode;
	}
	
	/**
	 * Cancels every queued request whose tag equals the one built from this callback and code.
	 */
	public void cancelRequest(IHttpCallback callback,int requestCode){
		if(mQueue!=null){
			final String _requestTag = getRequestTag(callback,requestCode);
			mQueue.cancelAll(new RequestQueue.RequestFilter() {
				public boolean apply(Request<?> request) {
					return (request.getTag()!=null && request.getTag().equals(_requestTag));
				}
			});
		}
	}
	
	/**
	 * Defaults go in first, so caller params with the same key override them. sign is computed
	 * over the whole key-sorted map and put last, so it is not part of its own input. Because the
	 * result is a TreeMap, the query string is also built in alphabetical key order.
	 */
	public static TreeMap<String,String> addDefaultNormParamsAndSign(RequestInfo _requestInfo,Map<String,String> params){
		TreeMap<String,String> newParamsMap = new TreeMap<String,String>();
		
		newParamsMap.put("app_version", App.VERSION);
		newParamsMap.put("version", App.OS_VERSION);
		newParamsMap.put("channel", "android");
		newParamsMap.put("bundleid", App.APPID);

		newParamsMap.put("current_time",System.currentTimeMillis()+"");
		newParamsMap.put("custid", Store.getUserCustId(App.getInstance()));
		newParamsMap.put("loginSole", Store.getLoginSole(App.getInstance()));
		
		if(params!=null && !params.isEmpty()){
			for (String key : params.keySet()) {
				newParamsMap.put(key, params.get(key));
			}
		}
		
		newParamsMap.put("sign", SignUtils.createClientSignV4(newParamsMap));
		return newParamsMap;
	}
	
	/**
	 * Placeholder segments are swapped for param values. For example, "user/{id}/info" with id=42
	 * becomes "user/42/info". Only segments that begin with "{" are checked, and every brace in
	 * them is stripped to form the key. A missing key leaves the segment as it was.
	 */
	public static void replaceDynamicURLParams(RequestInfo _requestInfo,TreeMap<String,String> paramsMap) throws RequestErrorException{
		if(_requestInfo.getUrl()!=null && _requestInfo.getUrl().indexOf("{")>=0){
			String[] urlkvArray = _requestInfo.getUrl().split("/");
			for (int i = 0; i < urlkvArray.length; i++) {
				String kv = urlkvArray[i];
				if(kv.startsWith("{")){
					kv = kv.replace("{", "").replace("}", "");
					if(paramsMap.containsKey(kv)){
						urlkvArray[i] = paramsMap.get(kv);
					}
				}
			}
			
			StringBuffer sbResult = new StringBuffer();
			for (int i = 0; i < urlkvArray.length; i++) {
				sbResult.append(urlkvArray[i]).append("/");
			}
			// Drops the "/" appended after the last segment. Because split discards trailing empty
			// pieces, a URL ending in "/" loses that slash.
			sbResult.deleteCharAt(sbResult.length()-1);
			_requestInfo.setDynamicURL(sbResult.toString());
			
			// Any "{" left over means a placeholder had no matching param, so the request is
			// rejected.
			if(_requestInfo.getDynamicURL().indexOf("{")>=0){
				LogManager.e(_requestInfo.getDynamicURL());
				throw new RequestErrorException("请在参数Param中配置URL中的参数");
			}
		}
	}
	
	/**
	 * Appends params as a query string, encoding values but not keys. For example, {a=1, b="x y"}
	 * gives url?a=1&b=x+y.
	 */
	public static String getGetUrl(String _url, Map<String, String> reqMap) {

		if (TextUtils.isEmpty(_url)) {
			LogManager.e("request URL is Null");
			return null;
		}

		StringBuffer reqUrl = new StringBuffer();
		reqUrl.append(_url);

		if (reqMap != null && reqMap.size() > 0) {
			reqUrl.append("?");
			Iterator<String> reqkey = reqMap.keySet().iterator();
			while (reqkey.hasNext()) {
				String reqkeyStr = reqkey.next();
				String reqValueStr = reqMap.get(reqkeyStr);
				// Null values are skipped entirely. If every value is null, the loop appends
				// nothing after "?".
				if (reqValueStr == null) {
					continue;
				}
				reqUrl.append(reqkeyStr).append("=");
				try {
					reqUrl.append(URLEncoder.encode(reqValueStr,"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				reqUrl.append("&");
			}
			// Strips the trailing "&", or the lone "?" when every value was null, leaving the bare
			// URL.
			return reqUrl.substring(0, reqUrl.length() - 1);
		} else {
			return reqUrl.toString();
		}
	}
	
	/**
	 * 获取单个实体转换
	 * @param returnClass
	 * @return
	 */
	public static IResultInfo getSimpleResultInfo(final Class<?> returnClass){
		// Converts the value's JSON text into one instance of returnClass with Gson.
		return new IResultInfo() {
			@Override
			public Object getData(Object o) {
				return new Gson().fromJson(o.toString(),returnClass);
			}
		};
	}
	
	/**
	 * Parses the value as a JSON array and runs each element through the single-object converter.
	 * An empty array yields an empty list.
	 */
	public static IResultInfo getListResultInfo(final Class<?> returnClass){
		return new IResultInfo() {
			@Override
			public Object getData(Object o) throws Exception {
				List<Object> r = new ArrayList<Object>();
				JSONArray jarray = new JSONArray(o.toString());
				
				IResultInfo resultInfo = getSimpleResultInfo(returnClass);
				for (int i = 0; i < jarray.length(); i++) {
					r.add(resultInfo.getData(jarray.get(i)));
				}
				return r;
			}
		};
	}
	
	/**
	 * JSON objects become maps and arrays become lists through SignUtils. Anything else, such as
	 * the number 5, is returned as its string "5".
	 */
	public static IResultInfo getDefaultResultInfo(){
		return new IResultInfo() {
			@Override
			public Object getData(Object o) throws Exception {
				if(o instanceof JSONObject){
					return SignUtils.formatMapJSON(o.toString());
				}else if(o instanceof JSONArray){
					return SignUtils.formatListJSON(o.toString());
				}
				return o.toString();
			}
		};
	}
	
	/**
	 * Http请求成功后返回Json数据通用解析结构
	 *
	 */
	public static  class NetWorkSucceedBackListener implements Response.Listener<String>{
		/**
		 * Holds the config, code, converter and callback captured when the request was built, so
		 * the reply is routed back to the right caller.
		 */
		private RequestInfo requestInfo;
		private int requestCode;
		private IResultInfo resultInfo;
		private IHttpCallback callback;
		
		public NetWorkSucceedBackListener(RequestInfo requestInfo,int requestCode,IResultInfo resultInfo,IHttpCallback callback){
			this.requestInfo = requestInfo;
			this.requestCode = requestCode;
			this.resultInfo = resultInfo;
			this.callback = callback;
		}
		
		/**
		 * The expected reply is a JSON envelope with code, message and result. Only code "100"
		 * counts as success.
		 */
		@Override
		public void onResponse(String response){
			LogManager.d(TAG,"-->NetWork Server Result "+ requestInfo.getKey()+" : "+response);
			
			// onResponsFinished always runs first, even for configs that expect no response body.
			if(callback!=null){
				callback.onResponsFinished(requestCode);
			}
			// Either the config expects no body, or there is no one to deliver the result to.
			if(requestInfo.isNoneRespons() || callback == null){
				return;
			}
			
			try {
				JSONObject jObject = new JSONObject(response);
				jObject.optString("sign");
				
				String code = jObject.optString("code");
				// optString yields "" when code is absent, so such replies fall into the generic
				// failure branch.
				if("100".equals(code))
				{
					Object result = jObject.opt("result");	
					// A success code with no result key is still reported as a failure, carrying
					// the raw response.
					if (result != null) {
						callback.onResponsSuccess(requestCode,resultInfo.getData(result));
					}else{
						HttpErrorInfo errorInfo = new HttpErrorInfo();
						errorInfo.response = response;
						callback.onResponsFailed(requestCode,errorInfo);
					}
				}else{
					String msg = jObject.optString("message");
					// For 604 the user is logged out, and for 400 the message is opened through
					// loadH5. Neither of these branches calls onResponsFailed.
					if ("604".equals(code)) {
			
						Toast.makeText(App.appContext, "登录过期，请重新登陆", Toast.LENGTH_SHORT).show();
						App.getInstance().LogoutandGotoLogin(App.appContext);
						
					}else if("400".equals(code)){
						App.getInstance().loadH5(App.appContext, msg);
					} else {	
						
							HttpErrorInfo errorInfo = new HttpErrorInfo();
							errorInfo.msg = StringUtil.isNull(msg)?"网络不给力，请稍后再试！":msg;
							errorInfo.code = code;
							errorInfo.response = response;
							callback.onResponsFailed(requestCode,errorInfo);
						
					}
				}
				
			} catch (Exception e) {
				// Invalid JSON, or an exception thrown by the converter, ends up here as a generic
				// failure that keeps the raw response.
				e.printStackTrace();
					HttpErrorInfo errorInfo = new HttpErrorInfo();
					errorInfo.msg = "网络不给力，请稍后再试！";
					errorInfo.response = response;
					callback.onResponsFailed(requestCode,errorInfo);
			}
		}
	}
	
	/**
	 * Handles transport-level failures, where no usable HTTP reply reached onResponse.
	 */
	private class NetWorkErrorListener implements Response.ErrorListener{
		private int requestCode;
		private IHttpCallback callback;
		
		public NetWorkErrorListener(int requestCode,IHttpCallback callback){
			this.requestCode = requestCode;
			this.callback = callback;
		}
		
		@Override
		public void onErrorResponse(VolleyError error) {
			if(error!=null){

				String logStr = "-->NetWork VolleyError Message "+error.getMessage();
				if(error.networkResponse != null){
					logStr += "\r\n statusCode "+error.networkResponse.statusCode+
							"\r\n headers"+error.networkResponse.headers;
				}
				LogManager.e(logStr);
			}
			
			// Keeps the same order as the success path: finished first, then failed. The callback
			// always gets a fixed message instead of the Volley error.
			if(callback!=null){
				callback.onResponsFinished(requestCode);
				callback.onResponsFailed(requestCode, HttpErrorInfo.getSimpleErrorInfo("网络不给力，请稍后再试！"));
			}
		}
	}
}
