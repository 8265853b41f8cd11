/*
 * Starts a reply to a comment in MyContentsActivity. It resets the comment view's reply flag and
 * the pending images, and builds a reply prefix from the user name. It then records the comment
 * and article ids on the input helper and hands a ReplyMeta with all four ids and the prefix to
 * the comment view.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import app.comment.input.CommentInputController.ReplyMeta;
import app.grab.ui.MessageAdapter;

class CommentReplyListener implements MessageAdapter.ReplyListener {
    final MyContentsActivity activity;

    CommentReplyListener(MyContentsActivity myContentsActivity){
        this.activity = myContentsActivity;
    }
    @Override
    public void onReply(String articleId, String commentId, final String itemId, String userName) {
        activity.commentView.setReplyCommentFlag(false);
        // Images already attached are cleared so the reply starts with none.
        activity. commentInputHelper.clearImages();
        String tag = "回复 ";
        // The name is cut to 10 characters plus "..". For example, a 15-character userName gives
        // "回复 " + its first 10 + "..：". userName must not be null.
        if (userName.length() > 10) {
            tag += userName.substring(0, 10) + "..";
        } else {
            tag += userName;
        }
        tag += "：";
        activity.commentInputHelper.setSourceId(commentId);
        activity.commentInputHelper.setTargetId(articleId);
        ReplyMeta params = new ReplyMeta(tag, articleId, commentId, itemId);
        activity.commentView.beginReply(params);
    }
}
