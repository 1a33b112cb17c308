/*
 * Shows one course's details and lets the user like it, collect it, share it or open its catalog.
 * startThisAc passes courseid; onCreate adds the "jo" JavaScript bridge to the WebView and
 * requests the details under tag 100. The reply fills the header views, loads the course HTML into
 * the WebView and sets the like and collect icons. It also adds a share button when isshare is
 * "1". Like and collect requests (tags 400 and 300) do not update the views themselves; their
 * replies call initData again, so counts and icons always come from a fresh detail reply.
 */
package com.app.rsfy.homepage.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseTransTitleAc;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.mineaccount.ShareCourseAc;
import com.app.rsfy.mineaccount.ZiXunAc;
import com.app.rsfy.model.bean.CourseDetails;
import com.app.rsfy.model.bean.javavo.CourseVo;
import com.app.store.Store;
import com.app.utils.Utils;
import com.app.utils.view.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.TreeMap;

public class CourseDetailAc extends BaseTransTitleAc implements View.OnClickListener {

    private String courseid;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_course_detail);
        courseid = getIntent().getStringExtra("courseid");
        initView();
        initData();
    }

    /**
     * The only input this screen reads is the courseid extra.
     */
    public static void startThisAc(Context context, String courseid) {
        Intent intent = new Intent(context, CourseDetailAc.class);
        intent.putExtra("courseid", courseid);
        context.startActivity(intent);
    }

    private void initView() {
        webview = (WebView) findViewById(R.id.webview);
        // Script in the loaded course HTML can call jo.run(height), and HeightGetter then resizes
        // the WebView.
        webview.addJavascriptInterface(new HeightGetter(webview), "jo");
    }

    private void initData() {

        TreeMap<String, String> params = new TreeMap<>();
        params.put("courseid", courseid);
        // Called at start and again after every collect or like reply, each time rebuilding the
        // views from the new details.
        getData("课程详情", params, 100);
    }

    private void shoucang() {

        TreeMap<String, String> params = new TreeMap<>();
        params.put("courseid", courseid);
        // The reply is handled under tag 300, and only as a trigger to reload the details.
        getData("课程收藏", params, 300);
    }

    private void dianzan() {

        TreeMap<String, String> params = new TreeMap<>();
        params.put("courseid", courseid);
        // The reply is handled under tag 400, with the same reload as collect.
        getData("课程点赞", params, 400);
    }

    @Override
    public void onSuccessResultHttpData(int resultHttpDataType, Object resultBean) {
        super.onSuccessResultHttpData(resultHttpDataType, resultBean);

        if (resultBean == null) {
            return;
        }

        if (resultHttpDataType == 100) {
            CourseDetails courseDetails = (CourseDetails) resultBean;
            refreshData(courseDetails.course);
            // The share icon is set only when isshare is exactly "1"; its click also requires a
            // login before ShareCourseAc opens with courseid.
            if ("1".equals(courseDetails.course.getIsshare())) {
                setShare(R.drawable.icon_share02, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Store.isLogined()) {
                            LoginAc.startThisAc(CourseDetailAc.this);
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("courseid", courseid);
                        startAc(ShareCourseAc.class, bundle);
                    }
                });
            }
        } else if (resultHttpDataType == 300 || resultHttpDataType == 400) {
            // Collect and like do not change counts locally; the fresh detail reply supplies them.
            initData();
        }
    }

    private void refreshData(CourseVo courseVo) {
        ImageView iv_pic = (ImageView) findViewById(R.id.iv_pic);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        TextView tv_shoucang = (TextView) findViewById(R.id.tv_shoucang);
        TextView tv_heart = (TextView) findViewById(R.id.tv_heart);
        TextView tv_people = (TextView) findViewById(R.id.tv_people);
        TextView tv_num = (TextView) findViewById(R.id.tv_num);
        TextView tv_btn02 = (TextView) findViewById(R.id.tv_btn02);


        // The listeners are set on every refresh; each call replaces the earlier one on the same
        // view.
        tv_heart.setOnClickListener(this);
        tv_shoucang.setOnClickListener(this);

        ImageLoader.getInstance().displayImage(courseVo.getImg(), iv_pic, Utils.getDefImgOpt());
        tv_title.setText(courseVo.getTitle());
        tv_heart.setText(courseVo.getPraisecount());
        tv_shoucang.setText(courseVo.getCollectioncount());
        // The counts are joined into text, so a readcount of 12 shows "12人学习" and a catalogcount
        // of 5 shows "共5节".
        tv_people.setText(courseVo.getReadcount() + "人学习");
        tv_num.setText("共" + courseVo.getCatalogcount() + "节");
        tv_btn02.setText("更新于 " + courseVo.getUpdatetime());
        // The course HTML is loaded with no base URL and rendered as UTF-8 text/html.
        webview.loadDataWithBaseURL(null, courseVo.getContent(), "text/html", "utf-8", null);
        // Only "1" selects the checked icon; any other value, null included, shows the unchecked
        // one. setBounds is needed because setCompoundDrawables uses the drawable's current
        // bounds.
        if ("1".equals(courseVo.getIspraise())) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_dianzan_checked);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_heart.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_dianzan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_heart.setCompoundDrawables(drawable, null, null, null);
        }
        if ("1".equals(courseVo.getIscollection())) {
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

        // Every click handled here requires a login; without one, only the login screen opens.
        if (!Store.isLogined()) {
            LoginAc.startThisAc(this);
            return;
        }


        switch (v.getId()) {
            case R.id.tv_shoucang:
                shoucang();
                break;
            case R.id.tv_heart:
                dianzan();
                break;
            // btn_train, btn_buy and tv_btn02 all open the same catalog screen for this course.
            case R.id.btn_train:
                CourseDetailCatalogAc.startThisAc(this, courseid);
                break;
            case R.id.btn_buy:
                CourseDetailCatalogAc.startThisAc(this, courseid);
                break;
            case R.id.btn_zixun:
                startAc(ZiXunAc.class);
                break;
            case R.id.tv_btn02:
                CourseDetailCatalogAc.startThisAc(this, courseid);
                break;
            default:
                break;
        }
    }

    /**
     * A JavaScript bridge that lets page script set the WebView's height.
     */
    private class HeightGetter {
        private final View parentView;

        public HeightGetter(View parentView) {
            this.parentView = parentView;
        }

        /**
         * WebView calls bridge methods off the UI thread, so the layout change is posted to the UI
         * thread. The height must be an integer string in dp; for example, "300" becomes
         * dp2px(300) pixels.
         */
        @JavascriptInterface
        public void run(final String height) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The params are LinearLayout params with full width, matching a LinearLayout
                    // parent.
                    parentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(Integer.valueOf(height))));
                }
            });
        }
    }

}
