package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;

/**
 * Backend replacement, urls of the mall's addresses, orders, payment and coupons. Order states as
 * MyDingdanFm and DingDanAdapter read them: 10 closed, 20 unpaid, 30 to ship, 40 to receive, 50
 * done, 60 refund asked. Payment is billing: pay builds WeChat's parameters, the order stays unpaid.
 */
class MallOrderApi {

    static final String[] ADDRESS = {"receivername", "receivermobile", "receiveraddress", "provinceid",
            "receiverprovince", "cityid", "receivercity", "areaid", "receiverdistrict"};

    static void register(Backend b) {
        b.on("mall/address/list", true, r -> wrap("customerAddress", b.out(own(b, "addresses", r))));
        b.on("mall/address/delete", true, r -> {
            b.list("addresses").remove(mine(b, "addresses", "id", r.need("addressId"), r));
            keepDefault(b, r);
            return null;
        });
        b.on("mall/address/save", true, r -> {
            JsonObject a = r.has("id") ? mine(b, "addresses", "id", r.p("id"), r) : new JsonObject();
            JsonObject in = new JsonObject();
            for (String f : ADDRESS) {
                in.addProperty(f, r.need(f));
            }
            in.entrySet().forEach(e -> a.add(e.getKey(), e.getValue()));
            if (r.has("receiverzip")) {
                a.addProperty("receiverzip", r.p("receiverzip"));
            }
            if (!a.has("id")) {
                a.addProperty("id", b.nextId("addresses"));
                a.addProperty("custid", r.p("custid"));
                b.list("addresses").add(a);
            }
            boolean dflt = "1".equals(r.p("isdefault"));
            if (dflt) {
                own(b, "addresses", r).forEach(e -> e.getAsJsonObject().addProperty("isdefault", "0"));
            }
            a.addProperty("isdefault", dflt ? "1" : "0");
            keepDefault(b, r);
            return null;
        });
        b.on("region/provinces", false, r -> wrap("provinces", b.list("provinces")));
        b.on("region/cities", false, r -> wrap("cities", where(b.list("cities"), "provinceid", r.need("provinceid"))));
        b.on("region/areas", false, r -> wrap("areas", where(b.list("areas"), "cityid", r.need("cityid"))));

        b.on("mall/order/apply", true, r -> {
            JsonObject o = wrap("orderitems", items(b, r));
            o.add("coupons", coupons(b, r, "0"));
            return b.out(o);
        });
        b.on("mall/postage", true, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("postagemoney", text(postage(b, items(b, r), mine(b, "addresses", "id", r.need("addressid"), r))));
            return o;
        });
        b.on("mall/order/submit", true, r -> {
            JsonArray items = items(b, r);
            JsonObject addr = mine(b, "addresses", "id", r.need("addressid"), r);
            BigDecimal goods = BigDecimal.ZERO, postage = postage(b, items, addr), coupon = BigDecimal.ZERO;
            for (JsonElement e : items) {
                goods = goods.add(num(e.getAsJsonObject(), "totalprice"));
            }
            String orderno = String.valueOf(max(b.list("orders")) + 1);
            JsonObject o = new JsonObject();
            // Goods + postage, less the coupon when that sum reaches its threshold (as DingdanCreateAc).
            if (r.has("customercouponid")) {
                JsonObject c = mine(b, "coupons", "customercouponid", r.p("customercouponid"), r);
                if (!"0".equals(status(c))) {
                    throw new Backend.Refused("优惠券不可用");
                }
                if (goods.add(postage).compareTo(num(c, "reachamount")) >= 0) {
                    coupon = num(c, "facevalue");
                    c.addProperty("couponstatus", "1");
                    c.addProperty("orderno", orderno);
                    o.addProperty("customercouponid", Backend.str(c, "customercouponid"));
                }
            }
            items.forEach(e -> e.getAsJsonObject().addProperty("orderno", orderno));
            o.addProperty("orderno", orderno);
            o.addProperty("custid", r.p("custid"));
            o.addProperty("status", "20");
            o.addProperty("productmoney", text(goods));
            o.addProperty("postagemoney", text(postage));
            o.addProperty("couponmoney", text(coupon));
            o.addProperty("paymentmoney", text(goods.add(postage).subtract(coupon)));
            o.addProperty("paymenttype", "1");
            o.addProperty("remark", r.has("remark") ? r.p("remark") : "");
            o.addProperty("createtime", Backend.now());
            o.addProperty("orderaddressid", Backend.str(addr, "id"));
            o.add("mallOrderAddress", addr.deepCopy());
            o.add("mallOrderItemVos", items);
            b.list("orders").add(o);
            return wrap("orderno", new JsonPrimitive(orderno));
        });
        b.on("mall/order/pay", true, r -> Backend.pay(order(b, r, "20")));
        b.on("mall/order/cancel", true, r -> {
            JsonObject o = order(b, r, "20");
            o.addProperty("status", "10");
            o.addProperty("closetime", Backend.now());
            JsonObject c = b.find("coupons", "customercouponid", Backend.str(o, "customercouponid"));
            if (c != null) {
                c.addProperty("couponstatus", "0");
                c.addProperty("orderno", "0");
            }
            return null;
        });
        b.on("mall/order/urge", true, r -> {
            JsonObject o = order(b, r, "30");
            o.addProperty("urgecount", num(o, "urgecount").intValue() + 1);
            return null;
        });
        b.on("mall/order/confirm", true, r -> {
            JsonObject o = order(b, r, "40");
            o.addProperty("status", "50");
            o.addProperty("endtime", Backend.now());
            return null;
        });
        b.on("mall/order/refund", true, r -> {
            JsonObject o = order(b, r, "30");
            o.addProperty("refundinfo", r.need("productinfo"));
            o.addProperty("refundremark", r.has("remark") ? r.p("remark") : "");
            o.addProperty("status", "60");
            return null;
        });
        b.on("mall/order/list", true, r -> {
            String status = r.need("status");
            JsonArray own = own(b, "orders", r), all = new JsonArray();
            for (int i = own.size() - 1; i >= 0; i--) {
                if ("0".equals(status) || status.equals(Backend.str(own.get(i).getAsJsonObject(), "status"))) {
                    all.add(own.get(i));
                }
            }
            JsonObject o = wrap("memberorders", Backend.page(all, r));
            o.addProperty("totalpages", String.valueOf((all.size() + Backend.PAGE_SIZE - 1) / Backend.PAGE_SIZE));
            return b.out(o);
        });
        b.on("mall/order/detail", true, r -> {
            JsonObject o = mine(b, "orders", "orderno", r.need("orderno"), r);
            JsonObject d = wrap("mallorder", o);
            d.add("mallOrderAddress", o.get("mallOrderAddress"));
            JsonObject c = b.find("coupons", "customercouponid", Backend.str(o, "customercouponid"));
            d.add("mallUserCoupon", wrap("coupons", new JsonArray()));
            if (c != null && Backend.str(o, "orderno").equals(Backend.str(c, "orderno"))) {
                d.getAsJsonObject("mallUserCoupon").getAsJsonArray("coupons").add(c);
            }
            return b.out(d);
        });
        b.on("mall/order/logistics", true, r -> {
            JsonObject o = mine(b, "orders", "orderno", r.need("orderno"), r);
            if (!Backend.str(o, "expressnumber").isEmpty() && Backend.str(o, "status").matches("40|50")) {
                JsonObject l = new JsonObject();
                l.addProperty("expresscompany", Backend.str(o, "expresscompany"));
                l.addProperty("expressnumber", Backend.str(o, "expressnumber"));
                l.addProperty("logisticsUrl", "{host}files/logistics.html?nu=" + Backend.str(o, "expressnumber"));
                return b.out(l);
            }
            throw new Backend.Refused("订单尚未发货");
        });
        b.on("mall/order/evaluate", true, r -> {
            JsonObject o = order(b, r, "50");
            String pid = r.need("productid");
            if (where(o.getAsJsonArray("mallOrderItemVos"), "productid", pid).size() == 0) {
                throw new Backend.Refused("订单中没有该商品");
            }
            for (JsonElement e : where(b.list("productComments"), "orderno", Backend.str(o, "orderno"))) {
                if (pid.equals(Backend.str(e.getAsJsonObject(), "productid"))) {
                    throw new Backend.Refused("已评价");
                }
            }
            JsonObject u = r.user(), e = new JsonObject();
            e.addProperty("id", b.nextId("productComments"));
            for (String f : new String[]{"orderno", "productid", "evaluationcontent", "serviceevaluation",
                    "productdescription", "vendorservices", "deliveryspeed"}) {
                e.addProperty(f, r.need(f));
            }
            e.addProperty("customerid", Backend.str(u, "custid"));
            e.addProperty("customername", Backend.str(u, "nickname"));
            e.addProperty("headimgurl", Backend.str(u, "headimgurl"));
            e.addProperty("updatetime", Backend.now());
            JsonArray imgs = new JsonArray();
            for (int i = 1; i <= 9; i++) {
                if (r.files.containsKey("imgData" + i)) {
                    imgs.add(b.store(r.files.get("imgData" + i), r.p("imgData" + i + ".filename")));
                }
            }
            e.add("imgList", imgs);
            b.list("productComments").add(e);
            return null;
        });
        b.on("mall/coupons", true, r -> wrap("coupons", coupons(b, r, r.need("status"))));
    }

    static JsonObject wrap(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }

    static JsonArray where(JsonArray list, String field, String value) {
        JsonArray out = new JsonArray();
        list.forEach(e -> {
            if (value.equals(Backend.str(e.getAsJsonObject(), field))) {
                out.add(e);
            }
        });
        return out;
    }

    /** The signed-in user's rows of the list. */
    static JsonArray own(Backend b, String list, Backend.Req r) {
        return where(b.list(list), "custid", r.p("custid"));
    }

    /** The signed-in user's row whose field is value; another's or none refuses. */
    static JsonObject mine(Backend b, String list, String field, String value, Backend.Req r) throws Backend.Refused {
        JsonArray rows = where(own(b, list, r), field, value);
        if (rows.size() == 0) {
            throw new Backend.Refused("数据不存在");
        }
        return rows.get(0).getAsJsonObject();
    }

    /** The user's order of the orderno, which must be in the state the action needs. */
    static JsonObject order(Backend b, Backend.Req r, String status) throws Backend.Refused {
        JsonObject o = mine(b, "orders", "orderno", r.need("orderno"), r);
        if (!status.equals(Backend.str(o, "status"))) {
            throw new Backend.Refused("订单状态已变更");
        }
        return o;
    }

    /** When the user has addresses and none is default, the first becomes it. */
    static void keepDefault(Backend b, Backend.Req r) {
        JsonArray own = own(b, "addresses", r);
        if (own.size() > 0 && where(own, "isdefault", "1").size() == 0) {
            own.get(0).getAsJsonObject().addProperty("isdefault", "1");
        }
    }

    /** productinfo [{productid, quantity[, productpropid]}] as order items (MallOrderItem). */
    static JsonArray items(Backend b, Backend.Req r) throws Backend.Refused {
        JsonArray out = new JsonArray();
        for (JsonElement e : JsonParser.parseString(r.need("productinfo")).getAsJsonArray()) {
            JsonObject line = e.getAsJsonObject(), p = b.get("products", "id", Backend.str(line, "productid"));
            int quantity = Integer.parseInt(Backend.str(line, "quantity"));
            if (quantity < 1 || quantity > num(p, "stock").intValue()) {
                throw new Backend.Refused(Backend.str(p, "productname") + " 库存不足");
            }
            JsonObject it = new JsonObject();
            it.addProperty("id", String.valueOf(out.size() + 1));
            it.addProperty("productid", Backend.str(p, "id"));
            it.addProperty("productname", Backend.str(p, "productname"));
            it.addProperty("image", Backend.str(p, "image"));
            it.addProperty("unitprice", Backend.str(p, "price"));
            it.addProperty("quantity", String.valueOf(quantity));
            it.addProperty("totalprice", text(num(p, "price").multiply(BigDecimal.valueOf(quantity))));
            if (line.has("productpropid")) {
                JsonArray props = p.has("productProps") ? p.getAsJsonArray("productProps") : new JsonArray();
                JsonArray prop = where(props, "id", Backend.str(line, "productpropid"));
                if (prop.size() == 0) {
                    throw new Backend.Refused("商品规格不存在");
                }
                it.add("mallProductProp", prop.get(0));
            }
            out.add(it);
        }
        if (out.size() == 0) {
            throw new Backend.Refused("请选择商品");
        }
        return out;
    }

    /**
     * One parcel: the dearest line's postage, postageupper to a remote province, else postagelower;
     * a line ships free when its product offers it (isfreepostage "1") and it reaches isfreenum.
     */
    static BigDecimal postage(Backend b, JsonArray items, JsonObject address) {
        JsonObject province = b.find("provinces", "provinceid", Backend.str(address, "provinceid"));
        boolean remote = province != null && "1".equals(Backend.str(province, "remote"));
        BigDecimal max = BigDecimal.ZERO;
        for (JsonElement e : items) {
            JsonObject p = b.find("products", "id", Backend.str(e.getAsJsonObject(), "productid"));
            if (!"1".equals(Backend.str(p, "isfreepostage"))
                    || num(e.getAsJsonObject(), "quantity").intValue() < num(p, "isfreenum").intValue()) {
                max = max.max(num(p, remote ? "postageupper" : "postagelower"));
            }
        }
        return max;
    }

    /** The user's coupons in the state asked: 0 unused, 1 used, 2 expired (unused past endtime). */
    static JsonArray coupons(Backend b, Backend.Req r, String status) {
        JsonArray out = new JsonArray();
        for (JsonElement e : own(b, "coupons", r)) {
            if (status.equals(status(e.getAsJsonObject()))) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("couponstatus", status);
                out.add(c);
            }
        }
        return out;
    }

    static String status(JsonObject coupon) {
        String s = Backend.str(coupon, "couponstatus");
        return "0".equals(s) && Backend.str(coupon, "endtime").compareTo(Backend.now()) < 0 ? "2" : s;
    }

    static long max(JsonArray orders) {
        long max = 0;
        for (JsonElement e : orders) {
            max = Math.max(max, Long.parseLong(Backend.str(e.getAsJsonObject(), "orderno")));
        }
        return max;
    }

    static BigDecimal num(JsonObject o, String field) {
        String s = Backend.str(o, field);
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    static String text(BigDecimal d) {
        return d.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }
}
