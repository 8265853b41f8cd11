/*
 * Starts a like or unlike request when a feed item's agree button is tapped. The fields it keeps
 * are read later by AgreeCallback: the holder, icon, count text, starting count, feed item and
 * fallback label. onClick first updates the holder's agree view from the article's current agreed
 * state. It then asks ArticleLikeAction to toggle the like, with this listener wrapped in a
 * callback.
 */
package app.feed.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.article.action.ArticleLikeAction;

@NBSInstrumented
public class AgreeClickListener implements View.OnClickListener{

    public final ArticleViewHolder holder;
    public final MixFeedItemBvo feedItem;
    public final String agreeText;
    public final Context context;
    public final ImageView agreeIcon;
    public final TextView countText;
    /**
     * Fixed at construction, so AgreeCallback always counts from this starting value, not from
     * previous toggles.
     */
    public final int agreeCount;

    public AgreeClickListener(ArticleViewHolder holder, Context context, ImageView agreeIcon, TextView countText, int agreeCount, MixFeedItemBvo feedItem, String agreeText) {
        this.holder = holder;
        this.context = context;
        this.agreeIcon = agreeIcon;
        this.countText = countText;
         this.agreeCount = agreeCount;
        this.feedItem = feedItem;
        this.agreeText = agreeText;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The view is updated from the current agreed state before the request is sent.
        holder.updateAgreeView(v, holder.article.isAgreed());
        ArticleLikeAction action = new ArticleLikeAction(context, AppRuntime.AppHolder, null,new AgreeCallback(AgreeClickListener.this) );

        // A missing area description sends area id "0". feedItem itself must not be null here.
        action.toggleLike(holder.toArticle(holder.article), feedItem.getAreaDesc() == null ? "0"
                : feedItem.getAreaDesc().getAreaId()
        );
        NBSActionInstrumentation.onClickEventExit();
    }

}
