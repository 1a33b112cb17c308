/*
 * Form for recording a body change after training. initView() shows today's date and seeds a
 * vertical list with one empty SaveChangeInfo, giving one key/value row. The btn_baocun branch of
 * onClick runs baocun(), which reads four fixed fields plus every row view in the list and sends
 * them as one request (id 100). Any non-null reply shows a toast and closes the screen.
 */
package com.app.rsfy.homepage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.common.manager.WrapHeightLinearLayoutManager;
import com.app.rsfy.model.adapter.recyclerview.SaveChangeAdapter;
import com.app.rsfy.model.bean.SaveChangeInfo;
import com.app.utils.LogManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainSaveChangeAc extends BaseAc implements View.OnClickListener {
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_train_change);
		setTitle("我的改变");
		initView();
	}

	private RecyclerView rv_display01;

	private void initView() {
		Date currentTime = new Date();
		// Shows the date as year.month.day, separated by dots, in the default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		String dateString = formatter.format(currentTime);
		((TextView)findViewById(R.id.tv_day)).setText(dateString);
		rv_display01 = (RecyclerView) findViewById(R.id.rv_display01);
		WrapHeightLinearLayoutManager linearLayoutManager = new WrapHeightLinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为纵向排布
		rv_display01.setLayoutManager(linearLayoutManager);
		rv_display01.setHasFixedSize(false);
		rv_display01.setNestedScrollingEnabled(false);

		// One empty entry gives the list its first editable key/value row.
		List<SaveChangeInfo> saveChangeInfos=new ArrayList<>();
		saveChangeInfos.add(new SaveChangeInfo());
		SaveChangeAdapter adapter=new SaveChangeAdapter(this,saveChangeInfos);
		rv_display01.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_baocun:{
				baocun();
				break;
			}
		}
	}

	/**
	 * Collects the form and sends it. The four fixed fields go as plain strings, possibly empty.
	 * The list rows are read from their views: getChildCount() counts row views currently laid
	 * out, not the adapter items.
	 */
	private void baocun() {
		EditText et_shentiwenti= (EditText) findViewById(R.id.et_shentiwenti);
		EditText et_tizhong= (EditText) findViewById(R.id.et_tizhong);
		EditText et_xueya= (EditText) findViewById(R.id.et_xueya);
		EditText et_xuetang= (EditText) findViewById(R.id.et_xuetang);
		String problem=et_shentiwenti.getText().toString();
		String weight=et_tizhong.getText().toString();
		String bloodpressure=et_xueya.getText().toString();
		String bloodsugar=et_xuetang.getText().toString();
		LogManager.i("  rv_display01.getAdapter().getItemCount():"+rv_display01.getAdapter().getItemCount());
		LogManager.i("  rv_display01.getChildCount():"+rv_display01.getChildCount());
		LogManager.i("  rv_display01.getChildAt():"+rv_display01.getChildAt(0));
		JSONArray jsonArray=new  JSONArray();
		try {
			// Each row becomes {"name": key, "value": value}, e.g.
			// [{"name":"waist","value":"80"}]. If JSONException is thrown, the array keeps the
			// rows added before it, and the request is still sent.
			for (int i = 0; i < rv_display01.getChildCount(); i++) {
				View view = rv_display01.getChildAt(i);
				EditText et_addkey = (EditText) view.findViewById(R.id.et_addkey);
				EditText et_addvalue = (EditText) view.findViewById(R.id.et_addvalue);
				String key = et_addkey.getText().toString();
				String value = et_addvalue.getText().toString();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("name", key);
				jsonObject.put("value", value);
				jsonArray.put(jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TreeMap<String, Object> params=new TreeMap<>();
		params.put("problem",problem);
		params.put("weight",weight);
		params.put("bloodpressure",bloodpressure);
		params.put("bloodsugar",bloodsugar);
		// The extra rows travel as one JSON string under "changedetail".
		params.put("changedetail",jsonArray.toString());
		getData("训练改变保存", params, 100);
	}

	@Override
	public void onSuccessResultHttpData(int requestID, Object result) {
		super.onSuccessResultHttpData(requestID, result);
		if (result == null) {
			return;
		}
		if (requestID == 100) {
			showToast("保存成功");
			finish();
		}
	}
}
