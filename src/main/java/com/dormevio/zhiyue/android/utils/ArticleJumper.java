/*
 * Opens the article screen from an item id, an entry id, a link, an ArticleBvo or a ready Article.
 * The id, entry and link paths check the input, show a loading toast and start a background task.
 * ArticleJumpTask looks in the detail cache and then on the network, and calls back into
 * gotoArticleBvoFull. gotoArticleBvoFull and gotoArticleObject build a CardMetaAtom, derive
 * display flags, merge link parameters from linkParam, the entry argument and feedItem, update a
 * matching sticky CPC event, and start ArticleActivityLauncher. Constructor-set state (feedItem,
 * linkParam, actionHandler, extra, callback, showAd) is shared by every jump made through one
 * instance.
 */
package com.dormevio.zhiyue.android.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.GotoArticleExtra;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import app.event.CpcStickyEvent;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.service.ArticleService;
import com.dormevio.zhiyue.android.utils.analytics.AnalyticsHelper;
import app.task.QueryTask.QueryCallback;
import com.dormevio.zhiyue.android.view.activity.launcher.ArticleActivityLauncher;
import com.dormevio.zhiyue.android.view.commen.CommentHelper.ActionHandler;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.SubjectArticleInfo;

import io.rong.eventbus.EventBus;
import app.util.ToastUtils2;
import app.util.StringUtils;

public class ArticleJumper {

    final String TAG = "ArticleJumper";
    ZhiyueApplication application;
    Activity activity;
    /**
     * Taken from application.isAdEnabled() in every constructor except the (Activity, boolean)
     * one, which uses the given value.
     */
    boolean showAd;
    ArticleService articleService;
    /**
     * Only the two JumpCallback constructors set this; it is used when gotoArticleItemFull gets a
     * blank id or ArticleJumpTask ends with a null detail.
     */
    JumpCallback callback;
    MixFeedItemBvo feedItem;
    /**
     * The atom is given this same object and then fields are written into it, so entry,
     * atCommentId and the feedItem fields set during one jump stay on it for the next jump through
     * this instance.
     */
    private CardMetaAtom.LinkParam linkParam;
    ActionHandler actionHandler;
    /**
     * When non-null, its showNext and hasMore are passed to the longer
     * ArticleActivityLauncher.start overload.
     */
    GotoArticleExtra extra;

    public ArticleJumper(Activity activity) {
        this.activity = activity;
        application = (ZhiyueApplication) activity.getApplication();
        articleService = new ArticleService(application.getZhiyueModel());
        showAd = application.isAdEnabled();
    }

    public ArticleJumper(Activity activity, CardMetaAtom.LinkParam linkParam) {
        this.linkParam = linkParam;
        this.activity = activity;
        application = (ZhiyueApplication) activity.getApplication();
        articleService = new ArticleService(application.getZhiyueModel());
        showAd = application.isAdEnabled();
    }

    public ArticleJumper(Activity activity, boolean showAd) {
        this.activity = activity;
        application = (ZhiyueApplication) activity.getApplication();
        articleService = new ArticleService(application.getZhiyueModel());
        this.showAd = showAd;
    }

    public ArticleJumper(Activity activity, MixFeedItemBvo feedItem) {
        // Delegates to the single-Activity constructor, so showAd comes from the application.
        this(activity);
        this.feedItem = feedItem;
    }

    public ArticleJumper(Activity activity, MixFeedItemBvo feedItem, ActionHandler actionHandler) {
        this(activity);
        this.feedItem = feedItem;
        this.actionHandler = actionHandler;
    }

    public ArticleJumper(Activity activity, JumpCallback callback) {
        this.activity = activity;
        application = (ZhiyueApplication) activity.getApplication();
        articleService = new ArticleService(application.getZhiyueModel());
        showAd = application.isAdEnabled();
        this.callback = callback;
    }

    public ArticleJumper(Activity activity, JumpCallback callback, MixFeedItemBvo feedItem, GotoArticleExtra extra) {
        this.activity = activity;
        application = (ZhiyueApplication) activity.getApplication();
        articleService = new ArticleService(application.getZhiyueModel());
        showAd = application.isAdEnabled();
        this.callback = callback;
        this.feedItem = feedItem;
        this.extra = extra;
    }

    public void setLinkParam(CardMetaAtom.LinkParam linkParam) {
        this.linkParam = linkParam;
    }

    public void gotoArticle(String itemId) {
        // Unlike the other short forms, this passes currentArticleFrom as 1. The chain ends in
        // gotoArticleItemFull with goToCmt 0, goToVote false, iCanCmt false, label 0, no entry and
        // atCommentId 0.
        gotoArticleItemWithType(itemId, false, 1,0);
    }

    public void gotoArticleItemWithId(String itemId,
                                      boolean forceRefresh, int currentArticleFrom,long atCommentId) {
        // goToCmt is fixed at 0, so when the task finishes the article's own action is used as the
        // source type.
        gotoArticleItemFull(itemId, forceRefresh, currentArticleFrom, 0, false, false, 0, null, atCommentId);
    }

    public void gotoArticleItem(String articleId, boolean forceRefresh, int currentArticleFrom) {
        gotoArticleItemWithType(articleId, forceRefresh, currentArticleFrom, 0);
    }

    public void gotoArticleItemWithType(String articleId, boolean forceRefresh, int currentArticleFrom, int goType) {
        gotoArticleItemWithFlags(articleId, forceRefresh, currentArticleFrom, goType, false);
    }

    public void gotoArticleItemWithFlags(String articleId, boolean forceRefresh, int currentArticleFrom,
                                         int goToCmt, boolean goToVote) {
        gotoArticleItemFull(articleId, forceRefresh, currentArticleFrom, goToCmt, goToVote, false,
                0, null, 0L);
    }

    public void gotoArticleItemFull(String articleId,
                                    boolean forceRefresh,
                                    int currentArticleFrom,
                                    int goToCmt,
                                    boolean goToVote,
                                    boolean iCanCmt,
                                    int fromWhichLabel,
                                    String entry,
                                    long atCommentId) {
        // A blank id shows a toast and notifies the callback without starting any task.
        if (StringUtils.isBlank(articleId)) {
            ToastUtils2.showToast(activity, "链接不存在");
            if (callback != null)
                callback.onArticleUnavailable();
            return;
        }
        ToastUtils2.showToast(activity, "加载中，请稍候...");
        // goToCmt becomes the task's goType and goToVote its repin. After loading, those values
        // arrive in gotoArticleBvoFull as currentArticleFrom and forceResult, while this
        // currentArticleFrom is used only for the network request. Example: gotoArticleItem("a",
        // false, 3) gives goType 0, so gotoArticleBvoFull replaces 0 with the article's
        // getAction().
        new ArticleJumpTask(this, articleId, forceRefresh,
                currentArticleFrom, goToCmt, goToVote, iCanCmt, fromWhichLabel, entry, atCommentId).execute();
    }

    public void gotoArticleItemAsync(String articleId, boolean forceRefresh,
                                     int currentArticleFrom, int goToCmt, boolean goToVote) {
        // Unlike gotoArticleItemFull, a blank id here only shows a toast; the callback is not
        // told.
        if (StringUtils.isBlank(articleId)) {
            ToastUtils2.showToast(activity, "链接不存在");
            return;
        }
        ToastUtils2.showToast(activity, "加载中，请稍候...");
        new ArticleJumpAsyncTask(this, articleId,
                forceRefresh, currentArticleFrom, goToCmt, goToVote).execute();
    }

    public void gotoArticleItemWithEntry(String entryId, boolean forceRefresh,
                                         int currentArticleFrom, int goToCmt, boolean goToVote, String entry) {
        // Same blank check as gotoArticleItemAsync, with no callback notice, before starting
        // ArticleEntryJumpTask with the entry id.
        if (StringUtils.isBlank(entryId)) {
            ToastUtils2.showToast(activity, "链接不存在");
            return;
        }
        ToastUtils2.showToast(activity, "加载中，请稍候...");
        new ArticleEntryJumpTask(this, entryId, forceRefresh,
                currentArticleFrom, goToCmt, goToVote, entry).execute();
    }

    public void gotoArticleBvo(ArticleBvo articleBvo, int currentArticleFrom,
                               boolean forceResult) {
        gotoArticleBvoDetailed(articleBvo, currentArticleFrom, forceResult, false, 0);
    }

    /**
     * 以 iCanCmt 为 true 跳转
     */
    public void gotoArticleBvoFlagged(ArticleBvo articleBvo,
                                      int currentArticleFrom, boolean forceResult) {
        gotoArticleBvoDetailed(articleBvo, currentArticleFrom, forceResult, true, 0);
    }

    /**
     * Both shorter Bvo forms end here with no entry and atCommentId 0.
     */
    public void gotoArticleBvoDetailed(ArticleBvo articleBvo,
                                       int currentArticleFrom, boolean forceResult, boolean iCanCmt,
                                       int fromWhichLabel) {
        gotoArticleBvoFull(articleBvo, currentArticleFrom, forceResult, iCanCmt, fromWhichLabel, null, 0L);
    }

    public void gotoArticleBvoFull(ArticleBvo articleBvo,
                                   int currentArticleFrom, boolean forceResult, boolean iCanCmt,
                                   int fromWhichLabel, String entry, long atCommentId) {
        // A null bvo, such as a failed load from ArticleJumpTask, shows the load-failed toast.
        if (articleBvo != null) {
            if (articleBvo.isDeleted()) {
                ToastUtils2.showToast(activity, "文章已被删除，不能查看");
                return;
            }
            Article article = null;
            try {
                TrackLog.trace("21、ArticleJumper gotoArticleAction ");
                // Any exception while building is logged, traced and reported with the bvo id, and
                // the jump stops without a toast.
                article = ArticleBuilder.make(articleBvo, null,
                        application.getHtmlParser(),
                        application.getZhiyueModel().getMaxArticleImageWidth());
            } catch (Exception e) {
                LogUtils2.e(TAG, "gotoArticleAction error : ", e);
                TrackLog.trace("20、ArticleJumper gotoArticleAction exception");
                AnalyticsHelper.reportArticleMakeFailed(articleBvo.getId(), e);
                return;
            }
            TrackLog.trace("22、ArticleJumper gotoArticleAction ");
            if (article != null) {
                CardMetaAtom atom = new CardMetaAtom(article.getItemId(),
                        article, null, 0);
                // Each flag is read from one Article field: href == 1 gives showShare, share != 0
                // gives showFav, cmtAble == 1 gives showCmt and likeAble == 1 gives showReward.
                boolean showShare = (atom.getArticle().getHref() == 1);
                boolean showFav = (atom.getArticle().getShare() != 0);
                boolean showCmt = (atom.getArticle().getCmtAble() == 1);
                boolean showReward = (atom.getArticle().getLikeAble() == 1);
                // 0 means no source was given, so the article's own action value is used instead.
                if (currentArticleFrom == 0) {
                    currentArticleFrom = atom.getArticle().getAction();
                }

                String clipId = article.getClipId();

                SubjectArticleInfo subjectInfo = article.getSubjectInfo();
                if (subjectInfo != null) {
                    atom.setSubjectId(subjectInfo.getSubjectId());
                }
                atom.setMixFeedItemBvo(feedItem);
                atom.linkParam = linkParam;
                // Precedence for linkParam.entry: the existing value, then a non-empty entry
                // argument, then a non-blank feedItem.entry, which wins. atCommentId is always
                // overwritten, including with 0.
                if (atom.linkParam==null) atom.linkParam= new CardMetaAtom.LinkParam();
                if (!TextUtils.isEmpty(entry))
                    atom.linkParam.entry = entry;
                atom.linkParam.atCommentId = atCommentId;
                if (feedItem != null) {
                    if (StringUtils.isNotBlank(feedItem.entry)) {
                        atom.linkParam.entry = feedItem.entry;
                    }
                    // These four feed fields are copied without a check, so null values in
                    // feedItem clear what linkParam held.
                    atom.linkParam.entryId = feedItem.entryId;
                    atom.linkParam.subEntry = feedItem.subEntry;
                    atom.linkParam.shareEntry = feedItem.shareEntry;
                    atom.linkParam.commentEntry = feedItem.commentEntry;
                }

                CpcStickyEvent adStickyEvent = EventBus.getDefault()
                        .getStickyEvent(CpcStickyEvent.class);
                // The sticky event is changed only when its item id equals this article's; it then
                // receives the creator's user id and name.
                if (adStickyEvent != null && article.getItemId().equals(adStickyEvent.getItemId())) {
                    LogUtils2.d(TAG, "cpcParameters  AdId : " + adStickyEvent.getAdId()
                            + "   ArticleId: " + adStickyEvent.getArticleId() + "    ItemId: " + adStickyEvent.getItemId());
                    if (article.getCreator() != null) {
                        LogUtils2.d(TAG, "cpcParameters  UserId : " + article.getCreator().getUserId()
                                + "   Name: " + article.getCreator().getName());
                        adStickyEvent.setUserId(article.getCreator().getUserId());
                        adStickyEvent.setName(article.getCreator().getName());
                    }
                }

                /** 统计 存储当前请求来自哪篇文章 */
                ZhiyueApplication.getInstance().getDataStatistic()
                        .setCurrentArticle("article_link");

                // Without an actionHandler, the repin option is false.
                boolean needShowRepin = actionHandler == null ? false : actionHandler.needShowRepin();
                // The two launcher calls differ only in the extra's showNext and hasMore
                // arguments.
                if (extra == null) {
                    TrackLog.trace("23、ArticleJumper gotoArticleAction ");
                    ArticleActivityLauncher.start(activity, application,
                            atom, showReward, showFav, showShare, showCmt, showAd,
                            clipId, currentArticleFrom, forceResult, iCanCmt,
                            fromWhichLabel, needShowRepin);
                } else {
                    TrackLog.trace("24、ArticleJumper gotoArticleAction ");
                    ArticleActivityLauncher.start(activity, application,
                            atom, showReward, showFav, showShare, showCmt, showAd,
                            clipId, currentArticleFrom, forceResult, iCanCmt,
                            fromWhichLabel, needShowRepin,extra.showNext,extra.hasMore);
                }
            } else {
                ToastUtils2.showToast(activity, R.string.make_article_data_failed);
            }
        } else {
            ToastUtils2.showToast(activity, R.string.load_data_failed);
        }
    }

    /**
     * Same launch steps as gotoArticleBvoFull for an Article already built, so there is no deleted
     * check and no build step. goType plays the role of currentArticleFrom, with 0 replaced by the
     * article's action. This path does not set linkParam.atCommentId, so the value already on
     * linkParam is kept.
     */
    public void gotoArticleObject(Article article, int goType, boolean forceResult, boolean iCanCmt, int fromWhichLabel, String entry) {

        if (article != null) {
            CardMetaAtom atom = new CardMetaAtom(article.getItemId(),
                    article, null, 0);
            boolean showShare = (atom.getArticle().getHref() == 1);
            boolean showFav = (atom.getArticle().getShare() != 0);
            boolean showCmt = (atom.getArticle().getCmtAble() == 1);
            boolean showReward = (atom.getArticle().getLikeAble() == 1);
            if (goType == 0) {
                goType = atom.getArticle().getAction();
            }

            String clipId = article.getClipId();

            SubjectArticleInfo subjectInfo = article.getSubjectInfo();
            if(subjectInfo != null){
                atom.setSubjectId(subjectInfo.getSubjectId());
            }

            atom.setMixFeedItemBvo(feedItem);
            atom.linkParam = linkParam;
            if (atom.linkParam==null) atom.linkParam= new CardMetaAtom.LinkParam();
            if (!TextUtils.isEmpty(entry))
                atom.linkParam.entry = entry;
            if (feedItem != null){
                if (StringUtils.isNotBlank(feedItem.entry)) {
                    atom.linkParam.entry = feedItem.entry;
                }
                atom.linkParam.entryId = feedItem.entryId;
                atom.linkParam.subEntry = feedItem.subEntry;
                atom.linkParam.shareEntry = feedItem.shareEntry;
                atom.linkParam.commentEntry = feedItem.commentEntry;
            }

            CpcStickyEvent adStickyEvent = EventBus.getDefault().getStickyEvent(CpcStickyEvent.class);
            if (adStickyEvent != null && article.getItemId().equals(adStickyEvent.getItemId())){
                LogUtils2.d(TAG,"cpcParameters  AdId : " + adStickyEvent.getAdId()
                        + "   ArticleId: " + adStickyEvent.getArticleId() + "    ItemId: " + adStickyEvent.getItemId() );
                if(article.getCreator() != null){
                    LogUtils2.d(TAG,"cpcParameters  UserId : " + article.getCreator().getUserId()
                            + "   Name: " + article.getCreator().getName());
                    adStickyEvent.setUserId(article.getCreator().getUserId());
                    adStickyEvent.setName(article.getCreator().getName());
                }
            }

				/** 统计 存储当前请求来自哪篇文章*/
            ZhiyueApplication.getInstance().getDataStatistic().setCurrentArticle( "article_link");
            boolean needShowRepin = actionHandler == null ? false : actionHandler.needShowRepin();
            if (extra == null) {
                ArticleActivityLauncher.start(activity, application,
                        atom, showReward, showFav, showShare, showCmt, showAd,
                        clipId, goType, forceResult, iCanCmt,
                        fromWhichLabel,needShowRepin);
            } else {
                ArticleActivityLauncher.start(activity, application,
                        atom, showReward, showFav, showShare, showCmt, showAd,
                        clipId, goType, forceResult, iCanCmt,
                        fromWhichLabel, needShowRepin, extra.showNext, extra.hasMore);
            }

        } else {
            // Reached only when article is null.
            ToastUtils2.showToast(activity, R.string.make_article_data_failed);
        }
    }

    public void gotoArticleBvoWithType(ArticleBvo articleBvo,
                                       int currentArticleFrom, boolean iCanCmt, int fromWhichLabel) {
        // forceResult is always false on this path.
        gotoArticleBvoDetailed(articleBvo, currentArticleFrom, false, iCanCmt, fromWhichLabel);
    }


    public void gotoArticleBvoSimple(ArticleBvo bvo, int fromWhichLable) {
        // Source type 0 (resolved from the article's action) with iCanCmt true.
        gotoArticleBvoWithType(bvo, 0, true, fromWhichLable);
    }


    public void gotoArticleBvoDefault(ArticleBvo articleBvo) {
        // Source 0 and forceResult false, reaching gotoArticleBvoFull with iCanCmt false.
        gotoArticleBvo(articleBvo, 0, false);
    }


    public void gotoArticleBvoAlt(ArticleBvo articleBvo) {
        // Same as gotoArticleBvoDefault but with iCanCmt true.
        gotoArticleBvoFlagged(articleBvo, 0, false);
    }

    public void gotoArticleObjectDefault(Article article) {

        gotoArticleObject(article, 0, false, false, 0, null);
    }

    public void gotoArticleItemWithCallback(final String itemId,
                                            final boolean forceRefresh, final int currentArticleFrom,
                                            QueryCallback<Article> callback) {
        // A blank id returns silently: no toast, and the QueryCallback is not called.
        if (StringUtils.isBlank(itemId))
            return;
        new ArticleQueryTask(this, itemId, forceRefresh,
                currentArticleFrom).setCallback(callback).execute();
    }


    public void gotoArticleItemCallback(final String itemId, QueryCallback<Article> callback) {
        if (StringUtils.isBlank(itemId))
            return;
        // Same silent blank check; ArticleQueryByIdTask receives only the id, with no refresh or
        // source arguments.
        new ArticleQueryByIdTask(this, itemId)
                .setCallback(callback).execute();
    }

    public void gotoArticleLink(String link, String entry) {
        // Passes start as false.
        gotoArticleLinkWithFlag(link, entry, false);
    }

    public void gotoArticleLinkWithFlag(String link, String entry, boolean start) {
        if (StringUtils.isBlank(link)) {
            ToastUtils2.showToast(activity, "链接不存在");
            return;
        }
        ToastUtils2.showToast(activity, "加载中，请稍候...");
        // Unlike the id paths, the link and its entry go to ArticleLinkTask, which receives the
        // start flag.
        new ArticleLinkTask(this, link, start, entry).execute();
    }

    /**
     * onArticleUnavailable is called from gotoArticleItemFull on a blank id and from
     * ArticleJumpTask after a null load, in both cases after a toast.
     */
    public interface JumpCallback {

        public void onArticleUnavailable();

    }


}
