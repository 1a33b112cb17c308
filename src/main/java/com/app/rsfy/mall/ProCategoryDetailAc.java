/*
 * Shows the product list of one category. The category comes from the Intent, its id is requested
 * with request code 100, and the response's productList is put into a vertical list. When no
 * category is passed, the screen stays empty.
 */
package com.app.rsfy.mall;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.model.adapter.recyclerview.ProCateChildAdapter;
import com.app.rsfy.model.bean.MallProductCategory;
import com.app.rsfy.model.bean.ProCategoryDetail;

import java.util.TreeMap;

/**
 * 单个商品分类的详情
 */
public class ProCategoryDetailAc extends BaseAc implements View.OnClickListener {
    private final String TAG = ProCategoryDetailAc.class.getSimpleName();
    private MallProductCategory.ProductCategory productCategory;
    private RecyclerView rv_display01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mall_procategory);
        // The category comes from the Intent extra "productCategory". When it is missing, the
        // title is left unchanged and nothing is requested.
        productCategory = (MallProductCategory.ProductCategory) getIntent().getSerializableExtra("productCategory");
        if (productCategory != null) {
            setTitle(productCategory.categoryname);
        }
        // initView runs first, so the list has its layout manager before any response sets an
        // adapter.
        initView();
        initData();
    }

    private void initView() {
        rv_display01 = (RecyclerView) findViewById(R.id.rv_procate);
        LinearLayoutManager manager01 = new LinearLayoutManager(this);
        manager01.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(manager01);
    }

    private void initData() {
        if (productCategory == null) {
            return;
        }
        // The request carries the single parameter categoryid.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("categoryid", productCategory.id);
        // Request code 100 is matched in onSuccessResultHttpData to recognise this response.
        getData("商城分类-子列表",map,100);
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object result) {
        super.onSuccessResultHttpData(requestCode, result);
        // A null result leaves the list empty.
        if (result == null)
            return;
        if (requestCode == 100) {
            ProCategoryDetail proCategoryDetail = (ProCategoryDetail) result;
            refreshData(proCategoryDetail);
        }
    }

    private void refreshData(ProCategoryDetail proCategoryDetail) {
        // Each response replaces the adapter with a new one built from the returned productList.
        ProCateChildAdapter adapter = new ProCateChildAdapter(ProCategoryDetailAc.this,proCategoryDetail.productList);
        rv_display01.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // The switch has no cases, so clicks do nothing.
        switch (view.getId()) {

        }
    }
}
