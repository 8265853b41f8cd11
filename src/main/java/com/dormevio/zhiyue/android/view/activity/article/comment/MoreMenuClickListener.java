/*
 * Builds and shows an options dialog for a comment when its more button is tapped, unless the
 * comment is marked deleted. The menu offers reply, then copy for non-blank text comments of type
 * 0. It also offers like or cancel-like by the comment's liked state, and report or delete. Each
 * item carries an integer code, and MenuItemSelectListener, given this listener, handles the
 * choice.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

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
class MoreMenuClickListener implements View.OnClickListener {

    final CommentAdapter.CommentHolder holder;

    final ArticleComment comment;

    MoreMenuClickListener(CommentAdapter.CommentHolder holder, ArticleComment overlookComment) {

        this.holder = holder;
        comment = overlookComment;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (comment.getDeleted() != 1) {

            List<OptionItem> items = new ArrayList<>();

            OptionItem like = new OptionItem("点赞", 2);
            // Any non-zero liked value changes only the label to cancel; the code stays 2.
            if (comment.getLiked() != 0)//already agreed
                like.setName("取消点赞");

            OptionItem reply = new OptionItem("回复", 0);
            OptionItem copy = new OptionItem("复制", 1);
            OptionItem delete = new OptionItem("删除", 4);
            OptionItem report = new OptionItem("举报", 3);//默认举报

            // When the model's user id equals the comment author's, the last slot holds delete,
            // code 4, instead of report, code 3; a comment with no user always gets report.
            if ((comment.getUser() != null) && (StringUtils.equals(this.holder.commentAdapter.zhiyueModel.getUserId(), comment.getUser().getUserId())))
                report = delete;//用户id一致，设置为删除

            // Items are added in the order reply, optional copy, like, then report or delete.
            items.add(reply);
            if (comment.getType() == 0 && StringUtils.isNotBlank(comment.getText()))
                items.add(copy);//复制
            items.add(like);
            items.add(report);//删除/举报

            OptionDialog.showOptionDialog(this.holder.commentAdapter.activity, items, new MenuItemSelectListener(this));
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
