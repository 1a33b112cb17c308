/*
 * Lists the individual entries behind the user's earnings. onCreate sets the layout and title,
 * initView gives the list a vertical LinearLayoutManager, and initData requests "我的收益明细" under
 * code 100. The drpDetailList from the MyShouyiInfoDetails reply is wrapped in a
 * MyShouyiDetailsAdapter. The page loads once and is not refreshed on resume.
 */
package com.app.rsfy.mineaccount;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.model.adapter.recyclerview.MyShouyiDetailsAdapter;
import com.app.rsfy.model.bean.MyShouyiInfoDetails;

/**
 * 我的收益明细
 */
public class MyShouyiDetailsAc extends BaseAc implements View.OnClickListener{

    private RecyclerView rv_display01;
    
    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_shouyi_details);
        setTitle("收益明细");
        
        initView();
        initData();
    }

    private void initView() {
        rv_display01 = (RecyclerView) findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(layoutManager);
    }

    private void initData() {
        // Code 100 must match the case handled in onSuccessResultHttpData.
        getData("我的收益明细",null,100);
    }

    /** {@inheritDoc} */
    @Override
    public void onSuccessResultHttpData(int requestCode, Object data) {
        super.onSuccessResultHttpData(requestCode, data);
        if(null == data){
            return;
        }
        switch (requestCode) {
        case 100:
            MyShouyiInfoDetails myShouyiInfoDetails = (MyShouyiInfoDetails) data;
            // When drpDetailList is null no adapter is set and the list stays blank.
            if(null != myShouyiInfoDetails.drpDetailList){
                MyShouyiDetailsAdapter adapter = new MyShouyiDetailsAdapter(this, myShouyiInfoDetails.drpDetailList);
                rv_display01.setAdapter(adapter);
            }
            break;

        default:
            break;
        }
        
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        default:
            break;
        }
    }
}
