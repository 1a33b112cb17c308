/*
 * Drives the two poster screens with Robolectric against the test server. Each test logs in,
 * builds TrainDoneShareNewAc or TrainShareAc, and waits in posterShown until the server's poster
 * has replaced the placeholder. It then reads the share sheet through sharedImage. sharedImage
 * consumes the next started activity, so it must follow the tap that opens the chooser and come
 * before any other check of started activities.
 */
package com.app.rsfy.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.android.rsfy.R;
import com.app.AppTestBase;
import com.app.rsfy.community.FabiaoTieziAc;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Sharing puts the poster into the media store, which needs real image decoding. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrainShareTest extends AppTestBase {

    /** Waits for the server's poster (3:4, unlike the square placeholder) in iv_share. */
    static void posterShown(Activity ac) {
        ImageView poster = (ImageView) ac.findViewById(R.id.iv_share);
        // The drawable's own size decides. A 600-wide poster passes only at height 800 (600 * 4 /
        // 3), so a 600 x 600 placeholder keeps the wait going. Rounding absorbs widths that are
        // not divisible by 3.
        waitFor(() -> poster.getDrawable() instanceof BitmapDrawable
                && Math.round(poster.getDrawable().getIntrinsicWidth() * 4 / 3f) == poster.getDrawable().getIntrinsicHeight());
    }

    /** The image handed to Android's share sheet. */
    static Object sharedImage(Activity ac) {
        Intent chooser = shadowOf(ac).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and the image travels as that
        // inner intent's EXTRA_STREAM, so null here means the tap shared nothing.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void trainingDonePosterIsSharedAndLeadsToAPostAndABodyChange() {
        logIn();
        TrainDoneShareNewAc ac = Robolectric.buildActivity(TrainDoneShareNewAc.class, new Intent().putExtra("trainid", "3")).setup().get();
        posterShown(ac);
        ac.findViewById(R.id.btn_share).performClick();
        assertNotNull(sharedImage(ac));
        ac.findViewById(R.id.btn_fabiao).performClick();
        Intent post = shadowOf(ac).getNextStartedActivity();
        assertEquals(FabiaoTieziAc.class.getName(), post.getComponent().getClassName());
        assertEquals("3", post.getStringExtra("trainid"));
        ac.findViewById(R.id.btn_save).performClick();
        assertEquals(TrainSaveChangeAc.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myTrainingPosterIsShared() {
        logIn();
        TrainShareAc ac;
        // While this block holds the server, the poster cannot arrive. The tap inside it therefore
        // finds no poster and must start no activity, as asserted just after.
        synchronized (server) { // the server answers only after the tap
            ac = Robolectric.buildActivity(TrainShareAc.class).setup().get();
            ac.findViewById(R.id.tv_share).performClick();
        }
        assertNull(shadowOf(ac).getNextStartedActivity());
        posterShown(ac);
        ac.findViewById(R.id.tv_share).performClick();
        assertNotNull(sharedImage(ac));
    }

    @Test
    public void aCourseSessionGetsAPosterButAnotherUsersTrainingIsRefused() {
        logIn();
        long now = System.currentTimeMillis();
        // A course session has no trainid, so its span is passed instead: 1200000 ms, twenty
        // minutes ending now.
        posterShown(Robolectric.buildActivity(TrainDoneShareNewAc.class, new Intent().putExtra("courseid", "9")
                .putExtra("starttime", "" + (now - 1200000)).putExtra("endtime", "" + now)).setup().get());
        // Record 9 belongs to custid '2' rather than the logged-in user. Asking for it must bring
        // the toast and leave btn_share with no poster to send.
        server.list("trainRecords").add(JsonParser.parseString("{id:'9',custid:'2',typeid:'1',starttime:'0',endtime:'60000'}"));
        TrainDoneShareNewAc refused = Robolectric.buildActivity(TrainDoneShareNewAc.class, new Intent().putExtra("trainid", "9")).setup().get();
        waitFor(() -> "数据不存在".equals(ShadowToast.getTextOfLatestToast()));
        refused.findViewById(R.id.btn_share).performClick();
        assertNull(shadowOf(refused).getNextStartedActivity());
    }
}
