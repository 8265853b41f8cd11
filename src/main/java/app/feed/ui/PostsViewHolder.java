/*
 * Binds one user post from a mixed feed into a list row. The constructor looks up the row's views
 * once. Each bindData call then fills the title tag, cover or video thumbnail, location, counters,
 * vote page and author header from the item's article. bindData stores the article in the
 * inherited article field and then calls bindCommentHint, bindShareIcon, bindStats and
 * bindAgreeCount, which all read that field. bindStats wires the comment bar and edit button: they
 * post sticky EventBus events, then hand off to the host activity's comment input or to a comment
 * screen. Taps on the row, the avatar and the source clip open other screens and commit view
 * statistics.
 */
package app.feed.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.http.SslError;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.TitleTag;
import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.CommentPlaceholder;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.article.commentview.CommentInputActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicMainActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.widget.JsWebView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wellatro.xarc.xbrid.XBrid;

import app.danmaku.ActivityUtils;
import app.event.ArticleRefreshEvent;
import app.event.VideoClipEvent;
import app.filter.ImageLoader2;
import app.menu.action.MenuAction;
import app.nav.main.NavLauncher;
import app.task.UserActionLogger;
import app.ui.widget.CommentInputController;
import app.ui.widget.LinkBarView;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ViewUtils;

import io.rong.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.List;

/**
 * Reuses the base holder's shared views (title, content, avatar, name, time, source text) and adds
 * its own action bar, image block and vote view. One instance is rebound as the list recycles
 * rows, so view state set in one bind stays until a later bind overwrites it.
 */
public class PostsViewHolder extends ArticleViewHolder {

    // Fields the class assigns and reads (declarations restored).
    public LinearLayout locationLayout;
    public TextView locationText;
    public TextView moreText;
    public LinearLayout picsParent;
    /**
     * Replaced in the constructor by the view that XBrid returns for this holder. It is shown only
     * when the article has a vote URL.
     */
    public JsWebView voteWebView;


    //评论图标
    public ImageView       frontIcon;
    //点赞图标
    public ImageView       agreeIcon;
    public TextView        commentCountView;
    //分享
    public ImageView       shareIcon;
    public TextView        shareCountView;
    public TextView        agreeCountView;
    public TextView        commentPlaceholderView;
    public ImageView       videoIcon;
    public ImageView       titleFlagIcon;
    public TextView        titleFlagText;
    public FrameLayout     imagesLayout;
    public LinearLayout       imageCountLayout;
    public ImageView       firstImageView;
    public TextView        imagesCountView;
    public View            editButton;
    /**
     * Made visible in bindData once the model and creator are known. The constructor also uses it
     * to find the owning activity.
     */
    public View            newMsgLayout;
    //暴光度
    public TextView exposeCountView;
    /**
     * Shown together with exposeCountView only for the viewer's own posts opened from a profile.
     */
    public View exposeLine;
    //管理员权限
    public ImageView adminIcon;

    /**
     * A tap starts the comment flow. A touch first reports its screen Y position to the host
     * activity.
     */
    public View newMsgBar;
    /**
     * Never assigned in this class. When isCorporateHome is set and the post is not the viewer's,
     * it becomes the last part of the label that reportClipFromProfile builds.
     */
    public String profileSource;
    /**
     * Computed once in the constructor, so a holder keeps this value for its whole life.
     */
    public boolean isCorporateHome;
    /**
     * True when zhiyueModel.isMe matches the creator's id. Together with currentUserId, it is
     * updated only when both the model and the creator exist, so otherwise the previous bind's
     * values remain.
     */
    public boolean ownArticle;
    /**
     * Fetched from the application on each bind. Click listeners read this field when they fire,
     * not when they are created.
     */
    public ZhiyueModel zhiyueModel;
    public ZhiyueApplication zhiyueApplication;
    public String currentUserId;
    /**
     * Hidden in bindData whenever newMsgLayout is shown in its place.
     */
    public View actionBar;

    /**
     * Every child is found by id, so the row layout must contain all of these ids. A missing id
     * leaves a null field that later binding dereferences.
     */
    public PostsViewHolder(View v) {
        super(v);
        titleText = (TextView) v.findViewById(R.id.tv_lilp_posts_title);
        contentText = (TextView) v.findViewById(R.id.tv_lilp_posts_content);
        moreText = (TextView) v.findViewById(R.id.tv_lilp_posts_more);
        linkBarLayout = (RelativeLayout) v.findViewById(R.id.rl_lilp_link_bar);

        voteWebView = (JsWebView) v.findViewById(R.id.vote_web);

        final String tag = "MyPostsViewHolder";
        // The view found in the layout is passed to XBrid with the context and this tag. The
        // returned view is cast back to JsWebView and kept, and all later vote rendering uses that
        // returned instance.
        voteWebView = (JsWebView) XBrid.getInstance().obtainView(v.getContext(), tag, voteWebView);
        // Needs linkBarLayout to be looked up first, because the LinkBarView wraps it.
        linkBar = new LinkBarView(v.getContext(), linkBarLayout);

        picsParent = (LinearLayout) v.findViewById(R.id.ll_lilp_picslayout_parent);

        locationLayout = (LinearLayout) v.findViewById(R.id.lin_location);
        locationText = (TextView) v.findViewById(R.id.text_location);

        actionBar = v.findViewById(R.id.ll_lilff_action);

        newMsgBar = v.findViewById(R.id.ll_lils_new_msg);
        editButton = v.findViewById(R.id.fl_lils_edit);
        commentCountView = (TextView) v.findViewById(R.id.tv_lils_msg_count);
        agreeCountView = (TextView) v.findViewById(R.id.tv_lils_zan_count);
        shareCountView = (TextView) v.findViewById(R.id.tv_lils_share_count);
        shareIcon = (ImageView) v.findViewById(R.id.tv_lils_share);
        commentPlaceholderView = (TextView) v.findViewById(R.id.tv_lils_edit);
        frontIcon = (ImageView) v.findViewById(R.id.iv_lils_frontIcon);
        agreeIcon = (ImageView) v.findViewById(R.id.tv_lils_zan);
        newMsgLayout = v.findViewById(R.id.ll_lils_newMsg);
        exposeLine = v.findViewById(R.id.line_lilhu_expose_num);
        exposeCountView = (TextView) v.findViewById(R.id.tv_lilhu_expose_num);
        //管理员权限
        adminIcon = (ImageView) v.findViewById(R.id.iv_my_feed_item_admin);

        videoIcon = (ImageView) v.findViewById(R.id.iv_mpv_video);
        imagesLayout = (FrameLayout) v.findViewById(R.id.mpv_ll_images);
        imageCountLayout = (LinearLayout) v.findViewById(R.id.mpv_ll_image_count);
        imagesCountView = (TextView) v.findViewById(R.id.mpv_tv_images_count);
        firstImageView = (ImageView) v.findViewById(R.id.mpv_riv_1);
        titleFlagIcon = (ImageView) v.findViewById(R.id.mpv_iv_title_flag);
        titleFlagText = (TextView) v.findViewById(R.id.mpv_tv_title_flag_left);

        // Compares the activity that owns newMsgLayout with the one that owns rootView.
        // Object.toString's default form is the class name, '@' and a hash, so the text before '@'
        // is the fully qualified class name. The flag is true only when both resolve to the
        // corporate home activity.
        Activity scopeActivity = ActivityUtils.getActivity(newMsgLayout);
        Activity vHolderActivity = ActivityUtils.getActivity(rootView);
        String activityClass = scopeActivity.toString();
        activityClass = activityClass.substring(0, activityClass.indexOf("@"));
        String vHolderActivityClass = vHolderActivity.toString();
        vHolderActivityClass = vHolderActivityClass.substring(0, vHolderActivityClass.indexOf("@"));
        if (activityClass.equals("com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity")
                && vHolderActivityClass.equals("com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity")) {
            isCorporateHome = true;
        } else {
            isCorporateHome = false;
        }
    }

    /**
     * Fills the three counters and the comment hint from the current article, then reinstalls the
     * comment bar and edit button listeners. The listeners are set even when article is null, and
     * they read the article field at tap time.
     */
    @Override
    public void bindStats(final Context context) {

        if (article != null) {

            if (article.getStat() != null) { //非空判断

                // 评论
                if (article.getStat().getComments() > 0) {
                    commentCountView.setVisibility(View.VISIBLE);
                    commentCountView.setText(formatCount(article.getStat().getComments()));
                } else {
                    commentCountView.setVisibility(View.VISIBLE);
                    commentCountView.setText("评论");
                }

                // 赞
                if (article.getStat().getAgrees() > 0) {
                    agreeCountView.setVisibility(View.VISIBLE);
                    agreeCountView.setText(formatCount(article.getStat().getAgrees()));
                } else {
                    agreeCountView.setVisibility(View.VISIBLE);
                    agreeCountView.setText("点赞");
                }

                // 分享
                if (article.getStat().getShares() > 0) {
                    shareCountView.setVisibility(View.VISIBLE);
                    shareCountView.setText(formatCount(article.getStat().getShares()));
                } else {
                    shareCountView.setVisibility(View.VISIBLE);
                    shareCountView.setText("分享");
                }
            }
        }

        // Hint precedence is: server placeholder text (with its own icon, else the default comment
        // icon); then "回复" plus the creator's name, cut to four characters plus "..."; else the
        // generic prompt with the icon hidden. This replaces the defaults bindData set just before
        // calling bindStats.
        if (article != null && commentPlaceholderView != null) {
            final UserInfo creator = article.getCreator();
            CommentPlaceholder commentPlaceholder = article.getCommentPlaceholder();
            if (commentPlaceholder != null && StringUtils.hasText(commentPlaceholder.getText())) {
                frontIcon.setVisibility(View.VISIBLE);
                if (StringUtils.hasText(article.getCommentPlaceholder().getFrontIcon())) {
                    ImageLoader2.getInstance().displayImageFallbackDefault(
                            article.getCommentPlaceholder().getFrontIcon(), frontIcon);
                } else {

                    frontIcon.setImageResource(R.drawable.icon_article_comment);
                }
                commentPlaceholderView.setText(commentPlaceholder.getText());
                // Limits the placeholder to about 8 ems and ellipsizes the end, so long server
                // text fits the bar.
                commentPlaceholderView.setMaxEms(8);
                commentPlaceholderView.setEllipsize(TextUtils.TruncateAt.END);
            } else if (creator != null && StringUtils.hasText(creator.getName())) {
                String name = creator.getName();
                // A six-character name keeps its first four characters and gains "..."; a name of
                // four or fewer characters is shown whole.
                if (name.length() > 4) {
                    commentPlaceholderView.setText("回复" + name.substring(0, 4) + "..."); //评论前缀
                } else {
                    commentPlaceholderView.setText("回复" + name); //评论前缀
                }

                frontIcon.setVisibility(View.VISIBLE);
                frontIcon.setImageResource(R.drawable.icon_article_comment);
            } else {
                frontIcon.setVisibility(View.GONE);
                commentPlaceholderView.setText("写评论..."); //评论前缀
            }
        }

        newMsgBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A post with a non-zero comment count opens its comment list and returns. Only a
                // post with no stat or zero comments goes on to start a new comment.
                if (article.getStat() != null && article.getStat().getComments() != 0) { //没评论直接评论
                    openCommentList(context, article, true);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                String hint = context.getString(R.string.hint_reply_owner);

                // Tells the comment target whether the viewer wrote the post. It is false when the
                // creator is missing.
                boolean selfFlag = (article.getCreator() != null) ? zhiyueModel.isMe(
                        article.getCreator().getUserId()) : false;
                // clipType stays -1 unless the model, its clip list, the article's clip id and the
                // matching ClipMeta all exist. In that case it takes that clip's video flag.
                int clipType = -1;
                ClipMeta clipMeta = null;
                if (zhiyueModel != null) {
                    if (zhiyueModel.getAppClips() != null) {
                        if (article != null && !TextUtils.isEmpty(article.getClipId())) {
                            clipMeta = zhiyueModel.getAppClips().getClip(article.getClipId());
                            if (clipMeta != null) {
                                clipType = clipMeta.getIsVideoClip();
                            }
                        }
                    }
                }
                // Each sticky event type is removed before posting, so only the newest instance is
                // held. A screen that subscribes later receives this clip type and the refresh
                // request.
                EventBus.getDefault().removeStickyEvent(VideoClipEvent.class);
                EventBus.getDefault().postSticky(new VideoClipEvent(clipType));
                EventBus.getDefault().removeStickyEvent(ArticleRefreshEvent.class);
                EventBus.getDefault().postSticky(new ArticleRefreshEvent(false, false, 1));
                CommentInputController.CommentTarget target = CommentInputController.CommentTarget.createCommentTarget(hint, article.getId(),
                        article.getItemId(), "0", selfFlag);
                // Defaults to "0" unless the feed item has an area description.
                String areaId = "0";
                if (feedItem != null && feedItem.getAreaDesc() != null)
                    areaId = feedItem.getAreaDesc().getAreaId();
                // Each host with an embedded comment input exposes its controller through a
                // different getter. The area id is set before beginComment so the comment carries
                // it. Any other context falls back to opening the article detail.
                if (context instanceof FixNavActivity) {
                    CommentInputController inputController = ((FixNavActivity) context).getCommentInputController();
                    inputController.setAreaId(areaId);
                    inputController.beginComment(target);
                } else if (context instanceof TopicMainActivity) {
                    CommentInputController inputController = ((TopicMainActivity) context).getInputController();
                    inputController.setAreaId(areaId);
                    inputController.beginComment(target);
                } else if (context instanceof TopicListActivity) {
                    CommentInputController inputController = ((TopicListActivity) context).getInputHelper();
                    inputController.setAreaId(areaId);
                    inputController.beginComment(target);
                } else {
                    openArticleDetail(context, article, true);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Resolves clipType the same way as the comment bar and posts the same pair of
                // sticky events before leaving the feed.
                int clipType = -1;
                ClipMeta clipMeta = null;
                if (zhiyueModel != null) {
                    if (zhiyueModel.getAppClips() != null) {
                        if (article != null && !TextUtils.isEmpty(article.getClipId())) {
                            clipMeta = zhiyueModel.getAppClips().getClip(article.getClipId());
                            if (clipMeta != null) {
                                clipType = clipMeta.getIsVideoClip();
                            }
                        }
                    }
                }
                EventBus.getDefault().removeStickyEvent(VideoClipEvent.class);
                EventBus.getDefault().postSticky(new VideoClipEvent(clipType));
                EventBus.getDefault().removeStickyEvent(ArticleRefreshEvent.class);
                EventBus.getDefault().postSticky(new ArticleRefreshEvent(false, false, 1));
                // Records a comment social action before the input screen opens.
                UserActionLogger logger = new UserActionLogger();
                logger.commitSubjectFeed(UserActionLogger.SocialType.COMMENT);
                String hint = context.getString(R.string.hint_reply_owner);

                boolean selfFlag = (article.getCreator() != null) ? zhiyueModel.isMe(
                        article.getCreator().getUserId()) : false;
                // Casts the context to Activity, so this button works only when the holder was
                // bound with an Activity context. It passes the creator's user id, or an empty
                // string when there is no creator.
                CommentInputActivity.launch((Activity) context, 433, //
                        article.getId(), article.getItemId(), //
                        (article.getCreator() != null) ? article.getCreator().getUserId() : "",
                        "", "", "", false, true, false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Returns false, so the touch is not consumed and the click listener still runs. Touch
        // events arrive before the click, so the host has the finger's raw screen Y before any
        // comment input begins.
        newMsgBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (context instanceof FixNavActivity) {
                    ((FixNavActivity) context).updateScrollOffset((int) event.getRawY());
                } else if (context instanceof TopicMainActivity) {
                    ((TopicMainActivity) context).updateScrollOffset((int) event.getRawY());
                } else if (context instanceof TopicListActivity) {
                    ((TopicListActivity) context).updateHeaderOffset((int) event.getRawY());
                }
                return false;
            }
        });
    }

    @Override
    public void bindShareIcon(Context context) {
        // Hands this row's own share icon to the base class, which decides how it looks.
        super.setShareIcon(shareIcon, context);
    }

    @Override
    public void bindData(final Context context, final MixFeedItemBvo item, User user) {
        AppLogger.logVerbose("PostsViewHolder", "setData is called");
        // super.bindData runs first so the shared views are bound before this class overrides
        // parts of them. The article is then taken from the item; if it is null, nothing else here
        // runs and the row keeps its earlier content.
        super.bindData(context, item, user);
        article = item.getArticle();
        if (article != null) {   //非空判断

            zhiyueApplication= ZhiyueApplication.getInstance();
            if(zhiyueApplication!=null){
                zhiyueModel=zhiyueApplication.getZhiyueModel();
            }
            if (zhiyueModel != null && article.getCreator() != null) {
                currentUserId = zhiyueModel.getUserId();
                ownArticle = zhiyueModel.isMe(article.getCreator().getUserId());
                newMsgLayout.setVisibility(View.VISIBLE);
                actionBar.setVisibility(View.GONE);
            }
            List<TitleTag> tags = article.getTitleTags();
            // Only the first title tag is used, and only when its at value is not 2. Otherwise, or
            // when the tag has neither an image nor a name, the title is shown plain with both
            // flag views hidden.
            if (tags != null && tags.size() > 0 && tags.get(0) != null
                    && tags.get(0).getAt() != 2) {
                TitleTag tag = tags.get(0);
                if (StringUtils.hasText(tag.getImageId())) {
                    titleFlagText.setVisibility(View.GONE);
                    titleFlagIcon.setVisibility(View.VISIBLE);
                    // The tag image's width and height are in dp and are converted to pixels for
                    // the fixed-size load.
                    ImageLoader2.getInstance().displayImageFixedSize(titleFlagIcon,
                            tag.getImageId(), DensityUtils.dp2px(context, tag.getImageWidth()),
                            DensityUtils.dp2px(context, tag.getImageHeight()));
                    RelativeLayout.LayoutParams params;
                    params = (RelativeLayout.LayoutParams) titleFlagIcon.getLayoutParams();
                    // Keeps the tag image's aspect ratio at the layout's height, using float
                    // division. For example, a 40 by 20 tag in a 30px-high slot gives 30 * 2.0 =
                    // 60px. The title is then indented by that width plus 2dp, so the text starts
                    // after the flag.
                    int wd = (int) (params.height
                            * (Float.valueOf(tag.getImageWidth()) / Float.valueOf(tag
                            .getImageHeight())));
                    params.width = wd;
                    ViewUtils.setTextIndent(titleText, article.getTitle(),
                            wd + DensityUtils.dp2px(context, 2.0F));
                } else if (StringUtils.hasText(tag.getName())) {
                    String fontColor = tag.getColor();
                    String bgColor = tag.getBgcolor();
                    String title = tag.getName();
                    // Server colors may carry a "0x" prefix, which is stripped before hex parsing.
                    fontColor = StringUtils.hasText(fontColor) ? fontColor.replace("0x", "") : fontColor;
                    if (StringUtils.hasText(bgColor)) {
                        bgColor = bgColor.replace("0x", "");
                    }
                    // Kept invisible while the text, indent and colors are applied, then made
                    // visible at the end of this branch.
                    titleFlagText.setVisibility(View.INVISIBLE);
                    titleFlagText.setText(title);
                    ViewUtils.setIndent(titleText, article.getTitle(), title.length());
                    // Forces full alpha onto the parsed font color, so "336699" becomes
                    // 0xff336699. With no font color, the view's current text color is kept. The
                    // same color also draws the 1dp border.
                    int fc = StringUtils.hasText(fontColor) ? 0xff000000 | Integer.parseInt(fontColor, 16) : titleFlagText.getCurrentTextColor();
                    titleFlagText.setTextColor(fc);
                    GradientDrawable background = new GradientDrawable();
                    if (StringUtils.hasText(bgColor)) {
                        // Parsed as a long and then cast to int, so an eight-digit value with
                        // alpha, such as "ff336699", fits even though it exceeds
                        // Integer.MAX_VALUE. With no value the background is white.
                        int bg = (int) Long.parseLong(bgColor, 16);
                        background.setColor(bg);
                    } else {
                        background.setColor(0xffffffff);
                    }
                    background.setCornerRadius(DensityUtils.dp2px(context, 1.0F));
                    background.setStroke(DensityUtils.dp2px(context, 1.0F), fc);
                    // An alpha of 0x99 (153 of 255) makes the whole badge background partly
                    // transparent.
                    background.setAlpha(0x99);
                    titleFlagText.setBackground(background);
                    titleFlagText.setVisibility(View.VISIBLE);
                    titleFlagIcon.setVisibility(View.GONE);
                } else {
                    titleFlagIcon.setVisibility(View.GONE);
                    titleFlagText.setVisibility(View.GONE);
                    titleText.setText(article.getTitle());
                }
            } else {
                titleFlagIcon.setVisibility(View.GONE);
                titleFlagText.setVisibility(View.GONE);
                titleText.setText(article.getTitle());
            }

            // videos--》 if + imageId+ imageIds
            String videoUrl = null;
            // Set to 1 when the first video entry exists; that entry's image becomes the thumbnail
            // URL.
            int isVideo = 0;
            List<VideoBvo> videos = article.getVideos();
            if (videos != null && videos.size() > 0 && videos.get(0) != null) {
                VideoBvo videoBvo = videos.get(0);
                videoUrl = videoBvo.getImage();
                isVideo = 1;
            }

            // The image block is shown if any of these exist: a main image id, a non-empty image
            // id list, a link image, or a video.
            if (StringUtils.hasText(article.getImageId()) || //
                    (article.getImageIds() != null && article.getImageIds().size() > 0 ) ||
                    ((article.getItemLink() != null) && StringUtils.hasText(article.getItemLink().getLinkImg())) || //
                    isVideo != 0) {

                imagesLayout.setVisibility(View.VISIBLE);
                // For a video, the cover is left to the video step below. Otherwise the order is
                // main image, first image of the list, then the link image. The link image is
                // reached only when it alone made the block visible.
                if (isVideo == 0) { // 视频图片，优先展示
                    // 获取图片
                    if (StringUtils.hasText(article.getImageId())) {
                        ImageLoader2.getInstance().displayCircleImageWithPlaceholder(article.getImageId(), firstImageView,
                                      ImageLoader2.getFailedImagePlaceholder());
                    } else if ((article.getImageIds() != null && article.getImageIds().size() > 0)){
                        ImageLoader2.getInstance().displayCircleImageWithPlaceholder(article.getImageIds().get(0), firstImageView,
                                ImageLoader2.getFailedImagePlaceholder());
                    } else {
                        ImageLoader2.getInstance().displayImageWithFallback(article.getItemLink().getLinkImg(), firstImageView,
                                ImageLoader2.getFailedImagePlaceholder());
                    }
                }

                // 图片数展示
                int imageCount = (article.getImageIds() == null) ? 0 : article.getImageIds().size();
                imagesCountView.setText(String.valueOf(imageCount));

                // The count badge appears only for more than one image with no video. With a video
                // it is GONE; for zero or one image it is INVISIBLE, so it keeps its layout space.
                if (imageCount > 1) {
                    imageCountLayout.setVisibility(isVideo != 0 ? View.GONE : View.VISIBLE);
                } else {
                    imageCountLayout.setVisibility(View.INVISIBLE);
                }

                imagesLayout.setVisibility(View.VISIBLE);
                // Gives the text at least two lines beside the thumbnail.
                contentText.setMinLines(2);
                //优化当无图片时无法撑开布局的问题,这里先进行预测量
                imagesLayout.measure(0, 0);
            } else {
                imagesLayout.setVisibility(View.GONE);

            }

            // 视频展示
            if (StringUtils.hasText(videoUrl)) {
                videoIcon.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImageFull(firstImageView,
                        videoUrl,
                        DensityUtils.dp2px(context, 85f),
                        DensityUtils.dp2px(context, 85f),
                        null,
                        ImageLoader2.getFailedImagePlaceholder());
            } else {
                videoIcon.setVisibility(View.GONE);
            }

            // Defaults for the comment bar. bindStats, called below, replaces them with the
            // placeholder, reply or prompt text.
            frontIcon.setVisibility(View.VISIBLE);
            frontIcon.setImageResource(R.drawable.icon_input_place);
            commentPlaceholderView.setText("写评论..."); //评论前缀
            moreText.setVisibility(View.GONE);

            //定位
            AppLogger.logVerbose("获取到的定位", article.getAddress() + "");
            // Shows the location row only for a non-empty address; a null address is treated the
            // same as an empty one.
            if (article.getAddress() != null && !TextUtils.isEmpty(article.getAddress())) {
                locationLayout.setVisibility(View.VISIBLE);
                locationText.setText(article.getAddress());
            } else {
                locationLayout.setVisibility(View.GONE);
            }

            // 点赞和评论
            bindCommentHint(article, context);
            bindShareIcon(context);
            bindStats(context);
            bindAgreeCount(context, item);

            AppLogger.logVerbose("SubjectArticleMyViewHolder:", "获取的VoteUrl:" + article.getVoteUrl() + "  所在文章是：" + article.getTitle());

            // Exposure count and admin icon appear only for the viewer's own post shown from a
            // profile. For example, 37 exposes gives "曝光度37", and the from, time and exposure
            // texts shrink to 11dp.
            if (ownArticle && item.isFromProfile) {
                if (article.getStat() != null) {
                    exposeLine.setVisibility(View.VISIBLE);
                    exposeCountView.setVisibility(View.VISIBLE);
                    exposeCountView.setText("曝光度" + String.valueOf(article.getStat().getExposes()));
                }
                //是否是我自己
                adminIcon.setVisibility(View.VISIBLE);
                // Passes the article's refresh status so the base class can choose the admin icon.
                setAdminIcon(context, adminIcon, article.getRefreshStatus(), article);
                fromView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                exposeCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            } else {
                exposeLine.setVisibility(View.GONE);
                exposeCountView.setVisibility(View.GONE);
                adminIcon.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(article.getVoteUrl())) {
                voteWebView.setVisibility(View.GONE);
                AppLogger.logVerbose("SubjectArticleMyViewHolder:", "获取的VoteUrl为空");
            } else {
                AppLogger.logVerbose("SubjectArticleMyViewHolder:", "获取的VoteUrl不为空:" + article.getVoteUrl() + "  所在文章是：" + article.getTitle());
                // JavaScript is enabled before init and before the client is set, and the page
                // loads last with the application's web headers. Each bind with a vote URL
                // installs a new client and reloads. The client's overrides only forward to
                // JsWebViewClient.
                voteWebView.getSettings().setJavaScriptEnabled(true);
                voteWebView.setVisibility(View.VISIBLE);
                voteWebView.init();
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
                voteWebView.loadUrl(article.getVoteUrl(), ZhiyueApplication.getInstance().getWebHeaders());
            }

            // Opens the detail screen first, then commits a statistic chosen by the item's from
            // value. Any other from value only opens the detail.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    //点击时转到详情页面
                    openArticleDetail(context, article, false);

                    String from = item.getFrom();
                    if (StringUtils.nullSafeEquals(from, "hotArticle")) {
                        StatisticalUtil.commit(ViewArticleCommiter.createOtherEntryStamp(ViewArticleCommiter.OtherEntry.TRENDINGLIST,
                                article.getItemId(),
                                item.getPostion(),
                                ViewArticleCommiter.getArticleClipId(article)));
                    } else if (StringUtils.nullSafeEquals(from, "profile")) {
                        UserInfo curUser = article.getCreator();
                        String curUserId = curUser != null ? curUser.getUserId() : "";
                        // On a corporate home page, another user's post is reported with
                        // profileSource and the viewer's own post with currentUserId.
                        if (isCorporateHome && !ownArticle) {
                            reportClipFromProfile(item.getClip(), article.getItemId(), profileSource);
                        } else if (isCorporateHome && ownArticle) {
                            reportClipFromProfile(item.getClip(), article.getItemId(), currentUserId);
                        } else {
                            // Outside a corporate home, the entry is VIPCENTER_OTHER when the
                            // creator's id equals the logged-in user's id, otherwise
                            // USER_ACTIVITYS. A null creator compares as an empty string.
                            StatisticalUtil.commit(ViewArticleCommiter.createOtherEntryStamp(StringUtils.nullSafeEquals(
                                    curUserId,
                                    ZhiyueApplication.getInstance().getZhiyueModel()
                                            .getUserId()) ? ViewArticleCommiter.OtherEntry.VIPCENTER_OTHER : ViewArticleCommiter.OtherEntry.USER_ACTIVITYS,
                                    article.getItemId(),
                                    item.getPostion(),
                                    ViewArticleCommiter.getArticleClipId(article)));
                        }
                    } else if (StringUtils.nullSafeEquals(from, "from_article_posts")) {
                        StatisticalUtil.commit(ViewArticleCommiter.createOtherEntryStamp(ViewArticleCommiter.OtherEntry.ARTICLEPOSTLIST,
                                article.getItemId(),
                                item.getPostion(),
                                ViewArticleCommiter.getArticleClipId(article)));
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // The author header is bound here only when no user was passed into bindData.
            if (user == null) {
                // 获取创建者
                final UserInfo creator = article.getCreator();
                if (creator != null) {
                    ImageLoader2.getInstance().displayAvatarDefault( creator.getAvatar(), avatarView);
                    nameView.setText(creator.getName());
                    //点击人头像
                    avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            //跳转到个人中心
                            // 添加入口统计信息
                            UserProfileParams params = new UserProfileParams(creator.getUserId());
                            if (article != null) {
                                params.setClipId(article.getClipId());
                                params.setItemId(article.getItemId());
                                params.setArticleId(article.getId());
                            }
                            PersonalHomeIntents.openUserHomeSimple(context,
                                    creator.getUserId(), false, params);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    final String gender = creator.getGender();
                    creator.getLevel();
                    // Corporate creators get no gender icon. Gender "1" gets the man icon and "2"
                    // the woman icon; any other value clears it.
                    if (creator.getIsCorporate()) {
                        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (StringUtils.nullSafeEquals(gender, "1")) {
                        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_article_user_man, 0);
                    } else if (StringUtils.nullSafeEquals(gender, "2")) {
                        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_article_user_woman, 0);
                    } else {
                        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }

                    if (!TextUtils.isEmpty(creator.getvIcon())) {
                        vipView.setData(creator.getvIcon(), creator.getvLink());
                    }
                    boolean isTalent = creator.isTalent();
                    boolean isBreakNewsTalent = creator.isBooleanBreakNewsTalent();
                    boolean isShareTalent = creator.isBooleanShareTalent();
                    // Talent tags are set only for a non-corporate creator with at least one
                    // talent flag.
                    if ((isTalent || isBreakNewsTalent || isShareTalent) &&
                            !creator.getIsCorporate()) {
                        setTalentTags(isTalent, isBreakNewsTalent, isShareTalent);
                    }
                    // 私信
                    if (creator.getTicketStatus() == 1) {
                        ticketView.setVisibility(View.VISIBLE);
                    } else {
                        ticketView.setVisibility(View.GONE);
                    }
                    // －－－－－－－－来自－－－－－－－－－－
                    if (!(TextUtils.isEmpty(article.getClipName()) && TextUtils
                            .isEmpty(article.getClipId()))) {

                        String cname = article.getClipName();
                        final String cnameShow = String.format("来自 %1$s", cname);
                        final String cid = article.getClipId();
                        if (StringUtils.hasText(cname)) {
                            SpannableString clip = new SpannableString(cnameShow);
                            // Colors from index 2 to the end, so the space after the two-character
                            // prefix and the clip name take the district color. For example, a
                            // four-character name gives a seven-character string with the span
                            // from 2 to 7.
                            clip.setSpan(
                                    new ForegroundColorSpan(context.getResources().getColor(
                                            R.color.iOS7_b__district)), 2, cnameShow.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            fromView.setText(clip);
                            fromView.setVisibility(View.VISIBLE);
                            lineView.setVisibility(View.VISIBLE);
                        } else {
                            fromView.setVisibility(View.GONE);
                            lineView.setVisibility(View.GONE);
                        }

                        if (StringUtils.hasText(cid)) {

                            fromView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);

                                    // Looks up the clip metadata by id at tap time. It also casts
                                    // the context to Activity for MenuAction.
                                    ClipMeta clip = AppRuntime.AppHolder.getAppClips().getClip(cid);
                                    new MenuAction((Activity) context, new NavLauncher(context)).onClipClicked(clip, true);

                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        } else {
                            // With no clip id, the source text is made non-clickable.
                            fromView.setClickable(false);
                        }

                    } else {
                        fromView.setVisibility(View.GONE);
                        lineView.setVisibility(View.GONE);
                    }

                    // Sets the VIP badge again, including when the creator has no VIP icon.
                    vipView.setData(creator.getvIcon(), creator.getvLink());

                    hgView.setImage(creator.getHgIcon());
                    // The white badge view is shown only when the creator has a badge icon.
                    hgWhiteView.setVisibility(
                            TextUtils.isEmpty(creator.getHgIcon()) ? View.GONE : View.VISIBLE);
                } else if (user == null) {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    setTalentTags(false, false, false);
                }
            }

            //个人中心文章可以公用，只是显示时间与user相关所有修改，并且隐藏所有的加v信息和私信显示
            if (item.isFromProfile) {
                // The article time is in seconds; the L suffix keeps the multiplication in long
                // arithmetic. For example, 120 becomes 120000 ms before relative formatting.
                timeView.setText(DateUtils.formatRelativeTime(article.getArticleTime() * 1000L));

                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // Hides the VIP badge and private-message marker even if the creator block above
                // showed them.
                vipView.setVisibility(View.GONE);
                ticketView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Logs a corporate-home click whose label is clip id, item id and source joined by "_". For
     * example, clip c1, item i9 and source u5 give "c1_i9_u5"; a null clip gives "_i9_u5".
     */
    public final void reportClipFromProfile(ClipInfo clipInfo, String itemId, String source) {
        UserActionLogger logger = new UserActionLogger();
        logger.commitViewEvent(UserActionLogger.ModuleType.ME,
                UserActionLogger.PageType.UNKNOWN,
                UserActionLogger.ElementType2.CORPORATE_HOME,
                UserActionLogger.PositionType.CONTENT,
                UserActionLogger.ItemType.DYNAMIC,
                UserActionLogger.ViewType.CLICK,
                "",
                (clipInfo != null ? clipInfo.getClipId() : "") + "_" + itemId + "_" + source);
    }

    /**
     * Values above 10000 are shown in units of 万, rounded half up to one decimal. For example,
     * 12345 becomes 1.2345 and then "1.2万", 15550 becomes "1.6万", and 20000 prints "2.0万" because
     * of the double's text form. 10000 itself stays "10000".
     */
    public final String formatCount(int count) {
        if (count > 10000) {
            double tenThousands = count / 10000.0;
            BigDecimal bigDecimal = BigDecimal.valueOf(tenThousands);
            bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.doubleValue() + "万";
        } else {
            return "" + count;
        }
    }

    /**
     * 点赞人数展示
     *
     * @param context       上下文
     * @param mixFeedItemBvo 动态条目
     */
    @Override
    public void bindAgreeCount(Context context, final MixFeedItemBvo mixFeedItemBvo) {

        // Reads the article field, so bindData must have set it first. Agrees default to 0 when
        // there is no stat, and "点赞" is passed as the label.
        super.bindAgreeView(context, mixFeedItemBvo, agreeIcon, agreeCountView,
                article.getStat() != null ? article.getStat().getAgrees() : 0, "点赞");
    }
}
