// Stand-in for the app's servers (see StandInServer): a user's message center and interactions, read
// from what others did to the user's posts, comments and person (the comments, likes and follows
// that Comments, Posts and Accounts keep).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The message center (user/messages: Message rows, enumType 3 a comment on the user's post or a
 * reply to the user's comment, 8 a like of the user's post) and the interactions (user/interaction:
 * type 1 comments, 2 likes, 3 followers, 4 mentions, none kept), newest first; user/interactionCount
 * counts what came since the user last listed each kind.
 */
final class Messages {
    /** Up to which record the user has listed each kind of interaction. */
    static final String READS = "interactionReads";

    private Messages() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.on("/api/user/messages", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return Answers.NOT_SIGNED_IN;
            }
            JsonArray items = new JsonArray();
            for (JsonObject item : interactions(store, user.get("id").getAsString())) {
                int type = item.get("type").getAsInt();
                if (type != 1 && (type != 2 || item.get("commentId").getAsLong() != 0)) {
                    continue;
                }
                JsonObject message = new JsonObject();
                message.addProperty("enumType", type == 1 ? 3 : 8);
                message.add("id", item.get("recordId"));
                message.add("msgId", item.get("recordId"));
                message.add("time", item.get("time"));
                message.add("user", item.get("user"));
                JsonObject article = new JsonObject();
                article.add("id", item.get("itemId"));
                article.add("name", item.get("interactionTitle"));
                message.add("article", article);
                message.add("itemId", item.get("itemId"));
                message.addProperty("itemIdValid", true);
                if (type == 1) {
                    message.add("msg", item.get("msg"));
                    message.add("cmtId", item.get("commentId"));
                    if (item.has("repliedTo")) {
                        message.add("comment", item.get("repliedTo"));
                    }
                }
                items.add(message);
            }
            JsonObject page = Answers.done();
            page.add("items", items);
            page.addProperty("next", "-1");
            return page;
        });
        server.on("/api/user/interaction", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return Answers.NOT_SIGNED_IN;
            }
            String userId = user.get("id").getAsString();
            int type = call.getInt("type", 1);
            List<JsonObject> all = ofType(interactions(store, userId), type);
            int offset = Math.max(call.getInt("offset", 0), 0);
            int size = call.getInt("size", 20);
            JsonArray items = new JsonArray();
            for (int i = offset; i < all.size() && i < offset + size; i++) {
                items.add(all.get(i));
            }
            JsonObject info = counts(store, userId);
            if (!all.isEmpty()) {
                markRead(store, userId, type, all.get(0).get("recordId").getAsLong());
            }
            JsonObject data = new JsonObject();
            data.add("info", info);
            data.add("items", items);
            data.addProperty("next", offset + size < all.size() ? offset + size : -1);
            data.addProperty("total", all.size());
            return Answers.wrapped(data);
        });
        server.on("/api/user/interactionCount", call -> {
            String userId = call.userId();
            return userId.isEmpty() ? Answers.NOT_SIGNED_IN : Answers.done(counts(store, userId));
        });
    }

    /**
     * What others did to the user (GetInteraction.Item), newest first: comments on the user's posts
     * and replies to the user's comments (type 1), likes of the user's posts (2), follows (3).
     */
    static List<JsonObject> interactions(Store store, String userId) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject comment : store.where(Comments.COMMENTS, c -> !c.get("userId").getAsString().equals(userId))) {
            JsonObject post = store.find(Posts.POSTS, comment.get("articleId").getAsString());
            JsonObject parent = comment.has("parentCommentId")
                    ? store.find(Comments.COMMENTS, comment.get("parentCommentId").getAsString()) : null;
            boolean reply = parent != null && parent.get("userId").getAsString().equals(userId);
            if (post == null || !reply && !isAuthor(post, userId)) {
                continue;
            }
            JsonObject item = item(store, 1, comment, comment.get("userId").getAsString(), userId, post);
            item.add("commentId", comment.get("id"));
            item.addProperty("parentCommentId", reply ? parent.get("id").getAsLong() : 0);
            item.addProperty("msgType", 1);
            item.add("msg", comment.get("text"));
            if (reply) {
                JsonObject repliedTo = new JsonObject();
                repliedTo.add("id", parent.get("id"));
                repliedTo.add("text", parent.get("text"));
                item.add("repliedTo", repliedTo);
            }
            items.add(item);
        }
        for (JsonObject like : store.where(Posts.LIKES, l -> !l.get("userId").getAsString().equals(userId))) {
            JsonObject post = store.find(Posts.POSTS, like.get("articleId").getAsString());
            if (post != null && isAuthor(post, userId)) {
                items.add(item(store, 2, like, like.get("userId").getAsString(), userId, post));
            }
        }
        for (JsonObject follow : store.where(Accounts.FOLLOWS, f -> f.get("targetId").getAsString().equals(userId))) {
            items.add(item(store, 3, follow, follow.get("userId").getAsString(), userId, null));
        }
        items.sort(Comparator.comparingLong((JsonObject i) -> i.get("recordId").getAsLong()).reversed());
        return items;
    }

    private static boolean isAuthor(JsonObject post, String userId) {
        return post.getAsJsonObject("creator").get("userId").getAsString().equals(userId);
    }

    /** One interaction: its kind, the record it is, who did it (and whether the user it was done to follows them), on which post. */
    private static JsonObject item(Store store, int type, JsonObject record, String byUserId, String forUserId, JsonObject post) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.add("recordId", record.get("id"));
        item.add("time", record.has("createTime") ? record.get("createTime") : null);
        item.addProperty("commentId", 0);
        item.addProperty("parentCommentId", 0);
        item.addProperty("userId", byUserId);
        JsonObject by = store.find(Store.USERS, byUserId);
        JsonObject user = by == null ? new JsonObject() : Posts.creator(by);
        user.addProperty("userId", byUserId);
        item.add("user", user);
        item.add("name", user.get("name"));
        item.add("titleIcon", user.get("avatar"));
        item.addProperty("follow", store.first(Accounts.FOLLOWS, f -> f.get("userId").getAsString().equals(forUserId)
                && f.get("targetId").getAsString().equals(byUserId)) == null ? 0 : 1);
        if (post != null) {
            item.add("itemId", post.get("id"));
            item.add("interactionTitle", post.get("title"));
            item.add("interactionContent", post.get("summary"));
            item.add("itemTitle", post.get("title"));
            item.add("itemContent", post.get("summary"));
            if (post.has("imageId")) {
                item.add("itemImage", post.get("imageId"));
            }
        }
        return item;
    }

    private static List<JsonObject> ofType(List<JsonObject> items, int type) {
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject item : items) {
            if (item.get("type").getAsInt() == type) {
                matching.add(item);
            }
        }
        return matching;
    }

    /** The counts of each kind that came after the user last listed it (GetInteractionCounts). */
    static JsonObject counts(Store store, String userId) {
        List<JsonObject> all = interactions(store, userId);
        String[] names = {"commentCount", "agreeCount", "followCount", "atCount"};
        JsonObject counts = new JsonObject();
        for (int type = 1; type <= names.length; type++) {
            int t = type;
            JsonObject read = store.first(READS, r -> r.get("userId").getAsString().equals(userId) && r.get("type").getAsInt() == t);
            long upTo = read == null ? 0 : read.get("upTo").getAsLong();
            counts.addProperty(names[type - 1], ofType(all, type).stream().filter(i -> i.get("recordId").getAsLong() > upTo).count());
        }
        return counts;
    }

    private static void markRead(Store store, String userId, int type, long upTo) {
        synchronized (store) {
            JsonObject read = store.first(READS, r -> r.get("userId").getAsString().equals(userId) && r.get("type").getAsInt() == type);
            if (read == null) {
                read = new JsonObject();
                read.addProperty("userId", userId);
                read.addProperty("type", type);
                store.add(READS, read);
            }
            read.addProperty("upTo", upTo);
        }
    }
}
