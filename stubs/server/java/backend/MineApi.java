package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static backend.Backend.str;

/** Backend replacement, urls of the mine tab: profile, messages, collections, posts, earnings, VIP, health reports, service chat. */
class MineApi {

    static void register(Backend b) {
        // 我的-首页: the user row (no password) with its unread message and post counts.
        b.on("mine/home", true, r -> {
            JsonObject u = r.user().deepCopy();
            u.remove("password");
            u.addProperty("msgcount", String.valueOf(unread(b, r)));
            u.addProperty("dynamiccount", String.valueOf(mine(b, "dynamics", "customerid", r).size()));
            return b.out(u);
        });
        b.on("mine/msg/count", true, r -> map("msgNum", String.valueOf(unread(b, r))));
        b.on("mine/msg", true, r -> b.out(list("messageUserList", rev(mine(b, "messages", "customerid", r)))));
        // 消息已读: only the user's own message.
        b.on("mine/msg/read", true, r -> {
            JsonObject m = b.get("messages", "msgid", r.need("msgid"));
            if (!str(m, "customerid").equals(str(r.user(), "custid"))) {
                throw new Backend.Refused("数据不存在");
            }
            m.addProperty("isread", "1");
            return null;
        });
        // Collections: the user's rows of the shared "collects" list, newest first, with counts.
        b.on("mine/collect/case", true, r -> b.out(list("projectList", collected(b, r, "case", "cases"))));
        b.on("mine/collect/dynamic", true, r -> b.out(list("dynamicList", collected(b, r, "dynamic", "dynamics"))));
        // 我的帖子: isopen "0" all the user's posts, "1" only those visible to the user alone.
        b.on("mine/dynamic", true, r -> {
            String cust = str(r.user(), "custid");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : mine(b, "dynamics", "customerid", r)) {
                if (!"1".equals(r.p("isopen")) || "1".equals(str(e.getAsJsonObject(), "isOpen"))) {
                    rows.add(CommunityApi.vo(b, e.getAsJsonObject(), cust));
                }
            }
            rows.sort(Backend.LATEST);
            JsonArray out = new JsonArray();
            rows.forEach(out::add);
            return b.out(list("dynamicList", out));
        });
        // 个人资料保存: nickname, sex, birthday and the avatar; the phone changes only through 修改手机号.
        b.on("mine/profile", true, r -> {
            JsonObject u = r.user();
            if (!"男".equals(r.p("sex")) && !"女".equals(r.p("sex"))) {
                throw new Backend.Refused("性别有误");
            }
            if (!r.need("birthday").matches("\\d{4}-\\d{2}-\\d{2}")) {
                throw new Backend.Refused("生日格式应为yyyy-MM-dd");
            }
            u.addProperty("nickname", r.need("nickname"));
            u.addProperty("sex", r.p("sex"));
            u.addProperty("birthday", r.p("birthday"));
            if (r.files.containsKey("headimgurl")) {
                u.addProperty("headimgurl", kept(b, r, "headimgurl"));
            }
            return null;
        });
        // Health reports: the user's own, newest first; talkFile1-2 are the ID card images, 3-9 the report's.
        b.on("mine/report/list", true, r -> b.out(list("talkList", rev(mine(b, "healthReports", "custid", r)))));
        b.on("mine/report", true, r -> {
            JsonObject t = report(b, r, r.need("talkid"));
            JsonObject o = new JsonObject();
            o.add("talk", t);
            return b.out(o);
        });
        b.on("mine/report/save", true, r -> {
            String id = r.has("talkid") ? r.p("talkid") : r.p("id");
            JsonObject t = id == null ? null : report(b, r, id);
            if (t == null) {
                t = new JsonObject();
                t.addProperty("id", b.nextId("healthReports"));
                t.addProperty("custid", str(r.user(), "custid"));
                b.list("healthReports").add(t);
            }
            String old = t.toString();
            t.addProperty("content", r.need("content"));
            t.add("idCardFileList", files(b, r, 1, 2, old));
            t.add("talkFileList", files(b, r, 3, 9, old));
            t.addProperty("updatetime", Backend.now());
            return null;
        });
        // Earnings: the balance is what was earned (ledger rows other than paytype "2") less what was withdrawn.
        b.on("mine/income", true, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("amount", balance(b, r).toPlainString());
            o.addProperty("incomeDesc", "累计收益¥" + earned(b, r).toPlainString());
            JsonArray courses = new JsonArray();
            for (JsonElement e : mine(b, "incomes", "custid", r)) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                JsonObject course = b.find("courses", "courseid", str(c, "courseid"));
                for (String f : new String[]{"title", "img"}) {
                    if (course != null && course.has(f)) {
                        c.add(f, course.get(f));
                    }
                }
                c.addProperty("collectioncount", String.valueOf(collects(b, str(c, "courseid"))));
                courses.add(c);
            }
            o.add("courseList", courses);
            return b.out(o);
        });
        b.on("mine/income/detail", true, r -> b.out(list("drpDetailList", rev(mine(b, "incomeDetails", "custid", r)))));
        b.on("mine/withdraw/init", true, r -> {
            JsonObject o = map("amount", balance(b, r).toPlainString());
            o.addProperty("isRelationWx", str(r.user(), "isRelationWx"));
            o.addProperty("text", str(b.db.getAsJsonObject("mineSettings"), "withdrawText"));
            return o;
        });
        // 提现: to the bound WeChat only, a positive amount no larger than the balance.
        b.on("mine/withdraw", true, r -> {
            if (!"1".equals(str(r.user(), "isRelationWx"))) {
                throw new Backend.Refused("请先绑定微信");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.need("amount"));
            } catch (NumberFormatException e) {
                throw new Backend.Refused("提现金额有误");
            }
            if (amount.signum() <= 0) {
                throw new Backend.Refused("提现金额有误");
            }
            if (amount.compareTo(balance(b, r)) > 0) {
                throw new Backend.Refused("余额不足");
            }
            String cust = str(r.user(), "custid"), a = amount.stripTrailingZeros().toPlainString();
            JsonObject w = map("id", b.nextId("withdrawals"));
            w.addProperty("custid", cust);
            w.addProperty("amount", a);
            w.addProperty("state", "0");
            w.addProperty("updatetime", Backend.now());
            b.list("withdrawals").add(w);
            JsonObject d = map("custid", cust);
            d.addProperty("title", "酬金提现¥" + a);
            d.addProperty("amount", a);
            d.addProperty("paytype", "2");
            d.addProperty("content", "酬金提现");
            d.addProperty("updatetime", Backend.now());
            b.list("incomeDetails").add(d);
            return null;
        });
        // VIP: the plans and the links from mineSettings; paying makes an unpaid order and its WeChat pay parameters.
        b.on("vip/detail", true, r -> {
            JsonObject o = b.db.getAsJsonObject("mineSettings").getAsJsonObject("vip").deepCopy();
            for (String f : new String[]{"nickname", "headimgurl", "vipmsg"}) {
                o.addProperty(f, str(r.user(), f));
            }
            o.add("customerVipConfigList", b.list("vipConfigs"));
            return b.out(o);
        });
        b.on("vip/pay", true, r -> {
            JsonObject plan = b.find("vipConfigs", "vipid", r.need("vipid"));
            if (plan == null) {
                throw new Backend.Refused("会员套餐不存在");
            }
            String id = b.nextId("vipOrders");
            JsonObject order = map("id", id);
            order.addProperty("orderno", "VIP" + System.currentTimeMillis() + id);
            order.addProperty("custid", str(r.user(), "custid"));
            order.addProperty("vipid", str(plan, "vipid"));
            order.addProperty("amount", str(plan, "amount"));
            order.addProperty("state", "0");
            b.list("vipOrders").add(order);
            return Backend.pay(order);
        });
        b.on("share/invite", true, r -> b.out(map("shareurl2x", str(b.db.getAsJsonObject("mineSettings"), "invitePoster"))));
        b.on("share/course", false, r -> b.out(map("shareurl2x", str(b.get("courses", "courseid", r.need("courseid")), "img"))));
        // Service chat: page 1 the newest messages, each page oldest first; type "0" the user's, "1" the service's.
        b.on("service/chat", true, r -> {
            JsonArray page = Backend.page(rev(mine(b, "chatMessages", "custid", r)), r);
            return b.out(list("messageUserList", rev(page)));
        });
        b.on("service/chat/send", true, r -> {
            JsonObject u = r.user();
            JsonObject m = map("id", b.nextId("chatMessages"));
            m.addProperty("custid", str(u, "custid"));
            m.addProperty("content", r.need("content"));
            m.addProperty("headimgurl", str(u, "headimgurl"));
            m.addProperty("nickname", str(u, "nickname"));
            m.addProperty("type", "0");
            m.addProperty("updatetime", Backend.now());
            b.list("chatMessages").add(m);
            return null;
        });
        b.on("service/faq", false, r -> list("problemList", b.list("faqs")));
    }

    static JsonObject map(String k, String v) {
        JsonObject o = new JsonObject();
        o.addProperty(k, v);
        return o;
    }

    static JsonObject list(String k, JsonArray rows) {
        JsonObject o = new JsonObject();
        o.add(k, rows);
        return o;
    }

    static JsonArray rev(JsonArray a) {
        JsonArray out = new JsonArray();
        for (int i = a.size() - 1; i >= 0; i--) {
            out.add(a.get(i));
        }
        return out;
    }

    /** The rows of the list that belong to the signed-in user (owner field = custid). */
    static JsonArray mine(Backend b, String listName, String owner, Backend.Req r) throws Backend.Refused {
        String cust = str(r.user(), "custid");
        JsonArray out = new JsonArray();
        for (JsonElement e : b.list(listName)) {
            if (cust.equals(str(e.getAsJsonObject(), owner))) {
                out.add(e);
            }
        }
        return out;
    }

    static int unread(Backend b, Backend.Req r) throws Backend.Refused {
        int n = 0;
        for (JsonElement e : mine(b, "messages", "customerid", r)) {
            n += "1".equals(str(e.getAsJsonObject(), "isread")) ? 0 : 1;
        }
        return n;
    }

    /** Rows of "collects" for the course. */
    static int collects(Backend b, String courseid) {
        int n = 0;
        for (JsonElement e : b.list("collects")) {
            n += "course".equals(str(e.getAsJsonObject(), "kind")) && courseid.equals(str(e.getAsJsonObject(), "id")) ? 1 : 0;
        }
        return n;
    }

    static JsonArray collected(Backend b, Backend.Req r, String kind, String listName) throws Backend.Refused {
        String cust = str(r.user(), "custid");
        JsonArray out = new JsonArray();
        for (JsonElement e : rev(b.list("collects"))) {
            JsonObject c = e.getAsJsonObject();
            JsonObject item = b.find(listName, "id", str(c, "id"));
            if (item != null && kind.equals(str(c, "kind")) && cust.equals(str(c, "custid"))) {
                if (kind.equals("case")) {
                    out.add(CaseApi.vo(b, item, cust));
                } else if (CommunityApi.visible(item, cust)) {
                    out.add(CommunityApi.vo(b, item, cust));
                }
            }
        }
        return out;
    }

    /** The user's own report with the id; another's or none refuses. */
    static JsonObject report(Backend b, Backend.Req r, String id) throws Backend.Refused {
        JsonObject t = b.get("healthReports", "id", id);
        if (!str(t, "custid").equals(str(r.user(), "custid"))) {
            throw new Backend.Refused("数据不存在");
        }
        return t;
    }

    /** The images talkFile<from..to>: an upload is stored; a url is kept only if the report had it. */
    static JsonArray files(Backend b, Backend.Req r, int from, int to, String old) {
        JsonArray out = new JsonArray();
        for (int i = from; i <= to; i++) {
            String k = "talkFile" + i, url = null;
            if (r.files.containsKey(k)) {
                url = kept(b, r, k);
            } else if (r.has(k) && old.contains("\"" + r.p(k).replace(b.address(), "{host}") + "\"")) {
                url = r.p(k).replace(b.address(), "{host}");
            }
            if (url != null) {
                JsonObject f = map("id", String.valueOf(i));
                f.addProperty("fileurl", url);
                f.addProperty("updatetime", Backend.now());
                out.add(f);
            }
        }
        return out;
    }

    /** The uploaded file stored, as a "{host}" url like the seed rows. */
    static String kept(Backend b, Backend.Req r, String k) {
        return b.store(r.files.get(k), r.p(k + ".filename")).replace(b.address(), "{host}");
    }

    static BigDecimal earned(Backend b, Backend.Req r) throws Backend.Refused {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : mine(b, "incomeDetails", "custid", r)) {
            if (!"2".equals(str(e.getAsJsonObject(), "paytype"))) {
                sum = sum.add(new BigDecimal(str(e.getAsJsonObject(), "amount")));
            }
        }
        return sum.stripTrailingZeros();
    }

    static BigDecimal balance(Backend b, Backend.Req r) throws Backend.Refused {
        BigDecimal sum = earned(b, r);
        for (JsonElement e : mine(b, "withdrawals", "custid", r)) {
            sum = sum.subtract(new BigDecimal(str(e.getAsJsonObject(), "amount")));
        }
        return sum.stripTrailingZeros();
    }
}
