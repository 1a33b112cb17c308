/*
 * Loads the user's saved cases and shows them in a vertical list. onCreateView inflates the
 * layout, initView configures the RecyclerView, and initData requests "我的收藏-案例" with code 100. The
 * CaseMoreInfo reply reaches refreshData, which builds a CaseMoreAdapter over its projectList.
 */
package com.app.rsfy.mineaccount;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.rsfy.R;
import com.app.common.base.BaseFm;
import com.app.rsfy.model.adapter.recyclerview.CaseMoreAdapter;
import com.app.rsfy.model.bean.CaseMoreInfo;

import java.util.TreeMap;

/**
 * 我的收藏----案例
 */
public class MyCollectCaseFm extends BaseFm {

    private final String TAG = "MyCollectCaseFm";
    
    private View fmview;
    private RecyclerView rv_display01;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so root layout attributes that depend on a parent are not
        // applied.
        fmview = inflater.inflate(R.layout.fm_huati_details_chosen, null);
        initView();
        initData();
        return fmview;
    }
    
    private void initView() {
        rv_display01 = (RecyclerView) fmview.findViewById(R.id.rv_display01);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(layoutManager);
        rv_display01.setHasFixedSize(false);
        rv_display01.setNestedScrollingEnabled(false);
    }
    
    private void initData() {
        // An empty parameter map is sent rather than null, so the request carries no filter
        // values.
        TreeMap<String, String> params = new TreeMap<String, String>();
        getData("我的收藏-案例", params,100);
    }

    /** {@inheritDoc} */
    @Override
    public void onSuccessResultHttpData(int requestCode, Object data) {
        super.onSuccessResultHttpData(requestCode, data);
        if(null ==data){
            return;
        }
        
        switch (requestCode) {
        case 100:
            refreshData((CaseMoreInfo)data);
            break;

        default:
            break;
        }
        
    }
    
    /**
     * 刷新界面数据
     */
    private void refreshData(CaseMoreInfo data) {
        // Each reply replaces the adapter outright instead of updating the current one.
        CaseMoreAdapter adapter = new CaseMoreAdapter(getActivity(), data.projectList);
        rv_display01.setAdapter(adapter);
    }
    
}
