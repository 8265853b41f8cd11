/*
 * Binds one feed post into a list-item layout and wires its interactions. setData takes a
 * MixFeedItemBvo and keeps its ArticleBvo in the article field. It then fills the date and
 * summary, puts either a single video or an image grid into mediaContainer, and binds the link bar
 * and the agree, comment and share footer buttons. Four summary helpers estimate line counts from
 * the screen width and text size, cut long text to about three lines with a trailing read-more
 * marker, and turn @mentions into coloured spans. Several footer taps serialise an EventInfoBean
 * with Gson and log it through ActionTracker, and admin helpers run delete, pin or expose tasks
 * and then refresh a personal home page. summaryView, expandView, linkContainer, linkView and
 * contentContainer are not assigned here and must be set before setData runs.
 */
package com.dormevio.zhiyue.android.holder;

import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;

import app.ui.widget.SpanClickMethod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSTBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.ShareResponse;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.api.remote.image.ImageUrlHelper;
import com.dormevio.zhiyue.android.image.ImageLoaderHelper;
import com.dormevio.zhiyue.android.model.ZhiyueModelCallback;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.AtUser;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.draft.ItemLink;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.transform.ArticleAbstractTransform;
import com.dormevio.zhiyue.android.model.transform.HtmlParserImpl;
import com.dormevio.zhiyue.android.utils.ArticleJumper;
import com.dormevio.zhiyue.android.utils.CenterImageSpan;
import com.dormevio.zhiyue.android.utils.DateFormatUtils;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.util.StringUtils;
import app.util.ToastUtils2;
import com.dormevio.zhiyue.android.utils.share.ShareContent;
import com.dormevio.zhiyue.android.utils.share.ShareDialogHelper;
import app.share.ShareItem;
import com.dormevio.zhiyue.android.utils.share.ShareSNSManager;
import com.dormevio.zhiyue.android.view.ClickListener;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.dormevio.zhiyue.android.view.action.ArticleSpiderTask;
import com.dormevio.zhiyue.android.view.action.DeleteTask;
import com.dormevio.zhiyue.android.view.action.ExposeArticleTask;
import com.dormevio.zhiyue.android.view.action.PinArticleTask;
import com.dormevio.zhiyue.android.view.action.ShareApi;
import com.dormevio.zhiyue.android.view.activity.BaseActivity;
import com.dormevio.zhiyue.android.view.activity.ImageBrowerActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.community.CommunityShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.articleinfo.OptionDialog;
import com.dormevio.zhiyue.android.view.activity.articleinfo.OptionItem;
import com.dormevio.zhiyue.android.view.activity.homepage.PersonalHomePageActivity;
import com.dormevio.zhiyue.android.view.activity.video.CustomVideoView;
import com.dormevio.zhiyue.android.view.commen.CommentHelper;
import com.dormevio.zhiyue.android.view.widget.ConfirmPopup;
import com.dormevio.zhiyue.android.view.widget.ConfirmPopupCallback;
import com.dormevio.zhiyue.android.view.widget.JsWebView;
import com.dormevio.zhiyue.android.view.widget.LinkBarHelper;
import com.dormevio.zhiyue.android.view.widget.MentionTextView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Base holder for post items in mixed feeds. It relies on members inherited from ModelHolder:
 * dateView, zhiyueModel, eventListener, the static listener and the agree call.
 */
@NBSInstrumented
public class BasePostsViewHolder extends ModelHolder {
    /**
     * Static, so one manager is shared by every holder instance and is read once when the class
     * loads. bindShare, bindForwardClick and bindRepostClick each add a new ShareCallback to it on
     * every call.
     */
    protected static ShareSNSManager shareSNSManager = ZhiyueApplication.getInstance().getZhiyueModel().getShareSNSManager();
    private static int counter = 0;
    /**
     * Root item view; setData passes it to CommentHelper to look up the bar listeners.
     */
    protected final View view;
    /**
     * Only its padding is read here, to narrow width estimates in setImages, setSummaryText and
     * setSummaryWithUsers, so it must be non-null before those run.
     */
    protected LinearLayout contentContainer;
    /**
     * Shown by bindLink only when the article carries a non-empty link URL, hidden otherwise.
     */
    protected RelativeLayout linkContainer;
    /**
     * Holds either one CustomVideoView or the image views; setData skips all media handling when
     * this is null.
     */
    protected FrameLayout mediaContainer;
    protected LinearLayout footerLayout;
    /**
     * The three footer button pairs below are looked up by id in the constructor.
     */
    protected RelativeLayout agreeContainer;
    protected TextView agreeText;
    protected RelativeLayout commentContainer;
    protected TextView commentText;
    protected RelativeLayout shareContainer;
    protected TextView shareText;
    protected LinearLayout contentLayout;
    final String TAG = getClass().getSimpleName();
    int textColor = -15563777;
    protected float density;
    /**
     * Screen width in pixels minus 40dp; the image-hint and video-hint summary methods divide
     * measured text width by it to estimate a line count.
     */
    protected float textMaxWidth;
    /**
     * Screen width in pixels at construction; setImages asks for browser image URLs at this width.
     */
    private int width = ZhiyueApplication.getInstance().getDisplayMetrics().widthPixels;
    /**
     * Given in dp here, then overwritten with pixel values by the constructor, so after
     * construction these three fields hold pixels.
     */
    protected int thumbWidth = 93;
    protected int thumbHeight = 163;
    protected int thumbSpacing = 36;
    protected LinearLayout actionLayout;
    protected MentionTextView mentionView;
    protected TextView expandView;
    /**
     * The last item passed to setData. Click listeners read it when the click happens, not when
     * they are bound.
     */
    protected MixFeedItemBvo feedItem;
    protected CommentHelper.FeedItemListener topBar;
    protected CommentHelper.ArticleClickListener bottomBar;
    protected JsWebView webView;
    protected LinkBarHelper linkView;
    /**
     * The current item's article. The bind and summary methods dereference it without a null
     * check, so they rely on setData having found a non-null article.
     */
    protected ArticleBvo article;
    /**
     * Created lazily by shareArticle on the first share and reused for later shares from this
     * holder.
     */
    protected com.dormevio.zhiyue.android.utils.share.ShareDialogHelper shareDialogHelper;
    protected TextView titleView;
    /**
     * When this is a MentionTextView the summary methods build spans; any other TextView gets
     * plain text.
     */
    protected TextView summaryView;
    protected LinearLayout headerLayout;
    protected TextView extraView;
    private LinearLayout tempLayout;
    /**
     * setupVideo declares a local with the same name, so this field keeps "0" as far as this class
     * goes.
     */
    protected String currentSubjectId = "0";
    protected long time = 0L;

    /**
     * These four beans are shared by reportClickEvent and bindAgree's listener. cleanData swaps in
     * fresh instances before each report, so no value from an earlier report reaches the next
     * JSON.
     */
    EiDataBean eiDataBean;
    EiSourceBean eiSourceBean;
    EiSTBean eiStBean;
    EventInfoBean eventInfoBean;

    /**
     * Looks up the footer views, derives density and textMaxWidth from the view's resources, and
     * converts the thumbnail sizes from dp to pixels.
     */
    public BasePostsViewHolder(View view) {
        super(view);
        this.view = view;
        agreeContainer = (RelativeLayout) view.findViewById(R.id.rl_lilff_function_1);
        agreeText = (TextView) view.findViewById(R.id.tv_lilff_function_1);

        commentContainer = (RelativeLayout) view.findViewById(R.id.rl_lilff_function_2);
        commentText = (TextView) view.findViewById(R.id.tv_lilff_function_2);

        shareContainer = (RelativeLayout) view.findViewById(R.id.rl_lilff_function_3);
        shareText = (TextView) view.findViewById(R.id.tv_lilff_function_3);

        actionLayout = (LinearLayout) view.findViewById(R.id.ll_lilff_action);

        if (view != null) {
            Resources res = view.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();

            density = dm.density;
            // For example, 1080 px wide at density 3 gives 1080 - 120 = 960 px.
            textMaxWidth = dm.widthPixels - density * 40;
        }


        // Each conversion reads the field and writes the result back, so it must run only once per
        // instance; 93dp at density 3 becomes 279 px.
        thumbWidth = DisplayUtils.dp2px(view.getContext(), thumbWidth);
        thumbHeight = DisplayUtils.dp2px(view.getContext(), thumbHeight);
        thumbSpacing = DisplayUtils.dp2px(view.getContext(), thumbSpacing);
    }

    /**
     * Rebinds the holder to a new item. Click paths cast the context to Activity or BaseActivity,
     * so it must be an activity context. When the item has no article, nothing below runs and the
     * views keep what an earlier bind left in them.
     */
    @Override
    public void setData(final Context context, final MixFeedItemBvo feedItem, User user) {
        LogUtils2.d(TAG, "setData is called");
        super.setData(context, feedItem, user);
        // Kept in bottomBar and topBar; the views they come from are found through the root view.
        bottomBar = CommentHelper.getArticleClickListener(view);
        topBar = CommentHelper.getFeedItemListener(view);
        this.feedItem = feedItem;
        tempLayout = new LinearLayout(context);
        article = feedItem.getArticle();
        if (article != null) {

            // The update time is multiplied by 1000 because formatDate takes milliseconds and the
            // article stores seconds.
            dateView.setText(DateFormatUtils.formatDate(article.getUpdateTime() * 1000L));
            setSummary(article, context);

            if (mediaContainer != null) {

                List<VideoBvo> videos = article.getVideos();
                // Videos take precedence over images, and only the first video is shown.
                if (videos != null && videos.size() > 0) {
                    mediaContainer.setVisibility(View.VISIBLE);
                    final VideoBvo videoBvo = videos.get(0);
                    if (videoBvo != null) {
                        setupVideo(context, videoBvo.getImage(), videoBvo.getMp4(), article.getClipId(), article.getId(), feedItem.getPostion(), ViewArticleCommiter.getCatType(article), feedItem, user);
                    } else {
                        // A null first entry empties the container but leaves it visible.
                        mediaContainer.removeAllViews();
                    }
                } else {
                    List<String> imageIds = article.getImageIds();
                    if (imageIds != null && imageIds.size() > 0) {
                        mediaContainer.setVisibility(View.VISIBLE);
                        // Reached only with a non-empty id list, so setImages always sees at least
                        // one id from here.
                        setImages(context, imageIds);
                    } else {
                        mediaContainer.setVisibility(View.GONE);
                    }
                }
            }
            // These four run only for a non-null article, and each reads its counts from
            // article.getStat().
            bindLink(context);
            bindAgree(context, feedItem);
            bindComment(context);
            bindShare(context);


        }
    }

    /**
     * Builds a CustomVideoView sized from the orientation encoded in the image name and places it
     * as the only child of mediaContainer.
     */
    protected void setupVideo(
            final Context context, final String vi, final String mp4, final String clipId, final String itemId, final int position,
            final ViewArticleCommiter.CatType trackingAction, final MixFeedItemBvo feedItemBvo, final User user) {
        mediaContainer.removeAllViews();

        String[] splitVI = null;
        if (!TextUtils.isEmpty(vi)) {
            String thumbImageUrl = ImageUrlHelper.getThumbUrl(vi,
                    thumbWidth, thumbHeight);
            // The dot is escaped because split takes a regular expression.
            splitVI = vi.split("\\.");
        }
        // 图片名的第二、三段为宽和高
        String width = "";
        String height = "";
        // More than three segments are required. For an illustrative name "abc.640.360.jpg", the
        // split gives four parts, width "640" and height "360".
        if (splitVI != null && splitVI.length > 3) {
            width = splitVI[1];
            height = splitVI[2];
        } else {
            // Without usable segments both sides fall back to 226, which selects the square box
            // below.
            width = String.valueOf(226);
            height = String.valueOf(226);
        }

        if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
            int iWidth = Integer.parseInt(width);
            int iHeight = Integer.parseInt(height);
            FrameLayout.LayoutParams p = null;
            final CustomVideoView videoView = new CustomVideoView(context);
            final int picWidth;
            final int picHeight;
            // The box depends only on orientation, not on the actual size: a 640x360 name is
            // landscape and gets 330x194 dp, a taller-than-wide one 226x303 dp, and an equal one
            // 226x226 dp.
            if (iWidth < iHeight) {
                picWidth = DisplayUtils.dp2px(context, 226f);
                picHeight = DisplayUtils.dp2px(context, 303f);
            } else if (iWidth > iHeight) {
                picWidth = DisplayUtils.dp2px(context, 330f);
                picHeight = DisplayUtils.dp2px(context, 194f);
            } else {
                picWidth = DisplayUtils.dp2px(context, 226f);
                picHeight = DisplayUtils.dp2px(context, 226f);
            }


            final MixFeedItemBvo feedItemBvo1 = feedItemBvo;
            // The from tag and the subject id feed the statistics stamp; the subject id stays ""
            // when the item has no subject.
            final String mFormTag = feedItemBvo1.getFrom();
            String sId = "";
            final TopicListBean subject = feedItemBvo1.getSubject();
            if (subject != null) {
                sId = subject.getSubjectId();
            }
            final String currentSubjectId = sId;


            p = new FrameLayout.LayoutParams(
                    picWidth, picHeight);
            videoView.setLayoutParams(p);
            videoView.setId(R.id.item_video_player);
            // Only the fullscreen callback acts; the error and change callbacks are empty.
            videoView.setOnVideoViewClickListener(new CustomVideoView.OnVideoViewClickListener() {

                @Override
                public void onFull(boolean mCurrentState, int currentState,
                                   int stateAutoComplete, long position) {
                    // Chooses between goOnPlayOnResume and goOnPlayOnPause from the flag, then
                    // opens the fullscreen window either way.
                    if (mCurrentState) {
                        videoView.goOnPlayOnResume();
                    } else {
                        videoView.goOnPlayOnPause();
                    }
                    videoView.startWindowFullscreen(context, false, true);
                }

                @Override
                public void onPlayError(boolean mCurrentState, int currentState,
                                        int stateAutoComplete, long position) {
                }

                @Override
                public void onPlayChange(boolean mCurrentState, int currentState,
                                         int stateAutoComplete, long position) {
                }

            });

            if (!TextUtils.isEmpty(vi)) {
                // The thumbnail is requested at the box size so it fills the view without
                // rescaling.
                String thumbImageUrl = ImageUrlHelper.getThumbUrl(vi,
                        picWidth, picHeight);

                videoView.setThumb(thumbImageUrl);
            }
            // setMute receives the Wi-Fi connection state reported by the system managers.
            videoView.setMute(zhiyueModel.getSystemManagers().isWifiConnected());
            videoView.setUp(mp4);
            // The clip id goes into getStatParam's articleId slot; getStatParam uses it only in
            // its default branch.
            videoView.setArticleStamp(getStatParam(clipId, itemId, currentSubjectId, mFormTag, user));
            videoView.setVideoCommitInfo(clipId, itemId, mFormTag);
            videoView.setBackgroundResource(R.color.bg_white);
            mediaContainer.setBackgroundResource(R.color.bg_white);
            mediaContainer.addView(videoView);


            // The container is resized to the video box with LinearLayout params, so its parent is
            // expected to be a LinearLayout.
            mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(picWidth, picHeight));


        }


    }


    /**
     * Shows the link bar when the article's ItemLink has a non-empty URL, passing title, URL,
     * picture and type to linkView; otherwise the bar is hidden.
     */
    protected void bindLink(final Context context) {
        final ItemLink itemLink = article.getItemLink();
        if (itemLink != null && StringUtils.isNotEmpty(itemLink.getLinkUrl())) {
            linkContainer.setVisibility(View.VISIBLE);
            linkView.setContent(itemLink.getLinkTitle(), itemLink.getLinkUrl());
            linkView.setPic(itemLink.getLinkImg());
            linkView.setLinkType(itemLink.getLinkType());
            linkView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The link is resolved at click time from the captured ItemLink, and the
                    // context must be an Activity.
                    ClickListener.handleLink(
                            (Activity) context, itemLink.getLinkUrl(), itemLink.getLinkType());

                }
            });
        } else {
            linkContainer.setVisibility(View.GONE);
        }

    }


    /**
     * Labels the share button with the share count, or the word 分享 when it is zero, and wires a
     * click that opens the share dialog and then logs the click.
     */
    protected void bindShare(final Context context) {
        int shares = article.getStat().getShares();//转发数
        if (shares == 0) {
            shareText.setText("分享");
        } else {
            shareText.setText(StringUtils.formatCount(shares));
        }
        shareContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // buildArticle returns null when building fails, and shareArticle then returns
                // without a dialog; the click report below is still logged.
                shareArticle((Activity) context, buildArticle(article));
                reportClickEvent();
            }
        });
        shareSNSManager.addShareListener(new ShareCallback(article));

    }

    /**
     * Despite its name, the click opens the current article at its comment section, as bindComment
     * does; it also registers a ShareCallback.
     */
    public void bindForwardClick(View view, final Context context) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                openArticleComment(context, article, false);

            }
        });
        shareSNSManager.addShareListener(new ShareCallback(article));
    }

    /**
     * The click opens the share dialog like bindShare but logs no click event.
     */
    public void bindRepostClick(View view, final Context context) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareArticle(context, buildArticle(article));


            }
        });
        shareSNSManager.addShareListener(new ShareCallback(article));
    }


    /**
     * Resets the shared beans, fills source and data with fixed codes plus the article's clip and
     * item ids and the subject sort, and logs the JSON under "10008". A missing article or subject
     * leaves those fields "".
     */
    protected void reportClickEvent() {
        cleanData();
        eiSourceBean.setbType("20001");
        eiSourceBean.setCe("fl");

        eiDataBean.setClipId(article != null ? article.getClipId() : "");
        eiDataBean.setItemId(article != null ? article.getItemId() : "");
        eiDataBean.setTab(feedItem != null && feedItem.getSubject() != null ? feedItem.getSubject().getSort() : "");
        eiDataBean.setCc("a_s_b");

        eventInfoBean.setD(eiDataBean);
        eventInfoBean.setS(eiSourceBean);
        eventInfoBean.setT("900002");
        ActionTracker tracker = new ActionTracker();
        Gson gson = new Gson();
        tracker.logOriginalView("10008", gson.toJson(eventInfoBean));

    }

    /**
     * After this call each of the four bean fields holds a new, empty instance.
     */
    private void cleanData() {
        eiDataBean = null;
        eiDataBean = new EiDataBean();
        eiSourceBean = null;
        eiSourceBean = new EiSourceBean();
        eventInfoBean = null;
        eventInfoBean = new EventInfoBean();
        eiStBean = null;
        eiStBean = new EiSTBean();
    }

    /**
     * Labels the comment button with the count, or 评论 when zero. The count is captured at bind
     * time, and the click uses that value to decide whether to show the toast.
     */
    protected void bindComment(final Context context) {
        final int comments = article.getStat().getComments();
        if (comments == 0) {
            commentText.setText("评论");
        } else {
            commentText.setText(StringUtils.formatCount(comments));
        }
        commentContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation starts before the event is built and logged; the toast for zero
                // comments comes last.
                openArticleComment(context, article, false);
                EventInfoBean eventInfoBean = new EventInfoBean();
                EiDataBean eiDataBean = new EiDataBean();
                EiSourceBean eiSourceBean = new EiSourceBean();

                eiSourceBean.setbType("20003");
                eiSourceBean.setCe("cc");

                eiDataBean.setClipId(article != null ? article.getClipId() : "");
                eiDataBean.setItemId(article != null ? article.getItemId() : "");
                // feedItem is read at click time; without a subject the tab is "".
                eiDataBean.setTab(feedItem.getSubject() != null ? feedItem.getSubject().getSort() : "");
                eiDataBean.setFl("fl");

                eventInfoBean.setD(eiDataBean);
                eventInfoBean.setS(eiSourceBean);
                // The static ModelHolder listener picks the event type: with none set, T is
                // "900001" and Fl is "fl"; otherwise T is "900003". The same rule recurs in
                // bindAgree and setAgreeState.
                if (ModelHolder.listener == null) {
                    eventInfoBean.setT("900001");
                    eventInfoBean.setFl("fl");
                } else {
                    eventInfoBean.setT("900003");
                }
                ActionTracker tracker = new ActionTracker();
                Gson gson = new Gson();

                tracker.logOriginalView("00006", gson.toJson(eventInfoBean));
                if (comments == 0) {
                    ToastUtils2.showToast(context, "暂无评论");
                }
            }
        });
    }


    /**
     * Shows the agree count and the icon for the current state. The click acts only while the
     * article is not yet agreed, so a second tap does nothing.
     */
    protected void bindAgree(final Context context, final MixFeedItemBvo feedItem) {
        setAgrees(article.getStat().getAgrees());
        if (article.isAgreed()) {
            agreeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.agree_icon_down, 0, 0, 0);
        } else {
            agreeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_agree_1, 0, 0, 0);
        }
        agreeContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!article.isAgreed()) {
                    // The icon switches right after agree is called, without waiting for any
                    // result.
                    agree((BaseActivity) context, article);
                    agreeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.agree_icon_down, 0, 0, 0);
                    // Fresh beans are needed because these fields are shared with
                    // reportClickEvent.
                    cleanData();

                    eiDataBean.setClipId(article != null ? article.getClipId() : "");
                    eiDataBean.setItemId(article != null ? article.getItemId() : "");
                    eiDataBean.setTab(feedItem.getSubject() != null ? feedItem.getSubject().getSort() : "");
                    eiDataBean.setActionType("up");
                    eiDataBean.setSd("");
                    eiDataBean.setCc("");
                    eiDataBean.setFl("fl");

                    eiSourceBean.setbType("20003");
                    eiSourceBean.setCe("bb");
                    eventInfoBean.setS(eiSourceBean);

                    eventInfoBean.setD(eiDataBean);

                    if (ModelHolder.listener == null) {
                        eventInfoBean.setT("900001");
                        eventInfoBean.setFl("fl");
                    } else {
                        eventInfoBean.setT("900003");
                    }
                    ActionTracker tracker = new ActionTracker();
                    Gson gson = new Gson();

                    tracker.logOriginalView("00004", gson.toJson(eventInfoBean));

                }


            }
        });
    }


    /**
     * Same display as bindAgree, but logs no event. When the article is already agreed, the click
     * forwards the state to eventListener if one is set.
     */
    protected void bindAgreeButton(final Context context, MixFeedItemBvo feedItem) {
        setAgrees(article.getStat().getAgrees());
        if (article.isAgreed()) {
            agreeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.agree_icon_down, 0, 0, 0);
        } else {
            agreeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_agree_1, 0, 0, 0);
        }
        agreeContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!article.isAgreed()) {
                    agree((BaseActivity) context, article);
                    agreeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.agree_icon_down, 0, 0, 0);
                } else if (eventListener != null) {
                    eventListener.onAriticleAgree(article.isAgreed());
                }
            }
        });
    }


    /**
     * Delegates with type 0 and an empty position, so clicks take the default branch of
     * setAgreeState's switch.
     */
    protected void bindAgreeView(final Context context, final MixFeedItemBvo feedItem, final ImageView agree, final TextView agreeCount) {
        setAgreeState(context, feedItem, agree, agreeCount, 0, "");

    }

    /**
     * Sets the icon and count colour from the agreed state at bind time only. The click always
     * calls agree, whatever the state, then rewrites the count as 赞(n) from the article's stat and
     * logs an event shaped by type and pos.
     */
    protected void setAgreeState(final Context context, final MixFeedItemBvo feedItem, final ImageView agree, final TextView agreeCount, final int type, String pos) {

        if (article.isAgreed()) {
            agree.setImageResource(R.drawable.agree_icon_down);
            agreeCount.setTextColor(Color.parseColor("#1283FF"));
        } else {
            agree.setImageResource(R.drawable.icon_agree_2);
            agreeCount.setTextColor(Color.parseColor("#999999"));
        }
        final String position = pos;

        agree.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                agree((BaseActivity) context, article);
                agreeCount.setText("赞" + "(" + StringUtils.formatCount(article.getStat().getAgrees()) + ")");

                EventInfoBean eventInfoBean = new EventInfoBean();
                EiDataBean eiDataBean = new EiDataBean();
                EiSourceBean eiSourceBean = new EiSourceBean();


                eiDataBean.setClipId(article != null ? article.getClipId() : "");
                eiDataBean.setItemId(article != null ? article.getItemId() : "");
                if (feedItem != null) {
                    eiDataBean.setTab(feedItem.getSubject() != null ? feedItem.getSubject().getSort() : "");
                } else {
                    eiDataBean.setTab("");
                }

                eiDataBean.setActionType("up");
                // An empty position gives an empty Sd; case 3 and case 4 below override Sd anyway.
                if (TextUtils.isEmpty(position)) {
                    eiDataBean.setSd("");
                } else {
                    eiDataBean.setSd(position);
                }
                eiDataBean.setCc("");
                eiDataBean.setFl("fl");

                eiSourceBean.setbType("20003");
                eiSourceBean.setCe("bb");
                eventInfoBean.setS(eiSourceBean);

                // D and S are attached before the switch, but they hold references, so the
                // switch's later edits still appear in the JSON built afterwards.
                eventInfoBean.setD(eiDataBean);

                switch (type) {
                    // Type 1 changes Fl to "cs" and always uses T "900001".
                    case 1:
                        eiDataBean.setFl("cs");
                        eventInfoBean.setT("900001");
                        break;
                    case 2:
                        // Type 2 changes the source Ce to "cs" and applies the listener rule for
                        // T.
                        eiSourceBean.setCe("cs");
                        if (ModelHolder.listener == null) {
                            eventInfoBean.setT("900001");
                            eventInfoBean.setFl("fl");

                        } else {
                            eventInfoBean.setT("900003");
                        }
                        break;
                    case 3:
                        // Type 3 also fixes Sd to "DetailPage", replacing any position passed in.
                        eiDataBean.setFl("cs");
                        eiDataBean.setSd("DetailPage");
                        eventInfoBean.setT("900001");
                        break;
                    case 4:

                        // Type 4 changes Fl to "bcs" and clears Sd, and leaves T unset.
                        eiDataBean.setFl("bcs");
                        eiDataBean.setSd("");
                        break;
                    default:
                        // Types 0 and any other value use the listener rule, as bindAgree does.
                        if (ModelHolder.listener == null) {
                            eventInfoBean.setT("900001");
                            eventInfoBean.setFl("fl");
                        } else {
                            eventInfoBean.setT("900003");
                        }

                        break;
                }

                ActionTracker tracker = new ActionTracker();
                Gson gson = new Gson();

                tracker.logOriginalView("00004", gson.toJson(eventInfoBean));


            }
        });

    }

    /**
     * @param articleBvo
     * @param context
     */
    protected void setSummary(ArticleBvo articleBvo, Context context) {
        // Chooses how to render the summary. An empty summary hides both the summary and expand
        // views.
        String summary = articleBvo.getSummary();
        if (StringUtils.isNotEmpty(summary)) {
            summaryView.setVisibility(View.VISIBLE);
            if (summaryView instanceof MentionTextView) {
                // The order matters: a vote URL with videos gets the video hint and a vote URL
                // with images gets the image hint. Otherwise a pinned article goes to
                // setSummaryText, and everything else goes to setSummaryWithUsers.
                if (!TextUtils.isEmpty(articleBvo.getVoteUrl()) && articleBvo.getVideos() != null && articleBvo.getVideos().size() > 0) {
                    LogUtils2.d("BasePostsViewHolder:", "投票且视频不为空");
                    setSummaryWithVideoHint(context, summary, articleBvo);
                } else if (!TextUtils.isEmpty(articleBvo.getVoteUrl()) && articleBvo.getImageIds() != null && articleBvo.getImageIds().size() > 0) {
                    setSummaryWithImageHint(context, summary, articleBvo);
                    LogUtils2.d("BasePostsViewHolder:", "投票且图片不为空");

                } else if (articleBvo != null && articleBvo.getPin() > 0) {
                    setSummaryText(context, summary, articleBvo);
                } else {
                    setSummaryWithUsers(context, summary, articleBvo.getAtUsers());
                }

            } else {
                // A plain TextView gets the raw text with no truncation and no change to
                // expandView.
                summaryView.setText(summary);
            }

        } else {
            summaryView.setVisibility(View.GONE);
            expandView.setVisibility(View.GONE);
        }

    }

    /**
     * 转发数据
     *
     * @param context
     * @param article
     */
    protected void shareArticle(Context context, Article article) {
        // Returns silently for a null context or article, which covers a failed buildArticle.
        if (context == null || article == null) {
            return;
        }
        // A share flag of 0 only shows a toast and opens no dialog.
        if (article.getShare() == 0) {
            ToastUtils2.showToast(context, "本帖暂不支持分享");
            return;
        }
        String title;
        String weiboDesc;
        String articleId = article.getId();
        String itemId = article.getItemId();

        List<ImageInfo> imageInfos;
        ShareInfo communityShareInfo = null;
        // Social share data, when present, supplies the title, description, URL, images and Weibo
        // text as they are.
        if (article != null && article.getSocialShare() != null) {
            imageInfos = ShareInfo.toImageInfos(article.getSocialShare().getImage());
            communityShareInfo = new CommunityShareInfo("", article.getSocialShare().getTitle(), articleId, itemId, article.getSocialShare().getDesc(), 0, article.getSocialShare().getUrl(), imageInfos, null, ZhiyueApplication.getInstance().getAppConfig().getShareExtra());
            weiboDesc = article.getSocialShare().getWeiboDesc();

        } else {
            // Without social share data the title is derived. A blank title becomes the creator's
            // name plus 的动态—— plus the app name, or 管理员的动态—— plus the app name without a creator;
            // category 11 appends —— and the app name to an existing title.
            imageInfos = article.getContent().getImageInfos();
            title = article.getTitle();
            if (StringUtils.isBlank(title)) {
                if (article.getCreator() != null) {
                    title = article.getCreator().getName() + "的动态——" + ZhiyueApplication.getInstance().getAppName();
                } else {
                    title = "管理员的动态——" + ZhiyueApplication.getInstance().getAppName();
                }
            } else if (article.getCat() == 11) {
                title = title + "——" + ZhiyueApplication.getInstance().getAppName();
            }
            communityShareInfo = new CommunityShareInfo("", title, articleId, itemId, article.getShareText(), 0, article.getShareUrl(),
                    imageInfos, null, ZhiyueApplication.getInstance().getAppConfig().getShareExtra());
            weiboDesc = article.getWeiboShareText();
        }

        // Only the first image is used for the share picture; with no images no image URL is set.
        if (imageInfos != null && !imageInfos.isEmpty()) {
            ImageInfo imageInfo = imageInfos.get(0);
            communityShareInfo.setImageUrl(ZhiyueApplication.getInstance().getImageFetcher().getImageUrl(imageInfo.getImageId(), imageInfo));
        }

        if (shareDialogHelper == null) {
            shareDialogHelper = new ShareDialogHelper(context);
        }

        List<ShareItem> list = shareDialogHelper.getShareItems();

        // The context is cast to Activity for its layout inflater, so it must be an Activity.
        ConfirmPopup.showShareDialog(ZhiyueApplication.getInstance(), context, ((Activity) context).getLayoutInflater(), list, communityShareInfo, 0, null, null, 1, false, "", weiboDesc);

    }

    /**
     * Share listener added to the static manager. Only a completed share sends a request; cancel
     * and failure are ignored.
     */
    protected static class ShareCallback implements ShareSNSManager.ShareListener {
        ArticleBvo articleBvo;

        public ShareCallback(ArticleBvo articleBvo) {
            this.articleBvo = articleBvo;
        }

        @Override
        public void onCancel(ShareContent share) {
        }

        @Override
        public void onShare(ShareContent share) {
            // The request uses the article id, target and text from ShareContent rather than the
            // stored articleBvo, and the response handler does nothing.
            new ShareApi(ModelHolder.zhiyueModel).share(share.getArticleId(), "", share.getTarget(), share.getShareText(), null, 1, new ZhiyueModelCallback<ShareResponse>() {
                @Override
                public void handleMessage(Message msg) {
                }
            });
        }

        @Override
        public void onFail(ShareContent shareContent) {

        }
    }


    /**
     * Deleted articles only show a toast. Otherwise the jumper, built with the feed item and
     * action handler, opens the article by item id and passes isTop through.
     */
    protected void openArticle(Context context, MixFeedItemBvo mixFeedItemBvo, ArticleBvo ainfo, boolean isTop, CommentHelper.ActionHandler actionHandler) {
        ArticleJumper articleJumper = new ArticleJumper((Activity) context, mixFeedItemBvo, actionHandler);
        if (ainfo.isDeleted()) {
            ToastUtils2.showToast(context, "原文已删除，无法查看");
        } else {
            articleJumper.gotoArticleItemAsync(ainfo.getItemId(), true, 0, 0, isTop);
        }
    }

    /**
     * Same as openArticle, but the jumper is built from the activity alone.
     */
    protected void openArticleDetail(Context context, ArticleBvo ainfo, boolean isTop) {
        ArticleJumper articleJumper = new ArticleJumper((Activity) context);
        if (ainfo.isDeleted()) {
            ToastUtils2.showToast(context, "原文已删除，无法查看");
        } else {
            articleJumper.gotoArticleItemAsync(ainfo.getItemId(), true, 0, 0, isTop);
        }
    }

    /**
     * Setting toComment on the LinkParam makes the jumper open the article at its comments;
     * deleted articles only show a toast.
     */
    protected void openArticleComment(Context context, ArticleBvo ainfo, boolean isTop) {
        CardMetaAtom.LinkParam param = new CardMetaAtom.LinkParam();
        param.toComment = true;
        ArticleJumper articleJumper = new ArticleJumper((Activity) context, param);
        if (ainfo.isDeleted()) {
            ToastUtils2.showToast(context, "原文已删除，无法查看");
        } else {
            articleJumper.gotoArticleItemAsync(ainfo.getItemId(), true, 0, 0, isTop);
        }
    }


    /**
     * Zero shows the word 点赞; any other count is formatted by StringUtils.formatCount.
     */
    protected void setAgrees(int agrees) {
        if (agrees == 0) {
            agreeText.setText("点赞");
        } else {
            agreeText.setText(StringUtils.formatCount(agrees));
        }
    }

    /**
     * Fills mediaContainer with either a grid of up to nine square images or one image sized from
     * the size segments in its id, and resizes the container to match.
     */
    protected void setImages(final Context context, final List<String> imageList) {

        LogUtils2.d(TAG, "imageSize = " + imageList.size());
        mediaContainer.removeAllViews();

        try {
            LogUtils2.d(TAG, "run is called");
            // Any count other than exactly one takes the grid path; setData only calls this with a
            // non-empty list.
            if (imageList == null || imageList.size() != 1) {
                //多图
                mediaContainer.removeAllViews();
                // Three columns with two 3dp gaps share the space left after padding. For example,
                // at 1080 px, paddings of 45 px each and a 9 px gap, (1080 - 45 - 45 - 18) / 3 =
                // 324 px per cell.
                int widthMini = (DisplayUtils.getScreenWidth(context) - mediaContainer.getPaddingRight() - contentContainer.getPaddingLeft() - DisplayUtils.dp2px(context, 3f) * 2) / 3;
                LogUtils2.d(TAG, "width = " + widthMini);
                final List<String> srcImgUrl = new ArrayList<>(); //大图url
                int i = 0;
                for (String imageId : imageList) {
                    // From the tenth id on, only the browser URL is added. Because continue skips
                    // the increment, i stays at 9 and at most nine views are created.
                    if (i >= 9) {
                        srcImgUrl.add(ImageUrlHelper.getThumbUrl(
                                imageId, width, 0));
                        continue;
                    }
                    srcImgUrl.add(ImageUrlHelper.getThumbUrl(
                            imageId, width, 0));
                    RoundImageView imageView = new RoundImageView(context);

                    FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(widthMini, widthMini);

                    // With exactly four images, indices 2 and 3 use two columns, giving a 2x2
                    // grid: index 2 sits at column 0, row 1 and index 3 at column 1, row 1.
                    if (imageList.size() == 4 && i == 2) {
                        fl.setMargins((DisplayUtils.dp2px(context, 3f) + widthMini) * (i % 2), (DisplayUtils.dp2px(context, 3f) + widthMini) * (i / 2), 0, 0);
                    } else if (imageList.size() == 4 && i == 3) {
                        fl.setMargins((DisplayUtils.dp2px(context, 3f) + widthMini) * (i % 2), (DisplayUtils.dp2px(context, 3f) + widthMini) * (i / 2), 0, 0);
                    } else {
                        // Cells are placed by margins inside the FrameLayout; with three columns,
                        // index 4 is offset one cell plus one gap both left and down.
                        fl.setMargins((DisplayUtils.dp2px(context, 3f) + widthMini) * (i % 3), (DisplayUtils.dp2px(context, 3f) + widthMini) * (i / 3), 0, 0);
                    }
                    imageView.setLayoutParams(fl);

                    imageView.setType(1);
                    imageView.setBorderRadius(0);
                    imageView.setBackgroundResource(R.color.bg_gray2);
                    imageView
                            .setScaleType(ImageView.ScaleType.FIT_CENTER);
                    LogUtils2.d(TAG, imageId);
                    ImageLoaderHelper.getInstance().display(imageView, imageId, widthMini, widthMini, null);

                    mediaContainer.addView(imageView);

                    // The tag carries the cell index, so the shared listener knows which image was
                    // tapped.
                    imageView.setTag(R.id.image_delete, i);
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ImageBrowerActivity.class);
                            // The list holds URLs for every id, including those past the ninth, so
                            // the browser can page through all of them.
                            intent.putStringArrayListExtra("img_arr", (ArrayList<String>) srcImgUrl);
                            intent.putExtra("img_pos", (Integer) v.getTag(R.id.image_delete));
                            context.startActivity(intent);
                        }
                    });
                    i++;
                }
                if (i == 4) {
                    // Four images make two rows, so the height is 2 x (cell + gap), for example 2
                    // x 333 = 666 px with the numbers above.
                    mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (widthMini + DisplayUtils.dp2px(context, 3f)) * ((i % 3 == 0) ? i / 3 : i / 3 + 1)));
                } else {
                    mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (widthMini + DisplayUtils.dp2px(context, 3f) * (i / 3)) * ((i % 3 == 0) ? i / 3 : i / 3 + 1)));
                }

            } else {
                //单图
                mediaContainer.removeAllViews();
                RoundImageView imageView = new RoundImageView(context);
                // The single-image path needs a dot in the id and more than three segments.
                // Otherwise no view is added and the container keeps its earlier layout params.
                if (imageList.get(0).contains(".")) {
                    String[] split = imageList.get(0).split("\\.");

                    double scal = 0;
                    int scaleWidth = 0;
                    int scaleHeight = 0;
                    if (split != null && split.length > 0 && split.length > 3) {
                        int width = Integer.valueOf(split[1]);
                        int height = Integer.valueOf(split[2]);
                        // The ratio is computed in double to avoid integer division; the sizes
                        // below are half the pixel values, taken as dp after integer division.
                        scal = (double) width / height;
                        if (width > height) {


                            // A wide image wider than 452 is shown 226dp wide with height
                            // 452/ratio halved. For example, 904x452 has ratio 2.0, giving 226x113
                            // dp; a 400x300 image instead gets 200x150 dp.
                            if (width > 452) {

                                //按1080图片的宽高比展示。
                                scaleWidth = (int) (452 / scal);
                                imageView.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtils.dp2px(context, 452 / 2), DisplayUtils.dp2px(context, scaleWidth / 2)));

                                mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dp2px(context, 452 / 2), DisplayUtils.dp2px(context, scaleWidth / 2)));
                            } else {
                                imageView.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtils.dp2px(context, width / 2), DisplayUtils.dp2px(context, height / 2)));

                                mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dp2px(context, width / 2), DisplayUtils.dp2px(context, height / 2)));

                            }


                        } else if (height > width) {

                            // A tall image over 606 high is capped at 303dp high, with width
                            // min(width, 452) halved; for example, 500x1000 becomes 226x303 dp.
                            if (height > 606) {
                                scaleHeight = 606;
                                scaleWidth = width > 452 ? (int) (452) : width;
                                imageView.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtils.dp2px(context, scaleWidth / 2), DisplayUtils.dp2px(context, scaleHeight / 2)));

                                mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dp2px(context, scaleWidth / 2), DisplayUtils.dp2px(context, scaleHeight / 2)));
                            } else if (width > 452) {
                                scaleWidth = 452;
                                scaleHeight = (int) height;

                                imageView.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtils.dp2px(context, scaleWidth / 2), DisplayUtils.dp2px(context, scaleHeight / 2)));

                                mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dp2px(context, scaleWidth / 2), DisplayUtils.dp2px(context, scaleHeight / 2)));
                            } else {
                                imageView.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtils.dp2px(context, width / 2), DisplayUtils.dp2px(context, height / 2)));

                                mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dp2px(context, width / 2), DisplayUtils.dp2px(context, height / 2)));
                            }
                        } else {
                            // A square image wider than 452 gets a 226x226 dp view inside a
                            // 226x238 dp container; smaller squares are halved.
                            if (width > 452) {
                                imageView.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtils.dp2px(context, 452 / 2f), DisplayUtils.dp2px(context, 452 / 2f)));

                                mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dp2px(context, 452 / 2f), DisplayUtils.dp2px(context, 476 / 2f)));
                            } else {
                                imageView.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtils.dp2px(context, width / 2), DisplayUtils.dp2px(context, height / 2)));

                                mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dp2px(context, width / 2), DisplayUtils.dp2px(context, height / 2)));
                            }
                        }

                        imageView.setType(1);
                        imageView.setBorderRadius(0);
                        imageView.setBackgroundResource(R.color.bg_gray2);
                        imageView
                                .setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // CENTER_CROP fills the computed box, and the full image URL is loaded
                        // rather than a thumbnail.
                        ImageLoaderHelper.getInstance().displayImage(ImageUrlHelper.getImageUrl(imageList.get(0)), imageView);
                        mediaContainer.addView(imageView);
                        imageView.setTag(R.id.image_delete, 0);
                        imageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ImageBrowerActivity.class);
                                // The browser receives a copy of the id list and opens at position
                                // 0.
                                intent.putStringArrayListExtra("img_arr", new ArrayList<String>(imageList));
                                intent.putExtra("img_pos", 0);
                                context.startActivity(intent);
                            }
                        });
                    }
                }

            }
        } catch (Exception e) {
            // Any exception while laying out, such as a non-numeric size segment, is only logged;
            // views already added stay in the container.
            LogUtils2.e(TAG, "error:" + e);
        }

    }

    /**
     * 获取简略版的article
     *
     * @param articleBvo
     */
    protected Article buildArticle(ArticleBvo articleBvo) {
        // Builds an Article from the ArticleBvo with the app's HTML parser and maximum image
        // width. Any exception is printed and null is returned, which shareArticle treats as
        // nothing to share.
        Article article = null;
        HtmlParserImpl htmlParser = ZhiyueApplication.getInstance().getHtmlParser();
        try {
            article = ArticleBuilder.make(articleBvo, new ArticleAbstractTransform(htmlParser.getSize(), htmlParser), htmlParser, ZhiyueApplication.getInstance().getZhiyueModel().getMaxArticleImageWidth());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return article;
    }

    protected void setSummaryWithImageHint(final Context context, String summary, ArticleBvo articleBvo) {

        try {
            String hint = "IV查看图片";
            // The 置顶 prefix is added only for a pinned article without a title; its first two
            // characters are later covered by the stick icon span at 0..2.
            if (articleBvo.getPin() > 0 && android.text.TextUtils.isEmpty(articleBvo.getTitle())) {
                hint = "置顶 " + summary;
            } else {
                hint = summary;
            }
            // The appended marker has six characters, so spans are indexed from the end. For
            // summary "abc" the text is 9 long: the icon covers 3..5 (the letters IV) and the
            // clickable, coloured link covers 5..9.
            hint += "IV查看图片";

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(hint);
            // 图标展示
            if (articleBvo.getPin() > 0 && android.text.TextUtils.isEmpty(articleBvo.getTitle())) {
                Drawable stickDrawable = context.getResources().getDrawable(
                        R.drawable.icon_stick);
                stickDrawable.setBounds(0, 0, stickDrawable.getMinimumWidth() - DisplayUtils.dp2px(context, 1f), stickDrawable.getMinimumHeight() - DisplayUtils.dp2px(context, 1f));
                CenterImageSpan span1 = new CenterImageSpan(stickDrawable);
                ssb.setSpan(span1, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            /**
             * 查看图片
             */
            Drawable videoDrawable = context.getResources().getDrawable(
                    R.drawable.lookphoto);
            videoDrawable.setBounds(0, 0, videoDrawable.getMinimumWidth() - DisplayUtils.dp2px(context, 1f), videoDrawable.getMinimumHeight() - DisplayUtils.dp2px(context, 1f));
            CenterImageSpan videoSpan = new CenterImageSpan(videoDrawable);
            //IV两个字母替换为图标
            ssb.setSpan(videoSpan, hint.length() - 6, hint.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The click opens the holder's article field, not the articleBvo parameter.
            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    openArticleDetail(context, article, false);
                }

            }, hint.length() - 4, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#728FC2")), hint.length() - 4, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            /**
             * 将 @用户名 也设置为 ClickableSpan，并且文本颜色变化
             */
            for (int i = 0; article.getAtUsers() != null && i < article.getAtUsers().size(); i++) {
                // Mentions come from the holder's article field. Only the first "@name " with its
                // trailing space is matched, and the span covers "@name" without the space. This
                // span only colours the name, because its onClick is empty.
                AtUser atUser = article.getAtUsers().get(i);
                if (atUser != null) {
                    atUser.getId();
                    String username = atUser.getName();
                    int nowat = hint.indexOf("@" + username + " ");
                    if (nowat != -1) {
                        ClickableSpan clickableSpan = (new ClickableSpan() {

                            @Override
                            public void onClick(View widget) {
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(Color.parseColor("#728FC2"));
                            }
                        });
                        ssb.setSpan(clickableSpan, nowat, nowat + ("@" + username).length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            ((MentionTextView) summaryView).setText(ssb);
            summaryView.setMovementMethod(SpanClickMethod.getInstance());
            // The line estimate uses the bare summary, without prefix or marker. For example, 3000
            // px of text over 960 px gives ceil(3.125) = 4 lines, so the view is clamped to three
            // ellipsized lines and the expand view is shown.
            int c1 = (int) Math.ceil(summaryView.getPaint().measureText(summary) / (textMaxWidth)); // 实际行数
            if (c1 > 3) {
                summaryView.setLineSpacing(12, 1);
                summaryView.setMaxLines(3);
                summaryView.setEllipsize(TruncateAt.END);
                expandView.setVisibility(View.VISIBLE);
            } else {
                summaryView.setLineSpacing(7, 1);
                expandView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            LogUtils2.e(TAG, "e=" + e);
        }

    }

    /**
     * Mirrors setSummaryWithImageHint with the video marker, except that the link click opens the
     * articleBvo parameter and the view first gets four max lines.
     */
    protected void setSummaryWithVideoHint(final Context context, String summary, final ArticleBvo articleBvo) {

        try {
            String hint = "IV查看视频";
            if (articleBvo.getPin() > 0 && android.text.TextUtils.isEmpty(articleBvo.getTitle())) {
                hint = "置顶 " + summary;
            } else {
                hint = summary;
            }
            hint += "IV查看视频";

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(hint);
            // 图标展示
            if (articleBvo.getPin() > 0 && android.text.TextUtils.isEmpty(articleBvo.getTitle())) {
                Drawable stickDrawable = context.getResources().getDrawable(
                        R.drawable.icon_stick);
                stickDrawable.setBounds(0, 0, stickDrawable.getMinimumWidth() - DisplayUtils.dp2px(context, 1f), stickDrawable.getMinimumHeight() - DisplayUtils.dp2px(context, 1f));
                CenterImageSpan span1 = new CenterImageSpan(stickDrawable);
                ssb.setSpan(span1, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            /**
             * 查看视频
             */
            Drawable videoDrawable = context.getResources().getDrawable(
                    R.drawable.lookphoto);
            videoDrawable.setBounds(0, 0, videoDrawable.getMinimumWidth() - DisplayUtils.dp2px(context, 1f), videoDrawable.getMinimumHeight() - DisplayUtils.dp2px(context, 1f));

            CenterImageSpan imageSpan = new CenterImageSpan(videoDrawable);
            //IV两个字母替换为图标
            ssb.setSpan(imageSpan, hint.length() - 6, hint.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    openArticleDetail(context, articleBvo, false);
                }

            }, hint.length() - 4, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#728FC2")), hint.length() - 4, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            /**
             * 将 @用户名 也设置为 ClickableSpan，并且文本颜色变化
             */
            if (article.getAtUsers() != null) {
                // As in the image variant, mentions come from the article field and only colour
                // the first matching "@name ".
                for (int i = 0; i < article.getAtUsers().size(); i++) {
                    AtUser atUser = article.getAtUsers().get(i);
                    if (atUser != null) {
                        atUser.getId();
                        String username = atUser.getName();
                        int nowat = hint.indexOf("@" + username + " ");
                        if (nowat != -1) {
                            ClickableSpan clickableSpan = (new ClickableSpan() {

                                @Override
                                public void onClick(View widget) {
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    ds.setColor(Color.parseColor("#728FC2"));
                                }
                            });
                            ssb.setSpan(clickableSpan, nowat, nowat + ("@" + username).length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
                ((MentionTextView) summaryView).setText(ssb);
                summaryView.setMovementMethod(SpanClickMethod.getInstance());
                // Four lines is the starting limit, lowered to three with an ellipsis when the
                // estimate exceeds three lines.
                summaryView.setMaxLines(4);
                int c1 = (int) Math.ceil(summaryView.getPaint().measureText(summary) / (textMaxWidth)); // 实际行数
                if (c1 > 3) {
                    summaryView.setLineSpacing(12, 1);
                    summaryView.setMaxLines(3);
                    summaryView.setEllipsize(TruncateAt.END);
                    expandView.setVisibility(View.VISIBLE);
                } else {
                    summaryView.setLineSpacing(7, 1);
                    expandView.setVisibility(View.GONE);
                }

        } catch (Exception e) {
            LogUtils2.e(TAG, "e=" + e);
        }

    }

    /**
     * Lays out a pinned summary. The text is cut by character count to fit about three lines, with
     * a blue trailing marker when cut, then the pin icon and clickable mentions are added.
     */
    protected void setSummaryText(final Context context, String summary, ArticleBvo articleBvo) {
        try {

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            if (articleBvo.getPin() > 0 && android.text.TextUtils.isEmpty(articleBvo.getTitle())) {
                summary = "置顶 " + summary;
            }

            /**
             * 计算summary 的长度
             */
            String spanSummary = summary;
            // The usable width is the display width minus contentContainer's side padding; for
            // example, 1080 px minus 48 px on each side gives 984 px.
            int t = (int) ((WindowManager)
                    context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - contentContainer.getPaddingRight() - contentContainer.getPaddingLeft();
            int screenWidth = (int) t;//屏幕的宽。
            // Estimates characters per line by assuming each character is as wide as the text
            // size: with a 42 px text size, 984 / 42 rounds up to 24.
            int num = (int) Math.ceil(screenWidth / summaryView.getTextSize());
            if (summary.contains("\n")) {
                // Newlines are swapped for a -n- marker so the text can be split into paragraphs
                // for getShowText and then restored.
                summary = summary.replace("\n", "-n-");
                String[] textStr = summary.split("-n-");

                String showText = getShowText(textStr, num, summary);
                showText = showText.replace("-n-", "\n");
                ssb.clear();
                ssb.append(showText);
                ForegroundColorSpan redSpanLast = new ForegroundColorSpan(Color
                        .parseColor("#1283FF"));
                // Only a text that getShowText cut ends with the marker; the blue span covers its
                // last two characters.
                if (showText.endsWith("...全文")) {
                    ssb.setSpan(redSpanLast, showText.length() - 2, showText.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                int c = (int) Math.ceil(summaryView.getPaint().measureText(spanSummary) / screenWidth);//行数
                // Without newlines, text measuring over three lines keeps 3 x num - 6 characters;
                // with num 24 that is 66 characters plus the marker.
                if (c > 3) {
                    int demo = 3 * num - 6;
                    spanSummary = String.valueOf(spanSummary).substring(0, demo);
                    String showText = spanSummary + "...全文";
                    ssb.clear();
                    ssb.append(showText);
                    ForegroundColorSpan redSpanLast = new ForegroundColorSpan(Color
                            .parseColor("#1283FF"));
                    ssb.setSpan(redSpanLast, showText.length() - 2, showText.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // Only the short case resets the line spacing and hides the expand view; the
                    // cut case leaves both as they were.
                    summaryView.setLineSpacing(7, 1);
                    expandView.setVisibility(View.GONE);
                    ssb.append(summary);
                }
            }

            // The icon goes over the first two characters, which the cuts keep because they always
            // start at index 0.
            if (articleBvo.getPin() > 0 && android.text.TextUtils.isEmpty(articleBvo.getTitle())) {
                Drawable stickDrawable = context.getResources().getDrawable(
                        R.drawable.icon_stick);
                stickDrawable.setBounds(0, 0, stickDrawable.getMinimumWidth() - DisplayUtils.dp2px(context, 1f), stickDrawable.getMinimumHeight() - DisplayUtils.dp2px(context, 1f));

                CenterImageSpan span1 = new CenterImageSpan(stickDrawable);
                ssb.setSpan(span1, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            /**
             * 将 @用户名 设置为 ClickableSpan，并且文本颜色变化
             */
            for (int i = 0; article.getAtUsers() != null && i < article.getAtUsers().size(); i++) {
                AtUser atUser = article.getAtUsers().get(i);
                if (atUser != null) {
                    final String userId = atUser.getId();
                    String username = atUser.getName();
                    // Mentions are searched in the final text, so a mention removed by the cut
                    // gets no span. A tap opens the user's account detail through the
                    // BaseActivity.
                    int nowat = ssb.toString().indexOf("@" + username + " ");
                    if (nowat != -1) {
                        ClickableSpan clickableSpan = (new ClickableSpan() {

                            @Override
                            public void onClick(View widget) {
                                ((BaseActivity) context).openUserAccountDetail(userId, true);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(Color.parseColor("#728FC2"));
                            }
                        });
                        ssb.setSpan(clickableSpan, nowat, nowat + ("@" + username).length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            ((MentionTextView) summaryView).setText(ssb);
            summaryView.setMovementMethod(SpanClickMethod.getInstance());
        } catch (Exception e) {
            LogUtils2.e(TAG, "e=" + e);
        }

    }

    /**
     * Lays out an ordinary summary the same way as setSummaryText, but without pin handling and
     * with a one-character shorter cut. The builder starts as the full summary and is replaced
     * only when the text is cut or reflowed.
     */
    protected void setSummaryWithUsers(final Context context, String summary, List<AtUser> atUsers) {

        try {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(summary);

            float textLength = summaryView.getPaint().measureText(summary); // 文字宽度
            android.view.WindowManager wm = (android.view.WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);


            //屏幕宽
            int w = wm.getDefaultDisplay().getWidth() - contentContainer.getPaddingRight() - contentContainer.getPaddingLeft();

            // The raw display width is only logged; the estimates below use the padded width w.
            int screenWidth2 = wm.getDefaultDisplay().getWidth();
            LogUtils2.d(TAG, "屏幕宽度screenWidth2=" + screenWidth2);
            LogUtils2.d(TAG, "屏幕宽度最终screenWidth=" + w);
            int cCount = (int) Math.ceil(textLength / w); // 实际行数
            LogUtils2.d(TAG, "屏幕宽度cCount=" + cCount);

            // Characters per line, estimated the same way as in setSummaryText.
            int num = (int) Math.ceil(w / summaryView.getTextSize());
            LogUtils2.d(TAG, "屏幕宽度num=" + num);


            if (summary.contains("\n")) {

                summary = summary.replace("\n", "-n-");
                String[] textStr = summary.split("-n-");
                String showText = getShowText(textStr, num, summary);
                showText = showText.replace("-n-", "\n");
                ssb.clear();
                ssb.append(showText);
                ForegroundColorSpan redSpanLast = new ForegroundColorSpan(Color
                        .parseColor("#1283FF"));
                if (showText.endsWith("...全文")) {
                    ssb.setSpan(redSpanLast, showText.length() - 2, showText.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                if (cCount > 3) {
                    //需要到全文
                    //3行字减去 ...全文 的长度，
                    int demo = 3 * num - 7;
                    String summarys = String.valueOf(ssb).substring(0, demo);
                    String showText = summarys + "...全文";
                    ssb.clear();
                    ssb.append(showText);
                    ForegroundColorSpan redSpanLast = new ForegroundColorSpan(Color
                            .parseColor("#1283FF"));
                    ssb.setSpan(redSpanLast, showText.length() - 2, showText.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // At three lines or fewer the builder keeps the full summary appended above.
                    summaryView.setLineSpacing(7, 1);
                    expandView.setVisibility(View.GONE);
                }
            }

            /**
             * 将 @用户名 也设置为 ClickableSpan，并且文本颜色变化
             */
            if (atUsers != null && atUsers.size() > 0) {
                // The loop is bounded by the atUsers parameter, but each entry is read from the
                // article field's list.
                for (int i = 0; i < atUsers.size(); i++) {
                    AtUser atUser = article.getAtUsers().get(i);
                    if (atUser != null) {
                        final String userId = atUser.getId();

                        String username = atUser.getName();
                        int nowat = ssb.toString().indexOf("@" + username + " ");
                        if (nowat != -1) {

                            ClickableSpan clickableSpan = (new ClickableSpan() {

                                @Override
                                public void onClick(View widget) {
                                    ((BaseActivity) context).openUserAccountDetail(userId, true);
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    ds.setColor(Color.parseColor("#728FC2"));
                                }
                            });
                            ssb.setSpan(clickableSpan, nowat, nowat + ("@" + username).length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }

            ((MentionTextView) summaryView).setText(ssb);
            summaryView.setMovementMethod(SpanClickMethod.getInstance());

        } catch (Exception e) {
            LogUtils2.e(TAG, "setNormalText error " + e);

        }
    }


    /**
     * Decides how much of a multi-paragraph summary fits in about three lines of num characters.
     * Paragraph lengths are summed to choose a cut index into the -n- marked summary, and a
     * read-more marker is appended when more text follows.
     */
    private String getShowText(String[] textStr, int num, String summary) {
        String showText = "";
        try {
            // A single paragraph is padded with an empty second one so that textStr[1] can always
            // be read.
            if (textStr.length == 1) {
                textStr = new String[]{textStr[0], ""};
            }
            // This branch handles a first paragraph that fits on one line.
            if (textStr[0].length() <= num) {
                if (textStr[1].length() <= num) {
                    if (textStr.length > 2) {
                        if (textStr[2].length() <= num) {

                            // When a fourth paragraph follows, the third line is shortened to num
                            // - 6 characters, if needed, to leave room for the marker.
                            if (textStr.length > 3 && textStr[3].length() > 0) {
                                if (textStr[2].length() > num - 6) {
                                    showText = String.valueOf(summary).substring(0, textStr[0].length() + textStr[1].length() + (num - 6)) + "...全文";
                                } else {
                                    showText = String.valueOf(summary).substring(0, textStr[0].length() + textStr[1].length() + (textStr[2].length())) + "...全文";
                                }
                            } else {
                                showText = String.valueOf(summary).substring(0, textStr[0].length() + textStr[1].length() + (textStr[2].length()));
                            }
                        } else {
                            // A third paragraph longer than a line is cut at num - 6 characters of
                            // that line, and the marker is added.
                            showText = String.valueOf(summary).substring(0, textStr[0].length() + textStr[1].length() + (num - 6)) + "...全文";
                        }
                    } else {
                        showText = String.valueOf(summary).substring(0, textStr[0].length() + textStr[1].length());
                    }
                } else {
                    // A second paragraph spanning one to two lines fills lines two and three;
                    // anything after it triggers the marker.
                    if (textStr[1].length() > num && textStr[1].length() <= num * 2) {
                        if (textStr.length > 2 && textStr[2].length() > 0) {
                            if (textStr[1].length() > 2 * num - 6) {
                                showText = String.valueOf(summary).substring(0, textStr[0].length() + 2 * num - 6) + "...全文";
                            } else {
                                showText = String.valueOf(summary).substring(0, textStr[0].length() + textStr[1].length()) + "...全文";
                            }
                        } else {
                            showText = String.valueOf(summary).substring(0, textStr[0].length() + textStr[1].length());
                        }
                    } else {
                        // A second paragraph longer than two lines is cut at 2 x num - 6
                        // characters past the first paragraph.
                        showText = String.valueOf(summary).substring(0, textStr[0].length() + 2 * num - 6) + "...全文";
                    }
                }
            } else {
                // A first paragraph spanning one to two lines leaves one line for what follows.
                if (textStr[0].length() > num && textStr[0].length() < num * 2) {
                    if (textStr[1].length() > num) {
                        showText = String.valueOf(summary).substring(0, textStr[0].length() + (num - 6)) + "...全文";
                    } else {

                        if (textStr.length > 2 && textStr[2].length() > 0) {
                            if (textStr[1].length() > num - 6) {
                                showText = String.valueOf(summary).substring(0, textStr[0].length() + (num - 6)) + "...全文";
                            } else {
                                if (summary.length() > textStr[0].length() + num) {
                                    showText = String.valueOf(summary).substring(0, textStr[0].length() + (num)) + "...全文";
                                } else {
                                    showText = summary;
                                }
                            }
                        } else {
                            showText = String.valueOf(summary).substring(0, textStr[0].length() + textStr[1].length());
                        }
                    }
                } else {
                    // A first paragraph of two to three lines stands alone. For example, with num
                    // 20 a 50-character paragraph followed by more text is 50 > 40 and 50 < 54, so
                    // its 50 characters are kept plus the marker.
                    if (textStr[0].length() > num * 2 && textStr[0].length() < num * 3 - 6) {
                        if (textStr[1].length() > 0) {
                            if (textStr[0].length() > num * 3 - 6) {
                                showText = String.valueOf(summary).substring(0, (num * 3 - 6)) + "...全文";
                            } else {
                                showText = String.valueOf(summary).substring(0, textStr[0].length()) + "...全文";
                            }
                        } else {
                            showText = String.valueOf(summary).substring(0, textStr[0].length());
                        }
                    } else {
                        // All remaining cases, including a first paragraph of exactly 2 x num
                        // characters, are cut at 3 x num - 6 characters; num 20 gives 54.
                        showText = String.valueOf(summary).substring(0, num * 3 - 6) + "...全文";
                    }
                }

            }
        } catch (Exception e) {
            // An index past the end makes substring throw; the error is logged and the empty
            // initial string is returned.
            LogUtils2.e(TAG, "getShowText error ", e);
        }
        return showText;
    }

    /**
     * Chooses a view-statistics stamp from the from tag. hotArticle, profile and
     * from_article_posts each map to an other-entry stamp carrying the clip id of the article
     * field; any other tag gives a subject stamp.
     */
    public ViewArticleCommiter.ViewArticleStamp getStatParam(String articleId, String itemId, String subjectId, String mFormTag, User user) {
        if (StringUtils.equals(mFormTag, "hotArticle")) {
            return ViewArticleCommiter.createOtherEntryStampWithSource("o", ViewArticleCommiter.OtherEntry.TRENDINGLIST, itemId, ViewArticleCommiter.getArticleClipId(article));
        } else if (StringUtils.equals(mFormTag, "profile")) {

            // On a profile, the bound user is compared with the logged-in user: a match gives the
            // own-centre entry and anything else the user-activity entry. A null user compares as
            // "".
            if (StringUtils.equals(user != null ? user.getId() : "", ZhiyueApplication.getInstance().getZhiyueModel().getUserId())) {
                return ViewArticleCommiter.createOtherEntryStampWithSource("o", ViewArticleCommiter.OtherEntry.VIPCENTER_OTHER, itemId, ViewArticleCommiter.getArticleClipId(article));
            } else {
                return ViewArticleCommiter.createOtherEntryStampWithSource("o", ViewArticleCommiter.OtherEntry.USER_ACTIVITYS, itemId, ViewArticleCommiter.getArticleClipId(article));
            }

        } else if (StringUtils.equals(mFormTag, "from_article_posts")) {
            return ViewArticleCommiter.createOtherEntryStampWithSource("o", ViewArticleCommiter.OtherEntry.ARTICLEPOSTLIST, itemId, ViewArticleCommiter.getArticleClipId(article));

        } else {
            // The subject stamp mixes the articleId parameter with the article field's item id and
            // uses position 0.
            return ViewArticleCommiter.makeSubjectStamp(articleId, article.getItemId(), 0, subjectId);
        }
    }

    /**
     * Empty hook; refreshBiz calls it with freshly fetched data.
     */
    protected void onBind(ArticleBvo article) {

    }

    /**
     * Empty hook, not called anywhere in this class.
     */
    protected void onTitleChanged(String title) {

    }

    /**
     * Empty hook, not called anywhere in this class.
     */
    protected void onSummaryClick(String summary, String itemId) {

    }

    /**
     * Empty hook, not called anywhere in this class.
     */
    protected void onItemSelected(View view, boolean selected) {

    }

    /**
     * Returns null until setData has run.
     */
    public MixFeedItemBvo getFeedItem() {
        return feedItem;
    }


    // 处理管理员显示按钮
    protected void bindAdminButton(final Context context,
                                   ImageView adminBtn, final int pos, final ArticleBvo articleBvo) {
        // A null button is ignored, so layouts without an admin button can call this freely.
        if (adminBtn == null) {
            return;
        }

        try {
            adminBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // admin按钮被点击时执行的动作
                    showAdminMenu(context, pos, articleBvo);

                }
            });

        } catch (Exception e) {
            LogUtils2.e(TAG, "adminBtnBind error ", e);
        }

    }

    // 管理员按钮点击时的反应
    protected void showAdminMenu(final Context context, final int pos, final ArticleBvo articleBvo) {
        // Builds the option list in order: 曝光 only when pos is 1, then 置顶 or 取消置顶 depending on
        // whether pin equals 1, then 删除. That gives two or three items indexed from 0.
        try {
            final List<OptionItem> optionItems = new ArrayList<OptionItem>();
            int index = 0;
            if (pos == 1) {
                optionItems.add(new OptionItem("曝光", index++));
            }
            if (articleBvo.getPin() == 1) {
                optionItems.add(new OptionItem("取消置顶", index++));
            } else {
                optionItems.add(new OptionItem("置顶", index++));
            }
            optionItems.add(new OptionItem("删除", index++));

            OptionDialog.showOptionDialog(context, optionItems, new OptionDialog.OnOptionClickListener() {
                @Override
                public void onOptionClick(OptionItem item) {
                    // Options are matched by name rather than index, so the list order can change
                    // safely. 置顶 and 取消置顶 both call pinArticle.
                    if ("删除".equals(item.getName())) {
                        confirmDelete((Activity) context, articleBvo);
                    } else if ("置顶".equals(item.getName())) {
                        pinArticle((Activity) context, articleBvo.getId(), articleBvo.getItemId());
                    } else if ("曝光".equals(item.getName())) {
                        exposeArticle((Activity) context, articleBvo.getId(), articleBvo.getItemId());
                    } else if ("取消置顶".equals(item.getName())) {
                        pinArticle((Activity) context, articleBvo.getId(), articleBvo.getItemId());
                    }
                }
            });
        } catch (Exception e) {
            LogUtils2.e(TAG, "adminBtnClick error ", e);
        }
    }

    // 针对修改部件, 执行的刷新
    protected void refreshBiz(final Context context, final ArticleBvo articleBvo) {
        // Refetches the article by item id in the background and passes a non-null result to
        // onBind; a null result is ignored.
        final String itemId = articleBvo.getItemId();
        LogUtils2.d(TAG, " bizRefresh  itemId : " + itemId);
        new ArticleSpiderTask(itemId).setCallback(new ArticleSpiderTask.Callback() {
            @Override
            public void onSuccess(ArticleBvo result) {
                if (result != null) {
                    onBind(result);
                }
            }
        }).execute();
    }


    /**
     * 刪除確認
     *
     * @param activity
     * @param articleBvo
     */
    private void confirmDelete(final Activity activity,
                               final ArticleBvo articleBvo) {
        // Asks for confirmation with the article title. Only a successful delete shows a toast and
        // refreshes the list; cancelling does nothing.
        ConfirmPopup.show(activity, activity.getLayoutInflater(),
                activity.getString(R.string.ask_article_delete),
                articleBvo.getTitle(), new ConfirmPopupCallback() {

                    @Override
                    public void onConfirm() {
                        new DeleteTask(articleBvo.getItemId()).setCallback(
                                new DeleteTask.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        ToastUtils2.showToast(activity, "删除成功");
                                        refreshList(activity);
                                    }
                                }).execute();
                    }

                    @Override
                    public void onCancel() {
                    }
                });

    }

    /**
     * 设置取消置顶
     *
     * @param activity
     * @param articleId
     */
    private void pinArticle(final Activity activity, final String articleId, final String itemId) {

        // Runs the pin task for the article and item ids and refreshes the list on success; no
        // failure callback is wired here.
        new PinArticleTask(articleId, itemId).setCallback(
                new PinArticleTask.Callback() {
                    @Override
                    public void onSuccess() {

                        refreshList(activity);
                    }

                }).execute();
    }

    // 曝光 方法 // 针对articleId
    private void exposeArticle(final Activity activity, final String articleId, final String itemId) {

        // Runs the expose task and refreshes the list on success, like pinArticle.
        new ExposeArticleTask(articleId, itemId)
                .setCallback(new ExposeArticleTask.Callback() {
                    @Override
                    public void onSuccess() {

                        refreshList(activity);
                    }
                }).execute();
    }

    /**
     * Only a PersonalHomePageActivity is refreshed; in any other activity this does nothing
     * besides logging.
     */
    final void refreshList(Activity activity) {
        LogUtils2.d(TAG, "refreshList");
        if (activity instanceof PersonalHomePageActivity) {
            ((PersonalHomePageActivity) activity).refreshData();
        }
    }

}
