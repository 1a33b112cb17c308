/*
 * Loads the posts the user has saved and lists them vertically. It sends "我的收藏-帖子" with code 100
 * when the view is created. The DynamicListInfo reply goes through refreshList, which wraps
 * dynamicList in a ConmuHotAdapter2. Layout and list setup match the saved-case fragment.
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
import com.app.rsfy.model.adapter.recyclerview.ConmuHotAdapter2;
import com.app.rsfy.model.bean.DynamicListInfo;
import com.app.rsfy.model.bean.javavo.DynamicVo;

import java.util.List;
import java.util.TreeMap;

/**
 * 我的收藏----帖子
 */
public class MyCollectTieziFm extends BaseFm {

    private final String TAG = "MyCollectTieziFm";
    
    private View fmview;
    private RecyclerView rv_display01;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        TreeMap<String, String> params = new TreeMap<String, String>();
        // Request code 100 is the one onSuccessResultHttpData checks; the parameter map is empty.
        getData("我的收藏-帖子", params,100);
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
        // A null or empty dynamicList returns early. A reply with 0 posts therefore keeps whatever
        // adapter was set before (none on first load) instead of showing an empty one.
        if(null == data || data.isEmpty()){
            return;
        }
        // Each non-empty reply installs a fresh adapter instead of appending to the current one.
        ConmuHotAdapter2 adapter = new ConmuHotAdapter2(getActivity(), data);
        rv_display01.setAdapter(adapter);
    }

}
