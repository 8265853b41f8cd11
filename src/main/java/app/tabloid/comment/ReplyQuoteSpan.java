/*
 * Clickable @name that fillData shows in place of text on a voice reply; a tap opens the quoted
 * user's home page with this adapter's channel and article ids.
 */
package app.tabloid.comment;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;

@NBSInstrumented
public class ReplyQuoteSpan extends CommentAdapter.MutedSpan {

    public final CommentAdapter adapter;

    public final ArticleComment comment;

    public ReplyQuoteSpan(CommentAdapter commentAdapter, ArticleComment comment) {
        // The adapter is bound as the outer instance so MutedSpan can read its activity's colour.
        commentAdapter.super();
        adapter = commentAdapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View widget) {
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        // The quote is non-null here: fillData attaches this span only when the quote has a name.
        UserProfileParams userProfileParams = new UserProfileParams(comment.getQuote().getUserId());
        userProfileParams.setChannelId(CommentAdapter.getChannelId(adapter));
        userProfileParams.setArticleId(CommentAdapter.getArticleId(adapter));
        PersonalHomeIntents.openUserHomeSimple(adapter.activity, comment.getQuote().getUserId(), false, userProfileParams);
        NBSActionInstrumentation.onClickEventExit();
    }
}
