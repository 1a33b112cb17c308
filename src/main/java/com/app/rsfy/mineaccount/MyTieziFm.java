/*
 * Lists the user's posts filtered by an isopen value. create stores isopen in the fragment
 * arguments, and onCreateView reads it back and sets up a vertical RecyclerView. It then requests
 * "我的帖子" with isopen as a parameter under code 100. The DynamicListInfo reply reaches refreshList,
 * which shows dynamicList in a MyTieziAdapter2.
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
import com.app.rsfy.model.adapter.recyclerview.MyTieziAdapter2;
import com.app.rsfy.model.bean.DynamicListInfo;
import com.app.rsfy.model.bean.javavo.DynamicVo;

import java.util.List;
import java.util.TreeMap;

/**
 * 我的帖子
 */
public class MyTieziFm extends BaseFm {

    private final String TAG = "MyTieziFm";
    
    private View fmview;
    private RecyclerView rv_display01;
    /**
     * Copied from the arguments in onCreateView; null until then.
     */
    private String isopen;

    /**
     * onCreateView reads isopen through getArguments() with no null check, so the fragment expects
     * to be built here. Values in the arguments Bundle are kept when the framework recreates the
     * fragment.
     */
    public static MyTieziFm create(String isopen) {
        MyTieziFm fm = new MyTieziFm();
        Bundle bundle = new Bundle();
        bundle.putString("isopen", isopen);
        fm.setArguments(bundle);
        return fm;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fmview = inflater.inflate(R.layout.fm_huati_details_chosen, null);
        // Must be read before initData, which puts isopen into the request parameters.
        isopen = getArguments().getString("isopen");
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
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("isopen", isopen);//"0"：所有帖子、"1"：仅对自己可见
        getData("我的帖子", params,100);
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
            DynamicListInfo info = (DynamicListInfo) data;
            refreshList(info.dynamicList);
            break;

        default:
            break;
        }
        
    }
    
    private void refreshList(List<DynamicVo> data) {
        // A null or empty list returns early, so an empty reply leaves the previous adapter (none
        // on first load) in place.
        if(null == data || data.isEmpty()){
            return;
        }
        // Each non-empty reply installs a new adapter instead of adding to the current one.
        MyTieziAdapter2 adapter = new MyTieziAdapter2(getActivity(), data);
        rv_display01.setAdapter(adapter);
    }

}
