/*
 * Searches courses by a typed keyword and shows the reply in two vertical lists, hiding a list and
 * its title when that part of the reply is empty. A click on the search button reads the field,
 * rejects an empty key with a toast, and passes the key to search, which sends the request through
 * the base class's getData with request code 100. The base class hands the parsed reply back
 * through onSuccessResultHttpData, which casts code 100 to CourseSearchInfo and draws it with
 * refreshList. initView must run before any reply arrives, because refreshList relies on both
 * lists already having layout managers.
 */
package com.app.rsfy.homepage.course;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.common.manager.WrapHeightLinearLayoutManager;
import com.app.rsfy.model.adapter.recyclerview.CaseMoreAdapter;
import com.app.rsfy.model.adapter.recyclerview.CourseMoreAdapter;
import com.app.rsfy.model.bean.CourseSearchInfo;
import com.app.utils.kit.ArraysUtils;

import java.util.TreeMap;

public class CourseSearchAc extends BaseAc implements View.OnClickListener {
    private EditText et_search;
    private RecyclerView rv_display01,rv_display02;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_course_search);
        hideTitleBar();
        initView();
    }

    private void initView() {
        et_search = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.tv_search).setOnClickListener(this);
        rv_display01 = (RecyclerView) findViewById(R.id.rv_display01);
        // Both lists use a wrap-height manager and have nested scrolling turned off, so each sizes
        // to its content and does not scroll by itself.
        WrapHeightLinearLayoutManager wrapHeightLinearLayoutManager = new WrapHeightLinearLayoutManager(this);
        wrapHeightLinearLayoutManager.setOrientation(WrapHeightLinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(wrapHeightLinearLayoutManager);
        rv_display01.setHasFixedSize(false);
        rv_display01.setNestedScrollingEnabled(false);

        rv_display02 = (RecyclerView) findViewById(R.id.rv_display02);
        WrapHeightLinearLayoutManager wrapHeightLinearLayoutManager02 = new WrapHeightLinearLayoutManager(this);
        wrapHeightLinearLayoutManager02.setOrientation(WrapHeightLinearLayoutManager.VERTICAL);
        rv_display02.setLayoutManager(wrapHeightLinearLayoutManager02);
        rv_display02.setHasFixedSize(false);
        rv_display02.setNestedScrollingEnabled(false);
    }

    /**
     * Only page 1 is ever requested, with the keyword under "name"; request code 100 is how
     * onSuccessResultHttpData recognises the reply.
     */
    private void search(String key){
        TreeMap<String,String> treeMap=new TreeMap<String,String>();
        treeMap.put("page","1");
        treeMap.put("name",key);
        getData("课程搜索", treeMap, 100);
    }

    @Override
    public void onSuccessResultHttpData(int what, Object object) {
        super.onSuccessResultHttpData(what, object);
        // The base class still sees a null reply before this early return drops it.
        if (object == null){
            return;
        }
        if (100 == what){
            // The cast assumes code 100 always carries a CourseSearchInfo; any other type would
            // throw ClassCastException here.
            CourseSearchInfo info = (CourseSearchInfo) object;
            refreshList(info);
        }
    }

    private void refreshList(CourseSearchInfo info){
        if(info == null){
            return;
        }
        TextView tv_title0 = (TextView) findViewById(R.id.tv_title0);
        TextView tv_title1 = (TextView) findViewById(R.id.tv_title1);
        // Each search builds a fresh adapter, so the lists from an earlier key are replaced
        // outright. For example, a reply with courses but no projects shows the first list and
        // tv_title0, and hides the second list and tv_title1.
        if (ArraysUtils.isNotEmpty(info.courseList)){
            CourseMoreAdapter courseMoreAdapter = new CourseMoreAdapter(this, info.courseList);
            rv_display01.setAdapter(courseMoreAdapter);
            rv_display01.setVisibility(View.VISIBLE);
            tv_title0.setVisibility(View.VISIBLE);
        }else {
            rv_display01.setVisibility(View.GONE);
            tv_title0.setVisibility(View.GONE);
        }

        if (ArraysUtils.isNotEmpty(info.projectList)){
            CaseMoreAdapter caseMoreAdapter = new CaseMoreAdapter(this, info.projectList);
            rv_display02.setAdapter(caseMoreAdapter);
            rv_display02.setVisibility(View.VISIBLE);
            tv_title1.setVisibility(View.VISIBLE);
        }else {
            rv_display02.setVisibility(View.GONE);
            tv_title1.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_search:
                final String key = et_search.getText().toString();
                // TextUtils.isEmpty only rejects null or zero-length text, so a key made only of
                // spaces still goes to search.
                if (TextUtils.isEmpty(key)){
                    showToast("搜索内容不能为空");
                    return;
                }
                search(key);
                break;
        }
    }
}
