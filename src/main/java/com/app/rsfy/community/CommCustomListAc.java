/*
 * Shows one customer's profile header and post list. The customer id arrives as the "customerid"
 * intent extra, which startThisAc sets. onCreate binds the views, then fires two requests whose
 * results come back through onSuccessResultHttpData, matched by the request code given to getData.
 * Code 100 fills the avatar, nickname and two time fields from a TieziCustom, and code 200 fills
 * the vertical list from a DynamicListInfo. initView runs before initData so the views exist when
 * either response arrives.
 */
package com.app.rsfy.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseTransTitleAc;
import com.app.rsfy.model.adapter.recyclerview.ConmuHotAdapter2;
import com.app.rsfy.model.bean.DynamicListInfo;
import com.app.rsfy.model.bean.TieziCustom;
import com.app.rsfy.model.bean.javavo.DynamicVo;
import com.app.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.TreeMap;

public class CommCustomListAc extends BaseTransTitleAc implements View.OnClickListener {
    private String customerid;
    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_day;
    private TextView tv_time;
    private RecyclerView rv_display01;
    private String ppinglunid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_tiezi_yonghu);
        // Null if the activity was started without the extra; startThisAc sets it from its
        // argument.
        customerid = getIntent().getStringExtra("customerid");
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The avatar tap in CommDetailsAc opens this screen through here, passing the post author's id
     * unchanged.
     */
    public static void startThisAc(Context ctx, String customerid) {
        Intent intent = new Intent(ctx, CommCustomListAc.class);
        intent.putExtra("customerid", customerid);
        ctx.startActivity(intent);
    }

    /**
     * 初始化所有view控件
     */
    private void initView() {
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_time = (TextView) findViewById(R.id.tv_time);

        rv_display01 = (RecyclerView) findViewById(R.id.rv_display01);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(linearLayoutManager);
    }

    private void initData() {
        // One map serves both requests: the second call adds "type" = "2" to the same map that
        // already holds customerid, so these lines must stay in this order.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("customerid", customerid);
        getData("用户历史帖子", treeMap, 100);

        treeMap.put("type", "2");
        getData("社区列表", treeMap, 200);
    }

    @Override
    public void onSuccessResultHttpData(int reqCode, Object result) {
        super.onSuccessResultHttpData(reqCode, result);
        // A null result is ignored for every request code, leaving the views as they were.
        if (result == null) {
            return;
        }
        if(reqCode == 100){
            TieziCustom custom = (TieziCustom) result;
            ImageLoader.getInstance().displayImage(custom.headimgurl, iv_icon, Utils.getDefImgOpt());
            tv_name.setText(custom.nickname);
            tv_time.setText(custom.totalTrainTime);
            tv_day.setText(custom.totalTrainTimeDay);
        }
        else if(200 == reqCode){
            List<DynamicVo> list = ((DynamicListInfo) result).dynamicList;
            refreshList(list);
        }
    }

    /**
     * A null or empty list keeps whatever adapter is already set (none on first load); otherwise a
     * new ConmuHotAdapter2 replaces the old one, so each response redraws the whole list.
     */
    private void refreshList(List<DynamicVo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        ConmuHotAdapter2 adapter = new ConmuHotAdapter2(this, list);
        rv_display01.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
