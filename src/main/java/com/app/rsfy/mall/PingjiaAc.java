/*
 * Shows an order-rating screen that lists the order's items, collects a text review, one service
 * rating and three 1-to-5 star scores, lets the user attach up to nine images, and uploads
 * everything as one multipart request. The order arrives through the Intent extra "memberorder" in
 * initData. onClick stores each rating choice in the four String fields, which pingjia later
 * reads. The picker result in onActivityResult replaces selectList, which the image grid shows and
 * pingjia attaches as files. A successful upload, matched by request code 100, shows a toast and
 * closes the screen.
 */
package com.app.rsfy.mall;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.network.HttpTaskUtils;
import com.app.network.multipart.MultipartRequestParams;
import com.app.rsfy.model.adapter.recyclerview.DingDanChildAdapter;
import com.app.rsfy.model.bean.DingdanInfo;
import com.app.utils.LogManager;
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
 * 订单评价
 */
public class PingjiaAc extends BaseAc implements View.OnClickListener {
    /**
     * Used only to log the names of the image fields that pingjia adds.
     */
    private final String TAG = "AddressListAc";
    private RecyclerView rv_display01;
    private TextView tv_haop,tv_zhongp,tv_chap;
    private ImageView tv_l1_s1,tv_l1_s2,tv_l1_s3,tv_l1_s4,tv_l1_s5;
    private ImageView tv_l2_s1,tv_l2_s2,tv_l2_s3,tv_l2_s4,tv_l2_s5;
    private ImageView tv_l3_s1,tv_l3_s2,tv_l3_s3,tv_l3_s4,tv_l3_s5;
    /**
     * Holds "1", "2" or "3" once a service button is tapped; the other three fields hold "1" to
     * "5" from the star rows. All four stay null until their row is tapped, and pingjia refuses to
     * submit while any is empty.
     */
    private String serviceevaluation;//服务评价
    private String productdescription;//商品描述相符
    private String vendorservices;//商家服务
    private String deliveryspeed;//配送速度

    /**
     * Supplies the order number and the first item's product id for the upload; when it is null,
     * pingjia validates the input but sends nothing.
     */
    private DingdanInfo.Memberorder memberorder;
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    /**
     * The picker style passed to theme() in the add-picture listener; onCreate sets it before the
     * screen can be tapped.
     */
    private int themeId;
    /**
     * The current image picks: shown by the grid adapter, handed back to the picker as the
     * preselection, and read in pingjia to attach files.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * One cap shared by the grid adapter and the picker, so neither allows a tenth image.
     */
    private int maxSelectNum = 9;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mall_pingjia);
        setTitle("我的订单");
        themeId = R.style.picture_default_style;
        // initView must run first, because initData sets an adapter on rv_display01, which
        // initView looks up.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        rv_display01 = (RecyclerView) findViewById(R.id.rv_display01);
        LinearLayoutManager manager01 = new LinearLayoutManager(this);
        manager01.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(manager01);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The picked images are shown in a three-column grid. Nested scrolling is off, so the grid
        // does not scroll on its own inside the page.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        // At this point the adapter and selectList share one list object; onActivityResult
        // reassigns selectList, so it must hand the new list to the adapter again.
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        // Asks for storage write access. When it is granted, the picture library's cache folder is
        // cleared; when it is refused, only a toast appears and the screen still works. Errors and
        // completion are ignored.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(PingjiaAc.this);
                        } else {
                            Toast.makeText(PingjiaAc.this,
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

        // The three service buttons act as one choice: onClick selects the tapped button, clears
        // the other two and sets serviceevaluation.
        tv_haop = (TextView) findViewById(R.id.tv_haop);
        tv_zhongp = (TextView) findViewById(R.id.tv_zhongp);
        tv_chap = (TextView) findViewById(R.id.tv_chap);
        tv_haop.setOnClickListener(this);
        tv_zhongp.setOnClickListener(this);
        tv_chap.setOnClickListener(this);

        // Row 1 sets productdescription, row 2 vendorservices and row 3 deliveryspeed, each
        // through onClick.
        tv_l1_s1 = (ImageView) findViewById(R.id.tv_l1_s1);
        tv_l1_s2 = (ImageView) findViewById(R.id.tv_l1_s2);
        tv_l1_s3 = (ImageView) findViewById(R.id.tv_l1_s3);
        tv_l1_s4 = (ImageView) findViewById(R.id.tv_l1_s4);
        tv_l1_s5 = (ImageView) findViewById(R.id.tv_l1_s5);
        tv_l1_s1.setOnClickListener(this);
        tv_l1_s2.setOnClickListener(this);
        tv_l1_s3.setOnClickListener(this);
        tv_l1_s4.setOnClickListener(this);
        tv_l1_s5.setOnClickListener(this);

        tv_l2_s1 = (ImageView) findViewById(R.id.tv_l2_s1);
        tv_l2_s2 = (ImageView) findViewById(R.id.tv_l2_s2);
        tv_l2_s3 = (ImageView) findViewById(R.id.tv_l2_s3);
        tv_l2_s4 = (ImageView) findViewById(R.id.tv_l2_s4);
        tv_l2_s5 = (ImageView) findViewById(R.id.tv_l2_s5);
        tv_l2_s1.setOnClickListener(this);
        tv_l2_s2.setOnClickListener(this);
        tv_l2_s3.setOnClickListener(this);
        tv_l2_s4.setOnClickListener(this);
        tv_l2_s5.setOnClickListener(this);

        tv_l3_s1 = (ImageView) findViewById(R.id.tv_l3_s1);
        tv_l3_s2 = (ImageView) findViewById(R.id.tv_l3_s2);
        tv_l3_s3 = (ImageView) findViewById(R.id.tv_l3_s3);
        tv_l3_s4 = (ImageView) findViewById(R.id.tv_l3_s4);
        tv_l3_s5 = (ImageView) findViewById(R.id.tv_l3_s5);
        tv_l3_s1.setOnClickListener(this);
        tv_l3_s2.setOnClickListener(this);
        tv_l3_s3.setOnClickListener(this);
        tv_l3_s4.setOnClickListener(this);
        tv_l3_s5.setOnClickListener(this);


    }

    private void initData() {
        // When the extra is absent, the item list gets no adapter and stays empty.
        memberorder = (DingdanInfo.Memberorder) getIntent().getSerializableExtra("memberorder");
        if (memberorder != null) {
            // This local adapter only lists the order's items; it is a different object from the
            // image-grid field of the same name.
            DingDanChildAdapter adapter = new DingDanChildAdapter(PingjiaAc.this, memberorder.mallOrderItemVos);
            rv_display01.setAdapter(adapter);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick is handled; cancelling the picker keeps the previous selection.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                    }
                    // The adapter still holds the old list object, so it must be given the new one
                    // before it is refreshed.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    //点击添加图片跳转
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens the gallery for images only, 1 to 9 of them, shown 4 per row, with a camera
            // tile. Picks are compressed, and the existing selection is pre-checked.
            // CHOOSE_REQUEST routes the result back to onActivityResult.
            PictureSelector.create(PingjiaAc.this)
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
                    .minimumCompressSize(50)//小于多少kb压图片
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };
    /**
     * Checks the input in order: the review text first, then all four ratings. The first missing
     * item shows its own toast and stops the submit.
     */
    private void pingjia() {
        EditText et_content = (EditText) findViewById(R.id.et_content);
        String content = et_content.getText().toString();
        if (TextUtils.isEmpty(content)){
            showToast("请输入内容");
            return;
        }
        if (TextUtils.isEmpty(serviceevaluation)
                ||TextUtils.isEmpty(productdescription)
                ||TextUtils.isEmpty(vendorservices)
                ||TextUtils.isEmpty(deliveryspeed)){
            showToast("请评价打分");
            return;
        }

        if (memberorder != null){
            MultipartRequestParams params = new MultipartRequestParams();
            params.put("orderno",memberorder.orderno);
            // Only the first order item's product id is sent, even when the order has several
            // items.
            params.put("productid",memberorder.mallOrderItemVos.get(0).productid);
            params.put("evaluationcontent",content);
            params.put("serviceevaluation",serviceevaluation);
            params.put("productdescription",productdescription);
            params.put("vendorservices",vendorservices);
            params.put("deliveryspeed",deliveryspeed);
            //图片
            if(selectList != null  && !selectList.isEmpty()){
                for(int i = 0;i<selectList.size(); i++){
                    params.put("imgData" + (i+1), new File(selectList.get(i).getCompressPath()), "image/png");
                    LogManager.i(TAG, "fabiao  imgData:" + "imgData" + (i+1));
                }
            }
            showProgressDialog();
            // Request code 100 is the one onSuccessResultHttpData checks before closing the
            // screen.
            HttpTaskUtils.upLoadFileToServer("评价",100,params,null,this);
        }
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object result) {
        super.onSuccessResultHttpData(requestCode, result);
        // A null result leaves the screen open and shows nothing.
        if (result == null)
            return;
        if (requestCode == 100){
            showToast("评价成功");
            finish();

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Service rating: "1" for 好评, "2" for 中评, "3" for 差评.
            case R.id.tv_haop://好评
                tv_haop.setSelected(true);
                tv_zhongp.setSelected(false);
                tv_chap.setSelected(false);
                serviceevaluation = "1";
                break;
            case R.id.tv_zhongp://中评
                tv_haop.setSelected(false);
                tv_zhongp.setSelected(true);
                tv_chap.setSelected(false);
                serviceevaluation = "2";
                break;
            case R.id.tv_chap://差评
                tv_haop.setSelected(false);
                tv_zhongp.setSelected(false);
                tv_chap.setSelected(true);
                serviceevaluation = "3";
                break;

            // In each star row, tapping star n lights stars 1 to n, clears the rest and stores n
            // as a string. For example, tapping the third star of row 1 lights three stars and
            // sets productdescription to "3". Tapping the same star again keeps the same value.
            case R.id.tv_l1_s1:
                tv_l1_s1.setSelected(true);
                tv_l1_s2.setSelected(false);
                tv_l1_s3.setSelected(false);
                tv_l1_s4.setSelected(false);
                tv_l1_s5.setSelected(false);
                productdescription = "1";
                break;
            case R.id.tv_l1_s2:
                tv_l1_s1.setSelected(true);
                tv_l1_s2.setSelected(true);
                tv_l1_s3.setSelected(false);
                tv_l1_s4.setSelected(false);
                tv_l1_s5.setSelected(false);
                productdescription = "2";
                break;
            case R.id.tv_l1_s3:
                tv_l1_s1.setSelected(true);
                tv_l1_s2.setSelected(true);
                tv_l1_s3.setSelected(true);
                tv_l1_s4.setSelected(false);
                tv_l1_s5.setSelected(false);
                productdescription = "3";
                break;
            case R.id.tv_l1_s4:
                tv_l1_s1.setSelected(true);
                tv_l1_s2.setSelected(true);
                tv_l1_s3.setSelected(true);
                tv_l1_s4.setSelected(true);
                tv_l1_s5.setSelected(false);
                productdescription = "4";
                break;
            case R.id.tv_l1_s5:
                tv_l1_s1.setSelected(true);
                tv_l1_s2.setSelected(true);
                tv_l1_s3.setSelected(true);
                tv_l1_s4.setSelected(true);
                tv_l1_s5.setSelected(true);
                productdescription = "5";
                break;

            case R.id.tv_l2_s1:
                tv_l2_s1.setSelected(true);
                tv_l2_s2.setSelected(false);
                tv_l2_s3.setSelected(false);
                tv_l2_s4.setSelected(false);
                tv_l2_s5.setSelected(false);
                vendorservices = "1";
                break;
            case R.id.tv_l2_s2:
                tv_l2_s1.setSelected(true);
                tv_l2_s2.setSelected(true);
                tv_l2_s3.setSelected(false);
                tv_l2_s4.setSelected(false);
                tv_l2_s5.setSelected(false);
                vendorservices = "2";
                break;
            case R.id.tv_l2_s3:
                tv_l2_s1.setSelected(true);
                tv_l2_s2.setSelected(true);
                tv_l2_s3.setSelected(true);
                tv_l2_s4.setSelected(false);
                tv_l2_s5.setSelected(false);
                vendorservices = "3";
                break;
            case R.id.tv_l2_s4:
                tv_l2_s1.setSelected(true);
                tv_l2_s2.setSelected(true);
                tv_l2_s3.setSelected(true);
                tv_l2_s4.setSelected(true);
                tv_l2_s5.setSelected(false);
                vendorservices = "4";
                break;
            case R.id.tv_l2_s5:
                tv_l2_s1.setSelected(true);
                tv_l2_s2.setSelected(true);
                tv_l2_s3.setSelected(true);
                tv_l2_s4.setSelected(true);
                tv_l2_s5.setSelected(true);
                vendorservices = "5";
                break;

            case R.id.tv_l3_s1:
                tv_l3_s1.setSelected(true);
                tv_l3_s2.setSelected(false);
                tv_l3_s3.setSelected(false);
                tv_l3_s4.setSelected(false);
                tv_l3_s5.setSelected(false);
                deliveryspeed = "1";
                break;
            case R.id.tv_l3_s2:
                tv_l3_s1.setSelected(true);
                tv_l3_s2.setSelected(true);
                tv_l3_s3.setSelected(false);
                tv_l3_s4.setSelected(false);
                tv_l3_s5.setSelected(false);
                deliveryspeed = "2";
                break;
            case R.id.tv_l3_s3:
                tv_l3_s1.setSelected(true);
                tv_l3_s2.setSelected(true);
                tv_l3_s3.setSelected(true);
                tv_l3_s4.setSelected(false);
                tv_l3_s5.setSelected(false);
                deliveryspeed = "3";
                break;
            case R.id.tv_l3_s4:
                tv_l3_s1.setSelected(true);
                tv_l3_s2.setSelected(true);
                tv_l3_s3.setSelected(true);
                tv_l3_s4.setSelected(true);
                tv_l3_s5.setSelected(false);
                deliveryspeed = "4";
                break;
            case R.id.tv_l3_s5:
                tv_l3_s1.setSelected(true);
                tv_l3_s2.setSelected(true);
                tv_l3_s3.setSelected(true);
                tv_l3_s4.setSelected(true);
                tv_l3_s5.setSelected(true);
                deliveryspeed = "5";
                break;


                // The publish button hands off to pingjia, which checks the input and uploads.
                case R.id.btn_fabiao:
                pingjia();
                break;
        }
    }

}
