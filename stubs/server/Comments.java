// Stand-in for the app's servers (see StandInServer): comments on posts.
package server;

import com.google.gson.JsonObject;

/** A comment (or a reply, replyId) on a kept post, counted in its post's stat. */
final class Comments {
    static final String COMMENTS = "comments";

    private Comments() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.on("/api/comment", call -> {
            JsonObject user = call.user();
            JsonObject post = store.find(Posts.POSTS, call.get("itemId"));
            if (user == null || post == null || call.get("text").isEmpty()) {
                return Answers.failed(call, 1, "");
            }
            JsonObject comment = new JsonObject();
            comment.add("articleId", post.get("id"));
            comment.addProperty("text", call.get("text"));
            comment.add("userId", user.get("id"));
            comment.add("name", user.get("name"));
            comment.addProperty("createTime", System.currentTimeMillis());
            if (!call.get("replyId").isEmpty()) {
                comment.addProperty("parentCommentId", call.get("replyId"));
            }
            store.add(COMMENTS, comment);
            synchronized (post) {
                JsonObject stat = post.getAsJsonObject("stat");
                stat.addProperty("comments", stat.get("comments").getAsInt() + 1);
            }
            JsonObject answer = Answers.done();
            answer.add("comment", comment.deepCopy());
            return answer;
        });
    }
}
