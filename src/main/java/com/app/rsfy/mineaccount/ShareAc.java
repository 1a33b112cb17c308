/*
 * Loads an invite-friends share image from the server and shares its locally cached copy. initData
 * requests the data with code 100. The reply's shareurl2x is kept in a field and displayed.
 * showShare later looks up that same URL in the image loader's disk cache and hands the resulting
 * file path to the share panel.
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
 * 邀请好友分享
 */

public class ShareAc extends BaseTransTitleAc implements View.OnClickListener {
    private String shareurl2x;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_share2);
        initData();
    }

    private void initData(){
        getData("邀请好友分享",null,100);
    }
    @Override
    public void onSuccessResultHttpData(int requestCode, Object response) {
        super.onSuccessResultHttpData(requestCode, response);
        if(null==response){
            return;
        }
        if(requestCode==100){
            TreeMap<String,String> treeMap = (TreeMap) response ;
            // Kept for showShare, which needs the exact URL used for loading to find the cached
            // file.
            shareurl2x = treeMap.get("shareurl2x");
            ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
            ImageLoader.getInstance().displayImage(shareurl2x,iv_share, Utils.getDisplayImageOptions(R.drawable.def_img,false,true));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share1:
              showShare();
                break;
            default:
                break;
        }
    }

    private void showShare() {
        // Taps before the code-100 reply arrives find no URL and are ignored.
        if (shareurl2x == null) {
            return;
        }
        // If the image is not yet in the disk cache, no file is found and the tap does nothing.
        File file = DiskCacheUtils.findInCache(shareurl2x, ImageLoader.getInstance().getDiskCache());
        if (null != file && file.exists()) {
            JShareFactory.getInstance().showBroadView(this, file.getAbsolutePath());
        }
    }


}
