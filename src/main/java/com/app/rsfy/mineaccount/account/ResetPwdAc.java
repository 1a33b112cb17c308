/*
 * Password-change screen opened from the settings page. Its single TextWatcher on both
 * new-password fields strips Chinese characters as they are typed. A confirm click validates the
 * three fields, passes the old and new passwords through CorytTool.ecodeByMD5 under the keys
 * loginPassWOld and loginPassWNew, and sends them with request code 1. Any success callback shows
 * a toast and closes the screen.
 */
package com.app.rsfy.mineaccount.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.utils.secure.CorytTool;
import com.app.widgets.dialog.CommonDialog;

import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 设置 的修改密码页面 */
public class ResetPwdAc extends BaseAc {

	private EditText et_old_psw;

	private EditText et_new_pwd;

	private EditText et_new_pwd_again;

	private String oldPsw;

	private String newPwd;
	private String newPwdAgain;

	private CommonDialog dialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_reset_pwd_account);
		setTitle("修改密码");
		initView();
	}

	private void initView() {
		et_old_psw = (EditText) findViewById(R.id.et_old_psw);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		et_new_pwd_again = (EditText) findViewById(R.id.et_new_pwd_again);
		et_new_pwd.addTextChangedListener(mTextWatcher);
		// The old-password field gets no watcher, so Chinese characters are not stripped there.
		et_new_pwd_again.addTextChangedListener(mTextWatcher);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_confirm:
				oldPsw = et_old_psw.getText().toString();
				this.newPwd = et_new_pwd.getText().toString();
				this.newPwdAgain = et_new_pwd_again.getText().toString();
				// Each check returns at the first failure. The minimum length of 6 is tested
				// before the confirmation field is read, and no upper length limit is applied
				// here.
				if(TextUtils.isEmpty(oldPsw)){
					this.toastShow.show("请输入旧密码!");
					return;
				}
				if (TextUtils.isEmpty(newPwd)) {
					this.toastShow.show("请设置登录密码!");
					return ;
				}
				if(newPwd.length() <6){
					showToast("登录密码不能小于6位!");
					return;
				}
				if (TextUtils.isEmpty(newPwdAgain)) {
					this.toastShow.show("请再次输入登录密码!");
					return ;
				}
				if(!newPwd.equals(newPwdAgain)){
					this.toastShow.show("输入的密码不一致，请重新输入");
					return ;
				}

				TreeMap params = new TreeMap();
				params.put("loginPassWOld", CorytTool.ecodeByMD5(oldPsw));
				params.put("loginPassWNew", CorytTool.ecodeByMD5(newPwd));
				getData("修改密码",params,1);
				break;
		}
	}

	/**
	 * The request code is not checked, so any success result closes the screen; this screen only
	 * sends request code 1.
	 */
	@Override
	public void onSuccessResultHttpData(int requestCode, Object json) {
		super.onSuccessResultHttpData(requestCode, json);
		showToast("修改密码成功");
		finish();

	}

	/**
	 * One watcher instance is shared by both new-password fields and acts on whichever Editable
	 * changed.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Each call deletes only the first match. Editing the Editable makes Android call
			// afterTextChanged again, so "a中b文" becomes "ab文" and then "ab". The range U+4E00 to
			// U+9FA5 is the basic CJK ideograph block, and the pattern is compiled again on every
			// change.
			if (editable.length() > 0) {
				Pattern pr = Pattern.compile("[\u4e00-\u9fa5]"); // 输入的汉字
				Matcher mr = pr.matcher(editable.toString());
				if (mr.find()) {
					editable.delete(mr.start(), mr.end());
				}
			}
		}
	};
}
