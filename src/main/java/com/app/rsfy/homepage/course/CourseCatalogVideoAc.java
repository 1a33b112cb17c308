/*
 * Lists the videos of one course catalog entry. onCreate reads courseid, catalogid and the title
 * from the intent, sets up a vertical list and sends the video-list request under tag 100. It also
 * initialises the Aliyun player factory with the application. The reply becomes a
 * CourseCatalogVideoAdapter, and an activity result with code 2222 opens the training-done share
 * screen.
 */
package com.app.rsfy.homepage.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aliyun.vodplayerview.activity.AliyunFactory;
import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.component.application.App;
import com.app.rsfy.homepage.TrainDoneShareNewAc;
import com.app.rsfy.model.adapter.recyclerview.CourseCatalogVideoAdapter;
import com.app.rsfy.model.bean.CourseCatalogInfo;
import com.app.utils.LogManager;
import com.google.gson.Gson;

import java.util.TreeMap;

/**
 * 点击视频
 */
public class CourseCatalogVideoAc extends BaseAc {

    private RecyclerView rv_display01;
    /**
     * courseid and catalogid are read in onCreate before initData, which puts them into the
     * request parameters.
     */
    String courseid;
    String catalogid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_course_catalog_video);

        courseid = getIntent().getStringExtra("courseid");
        catalogid = getIntent().getStringExtra("catalogid");
        setTitle(getIntent().getStringExtra("title"));
        initView();
        initData();
        AliyunFactory.getInstance().init(App.getInstance());

    }

    private void initView() {

        rv_display01 = (RecyclerView) this.findViewById(R.id.rv_display01);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(linearLayoutManager);

    }

    private void initData() {

        TreeMap<String, String> params = new TreeMap<>();
        params.put("courseid", courseid);
        params.put("catalogid", catalogid);

        // The reply comes back under tag 100 and is cast to CourseCatalogInfo in
        // onSuccessResultHttpData.
        getData("课程目录视频列表", params, 100);
    }

    @Override
    public void onSuccessResultHttpData(int resultHttpDataType, Object resultBean) {
        super.onSuccessResultHttpData(resultHttpDataType, resultBean);
        if (resultBean == null) {
            return;
        }

        if (resultHttpDataType == 100) {
            CourseCatalogInfo courseCatalogInfo = (CourseCatalogInfo) resultBean;
            refreshData(courseCatalogInfo);
        }
    }

    private void refreshData(CourseCatalogInfo courseCatalogInfo) {
        if (courseCatalogInfo == null) {
            return;
        }
        // The whole reply is serialised to JSON with Gson on each refresh and written through
        // LogManager.longLog.
        LogManager.longLog("CourseCatalogVideoAc", " refreshData  courseCatalogInfo:" + new Gson().toJson(courseCatalogInfo));
        // The adapter is built only when courseCatalog is present, and it receives the entire info
        // object, not just that list.
        if (courseCatalogInfo.courseCatalog != null) {
            CourseCatalogVideoAdapter adapter = new CourseCatalogVideoAdapter(this, courseCatalogInfo);
            rv_display01.setAdapter(adapter);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogManager.i("onActivityResult  requestCode:" + requestCode + "  resultCode:" + resultCode);
        // Only result code 2222 leads on. The ids and starttime come back in the returned intent,
        // and endtime is the current epoch time in milliseconds, turned into a string by
        // concatenation.
        if(resultCode == 2222){
            Intent intent = new Intent(this, TrainDoneShareNewAc.class);
            intent.putExtra("courseid", data.getStringExtra("courseid"));
            intent.putExtra("catalogid", data.getStringExtra("catalogid"));
            intent.putExtra("starttime", data.getStringExtra("starttime"));
            intent.putExtra("endtime", ""+System.currentTimeMillis());
            startActivity(intent);
        }
    }

}
