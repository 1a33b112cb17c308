/*
 * Searches posts by text with the title bar hidden. Tapping tv_search sends the entered text as
 * "name" with page fixed at "1" under code 100. onSuccessResultHttpData matches the response and
 * shows it as a vertical list through ConmuHotAdapter2. There is no paging, so only the first page
 * of any search is shown.
 */
package com.app.rsfy.community;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.common.manager.WrapHeightLinearLayoutManager;
import com.app.rsfy.model.adapter.recyclerview.ConmuHotAdapter2;
import com.app.rsfy.model.bean.DynamicListInfo;
import com.app.rsfy.model.bean.javavo.DynamicVo;

import java.util.List;
import java.util.TreeMap;

public class CommunSearchAc extends BaseAc implements View.OnClickListener {
    private EditText et_search;
    private RecyclerView rv_display01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_communite_search);
        hideTitleBar();
        initView();
    }

    private void initView() {
        et_search = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.tv_search).setOnClickListener(this);

        rv_display01 = (RecyclerView) findViewById(R.id.rv_display01);
        WrapHeightLinearLayoutManager linearLayoutManager = new WrapHeightLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(linearLayoutManager);
        rv_display01.setHasFixedSize(false);
        // The list takes no part in nested scrolling.
        rv_display01.setNestedScrollingEnabled(false);
    }

    private void search(String name){
        TreeMap<String, String> treeMap = new TreeMap<>();
        // Always page 1, so every search restarts from the first page.
        treeMap.put("page", "1");
        treeMap.put("name", name);
        getData("社区搜索", treeMap, 100);
    }

    @Override
    public void onSuccessResultHttpData(int reqCode, Object result) {
        super.onSuccessResultHttpData(reqCode, result);
        // A null result keeps the current list.
        if (result == null) {
            return;
        }
        if (100 == reqCode) {
            List<DynamicVo> list = ((DynamicListInfo) result).dynamicList;
            refreshList(list);
        }
    }

    private void refreshList(List<DynamicVo> list) {
        // Only null is skipped. An empty list still replaces the adapter, so a search with no hits
        // clears earlier results, unlike CommCustomListAc, which keeps them.
        if (list == null) {
            return;
        }
        ConmuHotAdapter2 adapter = new ConmuHotAdapter2(this, list);
        rv_display01.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                String search = et_search.getText().toString();
                // Empty text shows a toast and sends no request; text of only spaces is not empty
                // and is still sent.
                if(TextUtils.isEmpty(search)){
                    showToast("搜索内容不能为空");
                    return;
                }
                search(search);
                break;
        }
    }
}
