package com.app.utils;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.app.component.application.App;
import com.app.store.Store;

/**
 * 短信验证码重发倒计时。开始时间按 key 存入 Store（"RECORD_CURR_OBTAIN_TIME" + key），
 * 离开页面后再进入仍按剩余时间继续计时。
 */
public class CountdownUtil {

    private static final String RECORD_KEY = "RECORD_CURR_OBTAIN_TIME";

    /**
     * 倒计时总时长（秒）
     */
    private static final int TOTAL_TIME = 60;

    private String recordKey;
    private CountDownTimer mTimer;

    public CountdownUtil(String key) {
        // Each key gets its own stored start time, so two screens with different keys count down
        // independently.
        this.recordKey = RECORD_KEY + key;
    }

    /**
     * 剩余毫秒数，未开始或已结束为 0 及以下
     */
    private long getRemainTime() {
        String startTime = Store.gets(App.getInstance(), recordKey, null);
        if (TextUtils.isEmpty(startTime)) {
            return 0;
        }
        // Example: a start stored at 1000 ms with now at 21000 ms gives 1000 + 60000 - 21000 =
        // 40000 ms left.
        return Long.parseLong(startTime) + TOTAL_TIME * 1000L - System.currentTimeMillis();
    }

    /**
     * 是否在倒计时中
     */
    public boolean isRunCountdown() {
        return getRemainTime() > 0;
    }

    /**
     * 开启倒计时；已在计时中则按剩余时间继续
     */
    public void openCountdown(final OnCountdownListener listener) {
        if (!isRunCountdown()) {
            Store.puts(App.getInstance(), recordKey, System.currentTimeMillis() + "");
        }
        // Cancelling the old timer keeps two timers from both calling the listener.
        if (mTimer != null) {
            mTimer.cancel();
        }
        long remainTime = getRemainTime();
        // Rounds up to whole seconds: 40001 ms shows as 41, and 40000 ms as 40.
        listener.onOpen((int) ((remainTime + 999) / 1000));
        mTimer = new CountDownTimer(remainTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTimeChanged((int) ((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                mTimer = null;
                // Removing the start time makes the next openCountdown begin a new 60-second run.
                Store.removeVerifyTime(App.getInstance(), recordKey);
                listener.onFinish();
            }
        };
        mTimer.start();
    }

    /**
     * 停止计时（页面关闭时调用），已存的开始时间保留
     */
    public void finishCountdown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public interface OnCountdownListener {

        void onOpen(int time);

        void onTimeChanged(int time);

        void onFinish();
    }
}
