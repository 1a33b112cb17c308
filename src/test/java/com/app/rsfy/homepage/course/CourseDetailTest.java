/*
 * Follows a course from its detail through the catalog to buying. It counts and toggles likes and
 * collects, checks the catalog's prices and row reuse, and shows that a purchase unlocks rows only
 * once the server marks it paid. The catalog reloads on resume, so the tests drive
 * ActivityController pause and resume after changing the server's coursePurchases rows.
 */
package com.app.rsfy.homepage.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;

import com.android.rsfy.R;
import com.app.AppTestBase;
import com.app.rsfy.model.adapter.recyclerview.CourseCatalogAdapter;
import com.app.rsfy.model.adapter.recyclerview.ViewHolder;
import com.app.rsfy.mineaccount.ShareCourseAc;
import com.app.rsfy.mineaccount.ZiXunAc;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class CourseDetailTest extends AppTestBase {

    @Test
    public void detailCountsLikeAndCollectThenCatalogOpensBuyOrVideos() {
        logIn();
        server.find("courses", "courseid", "1").addProperty("content", "<p style=\"color:#333\">每天10%</p>");
        CourseDetailAc detail = Robolectric.buildActivity(CourseDetailAc.class,
                new Intent().putExtra("courseid", "1")).setup().get();
        // '共3节' appears once the course has loaded, so it gates the reads below.
        waitFor(() -> "共3节".equals(text(detail, R.id.tv_num)));
        assertEquals("<p style=\"color:#333\">每天10%</p>", shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
        detail.findViewById(R.id.tv_heart).performClick();
        waitFor(() -> "1".equals(text(detail, R.id.tv_heart)));
        detail.findViewById(R.id.tv_shoucang).performClick();
        waitFor(() -> "1".equals(text(detail, R.id.tv_shoucang)));
        // Liking and collecting each rose to 1, yet only one row lands in likes.
        assertEquals(1, server.list("likes").size());

        detail.findViewById(R.id.tv_share).performClick();
        assertEquals(ShareCourseAc.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.btn_zixun).performClick();
        assertEquals(ZiXunAc.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.btn_buy).performClick();
        CourseDetailCatalogAc catalog = opened(detail, CourseDetailCatalogAc.class);
        RecyclerView rows = (RecyclerView) catalog.findViewById(R.id.rv_display01);
        waitFor(() -> count(rows) == 3);
        assertEquals("免费", text(row(rows, 0), R.id.tv_state));
        assertEquals("19.9元", text(row(rows, 1), R.id.tv_state));
        // Row 0 is free, row 1 costs 19.9 and the whole set costs 39, which btn_buy shows.
        assertEquals("购买整套  (39元)", text(catalog, R.id.btn_buy));
        // A row reused for another item shows that item's original price and label colour.
        CourseCatalogAdapter adapter = (CourseCatalogAdapter) rows.getAdapter();
        ViewHolder h = adapter.onCreateViewHolder(rows, 0);
        // Binding position 0, then 1, then 0 again on one holder checks both directions. The
        // priced row must show tv_old, and the free row must get back the same label colour as a
        // freshly bound row.
        adapter.onBindViewHolder(h, 0);
        adapter.onBindViewHolder(h, 1);
        assertEquals(View.VISIBLE, h.getView(R.id.tv_old).getVisibility());
        adapter.onBindViewHolder(h, 0);
        assertEquals(((TextView) row(rows, 0).findViewById(R.id.tv_state)).getCurrentTextColor(),
                ((TextView) h.getView(R.id.tv_state)).getCurrentTextColor());

        row(rows, 1).performClick();
        assertEquals("2", opened(catalog, CourseBuyAc.class).getIntent().getStringExtra("catalogid"));
        row(rows, 0).performClick();
        // Row 0, labelled 免费, first asks for storage permission. Only after WRITE_EXTERNAL_STORAGE
        // is granted does the same tap open a screen with catalogid '1'.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(catalog).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(rows, 0).performClick();
        assertEquals("1", shadowOf(catalog).getNextStartedActivity().getStringExtra("catalogid"));
    }

    @Test
    public void buyingBuildsPayParametersAndOnlyAPaidOrderUnlocksTheRow() {
        logIn();
        ActivityController<CourseDetailCatalogAc> c = Robolectric.buildActivity(CourseDetailCatalogAc.class,
                new Intent().putExtra("courseid", "1")).setup();
        RecyclerView rows = (RecyclerView) c.get().findViewById(R.id.rv_display01);
        waitFor(() -> count(rows) == 3);
        row(rows, 1).performClick();
        CourseBuyAc buy = opened(c.get(), CourseBuyAc.class);
        waitFor(() -> "支付：19.9".equals(text(buy, R.id.tv_payamount)));
        assertEquals("第二节 颈椎牵伸", text(buy, R.id.tv_name));
        // Each poll taps btn_pay again and runs 1 s of looper time, until the pay screen finishes
        // itself.
        waitFor(() -> {
            buy.findViewById(R.id.btn_pay).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return buy.isFinishing();
        });
        JsonObject order = server.list("coursePurchases").get(1).getAsJsonObject();
        // The new order is the second coursePurchases row and starts with state '0', unpaid.
        assertEquals("0", order.get("state").getAsString());

        // Each reload installs a new adapter: waiting for it keeps the two reloads' answers apart.
        RecyclerView.Adapter<?> before = rows.getAdapter();
        c.pause().resume();
        // The unpaid order leaves row 1 priced after a reload.
        waitFor(() -> rows.getAdapter() != before && count(rows) == 3 && "19.9元".equals(text(row(rows, 1), R.id.tv_state)));
        // Marking the order paid unlocks only its own row. Row 2 stays priced and ll_btn still
        // offers the whole set.
        order.addProperty("state", "1");
        c.pause().resume();
        waitFor(() -> "已购买".equals(text(row(rows, 1), R.id.tv_state)));
        assertEquals("19.9元", text(row(rows, 2), R.id.tv_state));
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.ll_btn).getVisibility());
        c.get().findViewById(R.id.btn_buy).performClick();
        CourseBuyAc set = opened(c.get(), CourseBuyAc.class);
        waitFor(() -> "支付：39".equals(text(set, R.id.tv_payamount)));
        // btn_buy pays for the whole set at 39.
        assertEquals("整套课程", text(set, R.id.tv_name));

        // A paid purchase of course 12 as a whole marks its single row as bought and hides ll_btn.
        server.find("coursePurchases", "courseid", "12").addProperty("state", "1");
        CourseDetailCatalogAc whole = Robolectric.buildActivity(CourseDetailCatalogAc.class,
                new Intent().putExtra("courseid", "12")).setup().get();
        RecyclerView all = (RecyclerView) whole.findViewById(R.id.rv_display01);
        waitFor(() -> count(all) == 1);
        assertEquals("已购买", text(row(all, 0), R.id.tv_state));
        assertEquals(View.GONE, whole.findViewById(R.id.ll_btn).getVisibility());
    }

    @Test
    public void likeTogglesAndCountsEveryUsersLikes() {
        logIn();
        JsonObject other = new JsonObject();
        other.addProperty("custid", "2");
        other.addProperty("kind", "course");
        other.addProperty("id", "2");
        // Another user's like on course 2 makes the count start at 1.
        server.list("likes").add(other);
        CourseDetailAc detail = Robolectric.buildActivity(CourseDetailAc.class,
                new Intent().putExtra("courseid", "2")).setup().get();
        waitFor(() -> "1".equals(text(detail, R.id.tv_heart)));
        detail.findViewById(R.id.tv_heart).performClick();
        waitFor(() -> "2".equals(text(detail, R.id.tv_heart)));
        detail.findViewById(R.id.tv_heart).performClick();
        waitFor(() -> "1".equals(text(detail, R.id.tv_heart)));
        // Liking adds, and unliking removes, only the logged-in user's like, so the other user's
        // row is left first in likes.
        assertEquals("2", server.list("likes").get(0).getAsJsonObject().get("custid").getAsString());
    }
}
