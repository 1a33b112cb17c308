package com.app.rsfy.homepage.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.AppTestBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Helpers of the course tests: rows of lists, texts, pulls, and the screen a tap opened. A tall
 * screen, as lists inside scroll views lay out only the rows that fit it.
 */
@Config(qualifiers = "h1000dp")
abstract class CourseTestBase extends AppTestBase {

    /** The laid out row of a list. */
    static View row(RecyclerView rv, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** A drag upwards past the bottom of the content, as a user pulls for the next page. */
    static void pullUp(PullToRefreshScrollView v) {
        v.getRefreshableView().scrollTo(0, 1 << 20);
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 370},
                {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    /** The activity the last tap in the given one started, built and shown. */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
