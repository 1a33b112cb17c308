/*
 * Shows the user's message list. onCreate sets the layout and title, initView gives the
 * RecyclerView a vertical LinearLayoutManager, and initData asks for "消息" under request code 100.
 * onSuccessResultHttpData hands the MsgInfo reply to a new MsgsAdapter.
 */
package com.app.rsfy.mineaccount;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.model.adapter.recyclerview.MsgsAdapter;
import com.app.rsfy.model.bean.MsgInfo;

/**
 * 消息
 */
public class MsgsAc extends BaseAc implements View.OnClickListener{

    private RecyclerView rv_display01;

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_msg);
        setTitle("消息");
        initView();
        initData();
    }

    private void initView() {
        rv_display01 = (RecyclerView) findViewById(R.id.rv_display01);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(layoutManager);
    }
    private void initData() {
        // Request code 100 must match the case in onSuccessResultHttpData.
        getData("消息",null,100);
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
            MsgInfo msgInfo = (MsgInfo) data;
            // A null reply or a null messageUserList leaves the list without an adapter, so the
            // screen stays empty instead of failing.
            if(null != msgInfo.messageUserList){
                MsgsAdapter adapter = new MsgsAdapter(this, msgInfo.messageUserList);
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
