/*
 * Drives the course catalog video screen under Robolectric against the test server. A catalog row
 * is downloaded and then played through the player screen, and the player's result leads the
 * catalog screen on to the training-done screen. The middle test calls the download factory
 * directly: its completion callback fires both for an empty batch and for a video the server can't
 * supply. The last test shows a paid row refused to a user who hasn't bought it.
 */
package com.app.rsfy.homepage.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import com.aliyun.vodplayerview.activity.AliyunFactory;
import com.aliyun.vodplayerview.activity.MyAliyunVidSts;
import com.aliyun.vodplayerview.activity.RSFYTestActivity;
import com.android.rsfy.R;
import com.app.AppTestBase;
import com.app.rsfy.homepage.TrainDoneShareNewAc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CourseVideoTest extends AppTestBase {

    /**
     * These are the extras the catalog screen reads. Course "1" is the same in every test and only
     * the catalog varies: "1" is a row that downloads and plays, and "2" is a paid row the
     * logged-in user is refused.
     */
    static Intent row(String catalogid) {
        return new Intent().putExtra("courseid", "1").putExtra("catalogid", catalogid).putExtra("title", "视频");
    }

    @Test
    public void rowDownloadsItsVideosThenPlaysThemInTurnAndOpensTheDoneScreen() {
        logIn();
        CourseCatalogVideoAc ac = Robolectric.buildActivity(CourseCatalogVideoAc.class, row("1")).setup().get();
        RecyclerView rows = ac.findViewById(R.id.rv_display01);
        waitFor(() -> count(rows) == 1);
        View r = row(rows, 0);
        // The first tap starts the download and only shows a toast. Once the done toast appears,
        // the same row tapped again starts the player instead.
        r.performClick();
        assertEquals("视频下载中，请稍后", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "已下载完毕，可点击直接播放".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("100%", text(r, R.id.tv_progress));

        r.performClick();
        // Starting the player also records a course join on the server and raises the course's
        // read count, so both are checked before the player is built.
        Intent play = shadowOf(ac).getNextStartedActivityForResult().intent;
        waitFor(() -> server.list("courseJoins").size() == 1);
        assertEquals("13", server.find("courses", "courseid", "1").get("readcount").getAsString());
        RSFYTestActivity player = Robolectric.buildActivity(RSFYTestActivity.class, play).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.alivc_video_view));
        assertEquals("1/2", text(player, R.id.alivc_title));
        // A non-empty local file as the video path shows that playback comes from the downloaded
        // file.
        assertTrue(new File(video.getVideoPath()).length() > 0);
        player.findViewById(R.id.alivc_btn_right).performClick();
        assertEquals("2/2", text(player, R.id.alivc_title));
        player.findViewById(R.id.alivc_btn_left).performClick();
        assertEquals("1/2", text(player, R.id.alivc_title));
        // Completion on the first of two videos moves on to the second, and on the last one it
        // finishes the player. The player's result is then handed back by hand with receiveResult.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals("2/2", text(player, R.id.alivc_title));
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());

        shadowOf(ac).receiveResult(play, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        Intent done = shadowOf(ac).getNextStartedActivity();
        assertEquals(TrainDoneShareNewAc.class.getName(), done.getComponent().getClassName());
        assertEquals("1", done.getStringExtra("catalogid"));
    }

    @Test
    public void anEmptyOrFailedDownloadStillEndsTheBatch() {
        AliyunFactory f = AliyunFactory.getInstance();
        f.init(RuntimeEnvironment.getApplication());
        waitFor(() -> f.getDownloadDataProvider() != null);
        List<String> ends = new ArrayList<>();
        AliyunFactory.OnDownloadProgressListener l = new AliyunFactory.OnDownloadProgressListener() {
            public void progress(int p) {
            }

            public void complete() {
                ends.add("end");
            }
        };
        // An empty list must call complete at once, before any wait, so a caller waiting on the
        // batch is not left hanging.
        f.predown(new ArrayList<>(), l);
        assertEquals(1, ends.size());
        MyAliyunVidSts gone = new MyAliyunVidSts();
        gone.vid = "no-such-video";
        // An unknown vid fails to download, yet complete still arrives, and afterwards the video
        // is reported as absent.
        f.predown(new ArrayList<>(Collections.singletonList(gone)), l);
        waitFor(() -> ends.size() == 2);
        assertFalse(f.isVideoListExist(Collections.singletonList(gone)));
    }

    @Test
    public void videosOfAnUnboughtPaidRowAreRefused() {
        logIn();
        Robolectric.buildActivity(CourseCatalogVideoAc.class, row("2")).setup();
        waitFor(() -> "请先购买本节课程".equals(ShadowToast.getTextOfLatestToast()));
    }
}
