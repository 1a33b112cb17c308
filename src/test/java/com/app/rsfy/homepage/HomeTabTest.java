/*
 * Checks the home tab's training page inside MainActivity. It covers the totals, which lists show
 * for a guest and for a signed-in user, the download of the privacy URL and of the music, the
 * auto-advancing banner and its closable notice, and where each list row and "more" link leads.
 * trainTab builds the activity and waits until the page's last list is filled before any check
 * runs. started pops the next started intent into a short "Class extra" string, so one assertion
 * covers both the target screen and its argument.
 */
package com.app.rsfy.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.rsfy.R;
import com.app.AppTestBase;
import com.app.config.Constant;
import com.app.rsfy.MainActivity;
import com.app.store.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;

public class HomeTabTest extends AppTestBase {

    /** The started screen's class name and its first extra's value. */
    static String started(Activity a) {
        // The bundle's key order is not defined, so this suits intents with at most one extra.
        // Without extras the text ends in "null", as in "ProjectMoreAc null".
        Intent i = shadowOf(a).getNextStartedActivity();
        Object extra = i.getExtras() == null ? null : i.getExtras().get(i.getExtras().keySet().iterator().next());
        // The regex drops everything up to the last dot, leaving only the simple class name.
        return i.getComponent().getClassName().replaceAll(".*\\.", "") + " " + extra;
    }

    private MainActivity main;

    /** The home tab's training page, once 训练首页 has filled it. */
    private View trainTab() {
        // Stores the activity in main so started can read it. The rv_display04 adapter is the last
        // one filled, so waiting for it means the page has loaded; the method throws if no
        // TrainTabFm is found.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof TrainTabFm) {
                View v = f.getView();
                waitFor(() -> ((RecyclerView) v.findViewById(R.id.rv_display04)).getAdapter() != null);
                return v;
            }
        }
        throw new AssertionError();
    }

    private void clickRow(View tab, int list) {
        RecyclerView rv = tab.findViewById(list);
        // Clicks the first laid-out row, so the list must already have children.
        rv.getChildAt(0).performClick();
    }

    @Test
    public void trainingPageShowsTotalsListsBannerAndMusicAndEachRowOpensItsScreen() {
        logIn();
        server.find("coursePurchases", "courseid", "12").addProperty("state", "1"); // paid, as the staff set it
        // noticeclosed is static, so a value left by another test would keep the notice hidden;
        // resetting it lets the close button be checked.
        MainActivity.noticeclosed = false;
        View tab = trainTab();
        assertEquals("1小时35分钟", text(tab, R.id.tv_time));
        assertEquals("1", text(tab, R.id.tv_time2));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_wodekecheng).getVisibility());
        assertEquals(server.address() + "files/privacy.html", Store.gets(main, "privacyPolicyUrl", ""));
        // Waits for the second music track to be fully downloaded, identified by its exact length.
        waitFor(() -> new File(Environment.getExternalStorageDirectory() + Constant.PATH_AUDIO, "music2.wav").length() == 8044);

        ViewPager banner = tab.findViewById(R.id.viewpager);
        waitFor(() -> banner.getAdapter() != null);
        assertEquals(2, banner.getAdapter().getCount());
        int page = banner.getCurrentItem();
        // Advancing the main looper by five seconds lets the banner's timer move it to another
        // page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotEquals(page, banner.getCurrentItem());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_notice).getVisibility());
        tab.findViewById(R.id.iv_notice_close).performClick();
        assertEquals(View.GONE, tab.findViewById(R.id.ll_notice).getVisibility());

        clickRow(tab, R.id.rv_display00);
        assertEquals("TrainStartAc 1", started(main));
        clickRow(tab, R.id.rv_display01);
        assertTrue(started(main).startsWith("CourseDetailAc "));
        clickRow(tab, R.id.rv_display02);
        assertEquals("CourseDetailAc 12", started(main));
        clickRow(tab, R.id.rv_display03);
        assertEquals("ProjectDetailsAc 1", started(main));
        clickRow(tab, R.id.rv_display04);
        assertTrue(started(main).startsWith("CaseDetailsAc "));

        ViewPager subTabs = main.findViewById(R.id.viewpager_gift);
        // The "more" links switch the tab's sub-pager rather than opening screens; the switch is
        // posted, so the looper is idled before each check.
        tab.findViewById(R.id.tv_more01).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, subTabs.getCurrentItem());
        tab.findViewById(R.id.tv_more04).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, subTabs.getCurrentItem());
        // This "more" link opens ProjectMoreAc without any extras.
        tab.findViewById(R.id.tv_more03).performClick();
        assertEquals("ProjectMoreAc null", started(main));
    }

    @Test
    public void guestSeesNoTotalsNorOwnCoursesAndIsSentToLogin() {
        View tab = trainTab();
        // For a guest the total reads zero minutes, and the own-courses block is hidden.
        assertEquals("0分钟", text(tab, R.id.tv_time));
        assertEquals(View.GONE, tab.findViewById(R.id.ll_wodekecheng).getVisibility());
        tab.findViewById(R.id.ll_train).performClick();
        assertTrue(started(main).startsWith("LoginAc"));
    }

    @Test
    public void myCoursesAreOnlyPaidOnesWithTheirLastTraining() {
        logIn();
        // A paid purchase of course 3 and a join record for it. Course 12's purchase is still
        // unpaid here, so only one own course is listed.
        server.list("coursePurchases").add(com.google.gson.JsonParser.parseString(
                "{id:'9',custid:'1',courseid:'3',catalogid:'',state:'1'}"));
        server.list("courseJoins").add(com.google.gson.JsonParser.parseString(
                "{custid:'1',courseid:'3',lastTrainTime:'2024-12-01 08:00'}"));
        View tab = trainTab();
        RecyclerView mine = tab.findViewById(R.id.rv_display02);
        assertEquals(1, mine.getAdapter().getItemCount());
        // The row shows the join's last training time after a fixed prefix.
        assertEquals("上次训练：2024-12-01 08:00", text(mine.getChildAt(0), R.id.tv_time));
        assertEquals("1", text(tab, R.id.tv_time2));
    }
}
