package com.app.rsfy.homepage.cases;

import static org.junit.Assert.assertEquals;

import com.app.AppTestBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The server's rules under the case jobs. */
public class CaseRulesTest extends AppTestBase {

    static final String ME = "custid=1&loginSole=seed-session-1&";

    JsonObject call(String path, String query) throws Exception {
        try (InputStream in = new URL(server.address() + path + "?" + query).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    String field(JsonObject reply, String list, int i, String name) {
        return reply.getAsJsonObject("result").getAsJsonArray(list).get(i).getAsJsonObject().get(name).getAsString();
    }

    @Test
    public void homeShowsTypesWithCasesAndTheirNewestThreeMorePagesOneType() throws Exception {
        JsonObject type = new JsonObject();
        type.addProperty("typeid", "4");
        type.addProperty("typeName", "空类型");
        server.list("caseTypes").add(type);
        for (int i = 7; i <= 16; i++) {
            JsonObject c = server.find("cases", "id", "3").deepCopy();
            c.addProperty("id", String.valueOf(i));
            c.addProperty("updatetime", "2024-06-" + (10 + i));
            server.list("cases").add(c);
        }
        JsonArray types = call("case/home", "").getAsJsonObject("result").getAsJsonArray("projectTypeList");
        assertEquals(3, types.size());
        JsonArray first = types.get(0).getAsJsonObject().getAsJsonArray("projectList");
        assertEquals(3, first.size());
        assertEquals("16", first.get(0).getAsJsonObject().get("projectid").getAsString());

        assertEquals(3, call("case/more", "typeid=1&page=2").getAsJsonObject("result").getAsJsonArray("projectList").size());
        JsonObject two = call("case/more", "typeid=2");
        assertEquals("4", field(two, "projectList", 0, "id"));
        assertEquals(2, two.getAsJsonObject("result").getAsJsonArray("projectList").size());
    }

    @Test
    public void likesAndCollectsCountEveryoneButMarkOnlyTheAskingUser() throws Exception {
        JsonObject other = new JsonObject();
        other.addProperty("custid", "2");
        other.addProperty("kind", "case");
        other.addProperty("id", "1");
        server.list("likes").add(other);
        other = other.deepCopy();
        other.addProperty("kind", "course");
        server.list("collects").add(other);
        call("case/collect", ME + "projectid=1");
        JsonObject p = call("case/detail", ME + "projectid=1").getAsJsonObject("result").getAsJsonObject("project");
        assertEquals("1", p.get("praisecount").getAsString());
        assertEquals("0", p.get("ispraise").getAsString());
        assertEquals("1", p.get("collectioncount").getAsString());
        assertEquals("1", p.get("iscollection").getAsString());
        assertEquals("0", call("case/detail", "projectid=1").getAsJsonObject("result")
                .getAsJsonObject("project").get("iscollection").getAsString());

        assertEquals("604", call("case/like", "custid=1&loginSole=old&projectid=1").get("code").getAsString());
        assertEquals("300", call("case/like", ME + "projectid=99").get("code").getAsString());
    }

    @Test
    public void repliesHangUnderTheTopCommentAndCommentsStayWithTheirCase() throws Exception {
        call("case/comment", ME + "projectid=1&content=yes&parentid=2");
        assertEquals("1", server.find("caseComments", "content", "yes").get("parentcommentid").getAsString());
        JsonObject list = call("case/comment/list", "projectid=1");
        assertEquals("3", field(list, "commentList", 0, "id"));
        assertEquals("2", field(list, "commentList", 1, "commentcount"));
        assertEquals("训练达人", field(list, "commentList", 1, "customernickname"));
        assertEquals("4", call("case/detail", "projectid=1").getAsJsonObject("result")
                .getAsJsonObject("project").get("commentcount").getAsString());

        assertEquals("300", call("case/comment", ME + "projectid=2&content=no&parentid=1").get("code").getAsString());
        assertEquals("300", call("case/comment/report", ME + "projectid=2&content=ad&commentid=1").get("code").getAsString());
        assertEquals(4, server.list("caseComments").size());
        assertEquals(0, server.list("caseReports").size());

        for (int i = 0; i < 9; i++) {
            call("case/comment", ME + "projectid=1&content=c" + i);
        }
        JsonObject page2 = call("case/comment/list", "projectid=1&page=2");
        assertEquals(1, page2.getAsJsonObject("result").getAsJsonArray("commentList").size());
        assertEquals("1", field(page2, "commentList", 0, "id"));
    }
}
