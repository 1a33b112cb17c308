/*
 * Tests the music dialog that TrainStartAc opens, together with MusicFactory and AudioPlayService.
 * The setup step downloads both tracks and creates the service directly. Robolectric only records
 * startService intents, so click pops each recorded intent, hands it to onStartCommand and idles
 * the main looper, counting "play" commands on the way. Tests then check the track name shown in
 * the dialog, the player's state and the dialog's visibility.
 */
package com.app.rsfy.homepage;

import static com.app.rsfy.homepage.HomeTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.android.rsfy.R;
import com.app.AppTestBase;
import com.app.config.Constant;
import com.app.utils.DownloadFactory;
import com.pelnotra.activity.MusicFactory;
import com.pelnotra.service.AudioPlayService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

public class MusicTest extends AppTestBase {

    /**
     * Created fresh for each test; commands reach it only through click.
     */
    private AudioPlayService service;
    /**
     * The number of "play" commands delivered since the last reset.
     */
    private int plays;

    /** The downloaded music (as 初始化 has it fetched) and the music service. */
    @Before
    public void downloadMusic() {
        // Every media source reports a duration of 1000 ms and no preparation delay, so the shadow
        // player can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        DownloadFactory.getInstance().download("music1.wav");
        DownloadFactory.getInstance().download("music2.wav");
        // Waits only until the second track's file exists before the service is created.
        waitFor(() -> new File(Environment.getExternalStorageDirectory() + Constant.PATH_AUDIO, "music2.wav").exists());
        service = Robolectric.buildService(AudioPlayService.class).create().get();
    }

    /** Clicks a view of the dialog, then hands every command sent to the service on to it. */
    private void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Drains every queued service intent in order. Idling after each one lets the service's
        // posted work finish before the next command arrives.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            plays += "play".equals(i.getStringExtra("action")) ? 1 : 0;
            service.onStartCommand(i, 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The music dialog of a new training screen. */
    private static Dialog openMusic(ActivityController<TrainStartAc> screen) {
        // The music button sits in the first page fragment of the training pager, so the adapter
        // must exist before getItem is called.
        ViewPager pager = (ViewPager) screen.get().findViewById(R.id.viewpager_huati_details);
        waitFor(() -> pager.getAdapter() != null);
        ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.iv_music).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void musicStartsStepsThroughTheTracksAndStops() {
        logIn();
        Dialog d = openMusic(Robolectric.buildActivity(TrainStartAc.class).setup());
        click(d, R.id.iv_switch);
        assertEquals("music1", text(d.getWindow().getDecorView(), R.id.tv_name));
        assertTrue(MusicFactory.getInstance().isPlaying());
        // Play/pause while track 0 plays asks the service to pause it.
        MusicFactory.getInstance().playAudio();
        // Reading the command here pops it from the queue, so the service never receives this
        // pause.
        assertEquals("pause", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("action"));
        click(d, R.id.iv_right);
        assertEquals("music2", text(d.getWindow().getDecorView(), R.id.tv_name));
        click(d, R.id.iv_left);
        assertEquals("music1", text(d.getWindow().getDecorView(), R.id.tv_name));
        click(d, R.id.iv_switch);
        assertFalse(MusicFactory.getInstance().isPlaying());
        click(d, R.id.btnCancel);
        assertFalse(d.isShowing());
    }

    @Test
    public void aReopenedDialogStepsOneTrackAndShowsAgainOnTheNextScreen() {
        logIn();
        ActivityController<TrainStartAc> first = Robolectric.buildActivity(TrainStartAc.class).setup();
        click(openMusic(first), R.id.btnCancel);
        Dialog d = openMusic(first);
        click(d, R.id.iv_switch);
        // The count is reset after playback starts, so only the step to the next track is counted:
        // exactly one play.
        plays = 0;
        click(d, R.id.iv_right);
        assertEquals(1, plays);
        assertEquals("music2", text(d.getWindow().getDecorView(), R.id.tv_name));
        click(d, R.id.btnCancel);
        first.get().finish();
        // The first screen is fully destroyed; a new screen's dialog must be a new instance, not
        // the earlier one shown again.
        first.pause().stop().destroy();
        assertNotSame(d, openMusic(Robolectric.buildActivity(TrainStartAc.class).setup()));
    }
}
