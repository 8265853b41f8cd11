/*
 * Binds a video post from a mixed feed into a row. bind records the config's compact and flagged
 * flags. bindVideo then fills the title, an optional title tag, the cover image and the duration,
 * and calls bindArticleInfo for the author, the location or help badge, the date, the comment
 * count and the VIP icon. The flagged value is posted as a sticky FeedVideoEvent and stored in a
 * new VideoFeedLoader, which the row click hands to the item before opening the article. When the
 * item has no cached duration, a background thread reads it from the video URL and writes it back
 * on the UI thread, using the duration view's tag to check that the row still shows that video.
 */
package app.feed.holder;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.TitleTag;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.user.HelpUser;
import com.dormevio.zhiyue.android.view.activity.AreaKeyWordFeedActivity;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.api.request.ApiUrls;
import app.comment.MixFeedItemViewFactory;
import app.event.FeedVideoEvent;
import app.filter.ImageLoader2;
import app.task.UserActionLogger;
import app.util.ArticleJumper;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ViewTouchUtils;
import app.util.ViewUtils;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 视频的组合Item
 */
public class FeedVideoViewHolder extends FeedItemBaseHolderView {
    /**
     * Used for dp conversion, UI-thread callbacks, inflating navigation and opening screens.
     */
    public Activity activity;

    public View itemView;

    // 贴子条目视图组件
    public LinearLayout itemLayout;
    // 贴子标题
    public TextView titleView;

    public RelativeLayout textContentLayout;

    // titleFlagView 贴子标记   (titleFlagText和titleFlagImage显示的viewType不一样)
    public TextView titleFlagText;
    /**
     * Text tag drawn to the left of the title when the first title tag has a name but no image.
     */
    public TextView titleFlagLeft;
    /**
     * Image tag shown instead of the text tag when the first title tag has an image id.
     */
    public ImageView titleFlagImage;

    // videoImage 视频主图
    public RoundImageView videoImage;

    //视图所在的布局
    public RelativeLayout videoLayout;
    // userImageView 用户图标
    public RoundImageView avatarView;
    // bindUserName 用户名
    public TextView userNameView;
    /**
     * Shown only when the creator has a V icon.
     */
    public ImageView vipIcon;
    // clipNameView 版块标签
    public TextView clipNameView;
    // update_time 更新时间
    public TextView dateView;
    // comment_counts  评论数目
    public TextView commentsCountView;

    // bindUserName和"帮助了"字符之间的分行符
    public View nameIntervalView;


    // meta video duration
    public TextView videoTimeView;

    // item callback 信息回调
    public MixFeedItemViewFactory.ItemActionListener feedCallback;

    // 一条mixFeed的VideoFeedLoader
    public VideoFeedLoader itemAction;

    // 是否显示发布时间
    public boolean showPublishTime;

    /**
     * Looks up each child view once from itemView; the action listener is resolved later, in bind.
     */
    public FeedVideoViewHolder(View itemView, Activity activity) {
        this.activity = activity;
        this.itemView = itemView;
        itemLayout  = (LinearLayout) itemView.findViewById(R.id.lin_item);
        titleView = (TextView) itemView.findViewById(R.id.video_item_title);

        textContentLayout = (RelativeLayout) itemView.findViewById(R.id.rela_video_text_content);

        titleFlagText = (TextView) itemView.findViewById(R.id.video_tv_title_flag);
        titleFlagLeft = (TextView) itemView.findViewById(R.id.video_title_flag_left);
        titleFlagImage = (ImageView) itemView.findViewById(R.id.video_iv_title_flag);

        videoImage = (RoundImageView) itemView.findViewById(R.id.video_item_img);

        videoLayout = (RelativeLayout) itemView.findViewById(R.id.rela_video);

        avatarView = (RoundImageView) itemView.findViewById(R.id.ndmfi_riv_user_avatar);
        userNameView = (TextView) itemView.findViewById(R.id.ndmfi_tv_user_name);

        vipIcon = (ImageView) itemView
                .findViewById(R.id.iv_ndmdi_vip_v);
        clipNameView = (TextView) itemView
                .findViewById(R.id.ndmfi_tv_clip_name);
        dateView = (TextView) itemView.findViewById(R.id.ndmfi_tv_date);
        commentsCountView = (TextView) itemView
                .findViewById(R.id.ndmfi_tv_comments_count);

        videoTimeView = (TextView) itemView.findViewById(R.id.text_video_time);
        nameIntervalView = itemView.findViewById(R.id.ufiau_v_name_interval);
    }

    /**
     * Returns before touching any view when the item or its article is null, although
     * showPublishTime has already been updated in the null-article case.
     */
    public void bind(final MixFeedItemBvo item, final MixFeedItemViewFactory.FeedConfig config) {
        if (item == null)
            return;

        if (config != null){
            // Publish time is shown only in compact mode; a null config hides it.
            showPublishTime = config.isCompact();
        }else{
            showPublishTime = false;
        }

        VoArticleDetail voArticleDetail = item.getArticle();
        if (voArticleDetail == null) {
            return;
        }

        // Looked up again on every bind, not once at construction.
        feedCallback = MixFeedItemViewFactory.findActionListener(itemView);
        bindVideo(item);

        final boolean flagged = config != null && config.isFlagged();

        // Removing the sticky event before posting means the sticky FeedVideoEvent carries the
        // flagged value of the most recently bound row.
        EventBus.getDefault().removeStickyEvent(FeedVideoEvent.class);
        EventBus.getDefault().postSticky(new FeedVideoEvent("FeedVideoViewHolder", flagged));

        // A fresh loader is made on each bind; the click handler creates one only if this is still
        // null.
        itemAction = new VideoFeedLoader(activity, item, flagged,"");

        bindItemClick(item, voArticleDetail, flagged);
    }

    public final void bindVideo(final MixFeedItemBvo item) {

        final ArticleBvo article = item.getArticle();

        // attachId is the first video's mp4 URL, or empty when there is no article, no video or no
        // mp4.
        final String attachId;
        if (article != null){
            if (article.getVideos() != null && article.getVideos().size() > 0){
                if (!TextUtils.isEmpty(article.getVideos().get(0).getMp4())){
                    attachId = article.getVideos().get(0).getMp4();
                }else {
                    attachId = "";
                }
            }else {
                attachId = "";
            }
        } else {
            attachId = "";
        }


        // The tag records which video this row currently shows. The async duration callback
        // compares against it because a recycled row may be rebound to another video before the
        // thread finishes.
        videoTimeView.setTag(attachId);

        //当第一次加载/视频未缓存/取不到时间时，异步获取时间
        if (item.videoDuration > 0){
            // A cached duration is shown at once with no network work, for example 61000 ms as
            // 01:01.
            videoTimeView.setText(formatDuration(item.videoDuration));
        }else{
            // Cleared first so a recycled row does not show the previous video's time while the
            // new one loads.
            videoTimeView.setText("");
            if (StringUtils.hasText(attachId)){
                final String videoUrl = attachId;
                // Reading metadata from a remote URL blocks, so it runs on a new thread; each bind
                // without a cached duration starts another one.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        int videoDuration = 0;
                        try {
                            HashMap<String, String> headers = new HashMap<String, String>();
                            // A custom User-Agent header is passed along with the data source
                            // request.
                            headers.put("User-Agent",
                                    "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");

                            mmr.setDataSource(videoUrl, headers);

                            String HayTime = mmr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);//视频时长 单位 毫秒

                            //保存到内存
                            videoDuration = Integer.parseInt(HayTime);
                            // Caching the duration on the item lets later binds of the same item
                            // skip the fetch.
                            item.videoDuration = videoDuration;

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //当前holder是否绑定了videoUrl的对象
                                    if (videoTimeView.getTag().equals(videoUrl)){
                                        videoTimeView.setText(formatDuration(item.videoDuration));
                                    }
                                }
                            });
                        } catch (Exception e) {
                            AppLogger.d("FeedVideoViewHolder", "get videoDuration videoUrl:" + videoUrl + "   is error ", e);
                        }finally {
                            // Release runs after both success and failure to free the retriever.
                            try {
                                mmr.release();
                            } catch (java.io.IOException e) {
                                AppLogger.logWarning("FeedVideoViewHolder", "release", e);
                            }
                        }
                    }
                }).start();
            }
        }

        // Only the first tag is considered, and a tag whose at value is 2 is skipped in favour of
        // the plain title.
        List<TitleTag> mTitleTags = article.getTitleTags();
        // Both tag views are hidden first so a recycled row loses an earlier item's tag; each
        // branch below then shows at most one of them.
        titleFlagLeft.setVisibility(View.GONE);
        titleFlagImage.setVisibility(View.GONE);
        if (mTitleTags != null && mTitleTags.size() > 0
                && mTitleTags.get(0) != null
                && mTitleTags.get(0).getAt() != 2) {
            TitleTag mTitleTag = mTitleTags.get(0);
            if (StringUtils.hasText(mTitleTag.getImageId())) {
                titleFlagLeft.setVisibility(View.GONE);
                titleFlagImage.setVisibility(View.VISIBLE);
                // The tag image is loaded at its declared dp size converted to pixels.
                int viewWidth = DensityUtils.dp2px(activity,
                        mTitleTag.getImageWidth());
                int viewHeight = DensityUtils.dp2px(activity,
                        mTitleTag.getImageHeight());
                ImageLoader2.getInstance()
                        .displayImageFixedSize(titleFlagImage,
                                mTitleTag.getImageId(), viewWidth,
                                viewHeight);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleFlagImage
                        .getLayoutParams();
                // Width keeps the tag's aspect ratio at the layout's fixed height: a 40x20 tag in
                // a slot 30 px tall gets 60 px, and the title is indented by that width plus 2 dp.
                int width = (int) ((Float.valueOf(mTitleTag.getImageWidth()) / Float.valueOf(mTitleTag.getImageHeight())) * layoutParams.height);
                layoutParams.width = width;
                ViewUtils.setTextIndent(titleView, article.getTitle(), width + DensityUtils.dp2px(activity, 2));
            } else if (StringUtils.hasText(mTitleTag.getName())) {
                String tagColor = mTitleTag.getColor();
                String tagBgColor = mTitleTag.getBgcolor();
                String tagName = mTitleTag.getName();
                // Colors arrive as hex strings, possibly prefixed with 0x; the prefix is stripped,
                // and a missing text color defaults to 000000.
                tagColor = StringUtils.hasText(tagColor) ? tagColor.replace("0x", "") : "000000";

                if (StringUtils.hasText(tagBgColor)) {
                    tagBgColor = tagBgColor.replace("0x", "");
                }

                // Kept INVISIBLE while it is styled, then made VISIBLE at the end of this branch.
                titleFlagLeft.setVisibility(View.INVISIBLE);

                titleFlagLeft.setText(tagName);

                // The title indent is sized from the tag's character count.
                ViewUtils.setIndent(titleView, article.getTitle(), tagName.length());

                // OR-ing 0xff000000 forces full opacity, so ff3366 becomes 0xffff3366; the same
                // color also strokes the background border.
                int textColor = Integer.parseInt(tagColor, 16) | 0xff000000;
                titleFlagLeft.setTextColor(textColor);

                GradientDrawable background = new GradientDrawable();
                if (StringUtils.hasText(tagBgColor)) {
                    background.setColor(Integer.parseInt(tagBgColor, 16) | 0xff000000);
                } else {
                    background.setColor(Color.WHITE);
                }
                background.setCornerRadius(DensityUtils.dp2px(
                        activity, 1));
                background.setStroke(
                        DensityUtils.dp2px(activity, 1),
                        textColor);
                // An alpha of 153 out of 255, about 60 percent, applies to the whole background
                // drawable.
                background.setAlpha(153);
                titleFlagLeft.setBackground(background);

                titleFlagLeft.setVisibility(View.VISIBLE);
            } else {
                titleFlagLeft.setVisibility(View.GONE);
                titleFlagImage.setVisibility(View.GONE);
                titleView.setText(article.getTitle());
            }
        } else {
            titleFlagLeft.setVisibility(View.GONE);
            titleFlagImage.setVisibility(View.GONE);
            titleView.setText(article.getTitle());
        }

        if (article.getVideos() != null && article.getVideos().size() > 0 && !TextUtils.isEmpty(article.getVideos().get(0).getImage())){
            // The cover URL is resolved from the first video's image value before loading.
            ImageLoader2.getInstance().displayImage(ApiUrls.resolveImageUrl(article.getVideos().get(0).getImage()), videoImage);
        }


        // Must run before the width check below, because it decides clipNameView's visibility and
        // text.
        bindArticleInfo(article, item);

        // With no visible, non-blank clip label, the name may take 80 percent of the width;
        // otherwise the width is shared among name, label, date and comment count.
        if ((clipNameView == null || clipNameView.getVisibility() != View.VISIBLE) ||
                (StringUtils.isBlank(clipNameView.getText().toString()))) {
            setMaxWidthRatio(activity, userNameView, 0.8f);
        } else {
            setTagMaxWidths(activity, userNameView, clipNameView, dateView, commentsCountView);
        }
    }
    /**
     * 帖子用户信息
     *
     * @param articleBvo
     */
    public final void bindArticleInfo(final ArticleBvo articleBvo, final MixFeedItemBvo mixFeedItemBvo) {
        // Skill and help data come only from the creator; with no creator both stay unset, and
        // only a district or nothing can be shown.
        String mSkillDesc = null;
        HelpUser mHelpUser  = null;
        boolean hasHelpUser = false;

        if (articleBvo.getCreator() != null) {
            UserInfo userInfo = articleBvo.getCreator();
            mSkillDesc = userInfo.getSkillDesc();
            mHelpUser = userInfo.getHelpUser();
            // The help badge needs a help user with a positive help count.
            hasHelpUser = (mHelpUser != null && mHelpUser.getHelpCnt() > 0);

            userNameView.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.VISIBLE);

            userNameView.setText(articleBvo.getCreator().getName());
            ImageLoader2.getInstance().displayYSized(avatarView, articleBvo.getCreator().getAvatar(), ImageLoader2.getIosAvatarPlaceholder());

            userInfo.getvContent();
            articleBvo.getArticleTime();
        } else {
            // Without a creator, the row shows the admin name and a built-in avatar.
            userNameView.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.VISIBLE);

            userNameView.setText(R.string.admin_name);
            ImageLoader2.getInstance().displayImageWithFallback("drawable://2131231682", avatarView, ImageLoader2.getIosAvatarPlaceholder());
        }

        // Stays empty when the application, model or user is missing. An empty area name is
        // contained in every string, so a post that has a district then always falls through to
        // the district label.
        String mBigcityAreaName = "";

        if (ZhiyueApplication.getInstance() != null && ZhiyueApplication.getInstance().getZhiyueModel() != null) {
            ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
            if (model.getUser() != null) {
                mBigcityAreaName = model.getUser().getBigcityAreaName();
            }
        }

        Resources resources = ZhiyueApplication.getInstance().getResources();
        nameIntervalView.setVisibility(View.VISIBLE);

        // Priority is skill description, then help count, then district, else hidden. The first
        // two apply only when the post has no district or its district does not contain the user's
        // big-city area name.
        if (StringUtils.hasText(mSkillDesc) && (!StringUtils.hasText(articleBvo.getDistrictName()) || !articleBvo.getDistrictName().contains(mBigcityAreaName))) {
            clipNameView.setVisibility(View.VISIBLE);
            // Listener and styling are reset in each branch because the same view may have held a
            // clickable district label on an earlier bind.
            clipNameView.setOnClickListener(null);
            clipNameView.setText(mSkillDesc);
            clipNameView.setTextColor(resources.getColor(R.color.iOS7_c));
            clipNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            clipNameView.setBackgroundColor(0);
            clipNameView.setPadding(0, 0, 0, 0);
        } else if (hasHelpUser && (!StringUtils.hasText(articleBvo.getDistrictName()) || !articleBvo.getDistrictName().contains(mBigcityAreaName))) {
            clipNameView.setVisibility(View.VISIBLE);
            clipNameView.setOnClickListener(null);
            clipNameView.setText("");
            // For example, a help count of 12 shows 帮助了12人 with the help icon on the left.
            clipNameView.setText(String.format("帮助了%1$s人", mHelpUser.getHelpCnt()));
            clipNameView.setTextColor(resources.getColor(R.color.iOS7_h0__district));
            clipNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_help_icon3x, 0, 0, 0);
            clipNameView.setCompoundDrawablePadding(DensityUtils.dp2px(clipNameView.getContext(), 2));
            clipNameView.setBackgroundColor(0);
            clipNameView.setPadding(0, 0, 0, 0);
        } else if (articleBvo != null && StringUtils.hasText(articleBvo.getDistrictName())) {
            clipNameView.setVisibility(View.VISIBLE);
            clipNameView.setTextColor(resources.getColor(R.color.iOS7_b));
            clipNameView.setText(" " + articleBvo.getDistrictName());
            clipNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // The district label opens the area keyword feed for that district id and name.
            clipNameView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    AreaKeyWordFeedActivity.start(activity, articleBvo.getDistrictId(), articleBvo.getDistrictName());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Enlarges the tappable area around the short label.
            ViewTouchUtils.expandTouchArea(clipNameView, 10, 10, 2, 10);
        } else {
            // With nothing to show, the separator before the label is hidden as well.
            nameIntervalView.setVisibility(View.GONE);
            clipNameView.setVisibility(View.GONE);
            clipNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            clipNameView.setOnClickListener(null);
        }

        if (showPublishTime){
            dateView.setVisibility(View.VISIBLE);
            // Items marked isFromDing show the update time and others show the article time; both
            // are in seconds and are scaled to milliseconds.
            if (mixFeedItemBvo.isFromDing) dateView.setText(DateUtils.formatRelativeTime(articleBvo.getUpdateTime() * 1000L));
            else dateView.setText(DateUtils.formatRelativeTime(articleBvo.getArticleTime() * 1000L));
        }else{
            dateView.setVisibility(View.GONE);
        }

        // The count is hidden when there are no stats or zero comments; otherwise the formatted
        // count gets 评论 appended.
        if (articleBvo.getStat() != null && articleBvo.getStat().getComments() != 0) {
            commentsCountView.setVisibility(View.VISIBLE);
            commentsCountView.setText(StringUtils.formatCount(articleBvo.getStat().getComments()) + "评论");
        } else {
            commentsCountView.setVisibility(View.GONE);
        }

        UserInfo mUserInfo = articleBvo.getCreator();
        if (null != mUserInfo) {
            // The VIP icon is shown only for a creator with a non-empty V icon value.
            if (!TextUtils.isEmpty(mUserInfo.getvIcon())) {
                ImageLoader2.getInstance().displayImageNoSize(mUserInfo.getvIcon(), vipIcon, null);
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                vipIcon.setVisibility(View.GONE);
            }
        } else {
            vipIcon.setVisibility(View.GONE);
        }
    }

    public final void bindItemClick(final MixFeedItemBvo item, final ArticleBvo dataArticle, final boolean flagged) {
        itemLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Falls back to a new loader when bind did not create one, for example
                        // when bindItemClick is called on its own.
                        if (itemAction == null) {
                            itemAction = new VideoFeedLoader(activity, item, flagged, "");
                        }
                        // The loader is stored on the item, which is then passed to ArticleJumper.
                        item.vli = itemAction;

                        ArticleJumper articleJumper = new ArticleJumper(activity, item);

                        // Entry, share and comment sources are all set to the clip element, with
                        // the article's clip id and a video sub-entry.
                        CardMetaAtom.LinkParam linkParam = new CardMetaAtom.LinkParam();
                        linkParam.shareEntry = UserActionLogger.ElementType2.CLIP;
                        linkParam.commentEntry = UserActionLogger.ElementType2.CLIP;
                        linkParam.entry = UserActionLogger.ElementType2.CLIP;
                        linkParam.entryId = dataArticle.getClipId();
                        linkParam.subEntry = UserActionLogger.PositionType.VIDEO;
                        articleJumper.setLinkParam(linkParam);

                        articleJumper
                                .openArticle(dataArticle);

                        if (feedCallback != null)
                            feedCallback.onItemAction(item);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

        // Clears any comment-count click listener left from an earlier bind.
        commentsCountView.setOnClickListener(null);
    }

    /**
     * Converts milliseconds to "mm:ss" with seconds rounded. For example, 125400 rounds to 125
     * seconds, so "02:05". Minutes do not wrap at 60: 3725000 gives "62:05".
     */
    public static String formatDuration(long duration) {
        String msg = "";
        // Rounds to the nearest second before splitting, so 59500 ms shows as 01:00, not 00:59.
        long totalSeconds = Math.round(duration / 1000d);
        long minute = totalSeconds / 60;
        int second = (int) (totalSeconds % 60);
        if (minute < 10)
            msg += "0";
        msg += minute + ":";
        if (second < 10)
            msg += "0";
        msg += second;
        return msg;
    }
}
