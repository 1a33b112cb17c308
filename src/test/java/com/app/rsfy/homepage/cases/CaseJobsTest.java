/*
 * Drives the case screens against the server: the case tab on MainActivity, the per-type more
 * list, the case detail with its comments, and the like and collect buttons. Views are found by
 * the text they show through withText and row, which search only views that already exist, so rows
 * off screen are not found. items reads 0 while no adapter is set, so a wait can start before the
 * first load. waitLater moves simulated time forward on each poll, for loads that are posted with
 * a delay.
 */
package com.app.rsfy.homepage.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.AppTestBase;
import com.app.rsfy.MainActivity;
import com.app.rsfy.homepage.course.CourseSearchAc;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.mineaccount.MyCollectAc;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The case jobs, each driven through its screens against the server. */
public class CaseJobsTest extends AppTestBase {

    /** The first view under v showing text. */
    public static View withText(View v, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches too.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // The search is depth-first in child order. The first match found in a subtree wins, and
        // null comes back when nothing under v shows the text.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list's row that shows text. */
    static View row(RecyclerView list, String text) {
        // Only the list's current child views are searched, so an item that has no view yet gives
        // null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static CaseDetailsAc details(String projectid) {
        return Robolectric.buildActivity(CaseDetailsAc.class,
                new Intent().putExtra("projectid", projectid)).setup().get();
    }

    /** Waits for the condition while time goes on (the comment list loads 2 s after the case). */
    static void waitLater(BooleanSupplier done) {
        waitFor(() -> {
            // Each poll first runs 200 ms of queued main-thread work, so a delayed load such as
            // the comment list can finish inside the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return done.getAsBoolean();
        });
    }

    static int items(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void caseTabListsTypesAndMorePagesByPull() {
        logIn();
        // Ten more cases, ids 7 to 16, are copied from case 3 with their own titles and times.
        // Together with the seeded cases, the type-'1' more list then holds 13: 10 on the first
        // page and 3 after one pull.
        for (int i = 7; i <= 16; i++) {
            JsonObject c = server.find("cases", "id", "3").deepCopy();
            c.addProperty("id", String.valueOf(i));
            c.addProperty("title", "旧案例" + i);
            c.addProperty("updatetime", "2023-01-" + (i + 10));
            server.list("cases").add(c);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CaseTabFm tab = null;
        // The case tab is a child fragment of the first top-level fragment. The loop keeps the
        // last CaseTabFm it meets.
        for (Fragment f : main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            tab = f instanceof CaseTabFm ? (CaseTabFm) f : tab;
        }
        RecyclerView types = tab.getView().findViewById(R.id.rv_case_home);
        waitFor(() -> items(types) == 3);
        row(types, "颈肩调理").findViewById(R.id.tv_morebtn).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals("1", more.getStringExtra("typeid"));
        // The nested list inside the 睡眠改善 row holds that type's cases. Tapping one opens its
        // detail with its projectid.
        row(row(types, "睡眠改善").findViewById(R.id.rv_case_home_child), "告别失眠的睡前训练").performClick();
        assertEquals("6", shadowOf(main).getNextStartedActivity().getStringExtra("projectid"));
        tab.getView().findViewById(R.id.btn_search).performClick();
        assertEquals(CourseSearchAc.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        CaseMoreAc moreAc = Robolectric.buildActivity(CaseMoreAc.class, more).setup().get();
        RecyclerView list = moreAc.findViewById(R.id.rv_display01);
        waitFor(() -> items(list) == 10);
        pullUp(moreAc.findViewById(R.id.pull_to_refresh_scroll_view));
        waitFor(() -> items(list) == 13);
        // The first row of the merged pages is expected to open case 1.
        list.getLayoutManager().getChildAt(0).performClick();
        assertEquals("1", shadowOf(moreAc).getNextStartedActivity().getStringExtra("projectid"));
    }

    @Test
    public void detailShowsTheCaseSharesItsLinkAndAsksGuestsToLogIn() {
        // Quotes, a colour and a '%' in the content must reach the WebView exactly as stored.
        server.find("cases", "id", "1").addProperty("content", "<p style=\"color:#333\">坚持100%</p>");
        CaseDetailsAc ac = details("1");
        TextView title = ac.findViewById(R.id.tv_title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("久坐白领的颈椎康复", title.getText().toString());
        assertEquals("<p style=\"color:#333\">坚持100%</p>", shadowOf((WebView) ac.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
        assertEquals("颈肩调理", ((TextView) ac.findViewById(R.id.main_title_name)).getText().toString());
        ac.findViewById(R.id.tv_right).performClick();
        // Sharing goes through a chooser whose EXTRA_INTENT carries the text, and that text ends
        // with the case page link for id 1.
        Intent share = shadowOf(ac).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("files/case.html?id=1"));

        // This test has no logIn, so liking sends a guest to LoginAc and stores no like.
        ac.findViewById(R.id.tv_heart).performClick();
        assertEquals(LoginAc.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.list("likes").size());
    }

    @Test
    public void commentsReplyAndReport() {
        logIn();
        CaseDetailsAc ac = details("1");
        RecyclerView list = ac.findViewById(R.id.rv_display01);
        // Case 1 is expected to show its two comments before anything is sent.
        waitLater(() -> items(list) == 2);
        EditText msg = ac.findViewById(R.id.et_msg);
        msg.setText("很受用");
        // Once text is typed, btn_send replaces tv_heart in the bottom bar.
        assertEquals(View.VISIBLE, ac.findViewById(R.id.btn_send).getVisibility());
        assertEquals(View.GONE, ac.findViewById(R.id.tv_heart).getVisibility());
        ac.findViewById(R.id.btn_send).performClick();
        waitLater(() -> items(list) == 3);

        // Tapping tv_pinglun on a comment makes it the target, so the next send is a reply
        // carrying that comment's id as parentcommentid. A plain send carries '0'.
        row(list, "请问一天练几次？").findViewById(R.id.tv_pinglun).performClick();
        msg.setText("每天两次");
        ac.findViewById(R.id.btn_send).performClick();
        waitFor(() -> server.list("caseComments").size() == 5);
        waitLater(() -> row(list, "每天两次") != null);
        assertEquals("3", server.find("caseComments", "content", "每天两次").get("parentcommentid").getAsString());
        assertEquals("0", server.find("caseComments", "content", "很受用").get("parentcommentid").getAsString());

        row(list, "跟着练了两周，确实有用").findViewById(R.id.iv_more).performClick();
        // iv_more opens a list dialog. Its first item opens the report dialog, whose text is sent
        // as the report content along with the comment's id.
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        shadowOf(sheet).performItemClick(0);
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.et_content)).setText("广告");
        report.findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject row = server.list("caseReports").get(0).getAsJsonObject();
        assertEquals("1", row.get("commentid").getAsString());
        assertEquals("广告", row.get("content").getAsString());
    }

    /**
     * A pull, and a like and its undo, each reload the case and its comments. After all loads end,
     * the list must still hold the same 2 comments rather than one copy per load.
     */
    @Test
    public void aPullOrTwoReloadsBeforeTheCommentsComeShowEachCommentOnce() {
        logIn();
        CaseDetailsAc ac = details("1");
        RecyclerView list = ac.findViewById(R.id.rv_display01);
        TextView heart = ac.findViewById(R.id.tv_heart);
        pullUp(ac.findViewById(R.id.pull_to_refresh_scroll_view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // 3 s of simulated time covers the delayed comment load. Waiting for
        // getRuningNetworkAskNum to reach 0 means no answer is still due when the rows are
        // counted.
        waitFor(() -> ac.getRuningNetworkAskNum() == 0);
        assertEquals(2, items(list));
        heart.performClick(); // a like and its undo, each reloading the case
        waitFor(() -> "1".contentEquals(heart.getText()));
        heart.performClick();
        waitFor(() -> "0".contentEquals(heart.getText()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> ac.getRuningNetworkAskNum() == 0);
        assertEquals(2, items(list));
    }

    /**
     * Each toggle sets both the count and the icon, checked by the resource the left drawable was
     * created from. Unliking leaves the collection untouched, so MyCollectAc still lists case 2 by
     * its title.
     */
    @Test
    public void likeAndCollectChangeCountsAndIconsAndTheCollectionShowsIt() {
        logIn();
        CaseDetailsAc ac = details("2");
        TextView heart = ac.findViewById(R.id.tv_heart);
        TextView collect = ac.findViewById(R.id.tv_shoucang);
        waitFor(() -> "0".contentEquals(heart.getText()));
        heart.performClick();
        waitFor(() -> "1".contentEquals(heart.getText()));
        assertEquals(R.drawable.icon_dianzan_checked, shadowOf(heart.getCompoundDrawables()[0]).getCreatedFromResId());
        collect.performClick();
        waitFor(() -> "1".contentEquals(collect.getText()));
        assertEquals(R.drawable.icon_shoucang_checked, shadowOf(collect.getCompoundDrawables()[0]).getCreatedFromResId());
        heart.performClick();
        waitFor(() -> "0".contentEquals(heart.getText()));
        assertEquals(R.drawable.icon_dianzan, shadowOf(heart.getCompoundDrawables()[0]).getCreatedFromResId());

        MyCollectAc mine = Robolectric.buildActivity(MyCollectAc.class).setup().get();
        waitFor(() -> withText(mine.getWindow().getDecorView(), "肩周炎的居家训练") != null);
    }
}
