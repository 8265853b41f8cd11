/*
 * Fills one article row of a mixed feed from a VoArticleDetail and wires its clicks. The
 * two-argument constructor looks up the row's child views and the shared model once. bind then
 * runs for each item shown in this holder, in order: the title tag badge, bindTitle,
 * bindCategories, the thumbnail or video cover, the summary, a measuring pass, the author line,
 * the counters, a dynamic or area banner, a keyword diversion bar and the row click. The measuring
 * pass reads the line counts of the title and summary, and those counts choose the thumbnail size
 * and the height of the text block. Title clicks share lastClickId and lastClickTime, so a
 * repeated click on the same article is dropped.
 */
package app.feed.holder;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AreaDesc;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.TitleTag;
import com.dormevio.zhiyue.android.api.model.meta.ClickDiversionsBean;
import com.dormevio.zhiyue.android.api.model.meta.DiversTagsBean;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.dormevio.zhiyue.android.model.meta.job.KeyTypeObj;
import com.dormevio.zhiyue.android.model.meta.user.HelpUser;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.KeyWordFeedActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.SubjectArticleInfo;
import com.dormevio.zhiyue.android.view.ayncio.ViewClipCommiter;
import com.dormevio.zhiyue.android.view.widget.HgImageView;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.clip.list.ForumListViewAdapter.AtomBinder;
import app.filter.ImageLoader2;
import app.util.AppLogger;
import app.util.ArticleJumper;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.comment.GenericListController;
import app.comment.LinkJumper;
import app.comment.MixFeedItemViewFactory;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.task.ImageUploadTask2;
import app.task.UserActionLogger;
import app.ui.topic.AreaLocationView;
import app.menu.action.MenuAction;
import app.nav.main.NavLauncher;
import app.api.request.ApiUrls;

import java.util.List;
import com.bumptech.glide.Glide;

/**
 * Holder for one feed row. Its public view fields are filled only by the two-argument constructor,
 * so bind needs a holder built that way.
 */
public class MixFeedItemHolder extends GenericListController.ListItemHolder implements AtomBinder {

    public LinearLayout imageCountLayout;
    public ImageView videoIcon;
    public TextView imagesCount;
    public ImageView mainImage;
    public TextView nameText;
    public TextView descText;
    public ImageView avatar;
    public TextView commentsCount;
    public ImageView commentsIcon;
    public ImageView guideBar;
    public TextView agreeCount;
    public TextView titleText;
    public TextView titleFlag;
    public TextView titleFlagLeft;
    public LinearLayout keyRoot;
    public TextView keyText;
    public ZhiyueModel model;
    public TextView contentText;
    public RelativeLayout textContent;
    public LinearLayout dynamicRoot;
    public RelativeLayout rootLayout;
    public VImageView vipIcon;
    public HgImageView hgIcon;
    public TextView clipNameText;
    public LinearLayout categoryContainer;// 元媒体号帖子分类
    public FrameLayout imagesLayout;
    public Activity activity;
    /**
     * Created on the first bind that has dynamic content, then reused by later binds of this
     * holder.
     */
    public DynamicHolderView dynamicView;
    /**
     * Built with the first open AreaDesc this holder sees; later binds only pass the new area to
     * it through setArea.
     */
    public AreaLocationView areaView = null;
    /**
     * Starts as 16 dp, and the constructor converts it to pixels in place, so after construction
     * it holds pixels and is used as the pixel height of each category chip.
     */
    public int tagHeight = 16;
    public LinearLayout cpcTagLayout;// cpc标签内容容器
    /**
     * Both sizes are in dp; bind's sizing step sets them, and they are converted back to pixels
     * when the video cover is requested.
     */
    public int imageHeight;
    public int imageWidth;

    /**
     * The card-atom binding does nothing here; rows are filled only through the longer bind
     * overload.
     */
    @Override
    public void bind(CardMetaAtom firstAtom) {

    }

    /**
     * item must not be null because it is read without a check, and activity must be set. A null
     * articleBvo returns at once and changes no view, so the row keeps whatever the previous item
     * showed.
     */
    public void bind(final View rootView, final GenericListController.ItemPosition position,
                     final VoArticleDetail articleBvo, final ClipMeta clip,
                     final FeedInfoBvo feedInfo, final int requestCode, final boolean singleLine,
                     MixFeedItemBvo item, MixFeedItemViewFactory.FeedConfig config,
                     final MixFeedItemViewFactory.DetailCallback detailCallback,
                     final MixFeedItemBvo.ITypeSwitchHandle typeSwitchHandle,
                     final MixFeedItemViewFactory.ItemActionListener actionListener) {

        if (articleBvo == null) {
            return;
        }
        List<TitleTag> list = articleBvo.getTitleTags();
        // Only the first title tag is used, and only when its name has text; otherwise the left
        // badge is removed from the layout.
        if (list != null && list.size() > 0 && list.get(0) != null && StringUtils.hasText(list.get(0).getName())) {
            TitleTag title = list.get(0);
            String color = title.getColor();
            String bgColor = title.getBgcolor();
            String content = title.getName();
            // A tag without a text colour gets black text. The "0x" prefix is stripped because
            // parseInt does not accept it.
            color = StringUtils.hasText(color) ? color.replace("0x", "") : "000000";

            if (StringUtils.hasText(bgColor)) {
                bgColor = bgColor.replace("0x", "");
            }

            titleFlagLeft.setVisibility(View.INVISIBLE);

            titleFlagLeft.setText(content);

            // For example "FF3300" parses to 0xFF3300, and the OR makes it 0xFFFF3300, an opaque
            // colour; a string that is not hex throws NumberFormatException out of bind.
            int colorValue = Integer.parseInt(color, 16);
            titleFlagLeft.setTextColor(colorValue | 0xff000000);

            GradientDrawable bg = new GradientDrawable();
            if (StringUtils.hasText(bgColor)) {
                // Alpha is forced here as it is for the text colour, so a six-digit background
                // gives an opaque fill.
                bg.setColor(Integer.parseInt(bgColor, 16) | 0xff000000);
            } else {
                bg.setColor(Color.WHITE);
            }
            // Both the 1 dp corner radius and the 1 dp border come from the same density
            // conversion, and the border uses the tag's text colour.
            bg.setCornerRadius(DensityUtils.dp2px(activity, 1));
            bg.setStroke(DensityUtils.dp2px(activity, 1), colorValue | 0xff000000);
            // The alpha of 153 out of 255 makes the whole badge background about 60 percent
            // opaque, so the fill and the border stay partly see-through even though their colours
            // are opaque.
            bg.setAlpha(153);
            titleFlagLeft.setBackground(bg);

            titleFlagLeft.setVisibility(View.VISIBLE);

        } else {
            titleFlagLeft.setVisibility(View.GONE);
        }
        // bindTitle returns false only when the article has neither a title nor a topic title; the
        // summary size below depends on that result.
        boolean singlePic = bindTitle(activity, articleBvo);
        List<CategoryItemBean> categoryList = articleBvo.getCategorys();// 得到分类标签集合
        bindCategories(categoryList, articleBvo.getClipId());

        // A shared article is marked as share even when it is also pinned; only the top value
        // changes the position sent by the row click log.
        String feedType = "";

        if (articleBvo.getShareExtScore() == 1) {
            feedType = shareType;
        } else if (articleBvo.getPin() > 0) {
            feedType = topType;
        }

        // This must follow bindTitle, because resetTitle inside it has just set the normal colour;
        // read articles turn gray only when the item asks for it.
        if (item.needShowReadGray && articleBvo.getRead() == 1) {
            titleText.setTextColor(activity.getResources().getColor(R.color.iOS7_b__district));
        } else {
            titleText.setTextColor(activity.getResources().getColor(R.color.iOS7_a__district));
        }

        String videoUrl = null;
        boolean hasVideo = false;
        List<VideoBvo> videoList = articleBvo.getVideos();
        // Only the first video counts. hasVideo becomes true even when its cover URL is empty,
        // which still shows the image area but loads no cover later.
        if (videoList != null && videoList.size() > 0 && videoList.get(0) != null) {
            videoUrl = videoList.get(0).getImage();
            hasVideo = true;
        }

        boolean hasImage = false;
        // 是否已向主图加载了图片（决定 cpc 标签的展示方式）
        boolean imageLoaded = false;
        // The image area shows when any picture source or a video exists. Without a video the main
        // image is taken from imageId first, then the first entry of imageIds, then the link
        // image.
        if (StringUtils.hasText(articleBvo.getImageId())
                || (articleBvo.getImageIds() != null && articleBvo.getImageIds().size() > 0)
                || (articleBvo.getItemLink() != null && StringUtils.hasText(articleBvo.getItemLink().getLinkImg()))
                || hasVideo) {
            imagesLayout.setVisibility(View.VISIBLE);
            if (!hasVideo) {
                if (StringUtils.hasText(articleBvo.getImageId())) {
                    ImageLoader2.getInstance().displayCircleImageWithPlaceholder(articleBvo.getImageId(), mainImage,
                            ImageLoader2.getFailedImagePlaceholder());
                } else {
                    if (articleBvo.getImageIds() != null && articleBvo.getImageIds().size() > 0) {
                        ImageLoader2.getInstance().displayCircleImageWithPlaceholder(articleBvo.getImageIds().get(0), mainImage,
                                ImageLoader2.getFailedImagePlaceholder());
                    } else {
                        ImageLoader2.getInstance().displayImageWithFallback(articleBvo.getItemLink().getLinkImg(), mainImage,
                                ImageLoader2.getFailedImagePlaceholder());
                    }
                }
                // imageLoaded records that the main image received a picture; at the end of bind
                // it makes the cpc tags get an offset of 4 instead of 0.
                imageLoaded = true;
            }
            int imagesAmount = articleBvo.getImageIds() == null ? 0 : articleBvo.getImageIds().size();
            imagesCount.setText(String.valueOf(imagesAmount));
            // The count badge appears only for more than one image and no video; with 0 or 1 image
            // it becomes INVISIBLE, so it keeps its space in the layout.
            if (imagesAmount > 1) {
                imageCountLayout.setVisibility(hasVideo ? View.GONE : View.VISIBLE);
            } else {
                imageCountLayout.setVisibility(View.INVISIBLE);
            }

            imagesLayout.setVisibility(View.VISIBLE);
            titleText.setMinLines(0);
            contentText.setMinLines(2);
            // Measuring with 0 for both specs means UNSPECIFIED, which gives the image area its
            // natural height. The text block gets at least that height, so the text column is
            // never shorter than the thumbnail. The min-line settings just above are replaced
            // later before the final measuring pass.
            imagesLayout.measure(0, 0);
            textContent.setMinimumHeight(imagesLayout.getMeasuredHeight());
            hasImage = true;
        } else {
            imagesLayout.setVisibility(View.GONE);
            textContent.setMinimumHeight(0);
            hasImage = false;
        }

        // An empty summary together with a main image id hides the block outright. In every other
        // case the summary is set and then shown only if it is not blank.
        if (!StringUtils.hasText(articleBvo.getSummary()) && !StringUtils.isBlank(articleBvo.getImageId())) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setText(articleBvo.getSummary());
            contentText.setVisibility(View.VISIBLE);
            contentText.setMaxLines(2);
            if (StringUtils.isBlank(articleBvo.getSummary())) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
            }
            // When bindTitle returned false (no title and no topic) the summary is drawn at 14 dp;
            // otherwise it uses 12 dp.
            if (!singlePic) {
                contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            } else {
                contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
        }

        titleText.setEllipsize(TextUtils.TruncateAt.END);
        clipNameText.setText(articleBvo.getClipName());
        // A new listener is set on each bind so that it captures this item's clip. With a null
        // clip a click only runs the instrumentation calls. Otherwise it marks the clip, records a
        // clip view and opens the clip through MenuAction.
        clipNameText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (clip != null) {
                    clip.setOther("ab_1");
                    StatisticalUtil.commitClipView(new ViewClipCommiter.ClipViewInfo(ViewClipCommiter.ClipLoc.DISTRICT_MENU, clip));
                    new MenuAction(activity, new NavLauncher(activity)).onClipClicked(clip, true);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // These values override the min and max lines set in the image branch, so the measuring
        // pass always sees at most 2 title lines and at most 2 summary lines.
        contentText.setMinLines(0);
        titleText.setMaxLines(2);
        contentText.setMaxLines(2);
        // The available width is the screen width less 30 dp, rounded to the nearest pixel. For
        // example 1080 px at density 3 gives 1080 - 90 + 0.5 = 990.5, which becomes 990. Measuring
        // with AT_MOST that width and an unspecified height makes the line counts reflect real
        // wrapping before layout.
        int width = (int) (ZhiyueApplication.getInstance().getDisplayMetrics().widthPixels
                - ZhiyueApplication.getInstance().getDisplayMetrics().density * 30 + 0.5);
        int textContentHeiMes = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int zeroMes = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textContent.measure(textContentHeiMes, zeroMes);

        // Each count is capped at 2 by the max lines above, so the sum ranges from 0 to 4.
        int txtLineCnt = titleText.getLineCount() + contentText.getLineCount();
        int cpcTagHeigh = 0;
        if (articleBvo != null && StringUtils.hasText(articleBvo.getCpcTag())) {
            // A cpc tag adds 18 dp of height when all 4 lines are used and 8 dp otherwise; without
            // a tag nothing is added.
            cpcTagHeigh = txtLineCnt > 3 ? 18 : 8;
        }
        // With 3 or more lines the image is 85x85 dp and the text block is 84 dp plus the cpc
        // extra. For example 2 title lines and 2 summary lines with a cpc tag give 84 + 18 = 102
        // dp. With no image and no video the block is 58.5 dp plus the extra, and the image size
        // fields keep their earlier values. Otherwise the image is 85x65 dp and the block 64 dp
        // plus the extra.
        if (txtLineCnt >= 3) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = ((DensityUtils) null).dp2px(rootView.getContext(), 85);
            lp.height = ((DensityUtils) null).dp2px(rootView.getContext(), 85);
            imageWidth = 85;
            imageHeight = 85;
            mainImage.setLayoutParams(lp);
            textContent.getLayoutParams().height = ((DensityUtils) null).dp2px(rootView.getContext(),
                    cpcTagHeigh + 84);
        } else if (!hasImage && !hasVideo) {
            textContent.getLayoutParams().height = ((DensityUtils) null).dp2px(rootView.getContext(),
                    cpcTagHeigh + 58.5f);
        } else {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = ((DensityUtils) null).dp2px(rootView.getContext(), 85);
            lp.height = ((DensityUtils) null).dp2px(rootView.getContext(), 65);
            mainImage.setLayoutParams(lp);
            imageWidth = 85;
            imageHeight = 65;
            textContent.getLayoutParams().height = ((DensityUtils) null).dp2px(rootView.getContext(),
                    cpcTagHeigh + 64);
        }
        // The video cover is loaded after sizing, so the request uses the dp size just chosen,
        // converted to pixels.
        if (StringUtils.hasText(videoUrl)) {
            videoIcon.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayImageFull(mainImage, videoUrl,
                    ((DensityUtils) null).dp2px(activity, imageWidth), ((DensityUtils) null).dp2px(activity, imageHeight),
                    null, ImageLoader2.getFailedImagePlaceholder());

            imageLoaded = true;
        } else {
            videoIcon.setVisibility(View.GONE);
        }

        long time = 0;
        String vContent = null;
        boolean helper = false;
        String desc = null;
        HelpUser helpUser = null;
        // With a creator, a tap on the name, the avatar or the description opens that creator's
        // profile in the article's clip. The article time is read only in this branch, so an
        // article without a creator never shows a relative time.
        if (articleBvo.getCreator() != null) {
            final UserInfo creator = articleBvo.getCreator();
            desc = creator.getSkillDesc();
            helpUser = creator.getHelpUser();
            helper = helpUser != null && helpUser.getHelpCnt() > 0;
            nameText.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.VISIBLE);
            nameText.setText(articleBvo.getCreator().getName());
            ImageLoader2.getInstance().displayYSized(
                    avatar,
                    articleBvo.getCreator().getAvatar(),
                    ImageLoader2.getIosAvatarPlaceholder());
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    openUser(creator.getUserId(), articleBvo.getClipId());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    openUser(creator.getUserId(), articleBvo.getClipId());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // This description listener stays only for the verified-identity and time cases below;
            // the skill and help-count cases remove it.
            descText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    openUser(creator.getUserId(), articleBvo.getClipId());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            vContent = creator.getvContent();
            // The article time is in seconds; multiplying by 1000L gives milliseconds in long
            // arithmetic.
            time = articleBvo.getArticleTime() * 1000L;
            vipIcon.setData(articleBvo.getCreator().getvIcon(), "");
            hgIcon.setImage(articleBvo.getCreator().getHgIcon());

        } else {
            // Without a creator the row shows the admin name and a bundled drawable avatar, hides
            // the vip and hg icons, and sets no click listeners on the author views.
            nameText.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.VISIBLE);
            nameText.setText(R.string.admin_name);
            ImageLoader2.getInstance().displayImageWithFallback(
                    "drawable://2131231682",
                    avatar,
                    ImageLoader2.getIosAvatarPlaceholder());
            vipIcon.setVisibility(View.GONE);
            hgIcon.setVisibility(View.GONE);
        }
        ZhiyueApplication.getInstance().getResources();

        // The description takes the first available value: the skill description, the verified
        // identity with its label, the help count, the relative time, or else nothing (INVISIBLE).
        // For example, no skill text, no verified content and a help count of 5 show the help text
        // with 5.
        if (StringUtils.hasText(desc)) {
            descText.setVisibility(View.VISIBLE);
            descText.setOnClickListener(null);
            descText.setText(desc);
        } else if (StringUtils.hasText(vContent)) {
            descText.setText("认证身份：" + vContent);
            descText.setVisibility(View.VISIBLE);
        } else if (helper) {
            descText.setVisibility(View.VISIBLE);
            descText.setOnClickListener(null);
            descText.setText("");
            descText.setText(String.format("帮助了%1$s人", helpUser.getHelpCnt()));
        } else if (time != 0) {
            descText.setText(((DateUtils) null).formatRelativeTime(time));
            descText.setVisibility(View.VISIBLE);
        } else {
            descText.setVisibility(View.INVISIBLE);
            descText.setOnClickListener(null);
        }

        // The comment count and its icon hide together when there are no stats or the count is 0.
        // The agree count's visibility is not changed here, and it shows "0" in the same cases.
        if (articleBvo.getStat() != null && articleBvo.getStat().getComments() != 0) {
            commentsCount.setVisibility(View.VISIBLE);
            commentsIcon.setVisibility(View.VISIBLE);
            commentsCount.setText(StringUtils.formatCount(articleBvo.getStat().getComments()));
        } else {
            commentsCount.setVisibility(View.GONE);
            commentsIcon.setVisibility(View.GONE);
        }
        if (articleBvo.getStat() != null && articleBvo.getStat().getAgrees() != 0) {
            agreeCount.setText(StringUtils.formatCount(articleBvo.getStat().getAgrees()));
        } else {
            agreeCount.setText("0");
        }
        // The banner container is emptied each time because the dynamic or area view is added
        // again below. rootLayout is made visible again because a closed area on an earlier item
        // may have hidden it.
        dynamicRoot.removeAllViews();
        rootLayout.setVisibility(View.VISIBLE);
        final MixFeedItemBvo itemBvo = item;
        // Dynamic content takes precedence; the area banner is tried only when there is no dynamic
        // content, a config is given and the model is in city mode.
        if (itemBvo.getDynamic() != null) {
            if (dynamicView == null) {
                dynamicView = new DynamicHolderView(activity);
            }
            DynamicHolderView view = dynamicView;
            view.bindDynamic(item.getDynamic());
            view.bindClose(rootView, item);
            dynamicRoot.addView(dynamicView.getView());
        } else if (config != null && ZhiyueApplication.getInstance().getZhiyueModel().isCity()) {// 城市版才可以在这里配置城市的信息
            AreaDesc areaDesc = item.getAreaDesc();
            if (areaDesc != null) {
                // A closed area hides the whole row layout, which is the same thing the banner's
                // close click does while the app runs.
                if (areaDesc.isClose()) {
                    rootLayout.setVisibility(View.GONE);
                } else {
                    AreaLocationView view = areaView;
                    if (view == null) {
                        view = new AreaLocationView(activity, areaDesc, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                rootLayout.setVisibility(View.GONE);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        areaView = view;
                    }
                    dynamicRoot.addView(view.getView());
                    view.setArea(areaDesc);
                    rootLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // The keyword bar is hidden first and shown only when the item asks for keywords and the
        // model holds a key entry for this article id.
        keyRoot.setVisibility(View.GONE);
        if (item.showFeedKeyWord) {
            String aid = articleBvo.getId();
            KeyTypeObj keyTypeObj = model.getArtKey(aid);
            if (keyTypeObj != null) {
                final DiversTagsBean.DataBean diversTagsBean = keyTypeObj.getDiversTagsBean();

                // This block runs only when the text, the highlight and the background are all
                // present. The block after it runs whenever the bean is not null and overwrites
                // the text, the icon and the background. Color.parseColor throws on a null or
                // unknown colour string. If the highlight does not occur in the text, indexOf
                // returns -1 and setSpan rejects the range.
                if (diversTagsBean != null && diversTagsBean.getText() != null && diversTagsBean.getHighLightText() != null
                        && diversTagsBean.getBackgroundColor() != null) {

                    String content = diversTagsBean.getText();
                    String highLightText = diversTagsBean.getHighLightText();
                    SpannableString spannableString = new SpannableString(content);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(diversTagsBean.getHighLightColor()));
                    spannableString.setSpan(colorSpan, content.indexOf(highLightText), content.indexOf(highLightText) + highLightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    keyText.setText(spannableString);
                    ImageLoader2.getInstance().displayImage(diversTagsBean.getIcon(), guideBar);

                    keyRoot.setBackgroundColor(Color.parseColor(diversTagsBean.getBackgroundColor()));
                    keyRoot.setVisibility(View.VISIBLE);
                }

                if (diversTagsBean != null) {
                    AppLogger.logVerbose("请求的新接口", "diversTagsBean.getIcon=" + diversTagsBean.getIcon());
                    String content = diversTagsBean.getText();
                    String highLightText = diversTagsBean.getHighLightText();
                    if (content != null && highLightText != null) {
                        SpannableString spannableString = new SpannableString(content);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(diversTagsBean.getHighLightColor()));
                        spannableString.setSpan(colorSpan, content.indexOf(highLightText), content.indexOf(highLightText) + highLightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        keyText.setText(spannableString);
                    }
                    // The icon is resolved to a full URL and loaded with Glide into the same view
                    // that the loader above may have filled, so the Glide load is the one shown
                    // last.
                    String resolvePic = ((ApiUrls) null).resolveImageUrl(diversTagsBean.getIcon());

                    AppLogger.logVerbose("导流栏icon地址是：", resolvePic + "");
                    if (resolvePic != null) {
                        Glide.with(activity).load(resolvePic).into(guideBar);
                    }
                    if (diversTagsBean.getBackgroundColor() != null) {
                        // The rounded drawable with radius 5 replaces any flat background colour
                        // set by the first block.
                        GradientDrawable drawable = ((DrawableUtils) null).createRoundedDrawable(Color.parseColor(diversTagsBean.getBackgroundColor()), 0, 0, 5);
                        keyRoot.setBackground(drawable);
                    }
                    keyRoot.setVisibility(View.VISIBLE);
                    // A click opens the bean's URL when there is one, then always sends the
                    // diversion request.
                    keyRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (diversTagsBean.getUrl() != null)
                                ((LinkJumper) null).jump(MixFeedItemHolder.this.activity, new LinkBvo("url", diversTagsBean.getUrl()));
                            requestDiversion(diversTagsBean);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }

            }
        }

        final String fFeedType = feedType;
        // A row click records an article view with the TOP position for pinned (not shared) items
        // and opens the article. A non-default requestCode opens it for a result. Feed click stats
        // go out when feedInfo exists; otherwise typeSwitchHandle is told. The detail callback and
        // the action listener run after that, when present.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                new UserActionLogger().commitView(UserActionLogger.ElementType2.CLIP,
                        topType.equals(fFeedType) ? UserActionLogger.PositionType.TOP
                                : UserActionLogger.PositionType.GENERAL, item.entryId,
                        UserActionLogger.ViewType.ARTICLE, "1", articleBvo.getId(), "");
                if (requestCode != MenuAction.DEFAULT_REQUEST_CODE) {
                    new ArticleJumper(activity, item, config).openArticleAt(articleBvo, requestCode);
                } else {
                    new ArticleJumper(activity, item, config).openArticleQuick(articleBvo);
                }
                if (feedInfo != null) {
                    StatisticalUtil.commitFeedClick(feedInfo.getFeedId(), feedInfo.getPosition(), item.getType(),
                            articleBvo.getId(), "2");
                } else if (typeSwitchHandle != null) {
                    typeSwitchHandle.articleHandle(articleBvo, clip, feedInfo);
                }
                if (detailCallback != null) {
                    detailCallback.onDetailLoaded(articleBvo);
                }
                if (actionListener != null) {
                    actionListener.onItemAction(item);
                }
                NBSActionInstrumentation.onClickEventExit();
            }

        });
        ((MixFeedItemViewFactory) null).fillCpcTags(activity, cpcTagLayout, articleBvo.getCpcTag(), imageLoaded ? 4 : 0);
    }

    /**
     * Clears the previous item's title and restores the normal colour before a new title is built.
     */
    public void resetTitle(Context context) {
        titleText.setTextColor(context.getResources().getColor(R.color.iOS7_a__district));
        titleText.setText("");
    }

    /**
     * Builds the title for four cases: topic and title, title only, neither (hidden, returns
     * false), or topic only. The topic prefix "# " + topic + " #" is topicTitle.length() + 4
     * characters long. For example, topic "Food" gives "# Food # Hello"; the topic span covers 0
     * to 8 and the title span covers 8 to the end, including the leading space.
     */
    public boolean bindTitle(final Context context, final ArticleBvo articleBvo) {
        resetTitle(context);
        String title = articleBvo.getTitle();
        final SubjectArticleInfo subjectArticleInfo = articleBvo.getSubjectInfo();
        // With no subject info the topic title is an empty string, which takes the title-only or
        // the hidden case.
        String topicTitle = subjectArticleInfo != null ? subjectArticleInfo.getTitle() : "";
        if (StringUtils.hasText(title) && StringUtils.hasText(topicTitle)) {
            String finalTitle = String.format("# %1$s # %2$s", topicTitle, title);

            SpannableStringBuilder style = new SpannableStringBuilder(finalTitle);

            // The topic span opens the topic list for this subject and clip. It is drawn without
            // underline, with fake bold and in the highlight colour.
            style.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    String topicId, clipId;
                    if (subjectArticleInfo != null) {
                        topicId = subjectArticleInfo.getSubjectId();
                        clipId = subjectArticleInfo.getClipId();
                    } else {
                        topicId = subjectArticleInfo.getSubjectId();
                        clipId = subjectArticleInfo.getClipId();
                    }
                    TopicListActivity.startTopicList(context, topicId, clipId, "feed", 0);
                    NBSActionInstrumentation.onClickEventExit();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // 不要下划线
                    ds.setUnderlineText(false);
                    ds.setFakeBoldText(true);
                    ds.setColor(context.getResources().getColor(R.color.iOS7_h0__district));
                }
            }, 0, topicTitle.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            style.setSpan(new StyleSpan(Typeface.BOLD), topicTitle.length() + 4, finalTitle.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // In the combined case a click on the title part opens the article with no repeat
            // check; only the title-only case below has one.
            style.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    openArticle(context, articleBvo, false);
                    NBSActionInstrumentation.onClickEventExit();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(context.getResources().getColor(R.color.iOS7_a__district));
                }
            }, topicTitle.length() + 4, finalTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            titleText.setText(style);
            style.clearSpans();
            titleText.setVisibility(View.VISIBLE);
        } else if (StringUtils.hasText(title)) {
            SpannableStringBuilder style = new SpannableStringBuilder(title);
            style.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    // 当前点击时间
                    long clickTime = System.currentTimeMillis();
                    // 3 秒内重复点击同一篇文章时不再打开
                    if (!StringUtils.nullSafeEquals(lastClickId, articleBvo.getId())
                            || (clickTime - lastClickTime) >= 3000) {
                        // The id and the time are saved only when the article actually opens. The
                        // 3 second window therefore counts from the last opening: a second click
                        // on the same article 2000 ms later is ignored, while one 3000 ms later
                        // opens it again.
                        lastClickId = articleBvo.getId();
                        lastClickTime = clickTime;
                        openArticle(context, articleBvo, false);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(context.getResources().getColor(R.color.iOS7_a__district));
                }
            }, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleText.setText(style);
            style.clearSpans();

            titleText.setVisibility(View.VISIBLE);
        } else if (!StringUtils.hasText(topicTitle)) {
            titleText.setVisibility(View.GONE);
            return false;
        } else {
            // Topic only: the text "# topic #" is exactly topicTitle.length() + 4 characters, so
            // the span covers all of it.
            String content = String.format("# %1$s #", topicTitle);
            SpannableStringBuilder style = new SpannableStringBuilder(content);
            style.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    String topicId, clipId;
                    if (subjectArticleInfo != null) {
                        topicId = subjectArticleInfo.getSubjectId();
                        clipId = subjectArticleInfo.getClipId();
                    } else {
                        topicId = subjectArticleInfo.getSubjectId();
                        clipId = subjectArticleInfo.getClipId();
                    }
                    TopicListActivity.startTopicList(context, topicId, clipId, "feed", 0);
                    NBSActionInstrumentation.onClickEventExit();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // 不要下划线
                    ds.setUnderlineText(false);
                    ds.setFakeBoldText(true);
                    ds.setColor(context.getResources().getColor(R.color.iOS7_h0__district));
                }
            }, 0, topicTitle.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            titleText.setText(style);
            style.clearSpans();
            titleText.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * These are kept per holder and survive rebinding. The starting id "0" means the first title
     * click opens unless the article's id is itself "0".
     */
    public String lastClickId = "0";
    public long lastClickTime = 0;
    /**
     * Both are compared only with feedType; only topType changes the logged position.
     */
    public String topType = "top";
    public String shareType = "share";

    /**
     * The context is cast to Activity, so a context that is not an Activity throws
     * ClassCastException. A deleted article shows a centred toast instead of opening. Otherwise
     * the article opens by its item id, with reply mode passed through.
     */
    public void openArticle(Context ctx, ArticleBvo articleBvo, boolean bReply) {
        ArticleJumper ArticleJumper = new ArticleJumper((Activity) ctx);
        if (articleBvo.isDeleted()) {
            ToastUtils2.showCenteredText(ctx, "原文已删除，无法查看");
        } else {
            ArticleJumper
                    .openArticleByItemId(articleBvo.getItemId(), true, 0, 0, bReply);
        }
    }

    /**
     * Runs model.getClickDiversions with the bean's type in a background task. Both callbacks are
     * empty, so the result and any exception are discarded and no view changes.
     */
    public final void requestDiversion(final DiversTagsBean.DataBean dataBean) {
        new ImageUploadTask2<ClickDiversionsBean>() {

            @Override
            public void query(ImageUploadResult result) throws Exception {
                ClickDiversionsBean post = model.getClickDiversions(dataBean.getType());
                result.data = post;
            }
        }.setCallback(new QueryTask.QueryCallback<ClickDiversionsBean>() {

            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception ex, ClickDiversionsBean result, int totalSent) {
            }
        }).execute();
    }

    /**
     * Opens the member's profile page for the given clip, then records a profile view under the
     * clip element with item type 103.
     */
    public final void openUser(String vMemberId, String clipI) {
        UserProfileParams params = new UserProfileParams(vMemberId, clipI);
        PersonalHomeIntents.openUserHomeSimple(activity, vMemberId, false, params);
        new UserActionLogger().commitView(UserActionLogger.ElementType2.CLIP, UserActionLogger.PositionType.GENERAL,
                UserActionLogger.ItemType.TYPE_103, UserActionLogger.ViewType.PROFILE, "1", vMemberId, "");
    }

    /**
     * Reuses the container's existing chip views by index, inflates new ones when the list is
     * longer, and hides the rest. A null entry is skipped, and the chip at its index is left as it
     * was.
     */
    public final void bindCategories(List<CategoryItemBean> categoryList, final String clipId) {

        int count = categoryContainer.getChildCount();
        int categoryCnt = 0;

        if (categoryList != null) {
            categoryCnt = categoryList.size();
            // 集合中不为空，则开始循环布局
            for (int i = 0; i < categoryCnt; i++) {
                final CategoryItemBean cat = categoryList.get(i);
                if (cat == null) {
                    continue;
                }

                TextView tv;
                if (i < count) {
                    tv = (TextView) categoryContainer.getChildAt(i);
                } else {
                    tv = (TextView) View.inflate(activity,
                            R.layout.textview_category, null);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight);
                    // The 15 margin is in raw pixels; the height is tagHeight, which the
                    // constructor already converted to pixels.
                    lp.leftMargin = 15;
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    categoryContainer.addView(tv, lp);
                }
                // Each chip gets a new listener for its category. A click records a keyword tag
                // and opens the keyword feed with the clip id, the category id, the name and the
                // type.
                tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        new UserActionLogger().commitKeywordTag(UserActionLogger.LocationType.LOCATION, "1", "1");
                        KeyWordFeedActivity.launch(activity, clipId, cat.getCategoryId(), cat.getName(), String.valueOf(cat.getType()));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                tv.setText(cat.getName());
                tv.setVisibility(View.VISIBLE);
            }
        }

        // Chips are never removed, so the container only grows. For example, with 5 existing chips
        // and 2 categories, children 2 to 4 become GONE.
        if (count > categoryCnt) {
            for (int i = categoryCnt; i < count; i++) {
                categoryContainer.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Leaves every view field null and tagHeight at 16 unconverted; bind cannot run on such a
     * holder until the views are assigned.
     */
    public MixFeedItemHolder() {
    }

    /**
     * Looks up each child view once from the inflated row. A layout whose views have other types
     * throws ClassCastException at the cast.
     */
    public MixFeedItemHolder(View v, Activity activity) {
        this.activity = activity;
        imagesLayout = (FrameLayout) v.findViewById(R.id.ndmfi_ll_images);
        imageCountLayout = (LinearLayout) v.findViewById(R.id.ndmfi_ll_image_count);
        mainImage = (ImageView) v.findViewById(R.id.ndmfi_riv_1);
        videoIcon = (ImageView) v.findViewById(R.id.iv_ndmfi_video);
        imagesCount = (TextView) v.findViewById(R.id.ndmfi_tv_images_count);
        nameText = (TextView) v.findViewById(R.id.tv_ndmfni_name);
        descText = (TextView) v.findViewById(R.id.tv_ndmfni_desc);
        avatar = (ImageView) v.findViewById(R.id.iv_ndmfi_avatar);
        commentsCount = (TextView) v.findViewById(R.id.ndmfi_tv_comments_count);
        commentsIcon = (ImageView) v.findViewById(R.id.ndmfi_iv_comments_count);
        guideBar = (ImageView) v.findViewById(R.id.img_guide_bar);
        agreeCount = (TextView) v.findViewById(R.id.ndmfi_tv_agree_count);
        titleText = (TextView) v.findViewById(R.id.ndmfi_tv_title);
        titleFlag = (TextView) v.findViewById(R.id.ndmfi_tv_title_flag);
        titleFlagLeft = (TextView) v.findViewById(R.id.ndmfi_tv_title_flag_left);
        keyRoot = (LinearLayout) v.findViewById(R.id.ndmfi_ll_key_root);
        keyText = (TextView) v.findViewById(R.id.ndmfi_tv_key);
        contentText = (TextView) v.findViewById(R.id.ndmfi_tv_content);
        textContent = (RelativeLayout) v.findViewById(R.id.ndmfi_rl_text_content);
        dynamicRoot = (LinearLayout) v.findViewById(R.id.ll_ndmfi_dynamic_root);
        rootLayout = (RelativeLayout) v.findViewById(R.id.ll_ndmfi_root);
        vipIcon = (VImageView) v.findViewById(R.id.iv_ndmfni_vip_v);
        hgIcon = (HgImageView) v.findViewById(R.id.iv_ndmfi_hg);
        clipNameText = (TextView) v.findViewById(R.id.tv_ndmfni_clip_name);
        categoryContainer = (LinearLayout) v.findViewById(R.id.ll_ndmfi_category_container);
        // The application's model is cached here; bind uses it for the article key lookup and
        // requestDiversion uses it for the diversion call.
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        // The conversion runs once per construction and turns the 16 dp default into pixels for
        // the category chips.
        tagHeight = DensityUtils.dp2px(activity, tagHeight);
        cpcTagLayout = (LinearLayout) v.findViewById(R.id.ll_pcptag_lin1);
    }
}
