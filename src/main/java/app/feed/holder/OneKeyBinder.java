/*
 * Binds one advertisement card in a mixed feed and sets what a tap on it does. The constructor
 * looks up every child view once. bindArticleData fills those views from the ad meta, its optional
 * article detail and the feed item, then calls bindClickAction as its last step. Display values
 * are chosen in a fixed order: ad fields (picture, logo, brand) come first, then the article's
 * video cover, images and creator. The tap handler is chosen by whether the feed item carries a
 * typed link, then by the ad template and type. Most handlers record a feed click, report the
 * entry through reportEntryStat and notify the listener read from the item view.
 */
package app.feed.holder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.FeedAdMeta;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.InternalBrowser;
import com.dormevio.zhiyue.android.view.activity.order.OrderProductDetailInfoActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.clip.list.ForumListViewAdapter;
import app.comment.GenericListController;
import app.comment.LinkJumper;
import app.comment.MixFeedItemViewFactory;
import app.event.CpcStickyEvent;
import app.filter.ImageLoader2;
import app.task.UserActionLogger;
import app.userhome.ShopRouter;
import app.util.ArticleJumper;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ViewUtils;

import io.rong.eventbus.EventBus;

import java.util.List;

/**
 * The supertype supplies the model and screenWidth fields and the unqualified helpers used below,
 * such as setBottomBackground, setTitleAndFlag, addTagViews, bindCreatorTag and setTagMaxWidths.
 */
public class OneKeyBinder extends FeedItemBaseHolderView implements ForumListViewAdapter.AtomBinder {

    /**
     * Log tag for every AppLogger call in this class, including those made inside the click
     * handlers.
     */
    public final String tag = "UxFeedItemAdHolderView";

    public LinearLayout rootLayout; // 文本内容主体部分
    public FrameLayout imagesLayout; // 图片容器
    public ImageView image; // 内容主图
    public ImageView videoIcon; // 视频图标

    public ImageView avatar; // 头像

    public TextView title; // 标题文本
    public TextView titleFlagLeft; // 优惠字段
    public ImageView titleFlag;

    public TextView content; // 内容
    public RelativeLayout textContentLayout; // 标题和内容的容器

    public RelativeLayout baseLine;

    public LinearLayout pcpTagLayout; // pcptag 容器
    public TextView userName; // 发布账号
    public TextView clipName; // 圈子名
    public ViewGroup avatarLayout; // 头像容器
    public VImageView vipIcon; // 头像V图标
    public TextView commentsCount; // 评论数量
    public View nameInterval; // 用户名和圈子名之间的间隔

    /**
     * Replaced on each bindArticleData from the item view. Handlers read this field when the tap
     * happens, not when they were created, so a tap always sees the listener from the latest bind.
     * It may be null, and every handler checks for that.
     */
    public MixFeedItemViewFactory.ItemActionListener clickListener;
    /**
     * Fixed at construction. It serves as the context for dp conversion and image sizing, and it
     * starts every screen opened from a tap.
     */
    public Activity activity;
    /**
     * Kept from construction; bindArticleData and bindClickAction work on the itemView passed to
     * them, not on this field.
     */
    public View itemView;
    public String topKey = "top", shareKey = "share";

    @Override
    public void bind(CardMetaAtom atom) {

    }
    /**
     * Resolves each child view once so that rebinding a recycled card needs no further lookups.
     * The casts require the layout to use these widget types, or construction throws
     * ClassCastException. An id missing from the layout leaves its field null, and the null then
     * fails inside bindArticleData's try block.
     */
    public OneKeyBinder(View itemView, Activity activity) {
        this.activity = activity;
        this.itemView = itemView;
        rootLayout = (LinearLayout) itemView.findViewById(R.id.ufiad_rl_root);
        imagesLayout = (FrameLayout) itemView.findViewById(R.id.ufiad_fl_images);
        image = (ImageView) itemView.findViewById(R.id.ufiad_riv_img);
        videoIcon = (ImageView) itemView.findViewById(R.id.iv_ufiad_video);

        title = (TextView) itemView.findViewById(R.id.ufiad_tv_title);
        titleFlagLeft = (TextView) itemView.findViewById(R.id.ufiad_tv_title_flag_left);
        content = (TextView) itemView.findViewById(R.id.ufiad_tv_content);
        textContentLayout = (RelativeLayout) itemView.findViewById(R.id.ufiad_rl_text_content);

        titleFlag = (ImageView) itemView.findViewById(R.id.ufiad_iv_title_flag);

        pcpTagLayout = (LinearLayout) itemView.findViewById(R.id.ufiad_ll_pcptag);
        avatar = (ImageView) itemView.findViewById(R.id.ufiad_riv_user_avatar);
        vipIcon = (VImageView) itemView.findViewById(R.id.ufiad_iv_vip_v);
        avatarLayout = (ViewGroup) itemView.findViewById(R.id.ufiad_fl_user_avatar);
        baseLine = (RelativeLayout) itemView.findViewById(R.id.ufiad_rl_base_line);
        userName = (TextView) itemView.findViewById(R.id.ufiad_tv_user_name);
        clipName = (TextView) itemView.findViewById(R.id.ufiad_tv_clip_name);
        commentsCount = (TextView) itemView.findViewById(R.id.ufiad_tv_comments_count);
        nameInterval = itemView.findViewById(R.id.ufiad_v_name_interval);
    }

    /**
     * The whole body runs inside one try block. Any exception is logged as a warning and
     * swallowed, so the views keep whatever was set before the failure, and bindClickAction, the
     * final step, does not run for that bind.
     */
    public void bindArticleData(View itemView, final GenericListController.ItemPosition pos, final FeedAdMeta adMeta,
                                final FeedInfoBvo feedBvo, final MixFeedItemBvo item) {
        try{
            // Read into finals up front so the click handlers created in bindClickAction can
            // capture them.
            final long adId = adMeta.getId();
            final int template = adMeta.getTemplate();
            final VoArticleDetail detail = adMeta.getArticle();

            // Refreshed on every bind because a recycled item view may carry a different listener
            // than on its previous use.
            this.clickListener = MixFeedItemViewFactory.getItemActionTag(itemView);
            // 检查对象，并加载模块
            if (adMeta == null) return;
            // Fetched from the application only on the first bind; later binds reuse the value
            // kept on the holder.
            if (model == null) {
                model = ZhiyueApplication.getInstance().getZhiyueModel();
            }
            // Zero means the width has not been measured yet. It is computed once and later serves
            // as the fallback for the tag row width.
            if (screenWidth == 0) {
                screenWidth = DensityUtils.getScreenWidth(activity, false);
            }
            // 根据底部是否圆角，分别设置背景
            if (item.isCardViewBottomRound()) {
                setBottomBackground(rootLayout);
            } else {
                setTopRoundBackground(rootLayout,pos.getPosition(),item);
            }
            // setTitleAndFlag handles the title only when the first title tag exists and its
            // getAt() is not 2. For example, tags [at=1] go to setTitleAndFlag, while tags [at=2],
            // an empty list or a null detail fall through to the advert-picture path.
            if (detail != null && detail.getTitleTags() != null && detail.getTitleTags().size() > 0 && detail.getTitleTags().get(0) != null
                    && detail.getTitleTags().get(0).getAt() != 2) {
                setTitleAndFlag(activity,title, titleFlagLeft, titleFlag, adMeta.getTitle(), detail.getTitleTags());
            } else {
                if (StringUtils.hasText(adMeta.getAdvertPic())) {
                    titleFlagLeft.setVisibility(View.GONE);
                    final String adImg = adMeta.getAdvertPic();
                    if (!TextUtils.isEmpty(adImg)) {
                        titleFlag.setVisibility(View.VISIBLE);
                        // The flag image overlaps the start of the title. The title is therefore
                        // indented by the flag's layout width plus 2dp: a flag 60px wide at
                        // density 3 gives 60 + 6 = 66px. The cast requires the flag's parent to be
                        // a RelativeLayout.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleFlag.getLayoutParams();
                        ViewUtils.setTextIndent(title, adMeta.getTitle(), layoutParams.width + DensityUtils.dp2px(activity, 2));
                        ImageLoader2.getInstance().displayImageDefault(adImg, titleFlag);
                    } else {
                        titleFlag.setVisibility(View.GONE);
                    }
                } else {
                    // With neither title tags nor an advert picture, the title is shown as plain
                    // text with no flag.
                    titleFlag.setVisibility(View.GONE);

                    titleFlagLeft.setVisibility(View.GONE);
                    imagesLayout.setVisibility(View.GONE);
                    content.setVisibility(View.GONE);
                    title.setText(adMeta.getTitle());
                }
            }

            if (detail != null) {
                baseLine.setVisibility(View.VISIBLE);
            }

            // The summary shows only when there is a detail and its summary has text; in every
            // other case the content view is hidden, so a recycled view never keeps an old
            // summary.
            if (detail != null) {
                // 设置内容文本
                if (detail != null
                        && StringUtils.hasText(detail.getSummary())) {
                    content.setText(detail.getSummary());
                    content.setVisibility(View.VISIBLE);
                } else {
                    content.setVisibility(View.GONE);
                }
            } else {
                content.setVisibility(View.GONE);
            }

            // 简介最多两行,标题一行的时候，简介两行；如果标题超过一行，简介只留一行
            title.post(new Runnable() {
                @Override
                public void run() {
                    // Posting defers this check until the title has been laid out; read earlier,
                    // getLineCount does not yet reflect how the title wraps. A title that wraps to
                    // 2 lines leaves the summary 1 line, and a 1-line title allows 2.
                    if (content.getVisibility() == View.VISIBLE) {
                        if (title.getLineCount() > 1) {
                            content.setMaxLines(1);
                        } else {
                            content.setMaxLines(2);
                        }
                        content.requestLayout();
                    }
                    title.requestLayout();
                }
            });

            // 内容图片处理
            if (StringUtils.hasText(adMeta.getPic())) { // 图片最优先
                // The image slot is filled by the first match in this order: the ad picture, the
                // first video's cover with the play icon, the article image id, the first entry of
                // the image id list, and the item link image. If none matches, the slot is hidden.
                imagesLayout.setVisibility(View.VISIBLE);
                videoIcon.setVisibility(View.GONE);
                final String url = adMeta.getPic();
                // The image is requested at an 85dp square, which is 255 x 255 px at density 3.
                int width = DensityUtils.dp2px(activity, 85);
                int height = DensityUtils.dp2px(activity, 85);
                ImageLoader2.getInstance().displayImageFull(image, url, width, height, null, ImageLoader2.getFailedImagePlaceholder());
            } else if(detail != null) { // 视频

                // Only the first video is considered, and only its image is used as the cover.
                final List<VideoBvo> videoBvoList = detail.getVideos() != null
                        && detail.getVideos().size() > 0 ? detail.getVideos()
                        : null;
                final String videoImg = videoBvoList != null
                        && videoBvoList.size() > 0 && videoBvoList.get(0) != null ? videoBvoList
                        .get(0).getImage() : null;

                if (StringUtils.hasText(videoImg)) {
                    imagesLayout.setVisibility(View.VISIBLE);
                    videoIcon.setVisibility(View.VISIBLE);
                    int width = DensityUtils.dp2px(activity, 85);
                    int height = DensityUtils.dp2px(activity, 85);
                    ImageLoader2.getInstance().displayImageFull(image, videoImg, width, height, null, ImageLoader2.getFailedImagePlaceholder());
                } else {
                    videoIcon.setVisibility(View.GONE);
                    // This test uses the same three sources as the branches below, so whenever
                    // hasImages is true one of them loads.
                    final boolean hasImages = StringUtils.hasText(detail
                            .getImageId()) || (detail.getImageIds() != null && detail.getImageIds().size() > 0)
                            || (detail.getItemLink() != null && StringUtils.hasText(detail.getItemLink().getLinkImg()));

                    if (hasImages) {
                        imagesLayout.setVisibility(View.VISIBLE);
                        if (StringUtils.hasText(detail.getImageId())) {
                            ImageLoader2.getInstance().displayCircleImageWithPlaceholder(detail.getImageId(), image, ImageLoader2.getFailedImagePlaceholder());
                        } else if (detail.getImageIds() != null && detail.getImageIds().size() > 0){
                            ImageLoader2.getInstance().displayCircleImageWithPlaceholder(detail.getImageIds().get(0), image, ImageLoader2.getFailedImagePlaceholder());
                        } else {
                            ImageLoader2.getInstance().displayImageWithFallback(detail.getItemLink().getLinkImg(), image, ImageLoader2.getFailedImagePlaceholder());
                        }
                    } else {
                        imagesLayout.setVisibility(View.GONE);
                        // Clearing the minimum height lets the text block shrink when there is no
                        // image beside it.
                        textContentLayout.setMinimumHeight(0);
                    }
                }
            } else {
                imagesLayout.setVisibility(View.GONE);
            }

            // Size is applied only when one of the branches above left the image slot visible.
            if (imagesLayout.getVisibility() == View.VISIBLE){
                applyImageSize(activity,image);
            }
            // getWidth returns 0 before the tag row has been laid out, as on the first bind of a
            // fresh view. The fallback is then the screen width minus 174dp; for example, 1080px
            // at density 3 gives 1080 - 522 = 558px.
            int cpcWidth = pcpTagLayout.getWidth(); // 字段优惠容器
            if (cpcWidth <= 0) {
                cpcWidth = screenWidth - DensityUtils.dp2px(activity, 174);
            }
           // 用户信息
            if (detail != null) {
                // Tags, the creator tag, the comment count and the V icon are all bound only when
                // there is an article detail.
                addTagViews(activity, pcpTagLayout, detail.getCpcTag(), cpcWidth); // 优惠信息

                bindCreatorTag(activity, detail, clipName, nameInterval);
                // A count of 0 hides the label. Above 9999 only the formatted count is shown;
                // otherwise "评论" is appended, so 25 shows formatCount(25) followed by "评论", while
                // 12000 shows formatCount(12000) alone.
                if (detail != null && detail.getStat() != null  && detail.getStat().getComments() != 0) {
                    commentsCount.setVisibility(View.VISIBLE);

                    if (detail.getStat().getComments() > 9999) {
                        commentsCount.setText(StringUtils.formatCount(detail
                                .getStat().getComments()));
                    } else {
                        commentsCount.setText(StringUtils.formatCount(detail
                                .getStat().getComments())
                                + "评论");
                    }
                } else {
                    commentsCount.setVisibility(View.GONE);
                }

                final UserInfo creator = detail.getCreator();
                // With a creator the V icon is handed its icon value; without one it is hidden.
                if (creator != null) {
                    vipIcon.setData(creator.getvIcon(), "");
                } else {
                    vipIcon.setVisibility(View.GONE);
                }

            }

            // The ad logo wins over the creator's avatar, and the brand wins over the creator's
            // name. With neither source the value is an empty string, which selects the fallbacks
            // below.
            final String avatarUrl = StringUtils.hasText(adMeta.getLogo()) ?
                    adMeta.getLogo() :
                    (detail != null && detail.getCreator() != null && StringUtils.hasText(detail.getCreator().getAvatar()) ?
                            detail.getCreator().getAvatar() : "");
            final String userNameText = StringUtils.hasText(adMeta.getBrand()) ?
                    adMeta.getBrand() : (detail != null && detail.getCreator() != null && StringUtils.hasText(detail.getCreator().getName()) ?
                    detail.getCreator().getName() : "");

            // The avatar is shown in both branches. An empty URL loads a fixed drawable resource
            // URI instead, with the same avatar placeholder.
            if (StringUtils.hasText(avatarUrl)) {
                avatarLayout.setVisibility(View.VISIBLE);
                avatar.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayYSized(avatar, avatarUrl, ImageLoader2.getIosAvatarPlaceholder());
            } else {
                avatar.setVisibility(View.VISIBLE);
                avatarLayout.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImageWithFallback("drawable://2131231682", avatar, ImageLoader2.getIosAvatarPlaceholder());
            }

            // The user name is always shown, falling back to the admin_name string resource when
            // neither the brand nor the creator name has text.
            if (StringUtils.hasText(userNameText)) {
                userName.setVisibility(View.VISIBLE);
                userName.setText(userNameText);
            } else {
                userName.setVisibility(View.VISIBLE);
                userName.setText(R.string.admin_name);
            }

            // This must run after bindCreatorTag, because the visibility and text of the circle
            // name decide the branch. When there is no detail, clipName keeps its state from the
            // previous bind.
            if (clipName == null
                    || clipName.getVisibility() != View.VISIBLE
                    || StringUtils.isBlank(clipName.getText().toString())) {
                // 圈子名为空，那么用户只有80%
                setMaxWidthRatio(activity,userName, 0.8f);
            } else {
                setTagMaxWidths(activity,userName, clipName, null, commentsCount);
            }

            // The click action is bound last, so it is set only if every step above completed
            // without throwing.
            bindClickAction(itemView,adMeta,feedBvo,adId,template,detail,item);
        } catch (Exception e) {
            AppLogger.logWarning(tag, "UxFeedItmeArticleBasalHolderView setArticleData error ",e);
        }

    }

    /**
     * Removes any leftover CpcStickyEvent first, because the article handlers post a fresh sticky
     * event just before opening the target. A typed link on the feed item overrides every ad
     * template and type, and its handler skips the feed-click statistic.
     */
    public final void bindClickAction(View itemView, final FeedAdMeta adMeta, final FeedInfoBvo feedBvo, final long adId, int template, final VoArticleDetail detail, final MixFeedItemBvo item) {

        EventBus.getDefault().removeStickyEvent(CpcStickyEvent.class);
        // On this path a tap reports the entry, jumps through LinkJumper with the whole item, and
        // notifies the listener.
        LinkBvo itemLink = item.getLink();
        if (itemLink != null && !TextUtils.isEmpty(itemLink.getType())){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    trackEntryClick(OneKeyBinder.this,item,adId);
                    LinkJumper.jump(activity, item);
                    if (clickListener != null){
                        clickListener.onItemAction(item);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return;
        }
        // This key goes with each feed-click statistic; a group "A" with launch time 5 gives
        // "A_5".
        final String adGroupKey = adMeta.getGroup() + "_" + adMeta.getLaunchTime();

        final int type = adMeta.getType();
        final String linkUrl = adMeta.getLink();
        // Templates 1, 2, 3 and 5 route on the ad type 0 to 3. Any other type under these
        // templates clears the listener here.
        if (template == 1 || template == 2 || template == 3 || template == 5) {
            // Type 0 opens the internal browser, passing the ad link as the "url" extra.
            if (type == 0) {
                itemView.setOnClickListener(new View.OnClickListener() {//打开网页

                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Intent intent = new Intent(activity, InternalBrowser.class);
                        intent.putExtra("url", linkUrl);
                        activity.startActivity(intent);
                        if (feedBvo != null) {
                            StatisticalUtil.commitFeedClick(feedBvo.getFeedId(),
                                    feedBvo.getPosition(), item.getType(), "" + adId,
                                    "2", adGroupKey);
                        }
                        trackEntryClick(OneKeyBinder.this,item,adId);
                        if (clickListener != null){
                            clickListener.onItemAction(item);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else if (type == 1) {
                // Type 1 opens the article. A null detail ends the tap early with no statistic,
                // but onClickEventExit still runs so every enter call stays paired with an exit.
                itemView.setOnClickListener(new View.OnClickListener() {//打开文章，或跳转

                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (detail == null){
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        // Only this handler also commits an article view stamp, built from the
                        // clip id, item id and item position.
                        StatisticalUtil.commit(ViewArticleCommiter.clipStamp(detail.getClipId(), detail.getItemId(), item.getPostion(), ViewArticleCommiter.CatType.UNKNOW));

                        AppLogger.logVerbose(tag, "EventBus postSticky adId: " + adId +
                                "   ArticleId: " + detail.getClipId() +
                                "    ItemId: " + detail.getItemId());
                        // Sticky events are kept by EventBus and delivered to subscribers that
                        // register later, so the screen opened next can still receive this event
                        // carrying the ad and article ids.
                        EventBus.getDefault().postSticky(new CpcStickyEvent(adId + "", detail.getItemId(), detail.getId(),detail.getClipId(), ""));
                        // A detail URL takes precedence and is opened as a "url" link; without
                        // one, the article is opened by its item id.
                        if (StringUtils.hasText(detail.getGotoDetailUrl())){
                            LinkBvo linkBvo = new LinkBvo("url",detail.getGotoDetailUrl());
                            LinkJumper.jump(activity,linkBvo);
                            AppLogger.logVerbose(tag, "gotoArticleAction GotoDetailUrl is not bladk : " + detail.getGotoDetailUrl());
                        } else {
                            ArticleJumper aricleJumper = new ArticleJumper(activity,item);
                            aricleJumper.openArticleById(detail.getItemId());
                        }
                        if (feedBvo != null) {
                            StatisticalUtil.commitFeedClick(feedBvo.getFeedId(),
                                    feedBvo.getPosition(), item.getType(), "" + adId,
                                    "2", adGroupKey);
                        }

                        trackEntryClick(OneKeyBinder.this,item,adId);
                        if (clickListener != null){
                            clickListener.onItemAction(item);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else if (type == 2) {
                // Type 2 opens the product detail screen for the ad link; both boolean flags are
                // false.
                itemView.setOnClickListener(new View.OnClickListener() {//打开商品详情页

                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        OrderProductDetailInfoActivity.start(
                                activity,
                                linkUrl, false,false);
                        if (feedBvo != null) {
                            StatisticalUtil.commitFeedClick(feedBvo.getFeedId(),
                                    feedBvo.getPosition(), item.getType(), "" + adId,
                                    "2", adGroupKey);
                        }

                        trackEntryClick(OneKeyBinder.this,item,adId);
                        if (clickListener != null){
                            clickListener.onItemAction(item);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else if (type == 3) {
                // Type 3 builds the product list intent through ShopRouter, with an empty first
                // argument and the ad link.
                itemView.setOnClickListener(new View.OnClickListener() {//打开商品列表

                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Intent intent = ShopRouter.createIntent(activity,"",linkUrl);
                        activity.startActivity(intent);
                        if (feedBvo != null) {
                            StatisticalUtil.commitFeedClick(feedBvo.getFeedId(),
                                    feedBvo.getPosition(), item.getType(), "" + adId,
                                    "2", adGroupKey);
                        }

                        trackEntryClick(OneKeyBinder.this,item,adId);
                        if (clickListener != null){
                            clickListener.onItemAction(item);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                itemView.setOnClickListener(null);
            }
        } else if (template == 4) {
            // Template 4 uses the same article flow as type 1, without the view stamp.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (detail == null){
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    AppLogger.logVerbose(tag, "EventBus postSticky adId: " + adId +
                            "   ArticleId: " + detail.getClipId() +
                            "    ItemId: " + detail.getItemId());
                    EventBus.getDefault().postSticky(new CpcStickyEvent(adId + "", detail.getItemId(),detail.getId(), detail.getClipId(), ""));
                    if (StringUtils.hasText(detail.getGotoDetailUrl())){
                        LinkBvo linkBvo = new LinkBvo("url",detail.getGotoDetailUrl());
                        LinkJumper.jump(activity,linkBvo);
                        AppLogger.logVerbose(tag, "gotoArticleAction GotoDetailUrl is not bladk : " + detail.getGotoDetailUrl());
                    } else {
                        ArticleJumper aricleJumper = new ArticleJumper(activity,item);
                        aricleJumper.openArticleById(detail.getItemId());
                    }
                    if (feedBvo != null) {
                        StatisticalUtil.commitFeedClick(feedBvo.getFeedId(),
                                feedBvo.getPosition(), item.getType(), "" + adId,
                                "2", adGroupKey);
                    }

                    trackEntryClick(OneKeyBinder.this,item,adId);
                    if (clickListener != null){
                        clickListener.onItemAction(item);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
           // Any other template opens the article the same way, but records neither the feed-click
           // statistic nor the entry report; it only notifies the listener.
           itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   NBSActionInstrumentation.onClickEventEnter(v, this);
                   if (detail == null){
                       NBSActionInstrumentation.onClickEventExit();
                       return;
                   }
                   AppLogger.logVerbose(tag, "EventBus postSticky adId: " + adId +
                           "   ArticleId: " + detail.getClipId() +
                           "    ItemId: " + detail.getItemId());
                   EventBus.getDefault().postSticky(new CpcStickyEvent(adId + "", detail.getItemId(),detail.getId(), detail.getClipId(), ""));
                   if (StringUtils.hasText(detail.getGotoDetailUrl())){
                       LinkBvo linkBvo = new LinkBvo("url",detail.getGotoDetailUrl());
                       LinkJumper.jump(activity,linkBvo);
                       AppLogger.logVerbose(tag, "gotoArticleAction GotoDetailUrl is not bladk : " + detail.getGotoDetailUrl());
                   } else {
                       ArticleJumper aricleJumper = new ArticleJumper(activity,item);
                       aricleJumper.openArticleById(detail.getItemId());
                   }

                   if(clickListener != null){
                       clickListener.onItemAction(item);
                   }
                   NBSActionInstrumentation.onClickEventExit();
               }
           });
        }
    }

    /**
     * Static entry point used by the anonymous handlers; it delegates to the given holder's
     * reportEntryStat.
     */
    public static void trackEntryClick(OneKeyBinder holder, MixFeedItemBvo item,long adId){
        holder.reportEntryStat(item,adId);
    }

    // 上报入口点击统计
    public final void reportEntryStat(MixFeedItemBvo item,long adId){
        if (StringUtils.hasText(item.entry)){
            if (item.entry.equals(UserActionLogger.ElementType2.CLIP)){
                new UserActionLogger().commitView(UserActionLogger.ElementType2.CLIP, UserActionLogger.PositionType.AD, item.entryId, UserActionLogger.ViewType.ARTICLE, "", String.valueOf(adId), "");
            } else {
                new UserActionLogger().commitView(item.entry, item.subEntry, item.entryId, UserActionLogger.ViewType.ARTICLE, "", String.valueOf(adId), "");
            }
        }
    }

}
