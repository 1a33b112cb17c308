package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Backend replacement, urls of cases: types ("caseTypes"), cases ("cases", ProjectVo shape plus
 * typeid, and shareUrl when the case may be shared), comments ("caseComments", Pinglun shape,
 * sourceid = the case, a reply hangs under its top-level comment), reports ("caseReports"), likes
 * and collects of cases (kind "case").
 */
class CaseApi {

    static void register(Backend b) {
        b.on("case/home", false, r -> home(b, r));
        b.on("case/more", false, r -> one(b, "projectList", Backend.page(cases(b, r.need("typeid"), viewer(r)), r)));
        b.on("case/detail", false, r -> detail(b, r));
        b.on("case/comment/list", false, r -> comments(b, r));
        b.on("case/like", true, r -> toggle(b, r, "likes"));
        b.on("case/collect", true, r -> toggle(b, r, "collects"));
        b.on("case/comment", true, r -> comment(b, r));
        b.on("case/comment/report", true, r -> report(b, r));
    }

    /** The asking user's custid, "" when not signed in (cases are open to guests). */
    static String viewer(Backend.Req r) {
        try {
            return Backend.str(r.user(), "custid");
        } catch (Backend.Refused e) {
            return "";
        }
    }

    static int count(Backend b, String list, String id, String custid) {
        int n = 0;
        for (JsonElement e : b.list(list)) {
            JsonObject o = e.getAsJsonObject();
            if ("case".equals(Backend.str(o, "kind")) && id.equals(Backend.str(o, "id"))
                    && (custid == null || custid.equals(Backend.str(o, "custid")))) {
                n++;
            }
        }
        return n;
    }

    /**
     * A case as ProjectVo (and HomeProjectVo: projectid) for the user custid: its type's name,
     * comment, like and collect counts and ispraise/iscollection worked out. Other areas may use it.
     */
    static JsonObject vo(Backend b, JsonObject c, String custid) {
        JsonObject o = c.deepCopy();
        String id = Backend.str(c, "id");
        JsonObject type = b.find("caseTypes", "typeid", Backend.str(c, "typeid"));
        o.addProperty("projectid", id);
        o.addProperty("typeName", type == null ? "" : Backend.str(type, "typeName"));
        o.addProperty("praisecount", String.valueOf(count(b, "likes", id, null)));
        o.addProperty("collectioncount", String.valueOf(count(b, "collects", id, null)));
        o.addProperty("ispraise", count(b, "likes", id, custid) > 0 ? "1" : "0");
        o.addProperty("iscollection", count(b, "collects", id, custid) > 0 ? "1" : "0");
        int comments = 0;
        for (JsonElement e : b.list("caseComments")) {
            comments += id.equals(Backend.str(e.getAsJsonObject(), "sourceid")) ? 1 : 0;
        }
        o.addProperty("commentcount", String.valueOf(comments));
        return o;
    }

    /** Newest first (updatetime, then id). */
    static final Comparator<JsonObject> LATEST = Comparator.comparing((JsonObject o) -> Backend.str(o, "updatetime"))
            .thenComparingLong(o -> Long.parseLong(Backend.str(o, "id"))).reversed();

    /** The cases of a type as ProjectVo, newest first. */
    static JsonArray cases(Backend b, String typeid, String custid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.list("cases")) {
            if (typeid.equals(Backend.str(e.getAsJsonObject(), "typeid"))) {
                rows.add(vo(b, e.getAsJsonObject(), custid));
            }
        }
        rows.sort(LATEST);
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    static JsonElement one(Backend b, String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return b.out(o);
    }

    /** Every type that has cases, with its newest three. */
    static JsonElement home(Backend b, Backend.Req r) {
        JsonArray types = new JsonArray();
        for (JsonElement e : b.list("caseTypes")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            JsonArray all = cases(b, Backend.str(t, "typeid"), viewer(r));
            JsonArray few = new JsonArray();
            for (int i = 0; i < Math.min(3, all.size()); i++) {
                few.add(all.get(i));
            }
            t.add("projectList", few);
            if (few.size() > 0) {
                types.add(t);
            }
        }
        return one(b, "projectTypeList", types);
    }

    static JsonObject theCase(Backend b, Backend.Req r) throws Backend.Refused {
        JsonObject c = b.find("cases", "id", r.need("projectid"));
        if (c == null) {
            throw new Backend.Refused("案例不存在");
        }
        return c;
    }

    /** The case, and what a share of it carries when it has a share page. */
    static JsonElement detail(Backend b, Backend.Req r) throws Backend.Refused {
        JsonObject c = theCase(b, r);
        JsonObject o = new JsonObject();
        JsonObject p = vo(b, c, viewer(r));
        o.add("project", p);
        if (c.has("shareUrl")) {
            o.addProperty("shareUrl", Backend.str(c, "shareUrl"));
            o.addProperty("shareTitle", Backend.str(p, "title"));
            o.addProperty("shareDesc", Backend.str(p, "typeName"));
            o.addProperty("shareImg", Backend.str(p, "img"));
        }
        return b.out(o);
    }

    /** A comment as Pinglun: its author's name and picture. */
    static JsonObject pinglun(Backend b, JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject u = b.find("users", "custid", Backend.str(c, "customerid"));
        o.addProperty("customernickname", u == null ? "" : Backend.str(u, "nickname"));
        o.addProperty("customerheadimgurl", u == null ? "" : Backend.str(u, "headimgurl"));
        return o;
    }

    /** The case's top-level comments, newest first and paged, each with its replies, oldest first. */
    static JsonElement comments(Backend b, Backend.Req r) throws Backend.Refused {
        String id = Backend.str(theCase(b, r), "id");
        List<JsonObject> tops = new ArrayList<>();
        for (JsonElement e : b.list("caseComments")) {
            JsonObject c = e.getAsJsonObject();
            if (id.equals(Backend.str(c, "sourceid")) && "0".equals(Backend.str(c, "parentcommentid"))) {
                JsonObject o = pinglun(b, c);
                JsonArray replies = new JsonArray();
                for (JsonElement x : b.list("caseComments")) {
                    if (Backend.str(c, "id").equals(Backend.str(x.getAsJsonObject(), "parentcommentid"))) {
                        replies.add(pinglun(b, x.getAsJsonObject()));
                    }
                }
                o.add("parentcommentList", replies);
                o.addProperty("commentcount", String.valueOf(replies.size()));
                tops.add(o);
            }
        }
        tops.sort(LATEST);
        JsonArray all = new JsonArray();
        tops.forEach(all::add);
        return one(b, "commentList", Backend.page(all, r));
    }

    /** A like or collect of the case by the user: added when absent, else taken back. */
    static JsonElement toggle(Backend b, Backend.Req r, String list) throws Backend.Refused {
        String id = Backend.str(theCase(b, r), "id");
        String custid = Backend.str(r.user(), "custid");
        JsonArray rows = b.list(list);
        for (int i = 0; i < rows.size(); i++) {
            JsonObject o = rows.get(i).getAsJsonObject();
            if ("case".equals(Backend.str(o, "kind")) && id.equals(Backend.str(o, "id")) && custid.equals(Backend.str(o, "custid"))) {
                rows.remove(i);
                return null;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("custid", custid);
        o.addProperty("kind", "case");
        o.addProperty("id", id);
        rows.add(o);
        return null;
    }

    /** The comment commentid, which must belong to the case caseid. */
    static JsonObject commentOf(Backend b, String caseid, String commentid) throws Backend.Refused {
        JsonObject c = b.find("caseComments", "id", commentid);
        if (c == null || !caseid.equals(Backend.str(c, "sourceid"))) {
            throw new Backend.Refused("评论不存在");
        }
        return c;
    }

    /** A comment on the case, or with parentid a reply, kept under that comment's top-level one. */
    static JsonElement comment(Backend b, Backend.Req r) throws Backend.Refused {
        String id = Backend.str(theCase(b, r), "id");
        String content = r.need("content");
        String parent = "0";
        if (r.has("parentid")) {
            JsonObject p = commentOf(b, id, r.p("parentid"));
            parent = "0".equals(Backend.str(p, "parentcommentid")) ? Backend.str(p, "id") : Backend.str(p, "parentcommentid");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", b.nextId("caseComments"));
        c.addProperty("customerid", Backend.str(r.user(), "custid"));
        c.addProperty("sourceid", id);
        c.addProperty("parentcommentid", parent);
        c.addProperty("content", content);
        c.addProperty("praisecount", "0");
        c.addProperty("isrecommend", "0");
        c.addProperty("updatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        b.list("caseComments").add(c);
        return null;
    }

    /** A report of a comment of the case, with the reason given. */
    static JsonElement report(Backend b, Backend.Req r) throws Backend.Refused {
        String id = Backend.str(theCase(b, r), "id");
        String content = r.need("content");
        JsonObject o = new JsonObject();
        o.addProperty("id", b.nextId("caseReports"));
        o.addProperty("custid", Backend.str(r.user(), "custid"));
        o.addProperty("projectid", id);
        o.addProperty("commentid", Backend.str(commentOf(b, id, r.need("commentid")), "id"));
        o.addProperty("content", content);
        b.list("caseReports").add(o);
        return null;
    }
}
