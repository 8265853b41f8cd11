/*
 * Extends comment-tap callbacks with a reply event carrying help and comment ids.
 */
package app.forum.comment;

public interface ReplyCallback extends CommentClickListener {
    void onReply(String helpId, String commentId);
}
