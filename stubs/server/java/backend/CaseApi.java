package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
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
        b.on("case/more", false, r -> one(b, "projectList", Backend.page(cases(b, r.need("typeid"), r.viewer()), r)));
        b.on("case/detail", false, r -> detail(b, r));
        b.on("case/comment/list", false, r -> b.comments("caseComments", Backend.str(theCase(b, r), "id"), r));
        b.on("case/like", true, r -> b.toggle("likes", "case", Backend.str(theCase(b, r), "id"), r.viewer()));
        b.on("case/collect", true, r -> b.toggle("collects", "case", Backend.str(theCase(b, r), "id"), r.viewer()));
        b.on("case/comment", true, r -> {
            b.comment("caseComments", Backend.str(theCase(b, r), "id"), r);
            return null;
        });
        b.on("case/comment/report", true, r -> report(b, r));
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
        b.marks(o, "case", id, custid);
        int comments = 0;
        for (JsonElement e : b.list("caseComments")) {
            comments += id.equals(Backend.str(e.getAsJsonObject(), "sourceid")) ? 1 : 0;
        }
        o.addProperty("commentcount", String.valueOf(comments));
        return o;
    }

    /** The cases of a type as ProjectVo, newest first. */
    static JsonArray cases(Backend b, String typeid, String custid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.list("cases")) {
            if (typeid.equals(Backend.str(e.getAsJsonObject(), "typeid"))) {
                rows.add(vo(b, e.getAsJsonObject(), custid));
            }
        }
        rows.sort(Backend.LATEST);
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
            JsonArray all = cases(b, Backend.str(t, "typeid"), r.viewer());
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
        JsonObject p = vo(b, c, r.viewer());
        o.add("project", p);
        if (c.has("shareUrl")) {
            o.addProperty("shareUrl", Backend.str(c, "shareUrl"));
            o.addProperty("shareTitle", Backend.str(p, "title"));
            o.addProperty("shareDesc", Backend.str(p, "typeName"));
            o.addProperty("shareImg", Backend.str(p, "img"));
        }
        return b.out(o);
    }

    /** A report of a comment of the case, with the reason given. */
    static JsonElement report(Backend b, Backend.Req r) throws Backend.Refused {
        String id = Backend.str(theCase(b, r), "id");
        String content = r.need("content");
        JsonObject o = new JsonObject();
        o.addProperty("id", b.nextId("caseReports"));
        o.addProperty("custid", r.viewer());
        o.addProperty("projectid", id);
        o.addProperty("commentid", Backend.str(b.commentOf("caseComments", id, r.need("commentid")), "id"));
        o.addProperty("content", content);
        b.list("caseReports").add(o);
        return null;
    }
}
