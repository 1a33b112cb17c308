/*
 * Base activity that wraps every content view in a TitleLayout title bar, registers itself with
 * AcStackManager, reacts to close, login and logout broadcasts and runs network requests through
 * HttpTaskFactory. getData shows a progress dialog, counts the request and sends it with this
 * activity as the IHttpCallback. Result callbacks are posted to httpHandler, which calls
 * onSuccessResultHttpData or onErrorResultHttpData unless the activity is finishing, and
 * onResponsFinished lowers the count and hides the dialog once none remain. A separate msgHandler
 * delivers messages to onReceiveMessage, and subclasses override the empty hooks.
 */
package com.app.common.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.app.common.manager.AcStackManager;
import com.app.network.HttpErrorInfo;
import com.app.network.HttpTaskFactory;
import com.app.network.IHttpCallback;
import com.app.network.IResultInfo;
import com.app.utils.LogManager;
import com.app.widgets.TitleLayout;
import com.app.widgets.ToastShow;
import com.app.widgets.dialog.BkProgressDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

public abstract class BaseAc extends AppCompatActivity implements IHttpCallback {

    /**
     * Created when the activity object is constructed, so it is bound to that thread's looper; it
     * holds the activity only through a weak reference.
     */
    public final Handler httpHandler = new HttpHandler(this);
    private final Handler msgHandler = new MsgHandler(this);
    protected ToastShow toastShow;
    protected BkProgressDialog progressDialog;
    /**
     * Public flag that is cleared on every onResume; nothing in this class sets it to true.
     */
    public boolean isCancelLock = false;

    protected TitleLayout titleBarCurrentView = null;
    /**
     * Number of requests started by getData that have not yet finished; while it is above zero the
     * progress dialog is neither shown again nor dismissed.
     */
    private int runingNetworkAskNum = 0;

    /**
     * 将小米手机状态栏字体设置为深色
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        //第一步：获取MIUI的窗口管理者,并设置状态栏的模式和浅色模式

        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            // The class and its static flag are looked up by reflection; where they do not exist,
            // forName or getField throws and the method returns false.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the mask, so only the dark-mode bit changes: passing
            // darkModeFlag sets it and passing 0 clears it.
            setExtraFlags.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {//如果有异常就说明没有获取到类或者方法，没有进行拼接和修改。
            e.printStackTrace();
        }
        return false;

    }

    /**
     * 修改魅族状态栏字体颜色
     *
     * @param activity 需要设置的 activity
     * @param dark     是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回 true
     */
    public static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {

        boolean result = false;

        if (activity != null) {

            try {

                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

                // Both fields are found by reflection and made accessible; a missing field throws,
                // the empty catch swallows it and false is returned.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");

                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");



                darkFlag.setAccessible(true);

                meizuFlags.setAccessible(true);

                int bit = darkFlag.getInt(null);

                int value = meizuFlags.getInt(lp);


                // Sets or clears only the flag's bits and keeps the rest: with bit 4 and value 1,
                // dark gives 5 and light gives 1 (1 & ~4).
                if (dark) {

                    value |= bit;

                } else {

                    value &= ~bit;

                }

                meizuFlags.setInt(lp, value);

                activity.getWindow().setAttributes(lp);

                result = true;



            } catch (Exception e) {

            }

        }

        return result;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushing onto the activity stack here is paired with popActivity in onDestroy.
        AcStackManager.getInstance().pushActivity(BaseAc.this);
        // The title layout must exist before a subclass calls setContentView, which installs it as
        // the real window content.
        initTitleBar();
        toastShow = new ToastShow(this);
        // 注册广播监听器
        IntentFilter filter = new IntentFilter();
        // An action equal to the package name is a close-all signal: every live BaseAc that
        // receives it finishes.
        filter.addAction(getPackageName());
        //广播接受登录成功
        filter.addAction("USER_LOGINED_ACTION");

        filter.addAction("USER_LOGINOUT_ACTION");
        registerReceiver(acReceiver, filter);
    }


    private void initTitleBar() {
        titleBarCurrentView = new TitleLayout(this);
        titleBarCurrentView.setBack(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isFinishing check keeps a tap during finishing from calling onBackPressed a
                // second time.
                if (!isFinishing()) {
                    LogManager.d("  titleBarCurrentView     onBack ");
                    BaseAc.this.onBackPressed();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        //必须在super.onBackPressed();前执行
        onStateNotSaved();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isCancelLock = false;

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The title layout becomes the window content and the inflated layout is added as its
        // child, so the title bar sits around every screen's own layout.
        super.setContentView(titleBarCurrentView);
        View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        titleBarCurrentView.addView(contentView);
        findViews();

    }

    @Override
    public void setContentView(View view) {
        super.setContentView(titleBarCurrentView);
        titleBarCurrentView.removeViewAt(1);
        titleBarCurrentView.addView(view);
        findViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {

        super.setContentView(titleBarCurrentView, params);
        titleBarCurrentView.addView(view);
        findViews();

    }

    @Override
    public <T extends View> T findViewById(int id) {
        // Searches only inside the title layout, which holds both the bar and the content, so it
        // requires onCreate to have created that layout.
        return titleBarCurrentView.findViewById(id);
    }

    protected void setTitle(String title) {
        titleBarCurrentView.setTitle(title);
    }

    protected void hideTitleBar() {
        titleBarCurrentView.hideTitleBar();
    }

    protected void setBackBtnVisibility(int visibility) {
        titleBarCurrentView.setBackBtnVisibility(visibility);
    }

    public int getTitleViewHeight() {
        return titleBarCurrentView.getTitleHieght();
    }

    public void setRightText(String rightText, OnClickListener listener) {
        titleBarCurrentView.setRightText(rightText, listener);
    }

    public void setRightText(String rightText, int textColor, OnClickListener listener) {
        titleBarCurrentView.setRightText(rightText, textColor, listener);
    }

    public void setRightVisibility(int visibility) {
        titleBarCurrentView.setRightBtnVisibility(visibility);
    }

    /**
     * 显示并设置分享按钮点击事件
     *
     * @return void
     */
    public void setShare(OnClickListener onClickListener) {
        titleBarCurrentView.setShare(onClickListener);
    }

    public void startAc(Class<?> clasz) {
        startAc(clasz, null);
    }

    public void startAc(Class<?> clasz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), clasz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 带返回的跳转
     *
     * @param clasz
     * @param bundle
     * @param requestCode
     */
    public void startAcForResult(Class<?> clasz, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), clasz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    private BroadcastReceiver acReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getPackageName().equals(intent.getAction())) {
                //关闭页面
                finish();
            }
            if ("USER_LOGINED_ACTION".equals(intent.getAction())) {
                //更新个人信息
                logined(intent);
            }

            if ("USER_LOGINOUT_ACTION".equals(intent.getAction())) {
                //更新个人信息
                loginOut();
            }
        }

    };

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed activity alive; once
     * the activity is collected, messages are dropped, and exceptions from the hook are caught.
     */
    private static class MsgHandler extends Handler {
        WeakReference<BaseAc> mActivity;

        public MsgHandler(BaseAc activity) {
            mActivity = new WeakReference<BaseAc>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                BaseAc activity = mActivity.get();
                if (activity != null) {
                    activity.onReceiveMessage(msg.what, msg.obj);//分发接受到的消息
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class HttpHandler extends Handler {
        WeakReference<BaseAc> mActivity;

        public HttpHandler(BaseAc activity) {
            mActivity = new WeakReference<BaseAc>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                BaseAc activity = mActivity.get();
                // Results that arrive after the activity is collected or while it is finishing are
                // logged and dropped, so the subclass hooks never run on a finishing screen.
                if (null == activity || activity.isFinishing()) {
                    LogManager.e("Http Data come Back , Activity is Destroy !");
                    return;
                }
                // Only an HttpErrorInfo payload counts as a failure; any other object, null
                // included, goes to onSuccessResultHttpData with the task id from msg.what.
                if (msg != null && msg.obj instanceof HttpErrorInfo) {//如果是错误信息
                    activity.onErrorResultHttpData(msg.what, (HttpErrorInfo) msg.obj);
                } else {
                    activity.onSuccessResultHttpData(msg.what, msg.obj);//分发接受到的消息
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AcStackManager.getInstance().popActivity(BaseAc.this);
        // Nulling the receiver after unregistering keeps a repeated onDestroy from unregistering
        // it twice.
        if (acReceiver != null) {
            unregisterReceiver(acReceiver);
            acReceiver = null;
        }
    }

    protected void logined(Intent intent) {
    }

    protected void loginOut() {
    }

    /**
     * @返回类型 void
     * @功能说明 Toast提示
     */
    public void showToast(String text) {
        toastShow.show(text);
    }

    public void showToast(int textId) {
        toastShow.show(getString(textId));
    }

    public void showProgressDialog(String text) {
        try {
            // Returning while a request runs makes concurrent requests share one dialog: only the
            // first getData shows it, because the count is raised after showProgressDialog.
            if (getRuningNetworkAskNum() > 0 || isFinishing()) {
                return;
            }
            if (progressDialog == null) {
                progressDialog = BkProgressDialog.getInstance(this);
            }
            progressDialog.setContentText(text);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showProgressDialog() {
        showProgressDialog("加载中，请稍后……");
    }

    public void dismissProgressDialog() {

        try {
            // Keeps the dialog up until the last request ends: with two running, the first finish
            // leaves the count at 1 and returns, and the second brings it to 0 and dismisses.
            if (getRuningNetworkAskNum() > 0 || isFinishing()) {
                return;
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        } catch (Exception e) {
            LogManager.e("网络提示框关闭失败");
            e.printStackTrace();
        }

    }

    public void getData(String name, Map<String, ?> paramArgs, int what, boolean isShowProgressDialog) {
        getData(name, paramArgs, null, what, isShowProgressDialog);
    }

    public void getData(String name, Map<String, ?> paramArgs, int what) {
        getData(name, paramArgs, what, true);
    }

    public void getData(String name, Map<String, ?> paramArgs, IResultInfo resultInfo, int what) {
        getData(name, paramArgs, resultInfo, what, true);
    }

    public void getData(String name, Map<String, ?> paramArgs, IResultInfo resultInfo, int what, boolean isShowProgressDialog) {
        // The dialog is shown before the count is raised; in the reverse order showProgressDialog
        // would see a running request and return without showing.
        if (isShowProgressDialog) {
            showProgressDialog();
        }
        addRuningNetworkAskNum();
        // The activity itself is the callback, and what becomes the httpTaskId reported back to it
        // and to the result hooks.
        HttpTaskFactory.getFactory().sendRequest(this, what, name, toStringParams(paramArgs), resultInfo);
    }

    static TreeMap<String, String> toStringParams(Map<String, ?> paramArgs) {
        // Converts each value with toString into a key-sorted TreeMap, so {"page": 2, "q": null}
        // becomes {"page": "2", "q": null}; a null map stays null.
        if (paramArgs == null) {
            return null;
        }
        TreeMap<String, String> params = new TreeMap<String, String>();
        for (Map.Entry<String, ?> entry : paramArgs.entrySet()) {
            params.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
        }
        return params;
    }

    @Override
    public void onResponsSuccess(int httpTaskId, Object object) {
        // Results are posted to httpHandler rather than handled here, so the hooks run on its
        // looper whatever thread delivered the result.
        Message msg = httpHandler.obtainMessage(httpTaskId, object);
        httpHandler.sendMessage(msg);
    }

    @Override
    public void onResponsFailed(int httpTaskId, HttpErrorInfo errorInfo) {
        Message msg = httpHandler.obtainMessage(httpTaskId, errorInfo);
        httpHandler.sendMessage(msg);
    }

    @Override
    public void onResponsFinished(int httpTaskId) {
        // Runs on the calling thread, not through httpHandler; it has to arrive once per request
        // for the count to return to zero and the dialog to close.
        downRuningNetworkAskNum();
        dismissProgressDialog();
    }

    public void onSuccessResultHttpData(int what, Object msgObj) {
    }

    /**
     * By default the server's message is shown as a toast when it is non-empty; subclasses
     * override this to handle errors themselves.
     */
    public void onErrorResultHttpData(int what, HttpErrorInfo errorInfo) {
        if (errorInfo != null && !TextUtils.isEmpty(errorInfo.msg)) {
            showToast(errorInfo.msg);
        }
    }


    public void onReceiveMessage(int what, Object msgObj) {
    }

    @Deprecated
    protected void findViews() {
    }

    //--------------------取消网络请求--------------
    public void cancelRequest(int httpTaskId) {
        HttpTaskFactory.getFactory().cancelRequest(this, httpTaskId);
    }

    //--------------------消息传递--------------

    public Handler getMessageHandler() {
        return msgHandler;
    }

    private Handler mSendMsgHandler;

    public void setSendMsgHandler(Handler handler) {
        mSendMsgHandler = handler;
    }

    /**
     * Messages go to the handler installed by setSendMsgHandler, which lets another screen receive
     * them; otherwise they go to this activity's own msgHandler and onReceiveMessage.
     */
    public void postMessage(Message message) {
        if (mSendMsgHandler != null) {
            if (message != null) {
                mSendMsgHandler.sendMessage(message);
            }
        } else {
            getMessageHandler().sendMessage(message);
        }

    }

    public void postMessage(Message message, long delayMillis) {
        // Null messages are ignored here; the same choice of target as in the undelayed version
        // applies.
        if (message != null) {
            if (mSendMsgHandler != null) {
                mSendMsgHandler.sendMessageDelayed(message, delayMillis);
            } else {
                getMessageHandler().sendMessageDelayed(message, delayMillis);
            }
        }
    }

    public int getRuningNetworkAskNum() {
        return runingNetworkAskNum;
    }

    public void addRuningNetworkAskNum() {
        runingNetworkAskNum = runingNetworkAskNum + 1;
    }

    public void downRuningNetworkAskNum() {
        runingNetworkAskNum = runingNetworkAskNum - 1;
    }
}
