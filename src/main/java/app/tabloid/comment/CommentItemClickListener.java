/*
 * Opens the same reply, copy and report-or-delete menu when a whole comment row is tapped, and
 * routes the chosen entry to ItemMenuListener, which reads this listener's adapter and comment
 * back through its itemListener field.
 */
package app.tabloid.comment;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.article.creator.OptionDialog;
import app.article.creator.OptionItem;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CommentItemClickListener implements View.OnClickListener {
    public final ArticleComment comment;
    public final TabloidCommentAdapter adapter;

    public CommentItemClickListener(TabloidCommentAdapter adapter, ArticleComment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        List<OptionItem> menus = new ArrayList<>();
        OptionItem reply = new OptionItem("回复", 1);
        OptionItem copy = new OptionItem("复制", 2);
        OptionItem report = new OptionItem("举报", 3);
        OptionItem delete = new OptionItem("删除", Integer.valueOf(4));
        // This is the same rule as the body-text span, plus one more trigger: a comment whose
        // getDelCmt() is 1 also gets delete in place of report.
        if (comment.getDelCmt() == 1 || StringUtils.hasText(adapter.zhiyueModel.getUser().getRoleTitle()) || StringUtils.nullSafeEquals(comment.getUser().getUserId(), adapter.zhiyueModel.getUserId())) {
            report = delete;
        }
        menus.add(reply);
        menus.add(copy);
        menus.add(report);
        // The dialog uses the recycler view's context, so the adapter must already be attached to
        // a view.
        OptionDialog.show(adapter.getRecyclerView().getContext(), menus, new ItemMenuListener(this));
        NBSActionInstrumentation.onClickEventExit();
    }
}
