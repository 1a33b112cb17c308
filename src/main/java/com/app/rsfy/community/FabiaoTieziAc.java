/*
 * Lets a logged-in user compose and publish a post with text, an optional title, a visibility
 * choice and up to nine images. Context ids such as trainid and typeid arrive as intent extras and
 * are forwarded unchanged in the upload. Images are picked through PictureSelector into
 * selectList, which the grid adapter shows, and the visibility dialog sets isOpen. fabiao checks
 * content and isOpen, then sends a multipart upload under request code 100. A successful response
 * closes the screen, and every finished response dismisses the progress dialog.
 */
package com.app.rsfy.community;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.network.HttpTaskUtils;
import com.app.network.multipart.MultipartRequestParams;
import com.app.rsfy.login.LoginAc;
import com.app.store.Store;
import com.app.utils.LogManager;
import com.app.widgets.dialog.ActionSheetDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.pictureselector.FullyGridLayoutManager;
import com.luck.pictureselector.adapter.GridImageAdapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布帖子
 */
public class FabiaoTieziAc extends BaseAc implements View.OnClickListener{
    private static final String TAG = FabiaoTieziAc.class.getSimpleName();
    /**
     * The current picked media. Each picker result replaces it as a whole, and fabiao reads it for
     * the upload.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    /**
     * The same limit is applied by both the picker and the grid adapter.
     */
    private int maxSelectNum = 9;
    private TextView tv_select_num;
    private int chooseMode = PictureMimeType.ofAll();
    private int themeId;

    /**
     * isOpen is not read from the intent. It stays null until the visibility dialog sets it, and
     * fabiao refuses to post while it is empty.
     */
    private String trainid,courseid,typeid,catalogid,starttime,endtime,isOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_fabiaotiezi);
        setTitle("发表帖子");

        themeId = R.style.picture_default_style;
        // A missing extra comes back null. trainid and typeid are then left out of the upload,
        // while the other fields are still put.
        trainid = getIntent().getStringExtra("trainid");
        courseid = getIntent().getStringExtra("courseid");
        typeid = getIntent().getStringExtra("typeid");
        catalogid = getIntent().getStringExtra("catalogid");
        starttime = getIntent().getStringExtra("starttime");
        endtime = getIntent().getStringExtra("endtime");

        LogManager.i("FabiaoTieziAc   trainid:"+trainid+"  courseid:"+courseid+"  typeid:"+typeid);

        tv_select_num = (TextView) findViewById(R.id.tv_select_num);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Three-column grid whose adapter is given selectList from the start, so it shows the
        // selection before any pick is made.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(FabiaoTieziAc.this,
                3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(FabiaoTieziAc.this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setHasFixedSize(false);
        //取消内部滑动
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);


        // Asks for permission to write to external storage. If it is granted, the picker's cache
        // directory is cleared; if not, a toast is shown. Errors are ignored.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    // 这里指定路径清空缓存
                    PictureFileUtils.deleteCacheDirFile(FabiaoTieziAc.this);
                } else {
                    Toast.makeText(FabiaoTieziAc.this,
                            getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onComplete() {}
        });

        tv_sheikejian = (TextView) findViewById(R.id.tv_sheikejian);
        tv_sheikejian.setOnClickListener(this);
    }


    /**
     * The picker opens with the current selection preselected and returns under CHOOSE_REQUEST.
     * Compression is on because fabiao uploads getCompressPath().
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(FabiaoTieziAc.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isCamera(true)
                    .isZoomAnim(false)
                    .compress(true)
                    .glideOverride(160, 160)
                    .selectionMedia(selectList)
                    .minimumCompressSize(50)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (result not OK) leaves the selection as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    private TextView tv_sheikejian;

    @Override
    public void onClick(View v) {
        // Login is checked first, so a logged-out click on either button opens LoginAc instead.
        if (!Store.isLogined()) {
            LoginAc.startThisAc(FabiaoTieziAc.this);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_sheikejian: // 设可见性
                showDialog();
                break;
            case R.id.btn_fabiao: // 发表
                fabiao();
                break;
            default:
                break;
        }
    }

    private void fabiao() {
        EditText et_title = (EditText) findViewById(R.id.et_title);
        EditText et_content = (EditText) findViewById(R.id.et_content);
        String content = et_content.getText().toString();
        // Content is the only required text. An empty title is sent as an empty string.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入内容");
            return;
        }
        if (TextUtils.isEmpty(isOpen)) {
            showToast("请选择谁可以看");
            return;
        }
        MultipartRequestParams rp = new MultipartRequestParams();
        rp.put("title",et_title.getText().toString());
        rp.put("content",content);
        rp.put("isOpen",isOpen);

        // trainid and typeid are added only when non-empty. The four fields below are put whatever
        // their value.
        if(!TextUtils.isEmpty(trainid))
            rp.put("trainid",trainid);
        if(!TextUtils.isEmpty(typeid))
            rp.put("typeid",typeid);

        rp.put("courseid",courseid);
        rp.put("catalogid",catalogid);
        rp.put("starttime",starttime);
        rp.put("endtime",endtime);

        if (selectList != null && !selectList.isEmpty()) {
            // Each image is read from its compressed path and declared as image/png.
            for (int i = 0; i < selectList.size();i++) {
                // 图片参数名依次为 imgData1、imgData2 ...
                rp.put("imgData"+(i+1), new File(selectList.get(i).getCompressPath()), "image/png");

                LogManager.i(TAG,"fabiao  imgData:"+ "imgData"+(i+1) );
            }
        }

        // The dialog shown here is dismissed in onResponsFinished, on success or on failure.
        showProgressDialog();
        // Request code 100 ties the response to onSuccessResultHttpData below, and this activity
        // is passed as the callback.
        HttpTaskUtils.upLoadFileToServer("发表帖子", 100, rp , null, this);
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object result) {
        super.onSuccessResultHttpData(requestCode, result);
        // Any successful response for code 100 counts as published, even a null result, and the
        // screen closes.
        if (requestCode == 100) {
            showToast("发表成功");
            finish();
        }
    }

    @Override
    public void onResponsFinished(int requestCode) {
        super.onResponsFinished(requestCode);
        dismissProgressDialog();
    }

    private void showDialog() {
        List<String> list = new ArrayList<>();
        list.add("全部可见");
        list.add("仅自己可见");

        // Position 0 is 全部可见 and position 1 is 仅自己可见, so picking the second item sets isOpen to
        // "1".
        ActionSheetDialog dialog = new ActionSheetDialog(this,list);
        dialog.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String itemName) {
                // The chosen item's position is stored as text, which unblocks fabiao's
                // visibility check.
                isOpen = position + "";
                tv_sheikejian.setText(itemName);
            }
        });
        dialog.show();
    }
}
