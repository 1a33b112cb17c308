package com.aliyun.vodplayerview.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.aliyun.vodplayer.R;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;

/**
 * Plays a local video file with Android's own player: the video with play/pause/seek controls,
 * and a title bar with previous and next buttons. A tap on the video shows or hides the controls.
 */
public class AliyunVodPlayerView extends RelativeLayout {
    private static final String TAG = "AliyunVodPlayerView";

    public enum Theme {
        Blue(0xff00a0e9);

        private final int color;

        Theme(int color) {
            this.color = color;
        }
    }

    public enum PlayViewType {
        Video
    }

    public interface OnPlayerViewClickListener {
        void onClick(AliyunScreenMode screenMode, PlayViewType viewType);
    }

    private final VideoView mVideoView;
    private final View mTitleBar;
    private final TextView mTitleText;
    private final TextView mLeftBtn;
    private final TextView mRightBtn;

    private boolean mAutoPlay;
    private boolean mCirclePlay;
    private boolean mNativeLog;
    private boolean mHasSource;
    /** Position and play state saved by onStop, restored by onResume; -1 when nothing is saved. */
    private int mResumePosition = -1;
    private boolean mResumePlay;

    private IAliyunVodPlayer.OnCompletionListener mOnCompletionListener;
    private IAliyunVodPlayer.OnStoppedListener mOnStoppedListener;
    private OnPlayerViewClickListener mOnPlayerViewClickListener;

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.alivc_player_view, this, true);
        mVideoView = findViewById(R.id.alivc_video_view);
        mTitleBar = findViewById(R.id.alivc_title_bar);
        mTitleText = findViewById(R.id.alivc_title);
        mLeftBtn = findViewById(R.id.alivc_btn_left);
        mRightBtn = findViewById(R.id.alivc_btn_right);
        mVideoView.setMediaController(new MediaController(context));
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                log("onCompletion circlePlay:" + mCirclePlay);
                if (mCirclePlay) {
                    mVideoView.start();
                } else if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion();
                }
            }
        });
        // The video view does not take clicks, so a tap on it reaches this view.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mTitleBar.setVisibility(mTitleBar.getVisibility() == VISIBLE ? GONE : VISIBLE);
                if (mOnPlayerViewClickListener != null) {
                    mOnPlayerViewClickListener.onClick(getScreenMode(), PlayViewType.Video);
                }
            }
        });
        // onKeyDown below answers the activity (false = consumed), so the view takes no key focus.
        setFocusable(false);
    }

    private AliyunScreenMode getScreenMode() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? AliyunScreenMode.Full : AliyunScreenMode.Small;
    }

    private void log(String msg) {
        if (mNativeLog) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Only local files are played, so there is nothing to cache while playing.
     */
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
        log("setPlayingCache enable:" + enable + " dir:" + saveDir);
    }

    public void setTheme(Theme theme) {
        mLeftBtn.setTextColor(theme.color);
        mRightBtn.setTextColor(theme.color);
    }

    /**
     * true: a finished video starts again instead of reporting its completion.
     */
    public void setCirclePlay(boolean circlePlay) {
        mCirclePlay = circlePlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void enableNativeLog() {
        mNativeLog = true;
    }

    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener onCompletionListener) {
        mOnCompletionListener = onCompletionListener;
    }

    public void setOnStoppedListener(IAliyunVodPlayer.OnStoppedListener onStoppedListener) {
        mOnStoppedListener = onStoppedListener;
    }

    public void setmOnPlayerViewClickListener(OnPlayerViewClickListener onPlayerViewClickListener) {
        mOnPlayerViewClickListener = onPlayerViewClickListener;
    }

    /** The previous button. */
    public void setOnLeftBtnClick(OnClickListener onClickListener) {
        mLeftBtn.setOnClickListener(onClickListener);
    }

    /** The next button. */
    public void setOnRightBtnClick(OnClickListener onClickListener) {
        mRightBtn.setOnClickListener(onClickListener);
    }

    /**
     * Gets the view ready for a new source: the current video is stopped and the title bar shown.
     */
    public void updateScreenShow() {
        stop();
        mResumePosition = -1;
        mTitleBar.setVisibility(VISIBLE);
    }

    public void updateTitleText(String text) {
        mTitleText.setText(text);
    }

    /**
     * Plays the source's file, at once when auto play is on.
     */
    public void setLocalSource(AliyunLocalSource localSource) {
        log("setLocalSource " + localSource.getSource());
        mTitleText.setText(localSource.getTitle());
        mVideoView.setVideoPath(localSource.getSource());
        mHasSource = true;
        if (mAutoPlay) {
            mVideoView.start();
        }
    }

    public void onResume() {
        if (mResumePosition >= 0) {
            mVideoView.seekTo(mResumePosition);
            if (mResumePlay) {
                mVideoView.start();
            }
            mResumePosition = -1;
        }
    }

    /**
     * Pauses and keeps the position, which the player loses while the screen is hidden.
     */
    public void onStop() {
        if (mHasSource) {
            mResumePosition = mVideoView.getCurrentPosition();
            mResumePlay = mVideoView.isPlaying();
            mVideoView.pause();
        }
    }

    public void onDestroy() {
        stop();
    }

    private void stop() {
        if (mHasSource) {
            mVideoView.stopPlayback();
            mHasSource = false;
            log("stopped");
            if (mOnStoppedListener != null) {
                mOnStoppedListener.onStopped();
            }
        }
    }

    /**
     * Back in landscape returns to portrait and is consumed (false); any other key is left to the
     * activity (true).
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getScreenMode() == AliyunScreenMode.Full
                && getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false;
        }
        return true;
    }
}
