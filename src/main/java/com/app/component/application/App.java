/*
 * Sets up process-wide state when the app starts and offers the exit, logout and web-page helpers
 * that other screens call through the shared instance. onCreate stores the instance and the
 * version, OS, package and screen-density values in statics. It then configures the image loader,
 * touches the request-constant singleton, installs the crash handler outside PRO mode and starts
 * TCAgent. The exit path broadcasts, pops every activity and kills the process after a delay.
 * Logout notifies the server when logged in, clears notifications and stored login data,
 * broadcasts the logout action and unwinds the stack to MainActivity.
 */
package com.app.component.application;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.app.common.manager.AcStackManager;
import com.app.config.Constant;
import com.app.network.HttpTaskUtils;
import com.app.network.config.SysRequestConstantKit;
import com.app.rsfy.MainActivity;
import com.app.rsfy.common.LoadHtmlAc;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.mineaccount.MineAccountMainFm;
import com.app.store.Store;
import com.app.utils.LogManager;
import com.app.utils.kit.AdrToolkit;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;

/**
 * App global keep
 */
public class App extends Application {

    /**
     * 数据库版本号
     */
    public final static int DB_VERSION = 2;
    public static String VERSION;
    public final static String CHANNEL = "android";
    public static String OS_VERSION;
    public static String VERSIONCODE;
    public static String APPID;

    public static boolean isCertIdentity = false;

    public static App appContext;
    /**
     * 屏幕密度
     */
    public static float density;

    /**
     * Returns the object stored in onCreate, so it is null until the framework has run onCreate.
     */
    public static App getInstance() {
        return appContext;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        LogManager.i("======", "  App  onCreate");
        // Assigned first so App.getInstance() already returns this object while the rest of
        // onCreate runs.
        appContext = this;
        VERSION = AdrToolkit.getApkVersionName();
        OS_VERSION = AdrToolkit.getAndroidSystemVersion();
        // Appending an empty string turns the numeric version code into text, so 23 becomes "23".
        VERSIONCODE = AdrToolkit.getApkVersionCode() + "";
        APPID = getPackageName();
        //获取屏幕比例
        density = getResources().getDisplayMetrics().density;
        initImageLoader();
        //数据缓存初始化
        SysRequestConstantKit.getInstance();

        // The crash handler is installed only when AppRunModel is not PRO, which among the two
        // enum values means DEV.
        if (Constant.RunModel.PRO != Constant.AppRunModel) {
            //日志输出捕获处理类
            CrashHandler.getInstance().init(getApplicationContext());
        }
        TCAgent.init(this);
    }

    public void exit() {
        // The broadcast's action is the package name, and it is sent before the activity stack is
        // popped.
        sendBroadcast(new Intent(getPackageName()));
        AcStackManager.getInstance().popAllActivity();
        // The Handler binds to the calling thread's Looper, so exit must run on a thread that has
        // one, such as the main thread; the 500 ms delay lets the popped activities finish before
        // System.exit(0) ends the process.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 结束掉应用进程，当完成所有窗口退出完毕后，需要退出应用
                System.exit(0);
            }

        }, 500);
    }

    private long waitTime = 2000;// max interval between the two presses to exit
    /**
     * Starts at 0, so the first press always shows the toast, because the current time minus 0 is
     * far above 2000.
     */
    private long touchTime = 0;


    /**
     * 退出APP
     */
    public void exitAppbyTwice() {
        long currentTime = System.currentTimeMillis();
        // With a first press at t=10000, touchTime becomes 10000. A press at 11500 gives 1500 <
        // 2000 and exits. A press at 12500 gives 2500, so it shows the toast again and restarts
        // the window.
        if ((currentTime - touchTime) >= waitTime) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            touchTime = currentTime;
        } else {
            exit();
        }
    }



    /**
     * 退出登录，返回到主页面
     */
    public void LogoutandShowMainAc() {
        // Checked before logoutClearLoginInfo below, so the server request is sent only for a
        // session that is still stored.
        if (Store.isLogined()) {
            HttpTaskUtils.getData("退出", null, null, 0, null);
        }
        NotificationManager mNotificationManager = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);
        //删除所有发出的推送
        mNotificationManager.cancelAll();
        // 清除个人信息
        Store.logoutClearLoginInfo();
        MineAccountMainFm.needRefreshView = true;
        //退出发送广播
        sendBroadcast(new Intent(Constant.USER_LOGINOUT_ACTION));

        //返回首页
        AcStackManager.getInstance().popAllActivityUntilOne(MainActivity.class);
        JPushInterface.setAliasAndTags(this, "", null, null);

    }

    /**
     * 退出登录，并显示登录页面
     */
    public void LogoutandGotoLogin(Context mActivity) {
        // The logout runs first and unwinds the stack to MainActivity, so the login screen opens
        // on top of the main page.
        LogoutandShowMainAc();
        LoginAc.startThisAc(mActivity);
    }


    /**
     * 打开H5页面，连接必须是http或者https开头。
     */
    public void loadH5(Context mActivity, String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            Intent intent = new Intent(mActivity, LoadHtmlAc.class);
            // The activity is started from the Application, not an Activity, so
            // FLAG_ACTIVITY_NEW_TASK is required; CLEAR_TOP removes activities above an existing
            // LoadHtmlAc.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The title is fixed and does not depend on the URL.
            intent.putExtra("web_view_title", "系统升级维护");
            intent.putExtra("web_view_url", url);
            startActivity(intent);
        }
    }


    /**
     * initial universal image loader
     */
    public void initImageLoader() {
        int threadCount = 5;
        // NORM_PRIORITY is 5, so the loader threads run at priority 3.
        int threadPriority = Thread.NORM_PRIORITY - 2;
        // 10 × 1024 × 1024 = 10,485,760 bytes of memory cache.
        int memoryCacheSize = 10 * 1024 * 1024;
        // maximum age of disk cache files, in seconds
        int diskCacheMaxAge = 7 * 24 * 3600;
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "sampleapp/" + "ImgCache");
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(
                true).cacheOnDisk(true).build();
        // Disk files older than 604,800 s (7 days) expire, file names come from the URI's hash
        // code, and only one decoded size per image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).memoryCacheSize(memoryCacheSize).threadPoolSize(
                threadCount).threadPriority(threadPriority).denyCacheImageMultipleSizesInMemory().diskCache(
                new LimitedAgeDiscCache(cacheDir, diskCacheMaxAge)).diskCacheFileNameGenerator(
                new HashCodeFileNameGenerator()).defaultDisplayImageOptions(options).build();


        ImageLoader.getInstance().init(config);

    }

}
