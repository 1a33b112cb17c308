/*
 * Browses the course tab, its per-type more list, the search, and the logged-in user's bought and
 * collected courses. Lists are read through count, row and text, and screens opened by a tap
 * through opened, all inherited from AppTestBase. Each assertion names the server data it expects,
 * so changing that seed changes these counts and titles.
 */
package com.app.rsfy.homepage.course;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.android.rsfy.R;
import com.app.AppTestBase;
import com.google.gson.JsonObject;
import com.app.rsfy.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CourseBrowseTest extends AppTestBase {

    @Test
    public void coursePageListsTypesAndMorePagesTheType() {
        // There is no logIn here, so the course tab and its lists load for a guest.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof CourseTabFm) tab = f.getView();
        }
        RecyclerView types = tab.findViewById(R.id.rv_course_home);
        waitFor(() -> count(types) == 2);
        View first = row(types, 0);
        assertEquals("康复训练", text(first, R.id.tv_type));
        // The first type row nests its own list of 11 courses.
        assertEquals(11, count(first.findViewById(R.id.rv_course_home_child)));
        // Rebinding every row must not add a second item decoration to the nested list, so the
        // count stays at 1.
        types.getAdapter().notifyDataSetChanged();
        assertEquals(1, ((RecyclerView) row(types, 0).findViewById(R.id.rv_course_home_child)).getItemDecorationCount());

        first.findViewById(R.id.tv_morebtn).performClick();
        CourseMoreAc more = opened(main, CourseMoreAc.class);
        RecyclerView list = more.findViewById(R.id.rv_display01);
        // Pages hold 10: 10 courses, then 11 after one pull. A second pull only brings the toast
        // saying all are loaded.
        waitFor(() -> count(list) == 10);
        assertEquals("颈椎康复入门", text(row(list, 0), R.id.tv_content));
        pullUp(more.findViewById(R.id.pull_to_refresh_scroll_view));
        waitFor(() -> count(list) == 11);
        pullUp(more.findViewById(R.id.pull_to_refresh_scroll_view));
        waitFor(() -> "已经全部加载完毕".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchFindsCoursesAndCasesByName() {
        JsonObject c = new JsonObject();
        c.addProperty("id", "90");
        c.addProperty("typeid", "1");
        c.addProperty("title", "圆肩驼背的改善");
        server.list("cases").add(c);
        CourseSearchAc search = Robolectric.buildActivity(CourseSearchAc.class).setup().get();
        RecyclerView courses = search.findViewById(R.id.rv_display01);
        RecyclerView cases = search.findViewById(R.id.rv_display02);
        search.findViewById(R.id.tv_search).performClick();
        // The refusal toast is shown at once, so no wait is needed before this assert.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText("圆肩");
        search.findViewById(R.id.tv_search).performClick();
        // A single term fills both lists: 圆肩 matches one course and the case added above.
        waitFor(() -> count(cases) == 1);
        assertEquals(1, count(courses));
        assertEquals("圆肩驼背矫正", text(row(courses, 0), R.id.tv_content));
        ((EditText) search.findViewById(R.id.et_search)).setText("矫正");
        search.findViewById(R.id.tv_search).performClick();
        waitFor(() -> count(courses) == 2);
        // With 矫正, two courses match and tv_title1 is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.tv_title1).getVisibility());
        row(courses, 1).performClick();
        assertEquals("13", opened(search, CourseDetailAc.class).getIntent().getStringExtra("courseid"));
    }

    @Test
    public void myCoursesShowBoughtAndCollectedCourses() {
        logIn();
        // A purchase is listed as bought only once its state is '1'.
        server.find("coursePurchases", "courseid", "12").addProperty("state", "1"); // paid, as the staff set it
        JsonObject c = new JsonObject();
        c.addProperty("custid", "1");
        c.addProperty("kind", "course");
        c.addProperty("id", "2");
        // This row puts course 2 in the logged-in user's collected tab.
        server.list("collects").add(c);
        CourseMyAc my = Robolectric.buildActivity(CourseMyAc.class).setup().get();
        View bought = null, collected = null;
        for (Fragment f : my.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseMyBuyFm) bought = f.getView();
            if (f instanceof CourseMyCollectFm) collected = f.getView();
        }
        RecyclerView b = bought.findViewById(R.id.rv_display01), k = collected.findViewById(R.id.rv_display01);
        waitFor(() -> count(b) == 1 && count(k) == 1);
        assertEquals("圆肩驼背矫正", text(row(b, 0), R.id.tv_content));
        assertEquals("肩周放松跟练", text(row(k, 0), R.id.tv_content));
        for (Fragment f : my.getSupportFragmentManager().getFragments()) { // a new view shows the rows again
            // Detaching and then attaching rebuilds each fragment's view, so the fresh
            // RecyclerView must be filled again.
            my.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
            my.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
            RecyclerView again = f.getView().findViewById(R.id.rv_display01);
            waitFor(() -> count(again) == 1);
        }
    }
}
