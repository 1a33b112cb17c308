/*
 * Robolectric tests of mine tab screens: health report upload and edit, the customer service chat
 * with its paging and FAQ, settings cache clearing and the about screens. They also bind recycled
 * rows in three adapters. Each flow drives the real activities by typing and clicking, then checks
 * both the views and the rows the fake server holds afterwards.
 */
package com.app.rsfy.mineaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.component.application.App;
import com.app.config.Constant;
import com.app.rsfy.mineaccount.account.SettingAc;
import com.app.rsfy.model.adapter.recyclerview.MsgsAdapter;
import com.app.rsfy.model.adapter.recyclerview.MyShouyiDetailsAdapter;
import com.app.rsfy.model.adapter.recyclerview.MyTieziAdapter2;
import com.app.rsfy.model.adapter.recyclerview.ViewHolder;
import com.app.rsfy.model.bean.DynamicListInfo;
import com.app.rsfy.model.bean.MsgInfo;
import com.app.rsfy.model.bean.MyShouyiInfoDetails;
import com.app.utils.channel.ManifestMetaDataHelper;
import com.app.utils.kit.AdrToolkit;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Map;

public class ReportsChatTest extends MineTestBase {

    /**
     * Gives the array's JSON text, "[]" when empty, so the assertions can test picture lists as
     * strings.
     */
    static String pictures(JsonObject report, String list) {
        return report.getAsJsonArray(list).toString();
    }

    @Test
    public void aNewHealthReportWithAPictureIsListedAndAnEditKeepsItsServerPictures() {
        logIn();
        // The controller is kept so the list activity can later be paused and resumed to make it
        // reload.
        ActivityController<JiankangBaogaoListAc> c = Robolectric.buildActivity(JiankangBaogaoListAc.class).setup();
        // Waits for the single seeded report before tapping add, so the later count of 2 proves
        // exactly one row was added.
        list(c.get(), R.id.rv_display01, 1);
        c.get().findViewById(R.id.tv_right).performClick();
        JiankangBaogaoUploadAc up = opened(c.get(), JiankangBaogaoUploadAc.class);
        type(up, R.id.et_content, "四月复查");
        row((RecyclerView) up.findViewById(R.id.recycler), 0).performClick();
        pick(up);
        up.findViewById(R.id.btn_fabiao).performClick();
        waitFor(up::isFinishing);
        // The seed holds report "1", so the upload is expected as "2". Its picked picture is
        // stored as an uploaded URL under {host}files/, and the second picture list stays empty.
        JsonObject made = server.find("healthReports", "id", "2");
        assertTrue(pictures(made, "idCardFileList").contains("{host}files/") && pictures(made, "talkFileList").equals("[]"));

        // Pausing and resuming reloads the list, which must now show 2 rows with the new report
        // first.
        c.pause().resume();
        RecyclerView rv = list(c.get(), R.id.rv_display01, 2);
        assertEquals("四月复查", text(row(rv, 0), R.id.tv_content));
        row(rv, 1).performClick();
        JiankangBaogaoUploadAc edit = opened(c.get(), JiankangBaogaoUploadAc.class);
        waitFor(() -> "三月体检报告：血压正常。".equals(text(edit, R.id.et_content)));
        // Editing the seeded report loads its two stored pictures into recycler02.
        assertEquals(2, ((RecyclerView) edit.findViewById(R.id.recycler02)).getAdapter().getItemCount());
        type(edit, R.id.et_content, "三月报告补充");
        edit.findViewById(R.id.btn_fabiao).performClick();
        waitFor(edit::isFinishing);
        JsonObject first = server.find("healthReports", "id", "1");
        assertEquals("三月报告补充", field("healthReports", "id", "1", "content"));
        // After an edit with no new pictures, the server row must still hold the original {host}
        // URLs in both lists.
        assertTrue(pictures(first, "idCardFileList").contains("\"{host}files/img.png\"") && pictures(first, "talkFileList").contains("\"{host}files/banner.png\""));
    }

    @Test
    public void serviceChatPullsOlderPagesAndShowsWhatIsSentAndTheFaq() {
        logIn();
        // Ten messages of customer 1, ids 3 to 12, fill the first page of 10 rows. Message 13
        // belongs to customer 2 and must not appear, which the exact count checks.
        for (int i = 3; i <= 12; i++) {
            add("chatMessages", "{id:'" + i + "',custid:'1',content:'消息" + i + "',type:'1'}");
        }
        add("chatMessages", "{id:'13',custid:'2',content:'别人的',type:'0'}");
        ZiXunAc ac = open(ZiXunAc.class);
        RecyclerView rv = list(ac, R.id.rv_display01, 10);
        assertEquals("消息3|消息12", text(row(rv, 0), R.id.tv_content_l) + "|" + text(row(rv, 9), R.id.tv_content_l));
        PullToRefreshScrollView ptr = ac.findViewById(R.id.pull_to_refresh_scroll_view);
        // The scroll view must sit at its top for the drag below to count as pull to refresh.
        ptr.getRefreshableView().scrollTo(0, 0);
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y coordinate at x 100: down at 100, then moves to 140 and
        // 700, then up. This is a 600 px downward drag sharing one timestamp. Loading the older
        // page must add the two earlier messages.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 140}, {MotionEvent.ACTION_MOVE, 700}, {MotionEvent.ACTION_UP, 700}}) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals("你好，课程怎么下载？", text(row(rv, 0), R.id.tv_content_r));

        type(ac, R.id.et_msg, "能退款吗");
        ac.findViewById(R.id.btn_send).performClick();
        // After a send, the list is expected back at 10 rows with the sent text as the last
        // right-side row, the newest page again.
        waitFor(() -> rv.getAdapter().getItemCount() == 10 && "能退款吗".equals(text(row(rv, 9), R.id.tv_content_r)));

        ac.findViewById(R.id.tv_right).performClick();
        // The FAQ screen opened from the title bar must list two questions.
        assertEquals("如何开通会员？", text(row(list(opened(ac, ChangjianWentiAc.class), R.id.rv_list, 2), 0), R.id.tv_title));
    }

    @Test
    public void settingsClearTheCacheAndAboutLeadsToTheSystemInfo() throws Exception {
        SettingAc setting = open(SettingAc.class);
        assertEquals(ManifestMetaDataHelper.getAppVersionName(), text(setting, R.id.tv_version));
        // A file inside the app's folder on the SD card path. Clearing must delete it before
        // performClick returns, since the check follows at once.
        File cached = new File(AdrToolkit.getSDCardPath() + "/ruoshuifangyuan/a/b.txt");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        setting.findViewById(R.id.rl_clear).performClick();
        assertFalse(cached.exists());
        // The success toast appears only after the main looper runs 500 ms of posted work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());

        AboutNwdAc about = open(AboutNwdAc.class);
        assertEquals("版本号" + App.VERSION, text(about, R.id.tv_version));
        // Ten taps on the icon open the system info screen.
        for (int i = 0; i < 10; i++) {
            about.findViewById(R.id.iv_icon).performClick();
        }
        ListView rows = opened(about, SystemInfoAc.class).findViewById(R.id.lv_system);
        // Row 13, the fourteenth row, must show the server base address.
        assertEquals(Constant.ADDRESS_COMMON, ((Map<?, ?>) rows.getAdapter().getItem(13)).get("value"));
        assertEquals("意见反馈", text(open(AboutSuggestionAc.class), R.id.main_title_name));
    }

    /** A reused row shows its own message's read state, its own entry's colour, one spacing. */
    @Test
    public void reusedRowsTakeTheirOwnItemsState() {
        // The adapters are bound by hand without layout. Binding items 0 and 1 into one holder
        // mimics recycling, so whatever item 0 set must be undone when item 1 is bound.
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        Gson gson = new Gson();
        MsgsAdapter msgs = new MsgsAdapter(parent.getContext(), gson.fromJson("{messageUserList:[{isread:'1'},{isread:'0'}]}", MsgInfo.class).messageUserList);
        ViewHolder h = msgs.onCreateViewHolder(parent, 0);
        msgs.onBindViewHolder(h, 0);
        msgs.onBindViewHolder(h, 1);
        assertTrue(h.itemView.isEnabled() && h.getView(R.id.tv_title).isEnabled() && h.getView(R.id.iv_state).getVisibility() == View.GONE);

        MyShouyiDetailsAdapter details = new MyShouyiDetailsAdapter(parent.getContext(),
                gson.fromJson("{drpDetailList:[{paytype:'1'},{paytype:'2'}]}", MyShouyiInfoDetails.class).drpDetailList);
        h = details.onCreateViewHolder(parent, 0);
        // The amount colour is read before any bind. After paytype 1 then paytype 2, the holder
        // must show that unbound colour again.
        int plain = ((TextView) h.getView(R.id.tv_amount)).getCurrentTextColor();
        details.onBindViewHolder(h, 0);
        details.onBindViewHolder(h, 1);
        assertEquals(plain, ((TextView) h.getView(R.id.tv_amount)).getCurrentTextColor());

        MyTieziAdapter2 posts = new MyTieziAdapter2(parent.getContext(), gson.fromJson("{dynamicList:[{},{}]}", DynamicListInfo.class).dynamicList);
        h = posts.onCreateViewHolder(parent, 0);
        posts.onBindViewHolder(h, 0);
        posts.onBindViewHolder(h, 1);
        // Binding the same holder twice must leave one decoration on the nested image list; adding
        // one per bind would give 2.
        assertEquals(1, ((RecyclerView) h.getView(R.id.rv_img)).getItemDecorationCount());
    }
}
