/*
 * Drives each community screen against the stateful test server: the hot feed inside
 * MainActivity's community tab, search, the topic list and topic detail, post detail with its
 * comments, reports, likes and collects, and publishing. Tests seed or inspect the server's lists
 * ("dynamics", "likes", "dynamicComments", "dynamicReports") directly, act through real views, and
 * use waitFor until each asynchronous response has reached an adapter or a text view. The helpers
 * row, text, pullUp, waitFor and logIn are inherited from AppTestBase. Screens reached by a tap
 * are rebuilt from the intent the tap started, so their extras are exercised as the app sends
 * them.
 */
package com.app.rsfy.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.AppTestBase;
import com.app.rsfy.MainActivity;
import com.app.rsfy.mineaccount.MyCollectAc;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Each community job driven through its screens against the server. */

public class CommunityScreensTest extends AppTestBase {

    /** Adds a public post n by user 1 (topic 1), newer than the seed posts. */
    void addPost(int n) {
        // Gson's parser accepts this lenient JSON with single quotes and unquoted keys. The day of
        // the month is 10 + n, so a larger n gives a later update time; n = 4 gives day 14 and n =
        // 13 gives day 23.
        server.list("dynamics").add(JsonParser.parseString("{id:'" + n + "',customerid:'1',typeid:'1',isOpen:'0',title:'帖子" + n
                + "',content:'<p>x</p>',updatetime:'2024-06-" + (10 + n) + " 08:00',imgList:[]}"));
    }

    @Test
    public void communityTabShowsTopicsAndHotFeedPagedByPullAndOpensThem() {
        // Ten added posts plus the seed posts this feed lists make 12. That is more than the first
        // page of 10, so the pull below has a second page to fetch.
        for (int n = 4; n <= 13; n++) {
            addPost(n);
        }
        // A like by user 1 on post 2 is what makes row 0's heart count read "1".
        server.list("likes").add(JsonParser.parseString("{custid:'1',kind:'dynamic',id:'2'}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // rd2 selects the community tab, which is fragment 1 of MainActivity's manager. Its
        // children include more than one CommuniteHotFm, and they are told apart only by the
        // "type" argument.
        main.findViewById(R.id.rd2).performClick();
        CommuniteHotFm hot = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments().get(1).getChildFragmentManager().getFragments()) {
            if (f instanceof CommuniteHotFm && "1".equals(f.getArguments().getString("type"))) {
                hot = (CommuniteHotFm) f;
            }
        }
        RecyclerView topics = hot.getView().findViewById(R.id.rv_display00);
        RecyclerView posts = hot.getView().findViewById(R.id.rv_display01);
        waitFor(() -> topics.getAdapter() != null && posts.getAdapter() != null);
        assertEquals(3, topics.getAdapter().getItemCount());
        assertEquals(10, posts.getAdapter().getItemCount());
        // Row 0 is post 2, as the click further down confirms, even though the ten added posts
        // have later update times.
        assertEquals("膝盖康复第三周", text(row(posts, 0), R.id.tv_content));
        assertEquals("1", text(row(posts, 0), R.id.tv_heart));

        // Pulling up asks for the next page. Waiting for a count of 12 shows the page was
        // appended, and row 11 is the oldest seed post.
        pullUp(hot.getView().findViewById(R.id.pull_to_refresh_scroll_view));
        waitFor(() -> posts.getAdapter().getItemCount() == 12);
        assertEquals("第一次打卡", text(row(posts, 11), R.id.tv_content));

        row(posts, 0).performClick();
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals(CommDetailsAc.class.getName(), post.getComponent().getClassName());
        assertEquals("2", post.getStringExtra("dynamicid"));
        // Topic rows pass their id as the "typeid" extra; row 1 is topic "2".
        row(topics, 1).performClick();
        assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("typeid"));
    }

    @Test
    public void searchFindsPublicPostsByName() {
        CommunSearchAc ac = Robolectric.buildActivity(CommunSearchAc.class).setup().get();
        ((EditText) ac.findViewById(R.id.et_search)).setText("记录");
        ac.findViewById(R.id.tv_search).performClick();
        RecyclerView list = ac.findViewById(R.id.rv_display01);
        waitFor(() -> list.getAdapter() != null);
        // The adapter is set even when the search finds nothing. That is why the second wait
        // checks the count rather than the adapter.
        assertEquals(0, list.getAdapter().getItemCount());
        ((EditText) ac.findViewById(R.id.et_search)).setText("康复");
        ac.findViewById(R.id.tv_search).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("膝盖康复第三周", text(row(list, 0), R.id.tv_content));
    }

    @Test
    public void topicListOpensTopicWithItsPostsAndPublishButton() {
        logIn();
        HuatiAc topics = Robolectric.buildActivity(HuatiAc.class).setup().get();
        RecyclerView rv = topics.findViewById(R.id.rv_huati);
        waitFor(() -> rv.getAdapter() != null);
        assertEquals(3, rv.getAdapter().getItemCount());
        row(rv, 0).performClick();
        // The intent that HuatiAc started is replayed into a real HuatiDetailsAc, so the topic id
        // reaches the detail screen the way the app sends it.
        HuatiDetailsAc topic = Robolectric.buildActivity(HuatiDetailsAc.class, shadowOf(topics).getNextStartedActivity()).setup().get();
        // The participant count arrives with the topic data, so waiting for it ensures the header
        // has loaded before the title is checked.
        waitFor(() -> text(topic.getWindow().getDecorView(), R.id.tv_people).equals("1人参与"));
        assertEquals("减脂打卡", text(topic.getWindow().getDecorView(), R.id.tv_title));
        Fragment chosen = topic.getSupportFragmentManager().getFragments().get(0);
        RecyclerView posts = chosen.getView().findViewById(R.id.rv_display01);
        waitFor(() -> posts.getAdapter() != null);
        assertEquals(2, posts.getAdapter().getItemCount()); // post 1 and the user's own private post 3
        topic.findViewById(R.id.btn_buy).performClick();
        Intent publish = shadowOf(topic).getNextStartedActivity();
        assertEquals(FabiaoTieziAc.class.getName(), publish.getComponent().getClassName());
        assertEquals("1", publish.getStringExtra("typeid"));
    }

    /**
     * Opens a post detail by id and returns once its first list's adapter is set. That marks the
     * post's data as loaded, so callers can read its views at once.
     */
    static CommDetailsAc openPost(String id) {
        CommDetailsAc ac = Robolectric.buildActivity(CommDetailsAc.class, new Intent().putExtra("dynamicid", id)).setup().get();
        waitFor(() -> ((RecyclerView) ac.findViewById(R.id.rv_display00)).getAdapter() != null);
        return ac;
    }

    @Test
    public void postShowsAuthorImagesShareAndOpensAuthorsPosts() {
        logIn();
        CommDetailsAc early;
        synchronized (server) { // the server answers only after the tap
            early = Robolectric.buildActivity(CommDetailsAc.class, new Intent().putExtra("dynamicid", "1")).setup().get();
            early.findViewById(R.id.iv_icon).performClick();
        }
        // The avatar was tapped before the post had loaded, so no author screen is started.
        assertNull(shadowOf(early).getNextStartedActivity());
        CommDetailsAc ac = openPost("1");
        assertEquals("训练达人", text(ac.getWindow().getDecorView(), R.id.tv_name));
        assertEquals(2, ((RecyclerView) ac.findViewById(R.id.rv_display00)).getAdapter().getItemCount());
        // The body HTML reaches loadDataWithBaseURL exactly as stored on the server.
        assertEquals("<p>#打卡# 今天完成了30分钟训练，出了一身汗。</p>", shadowOf((WebView) ac.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
        assertEquals(View.VISIBLE, ac.findViewById(R.id.tv_right).getVisibility());
        ac.findViewById(R.id.iv_icon).performClick();
        Intent next = shadowOf(ac).getNextStartedActivity();
        // The author's post list is built from the intent that the avatar tap started.
        CommCustomListAc author = Robolectric.buildActivity(CommCustomListAc.class, next).setup().get();
        RecyclerView posts = (RecyclerView) author.findViewById(R.id.rv_display01);
        waitFor(() -> posts.getAdapter() != null);
        assertEquals(3, posts.getAdapter().getItemCount());
        assertEquals("1小时35分钟", text(author.getWindow().getDecorView(), R.id.tv_time));
        assertEquals("2", text(author.getWindow().getDecorView(), R.id.tv_day));
    }

    @Test
    public void commentAndReplyShowInTheList() {
        logIn();
        CommDetailsAc ac = openPost("1");
        RecyclerView comments = ac.findViewById(R.id.rv_display01);
        EditText msg = ac.findViewById(R.id.et_msg);
        msg.setText("好帖");
        // A new top-level comment raises the list from 1 to 2 and shows at row 0. The reply button
        // on row 1 then points the next send at that comment, so the nested list under row 1 is
        // the one that grows.
        ac.findViewById(R.id.btn_send).performClick();
        waitFor(() -> comments.getAdapter().getItemCount() == 2);
        assertEquals("好帖", text(row(comments, 0), R.id.tv_content));
        row(comments, 1).findViewById(R.id.tv_pinglun).performClick();
        msg.setText("同意");
        ac.findViewById(R.id.btn_send).performClick();
        waitFor(() -> ((RecyclerView) row(comments, 1).findViewById(R.id.rv_display01)).getAdapter().getItemCount() == 2);
    }

    /**
     * Types a reason into the latest dialog and confirms it. A caller must have opened the report
     * form just before, or the wrong dialog is filled.
     */
    static void report(String reason) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_content)).setText(reason);
        d.findViewById(R.id.btnConfirm).performClick();
    }

    @Test
    public void reportsNameTheCommentTappedAndThePost() {
        logIn();
        // A second comment on post 1, later than the seed comment, lists at row 0. Report 0
        // therefore names comment 3, and report 1 names comment 1.
        server.list("dynamicComments").add(JsonParser.parseString("{id:'3',customerid:'1',sourceid:'1',parentcommentid:'0',content:'第二条',updatetime:'2024-05-02 09:00'}"));
        CommDetailsAc ac = openPost("1");
        RecyclerView comments = ac.findViewById(R.id.rv_display01);
        // Each pass opens the row's more menu, picks sheet item 0 and submits a report. It then
        // waits for the server's count before the next pass, so the reports are stored in row
        // order.
        for (int i = 0; i < 2; i++) {
            row(comments, i).findViewById(R.id.iv_more).performClick();
            ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
            sheet.performItemClick(null, 0, 0);
            report("广告" + i);
            // A final copy of i+1 is needed because the lambda cannot capture the loop variable.
            int n = i + 1;
            waitFor(() -> server.list("dynamicReports").size() == n);
        }
        assertEquals("3", server.list("dynamicReports").get(0).getAsJsonObject().get("commentid").getAsString());
        assertEquals("1", server.list("dynamicReports").get(1).getAsJsonObject().get("commentid").getAsString());
        // The post-level report button sends its report without a commentid field.
        ac.findViewById(R.id.tv_jubao).performClick();
        report("违规");
        waitFor(() -> server.list("dynamicReports").size() == 3);
        JsonObject post = server.list("dynamicReports").get(2).getAsJsonObject();
        assertEquals("违规", post.get("content").getAsString());
        assertFalse(post.has("commentid"));
    }

    @Test
    public void likeAndCollectChangeCountsAndIconsAndCollectedPostShowsInMyCollect() {
        logIn();
        CommDetailsAc ac = openPost("2");
        TextView heart = ac.findViewById(R.id.tv_heart), star = ac.findViewById(R.id.tv_shoucang);
        // The left icon is remembered so a change after liking can be detected; comparing constant
        // states tells the drawables apart by their source.
        Drawable plain = heart.getCompoundDrawables()[0];
        heart.performClick();
        waitFor(() -> heart.getText().toString().equals("1"));
        assertNotSame(plain.getConstantState(), heart.getCompoundDrawables()[0].getConstantState());
        star.performClick();
        waitFor(() -> star.getText().toString().equals("1"));
        // Fragment 1 of MyCollectAc lists collected posts, and post 2 is the one just starred.
        MyCollectAc mine = Robolectric.buildActivity(MyCollectAc.class).setup().get();
        Fragment posts = mine.getSupportFragmentManager().getFragments().get(1);
        RecyclerView rv = posts.getView().findViewById(R.id.rv_display01);
        waitFor(() -> rv.getAdapter() != null);
        assertEquals("膝盖康复第三周", text(row(rv, 0), R.id.tv_content));
    }

    @Test
    public void publishUploadsPostWithPickedImage() throws Exception {
        logIn();
        FabiaoTieziAc ac = Robolectric.buildActivity(FabiaoTieziAc.class, new Intent().putExtra("typeid", "2")).setup().get();
        ((EditText) ac.findViewById(R.id.et_title)).setText("新帖");
        ((EditText) ac.findViewById(R.id.et_content)).setText("内容");
        // Picking sheet item 1 and then the first cell of the picker grid starts a pick activity.
        // Its result is fed back below with a three-byte temporary image.
        ac.findViewById(R.id.tv_sheikejian).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list)).performItemClick(null, 1, 1);
        row(ac.findViewById(R.id.recycler), 0).performClick();
        File img = File.createTempFile("pic", ".png");
        Files.write(img.toPath(), new byte[]{1, 2, 3});
        // receiveResult answers the pick request that was just started, with RESULT_OK and the
        // file's URI.
        shadowOf(ac).receiveResult(shadowOf(ac).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        ac.findViewById(R.id.btn_fabiao).performClick();
        waitFor(ac::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // The new post is appended after the three seed posts, so it sits at index 3.
        JsonObject post = server.list("dynamics").get(3).getAsJsonObject();
        assertEquals("新帖", post.get("title").getAsString());
        assertEquals("1", post.get("isOpen").getAsString());
        assertEquals("2", post.get("typeid").getAsString());
        String url = post.getAsJsonArray("imgList").get(0).getAsJsonObject().get("img").getAsString();
        // The stored image URL is fetched back to show the upload kept the exact three bytes.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
    }
}
