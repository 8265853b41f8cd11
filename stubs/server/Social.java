// Stand-in for the app's servers (see StandInServer): discovering users and groups, new friends, who
// viewed a profile, and the daily sign-in with the points it earns.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The neighbours tab shows the site's strip of links ("neighbors"). Discover lists the users kept
 * (other than the one asking) under the site's discover types (site.json "discoverTypes") and the
 * site's groups ("groups"), which a user joins (a group of type 0
 * at once, others wait for approval: none is given here). New friends are the user's followers (the
 * follows Accounts keeps) not removed from the list; a profile opened is a view the profile's owner
 * sees in who viewed it; a sign-in is kept once a day and adds the site's points ("signIn": score,
 * expr) to the user's score.
 */
final class Social {
    static final String JOINS = "groupJoins";
    static final String REMOVED_FRIENDS = "newFriendRemovals";
    static final String VIEWS = "profileViews";
    static final String SIGNS = "signIns";

    private Social() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        // The neighbours tab's strip (site.json "neighbors": its navigation, each entry a link the app jumps to).
        server.on("/api/mp/column", call -> Answers.wrapped(server.site.get("neighbors")));
        server.on("/api/discover/discover", call -> {
            String userId = call.userId();
            JsonArray types = new JsonArray();
            for (JsonElement type : server.site.list("discoverTypes")) {
                type.getAsJsonObject().add("users", users(store, userId));
                types.add(type);
            }
            JsonObject discover = Answers.done();
            discover.add("groupWithUsers", types);
            discover.add("groups", server.site.list("groups"));
            return discover;
        });
        server.on("/api/discover/users", call -> {
            JsonObject page = Answers.done();
            page.add("items", users(store, call.userId()));
            page.addProperty("next", "-1");
            return page;
        });
        // A user's basic info (their name and picture), as the chats list shows them.
        server.on("/api/user/basic", call -> {
            JsonObject user = store.find(Store.USERS, call.get("userId"));
            return user == null ? Answers.NOT_FOUND : Posts.creator(user);
        });
        server.on("/api/discover/groups", call -> {
            JsonObject page = Answers.done();
            page.add("items", server.site.list("groups"));
            page.addProperty("next", "-1");
            return page;
        });
        server.on("/api/discover/myGroups", call -> {
            String userId = call.userId();
            JsonArray mine = new JsonArray();
            JsonArray others = new JsonArray();
            for (JsonElement e : server.site.list("groups")) {
                JsonObject group = e.getAsJsonObject();
                JsonObject join = join(store, userId, group.get("id").getAsString());
                if (join != null && join.get("joined").getAsBoolean()) {
                    JsonObject mp = new JsonObject();
                    mp.add("id", group.get("id"));
                    mp.add("name", group.get("name"));
                    mp.add("avatar", group.get("imageId"));
                    mp.add("postTime", join.get("time"));
                    mine.add(mp);
                } else {
                    group.addProperty("apply", join == null ? 0 : 1);
                    others.add(group);
                }
            }
            JsonObject groups = Answers.done();
            groups.add("myGroup", mine);
            groups.add("recommendGroup", others);
            return groups;
        });
        server.on("/api/mp/apply", call -> {
            String userId = call.userId();
            JsonObject group = null;
            for (JsonElement e : server.site.list("groups")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(call.get("mpId"))) {
                    group = e.getAsJsonObject();
                }
            }
            if (userId.isEmpty() || group == null) {
                return Answers.failed(call, 1, "");
            }
            if (join(store, userId, call.get("mpId")) == null) {
                JsonObject join = new JsonObject();
                join.addProperty("userId", userId);
                join.addProperty("groupId", call.get("mpId"));
                join.addProperty("joined", group.get("type").getAsInt() == 0);
                join.addProperty("time", System.currentTimeMillis());
                store.add(JOINS, join);
            }
            return Answers.done();
        });
        // New friends: the user's followers, newest first, in one group.
        server.on("/api/user/newFriends", call -> {
            String userId = call.userId();
            if (userId.isEmpty()) {
                return Answers.NOT_SIGNED_IN;
            }
            JsonArray items = new JsonArray();
            for (JsonObject follow : store.where(Accounts.FOLLOWS, f -> f.get("targetId").getAsString().equals(userId))) {
                JsonObject follower = store.find(Store.USERS, follow.get("userId").getAsString());
                String phone = follower == null ? "" : follower.get("phone").getAsString();
                if (follower == null || store.first(REMOVED_FRIENDS, r -> r.get("userId").getAsString().equals(userId)
                        && r.get("mobile").getAsString().equals(phone)) != null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.add("userId", follower.get("id"));
                item.add("head", follower.get("name"));
                item.add("icon", follower.get("avatar"));
                item.addProperty("mobile", phone);
                item.addProperty("focus", store.first(Accounts.FOLLOWS, f -> f.get("userId").getAsString().equals(userId)
                        && f.get("targetId").equals(follower.get("id"))) == null ? "0" : "1");
                items.add(item);
            }
            JsonObject group = new JsonObject();
            group.addProperty("sortkey", "");
            group.add("items", items);
            JsonArray users = new JsonArray();
            users.add(group);
            JsonObject answer = Answers.done();
            answer.addProperty("viewNewFriendTime", System.currentTimeMillis());
            answer.add("users", users);
            return answer;
        });
        server.on("/api/user/removeNewFriend", call -> {
            if (call.userId().isEmpty() || call.get("mobile").isEmpty()) {
                return Answers.failed(call, 1, "");
            }
            JsonObject removal = new JsonObject();
            removal.addProperty("userId", call.userId());
            removal.addProperty("mobile", call.get("mobile"));
            store.add(REMOVED_FRIENDS, removal);
            return Answers.done();
        });
        // A profile page opened ("my" show of a user) is a view of that user's profile.
        server.on("/api/commit/userShow", call -> {
            String viewer = call.userId();
            String viewed = call.get("postId");
            if ("my".equals(call.get("p0")) && !viewer.isEmpty() && !viewer.equals(viewed)
                    && store.find(Store.USERS, viewed) != null) {
                JsonObject view = new JsonObject();
                view.addProperty("userId", viewed);
                view.addProperty("viewerId", viewer);
                view.addProperty("createTime", System.currentTimeMillis());
                store.add(VIEWS, view);
            }
            return Answers.done();
        });
        // Who viewed the user's profile: each viewer once, the latest view first.
        server.on("/api/who/viewMeList", call -> {
            String userId = call.userId();
            if (userId.isEmpty()) {
                return Answers.NOT_SIGNED_IN;
            }
            Set<String> viewers = new LinkedHashSet<>();
            for (JsonObject view : store.where(VIEWS, v -> v.get("userId").getAsString().equals(userId))) {
                viewers.add(view.get("viewerId").getAsString());
            }
            JsonArray items = new JsonArray();
            JsonArray icons = new JsonArray();
            for (String viewer : viewers) {
                JsonObject user = store.find(Store.USERS, viewer);
                if (user != null) {
                    items.add(discoverUser(user));
                    if (user.has("avatar")) {
                        icons.add(user.get("avatar"));
                    }
                }
            }
            JsonObject page = Answers.done();
            page.add("items", items);
            page.add("icons", icons);
            page.addProperty("total", items.size());
            page.addProperty("next", "-1");
            return page;
        });
        // The daily sign-in: once a day, the site's points added to the user's score.
        server.on("/api/user/signInfo", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return Answers.NOT_SIGNED_IN;
            }
            String userId = user.get("id").getAsString();
            List<JsonObject> signs = store.where(SIGNS, s -> s.get("userId").getAsString().equals(userId));
            return sign(user, signs.isEmpty() ? null : signs.get(0));
        });
        server.on("/api/user/sign", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return Answers.NOT_SIGNED_IN;
            }
            String userId = user.get("id").getAsString();
            String today = LocalDate.now().toString();
            JsonObject sign;
            synchronized (store) {
                if (store.first(SIGNS, s -> s.get("userId").getAsString().equals(userId) && s.get("day").getAsString().equals(today)) != null) {
                    return Answers.failed(call, 1, "");
                }
                JsonElement rule = server.site.get("signIn");
                sign = new JsonObject();
                sign.addProperty("userId", userId);
                sign.addProperty("day", today);
                sign.addProperty("score", rule == null ? 0 : rule.getAsJsonObject().get("score").getAsInt());
                sign.addProperty("expr", rule == null ? 0 : rule.getAsJsonObject().get("expr").getAsInt());
                store.add(SIGNS, sign);
                synchronized (user) {
                    JsonObject score = user.has("score") ? user.getAsJsonObject("score") : new JsonObject();
                    long total = score.has("score") ? Long.parseLong(score.get("score").getAsString()) : 0;
                    score.addProperty("score", String.valueOf(total + sign.get("score").getAsInt()));
                    score.addProperty("lastSignedDate", today);
                    user.add("score", score);
                }
            }
            return sign(user, sign);
        });
    }

    /** A sign-in answer (VoUserSign): what the sign-in earned (none: 0) and the user's score. */
    private static JsonObject sign(JsonObject user, JsonObject sign) {
        JsonObject answer = Answers.done();
        answer.addProperty("signScore", sign == null ? 0 : sign.get("score").getAsInt());
        answer.addProperty("signExpr", sign == null ? 0 : sign.get("expr").getAsInt());
        if (user.has("score")) {
            answer.add("userScore", user.get("score").deepCopy());
        }
        return answer;
    }

    private static JsonObject join(Store store, String userId, String groupId) {
        return store.first(JOINS, j -> j.get("userId").getAsString().equals(userId) && j.get("groupId").getAsString().equals(groupId));
    }

    /** The users kept, other than the one asking, newest first (DiscoverUser). */
    private static JsonArray users(Store store, String userId) {
        JsonArray users = new JsonArray();
        for (JsonObject user : store.where(Store.USERS, u -> !u.get("id").getAsString().equals(userId))) {
            users.add(discoverUser(user));
        }
        return users;
    }

    private static JsonObject discoverUser(JsonObject user) {
        JsonObject bean = Posts.creator(user);
        for (String[] field : new String[][] {{"desc", "desc"}, {"bigcityAreaName", "regionName"}}) {
            if (user.has(field[1])) {
                bean.add(field[0], user.get(field[1]));
            }
        }
        return bean;
    }
}
