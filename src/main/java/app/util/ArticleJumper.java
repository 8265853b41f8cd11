/*
 * Turns article references into an opened article screen or a loaded Article: a list-level article
 * value, a built Article, an item id, a tabloid article id or a grab id. Many public methods are
 * overloads that fill in default flags and pass into gotoArticle or openArticleObjectFull. Those
 * two build a CardMetaAtom, fill its link parameters from the jumper's linkParam and mixFeedItem,
 * and update the sticky CPC event. They then either follow the article's goto-detail URL or hand
 * off to ArticleOpener. Id-based paths fetch and parse detail JSON on a background task, two of
 * them trying the article detail cache first, and then pass the result to gotoArticle or
 * openArticleFull. The activity, application, loader and finish flag are set once by the
 * constructor, while mixFeedItem and linkParam can be replaced through setters between opens.
 */
package app.util;

import app.task.QueryTask;
import android.app.Activity;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.GotoArticleExtra;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.DataStatistic;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.grab.GrabActionMessage;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidArticleBean;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.view.TabloidArticleDetailActivity;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.view.TabloidArticleEmptyActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.SubjectArticleInfo;
import com.guanquan.R;

import app.event.CpcStickyEvent;
import app.notify.ArticleDataLoader;
import app.userhome.ArticleOpener;
import app.comment.LinkJumper;
import app.comment.MixFeedItemViewFactory;
import app.task.ImageUploadTask2;
import app.analytics.EventTracker;
import app.image.cache.BaseAsyncTask;
import com.dormevio.zhiyue.android.utils.ArticleDetailCache;
import io.rong.eventbus.EventBus;

/**
 * Lightweight helper intended to wrap all logic to open certain kind of
 *
 * article
 *
 */
public class ArticleJumper {
    /**
     * Used as the log tag for every AppLogger call in this class.
     */
    public final String tag = "ArticleJumper";

    /**
     * Callback used only by openArticleByIdFull: it fires after an early return on a blank id, and
     * after the loaded result has gone through gotoArticle, even when that result was null and
     * only a toast was shown.
     */
    public static interface OnJumpFinishListener {

        void onFinished();

    }

    /**
     * When non-null, attached to every atom built here, and its entry fields override the link
     * parameters on each open.
     */
    public MixFeedItemBvo mixFeedItem;
    /**
     * Target of every toast and every screen started from this jumper.
     */
    public Activity activity;
    /**
     * Cast from activity.getApplication(), so every constructor requires the activity's
     * application to be a ZhiyueApplication.
     */
    public ZhiyueApplication app;
    /**
     * Only read as the check feedState != null && feedState.isEnabled(), whose result is passed to
     * ArticleOpener as its last feed flag.
     */
    public MixFeedItemViewFactory.FeedConfig feedState;
    /**
     * When set, this very object is placed on each atom and written during opens, so entry,
     * atCommentId and replyId from one open remain on it for the next. When null, each open
     * creates a fresh LinkParam instead.
     */
    public CardMetaAtom.LinkParam linkParam;

    /**
     * Built from the application's model; background tasks use it to fetch and parse detail,
     * tabloid and grab JSON.
     */
    public ArticleDataLoader articleFetcher;
    /**
     * Passed to ArticleOpener on every open. Only the first constructor takes it from the caller;
     * the others copy app.isFinishOnOpen().
     */
    public boolean finishOnOpen = false;

    /**
     * Notified after an article loaded by id has been handled.
     */
    public OnJumpFinishListener finishListener;

    /**
     * When non-null, opens go through ArticleOpener.openWithNext with its showNext and hasMore
     * values; when null, ArticleOpener.open is used.
     */
    public GotoArticleExtra gotoExtra;

    /**
     * The only constructor in which the caller, not the application setting, decides finishOnOpen.
     */
    public ArticleJumper(Activity activity, boolean finishOnOpen) {
        this.activity = activity;
        app = (ZhiyueApplication) activity.getApplication();
        articleFetcher = new ArticleDataLoader(app.getZhiyueModel());
        this.finishOnOpen = finishOnOpen;
    }

    /**
     * Base constructor; the two constructors taking a MixFeedItemBvo chain to it and then set
     * their extra fields.
     */
    public ArticleJumper(Activity activity) {
        this.activity = activity;
        app = (ZhiyueApplication) activity.getApplication();
        articleFetcher = new ArticleDataLoader(app.getZhiyueModel());
        finishOnOpen = app.isFinishOnOpen();
    }

    /**
     * The given linkParam is shared with every atom opened later, as described on the field.
     */
    public ArticleJumper(Activity activity, CardMetaAtom.LinkParam linkParam) {
        this.linkParam = linkParam;
        this.activity = activity;
        app = (ZhiyueApplication) activity.getApplication();
        articleFetcher = new ArticleDataLoader(app.getZhiyueModel());
        finishOnOpen = app.isFinishOnOpen();
    }

    /**
     * Supplies the listener that openArticleByIdFull calls when it finishes.
     */
    public ArticleJumper(Activity activity,
            OnJumpFinishListener finishListener) {
        this.activity = activity;
        app = (ZhiyueApplication) activity.getApplication();
        articleFetcher = new ArticleDataLoader(app.getZhiyueModel());
        finishOnOpen = app.isFinishOnOpen();
        this.finishListener = finishListener;
    }

    public ArticleJumper(Activity activity, MixFeedItemBvo mixFeedItem) {
        this(activity);
        this.mixFeedItem = mixFeedItem;
    }

    public ArticleJumper(Activity activity, MixFeedItemBvo mixFeedItem,
            MixFeedItemViewFactory.FeedConfig feedState) {

        this(activity);
        this.mixFeedItem = mixFeedItem;
        this.feedState = feedState;
    }

    /**
     * Repeats the base setup instead of chaining to it; feedState and linkParam stay null.
     */
    public ArticleJumper(Activity activity,
            OnJumpFinishListener finishListener, MixFeedItemBvo mixFeedItem,
            GotoArticleExtra gotoExtra) {
        this.activity = activity;
        app = (ZhiyueApplication) activity.getApplication();
        articleFetcher = new ArticleDataLoader(app.getZhiyueModel());
        finishOnOpen = app.isFinishOnOpen();
        this.finishListener = finishListener;
        this.mixFeedItem = mixFeedItem;
        this.gotoExtra = gotoExtra;
    }

    /**
     * Passes action 0, so gotoArticle falls back to the article's own action, with showNext false,
     * env false and catId 0.
     */
    public void openArticle(final ArticleBvo article) {
        openArticleInFeed(article, 0, false);
    }

    /**
     * Traced: openArticleWithAction(article, 0, true, catId) calls openArticleFull(article, 0,
     * false, true, catId), so the screen opens with showNext false and env true.
     */
    public void openArticleAt(final ArticleBvo article, final int catId) {
        openArticleWithAction(article, 0, true, catId);
    }

    /**
     * Same as openArticleFull with env false and catId 0.
     */
    public void openArticleInFeed(final ArticleBvo article, final int action,
            final boolean showNext) {
        openArticleFull(article, action, showNext, false, 0);
    }

    /**
     * Forwards its showNext argument into openArticleFull's env position and passes false as
     * openArticleFull's showNext.
     */
    public void openArticleWithAction(final ArticleBvo article,
            final int action, final boolean showNext, final int catId) {
        openArticleFull(article, action, false, showNext, catId);
    }

    /**
     * Opens with no remind message and no comment or reply target, which gotoArticle records as
     * atCommentId 0 and replyId 0.
     */
    public void openArticleFull(ArticleBvo article, int action,
            boolean showNext, boolean env, int catId) {
        gotoArticle(article, action, showNext, env, catId, null, 0, 0);
    }

    /**
     * Main open path for an ArticleBvo. It rejects deleted articles, builds an Article, and
     * derives the permission flags and action. It then prepares the atom's link parameters and the
     * CPC event, and finally either follows the goto-detail URL or hands off to ArticleOpener. The
     * id-based loaders call it with whatever their background task returned, including null.
     */
    public void gotoArticle(ArticleBvo article, int action, boolean showNext,
            boolean env, int catId, String remindMessage, long atCmtId,
            long atReplyId) {
        // A null article, for example a failed background parse, ends with the load_data_failed
        // toast.
        if (article != null) {
            // Deleted articles stop here with a centered toast, before any building or logging.
            if (article.isDeleted()) {
                ToastUtils2.showCenteredText(activity, "文章已被删除，不能查看");
                return;
            }
            Article a = null;
            // Any exception from ArticleBuilder.make is logged and reported to EventTracker with
            // the article id, and the method returns without showing a toast.
            try {
                TraceLog.trace("21、ArticleJumper gotoArticleAction ");
                a = ArticleBuilder.make(article, null, app.getHtmlParser(),
                        app.getZhiyueModel().getMaxArticleImageWidth());
            } catch (Exception e) {
                AppLogger.logWarning(tag, "gotoArticleAction error : ", e);
                TraceLog.trace("20、ArticleJumper gotoArticleAction exception");
                EventTracker.trackArticleMakeFailed(article.getId(), e);
                return;
            }
            TraceLog.trace("22、ArticleJumper gotoArticleAction ");
            // A null build result shows the make_article_data_failed toast instead of opening
            // anything.
            if (a != null) {
                CardMetaAtom atom = new CardMetaAtom(a.getItemId(), a, null, 0);
                // Flags use different rules: detail and commentable need exactly 1, like needs
                // exactly 1, share accepts any non-zero value. Example: href 1, share 2, cmtAble 2
                // gives detail true, share true, commentable false.
                boolean detail = atom.getArticle().getHref() == 1;
                boolean share = atom.getArticle().getShare() != 0;
                boolean commentable = atom.getArticle().getCmtAble() == 1;
                boolean like = atom.getArticle().getLikeAble() == 1;

                // Zero means no explicit action, so the article's own action is used; a caller
                // passing 1, as openArticleById does, keeps 1.
                if (action == 0) {
                    action = atom.getArticle().getAction();
                }
                String artiClipId = a.getClipId();

                SubjectArticleInfo subject = a.getSubjectInfo();
                if (subject != null) {
                    String subjectId = subject.getSubjectId();
                    atom.setSubjectId(subjectId);
                }

                // Set even when mixFeedItem is null, so the atom always reflects the jumper's
                // current feed item.
                atom.setMixFeedItemBvo(mixFeedItem);

                // The jumper's own linkParam object is reused, so the writes below also change
                // this.linkParam.
                atom.linkParam = this.linkParam;
                if (null == atom.linkParam) {
                    atom.linkParam = new CardMetaAtom.LinkParam();
                }
                // A remind message sets entry first, but a feed item entry with text overwrites it
                // below. Example: remindMessage "r" and mixFeedItem.entry "f" gives entry "f".
                if (!TextUtils.isEmpty(remindMessage)) {
                    atom.linkParam.entry = remindMessage;
                }
                // Written on every call, so zeros from the open-by-value paths clear targets left
                // by an earlier comment or reply open.
                atom.linkParam.atCommentId = atCmtId;
                atom.linkParam.replyId = atReplyId;
                // Without a feed item, entryId, subEntry, shareEntry and commentEntry keep
                // whatever the linkParam already held.
                if (mixFeedItem != null) {
                    if (StringUtils.hasText(mixFeedItem.entry)) {
                        atom.linkParam.entry = mixFeedItem.entry;
                    }
                    atom.linkParam.entryId = mixFeedItem.entryId;
                    atom.linkParam.subEntry = mixFeedItem.subEntry;
                    atom.linkParam.shareEntry = mixFeedItem.shareEntry;
                    atom.linkParam.commentEntry = mixFeedItem.commentEntry;
                }
                // Fill the article creator into the cached CPC ad parameters
                CpcStickyEvent cpcParameters = EventBus.getDefault()
                        .getStickyEvent(CpcStickyEvent.class);
                // Only a sticky CPC event for this same item id gets the creator filled in; when
                // there is no creator, the event is left as it was.
                if (cpcParameters != null && a.getItemId()
                        .equals(cpcParameters.getItemId())) {
                    AppLogger.logVerbose(tag, "cpcParameters  AdId : "
                            + cpcParameters.getAdId() + "   ArticleId: "
                            + cpcParameters.getArticleId() + "    ItemId: "
                            + cpcParameters.getItemId());
                    if (null != a.getCreator()) {
                        AppLogger.logVerbose(tag, "cpcParameters  UserId : "
                                + a.getCreator().getUserId() + "   Name: "
                                + a.getCreator().getName());
                        cpcParameters.setUserId(a.getCreator().getUserId());
                        cpcParameters.setName(a.getCreator().getName());
                    }
                }
                // 如果有跳转,还是采用跳转的方式
                if (StringUtils.hasText(a.getGotoDetailUrl())) {
                    LinkJumper.jump(activity,
                            new LinkBvo("url", a.getGotoDetailUrl()));
                    AppLogger.logVerbose(tag,
                            "gotoArticleAction GotoDetailUrl is not bladk : "
                                    + a.getGotoDetailUrl());
                    return;

                }

                // Marks the current article source right before the screen is opened; the redirect
                // path above skips this.
                DataStatistic statistic = ZhiyueApplication.getInstance().getDataStatistic();
                statistic.setCurrentArticle("article_link");
                // The gotoExtra choice is the only difference between the two ArticleOpener calls.
                if (null == gotoExtra) {
                    TraceLog.trace("23、ArticleJumper gotoArticleAction ");
                    ArticleOpener.open(activity, app, atom, like, share,
                            detail, commentable, finishOnOpen, artiClipId,
                            action, showNext, env, catId,
                            feedState != null && feedState.isEnabled());
                } else {
                    TraceLog.trace("24、ArticleJumper gotoArticleAction ");
                    ArticleOpener.openWithNext(activity, app, atom, like, share,
                            detail, commentable, finishOnOpen, artiClipId,
                            action, showNext, env, catId,
                            feedState != null && feedState.isEnabled(),
                            gotoExtra.showNext, gotoExtra.hasMore);
                }
            } else {
                ToastUtils2.showResource(activity,
                        R.string.make_article_data_failed);
            }

        } else {
            ToastUtils2.showResource(activity, R.string.load_data_failed);
        }
    }

    /**
     * open with article data
     *
     * @param article
     */
    public void openArticleObject(Article article) {
        // Opens an already built Article with action 0, so its own action is used, and with no
        // flags, category or remind message.
        openArticleObjectFull(article, 0, false, false, 0, null);
    }

    /**
     * open with article data
     *
     * @param a
     *            article object
     */
    public void openArticleObjectFull(Article a, int action, boolean showNext,
            boolean env, int catId, String remindMessage) {
        // A null Article shows the make_article_data_failed toast.
        if (a != null) {
            CardMetaAtom atom = new CardMetaAtom(a.getItemId(), a, null, 0);
            boolean detail = atom.getArticle().getHref() == 1;
            boolean share = atom.getArticle().getShare() != 0;
            boolean commentable = atom.getArticle().getCmtAble() == 1;
            boolean like = atom.getArticle().getLikeAble() == 1;

            // Zero falls back to the article's own action, as in gotoArticle.
            if (action == 0) {
                action = atom.getArticle().getAction();
            }
            String artiClipId = a.getClipId();

            SubjectArticleInfo subject = a.getSubjectInfo();
            if (subject != null) {
                String subjectId = subject.getSubjectId();
                atom.setSubjectId(subjectId);
            }
            atom.setMixFeedItemBvo(mixFeedItem);
            atom.linkParam = this.linkParam;
            if (null == atom.linkParam) {
                atom.linkParam = new CardMetaAtom.LinkParam();
            }

            // As in gotoArticle, a feed item entry with text overrides the remind message.
            if (!TextUtils.isEmpty(remindMessage)) {
                atom.linkParam.entry = remindMessage;
            }
            if (mixFeedItem != null) {
                if (StringUtils.hasText(mixFeedItem.entry)) {
                    atom.linkParam.entry = mixFeedItem.entry;
                }
                atom.linkParam.entryId = mixFeedItem.entryId;
                atom.linkParam.subEntry = mixFeedItem.subEntry;
                atom.linkParam.shareEntry = mixFeedItem.shareEntry;
                atom.linkParam.commentEntry = mixFeedItem.commentEntry;
            }
            // Fill the article creator into the cached CPC ad parameters
            CpcStickyEvent cpcParameters = EventBus.getDefault()
                    .getStickyEvent(CpcStickyEvent.class);
            // Fills creator id and name into the sticky CPC event only when its item id matches
            // this article.
            if (cpcParameters != null && a.getItemId()
                    .equals(cpcParameters.getItemId())) {
                AppLogger.logVerbose(tag, "cpcParameters  AdId : "
                        + cpcParameters.getAdId() + "   ArticleId: "
                        + cpcParameters.getArticleId() + "    ItemId: "
                        + cpcParameters.getItemId());
                if (null != a.getCreator()) {
                    AppLogger.logVerbose(tag, "cpcParameters  UserId : "
                            + a.getCreator().getUserId() + "   Name: "
                            + a.getCreator().getName());
                    cpcParameters.setUserId(a.getCreator().getUserId());
                    cpcParameters.setName(a.getCreator().getName());
                }
            }
            // 如果有跳转,还是采用跳转的方式
            if (StringUtils.hasText(a.getGotoDetailUrl())) {
                LinkJumper.jump(activity,
                        new LinkBvo("url", a.getGotoDetailUrl()));
                AppLogger.logVerbose(tag,
                        "gotoArticleAction GotoDetailUrl is not bladk : "
                                + a.getGotoDetailUrl());
                return;
            }
            DataStatistic statistic = ZhiyueApplication.getInstance().getDataStatistic();
            statistic.setCurrentArticle("article_link");
            // gotoExtra selects openWithNext with its showNext and hasMore; otherwise the plain
            // open.
            if (null == gotoExtra) {
                ArticleOpener.open(activity, app, atom, like, share, detail,
                        commentable, finishOnOpen, artiClipId, action, showNext,
                        env, catId, feedState != null && feedState.isEnabled());
            } else {
                ArticleOpener.openWithNext(activity, app, atom, like, share, detail,
                        commentable, finishOnOpen, artiClipId, action, showNext,
                        env, catId, feedState != null && feedState.isEnabled(),
                        gotoExtra.showNext, gotoExtra.hasMore);
            }
        } else {
            ToastUtils2.showResource(activity, R.string.make_article_data_failed);
        }
    }

    /**
     * Uses action 1, which is non-zero, so the article's own action never replaces it; showNext
     * false, catId 0.
     */
    public void openArticleById(String itemId) {
        openArticleByIdWithAction(itemId, false, 1, 0);
    }

    /**
     * Id-based open with a caller-chosen action and showNext, and category 0.
     */
    public void openArticleByIdAt(String itemId, boolean showNext,
            final int action) {
        openArticleByIdWithAction(itemId, showNext, action, 0);
    }

    public void openArticleByIdWithAction(String itemId, boolean showNext,
            int action, int catId) {
        // env defaults to false here.
        openArticleByIdFlags(itemId, showNext, action, catId, false);
    }

    public void openArticleByIdFlags(String itemId, boolean showNext,
            int action, int catId, boolean env) {
        // No remind message and no comment or reply target; the gotoEnv and gotoCatId arguments
        // are false and 0.
        openArticleByIdFull(itemId, showNext, action, catId, env,
                false, 0, null, 0, 0);
    }

    /**
     * open article from link
     *
     * @param itemId
     * @param withArticleImg
     * @param imgWidth
     * @param action
     * @param hasNext
     * @param shareEntry
     */
    public void openArticleFromLink(final String itemId,
            final boolean withArticleImg, final int imgWidth, final int action,
            final boolean hasNext, final String shareEntry) {
        // A blank id shows a centered toast and returns; no finish listener is called on this
        // path.
        if (StringUtils.isBlank(itemId)) {
            ToastUtils2.showCenteredText(activity, "链接不存在");
            return;
        }

        ToastUtils2.showCenteredText(activity, "加载中，请稍候...");
        // Unlike the other id loaders, this one skips the article detail cache and always fetches
        // with the image options.
        new BaseAsyncTask<Void, Void, VoArticleDetail>() {

            @Override
            public VoArticleDetail doInBackground(Void... params) {
                String json = articleFetcher
                        .fetchDetailJsonById(itemId, withArticleImg, imgWidth);
                // A parse failure is logged and becomes a null result, which openArticleInFeed
                // passes to gotoArticle, where it shows the load_data_failed toast.
                try {
                    return articleFetcher.parseArticleDetail(json);
                } catch (DataParserException e) {
                    AppLogger.logWarning(tag,
                            "gotoArticleAction doInBackground error : ", e);
                    return null;
                }
            }

            @Override
            public void onPostExecute(VoArticleDetail result) {
                super.onPostExecute(result);
                // Opens with env false and catId 0; hasNext becomes showNext.
                openArticleInFeed(result, action, hasNext);
            }
        }.execute();
    }

    /**
     * Most complete id-based open: it loads detail from the cache or the network on a background
     * task, then hands the result to gotoArticle with the remind message and the comment and reply
     * targets. The finish listener is notified afterwards.
     */
    public void openArticleByIdFull(final String itemId,
            final boolean showNext, final int action, final int catId,
            final boolean env, boolean gotoEnv, int gotoCatId,
            String remindMessage, final long atCommentId,
            final long atReplyId) {
        // On a blank id the listener is still notified, so callers waiting on it are released
        // without a load.
        if (StringUtils.isBlank(itemId)) {
            ToastUtils2.showCenteredText(activity, "链接不存在");
            if (null != this.finishListener) {
                this.finishListener.onFinished();
            }
            return;
        }
        ToastUtils2.showCenteredText(activity, "加载中，请稍候...");
        new BaseAsyncTask<Void, Void, VoArticleDetail>() {

            @Override
            public VoArticleDetail doInBackground(Void... params) {
                TraceLog.trace("18、ArticleJumper doInBackground");
                ArticleDetailCache articleCache = ZhiyueApplication.getInstance().getZhiyueModel()
                        .getArticleDetailCache();
                VoArticleDetail articleDetail;

                // The cache may be absent; a cache hit returns at once and skips the network fetch
                // with showNext and action.
                if (null != articleCache) {
                    articleDetail = articleCache.getArticleDetail(itemId);
                    if (null != articleDetail) {
                        AppLogger.logVerbose(tag,
                                "gotoArticleItemIdAction  从缓存中获取 articleId : "
                                        + itemId);
                        return articleDetail;
                    }
                }

                // showNext and action are both sent with the fetch request.
                String json = articleFetcher.fetchDetailJsonById(itemId,
                        showNext, action);
                // A parse failure yields null, which gotoArticle turns into the load_data_failed
                // toast.
                try {
                    return articleFetcher.parseArticleDetail(json);
                } catch (DataParserException e) {
                    TraceLog.trace("18、ArticleJumper doInBackground parserException");
                    AppLogger.logWarning(tag,
                            "gotoArticleAction doInBackground error : ", e);
                    return null;
                }
            }

            @Override
            public void onPostExecute(VoArticleDetail result) {
                super.onPostExecute(result);
                TraceLog.trace("19、ArticleJumper onPostExecute");
                // catId, env, remindMessage and both targets are passed through unchanged;
                // gotoArticle handles the null and failure cases itself.
                gotoArticle(result, action, showNext, env, catId, remindMessage,
                        atCommentId, atReplyId);
                // Called whether or not the article actually opened.
                if (null != finishListener) {
                    finishListener.onFinished();
                }
            }
        }.execute();
    }

    /**
     * Opens at a comment: replyId 0, catId 0, env false, no remind message.
     */
    public void openArticleByIdAtComment(String itemId, boolean showNext,
                                         int action, final long atCommentId) {
        openArticleByIdFull(itemId, showNext, action, 0, false, false, 0, null,
                atCommentId, 0);
    }

    /**
     * Opens at a reply within a comment, both ids passed to openArticleByIdFull.
     */
    public void openArticleByIdAtReply(String itemId, boolean showNext,
            int action, final long atCommentId, final long replyId) {
        openArticleByIdFull(itemId, showNext, action, 0, false, false, 0, null,
                atCommentId, replyId);
    }

    /**
     * Opens with env true and the article's own action.
     */
    public void openArticleQuick(ArticleBvo article) {
        openArticleQuickAt(article, 0, false);
    }

    /**
     * The same as openArticleInFeed except env is true.
     */
    public void openArticleQuickAt(ArticleBvo article, int action,
            boolean showNext) {
        openArticleFull(article, action, showNext, true, 0);
    }

    /**
     * Argument order differs from the other id methods: showNext, catId, action, env. catId only
     * goes to the fetch; the open uses category 0.
     */
    public void openArticleByItemId(final String itemId, boolean showNext,
            final int catId, final int action, final boolean env) {
        // A blank id shows a toast and returns.
        if (StringUtils.isBlank(itemId)) {
            ToastUtils2.showCenteredText(activity, "链接不存在");
            return;
        }

        ToastUtils2.showCenteredText(activity, "加载中，请稍候...");
        new BaseAsyncTask<Void, Void, VoArticleDetail>() {

            @Override
            public VoArticleDetail doInBackground(Void... params) {
                ArticleDetailCache articleCache = ZhiyueApplication.getInstance().getZhiyueModel()
                        .getArticleDetailCache();
                VoArticleDetail articleDetail;

                // A cache hit returns without the fetch by item id.
                if (null != articleCache) {
                    articleDetail = articleCache.getArticleDetail(itemId);
                    if (null != articleDetail) {
                        AppLogger.logVerbose(tag,
                                "gotoArticleItemIdAction  从缓存中获取  itemId : "
                                        + itemId);
                        return articleDetail;
                    }
                }

                // Fetch by item id with showNext and catId; action is not sent.
                String json = articleFetcher.fetchDetailJsonByItemId(itemId,
                        showNext, catId);
                try {
                    return articleFetcher.parseArticleDetail(json);
                } catch (DataParserException e) {
                    AppLogger.logWarning(tag,
                            "gotoArticleItemIdAction doInBackground error : ",
                            e);
                    return null;
                }
            }

            @Override
            public void onPostExecute(VoArticleDetail result) {
                super.onPostExecute(result);
                // A null result reaches gotoArticle through openArticleFull and shows the
                // load_data_failed toast.
                openArticleFull(result, action, showNext, env, 0);
            }
        }.execute();
    }



    /**
     * Jump to tabloid article
     *
     * @param articleId
     *            Article ID
     * @param tabloidId
     *            Tabloid ID
     */
    public void openTabloidArticle(String articleId, String tabloidId) {
        openTabloidArticleFull(articleId, tabloidId, false);
    }

    /**
     * Loads tabloid article detail on a background task. A result code of 0 with an article opens
     * the tabloid detail screen; a code of 1 opens the empty tabloid screen for tabloidId; any
     * other code does nothing.
     */
    public void openTabloidArticleFull(final String articleId,
            final String tabloidId, final boolean showNext) {

        // A blank article id shows a toast and returns before any task starts.
        if (StringUtils.isBlank(articleId)) {
            ToastUtils2.showCenteredText(activity, "链接不存在");
            return;
        }
        ToastUtils2.showCenteredText(activity, "加载中，请稍候...");

        new ImageUploadTask2<TabloidArticleBean>() {

            @Override
            public void query(ImageUploadResult resultHolder) throws Exception {

                String json = app.getZhiyueModel()
                        .getTabloidArticleDetail(articleId);
                TabloidArticleBean tabloidArticleBean = articleFetcher
                        .parseTabloidArticle(json);
                // An unparsable response shows a toast and throws with the load_data_failed text,
                // ending the query.
                if (tabloidArticleBean == null) {
                    ToastUtils2.showResource(activity,
                            R.string.load_data_failed);
                    throw new Exception(
                            activity.getString(R.string.load_data_failed));
                }
                if (tabloidArticleBean.getResult() == 0) {
                    if (tabloidArticleBean.getArticle() != null) {
                        Article a = ArticleBuilder.make(
                                tabloidArticleBean.getArticle(), null,
                                app.getHtmlParser(),
                                app.getZhiyueModel().getMaxArticleImageWidth());
                        // A failed build shows a toast and returns without starting any screen.
                        if (a == null) {
                            ToastUtils2.showResource(activity,
                                    R.string.make_article_data_failed);
                            return;
                        }

                        // The atom gets only the subject id here: no link parameters, feed item or
                        // CPC handling as in gotoArticle.
                        CardMetaAtom atom = new CardMetaAtom(a.getItemId(), a,
                                null, 0);

                        SubjectArticleInfo subject = a.getSubjectInfo();
                        if (subject != null) {
                            String subjectId = subject.getSubjectId();
                            atom.setSubjectId(subjectId);
                        }

                        DataStatistic statistic = ZhiyueApplication.getInstance().getDataStatistic();
                        statistic.setCurrentArticle("article_link");
                        TabloidArticleDetailActivity.startTabloidDetail(activity,
                                atom, tabloidArticleBean, showNext);
                    }
                } else if (tabloidArticleBean.getResult() == 1) {
                    TabloidArticleEmptyActivity.start(activity, tabloidId);
                }
            }
        }.execute();
    }


    /**
     * Loads and builds an Article by id without opening it, delivering it through the given
     * callback. A blank id returns at once and the callback is never called.
     */
    public void loadArticle(final String itemId, final boolean showNext,
            final int catId, QueryTask.QueryCallback<Article> callback) {
        if (StringUtils.isBlank(itemId)) {
            return;
        } else {
            ImageUploadTask2<Article> task = new ImageUploadTask2<Article>() {

                @Override
                public void query(ImageUploadResult result) throws Exception {
                    String json = articleFetcher.fetchDetailJsonById(itemId,
                            showNext, catId);
                    // A null parse result throws with the load_data_failed text; the built
                    // Article, which may be null, is stored in result.data.
                    VoArticleDetail detail = articleFetcher.parseArticleDetail(json);
                    if (detail == null) {
                        throw new Exception(
                                activity.getString(R.string.load_data_failed));
                    } else {
                        Article a = ArticleBuilder.make(detail, null,
                                app.getHtmlParser(), app.getZhiyueModel()
                                        .getMaxArticleImageWidth());
                        result.data = a;
                    }
                }
            };
            task.setCallback(callback).execute();
        }
    }

    /**
     * Loads a grab article by id and builds it, delivering it through the callback. A blank id
     * returns without calling it.
     */
    public void loadGrabArticle(final String itemId,
            QueryTask.QueryCallback<Article> callback) {
        if (StringUtils.isBlank(itemId)) {
            return;
        } else {
            ImageUploadTask2<Article> task = new ImageUploadTask2<Article>() {

                @Override
                public void query(ImageUploadResult result) throws Exception {
                    String json = articleFetcher.fetchGrabJson(itemId);
                    GrabActionMessage msg = articleFetcher.parseGrabMessage(json);
                    // Succeeds only when the message exists, has data and has code 0; otherwise it
                    // throws with the load_data_failed text.
                    if (msg == null || msg.getData() == null
                            || msg.getCode() != 0) {
                        throw new Exception(
                                activity.getString(R.string.load_data_failed));
                    } else {
                        Article a = ArticleBuilder.make(msg.getData(), null,
                                app.getHtmlParser(), app.getZhiyueModel()
                                        .getMaxArticleImageWidth());
                        result.data = a;
                    }
                }
            };
            task.setCallback(callback).execute();
        }
    }

    /**
     * Affects later opens only; the next build attaches this item and applies its entry fields.
     */
    public void setMixFeedItem(MixFeedItemBvo mixFeedItem) {
        this.mixFeedItem = mixFeedItem;
    }

    /**
     * Replacing it changes which LinkParam later opens write into; null makes each open create a
     * fresh one.
     */
    public void setLinkParam(CardMetaAtom.LinkParam linkParam) {
        this.linkParam = linkParam;
    }
}
