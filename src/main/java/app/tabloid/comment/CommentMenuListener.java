/*
 * Opens the option menu for a tapped comment row. It clears any pending input, builds the option
 * list from the comment's place in a thread and the viewer's rights, and sends the choice to
 * CommentMenuItemListener.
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
 * 菜单item监听
 */
@NBSInstrumented
public class CommentMenuListener implements View.OnClickListener {

    public final CommentAdapter adapter;

    public final ArticleComment comment;

    public CommentMenuListener(CommentAdapter commentAdapter, ArticleComment comment) {
        adapter = commentAdapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (adapter.activity instanceof TabloidArticleDetailActivity) {
            ((TabloidArticleDetailActivity) adapter.activity).getInputPresenter().clearInput();
        }
        List<OptionItem> items = new ArrayList<>();
        OptionItem addTalkItem = new OptionItem("查看对话", 0);
        OptionItem addReplyItem = new OptionItem("查看回复", 0);

        // A blank parent id or "0" marks a top-level comment, which gets "查看回复"; a reply gets
        // "查看对话". Both use code 0.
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

        // Users with a role title, and the comment's own author, get "删除" (code 4); everyone else
        // gets "举报" (code 3). The menu therefore always has four items.
        if (StringUtils.hasText(CommentAdapter.getModel(adapter).getUser().getRoleTitle())
                || StringUtils.nullSafeEquals(comment.getUser().getUserId(), CommentAdapter.getModel(adapter).getUserId())) {
            OptionItem delItem = new OptionItem("删除", 4);

            items.add(delItem);
        } else {
            items.add(reportItem);
        }

        // The recycler view supplies the Context for the dialog.
        OptionDialog.show(CommentAdapter.getListView(adapter).getContext(), items,
                new CommentMenuItemListener(this));
        NBSActionInstrumentation.onClickEventExit();
    }
}
