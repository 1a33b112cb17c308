/*
 * Shows one tab per training type returned by the server. The "id" intent extra is read first,
 * then the training categories are requested under code 100. When they arrive, a
 * TrainDetailsChosenFm is built for each type and the fragments are put into a tabbed ViewPager.
 * The tab whose type id equals the extra is selected.
 */
package com.app.rsfy.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.rsfy.R;
import com.app.common.base.BaseTransTitleAc;
import com.app.rsfy.model.adapter.viewpage.TabFragmentPagerAdapter;
import com.app.rsfy.model.bean.TrainTypeInfo;
import com.app.rsfy.model.bean.javavo.TrainTypeVo;
import com.app.utils.LogManager;
import com.app.widgets.tabhost.PagerSlidingTabHost;
import com.pelnotra.activity.MusicFactory;

import java.util.ArrayList;
import java.util.List;

/***
 * 训练开始
 */
public class TrainStartAc extends BaseTransTitleAc implements View.OnClickListener {

    private ViewPager viewPager;
    private PagerSlidingTabHost pageTabs;
    public static String tainingType;
    /**
     * Type id from the "id" intent extra; it picks the initially selected tab, and when it is null
     * or matches nothing the first tab is used.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_train_start);

        // Read before initData so the result handler can compare each type id against it.
        id = getIntent().getStringExtra("id");

        initView();
        initData();
    }

    private void initView() {
        pageTabs = (PagerSlidingTabHost) findViewById(R.id.tabs_huati_details);
        viewPager = (ViewPager) findViewById(R.id.viewpager_huati_details);
    }


    /**
     * The reply comes back to onSuccessResultHttpData with request code 100.
     */
    private void initData() {
        //获取训练类型
        getData("训练分类", null, 100);

    }


    @Override
    public void onSuccessResultHttpData(int requestCode, Object resultObj) {
        super.onSuccessResultHttpData(requestCode, resultObj);
        if (resultObj == null)
            return;
        // Only code 100 is handled; a missing or empty type list returns early and leaves the
        // pager without an adapter.
        if (requestCode == 100) {
            //训练类型
            TrainTypeInfo trainTypeInfo = (TrainTypeInfo) resultObj;
            List<TrainTypeVo> trainTypeList = trainTypeInfo.trainTypeList;
            if (trainTypeList == null || trainTypeList.isEmpty())
                return;

            String[] tabNames = new String[trainTypeList.size()];
            int selcpos = 0;
            List<Fragment> trainDetailsChosenFms = new ArrayList<>();

            for (int i = 0; i < trainTypeList.size(); i++) {
                TrainTypeVo trainTypeVo = trainTypeList.get(i);
                LogManager.i(" trainTypeList  getName:" + trainTypeVo.getName());
                // Copies the shared total training time onto each type before its fragment is
                // created from it.
                trainTypeVo.totalTrainTime = trainTypeInfo.totalTrainTime;
                tabNames[i] = trainTypeVo.getName();

                trainDetailsChosenFms.add(TrainDetailsChosenFm.create(trainTypeVo));
                // If the third entry matches, selcpos becomes 2; with several matches the last one
                // wins.
                if (id != null && id.equals(trainTypeVo.getId())) {
                    selcpos = i;
                }
            }
            TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), tabNames, trainDetailsChosenFms);
            viewPager.setAdapter(adapter);
            pageTabs.setViewPager(viewPager);
            // Runs after the adapter and tab host are attached, so the tab strip shows the chosen
            // page.
            viewPager.setCurrentItem(selcpos);
        }


    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the MusicFactory singleton's onDestroy after the activity's own teardown.
        MusicFactory.getInstance().onDestroy();
    }
}
