package com.app.rsfy.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.AppTestBase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The server's community rules, asked the way the app asks (user 1 = seed user, user 2 added here). */
public class CommunityRulesTest extends AppTestBase {

    static final String[] U1 = {"custid", "1", "loginSole", "seed-session-1"}, U2 = {"custid", "2", "loginSole", "s2"}, GUEST = {};

    @Before
    public void secondUser() {
        server.list("users").add(JsonParser.parseString("{custid:'2',loginSole:'s2',nickname:'小李'}"));
    }

    JsonObject call(String url, String[] user, String... kv) throws Exception {
        StringBuilder q = new StringBuilder(server.address() + url + "?");
        for (String[] a : new String[][]{user, kv}) {
            for (int i = 0; i < a.length; i += 2) {
                q.append(a[i]).append('=').append(URLEncoder.encode(a[i + 1], "UTF-8")).append('&');
            }
        }
        try (InputStream in = new URL(q.toString()).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    JsonObject post(String[] user, String id) throws Exception {
        return call("community/dynamic", user, "dynamicid", id).getAsJsonObject("result").getAsJsonObject("dynamic");
    }

    @Test
    public void privatePostShowsOnlyToItsAuthor() throws Exception {
        server.list("dynamics").add(JsonParser.parseString("{id:'4',customerid:'2',typeid:'1',isOpen:'1',title:'私密',content:'x',updatetime:'2024-06-01 08:00'}"));
        assertTrue(call("community/list", U2, "type", "2").toString().contains("私密"));
        assertFalse(call("community/list", U1, "type", "2").toString().contains("私密"));
        assertEquals("帖子不存在", call("community/dynamic", U1, "dynamicid", "4").get("message").getAsString());
        assertEquals("300", call("community/like", U1, "dynamicid", "4").get("code").getAsString());
        assertEquals("私密", post(U2, "4").get("title").getAsString());
        assertFalse(call("community/dynamic", U2, "dynamicid", "4").getAsJsonObject("result").has("shareUrl"));
    }

    @Test
    public void likesAndCollectsCountAllUsersAndFlagTheAsker() throws Exception {
        call("community/like", U1, "dynamicid", "1");
        call("community/like", U2, "dynamicid", "1");
        call("community/collect", U2, "dynamicid", "1");
        call("community/like", U1, "dynamicid", "1"); // taken back
        JsonObject d = post(U2, "1");
        assertEquals("1", d.get("praisecount").getAsString());
        assertEquals("1", d.get("ispraise").getAsString());
        assertEquals("1", d.get("iscollection").getAsString());
        d = post(U1, "1");
        assertEquals("0", d.get("ispraise").getAsString());
        assertEquals("0", d.get("iscollection").getAsString());
        assertEquals("1", d.get("collectioncount").getAsString());
        assertEquals("2", d.get("commentcount").getAsString());
        assertEquals("604", call("community/collect", GUEST, "dynamicid", "1").get("code").getAsString());
    }

    @Test
    public void replyHangsUnderTopCommentOfTheSamePost() throws Exception {
        call("community/comment", U2, "dynamicid", "1", "content", "再回复", "parentid", "2");
        server.list("dynamicComments").add(JsonParser.parseString("{id:'9',customerid:'1',sourceid:'2',parentcommentid:'0',content:'别处'}"));
        JsonObject c = call("community/comment/list", GUEST, "dynamicid", "1").getAsJsonObject("result")
                .getAsJsonArray("commentList").get(0).getAsJsonObject();
        assertEquals("2", c.get("commentcount").getAsString());
        assertEquals("小李", c.getAsJsonArray("parentcommentList").get(1).getAsJsonObject().get("customernickname").getAsString());
        assertEquals("评论不存在", call("community/comment", U1, "dynamicid", "1", "content", "x", "parentid", "9").get("message").getAsString());
        assertEquals("评论不存在", call("community/comment/report", U1, "dynamicid", "1", "content", "x", "commentid", "9").get("message").getAsString());
        assertEquals("请填写举报内容", call("community/report", U1, "dynamicid", "1").get("message").getAsString());
    }

    @Test
    public void publishNeedsVisibilityAndAKnownTopicAndCountsTopicPeople() throws Exception {
        assertEquals("请选择谁可以看", call("community/publish", U2, "content", "x").get("message").getAsString());
        assertEquals("话题不存在", call("community/publish", U2, "content", "x", "isOpen", "0", "typeid", "9").get("message").getAsString());
        call("community/publish", U2, "content", "a", "isOpen", "0", "typeid", "1");
        call("community/publish", U2, "content", "b", "isOpen", "1", "typeid", "1");
        JsonObject t = call("community/topic", GUEST, "typeid", "1").getAsJsonObject("result").getAsJsonObject("dynamicType");
        assertEquals("2", t.get("commentcount").getAsString());
        assertEquals(3, call("community/list", U2, "typeid", "1").getAsJsonObject("result").getAsJsonArray("dynamicList").size());
    }
}
