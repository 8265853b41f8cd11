/*
 * Opens the personal home page of the user a comment quotes when the "@name" span is tapped,
 * passing along the adapter's article id and title. bindItem attaches it to quoted text comments
 * and to quoted voice comments.
 */
package app.tabloid.comment;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;

@NBSInstrumented
public class VoiceQuoteUserSpan extends TabloidCommentAdapter.QuoteLinkSpan {
    public final TabloidCommentAdapter adapter;
    public final ArticleComment comment;

    /**
     * adapter.super() binds this span to the adapter, because QuoteLinkSpan is an inner class that
     * needs the adapter's activity to pick its colour.
     */
    public VoiceQuoteUserSpan(TabloidCommentAdapter adapter, ArticleComment comment) {
        adapter.super();
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View widget) {
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        // getQuote() is read at click time; bindItem attaches this span only when the quote has a
        // name. The quoted user id goes both into the params and directly into the call.
        UserProfileParams param = new UserProfileParams(comment.getQuote().getUserId());
        param.setArticleTitle(adapter.articleTitle);
        param.setArticleId(adapter.articleId);
        PersonalHomeIntents.openUserHomeSimple(adapter.activity, comment.getQuote().getUserId(), false, param);
        NBSActionInstrumentation.onClickEventExit();
    }
}
