/*
 * Shows the list of dynamic posts for one type and typeid, fetched again each time the fragment
 * resumes. create stores both values in the argument bundle, and onCreateView reads them back and
 * sets up the RecyclerView. onResume then sends them as request 200, and a non-null reply with
 * that code replaces the list's adapter. initView runs in onCreateView, before any request is
 * sent, so rv_display01 is set by the time refreshList uses it.
 */
package com.app.rsfy.community;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.rsfy.R;
import com.app.common.base.BaseFm;
import com.app.common.manager.WrapHeightLinearLayoutManager;
import com.app.rsfy.model.adapter.recyclerview.ConmuHotAdapter2;
import com.app.rsfy.model.bean.DynamicListInfo;
import com.app.rsfy.model.bean.javavo.DynamicVo;
import com.app.utils.LogManager;

import java.util.List;
import java.util.TreeMap;

/**
 * 精选
 */
public class HuatiDetailsChosenFm extends BaseFm {
    private final String TAG = "HuatiDetailsChosenFm";
    private View fmview;
    private String type;
    private String typeid;  //话题id
    private RecyclerView rv_display01;

    /**
     * Factory that passes type and typeid through the argument bundle; an instance built with the
     * plain constructor has no arguments, so getArguments() would return null in onCreateView.
     */
    public static HuatiDetailsChosenFm create(String type,String typeid){
        HuatiDetailsChosenFm fm = new HuatiDetailsChosenFm();
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        bundle.putString("typeid",typeid);
        fm.setArguments(bundle);
        return fm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fmview = inflater.inflate(R.layout.fm_huati_details_chosen,null);
        type = getArguments().getString("type");
        typeid = getArguments().getString("typeid");
        initView();
        return fmview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume means returning to this fragment reloads the list and rebuilds
        // its adapter.
        initData();
    }

    private void initView() {
        rv_display01 = (RecyclerView) fmview.findViewById(R.id.rv_display01);
        WrapHeightLinearLayoutManager layoutManager = new WrapHeightLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(layoutManager);
        rv_display01.setHasFixedSize(false);
        // With nested scrolling off, the list does not take part in nested scrolling with a
        // scrolling parent.
        rv_display01.setNestedScrollingEnabled(false);
    }

    private void initData() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("type",type);
        treeMap.put("typeid",typeid);
        // Request code 200 is what onSuccessResultHttpData checks to recognise this reply.
        getData("社区列表", treeMap, 200);
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object result) {
        super.onSuccessResultHttpData(requestCode, result);
        if (result == null)
            return;
        if (200 == requestCode) {
            //刷新
            DynamicListInfo info = (DynamicListInfo) result;
            // The cast assumes the reply for code 200 is always a DynamicListInfo.
            refreshList(info.dynamicList);
        }
    }

    private void refreshList(List<DynamicVo> dynamicList) {
        // A null or empty list leaves the previous adapter in place, so an empty reply does not
        // clear items already shown.
        if(dynamicList == null || dynamicList.isEmpty())
            return;
        LogManager.i(TAG,"refreshList  dynamicList:"+dynamicList.size());
        // A fresh adapter over the whole reply replaces the list on each refresh rather than
        // appending to it.
        final ConmuHotAdapter2 adapter = new ConmuHotAdapter2(getActivity(), dynamicList);
        rv_display01.setAdapter(adapter);
    }
}
