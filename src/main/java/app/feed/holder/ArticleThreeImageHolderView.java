/*
 * Binds one feed row that shows an article as a title, three cover images, author line, comment
 * count, time, an optional keyword bar and up to two search hot words. The constructor looks up
 * every child view once, and bindArticle refills them on each bind, resetting visibilities so a
 * reused row never keeps the previous article's state. bindArticle also installs click listeners
 * for the row, the keyword bar and the hot words, and reports one show event per displayed hot
 * word. Clicks go through the static helpers back into instance methods that open an applet search
 * list, send analytics events or start a background request. The inherited model field is set
 * lazily inside bindArticle, and requestClickDiversions reads it, so a row must be bound before
 * its keyword bar can be clicked.
 */
package app.feed.holder;

import app.task.QueryTask;
import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.TitleTag;
import com.dormevio.zhiyue.android.api.model.meta.ClickDiversionsBean;
import com.dormevio.zhiyue.android.api.model.meta.DiversTagsBean;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.job.KeyTypeObj;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.guanquan.R;

import app.analytics.AnalyticsHub;
import app.api.request.ApiUrls;
import app.applet.PageUrlBuilder;
import app.clip.list.ForumListViewAdapter;
import app.comment.GenericListController;
import app.comment.LinkJumper;
import app.comment.MixFeedItemViewFactory;
import app.filter.ImageLoader2;
import app.image.request.ImageRequestManager;
import app.menu.action.MenuAction;
import app.router.zap.AppletCommand;
import app.task.ImageUploadTask2;
import app.task.UserActionLogger;
import app.util.AppLogger;
import app.util.ArticleJumper;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章列表的三张图模式
 */

public class ArticleThreeImageHolderView extends FeedItemBaseHolderView implements ForumListViewAdapter.AtomBinder {

    /**
     * Log tag for the warnings written when binding fails or a highlight color cannot be parsed.
     */
    public final String tag = "UxFeedItemArticleThreeImageHolderView";
    public Activity activity;
    public View rootView;
    public LinearLayout rootLayout;
    public TextView titleView;
    public TextView titleFlagLeft;
    public ViewGroup textContent;
    public ImageView titleFlag;
    public ImageView image1;
    public ImageView image2;
    public ImageView image3;

    public ImageView avatarImage;
    public VImageView vipIcon;
    public ViewGroup avatarContainer;

    public TextView userName;
    public TextView clipName;
    public TextView commentsCount;
    public View nameInterval;
    public View keyLine;
    public LinearLayout keyRoot;
    public ImageView guideBar;
    public ImageView keyArrow;
    public TextView keyText;
    public TextView createTime;

    /**
     * Compared against the tagType computed in bindArticle. When the row is pinned, the clip-entry
     * view log records the TOP position instead of GENERAL.
     */
    public String topKey = "top";
    /**
     * Only ever assigned to tagType. No branch in this class compares tagType against it.
     */
    public String shareKey = "share";

    public LinearLayout hotWordRoot;
    public TextView recommendOne, recommendTwo;


    /**
     * Every view is resolved from rootView by id here and reused on each later bind, so rootView
     * must come from a layout that holds these ids. A view that is absent stays null, and the
     * first bind that touches it throws inside bindArticle's catch.
     */
    public ArticleThreeImageHolderView(View rootView, Activity activity) {
        this.activity = activity;
        this.rootView = rootView;
        this.rootLayout = (LinearLayout) rootView.findViewById(R.id.ufiati_rl_root);
        this.titleView = (TextView) rootView.findViewById(R.id.ufiati_tv_title);
        this.titleFlagLeft = (TextView) rootView.findViewById(R.id.ufiati_tv_title_flag_left);
        this.textContent = (ViewGroup) rootView.findViewById(R.id.ufiati_rl_text_content);
        this.titleFlag = (ImageView) rootView.findViewById(R.id.ufiati_iv_title_flag);
        this.image1 = (ImageView) rootView.findViewById(R.id.ufiati_riv_img_1);
        this.image2 = (ImageView) rootView.findViewById(R.id.ufiati_riv_img_2);
        this.image3 = (ImageView) rootView.findViewById(R.id.ufiati_riv_img_3);
        this.avatarImage = (ImageView) rootView.findViewById(R.id.ufiati_riv_user_avatar);
        this.vipIcon = (VImageView) rootView.findViewById(R.id.ufiati_iv_vip_v);
        this.avatarContainer = (ViewGroup) rootView.findViewById(R.id.ufiati_fl_user_avatar);
        this.userName = (TextView) rootView.findViewById(R.id.ufiati_tv_user_name);
        this.clipName = (TextView) rootView.findViewById(R.id.ufiati_tv_clip_name);
        this.commentsCount = (TextView) rootView.findViewById(R.id.ufiati_tv_comments_count);
        this.nameInterval = rootView.findViewById(R.id.ufiati_v_name_interval);
        this.keyLine = rootView.findViewById(R.id.ufiati_v_key_lin);
        this.keyRoot = rootView.findViewById(R.id.ufiati_ll_key_root);
        this.guideBar = rootView.findViewById(R.id.ufiati_iv_guide_bar);
        this.keyArrow =
                rootView.findViewById(R.id.ufiati_iv_key_arrows);
        this.keyText =
                rootView.findViewById(R.id.ufiati_tv_key);
        this.createTime = (TextView) rootView.findViewById(R.id.ufiati_tv_create_time);

        //搜索栏
        hotWordRoot = (LinearLayout) rootView.findViewById(R.id.ll_search_hot_word_three);
        // These ids are also the cases in bindHotWordClick's switch, which tells the two hot word
        // views apart by id.
        recommendOne = (TextView) rootView.findViewById(R.id.tv_recommon_one_three);
        recommendTwo = (TextView) rootView.findViewById(R.id.tv_recommon_two_three);

    }

    /**
     * Required by AtomBinder but left empty. Rows of this type are filled only through
     * bindArticle.
     */
    @Override
    public void bind(CardMetaAtom atom) {

    }

    /**
     * A null articleDetail returns at once and leaves whatever the previous bind showed. The body
     * runs inside one try, so an exception part way through is only logged, and the views after
     * the failing step stay as they were.
     */
    public void bindArticle(View convertView, GenericListController.ItemPosition itemPosition, VoArticleDetail articleDetail,
                            ClipMeta clipMeta, final FeedInfoBvo feedInfoBvo, final int position,  boolean showCreateTime, final MixFeedItemBvo item,
                            final MixFeedItemViewFactory.FeedConfig config, final MixFeedItemViewFactory.DetailCallback onLoadDetailListener, final MixFeedItemBvo.ITypeSwitchHandle onTypeSwitch,
                            final MixFeedItemViewFactory.ItemActionListener onAction) {
        if (articleDetail == null) {
            return;
        }
        try {
            // Fetched lazily and kept in the inherited field. The keyword lookup below and
            // requestClickDiversions both read it.
            if (model == null) {
                model = ZhiyueApplication.getInstance().getZhiyueModel();
            }
            // A value of 0 means the width has not been measured yet. It is computed on the first
            // bind and cached after that.
            if (screenWidth == 0) {
                screenWidth = DensityUtils.getScreenWidth(activity, false);
            }

            // Rows flagged for a rounded bottom get the bottom background. All others get the
            // top-rounded one, which also receives the row's list position.
            if (item.isCardViewBottomRound()) {
                setBottomBackground(rootLayout);
            } else {
                setTopRoundBackground(rootLayout, itemPosition.getPosition(), item);
            }

            if (StringUtils.hasText(articleDetail.getTitle())) {
                titleView.setVisibility(View.VISIBLE);
                List<TitleTag> titleTagList = articleDetail.getTitleTags();
                // Tags are drawn only when the list has a non-null first tag whose getAt() is not
                // 2. Otherwise the plain title is shown and both flag views are hidden, so flags
                // from a reused row do not linger.
                if (titleTagList != null && titleTagList.size() > 0 && titleTagList.get(0) != null && titleTagList.get(0).getAt() != 2) {
                    setTitleAndFlag(activity ,titleView,titleFlagLeft,titleFlag,articleDetail.getTitle(), titleTagList);
                } else {
                    titleFlag.setVisibility(View.GONE);
                    titleFlagLeft.setVisibility(View.GONE);
                    titleView.setText(articleDetail.getTitle());
                }
            } else {
                titleFlag.setVisibility(View.GONE);
                titleFlagLeft.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
            }

            // The gray color is used only when the item asks for read graying and the article
            // reports read == 1. Every other combination gets the normal color.
            if (item.needShowReadGray && articleDetail.getRead() == 1) {
                titleView.setTextColor(activity.getResources().getColor(R.color.iOS7_b__district));
            } else {
                titleView.setTextColor(activity.getResources().getColor(R.color.iOS7_a__district));
            }

            // 图片处理
            image1.setVisibility(View.VISIBLE);
            // All three images are reset to visible first, because the row may have been hidden by
            // a previous bind. They are hidden again only when neither image source has enough
            // entries.
            image2.setVisibility(View.VISIBLE);
            image3.setVisibility(View.VISIBLE);

            // Both sizes are converted from dp and passed as the two size arguments of
            // displayImageFull. They are used only by the image-id branch.
            int picIconSize = DensityUtils.dp2px(activity, 110);
            int picBigSize = DensityUtils.dp2px(activity, 70);
            // Full image objects take priority over image ids. Each source needs more than two
            // entries, and only the first three are used. For example, five images show images 0
            // to 2, while two images and two ids hide all three views.
            if (articleDetail.getImages() != null && articleDetail.getImages().size() > 2) {
                bindCoverImage(activity, articleDetail.getImages().get(0), image1);
                bindCoverImage(activity, articleDetail.getImages().get(1), image2);
                bindCoverImage(activity, articleDetail.getImages().get(2), image3);
            } else if (articleDetail.getImageIds() != null && articleDetail.getImageIds().size() > 2) {
                ImageLoader2.getInstance().displayImageFull(image1, articleDetail.getImageIds().get(0), picIconSize, picBigSize,
                        null, ImageLoader2.getFailedImagePlaceholder());
                ImageLoader2.getInstance().displayImageFull(image2, articleDetail.getImageIds().get(1), picIconSize, picBigSize,
                        null, ImageLoader2.getFailedImagePlaceholder());
                ImageLoader2.getInstance().displayImageFull(image3, articleDetail.getImageIds().get(2), picIconSize, picBigSize,
                        null, ImageLoader2.getFailedImagePlaceholder());
            } else {
                image1.setVisibility(View.GONE);
                image2.setVisibility(View.GONE);
                image3.setVisibility(View.GONE);
            }
            // 图片可见时调整三张图片的尺寸
            if (image1.getVisibility() == View.VISIBLE) {
                // image1's visibility stands for all three, because the branches above always set
                // the three images together.
                applyImageSize(activity, image1);
                applyImageSize(activity, image2);
                applyImageSize(activity, image3);
            }

            // With a creator, the row shows their name and avatar. Without one, it shows the admin
            // name string and a fixed drawable resource. Both branches force the container, name
            // and avatar visible again for reused rows.
            if (articleDetail.getCreator() != null) {
                avatarContainer.setVisibility(View.VISIBLE);
                userName.setVisibility(View.VISIBLE);
                avatarImage.setVisibility(View.VISIBLE);
                userName.setText(articleDetail.getCreator().getName());
                // The default avatar is set before the async load, so a reused row does not show
                // the previous author's picture while the new one loads.
                avatarImage.setImageResource(R.drawable.default_avatar_ios7);
                ImageLoader2.getInstance().displayYSized(avatarImage, articleDetail.getCreator().getAvatar(),
                        ImageLoader2.getIosAvatarPlaceholder());
            } else {
                userName.setVisibility(View.VISIBLE);
                avatarImage.setVisibility(View.VISIBLE);
                avatarContainer.setVisibility(View.VISIBLE);
                userName.setText(R.string.admin_name);
                ImageLoader2.getInstance().displayImageWithFallback("drawable://2131231682", avatarImage,
                        ImageLoader2.getIosAvatarPlaceholder());
            }

            // This fills clipName and nameInterval, so it must run before the clipName visibility
            // check below.
            bindCreatorTag(activity, articleDetail, clipName, nameInterval);

            // 评论显示逻辑
            if (articleDetail.getStat() != null && articleDetail.getStat().getComments() != 0) {
                commentsCount.setVisibility(View.VISIBLE);
                if (articleDetail.getStat().getComments() > 9999) {
                    commentsCount.setText(StringUtils
                            .formatCount(articleDetail.getStat().getComments()));
                } else {
                    commentsCount.setText(StringUtils
                            .formatCount(articleDetail.getStat().getComments()) + "评论");
                }
            } else {
                commentsCount.setVisibility(View.GONE);
            }

            // The time values are in seconds and are multiplied by 1000L, in long arithmetic, to
            // get the milliseconds formatRelativeTime expects. Items marked isFromDing show the
            // update time, and all others show the article time.
            if (showCreateTime) {
                createTime.setVisibility(View.VISIBLE);
                if(item.isFromDing){
                    createTime.setText(DateUtils.formatRelativeTime(articleDetail.getUpdateTime() * 1000L));
                }else{
                    createTime.setText(DateUtils.formatRelativeTime(articleDetail.getArticleTime() * 1000L));
                }
            } else {
                createTime.setVisibility(View.GONE);
            }

            // 根据圈子名是否显示调整用户名的最大宽度
            if (clipName != null
                    && clipName.getVisibility() == View.VISIBLE
                    && !StringUtils.isBlank(clipName.getText().toString())) {
                setTagMaxWidths(activity, userName, clipName, createTime, commentsCount);
            } else {
                setMaxWidthRatio(activity, userName, 0.8f);
            }

            // v图标处理
            UserInfo user = articleDetail.getCreator();
            // A missing creator hides the V icon. Otherwise the icon's own setData decides what to
            // show from the creator's vIcon.
            if (user != null) {
                vipIcon.setData(user.getvIcon(), "");
            } else {
                vipIcon.setVisibility(View.GONE);
            }
            // The keyword bar is hidden on every bind. It reappears only when the item enables
            // keywords, the model holds a KeyTypeObj for this article id, and that object carries
            // a non-null DiversTagsBean.
            keyLine.setVisibility(View.GONE);
            keyRoot.setVisibility(View.GONE);
            if (item.showFeedKeyWord) {
                final String articleId = articleDetail.getId();
                KeyTypeObj keyTypeObj = model.getArtKey(articleId);
                if (keyTypeObj != null) {
                    final DiversTagsBean.DataBean diversTagsBean = keyTypeObj.getDiversTagsBean();
                    if (diversTagsBean != null) {
                        AppLogger.logVerbose("请求的新接口", "diversTagsBean.getIcon=" + diversTagsBean.getIcon());
                        String keyMessage = diversTagsBean.getText();
                        String highLightText = diversTagsBean.getHighLightText();
                        // The highlight path needs both the message and the highlight text. If
                        // either is missing, the raw message is shown as is, which may be null or
                        // empty.
                        if (StringUtils.hasText(keyMessage) && StringUtils.hasText(highLightText)) {
                            SpannableString spannableString = new SpannableString(keyMessage);
                            String color = diversTagsBean.getHighLightColor();
                            // The span starts at the first occurrence of highLightText inside
                            // keyMessage, so the highlight is applied only when it is a substring
                            // of the message and the color is a string Color.parseColor accepts.
                            // For example, message "abcde" with highlight "cd" colors characters
                            // 2 to 4. If either rule fails, the message is shown without the
                            // highlight.
                            int highLightStart = keyMessage.indexOf(highLightText);
                            if (highLightStart >= 0) {
                                try {
                                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), highLightStart, highLightStart + highLightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } catch (RuntimeException e) {
                                    AppLogger.logWarning(tag, "highlight color error ", e);
                                }
                            }
                            keyText.setText(spannableString);
                        } else {
                            keyText.setText(keyMessage);
                        }
                        // 导流条icon处理
                        String actualIcon = ApiUrls.resolveImageUrl(diversTagsBean.getIcon());
                        AppLogger.logVerbose(tag, "导流栏icon地址是：" + actualIcon);
                        if (StringUtils.hasText(actualIcon)) {
                            guideBar.setVisibility(View.VISIBLE);
                            ImageRequestManager.with(activity).load(actualIcon).into(guideBar);
                            //判断icon的宽高是否大于0如果，大于0重新设置，如果小于0 不设置。
                            if (diversTagsBean.getIconWidth() > 0 && diversTagsBean.getIconHeight() > 0) {
                                // The cast assumes guideBar's parent is a LinearLayout.
                                // requestLayout is needed so the changed params take effect.
                                final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) guideBar.getLayoutParams();
                                lp.width = DensityUtils.dp2px(activity, diversTagsBean.getIconWidth());
                                lp.height = DensityUtils.dp2px(activity, diversTagsBean.getIconHeight());
                                guideBar.requestLayout();
                            }
                        } else {
                            guideBar.setVisibility(View.GONE);
                        }
                        //===========================================arrowhead===========================================
                        if (diversTagsBean.getArrowhead() != null && StringUtils.hasText(diversTagsBean.getArrowhead().getIcon())) {
                            String iconUrl = ApiUrls.resolveImageUrl(
                                    diversTagsBean.getArrowhead().getIcon());
                            keyArrow.setVisibility(View.VISIBLE);
                            ImageRequestManager.with(activity).load(iconUrl).into(keyArrow);
                        } else {
                            keyArrow.setVisibility(View.GONE);
                        }
                        // ===========================================arrowhead===========================================
                        keyLine.setVisibility(View.VISIBLE);
                        keyRoot.setVisibility(View.VISIBLE);
                        // A click first opens the bean's URL when one is present. It then always
                        // sends the click-diversions request, whether or not a URL existed.
                        keyRoot.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (diversTagsBean.getUrl() != null) {
                                    LinkJumper.jump(activity, new LinkBvo("url", diversTagsBean.getUrl()));
                                }
                                handleDiversionClick(ArticleThreeImageHolderView.this, diversTagsBean);
                            }
                        });
                    }
                }
            }

            // Share takes precedence over pin. shareExtScore 1 gives shareKey, otherwise any pin
            // above 0 gives topKey, and the empty string covers the rest.
            final String tagType = articleDetail.getShareExtScore() == 1 ? shareKey
                    : (articleDetail.getPin() > 0 ? topKey : "");
            // A row click runs, in order: the view log (only when item.entry has text), opening
            // the article, feed statistics or the type-switch callback, the detail callback, and
            // finally the item action callback.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (StringUtils.hasText(item.entry)) {
                        // Clip entries log with the fixed CLIP element type and a TOP or GENERAL
                        // position taken from tagType. Any other entry logs its own entry and
                        // subEntry values.
                        if (item.entry.equals(UserActionLogger.ElementType2.CLIP)) {
                            new UserActionLogger().commitView(
                                    UserActionLogger.ElementType2.CLIP,
                                    topKey.equals(tagType) ? UserActionLogger.PositionType.TOP
                                            : UserActionLogger.PositionType.GENERAL,
                                    item.entryId,
                                    UserActionLogger.ViewType.ARTICLE,
                                    "0",
                                    articleDetail.getId(),
                                    ""
                            );
                        } else {
                            new UserActionLogger().commitView(
                                    item.entry,
                                    item.subEntry,
                                    item.entryId,
                                    UserActionLogger.ViewType.ARTICLE,
                                    "0",
                                    articleDetail.getId(),
                                    ""
                            );
                        }
                    }

                    // The position-based open is used unless position equals
                    // MenuAction.DEFAULT_REQUEST_CODE, which selects the quick open.
                    if (position != MenuAction.DEFAULT_REQUEST_CODE) {
                        new ArticleJumper(activity, item, config).openArticleAt(articleDetail, position);
                    } else {
                        new ArticleJumper(activity, item, config).openArticleQuick(articleDetail);
                    }

                    // Feed click statistics need feedInfoBvo. onTypeSwitch is reached only when
                    // feedInfoBvo is null, so it always receives null as its third argument.
                    if (feedInfoBvo != null) {
                        StatisticalUtil.commitFeedClick(feedInfoBvo.getFeedId(), feedInfoBvo.getPosition(), item.getType(), articleDetail.getId(), "2");
                    } else if (onTypeSwitch != null) {
                        onTypeSwitch.articleHandle(articleDetail, clipMeta, feedInfoBvo);
                    }

                    if (onLoadDetailListener != null) {
                        onLoadDetailListener.onDetailLoaded(articleDetail);
                    }

                    if (onAction != null) {
                        onAction.onItemAction(item);
                    }
                }
            });
            /*绑定并上报搜索条数据*/
            bindSearchHotWords(item);

            // One show event is reported per displayed hot word (at most two), using the same
            // index as the display.
            // reportSearchHotWordShow also uses that index into getArticleHotWord() datas, so
            // datas needs at least as many entries as getSearchHotWord(). Otherwise that single
            // event fails inside its own catch.
            if (item.getSearchHotWord().size() > 0) {
                for (int i = 0; i < Math.min(item.getSearchHotWord().size(), 2); i++) {
                    reportSearchHotWordShow(item, i);
                }
            }



        } catch (Exception e) {
            AppLogger.logWarning(tag, "UxFeedItmeArticleBasalHolderView setArticleData error ", e);
        }

    }

    /**
     * 绑定搜索条控件
     *
     * @param item
     */
    public final void bindSearchHotWords(MixFeedItemBvo item) {
        // With one word, the second view is hidden. With two or more, only the first two are shown
        // and the rest are ignored. With none, the whole bar is hidden. recommendOne's own
        // visibility is never changed here.
        if (item.getSearchHotWord().size() > 0) {
            hotWordRoot.setVisibility(View.VISIBLE);
            if (item.getSearchHotWord().size() == 1) {
                recommendTwo.setVisibility(View.GONE);
                recommendOne.setText(item.getSearchHotWord().get(0));
                bindHotWordClick(recommendOne, item);
            } else {
                recommendTwo.setVisibility(View.VISIBLE);
                recommendOne.setText(item.getSearchHotWord().get(0));
                recommendTwo.setText(item.getSearchHotWord().get(1));
                bindHotWordClick(recommendOne, item);
                bindHotWordClick(recommendTwo, item);
            }

        } else {
            hotWordRoot.setVisibility(View.GONE);
        }
    }

    /**
     * 给搜索条设置监听
     *
     * @param hotWordTextView
     * @param item
     */
    public final void bindHotWordClick(View hotWordTextView, final MixFeedItemBvo item) {
        // One listener class serves both views and picks the word by view id. The index passed on,
        // 0 or 1, matches the order in getSearchHotWord and is used again by reportHotWordClick to
        // pick the algorithm data entry. The keyword is read from the view's text at click time,
        // so it is whatever the latest bind set.
        hotWordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_recommon_one_three:
                        AppLogger.logWarn("HotWordClick", "tv_recommon_one_three");
                        callOpenClipListFrom(ArticleThreeImageHolderView.this, (String) recommendOne.getText(), item.getClipId());
                        callReportHotWordClick(ArticleThreeImageHolderView.this, recommendOne, item, 0);

                        break;
                    case R.id.tv_recommon_two_three:
                        AppLogger.logWarn("HotWordClick", "tv_recommon_two_three");
                        callOpenClipListFrom(ArticleThreeImageHolderView.this, (String) recommendTwo.getText(), item.getClipId());
                        callReportHotWordClick(ArticleThreeImageHolderView.this, recommendTwo, item, 1);
                        break;
                }
            }
        });
    }

    /**
     * 跳转  小程序的搜索列表
     *
     * @param keyWord
     */
    public final void openClipListFrom(String keyWord, String clipId) {
        // A null clipId falls back to the fixed value "103".
        if (null == clipId) {
            clipId = "103";
        }

        try {
            AppletCommand cmd = new AppletCommand("SHQAppletService");
            cmd.setAction("open");
            // The keyword is encoded with Uri.encode and used twice, as the clip hint and as kw.
            // For example, "a b" becomes "a%20b". clipName is sent empty. Only the JSON put can
            // raise the JSONException caught below, and in that case no command is sent.
            cmd.setParams(new JSONObject().put("url", PageUrlBuilder
                    .getSearchPageUrl() + "#/list?clipId=" + clipId + "&clipHint=" + Uri.encode(keyWord) + "&clipName=&kw=" + Uri.encode(keyWord) +
                    "&kws=7"));
            cmd.send();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 上报点击
     *
     * @param hotWord
     * @param item
     */
    public final void reportHotWordClick(TextView hotWord, MixFeedItemBvo item, int position) {
        // This builds nested maps for page, search, channel, event, popup and common parameters,
        // then sends one "SEARCH" event. If anything fails, the event is not sent and the stack
        // trace is printed. That includes a datas list shorter than position + 1 and trans_info
        // text that is not a JSON object.
        try {

            Map<String, Object> page_info = new HashMap<>();
            page_info.put("page", "HOME_PAGE");

            Map<String, Object> search_info = new HashMap<>();
            search_info.put("keyword", hotWord.getText());
            search_info.put("search_from", "recommend_search");
            page_info.put("search_info", search_info);

            Map<String, Object> channel_info = new HashMap<>();
            channel_info.put("channel_id", "-999");
            channel_info.put("channel_name", "广场首页");
            page_info.put("channel_info", channel_info);


            Map<String, Object> event_info = new HashMap<>();

            event_info.put("impid", MixFeedItemBvo.getReportImpId(item.getDsExt(item.getItemId())));

            JSONObject algo_meta = new JSONObject();

            // trans_info must be a JSON object string, because new JSONObject parses it and throws
            // on other text.
            algo_meta.putOpt("trans_info", new JSONObject(item.getArticleHotWord().getResult().getDatas().get(position).getTransInfo()));

            event_info.put("algo_meta", algo_meta);


            Map<String, Object> popup_info = new HashMap<>();
            popup_info.put("popup_id", item.getItemId());
            popup_info.put("popup_name", "recommend_search");
            // Unlike the show event, popup_option here lists every hot word of the item, not just
            // the clicked one.
            popup_info.put("popup_option", joinStrings(item.getSearchHotWord()));
            event_info.put("popup_info", popup_info);

            Map<String, Object> common_params = new HashMap<>();
            common_params.put("event_id", "SHQNG_R_1632711997557");
            common_params.put("device_user_id", ZhiyueModel.deviceUserId);
            AnalyticsHub.EventTracker.track("SEARCH", page_info, event_info, common_params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拼接字符串
     *
     * @param searchHotWord
     * @return
     */
    public final String joinStrings(List<String> searchHotWord) {
        // Each word gets a leading comma, so ["a", "b"] gives ",a,b". An empty list gives "".
        String joined = "";
        for (String word : searchHotWord) {
            joined += "," + word;
        }

        return joined;
    }

    // 记录曝光事件
    public final void reportSearchHotWordShow(MixFeedItemBvo item, int position) {
        // This builds a "VIEW_CARD" event for the word at index position. It differs from the
        // click event in three ways: the channel id is the item's clip id, the current app id is
        // added as city_id, and popup_option is the single word at that index. Failures are caught
        // and printed, so one bad index drops only that event.
        try {
            Map<String, Object> page_info = new HashMap<>();
            page_info.put("page", "HOME_PAGE");

            Map<String, Object> channel_info = new HashMap<>();
            channel_info.put("channel_id", item.getClipId());
            channel_info.put("channel_name", "广场首页");
            page_info.put("channel_info", channel_info);

            Map<String, Object> life_circle = new HashMap<>();
            life_circle.put("city_id", ZhiyueApplication.getInstance().getZhiyueModel().getCurrentAppId());
            page_info.put("life_circle", life_circle);

            Map<String, Object> rec_info = new HashMap<>();
            Map<String, Object> position_inf = new HashMap<>();
            // pos_x is one-based, so index 1 is reported as 2. When bindArticle calls this, the
            // list is never empty, so the position data is always attached.
            if (item.getSearchHotWord().size() > 0) {
                position_inf.put("pos_x", position + 1);
                rec_info.put("position", position_inf);

                page_info.put("share_info", rec_info);
            }

            Map<String, Object> event_info = new HashMap<>();


            event_info.put("impid", MixFeedItemBvo.getReportImpId(item.getDsExt(item.getItemId())));

            JSONObject algo_meta = new JSONObject();
            algo_meta.putOpt("trans_info", new JSONObject(item.getArticleHotWord().getResult().getDatas().get(position).getTransInfo()));


            event_info.put("algo_meta", algo_meta);

            Map<String, Object> popup_info = new HashMap<>();
            popup_info.put("popup_id", item.getItemId());
            popup_info.put("popup_name", "recommend_search");
            popup_info.put("popup_option", item.getSearchHotWord().get(position));
            event_info.put("popup_info", popup_info);

            Map<String, Object> common_params = new HashMap<>();
            common_params.put("event_id", "SHQNG_R_1631774823860");
            common_params.put("device_user_id", ZhiyueModel.deviceUserId);

            AnalyticsHub.EventTracker.track("VIEW_CARD", page_info, event_info, common_params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 点击导流条
    public static void handleDiversionClick(ArticleThreeImageHolderView articleThreeImageHolderView, DiversTagsBean.DataBean diversTagsBean) {
        articleThreeImageHolderView.requestClickDiversions(diversTagsBean);
    }

    // 跳转小程序搜索列表
    public static void callOpenClipListFrom(ArticleThreeImageHolderView articleThreeImageHolderView, String keyWord, String clipId) {
        articleThreeImageHolderView.openClipListFrom(keyWord, clipId);
    }

    // 上报搜索条点击
    public static void callReportHotWordClick(ArticleThreeImageHolderView articleThreeImageHolderView, TextView hotWord, MixFeedItemBvo item, int position) {
        articleThreeImageHolderView.reportHotWordClick(hotWord, item, position);
    }

    /**
     * 点击导流条接口
     *
     * @param diversTagsBean
     */
    public final void requestClickDiversions(final DiversTagsBean.DataBean diversTagsBean) {
        // The task's query step calls model.getClickDiversions with the bean's type and stores the
        // result. Both callback methods are empty, so the result and any exception are ignored.
        // model must already be set, which bindArticle does before it installs the listener that
        // leads here.
        new ImageUploadTask2<ClickDiversionsBean>() {

            @Override
            public void query(ImageUploadResult result) throws Exception {
                result.data = model.getClickDiversions(diversTagsBean.getType());
            }
        }

                .setCallback(new QueryTask.QueryCallback<ClickDiversionsBean>() {
                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void handle(Exception ex, ClickDiversionsBean result, int total) {

                    }
                }).execute();
    }

}
