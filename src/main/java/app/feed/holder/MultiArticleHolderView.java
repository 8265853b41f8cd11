/*
 * Binds one feed row that shows a multi-article card: a card title, an optional footer link, and
 * one inflated sub-view per article. The constructor looks up the row's child views and the app
 * model once, and setData then fills them from a feed item. Each article sub-view gets a title,
 * summary, cover image with count badge, creator line, comment count and one secondary label. That
 * label is chosen among skill description, help count and district. Each sub-view also gets a
 * click handler that opens the article, records statistics and notifies the listener. Any
 * exception during binding is caught and logged, so a bad item leaves the row partly filled
 * instead of propagating.
 */
package app.feed.holder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.MultiArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.HelpUser;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.AreaKeyWordFeedActivity;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.comment.GenericListController;
import app.comment.LinkJumper;
import app.comment.MixFeedItemViewFactory;
import app.filter.ImageLoader2;
import app.task.UserActionLogger;
import app.util.ArticleJumper;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ViewTouchUtils;

public class MultiArticleHolderView extends
        GenericListController.ListItemHolder {
    /**
     * Receives one inflated view per article and is emptied at the start of every bind.
     */
    public LinearLayout articleContainer;
    public TextView title;
    public RelativeLayout seeMoreLayout;
    public TextView seeMoreText;
    /**
     * Click handlers cast this to Activity, so a context that is not an Activity throws
     * ClassCastException at tap time, outside the try block in setData.
     */
    public Context context;
    /**
     * Read during binding only to get the current user's big city area name, which decides whether
     * skill or help labels are shown.
     */
    public ZhiyueModel model;

    /**
     * Leaves every field null, so the views, context and model must be assigned before setData;
     * otherwise the first view access throws and the catch block only logs it.
     */
    public MultiArticleHolderView() {}

    /**
     * Returns without touching any view when the item or its multi-article payload is null, so a
     * reused row keeps whatever it showed before.
     */
    public void setData(final MixFeedItemBvo bvo, final MixFeedItemViewFactory.FeedConfig extension,
                        final MixFeedItemViewFactory.ItemActionListener listener) {
        // One try covers the whole bind: a null article list or a missing view stops binding at
        // that point, and sub-views added earlier stay in the container.
        try {
            if (bvo == null || bvo.getMultiArticle() == null) {
                return;
            }

            final MultiArticleBvo multiArticle = bvo.getMultiArticle();
            title.setText(multiArticle.getTitle());
            // The footer is hidden explicitly when there is no bottom link, so a row bound earlier
            // with a footer does not keep it; the click wraps the bottom link as a LinkBvo of type
            // "url".
            if (multiArticle.getBottom() != null) {
                seeMoreText.setText(multiArticle.getBottom().getText());
                seeMoreLayout.setVisibility(View.VISIBLE);
                seeMoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        LinkJumper.jump((Activity) context,
                                new LinkBvo("url", multiArticle.getBottom()
                                        .getLink()));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                seeMoreLayout.setVisibility(View.GONE);
            }

            int size = multiArticle.getArticles().size();
            // Without this, binding the same holder again would stack new article views under the
            // old ones.
            articleContainer.removeAllViews();

            // Each article gets a freshly inflated sub-view; a null article list throws here and
            // is caught, leaving the title and footer set but no articles.
            for (int i = 0; i < multiArticle.getArticles().size(); i++) {
                final VoArticleDetail article = multiArticle.getArticles().get(i);
                // Inflating with a null root ignores the layout root's own layout params, so
                // addView later applies the container's default LinearLayout params.
                final View viewItem = View.inflate(context, R.layout.feed_item_multi_article_new_item, null);
                TextView imani_title = (TextView) viewItem.findViewById(R.id.tv_fimani_title);
                TextView imani_content = (TextView) viewItem.findViewById(R.id.tv_fimani_content);
                FrameLayout imani_fl_image = (FrameLayout) viewItem.findViewById(R.id.fl_fimani_image);
                ImageView imani_riv_image = (ImageView) viewItem.findViewById(R.id.riv_fimani_image);
                TextView imani_button = (TextView) viewItem.findViewById(R.id.tv_fimani_button);
                FrameLayout fimani_fl_user_avatar = (FrameLayout) viewItem.findViewById(R.id.fimani_fl_user_avatar);
                ImageView fimani_riv_user_avatar = (ImageView) viewItem.findViewById(R.id.fimani_riv_user_avatar);
                TextView fimani_tv_user_name = (TextView) viewItem.findViewById(R.id.fimani_tv_user_name);
                TextView fimani_tv_label = (TextView) viewItem.findViewById(R.id.tv_ticket_label);
                TextView fimani_tv_clip_name = (TextView) viewItem.findViewById(R.id.fimani_tv_clip_name);
                TextView fimani_tv_comment_count = (TextView) viewItem.findViewById(R.id.fimani_tv_comments_count);
                ImageView fimani_iv_comment_count = (ImageView) viewItem.findViewById(R.id.fimani_iv_comments_count);
                VImageView iv_ndmdi_vip_v = (VImageView) viewItem.findViewById(R.id.iv_ndmdi_vip_v);

                imani_title.setText(article.getTitle());
                if (StringUtils.hasText(article.getSummary())) {
                    imani_content.setText(article.getSummary());
                    imani_content.setVisibility(View.VISIBLE);
                } else {
                    imani_content.setVisibility(View.GONE);
                }
                // The image area shows when either a single imageId or a non-empty imageIds list
                // exists, and the single imageId wins as cover; e.g. empty imageId with imageIds
                // [a, b, c] shows a and a badge reading 3.
                if ((article.getImageIds() != null && article.getImageIds().size() > 0)
                        || StringUtils.hasText(article.getImageId())) {
                    imani_fl_image.setVisibility(View.VISIBLE);
                    if (StringUtils.hasText(article.getImageId())) {
                        ImageLoader2.getInstance().displayAvatar(article.getImageId(),
                                imani_riv_image,
                                ImageLoader2.getFailedImagePlaceholder());
                    } else {
                        ImageLoader2.getInstance().displayAvatar((String) article.getImageIds().get(0),
                                imani_riv_image,
                                ImageLoader2.getFailedImagePlaceholder());
                    }

                    // The count comes only from imageIds, so an article with just a single imageId
                    // shows 0 and the badge row stays hidden.
                    int count = article.getImageIds() == null ? 0
                            : article.getImageIds().size();

                    ((TextView) viewItem
                            .findViewById(R.id.tv_fimani_images_count))
                            .setText(String.valueOf(count));
                    if (count > 1) {
                        viewItem
                                .findViewById(R.id.ll_fimani_image_count)
                                .setVisibility(View.VISIBLE);
                    } else {
                        viewItem
                                .findViewById(R.id.ll_fimani_image_count)
                                .setVisibility(View.GONE);
                    }
                } else {
                    imani_fl_image.setVisibility(View.GONE);
                }

                // Button text is read from the card, not the article, so every article in one card
                // shows the same button or none.
                if (StringUtils.hasText(multiArticle.getButton())) {
                    imani_button.setVisibility(View.VISIBLE);
                    imani_button.setText(multiArticle.getButton());
                } else {
                    imani_button.setVisibility(View.GONE);
                }

                // Filled from the creator when present; they feed the secondary-label choice
                // further down.
                String skillDesc = null;
                HelpUser helpUser = null;
                boolean showHelpPerson = false;
                if (article.getCreator() != null) {
                    UserInfo creator = article.getCreator();
                    skillDesc = creator.getSkillDesc();
                    helpUser = creator.getHelpUser();
                    // The help label is possible only when helpUser exists and its help count is
                    // above zero.
                    if (helpUser != null && helpUser.getHelpCnt() > 0) {
                        showHelpPerson = true;
                    }
                    iv_ndmdi_vip_v.setData(creator.getvIcon(), creator.getvLink());

                    fimani_fl_user_avatar.setVisibility(View.VISIBLE);
                    fimani_tv_user_name.setVisibility(View.VISIBLE);
                    fimani_riv_user_avatar.setVisibility(View.VISIBLE);
                    fimani_tv_user_name.setText(article.getCreator().getName());
                    // Only status 1 shows the ticket label; any other value hides it.
                    if (article.getCreator().getTicketStatus() == 1) {
                        fimani_tv_label.setVisibility(View.VISIBLE);
                    } else {
                        fimani_tv_label.setVisibility(View.GONE);
                    }
                    ImageLoader2.getInstance().displayYSized(fimani_riv_user_avatar,
                            article.getCreator().getAvatar(),
                            ImageLoader2.getIosAvatarPlaceholder());
                } else {
                    // Without a creator, the row still shows an avatar and name, using the admin
                    // name string and a built-in drawable, and hides the ticket label.
                    fimani_tv_user_name.setVisibility(View.VISIBLE);
                    fimani_riv_user_avatar.setVisibility(View.VISIBLE);
                    fimani_fl_user_avatar.setVisibility(View.VISIBLE);
                    fimani_tv_label.setVisibility(View.GONE);
                    fimani_tv_user_name
                            .setText(R.string.admin_name);
                    ImageLoader2.getInstance().displayImageWithFallback(
                            "drawable://2131231682", fimani_riv_user_avatar,
                            ImageLoader2.getIosAvatarPlaceholder());
                }

                // Starts hidden with no click handler; the chain below then picks exactly one of
                // four states for this label.
                fimani_tv_clip_name.setVisibility(View.GONE);
                fimani_tv_clip_name.setOnClickListener(null);


                // Hidden both when stat is missing and when the count is zero; otherwise the count
                // is shown through formatCount.
                if (article.getStat() != null && article.getStat().getComments() != 0) {
                    fimani_tv_comment_count.setVisibility(View.VISIBLE);
                    fimani_iv_comment_count.setVisibility(View.VISIBLE);
                    fimani_tv_comment_count.setText(StringUtils.formatCount(article.getStat().getComments()));
                } else {
                    fimani_tv_comment_count.setVisibility(View.GONE);
                    fimani_iv_comment_count.setVisibility(View.GONE);
                }

                // Stays empty when no user is logged in. Since any string contains "", a non-empty
                // district then blocks the skill and help branches; e.g. no user, district "X" and
                // a skill text fall through to the district branch.
                String bigCityName = "";

                if (model.getUser() != null) {
                    bigCityName = model.getUser().getBigcityAreaName();
                }

                Resources resources = ZhiyueApplication.getInstance().getResources();
                // Priority is skill description, then help count, then district, then invisible.
                // Skill and help show only when the district is empty or does not contain the
                // user's big city name; e.g. big city "A" and district "A-East" skip both and show
                // the district.
                if (StringUtils.hasText(skillDesc) && (!StringUtils.hasText(article.getDistrictName()) || !article.getDistrictName().contains(bigCityName))) {
                /*show skill desc */
                    fimani_tv_clip_name.setVisibility(View.VISIBLE);
                    fimani_tv_clip_name.setOnClickListener(null);
                    fimani_tv_clip_name
                            .setText("| " + skillDesc);

                    // Each non-district branch resets the drawable, background and padding set by
                    // the district branch, giving a plain text look.
                    fimani_tv_clip_name
                            .setTextColor(resources.getColor(R.color.iOS7_c));
                    fimani_tv_clip_name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            0, 0);
                    fimani_tv_clip_name.setBackgroundColor(0);
                    fimani_tv_clip_name.setPadding(0, 0, 0, 0);
                } else if (showHelpPerson && (!StringUtils.hasText(article.getDistrictName()) || !article.getDistrictName().contains(bigCityName))) {
                    /*show help user text */
                    fimani_tv_clip_name.setVisibility(View.VISIBLE);
                    fimani_tv_clip_name.setOnClickListener(null);
                    fimani_tv_clip_name
                            .setText("");
                    // Formats the creator's help count into the label text, with a help icon on
                    // the left and 2dp spacing between icon and text.
                    fimani_tv_clip_name.setText(String.format("帮助了%1$s人", helpUser.getHelpCnt()));

                    fimani_tv_clip_name.setTextColor(resources.getColor(R.color.iOS7_h0__district));
                    fimani_tv_clip_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_help_icon3x, 0, 0,
                            0);
                    fimani_tv_clip_name.setCompoundDrawablePadding(DensityUtils.dp2px(fimani_tv_clip_name.getContext(), 2));
                    fimani_tv_clip_name.setBackgroundColor(0);
                    fimani_tv_clip_name.setPadding(0, 0, 0, 0);
                } else if (article != null && StringUtils.hasText(
                        article.getDistrictName())) {
                /*show district name */
                    fimani_tv_clip_name.setVisibility(View.VISIBLE);

                    fimani_tv_clip_name.setTextColor(resources.getColor(R.color.iOS7_b));

                    // setCompoundDrawables uses the drawable's existing bounds rather than its
                    // intrinsic size, so the icon is sized here to a 12dp square first.
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_location47x47);
                    drawable.setBounds(0, 0, DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 12));
                    fimani_tv_clip_name.setCompoundDrawables(drawable, null, null, null);
                    // The district label is drawn as a light grey pill with 6dp horizontal
                    // padding; the other branches set background 0 and padding 0 to undo this.
                    fimani_tv_clip_name.setBackgroundColor(Color.parseColor("#F7F7F9"));
                    fimani_tv_clip_name.setPadding(DensityUtils.dp2px(context, 6), 0, DensityUtils.dp2px(context, 6), 0);

                    fimani_tv_clip_name.setText(" "
                            + article.getDistrictName());
                    fimani_tv_clip_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // Tapping the district opens the area keyword feed for this article's
                            // district id and name.
                            AreaKeyWordFeedActivity.start((Activity) context, article.getDistrictId(), article.getDistrictName());
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    // Enlarges the tappable region around this small label beyond its drawn
                    // bounds.
                    ViewTouchUtils.expandTouchArea(fimani_tv_clip_name, 10, 10, 2, 10);
                } else {
                    // INVISIBLE, not GONE, so the label still takes its space in the creator line.
                    fimani_tv_clip_name.setVisibility(View.INVISIBLE);
                    fimani_tv_clip_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    fimani_tv_clip_name.setOnClickListener(null);
                }


                // Articles without an id get no click handler, so tapping them does nothing.
                if (StringUtils.hasText(article.getId())) {
                    viewItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // The article is opened together with the whole feed item and its
                            // config, not only the article.
                            new ArticleJumper((Activity) context, bvo, extension)
                                    .openArticle(article);
                            // The feed click statistic is sent only when the item carries feed
                            // info, with this article's id as the clicked target.
                            if (bvo.getFeedInfo() != null)
                                StatisticalUtil.commitFeedClick(bvo.getFeedInfo().getFeedId(), bvo
                                                .getFeedInfo().getPosition(),
                                        bvo.getType(), article.getId(), "2");

                            // View logging needs an entry; clip entries use the fixed clip element
                            // and general group position, and other entries pass the item's own
                            // entry and subEntry.
                            if (StringUtils.hasText(bvo.entry)) {
                                if (bvo.entry.equals(UserActionLogger.ElementType2.CLIP)) {
                                    UserActionLogger userActionLogger = new UserActionLogger();
                                    userActionLogger.commitView(UserActionLogger.ElementType2.CLIP,
                                            UserActionLogger.PositionType.GENERAL_GROUP,
                                            bvo.entryId,
                                            UserActionLogger.ViewType.ARTICLE,
                                            "",
                                            article.getId(),
                                            "");
                                } else {
                                    UserActionLogger userActionLogger = new UserActionLogger();
                                    userActionLogger.commitView(bvo.entry,
                                            bvo.subEntry,
                                            bvo.entryId,
                                            UserActionLogger.ViewType.ARTICLE,
                                            "",
                                            article.getId(),
                                            "");
                                }
                            }

                            // The clicked article's item id is stored on the shared feed item
                            // before the listener runs, so the listener can tell which article in
                            // the card was tapped.
                            if (listener != null) {
                                bvo.setMultiArticleClickItemId(article.getItemId());
                                listener.onItemAction(bvo);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }


                // Sub-views are appended in list order, so the card shows articles in the order
                // the payload gives them.
                articleContainer.addView(viewItem);
            }
        } catch (Exception e) {
            // The error is only logged, not rethrown, so the list keeps rendering other rows.
            AppLogger.logWarning("MultiArticleHolderView", "setData error ", e);
        }
    }

    /**
     * All child views are found inside itemLayout by id, and the model comes from the application
     * instance; this is the constructor that prepares the holder for setData.
     */
    public MultiArticleHolderView(ViewGroup itemLayout, Context context) {
        this.context = context;
        title = itemLayout.findViewById(R.id.tv_clt_title);
        articleContainer = itemLayout.findViewById(R.id.ll_fima_user_container);
        seeMoreLayout = itemLayout.findViewById(R.id.rl_clt_see_more);
        seeMoreText = itemLayout.findViewById(R.id.tv_clt_see_more);
        model = ZhiyueApplication.getInstance().getZhiyueModel();
    }

}
