/*
 * Binds one article entry of a mixed feed to a row view. The constructor looks up each child view
 * once. setArticleData, which bind also reaches, fills in the title, summary, cover, tags, author,
 * origin, time and the comment, like and share counts, then installs a row click handler. That
 * handler opens the article, commits a view statistic chosen by the item's from value, and then
 * notifies the optional ItemActionListener. The current user model is cached on the holder across
 * binds, and ownership of the bound article is worked out again on each bind so the click handler
 * can read it.
 */
package app.feed.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.api.model.meta.TitleTag;
import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.widget.HgImageView;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.comment.MixFeedItemViewFactory.ItemActionListener;
import app.feed.holder.FeedItemBaseHolderView;
import app.menu.action.MenuAction;
import app.nav.main.NavLauncher;
import app.filter.ImageLoader2;
import app.task.UserActionLogger;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.StringUtils;

import java.util.List;

public class ArticleFeedItemHolder extends FeedItemBaseHolderView implements FeedItemBinder {
    /**
     * Tag passed to AppLogger when binding throws inside setArticleData.
     */
    public final String logTag4 = "UxFeedItmeArticleBasalHolderView";
    public String topTag = "top";
    public String shareTag = "share";

    // 父层
    public Activity activity;
    public View itemView;// 根itemView
    public LinearLayout rootLayout;// 底色布局

    // 图片层
    public FrameLayout imagesLayout;// 图片布局容器
    public ImageView avatarImage;// 用户头像
    public ImageView coverImage;// 图片控件
    public ImageView videoIcon;

    // 标题内容层
    public TextView titleText;// 标题文本容器
    public TextView titleFlagLeft;// 吸顶和置顶文本标记
    public TextView contentText;// 摘要
    public RelativeLayout textContentLayout;// 标题和摘要总布局
    public ImageView titleFlagImage;// 吸顶和置顶图片标记

    public LinearLayout pcpTagLayout;// 里面有标签列表
    public VImageView vipIcon;// 用户专属标记
    public HgImageView hgImage;
    public ViewGroup avatarLayout;// 底部头像布局

    // 底部头像布局
    public RelativeLayout baseLine;// 分割线
    public TextView userNameText;// 用户昵称
    public LinearLayout editLayout;// 评论整体布局
    public ImageView commentIcon;
    public ImageView zanIcon;
    public ImageView shareIcon;
    public TextView msgCountText;
    public TextView zanCountText;
    public TextView shareCountText;
    public FrameLayout commentLayout; // 评论按钮
    public FrameLayout zanLayout; // 点赞按钮
    public FrameLayout shareLayout; // 分享按钮
    public TextView editText;// 评论按钮
    public ImageView frontIcon;

    // 创建时间层
    public TextView fromText;//来自哪个城市
    public View dividerLine;// 竖分割线
    public TextView createTimeText;// 创建日期文本容器

    /**
     * Cached user model, fetched from the application instance on the first bind that has an
     * article and reused on every later bind by this holder.
     */
    public ZhiyueModel currentUser;
    public String currentUserId;
    /**
     * Set during each bind with an article and read later by the row click handler to pick the
     * profile-entry logging path.
     */
    public boolean isOwnArticle;
    /**
     * Read at click time rather than at bind time, so a listener set after binding still receives
     * the click.
     */
    public ItemActionListener itemActionListener;

    /**
     * Each id must exist in the inflated row layout with the cast type. A view of another type
     * throws ClassCastException here, and a missing id leaves the field null, which fails later
     * inside setArticleData.
     */
    public ArticleFeedItemHolder(View root, Activity activity) {
        this.activity = activity;
        itemView = root;
        rootLayout = (LinearLayout) root.findViewById(R.id.umliu_rl_root);
        imagesLayout = (FrameLayout) root.findViewById(R.id.umliu_fl_images);
        coverImage = (ImageView) root.findViewById(R.id.umliu_riv_img);
        videoIcon = (ImageView) root.findViewById(R.id.iv_umliu_video);
        titleText = (TextView) root.findViewById(R.id.umliu_tv_title);
        titleFlagLeft = (TextView) root.findViewById(R.id.umliu_tv_title_flag_left);
        contentText = (TextView) root.findViewById(R.id.umliu_tv_content);
        textContentLayout = (RelativeLayout) root.findViewById(R.id.umliu_rl_text_content);
        titleFlagImage = (ImageView) root.findViewById(R.id.umliu_iv_title_flag);
        pcpTagLayout = (LinearLayout) root.findViewById(R.id.umliu_ll_pcptag);
        avatarImage = (ImageView) root.findViewById(R.id.umliu_riv_user_avatar);
        vipIcon = (VImageView) root.findViewById(R.id.umliu_iv_vip_v);
        hgImage = (HgImageView) root.findViewById(R.id.umliu_iv_hg);
        avatarLayout = (ViewGroup) root.findViewById(R.id.umliu_fl_user_avatar);
        baseLine = (RelativeLayout) root.findViewById(R.id.umliu_rl_base_line);
        userNameText = (TextView) root.findViewById(R.id.umliu_tv_user_name);
        editLayout = (LinearLayout) root.findViewById(R.id.fl_lils_edit);
        commentIcon = (ImageView) root.findViewById(R.id.img_comment);
        zanIcon = (ImageView) root.findViewById(R.id.tv_lils_zan);
        shareIcon = (ImageView) root.findViewById(R.id.tv_lils_share);
        msgCountText = (TextView) root.findViewById(R.id.tv_lils_msg_count);
        zanCountText = (TextView) root.findViewById(R.id.tv_lils_zan_count);
        shareCountText = (TextView) root.findViewById(R.id.tv_lils_share_count);
        commentLayout = (FrameLayout) root.findViewById(R.id.fl_comment);
        zanLayout = (FrameLayout) root.findViewById(R.id.fl_zan);
        shareLayout = (FrameLayout) root.findViewById(R.id.fl_share);
        editText = (TextView) root.findViewById(R.id.tv_lils_edit);
        frontIcon = (ImageView) root.findViewById(R.id.iv_lils_frontIcon);
        dividerLine = root.findViewById(R.id.umliu_v_line);
        fromText = (TextView) root.findViewById(R.id.umliu_tv_from);
        createTimeText = (TextView) root.findViewById(R.id.umliu_tv_createTime);

    }

    /**
     * The whole bind runs inside a single try block, so any exception is logged as a warning and
     * leaves the row partly bound. A null item or an item with no article returns without touching
     * the views, so a recycled row keeps its previous content.
     */
    public void setArticleData(final View view, final MixFeedItemBvo item) {

        if (null == item) {
            return;
        }
        try {
            final VoArticleDetail article = item.getArticle();
            if (null != article) {
                // The user is read from the application once and kept on the holder for later
                // binds. The id field below is only updated when both the user and the article
                // creator are known; ownership is cleared otherwise.
                if (null == currentUser) {
                    currentUser = ZhiyueApplication.getInstance().getZhiyueModel();
                }
                if (null != currentUser && null != article.getCreator()) {
                    currentUserId = currentUser.getUserId();
                    isOwnArticle = currentUser.isMe(article.getCreator().getUserId());
                } else {
                    isOwnArticle = false;
                }
                // Bottom-round cards get the bottom background; every other card gets the
                // top-round background chosen from the item's position.
                if (item.isCardViewBottomRound()) {
                    setBottomBackground(rootLayout);
                } else {
                    setTopRoundBackground(rootLayout, item.getPostion(), item);
                }
                // 标题
                List<TitleTag> titleTags = article.getTitleTags();
                // The flag views are hidden and the plain title is shown when there are no tags,
                // when the first tag is null, or when the first tag's getAt() is 2. Only the first
                // tag is inspected here.
                if (null == titleTags || titleTags.size() <= 0
                        || titleTags.get(0) == null
                        || titleTags.get(0).getAt() == 2) {
                    titleFlagImage.setVisibility(View.GONE);
                    titleFlagLeft.setVisibility(View.GONE);
                    titleText.setText(article.getTitle());
                } else {
                    setTitleAndFlag(activity, titleText, titleFlagLeft, titleFlagImage, article.getTitle(), titleTags);
                }
                // 摘要
                if (StringUtils.hasText(article.getSummary())) {
                    contentText.setText(article.getSummary());
                    contentText.setVisibility(View.VISIBLE);
                } else {
                    contentText.setVisibility(View.GONE);
                }

                // 视频
                String videoUrl = null;
                // Only the first video is used, and its image URL serves as the cover; a video
                // entry without an image falls through to the still-image branches.
                List<VideoBvo> videoBvoList = article.getVideos();
                if (null != videoBvoList && videoBvoList.size() > 0
                        && videoBvoList.get(0) != null) {
                    videoUrl = videoBvoList.get(0).getImage();
                }
                // 封面图
                if (StringUtils.hasText(videoUrl)) {
                    imagesLayout.setVisibility(View.VISIBLE);
                    videoIcon.setVisibility(View.VISIBLE);
                    // Video covers are requested at a fixed 85 by 85 dp, converted to pixels for
                    // the current screen.
                    ImageLoader2.getInstance().displayImageFull(coverImage, videoUrl,
                            DensityUtils.dp2px(activity, 85.0F), DensityUtils.dp2px(activity, 85.0F), null,
                            ImageLoader2.getFailedImagePlaceholder());
                } else {
                    videoIcon.setVisibility(View.GONE);
                    // Still covers are tried in order: the single image id, then the first entry
                    // of the image id list, then the link preview image. The last branch is
                    // reached only when the outer condition was met by the link image.
                    if (StringUtils.hasText(article.getImageId())
                            || (null != article.getImageIds() && article.getImageIds().size() > 0)
                            || (null != article.getItemLink() && StringUtils.hasText(article.getItemLink().getLinkImg()))) {
                        imagesLayout.setVisibility(View.VISIBLE);
                        if (StringUtils.hasText(article.getImageId())) {
                            ImageLoader2.getInstance().displayCircleImageWithPlaceholder(article.getImageId(), coverImage,
                                    ImageLoader2.getFailedImagePlaceholder());
                        } else if (null != article.getImageIds() && article.getImageIds().size() > 0) {
                            ImageLoader2.getInstance().displayCircleImageWithPlaceholder(article.getImageIds().get(0), coverImage,
                                    ImageLoader2.getFailedImagePlaceholder());
                        } else {
                            ImageLoader2.getInstance().displayImageWithFallback(article.getItemLink().getLinkImg(), coverImage,
                                    ImageLoader2.getFailedImagePlaceholder());
                        }
                    } else {
                        imagesLayout.setVisibility(View.GONE);
                        // With no cover, the minimum height is reset to zero so the text block can
                        // shrink to its content.
                        textContentLayout.setMinimumHeight(0);
                    }
                }
                // coverImage visibility is not changed in this method, so sizing depends on the
                // state the layout or an earlier bind left it in.
                if (coverImage.getVisibility() == View.VISIBLE) {
                    applyImageSize(activity, coverImage);
                }

                if (imagesLayout.getVisibility() == View.VISIBLE) {
                    // The title's line count is only known after layout, so the check is posted to
                    // run later. A title wrapping past one line leaves the summary one line beside
                    // the image; a one-line title allows two.
                    contentText.post(new Runnable() {
                        @Override
                        public void run() {
                            if (titleText.getLineCount() > 1) {
                                contentText.setMaxLines(1);
                            } else {
                                contentText.setMaxLines(2);
                            }
                        }
                    });
                } else {
                    contentText.setMaxLines(2);
                }

                // 标签
                int maxTagWidth = pcpTagLayout.getWidth();
                if (maxTagWidth <= 0) {
                    maxTagWidth = screenWidth - DensityUtils.dp2px(activity, 174.0F);
                }
                addTagViews(activity, pcpTagLayout, article.getCpcTag(), maxTagWidth);
                //用户名和用户头像
                if (article.getCreator() != null) {
                    // All three author views are made visible in both branches, so a row is shown
                    // with an avatar and name whether or not a creator exists.
                    avatarLayout.setVisibility(View.VISIBLE);
                    userNameText.setVisibility(View.VISIBLE);
                    avatarImage.setVisibility(View.VISIBLE);
                    userNameText.setText(article.getCreator().getName());
                    ImageLoader2.getInstance().displayYSized(avatarImage, article.getCreator().getAvatar(),
                            ImageLoader2.getIosAvatarPlaceholder());
                } else {
                    userNameText.setVisibility(View.VISIBLE);
                    avatarImage.setVisibility(View.VISIBLE);
                    avatarLayout.setVisibility(View.VISIBLE);
                    // A missing creator is shown under the fixed admin name string with a bundled
                    // drawable as the avatar.
                    userNameText.setText(R.string.admin_name);
                    ImageLoader2.getInstance().displayImageWithFallback("drawable://2131231682",
                            avatarImage, ImageLoader2.getIosAvatarPlaceholder());
                }
                //V
                UserInfo userInfo1 = article.getCreator();
                // The V badge is set only for a known creator and hidden otherwise; the hg image
                // is cleared when no creator exists.
                if (userInfo1 != null) {
                    vipIcon.setData(userInfo1.getvIcon(), "");
                } else {
                    vipIcon.setVisibility(View.GONE);
                }
                hgImage.setImage(userInfo1 != null ? userInfo1.getHgIcon() : null);

                //设置 来自某城市
                if(TextUtils.isEmpty(article.getClipName()) && TextUtils.isEmpty(article.getClipId())){
                    fromText.setVisibility(View.GONE);
                    dividerLine.setVisibility(View.GONE);
                } else {
                    String clipName = article.getClipName();
                    // The span starts at index 2, just after the two-character prefix. For a clip
                    // name of "X" the text has length 4, so indices 2 to 4 (the space and "X")
                    // take the district color.
                    String comeFromStr = String.format("来自 %1$s", clipName);
                    final String clipId = article.getClipId();
                    if (StringUtils.hasText(clipName)) {
                        SpannableString sps = new SpannableString(comeFromStr);
                        sps.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.iOS7_b__district)),
                                2, comeFromStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        fromText.setText(sps);
                        fromText.setVisibility(View.VISIBLE);
                        dividerLine.setVisibility(View.VISIBLE);
                    }else {
                        fromText.setVisibility(View.GONE);
                        dividerLine.setVisibility(View.GONE);
                    }

                    // 设置 来自 是否可点
                    if (StringUtils.hasText(clipId)){
                        fromText.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                ClipMeta clip =  ZhiyueApplication.getInstance().getZhiyueModel().getAppClips().getClip(clipId);
                                new MenuAction(activity, new NavLauncher(activity)).onClipClicked(clip,true);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }else {
                        fromText.setClickable(false);
                    }
                }
                //时间
                createTimeText.setText(DateUtils.formatRelativeTime(article.getArticleTime() * 1000L));
                //评论数
                if (null != article.getStat() && article.getStat().getComments() != 0) {
                    msgCountText.setText(StringUtils.formatCount(article.getStat().getComments()));
                } else {
                    msgCountText.setText("评论");
                }
                bindCommentPlaceholder(editLayout, editText, frontIcon, activity, article, item);
                //点赞数
                if (null != article.getStat() && article.getStat().getAgrees() > 0) {
                    zanCountText.setText(formatDynamicNum(article.getStat().getAgrees()));
                } else {
                    zanCountText.setText("点赞");
                }
                // The like binder receives 0 as the count when stats are missing, along with the
                // label to show in that case.
                bindLikeButton(activity, article, item, zanLayout, zanIcon, zanCountText, null != article.getStat() ? article.getStat().getAgrees() : 0, "点赞", null);
                //分享按钮
                if (null != article.getStat() && article.getStat().getShares() > 0) {
                    shareCountText.setText(formatDynamicNum(article.getStat().getShares()));
                } else {
                    shareCountText.setText("分享");
                }

                bindShareButton(shareLayout, activity, article, item, null);
                //动态绑定除分享按钮之外的事件
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        openArticle(activity, article, false);
                        String from = item.getFrom();
                        if (StringUtils.nullSafeEquals(from, "hotArticle")) {
                            ViewArticleCommiter.ViewArticleStamp stamp = ViewArticleCommiter.createOtherEntryStamp(
                                    ViewArticleCommiter.OtherEntry.TRENDINGLIST, article.getItemId(), item.getPostion(),
                                    ViewArticleCommiter.getArticleClipId(article));

                            StatisticalUtil.commit(stamp);
                        } else if (StringUtils.nullSafeEquals(from, "profile")) {
                            UserInfo creator = article.getCreator();
                            String crtId = "";
                            if (null != creator) {
                                crtId = creator.getUserId();
                            }
                            // Own articles from a profile go through the user-action logger. Other
                            // profile articles commit a stamp whose entry is VIPCENTER_OTHER when
                            // the creator id equals the current user id and USER_ACTIVITYS
                            // otherwise.
                            if (isOwnArticle) {
                                reportClipEntry(item.getClip(), article.getItemId(), currentUserId);
                            } else {
                                ViewArticleCommiter.ViewArticleStamp stamp = ViewArticleCommiter.createOtherEntryStamp(
                                        StringUtils.nullSafeEquals(crtId, ZhiyueApplication.getInstance().getZhiyueModel().getUserId()) ?
                                                ViewArticleCommiter.OtherEntry.VIPCENTER_OTHER
                                                : ViewArticleCommiter.OtherEntry.USER_ACTIVITYS,
                                        article.getItemId(), item.getPostion(), ViewArticleCommiter.getArticleClipId(article));

                                StatisticalUtil.commit(stamp);
                            }
                        } else if (StringUtils.nullSafeEquals(from, "from_article_posts")) {
                            ViewArticleCommiter.ViewArticleStamp stamp = ViewArticleCommiter.createOtherEntryStamp(
                                    ViewArticleCommiter.OtherEntry.ARTICLEPOSTLIST, article.getItemId(), item.getPostion(),
                                    ViewArticleCommiter.getArticleClipId(article));

                            StatisticalUtil.commit(stamp);
                        }
                        if (null != itemActionListener) {
                            itemActionListener.onItemAction(item);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        } catch (Exception e) {
            AppLogger.logWarning(logTag4, "UxMyPostsViewHolder setArticleData error ", e);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the notification after clicks.
     */
    public void setOnItemActionListener(ItemActionListener listener) {
        this.itemActionListener = listener;
    }

    @Override
    public void bind(Context context, MixFeedItemBvo item, User user) {
        // The context and user arguments are ignored; binding always uses the root view and the
        // activity given to the constructor.
        setArticleData(itemView, item);


    }

    @Override
    public void bindUser(Context context, User user) {

    }

    // 行为日志
    public final void reportClipEntry(ClipInfo clipInfo, String itemId, String userId) {
        new UserActionLogger().commitViewEvent(
                UserActionLogger.ModuleType.ME,
                UserActionLogger.PageType.UNKNOWN,
                UserActionLogger.ElementType2.CORPORATE_HOME,
                UserActionLogger.PositionType.CONTENT,
                UserActionLogger.ItemType.DYNAMIC,
                UserActionLogger.ViewType.CLICK,
                "", (clipInfo != null ? clipInfo.getClipId() : "")
                        + "_" + itemId + "_" + userId
        );
    }
}
