// Stand-in for the app's servers (see StandInServer): shops and their items, service products and
// local services on the app's host.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Order items (OrderItemMeta: a user's shop, made in the shop form, or an offer it defines) with their
 * owner, payment ways and likes, and the products (OrderProductMeta) a shop's owner adds to it; service products (ProductMeta) of their provider, the user who publishes
 * them, with favourites; local services (the service form's ReleaseServiceMeta) and the shops they are
 * offered in; a user's second-hand posts (kept by Posts with their trade). The areas a shop serves are
 * the site's areas (site.json "areas"), the service types its categories. Lists answer newest first
 * from what was kept.
 */
final class Shops {
    static final String ITEMS = "orderItems";
    static final String ITEM_LIKES = "orderItemLikes";
    static final String SHOP_PRODUCTS = "shopProducts";
    static final String PRODUCTS = "serviceProducts";
    static final String FAVORS = "serviceFavors";
    static final String PROVIDERS = "serviceProviders";
    static final String SERVICES = "localServices";
    /** The fields of an item that its forms send under the same name (the shop form and the item forms). */
    private static final String[] ITEM_FIELDS = {"title", "subtitle", "categoryId", "price", "recommend", "shopName",
            "definition", "shopId", "thumbnail", "detail", "remark", "tag", "quota", "pin", "detailImages", "pinStart",
            "pinEnd", "ownerTel", "ownerAddress", "lat", "lng", "openTime", "closeTime"};

    private Shops() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        // A shop's products, added by the shop's owner, listed on its page and read one by one; the
        // street has none to show.
        server.form("{\"result\":0,\"code\":0,\"products\":[],\"next\":\"-1\"}", "/api/street");
        server.on("/api/order/createProduct", call -> {
            JsonObject item = ownItem(store, call, call.get("shopId"));
            if (item == null || call.get("name").trim().isEmpty()) {
                return call.userId().isEmpty() ? Answers.NOT_SIGNED_IN
                        : item == null ? Answers.NOT_FOUND : Answers.failed(call, 1, "请填写名称");
            }
            JsonObject product = new JsonObject();
            product.add("shopId", item.get("id"));
            product.addProperty("name", call.get("name"));
            product.addProperty("desc", call.get("description"));
            product.addProperty("price", call.get("price"));
            product.addProperty("doublePrice", Orders.number(product, "price"));
            product.addProperty("regularPrice", call.get("originalPrice"));
            product.addProperty("stock", call.getInt("stock", 0));
            product.addProperty("type", 0);
            if (!call.get("images").isEmpty()) {
                product.addProperty("imageId", call.get("images").split(",")[0]);
            }
            store.add(SHOP_PRODUCTS, product);
            return Answers.done(product.deepCopy());
        });
        server.on("/api/shop/products", call -> page(store.where(SHOP_PRODUCTS,
                p -> p.get("shopId").getAsString().equals(call.get("shopId")))));
        server.on("/api/order/product", call -> {
            JsonObject product = store.find(SHOP_PRODUCTS, call.get("itemId"));
            return product == null ? Answers.NOT_FOUND : Answers.done(product.deepCopy());
        });

        // An item: saved (its fields sent; p0 names the user's item to change) or read (itemId, paramA).
        server.on("/api/order/item", call -> {
            if (!call.params.containsKey("title")) {
                JsonObject item = store.find(ITEMS, call.any("itemId", "paramA"));
                return item == null ? Answers.NOT_FOUND : Answers.done(item.deepCopy());
            }
            JsonObject user = call.user();
            if (user == null) {
                return Answers.NOT_SIGNED_IN;
            }
            JsonObject item = store.find(ITEMS, call.get("p0"));
            if (item == null && !call.get("p0").isEmpty() || item != null && !item.get("userId").equals(user.get("id"))) {
                return Answers.NOT_FOUND;
            }
            if (call.get("title").trim().isEmpty()) {
                return Answers.failed(call, 1, "请填写名称");
            }
            if (item == null) {
                item = new JsonObject();
                item.add("userId", user.get("id"));
                item.addProperty("status", 1);
                item.add("params", new JsonObject());
                JsonObject stat = new JsonObject();
                stat.addProperty("sells", "0");
                stat.addProperty("rate", "");
                item.add("sellStat", stat);
                store.add(ITEMS, item);
                item.add("itemId", item.get("id"));
            }
            for (String field : ITEM_FIELDS) {
                if (call.params.containsKey(field)) {
                    item.addProperty(field, call.get(field));
                }
            }
            if (!call.get("displayImage").isEmpty()) {
                item.addProperty("imageId", call.get("displayImage"));
            }
            if (call.params.containsKey("areaIds")) {
                item.add("sellAreaBvoList", areas(server.site, call.get("areaIds")));
            }
            item.add("ownerUserName", user.get("name"));
            item.add("ownerName", user.get("name"));
            item.add("ownerAvatar", user.get("avatar"));
            // Its owner as the shop rows read it (SpItem).
            JsonObject owner = new JsonObject();
            owner.add("id", user.get("id"));
            owner.add("name", user.get("name"));
            owner.add("address", item.get("ownerAddress"));
            owner.add("tel", item.get("ownerTel"));
            owner.add("lat", item.get("lat"));
            owner.add("lng", item.get("lng"));
            item.add("owner", owner);
            item.addProperty("rev", String.valueOf(System.currentTimeMillis()));
            return Answers.done(item.deepCopy());
        });
        // The user's items (the shop lists, the defined items) and another user's items; by ids.
        server.on("/api/order/items", call -> {
            if (!call.get("itemIds").isEmpty()) {
                List<String> ids = List.of(call.get("itemIds").split(","));
                return page(store.where(ITEMS, i -> ids.contains(i.get("id").getAsString())));
            }
            return ownItems(store, call.userId());
        });
        server.on("/api/defined/items", call -> ownItems(store, call.userId()));
        server.on("/api/user/orderItems", call -> ownItems(store, call.get("userId")));
        server.on("/api/order/setCashPay", call -> setPay(store, call, "cash"));
        server.on("/api/order/setOnlinePay", call -> setPay(store, call, "pay"));
        server.on("/api/remove/orderItem", call -> {
            JsonObject item = ownItem(store, call, call.get("itemId"));
            if (item == null) {
                return Answers.NOT_FOUND;
            }
            store.remove(ITEMS, item.get("id").getAsString());
            return Answers.done();
        });
        // Liked items (the collected shops).
        server.on("/api/order/like", call -> like(store, call, true));
        server.on("/api/order/unlike", call -> like(store, call, false));
        // Whether the user likes each of the items (ids, a JSON list): "1" or "0" by id.
        server.on("/api/order/statuses", call -> {
            JsonObject answer = Answers.done();
            JsonElement ids = Call.parseJson(call.get("ids"));
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    answer.addProperty(id.getAsString(), store.first(ITEM_LIKES, l -> l.get("userId").getAsString()
                            .equals(call.userId()) && l.get("itemId").getAsString().equals(id.getAsString())) == null ? "0" : "1");
                }
            }
            return answer;
        });
        server.on("/api/liked/orderItems", call -> {
            String userId = call.userId();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject like : store.where(ITEM_LIKES, l -> l.get("userId").getAsString().equals(userId))) {
                JsonObject item = store.find(ITEMS, like.get("itemId").getAsString());
                if (item != null) {
                    items.add(item);
                }
            }
            return page(items);
        });
        // The site's areas a shop can serve (site.json "areas"), of the current city.
        server.on("/api/app/getAppListAndRegion", call -> {
            JsonObject data = new JsonObject();
            data.add("bigcityAreaBvo", server.site.list("areas"));
            data.add("provinceBvo", new JsonArray());
            return Answers.wrapped(data);
        });

        // The user's second-hand posts of one trade (sell or buy).
        server.on("/api/my/secondHands", call -> {
            JsonArray items = new JsonArray();
            for (JsonObject post : store.where(Posts.POSTS, p -> p.has("secondHand")
                    && p.getAsJsonObject("creator").get("userId").getAsString().equals(call.get("userId"))
                    && p.getAsJsonObject("secondHand").get("tradeType").getAsString().equals(call.get("tradeType")))) {
                items.add(post.deepCopy());
            }
            JsonObject answer = Answers.done();
            answer.add("items", items);
            answer.addProperty("next", "-1");
            return answer;
        });

        registerProducts(server, store);
        registerLocalServices(server, store);
    }

    /** Service products: made and changed by their provider (the signed-in user), read by anyone, kept as favourites. */
    private static void registerProducts(StandInServer server, Store store) {
        server.on("/api/create/serviceProduct", call -> {
            JsonObject user = call.user();
            JsonObject product = parse(call.get("product"));
            if (user == null || product == null) {
                return user == null ? Answers.NOT_SIGNED_IN : Answers.failed(call, 1, "");
            }
            product.add("provider_id", user.get("id"));
            product.addProperty("status", 1);
            store.add(PRODUCTS, product);
            product.add("product_id", product.get("id"));
            String category = category(product);
            JsonObject data = new JsonObject();
            data.addProperty("rivals_num", store.where(PRODUCTS, p -> p != product && category.equals(category(p))).size());
            JsonObject answer = Answers.done();
            answer.add("data", data);
            return answer;
        });
        server.on("/api/update/serviceProduct", call -> {
            JsonObject product = ownProduct(store, call);
            JsonObject change = parse(call.get("product"));
            if (product == null || change == null) {
                return Answers.NOT_FOUND;
            }
            for (java.util.Map.Entry<String, JsonElement> e : change.entrySet()) {
                if (!e.getKey().equals("product_id") && !e.getKey().equals("id") && !e.getKey().equals("provider_id")) {
                    product.add(e.getKey(), e.getValue());
                }
            }
            return Answers.done();
        });
        server.on("/api/delete/serviceProduct", call -> {
            JsonObject product = ownProduct(store, call);
            if (product == null) {
                return Answers.NOT_FOUND;
            }
            store.remove(PRODUCTS, product.get("id").getAsString());
            return Answers.done();
        });
        server.on("/api/service/product", call -> {
            JsonObject product = store.find(PRODUCTS, call.get("productId"));
            if (product == null) {
                return Answers.NOT_FOUND;
            }
            JsonObject answer = Answers.done();
            answer.add("data", product.deepCopy());
            return answer;
        });
        // The user's own products (account host) and a provider's products.
        server.on("/account/products", call -> products(store.where(PRODUCTS, p -> p.get("provider_id").getAsString().equals(call.userId()))));
        server.on("/api/provider/products", call -> products(store.where(PRODUCTS,
                p -> p.get("provider_id").getAsString().equals(call.get("providerId")))));
        // Products of a category (type), else all: the service search's recommendations.
        server.on("/api/recommended/serviceProducts", call -> products(store.where(PRODUCTS,
                p -> call.get("type").isEmpty() || call.get("type").equals(category(p)))));
        // The signed-in user as a provider: their products.
        server.on("/account/provider", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return Answers.NOT_SIGNED_IN;
            }
            JsonObject patch = store.first(PROVIDERS, p -> p.get("userId").equals(user.get("id")));
            JsonObject provider = patch == null ? new JsonObject() : patch.deepCopy();
            provider.remove("id");
            provider.remove("userId");
            provider.add("provider_id", user.get("id"));
            provider.add("name", user.get("name"));
            provider.add("avatar_image_url", user.get("avatar"));
            JsonArray products = new JsonArray();
            store.where(PRODUCTS, p -> p.get("provider_id").equals(user.get("id"))).forEach(products::add);
            provider.add("products", products);
            JsonObject answer = Answers.done();
            answer.add("data", provider);
            return answer;
        });
        // The provider's own data (description, phones, place), kept as they send it.
        server.on("/api/modify/provider", call -> {
            JsonObject user = call.user();
            JsonObject change = parse(call.get("provider"));
            if (user == null || change == null) {
                return user == null ? Answers.NOT_SIGNED_IN : Answers.failed(call, 1, "");
            }
            JsonObject patch = store.first(PROVIDERS, p -> p.get("userId").equals(user.get("id")));
            if (patch == null) {
                patch = new JsonObject();
                patch.add("userId", user.get("id"));
                store.add(PROVIDERS, patch);
            }
            for (java.util.Map.Entry<String, JsonElement> e : change.entrySet()) {
                if (!e.getKey().equals("id") && !e.getKey().equals("userId")) {
                    patch.add(e.getKey(), e.getValue());
                }
            }
            return Answers.done();
        });
        server.on("/api/products/doFavor", call -> favor(store, call, true));
        server.on("/api/products/undoFavor", call -> favor(store, call, false));
        server.on("/api/account/favors", call -> {
            List<JsonObject> favored = new ArrayList<>();
            for (JsonObject favor : store.where(FAVORS, f -> f.get("userId").getAsString().equals(call.userId()))) {
                JsonObject product = store.find(PRODUCTS, favor.get("productId").getAsString());
                if (product != null) {
                    favored.add(product);
                }
            }
            return products(favored);
        });
    }

    /** Local services: published with the user's shops, read by id and listed by their publisher. */
    private static void registerLocalServices(StandInServer server, Store store) {
        // The service types of the service form: the site's categories.
        server.on("/api/local/serviceServiceType", call -> {
            JsonObject answer = Answers.done();
            answer.add("data", types(server.site.list("categories")));
            return answer;
        });
        StandInServer.Handler save = call -> {
            JsonObject user = call.user();
            JsonObject meta = parse(call.get("dataJson"));
            if (user == null || meta == null || !meta.has("serviceInfo")) {
                return user == null ? Answers.NOT_SIGNED_IN : Answers.failed(call, 1, "");
            }
            JsonObject info = meta.getAsJsonObject("serviceInfo");
            JsonObject service = store.find(SERVICES, info.has("id") ? info.get("id").getAsString() : "");
            if (service == null && info.has("id") && info.get("id").getAsLong() > 0
                    || service != null && !service.get("userId").equals(user.get("id"))) {
                return Answers.NOT_FOUND;
            }
            if (service == null) {
                service = store.add(SERVICES, new JsonObject());
                service.add("userId", user.get("id"));
            }
            service.add("meta", meta);
            service.addProperty("updateTime", System.currentTimeMillis());
            JsonObject answer = Answers.done();
            answer.add("data", service.get("id"));
            return answer;
        };
        server.on("/api/local/localService/releaseService", save);
        server.on("/api/local/localService/editService", save);
        server.on("/api/local/localService/serviceInfo", call -> {
            JsonObject service = store.find(SERVICES, call.get("serviceId"));
            if (service == null) {
                return Answers.NOT_FOUND;
            }
            JsonObject data = new JsonObject();
            data.add("serviceInfoBvo", serviceInfo(store, service));
            data.add("questionBvos", new JsonArray());
            JsonObject answer = Answers.done();
            answer.add("data", data);
            return answer;
        });
        // A user's services (the personal page's list, the corporate page's).
        server.on("/api/my/serviceList", call -> {
            String userId = call.any("corporateId", "userId");
            JsonArray articles = new JsonArray();
            for (JsonObject service : store.where(SERVICES, s -> s.get("userId").getAsString().equals(userId))) {
                JsonObject info = serviceInfo(store, service);
                JsonObject local = new JsonObject();
                local.add("serviceId", info.get("serviceId"));
                local.add("title", info.get("title"));
                String images = info.get("images").getAsString();
                local.addProperty("image", images.contains(",") ? images.substring(0, images.indexOf(',')) : images);
                local.add("ownerId", service.get("userId"));
                local.add("partnerId", info.get("partnerId"));
                local.add("type", info.get("type"));
                local.addProperty("status", 1);
                local.add("updateTime", service.get("updateTime"));
                JsonObject row = new JsonObject();
                row.addProperty("type", "localService");
                row.add("localService", local);
                articles.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("articles", articles);
            data.addProperty("next", 0);
            JsonObject answer = Answers.done();
            answer.add("data", data);
            return answer;
        });
    }

    /** The service as its detail reads it (ServiceInfoBvo), with its shops. */
    private static JsonObject serviceInfo(Store store, JsonObject service) {
        JsonObject meta = service.getAsJsonObject("meta");
        JsonObject info = meta.getAsJsonObject("serviceInfo");
        JsonObject bvo = new JsonObject();
        bvo.add("serviceId", service.get("id"));
        for (String field : new String[] {"title", "images", "partnerId", "type"}) {
            bvo.add(field, info.get(field));
        }
        if (!bvo.has("images") || bvo.get("images").isJsonNull()) {
            bvo.addProperty("images", "");
        }
        bvo.add("memo", meta.has("serviceInfoExt") ? meta.getAsJsonObject("serviceInfoExt").get("memo") : null);
        bvo.add("qaStatus", meta.get("qaStatus"));
        JsonArray projects = meta.has("serviceProjects") ? meta.getAsJsonArray("serviceProjects") : new JsonArray();
        bvo.add("serviceProjects", projects);
        long min = Long.MAX_VALUE;
        long max = 0;
        for (JsonElement project : projects) {
            long price = project.getAsJsonObject().get("price").getAsLong();
            min = Math.min(min, price);
            max = Math.max(max, price);
        }
        bvo.addProperty("minPrice", projects.size() == 0 ? 0 : min);
        bvo.addProperty("maxPrice", max);
        JsonArray shops = new JsonArray();
        StringBuilder areas = new StringBuilder();
        if (meta.has("shopIds")) {
            for (JsonElement id : meta.getAsJsonArray("shopIds")) {
                JsonObject item = store.find(ITEMS, id.getAsString());
                if (item != null) {
                    JsonObject shop = new JsonObject();
                    shop.add("itemId", item.get("id"));
                    shop.add("name", item.get("title"));
                    shop.add("address", item.get("ownerAddress"));
                    shop.add("phone", item.get("ownerTel"));
                    shop.add("openTime", item.get("openTime"));
                    shop.add("closeTime", item.get("closeTime"));
                    shop.addProperty("lbs", item.has("lng") ? item.get("lng").getAsString() + "," + item.get("lat").getAsString() : "");
                    shops.add(shop);
                    if (item.has("sellAreaBvoList")) {
                        for (JsonElement area : item.getAsJsonArray("sellAreaBvoList")) {
                            areas.append(areas.length() == 0 ? "" : ",").append(area.getAsJsonObject().get("areaName").getAsString());
                        }
                    }
                }
            }
        }
        bvo.add("shopInfoList", shops);
        bvo.addProperty("shopCnt", shops.size());
        bvo.addProperty("serviceArea", areas.toString());
        bvo.addProperty("callCnt", 0);
        JsonObject user = store.find(Store.USERS, service.get("userId").getAsString());
        JsonObject userInfo = new JsonObject();
        userInfo.add("userId", service.get("userId"));
        userInfo.add("name", user == null ? null : user.get("name"));
        bvo.add("userInfoBvo", userInfo);
        return bvo;
    }

    private static JsonObject ownItems(Store store, String userId) {
        return page(store.where(ITEMS, i -> i.get("userId").getAsString().equals(userId)));
    }

    private static JsonObject ownItem(Store store, Call call, String itemId) {
        JsonObject item = store.find(ITEMS, itemId);
        return item == null || !item.get("userId").getAsString().equals(call.userId()) ? null : item;
    }

    private static Object setPay(Store store, Call call, String way) {
        JsonObject item = ownItem(store, call, call.get("shopId"));
        if (item == null) {
            return Answers.NOT_FOUND;
        }
        item.getAsJsonObject("params").addProperty(way, Boolean.parseBoolean(call.get("on")) ? "1" : "0");
        return Answers.done();
    }

    private static Object like(Store store, Call call, boolean on) {
        String userId = call.userId();
        if (userId.isEmpty() || store.find(ITEMS, call.get("itemId")) == null) {
            return userId.isEmpty() ? Answers.NOT_SIGNED_IN : Answers.NOT_FOUND;
        }
        Predicate<JsonObject> mine = l -> l.get("userId").getAsString().equals(userId) && l.get("itemId").getAsString().equals(call.get("itemId"));
        JsonObject like = store.first(ITEM_LIKES, mine);
        if (on && like == null) {
            like = new JsonObject();
            like.addProperty("userId", userId);
            like.addProperty("itemId", call.get("itemId"));
            store.add(ITEM_LIKES, like);
        } else if (!on && like != null) {
            store.remove(ITEM_LIKES, like.get("id").getAsString());
        }
        return Answers.done();
    }

    private static Object favor(Store store, Call call, boolean on) {
        String userId = call.userId();
        if (userId.isEmpty() || store.find(PRODUCTS, call.get("productId")) == null) {
            return userId.isEmpty() ? Answers.NOT_SIGNED_IN : Answers.NOT_FOUND;
        }
        JsonObject favor = store.first(FAVORS, f -> f.get("userId").getAsString().equals(userId)
                && f.get("productId").getAsString().equals(call.get("productId")));
        if (on && favor == null) {
            favor = new JsonObject();
            favor.addProperty("userId", userId);
            favor.addProperty("productId", call.get("productId"));
            store.add(FAVORS, favor);
        } else if (!on && favor != null) {
            store.remove(FAVORS, favor.get("id").getAsString());
        }
        return Answers.done();
    }

    private static JsonObject ownProduct(Store store, Call call) {
        JsonObject product = store.find(PRODUCTS, call.get("productId"));
        return product == null || !product.get("provider_id").getAsString().equals(call.userId()) ? null : product;
    }

    /** The first category of a product (product_categories[0].id), or "". */
    private static String category(JsonObject product) {
        JsonElement categories = product.get("product_categories");
        if (categories == null || !categories.isJsonArray() || categories.getAsJsonArray().size() == 0) {
            return "";
        }
        JsonElement id = categories.getAsJsonArray().get(0).getAsJsonObject().get("id");
        return id == null || id.isJsonNull() ? "" : id.getAsString();
    }

    /** One page of order items (OrderItemMetas). */
    private static JsonObject page(List<JsonObject> items) {
        JsonArray rows = new JsonArray();
        items.forEach(i -> rows.add(i.deepCopy()));
        JsonObject answer = Answers.done();
        answer.add("items", rows);
        answer.addProperty("next", "-1");
        return answer;
    }

    /** One page of service products (ProductMetas). */
    private static JsonObject products(List<JsonObject> products) {
        JsonArray rows = new JsonArray();
        products.forEach(p -> rows.add(p.deepCopy()));
        JsonObject answer = Answers.done();
        answer.add("data", rows);
        JsonObject page = new JsonObject();
        page.addProperty("page", 1);
        page.addProperty("pages", 1);
        answer.add("page", page);
        return answer;
    }

    /** The areas of these ids (comma-separated) as a shop serves them (OrderAreaBvo); -1 is the whole city. */
    private static JsonArray areas(Site site, String ids) {
        JsonArray areas = new JsonArray();
        for (String id : ids.split(",")) {
            String name = id.trim().equals("-1") ? "全市" : null;
            for (JsonElement area : site.list("areas")) {
                if (area.getAsJsonObject().get("areaId").getAsString().equals(id.trim())) {
                    name = area.getAsJsonObject().get("name").getAsString();
                }
            }
            if (name != null) {
                JsonObject area = new JsonObject();
                area.addProperty("areaId", id.trim());
                area.addProperty("areaName", name);
                areas.add(area);
            }
        }
        return areas;
    }

    /** The site's categories (id, name, sons) as service types (tagId, name, children). */
    private static JsonArray types(JsonArray categories) {
        JsonArray types = new JsonArray();
        for (JsonElement e : categories) {
            JsonObject category = e.getAsJsonObject();
            JsonObject type = new JsonObject();
            type.addProperty("tagId", category.get("id").getAsLong());
            type.add("name", category.get("name"));
            type.add("children", category.has("sons") ? types(category.getAsJsonArray("sons")) : new JsonArray());
            types.add(type);
        }
        return types;
    }

    private static JsonObject parse(String json) {
        JsonElement element = Call.parseJson(json);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }
}
