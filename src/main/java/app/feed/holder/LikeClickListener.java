/*
 * Handles a tap on a feed row's like area. It keeps everything captured at bind time in final
 * fields, builds an Article from the row's ArticleBvo through the holder, and asks
 * ArticleLikeAction to toggle the like. A LikeResultCallback linked to this listener and the
 * tapped view receives the result and reads these fields back to update the icon and count.
 */
package app.feed.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.article.action.ArticleLikeAction;

@NBSInstrumented
public class LikeClickListener implements  View.OnClickListener {

    public final FeedItemBaseHolderView holder;
    public final Context context;
    public final ImageView likeView;
    public final ArticleBvo article;
    /**
     * The count shown when the row was bound; the result callback displays it plus or minus one
     * instead of reading the count back from the view.
     */
    public final int agreeCount;
    public final TextView countView;
    public final String defaultCount;
    public final FeedItemBaseHolderView.AgreeChangeListener listener;
    public final MixFeedItemBvo mixFeedItem;
    public LikeClickListener(FeedItemBaseHolderView holder,Context context, ImageView likeView, ArticleBvo article, int agreeCount, TextView countView, String defaultCount, FeedItemBaseHolderView.AgreeChangeListener listener, MixFeedItemBvo mixFeedItem) {
        this.holder = holder;this.context=context; this.likeView = likeView; this.article = article; this.agreeCount = agreeCount; this.countView = countView; this.defaultCount = defaultCount; this.listener = listener; this.mixFeedItem = mixFeedItem;

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Sends the area id of the row's area description, or "0" when there is none; mixFeedItem
        // must be non-null, because it is dereferenced here.
        new ArticleLikeAction(context, holder.model, null,new LikeResultCallback(this,v)).toggleLike(holder.buildArticle(article), mixFeedItem.getAreaDesc() == null ? "0" : mixFeedItem.getAreaDesc().getAreaId());
        NBSActionInstrumentation.onClickEventExit();
    }


}
