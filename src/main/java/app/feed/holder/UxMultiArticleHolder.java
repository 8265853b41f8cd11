/*
 * Binds one feed card that groups several articles under a shared title, with an optional "see
 * more" link and up to two search hot words below the list. setArticleData is the entry point: it
 * clears the article container, inflates one row per article, fills it from the article's fields
 * and wires its click, then calls bindSearchHotWords and reportHotWordExposure for the hot words.
 * The constructor looks up every view once, and each later bind reuses those references. Clicks go
 * to ArticleJumper, LinkJumper or an applet command, and each click and hot-word exposure is also
 * reported to the statistics and analytics helpers.
 */
package app.feed.holder;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.TitleTag;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.MultiArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.guanquan.R;

import app.util.ArticleJumper;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.comment.GenericListController;
import app.comment.LinkJumper;
import app.comment.MixFeedItemViewFactory;
import app.task.UserActionLogger;
import app.util.AppLogger;
import app.filter.ImageLoader2;
import app.applet.PageUrlBuilder;
import app.router.zap.AppletCommand;
import app.analytics.AnalyticsHub;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder for one multi-article card. It reuses the model, screenWidth and the background and tag
 * helpers inherited from FeedItemBaseHolderView.
 */
public class UxMultiArticleHolder extends FeedItemBaseHolderView
{
    public final String tag = "UxFeedItemMultiArticleHolderView";
    /**
     * Used as the Context for inflating rows, converting dp to px, and starting navigation.
     */
    public Activity activity;
    public View itemView;

    /**
     * Gets a bottom-rounded or top-rounded background on each bind, depending on the item.
     */
    public ViewGroup rootView;

    public TextView titleView;
    public TextView seeMoreView;

    /**
     * Emptied and refilled on every bind, so it only ever holds the rows of the current item.
     */
    public LinearLayout articleContainer;

    /**
     * Shown only when the item has at least one search hot word.
     */
    public LinearLayout hotWordContainer;
    public TextView hotWordView1;
    public TextView hotWordView2;

    /**
     * All view lookups happen here, once per holder. The model is taken from the application
     * singleton, and setArticleData fetches it again if it is null.
     */
    public UxMultiArticleHolder(View itemView, Activity activity) {
        this.activity = activity;
        this.itemView = itemView;

        // 初始化全局model
        model = ZhiyueApplication.getInstance().getZhiyueModel();

        rootView = (ViewGroup) itemView.findViewById(R.id.ufima_root);

        titleView = (TextView) itemView.findViewById(R.id.ufima_tv_title);
        seeMoreView = (TextView) itemView.findViewById(R.id.ufima_tv_see_more);

        articleContainer = (LinearLayout) itemView.findViewById(R.id.ufima_ll_article_container);
        hotWordContainer = (LinearLayout) itemView.findViewById(R.id.ll_search_hot_word_multi);
        hotWordView1 = (TextView) itemView.findViewById(R.id.tv_recommon_one_multi);
        hotWordView2 = (TextView) itemView.findViewById(R.id.tv_recommon_two_multi);
    }

    /**
     * Replaces any earlier listener on the view. The branch is chosen by the clicked view's id,
     * and the label is read from the matching TextView when the click happens, so it is the text
     * of the latest bind. The item, and so its clip id, is the one captured when the listener was
     * set.
     */
    public final void setHotWordClickListener(View view, MixFeedItemBvo item){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_recommon_one_multi) {
                    AppLogger.logWarn("HotWordClick", "tv_recommon_one_multi");
                    openClipList((String) hotWordView1.getText(),item.getClipId());
                } else if (v.getId() == R.id.tv_recommon_two_multi) {
                    AppLogger.logWarn("HotWordClick", "tv_recommon_two_multi");
                    openClipList((String) hotWordView2.getText(),item.getClipId());
                }
            }
        });
    }

    // 打开搜索列表
    public final void openClipList(String clipHint,String clipId) {
        // A JSONException from building the params is printed, and no command is sent.
        try {
            AppletCommand command = new AppletCommand("SHQAppletService");
            command.setAction("open");
            // The hint is URL-encoded twice, into clipHint and kw, and a null clipId falls back to
            // the fixed literal. Example: hint "a b" with a null id gives
            // "...#/list?clipId=103&clipHint=a%20b&clipName=&kw=a%20b&kws=7".
            command.setParams(new JSONObject().put("url", PageUrlBuilder
                    .getSearchPageUrl() + "#/list?clipId=" + (clipId == null ? "103" : clipId) + "&clipHint=" +
                    Uri.encode(clipHint) + "&clipName=" +
                    "&kw=" + Uri.encode(clipHint) + "&kws=" +
                    "7"));
            command.send();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param itemView     根视图
     * @param position     列表位置
     * @param feedInfo     数据模型
     * @param item         数据模型
     * @param config       feed流额外配置
     * @param callback     文章点击回调
     * @param typeUtil     类型切换处理
     * @param itemActionListener 条目点击监听
     */
    public void setArticleData(View itemView, GenericListController.ItemPosition position,
                               final FeedInfoBvo feedInfo, final MixFeedItemBvo item, MixFeedItemViewFactory.FeedConfig config,
                               final MixFeedItemViewFactory.DetailCallback callback, MixFeedItemBvo.ITypeSwitchHandle typeUtil, MixFeedItemViewFactory.ItemActionListener itemActionListener) {
        // One try block covers the whole bind. Any exception, such as a null article list, is
        // logged at the end, and the rows and hot words after the failing step are not bound.
        try {
            // Returns before any view is changed, so the holder keeps whatever the previous bind
            // set.
            if (item == null || item.getMultiArticle() == null) {
                return;
            }

            if (model == null) {
                model = ZhiyueApplication.getInstance().getZhiyueModel();
            }

            // The screen width is computed once per holder. It is only needed to size the tag row
            // when that row has no measured width.
            if (this.screenWidth == 0) {
                this.screenWidth = DensityUtils.getScreenWidth(activity, false);
            }

            if (item.isCardViewBottomRound()) {// 卡片圆角
                setBottomBackground(rootView);
            } else {
                setTopRoundBackground(rootView, position.getPosition(), item);
            }

            // Declared final because the "see more" click listener reads its bottom link when
            // clicked.
            final MultiArticleBvo multi = item.getMultiArticle();

            titleView.setText(multi.getTitle());

            // With no bottom block, the link is hidden, not cleared. A listener left from an
            // earlier bind stays attached but cannot be reached while the view is GONE.
            if(multi.getBottom() != null) {
                seeMoreView.setText(multi.getBottom().getText());
                seeMoreView.setVisibility(View.VISIBLE);

                seeMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkJumper.jump(activity, new LinkBvo("url", multi.getBottom().getLink()));
                    }
                });
            }
            else {
                seeMoreView.setVisibility(View.GONE);
            }

            // Without this, rebinding a recycled holder would add rows after the old ones.
            articleContainer.removeAllViews();

            int count = multi.getArticles().size();
            for(int i = 0; i < count; i++) {
                final VoArticleDetail article = multi.getArticles().get(i);

                // Each row is inflated fresh with no parent, so no listener or visibility carries
                // over from an earlier item. This is also why the unconditional VISIBLE/GONE calls
                // below are enough.
                View view = View.inflate(activity, R.layout.ux_feed_item_multi_article_item, null);

                FrameLayout imageContainer = (FrameLayout) view.findViewById(R.id.ufimai_fl_images); // 缩略图的容器
                ImageView image = (ImageView) view.findViewById(R.id.ufimai_riv_img); // 缩略图
                ImageView iconVideo = (ImageView) view.findViewById(R.id.iv_ufimai_video); // 缩略图上的播放标记
                TextView titleTextView = (TextView) view.findViewById(R.id.ufimai_tv_title); // 标题
                TextView titleTvFlagLeft = (TextView) view.findViewById(R.id.ufimai_tv_title_flag_left); // 标题标签
                ImageView titleImgFlag = (ImageView) view.findViewById(R.id.ufimai_iv_title_flag); // 标题标签
                TextView contentTextView = (TextView) view.findViewById(R.id.ufimai_tv_content); // 描述信息
                LinearLayout cpcTagsLin = (LinearLayout) view.findViewById(R.id.ufimai_ll_pcptags); // CPCTags模块
                ViewGroup baseLine = (ViewGroup) view.findViewById(R.id.rl_ufimai_base_line); // 基础信息行
                ViewGroup ivUserAvatarParent = (ViewGroup) view.findViewById(R.id.ufimai_fl_user_avatar); // 作者头像父控件
                ImageView ivUserAvatar = (ImageView) view.findViewById(R.id.ufimai_riv_user_avatar); // 作者头像
                VImageView ivVipV = (VImageView) view.findViewById(R.id.ufimai_iv_vip_v); // 作者大V标签
                TextView tvUserName = (TextView) view.findViewById(R.id.ufimai_tv_user_name); // 作者名称
                View nameInterval = view.findViewById(R.id.ufimai_v_name_interval); // 作者昵称和部落名称之间的间隔竖线
                TextView clipTag = (TextView) view.findViewById(R.id.ufimai_tv_clip_name); // 部落标签
                TextView commentTextView = (TextView) view.findViewById(R.id.ufimai_tv_comments_count); // 评论数
                View lineView = view.findViewById(R.id.ufimai_v_lin); // 分割线
                TextView timeTextView = (TextView) view.findViewById(R.id.ufimai_tv_create_time); // 时间

                // 最后一条文章没有分割线
                if (i == count - 1) {
                    lineView.setVisibility(View.GONE);
                } else {
                    lineView.setVisibility(View.VISIBLE);
                }

                // 设置标题
                List<TitleTag> titleTags = article.getTitleTags();
                // The plain title is used when the list is null or empty, when its first tag is
                // null, or when that tag's getAt() is 2. In every other case the base-class helper
                // draws the title together with its tag flags.
                if (titleTags == null || titleTags.size() == 0 || titleTags.get(0) == null || titleTags.get(0).getAt() == 2) {
                    titleImgFlag.setVisibility(View.GONE);
                    titleTvFlagLeft.setVisibility(View.GONE);
                    titleTextView.setText(article.getTitle());
                } else {
                    setTitleAndFlag(activity, titleTextView, titleTvFlagLeft, titleImgFlag, article.getTitle(), titleTags);
                }

                // 设置描述信息
                if (StringUtils.hasText(article.getSummary())) {
                    contentTextView.setText(article.getSummary());
                    contentTextView.setVisibility(View.VISIBLE);
                } else {
                    contentTextView.setVisibility(View.GONE);
                }

                // 设置图片
                String videoImage = null;
                // Only the first video's image is used as the cover. A video cover also turns on
                // the play icon and loads the image at a fixed 85dp square.
                List<VideoBvo> videos = article.getVideos();
                if (videos != null && videos.size() > 0 && videos.get(0) != null) {
                    videoImage = videos.get(0).getImage();
                }

                String coverImage = videoImage; // 封面预览图
                if (StringUtils.hasText(coverImage)) {// 封面预览图不为空
                    imageContainer.setVisibility(View.VISIBLE);
                    iconVideo.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().displayImageFull(image, coverImage, DensityUtils.dp2px(activity, 85), DensityUtils.dp2px(activity, 85), null, ImageLoader2.getFailedImagePlaceholder());
                } else {
                    iconVideo.setVisibility(View.GONE);

                    // Used when there is no video cover. The image source is chosen in this order:
                    // imageId, then the first of imageIds, then the item link's image. The
                    // container is hidden only when all three are missing.
                    if (!StringUtils.hasText(article.getImageId()) && (article.getImageIds() == null || article.getImageIds().size() <= 0)
                            && (article.getItemLink() == null || !StringUtils.hasText(article.getItemLink().getLinkImg()))) {
                        imageContainer.setVisibility(View.GONE);
                    } else {
                        imageContainer.setVisibility(View.VISIBLE);

                        if (StringUtils.hasText(article.getImageId())) {
                            ImageLoader2.getInstance().displayCircleImageWithPlaceholder(article.getImageId(), image, ImageLoader2.getFailedImagePlaceholder());
                        } else {
                            if (article.getImageIds() != null && article.getImageIds().size() > 0) {
                                ImageLoader2.getInstance().displayCircleImageWithPlaceholder(article.getImageIds().get(0), image, ImageLoader2.getFailedImagePlaceholder());
                            } else {
                                ImageLoader2.getInstance().displayImageWithFallback(article.getItemLink().getLinkImg(), image, ImageLoader2.getFailedImagePlaceholder());
                            }
                        }
                    }
                }

                // 如果图片没展示出来，则需要重置底部最小间距大小
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) baseLine.getLayoutParams();
                if (imageContainer.getVisibility() == View.GONE) {
                    layoutParams.setMargins(0, DensityUtils.dp2px(activity, 14), 0, DensityUtils.dp2px(activity, 15));
                } else {
                    layoutParams.setMargins(0, DensityUtils.dp2px(activity, 8), 0, DensityUtils.dp2px(activity, 15));
                }

                int maxLinWidth = 0; // CPCTags模块最大宽度
                // The row was inflated in this same pass and has not been laid out, so its width
                // is 0 here and the fallback is used. Example: a 1080px screen at density 3 gives
                // 1080 - 522 = 558px.
                if (cpcTagsLin.getWidth() > 0) {
                    maxLinWidth = cpcTagsLin.getWidth();
                } else {
                    // CPCTags模块最大宽度，屏幕宽度减去174dp
                    maxLinWidth = this.screenWidth - DensityUtils.dp2px(activity, 174);
                }
                // 设置CPCTags
                addTagViews(activity, cpcTagsLin, article.getCpcTag(), maxLinWidth);

                // 设置用户头像和名称
                if (article.getCreator() != null) {
                    ivUserAvatarParent.setVisibility(View.VISIBLE);
                    tvUserName.setVisibility(View.VISIBLE);
                    ivUserAvatar.setVisibility(View.VISIBLE);
                    tvUserName.setText(article.getCreator().getName());
                    // The default avatar is set before the remote load starts, so it shows while
                    // the image is loading.
                    ivUserAvatar.setImageResource(R.drawable.default_avatar_ios7);
                    ImageLoader2.getInstance().displayYSized(ivUserAvatar, article.getCreator().getAvatar(), ImageLoader2.getIosAvatarPlaceholder());
                }
                else {
                    // Article Creator为空时，设置默认昵称，头像使用内置图片
                    tvUserName.setVisibility(View.VISIBLE);
                    ivUserAvatar.setVisibility(View.VISIBLE);
                    ivUserAvatarParent.setVisibility(View.VISIBLE);
                    tvUserName.setText(R.string.admin_name);
                    ImageLoader2.getInstance().displayImageWithFallback("drawable://2131231682", ivUserAvatar, ImageLoader2.getIosAvatarPlaceholder());
                }

                // 部落标识
                this.bindCreatorTag(activity, article, clipTag, nameInterval);

                // 设置评论数量
                if (article.getStat() != null && article.getStat().getComments() != 0) {
                    commentTextView.setVisibility(View.VISIBLE);
                    String commentCount = StringUtils.formatCount(article.getStat().getComments());
                    commentTextView.setText(commentCount + "评论");
                } else {
                    commentTextView.setVisibility(View.GONE);
                }

                // 设置时间
                if (config != null && config.isShowTime()) {
                    timeTextView.setVisibility(View.VISIBLE);
                    if (item.isFromDing) {
                        timeTextView.setText(DateUtils.formatRelativeTime(article.getUpdateTime() * 1000L));
                    } else {
                        timeTextView.setText(DateUtils.formatRelativeTime(article.getArticleTime() * 1000L));
                    }
                } else {
                    timeTextView.setVisibility(View.GONE);
                }
                // 设置显示部分控件
                if (clipTag != null && clipTag.getVisibility() == View.VISIBLE && !StringUtils.isBlank(clipTag.getText().toString())) {
                    setTagMaxWidths(activity, tvUserName, clipTag, timeTextView, commentTextView);
                } else {
                    setMaxWidthRatio(activity, tvUserName, 0.8F);
                }

                UserInfo creator = article.getCreator();
                if (creator != null) {
                    // The creator is null-checked again here because the badge is set separately
                    // from the avatar block above.
                    ivVipV.setData(creator.getvIcon(),"");
                } else {
                    ivVipV.setVisibility(View.GONE);
                }

                // 点击打开文章
                if(StringUtils.hasText(article.getId())) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On a click, these steps run in order: open the article, report a
                            // feed click tagged "2" if feed info exists, log a user view if the
                            // item has an entry, call the detail callback, then notify the item
                            // action listener.
                            new ArticleJumper(activity, item, config).openArticle(article);

                            if (item.getFeedInfo() != null) {
                                // 上报feed流原文打开点击事件
                                StatisticalUtil.commitFeedClick(item.getFeedInfo().getFeedId(), item.getFeedInfo().getPosition(), item.getType(), article.getId(),
                                        "2");
                            }

                            if (StringUtils.hasText(item.entry)) {

                                // A clip entry is logged with a fixed group position type. Any
                                // other entry passes through its own sub-entry.
                                if (item.entry
                                        .equals(UserActionLogger.ElementType2.CLIP)) {
                                    UserActionLogger userActionLogger = new UserActionLogger();
                                    userActionLogger
                                            .commitView(
                                                    UserActionLogger.ElementType2.CLIP,
                                                    UserActionLogger.PositionType.GENERAL_GROUP,
                                                    item.entryId,
                                                    UserActionLogger.ViewType.ARTICLE,
                                                    "", article.getId(), "");

                                } else {
                                    UserActionLogger userActionLogger = new UserActionLogger();
                                    userActionLogger.commitView(
                                            item.entry,
                                            item.subEntry, item.entryId,
                                            UserActionLogger.ViewType.ARTICLE,
                                            "", article.getId(), "");
                                }
                            }

                            if (callback != null) {
                                callback.onDetailLoaded(article);
                            }

                            if (itemActionListener != null) {
                                // Stored on the shared item before onItemAction, so the listener
                                // can tell which row of the card was clicked.
                                item.setMultiArticleClickItemId(article.getItemId());

                                itemActionListener.onItemAction(item);
                            }
                        }
                    });
                }

                articleContainer.addView(view);
            }

            // Bound after the rows, so an exception in any article skips the hot words too.
            bindSearchHotWords(item);

            // Sends one exposure event per displayed hot word.
            if(item.getSearchHotWord().size() > 0){
                // Capped at two exposures because only two hot-word views exist. With three words,
                // indices 0 and 1 are reported.
                for (int i = 0; i < Math.min(item.getSearchHotWord().size(), 2); i++) {
                    reportHotWordExposure(item,i);
                }
            }

        } catch (Exception e) {
            // Catches every exception from the bind and logs it with this class's fixed tag. The
            // card is left partly bound.
            AppLogger.logWarning("UxFeedItemMultiArticleHolderView", "UxFeedItmeArticleBasalHolderView setArticleData error ", e);
        }
    }


    /**
     * Called on every bind with the item's hot-word list. With one word the second view is hidden,
     * and with two or more only the first two are shown. Listeners are set again each time, so a
     * click always uses the current item's clip id.
     */
    public final void bindSearchHotWords(MixFeedItemBvo item) {
        if (item.getSearchHotWord().size() > 0) {
            hotWordContainer.setVisibility(View.VISIBLE);
            if (item.getSearchHotWord().size() == 1) {
                hotWordView2.setVisibility(View.GONE);
                hotWordView1.setText(item.getSearchHotWord().get(0));
                setHotWordClickListener(hotWordView1, item);
            } else {
                hotWordView1.setText(item.getSearchHotWord().get(0));
                hotWordView2.setVisibility(View.VISIBLE);
                hotWordView2.setText(item.getSearchHotWord().get(1));
                setHotWordClickListener(hotWordView1, item);
                setHotWordClickListener(hotWordView2, item);
            }
        } else {
            hotWordContainer.setVisibility(View.GONE);
        }
    }
    // 上报热词曝光事件
    public final void reportHotWordExposure(MixFeedItemBvo item,int index){
        try {
            Map<String, Object> eventInfo = new HashMap<>();
            eventInfo.put("page","HOME_PAGE");

            Map<String, Object> channelInfo = new HashMap<>();
            channelInfo.put("channel_id","-999");
            channelInfo.put("channel_name","广场首页");
            eventInfo.put("channel_info",channelInfo);
            Map<String, Object> lifeCircle = new HashMap<>();
            lifeCircle.put("city_id",ZhiyueApplication.getInstance().getAppSettings().getCityId());
            eventInfo.put("life_circle", lifeCircle);

            Map<String, Object> shareInfo = new HashMap<>();
            Map<String, Object> position = new HashMap<>();
            // Position is 1-based: index 0 is reported as pos_x 1. share_info is added only when
            // the hot-word list is non-empty.
            if (item.getSearchHotWord().size() > 0) {
                position.put("pos_x",index+1);
                shareInfo.put("position",position);
                eventInfo.put("share_info",shareInfo);
            }

            Map<String, Object> contentInfo = new HashMap<>();
            contentInfo.put("impid", MixFeedItemBvo.getReportImpId(item.getDsExt(item.getItemId())));

            //add algo_meta
            JSONObject transInfo = new JSONObject();
            // Takes the trans info from the article hot-word result at the same index as the
            // displayed word, so both lists are expected to be in the same order. The string is
            // parsed as a JSON object.
            transInfo.putOpt("trans_info", new JSONObject(item.getArticleHotWord().getResult().getDatas().get(index).getTransInfo()));
            contentInfo.put("algo_meta",transInfo);

            Map<String, Object> popupInfo = new HashMap<>();
            // The popup option is the displayed hot word at this index, so the event names the
            // exact word that was shown.
            popupInfo.put("popup_id",item.getItemId());
            popupInfo.put("popup_name","recommend_search");
            popupInfo.put("popup_option",item.getSearchHotWord().get(index));
            contentInfo.put("popup_info",popupInfo);

            Map<String, Object> others = new HashMap<>();
            others.put("event_id", "SHQNG_R_1631774823860");
            // The device user id is read from a static field on the model at report time.
            others.put("device_user_id", ZhiyueModel.deviceUserId);

            AnalyticsHub.EventTracker.track("VIEW_CARD",eventInfo,contentInfo,others);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
