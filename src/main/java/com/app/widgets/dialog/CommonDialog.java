/*
 * Builds a centred modal dialog from one layout, with an optional title, image, message, text
 * input, custom content view and two button layouts. initViews hides the optional parts, and each
 * setter reveals its part only when given a non-null or non-zero value. A single-button message
 * group is used while only setPositiveButton has been called; setNegativeButton switches to the
 * two-button choice group. Both confirm buttons stay open while the input field is visible and
 * empty, and show a toast instead. Touches outside the dialog and the back key do not cancel it.
 */
package com.app.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.rsfy.R;
import com.app.utils.kit.TextUtil;
import com.app.utils.view.ScreenUtil;

/***
 * 公用弹出对话框： 支持2种样式的按钮
 * 使用示例：
 * <pre><code>
 *  CommonDialog dialog = null;
 *  if (dialog==null) dialog = new CommonDialog(this);
 *  dialog.setTitle("标题标题");
 *  dialog.setContent("内容内容");
 *  dialog.setNegativeButton("取消",new View.OnClickListener() {
 *      @Override
 *      public void onClick(View v) {
 *          ToastUtil.showLong("取消");
 *      }
 *  });
 *  dialog.setPositiveButton("确定",new View.OnClickListener() {
 *      @Override
 *      public void onClick(View v) {
 *          ToastUtil.showLong("确定");
 *      }
 *  });
 * dialog.show();
 * </code></pre>
 */
public class CommonDialog extends Dialog {

	private View mView;
	private Context context;
	private EditText et_content;
	private RelativeLayout rlDialogBg;
	private ImageView imgConfirm = null, ivCancel;
	private TextView tvTitle = null;
	private TextView tvContent = null;
	private Button btnConfirm = null, btnSure;
	private Button btnCancel = null;
	private LinearLayout llDialogContent;
	private View chooseBtnGroup;
	private View meessageBtnGroup;
	/**
	 * Last confirm label and listener, kept so setNegativeButton can rebind the choice group's
	 * confirm button when it is called after setPositiveButton.
	 */
	private String sureText;
	private View hline;
	private View.OnClickListener sureClickListener;

	public CommonDialog(Context context) {
		super(context, R.style.commonDialog);
		this.context = context;
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		mView = getLayoutInflater().inflate(R.layout.dialog_common_for_ios, null);
		setContentView(mView);

		initViews();
	}

	/**
	 * Only true shows the close icon and makes it dismiss; false leaves the icon as it is.
	 */
	public void setIvCancelShow(Boolean isShow) {
		if (isShow) {
			ivCancel.setVisibility(View.VISIBLE);
			ivCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}


	/**
	 * 标题
	 *
	 * @param title 标题
	 */
	public void setTitle(String title) {
		if (title != null) {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
		}
	}

	/**
	 * Overrides the Dialog title so the text goes into the layout's own title view.
	 */
	@Override
	public void setTitle(CharSequence title) {
		if (title != null) {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
		}
	}

	@Deprecated
	public void setImage(int resId) {
		if (resId != 0) {
			imgConfirm.setVisibility(View.VISIBLE);
			imgConfirm.setBackgroundResource(resId);
		}
	}

	/**
	 * 设置内容
	 */
	public void setContent(String content) {
		// The String form passes the text through TextUtil.formatText; the CharSequence overload
		// below sets it unchanged.
		if (content != null) {
			tvContent.setVisibility(View.VISIBLE);
			tvContent.setText(TextUtil.formatText(content));
		}
	}

	public void setContent(CharSequence content) {
		if (content != null) {
			tvContent.setVisibility(View.VISIBLE);
			tvContent.setText(content);
		}
	}

	/**
	 * Only reveals the input field; once it is shown, both confirm buttons need it to be
	 * non-empty.
	 */
	public void isShowEdit(boolean bool) {
		if (bool) {
			et_content.setVisibility(View.VISIBLE);
		}
	}

	public EditText getEditTxt() {
		return et_content;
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
	 * Call order picks the button: while the choice group is hidden, the lone message-group button
	 * is wired; if setNegativeButton ran first, the choice group's confirm button is wired.
	 */
	public void setPositiveButton(String sureText, final View.OnClickListener listener) {
		this.sureText = sureText;
		this.sureClickListener = listener;
		if (View.GONE == chooseBtnGroup.getVisibility()) {
			//提示框可以是单个按钮的
			meessageBtnGroup.setVisibility(View.VISIBLE);
			if (sureText != null) {
				btnSure.setText(sureText);
			}
			btnSure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A visible empty input keeps the dialog open and shows a toast; the listener
					// is not called.
					if (et_content.isShown() && TextUtils.isEmpty(et_content.getText().toString())) {
						Toast.makeText(context, "输入内容为空", Toast.LENGTH_SHORT).show();
						return;
					}
					dismiss();
					if (listener != null)
						listener.onClick(v);
				}
			});
		} else {
			if (sureText != null) {
				btnConfirm.setText(sureText);
			}
			btnConfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (et_content.isShown() && TextUtils.isEmpty(et_content.getText().toString())) {
						Toast.makeText(context, "输入内容为空", Toast.LENGTH_SHORT).show();
						return;
					}
					dismiss();
					if (listener != null)
						listener.onClick(v);
				}
			});
		}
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
	public void setNegativeButton(String s, final View.OnClickListener listener) {
		// Switches from the single-button layout to the two-button one and hides any message
		// button set earlier.
		meessageBtnGroup.setVisibility(View.GONE);
		chooseBtnGroup.setVisibility(View.VISIBLE);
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
		// Rebinds confirm from the stored label and listener, so a confirm set earlier by
		// setPositiveButton keeps its action in the two-button layout.
		btnConfirm.setText(sureText);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (et_content.isShown() && TextUtils.isEmpty(et_content.getText().toString())) {
					Toast.makeText(context, "输入内容为空", Toast.LENGTH_SHORT).show();
					return;
				}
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

		ivCancel = (ImageView) findViewById(R.id.iv_Cancel);

		imgConfirm = (ImageView) findViewById(R.id.imgType);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvContent = (TextView) findViewById(R.id.tvContent);
		llDialogContent = (LinearLayout) findViewById(R.id.ll_dialog_content);

		chooseBtnGroup = findViewById(R.id.ll_chooseBtn);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnCancel = (Button) findViewById(R.id.btnCancel);

		meessageBtnGroup = findViewById(R.id.ll_meessageBtn);
		btnSure = (Button) findViewById(R.id.btnSure);


		imgConfirm.setVisibility(View.GONE);
		tvTitle.setVisibility(View.GONE);
		tvContent.setVisibility(View.GONE);
		chooseBtnGroup.setVisibility(View.GONE);
		meessageBtnGroup.setVisibility(View.GONE);
		et_content = (EditText) findViewById(R.id.et_content);
		rlDialogBg = (RelativeLayout) findViewById(R.id.rl_dialog_bg);
		hline = findViewById(R.id.view_line);
	}

	/**
	 * A null view is ignored; otherwise any earlier content is removed first, so only one custom
	 * view is present, filling the width.
	 */
	public void setProgressView(View v) {

		if (v != null) {
			llDialogContent.removeAllViews();
			llDialogContent.setVisibility(View.VISIBLE);
			llDialogContent.addView(v, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public void show() {
		// Returns with no context or with a finishing Activity; a context that is not an Activity
		// makes the cast throw, the catch swallows it, and nothing is shown.
		if (context == null) return;
		try {
			if (((Activity) context).isFinishing()) {
				return;
			}
			WindowManager.LayoutParams params = getWindow().getAttributes();
			// Width is 90% of the screen, truncated: a 1080 px screen gives 972.
			params.width = (int) (((double) ScreenUtil.getScreenWidth()) * 0.9);
			getWindow().setAttributes(params);
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
