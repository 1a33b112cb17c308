package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** Backend replacement, urls of log in, register, passwords, WeChat login, log out. */
public class AccountApi {

    /** The SMS stand-in: the last code sent, per type and phone ("type:tel"). */
    private static final Map<String, String> codes = new HashMap<>();

    /** The code last sent to the phone for the type (1 register, 2 log in, 3 bind, 5 find password, 13 change number). */
    public static synchronized String lastCode(String tel, String type) {
        return codes.get(type + ":" + tel);
    }

    static void register(Backend b) {
        // 获取验证码: a new code for tel and type; the phone must (types 2, 5) or must not (1, 13) have an account.
        b.on("user/smscode", false, r -> {
            String tel = r.need("tel"), type = r.need("type");
            if (!tel.matches("1\\d{10}")) {
                throw new Backend.Refused("请输入正确的手机号");
            }
            boolean known = b.find("users", "tel", tel) != null;
            if (known && (type.equals("1") || type.equals("13"))) {
                throw new Backend.Refused("该手机号已注册");
            }
            if (!known && (type.equals("2") || type.equals("5"))) {
                throw new Backend.Refused("该手机号未注册");
            }
            synchronized (AccountApi.class) {
                codes.put(type + ":" + tel, String.format("%06d", new Random().nextInt(1000000)));
            }
            return null;
        });
        b.on("user/login", false, r -> {
            JsonObject u = b.find("users", "tel", r.need("loginName"));
            if (u == null || !r.need("loginPassW").equals(Backend.str(u, "password"))) {
                throw new Backend.Refused("账号或密码错误");
            }
            return logIn(b, u);
        });
        b.on("user/login/sms", false, r -> {
            check(r, "2", r.need("loginName"));
            return logIn(b, b.get("users", "tel", r.p("loginName")));
        });
        // 注册验证: nickname given, number well formed and free.
        b.on("user/register/check", false, r -> {
            r.need("nickname");
            if (!r.need("loginName").matches("1\\d{10}")) {
                throw new Backend.Refused("请输入正确的手机号");
            }
            if (b.find("users", "tel", r.p("loginName")) != null) {
                throw new Backend.Refused("该手机号已注册");
            }
            return null;
        });
        b.on("user/register", false, r -> {
            String tel = r.need("loginName");
            check(r, "1", tel);
            if (b.find("users", "tel", tel) != null) {
                throw new Backend.Refused("该手机号已注册");
            }
            JsonObject u = newUser(b, r.need("nickname"));
            u.addProperty("tel", tel);
            u.addProperty("password", r.need("loginPassW"));
            u.addProperty("isRelationTel", "1");
            return logIn(b, u);
        });
        b.on("user/password/find", false, r -> {
            check(r, "5", r.need("loginName"));
            b.get("users", "tel", r.p("loginName")).addProperty("password", r.need("loginPassW"));
            return null;
        });
        // 绑定手机号: a number that has an account takes over the signed-in WeChat user (its WeChat
        // and session), and its custid is answered; a free number goes to the signed-in user.
        b.on("user/mobile/bind", true, r -> {
            JsonObject me = r.user();
            check(r, "3", r.need("tel"));
            JsonObject owner = b.find("users", "tel", r.p("tel"));
            if (owner != null && owner != me) {
                if (!Backend.str(owner, "wxid").isEmpty()) {
                    throw new Backend.Refused("该手机号已绑定其他微信");
                }
                b.list("users").remove(me);
                for (String f : new String[]{"wxid", "isRelationWx", "loginSole"}) {
                    owner.add(f, me.get(f));
                }
                me = owner;
            }
            me.addProperty("tel", r.p("tel"));
            me.addProperty("isRelationTel", "1");
            JsonObject out = new JsonObject();
            out.addProperty("custid", Backend.str(me, "custid"));
            return out;
        });
        b.on("user/mobile/change", true, r -> {
            check(r, "13", r.need("tel"));
            if (b.find("users", "tel", r.p("tel")) != null) {
                throw new Backend.Refused("该手机号已注册");
            }
            r.user().addProperty("tel", r.p("tel"));
            return null;
        });
        // 退出: ends the session named, if it is current.
        b.on("user/logout", false, r -> {
            JsonObject u = b.find("users", "custid", r.p("custid"));
            if (u != null && r.has("loginSole") && r.p("loginSole").equals(Backend.str(u, "loginSole"))) {
                u.addProperty("loginSole", "");
            }
            return null;
        });
        // 微信登录: the auth code stands for the WeChat identity; an unknown one gets a new user.
        b.on("user/wechat/login", false, r -> {
            JsonObject u = b.find("users", "wxid", r.need("code"));
            if (u == null) {
                u = newUser(b, "微信用户");
                u.addProperty("wxid", r.p("code"));
                u.addProperty("isRelationWx", "1");
            }
            return logIn(b, u);
        });
        b.on("user/wechat/bind", true, r -> {
            JsonObject owner = b.find("users", "wxid", r.need("code")), me = r.user();
            if (owner != null && owner != me) {
                throw new Backend.Refused("该微信已绑定其他账号");
            }
            me.addProperty("wxid", r.p("code"));
            me.addProperty("isRelationWx", "1");
            return user(b, me);
        });
        b.on("user/password/reset", true, r -> changePassword(r, "loginPassWOld", "loginPassWNew"));
        b.on("user/password/modify", true, r -> changePassword(r, "current_password", "new_password"));
    }

    /** The code sent must match smsCode; it is used up. */
    private static synchronized void check(Backend.Req r, String type, String tel) throws Backend.Refused {
        if (!r.need("smsCode").equals(codes.get(type + ":" + tel))) {
            throw new Backend.Refused("验证码错误");
        }
        codes.remove(type + ":" + tel);
    }

    private static Object changePassword(Backend.Req r, String old, String now) throws Backend.Refused {
        JsonObject u = r.user();
        if (!r.need(old).equals(Backend.str(u, "password"))) {
            throw new Backend.Refused("原密码错误");
        }
        u.addProperty("password", r.need(now));
        return null;
    }

    private static JsonObject newUser(Backend b, String nickname) {
        long max = 0;
        for (JsonElement e : b.list("users")) {
            max = Math.max(max, Long.parseLong(Backend.str(e.getAsJsonObject(), "custid")));
        }
        JsonObject u = new JsonObject();
        u.addProperty("custid", String.valueOf(max + 1));
        for (String f : new String[]{"tel", "username", "sex", "birthday"}) {
            u.addProperty(f, "");
        }
        u.addProperty("nickname", nickname);
        u.addProperty("headimgurl", "{host}files/avatar.png");
        u.addProperty("vipstate", "0");
        u.addProperty("vipmsg", "你还不是vip");
        u.addProperty("isRelationTel", "0");
        u.addProperty("isRelationWx", "0");
        b.list("users").add(u);
        return u;
    }

    /** A new session for the user; answers the user. */
    private static JsonElement logIn(Backend b, JsonObject u) {
        u.addProperty("loginSole", UUID.randomUUID().toString());
        return user(b, u);
    }

    /** The user as UserInfo, without password and WeChat identity. */
    private static JsonElement user(Backend b, JsonObject u) {
        JsonObject out = b.out(u).getAsJsonObject();
        out.remove("password");
        out.remove("wxid");
        return out;
    }
}
