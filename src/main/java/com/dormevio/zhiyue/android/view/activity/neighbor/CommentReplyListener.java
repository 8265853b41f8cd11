package com.dormevio.zhiyue.android.view.activity.neighbor;

import app.comment.input.CommentInputController.ReplyMeta;
import app.grab.ui.MessageAdapter;

class CommentReplyListener implements MessageAdapter.ReplyListener {
    final MyContentsActivity activity;

    CommentReplyListener(MyContentsActivity myContentsActivity){
        this.activity = myContentsActivity;
    }
    @Override
    public void onReply(String articleId, String ds, final String replyId, String str) {
        // Collapse the input bar and drop any attached image before starting a new reply.
        activity.commentView.setReplyCommentFlag(false);
        activity. commentInputHelper.clearImages();
        String tag = "回复 ";
        // The quoted text is cut to 10 characters plus "..". For example, a 15-character str gives
        // "回复 " + its first 10 + "..：". str must not be null.
        if (str.length() > 10) {
            tag += str.substring(0, 10) + "..";
        } else {
            tag += str;
        }
        tag += "：";
        activity.commentInputHelper.setSourceId(ds);
        activity.commentInputHelper.setTargetId(articleId);
        ReplyMeta params = new ReplyMeta(tag, articleId, ds, replyId);
        activity.commentView.beginReply(params);
    }
}
