/*
 * Opens the action menu for a tapped comment row. It builds the options from the comment's state
 * and shows them through OptionDialog. The choice goes to a CommentMenuListener, which keeps this
 * listener and reaches the row holder and the comment through it.
 */
package app.forum.comment.list;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;

import app.article.creator.OptionDialog;
import app.article.creator.OptionItem;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Created per bind by CommentHolder.bind, so holder and comment always refer to the row's current
 * comment.
 */
public class CommentClickListener implements View.OnClickListener {
    public final CommentListAdapter.CommentHolder holder;
    public final ArticleComment comment;

    public CommentClickListener(CommentListAdapter.CommentHolder holder, ArticleComment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        // Deleted comments (deleted == 1) get no menu at all, so tapping such a row does nothing.
        if (comment.getDeleted() !=  1) {
            List<OptionItem> items = new ArrayList<OptionItem>();
            // 点赞
            OptionItem likeItem = new OptionItem("点赞", 2);
            if (comment.getLiked() != 0) {
                likeItem.setText("取消点赞");
            }

            // 回复
            OptionItem startChat = new OptionItem("回复", 0);

            // 复制
            OptionItem copyComment = new OptionItem("复制", 1);

            // 举报
            OptionItem reportComment = new OptionItem("举报", 3);

            // && binds tighter than ||, so the last option becomes delete when delCmt is 1, or
            // when the comment has a user whose id equals the signed-in user id from the adapter's
            // model; otherwise it stays report.
            if (comment.getDelCmt() == 1 || comment.getUser() != null
                    && StringUtils.nullSafeEquals(holder.getAdapter().model.getUserId(),
                    comment.getUser().getUserId())) {
                // 这条评论显示为删除
                reportComment = new OptionItem("删除", 4);
            }
            // Menu order is reply, copy (only type-0 comments with text), like, then report or
            // delete; the ids 0–4 given to the items are the tag values CommentMenuListener
            // dispatches on.
            items.add(startChat);
            // 文字复制，只显示类型0的评论
            if (comment.getType() == 0 && StringUtils.hasText(comment.getText())) {
                items.add(copyComment);
            }

            items.add(likeItem);
            items.add(reportComment);
            OptionDialog.show(holder.getAdapter().activity, items,
                    new CommentMenuListener(CommentClickListener.this));
        }
    }
}
