/*
 * Applies the result of a like toggle started by LikeClickListener to the feed row. onBegin makes
 * the like icon unclickable while the request runs. onLikeResult makes it clickable again, stores
 * the new agreed flag and the server's agree count in the row's ArticleBvo, swaps the icon,
 * updates the count text and finally notifies the optional AgreeChangeListener.
 */
package app.feed.holder;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ArticleStatBvo;
import com.dormevio.zhiyue.android.api.model.meta.LikeResult;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.guanquan.R;

import app.article.action.ArticleLikeAction;
import app.util.StringUtils;

public class LikeResultCallback implements ArticleLikeAction.LikeListener {
    public final LikeClickListener clickListener;
    public final View view;
    public LikeResultCallback(LikeClickListener clickListener,View view) {
        this.clickListener = clickListener;
        this.view=view;
    }

    @Override
    public void onLikeResult(boolean agree, LikeResult likeResult, Article article) {
        clickListener.likeView.setClickable(true);
        // The count comes from the returned Article's stat and is written into the row's existing
        // stat object, which must be non-null, so a later rebind shows the server value.
        int agrees = article.getStat().getAgrees();
        clickListener.article.setAgreed(agree);
        ArticleStatBvo s = clickListener.article.getStat();
        s.setAgrees(agrees);
        clickListener.article.setStat(s);
        if (agree) {
            //点赞成功后，切换为已点赞图标
            clickListener.likeView.setImageResource(R.drawable.icon_ux_feed_list_zan);

            // The display is based on the bind-time count. For example, a row bound with 5 shows 6
            // after a like and 4 after an un-like. A row bound with 1 falls back to defaultCount
            // on un-like, or keeps its current text when defaultCount is empty.
            if (clickListener.agreeCount>= 0)
                clickListener.countView.setText((clickListener.agreeCount + 1) + "");
        } else {
            clickListener.likeView.setImageResource(R.drawable.icon_ux_feed_list_unzan);
            if (clickListener.agreeCount> 1)
                clickListener.countView.setText((clickListener.agreeCount - 1) + "");
            else if (StringUtils.hasText(clickListener.defaultCount)) {
                clickListener.countView.setText(clickListener.defaultCount);
            }
        }

        if (clickListener.listener != null)
            clickListener.listener.onAgreeChanged(view, agree);

    }

    @Override
    public void onBegin() {
        clickListener.likeView.setClickable(false);
    }
}
