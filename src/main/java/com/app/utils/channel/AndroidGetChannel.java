/*
 * Reads the app's channel name and key, preferring values encoded in the name of a META-INF entry
 * inside the installed APK over the manifest meta-data. The public getters share a static map that
 * is filled on first use by scanning the APK zip. Later calls read the cached map.
 */
package com.app.utils.channel;

import android.text.TextUtils;

import com.app.component.application.App;
import com.app.utils.Utils;
import com.app.utils.kit.StringUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AndroidGetChannel {
	public static HashMap<String, Object> channelInfo = new HashMap<String, Object>();

	public static String getChannelKey() {
		return getChannelInfo("channelKey");
	}
	
	public static String getChannelName() {
		return getChannelInfo("channelName");
	}
	
	private static String getChannelInfo(String channelInfokey) {
		// Both keys are always put into the returned map, even with null values, so the scan
		// normally runs only on the first call.
		if (channelInfo.isEmpty()) {
			channelInfo = getChannelInfoFromApk();
		}
		return Utils.getValueFromMap(channelInfo, channelInfokey);
	}

	private static HashMap<String, Object> getChannelInfoFromApk() {
		return getChannelInfoFromApk("com/app", ":", null, null);
	}

	/**
	 * @param dir
	 * （META-INF 目录下子目录名） 
	 * @param separator
	 * （子目录名中的分隔符） @return
	 * 包含渠道名称和渠道KEY的HashMap；未在APK中找到时为传入值或Manifest中的值
	 */
	public static HashMap<String, Object> getChannelInfoFromApk(String dir, String separator, String channelName, String channelKey) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if(StringUtil.isEmpty(channelName)){
			channelName = ManifestMetaDataHelper.getMetaDataChannelName();
		}
		if(StringUtil.isEmpty(channelKey)){
			channelKey = ManifestMetaDataHelper.getMetaDataChannelKey();
		}
		map.put("channelName", channelName);
		map.put("channelKey", channelKey);
		if (TextUtils.isEmpty(dir)) {
			dir = "com/app";
		}
		if(TextUtils.isEmpty(separator)){
			separator = ":";
		}
		ZipFile apkZip = null;
		String foundString = null;
		try {
			// 创建一个ZipFile对象，以访问所给文件里的ZIP项
			apkZip = new ZipFile(App.getInstance().getApplicationInfo().sourceDir);
			// 获得APK中所有项的枚举
			Enumeration<?> entries = apkZip.entries();
			String name = "META-INF/" + dir;
			while (entries.hasMoreElements()) {
				// 调用nextElement（）方法返回下一项
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String entryName = entry.getName();
				// Only the first entry under META-INF/<dir> is used.
				if (entryName.startsWith(name)) {
					foundString = entryName;
					break;
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}finally{
			if(apkZip != null){
				try {
					apkZip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		if (TextUtils.isEmpty(foundString)) {
			return map;
		}
		// split takes a regex. With ":", the entry "META-INF/com/app:store:k1" gives
		// ["META-INF/com/app", "store", "k1"], so name "store" and key "k1" replace the defaults;
		// fewer than three parts keep them.
		String[] channelString = foundString.split(separator);
		if (channelString.length > 2) {
			map.put("channelName", channelString[1]);
			map.put("channelKey", channelString[2]);
		}
		return map;
	}
	

}
