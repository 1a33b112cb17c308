package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Backend replacement, urls of the mall: categories, product lists, detail, reviews and the cart.
 * Products are listed while status is "1", in their sort order; a cart row is
 * {cartid, customerid, productid, quantity, mallProductProp} and goes out with its mallProduct.
 */
class MallApi {

    static void register(Backend b) {
        // 商城首页-分类: the top categories (parentid "0") in sort order.
        b.on("mall/category", false, r -> {
            JsonObject o = new JsonObject();
            o.add("productCategory", sorted(b, "categories", c -> "0".equals(Backend.str(c, "parentid")), BY_SORT));
            return b.out(o);
        });
        // 商城首页-列表: products on sale, by productname when given, paged.
        b.on("mall/products", false, r -> {
            String name = r.has("productname") ? r.p("productname").trim() : "";
            JsonArray all = sorted(b, "products", p -> onSale(p) && Backend.str(p, "productname").contains(name), BY_SORT);
            JsonObject o = new JsonObject();
            o.add("productList", Backend.page(all, r));
            o.addProperty("totalpages", String.valueOf((all.size() + Backend.PAGE_SIZE - 1) / Backend.PAGE_SIZE));
            return b.out(o);
        });
        // 商城分类-子列表: every product on sale of the category or of its sub categories (unpaged).
        b.on("mall/category/products", false, r -> {
            String id = r.need("categoryid");
            JsonObject o = new JsonObject();
            o.add("productList", sorted(b, "products", p -> onSale(p)
                    && (id.equals(Backend.str(p, "categoryid")) || id.equals(Backend.str(p, "parentcategoryid"))), BY_SORT));
            return b.out(o);
        });
        // 商城-产品详情
        b.on("mall/product", false, r -> {
            JsonObject o = new JsonObject();
            o.add("product", b.get("products", "id", r.need("productid")));
            return b.out(o);
        });
        // 商城-评论列表: serviceevaluation 1 good, 2 middle, 3 bad, 0 all; newest first, paged; the
        // counts are over all of the product's reviews.
        b.on("mall/product/comments", false, r -> {
            String id = r.need("productid");
            String ev = r.has("serviceevaluation") ? r.p("serviceevaluation") : "0";
            int[] n = new int[4];
            for (JsonElement e : b.list("productComments")) {
                String s = Backend.str(e.getAsJsonObject(), "serviceevaluation");
                if (id.equals(Backend.str(e.getAsJsonObject(), "productid")) && s.matches("[123]")) {
                    n[Integer.parseInt(s)]++;
                }
            }
            JsonArray all = sorted(b, "productComments", c -> id.equals(Backend.str(c, "productid"))
                    && ("0".equals(ev) || ev.equals(Backend.str(c, "serviceevaluation"))), BY_TIME);
            JsonObject o = new JsonObject();
            o.add("mallEvaluations", Backend.page(all, r));
            o.addProperty("praiseNum", String.valueOf(n[1]));
            o.addProperty("averageNum", String.valueOf(n[2]));
            o.addProperty("badNum", String.valueOf(n[3]));
            o.addProperty("totalpages", String.valueOf((all.size() + Backend.PAGE_SIZE - 1) / Backend.PAGE_SIZE));
            return b.out(o);
        });
        // 商城-加入购物车: a line per product and property; adding to an existing line adds its
        // quantity; the line stays within 1..stock.
        b.on("mall/cart/add", true, r -> {
            String custid = Backend.str(r.user(), "custid");
            JsonObject p = b.get("products", "id", r.need("productid"));
            if (!onSale(p)) {
                throw new Backend.Refused("商品已下架");
            }
            JsonObject prop = null;
            for (JsonElement e : p.getAsJsonArray("productProps")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(r.p("productpropid"))) {
                    prop = e.getAsJsonObject();
                }
            }
            if (prop == null && (r.has("productpropid") || p.getAsJsonArray("productProps").size() > 0)) {
                throw new Backend.Refused("请选择规格");
            }
            int quantity;
            try {
                quantity = Integer.parseInt(r.need("quantity"));
            } catch (NumberFormatException e) {
                quantity = 0;
            }
            if (quantity < 1) {
                throw new Backend.Refused("数量有误");
            }
            JsonObject line = null;
            for (JsonElement e : b.list("carts")) {
                JsonObject c = e.getAsJsonObject();
                if (custid.equals(Backend.str(c, "customerid")) && p.get("id").equals(c.get("productid"))
                        && (prop == null ? !c.has("mallProductProp") : prop.get("id").equals(c.getAsJsonObject("mallProductProp").get("id")))) {
                    line = c;
                    quantity += Integer.parseInt(Backend.str(c, "quantity"));
                }
            }
            if (quantity > Integer.parseInt(Backend.str(p, "stock"))) {
                throw new Backend.Refused("库存不足");
            }
            if (line == null) {
                line = new JsonObject();
                line.addProperty("cartid", nextCartId(b));
                line.addProperty("customerid", custid);
                line.add("productid", p.get("id"));
                if (prop != null) {
                    line.add("mallProductProp", prop.deepCopy());
                }
                b.list("carts").add(line);
            }
            line.addProperty("quantity", String.valueOf(quantity));
            JsonObject o = new JsonObject();
            o.addProperty("successFlag", true);
            return o;
        });
        // 商城-购物车: the caller's lines, each with its product.
        b.on("mall/cart", true, r -> {
            String custid = Backend.str(r.user(), "custid");
            JsonArray lines = new JsonArray();
            for (JsonElement e : b.list("carts")) {
                JsonObject c = e.getAsJsonObject();
                if (custid.equals(Backend.str(c, "customerid"))) {
                    JsonObject line = c.deepCopy();
                    line.add("mallProduct", b.find("products", "id", Backend.str(c, "productid")));
                    lines.add(line);
                }
            }
            JsonObject o = new JsonObject();
            o.add("mallCarts", lines);
            return b.out(o);
        });
        // 删除购物车: one of the caller's lines.
        b.on("mall/cart/delete", true, r -> {
            String custid = Backend.str(r.user(), "custid");
            JsonObject line = b.get("carts", "cartid", r.need("cartid"));
            if (!custid.equals(Backend.str(line, "customerid"))) {
                throw new Backend.Refused("数据不存在");
            }
            b.list("carts").remove(line);
            return null;
        });
    }

    static boolean onSale(JsonObject p) {
        return "1".equals(Backend.str(p, "status"));
    }

    private static final Comparator<JsonObject> BY_SORT = Comparator.comparingInt(o -> Integer.parseInt(Backend.str(o, "sort")));
    private static final Comparator<JsonObject> BY_TIME = Comparator.comparing((JsonObject o) -> Backend.str(o, "updatetime")).reversed();

    /** The rows of the list that pass, in the given order. */
    private static JsonArray sorted(Backend b, String list, Predicate<JsonObject> keep, Comparator<JsonObject> order) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.list(list)) {
            if (keep.test(e.getAsJsonObject())) {
                rows.add(e.getAsJsonObject());
            }
        }
        rows.sort(order);
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    private static String nextCartId(Backend b) {
        long max = 0;
        for (JsonElement e : b.list("carts")) {
            max = Math.max(max, Long.parseLong(Backend.str(e.getAsJsonObject(), "cartid")));
        }
        return String.valueOf(max + 1);
    }
}
