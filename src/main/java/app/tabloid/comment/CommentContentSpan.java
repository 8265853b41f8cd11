/*
 * Builds the three-entry option menu shown when the body text of a quoted text comment is tapped,
 * and hands the choice to ContentMenuListener. The host adapter supplies the activity, the current
 * user's model and the list view whose context shows the dialog. Before the menu opens, any
 * pending input in the article detail screen is cleared.
 */
package app.tabloid.comment;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.view.TabloidArticleDetailActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.article.creator.OptionDialog;
import app.article.creator.OptionItem;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击回复
 */
@NBSInstrumented
public class CommentContentSpan extends TabloidCommentAdapter.ContentLinkSpan {
    public final TabloidCommentAdapter adapter;
    public final ArticleComment comment;

    /**
     * adapter.super() is needed because ContentLinkSpan is an inner class of
     * TabloidCommentAdapter, so every span must be bound to an adapter instance, which also
     * supplies its link colour.
     */
    public CommentContentSpan(TabloidCommentAdapter adapter, ArticleComment comment) {
        adapter.super();
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View widget) {
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        // Only the article detail activity has its input cleared; in other host activities this
        // step is skipped.
        if (adapter.activity instanceof TabloidArticleDetailActivity) {
            ((TabloidArticleDetailActivity) adapter.activity).getInputPresenter().clearInput();
        }
        List<OptionItem> menus = new ArrayList<>();
        OptionItem reply = new OptionItem("回复", 1);
        OptionItem copy = new OptionItem("复制", 2);
        OptionItem report = new OptionItem("举报", 3);
        OptionItem delete = new OptionItem("删除", Integer.valueOf(4));
        // The third slot becomes delete instead of report when the current user has a role title
        // or is the comment's author; the menu always has exactly three entries: reply, copy, then
        // report or delete.
        if (StringUtils.hasText(adapter.zhiyueModel.getUser().getRoleTitle()) || StringUtils.nullSafeEquals(comment.getUser().getUserId(), adapter.zhiyueModel.getUserId())) {
            report = delete;
        }
        menus.add(reply);
        menus.add(copy);
        menus.add(report);
        OptionDialog.show(adapter.getListView().getContext(), menus, new ContentMenuListener(this));
        NBSActionInstrumentation.onClickEventExit();
    }
}
