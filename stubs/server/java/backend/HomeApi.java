package backend;

import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.imageio.ImageIO;

/** Backend replacement, urls of the app shell, home tab, training and activities. */
class HomeApi {

    static final SimpleDateFormat DAY = format("yyyy-MM-dd"), TIME = format("yyyy-MM-dd HH:mm"), HM = format("HH:mm");

    static void register(Backend b) {
        // 版本更新: for the app_version sent, status 1 when it is the newest, 2 (optional) when it is
        // still at or above the lowest allowed, else 0 (forced); with the update's file and notes.
        b.on("app/version", false, r -> {
            JsonObject v = b.db.getAsJsonObject("appVersion"), o = new JsonObject();
            String sent = r.need("app_version");
            o.addProperty("status", older(sent, str(v, "newest")) ? older(sent, str(v, "lowest")) ? "0" : "2" : "1");
            o.add("url", v.get("url"));
            o.add("contents", v.get("contents"));
            return b.out(o);
        });
        // 初始化: agreement and privacy links, the background music to download.
        b.on("app/init", false, r -> b.out(b.db.get("init")));
        // banner: the banners of one page (type 1 training, 2 course, 3 case, 4 mall) and the notice.
        b.on("app/banner", false, r -> {
            JsonObject o = new JsonObject();
            JsonArray list = new JsonArray();
            rows(b, "banners", "type", r.need("type")).forEach(list::add);
            o.add("bannerList", list);
            o.add("notice", b.db.get("notice"));
            return b.out(o);
        });
        // 训练首页: the caller's totals and courses (none for a guest), types, courses, activities, cases.
        b.on("train/home", false, r -> {
            String me = r.viewer();
            JsonObject o = new JsonObject(), t = new JsonObject();
            JsonArray mine = myCourses(b, me), courses = new JsonArray(), acts = new JsonArray(), cases = new JsonArray();
            t.addProperty("totalTrainTime", hm(minutes(b, me, null)));
            t.addProperty("customerCourseCount", String.valueOf(mine.size()));
            o.add("customerTrain", t);
            o.add("trainTypeList", types(b));
            List<JsonObject> all = rows(b, "courses");
            all.sort(Comparator.comparingInt(c -> -Integer.parseInt(str(c, "readcount"))));
            for (JsonObject c : all.subList(0, Math.min(6, all.size()))) {
                courses.add(course(c));
            }
            o.add("homeCourseList", courses);
            o.add("customerCourseList", mine);
            for (JsonObject a : rows(b, "activities")) {
                if (acts.size() < 5) {
                    acts.add(activity(b, a, me));
                }
            }
            o.add("activityList", acts);
            List<JsonObject> news = rows(b, "cases");
            news.sort(Backend.LATEST);
            for (JsonObject c : news.subList(0, Math.min(5, news.size()))) {
                cases.add(CaseApi.vo(b, c, me));
            }
            o.add("homeProjectList", cases);
            return b.out(o);
        });
        // 训练分类: the training types and the caller's total.
        b.on("train/type", false, r -> {
            JsonObject o = new JsonObject();
            o.add("trainTypeList", types(b));
            o.addProperty("totalTrainTime", hm(minutes(b, r.viewer(), null)));
            return b.out(o);
        });
        // 训练分类内容: the community topics and the courses a training type names.
        b.on("train/type/content", false, r -> {
            JsonObject type = b.get("trainTypes", "id", r.need("trainTypeid"));
            JsonObject o = new JsonObject();
            JsonArray topics = new JsonArray(), courses = new JsonArray();
            for (JsonElement id : type.getAsJsonArray("topicids")) {
                JsonObject d = b.find("topics", "id", id.getAsString());
                if (d != null) {
                    topics.add(CommunityApi.topic(b, d));
                }
            }
            for (JsonElement id : type.getAsJsonArray("courseids")) {
                JsonObject c = b.find("courses", "courseid", id.getAsString());
                if (c != null) {
                    courses.add(course(c));
                }
            }
            o.add("dynamicTypeList", topics);
            o.add("courseList", courses);
            return b.out(o);
        });
        // 训练保存: one timed span of a training type (epoch ms); answers its trainid.
        b.on("train/save", true, r -> {
            b.get("trainTypes", "id", r.need("typeid"));
            JsonObject t = new JsonObject();
            t.addProperty("id", b.nextId("trainRecords"));
            t.addProperty("custid", str(r.user(), "custid"));
            for (String k : new String[]{"typeid", "starttime", "endtime"}) {
                t.addProperty(k, r.need(k));
            }
            b.list("trainRecords").add(t);
            JsonObject o = new JsonObject();
            o.addProperty("trainid", str(t, "id"));
            return o;
        });
        // 训练记录: the caller's totals and trainings by day, newest day first, a page of days.
        b.on("train/record", true, r -> {
            String me = str(r.user(), "custid");
            Map<String, JsonArray> days = new TreeMap<>(Collections.reverseOrder());
            for (JsonObject t : rows(b, "trainRecords", "custid", me)) {
                Date s = new Date(Long.parseLong(str(t, "starttime"))), e = new Date(Long.parseLong(str(t, "endtime")));
                JsonObject type = b.find("trainTypes", "id", str(t, "typeid"));
                JsonObject d = new JsonObject();
                d.addProperty("id", str(t, "id"));
                d.addProperty("title", type == null ? "训练" : str(type, "name"));
                d.addProperty("time", hm(span(t)));
                d.addProperty("timeFormat", HM.format(s) + "-" + HM.format(e) + "  " + hm(span(t)));
                days.computeIfAbsent(DAY.format(s), k -> new JsonArray()).add(d);
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonArray> d : days.entrySet()) {
                JsonObject day = new JsonObject();
                day.addProperty("id", d.getKey());
                day.addProperty("dyatime", d.getKey());
                day.add("trainDetailList", d.getValue());
                list.add(day);
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalTrainTime", hm(minutes(b, me, null)));
            o.addProperty("totalTrainTimeDay", String.valueOf(days.size()));
            o.add("trainList", Backend.page(list, r));
            return b.out(o);
        });
        // 训练改变保存: the caller's body change, with its named rows (blank rows left out).
        b.on("train/change/save", true, r -> {
            String me = str(r.user(), "custid"), now = TIME.format(new Date());
            JsonObject c = new JsonObject();
            JsonArray detail = new JsonArray();
            boolean any = false;
            for (String k : new String[]{"problem", "weight", "bloodpressure", "bloodsugar"}) {
                c.addProperty(k, r.has(k) ? r.p(k) : "");
                any |= r.has(k);
            }
            if (r.has("changedetail")) {
                for (JsonElement e : JsonParser.parseString(r.p("changedetail")).getAsJsonArray()) {
                    JsonObject d = e.getAsJsonObject();
                    if (!str(d, "name").trim().isEmpty() && !str(d, "value").trim().isEmpty()) {
                        d.addProperty("updatetime", now);
                        detail.add(d);
                    }
                }
            }
            if (!any && detail.size() == 0) {
                throw new Backend.Refused("请填写身体变化");
            }
            List<JsonObject> trained = rows(b, "trainRecords", "custid", me);
            c.addProperty("id", b.nextId("trainChanges"));
            c.addProperty("custid", me);
            c.addProperty("trainid", trained.isEmpty() ? "" : str(trained.get(trained.size() - 1), "id"));
            c.addProperty("updatetime", now);
            c.add("trainChangeDetailList", detail);
            b.list("trainChanges").add(c);
            return null;
        });
        // 训练改变记录: the caller's body changes, newest first, paged.
        b.on("train/change/record", true, r -> {
            List<JsonObject> mine = rows(b, "trainChanges", "custid", str(r.user(), "custid"));
            Collections.reverse(mine);
            JsonArray list = new JsonArray();
            mine.forEach(list::add);
            JsonObject o = new JsonObject();
            o.add("trainChangeList", Backend.page(list, r));
            return b.out(o);
        });
        // 训练分享: the caller's totals, how many users trained less, and a poster of them.
        b.on("train/share", true, r -> {
            JsonObject u = r.user();
            String me = str(u, "custid");
            long total = minutes(b, me, null);
            int less = 0, others = 0;
            for (JsonObject x : rows(b, "users")) {
                if (!me.equals(str(x, "custid"))) {
                    others++;
                    less += minutes(b, str(x, "custid"), null) < total ? 1 : 0;
                }
            }
            String ratio = less * 100 / Math.max(others, 1) + "%", days = String.valueOf(days(b, me));
            JsonObject o = pick(u, "nickname", "headimgurl");
            o.addProperty("totalTrainTime", hm(total));
            o.addProperty("totalTrainTimeDay", days);
            o.addProperty("exceedRatio", ratio);
            o.addProperty("lajinTrainTime", hm(minutes(b, me, typeid(b, "拉筋"))));
            o.addProperty("paidaTrainTime", hm(minutes(b, me, typeid(b, "拍打"))));
            o.addProperty("shareurl2x", poster(b, "Total " + total + " min", "Days " + days, "Beat " + ratio));
            o.addProperty("downloadImg", str(o, "shareurl2x"));
            return b.out(o);
        });
        // 训练记录分享: a poster of one of the caller's trainings (trainid) or of a course session (courseid, times).
        b.on("train/record/share", true, r -> {
            String me = str(r.user(), "custid");
            long min;
            if (r.has("trainid")) {
                JsonObject t = b.get("trainRecords", "id", r.p("trainid"));
                if (!me.equals(str(t, "custid"))) {
                    throw new Backend.Refused("数据不存在");
                }
                min = span(t);
            } else {
                b.get("courses", "courseid", r.need("courseid"));
                min = (Long.parseLong(r.need("endtime")) - Long.parseLong(r.need("starttime"))) / 60000;
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalTrainTime", hm(minutes(b, me, null)));
            o.addProperty("shareurl2x", poster(b, "Done " + min + " min", "Total " + minutes(b, me, null) + " min"));
            return o;
        });
        // 线下活动: the activities with the caller's sign-up state, paged.
        b.on("activity/list", false, r -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : rows(b, "activities")) {
                list.add(activity(b, a, r.viewer()));
            }
            JsonObject o = new JsonObject();
            o.add("activityList", Backend.page(list, r));
            return b.out(o);
        });
        // 活动详情: one activity with the caller's sign-up state, and its share link.
        b.on("activity/detail", false, r -> {
            JsonObject a = b.get("activities", "id", r.need("activityid"));
            JsonObject o = new JsonObject();
            o.add("activity", activity(b, a, r.viewer()));
            o.addProperty("shareUrl", "{host}files/activity.html?id=" + str(a, "id"));
            o.addProperty("shareTitle", str(a, "title"));
            o.addProperty("shareDesc", "距报名结束：" + str(a, "endtime"));
            o.addProperty("shareImg", str(a, "img"));
            return b.out(o);
        });
        // 活动报名: the caller signs up once for an activity still open.
        b.on("activity/enroll", true, r -> {
            String me = str(r.user(), "custid");
            JsonObject a = activity(b, b.get("activities", "id", r.need("activityid")), me);
            if (!"0".equals(str(a, "isEnroll"))) {
                throw new Backend.Refused("1".equals(str(a, "isEnroll")) ? "您已报名该活动" : "报名已结束");
            }
            JsonObject e = new JsonObject();
            e.addProperty("id", b.nextId("enrollments"));
            e.addProperty("custid", me);
            for (String k : new String[]{"activityid", "name", "sex", "age", "phone", "medicalHistory"}) {
                e.addProperty(k, r.need(k));
            }
            e.addProperty("updatetime", TIME.format(new Date()));
            b.list("enrollments").add(e);
            return null;
        });
    }

    /** Whether the version a ("1.2.10") comes before b, part by part. */
    static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d < 0;
            }
        }
        return false;
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f;
    }

    /** The rows of a list whose fields equal the values given in pairs. */
    static List<JsonObject> rows(Backend b, String list, String... fieldValue) {
        List<JsonObject> out = new ArrayList<>();
        next:
        for (JsonElement e : b.list(list)) {
            for (int i = 0; i < fieldValue.length; i += 2) {
                if (!str(e.getAsJsonObject(), fieldValue[i]).equals(fieldValue[i + 1])) {
                    continue next;
                }
            }
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject pick(JsonObject row, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            o.addProperty(f, str(row, f));
        }
        return o;
    }

    private static long span(JsonObject t) {
        return (Long.parseLong(str(t, "endtime")) - Long.parseLong(str(t, "starttime"))) / 60000;
    }

    /** Minutes the user trained (of one type, or all when typeid is null). */
    private static long minutes(Backend b, String custid, String typeid) {
        long m = 0;
        for (JsonObject t : rows(b, "trainRecords", "custid", custid)) {
            m += typeid == null || typeid.equals(str(t, "typeid")) ? span(t) : 0;
        }
        return m;
    }

    private static int days(Backend b, String custid) {
        TreeSet<String> days = new TreeSet<>();
        for (JsonObject t : rows(b, "trainRecords", "custid", custid)) {
            days.add(DAY.format(new Date(Long.parseLong(str(t, "starttime")))));
        }
        return days.size();
    }

    private static String typeid(Backend b, String name) {
        JsonObject t = b.find("trainTypes", "name", name);
        return t == null ? "" : str(t, "id");
    }

    private static String hm(long minutes) {
        return minutes >= 60 ? minutes / 60 + "小时" + minutes % 60 + "分钟" : minutes + "分钟";
    }

    /** The training types, each with how many users have trained it. */
    private static JsonArray types(Backend b) {
        JsonArray out = new JsonArray();
        for (JsonObject t : rows(b, "trainTypes")) {
            TreeSet<String> people = new TreeSet<>();
            rows(b, "trainRecords", "typeid", str(t, "id")).forEach(x -> people.add(str(x, "custid")));
            JsonObject o = pick(t, "id", "name", "img");
            o.addProperty("trainpeoplecount", String.valueOf(people.size()));
            out.add(o);
        }
        return out;
    }

    /** A course row as a home list item (HomeCourseVo); its "participants" are its learners. */
    private static JsonObject course(JsonObject c) {
        JsonObject o = pick(c, "courseid", "img", "title", "readcount");
        o.addProperty("id", str(c, "courseid"));
        o.addProperty("commentcount", str(c, "readcount"));
        return o;
    }

    /** The courses the user has bought (RCustomerCourseVo), with when they last took part. */
    private static JsonArray myCourses(Backend b, String custid) {
        JsonArray out = new JsonArray();
        JsonObject u = b.find("users", "custid", custid);
        for (JsonObject c : rows(b, "courses")) {
            if (u != null && CourseApi.bought(b, u, c, null)) {
                List<JsonObject> joins = rows(b, "courseJoins", "custid", custid, "courseid", str(c, "courseid"));
                JsonObject o = pick(c, "courseid", "img", "title");
                o.addProperty("lastTrainTime", joins.isEmpty() ? "未开始" : str(joins.get(0), "lastTrainTime"));
                out.add(o);
            }
        }
        return out;
    }

    /**
     * An activity with the caller's state: isEnroll "1" signed up, "0" open, "2" closed; and
     * distanceEndTime, the text shown for that state.
     */
    private static JsonObject activity(Backend b, JsonObject a, String me) {
        long left;
        try {
            left = TIME.parse(str(a, "endtime")).getTime() - System.currentTimeMillis();
        } catch (ParseException e) {
            left = 0;
        }
        boolean in = !rows(b, "enrollments", "custid", me, "activityid", str(a, "id")).isEmpty();
        JsonObject o = a.deepCopy();
        o.addProperty("isEnroll", in ? "1" : left > 0 ? "0" : "2");
        o.addProperty("distanceEndTime", in ? "已报名" : left > 0 ? "距报名结束还有" + (left / 86400000 + 1) + "天" : "报名已结束");
        return o;
    }

    /** A poster of the given lines, kept as an upload; its url. */
    private static String poster(Backend b, String... lines) {
        BufferedImage im = new BufferedImage(360, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(new Color(0x3CB371));
        g.fillRect(0, 0, 360, 480);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 30, 120 + 60 * i);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(im, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return b.store(out.toByteArray(), "poster.png");
    }
}
