/* Stand-in for the Aliyun video SDK's IAliyunVodPlayer: only the listener interfaces the project uses (plain holders). */
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {
    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnStoppedListener {
        void onStopped();
    }
}
