/*
 * Builds and shows the option dialog for a comment when its menu is clicked. Each item is tagged
 * with a number: 0 reply, 1 copy, 2 like, 3 report, 4 delete. The order is reply, then copy, then
 * like, then report or delete. Copy appears only for type-0 comments with non-blank text. The
 * picked item goes to a CommentMenuSelectListener built around this listener.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.view.activity.articleinfo.OptionDialog;
import com.dormevio.zhiyue.android.view.activity.articleinfo.OptionItem;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
class CommentMenuOpenListener implements View.OnClickListener {
    final ArticleCommentAdapter.CommentHolder holder;
    final ArticleComment comment;

    CommentMenuOpenListener(ArticleCommentAdapter.CommentHolder holder, ArticleComment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        List<OptionItem> itemList = new ArrayList<OptionItem>();
        OptionItem optionLike = new OptionItem("点赞", 2);
        // Any non-zero liked value counts as liked, so the item reads as unlike but keeps the
        // number 2.
        if (comment.getLiked() != 0) {
            optionLike.setName("取消点赞");
        }
        OptionItem optionReply = new OptionItem("回复", 0);
        OptionItem optionCopy = new OptionItem("复制", 1);
        OptionItem optionNotallow = new OptionItem("举报", 3);

        // A user with a non-blank role title, or the comment's own author, gets delete (4) in
        // place of report (3). Because && binds tighter than ||, the author check is guarded only
        // by the null test on comment.getUser().
        if (StringUtils.isNotBlank(holder.adapter.zhiyueModel.getUser().getRoleTitle())
                || comment.getUser() != null && StringUtils.equals(holder.adapter.zhiyueModel.getUserId(),
                        comment.getUser().getUserId())) {
            optionNotallow = new OptionItem("删除", 4);
        }
        itemList.add(optionReply);
        if (comment.getType() == 0 && StringUtils.isNotBlank(comment.getText())) {
            itemList.add(optionCopy);
        }
        itemList.add(optionLike);
        itemList.add(optionNotallow);

        OptionDialog.showOptionDialog(holder.adapter.activity, itemList, new CommentMenuSelectListener(this));
        NBSActionInstrumentation.onClickEventExit();
    }
}
