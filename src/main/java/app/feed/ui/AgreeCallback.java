/*
 * Reacts to the outcome of a like or unlike request started from a feed item's agree button. It
 * reads the views and counts held by the AgreeClickListener it was built with. onBegin locks the
 * button while the request runs. onLikeResult unlocks it, copies the returned agree count into the
 * holder's article and restyles the icon and count text. It then fills the holder's shared log
 * beans, submits a user-action log entry and redraws the holder.
 */
package app.feed.ui;

import android.graphics.Color;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.api.model.meta.ArticleStatBvo;
import com.dormevio.zhiyue.android.api.model.meta.LikeResult;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.article.action.ArticleLikeAction;
import app.task.UserActionLogger;
import app.util.StringUtils;

@NBSInstrumented
public class AgreeCallback implements ArticleLikeAction.LikeListener{

    /**
     * Source of every view, count and holder this callback touches; it is the listener whose click
     * started the request.
     */
    public final AgreeClickListener clickListener;
    public AgreeCallback(AgreeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBegin() {
        // Stops further taps from starting a second request until onLikeResult turns clicking back
        // on.
        clickListener.agreeIcon.setClickable(false);
    }


    /**状态1是点赞,2是取消点赞**/
    @Override
    public void onLikeResult(boolean agree, LikeResult result, Article article) {
        // Clicking is restored first, so the button works again whichever branch follows.
        clickListener.agreeIcon.setClickable(true);
        // The count comes from the article passed back by the like action, not from the holder's
        // copy, which is updated from it next.
        final int agrees = article.getStat().getAgrees();

        clickListener.holder.article.setAgreed(agree);
        ArticleStatBvo stat = clickListener.holder.article.getStat();
        stat.setAgrees(agrees);
        clickListener.holder.article.setStat(stat);

        if (agree) {
            clickListener.agreeIcon.setImageResource(R.drawable.agree_icon_down);
            clickListener.countText.setTextColor(Color.parseColor("#1283FF"));

            // The label uses the agreeCount captured when the listener was built, not the server
            // count, e.g. 4 becomes "5". A negative agreeCount leaves the label unchanged.
            if (clickListener.agreeCount >= 0) {
                clickListener.countText.setText(clickListener.agreeCount + 1 +"");
            }

            ArticleViewHolder.resetSourceInfo(clickListener.holder);
            ArticleViewHolder.getSourceBean(clickListener.holder).setClipId( (clickListener.holder.article != null ? clickListener.holder.article.getClipId() : "" ));
            ArticleViewHolder.getSourceBean(clickListener.holder).setItemId((clickListener.holder.article != null ? clickListener.holder.article.getItemId() : "" ));
            if(clickListener.holder.article != null && clickListener.holder.article.getSubjectInfo() != null){
                ArticleViewHolder.getSourceBean(clickListener.holder).setSbId(clickListener.holder.article.getSubjectInfo().getSubjectId());
            }
            if(clickListener.feedItem != null && clickListener.feedItem.getSubject() != null
                    && !TextUtils.isEmpty(clickListener.feedItem.getSubject().getSort())){
                ArticleViewHolder.getSourceBean(clickListener.holder).setTab(clickListener.feedItem.getSubject().getSort());
            }

            // Action "1" marks a like and "2" an unlike, as the method comment says. Stat "7" and
            // log code "10010" are the same in both branches.
            ArticleViewHolder.getActionBean(clickListener.holder).setAction("1");
            ArticleViewHolder.getLogBean(clickListener.holder).setD(ArticleViewHolder.getActionBean(clickListener.holder));
            ArticleViewHolder.getLogBean(clickListener.holder).setS(ArticleViewHolder.getSourceBean(clickListener.holder));
            ArticleViewHolder.getStatBean(clickListener.holder).setAgree("7");
            ArticleViewHolder.getLogBean(clickListener.holder).setSt(ArticleViewHolder.getStatBean(clickListener.holder));
            Gson gson = new Gson();
            new UserActionLogger().commitOriginLog( "10010", NBSGsonInstrumentation.toJson(gson, ArticleViewHolder.getLogBean(clickListener.holder)));
        } else {
            clickListener.agreeIcon.setImageResource(R.drawable.icon_agree_2);
            clickListener.countText.setTextColor(Color.parseColor("#999999"));

            // When unliking, a count above 1 is decremented, e.g. 3 becomes "2". At 1 or below,
            // the label falls back to agreeText if it has text, and is otherwise left as it was.
            if (clickListener.agreeCount > 1) {
                clickListener.countText.setText(clickListener.agreeCount -1 +"");
            } else if (StringUtils.hasText(clickListener.agreeText )) {
                clickListener.countText.setText(clickListener.agreeText );
            }

            ArticleViewHolder.resetSourceInfo(clickListener.holder);
            ArticleViewHolder.getSourceBean(clickListener.holder).setClipId((clickListener.holder.article != null ? clickListener.holder.article.getClipId() : "" ));
            ArticleViewHolder.getSourceBean(clickListener.holder).setItemId((clickListener.holder.article != null ? clickListener.holder.article.getItemId() : "" ));
            if(clickListener.holder.article != null && clickListener.holder.article.getSubjectInfo() != null){
                ArticleViewHolder.getSourceBean(clickListener.holder).setSbId(clickListener.holder.article.getSubjectInfo().getSubjectId());
            }
            if(clickListener.feedItem != null && clickListener.feedItem.getSubject() != null
                    && !TextUtils.isEmpty(clickListener.feedItem.getSubject().getSort())){
                ArticleViewHolder.getSourceBean(clickListener.holder).setTab(clickListener.feedItem.getSubject().getSort());
            }
            ArticleViewHolder.getActionBean(clickListener.holder).setAction("2");
            ArticleViewHolder.getLogBean(clickListener.holder).setD(ArticleViewHolder.getActionBean(clickListener.holder));
            ArticleViewHolder.getLogBean(clickListener.holder).setS(ArticleViewHolder.getSourceBean(clickListener.holder));
            ArticleViewHolder.getStatBean(clickListener.holder).setAgree("7");
            ArticleViewHolder.getLogBean(clickListener.holder).setSt(ArticleViewHolder.getStatBean(clickListener.holder));
            Gson gson = new Gson();
            new UserActionLogger().commitOriginLog( "10010", NBSGsonInstrumentation.toJson(gson, ArticleViewHolder.getLogBean(clickListener.holder)));
        }
        // Runs after either branch so the holder redraws from the article whose agreed flag and
        // stat were just updated.
        clickListener.holder.refreshView(clickListener.holder.article);

    }

}
