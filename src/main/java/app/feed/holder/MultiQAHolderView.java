/*
 * Fills a feed card that lists several question-and-answer articles, one inflated row per article,
 * inside a container whose views are looked up once in the constructor. bindArticles clears and
 * rebuilds the container on every call. For each article it sets the title with optional flags,
 * the summary, a video cover or image thumbnail, tags from getCpcTag, creator name and avatar,
 * reply count and a click handler. It relies on state and helpers from FeedItemBaseHolderView,
 * such as model, screenWidth and the background, tag and width setters. Any exception during
 * binding is caught and logged as a warning: rows already added stay in place and later rows are
 * not built.
 */
package app.feed.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.TitleTag;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.guanquan.R;

import app.filter.ImageLoader2;
import app.util.AppLogger;
import app.util.ArticleJumper;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.comment.GenericListController;
import app.comment.MixFeedItemViewFactory;

import java.util.List;
import java.util.Map;

/**
 * Feed card listing several Q&A articles.
 */
public class MultiQAHolderView extends FeedItemBaseHolderView {

    /**
     * Tag passed to AppLogger when binding throws.
     */
    public final String logTag6;
    public View itemView;
    public ViewGroup rootLayout;
    public TextView titleView;
    public TextView seeMoreView;
    public LinearLayout articleContainer;
    public Activity activity;

    public MultiQAHolderView(View itemView, Activity activity) {
        logTag6 = "UxFeedItemMultiQAHolderView";
        this.activity = activity;
        this.itemView = itemView;
        // Read here, and read again in bindArticles if it is still null there.
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        rootLayout = (ViewGroup) itemView.findViewById(R.id.ufimqa_root);
        titleView = (TextView) itemView.findViewById(R.id.ufimqa_tv_title);
        seeMoreView = (TextView) itemView.findViewById(R.id.ufimqa_tv_see_more);
        articleContainer = (LinearLayout) itemView.findViewById(R.id.ufimqa_ll_article_container);
    }

    public void bindArticles(View itemView,
                             GenericListController.ItemPosition position, MixFeedItemBvo mixFeedItem,
                             final MixFeedItemViewFactory.FeedConfig feedConfig, final MixFeedItemViewFactory.DetailCallback detailCallback,
                             MixFeedItemBvo.ITypeSwitchHandle dataAdapter, final MixFeedItemViewFactory.ItemActionListener actionListener) {
        try {
            // A null item or article list clears the container and returns, so no rows from an
            // earlier bind stay visible.
            if (mixFeedItem == null || mixFeedItem.getArticles() == null) {
                articleContainer.removeAllViews();
                return;
            }
            if (model == null) {
                model = ZhiyueApplication.getInstance().getZhiyueModel();
            }
            // Measured on the first bind and kept; it feeds the name width fallback below.
            if (screenWidth == 0) {
                screenWidth = DensityUtils.getScreenWidth(activity, false);
            }
            // The background depends on whether this item is the rounded bottom of its card;
            // otherwise the top background is chosen from the list position.
            if (mixFeedItem.isCardViewBottomRound()) {
                setBottomBackground(rootLayout);
            } else {
                setTopRoundBackground(rootLayout, position.getPosition(), mixFeedItem);
            }
            titleView.setText("你可能知道");
            // Rows are not recycled: every bind inflates a new row view for each article.
            articleContainer.removeAllViews();
            int articleCount = mixFeedItem.getArticles().size();
            for (int i = 0; i < articleCount; i++) {
                final VoArticleDetail article = mixFeedItem.getArticles().get(i);
                View articleView = View.inflate(activity, R.layout.ux_feed_item_multi_article_item, null);
                FrameLayout imagesLayout = (FrameLayout) articleView.findViewById(R.id.ufimai_fl_images);
                ImageView img = (ImageView) articleView.findViewById(R.id.ufimai_riv_img);
                ImageView videoImg = (ImageView) articleView
                        .findViewById(R.id.iv_ufimai_video);
                TextView title = (TextView) articleView.findViewById(R.id.ufimai_tv_title);
                TextView titleFlagLeft = (TextView) articleView.findViewById(R.id.ufimai_tv_title_flag_left);
                ImageView titleFlag = (ImageView) articleView.findViewById(R.id.ufimai_iv_title_flag);
                TextView content = (TextView) articleView.findViewById(R.id.ufimai_tv_content);
                LinearLayout pcptagsLayout = (LinearLayout) articleView
                        .findViewById(R.id.ufimai_ll_pcptags);

                ViewGroup baseLineLayout = (ViewGroup) articleView
                        .findViewById(R.id.rl_ufimai_base_line);
                ViewGroup userAvatarLayout = (ViewGroup) articleView
                        .findViewById(R.id.ufimai_fl_user_avatar);
                ImageView userAvatarImg = (ImageView) articleView
                        .findViewById(R.id.ufimai_riv_user_avatar);
                VImageView vipIcon = (VImageView) articleView.findViewById(R.id.ufimai_iv_vip_v);
                TextView userName = (TextView) articleView.findViewById(R.id.ufimai_tv_user_name);
                View vNameInterval = articleView.findViewById(R.id.ufimai_v_name_interval);
                TextView clipName = (TextView) articleView.findViewById(R.id.ufimai_tv_clip_name);
                TextView comcountTv = (TextView) articleView
                        .findViewById(R.id.ufimai_tv_comments_count);

                final View clickView = articleView;
                View vLin = articleView.findViewById(R.id.ufimai_v_lin);
                // The divider is hidden only on the last row: with three articles, rows 0 and 1
                // show it and row 2 hides it.
                if (i == articleCount - 1) {
                    vLin.setVisibility(View.GONE);
                } else {
                    vLin.setVisibility(View.VISIBLE);
                }

                List<TitleTag> titleTags = article.getTitleTags();

                // A plain title with no flags is used when there are no tags, the first tag is
                // null, or the first tag's at value is 2. Otherwise setTitleAndFlag draws the
                // title with its flags.
                if (titleTags == null || titleTags.size() <= 0 || titleTags.get(0) == null || titleTags.get(0).getAt() == 2) {
                    titleFlag.setVisibility(View.GONE);
                    titleFlagLeft.setVisibility(View.GONE);
                    title.setText(article.getTitle());
                } else {
                    setTitleAndFlag(activity, title, titleFlagLeft, titleFlag,
                            article.getTitle(), titleTags);
                }
                if (StringUtils.hasText(article.getSummary())) {
                    content.setText(article.getSummary());
                    content.setVisibility(View.VISIBLE);
                } else {
                    content.setVisibility(View.GONE);
                }
                // Only the first video's image counts as a cover; an empty list or a null first
                // entry leaves url null.
                String url = null;
                List<VideoBvo> videos = article.getVideos();
                if (videos != null && videos.size() > 0 && videos.get(0) != null) {
                    url = videos.get(0).getImage();
                }
                if (!StringUtils.hasText(url)) {
                    videoImg.setVisibility(View.GONE);
                    // Without a video cover the thumbnail source is picked in order: imageId, then
                    // the first of imageIds, then the item link image. With none of these the
                    // thumbnail area is hidden. An article with only imageIds ["a", "b"] shows
                    // "a".
                    if (StringUtils.hasText(article.getImageId())
                            || (article.getImageIds() != null && article.getImageIds().size() > 0)
                            || (article.getItemLink() != null && StringUtils.hasText(article.getItemLink()
                            .getLinkImg()))) {
                        imagesLayout.setVisibility(View.VISIBLE);
                        if (StringUtils.hasText(article.getImageId())) {
                            ImageLoader2.getInstance().displayCircleImageWithPlaceholder(article.getImageId(),
                                    img, ImageLoader2.getFailedImagePlaceholder());
                        } else if (article.getImageIds() != null
                                && article.getImageIds().size() > 0) {
                            ImageLoader2.getInstance().displayCircleImageWithPlaceholder(article.getImageIds().get(0),
                                    img, ImageLoader2.getFailedImagePlaceholder());
                        } else {
                            ImageLoader2.getInstance().displayImageWithFallback(article.getItemLink().getLinkImg(), img,
                                    ImageLoader2.getFailedImagePlaceholder());
                        }
                    } else {
                        imagesLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A video cover shows the video icon view and loads the cover at an 85dp
                    // square, converted to pixels for the current density.
                    videoImg.setVisibility(View.VISIBLE);
                    imagesLayout.setVisibility(View.VISIBLE);
                    int sides = DensityUtils.dp2px(activity, 85.0F);
                    ImageLoader2.getInstance().displayImageFull(img, url,
                            sides, sides, null, ImageLoader2.getFailedImagePlaceholder());
                }
                int nameMaxWidth = 0;
                // A row inflated in this same call has not been laid out yet, so its width is 0
                // and the fallback applies. On a 1080px screen at density 3 that gives 1080 - 522
                // = 558px.
                if (pcptagsLayout.getWidth() > 0) {
                    nameMaxWidth = pcptagsLayout.getWidth();
                } else {
                    nameMaxWidth = screenWidth
                            - DensityUtils.dp2px(activity, 174.0F);
                }
                addTagViews(activity, pcptagsLayout, article.getCpcTag(), nameMaxWidth);
                UserInfo creator = article.getCreator();
                if (creator != null) {
                    userAvatarLayout.setVisibility(View.VISIBLE);
                    userName.setVisibility(View.VISIBLE);
                    userAvatarImg.setVisibility(View.VISIBLE);
                    userName.setText(creator.getName());
                    // The default avatar is set first so it shows while the creator's avatar
                    // loads.
                    userAvatarImg
                            .setImageResource(R.drawable.default_avatar_ios7);
                    ImageLoader2.getInstance().displayYSized(userAvatarImg,
                            creator.getAvatar(), ImageLoader2.getIosAvatarPlaceholder());
                } else {
                    // With no creator the row still shows a name and avatar, using the admin name
                    // string and a bundled drawable URI.
                    userName.setVisibility(View.VISIBLE);
                    userAvatarImg.setVisibility(View.VISIBLE);
                    userAvatarLayout.setVisibility(View.VISIBLE);
                    userName.setText(R.string.admin_name);
                    ImageLoader2.getInstance().displayImageWithFallback("drawable://2131231682",
                            userAvatarImg, ImageLoader2.getIosAvatarPlaceholder());
                }

                // Must run before the width step below, which reads the visibility and text of
                // clipName as set here.
                bindCreatorTag(activity, article, clipName, vNameInterval);

                Map<String, String> data = article.getData();
                // The count is hidden when data is null, the key is missing, or the value is
                // exactly "0". A value of "12" is shown as "12" followed by the suffix.
                if (data == null || data.get("replyCount") == null || data.get("replyCount").equals("0")) {
                    comcountTv.setVisibility(View.GONE);
                } else {
                    comcountTv.setVisibility(View.VISIBLE);
                    comcountTv.setText(data.get("replyCount") + "回答");
                }

                // With no visible clip name, the user name alone gets up to 0.8 of the width.
                // Otherwise setTagMaxWidths shares the space among user name, clip name and
                // comment count.
                if (clipName == null || clipName.getVisibility() != View.VISIBLE
                        || StringUtils.isBlank(clipName.getText().toString())) {
                    setMaxWidthRatio(activity, userName, .8f);
                } else {
                    setTagMaxWidths(activity, userName, clipName, null,
                            comcountTv);
                }

                if (creator != null) {
                    vipIcon.setData(creator.getvIcon(), "");
                } else {
                    vipIcon.setVisibility(View.GONE);
                }

                // Rows whose article has no item id get no click handler.
                if (StringUtils.hasText(article.getItemId())) {
                    articleView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Uses the row's own context as the Activity for opening the article
                            // by id.
                            new ArticleJumper((Activity) (clickView
                                    .getContext())).openArticleById(article
                                    .getItemId());

                            if (actionListener != null) {
                                // The clicked id is stored on the shared feed item before
                                // onItemAction, so the listener can tell which row was tapped;
                                // each click overwrites the previous id.
                                mixFeedItem
                                        .setMultiArticleClickItemId(article
                                                .getItemId());
                                actionListener.onItemAction(mixFeedItem);
                            }

                        }
                    });
                }

                articleContainer.addView(articleView);
            }

        } catch (Exception e) {
            AppLogger.logWarning(logTag6, "UxFeedItmeArticleBasalHolderView setArticleData error ", e);
        }
    }
}
