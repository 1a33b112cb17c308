/*
 * Tests the mine tab of the main screen and the message, profile, posts and collections screens
 * reached from it. `fragment` finds the n-th fragment of a class and throws if there are fewer.
 * The first test goes from guest to logged-in VIP and reads a message; the second saves profile
 * fields and an avatar after a bad birthday is refused. The third checks which posts are listed by
 * owner and visibility, and which collected items the user still sees.
 */
package com.app.rsfy.mineaccount;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.android.rsfy.R;
import com.app.rsfy.MainActivity;
import com.app.rsfy.login.LoginAc;
import com.app.utils.Utils;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class MineTabTest extends MineTestBase {

    /** The view of the n-th fragment of the type in the screen. */
    static View fragment(FragmentActivity a, Class<?> type, int n) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // `n--` runs only for matching fragments, since `&&` short-circuits; so n = 1 returns
            // the second match.
            if (type.isInstance(f) && n-- == 0) {
                return f.getView();
            }
        }
        throw new AssertionError(type);
    }

    @Test
    public void mineTabAsksForLoginThenShowsTheUserAndReadingAMessageLowersTheBadge() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        // As a guest the tab shows the login prompt, and a tap on earnings starts the login
        // screen.
        main.findViewById(R.id.rd4).performClick();
        View tab = fragment(main, MineAccountMainFm.class, 0);
        assertEquals("请先进行登录", text(tab, R.id.tv_phone));
        tab.findViewById(R.id.ll_shouyi).performClick();
        assertEquals(LoginAc.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        logIn();
        server.find("users", "custid", "1").addProperty("vipstate", "1"); // a VIP, as the staff set after the payment
        // Twelve messages, ids 10 to 21, all marked read, so they leave the badge at 2.
        for (int i = 10; i < 22; i++) {
            add("messages", "{msgid:'" + i + "',customerid:'1',title:'通知" + i + "',isread:'1'}");
        }
        c.pause().resume();
        waitFor(() -> "2".equals(text(tab, R.id.tv_msg_num)) && "立即续费".equals(text(tab, R.id.tv_vipbtn)));
        assertEquals("训练达人|账号：" + Utils.getMaskPhoneNum("13800000001"), text(tab, R.id.tv_name) + "|" + text(tab, R.id.tv_phone));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_vipstate).getVisibility());

        tab.findViewById(R.id.iv_xiaoxi).performClick();
        // 15 rows: the 12 added messages and 3 from the seed; row 0 is the last one added.
        RecyclerView rv = list(opened(main, MsgsAc.class), R.id.rv_display01, 15);
        assertEquals("通知21", text(row(rv, 0), R.id.tv_title));
        assertEquals("会员到期提醒", text(row(rv, 12), R.id.tv_title));
        assertFalse(row(rv, 14).findViewById(R.id.tv_title).isEnabled());
        // Opening the reminder marks message 3 read on the server, and after a resume the badge
        // drops from 2 to 1.
        row(rv, 12).performClick();
        waitFor(() -> "1".equals(field("messages", "msgid", "3", "isread")));
        c.pause().resume();
        waitFor(() -> "1".equals(text(tab, R.id.tv_msg_num)));
    }

    @Test
    public void profileRefusesABadBirthdayThenSavesNicknameSexAndThePickedAvatar() throws Exception {
        logIn();
        GeRenZiliaoAc ac = open(GeRenZiliaoAc.class);
        waitFor(() -> "训练达人".equals(text(ac, R.id.tv_nicheng)));
        type(ac, R.id.tv_nicheng, "晨跑者");
        ac.findViewById(R.id.tv_sex).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list)).performItemClick(null, 1, 1);
        ac.findViewById(R.id.iv_head_portrait).performClick();
        pick(ac);
        // A date with slashes is refused by a toast, and the server's nickname shows that nothing
        // was saved.
        type(ac, R.id.tv_shengri, "1990/1/1");
        ac.findViewById(R.id.btn_baocun).performClick();
        waitFor(() -> "生日格式应为yyyy-MM-dd".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("训练达人", field("users", "custid", "1", "nickname"));

        type(ac, R.id.tv_shengri, "1991-02-03");
        ac.findViewById(R.id.btn_baocun).performClick();
        waitFor(ac::isFinishing);
        assertEquals("晨跑者|女|1991-02-03", field("users", "custid", "1", "nickname") + "|"
                + field("users", "custid", "1", "sex") + "|" + field("users", "custid", "1", "birthday"));
        // The stored avatar URL has a {host} placeholder for the server address; the bytes
        // downloaded from it must equal the picked picture.
        try (InputStream in = new URL(field("users", "custid", "1", "headimgurl").replace("{host}", server.address())).openStream()) {
            assertArrayEquals(Files.readAllBytes(PICTURE.toPath()), in.readAllBytes());
        }
        GeRenZiliaoAc again = open(GeRenZiliaoAc.class);
        waitFor(() -> "晨跑者".equals(text(again, R.id.tv_nicheng)));
    }

    @Test
    public void myPostsByVisibilityAndCollectedCasesAndPostsTheUserMayStillSee() {
        logIn();
        // Replaces the seed's posts, so only the four posts below exist.
        server.db.add("dynamics", new JsonArray());
        add("users", "{custid:'2',nickname:'路人'}");
        String[] posts = {"1,0,公开帖", "1,1,私密帖", "2,0,他人帖", "2,1,他人私密"};
        for (int i = 0; i < 4; i++) {
            String[] p = posts[i].split(",");
            // Posts 900 to 903 take their owner, `isOpen` and title from the strings, and a later
            // `updatetime` for each index.
            add("dynamics", "{id:'90" + i + "',customerid:'" + p[0] + "',isOpen:'" + p[1] + "',title:'" + p[2] + "',updatetime:'2024-06-0" + (i + 1) + "'}");
        }
        add("cases", "{id:'900',typeid:'1',title:'收藏的案例'}");
        for (String c : new String[]{"1,case,900", "1,dynamic,902", "1,dynamic,903", "2,dynamic,902"}) {
            String[] p = c.split(",");
            add("collects", "{custid:'" + p[0] + "',kind:'" + p[1] + "',id:'" + p[2] + "'}");
        }
        MyTieziAc mine = open(MyTieziAc.class);
        RecyclerView all = list(fragment(mine, MyTieziFm.class, 0), R.id.rv_display01, 2);
        // User 1's two posts appear with the later `updatetime` first (901, then 900); the second
        // tab lists only the one with `isOpen` 1.
        assertEquals("私密帖|公开帖", text(row(all, 0), R.id.tv_content) + "|" + text(row(all, 1), R.id.tv_content));
        assertEquals("私密帖", text(row(list(fragment(mine, MyTieziFm.class, 1), R.id.rv_display01, 1), 0), R.id.tv_content));
        row(all, 1).performClick();
        // Opening a post passes its id, here 900, as "dynamicid".
        assertEquals("900", shadowOf(mine).getNextStartedActivity().getStringExtra("dynamicid"));

        MyCollectAc collect = open(MyCollectAc.class);
        View cases = row(list(fragment(collect, MyCollectCaseFm.class, 0), R.id.rv_display01, 1), 0);
        View post = row(list(fragment(collect, MyCollectTieziFm.class, 0), R.id.rv_display01, 1), 0);
        // Only the collected case and user 2's post 902 appear for user 1, with the author's
        // nickname; post 903, also collected, and user 2's collection do not.
        assertEquals("收藏的案例|他人帖|路人", text(cases, R.id.tv_content) + "|" + text(post, R.id.tv_content) + "|" + text(post, R.id.tv_name));
    }
}
