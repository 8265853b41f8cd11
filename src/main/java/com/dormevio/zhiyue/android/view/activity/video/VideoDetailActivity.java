/*
 * Shows one short video from a feed card full screen with its author, topic, address, summary and
 * like, comment and share counters, and keeps those counters and the follow button in step with
 * server calls. initActivity pulls a chain of objects out of the launching intent into articleBvo,
 * author and video, then wires views, the comment footer, listeners and bindings before it starts
 * looped playback. The playing flag holds the wanted play state, and updatePlayState applies it to
 * the player, the pause icon and a handler loop that moves the bottom progress bar. Taps toggle
 * play, a double tap likes, and bus events refresh the follow state or pause and resume playback.
 * Like, follow and share results change articleBvo in place, and its feed item is posted on every
 * pause.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerCustom;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.AreaDesc;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.ArticleStatBvo;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.LikeResult;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.Reward;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.meta.user.UserBasicMeta;
import com.dormevio.zhiyue.android.model.transform.ArticleAbstractTransform;
import com.dormevio.zhiyue.android.model.transform.ArticleContentTransform;
import com.dormevio.zhiyue.android.model.transform.HtmlParserImpl;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.SubjectArticleInfo;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.community.ArticleShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareAction;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoView;

import app.api.request.ApiUrls;
import com.dormevio.zhiyue.android.event.ArticleUpdateEvent;
import app.event.FollowChangeEvent;
import app.event.LoginEvent;
import lib.common.app.android.event.PlaybackEvent;
import app.filter.ImageLoader2;
import app.comment.input.CommentInputController.ReplyMeta;
import app.comment.panel.CommentPanel;
import app.comment.panel.KeyboardWatcher;
import app.grab.ui.TaskScoreDialog;
import app.userhome.ArticleOpener;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.task.FollowTasks;
import app.task.ImageUploadTask2;
import app.task.QueryTask;
import app.task.SocialTasks;
import app.task.UserActionLogger;
import app.ui.widget.DialogHelper;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.ViewUtils;
import app.share.ShareItem;
import app.share.ShareItemList;
import app.share.ShareTarget;
import app.share.ShareTargetList;
import app.share.ShareToSNSAction;

import io.rong.eventbus.EventBus;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Extends the comment activity, whose inherited members (inputHelper, commentPresenter,
 * voiceRecordPresenter, replyId, immersionBar, attachCommentFooter, hideKeyboard) carry the
 * comment input used here. The annotation marks the class for the tracing agent whose calls appear
 * in the lifecycle methods.
 */
@NBSInstrumented
public class VideoDetailActivity extends VideoCommentActivity {
    public PLVideoView videoView;
    public ImageView playIcon;
    public ZhiyueModel model;
    public ImageView coverImage;
    public LinearLayout agreeLayout;
    public ProgressBar loadingBar;
    public TextView followButton, nameView, titleView, topicTitleView, addressView;
    public LinearLayout addressLayout, sendCommentLayout;
    public ImageView avatarView, closeButton, agreeIcon, likeAnimIcon;
    public ArticleBvo articleBvo;
    public VideoBvo video;
    public TextView agreeCountView, commentCountView, shareCountView;
    public LinearLayout shareLayout, commentLayout, commentListLayout;
    public GestureDetector gestureDetector;
    public RelativeLayout userInfoLayout;
    public UserInfo author;
    public View rootView;
    public ProgressBar bottomProgress;
    /**
     * Read from the display metrics in initActivity and used only to request a cover image resized
     * to the screen.
     */
    public int screenHeight, screenWidth;
    public LinearLayout footerContainer;
    public RelativeLayout commentPanelLayout;
    /**
     * Built on the first click of the comment button and null until then, which is why the dismiss
     * paths check it before use.
     */
    public CommentPanel commentPanel;
    /**
     * Stays empty when the feed item has no area description; it is sent with the like request and
     * the share report.
     */
    public String areaId = "";
    public CharSequence shareText;
    public String shareTopic;
    public ShareItemList shareSnsManager;
    /**
     * Created on the first share and reused for every later share dialog.
     */
    public ShareTargetList shareDialog;
    public LayoutInflater layoutInflater;
    public ZhiyueApplication application;
    public ArticleContentTransform contentTransform;

    public CardMetaAtom cardMeta;
    public MixFeedItemBvo feedItem;
    public KeyboardWatcher keyboardHelper;
    public KeyboardWatcher.KeyboardListener keyboardListener;

    /**
     * Copied from the card's link parameters. parseIntentData turns a null or empty shareEntry or
     * commentEntry into "", while entry, subEntry and entryId stay null when absent.
     */
    public String shareEntry;
    public String commentEntry;
    public String entry;
    public String subEntry;
    public String entryId;

    /**
     * Drives the bottom progress bar: each message updates it once and schedules the next message
     * after 1 ms. The loop stops only through removeMessages(0) in updatePlayState, or in
     * onDestroy, which also nulls the field.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Clearing pending messages first collapses repeated starts from onPrepared and
            // updatePlayState into a single chain, so the bar is never updated by two loops at
            // once.
            progressHandler.removeMessages(0);
            updateProgress();
            progressHandler.sendEmptyMessageDelayed(0, 1);
        }
    };

    /**
     * The wanted play state, not the player's. onPrepared, taps and the background events set it,
     * and updatePlayState pushes it to videoView. onPause pauses the player without clearing the
     * flag, so onResume can restart playback.
     */
    public boolean playing = false;
    /**
     * Saved by pauseForBackground so that resumeFromBackground restarts only a video that was
     * playing, and only once after each pause.
     */
    public boolean wasPlaying;
    public boolean paused;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing calls bracket super.onCreate so the agent can time activity creation.
        NBSTraceEngine.startTracing(VideoDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        // With no card in the intent, the screen shows a toast saying the article data is
        // incomplete and closes before any layout is set.
        cardMeta = ArticleOpener.getCardMetaAtom(getIntent());
        if (cardMeta == null) {
            showToast("文章数据不完整");
            finish();
            return;
        }

        // Fills the entry fields, feedItem, articleBvo, author, video and areaId. On any missing
        // piece it calls finish() without telling the caller.
        parseIntentData();
        setContentView(R.layout.activity_video_detail);

        // Registered before the video check below, so onDestroy's unregister also covers the early
        // finish.
        EventBus.getDefault().register(this);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // parseIntentData assigns video last apart from areaId, so a null video here catches every
        // early return there. An empty mp4 URL ends the screen too.
        if (video == null || TextUtils.isEmpty(video.getMp4())) {
            finish();
            return;
        }
        application = ZhiyueApplication.getInstance();
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        shareSnsManager = model.getShareSNSManager();
        layoutInflater = getLayoutInflater();
        contentTransform = application.getHtmlParser();
        // The detector is created now but only receives touches after the first frame renders,
        // when onInfo attaches the root touch listener.
        gestureDetector = new GestureDetector(this, new PlayerGestureListener());

        // initView must run first because every later step reads its views. initVideoPlayer runs
        // last so that onPrepared and onInfo are already registered when playback starts.
        initView();
        setupCommentList();
        initListener();
        bindAuthorInfo();
        bindArticleInfo();
        initVideoPlayer();

        setSlideEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the tracing agent, then leaves the handling to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, VideoDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    public final void initView() {
        // Maps the status bar area to top_view with light text. The window resizes when the soft
        // keyboard opens and starts with the keyboard hidden.
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarView(R.id.top_view);
        immersionBar.statusBarDarkFont(false);
        immersionBar.keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        immersionBar.init();

        rootView = findViewById(R.id.root);
        followButton = (TextView) findViewById(R.id.tv_follow);
        titleView = (TextView) findViewById(R.id.tv_avd_title);
        addressLayout = (LinearLayout) rootView.findViewById(R.id.lin_video_address);
        addressView = (TextView) rootView.findViewById(R.id.avd_tv_subject_address);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        bottomProgress = (ProgressBar) findViewById(R.id.bottom_progress);
        playIcon = (ImageView) findViewById(R.id.avd_iv_play);
        videoView = (PLVideoView) findViewById(R.id.pl_videoView);
        coverImage = (ImageView) findViewById(R.id.iv_thumb);
        closeButton = (ImageView) findViewById(R.id.vmc_iv_close);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        userInfoLayout = (RelativeLayout) findViewById(R.id.ll_user_info);
        shareCountView = (TextView) findViewById(R.id.tv_share_num);
        commentCountView = (TextView) findViewById(R.id.tv_comment_num);
        agreeCountView = (TextView) findViewById(R.id.tv_agree_num);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        agreeLayout = (LinearLayout) findViewById(R.id.ll_agree);
        agreeIcon = (ImageView) findViewById(R.id.iv_agree);

        footerContainer = (LinearLayout) findViewById(R.id.footer_view);
        sendCommentLayout = (LinearLayout) findViewById(R.id.ll_send_comment);
        commentPanelLayout = (RelativeLayout) findViewById(R.id.avd_rl_comment);
        commentListLayout = (LinearLayout) findViewById(R.id.ll_comment_list);

        topicTitleView = (TextView) findViewById(R.id.avd_tv_subject_title);

        // Heart image shown and faded out by the double-tap like animation.
        likeAnimIcon = (ImageView) findViewById(R.id.iv_zan);
    }

    /**
     * Walks from cardMeta to the mix feed item, its subject, the article and the first video, and
     * stops at the first null or empty link. Fields later in the chain keep their defaults.
     */
    public final void parseIntentData() {
        CardMetaAtom.LinkParam linkParam = cardMeta.linkParam;
        if (linkParam != null) {
            shareEntry = linkParam.shareEntry;
            commentEntry = linkParam.commentEntry;
            entry = linkParam.entry;
            subEntry = linkParam.subEntry;
            entryId = linkParam.entryId;
        }

        // Normalising to "" means the share report and the comment footer always receive a
        // non-null entry value.
        if (TextUtils.isEmpty(shareEntry)) {
            shareEntry = "";
        }
        if (TextUtils.isEmpty(commentEntry)) {
            commentEntry = "";
        }

        // 获取数据
        feedItem = cardMeta.getMixFeedItemBvo();
        if (feedItem == null) {
            finish();
            return;
        }
        TopicListBean subjectBean = feedItem.getSubject();
        if (subjectBean == null) {
            finish();
            return;
        }
        articleBvo = subjectBean.getArticleBvo();
        if (articleBvo == null) {
            finish();
            return;
        }

        // author is not checked here; a null author is handled later by bindAuthorInfo, which
        // hides the user row.
        author = articleBvo.getCreator();

        List<VideoBvo> videos = articleBvo.getVideos();
        if (videos == null || videos.size() == 0) {
            finish();
            return;
        }

        // Only the first video is played; any further entries in the list are ignored.
        video = videos.get(0);
        if (video == null) {
            finish();
            return;
        }

        // Without an area description, areaId keeps its "" default.
        AreaDesc areaDesc = feedItem.getAreaDesc();
        if (areaDesc != null) {
            areaId = areaDesc.getAreaId();
        }
    }

    /**
     * 初始化视频
     */
    public final void initVideoPlayer() {
        // Starts with fit-to-parent scaling; onPrepared may switch to paved scaling for tall
        // views.
        videoView.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_FIT_PARENT);// 适配视频显示的比例问题
        videoView.setVideoPath(video.getMp4());
        // With looping on, the clip restarts by itself and the progress loop simply keeps running
        // across restarts.
        videoView.setLooping(true);
        String coverImageUrl = video.getImage();
        if (!TextUtils.isEmpty(coverImageUrl)) {
            // The cover URL is resized to the screen size, and the scale type is chosen from the
            // bitmap that actually arrives.
            Glide.with(this).asBitmap()
                    .load(ApiUrls.resolveResizedImageUrl(coverImageUrl, screenWidth, screenHeight)).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    // A cover counts as portrait only when its height exceeds 1.5 times its width.
                    // For example, 1080x1920 gives 1920 > 1620, so it is cropped to fill;
                    // 1080x1440 gives 1440 < 1620, so it is fitted whole.
                    if (h > w * 1.5) {
                        // 竖屏竖图全屏显示
                        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        // 横屏横图适配宽高显示
                        coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                    coverImage.setImageBitmap(bitmap);
                }

                // Left empty, so the last bitmap stays on coverImage when the load is cleared.
                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
            videoView.setCoverView(coverImage);
        }

        // start is called before the player reports it is prepared. loadingBar stays visible until
        // onInfo reports the first frame.
        videoView.start();
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定作者数据
     */
    public final void bindAuthorInfo() {
        // With no author, the whole user row is hidden and no follow state is loaded.
        if (author == null) {
            userInfoLayout.setVisibility(View.GONE);
            return;
        }

        // 作者头像
        String icon = author.getAvatar();
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader2.getInstance().displayImage(ApiUrls.resolveImageUrl(icon), avatarView); // 设置头像
        }

        // 作者姓名
        String name = author.getName();
        // An empty or null name shows nothing rather than a lone "@".
        nameView.setText(TextUtils.isEmpty(name) ? "" : "@" + name);
        userInfoLayout.setVisibility(View.VISIBLE);
        userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Logs a profile view for this article and author, then opens the author's home
                // page with the article's clip, item and article ids as context.
                new UserActionLogger().commitView(UserActionLogger.ElementType2.ARTICLE, UserActionLogger.PositionType.OTHRT,
                        articleBvo.getId(), UserActionLogger.ViewType.PROFILE, UserActionLogger.ClickType.EMPTY, author.getUserId(), "");

                UserProfileParams params = new UserProfileParams(author.getUserId());
                if (articleBvo != null) {
                    params.setClipId(articleBvo.getClipId());
                    params.setItemId(articleBvo.getItemId());
                    params.setArticleId(articleBvo.getId());
                }
                PersonalHomeIntents.openUserHome(getActivity(), author.getUserId(), author.getAvatar(), author.getName(),false,params);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Runs only for a non-null author, so the follow checks below can read author freely.
        loadAuthorFollowState();
    }

    /**
     * 加载作者是否关注状态
     */
    public final void loadAuthorFollowState() {
        // When the model reports an anonymous user, the follow flag already on the author object
        // is used and no request is made. The button is hidden for the current user's own id, for
        // the id "0", and when getFollowing() is above 0. Otherwise loadFollowStatus asks the
        // server.
        if (model.isUserAnonymous()) {
            int newFollowStatus = author.getFollowing();
            // 用户是自己自己，禁掉关注按钮
            if (!StringUtils.nullSafeEquals(author.getUserId(), model.getUserId()) && !StringUtils.nullSafeEquals(author.getUserId(), "0")) {
                if (newFollowStatus > 0) {
                    followButton.setVisibility(View.GONE);
                } else {
                    followButton.setVisibility(View.VISIBLE);
                }
            } else {
                followButton.setVisibility(View.GONE);
            }
        } else {
            loadFollowStatus(author.getUserId());
        }
    }

    /**
     * 查询关注状态
     */
    public final void loadFollowStatus(final String userId) {
        // Returns without a request for an empty id or an anonymous user; in both cases the button
        // keeps its current visibility.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        if (model.isUserAnonymous()) {
            return;
        }

        // Hides the button for the user's own id or the author id "0" but still sends the request;
        // applyFollowState hides the button again for these ids whatever the result.
        if (StringUtils.nullSafeEquals(userId, model.getUserId())
                || StringUtils.nullSafeEquals(author.getUserId(), "0")) {
            // 用户是自己自己
            followButton.setVisibility(View.GONE);
        }

        // query fills param.data inside the task, and the callback's handle then receives that
        // value as result.
        new ImageUploadTask2<UserBasicMeta>() {

            @Override
            public void query(ImageUploadTask2<UserBasicMeta>.ImageUploadResult param) throws Exception {
                param.data = model.getUserBasic(userId);
            }

        }.setCallback(new QueryTask.QueryCallback<UserBasicMeta>() {

            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, UserBasicMeta result, int num) {
                // Errors, empty results and a finishing activity are all dropped silently, which
                // leaves the button as it was.
                if (e != null) {
                    return;
                }

                if (result == null) {
                    return;
                }

                if (isFinishing()) {
                    return;
                }

                applyFollowState(result.getFollow());
            }

        }).execute();
    }

    /**
     * 显示分享dialog
     */
    public final void showShareDialog() {
        // Does nothing while articleBvo is null; the share targets come from a dialog object that
        // is created once and kept.
        if (articleBvo != null) {
            ShareInfo shareInfo = buildShareInfo();

            if (shareDialog == null) {
                shareDialog = new ShareTargetList(getActivity());
            }
            List<ShareItem> uxShareTargets = shareDialog.getUxShareTargets();

            DialogHelper.showShareListWithOptions(application,
                    getActivity(), layoutInflater, uxShareTargets, shareInfo, 0, new ShareToSNSAction.ActionResultListener() {

                        @Override
                        public void onAction(ActionMessage message) {
                            // Counts the share locally as soon as the dialog reports an action; a
                            // server-confirmed share also adds one in buildShareInfo's onSuccess.
                            if (articleBvo != null && articleBvo.getStat() != null) {
                                articleBvo.getStat().setShares(articleBvo.getStat().getShares() + 1);
                                updateShareCount();
                            }
                            if (message != null) {
                                Reward reward = message.getReward();
                                if (reward != null) {
                                    // A reward opens the claim dialog ("立即领取") for anonymous users
                                    // and the score dialog with experience and points for
                                    // signed-in users.
                                    User u = model.getUser();
                                    if (u != null && u.isAnonymous()) {
                                        DialogHelper.showShareSuccessDialog(VideoDetailActivity.this, "立即领取", reward.getExp(),
                                                reward.getScore());
                                    } else {
                                        TaskScoreDialog scoreDialog = new TaskScoreDialog(VideoDetailActivity.this, null);
                                        scoreDialog.showScoreDialog("分享成功", "经验+", reward.getExp(), "积分+", reward.getScore());
                                    }
                                }
                            }
                        }
                    }, null, 1,
                    !TextUtils.isEmpty(shareText), shareText, shareTopic,
                    (articleBvo.getSocialShare() != null) ? articleBvo.getSocialShare().getWeiboDesc() : articleBvo.getWeiboShareText());

        }
    }

    /**
     * Index into the image list that picks the share picture in buildShareInfo and
     * handleShareResult. 0 selects the first image, and the method is not final, so a subclass can
     * override it.
     */
    public int getShareImageIndex() {
        return 0;
    }

    /**
     * 构造分享数据
     */
    public final ShareInfo buildShareInfo() {
        ShareInfo shareInfo = null;

        List<ImageInfo> shareImages = null;
        // When the server supplied social share data, its title, description, URL and image are
        // used as given.
        if (articleBvo != null && articleBvo.getSocialShare() != null) {
            shareImages = ShareInfo.toImageInfos(articleBvo.getSocialShare().getImage());
            shareInfo = new ArticleShareInfo("", articleBvo.getSocialShare().getTitle(), articleBvo.getId(), articleBvo.getItemId(),
                    articleBvo.getSocialShare().getDesc(), getShareImageIndex(), articleBvo.getSocialShare().getUrl(), shareImages, null,
                    application.getAppConfig().getShareSource());
        } else {
            // Without social share data, the article's own images, share text and short URL are
            // used instead.
            shareImages = articleBvo.getImages();

            String title = articleBvo.getTitle();
            // For category 11 a non-blank title gets the app name appended: "Sunset" in app "X"
            // becomes "Sunset——X". In every category a blank title becomes "<creator name>的动态——X",
            // or "管理员的动态——X" when there is no creator. Other categories keep a non-blank title
            // unchanged.
            if (articleBvo.getCat() == 11) {
                if (StringUtils.isBlank(title)) {
                    if (articleBvo.getCreator() != null) {
                        title = articleBvo.getCreator().getName() + "的动态——" + application.getAppName();
                    } else {
                        title = "管理员的动态——" + application.getAppName();
                    }
                } else {
                    title = title + "——" + application.getAppName();
                }
            } else {
                if (StringUtils.isBlank(title)) {
                    if (articleBvo.getCreator() != null) {
                        title = articleBvo.getCreator().getName() + "的动态——" + application.getAppName();
                    } else {
                        title = "管理员的动态——" + application.getAppName();
                    }
                }
            }
            shareInfo = new ArticleShareInfo("", title, articleBvo.getId(), articleBvo.getItemId(), articleBvo.getShareText(),
                    getShareImageIndex(), articleBvo.getCuttURL(), shareImages, null, application.getAppConfig().getShareSource());
        }

        // The share picture URL is resolved through the content transform from the chosen image's
        // id; with no images, none is set.
        if (shareImages != null && !shareImages.isEmpty()) {
            ImageInfo shareImageInfo = shareImages.get(getShareImageIndex());
            shareInfo.setImageUrl(contentTransform.getImageUrl(shareImageInfo.getImageId(), shareImageInfo));
        }

        // Registered on the model's share manager each time share info is built. A success reports
        // the share to the server, tagged with shareEntry and areaId.
        shareSnsManager.setListener(new ShareItemList.Listener() {

            @Override
            public void onCancel(final ShareTarget article) {
            }

            @Override
            public void onFailure(final ShareTarget article) {
            }

            @Override
            public void onSuccess(final ShareTarget target) {
                new SocialTasks(model).shareArticle(target.getArticleId(), "", target.getPlatform(), target.getShareUrl(), null,
                        1, shareEntry, new QueryTask.QueryCallback<ActionMessage>() {

                            @Override
                            public void onBegin() {
                            }

                            @Override
                            public void handle(Exception e, ActionMessage result, int num) {
                                if (e != null || result == null) {
                                    return;
                                }

                                // Only code 0 counts as a recorded share. Any other code or an
                                // error changes nothing on screen.
                                if (result.getCode() != 0) {
                                    return;
                                }
                                if (articleBvo != null && articleBvo.getStat() != null) {
                                    // The article id is removed from the share manager before the
                                    // local share count goes up by one.
                                    shareSnsManager.remove(articleBvo.getId());
                                    articleBvo.getStat().setShares(articleBvo.getStat().getShares() + 1);
                                    updateShareCount();
                                }
                                if (result != null) {
                                    Reward reward = result.getReward();
                                    if (reward != null) {
                                        User u = model.getUser();
                                        if (u != null && u.isAnonymous()) {
                                            DialogHelper.showShareSuccessDialog(VideoDetailActivity.this, "立即领取", reward.getExp(),
                                                    reward.getScore());
                                        } else {
                                            TaskScoreDialog scoreDialog = new TaskScoreDialog(VideoDetailActivity.this, null);
                                            scoreDialog.showScoreDialog("分享成功", "经验+", reward.getExp(), "积分+", reward.getScore());
                                        }
                                    }
                                }

                            }

                        }, areaId);
            }
        });

        // The area id goes into the share info only when the model is in city mode and the feed
        // item carries an area description.
        if (feedItem != null && model.isCity()) {
            AreaDesc areaDesc = feedItem.getAreaDesc();
            if (areaDesc != null) {
                shareInfo.setAreaId(areaDesc.getAreaId());
            }
        }

        shareInfo.setShareEntry(shareEntry);
        return shareInfo;
    }

    /**
     * Rebuilds share info from the article's own fields, ignoring social share data, and hands the
     * result to ShareAction together with the request codes 1, 2 and 3 that onActivityResult
     * routes here.
     */
    public void handleShareResult(int requestCode, int resultCode, Intent data) {
        List<ImageInfo> images = articleBvo.getImages();
        ShareInfo articleShareInfo = new ArticleShareInfo("", articleBvo.getTitle(), articleBvo.getId(), articleBvo.getItemId(), articleBvo.getShareText(),
                getShareImageIndex(), articleBvo.getCuttURL(), images, null, application.getAppConfig().getShareSource());
        if (images != null && !images.isEmpty()) {
            ImageInfo articleImageInfo = images.get(getShareImageIndex());
            articleShareInfo.setImageUrl(contentTransform.getImageUrl(articleImageInfo.getImageId(), articleImageInfo));
        }
        ShareAction.handleResult(requestCode, resultCode, data, getActivity(), articleShareInfo, 1,
                2, 3);
    }

    /**
     * Anonymous users are sent to login, with the author id passed along; signed-in users follow
     * straight away.
     */
    public void followAuthor() {
        if (model != null) {
            if (model.isUserAnonymous()) {
                VipLoginActivity.launchWithEvent(VideoDetailActivity.this, TraceActionCommiterBuilder.RegEntryType.MESSAGE, author.getUserId());
            } else {
                FollowTasks tasks = new FollowTasks(model);
                tasks.follow2(author.getUserId(), new FollowTasks.FollowCallbackAdapter() {
                    @Override
                    public void onBegin() {
                        // The button is disabled while the request runs and enabled again when the
                        // result arrives.
                        followButton.setClickable(false);
                    }

                    @Override
                    public void handle(Exception e, ActionMessage result) {
                        followButton.setClickable(true);
                        if (e == null && result.getCode() == 0) {
                            ToastUtils2.showCenteredText(VideoDetailActivity.this, "关注成功");
                            // A successful follow sets the author's state to 1 (followed), which
                            // hides the button.
                            applyFollowState(1);
                        } else {
                            // The error text prefers the server's message when it has text, then
                            // the exception's message, then the generic unknown-error string.
                            String defaultErrorMessage = getResources().getString(com.guanquan.R.string.error_unknown);
                            String apiMessage = e != null ? e.getMessage() : defaultErrorMessage;
                            apiMessage = (result != null && StringUtils.hasText(result.getMessage())) ? result.getMessage() : apiMessage;
                            ToastUtils2.showCenteredText(VideoDetailActivity.this, apiMessage);
                        }
                    }
                });
            }
        }
    }

    /**
     * Handles touches on the root view after the first frame. A single tap toggles play and a
     * double tap likes the article.
     */
    public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the touch listener consume the gesture, so the detector
            // receives the later events it needs to recognise single and double taps.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap only likes; on an already liked article it does nothing and never
            // removes the like.
            if (!articleBvo.isAgreed()) {
                if (agreeLayout != null) {
                    // Clicking the like layout reuses bindAgreeClick's request path, so a double
                    // tap and a tap on the button behave the same.
                    agreeLayout.performClick();
                }
                likeAnimIcon.setVisibility(View.VISIBLE);
                // The heart fades from fully opaque to invisible over 1000 ms and is hidden when
                // the animation ends, ready for the next double tap.
                ObjectAnimator anim = ObjectAnimator.ofFloat(likeAnimIcon, "alpha", 1.0f, 0.0f);
                anim.setDuration(1000);
                anim.start();
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        likeAnimIcon.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }

            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The toggle reads the player's real state rather than the playing flag, then lets
            // updatePlayState apply the new flag.
            if (videoView.isPlaying()) {
                playing = false;
            } else {
                playing = true;
            }
            updatePlayState();
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * 更新点赞状态
     */
    public final void bindAgreeClick() {
        // The icon starts from the article's current liked flag and is switched again after each
        // successful request.
        agreeIcon.setImageResource(articleBvo.isAgreed() ? com.guanquan.R.drawable.icon_zan_press : com.guanquan.R.drawable.icon_zan_white);
        agreeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // buildArticle returns null when conversion throws; in that case the click ends
                // without a request.
                final Article article = buildArticle(articleBvo);
                if (article == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                article.getId();
                // isCancel is true when the article is already liked, so the request removes the
                // like; otherwise it adds one.
                final boolean isCancel = article.getUserStat().isAgreed();

                new ImageUploadTask2<LikeResult>() {

                    @Override
                    public void query(ImageUploadTask2<LikeResult>.ImageUploadResult param) throws Exception {
                        param.data = model.agreeArticle(article, isCancel, areaId);
                    }

                }.setCallback(new QueryTask.QueryCallback<LikeResult>() {

                    @Override
                    public void onBegin() {
                        agreeLayout.setClickable(false);
                    }

                    @Override
                    public void handle(Exception e, LikeResult result, int num) {
                        // The button is re-enabled first so it works again even after a failure. A
                        // failure shows "获取数据失败", and a non-zero code shows the server's message.
                        agreeLayout.setClickable(true);
                        if (e != null || result == null) {
                            ToastUtils2.showCenteredText(VideoDetailActivity.this, "获取数据失败");
                            return;
                        }

                        if (result.getCode() != 0) {
                            ToastUtils2.showCenteredText(VideoDetailActivity.this, result.getMessage());
                            return;
                        } else {
                            // The new count is read from the Article object that was passed to
                            // agreeArticle, not from the LikeResult. It is then copied into
                            // articleBvo's stat together with the flipped liked flag.
                            int originAgrees = article.getStat().getAgrees();
                            ArticleStatBvo stat = articleBvo.getStat();
                            stat.setAgrees(originAgrees);
                            articleBvo.setAgreed(!isCancel);
                            articleBvo.setStat(stat);
                            agreeCountView.setText(stat.getAgrees() + "");
                            if (!isCancel) {
                                agreeIcon.setImageResource(com.guanquan.R.drawable.icon_zan_press);
                            } else {
                                agreeIcon.setImageResource(com.guanquan.R.drawable.icon_zan_white);
                            }
                        }
                    }
                }).execute();

                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public final void bindArticleInfo() {
        // The topic title is shown only when the subject info has a non-empty title.
        SubjectArticleInfo subjectArticleInfo = articleBvo.getSubjectInfo();

        if (subjectArticleInfo != null) {
            String title = subjectArticleInfo.getTitle();
            if (!TextUtils.isEmpty(title)) {
                // Adds a "#" only on a side that lacks one: "Travel" becomes "#Travel#", and
                // "#Travel" also becomes "#Travel#".
                boolean leftAnchor = !title.startsWith("#");
                boolean rightAnchor = !title.endsWith("#");

                title = (leftAnchor ? "#" : "") + title + (rightAnchor ? "#" : "");

                topicTitleView.setText(title);
                final String clipId = subjectArticleInfo.getClipId();
                final String subjectId = subjectArticleInfo.getSubjectId();

                topicTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Opens the topic list with the subject's clip id, or the article's clip
                        // id when the subject's is blank.
                        TopicListActivity.startTopicList(getActivity(), subjectId, StringUtils.hasText(clipId) ? clipId : articleBvo.getClipId(), "other", 0);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }

        if (articleBvo != null && !TextUtils.isEmpty(articleBvo.getAddress())) {
            addressLayout.setVisibility(View.VISIBLE);
            addressView.setText(articleBvo.getAddress());
        } else {
            addressLayout.setVisibility(View.GONE);
        }

        // The article summary, not its title, fills the title view; an empty summary hides the
        // view.
        if (articleBvo != null && !TextUtils.isEmpty(articleBvo.getSummary())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(articleBvo.getSummary());
        } else {
            titleView.setVisibility(View.GONE);
        }

        // The stat object is used without a null check here, while the share paths check it before
        // use.
        ArticleStatBvo stat = articleBvo.getStat();
        int agrees = stat.getAgrees();
        int comments = stat.getComments();
        int shares = stat.getShares();

        shareCountView.setText(String.valueOf(shares));
        agreeCountView.setText(String.valueOf(agrees));
        commentCountView.setText(String.valueOf(comments));

        // The click handlers are bound after the counts, since the like handler reads and updates
        // the same stat object.
        bindAgreeClick();
        bindCommentClick();
        bindShareClick();
    }

    /**
     * 分享点击
     */
    public final void bindShareClick() {
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showShareDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 点击评论按钮查看评论列表
     */
    public final void bindCommentClick() {
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The panel is created once per screen and reused. The author id, or "" when there
                // is no author, is passed to it.
                if (commentPanel == null) {
                    commentPanel = new CommentPanel(VideoDetailActivity.this, commentListLayout,
                            articleBvo.getId(), inputHelper, author != null ? author.getUserId() : "",
                            new CommentPanel.CommentPanelListener() {

                                @Override
                                public void onWriteCommentClick() {
                                    commentPanelLayout.setVisibility(View.VISIBLE);
                                    footerContainer.setVisibility(View.VISIBLE);
                                    EditText editText = (EditText) footerContainer.findViewById(cn.jzvd.R.id.text);
                                    InputMethodManager imm = (InputMethodManager) editText.getContext()
                                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                    editText.requestFocus();
                                }

                                @Override
                                public void onCommentSelected(ArticleComment comment) {
                                    String id = comment.getId();
                                    String authorName = comment.getUser().getName();
                                    // Reply names longer than 10 characters are cut down. For
                                    // example, "abcdefghijkl" gives "回复 abcdefghij..：".
                                    String replyText = "回复 " + ((authorName.length() > 10) ? (authorName.substring(0, 10) + "..") : authorName) + "：";

                                    // The reply state is cleared before the new target is stored
                                    // in the voice recorder, replyId and the presenter, so any
                                    // earlier reply target does not carry over.
                                    commentPresenter.resetReplyState();
                                    voiceRecordPresenter.setSourceId(id);
                                    replyId = id;
                                    ReplyMeta replyMeta = new ReplyMeta(replyText, articleBvo.getId(), id, articleBvo.getItemId());

                                    commentPresenter.setCurrentReplyMeta(replyMeta);
                                    commentPresenter.beginReply(replyMeta);
                                    commentPanelLayout.setVisibility(View.VISIBLE);
                                    footerContainer.setVisibility(View.VISIBLE);
                                }

                            });
                }
                commentPanel.show();
                // Marks the player library's comment-dialog state as open; the comment list click
                // and finish set it back to false.
                JZVideoPlayerCustom.setCommentDialogStatus(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    // 初始化底部评论列表控件
    public final void setupCommentList() {
        // The comment footer only needs the article and item ids, so a bare Article is built
        // instead of going through buildArticle.
        Article article = new Article();
        article.setId(articleBvo.getId());
        article.setItemId(articleBvo.getItemId());

        attachCommentFooter(footerContainer, feedItem, article, commentEntry, new CommentPostListener() {
            @Override
            public void onCommentPosted(ArticleComment newComment, boolean vip) {
                // 评论数加一
                if (vip) {
                    // The count rises and the new comment appears in an open panel only when the
                    // callback's vip flag is true. The input overlay is hidden either way.
                    ArticleStatBvo stat = articleBvo.getStat();
                    int commentNum = stat.getComments();
                    commentNum += 1;
                    stat.setComments(commentNum);
                    commentCountView.setText(commentNum + "");
                    if (commentPanel != null && commentPanel.isShowing()) {
                        commentPanel.showNewComment(newComment);
                    }
                }
                commentPanelLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Receives every event posted on the default bus, through the registration made in
     * initActivity.
     */
    public void onEventMainThread(Object object) {
        // Null events and any types other than the three checked below are ignored.
        if (object == null) {
            return;
        }
        if (object instanceof LoginEvent) {
            // After a login the follow state is loaded again, now from the server.
            loadAuthorFollowState();
        } else if (object instanceof FollowChangeEvent) {
            applyFollowState(((FollowChangeEvent) object).getFollowState());
        } else if (object instanceof PlaybackEvent) {
            // Playback state 0 pauses for the background; any other state resumes.
            if (((PlaybackEvent) object).state == 0) {
                pauseForBackground();
            } else {
                resumeFromBackground();
            }
        }
    }

    /**
     * Two pause events in a row overwrite wasPlaying with false, because playing was already
     * cleared, so the resume that follows leaves the video paused.
     */
    public void pauseForBackground() {
        paused = true;
        wasPlaying = playing;
        playing = false;
        updatePlayState();
    }

    public void resumeFromBackground() {
        // Without an earlier pause this does nothing, so stray resume events cannot start
        // playback.
        if (paused) {
            paused = false;
            if (wasPlaying) {
                playing = true;
                updatePlayState();
            }
        }
    }

    /**
     * Status 1 means followed and hides the button; any other value shows it. The button stays
     * hidden for the user's own id and the id "0".
     */
    public final void applyFollowState(int newStatus) {
        // When the status is unchanged, only the visibility is refreshed and the author object is
        // left as it is.
        if (author.getFollowing() == newStatus
                && !StringUtils.nullSafeEquals(author.getUserId(), model.getUserId())
                && !StringUtils.nullSafeEquals(author.getUserId(), "0")) {
            followButton.setVisibility((newStatus == 1) ? View.GONE : View.VISIBLE);
            return;
        }

        // 用户是自己自己，禁掉关注按钮
        if (StringUtils.nullSafeEquals(author.getUserId(), model.getUserId())
                || StringUtils.nullSafeEquals(author.getUserId(), "0")) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility((newStatus == 1) ? View.GONE : View.VISIBLE);
            // The new status is stored on the author so that later anonymous checks and this
            // method's unchanged test see it.
            author.setFollowing(newStatus);
        }
    }

    public void updateShareCount() {
        // Assumes stat is non-null; the share callers check it before calling.
        int shares = articleBvo.getStat().getShares();
        shareCountView.setText(String.valueOf(shares));
    }

    public final void updateProgress() {
        // The position is cast to int to fit the bar, whose max onPrepared set to the video
        // duration.
        bottomProgress.setProgress((int) videoView.getCurrentPosition());
    }

    /**
     * Converts the API article into the model Article that the like request needs. Any exception
     * is printed and turns into a null result.
     */
    public Article buildArticle(ArticleBvo article) {
        Article ret = null;
        HtmlParserImpl parser = ZhiyueApplication.getInstance().getHtmlParser();
        try {
            ret = ArticleBuilder.make(article, new ArticleAbstractTransform(parser.getSize(), parser), parser, ZhiyueApplication.getInstance().getZhiyueModel()
                    .getMaxArticleImageWidth());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public final void initListener() {
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                followAuthor();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Goes through the overridden finish, so the close button first hides an open
                // comment layer before it leaves.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        videoView.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int preparedInt) {
                // Uses the view's size, not the video's, with the same 1.5 ratio as the cover. A
                // tall view switches to paved scaling to fill the screen.
                int w = videoView.getWidth();
                int h = videoView.getHeight();
                if (h > w * 1.5) {
                    // 竖屏竖图全屏显示
                    videoView.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_PAVED_PARENT);
                }
                // Sets the progress bar's max to the duration before the progress loop starts,
                // then marks the video as playing.
                bottomProgress.setMax((int) videoView.getDuration());
                progressHandler.sendEmptyMessage(0);
                playing = true;
                updatePlayState();
            }
        });

        videoView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int type, int extra) {
                // Info type 3 marks the first rendered frame. Only then is the loading bar hidden
                // and are taps enabled.
                if (type == 3) {//视频Play 首帧开始
                    loadingBar.setVisibility(View.GONE);
                    rootView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return gestureDetector.onTouchEvent(event);
                        }
                    });
                }
            }
        });

        sendCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                commentPanelLayout.setVisibility(View.VISIBLE);
                footerContainer.setVisibility(View.VISIBLE);
                // The text field is looked up by an id from the player library's resources inside
                // the comment footer.
                EditText editText = (EditText) footerContainer.findViewById(cn.jzvd.R.id.text);
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                editText.requestFocus();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Created only once, so repeated calls do not stack keyboard listeners.
        if (keyboardHelper == null) {
            keyboardHelper = new KeyboardWatcher(this);
            keyboardListener = new KeyboardWatcher.KeyboardListener() {
                @Override
                public void onKeyboardShown(int height) {
                    // Lifts the comment footer above the keyboard by setting its bottom margin to
                    // the reported keyboard height, and resets the margin to 0 when the keyboard
                    // hides.
                    RelativeLayout.LayoutParams footerViewParams = (RelativeLayout.LayoutParams) footerContainer.getLayoutParams();
                    footerViewParams.bottomMargin = height;
                    footerContainer.setLayoutParams(footerViewParams);
                }

                @Override
                public void onKeyboardHidden(int height) {
                    RelativeLayout.LayoutParams footerViewParams = (RelativeLayout.LayoutParams) footerContainer.getLayoutParams();
                    footerViewParams.bottomMargin = 0;
                    footerContainer.setLayoutParams(footerViewParams);
                }
            };
            keyboardHelper.setListener(keyboardListener);
        }

        // A tap on the dimmed input overlay closes the keyboard and the overlay.
        commentPanelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ViewUtils.hideKeyboard(VideoDetailActivity.this);
                commentPanelLayout.setVisibility(View.GONE);
                hideKeyboard();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        commentListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ViewUtils.hideKeyboard(VideoDetailActivity.this);
                // Tapping the comment list area dismisses the panel and clears the player's
                // comment-dialog state, but only once the panel exists.
                if (commentPanel != null) {
                    commentPanel.dismiss();
                    JZVideoPlayerCustom.setCommentDialogStatus(false);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Applies the playing flag: play hides the icon and starts the progress loop, pause shows the
     * icon and stops the loop.
     */
    public void updatePlayState() {
        if (playing) {
            videoView.start();
            playIcon.setVisibility(View.GONE);
            // Repeated calls are harmless because each message in the progress loop first removes
            // any pending one.
            progressHandler.sendEmptyMessage(0);
        } else {
            videoView.pause();
            playIcon.setVisibility(View.VISIBLE);
            progressHandler.removeMessages(0);
        }
    }

    @Override
    public void onEmptyPickResult() {
        // After an empty pick result, the keyboard and the comment input overlay are closed.
        super.onEmptyPickResult();
        // 去掉评论框
        ViewUtils.hideKeyboard(this);
        commentPanelLayout.setVisibility(View.GONE);
        hideKeyboard();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 1 to 3 are share results; code 9 with RESULT_OK counts one more share.
        switch (requestCode) {
            case 1:
            case 2:
            case 3:
                handleShareResult(requestCode, resultCode, data);
                break;
            case 9:
                if (resultCode == Activity.RESULT_OK) {
                    ArticleBvo bvo = articleBvo;
                    if (bvo != null && bvo.getStat() != null) {
                        bvo.getStat().setShares(bvo.getStat().getShares() + 1);
                        updateShareCount();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Back and close peel layers in order: an open input overlay first, then a visible comment
        // list, and only then the activity itself. Calls made before the views exist go straight
        // to the real finish.
        if (commentPanelLayout != null && commentPanelLayout.getVisibility() == View.VISIBLE) {
            commentPanelLayout.setVisibility(View.GONE);
        } else if (commentListLayout != null && commentListLayout.getVisibility() == View.VISIBLE) {
            commentListLayout.setVisibility(View.GONE);
            JZVideoPlayerCustom.setCommentDialogStatus(false);
        } else {
            super.finish();
        }
    }

    @Override
    public void onDestroy() {
        // Stops playback, ends the progress loop and stops the keyboard watcher. The handler is
        // nulled after its messages are removed, so no message can reach updateProgress once the
        // screen is gone.
        EventBus.getDefault().unregister(this);
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
        if (keyboardHelper != null) {
            keyboardHelper.stop();
            keyboardHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        // Tracing hooks around the restart; they have no effect on playback.
        NBSAppInstrumentation.activityRestartBeginIns(VideoDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // Reports the start to the tracing agent's app state monitor before the superclass runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(VideoDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is paused but the playing flag is kept, so onResume restarts a video that was
        // playing before the pause.
        if (videoView != null) {
            videoView.pause();
        }
        // Posts feedItem, which articleBvo was read from, so the changed counts and flags can be
        // picked up elsewhere.
        EventBus.getDefault().post(new ArticleUpdateEvent(feedItem));
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(VideoDetailActivity.class.getName());
        super.onResume();
        // Resumes only when the flag says the video was playing; a video the user paused stays
        // paused.
        if (videoView != null && playing) {
            updatePlayState();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        // Reports the stop to the tracing agent's state monitor.
        NBSApplicationStateMonitor.getInstance().activityStopped(VideoDetailActivity.class.getName());
        super.onStop();
    }

}
