/*
 * Saves a logged-in user's profile through Store and then registers the device token as the JPush
 * alias. loginSuccRecord keeps the context in a static field, writes the profile fields, and posts
 * an alias message to a static Handler. The Handler calls JPushInterface.setAliasAndTags, and that
 * call's callback reposts the same alias after a delay when the result is a timeout.
 */
package com.app.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.app.rsfy.model.bean.UserInfo;
import com.app.store.Store;
import com.app.utils.kit.StringUtil;

import java.util.Set;

public class LoginSuccUtil {
	/**
	 * Shared with the Handler, which reads it when each alias message runs, so a delayed retry
	 * uses the context of the latest login.
	 */
	private static Context mcontext;
	/*
	 * 发送KEY识别
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_SET_ALIAS:
				LogManager.d("Set alias in handler.    alias:" + msg.obj);
				JPushInterface.setAliasAndTags(mcontext, (String) msg.obj, null, mAliasCallback);
				break;
			default:
				LogManager.i("Unhandled msg - " + msg.what);
			}
		}
	};

	private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				LogManager.i(logs);
				break;

			// Code 6002, which the log text treats as a timeout, reposts the alias after 1000 * 60
			// = 60000 ms, and this repeats for as long as 6002 comes back.
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				LogManager.i(logs);
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				break;

			default:
				logs = "Failed with errorCode = " + code;
				LogManager.e(logs);
			}
		}
	};

	public static boolean loginSuccRecord(Context mcontext, UserInfo userInfo) {
		LoginSuccUtil.mcontext = mcontext;
		// Nothing is saved and false is returned unless the context, userInfo and custid are all
		// present.
		if(mcontext!=null && userInfo!=null && !StringUtil.isNull(userInfo.custid)){
			//user info
			Store.setUserCustId(mcontext, userInfo.custid);
			Store.setUserPhone(mcontext, userInfo.tel);
			Store.setNickname(mcontext, userInfo.nickname);
			Store.setUserName(mcontext, userInfo.username);
			Store.setUserPhotoUrl(mcontext, userInfo.headimgurl);
			Store.setLoginSole(mcontext, userInfo.loginSole);

			//设置JPUSH
			setAlias(Utils.getDeviceToken(mcontext));
			
			return true;
		}
		return false;
	}

	private static void setAlias(String devicetoken) {
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, devicetoken));
	}

}
