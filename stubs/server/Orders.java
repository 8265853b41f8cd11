// Stand-in for the app's servers (see StandInServer): orders (the user-order module on the gateway,
// /order/order/... and /pay/order/pay, and the orders placed on the app host), red packets.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * An order keeps its lines as the app sends them (sku, count, and the name and price they carry), the
 * buyer, the receiver and the pickup point, which is one of the merchants' stores (table
 * "merchantStores" of the merchants area: the store's life account is the order's shop). It is kept
 * unpaid: a payment answers a charge that nothing marks paid; a refund asked for an unpaid order
 * closes it. The buyer's list and detail and the shop's received orders answer from what was kept.
 * An order placed on the app's host (table "placedOrders") has the products of one shop (an order
 * item of the shops area) as its lines, in the same fields, and is kept unpaid too; the app host's
 * placed orders of the buyer and of the shop, and the order read by its id, answer from both kinds.
 * A red packet is kept unpaid with the order that pays it.
 */
final class Orders {
    static final String ORDERS = "orders";
    static final String RED_PACKETS = "redPackets";
    /** Orders placed on the app's host, at a shop (an order item of the shops area). */
    static final String PLACED = "placedOrders";
    /** The merchants area's tables: stores (pickup points) and who belongs to a life account. */
    static final String STORES = "merchantStores";
    static final String MEMBERS = "lifeAccountMembers";
    static final String ACCOUNTS = "lifeAccounts";
    /** order_status (OrderStatusMapper), and 7: closed before it was paid. */
    static final int UNPAID = 1;
    static final int PAID = 2;
    static final int ON_REFUND = 5;
    static final int CLOSED = 7;
    static final String[] STATUS_TEXT = {"", "未支付", "已支付", "待退款", "已退款", "退款中", "已拒绝退款", "已关闭", "部分退款"};

    private Orders() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        // What the order will be: its lines, the buyer's last receiver and pickup point, the marketing.
        server.on("/order/order/order_confirm_page", call -> {
            JsonObject page = new JsonObject();
            JsonArray goods = new JsonArray();
            for (JsonObject line : lines(call)) {
                JsonObject item = new JsonObject();
                item.addProperty("goods_sku_id", string(line, "goods_sku_id"));
                item.addProperty("goods_name", string(line, "goods_name"));
                item.addProperty("price", number(line, "price"));
                item.addProperty("goods_sku_num", (int) number(line, "goods_sku_num"));
                item.addProperty("desc_pic_url_list", string(line, "desc_pic_url_list"));
                goods.add(item);
            }
            page.add("goods_list", goods);
            List<JsonObject> mine = store.where(ORDERS, o -> string(o, "user_id").equals(call.get("user_id")));
            if (!mine.isEmpty()) {
                JsonObject last = mine.get(0);
                JsonObject shipping = new JsonObject();
                shipping.addProperty("receiver_name", string(last, "receiver_name"));
                shipping.addProperty("receiver_mobile", string(last, "receiver_mobile"));
                JsonObject place = store.find(STORES, string(last, "take_place_id"));
                if (place != null) {
                    JsonObject point = pickupPoint(store, place);
                    for (String field : new String[] {"take_place_id", "take_place_name", "contact_name", "phone", "location"}) {
                        shipping.add(field, point.get(field));
                    }
                }
                page.add("shipping", shipping);
            }
            JsonObject marketing = new JsonObject();
            marketing.addProperty("marketing_id", call.get("marketing_id"));
            marketing.addProperty("marketing_name", call.get("marketing_name"));
            page.add("marketing_info", marketing);
            page.add("coupon_list", new JsonArray());
            return Answers.gateway(page);
        });
        // The places the order can be picked up at: the merchants' stores, nearest first, by keywords.
        server.on("/marketing/wxapp/get_bind_take_place_list", call -> {
            String keywords = call.get("keywords");
            List<JsonObject> places = store.where(STORES, s -> keywords.isEmpty()
                    || string(s, "shop_name").contains(keywords) || string(s, "address").contains(keywords));
            places.sort(java.util.Comparator.comparingDouble(place -> distance(call, place)));
            JsonArray points = new JsonArray();
            for (JsonObject place : places) {
                JsonObject point = pickupPoint(store, place);
                point.addProperty("distance", distance(call, place));
                points.add(point);
            }
            JsonObject list = new JsonObject();
            list.add("list", points);
            list.addProperty("total", points.size());
            list.addProperty("total_page", 1);
            return Answers.gateway(list);
        });
        // A new order of the signed-in user, unpaid: its id and what it costs (in fen).
        server.on("/order/order/create", call -> {
            JsonObject place = store.find(STORES, call.get("take_place_id"));
            List<JsonObject> lines = lines(call);
            if (call.get("user_id").isEmpty() || place == null || lines.isEmpty()) {
                return Answers.failed(call, 1, "");
            }
            JsonObject order = new JsonObject();
            order.addProperty("user_id", call.get("user_id"));
            for (String field : new String[] {"marketing_id", "marketing_name", "receiver_name", "receiver_mobile", "comment"}) {
                order.addProperty(field, call.get(field));
            }
            JsonArray kept = new JsonArray();
            double total = 0;
            for (JsonObject line : lines) {
                kept.add(line);
                total += number(line, "price") * number(line, "goods_sku_num");
            }
            order.add("lines", kept);
            order.addProperty("total_price", total);
            order.addProperty("take_place_id", string(place, "id"));
            order.add("life_account_id", place.get("life_account_id"));
            order.addProperty("shop_id", string(place, "shop_id"));
            order.addProperty("order_status", UNPAID);
            order.addProperty("create_time", now());
            order.addProperty("created", System.currentTimeMillis());
            store.add(ORDERS, order);
            JsonObject created = new JsonObject();
            created.add("order_id", order.get("id"));
            created.addProperty("payment", Math.round(total * 100));
            return Answers.gateway(created);
        });
        // The charge of an order to pay; the payment's answer (Ping++'s) leaves the order unpaid.
        server.on("/pay/order/pay", call -> {
            JsonObject order = store.find(ORDERS, call.get("order_id"));
            if (order == null || order.get("order_status").getAsInt() != UNPAID) {
                return Answers.failed(call, 1, "");
            }
            JsonObject charge = new JsonObject();
            charge.addProperty("id", "ch_" + string(order, "id"));
            charge.addProperty("object", "charge");
            charge.addProperty("amount", Math.round(number(order, "total_price") * 100));
            charge.addProperty("currency", "cny");
            charge.addProperty("merchant_order_no", string(order, "id"));
            charge.addProperty("subject", string(order, "marketing_name"));
            charge.addProperty("paid", false);
            charge.addProperty("status", "created");
            JsonObject result = new JsonObject();
            result.addProperty("k", call.get("pay_method_id"));
            result.add("v", charge);
            JsonArray results = new JsonArray();
            results.add(result);
            return Answers.gateway(results);
        });
        // The buyer's orders, newest first, ten a page after last_id; order_status 5: those asked a refund.
        server.on("/order/order/user_order_list", call -> {
            String status = call.get("order_status");
            List<JsonObject> orders = store.where(ORDERS, o -> string(o, "user_id").equals(call.get("user_id"))
                    && (status.isEmpty() || status.equals(string(o, "order_status"))));
            int from = 0;
            for (int i = 0; i < orders.size(); i++) {
                if (string(orders.get(i), "id").equals(call.get("last_id"))) {
                    from = i + 1;
                }
            }
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(orders.size(), from + call.getInt("num", 10)); i++) {
                page.add(listed(store, orders.get(i)));
            }
            return Answers.gateway(page);
        });
        server.on("/order/order/order_info", call -> {
            JsonObject order = store.find(ORDERS, call.get("order_id"));
            return order == null ? Answers.failed(call, 1, "") : Answers.gateway(detail(store, order));
        });
        // A refund asked: a paid order waits for it; an unpaid one is closed.
        server.on("/order/order/refund_apply", call -> {
            JsonObject order = store.find(ORDERS, call.get("order_id"));
            if (order == null || !string(order, "user_id").equals(call.get("user_id"))) {
                return Answers.failed(call, 1, "");
            }
            int status = order.get("order_status").getAsInt();
            if (status == PAID) {
                order.addProperty("order_status", ON_REFUND);
                order.addProperty("refund_apply_time", now());
            } else if (status == UNPAID) {
                order.addProperty("order_status", CLOSED);
                order.addProperty("close_time", now());
            } else {
                return Answers.failed(call, 1, "");
            }
            return Answers.gateway(null);
        });

        // An order placed on the app's host (its confirm page): products of one shop (an order item)
        // with their counts, the buyer's contact (extras) and pay way; kept unpaid.
        server.on("/api/order/place", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return Answers.NOT_SIGNED_IN;
            }
            String[] ids = call.get("productIds").split(";");
            String[] amounts = call.get("amounts").split(";");
            JsonArray lines = new JsonArray();
            JsonObject shop = null;
            double total = 0;
            for (int i = 0; i < ids.length; i++) {
                JsonObject product = store.find(Shops.SHOP_PRODUCTS, ids[i]);
                int count = i < amounts.length && amounts[i].matches("\\d+") ? Integer.parseInt(amounts[i]) : 0;
                JsonObject item = product == null ? null : store.find(Shops.ITEMS, string(product, "shopId"));
                if (item == null || count <= 0 || shop != null && shop != item) {
                    return Answers.failed(call, 1, "");
                }
                shop = item;
                JsonObject line = new JsonObject();
                line.addProperty("goods_sku_id", ids[i]);
                line.add("goods_name", product.get("name"));
                line.addProperty("goods_sku_num", count);
                line.addProperty("price", number(product, "doublePrice"));
                lines.add(line);
                total += number(product, "doublePrice") * count;
            }
            JsonObject order = new JsonObject();
            order.add("user_id", user.get("id"));
            order.add("item_id", shop.get("id"));
            order.add("shop_user_id", shop.get("userId"));
            order.add("lines", lines);
            order.addProperty("total_price", total);
            order.add("extras", Call.parseJson(call.get("extras")));
            order.addProperty("pay_type", call.get("payType"));
            order.addProperty("order_status", UNPAID);
            order.addProperty("created", System.currentTimeMillis());
            store.add(PLACED, order);
            return Answers.done(placed(order));
        });
        // The app host's placed orders, newest first: scope "1" those at the user's shops (the stores of
        // the user's life accounts, the user's order items), else the user's own.
        server.on("/api/order/orders", call -> {
            String userId = call.userId();
            boolean atShop = "1".equals(call.get("scope"));
            List<JsonObject> orders = atShop ? store.where(ORDERS, o -> isShopOf(store, userId, o))
                    : store.where(ORDERS, o -> string(o, "user_id").equals(userId));
            orders.addAll(store.where(PLACED, o -> string(o, atShop ? "shop_user_id" : "user_id").equals(userId)));
            orders.sort(java.util.Comparator.comparingLong(o -> -o.get("created").getAsLong()));
            JsonArray items = new JsonArray();
            orders.forEach(order -> items.add(placed(order)));
            JsonObject answer = Answers.done();
            answer.add("items", items);
            answer.addProperty("next", "0");
            return answer;
        });
        server.on("/api/order/order", call -> {
            JsonObject order = store.find(PLACED, call.get("orderId"));
            order = order != null ? order : store.find(ORDERS, call.get("orderId"));
            return order == null ? Answers.NOT_FOUND : Answers.done(placed(order));
        });
        // The shop confirms an order placed at it.
        server.on("/api/order/confirm", call -> {
            JsonObject placed = store.find(PLACED, call.get("orderId"));
            JsonObject order = placed != null ? placed : store.find(ORDERS, call.get("orderId"));
            String userId = call.userId();
            if (order == null || (placed != null ? !string(placed, "shop_user_id").equals(userId) : !isShopOf(store, userId, order))) {
                return Answers.failed(call, 1, "");
            }
            order.addProperty("confirmed", true);
            return Answers.done();
        });

        // A red packet of the signed-in user (amounts in fen), kept unpaid with the order that pays it.
        server.on("/api/redPacket/add", call -> {
            JsonObject user = call.user();
            if (user == null || call.getInt("totalAmount", 0) <= 0) {
                return Answers.failed(call, 1, "");
            }
            JsonObject packet = new JsonObject();
            packet.add("userId", user.get("id"));
            for (String field : new String[] {"sourceType", "totalAmount", "dailyUpAmount", "userUpAmount"}) {
                packet.addProperty(field, call.getInt(field, 0));
            }
            packet.addProperty("message", call.get("message"));
            packet.addProperty("entryId", call.get("entryId"));
            packet.addProperty("paid", false);
            store.add(RED_PACKETS, packet);
            JsonObject payInfo = new JsonObject();
            payInfo.addProperty("orderId", "rp" + packet.get("id").getAsString());
            payInfo.addProperty("type", call.getInt("sourceType", 0));
            JsonObject data = new JsonObject();
            data.add("payInfo", payInfo);
            data.add("redPacketId", packet.get("id"));
            JsonObject answer = Answers.done();
            answer.add("data", data);
            return answer;
        });
    }

    /** The user belongs to the life account of the store the order is picked up at. */
    static boolean isShopOf(Store store, String userId, JsonObject order) {
        return store.first(MEMBERS, m -> string(m, "user_id").equals(userId)
                && string(m, "life_account_id").equals(string(order, "life_account_id"))) != null;
    }

    /** An order as the app host's lists and detail read it (OrderOrderMeta). */
    static JsonObject placed(JsonObject order) {
        JsonObject item = new JsonObject();
        item.add("orderId", order.get("id"));
        item.addProperty("title", title(order));
        item.addProperty("amount", money(number(order, "total_price")));
        item.addProperty("statusText", order.has("confirmed") ? "已确认" : statusText(order));
        item.add("createTime", order.get("created"));
        return item;
    }

    /** The order's lines (goods_list) as the app sent them. */
    static List<JsonObject> lines(Call call) {
        JsonElement goods = Call.parseJson(call.get("goods_list"));
        List<JsonObject> lines = new java.util.ArrayList<>();
        if (goods != null && goods.isJsonArray()) {
            for (JsonElement line : goods.getAsJsonArray()) {
                if (line.isJsonObject() && number(line.getAsJsonObject(), "goods_sku_num") > 0) {
                    lines.add(line.getAsJsonObject());
                }
            }
        }
        return lines;
    }

    /** A store as the pickup point (PickupPoint / PlaceList) an order names. */
    static JsonObject pickupPoint(Store store, JsonObject place) {
        JsonObject account = store.find(ACCOUNTS, string(place, "life_account_id"));
        JsonObject point = new JsonObject();
        point.addProperty("take_place_id", Long.parseLong(string(place, "id")));
        point.addProperty("take_place_name", string(place, "shop_name"));
        point.addProperty("address", string(place, "address"));
        point.addProperty("location", string(place, "address"));
        point.addProperty("latitude", string(place, "latitude"));
        point.addProperty("longitude", string(place, "longitude"));
        point.addProperty("phone", string(place, "phone"));
        point.addProperty("contact_name", account == null ? "" : string(account, "name"));
        point.addProperty("life_account_id", string(place, "life_account_id"));
        for (String field : new String[] {"province", "city", "area", "create_time", "update_time"}) {
            point.addProperty(field, "");
        }
        point.addProperty("is_delete", 0);
        return point;
    }

    /** Kilometres from the position the call gives to the store (0 when either is unknown). */
    static double distance(Call call, JsonObject place) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(call.get("latitude")));
            double lng1 = Math.toRadians(Double.parseDouble(call.get("longitude")));
            double lat2 = Math.toRadians(Double.parseDouble(string(place, "latitude")));
            double lng2 = Math.toRadians(Double.parseDouble(string(place, "longitude")));
            double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
            return Math.round(2 * 6371 * Math.asin(Math.sqrt(a)) * 100) / 100.0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The order's lines as the order item rows read them. */
    static JsonArray items(JsonObject order) {
        JsonArray items = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("order_id", string(order, "id"));
            item.addProperty("goods_sku_id", string(line, "goods_sku_id"));
            item.addProperty("goods_name", string(line, "goods_name"));
            item.addProperty("goods_num", (int) number(line, "goods_sku_num"));
            item.addProperty("price", number(line, "price"));
            item.addProperty("payment", 0.0);
            item.add("desc_pic_url", pictures(line));
            item.add("introduce_pic_url", new JsonArray());
            items.add(item);
        }
        return items;
    }

    /** The lines as the order's goods rows (merge_order_item_list) read them. */
    static JsonArray merged(JsonObject order) {
        JsonArray merged = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("goods_sku_id", string(line, "goods_sku_id"));
            item.addProperty("goods_name", string(line, "goods_name"));
            item.addProperty("goods_num", (int) number(line, "goods_sku_num"));
            item.addProperty("price", number(line, "price"));
            item.add("desc_pic_url", pictures(line));
            merged.add(item);
        }
        return merged;
    }

    static JsonArray pictures(JsonObject line) {
        JsonArray pictures = new JsonArray();
        if (!string(line, "desc_pic_url_list").isEmpty()) {
            pictures.add(string(line, "desc_pic_url_list"));
        }
        return pictures;
    }

    /** The fields the buyer's list row and the detail both read. */
    static JsonObject common(Store store, JsonObject order) {
        JsonObject account = store.find(ACCOUNTS, string(order, "life_account_id"));
        JsonObject place = store.find(STORES, string(order, "take_place_id"));
        JsonObject common = new JsonObject();
        common.addProperty("order_id", string(order, "id"));
        common.addProperty("order_status", order.get("order_status").getAsInt());
        common.addProperty("order_status_text", statusText(order));
        common.addProperty("marketing_id", (long) number(order, "marketing_id"));
        common.addProperty("marketing_name", string(order, "marketing_name"));
        common.addProperty("life_account_id", string(order, "life_account_id"));
        common.addProperty("life_account_name", account == null ? "" : string(account, "name"));
        common.addProperty("life_account_icon", "");
        common.addProperty("total_price", number(order, "total_price"));
        common.addProperty("refund_amount", 0.0);
        for (String field : new String[] {"pay_time", "refund_apply_time", "refund_finish_time"}) {
            common.addProperty(field, string(order, field));
        }
        common.add("order_item_list", items(order));
        common.add("merge_order_item_list", merged(order));
        common.add("place_list", place == null ? new JsonObject() : pickupPoint(store, place));
        return common;
    }

    /** A row of the buyer's order list (OrderWebData). */
    static JsonObject listed(Store store, JsonObject order) {
        JsonObject row = common(store, order);
        JsonObject first = order.getAsJsonArray("lines").get(0).getAsJsonObject();
        row.addProperty("goods_name", title(order));
        // The order's pieces: the counts of all its lines.
        row.addProperty("goods_num", order.getAsJsonArray("lines").asList().stream()
                .mapToInt(line -> (int) number(line.getAsJsonObject(), "goods_sku_num")).sum());
        row.addProperty("goods_price", money(number(first, "price")));
        row.addProperty("desc_pic_url", string(first, "desc_pic_url_list"));
        for (String field : new String[] {"goods_desc", "goods_introduce", "online_status", "total_amount_sold"}) {
            row.addProperty(field, "");
        }
        row.addProperty("order_price", money(number(order, "total_price")));
        row.addProperty("original_price", money(number(order, "total_price")));
        row.addProperty("payment", money(0));
        row.addProperty("discount_fee", money(0));
        row.addProperty("create_time_text", string(order, "create_time"));
        row.add("shipping_list", new JsonObject());
        // The list's rows read a line's picture as one address, and its goods by name and price.
        JsonArray items = new JsonArray();
        JsonArray merged = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("goods_sku_id", string(line, "goods_sku_id"));
            item.addProperty("goods_name", string(line, "goods_name"));
            item.addProperty("desc_pic_url", string(line, "desc_pic_url_list"));
            items.add(item);
            JsonObject goods = new JsonObject();
            goods.addProperty("goods_name", string(line, "goods_name"));
            goods.addProperty("price", number(line, "price"));
            merged.add(goods);
        }
        row.add("order_item_list", items);
        row.add("merge_order_item_list", merged);
        return row;
    }

    /** The order's detail (OrderDetailDto). */
    static JsonObject detail(Store store, JsonObject order) {
        JsonObject detail = common(store, order);
        for (String field : new String[] {"create_time", "close_time", "comment", "shop_id"}) {
            detail.addProperty(field, string(order, field));
        }
        for (String field : new String[] {"appid", "audit_time", "pay_expiration_time", "receive_time", "update_time"}) {
            detail.addProperty(field, "");
        }
        detail.addProperty("user_id", Long.parseLong(string(order, "user_id")));
        detail.addProperty("payment", 0.0);
        detail.addProperty("discount_fee", 0.0);
        detail.addProperty("post_fee", 0.0);
        detail.addProperty("business_from", 2);
        detail.addProperty("is_refund", 0);
        detail.add("coupon_list", new JsonArray());
        JsonObject shipping = new JsonObject();
        shipping.addProperty("order_id", string(order, "id"));
        shipping.addProperty("receiver_name", string(order, "receiver_name"));
        shipping.addProperty("receiver_mobile", string(order, "receiver_mobile"));
        shipping.addProperty("receiver_address", "");
        shipping.addProperty("take_place_id", Long.parseLong(string(order, "take_place_id")));
        shipping.addProperty("create_time", string(order, "create_time"));
        shipping.addProperty("update_time", "");
        shipping.addProperty("user_id", Long.parseLong(string(order, "user_id")));
        detail.add("order_shipping_info", shipping);
        JsonObject place = store.find(STORES, string(order, "take_place_id"));
        detail.addProperty("life_account_phone", place == null ? "" : string(place, "phone"));
        detail.add("wechat", new JsonObject());
        return detail;
    }

    /** The order's first line's name, and how many more lines it has. */
    static String title(JsonObject order) {
        JsonArray lines = order.getAsJsonArray("lines");
        String first = string(lines.get(0).getAsJsonObject(), "goods_name");
        return lines.size() > 1 ? first + " 等" + lines.size() + "件" : first;
    }

    static String statusText(JsonObject order) {
        return STATUS_TEXT[order.get("order_status").getAsInt()];
    }

    static String money(double yuan) {
        return String.format(Locale.ROOT, "%.2f", yuan);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static double number(JsonObject object, String field) {
        try {
            return Double.parseDouble(string(object, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String string(JsonObject object, String field) {
        return Jobs.string(object, field);
    }
}
