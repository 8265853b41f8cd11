/*
 * Click handler for the unfavorite dialog. Each click builds a LikeRequest for the stored article,
 * attaches a LikeResultCallback and runs it, between NBS enter and exit calls. The request and the
 * callback both read fragment, article and unfavorite back through this listener.
 */
package app.grab.ui;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.ui.widget.DialogHelper;

@NBSInstrumented
public class LikeClickListener implements DialogHelper.ClickListener {

    public final MyTopicFragment fragment;
    public final Article article;
    public boolean unfavorite;

    public LikeClickListener(MyTopicFragment fragment, Article article) {
        this.fragment = fragment;
        this.article = article;
        // Starts true, so the request removes the favorite and a success removes the row. The
        // field is public and is read when the request runs and when its result is handled.
        this.unfavorite = true;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LikeRequest request = new LikeRequest(this);
        request.setCallback(new LikeResultCallback(this)).execute();
        NBSActionInstrumentation.onClickEventExit();
    }
}
