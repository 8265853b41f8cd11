package com.dormevio.zhiyue.android.view.activity.neighbor;

import com.dormevio.zhiyue.android.view.activity.article.commentview.CommentPanel.CommentParams;
import com.dormevio.zhiyue.android.view.activity.vip.ContentsAdapter;

class CommentReplyListener implements ContentsAdapter.OnReplyListener {
    final MyContentsActivity activity;

    CommentReplyListener(MyContentsActivity myContentsActivity){
        this.activity = myContentsActivity;
    }
    @Override
    public void onReply(String articleId, String ds, final String replyId, String str) {
        // Collapse the input bar and drop any attached image before starting a new reply.
        activity.commentView.inputBar.setExpanded(false);
        activity. commentInputHelper.clearImage();
        String tag = "回复 ";
        // The quoted text is cut to 10 characters plus "..". For example, a 15-character str gives
        // "回复 " + its first 10 + "..：". str must not be null.
        if (str.length() > 10) {
            tag += str.substring(0, 10) + "..";
        } else {
            tag += str;
        }
        tag += "：";
        activity.commentInputHelper.setDs(ds);
        activity.commentInputHelper.setArticleId(articleId);
        CommentParams params = new CommentParams(tag, articleId, ds, replyId);
        activity.commentView.startReply(params);
    }
}
