/*
 * Binds one liked article to a list row: the title with an optional share label, either a video
 * cover or one picture with an image count, the source name and avatar, a relative date and the
 * comment count. Both bind methods follow the same order: clear recycled images, work out whether
 * the row sits on the corporate home page, then fill each view. Only the MixFeedItemBvo variant
 * stores the application and installs the tap and long-press handlers, and those handlers read it.
 * A tap opens the article and commits statistics; a long press hands the article to the listener
 * registered with setListener. The isCorporateHome and userId fields are recomputed on every bind
 * and read later by the tap handler.
 */
package app.clip.list;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;

import app.danmaku.ActivityUtils;
import app.feed.ui.FeedItemBinder;
import app.filter.ImageLoader2;
import app.task.UserActionLogger;
import app.ui.main.controller.ArticleStampFactory;
import app.util.ArticleJumper;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.StringUtils;
import app.widget.ItemListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements two binding contracts: the atom binder used by the forum list adapter and the feed
 * item binder. Only the feed path wires up click handling.
 */
public class MyLikeViewHolder extends ItemListAdapter.ListItemHolder implements
        ForumListViewAdapter.AtomBinder, FeedItemBinder {

    /**
     * Callback for a long press on a row; it receives the bound article and the row's root view.
     */
    public static interface ArticleActionListener {

        void onArticleAction(Article article, View view);
    }

    public Context context;
    public View itemView;
    public TextView titleView;
    public LinearLayout imagesLayout;
    public FrameLayout imageFrame;
    public RoundImageView image1;
    public TextView imagesCountText;
    public TextView sourceNameText;
    public ImageView avatarImage;
    public FrameLayout avatarLayout;
    public TextView commentsCountText;
    public TextView dateText;
    public TextView date2Text;
    public ImageView videoMaskImage;
    public TextView shareText;
    public ImageView commentsIcon;

    public boolean isCorporateHome; // 是否是企业号首页的收藏
    /**
     * Copied from the app model in checkCorporateHome; if the model is null it keeps the value
     * from an earlier bind.
     */
    public String userId;
    public ZhiyueModel model;

    /**
     * Row index fixed at construction and passed into the view statistics stamp when the row is
     * tapped.
     */
    public int position;
    public ArticleActionListener listener;
    public String sourceTag;
    /**
     * Assigned only by bind(Context, MixFeedItemBvo, User). setClickListeners and the long-press
     * handler read it, so they work only after that bind.
     */
    public ZhiyueApplication application;

    /**
     * Looks up every child view once. The inflated layout must contain all these ids, because
     * binding uses the fields directly.
     */
    public MyLikeViewHolder(View view, Context context, int p) {
        itemView = view;
        this.context = context;
        this.position = p;
        titleView = (TextView) view.findViewById(R.id.text_title);
        imagesLayout = (LinearLayout) view.findViewById(R.id.lay_images);
        imageFrame = (FrameLayout) view.findViewById(R.id.frame_image_1);
        image1 = (RoundImageView) view.findViewById(R.id.image_1);
        image1.setDrawingCacheEnabled(false);
        imagesCountText = (TextView) view.findViewById(R.id.text_images_count);
        avatarLayout = (FrameLayout) view.findViewById(R.id.lay_user_avatar);
        avatarImage = (ImageView) view.findViewById(R.id.image_user_avatar);
        sourceNameText = (TextView) view.findViewById(R.id.text_user_name);
        dateText = (TextView) view.findViewById(R.id.text_date);
        date2Text = (TextView) view.findViewById(R.id.text_date2);
        commentsCountText = (TextView) view.findViewById(R.id.text_comments_count);
        shareText = (TextView) view.findViewById(R.id.text_share);
        videoMaskImage = (ImageView) view.findViewById(R.id.iv_fin_video_mask);
        commentsIcon = (ImageView) view.findViewById(R.id.image_comments_count);
    }

    @SuppressWarnings({
            "unchecked", "rawtypes"
    })
    @Override
    public void bind(CardMetaAtom item) {
        // Any exception while binding is logged and swallowed, so a failure midway leaves the
        // views updated so far as they are.
        try {
            resetImageViews();
            checkCorporateHome();
            titleView.setText(item.getArticleTitle());
            // A share score of exactly 1 turns on the share label; any other value, or a null
            // article, hides it.
            if (item.getArticle() != null
                    && item.getArticle().getShareExtScore() == 1) {
                // While the share label is visible, the title is indented by a fixed run of
                // leading spaces.
                titleView.setText("　　  " + item.getArticleTitle());
                shareText.setVisibility(View.VISIBLE);
                // With no custom share text, a string resource is shown instead.
                if (!StringUtils.hasText(item.getArticle()
                        .getShareExtScoreText())) {
                    shareText.setText(R.string.text_share_item_list);
                } else {
                    shareText.setText(item.getArticle()
                            .getShareExtScoreText());
                }
            } else {
                shareText.setVisibility(View.GONE);
            }
            // From here on the article, its stat and its update time are used without checks, so a
            // bound atom must carry them.
            Article article = item.getArticle();
            // Hidden by default; only a video cover or a found picture makes it visible again.
            imagesLayout.setVisibility(View.GONE);
            if (article.getContent() != null) {
                List<VideoBvo> videoBvos = article.getVideos();
                // The video path needs a non-empty list whose first entry is non-null. Its stamp
                // is created now but is committed only when the cover is tapped.
                if (videoBvos != null && videoBvos.size() != 0 && videoBvos.get(0) != null) {
                    ViewArticleCommiter.ViewArticleStamp stamp = ViewArticleCommiter.otherEntryStamp(
                            ViewArticleCommiter.OtherEntry.MY_LIKE,
                            item.getArticleId(), 0, ViewArticleCommiter.getCatType(item.getArticle())
                    );
                    stamp.contentType = "video";
                    bindVideos(videoBvos, stamp);
                } else {
                    // Clears a video mask that a recycled row may still show from an earlier video
                    // item.
                    videoMaskImage.setVisibility(View.GONE);
                    HashMap<String, ImageInfo> images = article.getContent()
                            .getImages();
                    ImageInfo imageInfo = null;
                    // The picture keyed by the article's imageId in the images map wins. For
                    // example, imageId "a" with map {a: X} picks X. Without a hit, the first entry
                    // of imageInfos is used.
                    if (StringUtils.hasText(article.getImageId())
                            && images != null) {
                        imageInfo = images.get(article.getImageId());
                    }
                    if (imageInfo == null
                            && article.getContent().getImageInfos() != null
                            && article.getContent().getImageInfos().size() > 0) {
                        imageInfo = (ImageInfo) article.getContent().getImageInfos().get(0);
                    }

                    if (imageInfo != null) {
                        imagesLayout.setVisibility(View.VISIBLE);
                        List<String> imageIds3 = new ArrayList<String>(0);
                        loadImage(image1, imageFrame, imageInfo, imageIds3, 0, article);
                        // The count covers all image infos, not only the one shown. Three infos
                        // show the formatted count 3; one or none leaves it invisible.
                        int size = article.getContent().getImageInfos() == null ? 0
                                : article.getContent().getImageInfos().size();
                        imagesCountText.setText(String.format(context.getString(R.string.forum_images_count), size));
                        if (size > 1) {
                            imagesCountText.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE rather than GONE keeps the badge's space in the layout.
                            imagesCountText.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
            sourceNameText.setVisibility(View.VISIBLE);
            avatarImage.setVisibility(View.VISIBLE);
            avatarLayout.setVisibility(View.VISIBLE);
            String iconId = "";
            String sourceName = article.getSourceName();
            String sourceId = article.getSourceImageId();
            // An empty source name falls back to a string resource, and an empty source image id
            // falls back to the launcher icon below.
            sourceNameText
                    .setText(TextUtils.isEmpty(sourceName) ? context
                            .getString(R.string.admin_name) : sourceName);
            if (TextUtils.isEmpty(sourceId)) {
                ImageLoader2
                        .getInstance()
                        .displayResourceImage(R.drawable.ic_launcher, avatarImage);
            } else {
                iconId = sourceId;
                ImageLoader2
                        .getInstance()
                        .displayImageNoPlaceholder(iconId, avatarImage);
            }
            // For a clip whose meta id equals the fixed value, the date is hidden but keeps its
            // space, and the second date view is removed.
            if (item.getClip() != null && item.getClip().getMeta() != null &&
                    StringUtils.nullSafeEquals(item.getClip().getMeta().getId(), "1028")
                    ) {
                dateText.setVisibility(View.INVISIBLE);
                date2Text.setVisibility(View.GONE);
            } else if (article.getStat().getCommentCount() > 0) {
                dateText.setVisibility(View.VISIBLE);
                dateText.setText(DateUtils.formatRelativeTime(article
                        .getUpdateTime()));
                date2Text.setVisibility(View.GONE);
            } else {
                date2Text.setVisibility(View.VISIBLE);
                date2Text.setText(DateUtils.formatRelativeTime(article
                        .getUpdateTime()));
                dateText.setVisibility(View.GONE);
            }

            // The icon and the count appear together only when the count is positive.
            if (article.getStat().getCommentCount() > 0) {
                commentsIcon.setVisibility(View.VISIBLE);
                commentsCountText.setVisibility(View.VISIBLE);
                commentsCountText.setText(Integer.toString(article.getStat()
                        .getCommentCount()));
            } else {
                commentsIcon.setVisibility(View.GONE);
                commentsCountText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLogger.logWarning("NormalViewHolder", "setData error ", e);
        }
    }

    @Override
    public void bindUser(Context context, User user) {

    }

    /**
     * Fills the views in the same way as bind(CardMetaAtom), but exceptions reach the caller. It
     * finishes by installing the click handlers. Strings are read through the context parameter,
     * while the tap handler uses the context field.
     */
    @Override
    public void bind(Context context, MixFeedItemBvo item, User user) {
        CardMetaAtom atom = item.getAtom();
        final ClipInfo clip = item.getClip();
        // Must be set before setClickListeners, which reads the default show type from it.
        application = ZhiyueApplication.getInstance();
        resetImageViews();
        checkCorporateHome();
        titleView.setText(atom.getArticleTitle());
        if (atom.getArticle() != null
                && atom.getArticle().getShareExtScore() == 1) {
            titleView.setText("　　  " + atom.getArticleTitle());
            shareText.setVisibility(View.VISIBLE);
            if (!StringUtils.hasText(atom.getArticle().getShareExtScoreText())) {
                shareText.setText(R.string.text_share_item_list);
            } else {
                shareText.setText(atom.getArticle().getShareExtScoreText());
            }
        } else {
            shareText.setVisibility(View.GONE);
        }
        Article article = atom.getArticle();
        imagesLayout.setVisibility(View.GONE);
        // Cover selection, image count and video handling follow the same rules as in
        // bind(CardMetaAtom).
        if (article.getContent() != null) {
            List<VideoBvo> videoBvos = article.getVideos();
            if (videoBvos != null && videoBvos.size() != 0 && videoBvos.get(0) != null) {
                ViewArticleCommiter.ViewArticleStamp stamp = ViewArticleCommiter.otherEntryStamp(
                        ViewArticleCommiter.OtherEntry.MY_LIKE,
                        atom.getArticleId(), 0, ViewArticleCommiter.getCatType(atom.getArticle()));
                stamp.contentType = "video";
                bindVideos(videoBvos, stamp);
            } else {
                videoMaskImage.setVisibility(View.GONE);
                HashMap<String, ImageInfo> images = article.getContent()
                        .getImages();
                ImageInfo imageInfo = null;
                if (StringUtils.hasText(article.getImageId())
                        && images != null) {
                    imageInfo = images.get(article.getImageId());
                }
                if (imageInfo == null
                        && article.getContent().getImageInfos() != null
                        && article.getContent().getImageInfos().size() > 0) {
                    imageInfo = (ImageInfo) article.getContent().getImageInfos().get(0);
                }

                if (imageInfo != null) {
                    imagesLayout.setVisibility(View.VISIBLE);
                    List<String> imageIds3 = new ArrayList<String>(0);
                    loadImage(image1, imageFrame, imageInfo, imageIds3, 0, article);
                    int size = article.getContent().getImageInfos() == null ? 0
                            : article.getContent().getImageInfos().size();
                    imagesCountText.setText(String.format(context.getString(R.string.forum_images_count), size));
                    if (size > 1) {
                        imagesCountText.setVisibility(View.VISIBLE);
                    } else {
                        imagesCountText.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        sourceNameText.setVisibility(View.VISIBLE);
        avatarImage.setVisibility(View.VISIBLE);
        avatarLayout.setVisibility(View.VISIBLE);
        String iconId = "";
        String sourceName = article.getSourceName();
        String sourceId = article.getSourceImageId();
        sourceNameText
                .setText(TextUtils.isEmpty(sourceName) ? context
                        .getString(R.string.admin_name) : sourceName);
        if (TextUtils.isEmpty(sourceId)) {
            ImageLoader2
                    .getInstance()
                    .displayResourceImage(R.drawable.ic_launcher, avatarImage);
        } else {
            iconId = sourceId;
            ImageLoader2
                    .getInstance()
                    .displayImageNoPlaceholder(iconId, avatarImage);
        }
        if (atom.getClip() != null && atom.getClip().getMeta() != null &&
                StringUtils.nullSafeEquals(atom.getClip().getMeta().getId(), "1028")
                ) {
            dateText.setVisibility(View.INVISIBLE);
            date2Text.setVisibility(View.GONE);
        } else if (article.getStat().getCommentCount() > 0) {
            dateText.setVisibility(View.VISIBLE);
            dateText.setText(DateUtils.formatRelativeTime(article
                    .getUpdateTime()));
            date2Text.setVisibility(View.GONE);
        } else {
            date2Text.setVisibility(View.VISIBLE);
            date2Text.setText(DateUtils.formatRelativeTime(article
                    .getUpdateTime()));
            dateText.setVisibility(View.GONE);
        }

        if (article.getStat().getCommentCount() > 0) {
            commentsIcon.setVisibility(View.VISIBLE);
            commentsCountText.setVisibility(View.VISIBLE);
            commentsCountText.setText(Integer.toString(article.getStat()
                    .getCommentCount()));
        } else {
            commentsIcon.setVisibility(View.GONE);
            commentsCountText.setVisibility(View.GONE);
        }
        // Called last, so the handlers capture the atom and clip of this bind. They replace any
        // handlers from an earlier item on a recycled view.
        setClickListeners(clip, atom);
    }

    // 企业号首页中收藏帖子的点击统计
    public final void logClipStatistic(ClipInfo clip, String articleId, String userId) {
        // The final argument joins clip id, article id and user id with underscores. Clip "c1",
        // article "a2" and user "u3" give "c1_a2_u3"; a null clip gives "_a2_u3".
        new UserActionLogger().commitViewEvent(
                UserActionLogger.ModuleType.ME,
                UserActionLogger.PageType.UNKNOWN,
                UserActionLogger.ElementType2.CORPORATE_HOME,
                UserActionLogger.PositionType.CONTENT,
                UserActionLogger.ItemType.COLLECT_ITEM,
                UserActionLogger.ViewType.CLICK,
                "",
                (clip != null ? clip.getClipId() : "") + "_" + articleId + "_" + userId);
    }

    /**
     * Static accessor that the anonymous listeners use to read the flag from the enclosing holder.
     */
    public static boolean isCorporateHome(MyLikeViewHolder holder) {
        return holder.isCorporateHome;
    }

    /**
     * Sets isCorporateHome only when both the title's and the source name's host activity are the
     * corporate home activity. It then refreshes userId from the app model.
     */
    public final void checkCorporateHome() {
        Activity activityFromView1 = ActivityUtils.getActivityFromView(titleView);
        Activity activityFromView2 = ActivityUtils.getActivityFromView(sourceNameText);
        AppLogger.logVerbose("收藏的帖子", "activityFromView1=" + activityFromView1);
        AppLogger.logVerbose("收藏的帖子", "activityFromView2=" + activityFromView2);
        // The default Object.toString form is the class name followed by "@" and a hash. The text
        // before "@" is therefore the activity's class name, which is compared against the
        // corporate home class.
        String toStringV1 = activityFromView1.toString();
        int atIndex1 = toStringV1.indexOf("@");
        String v1 = toStringV1.substring(0, atIndex1);
        String toStringV2 = activityFromView2.toString();
        int atIndex2 = toStringV2.indexOf("@");
        String v2 = toStringV2.substring(0, atIndex2);
        if ("com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity"
                .equals(v1)
                && "com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity"
                .equals(v2)) {
            isCorporateHome = true;
        } else {
            isCorporateHome = false;
        }
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        if (null != model) {
            userId = model.getUserId();
        }
    }

    /**
     * Runs before each bind so a recycled row does not keep the previous item's avatar or cover
     * while new images load. Resource 0 clears the cover drawable.
     */
    public final void resetImageViews() {
        avatarImage.setImageResource(R.drawable.default_avatar);
        image1.setImageResource(0);
    }

    /**
     * Shows the frame and image and starts loading only when the info has a non-empty image id.
     * Otherwise the frame becomes INVISIBLE and keeps its space.
     */
    public final void loadImage(ImageView image, FrameLayout frame,
                                ImageInfo imageInfo, List<String> imageIds3, int i, Article article) {
        if (imageInfo != null
                && StringUtils.hasText(imageInfo.getImageId())) {
            frame.setVisibility(View.VISIBLE);
            image.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayInfoImage(imageInfo, image);
        } else {
            frame.setVisibility(View.INVISIBLE);
        }
    }

    public final void setClickListeners(final ClipInfo clip, final CardMetaAtom atom) {
        // The meta is built once per bind and captured by the tap handler. It describes a local
        // list of the liked feed with no clip id, no sub type and no header.
        final MainMeta meta = new MainMeta();
        meta.setDataType(IReLoadableMainActivity.DataType.MYLIKE_FEED);
        meta.setDisplayMode(application.getDefaultShowType());
        meta.setClipId(null);
        meta.setSubType(ClipMeta.SubType.NO_SUB
                .ordinal());
        meta.setShowHeader(false);
        meta.setLocalList(true);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (atom != null) {
                    // Records the tapped article's item id as current under the "cl_list" key
                    // before navigating.
                    ZhiyueApplication.getInstance().getDataStatistic().setCurrent("cl_list", atom.getArticle().getItemId());
                    CardMetaAtom p = atom;
                    // Mutates the shared atom: linkParam is created if missing, and its entry
                    // fields are overwritten on every tap to mark the open as coming from the
                    // liked list.
                    if (p.linkParam == null)
                        p.linkParam = new CardMetaAtom.LinkParam();
                    p.linkParam.entry = UserActionLogger.ElementType2.ME;
                    p.linkParam.entryId = "0";
                    p.linkParam.subEntry = UserActionLogger.PositionType.LIKE;
                    // Casts the context field, so the holder must be built with an Activity
                    // context.
                    ArticleJumper articleJumper = new ArticleJumper((Activity) context, p.getMixFeedItemBvo());
                    articleJumper.openArticleByIdAt(p.getArticleId(), false, 1);
                    // The stamp includes the pin flag and this holder's position, so it reflects
                    // the index given at construction.
                    StatisticalUtil.commit(ArticleStampFactory.buildStamp(p.getArticleId(), meta, p
                                    .isPin(), 0, position,
                            ViewArticleCommiter.getCatType(p.getArticle())
                    ));
                    // Corporate home rows log a collect-item click with the userId captured in
                    // checkCorporateHome; other rows log an ordinary article view.
                    if (isCorporateHome(MyLikeViewHolder.this)) {
                        reportClick(MyLikeViewHolder.this, clip, atom.getArticleId(), getUserId(MyLikeViewHolder.this));
                    } else {
                        new UserActionLogger().commitView(
                                UserActionLogger.ElementType2.ME,
                                UserActionLogger.PositionType.LIKE,
                                "0", UserActionLogger.ViewType.ARTICLE,
                                "",
                                p.getArticleId(),
                                ""
                        );
                    }
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View item) {
                // Without a logged-in user the press is consumed and nothing else happens.
                if (getApplication(MyLikeViewHolder.this).getZhiyueModel().getUser() == null)
                    return true;
                if (atom != null) {
                    // Calls the listener set through setListener, which must be registered before
                    // the first long press.
                    getListener(MyLikeViewHolder.this).onArticleAction(atom.getArticle(),
                            itemView);
                }
                // Returning true marks the long press as consumed, so no click follows it.
                return true;
            }
        });
    }

    public static ZhiyueApplication getApplication(MyLikeViewHolder holder) {
        return holder.application;
    }

    public static ArticleActionListener getListener(MyLikeViewHolder holder) {
        return holder.listener;
    }

    public void setListener(ArticleActionListener listener) {
        this.listener = listener;
    }

    public static String getUserId(MyLikeViewHolder holder) {
        return holder.userId;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * Static bridge that the tap handler uses to log through the enclosing holder.
     */
    public static void reportClick(MyLikeViewHolder holder, ClipInfo clip, String articleId, String userId) {
        holder.logClipStatistic(clip, articleId, userId);
    }

    /**
     * Uses only the first video. A non-empty cover URL shows the cover with the play mask and
     * hides the image count; an empty one collapses the whole image area.
     */
    public final void bindVideos(List<VideoBvo> videos, final ViewArticleCommiter.ViewArticleStamp stamp) {
        if (videos != null && videos.size() != 0 && videos.get(0) != null) {
            String image = videos.get(0).getImage();
            final String mp4 = videos.get(0).getMp4();
            if (!TextUtils.isEmpty(image)) {
                imagesCountText.setVisibility(View.GONE);
                imagesLayout.setVisibility(View.VISIBLE);
                imageFrame.setVisibility(View.VISIBLE);
                image1.setVisibility(View.VISIBLE);
                videoMaskImage.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayAvatarDefault(image, image1);
            } else {
                imagesLayout.setVisibility(View.GONE);
                imageFrame.setVisibility(View.GONE);
                image1.setVisibility(View.GONE);
                imagesCountText.setVisibility(View.GONE);
                videoMaskImage.setVisibility(View.GONE);
            }
            // A non-empty mp4 makes a tap commit the stamp and then open the preview screen for
            // that file.
            if (!TextUtils.isEmpty(mp4)) {
                imageFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticalUtil.commit(stamp);
                        VideoPreviewActivity.startPreview(context, mp4);
                    }
                });
            } else {
                // The no-op listener replaces any preview listener left on a recycled frame by an
                // earlier video item.
                imageFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing.
                    }
                });
            }
        } else {
            // Reached only for an empty list or a null first entry; bind checks this before
            // calling.
            imageFrame.setVisibility(View.GONE);
            imagesLayout.setVisibility(View.GONE);
        }
    }

}
