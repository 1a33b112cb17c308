/*
 * Shows a course's share image and shares its cached copy through the title-bar share action. The
 * course id from the launching intent is sent with request code 100. The reply's shareurl2x is
 * stored and displayed. The share listener later resolves that URL to a disk-cache file and passes
 * the file's path to the share panel.
 */
package com.app.rsfy.mineaccount;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.jiguang.share.demo.JShareFactory;

import com.android.rsfy.R;
import com.app.common.base.BaseTransTitleAc;
import com.app.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.TreeMap;

/**
 * 课程分享
 */

public class ShareCourseAc extends BaseTransTitleAc {
    private String shareurl2x;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_share);
        setTitle(getResources().getString(R.string.app_name));
        // The share click can come before the reply; showShare returns early while shareurl2x is
        // still null.
        setShare(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
        initData();
    }

    private void initData() {
        // May be null if the intent lacks the extra; it is still put into the request map.
        String courseid = getIntent().getStringExtra("courseid");
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("courseid", courseid);
        getData("课程分享", treeMap, 100);
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object response) {
        super.onSuccessResultHttpData(requestCode, response);
        if (null == response) {
            return;
        }
        if (requestCode == 100) {
            TreeMap<String, String> treeMap = (TreeMap) response;
            shareurl2x = treeMap.get("shareurl2x");
            ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
            ImageLoader.getInstance().displayImage(shareurl2x, iv_share, Utils.getDisplayImageOptions(R.drawable.def_img, true, true));
        }

    }

    private void showShare() {
        if (shareurl2x == null) {
            return;
        }
        // Finds the file the image loader cached for this URL; when no file exists, nothing is
        // shared.
        File file = DiskCacheUtils.findInCache(shareurl2x, ImageLoader.getInstance().getDiskCache());
        if (null != file && file.exists()) {
            JShareFactory.getInstance().showBroadView(this, file.getAbsolutePath());
        }
    }


}
