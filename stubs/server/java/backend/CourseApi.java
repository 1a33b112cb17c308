package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Backend replacement, urls of courses: types ("courseTypes"), courses ("courses", CourseVo plus
 * typeid), catalogs ("catalogs", RCourseCatalogVo: rccid, courseid, ispay, amount, courseVideoList),
 * orders ("coursePurchases": custid, courseid, catalogid "" = the whole set, state "1" paid, "0" not),
 * who took part ("courseJoins": custid, courseid, lastTrainTime), likes and collects (kind "course"),
 * and the video files by vid. Payment is billing: buying builds WeChat's parameters, the order stays unpaid.
 */
class CourseApi {

    static void register(Backend b) {
        b.on("course/home", false, r -> {
            JsonArray types = new JsonArray();
            for (JsonElement t : b.list("courseTypes")) {
                JsonObject o = t.getAsJsonObject().deepCopy();
                o.add("homeCourseList", courses(b, r, Backend.str(o, "typeid"), null));
                types.add(o);
            }
            return b.out(wrap("courseTypeList", types));
        });
        b.on("course/more", false, r -> {
            JsonObject o = b.get("courseTypes", "typeid", r.need("typeid")).deepCopy();
            o.add("courseList", Backend.page(courses(b, r, r.p("typeid"), null), r));
            return b.out(o);
        });
        b.on("course/search", false, r -> {
            String name = r.need("name");
            JsonObject res = wrap("courseList", Backend.page(courses(b, r, null, name), r));
            JsonArray cases = new JsonArray();
            for (JsonElement e : b.list("cases")) {
                if (Backend.str(e.getAsJsonObject(), "title").contains(name)) {
                    cases.add(CaseApi.vo(b, e.getAsJsonObject(), r.viewer()));
                }
            }
            res.add("projectList", Backend.page(cases, r));
            return b.out(res);
        });
        b.on("course/my", true, r -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : b.list("courses")) {
                if (bought(b, r.user(), e.getAsJsonObject(), null)) {
                    all.add(vo(b, e.getAsJsonObject(), r.user()));
                }
            }
            return b.out(wrap("customerCourseList", Backend.page(all, r)));
        });
        b.on("course/my/collect", true, r -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : b.list("collects")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject course = b.find("courses", "courseid", Backend.str(c, "id"));
                if ("course".equals(Backend.str(c, "kind")) && course != null && same(c, r.user())) {
                    all.add(vo(b, course, r.user()));
                }
            }
            return b.out(wrap("customerCourseCollectionList", Backend.page(all, r)));
        });
        b.on("course/detail", false, r -> b.out(wrap("course", vo(b, course(b, r), viewer(r)))));
        b.on("course/like", true, r -> b.toggle("likes", "course", Backend.str(course(b, r), "courseid"), r.viewer()));
        b.on("course/collect", true, r -> b.toggle("collects", "course", Backend.str(course(b, r), "courseid"), r.viewer()));
        b.on("course/catalog", false, r -> {
            JsonObject c = course(b, r);
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.list("catalogs")) {
                if (Backend.str(e.getAsJsonObject(), "courseid").equals(Backend.str(c, "courseid"))) {
                    rows.add(catalog(b, c, e.getAsJsonObject(), viewer(r)));
                }
            }
            JsonObject res = wrap("course", vo(b, c, viewer(r)));
            res.add("courseCatalog", rows);
            return b.out(res);
        });
        b.on("course/catalog/video", true, r -> {
            JsonObject c = course(b, r);
            JsonObject row = catalog(b, c, part(b, c, r.need("catalogid")), r.user());
            if ("1".equals(Backend.str(row, "ispay")) && !"1".equals(Backend.str(row, "isbuy"))) {
                throw new Backend.Refused("请先购买本节课程");
            }
            JsonObject res = wrap("course", vo(b, c, r.user()));
            res.add("courseCatalog", new JsonArray());
            res.getAsJsonArray("courseCatalog").add(row);
            JsonObject sts = new JsonObject();
            sts.addProperty("akId", "stand-in");
            sts.addProperty("akSecret", "stand-in");
            sts.addProperty("scuToken", Backend.str(r.user(), "loginSole"));
            res.add("videoConfig", sts);
            return b.out(res);
        });
        b.on("course/buy/detail", true, r -> {
            JsonObject c = course(b, r);
            JsonObject part = order(b, r, c);
            JsonObject d = new JsonObject();
            d.addProperty("coursetitle", Backend.str(c, "title"));
            d.addProperty("catalogname", part == c ? "整套课程" : Backend.str(part, "title"));
            d.addProperty("content", part == c ? "共" + vo(b, c, null).get("catalogcount").getAsString() + "节"
                    : "共" + part.getAsJsonArray("courseVideoList").size() + "个视频");
            d.addProperty("amount", Backend.str(part, "amount"));
            return d;
        });
        b.on("course/buy", true, r -> {
            JsonObject c = course(b, r);
            JsonObject part = order(b, r, c);
            JsonObject o = new JsonObject();
            o.addProperty("id", b.nextId("coursePurchases"));
            o.addProperty("custid", Backend.str(r.user(), "custid"));
            o.addProperty("courseid", Backend.str(c, "courseid"));
            o.addProperty("catalogid", part == c ? "" : Backend.str(part, "rccid"));
            o.addProperty("amount", Backend.str(part, "amount"));
            o.addProperty("state", "0");
            o.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            b.list("coursePurchases").add(o);
            return Backend.pay(o);
        });
        b.on("course/join", true, r -> {
            JsonObject c = course(b, r);
            String custid = Backend.str(r.user(), "custid");
            JsonObject j = null;
            for (JsonElement e : b.list("courseJoins")) {
                if (same(e.getAsJsonObject(), r.user()) && Backend.str(e.getAsJsonObject(), "courseid").equals(Backend.str(c, "courseid"))) {
                    j = e.getAsJsonObject();
                }
            }
            if (j == null) {
                j = new JsonObject();
                j.addProperty("custid", custid);
                j.addProperty("courseid", Backend.str(c, "courseid"));
                b.list("courseJoins").add(j);
                c.addProperty("readcount", String.valueOf(Integer.parseInt(Backend.str(c, "readcount")) + 1));
            }
            j.addProperty("lastTrainTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            return null;
        });
        // The download manager fetches video/<vid>: a vid of some catalog gets the video file, any other 404.
        b.on("video/*", false, r -> {
            for (JsonElement e : b.list("catalogs")) {
                for (JsonElement v : e.getAsJsonObject().getAsJsonArray("courseVideoList")) {
                    if (r.rest.equals(Backend.str(v.getAsJsonObject(), "mVid"))) {
                        try {
                            return Files.readAllBytes(new File("stubs/server/files/video.mp4").toPath());
                        } catch (IOException x) {
                            throw new UncheckedIOException(x);
                        }
                    }
                }
            }
            return new byte[0];
        });
    }

    static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** The asking user, null when not signed in (courses are open to guests). */
    static JsonObject viewer(Backend.Req r) {
        try {
            return r.user();
        } catch (Backend.Refused e) {
            return null;
        }
    }

    static boolean same(JsonObject row, JsonObject user) {
        return user != null && Backend.str(row, "custid").equals(Backend.str(user, "custid"));
    }

    static JsonObject course(Backend b, Backend.Req r) throws Backend.Refused {
        return b.get("courses", "courseid", r.need("courseid"));
    }

    /** The course's catalog row rccid. */
    static JsonObject part(Backend b, JsonObject c, String rccid) throws Backend.Refused {
        JsonObject p = b.find("catalogs", "rccid", rccid);
        if (p == null || !Backend.str(p, "courseid").equals(Backend.str(c, "courseid"))) {
            throw new Backend.Refused("课程目录不存在");
        }
        return p;
    }

    /** Whether the user has paid for the whole course or its catalog row rccid ("": the whole only, null: any row). */
    static boolean bought(Backend b, JsonObject user, JsonObject c, String rccid) {
        for (JsonElement e : b.list("coursePurchases")) {
            JsonObject o = e.getAsJsonObject();
            String cat = Backend.str(o, "catalogid");
            if (same(o, user) && "1".equals(Backend.str(o, "state")) && Backend.str(o, "courseid").equals(Backend.str(c, "courseid"))
                    && (rccid == null || cat.isEmpty() || cat.equals(rccid))) {
                return true;
            }
        }
        return false;
    }

    /** A course as CourseVo for the user (null: a guest): counts, ispraise/iscollection and isallpay worked out. */
    static JsonObject vo(Backend b, JsonObject c, JsonObject user) {
        JsonObject o = c.deepCopy();
        String id = Backend.str(c, "courseid");
        String custid = user == null ? "" : Backend.str(user, "custid");
        int parts = 0;
        for (JsonElement e : b.list("catalogs")) {
            parts += Backend.str(e.getAsJsonObject(), "courseid").equals(id) ? 1 : 0;
        }
        o.addProperty("id", id);
        o.addProperty("catalogcount", String.valueOf(parts));
        b.marks(o, "course", id, custid);
        o.addProperty("isallpay", bought(b, user, c, "") ? "1" : "0");
        return o;
    }

    /** A catalog row as RCourseCatalogVo for the user: isbuy "1" when paid for. */
    static JsonObject catalog(Backend b, JsonObject c, JsonObject part, JsonObject user) {
        JsonObject o = part.deepCopy();
        o.addProperty("isbuy", bought(b, user, c, Backend.str(part, "rccid")) ? "1" : "0");
        return o;
    }

    /** The courses of type typeid (null: all) whose title holds name (null: any), as CourseVo. */
    static JsonArray courses(Backend b, Backend.Req r, String typeid, String name) {
        JsonArray out = new JsonArray();
        for (JsonElement e : b.list("courses")) {
            JsonObject c = e.getAsJsonObject();
            if ((typeid == null || typeid.equals(Backend.str(c, "typeid"))) && (name == null || Backend.str(c, "title").contains(name))) {
                out.add(vo(b, c, viewer(r)));
            }
        }
        return out;
    }

    /** What is being bought: catalog row catalogid, or the whole course without one; free or paid-for refuses. */
    static JsonObject order(Backend b, Backend.Req r, JsonObject c) throws Backend.Refused {
        JsonObject part = r.has("catalogid") ? part(b, c, r.p("catalogid")) : c;
        if (!"1".equals(Backend.str(part, "ispay"))) {
            throw new Backend.Refused("免费课程无需购买");
        }
        if (bought(b, r.user(), c, part == c ? "" : Backend.str(part, "rccid"))) {
            throw new Backend.Refused("已购买");
        }
        return part;
    }
}
