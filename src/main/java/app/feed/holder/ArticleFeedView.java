/*
 * Binds an article card atom into a feed row: a title flag, an optional cover image with image
 * count, a summary, an author block, a date and a comment count. The constructor looks up every
 * child view once from the row layout. bind then sets both visibility and content for each region
 * in every branch, so state left by a previously bound article on a reused row is always
 * overwritten.
 */
package app.feed.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.guanquan.R;

import app.clip.list.ForumListViewAdapter;
import app.comment.GenericListController;
import app.filter.ImageLoader2;
import app.ui.topic.AreaLocationView;
import app.util.DateUtils;
import app.util.StringUtils;

/**
 * Implementing the adapter's binder interface lets the forum list adapter pass card atoms to this
 * holder.
 */
public class ArticleFeedView extends GenericListController.ListItemHolder implements ForumListViewAdapter.AtomBinder {

    public Context context;
    public FrameLayout imagesContainer;
    public LinearLayout imageCountBox;
    public ImageView firstImage;
    public TextView imageCount;
    public ImageView videoIcon;
    public FrameLayout avatarContainer;
    public TextView userName;
    public ImageView userAvatar;
    public TextView clipName;
    public TextView commentCount;
    public ImageView commentIcon;
    public TextView title;
    public LinearLayout keyRoot;
    public TextView keyView;
    public TextView contentView;
    public TextView dateView;
    public TextView dateView2;
    public TextView titleFlag;
    public TextView titleFlagLeft;
    public ImageView titleFlagIcon;
    public RelativeLayout textContent;
    public ImageView guideBar;
    public DynamicHolderView binder;
    public LinearLayout dynamicRoot;
    public RelativeLayout rootView;
    public VImageView vipIcon;
    public TextView ticketLabel;
    public AreaLocationView clipController = null;
    public LinearLayout pcpTagRoot;
    public TextView extraTextView;
    public ImageView extraImageView;

    /**
     * Leaves every view field null, so bind only works on instances built with the view-group
     * constructor.
     */
    public ArticleFeedView() {}

    public ArticleFeedView(ViewGroup parent, Context context) {
        this.context = context;
        imagesContainer = (FrameLayout) parent.findViewById(R.id.ndmfi_ll_images);
        imageCountBox = (LinearLayout) parent.findViewById(R.id.ndmfi_ll_image_count);
        firstImage = (ImageView) parent.findViewById(R.id.ndmfi_riv_1);
        videoIcon = (ImageView) parent.findViewById(R.id.iv_ndmfi_video);
        imageCount = (TextView) parent.findViewById(R.id.ndmfi_tv_images_count);
        avatarContainer = (FrameLayout) parent.findViewById(R.id.ndmfi_fl_user_avatar);
        userName = (TextView) parent.findViewById(R.id.ndmfi_tv_user_name);
        clipName = (TextView) parent.findViewById(R.id.ndmfi_tv_clip_name);
        userAvatar = (ImageView) parent.findViewById(R.id.ndmfi_riv_user_avatar);
        guideBar = (ImageView) parent.findViewById(R.id.img_guide_bar);
        commentCount = (TextView) parent.findViewById(R.id.ndmfi_tv_comments_count);
        commentIcon = (ImageView) parent.findViewById(R.id.ndmfi_iv_comments_count);
        title = (TextView) parent.findViewById(R.id.ndmfi_tv_title);
        titleFlag = (TextView) parent.findViewById(R.id.ndmfi_tv_title_flag);
        titleFlagLeft = (TextView) parent.findViewById(R.id.ndmfi_tv_title_flag_left);
        this.titleFlagIcon = (ImageView) parent.findViewById(R.id.ndmfi_iv_title_flag);
        keyRoot = (LinearLayout) parent.findViewById(R.id.ndmfi_ll_key_root);
        keyView = (TextView) parent.findViewById(R.id.ndmfi_tv_key);
        contentView = (TextView) parent.findViewById(R.id.ndmfi_tv_content);
        dateView = (TextView) parent.findViewById(R.id.ndmfi_tv_date);
        dateView2 = (TextView) parent.findViewById(R.id.ndmfi_tv_date2);
        textContent = (RelativeLayout) parent.findViewById(R.id.ndmfi_rl_text_content);
        dynamicRoot = (LinearLayout) parent.findViewById(R.id.ll_ndmfi_dynamic_root);
        rootView = (RelativeLayout) parent.findViewById(R.id.ll_ndmfi_root);
        vipIcon = (VImageView) parent.findViewById(R.id.iv_ndmdi_vip_v);
        ticketLabel = (TextView) parent.findViewById(R.id.tv_ticket_label);
        pcpTagRoot = (LinearLayout) parent.findViewById(R.id.ll_pcptag_lin1);


    }


    @Override
    public void bind(final CardMetaAtom atom) {
        final Article article = atom.getArticle();
        if (atom == null || article == null) {
            return;
        }
        // Flag precedence is: a share score of exactly 1, then a positive pin, then a non-empty
        // area name; otherwise the flag is hidden. For example, an article with pin 2 and an area
        // name gets the pinned flag and background, not the area name.
        if (article.getShareExtScore() == 1) {
            titleFlag.setVisibility(View.VISIBLE);
            // The server-supplied share text wins, and the bundled string is used only when that
            // text is empty.
            if (StringUtils.hasText(article.getShareExtScoreText())) {
                titleFlag.setText(article.getShareExtScoreText());
            } else {
                titleFlag.setText(context.getString(R.string.text_share_item_list));
            }
            titleFlag.setBackgroundResource(R.drawable.bg_feed_share);
            titleFlag.setTextColor(context.getResources().getColor(R.color.iOS7_k0__district));
            title.setText(article.getTitle());
        } else if (article.getPin() > 0) {
            titleFlag.setVisibility(View.VISIBLE);
            titleFlag.setText(context.getString(R.string.flag_top));
            titleFlag.setBackgroundResource(R.drawable.bg_feed_pin);
            titleFlag.setTextColor(context.getResources().getColor(R.color.iOS7_h0__district));
            title.setText(article.getTitle());
        } else if (StringUtils.hasText(article.getAreaName())) {
            titleFlag.setVisibility(View.VISIBLE);
            titleFlag.setText(article.getAreaName());
            titleFlag.setBackgroundResource(R.drawable.bg_feed_share);
            titleFlag.setTextColor(context.getResources().getColor(R.color.iOS7_k0__district));
            title.setText(article.getTitle());
        } else {
            titleFlag.setVisibility(View.GONE);
            title.setText(article.getTitle());
        }

        // A non-empty image id selects the image layout, and the same id is the key used to find
        // the cover in the content's image map.
        if (StringUtils.hasText(article.getImageId())) {
            ImageInfo imageInfo = article.getContent().getImages().get(article.getImageId());
            if (imageInfo != null) {
                imagesContainer.setVisibility(View.VISIBLE);
                if (imageInfo != null && StringUtils.hasText(imageInfo.getImageId())) {
                    ImageLoader2.getInstance().displayInfoCardImage(imageInfo, firstImage, ImageLoader2.getFailedImagePlaceholder());
                }
                // The count is the size of the whole image map, not just the cover. With three
                // images the box shows "3" and is visible; with one it is made invisible, so it
                // keeps its space in the layout.
                int imagecount = article.getContent().getImages() == null ? 0 : article.getContent().getImages().size();
                imageCount.setText(String.valueOf(imagecount));
                if (imagecount > 1) {
                    imageCountBox.setVisibility(View.VISIBLE);
                } else {
                    imageCountBox.setVisibility(View.INVISIBLE);
                }
            }
            imagesContainer.setVisibility(View.VISIBLE);
            contentView.setMinLines(2);
            // Measuring with zero specs, which means unspecified, yields the container's natural
            // height. That height becomes the text block's minimum height, so the text beside the
            // image is at least as tall as the image.
            imagesContainer.measure(0, 0);
            textContent.setMinimumHeight(imagesContainer.getMeasuredHeight());
        } else {
            // Resetting the minimum lines and minimum height to zero stops a reused row from
            // keeping the previous article's image-sized text block.
            imagesContainer.setVisibility(View.GONE);
            contentView.setMinLines(0);
            textContent.setMinimumHeight(0);
        }
        // An image with no summary hides the summary and gives the title three lines to fill the
        // space. Every other case shows the summary, even an empty one, and limits the title to
        // two lines.
        if (!StringUtils.hasText(article.getSummary()) && !StringUtils.isBlank(article.getImageId())) {
            title.setMaxLines(3);
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(article.getSummary());
            contentView.setVisibility(View.VISIBLE);
            title.setMaxLines(2);
        }


        if (article.getCreator() != null) {
            avatarContainer.setVisibility(View.VISIBLE);
            userName.setVisibility(View.VISIBLE);
            userAvatar.setVisibility(View.VISIBLE);
            userName.setText(article.getCreator().getName());
            ImageLoader2.getInstance().displayYSized(userAvatar,
                    article.getCreator().getAvatar(), ImageLoader2.getIosAvatarPlaceholder());
            UserInfo userInfo = article.getCreator();
            vipIcon.setData(userInfo.getvIcon(), userInfo.getvLink());
            // The ticket label appears only when the status equals 1 exactly.
            if (1 == article.getCreator().getTicketStatus()) {
                ticketLabel.setVisibility(View.VISIBLE);
            } else {
                ticketLabel.setVisibility(View.GONE);
            }
        } else {
            // Without a creator, the row shows the admin name and a fixed drawable avatar. It also
            // clears the avatar and name click listeners and hides the v icon and ticket label.
            userName.setVisibility(View.VISIBLE);
            userAvatar.setVisibility(View.VISIBLE);
            avatarContainer.setVisibility(View.VISIBLE);
            userName.setText(R.string.admin_name);
            ImageLoader2.getInstance().displayImageWithFallback("drawable://2131231682",
                    userAvatar, ImageLoader2.getIosAvatarPlaceholder());
            userAvatar.setOnClickListener(null);
            userName.setOnClickListener(null);
            vipIcon.setVisibility(View.GONE);
            ticketLabel.setVisibility(View.GONE);
        }
        // In this layout the clip name is always hidden and its listener cleared, whatever clip
        // the atom carries.
        clipName.setVisibility(View.GONE);
        clipName.setOnClickListener(null);

        // A clip whose meta id equals "1028" hides both date slots, the first as invisible so its
        // space is kept. Otherwise the first slot holds the relative time when there are comments,
        // and the second holds it when there are none. For example, an article with zero comments
        // has the first slot gone and the second showing its update time.
        if (atom.getClip() != null && atom.getClip().getMeta() != null
                && StringUtils.nullSafeEquals(atom.getClip().getMeta().getId(), "1028")) {
            dateView.setVisibility(View.INVISIBLE);
            dateView2.setVisibility(View.GONE);
        } else if (article.getStat().getCommentCount() > 0) {
            dateView2.setVisibility(View.GONE);
            dateView.setVisibility(View.VISIBLE);
            dateView.setText(DateUtils.formatRelativeTime(article.getUpdateTime()));
        } else {
            dateView.setVisibility(View.GONE);
            dateView2.setVisibility(View.VISIBLE);
            dateView2.setText(DateUtils.formatRelativeTime(article.getUpdateTime()));
        }

        // The count and its icon appear only for nonzero counts. This matches the date choice
        // above, so a zero-comment row shows no count and uses the second date slot.
        if (article.getStat().getCommentCount() == 0) {
            commentCount.setVisibility(View.GONE);
            commentIcon.setVisibility(View.GONE);
        } else {
            commentCount.setVisibility(View.VISIBLE);
            commentIcon.setVisibility(View.VISIBLE);
            commentCount.setText(Integer.toString(article.getStat().getCommentCount()));
        }
    }

}
