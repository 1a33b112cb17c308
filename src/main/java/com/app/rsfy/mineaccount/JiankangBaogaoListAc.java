/*
 * Lists the user's health reports in a vertical RecyclerView and offers an upload button in the
 * title bar that opens JiankangBaogaoUploadAc. The list is fetched under request code 100 on every
 * resume, and each response's talkList is shown through a new JiankangAdapter.
 */
package com.app.rsfy.mineaccount;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.model.adapter.JiankangAdapter;
import com.app.rsfy.model.bean.JIanKangBaoGao;

import java.util.List;
import java.util.TreeMap;

public class JiankangBaogaoListAc extends BaseAc implements View.OnClickListener{

    private RecyclerView rv_display01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_jiankang_list);
        setTitle("健康报告");
        setRightText("上传",new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startAc(JiankangBaogaoUploadAc.class);
            }
        });
        initView();
    }

    /**
     * Reloads on every resume, including the first show and the return from the upload screen, so
     * a newly sent report shows up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initView(){
        rv_display01 = (RecyclerView) findViewById(R.id.rv_display01);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(layoutManager);
    }

    private void  initData(){
        // An empty map is sent rather than null, so the request carries no parameters.
        TreeMap<String, String> params = new TreeMap<>();
        getData("健康报告列表",params,100);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object result) {
        super.onSuccessResultHttpData(requestCode, result);
        if(requestCode == 100){
            JIanKangBaoGao jiankangbaogao = (JIanKangBaoGao)result;
            List<JIanKangBaoGao.Talk> talkList = jiankangbaogao.talkList;

            // A fresh adapter replaces the old one on each response instead of updating it.
            JiankangAdapter adapter = new JiankangAdapter(JiankangBaogaoListAc.this,talkList);
            rv_display01.setAdapter(adapter);
        }
    }
}
