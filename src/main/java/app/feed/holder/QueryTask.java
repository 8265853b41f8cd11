/*
 * Binds one video article from a mixed feed onto a reused list row: the title with an optional tag
 * badge, cover image, duration, author, a location or "helped" line, the comment count and a VIP
 * badge. bindItem is the entry point: it skips null items, reads the action listener stored on the
 * row view, calls bindTitleAndVideo (which ends by calling bindArticleInfo), posts a sticky
 * FeedVideoEvent, creates a VideoFeedLoader and wires the row click through bindItemClick. When
 * the item has no duration yet, a background thread reads it from the video URL, caches it on the
 * item and writes it to the row on the UI thread only if the row still shows that URL. A click
 * attaches the loader to the item and opens the article with clip and video entry parameters.
 */
package app.feed.holder;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.user.HelpUser;
import com.dormevio.zhiyue.android.view.activity.AreaKeyWordFeedActivity;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.filter.ImageLoader2;
import app.util.ArticleJumper;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ViewTouchUtils;
import app.util.ViewUtils;
import app.comment.GenericListController;
import app.comment.MixFeedItemViewFactory;
import app.api.request.ApiUrls;
import app.task.UserActionLogger.ElementType2;
import app.task.UserActionLogger.PositionType;
import app.event.FeedVideoEvent;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import androidx.core.content.ContextCompat;

public class QueryTask extends GenericListController.ListItemHolder {
    public TextView titleView;
    public ImageView videoImageView;
    public LinearLayout itemLayout;
    /**
     * Host activity, used for dp conversion, drawables, starting the area feed, running the
     * duration result on the UI thread and building loaders and jumpers.
     */
    public Activity activity;
    public RelativeLayout videoLayout;
    public RoundImageView avatarView;
    public TextView clipNameView;
    public TextView userNameView;
    public TextView commentsCountView;
    public ImageView commentsIconView;
    public ImageView vipIconView;
    public RelativeLayout textContentLayout;
    /**
     * Taken from the row view's tag on each bindItem; may be null, in which case clicks open the
     * article without notifying anyone.
     */
    public MixFeedItemViewFactory.ItemActionListener feedListener;
    public TextView ticketLabelView;
    public TextView dateView;
    public TextView dateView2;
    public TextView titleFlagTextView;
    public ImageView titleFlagImageView;
    public TextView titleFlagLeftView;
    public View itemView;
    /**
     * Loader built in bindItem and handed to the item as item.vli when the row is clicked; the
     * click handler rebuilds it if it has been cleared.
     */
    public VideoFeedLoader player;
    /**
     * Its tag holds the URL of the video currently bound, which the duration thread compares
     * against before writing its result.
     */
    public TextView videoTimeView;

    /**
     * Looks up every child view once so later binds avoid repeated searches; root must come from a
     * layout containing all these IDs with matching view types, or the casts throw.
     */
    public QueryTask(View root, Activity activity) {
        this.activity = activity;
        itemView = root;
        this.itemLayout = (LinearLayout) root.findViewById(R.id.lin_item);
        this.titleView = (TextView) root.findViewById(R.id.video_item_title);
        this.textContentLayout = (RelativeLayout) root.findViewById(R.id.rela_video_text_content);
        this.titleFlagTextView = (TextView) root.findViewById(R.id.video_tv_title_flag);
        this.titleFlagLeftView = (TextView) root.findViewById(R.id.video_title_flag_left);
        this.titleFlagImageView = (ImageView) root.findViewById(R.id.video_iv_title_flag);
        this.videoImageView = (ImageView) root.findViewById(R.id.video_item_img);
        this.videoLayout = (RelativeLayout) root.findViewById(R.id.rela_video);
        this.avatarView = (RoundImageView) root.findViewById(R.id.ndmfi_riv_user_avatar);
        this.userNameView = (TextView) root.findViewById(R.id.ndmfi_tv_user_name);
        this.vipIconView = (ImageView) root.findViewById(R.id.iv_ndmdi_vip_v);
        this.ticketLabelView = (TextView) root.findViewById(R.id.tv_ticket_label);
        this.clipNameView = (TextView) root.findViewById(R.id.ndmfi_tv_clip_name);
        this.dateView = (TextView) root.findViewById(R.id.ndmfi_tv_date);
        this.commentsIconView = (ImageView) root.findViewById(R.id.ndmfi_iv_comments_count);
        this.commentsCountView = (TextView) root.findViewById(R.id.ndmfi_tv_comments_count);
        this.dateView2 = (TextView) root.findViewById(R.id.ndmfi_tv_date2);
        this.videoTimeView = (TextView) root.findViewById(R.id.text_video_time);
    }

    /**
     * Fills the author row for an article; callers must pass a non-null article, since its creator
     * is read before any null check.
     */
    public final void bindArticleInfo(final ArticleBvo article) {
        String tag = null;
        // Used as a flag: 1 when the creator has helped at least one person, which makes the
        // second clipNameView branch eligible.
        int goodNum = 0;
        HelpUser helpUser = null;
        if (article.getCreator() != null) {
            UserInfo userInfo = article.getCreator();
            tag = userInfo.getSkillDesc();
            helpUser = userInfo.getHelpUser();
            if (helpUser != null && helpUser.getHelpCnt() > 0) {
                goodNum = 1;
            }
            userNameView.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.VISIBLE);

            userNameView.setText(article.getCreator().getName());
            ImageLoader2.getInstance().displayYSized(avatarView,
                    article.getCreator().getAvatar(),
                    ImageLoader2.getIosAvatarPlaceholder());

            userInfo.getvContent();

            /** 文章时间 */
            article.getArticleTime();

        } else {
            userNameView.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.VISIBLE);

            userNameView.setText(R.string.admin_name);
            ImageLoader2.getInstance().displayImageWithFallback(
                    "drawable://2131231682",
                    avatarView,
                    ImageLoader2.getIosAvatarPlaceholder());
        }

        // Stays empty unless the application, its model and a logged-in user all exist, so a
        // missing user never causes a null dereference here.
        String currentCity = "";
        ZhiyueModel model;
        if (ZhiyueApplication.getInstance() != null
                && ZhiyueApplication.getInstance().getZhiyueModel() != null
                && (model = ZhiyueApplication.getInstance().getZhiyueModel()).getUser() != null) {
            currentCity = model.getUser().getBigcityAreaName();
        }
        Resources resources = ZhiyueApplication.getInstance().getResources();
        // clipNameView shows at most one of three things, tried in order: the creator's skill
        // description, then the help count, then the district name. The first two are used only
        // when the article has no district name or its district name does not contain the user's
        // big-city area name. Every branch resets click listener, drawables, background and
        // padding, because the same views are rebound for other articles and would otherwise keep
        // the previous row's styling.
        if (StringUtils.hasText(tag)
                && (!StringUtils.hasText(article.getDistrictName()) || (!article
                .getDistrictName().contains(currentCity)))) {
            clipNameView.setVisibility(View.VISIBLE);
            clipNameView.setOnClickListener(null);
            clipNameView.setText("| " + tag);
            clipNameView.setTextColor(resources.getColor(R.color.iOS7_c));
            clipNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            clipNameView.setBackgroundColor(0);
            clipNameView.setPadding(0, 0, 0, 0);
        } else if (goodNum != 0
                && (!StringUtils.hasText(article.getDistrictName()) || !article
                .getDistrictName().contains(currentCity))) {// 帮助了多少人
            clipNameView.setVisibility(View.VISIBLE);
            clipNameView.setOnClickListener(null);

            clipNameView.setText("");
            // helpUser is non-null here because goodNum is set to 1 only after that check; the
            // count is inserted into the format, e.g. 3 gives the text for "helped 3 people".
            clipNameView.setText(String.format("帮助了%1$s人", helpUser.getHelpCnt()));

            clipNameView.setTextColor(resources.getColor(R.color.iOS7_h0__district));
            clipNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_help_icon3x, 0, 0, 0);
            clipNameView.setCompoundDrawablePadding(DensityUtils.dp2px(clipNameView.getContext(), 2));
            clipNameView.setBackgroundColor(0);
            clipNameView.setPadding(0, 0, 0, 0);
        } else if (article != null && StringUtils.hasText(article.getDistrictName())) {//地区名称
            clipNameView.setVisibility(View.VISIBLE);
            clipNameView.setTextColor(resources.getColor(R.color.iOS7_b));
            Drawable iconDrawable = ContextCompat.getDrawable(
                    activity, R.drawable.icon_location47x47
            );
            iconDrawable.setBounds(0, 0, DensityUtils.dp2px(activity, 12),
                    DensityUtils.dp2px(activity, 12));
            clipNameView.setCompoundDrawables(iconDrawable, null, null, null);
            clipNameView.setBackgroundColor(Color.parseColor("#F7F7F9"));
            clipNameView.setPadding(DensityUtils.dp2px(activity, 6), 0, DensityUtils.dp2px(activity, 6), 0);
            clipNameView.setText(" " + article.getDistrictName());
            clipNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    AreaKeyWordFeedActivity.start(activity, article.getDistrictId(), article.getDistrictName());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Widens the clickable area around the small pill so it is easier to tap.
            ViewTouchUtils.expandTouchArea(clipNameView, 10, 10, 2, 10);
        } else {
            // INVISIBLE rather than GONE keeps the space in the row so the surrounding layout does
            // not shift between items.
            clipNameView.setVisibility(View.INVISIBLE);
            clipNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            clipNameView.setOnClickListener(null);
        }

        // Count and icon are shown together only for a non-zero comment count; a missing stat
        // object is treated like zero and hides both.
        if (article.getStat() != null && article.getStat().getComments() != 0) {
            commentsCountView.setVisibility(View.VISIBLE);
            commentsIconView.setVisibility(View.VISIBLE);
            commentsCountView.setText(StringUtils
                    .formatCount(article.getStat().getComments()));
        } else {
            commentsCountView.setVisibility(View.GONE);
            commentsIconView.setVisibility(View.GONE);
        }

        // The VIP badge appears only when the creator has a non-empty badge icon URL; otherwise it
        // is hidden so a recycled row does not keep an earlier badge.
        UserInfo userInfo = article.getCreator();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getvIcon())) {
                ImageLoader2.getInstance().displayImageNoSize(
                        userInfo.getvIcon(), vipIconView, null);
                vipIconView.setVisibility(View.VISIBLE);
            } else {
                vipIconView.setVisibility(View.GONE);
            }
        } else {
            vipIconView.setVisibility(View.GONE);
        }

    }

    /**
     * Wires the row click; flag is passed through to a lazily recreated loader, and the comment
     * views get their listeners cleared so taps on them fall through to the row.
     */
    public final void bindItemClick(final MixFeedItemBvo item,
                                    final ArticleBvo article, final boolean flag) {
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Reuses the loader from bindItem when present, so the item keeps one loader per
                // bind instead of creating one per click.
                if (getPlayer(QueryTask.this) == null) {
                    setPlayer(QueryTask.this, new VideoFeedLoader(activity, item, flag, ""));
                }
                item.vli = getPlayer(QueryTask.this);
                ArticleJumper jumper = new ArticleJumper(activity, item);

                // Marks the clip as the entry for share, comments and opening, with the clip id as
                // entry id and video as the sub-entry position.
                CardMetaAtom.LinkParam linkParam = new CardMetaAtom.LinkParam();
                linkParam.shareEntry = ElementType2.CLIP;
                linkParam.entry = ElementType2.CLIP;
                linkParam.commentEntry = ElementType2.CLIP;
                linkParam.entryId = article.getClipId();
                linkParam.subEntry = PositionType.VIDEO;
                jumper.setLinkParam(linkParam);

                jumper.openArticle(article);
                // The listener is notified only after the article has been opened.
                if (feedListener != null) {
                    feedListener.onItemAction(item);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        commentsIconView.setOnClickListener(null);
        commentsCountView.setOnClickListener(null);
    }

    /**
     * Binds title, tag badge, duration and cover image, then delegates the author row to
     * bindArticleInfo. The video URL is the first video's mp4 address, or an empty string when
     * there is no article, no video or no mp4.
     */
    public final void bindTitleAndVideo(final MixFeedItemBvo item) {
        final ArticleBvo article = item.getArticle();
        final String videoUrl = article != null && article.getVideos() != null
                && article.getVideos().size() > 0
                && !TextUtils.isEmpty(article.getVideos().get(0).getMp4())
                ? article.getVideos().get(0).getMp4() : "";
        // Tags the duration view with the URL it belongs to; if the row is rebound before the
        // background lookup finishes, the tag changes and the stale duration is dropped.
        videoTimeView.setTag(videoUrl);
        // A cached duration from an earlier lookup is shown at once; only items without one start
        // a metadata thread, and only when a URL exists.
        if (item.videoDuration > 0) {
            videoTimeView.setText(formatDuration(item.videoDuration));
        } else {
            videoTimeView.setText("");
            if (StringUtils.hasText(videoUrl))
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        try {
                            HashMap<String, String> headers = new HashMap<String, String>();
                            headers.put("User-Agent",
                                    "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                            // Reads remote metadata with an explicit User-Agent header; this
                            // blocks on the network, which is why it runs off the UI thread.
                            mmr.setDataSource(videoUrl, headers);

                            final String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            // Caches the duration in milliseconds on the item, so later binds of
                            // the same item take the fast branch. A missing or non-numeric value
                            // throws here and is logged by the catch below, leaving the text
                            // empty.
                            item.videoDuration = Integer.parseInt(duration);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Views may only be touched on the UI thread, and the tag
                                    // check keeps a recycled row from showing another video's
                                    // duration.
                                    if (getVideoTimeView(QueryTask.this).getTag().equals(videoUrl))
                                        getVideoTimeView(QueryTask.this).setText(formatDuration(item.videoDuration));
                                }
                            });


                        } catch (Exception e) {
                            AppLogger.logWarning("FeedVideoViewHolder", "get videoDuration videoUrl:" + videoUrl + "   is error ", e);
                        } finally {
                            // The retriever is released on every path, success or failure; its
                            // release can throw IOException, which is logged rather than
                            // propagated.
                            try {
                                mmr.release();
                            } catch (java.io.IOException e) {
                                AppLogger.logWarning("FeedVideoViewHolder", "release", e);
                            }
                        }
                    }
                }).start();
        }
        // Both badge views start hidden; the branches below turn on at most one of them.
        List<TitleTag> titleTags = article.getTitleTags();
        titleFlagLeftView.setVisibility(View.GONE);
        titleFlagImageView.setVisibility(View.GONE);
        // Only the first tag is used, and a tag whose getAt() is 2 is ignored, leaving the plain
        // title.
        if (titleTags != null && titleTags.size() > 0
                && titleTags.get(0) != null
                && titleTags.get(0).getAt() != 2) {
            TitleTag TitleTag = titleTags.get(0);

            if (StringUtils.hasText(TitleTag.getImageId())) {
                titleFlagLeftView.setVisibility(View.GONE);
                titleFlagImageView.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImageFixedSize(titleFlagImageView,
                        TitleTag.getImageId(),
                        DensityUtils.dp2px(activity,
                                TitleTag.getImageWidth()),
                        DensityUtils.dp2px(activity, TitleTag
                                .getImageHeight()));
                // Keeps the badge's aspect ratio at the layout's height: a 40x20 tag in a
                // 32px-high view gets width 40/20 × 32 = 64px. The title is then indented by that
                // width plus 2dp so its first line starts after the image.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleFlagImageView
                        .getLayoutParams();
                params.width = (int) ((Float.valueOf(TitleTag.getImageWidth())
                        / Float.valueOf(TitleTag.getImageHeight()))
                        * params.height);
                ViewUtils.setTextIndent(
                        this.titleView,
                        article.getTitle(),
                        params.width
                                + DensityUtils.dp2px(activity, 2));
            } else if (StringUtils.hasText(TitleTag.getName())) {
                // Colors arrive as hex strings that may carry a "0x" prefix, which is stripped
                // before parsing with radix 16.
                String color = TitleTag.getColor();
                String bgcolor = TitleTag.getBgcolor();
                String text = TitleTag.getName();
                String colorValue = StringUtils.hasText(color) ? color.replace("0x", "") : null;
                if (StringUtils.hasText(bgcolor)) {
                    bgcolor = bgcolor.replace("0x", "");
                }

                titleFlagLeftView.setVisibility(View.INVISIBLE);
                titleFlagLeftView.setText(text);
                // Indents the title by the badge text's character count so the first line clears
                // the badge drawn over it.
                ViewUtils.setIndent(this.titleView, article.getTitle(),
                        text.length());

                int textColor = colorValue != null ? Integer.parseInt(colorValue, 16) : Color.BLACK;
                // Forces full opacity: "0xFF0000" parses to 0xFF0000 and becomes 0xFFFF0000,
                // opaque red. Without a color the text is black.
                textColor = 0xff000000 | textColor;
                titleFlagLeftView.setTextColor(textColor);
                // Background is a rounded rectangle in the tag's background color, or white, with
                // a 1dp border in the text color; alpha 153 of 255 draws it at 60% opacity.
                GradientDrawable gd = new GradientDrawable();
                if (StringUtils.hasText(bgcolor)) {
                    gd.setColor(0xff000000 | Integer.parseInt(bgcolor, 16));
                } else {
                    gd.setColor(Color.WHITE);
                }
                gd.setCornerRadius(DensityUtils.dp2px(activity, 1));
                gd.setStroke(DensityUtils.dp2px(activity, 1), textColor);
                gd.setAlpha(153);
                titleFlagLeftView.setBackground(gd);
                titleFlagLeftView.setVisibility(View.VISIBLE);
            } else {
                titleFlagLeftView.setVisibility(View.GONE);
                titleFlagImageView.setVisibility(View.GONE);
                this.titleView.setText(article.getTitle());

            }
        } else {
            titleFlagLeftView.setVisibility(View.GONE);
            titleFlagImageView.setVisibility(View.GONE);
            this.titleView.setText(article.getTitle());
        }

        // The cover image is loaded only when the first video has a non-empty image path;
        // otherwise the view keeps whatever it showed before.
        if (article.getVideos() != null && article.getVideos().size() > 0
                && !TextUtils.isEmpty(article.getVideos().get(0).getImage())) {
            ImageLoader2.getInstance().displayImage(ApiUrls.resolveImageUrl(article.getVideos().get(0).getImage()),
                    videoImageView);
        }

        bindArticleInfo(article);

    }

    /**
     * Entry point for each bind; returns without touching any view when the item or its article is
     * null, so such a row keeps its previous content.
     */
    public void bindItem(final MixFeedItemBvo item, MixFeedItemViewFactory.FeedConfig config) {
        if (item == null) {
            return;
        }
        VoArticleDetail articleDetail = item.getArticle();
        if (articleDetail == null) {
            return;
        }
        this.feedListener = MixFeedItemViewFactory.getItemActionTag(itemView);
        bindTitleAndVideo(item);
        // A missing config counts as false.
        final boolean flag = config != null && config.isFlagged();
        // Removing the previous sticky FeedVideoEvent before posting means later subscribers
        // receive only the latest flag.
        EventBus.getDefault().removeStickyEvent(FeedVideoEvent.class);
        EventBus.getDefault().postSticky(new FeedVideoEvent("FeedVideoViewHolder", flag));
        // A fresh loader is made on every bind, replacing the one from the previous item shown in
        // this row.
        player = new VideoFeedLoader(activity, item, flag, "");
        bindItemClick(item, articleDetail, flag);
    }

    /**
     * Static accessors give the anonymous click and thread classes a named way to reach this
     * holder's loader and duration view.
     */
    public static VideoFeedLoader getPlayer(QueryTask videoFeedViewHolder) {
        return videoFeedViewHolder.player;
    }

    public static VideoFeedLoader setPlayer(QueryTask videoFeedViewHolder, VideoFeedLoader feedLoader) {
        return videoFeedViewHolder.player = feedLoader;
    }

    public static TextView getVideoTimeView(QueryTask videoFeedViewHolder) {
        return videoFeedViewHolder.videoTimeView;
    }

    /**
     * Turns milliseconds into "MM:SS", rounding to the nearest second: 65432 gives 65 seconds, so
     * 1 minute and 5 seconds, shown as "01:05"; 754600 rounds to 755 seconds, shown as "12:35".
     * Minutes do not roll into hours, so 3723000 gives "62:03".
     */
    public static String formatDuration(long videoDuration) {
        long total = Math.round(((float) videoDuration) / 1000);
        long min = total / 60;
        long sec = total % 60;
        String time = "";
        // Adds a leading zero only to single-digit minutes; the seconds get the same padding two
        // lines below.
        time = min >= 10 ? "" + time : time + "0";
        time = time + min + ":";
        time = sec >= 10 ? time : time + "0";
        time = time + sec;
        return time;
    }
}
