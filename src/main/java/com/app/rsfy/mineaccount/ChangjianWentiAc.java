/*
 * Shows the frequently-asked-questions list. onCreate sets up a vertical list and requests the
 * data with no parameters under code 100. A non-null reply is cast to ChangjianWentiInfo and bound
 * through ChangJianWentiAdapter when its problemList is present.
 */
package com.app.rsfy.mineaccount;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.model.adapter.recyclerview.ChangJianWentiAdapter;
import com.app.rsfy.model.bean.ChangjianWentiInfo;

/**
 * 常见问题
 */
public class ChangjianWentiAc extends BaseAc implements View.OnClickListener {
    private RecyclerView rv_display01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_changjianwenti);
        setTitle("常见问题");
        initView();
        initData();
    }

    private void initView() {
        // The list view comes from the rv_list id; the field name does not match that id.
        rv_display01 = (RecyclerView) findViewById(R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(linearLayoutManager);
    }

    private void initData() {
        // The request is sent with a null parameter map.
        getData("常见问题", null, 100);
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object resultObj) {
        super.onSuccessResultHttpData(requestCode, resultObj);
        if (resultObj == null) return;
        if (requestCode == 100) {
            refreshData((ChangjianWentiInfo) resultObj);
        }
    }

    private void refreshData(ChangjianWentiInfo info) {
        if (info == null) return;
        // When problemList is null, no adapter is set and the list stays empty.
        if (info.problemList != null) {
            ChangJianWentiAdapter mAdapter = new ChangJianWentiAdapter(this, info.problemList);
            rv_display01.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // The switch has no cases, so clicks have no effect.
        switch (v.getId()) {
        }
    }
}
