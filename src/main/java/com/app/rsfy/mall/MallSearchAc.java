/*
 * Lets the user search products by name. A tap on the search button reads the text field and, when
 * the text is not empty, requests the first page of the mall product list filtered by productname.
 * The answer, tagged with flag 100, replaces the adapter of the two-column grid. Only page 1 is
 * ever requested, and each search drops the previous results.
 */
package com.app.rsfy.mall;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.model.adapter.recyclerview.MallMianProductAdapter;
import com.app.rsfy.model.bean.MallProductList;

import java.util.TreeMap;

//商品搜索
public class MallSearchAc extends BaseAc implements View.OnClickListener{
	
	/**表格*/
	private RecyclerView rv_display01;
	
	/**输入框*/
	private EditText et_search;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_communite_search);
		hideTitleBar();
		initView();
	}
	

	private void initView(){
		et_search = (EditText) findViewById(R.id.et_search);
		findViewById(R.id.tv_search).setOnClickListener(this);
		
		rv_display01 = (RecyclerView) findViewById(R.id.rv_display01);
		GridLayoutManager manager = new GridLayoutManager(this, 2);
		rv_display01.setLayoutManager(manager);
		
	}
	
	
	private void search(String key){
		TreeMap<String, String> params = new TreeMap<String, String>();
		// Uses the same request as the mall home list, with the product name added as a filter and
		// the page fixed at 1.
		params.put("productname", key);
		params.put("page", "1");
		getData("商城首页-列表", params, 100);
	}
	
	

	@Override
	public void onSuccessResultHttpData(int flag, Object data) {
		super.onSuccessResultHttpData(flag, data);
		if(data == null)return;
		switch(flag){
		
		case 100:
			refreshAdapter((MallProductList) data);
			break;
		}
	}
	
	
	
	
	/**
	 * 	刷新列表
	 * @param bean
	 */
	private void refreshAdapter(MallProductList bean){
		if(bean == null)return;
		MallMianProductAdapter adapter = new MallMianProductAdapter(this, bean.productList);
		rv_display01.setAdapter(adapter);
			
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.tv_search){
			String key = et_search.getText().toString();
			// Empty text only shows a toast and sends no request.
			if(TextUtils.isEmpty(key)){
				showToast("搜索内容不能为空");
				return;
			}
			search(key);
		}
	}
	
	
	
	
	
}
