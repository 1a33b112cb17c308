package com.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import com.app.store.Store;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Tests run the app under Robolectric against the backend replacement on this machine (the build
 * gives its port as rsfy.port and points the app at it through rsfy.address); each test starts
 * from the seed data.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {

    protected Backend server;

    @Before
    public void startServer() throws Exception {
        server = Backend.start(Integer.getInteger("rsfy.port"));
        server.reset();
    }

    /** Signs in as the seed user 1 (13800000001), with the session the server seeds for it. */
    protected static void logIn() {
        Context app = RuntimeEnvironment.getApplication();
        Store.setUserCustId(app, "1");
        Store.setLoginSole(app, "seed-session-1");
        Store.setUserPhone(app, "13800000001");
    }

    /**
     * Runs the main looper, where Volley delivers the answers, until the condition holds; a
     * condition that throws (a list not laid out yet) is asked again, and its last error is the
     * failure at the timeout.
     */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            RuntimeException error = null;
            try {
                if (done.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException e) {
                error = e;
            }
            if (System.currentTimeMillis() > end) {
                if (error != null) {
                    throw error;
                }
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The text of the TextView id inside v. */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Types text into the field id, as a user would. */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Row i of the list, laid out at full height. */
    public static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The list's rows, -1 before it has any adapter. */
    public static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** A finger pull up past the end of the content, as a user pulls for the next page. */
    public static void pullUp(PullToRefreshScrollView v) {
        v.getRefreshableView().scrollTo(0, 1 << 20);
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 270},
                {MotionEvent.ACTION_MOVE, 10}, {MotionEvent.ACTION_UP, 10}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    /** The screen the last tap in from started, built and shown. */
    public static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        Assert.assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
