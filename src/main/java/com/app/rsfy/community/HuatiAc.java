/*
 * Shows the list of discussion topics. onCreate sets up a vertical list and requests page 1 of the
 * topic list once, under request code 100. A non-empty response gets a new HuatiAdapter.
 */
package com.app.rsfy.community;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.model.adapter.recyclerview.HuatiAdapter;
import com.app.rsfy.model.bean.DynamicTypeInfo;
import com.app.rsfy.model.bean.javavo.DynamicTypeVo;

import java.util.List;
import java.util.TreeMap;

public class HuatiAc extends BaseAc  {

    private RecyclerView rv_huati;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_huati);
        setTitle("话题");
        initView();

        initData();
    }


    private void initView() {
        rv_huati = (RecyclerView) findViewById(R.id.rv_huati);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_huati.setLayoutManager(layoutManager);
    }

    private void initData() {
        TreeMap<String,String> rp = new TreeMap<>();
        // Only the first page is requested. This screen loads no further pages.
        rp.put("page","1");
        getData("话题列表",rp,100);
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object result) {
        super.onSuccessResultHttpData(requestCode, result);
        if (result == null) {
            return;
        }
        if (100 == requestCode) {
            DynamicTypeInfo dynamicTypeInfo = (DynamicTypeInfo) result;
            List<DynamicTypeVo> dynamicTypeList = dynamicTypeInfo.dynamicTypeList;
            refreshList(dynamicTypeList);
        }
    }


    private void refreshList(List<DynamicTypeVo> dynamicTypeList) {
        // A null or empty result returns early, so the view keeps whatever adapter it had, or
        // none.
        if (dynamicTypeList == null || dynamicTypeList.isEmpty()) {
            return;
        }

        HuatiAdapter huatiAdapter = new HuatiAdapter(this,dynamicTypeList);
        rv_huati.setAdapter(huatiAdapter);
    }
}
