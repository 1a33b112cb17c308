/*
 * Shows a bottom-anchored, full-width dialog that controls background music through the
 * MusicFactory singleton. The constructor inflates the layout and wires the views. It reads
 * MusicFactory once to set the title and the play switch, and installs a listener that retitles
 * the dialog on updates. show() checks the owning Activity, sizes the window, shows it, then calls
 * registerReceiver on MusicFactory. Clicks map to previous, next, start or stop, and dismiss.
 */
package com.app.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.utils.LogManager;
import com.app.utils.view.ScreenUtil;
import com.pelnotra.activity.MusicFactory;

public class MusicDialog extends Dialog implements View.OnClickListener {

	/**
	 * Cached instance reused by getInstance; it keeps a reference to its Context until a call with
	 * another context replaces it.
	 */
	private static MusicDialog musicDialog = null;

	/**
	 * Returns one shared dialog, made anew for another context, so it never keeps a screen that is
	 * gone.
	 */
	public static MusicDialog getInstance(Context context) {
		// Contexts are compared by identity, so a new Activity instance, even of the same class,
		// gets a freshly built dialog.
		if (musicDialog == null || musicDialog.context != context) {
			musicDialog = new MusicDialog(context);
		}
		return musicDialog;
	}

	private final Context context;
	private final View mView;
	private Button btnCancel;

	private ImageView iv_switch;
	private TextView tv_name;

	private MusicDialog(Context context) {
		super(context, R.style.commonDialog);
		this.setCancelable(false);
		this.context = context;
		mView = getLayoutInflater().inflate(R.layout.dialog_music, null);
		this.setContentView(mView);
		initViews();
	}

	private void initViews() {
		tv_name = (TextView) mView.findViewById(R.id.tv_name);

		btnCancel = (Button) mView.findViewById(R.id.btnCancel);
		iv_switch = (ImageView) mView.findViewById(R.id.iv_switch);
		// A non-negative lastPlay clears the title and leaves the update listener below to supply
		// it; otherwise the default label is shown.
		if (MusicFactory.getInstance().getlastPlay() >= 0) {
			tv_name.setText("");
		} else {
			tv_name.setText("背景音乐");
		}

		if (MusicFactory.getInstance().isPlaying()) {
			iv_switch.setSelected(true);
		} else {
			iv_switch.setSelected(false);
		}

		ImageView iv_left = (ImageView) mView.findViewById(R.id.iv_left);
		ImageView iv_right = (ImageView) mView.findViewById(R.id.iv_right);

		btnCancel.setOnClickListener(this);
		iv_switch.setOnClickListener(this);
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);

		// Updates apply only while this dialog is showing and the intent carries extras; the new
		// title is the "title" string extra.
		MusicFactory.getInstance().setListener(new MusicFactory.MusicLinsenter() {
			@Override
			public void update(Intent intent) {
				if (MusicDialog.this.isShowing() && intent != null && intent.getExtras() != null) {
					tv_name.setText(intent.getExtras().getString("title"));
				}
			}
		});
	}

	@Override
	public void show() {
		if (context == null) {
			return;
		}
		try {
			// A Context that is not an Activity fails this cast; the exception is caught and the
			// dialog is not shown, as with a finishing Activity.
			if (((Activity) context).isFinishing()) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			getWindow().setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.width = ScreenUtil.getScreenWidth();
			getWindow().setAttributes(lp);
			super.show();
			// Runs after super.show() returns, and is skipped if any window step above throws.
			MusicFactory.getInstance().registerReceiver();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
				LogManager.i("previousMusic");
				MusicFactory.getInstance().previousMusic();
				break;
			case R.id.iv_right:
				LogManager.i("nextMusic");
				MusicFactory.getInstance().nextMusic();
				break;
			case R.id.iv_switch:
				// The selected state is flipped before calling MusicFactory, so the icon shows the
				// requested state, not one read back from the player.
				if (iv_switch.isSelected()) {
					iv_switch.setSelected(false);
					MusicFactory.getInstance().stop();
				} else {
					iv_switch.setSelected(true);
					MusicFactory.getInstance().start();
				}
				break;
			case R.id.btnCancel:
				dismiss();
				break;
			default:
				break;
		}

	}

}
