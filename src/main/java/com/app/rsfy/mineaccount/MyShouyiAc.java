/*
 * Shows the user's earnings: a total, a tip text and a course list. onCreate sets the layout, the
 * title and a 明细 action that opens MyShouyiDetailsAc, then binds the list and requests "我的收益" as
 * code 100. onSuccessResultHttpData fills the two text views and the list from the MyShouyiInfo
 * reply. The ll_vip row opens VipDetailAc.
 */
package com.app.rsfy.mineaccount;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.model.adapter.recyclerview.MyShouyiAdapter;
import com.app.rsfy.model.bean.MyShouyiInfo;

/**
 * 我的收益
 */
public class MyShouyiAc extends BaseAc implements View.OnClickListener{

    private RecyclerView rv_display01;
    
    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_shouyi);
        setTitle("我的收益");
        setRightText("明细", new View.OnClickListener() {

            /** {@inheritDoc} */
            @Override
            public void onClick(View v) {
                startAc(MyShouyiDetailsAc.class);
            }
        });
        initView();
        initData();
    }
    
    /** {@inheritDoc} */
    @Override
    protected void onResume() {
        super.onResume();
        // Requests again on every resume, so the figures refresh after returning from another
        // page. On first start this follows the call in onCreate, so two requests go out.
        initData();
    }

    private void initView() {
        findViewById(R.id.ll_vip).setOnClickListener(this);
        
        rv_display01 = (RecyclerView) findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(layoutManager);
        rv_display01.setNestedScrollingEnabled(false);
    }
    
    private void initData() {
        getData("我的收益",null,100);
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
            MyShouyiInfo myShouyiInfo = (MyShouyiInfo) data;
            // The two text views are looked up on each reply rather than kept in fields.
            TextView tv_amount = (TextView) findViewById(R.id.tv_amount);
            TextView tv_tip = (TextView) findViewById(R.id.tv_tip);
            
            // Amount and tip are shown exactly as the strings the reply carries, with no
            // formatting here.
            tv_amount.setText(myShouyiInfo.amount);
            tv_tip.setText(myShouyiInfo.incomeDesc);

            // A null courseList keeps the previous adapter, so the last list shown stays visible.
            if(null != myShouyiInfo.courseList){
                MyShouyiAdapter adapter = new MyShouyiAdapter(this, myShouyiInfo.courseList);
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
        case R.id.btn_tixian:
            startAc(TiXianAc.class);
            break;
        case R.id.ll_vip:
            startAc(VipDetailAc.class);
            break;

        default:
            break;
        }
    }
}
