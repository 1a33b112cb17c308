/*
 * Lets the user change the login password: three password fields share one PwdFilter, and a
 * confirm click runs inputjudge. inputjudge stops at the first failed check with a toast. If every
 * check passes, it puts the old and new passwords through CorytTool.ecodeByMD5, places them in a
 * TreeMap and passes that to getData with request code R_LOGIN_PWD. Only a success callback
 * carrying that code shows a toast, removes the RECORD_CURR_OBTAIN_TIME6 entry from Store and
 * closes the screen.
 */
package com.app.rsfy.mineaccount.account;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.store.Store;
import com.app.utils.filter.PwdFilter;
import com.app.utils.secure.CorytTool;

import java.util.TreeMap;

/** 修改登录密码 */
public class ModifyPwdAc extends BaseAc {

	private EditText et_origin_pwd;
	private EditText et_new_pwd;
	private EditText et_new_pwd_again;
	private String originPwd; 	    // 旧密码
	private String newPwd;			// 新密码
	private String newPwdAgain;		// 新密码确认

	public final int R_LOGIN_PWD = 0x01;			// 修改登录密码


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_modify_pwd);
		setTitle("修改登录密码");

	}

	@Override
	protected void findViews() {
		super.findViews();
		et_origin_pwd = (EditText)findViewById(R.id.et_origin_pwd);
		et_new_pwd = (EditText)findViewById(R.id.et_new_pwd);
		et_new_pwd_again = (EditText)findViewById(R.id.et_new_pwd_again);

		// One filter instance inside one array is reused for all three fields, so every field gets
		// the same input rule.
		InputFilter filter = new PwdFilter();
		InputFilter[] filters = new InputFilter[]{filter};
		et_origin_pwd.setFilters(filters);
		et_new_pwd.setFilters(filters);
		et_new_pwd_again.setFilters(filters);
	}

	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btn_confirm){
			inputjudge();
		}
	}

	private void inputjudge(){
		originPwd = et_origin_pwd.getText().toString();
		newPwd = et_new_pwd.getText().toString();
		newPwdAgain = et_new_pwd_again.getText().toString();

		// The checks run in this order and each returns early, so only the first problem is
		// reported.
		if(TextUtils.isEmpty(originPwd)){
			toastShow.show("请输入旧密码！");
			return;
		}
		if(TextUtils.isEmpty(newPwd)){
			toastShow.show("请输入新密码！");
			return;
		}
		if(TextUtils.isEmpty(newPwdAgain)){
			toastShow.show("请再次输入新密码！");
			return;
		}
		if(!newPwd.equals(newPwdAgain)){
			toastShow.show("两次新密码输入不一致，请重新输入！");
			return;
		}
		// Length is checked only on the new password, after it has matched the confirmation, so 6
		// to 20 characters inclusive pass: 5 is rejected and 20 is accepted.
		if(newPwd.length()<6){
			toastShow.show("新密码长度不能小于6位！");
			return;
		}
		if(newPwd.length()>20){
			toastShow.show("新密码长度不能大于20位！");
			return;
		}

		// 提交修改
		TreeMap params = new TreeMap();
		params.put("current_password", CorytTool.ecodeByMD5(originPwd));
		params.put("new_password", CorytTool.ecodeByMD5(newPwd));
		getData("登录密码修改",params,R_LOGIN_PWD);
	}

	@Override
	public void onSuccessResultHttpData(int requestCode, Object json) {
		super.onSuccessResultHttpData(requestCode, json);
		// Responses with any other request code get only the BaseAc handling.
		if (requestCode == R_LOGIN_PWD) {
			showToast("登录密码修改成功");
			Store.removeVerifyTime(this,"RECORD_CURR_OBTAIN_TIME6");
			finish();
		}
	}
}
