/*
 * Binds one article row in a feed: a title with an optional tag badge (an image or a coloured text
 * label), up to three thumbnails, the author's avatar and name, a secondary label, a comment
 * count, and a row click handler. The two-argument constructor must be used before setData,
 * because it resolves every view by id and takes the model from the application singleton. setData
 * resets each view it manages on every call so that a recycled row never shows the previous item's
 * state. The secondary label is chosen in order from the author's skill description, the author's
 * help count, or a tappable district link. clickListener is re-read from the row's tag on each
 * bind and used when the row is clicked.
 */
package app.feed.holder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.TitleTag;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.user.HelpUser;
import com.dormevio.zhiyue.android.view.activity.AreaKeyWordFeedActivity;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.clip.list.ForumListViewAdapter;
import app.comment.GenericListController;
import app.comment.MixFeedItemViewFactory;
import app.filter.ImageLoader2;
import app.menu.action.MenuAction;
import app.util.AppLogger;
import app.util.ArticleJumper;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ViewTouchUtils;
import app.util.ViewUtils;

import java.util.List;

public class TicketNewHolderView2 extends GenericListController.ListItemHolder implements ForumListViewAdapter.AtomBinder {


    /**
     * Tag for warnings logged when setData fails.
     */
    public final String logTag = "TicketNewHolderView";
    /**
     * Re-read from itemView on every setData call and notified after the article is opened on a
     * row click.
     */
    public MixFeedItemViewFactory.ItemActionListener clickListener;

    /**
     * Leaves every view field null; setData on such an instance fails at the first view access,
     * and the catch block logs that failure.
     */
    public TicketNewHolderView2() {
    }

    /**
     * Returns without touching the views when feedItem is null. Any exception is logged, clears the
     * row's click handler and ends the bind at that point, so other views not yet reached keep
     * their previous item's state.
     */
    public void setData(Context context,MixFeedItemBvo feedItem, VoArticleDetail article, ClipMeta clip, FeedInfoBvo feedInfo, int index, boolean isVote,
                        MixFeedItemViewFactory.FeedConfig config) {

        try {
            if(feedItem == null){
                return;
            }
            // A null article throws at getTitleTags, and the catch block handles it, so the title,
            // images and click handler are not updated.
            final ArticleBvo article1 = feedItem.getArticle();
            clickListener = MixFeedItemViewFactory.getItemActionTag(itemView);
            List<TitleTag> titleTags = article1.getTitleTags();
            // 有标题标签
            titleFlagLeftView.setVisibility(View.GONE);
            titleFlagImage.setVisibility(View.GONE);
            // Only the first tag counts, and a tag whose at value is 2 is treated the same as
            // having no tag.
            if (titleTags != null && titleTags.size() > 0 && titleTags.get(0)!=null && titleTags.get(0).getAt() != 2) {
                final TitleTag titleTag = titleTags.get(0);
                if(StringUtils.hasText(titleTag.getImageId())){
                    //优先显示图片规则
                    titleFlagLeftView.setVisibility(View.GONE);
                    titleFlagImage.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().displayImageFixedSize(titleFlagImage, titleTag.getImageId(),
                            DensityUtils.dp2px(activity,titleTag.getImageWidth()),
                            DensityUtils.dp2px(activity,titleTag.getImageHeight()));
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleFlagImage.getLayoutParams();
                    // The width keeps the tag image's aspect ratio against the layout's fixed
                    // height, so a 40x20 image in a 30 px tall slot gets a width of 60 px; float
                    // division keeps fractional ratios.
                    layoutParams.width = (int) (Float.valueOf(titleTag.getImageWidth()) / Float.valueOf(titleTag.getImageHeight()) * layoutParams.height);
                    // The title is indented by the badge width plus 2 dp so its first line starts
                    // after the image.
                    ViewUtils.setTextIndent(titleView,article1.getTitle(),layoutParams.width + DensityUtils.dp2px(activity,2));
                }else if(StringUtils.hasText(titleTag.getName())){//给的字和颜色
                    String color =  titleTag.getColor();
                    String bgColor =  titleTag.getBgcolor();
                    String title =  titleTag.getName();

                    // A "0x" prefix is stripped, and a missing text colour falls back to "000000",
                    // which is black once it is made opaque.
                    color = StringUtils.hasText(color) ? color.replace("0x","") : "000000";
                    if (StringUtils.hasText(bgColor)) {
                        bgColor = bgColor.replace("0x","");
                    }

                    // The label stays INVISIBLE while it is configured and becomes VISIBLE at the
                    // end; an exception partway through leaves it invisible.
                    titleFlagLeftView.setVisibility(View.INVISIBLE);
                    titleFlagLeftView.setText(title);
                    // The title indent here is measured in characters of the tag name rather than
                    // in pixels.
                    ViewUtils.setIndent(titleView, article1.getTitle(), title.length());
                    // The OR with 0xFF000000 forces full opacity, so "FF0000" becomes 0xFFFF0000;
                    // a string that is not hex makes parseInt throw, which ends the bind in the
                    // catch block.
                    int foreColor =  Integer.parseInt(color,16) | 0xFF000000;
                    titleFlagLeftView.setTextColor(foreColor);
                    GradientDrawable drawable = new GradientDrawable();
                    if (StringUtils.hasText(bgColor)) {
                        // The alpha is forced to opaque here too. A six-digit value such as
                        // "FFEEDD" gives 0xFFFFEEDD.
                        int bgForeColor =  Integer.parseInt(bgColor,16) | 0xFF000000;
                        drawable.setColor(bgForeColor);
                    }else{
                        // With no background colour, the badge is filled with opaque white.
                        drawable.setColor(0xFFFFFFFF);
                    }
                    drawable.setCornerRadius(DensityUtils.dp2px(activity,1));
                    drawable.setStroke(DensityUtils.dp2px(activity,1), foreColor);
                    // An alpha of 153 out of 255 draws the fill and the 1 dp stroke at about 60%
                    // opacity.
                    drawable.setAlpha(153);

                    titleFlagLeftView.setBackground(drawable);
                    titleFlagLeftView.setVisibility(View.VISIBLE);
                }else{
                    titleFlagLeftView.setVisibility(View.GONE);
                    titleFlagImage.setVisibility(View.GONE);
                    titleView.setText(article1.getTitle());
                }
            } else {
                // 没有标签
                titleFlagLeftView.setVisibility(View.GONE);
                titleFlagImage.setVisibility(View.GONE);

                titleView.setText(article1.getTitle());
            }

            // Thumbnail target size is 110x70 dp, converted against the passed context.
            final int placeHolderWidth = DensityUtils.dp2px(context,110);
            final int placeHolderHeight = DensityUtils.dp2px(context, 70);
            // At least three images show the first three thumbnails and ignore the rest; fewer
            // than three hide all thumbnail slots rather than showing a partial row.
            if (feedItem.getImages() != null && feedItem.getImages().size() >= 3) {
                imageOne.setVisibility(View.VISIBLE);
                imageTwo.setVisibility(View.VISIBLE);
                imageThree.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImageFull(imageOne, feedItem.getImages().get(0), placeHolderWidth, placeHolderHeight, null, ImageLoader2.getFailedImagePlaceholder());
                ImageLoader2.getInstance().displayImageFull(imageTwo, feedItem.getImages().get(1), placeHolderWidth, placeHolderHeight, null, ImageLoader2.getFailedImagePlaceholder());
                ImageLoader2.getInstance().displayImageFull(imageThree, feedItem.getImages().get(2), placeHolderWidth, placeHolderHeight, null, ImageLoader2.getFailedImagePlaceholder());
            } else {
                imageOne.setVisibility(View.GONE);
                imageTwo.setVisibility(View.GONE);
                imageThree.setVisibility(View.GONE);
            }

            String skillDesc = null;
            HelpUser helpUser = null;
            boolean isUserTicket = false;

            // user info
            if (article1.getCreator() != null) {
                skillDesc = article1.getCreator().getSkillDesc();
                helpUser = article1.getCreator().getHelpUser();
                // A positive help count marks the row as a user ticket, which makes the help-count
                // label eligible.
                if( helpUser != null && helpUser.getHelpCnt() > 0) {
                    isUserTicket = true;
                }

                avatarContainer.setVisibility(View.VISIBLE);
                userNameView.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.VISIBLE);

                userNameView.setText(article1.getCreator().getName());
                // Only a ticketStatus of 1 shows the ticket label; any other value hides it.
                if (article1.getCreator().getTicketStatus() == 1) {//显示点金手
                    ticketLabelView.setVisibility(View.VISIBLE);
                } else {
                    ticketLabelView.setVisibility(View.GONE);
                }


                ImageLoader2.getInstance().displayBannerImagePlaceholder(article1.getCreator().getAvatar(), avatarView, ImageLoader2.getIosAvatarPlaceholder());

            } else {
                // With no creator, the row shows the admin name and a built-in avatar drawable,
                // and it hides the ticket label.
                userNameView.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.VISIBLE);
                avatarContainer.setVisibility(View.VISIBLE);
                ticketLabelView.setVisibility(View.GONE);


                userNameView.setText(R.string.admin_name);

                ImageLoader2.getInstance().displayImageWithFallback(
                        "drawable://" + R.drawable.lg_fake_avatar_2,
                        avatarView, ImageLoader2.getIosAvatarPlaceholder());

            }
            // The secondary label is hidden and made unclickable before one of the branches below
            // configures it.
            clipNameView.setVisibility(View.GONE);
            clipNameView.setOnClickListener(null);

            // A missing stat object or a comment count of zero hides both the count and its icon.
            if (article1.getStat() != null && article1.getStat().getComments() != 0){
                commentsCountView.setVisibility(View.VISIBLE);
                commentsIcon.setVisibility(View.VISIBLE);
                commentsCountView.setText(StringUtils.formatCount(article1.getStat().getComments()));
            }else{
                commentsCountView.setVisibility(View.GONE);
                commentsIcon.setVisibility(View.GONE);
            }

            String areaName = "";
            // The user's big-city area name is compared with the article's district to decide
            // whether the skill or help label may replace the district link.
            if(zhiyueModel.getUser() != null){
                areaName = zhiyueModel.getUser().getBigcityAreaName();;
            }

            Resources resources = ZhiyueApplication.getInstance().getResources();
            // The skill description wins only when the article's district name does not contain
            // the user's area name; its drawables, background and padding are cleared because a
            // recycled row may carry the district styling.
            if (StringUtils.hasText(skillDesc) && !(StringUtils.hasText(article1.getDistrictName())&& article1.getDistrictName().contains(areaName))) {
                clipNameView.setVisibility(View.VISIBLE);
                clipNameView.setOnClickListener(null);

                clipNameView.setText("| " + skillDesc);
                clipNameView.setTextColor(resources.getColor(R.color.iOS7_c));
                clipNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                clipNameView.setBackgroundColor(0);
                clipNameView.setPadding(0,0,0,0);

            } else if (isUserTicket && !(StringUtils.hasText(article1.getDistrictName())&& article1.getDistrictName().contains(areaName))) {
                clipNameView.setVisibility(View.VISIBLE);
                clipNameView.setOnClickListener(null);
                clipNameView.setText("");
                // The help count is formatted into the label, so a count of 5 reads "帮助了5人", and
                // it is shown beside the help icon with 2 dp spacing.
                clipNameView.setText(String.format("帮助了%1$s人", helpUser
                        .getHelpCnt()));
                clipNameView.setTextColor(resources
                        .getColor(R.color.iOS7_h0__district));

                clipNameView
                        .setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.home_help_icon3x, 0,
                                0, 0);
                clipNameView.setCompoundDrawablePadding(DensityUtils.dp2px(clipNameView.getContext(), 2));
                clipNameView.setBackgroundColor(0);
                clipNameView.setPadding(0,0,0,0);

            }else if(article1 != null && StringUtils.hasText(article1.getDistrictName())){
                // A district link gets a location icon, a light grey pill background with 6 dp
                // side padding, and opens AreaKeyWordFeedActivity for that district's id and name.
                clipNameView.setVisibility(View.VISIBLE);
                clipNameView.setTextColor(resources.getColor(R.color.iOS7_b));
                Drawable topDrawable = ContextCompat.getDrawable(activity, R.drawable.icon_location47x47);
                // 必须设置图片大小，否则不显示
                topDrawable.setBounds(0, 0, DensityUtils.dp2px(activity, 12), DensityUtils.dp2px(activity, 12));
                clipNameView.setCompoundDrawables(topDrawable, null, null, null);
                clipNameView.setBackgroundColor(Color.parseColor("#F7F7F9"));
                clipNameView.setPadding(DensityUtils.dp2px(activity,6),0,DensityUtils.dp2px(activity,6),0);

                clipNameView.setText(" " + article1.getDistrictName());
                clipNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        AreaKeyWordFeedActivity.start(activity, article1.getDistrictId(), article1.getDistrictName());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // Enlarges the small label's touch area so the district link is easier to tap.
                ViewTouchUtils.expandTouchArea(clipNameView, 10,10,2,10);

            } else {
                // INVISIBLE rather than GONE keeps the label's space in the layout when there is
                // nothing to show.
                clipNameView.setVisibility(View.INVISIBLE);
                clipNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                clipNameView.setOnClickListener(null);
            }

            // The handler captures this bind's feedItem, article, index and config, and it is set
            // last, so a failure earlier in setData skips it.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            int requestCode = MenuAction.DEFAULT_REQUEST_CODE;
                            if (MenuAction.DEFAULT_REQUEST_CODE != requestCode) {
                                new ArticleJumper(activity, feedItem, config).openArticleAt(article1, index);
                            } else {
                                new ArticleJumper(activity, feedItem, config).openArticleQuick(article1);
                            }
                        // The listener taken from the row's tag is notified after the article is
                        // opened, and only if one was attached.
                        if (clickListener != null) {
                            clickListener.onItemAction(feedItem);
                        }
                        NBSActionInstrumentation.onClickEventExit();


                }
            });

        } catch (Exception e) {
            AppLogger.logWarning(logTag, "setData error ", e);
            if (itemView != null) {
                itemView.setOnClickListener(null);
            }
        }

    }

    @Override
    public void bind(CardMetaAtom item) {

    }


    /**
     * Resolves every child view once by id and keeps the activity and the application-wide model,
     * which setData uses for dp conversion, navigation and the user's area name.
     */
    public TicketNewHolderView2(View view, Activity activity){

        this.activity = activity;
        this.zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        this.itemView = view;
        titleView = (TextView) view.findViewById(R.id.lfiti_tv_title);
        titleFlagView = (TextView) view.findViewById(R.id.lfiti_tv_title_flag);
        titleFlagLeftView = (TextView) view.findViewById(R.id.lfiti_tv_title_flag_left);
        titleFlagImage = (ImageView) view.findViewById(R.id.lfiti_iv_title_flag);

        imageOne = (RoundImageView) view.findViewById(R.id.lfiti_riv_one);
        imageTwo = (RoundImageView) view.findViewById(R.id.lfiti_riv_two);
        imageThree = (RoundImageView) view.findViewById(R.id.lfiti_riv_three);

        avatarView = (RoundImageView) view.findViewById(R.id.lfiti_riv_user_avatar);
        vipView = (VImageView) view.findViewById(R.id.iv_ndmdi_vip_v);
        avatarContainer = (FrameLayout) view.findViewById(R.id.lfiti_fl_user_avatar);
        userNameView = (TextView) view.findViewById(R.id.lfiti_tv_user_name);
        ticketLabelView = (TextView) view.findViewById(R.id.tv_ticket_label);
        clipNameView = (TextView) view.findViewById(R.id.lfiti_tv_clip_name);

        dateView = (TextView) view.findViewById(R.id.lfiti_tv_date);

        commentsIcon = (ImageView) view.findViewById(R.id.lfiti_iv_comments_count);
        commentsCountView = (TextView) view.findViewById(R.id.lfiti_tv_comments_count);
        dateView2 = (TextView) view.findViewById(R.id.lfiti_tv_date2);
    }


    /**
     * These public fields are assigned by the two-argument constructor and read by setData on
     * every bind.
     */
    public Activity activity;
    public ZhiyueModel zhiyueModel;
    public View itemView;

    public TextView titleView;
    public TextView titleFlagView;
    public TextView titleFlagLeftView;
    public ImageView titleFlagImage;
    public RoundImageView imageOne;
    public RoundImageView imageTwo;
    public RoundImageView imageThree;
    public RoundImageView avatarView;
    public VImageView vipView;
    public FrameLayout avatarContainer;
    public TextView userNameView;
    public TextView ticketLabelView;
    public TextView clipNameView;
    public TextView dateView;
    public ImageView commentsIcon;
    public TextView commentsCountView;
    public TextView dateView2;

}
