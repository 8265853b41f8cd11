// Stand-in for the app's servers (see StandInServer): carpooling (拼车).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * A carpool a user posts (type 1 a passenger looking for a car, 2 a car looking for passengers) is
 * kept as the user's carpool info and as a post in its column (Posts), so the column's feed lists
 * it; the user's info is read back, and the matches for it are the other users' carpools of the
 * other type, newest first.
 */
final class Carpool {
    static final String CARPOOLS = "carpools";

    private Carpool() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.on("/api/pc/saveInfo", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return Answers.failed(call, 1, "请先登录");
            }
            JsonObject info = new JsonObject();
            info.add("userId", user.get("id"));
            info.addProperty("status", call.getInt("status", 0));
            info.addProperty("type", call.getInt("type", 1));
            for (String field : new String[] {"starting", "destination", "phone", "time", "comment"}) {
                info.addProperty(field, call.get(field));
            }
            String route = (info.get("type").getAsInt() == 2 ? "车找人" : "人找车") + "：从" + call.get("starting") + "到" + call.get("destination");
            JsonObject post = new JsonObject();
            post.addProperty("clipId", call.get("clipId"));
            post.addProperty("title", route);
            post.addProperty("summary", String.join(" ", call.get("time"), call.get("phone"), call.get("comment")).trim());
            post.add("imageIds", new JsonArray());
            post.add("images", new JsonArray());
            post.add("creator", Posts.creator(user));
            long now = System.currentTimeMillis();
            post.addProperty("articleTime", now / 1000);
            post.addProperty("updateTime", now);
            post.addProperty("share", 1);
            JsonObject stat = new JsonObject();
            stat.addProperty("likes", 0);
            stat.addProperty("agrees", 0);
            stat.addProperty("comments", 0);
            post.add("stat", stat);
            store.add(Posts.POSTS, post);
            post.add("itemId", post.get("id"));
            info.add("itemId", post.get("id"));
            JsonObject mine = mine(store, user.get("id").getAsString());
            if (mine != null) {
                store.remove(CARPOOLS, mine.get("id").getAsString());
            }
            store.add(CARPOOLS, info);
            return Answers.wrapped(info);
        });
        server.on("/api/pc/info", call -> {
            JsonObject mine = mine(store, call.userId());
            return mine == null ? Answers.done() : Answers.wrapped(mine);
        });
        server.on("/api/pc/recommendItem", call -> {
            JsonObject mine = mine(store, call.userId());
            JsonArray articles = new JsonArray();
            if (mine != null) {
                int wanted = mine.get("type").getAsInt() == 2 ? 1 : 2;
                for (JsonObject other : store.where(CARPOOLS, c -> c.get("type").getAsInt() == wanted
                        && !c.get("userId").equals(mine.get("userId")))) {
                    JsonObject post = store.find(Posts.POSTS, other.get("itemId").getAsString());
                    if (post != null) {
                        JsonObject item = new JsonObject();
                        item.addProperty("type", "article");
                        item.add("article", Posts.view(store, post, call.userId()));
                        articles.add(item);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("articles", articles);
            return Answers.wrapped(data);
        });
    }

    static JsonObject mine(Store store, String userId) {
        return store.first(CARPOOLS, c -> c.get("userId").getAsString().equals(userId));
    }
}
