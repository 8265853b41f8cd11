/*
 * Opens the option menu for a comment when its row is tapped. onClick builds the items afresh each
 * time from the comment's current state and the signed-in user, then hands them to OptionDialog
 * together with a MenuItemClickListener. The number given to each OptionItem matches the tag
 * MenuItemClickListener switches on: 0 reply, 1 copy, 2 like, 3 report, 4 delete.
 */
package app.forum.comment;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;

import app.util.StringUtils;
import app.article.creator.OptionDialog;
import app.article.creator.OptionItem;

import java.util.ArrayList;
import java.util.List;

public class CommentMenuClickListener implements View.OnClickListener {

    public final CommentAdapter.CommentViewHolder holder;
    public final ArticleComment comment;

    public CommentMenuClickListener(CommentAdapter.CommentViewHolder holder, ArticleComment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        List<OptionItem> items = new ArrayList<OptionItem>();
        OptionItem likeItem = new OptionItem("点赞", 2);
        // The label follows the comment's liked flag, and any non-zero value offers unlike.
        if (comment.getLiked() != 0) {
            likeItem.setText("取消点赞");
        }
        OptionItem replyItem = new OptionItem("回复", 0);
        OptionItem copyItem = new OptionItem("复制", 1);
        OptionItem reportItem = new OptionItem("举报", 3);

        //可删除时以删除代替举报
        if (comment.getDelCmt() == 1 || StringUtils.hasText(holder.getAdapter().zhiyueModel.getUser().getRoleTitle())
                || (comment.getUser() != null && StringUtils.nullSafeEquals(holder.getAdapter().zhiyueModel.getUserId(), comment.getUser().getUserId()))) {
            // Delete is offered when the comment is marked deletable, when the user has any role
            // title, or when the user wrote the comment.
            reportItem = new OptionItem("删除", 4);
        }

        items.add(replyItem);
        // Copy appears only for text comments that have text; the final order is reply, copy,
        // like, then report or delete.
        if (comment.getType() == 0 && StringUtils.hasText(comment.getText()))
            items.add(copyItem);
        items.add(likeItem);
        items.add(reportItem);

        OptionDialog.show(holder.getAdapter().activity, items, new MenuItemClickListener(this));
    }
}
