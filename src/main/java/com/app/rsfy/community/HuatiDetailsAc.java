/*
 * Shows one topic, identified by the typeid intent extra. A header holds its image, title, text
 * and participant count, and two tabbed HuatiDetailsChosenFm lists use mode "1" (精选) and mode "2"
 * (最新). The tabs are built once in onCreate, while the header is requested again on every resume
 * under request code 100 and filled in onSuccessResultHttpData. The compose button opens
 * FabiaoTieziAc with the same typeid for logged-in users.
 */
package com.app.rsfy.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseTransTitleAc;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.model.adapter.viewpage.TabFragmentPagerAdapter;
import com.app.rsfy.model.bean.DynamicInfo;
import com.app.rsfy.model.bean.javavo.DynamicTypeVo;
import com.app.store.Store;
import com.app.utils.LogManager;
import com.app.utils.Utils;
import com.app.widgets.tabhost.PagerSlidingTabHost;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class HuatiDetailsAc extends BaseTransTitleAc implements View.OnClickListener{
    private final String TAG = "HuatiDetailsAc";
    private PagerSlidingTabHost pageTabs;
    private ViewPager viewPager;

    /**
     * Read once in onCreate and shared by both tab fragments, the detail request and the compose
     * screen.
     */
    private String typeid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_huati_details);

        typeid = getIntent().getStringExtra("typeid");
        LogManager.i(TAG, " getStringExtra  typeid:" +typeid);

        // initView must run after typeid is read, because the tab fragments are created with it.
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the header each time the activity resumes, including the first time after
        // onCreate.
        initData();
    }

    private void initView() {
        pageTabs = (PagerSlidingTabHost) findViewById(R.id.tabs_huati_details);
        viewPager = (ViewPager) findViewById(R.id.viewpager_huati_details);
        String titles[] = {"精选", "最新"};
        List<Fragment> list = new ArrayList<>();

        list.add(HuatiDetailsChosenFm.create("1",typeid));
        list.add(HuatiDetailsChosenFm.create("2",typeid));
        TabFragmentPagerAdapter tabFragmentPagerAdapter = new TabFragmentPagerAdapter(this.getSupportFragmentManager(), titles, list);
        viewPager.setAdapter(tabFragmentPagerAdapter);
        pageTabs.setViewPager(viewPager);
    }

    private void initData() {
        TreeMap<String,String> rp = new TreeMap<>();
        rp.put("typeid",typeid);
        getData("话题详情",rp,100);
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object result) {
        super.onSuccessResultHttpData(requestCode, result);
        if (result == null) {
            return;
        }
        if (requestCode == 100) {
            DynamicInfo dynamicInfo = (DynamicInfo) result;
            DynamicTypeVo dynamicType = dynamicInfo.dynamicType;
            // A response without a dynamicType leaves the header as laid out.
            if (dynamicType != null) {
                // 图片
                ImageView iv_pic = (ImageView) findViewById(R.id.iv_pic);
                ImageLoader.getInstance().displayImage(dynamicType.getImg(), iv_pic, Utils.getDisplayImageOptions(R.drawable.def_img,true,true));
                // 标题
                TextView tv_title = (TextView) findViewById(R.id.tv_title);
                tv_title.setText(dynamicType.getTitle());
                // 内容
                TextView tv_content = (TextView) findViewById(R.id.tv_content);
                tv_content.setText(dynamicType.getContent());
                // 参与人数
                TextView tv_people = (TextView) findViewById(R.id.tv_people);
                // The participant count comes from getCommentcount; e.g. 12 is shown as 12人参与.
                tv_people.setText(dynamicType.getCommentcount() + "人参与");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A logged-out user is sent to login instead of the compose screen.
        if (!Store.isLogined()) {
            LoginAc.startThisAc(this);
            return;
        }
        switch (v.getId()) {
            case R.id.btn_buy: // 发表
                Bundle bundle = new Bundle();
                // typeid is passed under the key that FabiaoTieziAc reads from its intent, so the
                // new post is sent with this topic's typeid.
                bundle.putString("typeid",typeid);
                startAc(FabiaoTieziAc.class,bundle);
                break;
            default:
                break;
        }
    }
}
