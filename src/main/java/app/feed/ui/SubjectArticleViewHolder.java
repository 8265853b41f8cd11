/*
 * Binds one feed card for an article posted under a subject: header, a pinned or manually
 * truncated title, the subject row, an optional vote page, the body, a video or image strip,
 * counters, up to two inline comments, and author and helper rows, with bindAd turning the same
 * card into an ad. bind runs the base binding and then bindItem, which stores the feed item, its
 * article and fresh event beans in fields that later click handlers read, so every handler
 * describes the item bound last. Taps open the article, the subject list, the comment input, a
 * profile or the share sheet, and log events through UserActionLogger and StatisticalUtil.
 * buildEventInfo and trackClick need feedItem, so they work only after bindItem has run. While
 * attached, the holder receives count-change events and edits its agree and comment counters in
 * place.
 */
package app.feed.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import cn.jzvd.Jzvd;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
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
import com.dormevio.zhiyue.android.event.MixFeedItemNumChangeEvent;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.user.HelpUser;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.meta.userfollow.MixFeedClickMeta;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.article.commentview.CommentInputActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicMainActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.SubjectArticleInfo;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.community.ArticleShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.video.CustomVideoView;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.widget.CommentAgreeAvatarLayout;
import com.dormevio.zhiyue.android.view.widget.JsWebView;
import com.dormevio.zhiyue.android.view.widget.MentionTextView;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wellatro.xarc.xbrid.XBrid;

import app.util.AppLogger;
import app.util.ArticleJumper;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.DrawableSpan2;
import app.util.PermissionUtils2;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.danmaku.ActivityUtils;
import app.filter.ImageLoader2;
import app.api.request.ApiUrls;
import app.article.creator.VideoPreloadCache;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.task.FollowTasks;
import app.task.UserActionLogger;
import app.comment.MixFeedItemViewFactory;
import app.comment.SpanLinkMovementMethod;
import app.ui.topic.AreaLocationView;
import app.ui.widget.DialogHelper;
import app.ui.widget.LinkBarView;
import app.ui.widget.ShareDialogs;
import app.menu.action.MenuAction;
import app.nav.main.NavLauncher;
import app.feed.holder.VideoFeedLoader;
import app.share.ShareItem;
import app.share.ShareTargetList;
import app.event.ArticleRefreshEvent;
import app.event.CommentEvent;
import app.event.VideoClipEvent;

import io.rong.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Feed card for an article posted under a subject (topic). The holder subscribes itself to the
 * default EventBus while its card is attached to a window, so onEventMainThread can refresh its
 * agree and comment counts while the card is on screen.
 */
@NBSInstrumented
public class SubjectArticleViewHolder extends ArticleViewHolder {
    /**
     * Id of the article that trackTopicClick opened last; together with lastClickTime it stops a
     * second open of the same article within 3000 ms.
     */
    public String lastClickId;
    /**
     * Wall-clock milliseconds of that open, taken from System.currentTimeMillis.
     */
    public long lastClickTime;
    /**
     * Reread from an itemView tag on every bindItem; toggleFollow reports a follow change through
     * it only when it is non-null.
     */
    public MixFeedItemViewFactory.ItemClickListener feedClickListener;

    // Fields the class assigns and reads (declarations restored).
    public MentionTextView commentContentView;
    public MentionTextView contentView;
    public LinearLayout cpcTagLayout;
    public TextView moreView;
    public FrameLayout picsLayout;
    public LinearLayout picsParent;
    public ShareTargetList shareTargets;
    public LinearLayout titleLayout;
    public TextView titleView;


    /**
     * Replaced by a new loader each time playFeedVideo runs, and attached to the wrapper feed item
     * that is handed to ArticleJumper.
     */
    public VideoFeedLoader itemVideoController;
    public String logTag = "SubjectArticleViewHolder";

    /**
     * Shared event beans used by the comment tap handler. resetEventBeans swaps in new empty
     * instances, so values from an earlier bind do not leak into a log. buildEventInfo builds its
     * own separate instances and leaves these untouched.
     */
    public EventInfoBean eventInfo;
    public EiSourceBean eiSource;
    public EiDataBean eiData;
    /**
     * The item from the last bindItem. buildEventInfo, trackTopicClick, the follow callbacks and
     * onEventMainThread all read it, so it has to be set before any of them run.
     */
    public MixFeedItemBvo feedItem;
    /**
     * Copied from the item in bindItem together with from, and passed to the subject list and to
     * the follow statistics.
     */
    public int position;
    public String from;

    public TextView fromView;
    public TextView maxCommentName;
    public ImageView headPhoto;
    public View actionLayout;
    public View newMsgView, editLayout, newMsgLayout, exposeLine;
    public TextView titleFlagView;
    public ImageView adImage;

    public View subjectLine;
    public TextView subjectTitleView;
    public TextView subjectNumView;

    public TextView locationView;
    public ImageView frontIcon, zanIcon;
    public LinearLayout dynamicRoot, subjectContainer;
    public LinearLayout rootLayout;
    public View footerLine;
    public ImageView topicMoreIcon;
    public LinearLayout commentContainer;
    public ImageView maxCommentIcon;
    public TextView commentMoreView;
    public RelativeLayout maxCommentLayout;
    public RelativeLayout commentLayout;
    public AreaLocationView areaDescView;
    public TextView attentionView;
    public ImageView subjectIcon;
    public FrameLayout maxCommentPics;

    /**
     * After the constructor this holds the view that XBrid returned, not necessarily the inflated
     * one. It is shown and loaded only for articles that have a vote URL.
     */
    public JsWebView voteWebView;

    public CommentAgreeAvatarLayout avatarLayout;
    /**
     * bindItem, bindAgreeUsers and bindAd each hide it, and nothing in this class shows it.
     */
    public final View agreeContainer;
    public final TextView isndCountView, helperUserView;

    public LinearLayout helperContainer;
    public ImageView helperIcon;
    public TextView exposeNumView;

    public TextView awardText;
    public LinearLayout awardLayout;

    /**
     * The context of itemView. Handlers that cast it to Activity depend on the card being inflated
     * inside an activity.
     */
    public Context context;

    public TextView msgCountView;
    public TextView zanCountView;
    /**
     * Has the same name as a field that the superclass exposes. The constructor fills this one,
     * while bindShareCount writes through super.shareCountView.
     */
    public TextView shareCountView;
    public ImageView shareIcon;
    public TextView editView;

    public ImageView adminIcon;
    /**
     * Set once in the constructor. It is true only when the activities found from newMsgLayout and
     * from actionLayout both have the class name that the comparison below checks.
     */
    public boolean isSameCorporate;

    /**
     * Looks up every view of the card layout once. The EventBus subscription is tied to window
     * attachment, so a holder that the list reuses keeps its views and is subscribed only while it
     * is shown.
     */
    public SubjectArticleViewHolder(View itemView) {
        super(itemView);

        int screenWidth = ZhiyueApplication.getInstance().getDisplayMetrics().widthPixels;

        titleView = (TextView) itemView.findViewById(R.id.tv_lilt_topic_title);
        this.contentView = (MentionTextView) itemView.findViewById(R.id.tv_lilt_topic_content);
        titleLayout = (LinearLayout) itemView.findViewById(R.id.lin_topic_title);
        moreView = (TextView) itemView.findViewById(R.id.tv_lilt_topic_more);
        locationView = (TextView) itemView.findViewById(R.id.tv_lilt_location);
        picsLayout = (FrameLayout) itemView.findViewById(R.id.fl_lilt_topic_pics);
        linkBarLayout = (RelativeLayout) itemView.findViewById(R.id.rl_lilt_link_bar);
        // linkBarLayout and linkBar are assigned here but not declared here, so they are fields of
        // the superclass; the bar view wraps the layout.
        linkBar = new LinkBarView(itemView.getContext(), linkBarLayout);
        picsParent = (LinearLayout) itemView.findViewById(R.id.ll_lilt_picslayout_parent);

        commentContainer = (LinearLayout) itemView.findViewById(R.id.ll_lils_comment_container);
        maxCommentLayout = (RelativeLayout) itemView.findViewById(R.id.rela_max_comment);
        commentLayout= (RelativeLayout) itemView.findViewById(R.id.rela_comment);
        maxCommentPics = (FrameLayout) itemView.findViewById(R.id.fl_max_comment_pics);
        maxCommentIcon = (ImageView) itemView.findViewById(R.id.img_icon2);
        commentMoreView = (TextView) itemView.findViewById(R.id.tv_lilt_comment_more);

        voteWebView = (JsWebView) itemView.findViewById(R.id.vote_webview);
        // obtainView receives the inflated web view and a key string; the view it returns is the
        // one kept and used for vote pages.
        voteWebView = (JsWebView) XBrid.getInstance().obtainView(itemView.getContext(), "SubjectArticleViewHolder", voteWebView);

        fromView = (TextView) itemView.findViewById(R.id.tv_lilhu_from);
        fromView = (TextView) itemView.findViewById(R.id.tv_lilhu_from);
        maxCommentName= (TextView) itemView.findViewById(R.id.max_comment_name);
        commentContentView=(MentionTextView) itemView.findViewById(R.id.max_comment_content);
        headPhoto= (ImageView) itemView.findViewById(R.id.image_head_photo);
        actionLayout = itemView.findViewById(R.id.ll_lilff_action);
        titleFlagView = (TextView) itemView.findViewById(R.id.ndmfi_tv_title_flag);
        adImage = (ImageView) itemView.findViewById(R.id.ndmfi_iv_ad);
        dynamicRoot = (LinearLayout) itemView.findViewById(R.id.ll_lils_dynamic_root);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_lils_root);
        avatarLayout = (CommentAgreeAvatarLayout) itemView.findViewById(R.id.root_avatar);
        agreeContainer = itemView.findViewById(R.id.ll_agree_container);
        isndCountView = (TextView) itemView.findViewById(R.id.tv_isnd_count);
        helperContainer = (LinearLayout) itemView.findViewById(R.id.lilhu_helper_container);
        helperUserView = (TextView) itemView.findViewById(R.id.lilhu_tv_helper_user);
        helperIcon = (ImageView) itemView.findViewById(R.id.iv_lilhu_count);

        awardText = itemView.findViewById(R.id.text_award);
        awardLayout = itemView.findViewById(R.id.lin_award);

        context = itemView.getContext();
        attentionView = (TextView) itemView.findViewById(R.id.tv_lilhu_attention);
        newMsgView = itemView.findViewById(R.id.ll_lils_new_msg);
        editLayout = itemView.findViewById(R.id.fl_lils_edit);
        msgCountView = (TextView) itemView.findViewById(R.id.tv_lils_msg_count);
        zanCountView = (TextView) itemView.findViewById(R.id.tv_lils_zan_count);
        shareCountView = (TextView) itemView.findViewById(R.id.tv_lils_share_count);
        shareIcon = (ImageView) itemView.findViewById(R.id.tv_lils_share);
        editView = (TextView) itemView.findViewById(R.id.tv_lils_edit);
        frontIcon = (ImageView) itemView.findViewById(R.id.iv_lils_frontIcon);
        zanIcon = (ImageView) itemView.findViewById(R.id.tv_lils_zan);
        newMsgLayout = itemView.findViewById(R.id.ll_lils_newMsg);
        cpcTagLayout = (LinearLayout) itemView.findViewById(R.id.ll_pcptag_lin1);

        footerLine = itemView.findViewById(R.id.v_footer_line);
        // The footer divider is forced visible on every card of this type.
        footerLine.setVisibility(View.VISIBLE);

        subjectContainer = (LinearLayout) itemView.findViewById(R.id.ll_fain_subject_container);
        subjectTitleView = (TextView) itemView.findViewById(R.id.tv_fain_subject_title);
        subjectIcon = (ImageView) itemView.findViewById(R.id.iv_fain_subject_icon);
        subjectLine = itemView.findViewById(R.id.iv_fain_subject_line);
        topicMoreIcon = (ImageView) itemView.findViewById(R.id.img_topic_more);

        subjectNumView = (TextView) itemView.findViewById(R.id.tv_fain_subject_num);
        exposeLine = itemView.findViewById(R.id.line_lilhu_expose_num);
        exposeNumView = (TextView) itemView.findViewById(R.id.tv_lilhu_expose_num);

        adminIcon = itemView.findViewById(R.id.iv_my_feed_item_admin);

        // true when both views are hosted by CorporateHomeActivity
        Activity commentFatherActivity = ActivityUtils.findActivity(newMsgLayout);
        Activity contentActivity = ActivityUtils.findActivity(actionLayout);
        // Activity.toString in the default Object form is the class name, an '@' and a hash, so
        // the text before '@' is the fully qualified class name. The substring call needs an '@'
        // to be present in that text.
        String commentFatherActivityString = commentFatherActivity.toString();
        String commentFatherName = commentFatherActivityString.substring(0, commentFatherActivityString.indexOf("@"));
        String contentActivityString = contentActivity.toString();
        String contentActivityName = contentActivityString.substring(0, contentActivityString.indexOf("@"));
        if (commentFatherName.equals("com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity") && contentActivityName.equals("com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity")) {
            isSameCorporate = true;
        } else {
            isSameCorporate = false;
        }

        // Registered while the card is attached, not per bind, so a destroyed list or activity lets
        // go of it. Every event reaches every attached holder, and each holder filters by its own
        // current feedItem.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(SubjectArticleViewHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(SubjectArticleViewHolder.this);
            }
        });
    }

    /**
     * Agree taps log type "10" when zan is true and "9" otherwise, both under the "support" key
     * through trackClick.
     */
    @Override
    public void onAgreeClick(View view, boolean zan) {
        trackClick(zan ? "10" : "9", "support");
    }

    @Override
    public void logContentClick(String ce) {
        EventInfoBean eventInfo = buildEventInfo(ce);
        Gson gson = new Gson();
        String json = NBSGsonInstrumentation.toJson(gson, eventInfo);
        UserActionLogger extracted = new UserActionLogger();
        extracted.commitOriginLogWithType("1", "10023", json);
    }

    @Override
    public void bindAgreeUsers(ArticleBvo articleBvo) {
        agreeContainer.setVisibility(View.GONE);
    }

    @Override
    public void bindCommentCount(final Context context) {
        final int count = article.getStat().getComments();
        if (count == 0) {
            commentCountView.setText("评论");
        } else {
            commentCountView.setText(StringUtils.formatCount(count));
        }

        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument tells openArticleComments whether the article had any
                // comments when it was bound.
                openArticleComments(context, article, count > 0);
                trackClick("6", "comment");
            }
        });
    }

    @Override
    public void bindShareCount(Context context) {
        int toal = article.getStat().getShares();
        if (toal == 0) {
            super.shareCountView.setText("分享");
        } else {
            super.shareCountView.setText(StringUtils.formatCount(toal));
        }
        bindShareClick(super.shareCountView, context);
    }

    @Override
    public void bindVideo(final Context context, String url, final String resId, final String clipId, final String itemId, final int position,
                  final ViewArticleCommiter.CatType catType, final MixFeedItemBvo mixFeedItem, final User user) {

        picsLayout.removeAllViews();
        // The thumbnail URL is split on dots, and a name with more than three parts supplies the
        // width and height as its second and third parts.
        String[] split = null;
        if (!TextUtils.isEmpty(url)) {
            ApiUrls.resolveResizedImageUrl(url, thumbWidth, thumbHeight);
            split = url.split("\\.");
        }

        String width = "", height = "";
        // Example: "x.720.1280.jpg" splits into four parts and gives 720 by 1280. No URL, or one
        // with three or fewer parts, falls back to 226 by 226, which then counts as square.
        if (split == null || split.length <= 3) {
            width = String.valueOf(226);
            height = String.valueOf(226);
        } else {
           width = split[1];
           height = split[2];
        }

        // Empty dimension parts abandon the video entirely, leaving picsLayout empty after the
        // removeAllViews above.
        if (TextUtils.isEmpty(width) || TextUtils.isEmpty(height)) {
            return;
        }
        int wd = Integer.parseInt(width);
        int hg = Integer.parseInt(height);

        final CustomVideoView videoView = new CustomVideoView(context);
        int wDp, hDp;
        // Only the ratio matters here. Taller than wide gets a 226x303 dp box, wider than tall
        // gets 330x194 dp, and equal sides get 226x226 dp, so 720x1280 gets the portrait box.
        if (wd < hg) {
            // 竖屏
            wDp = DensityUtils.dp2px(context, 226);
            hDp = DensityUtils.dp2px(context, 303);
        } else if (wd > hg) {
            // 横屏
            wDp = DensityUtils.dp2px(context, 330);
            hDp = DensityUtils.dp2px(context, 194);
        } else {
            // 正方形
            wDp = DensityUtils.dp2px(context, 226);
            hDp = DensityUtils.dp2px(context, 226);
        }

        // Entry and subject id are captured for the statistics stamps; an item without a subject
        // reports an empty subject id.
        final String entry = mixFeedItem.getFrom();
        TopicListBean topicListBean = mixFeedItem.getSubject();
        String topicId = "";
        if (topicListBean != null) {
            topicId = topicListBean.getSubjectId();
        }

        final String subjectId = topicId;

        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(wDp, hDp);
        videoView.setLayoutParams(frameLayoutParams);
        videoView.setId(R.id.item_video_player);

        // A tap on the card's video does not play it inline. It commits a view stamp marked
        // "video", resets the inline player and opens the article in the feed video page through
        // playFeedVideo.
        videoView.setOnVideoViewClickListener(new CustomVideoView.ClickListener() {
            @Override
            public void onClick() {
                // 统计点击了播放视频
                ViewArticleCommiter.ViewArticleStamp stamp = buildArticleStamp(clipId, itemId, subjectId, entry, user);
                stamp.contentType = "video";
                StatisticalUtil.commit(stamp);
                videoView.resetPlayer();
                playFeedVideo(mixFeedItem);
                logContentClick("contentVideo");
            }
        });

        videoView.setOnVideoListener(new Jzvd.OnVideoListener() {
            @Override
            public void onPrepared() {

            }
            // Starting playback from the player's own controls takes the same route as a tap:
            // reset, open the feed video page and log contentVideo.
            @Override
            public void onPlay() {
                videoView.resetPlayer();
                playFeedVideo(mixFeedItem);
                logContentClick("contentVideo");
            }

            @Override
            public void onCancle(double percent, double currentPosition, int state) {

            }
        });

        // The thumbnail is requested at the pixel size of the box, replacing the original url
        // value.
        url = ApiUrls.resolveResizedImageUrl(url, wDp, hDp);
        // 视频缩略图
        videoView.setThumb(url);

        // 静音
        videoView.setMute(AppRuntime.AppHolder.getSystemManagers().isVideoMute());
        // 此处传入视频URL
        AppLogger.logWarn("VideoLog", "setVideo meta " + resId);
        // The player gets whatever address VideoPreloadCache.getCachedUrl returns for resId, not
        // resId itself.
        String cachedUrl = VideoPreloadCache.getCachedUrl(resId);
        AppLogger.logWarn("VideoLog", "setVideo HttpProxyCacheServer " + cachedUrl);
        videoView.setUp(cachedUrl);
        videoView.setVideoImageDisplayType(2);
        videoView.setBackgroundResource(R.color.bg_gray2);
        // The player also receives a stamp and commit info built from the same clip, item and
        // subject ids as the tap stamp.
        videoView.setArticleStamp(buildArticleStamp(clipId, itemId, subjectId, entry, user));

        videoView.setVideoCommitInfo(clipId, itemId, entry);
        picsLayout.setBackgroundResource(R.color.bg_white);
        picsLayout.addView(videoView);
        // The container is sized to the box plus its top and bottom padding, so the padding does
        // not shrink the video.
        picsLayout.setLayoutParams(new LinearLayout.LayoutParams(wDp, hDp + picsLayout.getPaddingBottom() + picsLayout.getPaddingTop()));
    }

    @Override
    public void share(Context context, Article article) {
        if (context == null || article == null) {
            return;
        }
        if (article.getShare() == 0) {
            ToastUtils2.showCenteredText(context, "本帖暂不支持分享");
            return;
        }
        String title;
        String summary;
        String url;
        List<ImageInfo> allImages = null;
        String weiboText;
        // 社交分享
        ShareInfo shareInfo;
        // Without a social-share block, the text comes from the article itself and the title gets
        // the app name appended: a title "Trip" becomes "Trip——" plus the app name. A blank title
        // becomes the creator name plus "的动态——" and the app name. A blank title with no creator
        // stays blank.
        if (article == null || article.getSocialShare() == null) {
            allImages = article.getContent().getImageInfos();

            title = article.getTitle();
            summary = article.getShareText();
            weiboText = article.getWeiboShareText();
            url = article.getShareUrl();

            if (StringUtils.isBlank(title)) {

                if (article.getCreator() != null) {
                    title = article.getCreator().getName() + "的动态——" + ZhiyueApplication.getInstance().getAppName();
                }
            } else {
                title = title + "——" + ZhiyueApplication.getInstance().getAppName();
            }

            shareInfo = new ArticleShareInfo("", title, article.getId(), article.getItemId(),
                    summary, 0, url, allImages, null, ZhiyueApplication.getInstance().getAppParams().getShareChannel());
        } else {
            // A social-share block supplies the images, title, summary, weibo text and URL as
            // given, with no app-name suffix.
            allImages = ShareInfo.toImageInfos(article.getSocialShare().getImage());
            title = article.getSocialShare().getTitle();
            summary = article.getSocialShare().getDesc();
            weiboText = article.getSocialShare().getWeiboDesc();
            url = article.getSocialShare().getUrl();

            shareInfo = new ArticleShareInfo("", title, article.getId(), article.getItemId(),
                    summary, 0, url, allImages, null, ZhiyueApplication.getInstance().getAppParams().getShareChannel());
        }

        // Only the first image is used, turned into a URL by the app image fetcher.
        if (allImages != null && !allImages.isEmpty()) {
            ImageInfo imageInfo = allImages.get(0);
            shareInfo.setImageUrl(ZhiyueApplication.getInstance().getImageFetcher()
                    .getImageUrl(imageInfo.getImageId(), imageInfo));

        }

        // Share targets are built once per holder and reused by later shares.
        if (shareTargets == null) {
            shareTargets = new ShareTargetList(context);
        }
        List<ShareItem> items = shareTargets.getUxShareTargets();
        // The share event is stored in ShareDialogs.pendingEvent before the dialog opens, built
        // from the current feedItem.
        ShareDialogs.pendingEvent = buildEventInfo("share");

        // context has to be an Activity, because its layout inflater is taken through a cast.
        DialogHelper.showShareListWithSequence(ZhiyueApplication.getInstance(), context,
                ((Activity) context).getLayoutInflater(), items, shareInfo, 0, null, null,
                1, false, "", weiboText);
    }

    @Override
    public void bind(Context context, final MixFeedItemBvo mixFeedItem, final User user) {

        super.bind(context, mixFeedItem, user);

        bindItem(context, mixFeedItem, user);
    }

    /**
     * Resets the title to empty text in the title colour and installs SpanLinkMovementMethod
     * before bindTitle fills it with spanned text.
     */
    public void setupTitleView(final Context context) {
        titleView.setTextColor(context.getResources().getColor(R.color.iOS7_a__district));
        titleView.setText("");
        titleView.setMovementMethod(new SpanLinkMovementMethod());
    }

    /**
     * Follows the author when userInfo's following flag is 0 and unfollows otherwise; anonymous
     * users are sent to login instead. The button is disabled from onBegin until handle runs,
     * which blocks a second request while one is pending.
     */
    public void toggleFollow(final TextView tvFollowButton, final UserInfo userInfo) {
        if (AppRuntime.AppHolder.isUserAnonymous()) {
            VipLoginActivity.start((Activity) context);
            return;
        }
        if (userInfo.getFollowing() == 0) { // 去关注被关注人
            new FollowTasks(AppRuntime.AppHolder)
                    .follow2(userInfo.getUserId(), new FollowTasks.FollowCallbackAdapter() {

                        @Override
                        public void onBegin() {
                            tvFollowButton.setClickable(false);
                        }

                        @Override
                        public void handle(Exception e, ActionMessage actionMessage) {
                            tvFollowButton.setClickable(true);
                            // Success needs no exception, a non-null message and code 0; anything
                            // else is shown as an error toast.
                            if (e == null && actionMessage != null && actionMessage.getCode() == 0) {
                                UserActionLogger.SocialType value = null;
                                new UserActionLogger()
                                        .commitSubjectFeedWithType(value.FOLLOW, 1);

                                // The button, the shared UserInfo and the feed listener are
                                // updated only after the server accepts, so clickMeta.follow
                                // carries the new value 1.
                                setFollowState(tvFollowButton, 1);
                                userInfo.setFollowing(1);
                                // 点击关注统计，下发被关注人的id
                                if (feedClickListener != null) {
                                    MixFeedClickMeta clickMeta = new MixFeedClickMeta();
                                    clickMeta.follow = userInfo.getFollowing();
                                    clickMeta.userId = userInfo.getUserId();
                                    clickMeta.cPostion = position;
                                    feedClickListener.onItemClick(
                                            feedItem,
                                            R.id.tv_lilhu_attention,
                                            tvFollowButton,
                                            clickMeta);
                                }

                                // After a follow, when system notifications are off and the app
                                // allows a prompt, the prompt time is saved before the dialog
                                // opens. The open and close actions each log their own notify
                                // event.
                                if (!NotificationManagerCompat.from(context).areNotificationsEnabled() && AppRuntime.AppHolder.isCanShowPop()) {
                                    AppRuntime.AppHolder.saveShowPopTime();
                                    AppRuntime.AppHolder.onNotifyCommit("", "3", "2");
                                    DialogHelper.showNotificationDialog(context, 1, 0, new DialogHelper.ClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AppRuntime.AppHolder.onNotifyCommit("notificationPopupOpen", "3", "1");
                                            PermissionUtils2.openNotificationSettings(context);
                                        }
                                    }, new DialogHelper.DismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            AppRuntime.AppHolder.onNotifyCommit("notificationPopupClose", "3", "1");
                                        }
                                    });
                                }
                            } else {
                                String commonErrorInfo = context
                                        .getString(R.string.error_unknown);

                                // The toast text is the server's message if it has text, else the
                                // exception message, else the generic unknown-error string.
                                String info = e != null && e.getMessage() != null ? e.getMessage() : commonErrorInfo;
                                if (actionMessage != null
                                        && StringUtils.hasText(actionMessage.getMessage())) {
                                    info = actionMessage.getMessage();
                                }
                                ToastUtils2.showCenteredText(context, info);
                            }
                        }
                    });
        } else {
            // 取消关注被关注人

            new FollowTasks(AppRuntime.AppHolder)
                    .unfollow(userInfo.getUserId(), new FollowTasks.FollowCallbackAdapter() {

                        @Override
                        public void onBegin() {
                            tvFollowButton.setClickable(false);
                        }

                        @Override
                        public void handle(Exception e, ActionMessage actionMessage) {
                            tvFollowButton.setClickable(true);
                            // Unfollow tests the failure case first and uses the same message
                            // order: server text, exception message, then the generic string.
                            if (e != null || (actionMessage == null || actionMessage.getCode() != 0)) {
                                String commonErrorInfo = context
                                        .getString(R.string.error_unknown);
                                String info = e != null && e.getMessage() != null ? e.getMessage() : commonErrorInfo;
                                if (actionMessage != null
                                        && StringUtils.hasText(actionMessage.getMessage())) {
                                    info = actionMessage.getMessage();
                                }
                                ToastUtils2.showCenteredText(context, info);
                            } else {
                                // 取消关注
                                UserActionLogger.SocialType value = null;
                                new UserActionLogger()
                                        .commitSubjectFeedWithType(value.FOLLOW, 0);
                                // On success the follow flag becomes 0 locally and is reported to
                                // the feed listener with the follow button's element id.
                                setFollowState(tvFollowButton, 0);
                                userInfo.setFollowing(0);
                                // 点击关注统计，下发被关注人的id
                                if (feedClickListener != null) {
                                    MixFeedClickMeta clickMeta = new MixFeedClickMeta();
                                    clickMeta.follow = userInfo.getFollowing();
                                    clickMeta.userId = userInfo.getUserId();
                                    clickMeta.cPostion = position;
                                    feedClickListener.onItemClick(
                                            feedItem,
                                            R.id.tv_lilhu_attention,
                                            tvFollowButton,
                                            clickMeta);
                                }
                            }
                        }
                    });
        }

    }

    /**
     * Totals above 10000 are shown in units of 万 with one decimal, rounded half up: 12345 gives
     * 1.2万 and 15550 gives 1.6万. A whole result keeps its decimal, so 20001 gives 2.0万. 10000
     * itself and smaller totals print as plain integers.
     */
    public String formatCount(int total) {
        if (total > 10000) {
            double convertedVal = (double)total / 10000;
            BigDecimal bg = BigDecimal.valueOf(convertedVal);
            return bg.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "万";
        }
        return total + "";
    }

    /**
     * Builds a fresh event of type "900038" from feedItem. The source part holds ce, channel and
     * type. The data part holds clip id, item id, image and video flags ("1" or "0") and the dsExt
     * for the item id. feedItem has to be set, and the shared eventInfo fields stay untouched.
     */
    public final EventInfoBean buildEventInfo(String ce) {
        EventInfoBean eventInfo = new EventInfoBean();
        EiSourceBean eiSource = new EiSourceBean();
        EiDataBean eiData = new EiDataBean();
        eventInfo.setT("900038");
        eiSource.setCe(ce);
        eiSource.setChannel(feedItem.getChannel());
        eiSource.setType(feedItem.getType());
        eventInfo.setS(eiSource);
        eiData.setClipId(feedItem.getClipId());
        eiData.setItemId(feedItem.getItemId());
        List<String> commitImageIds = feedItem.getCommitImageIds();
        String img = "0";
        String video = "0";
        // One or more committed image ids report image "1", while an empty or null list reports
        // "0"; videos follow the same rule.
        if (commitImageIds != null && commitImageIds.size() > 0) {
            img = "1";
        }
        List<String> commitVideos = feedItem.getCommitVideos();
        if (commitVideos != null && commitVideos.size() > 0) {
            video = "1";
        }
        eiData.setImage(img);
        eiData.setVideo(video);

        // dsExt
        String dsExt = feedItem.getDsExt(eiData.getItemId());
        eiData.setDsExt(dsExt);

        eventInfo.setD(eiData);
        return eventInfo;
    }

    /**
     * Fills the title and subject row. Subject data come from the article's own subject info when
     * it is present, otherwise from the feed's subject bean. Any exception is caught and logged,
     * and views not yet reached keep their state from the previous bind.
     */
    public void bindTitle(Context context, ArticleBvo articleBvo, final TopicListBean bean) {
        try {

            //调整屏幕宽度
            WindowManager wm1 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // The usable text width is the display width minus picsParent's left and right
            // padding, and the truncation below is based on it.
            int screenWidth1 = wm1.getDefaultDisplay().getWidth() - picsParent.getPaddingRight() - picsParent.getPaddingLeft();
            int screenWidth2 = wm1.getDefaultDisplay().getWidth();

            setupTitleView(context);
            String contentTitle = articleBvo.getTitle();

            String topicTitle;
            String typeIconId;
            int actionCount;
            SubjectArticleInfo subjectArticleInfo = articleBvo.getSubjectInfo();
            if (subjectArticleInfo != null) {
                topicTitle = subjectArticleInfo.getTitle();
                typeIconId = subjectArticleInfo.getTypeIconId();
                actionCount = subjectArticleInfo.getActionCount();
            } else {
                topicTitle = bean.getTitle();
                typeIconId = bean.getTypeIconId();
                actionCount = bean.getActionCount();
            }

            if (StringUtils.hasText(contentTitle)) {

                // A pinned article gets a "置顶 " prefix; its first two characters are later covered
                // by the stick icon span.
                if (articleBvo.getPin() > 0) {
                    contentTitle = "置顶 " + contentTitle;
                }

                // 设置文章名称
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(contentTitle);

                if (articleBvo.getPin() > 0) {
                    Drawable d = ContextCompat.getDrawable(context, R.drawable.icon_stick);
                    d.setBounds(0, 0, d.getMinimumWidth() - DensityUtils.dp2px(context, 1),
                            d.getMinimumHeight() - DensityUtils.dp2px(context, 1));
                    DrawableSpan2 imageSpan = new DrawableSpan2(d);
                    // Span 0..2 replaces "置顶" with the drawable and leaves the space as a gap
                    // before the title.
                    builder.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    float width = titleView.getPaint().measureText(contentTitle);
                    AppLogger.logVerbose(logTag, "屏幕宽度screenWidth2="+screenWidth2);
                    AppLogger.logVerbose(logTag, "屏幕宽度最终screenWidth="+screenWidth1);

                    // Estimates the line count from the measured width. For example, 2500 px of
                    // text on a 1000 px width gives ceil(2.5) = 3 lines, which triggers
                    // truncation.
                    int cCount = (int) Math.ceil(width/screenWidth1);
                    AppLogger.logVerbose(logTag, "屏幕宽度cCount="+cCount);

                    if (cCount > 2) {
                        // Characters per line are estimated as width over text size: 1000 / 48 ≈
                        // 20.8, rounded up to 21, so the text is cut to 21*2-3 = 39 characters
                        // plus "...". The cut text keeps the prefix, so the icon span is set again
                        // after clear.
                        int num = (int) Math.ceil(screenWidth1/titleView.getTextSize());
                        AppLogger.logVerbose(logTag, "屏幕宽度num="+num);
                        final String subSequence = String.valueOf(builder).substring(0, num * 2 - 3) + "...";
                        builder.clear();
                        builder.append(subSequence);
                        builder.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }

                } else {
                    float width = titleView.getPaint().measureText(contentTitle);
                    AppLogger.logVerbose(logTag, "屏幕宽度screenWidth2="+screenWidth2);
                    AppLogger.logVerbose(logTag, "屏幕宽度最终screenWidth="+screenWidth1);

                    int cCount = (int) Math.ceil(width/screenWidth1);
                    AppLogger.logVerbose(logTag, "屏幕宽度cCount="+cCount);

                    // Unpinned titles use the same estimate and cut, without an icon to restore.
                    if (cCount > 2) {
                        int num = (int) Math.ceil(screenWidth1/titleView.getTextSize());
                        AppLogger.logVerbose(logTag, "屏幕宽度num="+num);
                        final String subSequence = String.valueOf(builder).substring(0, num * 2 - 3) + "...";
                        builder.clear();
                        builder.append(subSequence);
                    }
                }
                // TextView copies spanned text on setText, so calling clearSpans on the builder
                // afterwards leaves the shown title intact.
                titleView.setText(builder);
                builder.clearSpans();
                // A two-line limit with an end ellipsis still caps anything the width estimate
                // lets through.
                titleView.setMaxLines(2);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setVisibility(View.VISIBLE);

            } else {
                titleView.setVisibility(View.GONE);
            }

            // The subject row appears only when a subject title exists, and its icon only when an
            // icon id exists.
            if (StringUtils.hasText(topicTitle)) {
                subjectContainer.setVisibility(View.VISIBLE);
                subjectTitleView.setText(topicTitle);
                // 设置topic图标
                if (StringUtils.hasText(typeIconId)) {
                    subjectIcon.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().displayImageFallbackDefault(typeIconId, subjectIcon);
                } else {
                    subjectIcon.setVisibility(View.GONE);
                }

                // The tap rereads the ids from the same source chosen above, then opens the
                // subject list with this card's from and position.
                subjectContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String topicId;
                        String clipId;
                        if (subjectArticleInfo != null) {
                            topicId = subjectArticleInfo.getSubjectId();
                            clipId = subjectArticleInfo.getClipId();
                        } else {
                            topicId = bean.getSubjectId();
                            clipId = bean.getClipId();
                        }
                        TopicListActivity.startTopicList(context, topicId, clipId, from, position);

                        logContentClick("contentTopic");

                    }
                });

            } else {
                subjectContainer.setVisibility(View.GONE);
            }

            // A positive action count shows "N人热聊" with its divider and more icon; zero or less
            // hides all three.
            if (actionCount > 0) {
                subjectNumView.setText(actionCount + "人热聊");
                subjectNumView.setVisibility(View.VISIBLE);
                subjectLine.setVisibility(View.VISIBLE);
                topicMoreIcon.setVisibility(View.VISIBLE);

            } else {
                subjectNumView.setVisibility(View.GONE);
                subjectLine.setVisibility(View.GONE);
                topicMoreIcon.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            AppLogger.logVerbose(logTag, "e:" + e);
        }
    }

    /**
     * Renders one comment into mentionViews at index countTv and wires its reply and touch
     * handlers. It returns countTv when bound and 0 when the index is past the list or the text is
     * empty, so 0 is also the result of a successful first bind.
     */
    public int bindComment(final CommentBvo comment, int countTv,
                              List<MentionTextView> mentionViews, int commitTimePosition) {
        if (countTv >= mentionViews.size()) {
            return 0;
        }

        StringBuilder sb = new StringBuilder();
        String name = comment.getName() == null ? "" : comment.getName();
        CommentQuoteBvo quoteBvo = comment.getQuote();
        int format = comment.getType();
        String content = comment.getText();

        int nameLen = name.length();
        int highlightEnd = nameLen;

        int start = 0;
        int end = 0;
        if (quoteBvo == null) {
            // Plain comment text reads "name：content".
            sb.append(name).append("：").append(content);
        } else {
            // A reply reads "name 回复 quoted：content". For name "Ann" and quote "Bo", highlightEnd
            // is 3+4+2 = 9, and the second colour covers 3..7, the " 回复 " part.
            sb.append(name).append(" 回复 ").append(quoteBvo.getName()).append("：").append(content);
            // " 回复 " takes 4 characters
            highlightEnd = nameLen + 4 + quoteBvo.getName().length();
            start = name.length();
            end = name.length() + 4;
        }

        // Comment type 1 appends a voice marker after the text.
        if (format == 1) {
            sb.append("[语音]");
        }
        if (StringUtils.hasText(comment.getImages())) {
            // "IV" is a two-character placeholder that the drawable span replaces. The span
            // offsets below count from where this suffix starts: +1..+3 is "IV" and +4..+8 is
            // "查看图片".
            sb.append(" IV 查看图片");
        }

        // The video suffix is added only when both the mp4 and the cover are non-empty. It always
        // comes last, so its spans below are measured back from the end.
        if (comment != null && comment.getVideo() != null
                && !TextUtils.isEmpty(comment.getVideo().getMp4()) && !TextUtils.isEmpty(comment.getVideo().getImage())) {
            sb.append(" IV 查看视频");
        }

        final String result = sb.toString();
        if (TextUtils.isEmpty(result)) {
            return 0;
        }
        SpannableString spanStr = new SpannableString(result);
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources()
                .getColor(R.color.iOS7_h0__district));
        // The name colour runs from 0 to highlightEnd. Without a quote, start and end stay 0, so
        // the second span is empty.
        spanStr.setSpan(span, 0, highlightEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan spanQuoteName = new ForegroundColorSpan(context.getResources()
                .getColor(R.color.text_sub__district));
        spanStr.setSpan(spanQuoteName, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (StringUtils.hasText(comment.getImages())) {
            Drawable icon = ContextCompat.getDrawable(context, R.drawable.lookphoto2);
            icon.setBounds(0, 0, icon.getMinimumWidth() - DensityUtils.dp2px(context, 1),
                    icon.getMinimumHeight() - DensityUtils.dp2px(context, 1));
            // lastIndexOf finds the image suffix even when a video suffix follows it.
            int imgAt = result.lastIndexOf(" IV 查看图片");
            spanStr.setSpan(new DrawableSpan2(icon), imgAt + 1, imgAt + 3,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#1283FF")), imgAt + 4, imgAt + 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            AppLogger.logVerbose("OtherCenterDongtaiListController:", "查看图片文字变色");

        }

        if (comment != null && comment.getVideo() != null
                && !TextUtils.isEmpty(comment.getVideo().getMp4()) && !TextUtils.isEmpty(comment.getVideo().getImage())) {
            Drawable icon = ContextCompat.getDrawable(context, R.drawable.lookvideo2);
            icon.setBounds(0, 0, icon.getMinimumWidth() - DensityUtils.dp2px(context, 1),
                    icon.getMinimumHeight() - DensityUtils.dp2px(context, 1));
            // Measured from the end of " IV 查看视频" (8 characters): length-7..length-5 is "IV" and
            // length-4..length is "查看视频".
            spanStr.setSpan(new DrawableSpan2(icon), result.length() - 7, result.length() - 5,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#1283FF")), result.length() - 4, result.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            AppLogger.logVerbose("OtherCenterDongtaiListController:", "查看视频文字变色");
        }

        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        MentionTextView tv = mentionViews.get(countTv);
        tv.setVisibility(View.VISIBLE);
        // Tapping a comment replies to it. The sticky VideoClipEvent, ArticleRefreshEvent and
        // CommentEvent are each removed and posted again, so only the latest of each type stays. A
        // "900002" event is logged, then the comment input opens with request code 433.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().removeStickyEvent(VideoClipEvent.class);
                ZhiyueModel model = AppRuntime.AppHolder;
                // isVideoClip stays -1 unless the app's clip list contains the article's clip.
                int isVideoClip = -1;
                if (model != null && model.getAppClips() != null
                        && article != null && !TextUtils.isEmpty(article.getClipId())) {
                    ClipMeta clip = AppRuntime.AppHolder.getAppClips().getClip(article.getClipId());
                    if (clip != null) {
                        isVideoClip = clip.getIsVideoClip();
                    }
                }

                EventBus.getDefault().postSticky(new VideoClipEvent(isVideoClip));
                EventBus.getDefault().removeStickyEvent(ArticleRefreshEvent.class);
                EventBus.getDefault().postSticky(new ArticleRefreshEvent(false, false, 1));

                // The shared beans are reset before they are filled, so only the fields set here
                // are logged.
                resetEventBeans();
                eiSource.setbType("20001");
                eiSource.setCe("fl");
                eiData.setClipId(article != null ? article.getClipId() : "");
                eiData.setItemId(article != null ? article.getItemId() : "");
                eiData.setTab(feedItem != null && feedItem.getSubject() != null
                        ? feedItem.getSubject().getSort() : "");
                eiData.setCc("c_t_l");
                eventInfo.setD(eiData);
                eventInfo.setS(eiSource);
                eventInfo.setT("900002");
                Gson gson = new Gson();
                String value = NBSGsonInstrumentation.toJson(gson, eventInfo);
                UserActionLogger extracted = new UserActionLogger();
                extracted.commitOriginLog("10008", value);

                EventBus.getDefault().removeStickyEvent(CommentEvent.class);
                String subject = "";
                String subType = "";
                String type = "";
                if (feedItem != null && feedItem.getSubject() != null
                        && !TextUtils.isEmpty(feedItem.getSubject().getSubjectId())) {
                    subject = feedItem.getSubject().getSubjectId();
                }

                if(feedItem != null && feedItem.getSubject() != null
                        && !TextUtils.isEmpty(feedItem.getSubject().getSort())) {
                    subType = feedItem.getSubject().getSort();
                }

                if (feedItem != null && !TextUtils.isEmpty(feedItem.getType())) {
                    type = feedItem.getType();
                }
                // Subject id, sort and item type default to empty strings when they are missing.
                EventBus.getDefault().postSticky(new CommentEvent(33, article.getClipId(), subject, subType, type));

                String authorName = "";
                String toCommentName = "";
                toCommentName = ArticleBuilder.transform(comment).getUserName();
                String replyName = "回复 ";
                String commitUserColon = "：";
                String userName;
                if (toCommentName.length() > 10) {
                    userName = toCommentName.substring(0, 10) + "..";
                } else {

                    userName = toCommentName;
                }
                String replyHint = replyName + userName + commitUserColon;

                if (article.getCreator() != null) {
                    boolean isMe = AppRuntime.AppHolder.isMe(article.getCreator().getUserId());
                }
                // toCommentName is reused: after holding the display name it becomes the
                // commenter's user id. launch receives that id together with the comment id and
                // the commenter's name.
                String replyTo = StringUtils.hasText(comment.getId()) ? comment.getId() : "";
                authorName = StringUtils.hasText(comment.getName()) ? comment.getName() : "";
                toCommentName = StringUtils.hasText(comment.getUserId()) ? comment.getUserId() : "";
                String userId = article.getCreator() != null ? article.getCreator().getUserId() : "";

                // context has to be an Activity for this cast.
                CommentInputActivity.launch((Activity) context, 433,
                        article.getId(), article.getItemId(), userId, replyTo, authorName,
                        toCommentName, false, false, false);
            }
        });

        // Reports the raw touch Y to whichever of three host activities holds the card; returning
        // false lets the touch go on to the click handler.
        tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int y = (int) event.getRawY();
                if (context instanceof FixNavActivity){
                    ((FixNavActivity) context).updateTouchOffset(y);
                } else if (context instanceof TopicMainActivity){
                    ((TopicMainActivity) context).updateScrollOffset(y);
                } else if (context instanceof TopicListActivity){
                    ((TopicListActivity) context).updateHeaderOffset(y);
                }

                return false;
            }
        });
        // setText receives the comment's at-user list along with the spanned text.
        tv.setText(spanStr, comment.getAtUsers());

        tv.setLineSpacing(7 * density, 0.9f);
        return countTv;
    }

    /**
     * Shows at most two comments in two MentionTextViews that are created once and cached on
     * commentContainer's tag. A null or empty list changes nothing here, and bindItem has already
     * hidden the container.
     */
    public void bindComments(List<CommentBvo> comments, final Context context) {
        if (comments == null || comments.size() == 0) {
            // 没有评论信息
        } else {
            commentContainer.setVisibility(View.VISIBLE);
            maxCommentIcon.setVisibility(View.VISIBLE);
            maxCommentLayout.setVisibility(View.GONE);

            Object tagViews = commentContainer.getTag();
            List<MentionTextView> mentionViews = null;
            // Reused views are hidden first, then bindComment shows one again for each comment it
            // binds.
            if (tagViews != null && tagViews instanceof List) {
                mentionViews = (List<MentionTextView>) tagViews;
                ((MentionTextView)mentionViews.get(0)).setVisibility(View.GONE);
                ((MentionTextView)mentionViews.get(1)).setVisibility(View.GONE);

            } else {
                // On the first bind for this container, both views are created, the list is tagged
                // on the container, and the views are inserted at indices 0 and 1, the second with
                // a 2 dp top margin.
                mentionViews = new ArrayList<>(2);
                MentionTextView tv1 = new MentionTextView(context);
                tv1.setTextColor(context.getResources().getColor(R.color.text_sub__district));
                mentionViews.add(tv1);

                MentionTextView tv2 = new MentionTextView(context);
                tv2.setTextColor(context.getResources().getColor(R.color.text_sub__district));
                mentionViews.add(tv2);
                commentContainer.setTag(mentionViews);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                tv1.setMaxLines(2);
                tv1.setLineSpacing(7 * density, 0.9f);
                tv1.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                commentContainer.addView(tv1, 0, params);
                tv2.setMaxLines(2);
                tv2.setLineSpacing(7 * density, 0.9f);
                tv2.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(0, DensityUtils.dp2px(context, 2), 0, 0);
                commentContainer.addView(tv2, 1, params);
            }

            int countTv = 0;
            // Every comment is passed in, but from the third one on bindComment returns early
            // because only indices 0 and 1 exist; countTv ends as the full list size.
            for (CommentBvo comment : comments) {
                bindComment(comment, countTv, mentionViews, 0);
                countTv++;
            }

            // With exactly one comment, the second view stays hidden.
            if (countTv == 1) {
                ((MentionTextView)mentionViews.get(1)).setVisibility(View.GONE);
            }

            // The more link depends on the article's comment stat, not on the list size: an
            // article with 3 or more comments shows it even if the list carried only two.
            if (article.getStat().getComments() > 2) {
                commentMoreView.setVisibility(View.VISIBLE);
                commentMoreView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opening from more also commits a subject stamp, a feed-card click with
                        // action "2" when feed info exists, and a contentComment log.
                        openArticle(context, article, false);
                        TopicListBean subject = feedItem.getSubject();
                        ViewArticleCommiter.ViewArticleStamp stamp = ViewArticleCommiter.makeSubjectStamp(subject.getClipId(), article.getItemId(), feedItem.getPostion(), subject.getSubjectId());
                        StatisticalUtil.commit(stamp);

                        if (feedItem.getFeedInfo() != null) {
                            //  feed卡片数据统计
                            FeedInfoBvo feedInfo = feedItem.getFeedInfo();
                            StatisticalUtil.commitFeedClick(feedInfo.getFeedId(), feedInfo.getPosition(), feedItem.getType(),
                                    subject.getArticleBvo() != null ? subject.getArticleBvo().getId() : "", "2");
                        }
                        logContentClick("contentComment");
                    }
                });
            } else {
                if (commentMoreView != null) {
                    commentMoreView.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Rebinds every part of a recycled card. Click and action listeners are reread from
     * itemView's tags on each bind. If the item has no subject or the subject has no article,
     * binding stops early with agree and helper rows hidden.
     */
    public void bindItem(final Context context, final MixFeedItemBvo mixFeedItem, final User myUser) {
        // Listeners come from itemView tags on each bind, so a recycled view picks up whatever the
        // adapter tagged last.
        feedClickListener = MixFeedItemViewFactory.getItemClickTag(itemView);
        itemActionListener = MixFeedItemViewFactory.getItemActionTag(itemView);
        feedItem= mixFeedItem;
        position = mixFeedItem.getPostion();
        from = mixFeedItem.getFrom();
        final TopicListBean bean = mixFeedItem.getSubject();
        agreeContainer.setVisibility(View.GONE);
        helperContainer.setVisibility(View.GONE);

        // Apart from the agree and helper rows, views on a card that stops here keep the state of
        // their previous item.
        if (bean == null) {
            return;
        }
        // Event beans are renewed before the subject's sort is stored as the source tab.
        resetEventBeans();

        if (!TextUtils.isEmpty(bean.getSort())) {
            eiSource.setTab(bean.getSort());
        }
        // article is a superclass field, and the count, share, comment and click helpers read it.
        article = bean.getArticleBvo();

        if (article == null) {
            return;
        }

        // dynamicRoot is emptied on each bind. In city mode with an area description it gets the
        // area view back; otherwise it stays empty.
        dynamicRoot.removeAllViews();
        rootLayout.setVisibility(View.VISIBLE);
        if (AppRuntime.AppHolder.isCity() && mixFeedItem.getAreaDesc() != null) {
            // A closed area description hides the whole root layout, and tapping the area view's
            // close control does the same.
            if (mixFeedItem.getAreaDesc().isClose()) {
                rootLayout.setVisibility(View.GONE);
            } else {
                // The area view is created once per holder; later binds only give it the new area.
                if (areaDescView == null) {
                    areaDescView = new AreaLocationView((Activity) context, mixFeedItem.getAreaDesc(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootLayout.setVisibility(View.GONE);
                        }
                    });

                } else {
                    areaDescView.setArea(mixFeedItem.getAreaDesc());
                }
                dynamicRoot.addView(areaDescView.getView());
                rootLayout.setVisibility(View.VISIBLE);
            }
        }

        // Times are in seconds, hence the factor 1000. Items flagged isFromDing use the update
        // time and others use the article time; isFromProfile later forces the article time.
        if (mixFeedItem.isFromDing) {
            timeView.setText(DateUtils.formatRelativeTime(article.getUpdateTime() * 1000L));
        } else {
            timeView.setText(DateUtils.formatRelativeTime(article.getArticleTime() * 1000L));
        }

        bindTitle(context, article, bean);

        // A vote URL shows the web view with JavaScript on and loads the page with the app's web
        // headers; it also hides the video or images below.
        if (TextUtils.isEmpty(article.getVoteUrl())) {
            voteWebView.setVisibility(View.GONE);
        } else {
            voteWebView.getSettings().setJavaScriptEnabled(true);
            voteWebView.setVisibility(View.VISIBLE);
            voteWebView.init();
            // Each callback here only forwards to JsWebViewClient's own handling.
            voteWebView.setWebViewClient(new JsWebView.JsWebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            AppLogger.logVerbose("获取的投票voteUrl：", article.getVoteUrl());
            voteWebView.loadUrl(article.getVoteUrl(), ZhiyueApplication.getInstance().getWebHeaders());
        }

        // 文章正文
        bindContent(article, context);

        List<VideoBvo> videos = article.getVideos();
        picsLayout.removeAllViews();
        // Only the first video is used; bindVideo receives its cover image as url and its mp4 as
        // resId.
        if (videos != null && videos.size() > 0) {
            VideoBvo vbvo = videos.get(0);
            if (TextUtils.isEmpty(article.getVoteUrl())) {
                picsLayout.setVisibility(View.VISIBLE);
                if (vbvo != null) {
                    bindVideo(context, vbvo.getImage(), vbvo.getMp4(), article.getClipId(), article.getId(), mixFeedItem.getPostion(),
                        ViewArticleCommiter.getCatType(article), mixFeedItem, myUser);
                }
            } else {
                picsLayout.setVisibility(View.GONE);
            }

        } else {

            // 设置文章的图片列表
            List<String> imageIds = article.getImageIds();
            if (TextUtils.isEmpty(article.getVoteUrl())) {
                if (imageIds != null && imageIds.size() > 0) {
                    picsLayout.setVisibility(View.VISIBLE);
                    bindImages(context, imageIds);
                } else {
                    picsLayout.setVisibility(View.GONE);
                }
            } else {
                // With a vote page, the media area is hidden whether or not images exist.
                if (imageIds != null && imageIds.size() > 0) {
                    picsLayout.setVisibility(View.GONE);
                } else {
                    picsLayout.setVisibility(View.GONE);
                }

            }
        }
        // The action row is shown and the new-message row hidden before the counters are bound.
        actionLayout.setVisibility(View.VISIBLE);
        newMsgLayout.setVisibility(View.GONE);
        bindAgreeCount(context);
        bindHeader(context, mixFeedItem);

        bindCommentCount(context);

        bindShareCount(context);

        final UserInfo author = article.getCreator();

        // The inline comment area starts hidden; bindComments shows it only when the item asks for
        // comments and the list is non-empty.
        commentContainer.setVisibility(View.GONE);
        maxCommentIcon.setVisibility(View.GONE);
        maxCommentLayout.setVisibility(View.GONE);

        if (mixFeedItem.isShowComment()) {
            bindComments(article.getComments(), context);
        }

        // A share score flag of 1 shows the award badge with the article's text, or with "有奖" when
        // that text is empty.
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
        adImage.setVisibility(View.GONE);

        if (mixFeedItem.isFromProfile) {
            timeView.setText(DateUtils.formatRelativeTime(article.getArticleTime() * 1000L));
        }

        // The author header is filled only when myUser is null; otherwise this block leaves those
        // views alone.
        if (author != null) {
            if (myUser == null) {
                clipText.setVisibility(View.GONE);
                clipLayout.setVisibility(View.GONE);
                clipText.setOnClickListener(null);
                avatarView.setImageResource(R.drawable.default_avatar_ios7);
                ImageLoader2.getInstance().displayYSized(avatarView, author.getAvatar(), ImageLoader2.getIosAvatarPlaceholder());
                nameView.setText(author.getName());
                avatarView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Profile parameters carry the subject's clip id and the article's item
                        // and article ids.
                        UserProfileParams params = new UserProfileParams(author.getUserId());
                        if (bean != null) {
                            params.setClipId(bean.getClipId());
                        }
                        if (article != null) {
                            params.setItemId(article.getItemId());
                            params.setArticleId(article.getId());
                        }

                        PersonalHomeIntents.openUserHomeSimple(context, author.getUserId(), false, params);

                        logContentClick("contentIcon");
                    }

                });
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                // The clip label "来自 name" is coloured from index 2 on, i.e. everything after
                // "来自". It becomes tappable only when the clip id has text.
                if (!TextUtils.isEmpty(article.getClipName())) {
                    String fromClip = String.format("来自 %1$s", article.getClipName());
                    final String clipId = article.getClipId();
                    SpannableString spanableInfo = new SpannableString(fromClip);
                    spanableInfo.setSpan(new ForegroundColorSpan(
                                    context.getResources().getColor(R.color.iOS7_b__district)),
                            2, fromClip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    clipText.setText(spanableInfo);
                    clipText.setVisibility(View.VISIBLE);
                    clipLayout.setVisibility(View.VISIBLE);
                    if (StringUtils.hasText(clipId)) {
                        clipText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The clip is looked up at tap time, not at bind time.
                                final ClipMeta data = AppRuntime.AppHolder.getAppClips()
                                        .getClip(clipId);
                                new MenuAction((Activity) context, new NavLauncher(context)).onClipClicked(data, true);


                            }
                        });
                    }
                }

                vIconView.setData(author.getvIcon(), "");
                hgView.setImage(author.getHgIcon());
                hgWhiteView.setVisibility(TextUtils.isEmpty(author.getHgIcon()) ? View.GONE : View.VISIBLE);
                final ZhiyueModel zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
                // The follow button appears only on other users' posts. A tap logs "8" when
                // already following, which is an unfollow, and "7" otherwise, then toggles.
                if (zhiyueModel != null && !zhiyueModel.isMe(author.getUserId())) {

                    attentionView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            trackClick(author.getFollowing() == 1 ? "8" : "7", "contentFollow");

                            toggleFollow(attentionView, author);
                        }
                    });
                    setFollowState(attentionView, author.getFollowing());
                    attentionView.setVisibility(View.VISIBLE);
                } else {
                    attentionView.setVisibility(View.GONE);
                }
                setTalentFlags(author.isTalent(), author.isBooleanBreakNewsTalent(), author.isBooleanShareTalent());

                // A ticket status of 1 shows the ticket badge.
                if (author.getTicketStatus() == 1) {
                    ticketView.setVisibility(View.VISIBLE);
                } else {
                    ticketView.setVisibility(View.GONE);
                }
            }
        }
        // Hook for subclasses, run after the header is bound and before the card's click wiring.
        onBindExtra();

        // Card and title taps both go through trackTopicClick, and body taps are forwarded to the
        // card through performClick.
        itemView.setClickable(true);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                trackTopicClick(bean);

            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                trackTopicClick(bean);

            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemView != null) {
                    itemView.performClick();
                }
            }
        });

        MixFeedItemViewFactory.fillCpcTags(context, cpcTagLayout, article.getCpcTag(), 0);

        ArticleBvo articleBvo = bean.getArticleBvo();
        if (articleBvo != null) {
            bindAgreeUsers(articleBvo);
            // The helper row is used only when the clip label is hidden.
            if (clipText.getVisibility() != View.VISIBLE) {
                UserInfo creator = bean.getArticleBvo().getCreator();
                if (creator != null) {
                    String skillDesc = creator.getSkillDesc();

                    // Skill text takes priority over the help count. It is shown in full if a
                    // title flag is visible, the creator is the current user, or it has at most 12
                    // characters. Otherwise it is cut to 9 characters plus "...", so a
                    // 15-character text shows as 12.
                    if (StringUtils.hasText(skillDesc)) { // 设置技能文案，帮助文案置空
                        helperContainer.setVisibility(View.VISIBLE);
                        helperIcon.setVisibility(View.GONE);
                        helperUserView.setTextColor(Color.parseColor("#999999"));
                        if (titleFlagView.getVisibility() == View.VISIBLE) {
                            helperUserView.setText(skillDesc);
                        } else if (AppRuntime.AppHolder.isMe(creator.getUserId()) || skillDesc.length() <= 12) {
                            helperUserView.setText(skillDesc);
                        } else {
                            helperUserView.setText(skillDesc.substring(0, 9) + "...");
                        }
                    } else { // 设置帮助文案、技能文案置空
                        HelpUser helpUser = creator.getHelpUser();
                        // Without skill text, a positive help count shows "帮助了N人" with its icon in
                        // the highlight colour.
                        if (helpUser != null && helpUser.getHelpCnt() > 0) {
                            helperUserView.setText(String.format("帮助了%1$s人", helpUser.getHelpCnt()));
                            helperContainer.setVisibility(View.VISIBLE);
                            helperIcon.setVisibility(View.VISIBLE);
                            helperUserView.setTextColor(context.getResources()
                                    .getColor(R.color.iOS7_h0__district));
                        }
                    }
                }
            }
        }
    }

    /**
     * Empty by default; bindItem calls it once per full bind.
     */
    public void onBindExtra() {

    }

    /**
     * Opens the article for card and title taps. A repeat tap on the same article id within 3000
     * ms skips the open, the entry stamp and the item action: a tap at 0 ms opens, one at 2000 ms
     * does not, one at 3500 ms does. The feed-card click stat is sent on every tap.
     */
    public final void trackTopicClick(final TopicListBean bean) {
        long now = System.currentTimeMillis();
        boolean duplicate = StringUtils.nullSafeEquals(lastClickId, article.getId())
                && now - lastClickTime < 3000;
        if (!duplicate) {
            lastClickId = article.getId();
            lastClickTime = now;
            openFeedArticle(
                    context,
                    feedItem,
                    article,
                    false,
                    feedCallback);

            // The entry picks the stamp: hot list, profile, article posts list, or the subject
            // stamp for any other entry.
            String entry = feedItem.getFrom();
            if (StringUtils.nullSafeEquals(entry, "hotArticle")) {
                StatisticalUtil.commit(ViewArticleCommiter.createOtherEntryStamp(
                        ViewArticleCommiter.OtherEntry.TRENDINGLIST, article.getItemId(),
                        feedItem.getPostion(), ViewArticleCommiter.getArticleClipId(article)));

            } else if (StringUtils.nullSafeEquals(entry, "profile")) {
                String userId = "";
                UserInfo userInfo = article.getCreator();
                if (userInfo != null) {
                    userId = userInfo.getUserId();
                }

                // A profile tap counts as VIPCENTER_OTHER when the creator is the logged-in user
                // and as USER_ACTIVITYS otherwise.
                boolean isMe = StringUtils.nullSafeEquals(userId, ZhiyueApplication.getInstance().getZhiyueModel().getUserId());
                StatisticalUtil.commit(ViewArticleCommiter.createOtherEntryStamp(isMe ? ViewArticleCommiter.OtherEntry.VIPCENTER_OTHER : ViewArticleCommiter.OtherEntry.USER_ACTIVITYS, article.getItemId(), feedItem.getPostion(), ViewArticleCommiter.getArticleClipId(article)));
            } else if (StringUtils.nullSafeEquals(entry, "from_article_posts")) {
                StatisticalUtil.commit(ViewArticleCommiter.createOtherEntryStamp(
                        ViewArticleCommiter.OtherEntry.ARTICLEPOSTLIST, article.getItemId(),
                        feedItem.getPostion(), ViewArticleCommiter.getArticleClipId(article)));
            } else {
                StatisticalUtil.commit(ViewArticleCommiter
                        .makeSubjectStamp(bean.getClipId(), article.getItemId(), feedItem.getPostion(), bean.getSubjectId()));
            }

            if (itemActionListener != null) {
                itemActionListener.onItemAction(feedItem);
            }
        }

        if (feedItem.getFeedInfo() != null) {
            //  feed卡片数据统计
            FeedInfoBvo feedInfo = feedItem.getFeedInfo();
            StatisticalUtil.commitFeedClick(feedInfo.getFeedId(), feedInfo.getPosition(), feedItem.getType(),
                    bean.getArticleBvo() != null ? bean.getArticleBvo().getId() : "", "2");
        }
    }

    /**
     * Replaces all three shared beans with new empty ones.
     */
    private void resetEventBeans() {
        eiData = null;
        eiData = new EiDataBean();
        eiSource = null;
        eiSource = new EiSourceBean();
        eventInfo = null;
        eventInfo = new EventInfoBean();
        new ReportedData();
    }

    /**
     * Wraps the bound article in a new "feedVideo" item at position 0 with a new VideoFeedLoader
     * attached, then jumps with entry CLIP and sub-entry CORP. The article actually opened is the
     * one under articleSubject's subject, which must be non-null.
     */
    public final void playFeedVideo(MixFeedItemBvo articleSubject) {
        final MixFeedItemBvo bigMixFeedItemBvo = new MixFeedItemBvo();
        TopicListBean bigSubjectListBean = new TopicListBean();
        bigSubjectListBean.setArticleBvo(article);
        bigMixFeedItemBvo.setSubject(bigSubjectListBean);
        bigMixFeedItemBvo.position = 0;
        bigMixFeedItemBvo.setType("feedVideo");

        itemVideoController = new VideoFeedLoader((Activity) context, bigMixFeedItemBvo, false, article != null ? article.getClipId() : "");
        bigMixFeedItemBvo.vli = itemVideoController;
        ArticleJumper articleJumper = new ArticleJumper((Activity) context, bigMixFeedItemBvo);
        CardMetaAtom.LinkParam linkParam = new CardMetaAtom.LinkParam();
        // The share, comment and main entries all use the same CLIP element type, and the entry id
        // is empty.
        linkParam.shareEntry = linkParam.commentEntry = linkParam.entry = UserActionLogger.ElementType2.CLIP;
        linkParam.entryId = "";
        linkParam.subEntry = UserActionLogger.PositionType.CORP;
        articleJumper.setLinkParam(linkParam);
        articleJumper.openArticle(articleSubject.getSubject().getArticleBvo());
    }

    /**
     * Logs a tap of type num in log "10023", with a fresh event whose ce is key.
     */
    public void trackClick(String num, String key) {
        EventInfoBean info = buildEventInfo(key);
        Gson gson = new Gson();
        String json = NBSGsonInstrumentation.toJson(gson, info);
        UserActionLogger extracted = new UserActionLogger();
        extracted.commitOriginLogWithType(num, "10023", json);
    }

    /**
     * Handles MixFeedItemNumChangeEvent only for this card's article: it matches when the event's
     * feed id equals the article's item id, or its item type equals the article id. Other event
     * types are ignored, and errors are logged instead of thrown.
     */
    public void onEventMainThread(Object event) {
        if (event == null) return;
        try {
            if (event instanceof MixFeedItemNumChangeEvent) {

                if (feedItem == null) return;
                MixFeedItemNumChangeEvent itemNumChangeEvent = (MixFeedItemNumChangeEvent) event;

                TopicListBean bean = feedItem.getSubject();
                // The condition also reassigns article from the current feedItem, so the code
                // below and later handlers use that item's article.
                if (bean != null && (article = bean.getArticleBvo()) != null &&
                        ((StringUtils.hasText(itemNumChangeEvent.getFeedId())
                                && article.getItemId().equals(itemNumChangeEvent.getFeedId())) ||
                                (StringUtils.hasText(itemNumChangeEvent.getItemType()) && article.getId().equals(itemNumChangeEvent.getItemType())))) {
                    // A positive count shows the blue text and the pressed icon; 0 shows the agree
                    // label, and a negative count leaves the view unchanged.
                    if (itemNumChangeEvent.getCount() > 0) {
                        zanCountView.setVisibility(View.VISIBLE);
                        zanCountView.setText(formatCount(itemNumChangeEvent.getCount()));
                        zanIcon.setImageResource(R.drawable.agree_icon_down);
                        zanCountView.setTextColor(Color.parseColor("#1283FF"));
                    } else if (itemNumChangeEvent.getCount() == 0) {
                        zanCountView.setVisibility(View.VISIBLE);
                        zanCountView.setText("点赞");
                    }

                    if (itemNumChangeEvent.getTotal() > 0) {
                        msgCountView.setText(itemNumChangeEvent.getTotal() + "");
                        msgCountView.setVisibility(View.VISIBLE);
                    } else if (itemNumChangeEvent.getTotal() == 0) {
                        msgCountView.setVisibility(View.VISIBLE);
                        msgCountView.setText("评论");
                    }

                    // isChanged adds one agree to the article's stat locally, so 9 becomes 10;
                    // with no stat object the view just shows 1.
                    if (itemNumChangeEvent.isChanged()) {
                        zanCountView.setVisibility(View.VISIBLE);
                        if (article.getStat() != null) {
                            article.getStat().setAgrees(article.getStat().getAgrees() + 1);
                            zanCountView.setText(formatCount(article.getStat().getAgrees()));
                        } else {
                            zanCountView.setText("1");
                        }
                        zanIcon.setImageResource(R.drawable.agree_icon_down);
                        zanCountView.setTextColor(Color.parseColor("#1283FF"));
                    }

                    // isRefresh adds one comment the same way, shown as a plain number without
                    // formatCount.
                    if (itemNumChangeEvent.isRefresh()) {
                        msgCountView.setVisibility(View.VISIBLE);
                        if (article.getStat() != null) {
                            article.getStat().setComments(article.getStat().getComments() + 1);
                            msgCountView.setText(article.getStat().getComments() + "");
                        } else {
                            msgCountView.setText("1");
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("SubjectArticleViewHolder", "onEventMainThread error ", e);
        }
    }

    /**
     * Turns the card into an ad only when showAd is true and the item has an ad. It shows the
     * title, brand, one picture whose children are not clickable, the ad badge and the logo, and
     * hides the body, actions, comments and author extras. Helper and agree rows are hidden in
     * every case.
     */
    public void bindAd(Context context, final MixFeedItemBvo mixFeedItem, final User mUser, boolean showAd) {
        FeedAdMeta feedAdMeta = null;
        if (showAd) {
            feedAdMeta = mixFeedItem.getAd();
        }

        if (feedAdMeta != null) {
            String articleTitle = feedAdMeta.getTitle();
            if (!TextUtils.isEmpty(articleTitle)) {
                titleView.setText(articleTitle);
                titleView.setMaxLines(2);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setVisibility(View.VISIBLE);
            }

            nameView.setText(feedAdMeta.getBrand());
            timeView.setText("");
            contentView.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
            moreView.getVisibility();

            String articlePicUrl = feedAdMeta.getPic();
            if (!TextUtils.isEmpty(articlePicUrl)) {
                List<String> imageIds = new ArrayList<>();
                imageIds.add(articlePicUrl);
                if (imageIds.size() > 0)
                {
                    picsLayout.setVisibility(View.VISIBLE);
                    bindImages(context, imageIds);
                    int count = picsLayout.getChildCount();
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            picsLayout.getChildAt(i).setClickable(false);
                        }
                    }

                } else {
                    picsLayout.setVisibility(View.GONE);
                }
            } else {
                picsLayout.setVisibility(View.GONE);
            }
            titleFlagView.setVisibility(View.GONE);
            if (attentionView != null) {
                attentionView.setVisibility(View.GONE);
            }

            if (linkBarLayout != null) {
                linkBarLayout.setVisibility(View.GONE);
            }

            // 广告标识
            String adTagContent = feedAdMeta.getAdvertPic();
            if (!TextUtils.isEmpty(adTagContent)) {
                adImage.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImageDefault(adTagContent, adImage);
            } else {
                adImage.setVisibility(View.GONE);
            }

            ImageLoader2.getInstance().displayCircleImageWithPlaceholder(feedAdMeta.getLogo(), avatarView, ImageLoader2.getIosAvatarPlaceholder());
            avatarView.setOnClickListener(null);

            locationView.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
            newMsgLayout.setVisibility(View.GONE);
            clipLayout.setVisibility(View.GONE);
            vIconView.setVisibility(View.GONE);

            setTalentFlags(false, false, false);
            if (commentContainer != null) {
                commentContainer.setVisibility(View.GONE);
                maxCommentIcon.setVisibility(View.GONE);
            }

            if(maxCommentLayout != null) {
                maxCommentLayout.setVisibility(View.GONE);
            }

            MixFeedItemViewFactory.fillCpcTags(context, cpcTagLayout, feedAdMeta.getCpcTag(), 0);
        }
        helperContainer.setVisibility(View.GONE);
        if(agreeContainer != null) {
            agreeContainer.setVisibility(View.GONE);
        }

    }

    /**
     * A following value of 1 shows "已关注" not activated; any other value shows "关注" activated. The
     * button is made visible in both cases.
     */
    public void setFollowState(TextView tvFollowButton, int isfollowing) {
        tvFollowButton.setVisibility(View.VISIBLE);
        if (isfollowing == 1) {
            tvFollowButton.setText("已关注");
            tvFollowButton.setActivated(false);
        } else {
            tvFollowButton.setText("关注");
            tvFollowButton.setActivated(true);
        }
    }

    /**
     * Passed to openFeedArticle on each topic tap; set through setCallback2, and null until then.
     */
    public MixFeedItemViewFactory.FeedConfig feedCallback;

    public void setCallback2(MixFeedItemViewFactory.FeedConfig callback) {
        this.feedCallback = callback;
    }
}
