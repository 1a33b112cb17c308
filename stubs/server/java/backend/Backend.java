package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

/**
 * Backend replacement: the app's real backend can't be had, so this small server answers every url
 * that res/xml/remote_request_setting.xml names. Data lives in memory, seeded from
 * stubs/server/data.json. Replies are {code:"100", result, message}; "604" for a missing or stale
 * session; REFUSED with a message for a refused request. Each area registers its urls from its own
 * class (AccountApi, MineApi, HomeApi, CourseApi, CaseApi, CommunityApi, MallApi, MallOrderApi).
 */
public class Backend {

    public static final String REFUSED = "300";
    static final int PAGE_SIZE = 10;

    /** One url's work: returns the reply's result (a JsonElement, or any object Gson can write). */
    public interface Api {
        Object handle(Req r) throws Refused;
    }

    public static class Refused extends Exception {
        final String code;

        public Refused(String message) {
            this(REFUSED, message);
        }

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static Backend running;

    private final HttpServer server;
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, Boolean> needLogin = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    public JsonObject db;

    /** Starts the server once on this machine; later calls return the running one. */
    public static synchronized Backend start(int port) throws IOException {
        if (running == null) {
            running = new Backend(port);
        }
        return running;
    }

    private Backend(int port) throws IOException {
        reset();
        AccountApi.register(this);
        MineApi.register(this);
        HomeApi.register(this);
        CourseApi.register(this);
        CaseApi.register(this);
        CommunityApi.register(this);
        MallApi.register(this);
        MallOrderApi.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Address the app takes as Constant.ADDRESS_COMMON. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Back to the seed data: every account, order, post and upload made since is gone. */
    public synchronized void reset() throws IOException {
        byte[] seed = Files.readAllBytes(new File("stubs/server/data.json").toPath());
        db = JsonParser.parseString(new String(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        files.clear();
    }

    /**
     * Registers a url ("a/b", or "a/*" for every "a/x", whose last part is then Req.rest); with
     * login the caller's custid and loginSole must match a session.
     */
    public void on(String path, boolean login, Api api) {
        apis.put(path, api);
        needLogin.put(path, login);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("files/")) {
                byte[] data = files.get(path.substring(6));
                if (data == null) {
                    File f = new File("stubs/server/" + path);
                    data = f.isFile() ? Files.readAllBytes(f.toPath()) : null;
                }
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, "application/octet-stream");
                return;
            }
            Api api = apis.get(path);
            String route = path;
            if (api == null && path.indexOf('/') > 0) {
                route = path.substring(0, path.lastIndexOf('/')) + "/*";
                api = apis.get(route);
            }
            if (api == null) {
                send(ex, 404, new byte[0], "text/plain");
                return;
            }
            JsonObject reply = new JsonObject();
            synchronized (this) {
                Req r = new Req(this, ex);
                try {
                    // Under maintenance (db "maintenance" holds the notice page) every url answers 400 with the page.
                    if (db.has("maintenance")) {
                        throw new Refused("400", db.get("maintenance").getAsString());
                    }
                    if (needLogin.get(route)) {
                        r.user();
                    }
                    Object result = api.handle(r);
                    if (result instanceof byte[]) { // a file's bytes as they are (none: 404)
                        byte[] data = (byte[]) result;
                        send(ex, data.length == 0 ? 404 : 200, data, "application/octet-stream");
                        return;
                    }
                    reply.addProperty("code", "100");
                    reply.add("result", result == null ? new JsonObject() : result instanceof JsonElement
                            ? (JsonElement) result : new Gson().toJsonTree(result));
                    reply.addProperty("message", "");
                } catch (Refused e) {
                    reply.addProperty("code", e.code);
                    reply.addProperty("message", e.getMessage());
                }
            }
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            String enc = ex.getRequestHeaders().getFirst("Accept-Encoding");
            if (enc != null && enc.contains("gzip")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                    gz.write(body);
                }
                body = zipped.toByteArray();
                ex.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            send(ex, 200, body, "application/json; charset=UTF-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, new byte[0], "text/plain");
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    // ---- the data ----

    public JsonArray list(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The first row of the list whose field equals value, or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && o.has(field) && value.equals(o.get(field).getAsString())) {
                return o;
            }
        }
        return null;
    }

    /** Like find, but a missing row refuses the request. */
    public JsonObject get(String list, String field, String value) throws Refused {
        JsonObject o = find(list, field, value);
        if (o == null) {
            throw new Refused("数据不存在");
        }
        return o;
    }

    /** A new id, one above the largest "id" in the list. */
    public String nextId(String list) {
        long max = 0;
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id")) {
                max = Math.max(max, Long.parseLong(o.get("id").getAsString()));
            }
        }
        return String.valueOf(max + 1);
    }

    /** Keeps an upload; returns the url it is served under. */
    public String store(byte[] data, String name) {
        String key = UUID.randomUUID().toString().substring(0, 8) + "_" + name;
        files.put(key, data);
        return address() + "files/" + key;
    }

    /** A copy of the row with every "{host}" in its texts made this server's address. */
    public JsonElement out(JsonElement e) {
        return JsonParser.parseString(e.toString().replace("{host}", address()));
    }

    /** This moment as the rows' times are written. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Newest first (updatetime, then id). */
    public static final Comparator<JsonObject> LATEST = Comparator.comparing((JsonObject o) -> str(o, "updatetime"))
            .thenComparingLong(o -> Long.parseLong(str(o, "id"))).reversed();

    // ---- likes and collects: rows {custid, kind, id} in "likes" and "collects" ----

    /** How many rows of the list name the item (only custid's, unless custid is null). */
    public int count(String list, String kind, String id, String custid) {
        int n = 0;
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (kind.equals(str(o, "kind")) && id.equals(str(o, "id")) && (custid == null || custid.equals(str(o, "custid")))) {
                n++;
            }
        }
        return n;
    }

    /** Adds custid's row for the item to the list, or takes it back; true when added. */
    public boolean toggle(String list, String kind, String id, String custid) {
        JsonArray rows = list(list);
        for (int i = 0; i < rows.size(); i++) {
            JsonObject o = rows.get(i).getAsJsonObject();
            if (kind.equals(str(o, "kind")) && id.equals(str(o, "id")) && custid.equals(str(o, "custid"))) {
                rows.remove(i);
                return false;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("custid", custid);
        o.addProperty("kind", kind);
        o.addProperty("id", id);
        rows.add(o);
        return true;
    }

    /** Puts the item's praisecount and collectioncount, and ispraise/iscollection for custid, on o. */
    public void marks(JsonObject o, String kind, String id, String custid) {
        o.addProperty("praisecount", String.valueOf(count("likes", kind, id, null)));
        o.addProperty("collectioncount", String.valueOf(count("collects", kind, id, null)));
        o.addProperty("ispraise", count("likes", kind, id, custid) > 0 ? "1" : "0");
        o.addProperty("iscollection", count("collects", kind, id, custid) > 0 ? "1" : "0");
    }

    // ---- comments: Pinglun rows, sourceid = the item, a reply hangs under its top-level comment ----

    /** A comment as Pinglun: its author's name and picture. */
    JsonObject pinglun(JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject u = find("users", "custid", str(c, "customerid"));
        o.addProperty("customernickname", u == null ? "" : str(u, "nickname"));
        o.addProperty("customerheadimgurl", u == null ? "" : str(u, "headimgurl"));
        return o;
    }

    /** PinglunInfo: the item's top-level comments newest first, paged, each with its replies oldest first. */
    JsonElement comments(String list, String sourceid, Req r) {
        List<JsonObject> tops = new ArrayList<>();
        for (JsonElement e : list(list)) {
            JsonObject c = e.getAsJsonObject();
            if (sourceid.equals(str(c, "sourceid")) && "0".equals(str(c, "parentcommentid"))) {
                JsonObject o = pinglun(c);
                JsonArray replies = new JsonArray();
                for (JsonElement x : list(list)) {
                    if (str(c, "id").equals(str(x.getAsJsonObject(), "parentcommentid"))) {
                        replies.add(pinglun(x.getAsJsonObject()));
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
        JsonObject o = new JsonObject();
        o.add("commentList", page(all, r));
        return out(o);
    }

    /** The comment commentid of the list, which must be on the item sourceid. */
    JsonObject commentOf(String list, String sourceid, String commentid) throws Refused {
        JsonObject c = find(list, "id", commentid);
        if (c == null || !sourceid.equals(str(c, "sourceid"))) {
            throw new Refused("评论不存在");
        }
        return c;
    }

    /** The signed-in user's comment on the item, or with parentid a reply, kept under the top-level comment answered. */
    void comment(String list, String sourceid, Req r) throws Refused {
        if (!r.has("content")) {
            throw new Refused("评论为空");
        }
        String root = "0";
        if (r.has("parentid")) {
            JsonObject p = commentOf(list, sourceid, r.p("parentid"));
            root = "0".equals(str(p, "parentcommentid")) ? str(p, "id") : str(p, "parentcommentid");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId(list));
        c.addProperty("customerid", str(r.user(), "custid"));
        c.addProperty("sourceid", sourceid);
        c.addProperty("parentcommentid", root);
        c.addProperty("content", r.p("content"));
        c.addProperty("praisecount", "0");
        c.addProperty("isrecommend", "0");
        c.addProperty("updatetime", now());
        list(list).add(c);
    }

    /**
     * Payment is billing: the order gets a prepayid, and the reply ({setpay, state "1", msg}) WeChat's
     * pay parameters for it; the order stays unpaid.
     */
    static JsonObject pay(JsonObject order) {
        JsonObject p = new JsonObject();
        p.addProperty("appid", "YOUR_WECHAT_APP_ID");
        p.addProperty("partnerid", "YOUR_WECHAT_MCH_ID");
        p.addProperty("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
        p.addProperty("package", "Sign=WXPay");
        p.addProperty("noncestr", UUID.randomUUID().toString().substring(0, 16));
        p.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        p.addProperty("sign", md5(p.toString()));
        order.addProperty("prepayid", str(p, "prepayid"));
        JsonObject res = new JsonObject();
        res.add("setpay", p);
        res.addProperty("state", "1");
        res.addProperty("msg", "成功");
        return res;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The given page (1-based, default 1) of the list, PAGE_SIZE rows each. */
    public static JsonArray page(JsonArray all, Req r) {
        int page = r.has("page") ? Integer.parseInt(r.p("page")) : 1;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** One request: its parameters (query, JSON body or multipart fields) and uploaded files. */
    public static class Req {
        final Backend b;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        /** The last part of the path, for a url registered as "a/*". */
        public final String rest;

        Req(Backend b, HttpExchange ex) throws IOException {
            this.b = b;
            String path = ex.getRequestURI().getPath();
            rest = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8");
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String kv : query.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) {
                        params.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                    }
                }
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).trim());
            } else if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                        if (!e.getValue().isJsonNull()) {
                            params.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            }
        }

        private void multipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0 || part.startsWith("--")) { // "--" ends the body
                    continue;
                }
                String headers = part.substring(0, head);
                String value = part.substring(head + 4, part.lastIndexOf("\r\n"));
                String name = between(headers, "name=\"");
                if (headers.contains("filename=\"")) {
                    files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                    params.put(name + ".filename", between(headers, "filename=\""));
                } else {
                    params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static String between(String s, String start) {
            int i = s.indexOf(start) + start.length();
            return s.substring(i, s.indexOf('"', i));
        }

        public boolean has(String k) {
            return params.get(k) != null && !params.get(k).isEmpty();
        }

        /** The parameter, or null. */
        public String p(String k) {
            return params.get(k);
        }

        /** The parameter; a missing one refuses the request. */
        public String need(String k) throws Refused {
            if (!has(k)) {
                throw new Refused("缺少参数" + k);
            }
            return params.get(k);
        }

        /** The asking user's custid, "" for a guest (on urls open to guests). */
        public String viewer() {
            try {
                return str(user(), "custid");
            } catch (Refused e) {
                return "";
            }
        }

        /** The signed-in user: custid and loginSole must match the session, else code 604. */
        public JsonObject user() throws Refused {
            JsonObject u = b.find("users", "custid", p("custid"));
            if (u == null || !has("loginSole") || !p("loginSole").equals(str(u, "loginSole"))) {
                throw new Refused("604", "登录过期，请重新登陆");
            }
            return u;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A field as text ("" when absent). */
    public static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
