/*
 * Sign-up form for one offline activity. It collects name, sex, age, phone and medical history,
 * checks that none is empty, and sends them with projectid as request 100. A non-null reply shows
 * a success toast and closes the screen. Sex is picked from a two-item action sheet rather than
 * typed.
 */
package com.app.rsfy.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.widgets.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 活动报名
 */
public class ProjectDetailsApplyAc extends BaseAc implements View.OnClickListener {
    private String projectid;
    private TextView et_sex;

    public static void startThisAc(Context context, String projectid) {
        Intent intent = new Intent(context, ProjectDetailsApplyAc.class);
        intent.putExtra("projectid", projectid);
        context.startActivity(intent);
    }

    public ProjectDetailsApplyAc() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_project_baoming);
        setTitle("线下活动报名");
        // projectid is read once here; it is null if the activity was started without
        // startThisAc's extra.
        projectid = getIntent().getStringExtra("projectid");
        initView();
    }

    private void initView() {
        et_sex = (TextView) findViewById(R.id.et_sex);
        // Tapping the sex field opens the picker instead of a keyboard.
        et_sex.setOnClickListener(this);
    }

    /**
     * Reads every field at submit time and checks them in order: name, sex, age, phone, history.
     * It stops at the first empty one with its own toast, so a form missing both name and phone
     * reports only the name.
     */
    private void baoming() {
        EditText et_name = (EditText) findViewById(R.id.et_name);
        EditText et_age = (EditText) findViewById(R.id.et_age);
        EditText et_phone = (EditText) findViewById(R.id.et_phone);
        EditText et_history = (EditText) findViewById(R.id.et_history);
        String name = et_name.getText().toString();
        String sex = et_sex.getText().toString();
        String age = et_age.getText().toString();
        String phone = et_phone.getText().toString();
        String history = et_history.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast("名字为空");
            return;
        }
        if (TextUtils.isEmpty(sex)) {
            showToast("性别为空");
            return;
        }
        if (TextUtils.isEmpty(age)) {
            showToast("年龄为空");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("手机为空");
            return;
        }
        if (TextUtils.isEmpty(history)) {
            showToast("病史为空");
            return;
        }
        // Values are sent exactly as typed; age and phone get no format check beyond being
        // non-empty.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("activityid", projectid);
        param.put("name", name);
        param.put("sex", sex);
        param.put("age", age);
        param.put("phone", phone);
        param.put("medicalHistory", history);
        getData("活动报名", param, 100);
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object result) {
        super.onSuccessResultHttpData(requestCode, result);
        // Any non-null reply to code 100 counts as success and closes the form.
        if (result == null)
            return;
        if (requestCode == 100) {
            showToast("报名成功");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_sex:
                showSexDialog();
                break;
            case R.id.btn_baoming:
                baoming();
                break;
        }
    }

    private void showSexDialog() {
        List<String> sexList = new ArrayList<>();
        sexList.add("男");
        sexList.add("女");
        ActionSheetDialog dialog = new ActionSheetDialog(this, sexList);
        dialog.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String name) {
                et_sex.setText(name);
            }
        });
        dialog.show();
    }
}
