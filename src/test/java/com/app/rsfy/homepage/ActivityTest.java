/*
 * Checks sign-up for events along their path: the list in ProjectMoreAc with its state labels, the
 * ProjectDetailsAc detail screen with its share action and sign-up button, the
 * ProjectDetailsApplyAc form, and paging of the list. Outcomes are read from the toasts, from the
 * button's text and enabled state, and from the server's "enrollments" list. The helpers list and
 * pullUp come from TrainTest, text from HomeTabTest, and str from backend.Backend.
 */
package com.app.rsfy.homepage;

import static backend.Backend.str;
import static com.app.rsfy.homepage.HomeTabTest.text;
import static com.app.rsfy.homepage.TrainTest.list;
import static com.app.rsfy.homepage.TrainTest.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.rsfy.R;
import com.app.AppTestBase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ActivityTest extends AppTestBase {

    /** Fills the sign-up form of an activity (sex from the action sheet) and submits it. */
    private static ProjectDetailsApplyAc signUp(Intent intent) {
        // The field ids and values are paired by index, so both arrays must hold exactly the four
        // entries the loop walks.
        ProjectDetailsApplyAc ac = Robolectric.buildActivity(ProjectDetailsApplyAc.class, intent).setup().get();
        int[] fields = {R.id.et_name, R.id.et_age, R.id.et_phone, R.id.et_history};
        String[] values = {"李四", "40", "13800000002", "高血压"};
        for (int i = 0; i < 4; i++) {
            ((EditText) ac.findViewById(fields[i])).setText(values[i]);
        }
        ac.findViewById(R.id.et_sex).performClick();
        // Sex is chosen from an action sheet, not typed; item 1 is stored as "女", as the
        // enrollment check below shows.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list)).performItemClick(1);
        ac.findViewById(R.id.btn_baoming).performClick();
        return ac;
    }

    /**
     * The button's label is set only after the server answers, so this waits for the expected
     * label before returning the button.
     */
    private static Button signUpButton(Activity detail, String text) {
        Button b = detail.findViewById(R.id.btn_baoming);
        waitFor(() -> text.equals(b.getText().toString()));
        return b;
    }

    @Test
    public void signingUpForAnActivityFromTheListShowsOnItsDetail() {
        logIn();
        ProjectMoreAc more = Robolectric.buildActivity(ProjectMoreAc.class).setup().get();
        RecyclerView rows = list(more.getWindow().getDecorView(), R.id.rv_display01);
        assertEquals(3, rows.getAdapter().getItemCount());
        // The three seed rows cover three states: still open with a countdown, showing a sign-up
        // badge, and ended.
        assertTrue(text(rows.getChildAt(0), R.id.tv_state).startsWith("距报名结束还有"));
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.tv_baoming).getVisibility());
        assertEquals("报名已结束", text(rows.getChildAt(2), R.id.tv_state));
        rows.getChildAt(0).performClick();

        ActivityController<ProjectDetailsAc> detail = Robolectric.buildActivity(ProjectDetailsAc.class,
                shadowOf(more).getNextStartedActivity()).setup();
        signUpButton(detail.get(), "我要报名").performClick();
        detail.get().findViewById(R.id.tv_right).performClick();
        // Sharing goes through a chooser. The wrapped intent in EXTRA_INTENT carries text ending
        // with the event page URL for id 1.
        Intent share = shadowOf(detail.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.address() + "files/activity.html?id=1"));

        // The sign-up button's intent carries the event id into the form.
        ProjectDetailsApplyAc apply = signUp(shadowOf(detail.get()).getNextStartedActivity());
        waitFor(apply::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // The new enrollment takes id 2 after the seeded one; its four fields are joined with
        // spaces so they are checked in one comparison.
        JsonObject row = server.find("enrollments", "id", "2");
        assertEquals("1 1 女 高血压", str(row, "custid") + " " + str(row, "activityid") + " " + str(row, "sex") + " " + str(row, "medicalHistory"));
        // Pausing and resuming makes the detail screen reload, and the button then reads as signed
        // up and is disabled.
        detail.pause().resume();
        assertFalse(signUpButton(detail.get(), "已报名").isEnabled());
    }

    @Test
    public void signingUpTwiceOrAfterTheEndIsRefused() {
        logIn();
        // The stored body holds quotes and a percent sign, to show the HTML reaches the WebView
        // unchanged.
        server.find("activities", "id", "3").addProperty("content", "<p style=\"color:#333\">满员100%</p>");
        ProjectDetailsAc closed = Robolectric.buildActivity(ProjectDetailsAc.class, new Intent().putExtra("projectid", "3")).setup().get();
        assertFalse(signUpButton(closed, "报名已结束").isEnabled());
        assertEquals("<p style=\"color:#333\">满员100%</p>", shadowOf((WebView) closed.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
        // Both forms are refused by the server: event 3 has ended, and event 2 already holds this
        // user's seeded enrollment. Neither form closes, and the enrollment count stays at 1.
        ProjectDetailsApplyAc late = signUp(new Intent().putExtra("projectid", "3"));
        waitFor(() -> "报名已结束".equals(ShadowToast.getTextOfLatestToast()));
        ProjectDetailsApplyAc again = signUp(new Intent().putExtra("projectid", "2"));
        waitFor(() -> "您已报名该活动".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(late.isFinishing() || again.isFinishing());
        assertEquals(1, server.list("enrollments").size());
    }

    @Test
    public void activitiesArePagedByPull() {
        // Nine added events plus the three seed events make 12. The first page shows 10, and the
        // pull appends the last 2.
        for (int i = 4; i <= 12; i++) {
            server.list("activities").add(JsonParser.parseString("{id:'" + i + "',title:'活动" + i + "',endtime:'2099-01-01 00:00'}"));
        }
        ProjectMoreAc more = Robolectric.buildActivity(ProjectMoreAc.class).setup().get();
        RecyclerView rows = list(more.getWindow().getDecorView(), R.id.rv_display01);
        assertEquals(10, rows.getAdapter().getItemCount());
        pullUp(more.findViewById(R.id.pull_to_refresh_scroll_view));
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
    }
}
