/*
 * Binds one mixed-feed article card: its header, time, counts, comment entry point, optional vote
 * page, first video or images, award badge and creator details. The whole bind runs from bindItem,
 * which caches the feed item, subject and article on the holder and then calls bindTitle,
 * bindMeta, bindVideo or bindImages, bindFooterActions, bindAgreeCount, bindCounts, bindActions,
 * bindComments and bindHeader in that order. The click listeners set during binding read the
 * holder fields at click time, so they follow whichever item was bound last. How comment and
 * scroll events are routed depends on which host activity class owns the views.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.model.meta.article.CommentPlaceholder;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.user.HelpUser;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.article.commentview.CommentInputActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicMainActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.video.CustomVideoView;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.widget.JsWebView;
import com.guanquan.R;

import app.filter.ImageLoader2;
import app.danmaku.ActivityUtils;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.article.creator.VideoPreloadCache;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.task.UserActionLogger;
import app.comment.MixFeedItemViewFactory;
import app.ui.widget.CommentInputController;
import app.menu.action.MenuAction;
import app.nav.main.NavLauncher;
import app.ui.topic.AreaLocationView;
import app.api.request.ApiUrls;

import java.math.BigDecimal;
import java.util.List;

public class ArticleCardHolder extends SubjectArticleViewHolder {
    /**
     * Item-click listener read from a tag on itemView at the start of each bindItem.
     */
    public MixFeedItemViewFactory.ItemClickListener itemClickTag;
    /**
     * Id of the article whose click was last handled; together with lastClickTime it drops
     * repeated taps on the same card.
     */
    public String lastFeedId;
    /**
     * Clip label size in pixels, captured before any bind so that rows reused from the profile
     * layout can be restored.
     */
    private float defaultClipTextSize;
    /**
     * Time label size in pixels, captured at construction for the same restore step as
     * defaultClipTextSize.
     */
    private float defaultTimeTextSize;


    /**
     * Suffix added to the corporate-home tracking label built in trackClipEvent.
     */
    public String trackTag;

    /**
     * 文章数据包装
     */
    public TopicListBean subject;

    /**
     * Sets up the view state that does not depend on the bound item. The card starts with the
     * comment layout shown and the action layout hidden. isSameCorporate is decided once per
     * holder, not once per bind.
     */
    public ArticleCardHolder(View rootView) {
        super(rootView);
        // getTextSize returns pixels, which is why the restore calls in bindItem pass
        // COMPLEX_UNIT_PX.
        defaultClipTextSize = clipText.getTextSize();
        defaultTimeTextSize = timeView.getTextSize();
        Activity homeAct = ActivityUtils.getActivity(newMsgLayout);
        Activity dingAct = ActivityUtils.getActivity(actionLayout);
        // Keeps the text before '@' in each activity's toString, which for the default
        // Object.toString is the class name. This string is compared against the corporate home
        // class name below.
        String className = homeAct.toString().substring(0, homeAct.toString().indexOf("@"));
        String className2 = dingAct.toString().substring(0, dingAct.toString().indexOf("@"));
        // The flag is true only when both looked-up activities report the corporate home class.
        // Only then does an item click send the corporate tracking event.
        if (className.equals("com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity") &&
                className2.equals("com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity")) {
            isSameCorporate = true;
        } else {
            isSameCorporate = false;
        }
        newMsgLayout.setVisibility(View.VISIBLE);
        actionLayout.setVisibility(View.GONE);
    }

    @Override
    public void bindCounts(final Context host) {
        if (article != null && article.getStat() != null) {
            // A positive count is shown through formatCount. Zero or a negative count falls back
            // to a text label, and the view is made visible in both cases.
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

        if (article != null && editView != null) {
            final UserInfo creator = article.getCreator();
            CommentPlaceholder commentPlaceholder = article.getCommentPlaceholder();
            // Placeholder text from the server wins. It uses its own front icon when one is given
            // and otherwise the default comment icon, and it is capped at 8 ems and ellipsized at
            // the end.
            if (commentPlaceholder != null && StringUtils.hasText(commentPlaceholder.getText())) {
                frontIcon.setVisibility(View.VISIBLE);
                if (StringUtils.hasText(article.getCommentPlaceholder().getFrontIcon())) {
                    ImageLoader2.getInstance().displayImageFallbackDefault(article.getCommentPlaceholder().getFrontIcon(), frontIcon);
                } else {
                    frontIcon.setImageResource(R.drawable.icon_article_comment);
                }
                editView.setText(commentPlaceholder.getText());
                editView.setMaxEms(8);
                editView.setEllipsize(TextUtils.TruncateAt.END);
            } else if (creator != null && StringUtils.hasText(creator.getName())) {
                String name = creator.getName();
                // Names longer than four characters are cut to four plus "...". A six-character
                // name therefore shows as its first four characters followed by "..." after the
                // reply prefix.
                if (name.length() > 4) {
                    name = name.substring(0, 4) + "...";
                    editView.setText("回复" + name);
                } else {
                    editView.setText("回复" + name);
                }
                frontIcon.setVisibility(View.VISIBLE);
                frontIcon.setImageResource(R.drawable.icon_article_comment);
            } else {
                frontIcon.setVisibility(View.GONE);
                editView.setText("写评论...");
            }
        }
        // With existing comments the tap opens the article detail. With none, it opens an inline
        // input box on hosts that have one.
        newMsgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserActionLogger().commitSubjectFeed(UserActionLogger.SocialType.COMMENT);
                if (article.getStat() != null && article.getStat().getComments() != 0) {

                    openArticleDetail(host, article, true);
                } else {
                    String hint = host.getString(R.string.hint_reply_owner);
                    boolean isAuthor = article.getCreator() != null && AppHolder.isMe(article.getCreator().getUserId());
                    // The target carries the reply hint, both article ids, a parent comment id of
                    // "0" and whether the current user wrote the article.
                    final CommentInputController.CommentTarget target = CommentInputController.CommentTarget.createCommentTarget(hint, article.getId(), article.getItemId(), "0", isAuthor);
                    // Area id stays "0" unless the feed item carries an area description.
                    String areaId = "0";
                    if (feedItem != null && feedItem.getAreaDesc() != null) {
                        areaId = feedItem.getAreaDesc().getAreaId();
                    }
                    // Only these three host types expose an input controller. TopicListActivity
                    // returns it through getInputHelper, and any other host opens the article
                    // instead.
                    if (host instanceof FixNavActivity) {
                        CommentInputController controller = ((FixNavActivity) host).getInputController();
                        controller.setAreaId(areaId);
                        controller.beginComment(target);
                    } else if (host instanceof TopicMainActivity) {
                        CommentInputController controller = ((TopicMainActivity) host).getInputController();
                        controller.setAreaId(areaId);
                        controller.beginComment(target);
                    } else if (host instanceof TopicListActivity) {
                        CommentInputController controller = ((TopicListActivity) host).getInputHelper();
                        controller.setAreaId(areaId);
                        controller.beginComment(target);
                    } else {
                        openArticleDefault(host, article, true);
                    }

                }
            }
        });

        editLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new UserActionLogger().commitSubjectFeed(UserActionLogger.SocialType.COMMENT);
                String hint = host.getString(R.string.hint_reply_owner);
                boolean isAuthor = article.getCreator() != null && AppHolder.isMe(article.getCreator().getUserId());
                // Casts host to Activity and launches the comment screen with request code 433, so
                // host must be an Activity. The creator id is passed as an empty string when the
                // article has no creator.
                CommentInputActivity.launch((Activity) host, 433, article.getId(), article.getItemId(), article.getCreator() != null ? article.getCreator().getUserId() : "", "", "", "", false, true, false);
            }
        });

        // Before the click fires, the raw screen Y of the touch is reported to the host, which can
        // then use that offset when positioning the input box.
        newMsgView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int offset = (int) event.getRawY();
                if (host instanceof FixNavActivity) {
                    ((FixNavActivity) host).updateScrollOffset(offset);
                } else if (host instanceof TopicMainActivity) {
                    ((TopicMainActivity) host).updateScrollOffset(offset);
                } else if (host instanceof TopicListActivity) {
                    ((TopicListActivity) host).updateHeaderOffset(offset);
                } else if (host instanceof CorporateHomeActivity) {
                    ((CorporateHomeActivity) host).updateScrollOffset(offset);
                }
                // Returning false leaves the event unconsumed, so the click listener above still
                // receives it.
                return false;
            }
        });
    }

    @Override
    public void bindActions(Context context) {
        // Only the share icon is bound here.
        super.bindIcon(shareIcon, context);
    }

    @Override
    public void bindVideo(final Context context, String url, final String videoUrl, final String clipId, final String itemId, final int position, final ViewArticleCommiter.CatType catType, final MixFeedItemBvo item, final User user) {
        // Cleared first because rebinding a reused row would otherwise stack a second player next
        // to the old one.
        picsLayout.removeAllViews();
        String[] params = null;

        if (!TextUtils.isEmpty(url)) {
            ApiUrls.resolveResizedImageUrl(url, thumbWidth, thumbHeight);
            // The thumbnail address is split on dots. With more than three parts, the second and
            // third are read as width and height.
            params = url.split("\\.");
        }
        String widthText = null;
        String heightText = null;
        // For example "a.640.480.jpg" splits into four parts, giving width 640 and height 480. An
        // address with three or fewer parts falls back to 226 by 226.
        if (params != null && params.length > 3) {
            widthText = params[1];
            heightText = params[2];
        } else {
            widthText = String.valueOf(226);
            heightText = String.valueOf(226);
        }

        if (!TextUtils.isEmpty(widthText) && !TextUtils.isEmpty(heightText)) {
            // Both segments must be decimal integers, since Integer.parseInt throws on any other
            // text.
            int width = Integer.parseInt(widthText);
            int height = Integer.parseInt(heightText);
            final CustomVideoView videoView = new CustomVideoView(context);
            int boxWidth = 0;
            int boxHeight = 0;
            // Portrait sources get a 226x303 dp box, landscape sources 330x194 dp and square
            // sources 226x226 dp. The 640x480 example takes the landscape box.
            if (width < height) {
                boxWidth = DensityUtils.dp2px(context, (float) 226);
                boxHeight = DensityUtils.dp2px(context, (float) 303);
            } else if (width > height) {
                boxWidth = DensityUtils.dp2px(context, (float) 330);
                boxHeight = DensityUtils.dp2px(context, (float) 194);
            } else {
                boxWidth = DensityUtils.dp2px(context, (float) 226);
                boxHeight = DensityUtils.dp2px(context, (float) 226);
            }
            final String from = item.getFrom();
            TopicListBean subject = item.getSubject();
            // A missing subject yields an empty subject id in the stamps.
            final String subjectId = subject != null ? subject.getSubjectId() : "";
            videoView.setLayoutParams(new FrameLayout.LayoutParams(boxWidth, boxHeight));
            videoView.setId(R.id.item_video_player);
            videoView.setOnVideoViewClickListener(new CustomVideoView.ClickListener() {
                @Override
                public void onClick() {
                    // The stamp is built when the tap happens and tagged as video content. The
                    // inline player is released before the preview starts, so the two do not play
                    // at once.
                    ViewArticleCommiter.ViewArticleStamp stamp = createArticleStamp(clipId, itemId,
                            subjectId, from, user);
                    stamp.contentType = "video";
                    StatisticalUtil.commit(stamp);
                    videoView.release();
                    VideoPreviewActivity.startPreviewLooping(context, videoUrl, true);
                }
            });

            // The thumbnail is requested at the box size, not at the original dimensions.
            videoView.setThumb(ApiUrls.resolveResizedImageUrl(url, boxWidth, boxHeight));
            videoView.setMute(AppHolder.getSystemManagers().isVideoMute());
            AppLogger.logWarn("devlog", "setVideo meta " + videoUrl);
            // The player is given the address returned by the preload cache instead of the raw mp4
            // address.
            String newUrl = VideoPreloadCache.getCachedUrl(videoUrl);
            AppLogger.logWarn("devlog", "setVideo HttpProxyCacheServer " + newUrl);
            videoView.setUp(newUrl);
            videoView.setVideoImageDisplayType(2);
            videoView.setBackgroundResource(R.color.bg_gray2);
            videoView.setArticleStamp(createArticleStamp(clipId, itemId, subjectId, from, user));
            videoView.setVideoCommitInfo(clipId, itemId, from);
            picsLayout.setBackgroundResource(R.color.bg_white);
            picsLayout.addView(videoView);

            // The container height equals the box height plus the container's top and bottom
            // padding, so the player is not clipped.
            int height2 = boxHeight + picsLayout.getPaddingBottom() + picsLayout.getPaddingTop();
            picsLayout.setLayoutParams(new LinearLayout.LayoutParams(boxWidth, height2));
        }
    }

    @Override
    public void bindAgreeCount(Context context, MixFeedItemBvo feedItem) {
        // When the article has no stat block, a like count of 0 is passed along with the like
        // label.
        super.bindLikeCount(context, feedItem, zanIcon, zanCountView, article.getStat() != null ? article.getStat().getAgrees() : 0, "点赞");
    }

    @Override
    public void bindItem(final Context context, final MixFeedItemBvo feedItem, final User user) {
        // The click and action listeners are read from tags on itemView on each bind, so they come
        // from whatever the adapter last stored there.
        itemClickTag = MixFeedItemViewFactory.getItemClickTag(itemView);
        itemActionListener = MixFeedItemViewFactory.getItemActionTag(itemView);
        this.feedItem = feedItem;
        position = feedItem.getPostion();
        from = feedItem.getFrom();
        subject = feedItem.getSubject();
        helperContainer.setVisibility(View.GONE);
        helperContainer.setVisibility(View.GONE);
        if (subject != null) {
            article = subject.getArticleBvo();
            if (article != null) {
                // The dynamic container is cleared first so that the reused area view can be added
                // again. Adding a view that still has a parent throws.
                dynamicRoot.removeAllViews();
                //展示为同城
                if (AppHolder.isCity() && feedItem.getAreaDesc() != null) {
                    // A closed area description hides the whole root layout. Otherwise one
                    // AreaLocationView is created lazily per holder and then re-pointed with
                    // setArea on later binds. Its close button also hides the root layout.
                    if (feedItem.getAreaDesc().isClose()) {
                        rootLayout.setVisibility(View.GONE);
                    } else {
                        if (areaDescView == null) {
                            areaDescView = new AreaLocationView((Activity) context, feedItem.getAreaDesc(), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    rootLayout.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            areaDescView.setArea(feedItem.getAreaDesc());
                        }
                        dynamicRoot.addView(areaDescView.getView());
                        rootLayout.setVisibility(View.VISIBLE);
                    }
                }


                // Items from the ding source show the update time, others the article time. Both
                // are in seconds and are multiplied by 1000L so the product is computed as a long
                // in milliseconds.
                if (feedItem.isFromDing) {
                    timeView.setText(DateUtils.formatRelativeTime(article.getUpdateTime() * 1000L));
                } else {
                    timeView.setText(DateUtils.formatRelativeTime(article.getArticleTime() * 1000L));
                }
                bindTitle(context, article, subject);
                boolean isMine = article.getCreator() != null ? AppHolder.isMe(article.getCreator().getUserId()) : false;
                // Profile rows override the comment placeholder with the generic write-comment
                // text and the input icon. bindCounts, which runs later, can replace this text
                // again.
                if (feedItem.isFromProfile) {
                    frontIcon.setVisibility(View.VISIBLE);
                    frontIcon.setImageResource(R.drawable.icon_input_place);
                    editView.setText("写评论...");
                }
                // Only the author viewing their own profile sees the exposure count, the refresh
                // admin icon and the 11dp labels.
                if (isMine && feedItem.isFromProfile) {
                    if (article.getStat() != null) {
                        exposeLine.setVisibility(View.VISIBLE);
                        exposeNumView.setVisibility(View.VISIBLE);
                        exposeNumView.setText("曝光度" + String.valueOf(article.getStat().getExposes()));
                    }

                    adminIcon.setVisibility(View.VISIBLE);
                    bindRefreshStatus(context, adminIcon, article.getRefreshStatus(), article);
                    clipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                    timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                    exposeNumView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);

                } else {
                    // Restores the sizes captured in the constructor in pixels. A row previously
                    // bound as the author's profile row would otherwise keep its 11dp labels.
                    clipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultClipTextSize);
                    timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTimeTextSize);
                    exposeLine.setVisibility(View.GONE);
                    exposeNumView.setVisibility(View.GONE);
                    adminIcon.setVisibility(View.GONE);
                }
                // A vote URL replaces the media area. The web view gets JavaScript and is loaded
                // with the application's web headers.
                if (TextUtils.isEmpty(article.getVoteUrl())) {
                    voteWebView.setVisibility(View.GONE);
                } else {
                    voteWebView.getSettings().setJavaScriptEnabled(true);
                    voteWebView.setVisibility(View.VISIBLE);
                    voteWebView.init();

                    // Each override only delegates to JsWebViewClient, so the page behaves exactly
                    // as with the base client.
                    voteWebView.setWebViewClient(new JsWebView.JsWebViewClient() {
                        @Override
                        public void onPageFinished(WebView webView, String url) {
                            super.onPageFinished(webView, url);
                        }

                        @Override
                        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                            super.onPageStarted(webView, url, favicon);
                        }

                        @Override
                        public void onReceivedSslError(WebView webView,
                                                       SslErrorHandler sslErrorHandler, SslError sslError) {
                            super.onReceivedSslError(webView, sslErrorHandler, sslError);
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                            return super.shouldOverrideUrlLoading(webView, url);
                        }
                    });
                    voteWebView.loadUrl(article.getVoteUrl(), ZhiyueApplication.getInstance().getWebHeaders());
                }
                bindMeta(article, context);
                List<VideoBvo> videos = article.getVideos();
                picsLayout.removeAllViews();

                // Only the first video is shown. If the article also has a vote URL, the picture
                // area is hidden and no player is created.
                if (videos != null && videos.size() > 0) {
                    VideoBvo video = videos.get(0);
                    if (TextUtils.isEmpty(article.getVoteUrl())) {
                        picsLayout.setVisibility(View.VISIBLE);
                        if (video != null) {
                            bindVideo(context, video.getImage(), video.getMp4(), article.getClipId(), article.getId(), feedItem.getPostion(),
                                    ViewArticleCommiter.getCatType(article), feedItem, user);
                        }
                    } else {
                        picsLayout.setVisibility(View.GONE);
                    }
                } else {
                    // With no videos, the image ids are used. The picture area appears only when
                    // there are images and no vote URL.
                    List<String> oldImages = article.getImageIds();
                    if (TextUtils.isEmpty(article.getVoteUrl())) {
                        if (oldImages != null && oldImages.size() > 0) {
                            picsLayout.setVisibility(View.VISIBLE);
                            this.bindImages(context, oldImages);
                        } else {
                            picsLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (oldImages != null && oldImages.size() > 0) {
                            picsLayout.setVisibility(View.GONE);
                        } else {
                            picsLayout.setVisibility(View.GONE);
                        }
                    }
                }
                // Footer actions, like count, counters and share icon are bound in this order
                // after the media. bindCounts depends on the article and editView already being
                // set.
                bindFooterActions(context);

                bindAgreeCount(context, feedItem);

                bindCounts(context);

                bindActions(context);


                final UserInfo creator = article.getCreator();

                // Comments are hidden by default and are bound only when the feed item asks for
                // them.
                commentContainer.setVisibility(View.GONE);
                if (feedItem.isShowComment()) {
                    bindComments(article.getComments(), context);
                }
                // A share extra score of exactly 1 shows the award badge, using the server text or
                // a default label when that text is empty.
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
                // Profile rows always show the article time, overriding the ding choice made
                // above.
                if (feedItem.isFromProfile) {
                    timeView.setText(DateUtils.formatRelativeTime(article.getArticleTime() * 1000L));
                }
                // The creator header is filled here only when no user was passed in. With a user,
                // these views keep what the superclass or an earlier bind set.
                if (creator != null && user == null) {
                    clipText.setVisibility(View.GONE);
                    clipLayout.setVisibility(View.GONE);
                    clipText.setOnClickListener(null);
                    ImageLoader2.getInstance().displayAvatarDefault(creator.getAvatar(), avatarView);
                    nameView.setText(creator.getName());
                    avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clip, item and article ids are attached only when an article is
                            // bound at tap time, which gives the profile screen context for where
                            // the tap came from.
                            UserProfileParams params = new UserProfileParams(creator.getUserId());
                            if (article != null) {
                                params.setClipId(article.getClipId());
                                params.setItemId(article.getItemId());
                                params.setId(article.getId());
                            }
                            PersonalHomeIntents.openUserHomeSimple(context, creator.getUserId(), false, params);
                        }
                    });
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    // Follow state is reset to all false for this row.
                    updateFollowState(false, false, false);

                    if (!TextUtils.isEmpty(article.getClipName())) {
                        // Text is the three-character "来自 " prefix followed by the clip name. The
                        // colour span runs from index 2 to the end, covering the space and the
                        // name. For a three-character clip name the text length is 6 and the span
                        // covers indices 2 to 6.
                        String text = String.format("来自 %1$s", article.getClipName());
                        final String clipId = article.getClipId();
                        SpannableString spannableString = new SpannableString(text);
                        spannableString.setSpan(new ForegroundColorSpan(context.getResources()
                                        .getColor(R.color.iOS7_b__district)), 2, text.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        clipText.setText(spannableString);
                        clipText.setVisibility(View.VISIBLE);
                        clipLayout.setVisibility(View.VISIBLE);

                        // The clip label is clickable only when the clip id has text. The ClipMeta
                        // is looked up when the tap happens, not when the row is bound.
                        if (StringUtils.hasText(clipId)) {
                            clipText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClipMeta clip = AppHolder.getAppClips().getClip(clipId);
                                    Activity activity = (Activity) context;
                                    MenuAction action = new MenuAction(activity, new NavLauncher(context));
                                    action.onClipClicked(clip, true);
                                }
                            });
                        }
                    }
                    vIconView.setData(creator.getvIcon(), "");
                    hgView.setImage(creator.getHgIcon());
                    // The white backing view follows whether the creator has an hg icon.
                    hgWhiteView.setVisibility(TextUtils.isEmpty(creator
                            .getHgIcon()) ? View.GONE : View.VISIBLE);
                    attentionView.setVisibility(View.GONE);
                    // The ticket marker shows only for ticket status 1.
                    if (creator.getTicketStatus() == 1) {
                        ticketView.setVisibility(View.VISIBLE);
                    } else {
                        ticketView.setVisibility(View.GONE);
                    }
                }

                bindExtra();
                itemView.setClickable(true);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The corporate tracking event is sent on every tap, including taps that
                        // the repeat check below drops.
                        if (isSameCorporate) {
                            trackClipEvent(feedItem.getClip(), article.getItemId(), trackTag);
                        }
                        long now = System.currentTimeMillis();
                        // ignore repeated clicks on the same article within 3 seconds
                        if (!StringUtils.nullSafeEquals(lastFeedId, article.getId()) || (now - lastClickTime) >= 3000) {
                            lastFeedId = article.getId();
                            lastClickTime = now;
                            handleArticleClick(context, feedItem, article, false, feedCallback);
                            String from = feedItem.getFrom();
                            // The entry stamp depends on the item source: the trending list, a
                            // profile, the post list, or the subject stamp for any other source.
                            if (StringUtils.nullSafeEquals(from, "hotArticle")) {
                                String clip = ViewArticleCommiter.getArticleClipId(article);
                                StatisticalUtil.commit(ViewArticleCommiter.createOtherEntryStamp(ViewArticleCommiter.OtherEntry.TRENDINGLIST, article.getItemId(), feedItem.getPostion(), clip));
                            } else if (StringUtils.nullSafeEquals(from, "profile")) {
                                UserInfo info = article.getCreator();
                                String userId = info == null ? "" : info.getUserId();
                                String currUid = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();
                                // On a profile, the entry is the own-center type when the creator
                                // id equals the signed-in user id and the user-activities type
                                // otherwise. A missing creator gives an empty id.
                                ViewArticleCommiter.OtherEntry enter = StringUtils.nullSafeEquals(userId, currUid) ? ViewArticleCommiter.OtherEntry.VIPCENTER_OTHER : ViewArticleCommiter.OtherEntry.USER_ACTIVITYS;
                                String clip = ViewArticleCommiter.getArticleClipId(article);
                                StatisticalUtil.commit(ViewArticleCommiter.createOtherEntryStamp(enter, article.getItemId(), feedItem.getPostion(), clip));
                            } else if (StringUtils.nullSafeEquals(from, "from_article_posts")) {
                                String clip = ViewArticleCommiter.getArticleClipId(article);
                                StatisticalUtil.commit(ViewArticleCommiter.createOtherEntryStamp(ViewArticleCommiter.OtherEntry.ARTICLEPOSTLIST, article.getItemId(), feedItem.getPostion(), clip));
                            } else {
                                StatisticalUtil.commit(ViewArticleCommiter.makeSubjectStamp(subject.getClipId(), article.getItemId(), feedItem.getPostion(), subject.getSubjectId()));
                            }
                            if (itemActionListener != null) {
                                itemActionListener.onItemAction(feedItem);
                            }
                        }
                        // The feed-click statistic sits outside the repeat check, so it is
                        // committed on every tap whenever the item has feed info.
                        if (feedItem.getFeedInfo() != null) {
                            FeedInfoBvo feedInfoBvo = feedItem.getFeedInfo();
                            StatisticalUtil.commitFeedClick(feedInfoBvo.getFeedId(), feedInfoBvo.getPosition(), feedItem.getType(), subject.getArticleBvo() != null ? subject.getArticleBvo().getId() : "", "2");
                        }
                    }
                });
                // Applied after the creator block so that profile rows always hide the
                // verification and ticket markers.
                if (feedItem.isFromProfile) {
                    vIconView.setVisibility(View.GONE);
                    ticketView.setVisibility(View.GONE);
                }
            }


            // Fetched again from the subject, so this local shadows the article field but refers
            // to the same object the getter returns.
            ArticleBvo article = subject.getArticleBvo();

            if (article != null) {
                bindHeader(article);

                // The helper row fills the header line only when no clip label is showing. A skill
                // description wins over a help count.
                if (clipText.getVisibility() != View.VISIBLE) {
                    UserInfo userInfo = subject.getArticleBvo().getCreator();
                    String skillDesc = null;
                    if (userInfo != null) {
                        skillDesc = userInfo.getSkillDesc();
                        if (StringUtils.hasText(skillDesc)) {
                            helperContainer.setVisibility(View.VISIBLE);
                            helperIcon.setVisibility(View.GONE);
                            helperUserView.setTextColor(context.getResources().getColor(R.color.iOS7_a));
                            // The full description is shown while itemView is visible. Otherwise,
                            // for someone other than the current user, a description over 12
                            // characters is cut to 9 plus "...", so a 15-character description
                            // becomes 12 characters.
                            if (itemView.getVisibility() == View.VISIBLE) {
                                helperUserView.setText(skillDesc);
                            } else {
                                if (!AppHolder.isMe(userInfo.getUserId()) && skillDesc.length() > 12) {
                                    skillDesc = skillDesc.substring(0, 9) + "...";
                                    helperUserView.setText(skillDesc);
                                } else {
                                    helperUserView.setText(skillDesc);
                                }
                            }
                        } else {
                            HelpUser helpUser = userInfo.getHelpUser();
                            // Without a skill description, a positive help count shows the
                            // helped-people text with its icon. A zero count leaves the row hidden
                            // as set at the start of bindItem.
                            if (helpUser != null && helpUser.getHelpCnt() > 0) {
                                helperUserView.setText(String.format("帮助了%1$s人", helpUser.getHelpCnt()));
                                helperContainer.setVisibility(View.VISIBLE);
                                helperIcon.setVisibility(View.VISIBLE);
                                helperUserView.setTextColor(context.getResources().getColor(R.color.iOS7_h0__district));
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a click view event on the corporate home dynamic content with the label
     * clipId_articleId_trackTag. A null clip leaves the first part empty, for example "_123_tag".
     */
    public final void trackClipEvent(ClipInfo clip, String articleId, String trackTag) {
        UserActionLogger logger = new UserActionLogger();
        logger.commitViewEvent(UserActionLogger.ModuleType.ME, UserActionLogger.PageType.UNKNOWN,
                UserActionLogger.ElementType2.CORPORATE_HOME,
                UserActionLogger.PositionType.CONTENT, UserActionLogger.ItemType.DYNAMIC,
                UserActionLogger.ViewType.CLICK, "",
                (clip != null ? clip.getClipId() : "") + "_" + articleId + "_" + trackTag);
    }


    /**
     * Counts above 10000 are shown in units of 万 with one decimal place, rounded half up. For
     * example, 12345 becomes 1.2345 and then "1.2万", and 15000 gives "1.5万". Exactly 10000 is not
     * above the limit and stays "10000".
     */
    public String formatCount(int num) {
        if (num > 10000) {
            double tempCount = num / 10000.0;
            // BigDecimal.valueOf uses the double's shortest decimal text, so 10050 becomes 1.005,
            // rounds half up to 1.0 and gives "1.0万".
            BigDecimal bg = BigDecimal.valueOf(tempCount);
            double temp = bg.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            return temp + "万";
        }
        return "" + num;
    }

}
