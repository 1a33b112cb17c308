/*
 * Runs the launch screen. On first launch it shows a privacy dialog that must be accepted with its
 * checkbox ticked; on later launches it waits and then opens MainActivity. The "First_Code" flag
 * in SPUtil picks the branch: accepting the dialog stores the flag and schedules TAG_GO_MAIN after
 * 10 ms, while a later launch schedules it after 3000 ms. That message returns through
 * onReceiveMessage to enterMainAc, which starts MainActivity, forwards any incoming data Uri and
 * finishes this screen. A reply with code 100 keeps a welcome image in the image cache and records
 * its URL under "WELCOME_URL".
 */
package com.app.rsfy.lead;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.component.application.App;
import com.app.rsfy.Html5Activity;
import com.app.rsfy.MainActivity;
import com.app.rsfy.model.bean.WelComePictureInfor;
import com.app.store.Store;
import com.app.utils.LogManager;
import com.app.utils.SPUtil;
import com.app.utils.Utils;
import com.app.utils.kit.StringUtil;
import com.app.widgets.dialog.PrivacyDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/**
 * 引导启动页
 */
public class WelComeAc extends BaseAc {
    /**
     * Message code for the delayed move to the main screen; onDestroy removes it so a pending
     * message cannot open MainActivity after this screen is gone.
     */
    private final int TAG_GO_MAIN = 11;

    /**
     * Window in milliseconds for the second back press. touchTime holds the time of the previous
     * counted press and starts at 0, so the first press always shows the toast.
     */
    private long waitTime = 2000;
    private long touchTime = 0;
    private ImageView iv_ad;
    private boolean isFirst;
    private static final String TAG = "WelComeAc";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitleBar();
        setContentView(R.layout.ac_welcome);
        displayImgAndLoad();
    }

    @Override
    protected void findViews() {
        super.findViews();
        iv_ad = (ImageView) findViewById(R.id.iv_ad);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getMessageHandler().removeMessages(TAG_GO_MAIN);
        finish();
    }

    private void displayImgAndLoad() {
        //判断是否第一次进入APP
        isFirst = (boolean) SPUtil.get(this, "First_Code", false);
        if (!isFirst){
            showPrivacy();
        }else {
            delayEnterMainAc(3000);
        }
    }

    @Override
    public void onSuccessResultHttpData(int what, Object object) {
        super.onSuccessResultHttpData(what, object);
        if (object == null) {
            return;
        }
        if (100 == what) {
            WelComePictureInfor info = (WelComePictureInfor) object;
            String imgurl = info.getImageURL();
            String state = info.getAvailable();
            // Only state "1" keeps an image; any other state clears the stored URL to an empty
            // string.
            if ("1".equals(state)) {
                String storedImgurl = Store.gets(this, "WELCOME_URL", null);
                // The image loads when the URL is non-empty and either differs from the stored one
                // or is missing from the disk cache. For example, with the same URL stored but its
                // cache file evicted, isExistImg returns false and the image loads again. The
                // stored URL changes only in onLoadingComplete, so a failed load is retried on the
                // next reply.
                if (StringUtil.isNotEmpty(imgurl)
                        && (!StringUtil.isEquals(imgurl, storedImgurl) || !isExistImg(imgurl))) {
                    ImageLoader.getInstance().loadImage(imgurl,
                            Utils.getDisplayImageOptions(-1, false, true),
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    Store.puts(WelComeAc.this, "WELCOME_URL", imgurl);
                                }
                            });
                }
            } else {
                Store.puts(this, "WELCOME_URL", "");
            }
        }
    }

    private boolean isExistImg(String imgUri) {
        // DiskCacheUtils.findInCache looks up the file for this URI in ImageLoader's disk cache
        // and returns null when there is none.
        File file = DiskCacheUtils.findInCache(imgUri, ImageLoader.getInstance().getDiskCache());
        return file != null && file.exists();
    }

    private void delayEnterMainAc(int delay) {
        getMessageHandler().sendEmptyMessageDelayed(TAG_GO_MAIN, delay);
    }

    @Override
    public void onReceiveMessage(int what, Object msg) {
        super.onReceiveMessage(what, msg);
        if (TAG_GO_MAIN == what) {
            gotoNextAc();
        }
    }

    private void gotoNextAc() {
        enterMainAc(this, false);
    }

    public static void enterMainAc(BaseAc ac, boolean anim){
        if(ac==null){
            return;
        }
        // Forwarding the launching intent's data Uri lets MainActivity handle the same link that
        // opened this screen.
        Uri uri = ac.getIntent().getData();
        LogManager.i(TAG, "getIntent().getData()  uri:"+uri + " intent:"+ac.getIntent());
        Intent intent = new Intent(ac, MainActivity.class);
        if(uri!=null)
            intent.setData(uri);
        ac.startActivity(intent);
        // The fade runs only when anim is true; both callers shown here pass false.
        if(anim)
            ac.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing here means back from MainActivity does not return to the launch screen.
        ac.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key press going down is intercepted; every other key falls through to the
        // base class. For example, a press at 10000 ms shows the toast and sets touchTime to
        // 10000; a press at 11500 is 1500 ms later, under 2000, so the app exits; a press at 12500
        // instead would show the toast again.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    long currentTime = System.currentTimeMillis();
                    if ((currentTime - touchTime) >= waitTime) {
                        showToast("再按一次退出");
                        touchTime = currentTime;
                    } else {
                        App.getInstance().exit();
                        finish();
                    }
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showPrivacy() {
        PrivacyDialog dialog = new PrivacyDialog(this);
        TextView content = (TextView) dialog.findViewById(R.id.tv_privacy_tips);
        TextView cancel = (TextView) dialog.findViewById(R.id.btn_exit);
        TextView sure = (TextView) dialog.findViewById(R.id.btn_enter);
        final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.checkbox_id);
        dialog.show();
        String privacyTips = getResources().getString(R.string.privacy_tips);
        String privacyPolicyKey = getResources().getString(R.string.privacy_tips_key1);
        String userAgreementKey = getResources().getString(R.string.privacy_tips_key2);
        // Both keys must occur in privacy_tips; otherwise indexOf returns -1 and the spans below
        // would get an invalid start.
        int indexPrivacyPolicy = privacyTips.indexOf(privacyPolicyKey);
        int indexUserPrivacyProtocol = privacyTips.indexOf(userAgreementKey);
        SpannableString ssBuilder = new SpannableString(privacyTips);
        // Each key gets the same three spans over its own range: primary colour, 14 dp text, and a
        // ClickableSpan that opens Html5Activity with a page address and title packed in a Bundle
        // under "bundle".
        ssBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.material_colorPrimary)), indexPrivacyPolicy, indexPrivacyPolicy + privacyPolicyKey.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.material_colorPrimary)), indexUserPrivacyProtocol, indexUserPrivacyProtocol + userAgreementKey.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssBuilder.setSpan(new AbsoluteSizeSpan(14, true), indexPrivacyPolicy, indexPrivacyPolicy + privacyPolicyKey.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssBuilder.setSpan(new AbsoluteSizeSpan(14, true), indexUserPrivacyProtocol, indexUserPrivacyProtocol + userAgreementKey.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssBuilder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WelComeAc.this, Html5Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://m.appsite.example/agreement/privacy.html");
                bundle.putString("type", "隐私权政策");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The underline is turned off, so the links stand out only by colour and size.
                ds.setUnderlineText(false);
            }
        }, indexPrivacyPolicy, indexPrivacyPolicy + privacyPolicyKey.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssBuilder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WelComeAc.this, Html5Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://m.appsite.example/agreement/register.html");
                bundle.putString("type", "用户协议");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, indexUserPrivacyProtocol, indexUserPrivacyProtocol + userAgreementKey.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //消除高亮显示位置的方框
        content.setHighlightColor(0);
        // LinkMovementMethod is needed for the ClickableSpan clicks to reach their onClick.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(ssBuilder);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog is made 75% of the display width; for example, a 1080 px display gives 810
        // px.
        lp.width = (int) (display.getWidth() * 0.75);
        dialog.getWindow().setAttributes(lp);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Exit closes the dialog and this screen without storing the flag, so the dialog
                // appears again on the next launch.
                finish();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()){
                    // The flag is saved before leaving so later launches take the 3000 ms path;
                    // the 10 ms delay still goes through the same TAG_GO_MAIN route.
                    SPUtil.put(WelComeAc.this,"First_Code",true);
                    dialog.dismiss();
                    delayEnterMainAc(10);
                }else {
                    showToast("请勾选隐私政策");
                }
            }
        });
    }
}
