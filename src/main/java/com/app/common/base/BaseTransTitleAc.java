/*
 * Activity base for screens with a transparent title bar. Every layout set through setContentView
 * is placed inside a TitleLayoutTrans, and findViewById and the title helpers work through that
 * wrapper. onCreate registers the activity with AcStackManager and registers a broadcast receiver
 * for close-all and login/logout actions; onDestroy undoes both. Requests go through
 * HttpTaskFactory with this activity as the callback. A running-request counter keeps one progress
 * dialog up until the last request finishes, and responses are posted to httpHandler, which drops
 * them once the activity is finishing.
 */
package com.app.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.common.manager.AcStackManager;
import com.app.network.HttpErrorInfo;
import com.app.network.HttpTaskFactory;
import com.app.network.IHttpCallback;
import com.app.network.IResultInfo;
import com.app.utils.LogManager;
import com.app.widgets.TitleLayoutTrans;
import com.app.widgets.ToastShow;
import com.app.widgets.dialog.BkProgressDialog;

import java.lang.ref.WeakReference;
import java.util.TreeMap;

/**
 * 头部透明的界面继承此类
 */
public abstract class BaseTransTitleAc extends AppCompatActivity implements
		IHttpCallback {

	public final Handler httpHandler = new HttpHandler(this);// 接收网络传输信息
	private final Handler msgHandler = new MsgHandler(this);// 接收界面发来的消息
	private Handler mSendMsgHandler;// 消息栈
	protected ToastShow toastShow;
	/**
	 * Reset to false in every onResume.
	 */
	public boolean isCancelLock = false;// 是否再次请求获取锁的状态
	protected BkProgressDialog progressDialog;

	protected TitleLayoutTrans titleBarCurrentView = null; // 标题父布局

	/**
	 * The action equal to the package name acts as a close-all signal that finishes every
	 * registered instance. The two login actions go to the overridable logined and loginOut hooks.
	 */
	private BroadcastReceiver acReceiver = new BroadcastReceiver() {
		public void onReceive(Context c, Intent i) {
			// 如果是finish所有则监听
			if (getPackageName().equals(i.getAction())) {
				finish();
			}
			if ("USER_LOGINED_ACTION".equals(i.getAction())) {
				logined(i);
			}
			if ("USER_LOGINOUT_ACTION".equals(i.getAction())) {
				loginOut();
			}
		}
	};

	private static class HttpHandler extends Handler {

		WeakReference<BaseTransTitleAc> mActivity;

		public HttpHandler(BaseTransTitleAc ac) {
			mActivity = new WeakReference<BaseTransTitleAc>(ac);

		}

		public void handleMessage(Message msg) {
			try {
				BaseTransTitleAc ac = mActivity.get();

				// Results for a collected or finishing activity are logged and dropped, so
				// callbacks never touch a closing screen.
				if (ac == null || ac.isFinishing()) {
					LogManager.e("Http Data come Back , Activity is Destroy !");
					return;
				}

				// An HttpErrorInfo payload goes to the error callback; any other object, null
				// included, counts as success.
				if (msg != null && msg.obj instanceof HttpErrorInfo) {
					ac.onErrorResultHttpData(msg.what,
							(HttpErrorInfo) msg.obj);
				} else {
					ac.onSuccessResultHttpData(msg.what, msg.obj);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static class MsgHandler extends Handler {

		WeakReference<BaseTransTitleAc> mActivity;

		public MsgHandler(BaseTransTitleAc ac) {
			mActivity = new WeakReference<BaseTransTitleAc>(ac);
		}

		public void handleMessage(Message msg) {
			try {
				BaseTransTitleAc ac = mActivity.get();

				// Messages are delivered as long as the activity object exists, even while it is
				// finishing.
				if (ac == null) {
					return;
				}
				ac.onReceiveMessage(msg.what, msg.obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AcStackManager.getInstance().pushActivity(this);
		// The title wrapper must exist before any setContentView call, since all of them place
		// content inside it.
		initTitleBar();
		toastShow = new ToastShow(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(getPackageName());
		filter.addAction("USER_LOGINED_ACTION");
		filter.addAction("USER_LOGINOUT_ACTION");
		// onDestroy unregisters this receiver and nulls the field, so it is not unregistered
		// twice.
		registerReceiver(acReceiver, filter);
	}

	private void initTitleBar() {
		titleBarCurrentView = new TitleLayoutTrans(this);
		titleBarCurrentView.setBack(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps while the activity is finishing are ignored.
				if (!isFinishing()) {
					LogManager.d("  titleBarCurrentView     onBack ");
					onBackPressed();
				}
			}
		});
	}

	public void onBackPressed() {
		// Clears the fragment manager's saved-state flag first, so super.onBackPressed does not
		// fail with a state-loss exception when called after onSaveInstanceState.
		onStateNotSaved();
		super.onBackPressed();
	}

	protected void onResume() {
		super.onResume();
		isCancelLock = false;
	}


	protected void onPause() {
		super.onPause();
	}

	public void setContentView(int layoutResID) {
		// The wrapper becomes the real content view and the layout is added inside it. Inflating
		// with a null root drops the layout root's own layout params. findViews then runs so
		// subclasses can bind their views.
		super.setContentView(titleBarCurrentView);
		titleBarCurrentView.addView(LayoutInflater.from(this).inflate(
				layoutResID, null));
		findViews();
	}

	public void setContentView(View view) {
		super.setContentView(titleBarCurrentView);
		titleBarCurrentView.removeViewAt(1);
		titleBarCurrentView.addView(view);
		findViews();
	}

	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(titleBarCurrentView, params);
		titleBarCurrentView.addView(view);
		findViews();
	}

	@Override
	public View findViewById(int id) {
		// Lookups search the wrapper, which holds both the bar and the content, so this works only
		// after onCreate has built the wrapper.
		return titleBarCurrentView.findViewById(id);
	}

	@Deprecated
	protected void findViews() {

	}

	protected void setTitle(String title) {
		titleBarCurrentView.setTitle(title);
	}

	protected void hideTitleBar() {
		titleBarCurrentView.hideTitleBar();
	}

	protected void setBackBtnVisibility(int visibility) {
		titleBarCurrentView.setBackBtnVisibility(visibility);
	}

	public int getTitleViewHeight() {
		return titleBarCurrentView.getTitleHieght();
	}

	/******************************* 监听请求 *****************************/

	/**
	 * 右边文本监听
	 */
	public void setRightText(String text, View.OnClickListener onClickListener) {
		titleBarCurrentView.setRightText(text, onClickListener);
	}

	public void setRightText(String text, int textColor,
			View.OnClickListener onClickListener) {
		titleBarCurrentView.setRightText(text, textColor, onClickListener);
	}

	public void setRightVisibility(int visibility) {
		titleBarCurrentView.setRightBtnVisibility(visibility);
	}

	public void setShare(View.OnClickListener onClickListener) {
		titleBarCurrentView.setShare(onClickListener);
	}

	public void setShare(int drawableID, View.OnClickListener onClickListener) {
		titleBarCurrentView.setShare(drawableID, onClickListener);
	}

	/***************************** 启动别的ac 关闭本ac ********************************/

	/**
	 * 启动一个Activity
	 *
	 * @param cls
	 */
	public void startAc(Class<?> cls) {
		startAc(cls, null);
	}

	/**
	 * 带bundle 启动一个Activity
	 *
	 * @param cls
	 * @param bundle
	 */
	public void startAc(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		// The application context only supplies the package for the component; the launch itself
		// goes through this activity's startActivity.
		intent.setClass(this.getApplicationContext(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 *登录成功时回调
	 */
	protected void logined(Intent intent) {

	}

	/**
	 * 退出登录时回调
	 */
	protected void loginOut() {

	}

	protected void onDestroy() {
		super.onDestroy();
		AcStackManager.getInstance().popActivity(this);
		if (acReceiver != null) {
			unregisterReceiver(acReceiver);
			acReceiver = null;
		}
	}

	/************************ 网络相关 *******************************/

	/**
	 * 显示网络加载进度框,文字可自定义
	 */
	public void showProgressDialog(String message) {
		try {
			// Skipped while any request is counted as running, so the dialog opened by the first
			// request is kept rather than reopened. Example: request A sees count 0, shows the
			// dialog and counts up to 1; request B sees 1 and skips.
			if (getRuningNetworkAskNum() > 0) {
				return;
			}
			if (isFinishing()) {
				return;
			}
			if (progressDialog == null) {
				// Created on first use and kept in the field for reuse.
				progressDialog = BkProgressDialog.getInstance(this);
			}
			progressDialog.setContentText(message);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示网络加载进度框,文字默认
	 */
	public void showProgressDialog() {
		showProgressDialog("加载中，请稍后……");
	}

	/**
	 * 网络框消失
	 */
	public void dismissProgressDialog() {
		try {
			// Dismisses only once the count is back to 0. With two requests running, the first
			// finish (2 to 1) leaves the dialog up and the second (1 to 0) closes it.
			if (getRuningNetworkAskNum() > 0) {
				return;
			}
			if (isFinishing()) {
				return;
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			LogManager.e("网络提示框关闭失败");
			e.printStackTrace();
		}

	}

	/**
	 * @param url
	 *            网络地址
	 * @param treeMap
	 *            参数
	 * @param requestCode
	 *            网络请求号
	 * @param isShowDialog
	 *            是否显示dialog
	 */
	public void getData(String url, TreeMap treeMap, int requestCode,
			boolean isShowDialog) {
		getData(url, treeMap, null, requestCode, isShowDialog);
	}

	/**
	 * 默认展示progress dailog
	 * 
	 * @param url
	 * @param treeMap
	 * @param requestCode
	 */
	public void getData(String url, TreeMap treeMap, int requestCode) {
		getData(url, treeMap, requestCode, true);
	}

	/**
	 * 默认展示progress daialog
	 * 
	 * @param url
	 * @param treeMap
	 * @param iResultInfo
	 * @param requestCode
	 */
	public void getData(String url, TreeMap treeMap, IResultInfo iResultInfo,
			int requestCode) {
		getData(url, treeMap, iResultInfo, requestCode, true);
	}

	/**
	 * 封装一个方法在 onCreate or onResume 方法中调用, 实现 通过url从网络上面请求数据
	 * 
	 * @param url
	 * @param treeMap
	 * @param iResultInfo
	 * @param requestCode
	 */
	public void getData(String url, TreeMap treeMap, IResultInfo iResultInfo,
			int requestCode, boolean isShowDialog) {
		// The dialog check runs before the counter goes up, which is why the first request of a
		// batch is the one that opens it.
		if (isShowDialog) {
			showProgressDialog();
		}
		addRuningNetworkAskNum();
		HttpTaskFactory.getFactory().sendRequest(this, requestCode, url,
				treeMap, iResultInfo);
	}

	public void onResponsSuccess(int requestCode, Object resultObj) {
		httpHandler.sendMessage(httpHandler.obtainMessage(requestCode,
				resultObj));
	}

	public void onResponsFailed(int requestCode, HttpErrorInfo errorInfo) {
		httpHandler.sendMessage(httpHandler.obtainMessage(requestCode,
				errorInfo));

	}

	public void onResponsFinished(int requestCode) {
		// The decrement must come before dismiss; otherwise the last finishing request would still
		// see a count of 1 and leave the dialog open.
		downRuningNetworkAskNum();
		dismissProgressDialog();
	}

	/**
	 * 用于在UI线程中处理返回的正确数据
	 * 
	 * @param requestCode
	 * @param resultObj
	 */
	public void onSuccessResultHttpData(int requestCode, Object resultObj) {

	}

	/**
	 * 用于在UI线程中处理错误结果
	 * 
	 * @param requestCode
	 * @param errorInfo
	 */
	public void onErrorResultHttpData(int requestCode, HttpErrorInfo errorInfo) {
		// Default error handling shows the server message as a toast, and nothing when the info is
		// null or its message is empty.
		if (errorInfo != null && !TextUtils.isEmpty(errorInfo.msg)) {
			showToast(errorInfo.msg);
		}
	}

	/**
	 * 取消某个网络请求
	 * 
	 * @param requestCode
	 *            请求码
	 */
	public void cancelRequest(int requestCode) {
		HttpTaskFactory.getFactory().cancelRequest(this, requestCode);
	}

	/**
	 * this 方法不允许直接调用处理信息, 由用户自己强制handler.sendMessage 去处理消息栈
	 * 
	 * @param msg
	 * @param obj
	 */
	public void onReceiveMessage(int msg, Object obj) {

	}

	public Handler getMessageHandler() {
		return msgHandler;
	}

	public void setSendMsgHandler(Handler handler) {
		mSendMsgHandler = handler;
	}

	public void postMessage(Message msg) {
		// With mSendMsgHandler set, the message goes there and a null message is ignored;
		// otherwise it goes to msgHandler, which calls onReceiveMessage.
		if (mSendMsgHandler != null) {
			if (msg != null) {
				mSendMsgHandler.sendMessage(msg);
			}
		} else {
			getMessageHandler().sendMessage(msg);
		}
	}

	public void postMessage(Message msg, long interval) {
		// Same routing after a delay of interval milliseconds, ignoring a null message on both
		// paths.
		if (msg != null) {
			if (mSendMsgHandler != null) {
				mSendMsgHandler.sendMessageDelayed(msg, interval);
			} else {
				getMessageHandler().sendMessageDelayed(msg, interval);
			}
		}
	}

	/****************************** Toast相关 ********************************/

	public void showToast(String msg) {
		toastShow.show(msg);
	}

	public void showToast(int resID) {
		toastShow.show(getString(resID));
	}

	/**
	 * The dialog methods read this: the dialog opens only at 0 and closes only when the count is
	 * back at 0. BaseFm fragments hosted here change it through the public add and down methods.
	 */
	private int runingNetworkAskNum = 0; // 正在网络加载的数量

	public int getRuningNetworkAskNum() {
		return runingNetworkAskNum;
	}

	public void addRuningNetworkAskNum() {
		runingNetworkAskNum++;
	}

	public void downRuningNetworkAskNum() {
		runingNetworkAskNum--;
	}
}
