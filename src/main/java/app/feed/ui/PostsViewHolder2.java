/*
 * Binds one post from a mixed feed into a list row: the title, location, vote web page, first
 * video or image grid, author header, counters, comment entry points and click statistics. The
 * constructor looks up every child view and decides once whether the row is hosted by the
 * corporate home screen. setData must be called for each binding; it stores the article, works out
 * whether the viewer wrote it, and only then calls the header, share, action and footer binders.
 * Those binders read isMe and isCorporateHome. When the viewer did not write the post and the row
 * is on the corporate home screen, they use the local comment, share and like widgets; otherwise
 * they defer to the parent holder.
 */
package app.feed.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.widget.JsWebView;
import com.guanquan.R;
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
import app.util.StringUtils;

import io.rong.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.List;

/**
 * Row holder for a feed post. Its per-row state (article, isMe, entryName) is overwritten on each
 * setData, so listeners created in earlier bindings read the current article when they fire.
 */
public class PostsViewHolder2 extends ArticleViewHolder {

    // Fields the class assigns and reads (declarations restored).
    public TextView contentView;
    /**
     * Row shown only when the article has a non-empty address; it holds locationText.
     */
    public LinearLayout locationLayout;
    public TextView locationText;
    public TextView moreView;
    public FrameLayout picsContainer;
    public LinearLayout picsParentLayout;
    public TextView titleView;
    public JsWebView voteWebView;

    /**
     * Comment entry area; used only in the corporate-home branch of bindActions, where a tap
     * either opens comments or starts inline input.
     */
    public View newMsgLayout;
    public View editLayout;
    public TextView msgCountView;
    public TextView zanCountView;
    public TextView shareCountView;
    public ImageView shareIcon;
    public TextView editText;
    public ImageView frontIcon;
    public ImageView zanIcon;
    public View newMsgButton;
    public View exposeLine;
    public TextView exposeNumView;
    public ImageView adminIcon;
    /**
     * Cached in setData from the application singleton; zhiyueModel stays null if the singleton is
     * null.
     */
    public ZhiyueApplication application;
    public ZhiyueModel zhiyueModel;
    /**
     * Id of the signed-in user, set only when both the model and the article creator are present;
     * passed to trackClip when the viewer owns a post on the corporate home screen.
     */
    public String currentUserId;
    /**
     * True when the article creator is the signed-in user. It is recomputed in setData before any
     * bind method runs, so the overridden binders see the value for the current article.
     */
    public boolean isMe;
    /**
     * Fixed at construction, because the host activity of a row does not change after its views
     * are inflated.
     */
    public boolean isCorporateHome;
    /**
     * Default action bar; setData shows it, or the new-message button, but never both at once.
     */
    public View actionBar;

    /**
     * Looks up every child view once so that each binding only sets data on them. It then computes
     * isCorporateHome from the activity that hosts the row.
     */
    public PostsViewHolder2(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_lilp_posts_title);
        contentView = (TextView) itemView.findViewById(R.id.tv_lilp_posts_content);
        moreView = (TextView) itemView.findViewById(R.id.tv_lilp_posts_more);
        picsContainer = (FrameLayout) itemView.findViewById(R.id.fl_lilp_posts_pics);
        linkBarLayout = (RelativeLayout) itemView.findViewById(R.id.rl_lilp_link_bar);
        voteWebView = (JsWebView) itemView.findViewById(R.id.vote_web);
        // The looked-up vote view is handed to a shared view provider under the key
        // "PostsViewHolder", and the view it returns replaces the field. Later vote binding uses
        // the returned instance.
        voteWebView = (JsWebView) XBrid.getInstance().obtainView(itemView.getContext(), "PostsViewHolder", voteWebView);
        // The link bar wraps linkBarLayout, so that layout must be assigned on the line above
        // first.
        linkBar = new LinkBarView(itemView.getContext(), linkBarLayout);
        picsParentLayout = (LinearLayout) itemView.findViewById(R.id.ll_lilp_picslayout_parent);
        // 用于显示定位信息
        locationLayout = (LinearLayout) itemView.findViewById(R.id.lin_location);
        locationText = (TextView) itemView.findViewById(R.id.text_location);
        //默认的actionbar
        actionBar = itemView.findViewById(R.id.ll_lilff_action);

        newMsgLayout = itemView.findViewById(R.id.ll_lils_new_msg);
        editLayout = itemView.findViewById(R.id.fl_lils_edit);
        msgCountView = (TextView) itemView.findViewById(R.id.tv_lils_msg_count);
        zanCountView = (TextView) itemView.findViewById(R.id.tv_lils_zan_count);
        shareCountView = (TextView) itemView.findViewById(R.id.tv_lils_share_count);
        shareIcon = (ImageView) itemView.findViewById(R.id.tv_lils_share);
        editText = (TextView) itemView.findViewById(R.id.tv_lils_edit);
        frontIcon = (ImageView) itemView.findViewById(R.id.iv_lils_frontIcon);
        zanIcon = (ImageView) itemView.findViewById(R.id.tv_lils_zan);
        newMsgButton = itemView.findViewById(R.id.ll_lils_newMsg);
        exposeLine = itemView.findViewById(R.id.line_lilhu_expose_num);
        exposeNumView = (TextView) itemView.findViewById(R.id.tv_lilhu_expose_num);
        adminIcon = (ImageView) itemView.findViewById(R.id.iv_my_feed_item_admin);

        // Takes the text before "@" in each activity's string form. For a default Object.toString
        // this is the fully qualified class name, for example "a.b.Foo@1f2e" gives "a.b.Foo".
        String activityText = ActivityUtils.getActivity(newMsgButton).toString();
        String itemActivityText = ActivityUtils.getActivity(rootView).toString();
        String className = activityText.substring(0, activityText.indexOf("@"));
        String itemClassName = itemActivityText.substring(0, itemActivityText.indexOf("@"));
        // Both the new-message button and the root view must resolve to the corporate home
        // activity class for the flag to be true.
        if (className.equals("com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity") && itemClassName.equals("com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity")) {
            isCorporateHome = true;
        } else {
            isCorporateHome = false;
        }
    }

    /**
     * On the corporate home screen, for someone else's post, fills the comment, like and share
     * counters and the comment hint, then wires the comment tap, edit tap and touch listeners. In
     * any other case the parent holder binds its default actions.
     */
    @Override
    public void bindActions(final Context context) {
        // Same condition as bindShare and bindFooter, so all three binders switch between local
        // and parent widgets together.
        if (!isMe && isCorporateHome) {
            if (article != null && article.getStat() != null) {
                // A zero count shows a label instead of a number. Positive counts go through
                // formatCount, so 12345 comments display as 1.2 followed by the ten-thousand unit.
                if (article.getStat().getComments() > 0) {
                    msgCountView.setVisibility(View.VISIBLE);
                    msgCountView.setText(formatCount(article.getStat().getComments()));
                } else {
                    msgCountView.setVisibility(View.VISIBLE);
                    msgCountView.setText("评论");
                }
                if (article.getStat().getAgrees() > 0) {
                    zanCountView.setVisibility(View.VISIBLE);
                    zanCountView.setText(formatCount(article.getStat().getAgrees()));
                } else {
                    zanCountView.setVisibility(View.VISIBLE);
                    zanCountView.setText("点赞");
                }
                if (article.getStat().getShares() > 0) {
                    shareCountView.setVisibility(View.VISIBLE);
                    shareCountView.setText(formatCount(article.getStat().getShares()));
                } else {
                    shareCountView.setVisibility(View.VISIBLE);
                    shareCountView.setText("分享");
                }
            }
            // Hint priority: a server placeholder text comes first, then "reply" plus the author
            // name, then a generic "write comment" prompt with the icon hidden.
            if (article != null && editText != null) {
                UserInfo author = article.getCreator();
                CommentPlaceholder placeholder = article.getCommentPlaceholder();
                // A placeholder with text but no icon URL still shows an icon. The default comment
                // drawable is passed by its resource id in string form.
                if (placeholder != null && StringUtils.hasText(placeholder.getText())) {
                    if (StringUtils.hasText(article.getCommentPlaceholder().getFrontIcon())) {
                        frontIcon.setVisibility(View.VISIBLE);
                        ImageLoader2.getInstance().displayImageFallbackDefault(article.getCommentPlaceholder().getFrontIcon(), frontIcon);
                    } else {
                        frontIcon.setVisibility(View.VISIBLE);
                        ImageLoader2.getInstance().displayImageFallbackDefault(String.valueOf(R.drawable.icon_article_comment), frontIcon);
                    }

                    editText.setText(placeholder.getText());
                } else if (author != null && StringUtils.hasText(author.getName())) {
                    // Names longer than four characters are cut. For example, "abcdefg" becomes
                    // the reply prefix plus "abcd...", while "abcd" is kept whole.
                    String name = author.getName();
                    if (name.length() > 4) {
                        editText.setText("回复" + name.substring(0, 4) + "...");
                    } else {
                        editText.setText("回复" + name);
                    }
                    frontIcon.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().displayImageFallbackDefault(String.valueOf(R.drawable.icon_article_comment), frontIcon);
                } else {
                    frontIcon.setVisibility(View.GONE);
                    editText.setText("写评论...");
                }
            }

            // A tap on the comment area is logged as a comment action before anything else
            // happens.
            newMsgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new UserActionLogger().commitSubjectFeed(UserActionLogger.SocialType.COMMENT);

                    // If the post already has comments, the comment list opens. Otherwise an
                    // inline input starts in the host activity, because there is nothing to list
                    // yet.
                    if (article.getStat() != null && article.getStat().getComments() != 0) {
                        openArticleComment(context, article, true);
                    } else {
                        // isMyArticle tells the comment target whether the viewer owns the post.
                        // The hint text is passed along with it.
                        String hintCanNoReply = context.getString(R.string.hint_reply_owner);
                        boolean isMyArticle = article.getCreator() != null
                                && zhiyueModel.isMe(article.getCreator().getUserId());
                        String articleId = article.getId();
                        String itemId = article.getItemId();
                        // The area id defaults to "0" and is replaced by the feed item's area id
                        // when an area description exists. It reaches the input controller through
                        // setAreaId, not through the target.
                        String areaId = "0";
                        // The target is built before areaId is resolved. That order works because
                        // the target does not take the area id.
                        CommentInputController.CommentTarget target = CommentInputController.CommentTarget
                                .createCommentTarget(hintCanNoReply, articleId, itemId, "0", isMyArticle);
                        if (feedItem != null && feedItem.getAreaDesc() != null) {
                            areaId = feedItem.getAreaDesc().getAreaId();
                        }
                        // Only these three host activities expose an input controller. Any other
                        // host falls back to opening the article with the comment flag set.
                        if (context instanceof FixNavActivity) {
                            CommentInputController inputController = ((FixNavActivity) context).getInputController();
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
                            // Reached when the host has no inline comment input, for example the
                            // corporate home activity itself.
                            openArticle(context, article, true);
                        }
                    }
                }
            });

            // Opens the full comment input screen. Before that it publishes sticky events that the
            // next screen can read when it registers.
            editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 传递视频还是文章
                    int isVideoClip = -1;

                    // Defaults to -1 when the model, the clip list, the article or its clip id is
                    // missing, or the clip is not found; otherwise it takes the clip's video flag.
                    if (zhiyueModel != null && zhiyueModel.getAppClips() != null
                            && article != null && !TextUtils.isEmpty(article.getClipId())) {
                        ClipMeta clipMeta = zhiyueModel.getAppClips().getClip(article.getClipId());
                        if (clipMeta != null) {
                            isVideoClip = clipMeta.getIsVideoClip();
                        }
                    }

                    // Wraps the clip's video flag, or -1, for the comment screen.
                    VideoClipEvent videoClipEvent = new VideoClipEvent(isVideoClip);

                    // The old sticky event of each type is removed before posting. This leaves
                    // only the newest one for late subscribers.
                    EventBus.getDefault().removeStickyEvent(VideoClipEvent.class);
                    EventBus.getDefault().postSticky(videoClipEvent);

                    // Posts a fresh refresh event with the constructor values false, false and 1,
                    // again replacing any earlier sticky one.
                    EventBus.getDefault().removeStickyEvent(ArticleRefreshEvent.class);
                    EventBus.getDefault().postSticky(new ArticleRefreshEvent(false, false, 1));
                    // 统计事件
                    new UserActionLogger().commitSubjectFeed(UserActionLogger.SocialType.COMMENT);
                    // Same ownership check as the comment-area tap. The creator's user id is also
                    // passed as the user to mention, or an empty string when there is no creator.
                    String hintCanNoReply = context.getString(R.string.hint_reply_owner);
                    boolean isMyArticle = article.getCreator() != null
                            && zhiyueModel.isMe(article.getCreator().getUserId());
                    String articleId = article.getId();
                    String itemId = article.getItemId();
                    // 会话用户 id
                    String atUserId = article.getCreator() != null ? article.getCreator().getUserId() : "";
                    // Casts the context to Activity, so this path requires the row to be bound
                    // with an activity context.
                    CommentInputActivity.launch((Activity) context, 433,
                            articleId,
                            itemId,
                            atUserId,
                            "",
                            "",
                            "",
                            false,
                            true, false);

                }

            });

            // Reports the raw screen Y of each touch on the comment area to the host activity
            // before the click is handled.
            newMsgLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Uses the raw screen coordinate, not the view-relative one, so hosts receive
                    // an absolute position.
                    int scrollY = (int) event.getRawY();

                    // The topic list host uses a header-offset method; the other three hosts share
                    // updateScrollOffset. Other hosts get no update.
                    if (context instanceof FixNavActivity) {
                        ((FixNavActivity) context).updateScrollOffset(scrollY);
                    } else if (context instanceof TopicMainActivity) {
                        ((TopicMainActivity) context).updateScrollOffset(scrollY);
                    } else if (context instanceof TopicListActivity) {
                        ((TopicListActivity) context).updateHeaderOffset(scrollY);
                    } else if (context instanceof CorporateHomeActivity) {
                        ((CorporateHomeActivity) context).updateScrollOffset(scrollY);
                    }
                    // Returning false leaves the event unconsumed, so the click listener above
                    // still fires.
                    return false;
                }
            });
        } else {
            // Outside the corporate-home, someone-else's-post case, the parent holder handles the
            // actions.
            super.bindActions(context);
        }
    }

    /**
     * Binds sharing to the local share icon in the corporate-home case for someone else's post;
     * otherwise the parent binds it.
     */
    @Override
    public void bindShare(Context context) {
        if (!isMe && isCorporateHome) {
            bindShareIcon(shareIcon, context);
        } else {
            super.bindShare(context);
        }
    }

    /**
     * Main entry for each row. The call order below matters: isMe is set before bindShare,
     * bindActions and bindFooter read it.
     */
    @Override
    public void setData(final Context context, final MixFeedItemBvo boutique, User user) {
        AppLogger.logVerbose("PostsViewHolder", "setData is called");
        // The parent binds its shared state first; the fields set below then override it for
        // posts.
        super.setData(context, boutique, user);

        // A feed item without an article leaves the row with only what the parent bound.
        article = boutique.getArticle();
        if (article == null) {
            return;
        }
        // When the application instance is null, zhiyueModel keeps its previous value, which is
        // null on a fresh holder.
        application = ZhiyueApplication.getInstance();
        if (null != application) {
            zhiyueModel = application.getZhiyueModel();

        }


        // When the model or the creator is missing, isMe keeps its value from the previous
        // binding, and both views keep their visibility.
        if(zhiyueModel != null && article.getCreator() != null) {
            currentUserId = zhiyueModel.getUserId();
            isMe = zhiyueModel.isMe(article.getCreator().getUserId());
            // For someone else's post outside the corporate home, only the action bar shows. In
            // every other case only the new-message button shows.
            if(!isMe && !isCorporateHome){
                newMsgButton.setVisibility(View.GONE);
                actionBar.setVisibility(View.VISIBLE);
            }else if(isMe || isCorporateHome){
                newMsgButton.setVisibility(View.VISIBLE);
                actionBar.setVisibility(View.GONE);
            }

        }

        // A title made only of spaces trims to empty and is treated as blank, which hides the
        // title view.
        String title = null;
        if (StringUtils.hasText(article.getTitle())) {
            title = article.getTitle().trim();
        }

        // 如果是空处理
        if (StringUtils.isBlank(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            titleView.setMaxLines(2);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
        }
        // Body text and the "more" link are always hidden in this row type.
        contentView.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);


        AppLogger.logVerbose("获取到的定位", article.getAddress() + "");
        // An address is shown only when it is non-null and non-empty.
        if (article.getAddress() != null && !TextUtils.isEmpty(article.getAddress())) {
            locationLayout.setVisibility(View.VISIBLE);
            locationText.setText(article.getAddress());
        } else {
            locationLayout.setVisibility(View.GONE);
        }

        // Header, share, actions and footer are bound here, after isMe is known and before the
        // exposure block.
        bindHeaderInfo(article, context);
        bindShare(context);
        bindActions(context);
        bindFooter(context, boutique);


        AppLogger.logVerbose("SubjectArticleMyViewHolder:", "获取的VoteUrl:" + article.getVoteUrl() + "  所在文章是：" + article.getTitle());

        // 显示曝光度
        if (isMe && boutique.isFromProfile) {
            // The exposure count is shown only when statistics exist. The admin icon is shown for
            // every own post opened from a profile.
            if (article.getStat() != null) {
                exposeLine.setVisibility(View.VISIBLE);
                exposeNumView.setVisibility(View.VISIBLE);
                exposeNumView.setText("曝光度" + String.valueOf(article.getStat().getExposes()));
            }
            adminIcon.setVisibility(View.VISIBLE);

            // The admin icon receives the article's refresh status so that it can act on this
            // post.
            bindAdminIcon(context, adminIcon, article.getRefreshStatus(),article);
            // Own-profile rows shrink the source, time and exposure text to 11dp so that the extra
            // fields fit.
            fromView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11f);
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11f);
            exposeNumView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11f);
        } else {
            exposeLine.setVisibility(View.GONE);
            exposeNumView.setVisibility(View.GONE);
            adminIcon.setVisibility(View.GONE);
        }

        // 显示VoteUrl
        if (TextUtils.isEmpty(article.getVoteUrl())) {
            // Without a vote URL the web view is hidden and never loaded.
            voteWebView.setVisibility(View.GONE);
            AppLogger.logVerbose("SubjectArticleMyViewHolder:", "获取的VoteUrl为空");
        } else {
            AppLogger.logVerbose("SubjectArticleMyViewHolder:", "获取的VoteUrl不为空:" + article.getVoteUrl() + "  所在文章是：" + article.getTitle());
            // JavaScript is enabled and the view is initialised before a client is attached and
            // the URL is loaded.
            voteWebView.getSettings().setJavaScriptEnabled(true);
            voteWebView.setVisibility(View.VISIBLE);
            voteWebView.init();

            // Every callback calls its parent implementation without adding behaviour.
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
            // Loads the vote page with the application's web headers attached.
            voteWebView.loadUrl(article.getVoteUrl(), ZhiyueApplication.getInstance().getWebHeaders());

        }

        // 绘制视频信息
        List<VideoBvo> videos = article.getVideos();

        // Clears media left from an earlier binding, because the holder is reused.
        picsContainer.removeAllViews();
        if (videos != null && videos.size() > 0) {
            // Only the first video is shown, and only when there is no vote URL. A vote page takes
            // the media slot instead.
            VideoBvo video = videos.get(0);
            // Videos take priority over images: when any video exists, the image ids are not
            // checked.
            if (TextUtils.isEmpty(article.getVoteUrl())) {
                picsContainer.setVisibility(View.VISIBLE);
                if (video != null) {
                    bindVideo(context, video.getImage(),
                            video.getMp4(), article.getClipId(),
                            article.getId(),
                            boutique.getPostion(),
                            ViewArticleCommiter.getCatType(article),boutique, user);
                }
            } else {
                picsContainer.setVisibility(View.GONE);
            }
        } else {
            // 绘制图片列表
            List<String> imageIds = article.getImageIds();
            // Images appear only when there is no vote URL and at least one image id.
            if (TextUtils.isEmpty(article.getVoteUrl())) {
                if (imageIds != null && imageIds.size() > 0) {
                    picsContainer.setVisibility(View.VISIBLE);
                    bindImages(context, imageIds);
                } else {
                    picsContainer.setVisibility(View.GONE);
                }
            } else {
                // With a vote URL the media slot is hidden whether or not image ids exist.
                if (imageIds != null && imageIds.size() > 0) {
                    picsContainer.setVisibility(View.GONE);
                } else {
                    picsContainer.setVisibility(View.GONE);
                }
            }
        }


        // 点击跳转到文章详情
        rootView.setOnClickListener(new View.OnClickListener() {
            // Tapping the row opens the article first, then logs an entry stamp based on the feed
            // item's "from" value.
            @Override
            public void onClick(View v) {
                openArticle(context, article, false);
                // Any "from" value other than the three handled below opens the article without an
                // entry stamp.
                String from = boutique.getFrom();
                if (StringUtils.nullSafeEquals(from, "hotArticle")) {
                    StatisticalUtil.commit(ViewArticleCommiter.createOtherEntryStamp(
                            ViewArticleCommiter.OtherEntry.TRENDINGLIST,
                            article.getItemId(),
                            boutique.getPostion(),
                            ViewArticleCommiter.getArticleClipId(article)
                    ));
                } else if (StringUtils.nullSafeEquals(from, "profile")) {

                    // The creator id, or an empty string without a creator, is later compared with
                    // the signed-in user to pick the entry type.
                    UserInfo creatorUser = article.getCreator();
                    String userId = creatorUser != null ? creatorUser.getUserId() : "";

                    // On the corporate home screen, the third tracking field is entryName for
                    // someone else's post and currentUserId for one's own.
                    if (isCorporateHome && !isMe) {
                        trackClip(boutique.getClip(), article.getItemId(), entryName);
                    } else if (isCorporateHome && isMe) {
                        trackClip(boutique.getClip(), article.getItemId(), currentUserId);
                    }else{
                        // Posts written by the signed-in user are stamped as the VIP centre entry;
                        // posts by others are stamped as the user-activity entry.
                        StatisticalUtil.commit(ViewArticleCommiter.createOtherEntryStamp(
                                (StringUtils.nullSafeEquals(
                                        userId,
                                        ZhiyueApplication.getInstance().getZhiyueModel().getUserId()
                                )
                                        ? ViewArticleCommiter.OtherEntry.VIPCENTER_OTHER
                                        : ViewArticleCommiter.OtherEntry.USER_ACTIVITYS),
                                article.getItemId(),
                                boutique.getPostion(),
                                ViewArticleCommiter.getArticleClipId(article)
                        ));
                    }
                } else if (StringUtils.nullSafeEquals(from, "from_article_posts")) {
                    // Entry stamp for article post lists, with the item id, position and clip id
                    // as in the branches above.
                    StatisticalUtil.commit(ViewArticleCommiter.createOtherEntryStamp(
                            ViewArticleCommiter.OtherEntry.ARTICLEPOSTLIST,
                            article.getItemId(),
                            boutique.getPostion(),
                            ViewArticleCommiter.getArticleClipId(article)
                    ));
                }

            }
        });

        // The creator header is bound here only when no user was passed in.
        if (user == null) {
            final UserInfo creator = article.getCreator();
            if (creator != null) {
                // Fills the avatar and name from the creator. The avatar tap then opens the
                // creator's profile with the current article's clip, item and article ids.
                ImageLoader2.getInstance().displayAvatarDefault(creator.getAvatar(), avatarView);
                nameView.setText(creator.getName());
                // 增加点击跳转到用户信息
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the article field at tap time, so the ids come from whatever
                        // article the holder shows then.
                        UserProfileParams params = new UserProfileParams(creator.getUserId());
                        if (article != null) {
                            params.setClipId(article.getClipId());
                            params.setItemId(article.getItemId());
                            params.setArticleId(article.getId());
                        }
                        PersonalHomeIntents.openUserHomeSimple(context, creator.getUserId(), false, params);
                    }

                });
                // Corporate accounts never get a gender icon. Otherwise "1" shows the male icon,
                // "2" the female icon, and any other value shows none.
                String gender = creator.getGender();
                creator.getLevel();
                // 用户信息中显示性别
                if (creator.getIsCorporate()) {
                    // Clears all four compound drawables of the name.
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else if (StringUtils.nullSafeEquals(gender, "1")) {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_article_user_man, 0);
                } else if (StringUtils.nullSafeEquals(gender, "2")) {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_article_user_woman, 0);
                } else {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                // The verification badge is set here only when an icon URL exists.
                if (!TextUtils.isEmpty(creator.getvIcon())) {
                    vIconView.setData(creator.getvIcon(), creator.getvLink());
                }

                // 文章人才
                boolean talent = creator.isTalent();
                // The three talent flags are read separately. Icons are bound only if at least one
                // is set and the creator is not corporate.
                boolean talent2 = creator.isBooleanBreakNewsTalent();
                boolean talent3 = creator.isBooleanShareTalent();

                // When no talent flag is set, or the creator is corporate, bindTalentIcons is not
                // called here.
                if ((talent || talent2 || talent3) && !creator.getIsCorporate()) {
                    bindTalentIcons(talent, talent2, talent3);
                }
                // The ticket badge shows only for a status of exactly 1.
                if (creator.getTicketStatus() == 1) {
                    ticketView.setVisibility(View.VISIBLE);
                } else {
                    ticketView.setVisibility(View.GONE);
                }

                // 填充圈子名字
                if (TextUtils.isEmpty(article.getClipName()) && TextUtils.isEmpty(article.getClipId())) {
                    // Source and divider are hidden only when both the clip name and clip id are
                    // empty.
                    fromView.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                } else {
                    // The label wraps the clip name in a "from" template; with a blank name the
                    // label is hidden even if a clip id exists.
                    String clipNameShow = article.getClipName();
                    String clipName = String.format("来自 %1$s", clipNameShow);
                    final String clipId = article.getClipId();

                    if (StringUtils.hasText(clipNameShow)) {
                        SpannableString ss = new SpannableString(clipName);
                        // The colour span starts at index 2, after the two-character prefix. For a
                        // name "ABC" the text has length 6, so characters 2 to 6, the space and
                        // the name, are coloured.
                        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.iOS7_b__district)), 2, clipName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        fromView.setText(ss);
                        fromView.setVisibility(View.VISIBLE);
                        lineView.setVisibility(View.VISIBLE);
                    } else {
                        fromView.setVisibility(View.GONE);
                        lineView.setVisibility(View.GONE);
                    }

                    // A click handler that opens the clip's home is attached only when a clip id
                    // exists. The clip is looked up at tap time.
                    if (StringUtils.hasText(clipId)) {
                        // 增加点击到圈子首页
                        fromView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Looks up the clip by id and opens its home through a menu
                                // action. This also casts the context to Activity.
                                ClipMeta clip = AppHolder.getAppClips().getClip(clipId);
                                MenuAction action = new MenuAction((Activity) context, new NavLauncher(context));
                                action.onClipClicked(clip, true);
                            }
                        });
                    } else {
                        // Without a clip id the source label is made non-clickable, but any
                        // listener set in an earlier binding is not removed.
                        fromView.setClickable(false);
                    }
                }
                // Sets the badge, the crown image and the visibility of its white background from
                // the creator. The background shows only when the crown icon URL is non-empty.
                vIconView.setData(creator.getvIcon(), creator.getvLink());
                hgView.setImage(creator.getHgIcon());

                hgWhiteView.setVisibility(TextUtils.isEmpty(creator.getHgIcon()) ? View.GONE : View.VISIBLE);
            } else if (user == null) {
                // No creator: the name's drawables and all talent icons are cleared, so a reused
                // row keeps none from an earlier post.
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                bindTalentIcons(false, false, false);
            }
        }
        // Profile rows show relative time and hide gender, badge and ticket. This runs last so
        // that it overrides the header bound above.
        if (boutique.isFromProfile) {
            // The article time is in seconds. Multiplying by 1000L converts it to milliseconds in
            // long arithmetic, so 90 becomes 90000 ms.
            timeView.setText(DateUtils.formatRelativeTime(article.getArticleTime() * 1000L));
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            vIconView.setVisibility(View.GONE);
            ticketView.setVisibility(View.GONE);
        }
    }

    /**
     * Logs a click on corporate home content. The last field joins clip id, item id and entry name
     * with underscores: clip "c1", item "i9", entry "e" give "c1_i9_e". A null clip gives "_i9_e",
     * and a null entry name is written as "null".
     */
    public final void trackClip(ClipInfo clip, String itemId, String entryName) {
        new UserActionLogger().commitViewEvent(
                UserActionLogger.ModuleType.ME,
                UserActionLogger.PageType.UNKNOWN,
                UserActionLogger.ElementType2.CORPORATE_HOME,
                UserActionLogger.PositionType.CONTENT,
                UserActionLogger.ItemType.DYNAMIC,
                UserActionLogger.ViewType.CLICK,
                "",
                (clip != null ? clip.getClipId() : "") + "_" + itemId + "_" + entryName
        );
    }

    /**
     * Turns a count into short text with the ten-thousand unit for counts above 10000. Otherwise
     * it returns the plain number.
     */
    public final String formatCount(int count) {
        if (count > 10000) {
            // Divides in double arithmetic, so 12345 becomes 1.2345. Exactly 10000 does not enter
            // this branch and returns "10000".
            BigDecimal decimal = BigDecimal.valueOf(count / 10000.0);
            // Rounding mode 4 is ROUND_HALF_UP to one decimal. So 1.2345 gives "1.2", 25550 gives
            // "2.6", and 20000 gives "2.0" because a double is concatenated.
            return decimal.setScale(1, 4).doubleValue() + "万";

        }
        return count + "";
    }

    /**
     * Third tracking field for someone else's post on the corporate home screen. It stays null
     * until setEntryName is called.
     */
    public String entryName;

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    /**
     * The footer uses the local like icon and count in the corporate-home case for someone else's
     * post; otherwise it uses the default footer.
     */
    @Override
    public void bindFooter(Context context, MixFeedItemBvo feedItem) {
        if (!isMe && isCorporateHome) {
            bindZanView(context, feedItem, zanIcon, zanCountView);
        } else {
            bindFooterDefault(context, feedItem);
        }
    }

}
