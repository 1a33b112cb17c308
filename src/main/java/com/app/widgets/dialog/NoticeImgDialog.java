/*
 * Shows a notice image with a close button, in a dialog 90% of the screen wide. The image comes
 * from a resource id or from a URL loaded through Universal Image Loader. While a URL loads, a
 * BkProgressDialog is shown, and on failure or cancellation both it and this dialog are dismissed.
 * setShowOnWindow switches the window to a system overlay type.
 */
package com.app.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.utils.LogManager;
import com.app.utils.view.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片通知对话框
 */
public class NoticeImgDialog extends Dialog {

	private ImageView img = null;
	private TextView btn_close;
	private BkProgressDialog progressDialog;
	private Context context;
	private View mView;
	
	public NoticeImgDialog(Context context) {
		super(context, R.style.commonDialog);
		this.context= context;
		mView = getLayoutInflater().inflate(R.layout.dialog_img_notice, null);
		this.setContentView(mView);
		initViews();
		
		
	}
	
	/**
	 * An id of 0 is ignored, leaving the image view's visibility as the layout set it.
	 */
	public void setImage(int resId){
		if (resId != 0) {
			img.setVisibility(View.VISIBLE);
			img.setImageResource(resId);
		}
	}
	
	public void setImage(String imgUrl){
		
		// Null or empty URLs are ignored (TextUtils.isEmpty covers both), so no loading spinner
		// appears.
		if (!TextUtils.isEmpty(imgUrl)) {
			img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(imgUrl, img, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					showProgressDialog();
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					dismissProgressDialog();
					// A failed load also closes the notice, so an imageless notice is not left
					// open.
					dismiss();
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					dismissProgressDialog();

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					dismissProgressDialog();
					dismiss();
				}
			});
		}
	}
	public void setShowOnWindow(){
		
		// API 26 (O) and later use TYPE_APPLICATION_OVERLAY; older levels use TYPE_SYSTEM_ALERT.
		getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	}
	/**
	 * 初始化视图
	 */
	private void initViews() {
		// Views are looked up through the dialog, so initViews must run after setContentView in
		// the constructor.
		img = (ImageView) findViewById(R.id.imgType);
		btn_close = (TextView) findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void show() {
		try {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			int screenWidth = ScreenUtil.getScreenWidth();
			// For example, a 1080-pixel-wide screen gives a 972-pixel dialog width.
			lp.width = (int) (screenWidth * 0.9);
			getWindow().setAttributes(lp);
			
			super.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示进度框
	 */
	private void showProgressDialog() {
		if (progressDialog == null) {
			// Fetched once and kept in the field, so later loads reuse the same progress dialog.
			progressDialog = BkProgressDialog.getInstance(context);
		}
		progressDialog.setContentText("正在加载中...");
		progressDialog.show();
	}

	/**
	 * 关闭网络操作弹出提示框
	 */
	public void dismissProgressDialog() {
		// Does nothing if no load has started or the spinner is already hidden; a dismiss that
		// throws is logged rather than propagated.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					LogManager.e("网络提示框关闭失败");
				}
			}
		}
	}
}
