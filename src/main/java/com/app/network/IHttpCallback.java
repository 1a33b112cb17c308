package com.app.network;

/**
 * The factory calls onResponsFinished before onResponsSuccess or onResponsFailed.
 */
public interface IHttpCallback {		
	/**
	 * 请求成功
	 * @param requestCode
	 * @param data
	 */
	public void onResponsSuccess(int requestCode,Object data);
	/**
	 * 请求失败
	 * @param requestCode
	 * @param errorInfo
	 */
	public void onResponsFailed(int requestCode,HttpErrorInfo errorInfo);
	/**
	 * 请求完成
	 * @param requestCode
	 */
	public void onResponsFinished(int requestCode);
}
