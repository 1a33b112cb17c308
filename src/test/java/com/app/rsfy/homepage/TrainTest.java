/*
 * Covers the training and body-change screens: starting and pausing a training, saving body
 * changes, and paging through training records. Each test logs in, builds the activity with
 * Robolectric, and checks the result both in the views and in the server's lists such as
 * trainRecords and trainChanges. Lists are read through list, which waits for the adapter and then
 * gives queued main-thread work 100 ms to lay out rows, because getChildAt sees only rows that are
 * already laid out.
 */
package com.app.rsfy.homepage;

import static backend.Backend.str;
import static com.app.rsfy.homepage.HomeTabTest.started;
import static com.app.rsfy.homepage.HomeTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.android.rsfy.R;
import com.app.AppTestBase;
import com.app.rsfy.model.adapter.recyclerview.TrainRecordChangeAdapter;
import com.app.rsfy.model.adapter.recyclerview.ViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class TrainTest extends AppTestBase {

    static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        waitFor(() -> rv.getAdapter() != null);
        // Rows appear only once queued layout has run. Idling 100 ms of looper time lets that
        // happen before callers use getChildAt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rv;
    }

    @Test
    public void pausingATrainingOfThePassedTypeSavesItAndOpensItsPoster() {
        logIn();
        TrainStartAc ac = Robolectric.buildActivity(TrainStartAc.class, new Intent().putExtra("id", "2")).setup().get();
        ViewPager pager = (ViewPager) ac.findViewById(R.id.viewpager_huati_details);
        waitFor(() -> pager.getAdapter() != null);
        // For type id '2' the pager is expected to open on page 1, whose fragment view holds the
        // training list and the title.
        assertEquals(1, pager.getCurrentItem());
        View fm = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertEquals(2, list(fm, R.id.rv_display01).getAdapter().getItemCount());
        assertEquals("拍打话题", text(fm, R.id.tv_title0));
        fm.findViewById(R.id.iv_pause).performClick();
        // 3 s of simulated time pass between the two iv_pause taps. The second tap is the one
        // expected to save the record and open the poster screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        fm.findViewById(R.id.iv_pause).performClick();
        waitFor(() -> shadowOf(ac).peekNextStartedActivity() != null);
        String done = started(ac);
        assertTrue(done, done.startsWith("TrainDoneShareNewAc "));
        // started gives a class name, a space and a value from the intent (null when absent), so
        // the text after the first space is the new record's id; for example 'TrainDoneShareNewAc
        // 42' gives '42'.
        JsonObject rec = server.find("trainRecords", "id", done.substring(done.indexOf(' ') + 1));
        assertEquals("1", str(rec, "custid"));
        assertEquals("2", str(rec, "typeid"));
    }

    @Test
    public void aSavedBodyChangeKeepsEveryTypedRowAndHeadsTheChangeRecords() {
        logIn();
        TrainSaveChangeAc ac = Robolectric.buildActivity(TrainSaveChangeAc.class).setup().get();
        ((EditText) ac.findViewById(R.id.et_tizhong)).setText("66");
        RecyclerView rows = list(ac.getWindow().getDecorView(), R.id.rv_display01);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_addkey)).setText("腰围");
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_addvalue)).setText("80cm");
        // Tapping tv_add on the first row adds a second row. The asserts below check that the
        // first row kept its typed key after the list was rebuilt.
        rows.getChildAt(0).findViewById(R.id.tv_add).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, rows.getChildCount());
        assertEquals("腰围", text(rows.getChildAt(0), R.id.et_addkey));
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_addkey)).setText("臀围");
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_addvalue)).setText("90cm");
        ac.findViewById(R.id.btn_baocun).performClick();
        waitFor(ac::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        TrainChangeRecordAc records = Robolectric.buildActivity(TrainChangeRecordAc.class).setup().get();
        RecyclerView changes = list(records.getWindow().getDecorView(), R.id.rv_trainrecord);
        // Two change records are expected: the one just saved, shown first, and the one already
        // seeded on the server.
        assertEquals(2, changes.getAdapter().getItemCount());
        assertTrue(text(changes.getChildAt(0), R.id.tv_xinxi).startsWith("体重：66"));
        // Each typed row becomes one 'key：value' line, in row order, and the lines are joined by a
        // newline.
        assertEquals("腰围：80cm\n臀围：90cm", text(changes.getChildAt(0), R.id.tv_gaishan));
    }

    @Test
    public void aChangeWithoutDetailsHidesOnlyItsOwnImprovements() {
        logIn();
        TrainSaveChangeAc ac = Robolectric.buildActivity(TrainSaveChangeAc.class).setup().get();
        ((EditText) ac.findViewById(R.id.et_tizhong)).setText("66");
        ac.findViewById(R.id.btn_baocun).performClick();
        waitFor(ac::isFinishing);
        TrainChangeRecordAc records = Robolectric.buildActivity(TrainChangeRecordAc.class).setup().get();
        RecyclerView changes = list(records.getWindow().getDecorView(), R.id.rv_trainrecord);
        TrainRecordChangeAdapter adapter = (TrainRecordChangeAdapter) changes.getAdapter();
        // One holder is bound to two positions in turn. After the weight-only change hides
        // ll_gaishan, binding the seeded change that has a 腰围 row must show it again.
        ViewHolder h = adapter.onCreateViewHolder(changes, 0);
        adapter.onBindViewHolder(h, 0); // the new change: weight only
        adapter.onBindViewHolder(h, 1); // the seed's: 腰围
        assertEquals(View.VISIBLE, h.getView(R.id.ll_gaishan).getVisibility());
    }

    @Test
    public void anEmptyBodyChangeIsRefused() {
        logIn();
        TrainSaveChangeAc ac = Robolectric.buildActivity(TrainSaveChangeAc.class).setup().get();
        ac.findViewById(R.id.btn_baocun).performClick();
        waitFor(() -> "请填写身体变化".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ac.isFinishing());
        // The server still holds only the seeded change, because the refusal sent nothing to
        // trainChanges.
        assertEquals(1, server.list("trainChanges").size());
    }

    @Test
    public void recordsShowTotalsAndDaysNewestFirstAndPullLoadsTheNextPage() {
        logIn();
        // Ten records on ten consecutive days, d * 86400000 ms (one day) apart, each lasting
        // 600000 ms (10 minutes), all for custid '1'.
        for (int d = 1; d <= 10; d++) {
            long start = 1730419200000L + d * 86400000L;
            server.list("trainRecords").add(JsonParser.parseString("{id:'" + (10 + d) + "',custid:'1',typeid:'1',starttime:'"
                    + start + "',endtime:'" + (start + 600000) + "'}"));
        }
        TrainRecordAc ac = Robolectric.buildActivity(TrainRecordAc.class).setup().get();
        View root = ac.getWindow().getDecorView();
        // The see-through title bar lies over the top of the content, not halfway down it.
        int[] back = new int[2], content = new int[2];
        ac.findViewById(R.id.ib_back).getLocationInWindow(back);
        root.findViewById(android.R.id.content).getLocationInWindow(content);
        assertEquals(content[1], back[1]);
        // ...at its own height, not the whole screen's.
        assertEquals(ac.getTitleViewHeight(), ((View) ac.findViewById(R.id.ib_back).getParent().getParent()).getHeight());
        RecyclerView days = list(root, R.id.rv_trainrecord);
        assertEquals("3小时15分钟", text(root, R.id.tv_alltime));
        assertEquals("12", text(root, R.id.tv_alldays));
        // The first page holds 10 of the 12 days counted in tv_alldays. The first pull brings the
        // other 2, and the second pull finds no more, which the toast reports.
        assertEquals(10, days.getAdapter().getItemCount());
        assertEquals("2024-12-05", text(days.getChildAt(0), R.id.tv_day));
        RecyclerView first = days.getChildAt(0).findViewById(R.id.rv_trainrecord_child);
        assertEquals("拉筋", text(first.getChildAt(0), R.id.tv_content));
        // The start and end times come first, then two spaces, then the length in minutes.
        assertEquals("08:00-08:45  45分钟", text(first.getChildAt(0), R.id.tv_time));
        pullUp(root.findViewById(R.id.pull_to_refresh_scroll_view));
        waitFor(() -> days.getAdapter().getItemCount() == 12);
        pullUp(root.findViewById(R.id.pull_to_refresh_scroll_view));
        waitFor(() -> "已经全部加载完毕".equals(ShadowToast.getTextOfLatestToast()));
        ac.findViewById(R.id.tv_right).performClick();
        // tv_right opens the change records with no extra, which started shows as null.
        assertEquals("TrainChangeRecordAc null", started(ac));
    }
}
