/*
 * Owns one MediaPlayer, which is created on the first play and released in onDestroy, and drives
 * it from command intents. A play resets the player, sets the file and prepares it asynchronously;
 * the prepared callback then seeks, may start, and reports. mPrepared gates replay, seek and the
 * actual pause, so those commands do nothing to the player before preparation or after a stop, an
 * error or a failed load.
 */
package com.pelnotra.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

/**
 * Plays the background music for MusicFactory with android.media.MediaPlayer. Commands come as
 * the extra "action" of startService; state goes back as local broadcasts: "AUDIO_PLAYER_PLAYING"
 * with the track's title once it plays, and "AUDIO_PLAYER_EVENT" with the extra "event". MusicFactory
 * picks the tracks, so "next" and "previous" are only answered with an event, and the shuffle and
 * loop settings are echoed back for it to keep.
 */
public class AudioPlayService extends Service {
    private static final String TAG = "AudioPlayService";

    private MediaPlayer mPlayer;
    private boolean mPrepared;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or one without an action ends the command without touching the player.
        String action = intent == null ? null : intent.getStringExtra("action");
        Log.i(TAG, "onStartCommand action:" + action);
        if (action == null) {
            return START_NOT_STICKY;
        }
        switch (action) {
            case "play":
                play(intent.getStringExtra("path"), intent.getStringExtra("title"),
                        intent.getIntExtra("current", 0), intent.getBooleanExtra("playNow", false));
                break;
            case "stop":
                if (mPlayer != null) {
                    mPlayer.reset();
                    mPrepared = false;
                }
                sendEvent(new Intent().putExtra("event", "pause_event"));
                break;
            case "pause":
                // Checking mPrepared first keeps isPlaying away from a player with no prepared
                // file; pause_event is sent whether or not anything was playing.
                if (mPrepared && mPlayer.isPlaying()) {
                    mPlayer.pause();
                }
                sendEvent(new Intent().putExtra("event", "pause_event"));
                break;
            case "replay":
                if (mPrepared) {
                    mPlayer.start();
                    sendEvent(new Intent().putExtra("event", "replay_event"));
                }
                break;
            case "seek":
                if (mPrepared) {
                    mPlayer.seekTo(intent.getIntExtra("seekPos", 0));
                }
                break;
            case "next":
                sendEvent(new Intent().putExtra("event", "next_event"));
                break;
            case "previous":
                sendEvent(new Intent().putExtra("event", "previous_event"));
                break;
            case "list_shuffle":
                sendEvent(new Intent().putExtra("event", "list_order_event")
                        .putExtra("list_is_order", intent.getBooleanExtra("list_is_order", false)));
                break;
            case "loop_way":
                sendEvent(new Intent().putExtra("event", "change_loop_event")
                        .putExtra("loop_way", intent.getIntExtra("loop_way", 0)));
                break;
            default:
                break;
        }
        return START_NOT_STICKY;
    }

    /**
     * Loads the file and, once ready, moves to current (ms) and starts it when playNow is set.
     */
    private void play(String path, final String title, final int current, final boolean playNow) {
        // Listeners that do not depend on the track are attached once, when the player is first
        // built.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Sent at the natural end of each track; the service itself starts nothing
                    // after it.
                    sendEvent(new Intent().putExtra("event", "finished"));
                }
            });
            // Handled here, so a broken file does not also report "finished".
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "onError what:" + what + " extra:" + extra);
                    // Resetting returns the player to its idle state, so the next play can call
                    // setDataSource again.
                    mp.reset();
                    mPrepared = false;
                    sendEvent(new Intent().putExtra("event", "pause_event"));
                    return true;
                }
            });
        }
        // MediaPlayer accepts setDataSource only in its idle state, so the player is reset before
        // each new file; this also drops a track still playing or preparing.
        mPlayer.reset();
        mPrepared = false;
        try {
            mPlayer.setDataSource(path);
        } catch (Exception e) {
            Log.e(TAG, "play " + path, e);
            mPlayer.reset();
            sendEvent(new Intent().putExtra("event", "pause_event"));
            return;
        }
        // Set again on every play, so the callback captures this call's title, start position and
        // playNow rather than those of an earlier track.
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                // A position of zero or less keeps the default start. For example, current 30000
                // with playNow false seeks 30 seconds in and stays paused, yet both broadcasts
                // still go out.
                if (current > 0) {
                    mp.seekTo(current);
                }
                if (playNow) {
                    mp.start();
                }
                sendEvent(new Intent().putExtra("event", "play_event").putExtra("playNow", playNow));
                Intent playing = new Intent("AUDIO_PLAYER_PLAYING");
                playing.putExtra("title", title);
                LocalBroadcastManager.getInstance(AudioPlayService.this).sendBroadcast(playing);
            }
        });
        // Prepares without blocking; nothing treats the player as prepared until onPrepared sets
        // mPrepared.
        mPlayer.prepareAsync();
    }

    private void sendEvent(Intent event) {
        // Every event shares one action, so a receiver registers once and tells events apart by
        // the event extra.
        event.setAction("AUDIO_PLAYER_EVENT");
        LocalBroadcastManager.getInstance(this).sendBroadcast(event);
    }

    @Override
    public void onDestroy() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }
}
