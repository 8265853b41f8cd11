/*
 * Confirms the deletion of an article from a dialog. Its click handler starts a DeleteTask that
 * reads the holder, article and activity stored here.
 */
package app.feed.ui;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.ui.widget.DialogHelper;

@NBSInstrumented
public class DeleteClickListener implements DialogHelper.ClickListener {
    public final Activity activity;
    public final ArticleBvo article;
    public final ArticleViewHolder holder;

    public DeleteClickListener(ArticleViewHolder holder, ArticleBvo article, Activity activity) {
        this.holder = holder;
        this.article = article;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The task receives this listener and reads the article id, activity and holder from it
        // after the click returns.
        new DeleteTask(DeleteClickListener.this).execute();
        NBSActionInstrumentation.onClickEventExit();
    }
}
