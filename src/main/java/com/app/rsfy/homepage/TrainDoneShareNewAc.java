/*
 * Shows the completed-training share image and its actions. It reads trainid, courseid, catalogid,
 * starttime and endtime from the launching intent and sends them in one request (id 100); extras
 * the caller did not supply read as null. The response supplies the image URL, which Universal
 * Image Loader displays. Sharing reuses the copy of that image in the loader's disk cache, and the
 * publish button forwards the same five values to the posting screen.
 */
package com.app.rsfy.homepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.jiguang.share.demo.JShareFactory;

import com.android.rsfy.R;
import com.app.common.base.BaseTransTitleAc;
import com.app.rsfy.community.FabiaoTieziAc;
import com.app.rsfy.model.bean.TrainTypeInfo;
import com.app.utils.LogManager;
import com.app.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.TreeMap;

/**
 *@Describe  训练完成分享界面
 *
 */
public class TrainDoneShareNewAc extends BaseTransTitleAc implements View.OnClickListener {

    private String trainid, courseid, catalogid, starttime, endtime;
    private String trainRecordShareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_share_traindone);
        initData();
    }

    private void initData() {
        trainid = getIntent().getStringExtra("trainid");
        courseid = getIntent().getStringExtra("courseid");
        catalogid = getIntent().getStringExtra("catalogid");
        starttime = getIntent().getStringExtra("starttime");
        endtime = getIntent().getStringExtra("endtime");
        LogManager.i("  trainid:" + trainid + "  courseid:" + courseid + "  catalogid:" + catalogid + " starttime:" + starttime);
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("trainid", trainid);
        treeMap.put("courseid", courseid);
        treeMap.put("catalogid", catalogid);
        treeMap.put("starttime", starttime);
        treeMap.put("endtime", endtime);
        getData("训练记录分享", treeMap, 100);
    }

    @Override
    public void onSuccessResultHttpData(int requestID, Object result) {
        super.onSuccessResultHttpData(requestID, result);
        if (result == null) {
            return;
        }
        if (requestID == 100) {
            TrainTypeInfo data = (TrainTypeInfo) result;
            // The URL is kept and the image loaded only when the response has a non-empty
            // shareurl2x; otherwise trainRecordShareUrl stays null and sharing does nothing.
            if (!TextUtils.isEmpty(data.shareurl2x)) {
                trainRecordShareUrl = data.shareurl2x;
                ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
                ImageLoader.getInstance().displayImage(trainRecordShareUrl, iv_share, Utils.getDisplayImageOptions(R.drawable.def_img, false, true));
            }
        }
    }

    /**
     * Shares the locally cached image file rather than the URL. If the loader has not yet written
     * the image to its disk cache, findInCache finds no file and the tap has no effect.
     */
    private void showShare() {
        if (trainRecordShareUrl == null) {
            return;
        }
        File file = DiskCacheUtils.findInCache(trainRecordShareUrl, ImageLoader.getInstance().getDiskCache());
        if (file != null && file.exists()) {
            JShareFactory.getInstance().showBroadView(this, file.getAbsolutePath());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Passes the same five values this screen received, so the new post carries the same
            // session data.
            case R.id.btn_fabiao:
                Bundle bundle = new Bundle();
                bundle.putString("trainid", trainid);
                bundle.putString("courseid", courseid);
                bundle.putString("catalogid", catalogid);
                bundle.putString("starttime", starttime);
                bundle.putString("endtime", endtime);
                startAc(FabiaoTieziAc.class, bundle);
                break;
            case R.id.btn_share:
                showShare();
                break;
            case R.id.btn_save:
                startAc(TrainSaveChangeAc.class);
                break;
        }
    }

}
