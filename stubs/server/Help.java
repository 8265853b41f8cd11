// Stand-in for the app's servers (see StandInServer): mutual help (求助) and its replies.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;

/**
 * A help request is a post (Posts) tagged with one of the kinds of help (site.json "helpSorts");
 * its column's feed lists it as any post. A user's "waiting for my reply" lists the other users'
 * requests they have not replied to, "my replies" the requests they commented on, newest first.
 */
final class Help {
    private Help() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        // The kinds of help to tag a request with: one group holding them (ClipTagFilterMeta).
        server.on("/api/helpUser/tags", call -> {
            JsonArray kinds = new JsonArray();
            for (JsonElement sort : server.site.list("helpSorts")) {
                JsonObject kind = new JsonObject();
                kind.add("tagId", sort.getAsJsonObject().get("sortId"));
                kind.add("name", sort.getAsJsonObject().get("sortName"));
                kinds.add(kind);
            }
            JsonObject group = new JsonObject();
            group.addProperty("name", "互助");
            group.add("children", kinds);
            JsonObject root = new JsonObject();
            root.add("children", new JsonArray());
            root.getAsJsonArray("children").add(group);
            JsonArray tags = new JsonArray();
            tags.add(root);
            return tags;
        });
        // What the user can do (我能做啥), kept on the user: a user who says what they can do is a helper
        // (isWarmUser "1"), in the answer (SkillResBean's data) and in the user answered afterwards.
        server.on("/api/userProfile/skillDesc", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return Answers.failed(call, 1, "");
            }
            JsonObject data = new JsonObject();
            synchronized (user) {
                user.addProperty("skillDesc", call.get("skillDesc"));
                user.addProperty("isWarmUser", call.get("skillDesc").isBlank() ? "0" : "1");
                data.add("isWarmUser", user.get("isWarmUser"));
            }
            JsonObject answer = Answers.done();
            answer.add("data", data);
            return answer;
        });
        server.on("/api/helpUser/waitMeReply", call -> {
            String me = call.userId();
            return page(server, call, p -> !p.getAsJsonObject("creator").get("userId").getAsString().equals(me)
                    && !repliedBy(store, p, me));
        });
        server.on("/api/helpUser/myReply", call -> {
            String me = call.userId();
            return page(server, call, p -> repliedBy(store, p, me));
        });
    }

    static boolean repliedBy(Store store, JsonObject post, String userId) {
        String id = post.get("id").getAsString();
        return store.first(Comments.COMMENTS, c -> c.get("articleId").getAsString().equals(id)
                && c.get("userId").getAsString().equals(userId)) != null;
    }

    /** The help requests that match, from offset on (size of them), as WaitMeReplyBvo. */
    static JsonObject page(StandInServer server, Call call, Predicate<JsonObject> match) {
        Store store = server.store;
        JsonObject kinds = new JsonObject();
        for (JsonElement sort : server.site.list("helpSorts")) {
            kinds.add(sort.getAsJsonObject().get("sortId").getAsString(), sort.getAsJsonObject().get("sortName"));
        }
        List<JsonObject> posts = store.where(Posts.POSTS, p -> p.has("tagId") && kinds.has(p.get("tagId").getAsString()) && match.test(p));
        int offset = Math.max(call.getInt("offset", 0), 0);
        int size = Math.max(call.getInt("size", 20), 1);
        JsonArray articles = new JsonArray();
        for (JsonObject post : posts.subList(Math.min(offset, posts.size()), Math.min(offset + size, posts.size()))) {
            JsonObject article = Posts.view(store, post, call.userId());
            JsonObject data = new JsonObject();
            data.addProperty("replyCount", article.getAsJsonObject("stat").get("comments").getAsString());
            article.add("data", data);
            JsonObject tag = new JsonObject();
            tag.add("name", kinds.get(post.get("tagId").getAsString()));
            tag.addProperty("isTag", 1);
            JsonArray tags = new JsonArray();
            tags.add(tag);
            article.add("tags", tags);
            JsonObject item = new JsonObject();
            item.addProperty("type", "article");
            item.add("article", article);
            articles.add(item);
        }
        JsonObject answer = Answers.done();
        answer.add("articles", articles);
        answer.addProperty("next", offset + size < posts.size() ? String.valueOf(offset + size) : "-1");
        return answer;
    }
}
