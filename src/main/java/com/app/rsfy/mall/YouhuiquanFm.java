/*
 * Loads and shows the coupons for the status given when the fragment is created. create stores
 * that status in the argument Bundle. onCreateView inflates the layout, sets up a vertical list
 * and requests the list for that status under code 100. A non-null reply is cast to YouhuiquanInfo
 * and shown through a new adapter.
 */
package com.app.rsfy.mall;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.rsfy.R;
import com.app.common.base.BaseFm;
import com.app.rsfy.model.adapter.recyclerview.MallYouhuiquanAdapter;
import com.app.rsfy.model.bean.YouhuiquanInfo;

import java.util.TreeMap;

/**
 * 未使用  已使用  已失效
 * 商城-优惠券列表
 */

public class YouhuiquanFm extends BaseFm {
    private View fmview;
    private RecyclerView rv_display01;
    private final String TAG = "YouhuiquanFm";

    /**
     * Keeping the status in the arguments lets it survive when the framework recreates the
     * fragment, which an ordinary constructor field would not.
     */
    public static YouhuiquanFm create(String type) {
        YouhuiquanFm youhuiquanFm = new YouhuiquanFm();
        Bundle bundle = new Bundle();
        bundle.putString("status", type);
        youhuiquanFm.setArguments(bundle);
        return youhuiquanFm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so no container applies the root's layout
        // parameters.
        fmview = inflater.inflate(R.layout.fm_dingdan_my, null);
        initView();
        initData();
        return fmview;
    }

    private void initView() {
        rv_display01 = (RecyclerView) fmview.findViewById(R.id.rv_display01);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(linearLayoutManager);
    }

    private void initData() {
        // getArguments returns null for an instance not built through create, so the fragment must
        // be made with create.
        String status = getArguments().getString("status");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("status", status);
        getData("商城-优惠券列表", map, 100);
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object resultObj) {
        super.onSuccessResultHttpData(requestCode, resultObj);
        if (resultObj == null) return;
        if (requestCode == 100) {
            // Each successful reply installs a new adapter, built over info.coupons as given.
            YouhuiquanInfo info = (YouhuiquanInfo) resultObj;
            refreshData(info);
        }
    }

    private void refreshData(YouhuiquanInfo info) {
        MallYouhuiquanAdapter mAdapter = new MallYouhuiquanAdapter(getActivity(), info.coupons);
        rv_display01.setAdapter(mAdapter);
    }

}
