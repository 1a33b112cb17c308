/*
 * Installs itself as the process-wide handler for uncaught exceptions. It writes each stack trace
 * to its own file named by the current time, then passes the exception on to the handler that was
 * installed before. Crashes are logged only after init has run.
 */
package com.app.component.application;

import android.content.Context;
import android.os.Environment;

import com.app.config.Constant;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 未捕获异常处理：将异常堆栈写入 SD 卡 Constant.PATH_CRASHLOG，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The previous handler is saved first so that crashes still reach it after logging. It is
        // null if no handler was installed.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The log is written before control passes to the previous handler.
        saveCrashLog(ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashLog(Throwable ex) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + Constant.PATH_CRASHLOG);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log")));
            ex.printStackTrace(pw);
            pw.close();
        } catch (Exception e) {
            // A failure here is only printed, so a logging failure never stops the exception from
            // reaching the previous handler.
            e.printStackTrace();
        }
    }
}
