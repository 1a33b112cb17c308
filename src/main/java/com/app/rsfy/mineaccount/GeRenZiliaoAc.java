/*
 * Shows and edits the signed-in user's profile. On create it loads the user record under request
 * code 100 and fills the views from the UserInfo that comes back. The avatar, sex and phone views
 * open a one-image picker, a two-option sheet and ChangeMobileAc respectively. The save button
 * checks the fields and sends them, plus any picked image, as a multipart upload under request
 * code 200. Both responses arrive in onSuccessResultHttpData, told apart by that code; a
 * successful save closes the screen.
 */
package com.app.rsfy.mineaccount;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.network.HttpTaskUtils;
import com.app.network.multipart.MultipartRequestParams;
import com.app.rsfy.model.bean.UserInfo;
import com.app.store.Store;
import com.app.utils.Utils;
import com.app.utils.kit.ArraysUtils;
import com.app.widgets.dialog.ActionSheetDialog;
import com.app.widgets.image.CircleImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GeRenZiliaoAc extends BaseAc implements View.OnClickListener{

    private CircleImageView iv_head_portrait;
    private TextView tv_id;
    private TextView tv_nicheng;
    private TextView tv_phone;
    private TextView tv_sex;
    private TextView tv_shengri;
    private Button btn_baocun;
    /**
     * Picker style resource, set in onCreate before any picker can open and passed to the picker's
     * theme.
     */
    private int themeId;
    /**
     * Holds the picker's last confirmed result and stays empty until the user picks. Only its
     * first entry is read, both for the avatar preview and for the upload file.
     */
    private List<LocalMedia> selectList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeId = R.style.picture_default_style;
        setContentView(R.layout.ac_gerenziliao);
        setTitle("个人资料");
        initView();
        initData();
    }

    /**
     * Runs after onCreate and again on return from ChangeMobileAc, so the stored phone is shown. A
     * later response 100 still overwrites it with the server's tel.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tv_phone.setText(Store.getUserPhone(GeRenZiliaoAc.this));
    }

    private void initView(){
        iv_head_portrait = (CircleImageView) findViewById(R.id.iv_head_portrait);
        iv_head_portrait.setOnClickListener(this);
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_nicheng = (TextView) findViewById(R.id.tv_nicheng);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone.setOnClickListener(this);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_sex.setOnClickListener(this);
        // Looked up as an EditText, so the birthday is typed in rather than chosen from a picker.
        tv_shengri = (EditText) findViewById(R.id.tv_shengri);
        btn_baocun = (Button) findViewById(R.id.btn_baocun);
        btn_baocun.setOnClickListener(this);
    }

    private void initData(){
        // Request code 100 routes this load to the UserInfo branch of onSuccessResultHttpData; no
        // parameters are sent.
        getData("我的-首页",null,100,false);
    }

    /**
     * Checks sex, then phone, then birthday; the first empty one shows a toast and returns with
     * nothing sent. The nickname is not checked, so it may be sent empty.
     */
    private void saveProfile(){

        String nickname = tv_nicheng.getText().toString();
        String tel = tv_phone.getText().toString();
        String sex = tv_sex.getText().toString();
        String birthday = tv_shengri.getText().toString();

        if(TextUtils.isEmpty(sex)){
            showToast("性别为空");
            return;
        }
        if(TextUtils.isEmpty(tel)){
            showToast("手机为空");
            return;
        }
        if(TextUtils.isEmpty(birthday)){
            showToast("生日为空");
            return;
        }

        MultipartRequestParams params = new MultipartRequestParams();
        params.put("nickname",nickname);
        params.put("tel",tel);
        params.put("sex",sex);
        params.put("birthday",birthday);

        // The avatar part is added only when an image was picked on this screen; otherwise only
        // the four text fields go out. The raw path is used and labelled image/png whatever the
        // file's format.
        if (ArraysUtils.isNotEmpty(selectList)) {
            params.put("headimgurl", new File(selectList.get(0).getPath()),"image/png");
        }

        // The dialog is closed in onResponsFinished, not on success, so it also closes when the
        // save fails.
        showProgressDialog();
        HttpTaskUtils.upLoadFileToServer("个人资料保存",200,params,null,GeRenZiliaoAc.this);
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object result) {
        super.onSuccessResultHttpData(requestCode, result);
        // A null result ends here for both codes, so a save answered with null shows no toast and
        // keeps the screen open.
        if(result == null){
            return;
        }

        switch (requestCode){
            case 100:
                // Response 100 is cast to UserInfo, and each field replaces what the views show,
                // including the phone set by onResume.
                UserInfo userInfo = (UserInfo) result;
                ImageLoader.getInstance().displayImage(userInfo.headimgurl,iv_head_portrait,Utils.getDefImgOpt());
                tv_id.setText(userInfo.username);
                tv_nicheng.setText(userInfo.nickname);
                tv_phone.setText(userInfo.tel);
                tv_sex.setText(userInfo.sex);
                tv_shengri.setText(userInfo.birthday);
                break;
            case 200:
                showToast("保存成功");
                finish();
                break;
        }
    }

    @Override
    public void onResponsFinished(int requestCode) {
        super.onResponsFinished(requestCode);
        // Runs after every request, success or failure, so the dialog opened in saveProfile always
        // closes.
        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_head_portrait:
                setHeadPic();
                break;
            case R.id.tv_phone:
                startAc(ChangeMobileAc.class);
                break;
            case R.id.tv_sex:
                showSexDialog();
                break;
            case R.id.btn_baocun:
                saveProfile();
                break;
        }
    }

    /**
     * Offers two fixed options; the tapped item's text becomes the sex value that saveProfile
     * sends as is.
     */
    private void showSexDialog(){

        List<String> sexes = new ArrayList<>();
        sexes.add("男");
        sexes.add("女");

        ActionSheetDialog dialog = new ActionSheetDialog(GeRenZiliaoAc.this, sexes);
        dialog.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String itemText) {
                tv_sex.setText(itemText);
            }
        });
        dialog.show();
    }

    /**
     * Min and max of 1 make this a single-image pick even in multiple-selection mode, with the
     * camera offered. The result comes back through onActivityResult under CHOOSE_REQUEST.
     */
    private void setHeadPic(){
        PictureSelector.create(GeRenZiliaoAc.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(themeId)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .isCamera(true)
                .isZoomAnim(false)
                .glideOverride(160, 160)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves selectList and the preview as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Replaces rather than appends, so a new pick discards the earlier one.
                    selectList = PictureSelector.obtainMultipleResult(data);

                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                    }
                    if(ArraysUtils.isNotEmpty(selectList)){
                        ImageLoader.getInstance().displayImage("file://"+selectList.get(0).getPath(),
                                iv_head_portrait,Utils.getDefImgOpt());
                    }
                    break;
            }
        }
    }
}
