/*
 * Static helpers for an Android app: checks for phone numbers and Chinese user names, device
 * identifiers, null-tolerant TextView and map accessors, amount formatting and parsing, reflective
 * getter calls, and Universal Image Loader option builders. Most failures are caught and turned
 * into an empty string or 0, so callers get a default instead of an exception. getMethodValue
 * routes to invokeGetMethod or getValueFromMap, and getDeviceToken combines getDeviceId with
 * getMacAddress.
 */
package com.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.utils.kit.StringUtil;
import com.app.utils.secure.MD5Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

	/**
	 * 手机号码校验
	 * 
	 * @param phone
	 * @return
	 */
	public static boolean validatePhone(String phone) {
		if (StringUtil.isNull(phone))
			return false;
		Pattern p;
		Matcher m;
		// Eleven digits with 1 first: "13800000000" matches, while a 10-digit or 12-digit string
		// does not.
		String regx = "^[1][0-9]{10}$";
		p = Pattern.compile(regx);
		m = p.matcher(phone);
		return m.matches();
	}

	public static String getValueFromMap(Map<String, Object> map, String key) {
		// An empty string is returned for a null or empty map, a null key or a missing key; a
		// present value is cast to String.
		String value = "";
		if (map == null || map.isEmpty())
			return value;
		if (StringUtil.isNull(key))
			return "";
		if (map.containsKey(key)) {
			value = (String) map.get(key);
		}
		return value;
	}

	/**
	 * @Title: checkUserName
	 * @Description: 检查用户名是否合法的 支持中文 长度2-15个汉字
	 * @param @param name
	 * @param @return
	 * @return boolean
	 */
	public static boolean checkUserName(String name) {
		int len = 0;
		String reg = "^[\\u4e00-\\u9fa5]*$";
		for (int i = 0; i < name.length(); i++) {
			if (!Pattern.matches(reg, name.substring(i, i + 1))) {
				return false;
			} else {
				len++;
			}
		}
		if (len < 2 || len > 15) {
			return false;
		}
		return true;
	}
	
	
	/**
	 * 获取设备ID
	 * @param mcontext
	 * @return
	 */
	public static String getDeviceId(Context mcontext) {
		String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) mcontext.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            if(TextUtils.isEmpty(deviceId)){
            	deviceId = "";
            }

        } catch (Exception e) {
        	// Any exception, such as a SecurityException when the phone-state permission is
        	// missing, leaves an empty id.
        	deviceId = "";
            e.printStackTrace();
        }
        return deviceId;
	}
	
	public static String getAndroidId(Context mcontext) {
		String androidId = "";
        androidId = Settings.Secure.getString(mcontext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if(TextUtils.isEmpty(androidId)){
        	androidId = "";
        }
        return androidId;
	}

	/**
	 * 获取设备号
	 * @param mcontext
	 * @return
	 */
	public static String getDeviceToken(Context mcontext){
		// Both parts fall back to an empty string, so the value given to string2MD5 may hold only
		// one identifier or be empty.
		return MD5Util.string2MD5(getDeviceId(mcontext) + getMacAddress(mcontext));
	}
	
	/**
	 * 获取MAC 地址
	 * @param mcontext
	 * @return
	 */
	public static String getMacAddress(Context mcontext){
		String localMac = "";
		WifiManager wifi = (WifiManager) mcontext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		localMac = info.getMacAddress();
		if(TextUtils.isEmpty(localMac)){
			localMac = "";
        }
		return localMac;
	}
	
	/**
	 * 获取脱位手机号
	 * @param phoneNum
	 * @return
	 */
	public static String getMaskPhoneNum(String phoneNum) {
		String maskPhoneNum = "";
		if(CommonMethod.publicAmountRegxCheck(phoneNum)){
			char array[] = phoneNum.toCharArray(); 
			for (int i = 0; i < array.length; i++) { 
				// Indices 3 to 6 become asterisks, so "13812345678" gives "138****5678"; when the
				// check fails the result is empty.
				if (i > 2 && i < 7) { 
	                maskPhoneNum += "*"; 
	            } else { 
	            	maskPhoneNum += array[i]; 
	           	} 
			}
		}
		return maskPhoneNum;
	}
	
	/**
	 * 获取文本
	 * @param view
	 * @return
	 */
	public static String getText(TextView view) {
		String text = "";
		if (view != null) {
			text = view.getText().toString().trim();
		}
		return text;
	}

	public static enum Type {
		BEAN, MAP
	};

	/**
	 * 按类型从对象的getter方法或Map中取值
	 * 
	 * @param methodName
	 * @param object
	 * @param type
	 */
	public static String getMethodValue(String methodName, Object object,
			Type type) {
		String value = "";
		if (type == Type.BEAN) {
			try {
				// A missing or inaccessible method, or a null return, throws inside the try and
				// leaves the empty default.
				value = invokeGetMethod(object, methodName).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// For MAP the method name is used as the map key.
			Map map = (Map) object;
			value = getValueFromMap(map, methodName);
		}
		return value;
	}

	/**
	 * 动态调用该方法
	 * 
	 * @param o
	 * @param methodName
	 * @return
	 * @throws Exception
	 */
	public static Object invokeGetMethod(Object o, String methodName)
			throws Exception {
		Class ownerClass = o.getClass();
		// getDeclaredMethod finds only parameterless methods declared by the object's own class,
		// not inherited ones.
		Method method = ownerClass.getDeclaredMethod(methodName);
		return method.invoke(o);
	}

	/**
	 * 设置tag标签
	 * 
	 * @param view
	 * @param tag
	 */
	public static void setTag(TextView view, String tag) {
		if (view != null) {
			view.setTag(tag);
		}
	}

	/**
	 * 获取double
	 * 
	 * @param str
	 * @return
	 */
	public static double toDouble(Object str) {
		double d = 0d;
		try {
			// A null argument reaches parseDouble as the text "null", fails, and yields 0.
			d = Double.parseDouble(formatString(str));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	public static String getTag(TextView view) {
		String text = "";
		if (view != null) {
			try {
				// A null tag makes toString throw; that is swallowed, so the result stays empty.
				text = view.getTag().toString().trim();
			} catch (Exception e) {
			}
		}
		return text;
	}

	/**
	 * 格式化字符串
	 * 
	 * @param str
	 * @return
	 */
	public static String formatString(Object str) {
		String text = "";
		try {
			// "" + str turns null into "null", so only an empty string input stays empty here.
			if (!TextUtils.isEmpty("" + str)) {
				text = "" + str;
			}
		} catch (Exception e) {
		}
		return text;
	}


	/**
	 * 金额格式化 ###,##0.00
	 * 
	 * @param amt
	 */
	public static String formateAmount(String amt) {
		String amount="0.00";
		if (amt != null && amt.length() > 0) {
			DecimalFormat df = new DecimalFormat();
			String style = "###,##0.00";
			df.applyPattern(style);
			// Groups every three digits and keeps exactly two decimals: "1234567.891" becomes
			// "1,234,567.89" and "0.5" becomes "0.50". Text that BigDecimal cannot parse throws
			// out of this method.
			amount = df.format(new BigDecimal(amt));
		}
		return amount;
	}
	
	public static double string2Double(String value){
		try{
			// Commas are removed first, so the output of formateAmount parses back: "1,234.50"
			// gives 1234.5. Null or non-numeric text is logged and gives 0.
			String noCommaValue = value.replaceAll(",", "");
			return Double.valueOf(noCommaValue);
		}catch(Exception e){
			LogManager.e(value + " is Not Double!");
		}
		return 0d;
	}
	
	public static BigDecimal str2BigDecimal(String value){
		double doubleVal = string2Double(value);
		// The value passes through double, so BigDecimal.valueOf gives the double's shortest
		// decimal form, e.g. 1234.5 rather than 1234.50.
		return BigDecimal.valueOf(doubleVal);
	}

	public static void setText(TextView view, String msg) {
		if (view != null) {
			view.setText(msg);
		}
	}

	/**
	 * 设置图片未加载到的提示
	 * 
	 * @return
	 */
	public static com.nostra13.universalimageloader.core.DisplayImageOptions getDefImgOpt() {
		return getDisplayImageOptions(R.drawable.def_img, true, true);
	}

	public static com.nostra13.universalimageloader.core.DisplayImageOptions getDisplayImageOptions(
			int resoutid, boolean cacheInMemory, boolean cacheOnDisc) {
		return getImgBuilder(resoutid, cacheInMemory, cacheOnDisc).build();
	}

	public static com.nostra13.universalimageloader.core.DisplayImageOptions getDisplayFadeImageOptions(
			int resoutid, boolean cacheInMemory, boolean cacheOnDisc,
			int fadeTime) {

		return getImgBuilder(resoutid, cacheInMemory, cacheOnDisc).displayer(
				new FadeInBitmapDisplayer(fadeTime)).build();
	}

	/**
	 * resoutid为-1时不设置占位图
	 * 
	 * @param resoutid
	 * @param cacheInMemory
	 * @param cacheOnDisc
	 * @return
	 */
	private static DisplayImageOptions.Builder getImgBuilder(int resoutid, boolean cacheInMemory,
			boolean cacheOnDisc) {
		DisplayImageOptions.Builder imageOpts = new DisplayImageOptions.Builder();
		imageOpts.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
		// With -1, no placeholder is set for failed or empty-URI loads.
		if (resoutid != -1) {
			imageOpts.showImageOnFail(resoutid);
			imageOpts.showImageForEmptyUri(resoutid);
			imageOpts.showImageOnFail(resoutid);
		}
		imageOpts.cacheInMemory(cacheInMemory);
		imageOpts.cacheOnDisk(cacheOnDisc);
		// RGB_565 stores two bytes per pixel and drops alpha.
		imageOpts.bitmapConfig(Bitmap.Config.RGB_565);
		return imageOpts;
	}
	
	/**
	 * dp转化成px
	 * 
	 * @param context
	 * @param dp
	 * @return
	 */
	public static int dp2px(Context context, float dp) {
		// The dp value is multiplied by the display density and truncated: 3 dp at density 1.5 is
		// 4.5, returned as 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, context.getResources().getDisplayMetrics());
	}



}
