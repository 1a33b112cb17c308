/*
 * Sends order actions to the server and reports the outcome. Pay, cancel, urge shipment and
 * confirm receipt each send the order number in their own request and show the result as a toast
 * on the calling activity. Pay also hands the server's payment parameters to the WeChat SDK.
 * Cancel and confirm send message 222 through the given handler so that an order list can reload.
 * One shared instance is reached through getInstance, and it keeps no state between calls.
 */
package com.app.rsfy.mall;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.app.common.base.BaseAc;
import com.app.network.HttpErrorInfo;
import com.app.network.HttpTaskUtils;
import com.app.network.IHttpCallback;
import com.app.rsfy.model.bean.PayDingdan;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.TreeMap;

/**支付款工厂*/
public class PayFactory {
	
	/**
	 * Created when the class loads, and getInstance always returns this same object.
	 */
	private static PayFactory payFactory = new PayFactory();
	public static PayFactory getInstance(){
		return payFactory;
	}
	
	
	public void pay(Context context, String orderno) {
		pay(context, orderno, null);
	}
	
	public void pay(Context context, String orderno, ICallBackLinstener callbackLinstener) {
		// 支付
		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		TreeMap<String, String> params00 = new TreeMap<String, String>();
		params00.put("orderno", orderno);
		HttpTaskUtils.getData("商城支付", params00, null, 0, new IHttpCallback() {

			@Override
			public void onResponsSuccess(int flag, Object data) {
				// A null answer skips both the payment request and the callback.
				if(data == null)return;
				PayDingdan payDingdan = (PayDingdan)data;
				if(payDingdan != null){
					PayDingdan.WXPayParams payParams = payDingdan.setpay;
					if(payParams != null){
						// Each field of the server's payment parameters is copied unchanged into
						// the SDK request. An exception while building or sending it is reported
						// as a prompt to install WeChat.
						try {
							PayReq req = new PayReq();
							req.appId = payParams.appid;
							req.partnerId = payParams.partnerid;
							req.prepayId = payParams.prepayid;
							req.packageValue = payParams.package_;
							req.nonceStr = payParams.noncestr;
							req.timeStamp = payParams.timestamp;
							req.sign = payParams.sign;

							api.sendReq(req);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(context, "请先安装微信在进行付款", Toast.LENGTH_SHORT).show();
						}
					}
				}
				// The callback runs after any non-null answer, even when setpay was missing and
				// nothing was sent to WeChat.
				if (callbackLinstener != null) {
					callbackLinstener.callback();
				}
			}

			@Override
			public void onResponsFailed(int flag, HttpErrorInfo errorInfo) {
				// The toast needs context to be a BaseAc; any other context makes the cast throw,
				// and the error is only printed.
				try {
					((BaseAc)context).showToast(errorInfo.msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onResponsFinished(int flag) {
				// With a null handler refreshData sends nothing, so a finished payment request
				// reloads no list.
				refreshData(null);
			}
		});
	}
	
	
	public void cancle(Context context, String orderno, final Handler messageHandler) {
		TreeMap<String, String> params00 = new TreeMap<String, String>();
		params00.put("orderno", orderno);
		HttpTaskUtils.getData("取消订单", params00, null, 0, new IHttpCallback() {

			@Override
			public void onResponsSuccess(int flag, Object data) {
				if(data == null)return;
				// The reload message goes out before the toast, so the list refresh is requested
				// even if the toast cast fails.
				refreshData(messageHandler);
				try {
					((BaseAc)context).showToast("取消订单成功");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onResponsFailed(int flag, HttpErrorInfo errorInfo) {
				try {
					((BaseAc)context).showToast(errorInfo.msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onResponsFinished(int flag) {
				
			}
		});
	}
	
	
	public void cuicu(Context context, String orderno) {
		TreeMap<String, String> params00 = new TreeMap<String, String>();
		params00.put("orderno", orderno);
		HttpTaskUtils.getData("催促发货", params00, null, 0, new IHttpCallback() {

			@Override
			public void onResponsSuccess(int flag, Object data) {
				if(data == null)return;
				try {
					((BaseAc)context).showToast("催促成功");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onResponsFailed(int flag, HttpErrorInfo errorInfo) {
				try {
					((BaseAc)context).showToast(errorInfo.msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onResponsFinished(int flag) {
				// No handler is given here, so the urge request reloads no list.
				refreshData(null);
			}
		});
	}
	
	
	public void querenShouhuo(Context context, String orderno, final Handler messageHandler) {
		TreeMap<String, String> params00 = new TreeMap<String, String>();
		params00.put("orderno", orderno);
		HttpTaskUtils.getData("确认收货", params00, null, 0, new IHttpCallback() {

			@Override
			public void onResponsSuccess(int flag, Object data) {
				if(data == null)return;
				// As with cancel, the list is told to reload first and the toast is shown
				// afterwards.
				refreshData(messageHandler);
				try {
					((BaseAc)context).showToast("确认收货成功");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onResponsFailed(int flag, HttpErrorInfo errorInfo) {
				try {
					((BaseAc)context).showToast(errorInfo.msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onResponsFinished(int flag) {
			}
		});
	}
	
	private void refreshData(Handler messageHandler){
		// Only a non-null handler gets message 222; with null this does nothing.
		if(messageHandler != null){
			messageHandler.sendEmptyMessage(222);
		}
	}
	
	
	/**
	 * Implemented by callers of pay that need to act once a non-null payment answer has been
	 * handled.
	 */
	public interface ICallBackLinstener {
		public void callback();
	}
	
	
}
