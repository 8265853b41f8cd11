/*
 * Clickable span over the body text of a quoted text comment. It opens the same four-item option
 * menu as CommentMenuListener but sends the choice to SpanMenuItemListener, which deletes through
 * SpanDeleteCallback.
 */
package app.tabloid.comment;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.view.TabloidArticleDetailActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util.StringUtils;
import app.article.creator.OptionDialog;
import app.article.creator.OptionItem;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CommentMenuSpan extends CommentAdapter.AccentSpan {

    public final CommentAdapter adapter;

    public final ArticleComment comment;

    public CommentMenuSpan(CommentAdapter commentAdapter, ArticleComment comment) {
        // The qualified super call binds this span to its adapter as the outer instance, so
        // AccentSpan.updateDrawState can read the adapter's activity resources.
        commentAdapter.super();
        adapter = commentAdapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View widget) {
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        // Pending input is cleared before the menu opens, as on a row tap.
        if (adapter.activity instanceof TabloidArticleDetailActivity) {
            ((TabloidArticleDetailActivity) adapter.activity).getInputPresenter().clearInput();
        }
        List<OptionItem> items = new ArrayList<>();
        OptionItem addTalkItem = new OptionItem("查看对话", 0);
        OptionItem addReplyItem = new OptionItem("查看回复", 0);

        // The same rule as the row menu applies: a blank or "0" parent id means a top-level
        // comment, which gets "查看回复" instead of "查看对话".
        if (StringUtils.isBlank(comment.getParentCommentId()) || StringUtils.nullSafeEquals(comment.getParentCommentId(), "0")) {
            items.add(addReplyItem);
        } else {
            items.add(addTalkItem);
        }
        OptionItem replyItem = new OptionItem("回复", 1);
        OptionItem copyItem = new OptionItem("复制", 2);
        OptionItem reportItem = new OptionItem("举报", 3);

        items.add(replyItem);
        items.add(copyItem);

        // Delete is offered to users with a role title and to the comment's author; everyone else
        // gets report.
        if (StringUtils.hasText(CommentAdapter.getModel(adapter).getUser().getRoleTitle())
                || StringUtils.nullSafeEquals(comment.getUser().getUserId(), CommentAdapter.getModel(adapter).getUserId())) {
            OptionItem delItem = new OptionItem("删除", 4);

            items.add(delItem);
        } else {
            items.add(reportItem);
        }

        OptionDialog.show(CommentAdapter.getRecyclerView(adapter).getContext(), items,
                new SpanMenuItemListener(this));
        NBSActionInstrumentation.onClickEventExit();
    }
}
