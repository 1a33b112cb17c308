/*
 * Shows a non-cancelable dialog with a title, scrollable message text, and confirm and cancel
 * buttons, which initViews leaves visible. The setters reveal the title and content only when
 * given non-null text. Each button dismisses the dialog before calling its listener. show() sizes
 * and places the window from the screen size before showing it.
 */
package com.app.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.utils.kit.TextUtil;
import com.app.utils.view.ScreenUtil;

/***
 * 内容可滚动的对话框：支持确定、取消两个按钮
 */
public class DialogScrollTxt extends Dialog {

	private View mView;

	private TextView tvTitle = null;
	private TextView tvContent = null;
	private Button btnConfirm = null;
	private Button btnCancel = null;
	/**
	 * Kept by setPositiveButton so setNegativeButton can rebind confirm with the same label and
	 * listener.
	 */
	private String sureText;
	private View.OnClickListener sureClickListener;

	public DialogScrollTxt(Context context) {
		super(context, R.style.commonDialog);
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		mView = getLayoutInflater().inflate(R.layout.dialog_scrolltxt, null);
		setContentView(mView);
		initViews();
	}

	/**
	 * 标题
	 *
	 * @param title 标题
	 */
	@Deprecated
	public void setTitle(String title) {
		if (title != null) {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
		}
	}

	/**
	 * 设置内容
	 */
	public void setContent(String content) {
		if (content != null) {
			tvContent.setVisibility(View.VISIBLE);
			tvContent.setText(TextUtil.formatText(content));
		}
	}

	/**
	 * 设置”确定“按钮
	 *
	 * @param s 按钮1
	 */
	public void setPositiveButton(String s) {
		setPositiveButton(s, null);
	}

	/**
	 * A null label keeps the layout's default text; with no listener, a tap only dismisses.
	 */
	public void setPositiveButton(String sureText,
								  final View.OnClickListener listener) {
		this.sureText = sureText;
		this.sureClickListener = listener;
		if (sureText != null) {
			btnConfirm.setText(sureText);
		}
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null)
					listener.onClick(v);
			}
		});
	}

	/**
	 * 显示”取消“按钮
	 *
	 * @param s 取消
	 */
	public void setNegativeButton(String s) {
		setNegativeButton(s, null);
	}

	/**
	 * 设置取消按钮
	 */
	public void setNegativeButton(String s,
								  final View.OnClickListener listener) {
		if (s != null) {
			btnCancel.setText(s);
		}
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null)
					listener.onClick(v);
			}
		});
		// Reapplies the stored confirm label and listener, so calling setNegativeButton after
		// setPositiveButton keeps the confirm action.
		btnConfirm.setText(sureText);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (sureClickListener != null)
					sureClickListener.onClick(v);
			}
		});
	}

	/**
	 * API 26 and above use TYPE_APPLICATION_OVERLAY, older releases TYPE_SYSTEM_ALERT; either type
	 * needs the overlay permission.
	 */
	public void setShowOnWindow() {
		getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	}

	private void initViews() {

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvContent = (TextView) findViewById(R.id.tvContent);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnCancel = (Button) findViewById(R.id.btnCancel);

		// Title and content start hidden, and only their setters reveal them.
		tvTitle.setVisibility(View.GONE);
		tvContent.setVisibility(View.GONE);
	}

	/**
	 * The window takes 90% of the screen width and 80% of its height and moves down by half the
	 * status bar: a 1080×1920 screen with a 72 px bar gives 972×1536 with y = 36.
	 */
	@Override
	public void show() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = (int) (((double) ScreenUtil.getScreenWidth()) * 0.9);
		params.height = (int) (((double) ScreenUtil.getScreenHeight()) * 0.8);
		params.y = ScreenUtil.getStatusBarHeight() / 2; /*按状态栏高度的一半下移*/
		getWindow().setAttributes(params);
		super.show();
	}
}
