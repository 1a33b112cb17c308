/*
 * Creates or edits a health report made of text plus two image groups, capped at 2 and 7 images.
 * When started with a talkid extra, it loads that report under HTTP code 100. It then fills the
 * text and the report id, and appends the report's file URLs to each group as path-only
 * LocalMedia. Each group's add tile opens the picker with its current list preselected, and the
 * returned list replaces the group. Submitting builds one multipart request under HTTP code 200
 * with the text, id, optional talkid and numbered talkFile parts, and a successful reply closes
 * the screen.
 */
package com.app.rsfy.mineaccount;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.network.HttpTaskUtils;
import com.app.network.multipart.MultipartRequestParams;
import com.app.rsfy.model.bean.JIanKangBaoGao;
import com.app.utils.LogManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.pictureselector.FullyGridLayoutManager;
import com.luck.pictureselector.adapter.GridImageAdapter02;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class JiankangBaogaoUploadAc extends BaseAc implements View.OnClickListener{

    private GridImageAdapter02 adapter;
    private GridImageAdapter02 adapter02;
    private int themeId;
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<LocalMedia> selectList02 = new ArrayList<>();
    private RecyclerView recyclerView;
    private RecyclerView recyclerView02;
    /**
     * The first group's cap of two fixes where the second group's upload keys begin.
     */
    private int maxSelectNum = 2;
    private int maxSelectNum02 = 7;
    /**
     * Picker result codes for onActivityResult. They equal the HTTP codes 100 and 200 used in
     * onSuccessResultHttpData, but they arrive through a different callback.
     */
    private final int REQUEST_CODE_01 = 100;
    private final int REQUEST_CODE_02 = 200;
    /**
     * Report to edit, taken from the launching Intent. Null or empty means a new report: nothing
     * is loaded and no talkid is sent.
     */
    private String talkid;
    private EditText et_content;
    /**
     * Server id of the loaded report, set only by response 100; for a new report it is still null
     * when fabiao puts it in the request.
     */
    private String id;
    private static final String TAG = JiankangBaogaoUploadAc.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_jiankang_upload);
        themeId = R.style.picture_default_style;
        setTitle("报告上传");
        talkid = getIntent().getStringExtra("talkid");
        et_content = (EditText) findViewById(R.id.et_content);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView02 = (RecyclerView) findViewById(R.id.recycler02);

        // Each grid has its own layout manager, adapter, list and cap, and the two are wired the
        // same way.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter02(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        FullyGridLayoutManager manager01 = new FullyGridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView02.setLayoutManager(manager01);
        adapter02 = new GridImageAdapter02(this, onAddPicClickListener02);
        adapter02.setList(selectList02);
        adapter02.setSelectMax(maxSelectNum02);
        recyclerView02.setHasFixedSize(false);
        recyclerView02.setNestedScrollingEnabled(false);
        recyclerView02.setAdapter(adapter02);

        // Asks for storage write access. When it is granted, the picker's cache directory files
        // are deleted; when refused, only a toast is shown.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean result) {
                if (result) {
                    PictureFileUtils.deleteCacheDirFile(JiankangBaogaoUploadAc.this);
                } else {
                    Toast.makeText(JiankangBaogaoUploadAc.this,
                            getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
        initData();
    }

    private void initData(){
        // Only an edit loads existing data; a new report starts with both groups empty.
        if(!TextUtils.isEmpty(talkid)){
            TreeMap<String, String> params = new TreeMap<>();
            params.put("talkid", talkid);
            getData("健康报告详情", params, 100);
        }
    }


    private GridImageAdapter02.onAddPicClickListener onAddPicClickListener = new GridImageAdapter02.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {

            // Preselects the current list so the picker returns the whole set, which then replaces
            // selectList. Compression is on, so picks may carry the compressed path that fabiao
            // prefers.
            PictureSelector.create(JiankangBaogaoUploadAc.this)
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
                    .forResult(REQUEST_CODE_01);
        }

        @Override
        public void onDelPicClick(int position) {
            // Only logs the position; this listener itself changes neither list.
            LogManager.i(TAG,"onDelPicClick 1  position:"+position);
        }
    };

    private GridImageAdapter02.onAddPicClickListener onAddPicClickListener02 = new GridImageAdapter02.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(JiankangBaogaoUploadAc.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum02)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isCamera(true)
                    .isZoomAnim(false)
                    .compress(true)
                    .glideOverride(160, 160)
                    .selectionMedia(selectList02)
                    .minimumCompressSize(50)
                    .forResult(REQUEST_CODE_02);
        }

        @Override
        public void onDelPicClick(int position) {
            LogManager.i(TAG,"onDelPicClick 2  position:"+position);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves both groups unchanged. Each case hands the new list object to
        // its adapter before redrawing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_01:
                    selectList = PictureSelector.obtainMultipleResult(data);

                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;

                case REQUEST_CODE_02:
                    selectList02 = PictureSelector.obtainMultipleResult(data);

                    for (LocalMedia media : selectList02) {
                        Log.i("图片-----》", media.getPath());
                    }
                    adapter02.setList(selectList02);
                    adapter02.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_fabiao:
                fabiao();
                break;
        }
    }

    private void fabiao(){

        String content = et_content.getText().toString();
        // The text is the only required input; the report may be sent with no images at all.
        if(TextUtils.isEmpty(content)){
            showToast("请输入内容");
            return;
        }

        MultipartRequestParams params = new MultipartRequestParams();
        params.put("id", id);
        params.put("content", content);
        if(!TextUtils.isEmpty(talkid)){
            params.put("talkid", talkid);
        }

        // For each image, a compressed path is sent as a file. Otherwise a path starting with http
        // goes as a plain text value and any other path as a local file; an empty path is skipped
        // with an error log. Example: group one holding a remote URL and a new compressed photo
        // gives talkFile1 as the URL string and talkFile2 as the compressed file.
        if(selectList != null && !selectList.isEmpty()){
            for (int i = 0; i < selectList.size() ; i++) {
                LogManager.i(TAG,"fabiao 1 talkFile:talkFile"+(i+1)+" path:"+selectList.get(i).getPath());
                if(!TextUtils.isEmpty(selectList.get(i).getCompressPath())){
                    params.put("talkFile"+(i+1), new File(selectList.get(i).getCompressPath()), "image/png");
                }else {
                    if(!TextUtils.isEmpty(selectList.get(i).getPath()) ){
                        if(selectList.get(i).getPath().startsWith("http")){
                            params.put("talkFile"+(i+1), selectList.get(i).getPath());
                        }else {
                            params.put("talkFile"+(i+1), new File(selectList.get(i).getPath()), "image/png");
                        }
                    }else {
                        LogManager.e(TAG,"fabiao  talkFile 为空:talkFile"+(i+1));
                    }
                }
            }
        }
        // the second group's keys start at talkFile3, after the first group's two slots
        if(selectList02 != null && !selectList02.isEmpty()){
            // Keys run from i+3, so three images give talkFile3, talkFile4 and talkFile5, and
            // seven reach talkFile9.
            for (int i = 0; i < selectList02.size() ; i++) {
                LogManager.i(TAG,"fabiao 2 talkFile:talkFile"+(i+3)+" path:"+selectList02.get(i).getPath());
                if(!TextUtils.isEmpty(selectList02.get(i).getCompressPath())){
                    params.put("talkFile"+(i+3), new File(selectList02.get(i).getCompressPath()), "image/png");
                }else {
                    if(!TextUtils.isEmpty(selectList02.get(i).getPath()) ){
                        if(selectList02.get(i).getPath().startsWith("http")){
                            params.put("talkFile"+(i+3), selectList02.get(i).getPath());
                        }else {
                            params.put("talkFile"+(i+3), new File(selectList02.get(i).getPath()), "image/png");
                        }
                    }else {
                        LogManager.e(TAG,"fabiao  talkFile 为空:talkFile"+(i+1));
                    }

                }
            }
        }

        // The dialog is closed by onResponsFinished once the request ends, whether it succeeded or
        // not.
        showProgressDialog();
        HttpTaskUtils.upLoadFileToServer("健康报告保存",200,params,null,JiankangBaogaoUploadAc.this);
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object result) {
        super.onSuccessResultHttpData(requestCode, result);
        // Response 100 is the loaded report. Its text and id come from talk, and each group's file
        // URLs are appended as path-only LocalMedia. If those URLs start with http, fabiao later
        // sends them back as text rather than files.
        if(requestCode == 100){
            JIanKangBaoGao baogao = (JIanKangBaoGao)result;
            JIanKangBaoGao.Talk talk = baogao.talk;
            if(talk != null){
                et_content.setText(talk.content);
                id = talk.id;
            }

            if(talk != null && talk.idCardFileList != null){
                // idCardFileList fills the first group and talkFileList the second, each appended
                // after whatever the list already holds.
                for (JIanKangBaoGao.PicFile picFile : talk.idCardFileList) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(picFile.fileurl);
                    selectList.add(media);
                }

                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
            }

            if(talk != null && talk.talkFileList != null){
                for (JIanKangBaoGao.PicFile picFile : talk.talkFileList) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(picFile.fileurl);
                    selectList02.add(media);
                }

                adapter02.setList(selectList02);
                adapter02.notifyDataSetChanged();
            }
        }else {
            // Code 200 is the submit reply; success shows a toast and closes the screen.
            if(requestCode == 200){
                showToast("发表成功");
                finish();
            }
        }
    }

    @Override
    public void onResponsFinished(int requestCode) {
        super.onResponsFinished(requestCode);
        dismissProgressDialog();
    }
}
