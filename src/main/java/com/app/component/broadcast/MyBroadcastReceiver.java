/*
 * Turns screen-on, screen-off, user-present and home-key system broadcasts into calls on one
 * ScreenStateListener. The constructor keeps the context and creates the inner receiver.
 * startObserver stores the listener, registers the receiver and immediately reports the current
 * screen state from PowerManager. endObserver unregisters it, so it should follow a matching
 * startObserver, because Android throws IllegalArgumentException when it unregisters a receiver
 * that is not registered.
 */
package com.app.component.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * Listening to the screen state broadcast
 */
public class MyBroadcastReceiver {

    private Context mContext;
    private ScreenStateListener mScreenStateListener;
    private ScreenBroadcastReceiver mScreenReceiver;

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();

        void onHomePressed();

    }

    public MyBroadcastReceiver(Context context) {
        this.mContext = context;
        mScreenReceiver = new ScreenBroadcastReceiver();
    }

    public void startObserver(ScreenStateListener listener) {
        mScreenStateListener = listener;
        registerListener();
        // Screen broadcasts arrive only on a change, so the current state is pushed once right
        // after registering.
        getScreenState();
    }

    public void endObserver() {
        unregisterListener();
    }

    private void getScreenState() {
        if (mContext == null) {
            return;
        }
        PowerManager manager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (manager.isScreenOn()) {
            if (mScreenStateListener != null) {
                mScreenStateListener.onScreenOn();
            }
        } else {
            if (mScreenStateListener != null) {
                mScreenStateListener.onScreenOff();
            }
        }
    }

    private void registerListener() {
        if (mContext != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            //用于捕获Home键的点击
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // The receiver stays registered on this context until endObserver unregisters it.
            mContext.registerReceiver(mScreenReceiver, filter);
        }
    }

    private void unregisterListener() {
        if (mContext != null) {
            mContext.unregisterReceiver(mScreenReceiver);
        }
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        /**
         * Holds the action of the most recent broadcast and is overwritten on each onReceive.
         */
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {               // 开屏
                mScreenStateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {       // 锁屏
                mScreenStateListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {     // 解锁
                mScreenStateListener.onUserPresent();
            } else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // Only a "homekey" reason leads to onHomePressed; "recentapps", any other reason
                // and a missing extra trigger no callback.
                String reason = intent.getStringExtra("reason");
                if (reason != null && mScreenStateListener != null) {
                    if (reason.equals("homekey")) {
                        mScreenStateListener.onHomePressed();
                    } else if (reason.equals("recentapps")) {
                    }

                }
            }

        }
    }
}
