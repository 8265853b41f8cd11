// Stand-in for the app's servers (see StandInServer): accounts. Signing in is a plain stand-in: the
// phone number given signs in as its own user with any code or password it is given.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/** The SMS code, sign-in by code or password, the signed-in user (with the site's pages of adminUrls and the user's score), changing the phone, signing out, the profile and follows. */
final class Accounts {
    private Accounts() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        // The code is "sent" to any phone number; signing in takes any code that is not empty.
        server.on("/api/member/sendSms", call -> call.get("token").isEmpty() ? Answers.failed(call, 1, "") : Answers.done());
        server.on("/api/member/codeLogin", call -> signIn(server, call, call.get("account"), call.get("password")));
        server.on("/api/login", call -> signIn(server, call, call.get("username"), call.get("password")));
        // Signing out hands the device back its anonymous user (a start-up answer).
        server.on("/login/logout", call -> {
            JsonObject answer = Answers.done();
            answer.add("user", anonymous());
            return answer;
        });
        // The user's messages: one page, none kept yet.
        server.form("{\"items\":[],\"next\":\"-1\"}", "/api/user/messages");
        // The user's function columns and the ad placement entries (lists, none kept).
        server.form("[]", "/api/user/functions", "/api/account/advertEntry");
        // The user asked for (userId), else the signed-in user; without a session, the device's anonymous
        // user. Another user's answer says whether the signed-in user follows them.
        server.on("/api/user", call -> {
            JsonObject session = call.user();
            JsonObject user = store.find(Store.USERS, call.get("userId"));
            user = user != null ? user : session;
            if (user == null) {
                return call.get("userId").isEmpty() ? anonymous() : Answers.NOT_FOUND;
            }
            JsonObject answer = user.deepCopy();
            counts(store, answer);
            if (user == session) {
                answer.addProperty("token", call.get("token"));
                answer.add("adminUrls", server.site.get("adminUrls"));
            } else if (session != null) {
                String asker = session.get("id").getAsString();
                String target = answer.get("id").getAsString();
                answer.addProperty("following", store.first(FOLLOWS, f -> following(f, asker, target)) != null);
            }
            return answer;
        });
        // Changing the signed-in user's phone to one no user has, with any code that is not empty.
        server.on("/api/member/changePhone", call -> {
            JsonObject user = call.user();
            String phone = call.get("phone");
            if (user == null || phone.isEmpty() || call.get("code").isEmpty()
                    || store.first(Store.USERS, u -> phone.equals(u.get("phone").getAsString())) != null) {
                return Answers.failed(call, 1, "");
            }
            synchronized (user) {
                user.addProperty("phone", phone);
            }
            JsonObject answer = Answers.done();
            answer.add("user", user.deepCopy());
            return answer;
        });
    }

    /** Profile edits, following users and the follow lists. */
    static void registerProfile(StandInServer server) {
        Store store = server.store;
        server.on("/api/user/update", call -> edit(call, "nickname", "name", "avatarPath", "avatar", "gender", "gender"));
        server.on("/api/update/userAvatar", call -> edit(call, "avatar", "avatar", "birthday", "birth", "region", "regionName"));
        server.on("/api/follow", call -> {
            String userId = call.userId();
            String target = call.get("targetId");
            if (userId.isEmpty() || target.isEmpty()) {
                return Answers.failed(call, 1, "");
            }
            if (store.first(FOLLOWS, f -> following(f, userId, target)) == null) {
                JsonObject follow = new JsonObject();
                follow.addProperty("userId", userId);
                follow.addProperty("targetId", target);
                follow.addProperty("createTime", System.currentTimeMillis());
                store.add(FOLLOWS, follow);
            }
            return Answers.done();
        });
        server.on("/api/un/follow", call -> {
            JsonObject follow = store.first(FOLLOWS, f -> following(f, call.userId(), call.get("targetId")));
            if (follow != null) {
                store.remove(FOLLOWS, follow.get("id").getAsString());
            }
            return Answers.done();
        });
        // followMe "1": the user's followers; otherwise the users the user follows.
        server.on("/api/user/followList", call -> {
            boolean followers = "1".equals(call.get("followMe"));
            String userId = call.get("userId");
            JsonArray items = new JsonArray();
            for (JsonObject follow : store.where(FOLLOWS, f -> userId.equals(f.get(followers ? "targetId" : "userId").getAsString()))) {
                JsonObject user = store.find(Store.USERS, follow.get(followers ? "userId" : "targetId").getAsString());
                if (user != null) {
                    items.add(Posts.creator(user));
                }
            }
            JsonObject page = Answers.done();
            page.add("items", items);
            page.addProperty("next", "-1");
            return page;
        });
    }

    static final String FOLLOWS = "follows";

    /** Adds what the user's profile counts (UserExtInfo, UserStat): posts, followers, follows, likes of the posts, comments. */
    private static void counts(Store store, JsonObject user) {
        String id = user.get("id").getAsString();
        List<JsonObject> posts = store.where(Posts.POSTS, p -> p.getAsJsonObject("creator").get("userId").getAsString().equals(id));
        JsonObject ext = new JsonObject();
        ext.addProperty("posts", String.valueOf(posts.size()));
        ext.addProperty("followed", String.valueOf(store.where(FOLLOWS, f -> f.get("targetId").getAsString().equals(id)).size()));
        ext.addProperty("follows", String.valueOf(store.where(FOLLOWS, f -> f.get("userId").getAsString().equals(id)).size()));
        ext.addProperty("contentAgreed", String.valueOf(store.where(Posts.LIKES,
                l -> posts.stream().anyMatch(p -> p.get("id").equals(l.get("articleId")))).size()));
        user.add("extInfo", ext);
        JsonObject stat = new JsonObject();
        stat.addProperty("comments", store.where(Comments.COMMENTS, c -> c.get("userId").getAsString().equals(id)).size());
        user.add("stat", stat);
    }

    private static boolean following(JsonObject follow, String userId, String target) {
        return follow.get("userId").getAsString().equals(userId) && follow.get("targetId").getAsString().equals(target);
    }

    /** Sets the signed-in user's fields from the parameters given with text (pairs of parameter and field). */
    private static JsonObject edit(Call call, String... paramsAndFields) {
        JsonObject user = call.user();
        if (user == null) {
            return Answers.failed(call, 1, "");
        }
        synchronized (user) {
            for (int i = 0; i + 1 < paramsAndFields.length; i += 2) {
                if (!call.get(paramsAndFields[i]).isEmpty()) {
                    user.addProperty(paramsAndFields[i + 1], call.get(paramsAndFields[i]));
                }
            }
        }
        return Answers.done();
    }

    /** The user a device has before anybody signs in on it: no account, no session. */
    private static JsonObject anonymous() {
        JsonObject user = new JsonObject();
        user.addProperty("anonymous", true);
        user.addProperty("id", "0");
        user.addProperty("name", "");
        return user;
    }

    /** The phone number's user (made on its first sign-in) with a new session, as a start-up answer; empty input is refused. */
    static JsonObject signIn(StandInServer server, Call call, String phone, String secret) {
        Store store = server.store;
        if (phone.isEmpty() || secret.isEmpty()) {
            return Answers.failed(call, 1, "");
        }
        JsonObject user = store.first(Store.USERS, u -> phone.equals(u.get("phone").getAsString()));
        if (user == null) {
            user = new JsonObject();
            user.addProperty("phone", phone);
            user.addProperty("binded", true);
            user.addProperty("name", phone.length() > 7 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
            user.addProperty("createTime", System.currentTimeMillis());
            JsonObject score = new JsonObject();
            score.addProperty("score", "0");
            user.add("score", score);
            user = store.add(Store.USERS, user);
            // The IM token issued to the user: the IM stand-in takes it as the user's id.
            user.add("imToken", user.get("id"));
        }
        JsonObject signedIn = user.deepCopy();
        signedIn.addProperty("token", store.signIn(user.get("id").getAsString()));
        signedIn.add("adminUrls", server.site.get("adminUrls"));
        counts(store, signedIn);
        JsonObject answer = Answers.done();
        answer.addProperty("auth", 0);
        answer.add("user", signedIn);
        return answer;
    }
}
