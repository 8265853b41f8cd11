/*
 * Binds one feed row that carries a subject article: title with optional pin icon and length cut,
 * summary, optional vote page, one video or an image grid, share/comment counts, up to two comment
 * previews, author header with follow button, and an advertisement variant that hides most of
 * that. Each bind also fills a fresh ReportedData and may queue it on the shared model's commit
 * and subject log lists, deduplicated by feed position. A static Handler and the ReportUploadTask
 * drain that commit list, and the holder registers on EventBus at construction so later
 * agree/comment events can patch the visible counts. bindData must run before clicks or events,
 * because they read the feedItem and article it stores.
 */
package com.dormevio.zhiyue.android.holder;

import com.dormevio.zhiyue.android.utils.StatisticalUtil;

import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;

import app.comment.SpanLinkMovementMethod;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.CommentQuoteBvo;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.FeedAdMeta;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.ReportedData;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.api.remote.image.ImageUrlBuilder;
import com.dormevio.zhiyue.android.event.ArticleStatEvent;
import com.dormevio.zhiyue.android.image.ImageLoader;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.user.HelpUser;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.ArticleJumper;
import com.dormevio.zhiyue.android.utils.CenterImageSpan;
import com.dormevio.zhiyue.android.utils.DateFormatUtils;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import i.h0.d.a.b.util.NetworkUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.share.ShareItem;
import com.dormevio.zhiyue.android.utils.share.ShareItemProvider;
import com.dormevio.zhiyue.android.view.ActivityResolver;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.dormevio.zhiyue.android.view.action.FollowActions;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.SubjectArticleInfo;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.community.ArticleShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.video.CustomVideoView;
import com.dormevio.zhiyue.android.view.activity.articleinfo.VideoPreloader;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.area.AreaDescView;
import com.dormevio.zhiyue.android.view.commen.CommentHelper;
import com.dormevio.zhiyue.android.view.navigation.LittleVideoNavigator;
import com.dormevio.zhiyue.android.view.widget.CommentAgreeAvatarLayout;
import com.dormevio.zhiyue.android.view.widget.ConfirmPopup;
import com.dormevio.zhiyue.android.view.widget.JsWebView;
import com.dormevio.zhiyue.android.view.widget.MentionTextView;
import com.dormevio.zhiyue.android.view.widget.LinkBarHelper;
import com.dormevio.zhiyue.android.view.widget.ShareEventHolder;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.rong.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Row holder for subject articles, built on BasePostsViewHolder; the constructor looks up every
 * child view once, and each bind reuses them, so every branch that shows a view must have a
 * matching branch that hides it for recycled rows.
 */
@NBSInstrumented
public class SubjectArticleViewHolder extends BasePostsViewHolder {
    String TAG = "SubjectArticleViewHolder";
    /**
     * Captured once per holder from the application display metrics; bindCommentItem declares a
     * local of the same name that hides this field inside that method.
     */
    protected int width = ZhiyueApplication.getInstance().getDisplayMetrics().widthPixels;
    /**
     * Copied from the feed item in bindFeedItem; pos is the list position also written into the
     * report data as a string.
     */
    protected int pos;
    protected String from;
    /**
     * Set on every bind and read later by click reporting, buildEventInfo and onEventMainThread;
     * buildEventInfo dereferences it directly, so it needs a prior bind.
     */
    protected MixFeedItemBvo feedItem;
    protected TextView commentMoreText;
    protected RelativeLayout commentLayout;
    protected RelativeLayout maxCommentLayout;
    protected LinearLayout commentContainer2;
    protected TextView maxCommentNameText;
    protected JsWebView voteWebView;
    protected FrameLayout maxCommentPics;
    protected ImageView commentIcon;
    protected ImageView headPhotoView;
    protected LinearLayout helperContainer;
    protected final TextView helperUserText;
    protected ImageView helperCountIcon;
    protected TextView fromText;
    protected ImageView adminIcon;
    protected TextView followText;
    protected View actionLayout2;
    protected TextView adFlagText;
    protected ImageView adImageView;
    protected LinearLayout dynamicRootLayout;
    protected LinearLayout rootLayout;

    protected CommentAgreeAvatarLayout agreeAvatarLayout;
    protected final View agreeContainer2;
    protected final TextView agreeCountText;
    protected View newMsgView;
    protected View editView;
    protected TextView msgCountText;
    protected TextView zanCountText;
    protected TextView shareCountText;
    protected ImageView shareIcon;
    protected TextView editText;
    protected ImageView frontIcon;
    protected ImageView zanIcon;
    protected LinearLayout subjectLayout;
    protected TextView subjectTitleText;
    protected View subjectLine;
    protected TextView subjectNumText;
    protected ImageView subjectIcon;
    protected TextView exposeNumText;
    protected ImageView topicMoreIcon;
    protected TextView awardText;
    protected LinearLayout awardLayout;
    /**
     * Replaced by a new object in cleanData on each bind; the instance queued on the model lists
     * is never touched again, so earlier queued entries keep their own values.
     */
    private ReportedData reportedData;
    /**
     * Only cleared inside ReportUploadTask.run once the retry counter reaches its limit.
     */
    ReportUploadTask reportTask;
    protected CommentHelper.ActionHandler listener;
    protected View exposeLine;
    protected TextView locationText;

    protected View newMsgLayout;

    protected View footerLine;

    /**
     * Only read in ReportUploadTask.run, where it is cancelled when retries are used up.
     */
    Timer timer;

    private Gson gson;

    /**
     * Static, so one Handler is shared by every instance: the first fillReportData that finds it
     * null creates it on the calling thread's looper and posts reportRunnable, and
     * ReportUploadTask sets it back to null to let the next bind start the cycle again.
     */
    public static Handler handler;

    EventInfoBean eventInfoBean;
    /**
     * Starts at -1 and is set to 0 only by the holder that creates the shared handler;
     * ReportUploadTask adds one for each run that finds an empty commit list and stops at 2.
     */
    private int reportRetries = -1;
    protected Context context;

    private LittleVideoNavigator linkHandler;
    EiDataBean eiDataBean;
    EiSourceBean eiSourceBean;
    /**
     * Built with this holder and posted once on the shared handler when that handler is created in
     * fillReportData.
     */
    private Runnable reportRunnable = new TimerStartTask(this);

    protected AreaDescView areaDescView;
    /**
     * True only when both looked-up activities have the corporate home activity's class name, as
     * computed at the end of the constructor.
     */
    protected boolean isCorporateHome;


    /**
     * Looks up all child views by id from the inflated row, derives isCorporateHome from the
     * hosting activity, and registers on the default EventBus; because registration happens here,
     * a holder receives events as soon as it exists, even before its first bind.
     */
    public SubjectArticleViewHolder(View v) {
        super(v);
        titleView = (TextView) v.findViewById(R.id.tv_lilt_topic_title);
        summaryView = (MentionTextView) v.findViewById(R.id.tv_lilt_topic_content);
        headerLayout = (LinearLayout) v.findViewById(R.id.lin_topic_title);
        expandView = (TextView) v.findViewById(R.id.tv_lilt_topic_more);
        locationText = (TextView) v.findViewById(R.id.tv_lilt_location);
        mediaContainer = (FrameLayout) v.findViewById(R.id.fl_lilt_topic_pics);
        linkContainer = (RelativeLayout) v.findViewById(R.id.rl_lilt_link_bar);
        // The link bar helper wraps linkContainer directly, so linkContainer must be found before
        // this line.
        linkView = new LinkBarHelper(v.getContext(), linkContainer);

        contentContainer = (LinearLayout) v.findViewById(R.id.ll_lilt_picslayout_parent);
        commentContainer2 = (LinearLayout) v.findViewById(R.id.ll_lils_comment_container);
        maxCommentLayout = (RelativeLayout) v.findViewById(R.id.rela_max_comment);
        commentLayout = (RelativeLayout) v.findViewById(R.id.rela_comment);
        maxCommentPics = (FrameLayout) v.findViewById(R.id.fl_max_comment_pics);
        commentIcon = (ImageView) v.findViewById(R.id.img_icon2);
        commentMoreText = (TextView) v.findViewById(R.id.tv_lilt_comment_more);
        voteWebView = (JsWebView) v.findViewById(R.id.vote_webview);
        fromText = (TextView) v.findViewById(R.id.tv_lilhu_from);
        fromText = (TextView) v.findViewById(R.id.tv_lilhu_from);
        maxCommentNameText = (TextView) v.findViewById(R.id.max_comment_name);
        mentionView = (MentionTextView) v.findViewById(R.id.max_comment_content);
        headPhotoView = (ImageView) v.findViewById(R.id.image_head_photo);
        actionLayout2 = v.findViewById(R.id.ll_lilff_action);
        adFlagText = (TextView) v.findViewById(R.id.ndmfi_tv_title_flag);
        adImageView = (ImageView) v.findViewById(R.id.ndmfi_iv_ad);
        dynamicRootLayout = (LinearLayout) v.findViewById(R.id.ll_lils_dynamic_root);
        rootLayout = (LinearLayout) v.findViewById(R.id.ll_lils_root);

        agreeAvatarLayout = (CommentAgreeAvatarLayout) v.findViewById(R.id.root_avatar);
        agreeContainer2 = v.findViewById(R.id.ll_agree_container);
        agreeCountText = (TextView) v.findViewById(R.id.tv_isnd_count);
        helperContainer = (LinearLayout) v.findViewById(R.id.lilhu_helper_container);
        helperUserText = (TextView) v.findViewById(R.id.lilhu_tv_helper_user);
        helperCountIcon = (ImageView) v.findViewById(R.id.iv_lilhu_count);
        awardText = (TextView) v.findViewById(R.id.text_award);
        awardLayout = (LinearLayout) v.findViewById(R.id.lin_award);

        context = v.getContext();
        followText = (TextView) v.findViewById(R.id.tv_lilhu_attention);
        newMsgView = v.findViewById(R.id.ll_lils_new_msg);
        editView = v.findViewById(R.id.fl_lils_edit);
        msgCountText = (TextView) v.findViewById(R.id.tv_lils_msg_count);
        zanCountText = (TextView) v.findViewById(R.id.tv_lils_zan_count);
        shareCountText = (TextView) v.findViewById(R.id.tv_lils_share_count);
        shareIcon = (ImageView) v.findViewById(R.id.tv_lils_share);
        editText = (TextView) v.findViewById(R.id.tv_lils_edit);
        frontIcon = (ImageView) v.findViewById(R.id.iv_lils_frontIcon);
        zanIcon = (ImageView) v.findViewById(R.id.tv_lils_zan);
        newMsgLayout = v.findViewById(R.id.ll_lils_newMsg);
        contentLayout = (LinearLayout) v.findViewById(R.id.ll_pcptag_lin1);
        footerLine = v.findViewById(R.id.v_footer_line);
        // The footer divider is forced visible once here; no bind path in this class hides it
        // again.
        footerLine.setVisibility(View.VISIBLE);
        subjectLayout = (LinearLayout) v.findViewById(R.id.ll_fain_subject_container);
        subjectTitleText = (TextView) v.findViewById(R.id.tv_fain_subject_title);
        subjectIcon = (ImageView) v.findViewById(R.id.iv_fain_subject_icon);
        subjectLine = v.findViewById(R.id.iv_fain_subject_line);
        topicMoreIcon = (ImageView) v.findViewById(R.id.img_topic_more);
        subjectNumText = (TextView) v.findViewById(R.id.tv_fain_subject_num);
        exposeLine = v.findViewById(R.id.line_lilhu_expose_num);
        exposeNumText = (TextView) v.findViewById(R.id.tv_lilhu_expose_num);
        adminIcon = (ImageView) v.findViewById(R.id.iv_my_feed_item_admin);


        // Both views must be attached to an Activity context, because the results are dereferenced
        // right away without a null check.
        Activity act = ActivityResolver.findActivity(newMsgLayout);
        Activity act1 = ActivityResolver.findActivity(actionLayout2);

        // Takes the text before the first "@" of Activity.toString, which by the default
        // Object.toString format is the fully qualified class name, e.g. "com.a.B@1f2e" gives
        // "com.a.B"; it depends on the activity keeping that default format.
        String actText = act.toString();
        String actClassName = actText.substring(0, actText.indexOf("@"));

        String act1Text = act1.toString();
        String act1ClassName = act1Text.substring(0, act1Text.indexOf("@"));

        // Both lookups have to match the same fully qualified class name; if either differs the
        // flag is false.
        if (actClassName.equals("com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity") && act1ClassName.equals("com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity")) {
            isCorporateHome = true;
        } else {
            isCorporateHome = false;
        }

        // From here on onEventMainThread receives every posted event and filters for
        // ArticleStatEvent itself.
        EventBus.getDefault().register(this);
    }

    /**
     * The stored handler is passed to openArticle in reportArticleClick, so it has to be set
     * before the row can be tapped if the click should reach it.
     */
    public void setListener(CommentHelper.ActionHandler listener) {
        this.listener = listener;
    }

    /**
     * The base bind runs first so the fields it sets up (article, author views, counters) are
     * ready before bindFeedItem overwrites the subject-specific parts.
     */
    @Override
    public void bindData(Context context, MixFeedItemBvo i, User user) {
        super.bindData(context, i, user);
        bindFeedItem(context, i, user);
    }

    /**
     * Orders the work so report data is rebuilt first, then layout, media, counts, comments,
     * author header and click listeners; it returns early, leaving only the agree and helper
     * containers reset, when the item has no subject or the subject has no article.
     */
    protected void bindFeedItem(Context context, MixFeedItemBvo i, User user) {
        // The bars are searched for again on every bind because the row may have moved; bottomBar
        // is later used by reportArticleClick and can be null.
        topBar = CommentHelper.findTopBar(view);
        bottomBar = CommentHelper.findBottomBar(view);
        feedItem = i;
        pos = feedItem.getPostion();
        from = feedItem.getFrom();
        // Must run before the subject handling below, since it replaces eiSourceBean through
        // cleanData and the tab written a few lines later lands on that new bean.
        fillReportData(feedItem);
        TopicListBean tl = feedItem.getSubject();
        // Both containers start hidden on every bind; only the role/help-count branch at the end
        // shows helperContainer again, so recycled rows do not keep stale values.
        agreeContainer2.setVisibility(View.GONE);
        helperContainer.setVisibility(View.GONE);
        if (tl != null) {

            // Writes the same tab as fillReportData did, onto the same fresh bean.
            if (!TextUtils.isEmpty(tl.getSort())) {
                eiSourceBean.setTab(tl.getSort());
            }
            article = tl.getArticleBvo();
            // The early return happens before any view but the two containers is reset, so the row
            // keeps whatever the previous bind showed.
            if (article == null)
                return;

            // Cleared on every bind so the reused area view is never added twice; it is only added
            // back in the open-area branch.
            dynamicRootLayout.removeAllViews();
            if (zhiyueModel.isCity() && i.getAreaDesc() != null) {
                if (i.getAreaDesc().isClose()) {
                    rootLayout.setVisibility(View.GONE);
                } else {
                    // The area view is created once per holder and then only given new data, which
                    // requires the bound context to be an Activity.
                    if (areaDescView == null) {
                        areaDescView = new AreaDescView((Activity) context, i.getAreaDesc(), new AreaDescCallback(this));
                    } else {
                        areaDescView.setAreaDesc(i.getAreaDesc());
                    }
                    dynamicRootLayout.addView(areaDescView.getView());
                    rootLayout.setVisibility(View.VISIBLE);
                }

            }

            // Times are stored in seconds; multiplying by the long literal 1000L keeps the math in
            // long, since 1,700,000,000 times 1000 would overflow an int.
            if (i.isFromDing) {
                dateText.setText(DateFormatUtils.formatTime(article.getUpdateTime() * 1000L));
            } else {
                dateText.setText(DateFormatUtils.formatTime(article.getArticleTime() * 1000L));
            }
            bindTitle(context, article, tl);
            // A vote URL switches the row into vote mode: the web view is shown with JavaScript on
            // and loaded with the app's web headers, and the media branches below hide
            // mediaContainer whenever this URL is present.
            if (TextUtils.isEmpty(article.getVoteUrl())) {
                voteWebView.setVisibility(View.GONE);
            } else {
                voteWebView.getSettings().setJavaScriptEnabled(true);
                voteWebView.setVisibility(android.view.View.VISIBLE);

                voteWebView.init();

                voteWebView.setWebViewClient(new VoteWebViewClient(this));
                LogUtils2.d("获取的投票voteUrl：", article.getVoteUrl());
                voteWebView.loadUrl(article.getVoteUrl(), ZhiyueApplication.getInstance().getWebHeaders());
            }
            setSummary(article, context);


            // A video wins over images; only the first entry of the list is used, and a null first
            // entry leaves the container visible but empty.
            List<VideoBvo> videos = article.getVideos();
            mediaContainer.removeAllViews();
            if (videos != null && videos.size() > 0) {
                VideoBvo v = videos.get(0);
                if (TextUtils.isEmpty(article.getVoteUrl())) {
                    mediaContainer.setVisibility(View.VISIBLE);
                    if (v != null) {
                        setupVideo(context, v.getImage(), v.getMp4(), article.getClipId(), article.getId(), i.getPostion(),
                                ViewArticleCommiter.getCatType(article), i, user);
                    }
                } else {
                    mediaContainer.setVisibility(View.GONE);
                }
            } else {
                // Images are shown only when there is no vote URL and at least one image id; both
                // branches under a vote URL end with the container hidden.
                List<String> imageIds = article.getImageIds();
                if (TextUtils.isEmpty(article.getVoteUrl())) {
                    if (imageIds != null && imageIds.size() > 0) {
                        mediaContainer.setVisibility(View.VISIBLE);
                        setImages(context, imageIds);
                    } else {
                        mediaContainer.setVisibility(View.GONE);
                    }
                } else {
                    if (imageIds != null && imageIds.size() > 0) {
                        mediaContainer.setVisibility(View.GONE);
                    } else {
                        mediaContainer.setVisibility(View.GONE);
                    }
                }
            }

            // The action row is always shown for article items (bindAd hides it), and the share
            // and comment binders here read article.getStat() without a null check, so the stat
            // must be present.
            actionLayout2.setVisibility(View.VISIBLE);
            newMsgLayout.setVisibility(View.GONE);
            bindLink(context);
            bindAgree(context, i);
            bindComment(context);
            bindShare(context);

            // Read before the author header block, which is only filled when a creator exists and
            // no user was passed to the bind.
            UserInfo ui = article.getCreator();

            // Comment previews start hidden and showComments reopens them only when the item asks
            // for comments and the list is non-empty.
            commentContainer2.setVisibility(View.GONE);
            commentIcon.setVisibility(View.GONE);

            maxCommentLayout.setVisibility(View.GONE);

            if (i.isShowComment()) {
                // 显示评论
                showComments(article.getComments(), context);
            }
            // A share score of exactly 1 shows the award badge, falling back to the fixed default
            // label when the server text is empty.
            if (article.getShareExtScore() == 1) {
                awardLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(article.getShareExtScoreText())) {
                    awardText.setText(article.getShareExtScoreText());
                } else {
                    awardText.setText("有奖");
                }

            } else {
                awardLayout.setVisibility(View.GONE);
            }
            adImageView.setVisibility(View.GONE);
            // For profile lists the article time replaces the update time chosen above, even when
            // isFromDing is set.
            if (i.isFromProfile) {
                dateText.setText(DateFormatUtils.formatTime(article.getArticleTime() * 1000L));
            }
            // The whole author header, including clip source, badges, follow and ticket, is only
            // refreshed when a creator exists and the caller passed no user.
            if (ui != null && user == null) {
                clipText.setVisibility(View.GONE);
                clipLayout.setVisibility(View.GONE);
                clipText.setOnClickListener(null);
                ImageLoader.getInstance().displayAvatar(avatarView, ui.getAvatar(), ImageLoader.getAvatarOptions());
                nameText.setText(ui.getName());
                avatarView.setOnClickListener(new AvatarClickListener(this, ui, tl, context));
                nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                // The format prefix is two characters plus a space, so the color span starts at
                // index 2 and covers the space and the clip name; for a three-character name the
                // text is six long and the span is 2 to 6.
                if (!TextUtils.isEmpty(article.getClipName())) {
                    // 文章的来源版块
                    String clipSource = String.format("来自 %1$s", article.getClipName());
                    final String clipId = article.getClipId();
                    SpannableString clipSourceSpan = new SpannableString(clipSource);
                    clipSourceSpan.setSpan(new ForegroundColorSpan(context.getResources()
                            .getColor(R.color.iOS7_b__district)), 2, clipSource.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    clipText.setText(clipSourceSpan);
                    clipText.setVisibility(View.VISIBLE);
                    clipLayout.setVisibility(View.VISIBLE);
                    // The clip line is still shown for a blank clip id, only without a click
                    // listener, which was cleared at the top of this block.
                    if (StringUtils.isNotBlank(clipId)) {
                        clipText.setOnClickListener(new ClipClickListener(this, clipId, context));
                    }
                }

                vIconView.setData(ui.getvIcon(), "");

                hgIconView.setImage(ui.getHgIcon());
                // The white background behind the hg badge tracks whether the author has an hg
                // icon.
                whiteForHg.setVisibility(TextUtils.isEmpty(ui.getHgIcon()) ? View.GONE : View.VISIBLE);

                ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
                // No follow button for the current user or when the application has no model yet;
                // otherwise the button reflects the author's following value through
                // setFollowState.
                if (model == null || model.isMe(ui.getUserId())) {
                    followText.setVisibility(View.GONE);
                } else {
                    followText.setOnClickListener(new FollowClickListener(this, ui));
                    setFollowState(followText, ui.getFollowing());
                    followText.setVisibility(View.VISIBLE);
                }
                showTalentIcons(ui.isTalent(), ui.isBooleanBreakNewsTalent(), ui.isBooleanShareTalent());
                // Only status 1 shows the ticket view; every other value hides it.
                if (ui.getTicketStatus() == 1) {
                    ticketView.setVisibility(View.VISIBLE);
                } else {
                    ticketView.setVisibility(View.GONE);
                }
            }
            setLocation();

            // 点击item打开对应的feed
            view.setClickable(true);
            // Clicks on the row, the title and the summary each get their own listener, all built
            // from this holder.
            view.setOnClickListener(new ItemClickListener(this, tl));

            titleView.setOnClickListener(new TitleClickListener(this, tl));

            summaryView.setOnClickListener(new SummaryClickListener(this));

            CommentHelper.showCpcTags(context, contentLayout, article.getCpcTag(), 0);

            // 绑定综合贴信息
            ArticleBvo aBvo = tl.getArticleBvo();
            // This is the same article bound above; the onBind override in this class only hides
            // the agree container.
            if (aBvo != null) {
                onBind(aBvo);
                // 角色
                if (clipText.getVisibility() != View.VISIBLE) {
                    UserInfo creator = tl.getArticleBvo().getCreator();
                    if (creator != null) {
                        String helperDesc = creator.getSkillDesc();
                        if (StringUtils.isNotBlank(helperDesc)) {
                            helperContainer.setVisibility(View.VISIBLE);
                            helperCountIcon.setVisibility(View.GONE);
                            helperUserText.setTextColor(Color.parseColor("#999999"));

                            if (adFlagText.getVisibility() == View.VISIBLE) {
                                helperUserText.setText(helperDesc);
                            } else {
                                // Long role text from other authors is cut when no ad flag is
                                // showing: more than 12 characters shows the first 9 plus "...",
                                // so a 15-character description becomes 12 characters on screen.
                                if (!zhiyueModel.isMe(creator.getUserId()) && helperDesc.length() > 12) {

                                    helperUserText.setText(helperDesc.substring(0, 9) + "...");
                                } else {
                                    helperUserText.setText(helperDesc);
                                }
                            }
                        } else {
                            // Without a role description, a positive help count shows the count
                            // label with its icon; zero or a missing help user leaves the
                            // container hidden.
                            HelpUser helpUser = creator.getHelpUser();
                            if (helpUser != null && helpUser.getHelpCnt() > 0) {
                                helperUserText.setText(String.format("帮助了%1$s人", helpUser.getHelpCnt()));

                                helperContainer.setVisibility(View.VISIBLE);
                                helperCountIcon.setVisibility(View.VISIBLE);
                                helperUserText.setTextColor(context.getResources().getColor(R.color.iOS7_h0__district));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the per-bind report record from the feed item and, when the item is marked for
     * commit, queues it on the shared model lists unless an entry for the same feed position is
     * already there; it also starts the shared upload handler when none exists.
     */
    private void fillReportData(MixFeedItemBvo feedItem1) {
        //增加上报数据
        try {
            // Only the first holder to find the static handler null creates it and resets its own
            // retry counter; any exception from creating the Handler is logged and report building
            // continues.
            if (handler == null) {
                handler = new Handler();
                handler.post(reportRunnable);
                reportRetries = 0;
            }
        } catch (Exception e1) {
            LogUtils2.d(TAG, "exception=" + e1);
        }

        // Fresh beans are created before filling, so fields left unset for this item never carry
        // over from the previous bind.
        cleanData();

        TopicListBean tl = feedItem1.getSubject();
        if (tl != null) {
            if (!TextUtils.isEmpty(tl.getSort())) {
                eiSourceBean.setTab(tl.getSort());
            }
            article = tl.getArticleBvo();
            if (article == null)
                return;
            if (!TextUtils.isEmpty(article.getClipId())) {
                eiSourceBean.setClipId(article.getClipId());
            }


            if (!TextUtils.isEmpty(article.getItemId())) {
                eiDataBean.setItemId(article.getItemId());
            }
            // A video list sets only the video flag; the image flag is set only when there is no
            // video.
            if (article.getVideos() != null && article.getVideos().size() > 0) {
                eiDataBean.setVideo("1");
            } else if (article.getImageIds() != null && article.getImageIds().size() > 0) {
                eiDataBean.setImg("1");
            }

            if (article.getDsExt() != null && !TextUtils.isEmpty(article.getDsExt())) {
                eiDataBean.setDsExt(article.getDsExt());
            }

            if(!TextUtils.isEmpty(feedItem1.getType())){
                eiDataBean.setItemType(feedItem1.getType());
            }
            // The feed position is the deduplication key used further down, e.g. position 3
            // becomes "3".
            eiDataBean.setPosId(String.valueOf(feedItem1.getPostion()));

            // The current time in milliseconds and the network type are stored as strings next to
            // the fixed event constants.
            long ct = System.currentTimeMillis();
            int net = NetworkUtils.getNetworkType(context);

            reportedData.setCt(String.valueOf(ct));
            reportedData.setNet(String.valueOf(net));
            reportedData.setRs("ori");
            reportedData.setEid("10001");
            reportedData.setEt("3");
            eventInfoBean.setS(eiSourceBean);
            eventInfoBean.setD(eiDataBean);
            reportedData.setEi(eventInfoBean);

            // Deduplication compares only the position string, so two different articles bound at
            // the same position are queued once; currentPosId falls back to the empty string when
            // no position was set.
            if (feedItem1.isCommitArticle()) {
                boolean flag = false;
                String currentPosId = "";
                if (reportedData.getEi() != null && reportedData.getEi().getD() != null && reportedData.getEi().getD().getPosId() != null && !TextUtils.isEmpty(reportedData.getEi().getD().getPosId())) {
                    currentPosId = reportedData.getEi().getD().getPosId();
                }

                // When the subject log already has entries, the record goes into both lists only
                // if no logged entry has the same position.
                if(zhiyueModel.getSubjectDsLogList() != null && zhiyueModel.getSubjectDsLogList().size()>0) {
                    List<ReportedData> list = zhiyueModel.getSubjectDsLogList();
                    for (int j = 0; j < list.size(); j++) {
                        ReportedData listData = list.get(j);
                        if(listData.getEi() != null && listData.getEi().getD() != null && listData.getEi().getD().getPosId() != null && currentPosId.equals(listData.getEi().getD().getPosId())){
                            flag = true;
                            break;
                        }
                    }
                    if(!flag){
                        zhiyueModel.getCommitList().add(reportedData);
                        zhiyueModel.getSubjectDsLogList().add(reportedData);
                    }
                }else if (zhiyueModel.getCommitList() != null && zhiyueModel.getCommitList().size() > 0) {
                    // When only the commit list has entries, each entry scanned is also copied
                    // into the subject log until a position match stops the scan; the new record
                    // is then added to both lists only if no match was found.
                    for (int i = 0; i < zhiyueModel.getCommitList().size(); i++) {
                        ReportedData reportedData1 = (ReportedData) zhiyueModel.getCommitList().get(i);
                        zhiyueModel.getSubjectDsLogList().add(reportedData1);
                        if (reportedData1.getEi() != null && reportedData1.getEi().getD() != null && reportedData1.getEi().getD().getPosId() != null && currentPosId.equals(reportedData1.getEi().getD().getPosId())) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        zhiyueModel.getCommitList().add(reportedData);
                        zhiyueModel.getSubjectDsLogList().add(reportedData);
                    }
                } else {
                    // With both lists empty the record goes straight into both.
                    zhiyueModel.getCommitList().add(reportedData);
                    zhiyueModel.getSubjectDsLogList().add(reportedData);
                }
            }
        }
    }

    /**
     * Opens the bound article and records an entry stamp that depends on the page the list came
     * from; the feed click statistic after the debounce block is sent on every call.
     */
    private void reportArticleClick(TopicListBean tl) {
        long now = System.currentTimeMillis();
        // A tap on the same article within 3000 ms of the last accepted tap is ignored, e.g. taps
        // at 0 and 2000 ms open once and a tap at 3000 ms opens again; a different article opens
        // at once.
        if (!StringUtils.equals(currentSubjectId, article.getId()) || now - time >= 3000) {
            currentSubjectId = article.getId();
            time = now;
            openArticle(context, feedItem, article, false, listener);
            // hotArticle, profile and from_article_posts each map to their own entry type; every
            // other source uses the subject stamp built from the topic's clip and subject ids.
            String fromPage = feedItem.getFrom();
            if(StringUtils.equals(fromPage,"hotArticle")){
                StatisticalUtil.commit(ViewArticleCommiter.createOtherEntryStamp(ViewArticleCommiter.OtherEntry.TRENDINGLIST, article.getItemId(), feedItem.getPostion(), ViewArticleCommiter.getArticleClipId(article)));
            }else if(StringUtils.equals(fromPage,"profile")){
                // On a profile list the stamp differs when the article's creator is the logged-in
                // user; a missing creator compares as the empty id.
                String profileUserId="";
                UserInfo creator = article.getCreator();
                if(creator != null) {
                    profileUserId = creator.getUserId();
                }
                String currentUserId = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();
                if(StringUtils.equals(profileUserId,currentUserId)){
                    StatisticalUtil.commit(ViewArticleCommiter.createOtherEntryStamp(ViewArticleCommiter.OtherEntry.VIPCENTER_OTHER, article.getItemId(), feedItem.getPostion(), ViewArticleCommiter.getArticleClipId(article)));
                }else {
                    StatisticalUtil.commit(ViewArticleCommiter.createOtherEntryStamp(ViewArticleCommiter.OtherEntry.USER_ACTIVITYS, article.getItemId(), feedItem.getPostion(), ViewArticleCommiter.getArticleClipId(article)));
                }
            }else if(StringUtils.equals(fromPage,"from_article_posts")){
                StatisticalUtil.commit(ViewArticleCommiter.createOtherEntryStamp(ViewArticleCommiter.OtherEntry.ARTICLEPOSTLIST, article.getItemId(), feedItem.getPostion(), ViewArticleCommiter.getArticleClipId(article)));
            }else {
                StatisticalUtil.commit(ViewArticleCommiter.makeSubjectStamp(tl.getClipId(), article.getItemId(), feedItem.getPostion(), tl.getSubjectId()));
            }
            if (bottomBar != null) {
                bottomBar.onArticleClick(feedItem);
            }
        }
        // Sent even when the debounce skipped the open; the article id falls back to an empty
        // string when the topic has no article.
        if (feedItem.getFeedInfo() != null) {
            FeedInfoBvo feedInfoBvo = feedItem.getFeedInfo();
            StatisticalUtil.commitFeedClick(feedInfoBvo.getFeedId(), feedInfoBvo.getPosition(), feedItem.getType(),
                    tl.getArticleBvo() != null ? tl.getArticleBvo().getId() : "", "2");
        }
    }

    /**
     * Creates new objects instead of clearing the old ones, because the previous reportedData may
     * already sit in the model's commit and log lists.
     */
    final void cleanData() {
        eiDataBean = null;
        eiDataBean = new EiDataBean();
        eiSourceBean = null;
        eiSourceBean = new EiSourceBean();
        eventInfoBean = null;
        eventInfoBean = new EventInfoBean();
        reportedData = null;
        reportedData = new ReportedData();
    }

    @Override
    protected void onItemSelected(View v, boolean selected) {
        // Forwards the selection state as one of two codes with the fixed "support" entry to the
        // shared event builder.
        onSummaryClick(selected ? "10" : "9", "support");
    }

    @Override
    protected void bindShare(Context context) {
        // Zero shares shows the fixed share label; any other count goes through
        // StringUtils.formatNumber before the repost click is attached.
        int count = article.getStat().getShares();
        if (count == 0) {
            shareText.setText("分享");
        } else {
            shareText.setText(StringUtils.formatNumber(count));
        }
        bindRepostClick(shareText, context);
    }

    @Override
    protected void bindComment(Context context) {
        // The comment count is captured into the click listener at bind time, so later count
        // updates from events do not change the value it holds.
        int cmtCnt = article.getStat().getComments();
        if (cmtCnt == 0) {
            commentText.setText("评论");
        } else {
            commentText.setText(StringUtils.formatNumber(cmtCnt));
        }

        commentContainer.setOnClickListener(new CommentClickListener(this, context, cmtCnt));
    }

    protected void toggleFollow(final TextView followText, final UserInfo ui) {
        // Anonymous users are sent to the login screen and nothing else happens.
        if (zhiyueModel.isUserAnonymous()) {
            VipLoginActivity.start((Activity) context);
            return;
        }

        // A following value of 0 triggers follow, any other value triggers unfollow; the callbacks
        // receive the same TextView and UserInfo to update.
        if (ui.getFollowing() == 0) {
            new FollowActions(zhiyueModel).follow(ui.getUserId(), new FollowCallback(this, followText, ui));
        } else {
            new FollowActions(zhiyueModel).unfollow(ui.getUserId(), new UnfollowCallback(this, followText, ui));
        }
    }

    protected void setFollowState(TextView followText, int following) {
        followText.setVisibility(View.VISIBLE);

        // Only the value 1 counts as followed; the activated state is true for the "follow" label
        // and false for "followed", and the view is made visible in both cases.
        if (following == 1) {
            followText.setText("已关注");
            followText.setActivated(false);
        } else {
            followText.setText("关注");
            followText.setActivated(true);
        }
    }

    /**
     * Replaces the base behaviour entirely: binding an article here only hides the second agree
     * container.
     */
    @Override
    public void onBind(ArticleBvo a) {
        agreeContainer2.setVisibility(View.GONE);
    }

    /**
     * 板块帖子显示，多条评论内容及样式
     *
     * @param comments
     */
    protected void showComments(List<CommentBvo> comments, Context context) {
        // Shows at most two comment previews in two MentionTextViews that are created once and
        // cached in commentContainer2's tag; later binds reuse and hide them first, and
        // bindCommentItem skips comments beyond index 1.
        if (comments == null || comments.size() == 0) {
            return;
        }
        commentContainer2.setVisibility(View.VISIBLE);
        commentIcon.setVisibility(View.VISIBLE);
        // 取评论，并显示
        maxCommentLayout.setVisibility(View.GONE);

        final List<MentionTextView> views;
        final Object _views = commentContainer2.getTag();
        // The cached list always holds exactly two views, so indexes 0 and 1 are safe here.
        if (_views != null && _views instanceof List<?>) {
            views = (List<MentionTextView>) _views;
            views.get(0).setVisibility(View.GONE);
            views.get(1).setVisibility(View.GONE);
        } else {
            views = new ArrayList<MentionTextView>(2);
            MentionTextView cmtView = new MentionTextView(context);
            cmtView.setTextColor(context.getResources().getColor(R.color.text_sub__district));
            views.add(cmtView);
            MentionTextView cmtView2 = new MentionTextView(context);
            cmtView2.setTextColor(context.getResources().getColor(R.color.text_sub__district));
            views.add(cmtView2);
            commentContainer2.setTag(views);

            // The line spacing adds 7dp scaled by density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            cmtView.setMaxLines(2);
            cmtView.setLineSpacing(density * 7f, 0.9f);
            cmtView.setEllipsize(TextUtils.TruncateAt.END);
            commentContainer2.addView(cmtView, 0, params);

            cmtView2.setMaxLines(2);
            cmtView2.setLineSpacing(density * 7f, 0.9f);
            cmtView2.setEllipsize(TextUtils.TruncateAt.END);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DisplayUtils.dp2px(context, 2), 0, 0);
            commentContainer2.addView(cmtView2, 1, params);
        }

        // index counts every comment, but only the first two produce output; with exactly one
        // comment the second view is hidden explicitly.
        Iterator<CommentBvo> iter = comments.iterator();
        int index = 0;
        while (iter.hasNext()) {
            CommentBvo comment = iter.next();
            bindCommentItem(comment, index, views, 0);
            ++index;
        }
        if (index == 1) {
            views.get(1).setVisibility(View.GONE);
        }
        // The "more" link depends on the article's total comment count being above 2, not on the
        // size of the preview list.
        if (article.getStat().getComments() > 2) {
            commentMoreText.setVisibility(View.VISIBLE);
            commentMoreText.setOnClickListener(new CommentMoreClickListener(this, context));
        } else {
            if (commentMoreText != null) {
                commentMoreText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 板块帖子显示，单条评论内容及样式
     *
     * @param cmt
     * @param index
     * @param views
     * @param indent
     * @return
     */
    protected int bindCommentItem(CommentBvo cmt, int index, List<MentionTextView> views, int indent) {
        // Returns 0 without binding when the index has no cached view, which is how comments past
        // the second are dropped.
        if (index >= views.size()) {
            return 0;
        }

        // 文本
        StringBuilder text = new StringBuilder();
        String name = cmt.getName() == null ? "" : cmt.getName();
        CommentQuoteBvo quote = cmt.getQuote();
        int type = cmt.getType();
        String txt = cmt.getText();
        // Span offsets: without a quote p1 is the name length and p2 and p3 stay 0, so only the
        // name is highlighted; with a quote the highlighted range spans name, reply word and
        // quoted name, and the reply word is then recolored.
        int p1 = 0, p2 = 0, p3 = 0;
        if (quote == null) {
            text.append(name).append("：").append(txt);
            p1 = name.length();
        } else {
            text.append(name).append(" 回复 ").append(quote.getName());
            text.append("：").append(txt);

            // The reply separator is four characters, a space, two characters and a space; for
            // name "Ann" and quote "Bo" this gives p3 = 3, p2 = 7 and p1 = 9.
            p2 = name.length() + " 回复 ".length();
            p1 = quote.getName().length() + p2;
            p3 = name.length();
        }

        // Type 1 appends the voice marker right after the comment text and before any image or
        // video suffix.
        if (type == 1) {
            text.append("[语音]");
        }
        // The image and video suffixes each end with eight characters: space, "IV", space and a
        // four-character label; the spans below address them from the end of the string.
        if (StringUtils.isNotBlank(cmt.getImages())) {
            text.append(" IV 查看图片");
        }

        if (cmt != null && cmt.getVideo() != null && !TextUtils.isEmpty(cmt.getVideo().getMp4()) && !TextUtils.isEmpty(cmt.getVideo().getImage())) {
            text.append(" IV 查看视频");
        }

        String textStr = text.toString();
        // Never empty in practice, since the separator is always appended, but an empty string
        // would bind nothing and return 0.
        if (TextUtils.isEmpty(textStr)) {
            return 0;
        }
        // The highlight span is applied first and the sub-color span over the reply word second,
        // so for a reply the word between both names ends up in the sub color.
        SpannableString spanText = new SpannableString(textStr);
        spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.iOS7_h0__district)), 0, p1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_sub__district)), p3, p2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (StringUtils.isNotBlank(cmt.getImages())) {
            Drawable d1 = context.getResources().getDrawable(R.drawable.lookphoto2);
            d1.setBounds(0, 0, d1.getMinimumWidth() - DisplayUtils.dp2px(context, 1),
                    d1.getMinimumHeight() - DisplayUtils.dp2px(context, 1));
            // Length minus 7 to minus 5 is the "IV" pair that the icon replaces, and the last four
            // characters are the label colored blue; for a 20-character text the icon spans 13 to
            // 15 and the color 16 to 20.
            spanText.setSpan(new CenterImageSpan(d1), textStr.length() - 7, textStr.length() - 5,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#1283FF")), textStr.length() - 4, textStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            LogUtils2.d("OtherCenterDongtaiListController:", "查看图片文字变色");
        }

        if (cmt != null && cmt.getVideo() != null && !TextUtils.isEmpty(cmt.getVideo().getMp4()) && !TextUtils.isEmpty(cmt.getVideo().getImage())) {
            Drawable d1 = context.getResources().getDrawable(R.drawable.lookvideo2);
            d1.setBounds(0, 0, d1.getMinimumWidth() - DisplayUtils.dp2px(context, 1),
                    d1.getMinimumHeight() - DisplayUtils.dp2px(context, 1));
            spanText.setSpan(new CenterImageSpan(d1), textStr.length() - 7, textStr.length() - 5,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#1283FF")), textStr.length() - 4, textStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            LogUtils2.d("OtherCenterDongtaiListController:", "查看视频文字变色");
        }

        // 显示文字样式
        MentionTextView cmtView = views.get(index);
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        cmtView.setVisibility(View.VISIBLE);
        // Listeners are set on each bind because the cached view now shows a different comment.
        cmtView.setOnClickListener(new CommentItemClickListener(this, cmt));
        cmtView.setOnTouchListener(new CommentTouchListener(this));
        cmtView.setText(spanText, cmt.getAtUsers());
        cmtView.setLineSpacing(density * 7f, 0.9f);

        return index;
    }

    // 广告
    public void bindAd(Context context, MixFeedItemBvo item, User user, boolean showAd) {
        // The ad is only read when showAd is true; without an ad only the helper and agree
        // containers are hidden and the rest of the row keeps its previous content.
        FeedAdMeta ad = null;
        if (showAd) {
            ad = item.getAd();
        }
        if (ad != null) {
            String adTitle = ad.getTitle();
            if (!TextUtils.isEmpty(adTitle)) {
                titleView.setText(adTitle);
                titleView.setMaxLines(2);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setVisibility(View.VISIBLE);
            }
            nameText.setText(ad.getBrand());
            dateText.setText("");
            summaryView.setVisibility(View.GONE);
            expandView.setVisibility(View.GONE);
            expandView.getVisibility();

            String adPicture = ad.getPic();

            // The single ad picture goes through the same image grid as articles, after which
            // every child of the media container is made non-clickable.
            if (!TextUtils.isEmpty(adPicture)) {
                List<String> pics = new ArrayList<>();
                pics.add(adPicture);

                if (pics.size() > 0) {
                    mediaContainer.setVisibility(View.VISIBLE);
                    setImages(context, pics);
                    int childCount = mediaContainer.getChildCount();
                    if (childCount > 0) {
                        for (int i = 0; i < childCount; i++) {
                            View childAt = mediaContainer.getChildAt(i);
                            childAt.setClickable(false);
                        }
                    }
                } else {
                    mediaContainer.setVisibility(View.GONE);
                }
            } else {
                mediaContainer.setVisibility(View.GONE);
            }

            adFlagText.setVisibility(View.GONE);
            if (followText != null) {
                followText.setVisibility(View.GONE);
            }
            if (linkContainer != null) {
                linkContainer.setVisibility(View.GONE);
            }

            String advPic = ad.getAdvertPic();
            if (!TextUtils.isEmpty(advPic)) {
                adImageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(advPic, adImageView);
            } else {
                adImageView.setVisibility(View.GONE);
            }

            ImageLoader.getInstance().displayLogo(ad.getLogo(), avatarView, ImageLoader.getAvatarOptions());
            avatarView.setOnClickListener(null);

            locationText.setVisibility(View.GONE);
            actionLayout2.setVisibility(View.GONE);
            newMsgLayout.setVisibility(View.GONE);

            clipLayout.setVisibility(View.GONE);
            vIconView.setVisibility(View.GONE);
            showTalentIcons(false, false, false);
            if (commentContainer2 != null) {
                commentContainer2.setVisibility(View.GONE);
                commentIcon.setVisibility(View.GONE);
            }

            if (maxCommentLayout != null) {
                maxCommentLayout.setVisibility(View.GONE);
            }

            CommentHelper.showCpcTags(context, contentLayout, ad.getCpcTag(), 0);
        }

        // Runs whether or not an ad was bound.
        helperContainer.setVisibility(View.GONE);
        if (agreeContainer2 != null) {
            agreeContainer2.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the title, prefixing pinned articles with a pin icon and cutting titles estimated to
     * need more than two lines, then fills the subject line and its activity count; any exception
     * is logged and skips the rest of this method.
     */
    protected void bindTitle(final Context context, ArticleBvo ac, final TopicListBean tc) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // The usable width is the display width minus contentContainer's left and right
            // padding; the raw width is only logged.
            int screenWidth = wm.getDefaultDisplay().getWidth() - contentContainer.getPaddingRight() - contentContainer.getPaddingLeft();
            int screenWidth2 = wm.getDefaultDisplay().getWidth();
            bindTitleStyle(context);

            String title = ac.getTitle();
            String subjectTitle = "";
            String subjectIconId = "";
            int subjectNum = 0;
            // The article's own subject info wins; otherwise title, icon and count come from the
            // topic bean.
            SubjectArticleInfo subjectArticleInfo = ac.getSubjectInfo();
            if (subjectArticleInfo != null) {
                subjectTitle = subjectArticleInfo.getTitle();
                subjectIconId = subjectArticleInfo.getTypeIconId();
                subjectNum = subjectArticleInfo.getActionCount();
            } else {
                subjectTitle = tc.getTitle();
                subjectIconId = tc.getTypeIconId();
                subjectNum = tc.getActionCount();
            }

            if (StringUtils.isNotBlank(title)) {
                // The pin prefix is three characters, and the icon span replaces its first two,
                // leaving the space between icon and title.
                if (ac.getPin() > 0) {
                    title = "置顶 " + title;
                }
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(title);
                if (ac.getPin() > 0) {
                    Drawable d1 = context.getResources().getDrawable(R.drawable.icon_stick);
                    d1.setBounds(0, 0, d1.getMinimumWidth() - DisplayUtils.dp2px(context, 1),
                            d1.getMinimumHeight() - DisplayUtils.dp2px(context, 1));
                    ssb.setSpan(new CenterImageSpan(d1), 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    float titleWidth = titleView.getPaint().measureText(title);
                    LogUtils2.d(TAG, "屏幕宽度screenWidth2=" + screenWidth2);
                    LogUtils2.d(TAG, "屏幕宽度最终screenWidth=" + screenWidth);
                    // Lines are estimated as measured title width over usable width, rounded up;
                    // with a usable width of 1000 px a 2500 px title gives 3 and is cut.
                    int cCount = (int) Math.ceil(titleWidth / screenWidth);
                    LogUtils2.d(TAG, "屏幕宽度cCount=" + cCount);
                    if (cCount > 2) {

                        // Characters per line are estimated as usable width over text size; 1000
                        // px at 48 px text gives 21, so the title keeps 2 × 21 − 3 = 39 characters
                        // plus "...", 42 in total.
                        int num = (int) Math.ceil(screenWidth / titleView.getTextSize());
                        LogUtils2.d(TAG, "屏幕宽度num=" + num);
                        // The cut is taken from the builder's text including any pin prefix, and
                        // the builder is refilled, so the pin icon span has to be set again on the
                        // new text.
                        String truncatedTitle = String.valueOf(ssb).substring(0, 2 * num - 3) + "...";
                        ssb.clear();
                        ssb.append(truncatedTitle);
                        ssb.setSpan(new CenterImageSpan(d1), 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                } else {
                    float titleWidth = titleView.getPaint().measureText(title);
                    LogUtils2.d(TAG, "屏幕宽度screenWidth2=" + screenWidth2);
                    LogUtils2.d(TAG, "屏幕宽度最终screenWidth=" + screenWidth);
                    int cCount = (int) Math.ceil(titleWidth / screenWidth);
                    LogUtils2.d(TAG, "屏幕宽度cCount=" + cCount);
                    if (cCount > 2) {

                        int num = (int) Math.ceil(screenWidth / titleView.getTextSize());
                        LogUtils2.d(TAG, "屏幕宽度num=" + num);
                        String truncatedTitle = String.valueOf(ssb).substring(0, 2 * num - 3) + "...";
                        ssb.clear();
                        ssb.append(truncatedTitle);
                    }
                }

                titleView.setText(ssb);
                ssb.clearSpans();
                titleView.setMaxLines(2);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

            // A blank subject title hides the whole subject line, including its click listener
            // target.
            if (StringUtils.isNotBlank(subjectTitle)) {
                subjectLayout.setVisibility(View.VISIBLE);
                subjectTitleText.setText(subjectTitle);
                if (StringUtils.isNotBlank(subjectIconId)) {
                    subjectIcon.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayIcon(subjectIconId, subjectIcon);
                } else {
                    subjectIcon.setVisibility(View.GONE);
                }
                subjectLayout.setOnClickListener(new SubjectClickListener(this, subjectArticleInfo, tc, context));
            } else {
                subjectLayout.setVisibility(View.GONE);
            }
            // A positive count shows the count text, its divider and the more icon together; zero
            // or less hides all three.
            if (subjectNum > 0) {
                subjectNumText.setText(subjectNum + "人热聊");
                subjectNumText.setVisibility(View.VISIBLE);
                subjectLine.setVisibility(View.VISIBLE);
                topicMoreIcon.setVisibility(View.VISIBLE);
            } else {
                subjectNumText.setVisibility(View.GONE);
                subjectLine.setVisibility(View.GONE);
                topicMoreIcon.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Parts bound before the exception stay on screen, e.g. the title may be set while the
            // subject line keeps the previous row's state.
            LogUtils2.d(TAG, "e:" + e);
        }

    }

    /**
     * Resets the title before binding so recycled rows do not keep old text; the span movement
     * method lets clickable spans in the title receive taps.
     */
    protected void bindTitleStyle(Context context) {
        titleView.setTextColor(context.getResources().getColor(R.color.iOS7_a__district));
        titleView.setText("");
        titleView.setMovementMethod(new SpanLinkMovementMethod());
    }

    /**
     * Empty here; bindFeedItem calls it once per bind after the author header.
     */
    protected void setLocation() {
    }

    @Override
    protected void shareArticle(final Context context, Article article) {
        // Null context or article returns silently; a share flag of 0 shows a toast and opens
        // nothing.
        if (context == null || article == null) {
            return;
        }
        if (article.getShare() == 0) {
            ToastUtils2.showToast(context, "本帖暂不支持分享");
            return;
        }

        final String atricleId = article.getId();
        final String itemId = article.getItemId();

        List<ImageInfo> imageInfos;
        ShareInfo shareInfo;

        String weiboShareText;

        // The server's social share block, when present, supplies title, description, URL, images
        // and Weibo text; otherwise they are built from the article itself.
        if (article != null && article.getSocialShare() != null) {
            imageInfos = ShareInfo.toImageInfos(article.getSocialShare().getImage());
            shareInfo = new ArticleShareInfo("", article.getSocialShare().getTitle(), atricleId, itemId,
                    article.getSocialShare().getDesc(), 0, article.getSocialShare().getUrl(), imageInfos, null,
                    ZhiyueApplication.getInstance().getAppParams().getShareChannel());
            weiboShareText = article.getSocialShare().getWeiboDesc();
        } else {
            imageInfos = article.getContent().getImageInfos();
            String title = article.getTitle();
            // The fallback title gets the app name appended; a blank title uses the creator's name
            // with a fixed suffix, and with no creator either the title stays blank.
            if (!StringUtils.isBlank(title)) {
                title = title + "——" + ZhiyueApplication.getInstance().getAppName();
            } else if (article.getCreator() != null) {
                title = article.getCreator().getName() + "的动态" + "——"
                        + ZhiyueApplication.getInstance().getAppName();
            }

            shareInfo = new ArticleShareInfo("", title, atricleId, itemId, article.getShareText(), 0,
                    article.getShareUrl(), imageInfos, null,
                    ZhiyueApplication.getInstance().getAppParams().getShareChannel());
            weiboShareText = article.getWeiboShareText();
        }
        // Only the first image becomes the share image, resolved to a URL by the application image
        // fetcher.
        if (imageInfos != null && !imageInfos.isEmpty()) {
            ImageInfo imageListBvo = imageInfos.get(0);
            String shareImageUrl = ZhiyueApplication.getInstance().getImageFetcher().getImageUrl(imageListBvo.getImageId(), imageListBvo);
            shareInfo.setImageUrl(shareImageUrl);
        }
        if (shareDialogHelper == null) {
            shareDialogHelper = new ShareItemProvider(context);
        }
        List<ShareItem> shareItems = shareDialogHelper.getShareItems();
        // The share event info is placed in a static holder before the dialog opens; the dialog
        // needs the context to be an Activity for its LayoutInflater.
        ShareEventHolder.eventInfo = buildEventInfo("share");
        ConfirmPopup.showShareDialog(ZhiyueApplication.getInstance(), context, ((Activity) context).getLayoutInflater(),
                shareItems, shareInfo, 0, null, null, 1, false, "", weiboShareText);
    }

    /**
     * Replaces the media container's content with one video view whose size depends on the aspect
     * ratio encoded in the thumbnail name, and attaches click, playback, stamp and commit data for
     * the item.
     */
    @Override
    protected void setupVideo(Context context, String thumb, String videoUrl, final String clipId, final String articleId,
                              int pos, final ViewArticleCommiter.CatType ta, final MixFeedItemBvo item, final User user) {
        mediaContainer.removeAllViews();
        String pic = thumb;
        String[] split = null;
        // The thumbnail name is split on dots, and names with more than three parts supply width
        // and height from parts 1 and 2: "abc.640.360.jpg" gives 640 × 360.
        if (!TextUtils.isEmpty(pic)) {
            String thumbPath = ImageUrlBuilder.build(pic, thumbWidth, thumbHeight);
            split = pic.split("\\.");
        }
        String w = "", h = "";
        // Any name with three parts or fewer falls back to a 226 × 226 square.
        if (split != null && split.length > 3) {
            w = split[1];
            h = split[2];
        } else {
            w = String.valueOf(226);
            h = String.valueOf(226);
        }
        // An empty width or height part stops here and leaves the container empty, since it was
        // cleared at the top.
        if (TextUtils.isEmpty(w) || TextUtils.isEmpty(h)) {
            return;
        } else {
            int width = Integer.parseInt(w);
            int height = Integer.parseInt(h);
            CustomVideoView videoView = new CustomVideoView(context);
            int w1, h1;
            // Portrait videos get 226 × 303 dp, landscape 330 × 194 dp and square 226 × 226 dp;
            // the 640 × 360 example is landscape.
            if (width < height) {
                w1 = DisplayUtils.dp2px(context, 226);
                h1 = DisplayUtils.dp2px(context, 303);
            } else if (width > height) {
                w1 = DisplayUtils.dp2px(context, 330);
                h1 = DisplayUtils.dp2px(context, 194);
            } else {
                w1 = DisplayUtils.dp2px(context, 226);
                h1 = DisplayUtils.dp2px(context, 226);
            }

            final String tempFrom = item.getFrom();
            final TopicListBean subject = item.getSubject();
            String tempDsExt = "";
            // The topic's subject id, or an empty string, is what the click listener and article
            // stamp receive in the subject position.
            if (subject != null) {
                tempDsExt = subject.getSubjectId();
            }
            final String temoSubjectId = tempDsExt;

            videoView.setLayoutParams(new FrameLayout.LayoutParams(w1, h1));
            videoView.setId(R.id.item_video_player);
            videoView.setOnVideoViewClickListener(new VideoClickListener(this, clipId, articleId, temoSubjectId, tempFrom,
                    user, videoView, item));
            videoView.setOnVideoListener(new VideoPlayListener(this, videoView, item));
            videoView.setThumb(ImageUrlBuilder.build(thumb, w1, h1));
            // Mute follows the Wi-Fi state reported by the system managers.
            videoView.setMute(zhiyueModel.getSystemManagers().isWifiConnected());
            LogUtils2.i("shanbo", "setVideo meta " + videoUrl);
            // The raw MP4 URL is passed through VideoPreloader's proxy before being handed to the
            // player.
            String url = VideoPreloader.getProxyUrl(videoUrl);
            LogUtils2.i("shanbo", "setVideo HttpProxyCacheServer " + url);
            videoView.setUp(url);
            videoView.setVideoImageDisplayType(2);
            videoView.setBackgroundResource(R.color.bg_gray2);
            // The stamp and commit info use the same clip, article and source values as the click
            // listener.
            videoView.setArticleStamp(buildArticleStamp(clipId, articleId, temoSubjectId, tempFrom, user));
            videoView.setVideoCommitInfo(clipId, articleId, tempFrom);

            mediaContainer.setBackgroundResource(R.color.bg_white);
            mediaContainer.addView(videoView);
            // The container is resized to the video size plus its vertical padding, and those
            // layout params stay on the view for later binds.
            mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(w1, h1 + mediaContainer.getPaddingBottom() + mediaContainer.getPaddingTop()));
        }
    }

    /**
     * Wraps the bound article in a new feed item of type feedVideo at position 0 with its own
     * video navigator, then jumps through ArticleJumper with all entries set to the clip source
     * and the video sub-entry.
     */
    final void openVideoFeed(MixFeedItemBvo feedItem) {
        MixFeedItemBvo videoItem = new MixFeedItemBvo();
        TopicListBean tlb = new TopicListBean();
        tlb.setArticleBvo(article);
        videoItem.setSubject(tlb);
        videoItem.position = 0;
        videoItem.setType("feedVideo");
        linkHandler = new LittleVideoNavigator((Activity) context, videoItem, false,
                article != null ? article.getClipId() : "");
        videoItem.vli = linkHandler;
        ArticleJumper jumper = new ArticleJumper((Activity) context, videoItem);
        CardMetaAtom.LinkParam linkParam = new CardMetaAtom.LinkParam();
        linkParam.shareEntry = ActionTracker.SourceValues.CLIP;
        linkParam.commentEntry = ActionTracker.SourceValues.CLIP;
        linkParam.entry = ActionTracker.SourceValues.CLIP;
        linkParam.entryId = "";
        linkParam.subEntry = ActionTracker.ParamValues.VIDEO;
        jumper.setLinkParam(linkParam);
        // The jump target is the article of the feed item passed in, not the wrapper built above.
        jumper.gotoArticleBvoDefault(feedItem.getSubject().getArticleBvo());
    }

    /**
     * Runs on the main thread by EventBus naming; only ArticleStatEvent is handled, and only when
     * it names the bound article by item id or article id.
     */
    public void onEventMainThread(Object event) {
        if (event == null) {
            return;
        }

        try {

            if (event instanceof ArticleStatEvent) {
                if (feedItem == null) {
                    return;
                }
                ArticleStatEvent statEvent = (ArticleStatEvent) event;
                TopicListBean tc = feedItem.getSubject();
                if (tc != null) {
                    article = tc.getArticleBvo();
                    // A non-blank event item id is compared first; otherwise a non-blank event
                    // article id is compared with the article's id.
                    if (article != null && (StringUtils.isNotBlank(statEvent.getItemId()) && article.getItemId().equals(statEvent.getItemId())
                            || StringUtils.isNotBlank(statEvent.getArticleId()) && article.getId().equals(statEvent.getArticleId()))) {
                        // A positive agree count shows the formatted number with the highlighted
                        // icon and blue text, zero shows the fixed label, and negative values
                        // leave the view unchanged.
                        if (statEvent.getAgrees() > 0) {
                            zanCountText.setVisibility(View.VISIBLE);
                            zanCountText.setText(formatCount(statEvent.getAgrees()));
                            zanIcon.setImageResource(R.drawable.agree_icon_down);
                            zanCountText.setTextColor(Color.parseColor("#1283FF"));
                        } else if (statEvent.getAgrees() == 0) {
                            zanCountText.setVisibility(View.VISIBLE);
                            zanCountText.setText("点赞");
                        }
                        // Comment counts are shown as plain numbers, without formatCount.
                        if (statEvent.getComments() > 0) {
                            msgCountText.setText(statEvent.getComments() + "");
                            msgCountText.setVisibility(View.VISIBLE);
                        } else if (statEvent.getComments() == 0) {
                            msgCountText.setVisibility(View.VISIBLE);
                            msgCountText.setText("评论");
                        }
                        // A new agree adds one to the article's local stat and displays the
                        // result, so a stat of 9 shows 10; without a stat the text becomes "1".
                        if (statEvent.hasNewAgree()) {
                            zanCountText.setVisibility(View.VISIBLE);
                            if (article.getStat() != null) {
                                int count = article.getStat().getAgrees() + 1;
                                article.getStat().setAgrees(count);
                                zanCountText.setText(formatCount(count));
                            } else {
                                zanCountText.setText("1");
                            }
                            zanIcon.setImageResource(R.drawable.agree_icon_down);
                            zanCountText.setTextColor(Color.parseColor("#1283FF"));
                        }
                        // A new comment increments the local comment stat the same way.
                        if (statEvent.hasNewComment()) {
                            msgCountText.setVisibility(View.VISIBLE);
                            if (article.getStat() != null) {
                                int count = article.getStat().getComments() + 1;
                                article.getStat().setComments(count);
                                msgCountText.setText(count + "");
                            } else {
                                msgCountText.setText("1");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while updating is logged and leaves the views partially updated.
            LogUtils2.e("SubjectArticleViewHolder", "onEventMainThread error ", e);
        }

    }

    /**
     * Counts above 10000 are divided by 10000, rounded half up to one decimal (rounding mode 4)
     * and given the ten-thousand unit suffix: 12345 gives 1.2; 10000 itself stays "10000".
     */
    private String formatCount(int count) {
        if (count > 10000) {
            return new BigDecimal((double) count / 10000.0d).setScale(1, 4).doubleValue() + "万";
        } else {
            return "" + count;
        }
    }

    @Override
    protected void onTitleChanged(String text) {
        EventInfoBean eventInfoBean = buildEventInfo(text);
        Gson gson = new Gson();
        ActionTracker actionTracker = new ActionTracker();
        // Posts the event built from the title text with the fixed action codes, serialized
        // through the instrumented Gson call.
        actionTracker.postEvent("1", "10023", !(gson instanceof Gson) ? gson.toJson(eventInfoBean) : NBSGsonInstrumentation.toJson((Gson) gson, eventInfoBean));

    }

    @Override
    protected void onSummaryClick(String text, String ce) {
        EventInfoBean eventInfoBean = buildEventInfo(ce);
        Gson gson = new Gson();
        ActionTracker actionTracker = new ActionTracker();
        // Same as onTitleChanged, but the first argument is the caller's code and the entry value
        // is passed separately.
        actionTracker.postEvent(text, "10023", !(gson instanceof Gson) ? gson.toJson(eventInfoBean) : NBSGsonInstrumentation.toJson((Gson) gson, eventInfoBean));
    }

    /**
     * Builds a standalone event info for clicks and shares, separate from the per-bind report
     * beans, so calling it does not disturb the queued report record.
     */
    private EventInfoBean buildEventInfo(String ce) {
        EventInfoBean info = new EventInfoBean();
        EiSourceBean s = new EiSourceBean();
        EiDataBean dataBean = new EiDataBean();
        info.setT("900038");
        s.setCe(ce);
        // Channel, type, clip and item ids all come from the bound feed item, which must be set.
        s.setChannel(feedItem.getChannel());
        s.setType(feedItem.getType());
        info.setS(s);
        dataBean.setClipId(feedItem.getClipId());
        dataBean.setItemId(feedItem.getItemId());
        // Image and video flags are "1" when the item's commit lists are non-empty and "0"
        // otherwise.
        String image = "0";
        List<String> commitImageIds = feedItem.getCommitImageIds();
        if (commitImageIds != null && commitImageIds.size() > 0) {
            image = "1";
        }
        String video = "0";
        List<String> commitVideos = feedItem.getCommitVideos();
        if (commitVideos != null && commitVideos.size() > 0) {
            video = "1";
        }

        dataBean.setImage(image);
        dataBean.setVideo(video);
        // The ds extension is looked up by the item id just stored in the data bean.
        String dsExt = feedItem.getDsExt(dataBean.getItemId());
        dataBean.setDsExt(dsExt);
        info.setD(dataBean);
        return info;

    }

    /**
     * Timer task that uploads the shared commit list and counts empty runs; once the count reaches
     * 2 it tears down the timer and the shared handler.
     */
    @NBSInstrumented
    public class ReportUploadTask extends TimerTask {
        public ReportUploadTask() {

        }

        /**
         * Each run either uploads and clears the list, adds one to the empty-run count, or, at a
         * count of 2, stops everything; starting from 0 this takes two empty runs to reach 2 and a
         * third run to stop.
         */
        @Override
        public void run() {
            try {
                // Only empty runs advance the counter, so a steady stream of queued records keeps
                // the task uploading.
                if (reportRetries < 2) {
                    if (ModelHolder.zhiyueModel.getCommitList().size() > 0) {
                        // The Gson instance is created lazily on first upload and kept on the
                        // holder for later runs.
                        if (gson == null) {
                            gson = new Gson();
                        }
                        Gson gson1 = gson;
                        List<ReportedData> commitList = ModelHolder.zhiyueModel.getCommitList();
                        // The whole commit list is sent in one request; the list is cleared only
                        // after postCommitList returns, so an exception there keeps the records
                        // for the next run.
                        String json = !(gson1 instanceof Gson) ? gson1.toJson(commitList) : NBSGsonInstrumentation.toJson((Gson) gson1, commitList);
                        ActionTracker actionTracker = new ActionTracker();
                        actionTracker.postCommitList(json);
                        LogUtils2.d(TAG, "成功上报");
                        //每上报成功一次，就清空缓存，以防重复上报
                        ModelHolder.zhiyueModel.cleanCommitList();
                        LogUtils2.d(TAG, "上报集合清空");
                    } else {
                        // An empty list moves the counter one step toward the stop condition.
                        reportRetries += 1;
                    }
                } else {
                    // Cancelling the timer, dropping the task reference and clearing the handler
                    // let the next fillReportData find a null handler and start a new cycle.
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (reportTask != null) {
                        reportTask = null;
                    }
                    // Removes every pending callback and message on the shared handler before it
                    // is set to null.
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }

            } catch (Exception e) {
                LogUtils2.d(TAG, "ee=" + e);
            }
        }
    }

}
