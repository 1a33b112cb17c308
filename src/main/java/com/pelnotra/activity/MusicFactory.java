/*
 * Sends playback commands to AudioPlayService as startService intents tagged with an "action"
 * extra, and follows the service's state through two local broadcasts. The single instance holds
 * the last played list position, the playing flag, the shuffle flag, the loop mode and a shuffled
 * order of positions. The event receiver updates these fields and, on finished, next or previous
 * events, picks the following position and sends a new play command. Events are tracked only after
 * registerReceiver; onDestroy pauses, stops the service and unregisters. Loop and shuffle settings
 * are saved to shared preferences when the service reports a change.
 */
package com.pelnotra.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.app.component.application.App;
import com.pelnotra.entity.Audio;
import com.pelnotra.service.AudioPlayService;
import com.pelnotra.util.AudioList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 控制Service发检指令、接收Service发检的音乐状态以及更新音乐列表和音乐循环方式的封装类
 */

public class MusicFactory {

    private Object mLock=new Object();

    /**
     * Position in AudioList of the track last sent to the service. It stays -1 until the first
     * play, which both playAudio() and pauseMusic() test.
     */
    private int mLastPlay=-1;
    /**
     * Slot in mShuffleIndex of the current track. It is reset to 0 whenever a new shuffle puts the
     * current track first.
     */
    private int mLastIndex=-1;
    /**
     * Mirrors the playing state the service reports in its events; pauseMusic picks "pause" or
     * "replay" from it.
     */
    private boolean mIsPlaying=false;
    private boolean mIsShuffle=false;
    /**
     * Loop mode 0, 1 or 2. In musicChange, 2 repeats the track on "finished", and 0 loads the
     * first track without autoplay when a finish wraps around to position 0.
     */
    private int mLoopWay;

    private MusicLinsenter musicLinsenter;
    /**
     * Only one listener is kept; each call replaces it, and null stops the updates.
     */
    public void setListener(MusicLinsenter musicLinsenter){
        this.musicLinsenter=musicLinsenter;
    }

    private static final String SHARED_PREFERENCES_NAME = "music_player";


    private static MusicFactory musicFactory;
    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static MusicFactory getInstance(){
        if(musicFactory==null){
            musicFactory=new MusicFactory();
        }
        return musicFactory;
    }
    private MusicFactory(){

    }

    /**
     * A permutation of positions 0..n-1 in shuffle order, created on the first shuffle.
     */
    private List<Integer> mShuffleIndex;

    private BroadcastReceiver mPlayingReceiver;

    private BroadcastReceiver mPlayEventReceiver;

    //权限
    private static String[] permissionArray = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };
    private static final int PERMISSION_REQUEST_CODE = 1;


    /**
     * Forced, so position 0 is sent even when it is already mLastPlay; it autoplays without
     * reshuffling.
     */
    public void start() {
        playAudio(0, true, false , true);
    }

    /**
     * The caller adds the action and the service class. "current" is always 0 here.
     */
    private Intent getAudioIntent(Audio audio) {
        Intent intent = new Intent();
        intent.putExtra("path", audio.getPath());
        intent.putExtra("title", audio.getTitle());
        intent.putExtra("artist", audio.getArtist());
        intent.putExtra("albumId", audio.getAlbumId());
        intent.putExtra("duration", audio.getDuration());
        intent.putExtra("current", 0);
        return intent;
    }

    public void stop() {
        Intent intent = new Intent(App.appContext, AudioPlayService.class);
        intent.putExtra("action", "stop");
        App.appContext.startService(intent);
    }

    /**
     * Acts as a toggle: the first call plays position 0, and later calls go to pauseMusic, which
     * pauses or resumes.
     */
    public void playAudio() {
        if (mLastPlay < 0) {
            playAudio(0, true, false, false);
        } else {
            pauseMusic();
        }
    }

    /**
     * Does nothing when pos equals mLastPlay unless forced, and returns silently on a null or
     * empty list; pos must lie inside the list. With continues set, a new shuffle is made with pos
     * first and mLastIndex set to 0. mLastPlay is updated before the service is started.
     */
    private void playAudio(int pos, boolean autoplay, boolean continues, boolean forced) {
        if (forced || pos != mLastPlay) {
            List<Audio> mAudioList=AudioList.getAudioList(App.appContext);
            if ((mAudioList == null) || mAudioList.isEmpty()) {
                return;
            }

            Audio audio = mAudioList.get(pos);

            if (continues) {//重新生成随机顺序
                shuffleAudioIndex(mAudioList, pos);
                mLastIndex = 0;
            }

            Intent intent = getAudioIntent(audio);
            intent.putExtra("action", "play");
            intent.putExtra("playNow", autoplay);
            intent.setClass(App.appContext, AudioPlayService.class);
            mLastPlay = pos;
            App.appContext.startService(intent);
        }
    }

    /**
     * mLastPlay is not changed here; it changes only in playAudio, which the event receiver
     * reaches through musicChange.
     */
    public void nextMusic() {
        Intent intent = new Intent(App.appContext, AudioPlayService.class);
        intent.putExtra("action", "next");
        App.appContext.startService(intent);
    }

    public void previousMusic() {
        Intent intent = new Intent(App.appContext, AudioPlayService.class);
        intent.putExtra("action", "previous");
        App.appContext.startService(intent);
    }

    public void seekMusic(int pos) {
        Intent intent = new Intent(App.appContext, AudioPlayService.class);
        intent.putExtra("action", "seek");
        intent.putExtra("seekPos", pos);
        App.appContext.startService(intent);
    }

    /**
     * Does nothing before any track has been played.
     */
    public void pauseMusic() {
        if (mLastPlay >= 0) {
            Intent intent = new Intent(App.appContext, AudioPlayService.class);
            if (mIsPlaying) {
                intent.putExtra("action", "pause");
            } else {
                intent.putExtra("action", "replay");
            }
            App.appContext.startService(intent);
        }
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public int getlastPlay() {
        return mLastPlay;
    }

    private void changeListOrder() {
        Intent intent = new Intent(App.appContext, AudioPlayService.class);
        intent.putExtra("action", "list_shuffle");
        mIsShuffle = !mIsShuffle;
        intent.putExtra("list_is_order", mIsShuffle);
        App.appContext.startService(intent);
    }

    /**
     * Cycles 0 to 1 to 2 and back to 0, and any other value becomes 0. The local value changes
     * before the service confirms; a "change_loop_event" later overwrites it and saves it.
     */
    public void changeLoopWay() {
        Intent intent = new Intent(App.appContext, AudioPlayService.class);
        intent.putExtra("action", "loop_way");
        if (mLoopWay == 0) {
            mLoopWay = 1;
        } else if (mLoopWay == 1) {
            mLoopWay = 2;
        } else {
            mLoopWay = 0;
        }
        intent.putExtra("loop_way", mLoopWay);
        App.appContext.startService(intent);
    }

    /**
     * The "AUDIO_PLAYER_PLAYING" receiver passes each intent whole to the listener, while the
     * "AUDIO_PLAYER_EVENT" receiver dispatches on the "event" extra.
     */
    public void registerReceiver() {
        // The receivers of an earlier call go first, so each event is handled once.
        unregisterReceiver();
        /*
            第1个接收播放状态广播
         */
        mPlayingReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateUI(intent);
            }
        };

        LocalBroadcastManager
                .getInstance(App.appContext)
                .registerReceiver(
                        mPlayingReceiver,
                        new IntentFilter("AUDIO_PLAYER_PLAYING")
                );

        /**
         * 第2个接收播放事件广播
         */
        mPlayEventReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String event=intent.getStringExtra("event");
                // Events without an "event" extra are ignored.
                if(event==null){
                    return;
                }
                switch (event){
                    // "finished" moves on while honouring the loop mode; the next and previous
                    // events ignore it.
                    case "finished":
                        musicChange(true,false);
                        break;
                    case "next_event":
                        musicChange(true,true);
                        break;
                    case "previous_event":
                        musicChange(false,true);
                        break;
                    case "play_event":
                        // The playing flag comes from the playNow extra, which defaults to false.
                        mIsPlaying = intent.getBooleanExtra("playNow", false);
                        break;
                    case "pause_event":
                        mIsPlaying = false;
                        break;
                    case "replay_event":
                        mIsPlaying = true;
                        break;
                    case "list_order_event":
                        // Defaults to true when the extra is missing. Turning shuffle on
                        // reshuffles so the current track sits at slot 0, and the new state is
                        // then saved.
                        mIsShuffle = intent.getBooleanExtra("list_is_order", true);
                        if (mIsShuffle) {
                            shuffleAudioIndex(AudioList.getAudioList(App.appContext), mLastPlay);
                            mLastIndex = 0;
                        }
                        saveStatus();
                        break;
                    case "change_loop_event":
                        // Defaults to 0 when the extra is missing.
                        mLoopWay = intent.getIntExtra("loop_way", 0);
                        saveStatus();
                        break;

                }

            }
        };

        LocalBroadcastManager
                .getInstance(App.appContext)
                .registerReceiver(
                        mPlayEventReceiver,
                        new IntentFilter("AUDIO_PLAYER_EVENT")
                );

    }

    /**
     * Called by registerReceiver before it registers again, and by onDestroy.
     */
    public void unregisterReceiver() {
        LocalBroadcastManager.getInstance(App.appContext).unregisterReceiver(mPlayingReceiver);
        LocalBroadcastManager.getInstance(App.appContext).unregisterReceiver(mPlayEventReceiver);
    }

    /**
     * Example without shuffle, 5 tracks: next from 4 gives (4+1)%5=0, and previous from 0 gives
     * (0-1+5)%5=4. With shuffle order [3,0,4,1,2] and mLastIndex 4, next moves the slot to 0, so
     * pos is 3.
     */
    private void musicChange(boolean isNext, boolean ignoreModeWhilePlaying) {
        List<Audio> mAudioList = AudioList.getAudioList(App.appContext);
        if (mAudioList == null || mAudioList.isEmpty()) {
            return;
        }

        // Loop mode 2 on "finished" replays the same track, forced and autoplaying.
        if (mLoopWay == 2 && !ignoreModeWhilePlaying) {
            playAudio(mLastPlay, true, false, true);
            return;
        }

        int pos = -1;
        if (mIsShuffle) {
            int len = mShuffleIndex.size();
            if (isNext) {
                mLastIndex = (mLastIndex + 1) % len;
                pos = mShuffleIndex.get(mLastIndex);
            } else {
                mLastIndex = (mLastIndex - 1 + len) % len;
                pos = mShuffleIndex.get(mLastIndex);
            }
        } else {
            // The length comes from a fresh call to AudioList.getAudioList.
            int len = AudioList.getAudioList(App.appContext).size();
            if (isNext) {
                pos = (mLastPlay + 1) % len;
            } else {
                pos = (mLastPlay - 1 + len) % len;
            }
        }

        // Loop mode 0 at the natural end of the list loads the first track without autoplay, so
        // playback stops after the last track; with shuffle on, it also reshuffles.
        if (isNext && pos == 0 && !ignoreModeWhilePlaying && mLoopWay == 0) {
            playAudio(pos, false, mIsShuffle, true);
            return;
        }

        // The shuffled order is kept, so previous goes back along it; only a changed track count
        // makes a new one with pos first. Autoplay follows whether music was playing.
        playAudio(pos, mIsPlaying, mIsShuffle && mShuffleIndex.size() != mAudioList.size(), true);
    }

    /**
     * Rebuilds the identity list only when the track count has changed, then shuffles and swaps
     * lastPlay into slot 0. Example with 4 tracks: a shuffle of [2,0,3,1] and lastPlay 3 swaps
     * slots 2 and 0, giving [3,0,2,1]. If lastPlay is not found, for example -1, no swap happens.
     */
    private void shuffleAudioIndex(List<?> mAudioList, int lastPlay) {
        if (mShuffleIndex == null) {
            mShuffleIndex = new ArrayList<>();
        }

        if (mShuffleIndex.size() != mAudioList.size()) {
            mShuffleIndex.clear();
            for (int i = 0; i < mAudioList.size(); ++i) {
                mShuffleIndex.add(i);
            }
        }

        Collections.shuffle(mShuffleIndex);
        for (int i = 0; i < mShuffleIndex.size(); ++i) {
            if (mShuffleIndex.get(i) == lastPlay) {
                Collections.swap(mShuffleIndex, i, 0);
                break;
            }
        }
    }

    /**
     * Uses the same keys readStatus reads; apply() writes asynchronously.
     */
    private void saveStatus() {
        SharedPreferences sharedPreferences = App.appContext.getSharedPreferences(SHARED_PREFERENCES_NAME , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("loop_way", mLoopWay);
        editor.putBoolean("list_is_order", mIsShuffle);
        editor.apply();
    }

    private void readStatus() {
        SharedPreferences sharedPreferences = App.appContext.getSharedPreferences(SHARED_PREFERENCES_NAME , Context.MODE_PRIVATE);
        mLoopWay = sharedPreferences.getInt("loop_way", 0);
        mIsShuffle = sharedPreferences.getBoolean("list_is_order", false);
    }

    /**
     * Order: send a pause command, stop the service, then drop the receivers.
     */
    public void onDestroy() {
        pauseMusic();
        App.appContext.stopService(new Intent(App.appContext, AudioPlayService.class));

        unregisterReceiver();

    }

    /**
     * Receives the raw "AUDIO_PLAYER_PLAYING" intent from the service.
     */
    public interface MusicLinsenter{
        void update(Intent intent);
    }

    /**
     * Calls the listener only if one is set, holding mLock during the call.
     */
    private void updateUI(Intent intent){
        synchronized (mLock) {
            if (musicLinsenter != null) {
                musicLinsenter.update(intent);
            }
        }
    }




}
