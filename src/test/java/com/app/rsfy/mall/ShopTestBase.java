package com.app.rsfy.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.app.AppTestBase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Helpers of the mall tests: rows of lists, pulls, and the screen a tap opened. */
abstract class ShopTestBase extends AppTestBase {

    /** The laid out row of a list. */
    static View row(RecyclerView rv, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap, and what it posts run. */
    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** Lets a pager's smooth scroll run to its end, as its frames are drawn while time passes. */
    static void settle(View pager) {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pager.computeScroll();
        }
    }

    /** A drag upwards past the bottom of the content, as a user pulls for the next page. */
    static void pullUp(PullToRefreshScrollView v) {
        v.getRefreshableView().scrollTo(0, 1 << 20);
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 270},
                {MotionEvent.ACTION_MOVE, 10}, {MotionEvent.ACTION_UP, 10}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    /** The server's reply to a call of the url as the seed user ("k=v&..." parameters). */
    JsonObject call(String url, String params) throws Exception {
        URL u = new URL(server.address() + url + "?custid=1&loginSole=seed-session-1&" + params);
        try (InputStream in = u.openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The activity the last tap in the given one started, built and shown. */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
