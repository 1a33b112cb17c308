/*
 * Shows one course's header, catalog list and buy, like and collect controls for the course id
 * passed in the launching intent. The catalog request (order 100) is sent on every resume, and its
 * result drives refreshData, which fills the views, chooses the icons and shows or hides the buy
 * bar. Like (order 400) and collect (order 300) send their own requests keyed by the same course
 * id. When either succeeds, the catalog is requested again, so the counts and icons come from the
 * server rather than being patched locally. Every response is routed by its order code through
 * onSuccessResultHttpData.
 */
package com.app.rsfy.homepage.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseTransTitleAc;
import com.app.rsfy.mineaccount.ShareCourseAc;
import com.app.rsfy.mineaccount.VipDetailAc;
import com.app.rsfy.model.adapter.recyclerview.CourseCatalogAdapter;
import com.app.rsfy.model.bean.CourseCatalogInfo;
import com.app.rsfy.model.bean.javavo.CourseVo;
import com.app.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.TreeMap;

/**
 * 课程列表
 *
 */
public class CourseDetailCatalogAc extends BaseTransTitleAc implements View.OnClickListener {

    private RecyclerView rv_display01;
    /**
     * Read from the "courseid" extra in onCreate and sent with the catalog, like and collect
     * requests; it is also handed to the share and buy screens.
     */
    String courseid;
    private Button btn_buy;

    /**
     * Puts the id under "courseid", the same key onCreate reads back.
     */
    public static void startThisAc(Context context, String courseid) {
        Intent intent = new Intent(context, CourseDetailCatalogAc.class);
        intent.putExtra("courseid", courseid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_course_detail_catalog);

        courseid = getIntent().getStringExtra("courseid");


        // Only views are wired here; the data load sits in onResume so the screen reloads each
        // time it returns to the foreground, for example after coming back from the buy screen.
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initView() {
        rv_display01 = (RecyclerView) findViewById(R.id.rv_display01);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        // The catalog list does not take part in nested scrolling with its parent container.
        rv_display01.setNestedScrollingEnabled(false);
        rv_display01.setLayoutManager(layoutmanager);

        btn_buy = (Button) findViewById(R.id.btn_buy);
        btn_buy.setOnClickListener(this);
    }

    /**
     * Catalog request, order 100; its result reaches onSuccessResultHttpData and then refreshData.
     */
    private void initData() {
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("courseid", courseid);
        getData("课程目录", params, 100);
    }


    /**
     * Collect request, order 300; on success the handler reloads the catalog instead of changing
     * the count here.
     */
    private void shoucang() {
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("courseid", courseid);
        getData("课程收藏", params, 300);
    }

    /**
     * Like request, order 400; handled like collect, by a full catalog reload.
     */
    private void dianzan() {
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("courseid", courseid);
        getData("课程点赞", params, 400);
    }

    @Override
    public void onSuccessResultHttpData(int order, Object obj) {
        super.onSuccessResultHttpData(order, obj);

        // A null result ends handling, so the views keep what they last showed.
        if (obj == null) {
            return;
        }

        if (order == 100) {

            CourseCatalogInfo module = (CourseCatalogInfo) obj;

            refreshData(module);
            // The share icon is set only when isshare is "1"; this code never removes it once set.
            if ("1".equals(module.course.getIsshare())) {
                setShare(R.drawable.icon_share02, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("courseid", courseid);
                        startAc(ShareCourseAc.class, bundle);
                    }
                });
            }


        } else if (order == 300) {
            // Orders 300 and 400 both re-run the catalog load, so counts and checked icons reflect
            // the server state after the action.
            initData();
        } else if (order == 400) {
            initData();
        }

    }

    /**
     * Looks up the views again and re-attaches the click listeners on every load; re-attaching the
     * same listener just replaces it.
     */
    private void refreshData(CourseCatalogInfo module) {

        if (module == null) {
            return;
        }

        ImageView iv_pic = (ImageView) findViewById(R.id.iv_pic);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);

        TextView tv_heart = (TextView) findViewById(R.id.tv_heart);
        TextView tv_shoucang = (TextView) findViewById(R.id.tv_shoucang);

        TextView tv_people = (TextView) findViewById(R.id.tv_people);
        TextView tv_num = (TextView) findViewById(R.id.tv_num);

        TextView tvBtn02 = (TextView) findViewById(R.id.tv_btn02);
        tvBtn02.setOnClickListener(this);

        tv_heart.setOnClickListener(this);
        tv_shoucang.setOnClickListener(this);

        if (module.course != null) {
            CourseVo course = module.course;
            ImageLoader.getInstance().displayImage(course.getImg(),
                    iv_pic, Utils.getDefImgOpt());

            tv_content.setText(course.getTitle());

            tv_heart.setText(course.getPraisecount());
            tv_shoucang.setText(course.getCollectioncount());
            tv_people.setText(course.getReadcount() + "人学习");
            tv_num.setText("共" + course.getCatalogcount() + "节");

            View llBtn = findViewById(R.id.ll_btn);
            // The buy bar shows only when ispay is "1" and isallpay is not "1". For example, ispay
            // "1" with isallpay "0" shows the button labelled "购买整套  (amount元)". With isallpay
            // "1", or with ispay "0", both the button and its container are hidden.
            if ("1".equals(course.getIspay()) && !"1".equals(course.getIsallpay())) {
                btn_buy.setText("购买整套  (" + course.getAmount() + "元)");
                btn_buy.setVisibility(View.VISIBLE);
                llBtn.setVisibility(View.VISIBLE);
            } else {
                btn_buy.setVisibility(View.GONE);
                llBtn.setVisibility(View.GONE);
            }
        }

        if (module.courseCatalog != null) {
            // A new adapter is built on each load, replacing the previous catalog rows.
            CourseCatalogAdapter mAdapter = new CourseCatalogAdapter(this, module.courseCatalog);
            rv_display01.setAdapter(mAdapter);
        }

        // setCompoundDrawables draws a drawable at the bounds it is given, so each icon is first
        // sized to its minimum width and height; the checked or plain icon follows ispraise, and
        // further down iscollection.
        if ("1".equals(module.course.getIspraise())) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_dianzan_checked);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_heart.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_dianzan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_heart.setCompoundDrawables(drawable, null, null, null);
        }
        if ("1".equals(module.course.getIscollection())) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_shoucang_checked);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_shoucang.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_shoucang);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_shoucang.setCompoundDrawables(drawable, null, null, null);
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the heart likes, the star collects, tv_btn02 opens the VIP screen
        // and the buy button opens CourseBuyAc with the course id.
        switch (v.getId()) {
            case R.id.tv_heart:
                dianzan();
                break;
            case R.id.tv_shoucang:
                shoucang();
                break;
            case R.id.tv_btn02:
                startAc(VipDetailAc.class);
                break;
            case R.id.btn_buy:
                Bundle bundle = new Bundle();
                bundle.putString("courseid", courseid);
                startAc(CourseBuyAc.class, bundle);
                break;

        }
    }
}
