/*
 * Shows a general training share image and shares it from the title bar. onCreate() wires the
 * title-bar share button and requests the share info with no parameters (id 100). The reply's
 * shareurl2x is stored and displayed through Universal Image Loader. showShare() shares the copy
 * of that image in the loader's disk cache.
 */
package com.app.rsfy.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.jiguang.share.demo.JShareFactory;

import com.android.rsfy.R;
import com.app.common.base.BaseTransTitleAc;
import com.app.rsfy.model.bean.TrainShareInfo;
import com.app.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/**
 * Describe 分享
 */
public class TrainShareAc extends BaseTransTitleAc {
	
	@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_share);
		setTitle(getResources().getString(R.string.app_name));
		setShare(new View.OnClickListener() {
			@Override public void onClick(View v) {
				showShare();
			}
		});
			initData();
		}

	private String shareurl2x;

	 private void initData() {
		 getData("训练分享", null, 100);
	 }

	@Override
	public void onSuccessResultHttpData(int requestID, Object result) {
		super.onSuccessResultHttpData(requestID, result);
		if (result == null) {
			return;
		}
		if (requestID == 100) {
			TrainShareInfo info = (TrainShareInfo) result;
			// Unlike the completed-training share screen, the URL is stored and loaded without an
			// emptiness check.
			shareurl2x=info.shareurl2x;
			ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
			ImageLoader.getInstance().displayImage(shareurl2x, iv_share, Utils.getDisplayImageOptions(R.drawable.def_img,false,true));
		}
	}
	/**
	 * Does nothing until a URL has arrived, and does nothing while the image is missing from the
	 * disk cache; otherwise the cached file's path is handed to the share view.
	 */
	private void showShare() {
		if (shareurl2x == null) {
			return;
		}
		File file = DiskCacheUtils.findInCache(shareurl2x, ImageLoader.getInstance().getDiskCache());
		if(file!=null&&file.exists()) {
			JShareFactory.getInstance().showBroadView(this, file.getAbsolutePath());
		}
	}
}
