package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Backend replacement, urls of the community: topics ("topics"), posts ("dynamics"; isOpen "1" = only
 * its author sees it), comments ("dynamicComments", a reply hangs under its top-level comment),
 * reports ("dynamicReports"), likes and collects of posts (kind "dynamic").
 */
class CommunityApi {

    static void register(Backend b) {
        b.on("community/home", false, r -> topics(b, r));
        b.on("community/topic/list", false, r -> topics(b, r));
        b.on("community/topic", false, r -> one(b, "dynamicType", topic(b, b.get("topics", "id", r.need("typeid")))));
        b.on("community/list", false, r -> list(b, r));
        b.on("community/search", false, r -> list(b, r));
        b.on("community/user", false, r -> author(b, b.get("users", "custid", r.need("customerid"))));
        b.on("community/dynamic", false, r -> detail(b, r));
        b.on("community/comment/list", false, r -> b.comments("dynamicComments", Backend.str(post(b, r), "id"), r));
        b.on("community/like", true, r -> b.toggle("likes", "dynamic", Backend.str(post(b, r), "id"), r.viewer()));
        b.on("community/collect", true, r -> b.toggle("collects", "dynamic", Backend.str(post(b, r), "id"), r.viewer()));
        b.on("community/comment", true, r -> {
            b.comment("dynamicComments", Backend.str(post(b, r), "id"), r);
            return null;
        });
        b.on("community/comment/report", true, r -> report(b, r, true));
        b.on("community/report", true, r -> report(b, r, false));
        b.on("community/publish", true, r -> publish(b, r));
    }

    static boolean visible(JsonObject d, String custid) {
        return !"1".equals(Backend.str(d, "isOpen")) || Backend.str(d, "customerid").equals(custid);
    }

    /** The post named by dynamicid if the asking user may see it. */
    static JsonObject post(Backend b, Backend.Req r) throws Backend.Refused {
        JsonObject d = b.find("dynamics", "id", r.need("dynamicid"));
        if (d == null || !visible(d, r.viewer())) {
            throw new Backend.Refused("帖子不存在");
        }
        return d;
    }

    /** A post as DynamicVo for the user custid: author, counts, ispraise/iscollection worked out. */
    static JsonObject vo(Backend b, JsonObject d, String custid) {
        JsonObject o = d.deepCopy();
        String id = Backend.str(d, "id");
        JsonObject u = b.find("users", "custid", Backend.str(d, "customerid"));
        o.addProperty("customernickname", u == null ? "" : Backend.str(u, "nickname"));
        o.addProperty("customerimg", u == null ? "" : Backend.str(u, "headimgurl"));
        b.marks(o, "dynamic", id, custid);
        int comments = 0;
        for (JsonElement e : b.list("dynamicComments")) {
            comments += id.equals(Backend.str(e.getAsJsonObject(), "sourceid")) ? 1 : 0;
        }
        o.addProperty("commentcount", String.valueOf(comments));
        if (!o.has("imgList")) {
            o.add("imgList", new JsonArray());
        }
        return o;
    }

    static JsonElement one(Backend b, String name, JsonElement row) {
        JsonObject o = new JsonObject();
        o.add(name, row);
        return b.out(o);
    }

    /** A topic as DynamicTypeVo; commentcount is the number of people who posted in it. */
    static JsonObject topic(Backend b, JsonObject t) {
        Set<String> people = new HashSet<>();
        for (JsonElement e : b.list("dynamics")) {
            JsonObject d = e.getAsJsonObject();
            if (Backend.str(t, "id").equals(Backend.str(d, "typeid"))) {
                people.add(Backend.str(d, "customerid"));
            }
        }
        JsonObject o = t.deepCopy();
        o.addProperty("commentcount", String.valueOf(people.size()));
        return o;
    }

    static JsonElement topics(Backend b, Backend.Req r) {
        JsonArray all = new JsonArray();
        for (JsonElement e : b.list("topics")) {
            all.add(topic(b, e.getAsJsonObject()));
        }
        return one(b, "dynamicTypeList", Backend.page(all, r));
    }

    /**
     * The posts the user may see, narrowed by name (in title or content), typeid and customerid;
     * type "1" (hot) puts the most liked first, else newest first.
     */
    static JsonElement list(Backend b, Backend.Req r) {
        String me = r.viewer();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.list("dynamics")) {
            JsonObject d = e.getAsJsonObject();
            if (visible(d, me) && (!r.has("name") || (Backend.str(d, "title") + Backend.str(d, "content")).contains(r.p("name")))
                    && (!r.has("typeid") || r.p("typeid").equals(Backend.str(d, "typeid")))
                    && (!r.has("customerid") || r.p("customerid").equals(Backend.str(d, "customerid")))) {
                rows.add(vo(b, d, me));
            }
        }
        rows.sort("1".equals(r.p("type"))
                ? Comparator.comparingInt((JsonObject o) -> -o.get("praisecount").getAsInt()).thenComparing(Backend.LATEST) : Backend.LATEST);
        JsonArray all = new JsonArray();
        rows.forEach(all::add);
        return one(b, "dynamicList", Backend.page(all, r));
    }

    /** TieziCustom: the author's name and picture, and the time and days trained (as 训练记录 counts them). */
    static JsonElement author(Backend b, JsonObject u) {
        long minutes = 0;
        Set<String> days = new HashSet<>();
        for (JsonElement e : b.list("trainRecords")) {
            JsonObject t = e.getAsJsonObject();
            if (Backend.str(u, "custid").equals(Backend.str(t, "custid"))) {
                long start = Long.parseLong(Backend.str(t, "starttime"));
                minutes += (Long.parseLong(Backend.str(t, "endtime")) - start) / 60000;
                days.add(HomeApi.DAY.format(new Date(start)));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("nickname", Backend.str(u, "nickname"));
        o.addProperty("headimgurl", Backend.str(u, "headimgurl"));
        o.addProperty("totalTrainTime", minutes >= 60 ? minutes / 60 + "小时" + minutes % 60 + "分钟" : minutes + "分钟");
        o.addProperty("totalTrainTimeDay", String.valueOf(days.size()));
        return b.out(o);
    }

    /** DynamicInfo: the post; a public post also gets its share link. */
    static JsonElement detail(Backend b, Backend.Req r) throws Backend.Refused {
        JsonObject d = post(b, r);
        JsonObject o = new JsonObject();
        o.add("dynamic", vo(b, d, r.viewer()));
        if (!"1".equals(Backend.str(d, "isOpen"))) {
            JsonArray imgs = o.getAsJsonObject("dynamic").getAsJsonArray("imgList");
            o.addProperty("shareUrl", b.address() + "community/dynamic?dynamicid=" + Backend.str(d, "id"));
            o.addProperty("shareTitle", Backend.str(d, "title"));
            o.addProperty("shareDesc", o.getAsJsonObject("dynamic").get("customernickname").getAsString());
            o.addProperty("shareImg", imgs.size() > 0 ? Backend.str(imgs.get(0).getAsJsonObject(), "img") : "");
        }
        return b.out(o);
    }

    static JsonObject state(String s) {
        JsonObject o = new JsonObject();
        o.addProperty("state", s);
        return o;
    }

    /** Reports the post, or with commentid one of its comments. */
    static JsonElement report(Backend b, Backend.Req r, boolean ofComment) throws Backend.Refused {
        String id = Backend.str(post(b, r), "id");
        if (!r.has("content")) {
            throw new Backend.Refused("请填写举报内容");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", b.nextId("dynamicReports"));
        o.addProperty("custid", r.p("custid"));
        o.addProperty("dynamicid", id);
        if (ofComment) {
            o.addProperty("commentid", Backend.str(b.commentOf("dynamicComments", id, r.need("commentid")), "id"));
        }
        o.addProperty("content", r.p("content"));
        o.addProperty("time", Backend.now());
        b.list("dynamicReports").add(o);
        return state("1");
    }

    /** A new post of the signed-in user with its images imgData1..9, in topic typeid if given. */
    static JsonElement publish(Backend b, Backend.Req r) throws Backend.Refused {
        if (!r.has("content")) {
            throw new Backend.Refused("请输入内容");
        }
        if (!"0".equals(r.p("isOpen")) && !"1".equals(r.p("isOpen"))) {
            throw new Backend.Refused("请选择谁可以看");
        }
        if (r.has("typeid") && b.find("topics", "id", r.p("typeid")) == null) {
            throw new Backend.Refused("话题不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", b.nextId("dynamics"));
        d.addProperty("customerid", r.p("custid"));
        for (String k : new String[]{"typeid", "isOpen", "title", "content", "trainid", "courseid", "catalogid", "starttime", "endtime"}) {
            if (r.has(k)) {
                d.addProperty(k, r.p(k));
            }
        }
        d.addProperty("updatetime", Backend.now());
        JsonArray imgs = new JsonArray();
        for (int i = 1; i <= 9; i++) {
            byte[] img = r.files.get("imgData" + i);
            if (img != null) {
                JsonObject o = new JsonObject();
                o.addProperty("img", b.store(img, r.p("imgData" + i + ".filename")));
                imgs.add(o);
            }
        }
        d.add("imgList", imgs);
        b.list("dynamics").add(d);
        return state("1");
    }
}
