/*
 * Supplies feed row holders with shared binding helpers: the like, comment and share buttons, the
 * creator and tag labels, title badges, cover images, rounded card backgrounds, label width limits
 * and the jumps to the article screen. The bind methods attach click listeners that later call
 * back into this holder. A like tap goes through LikeClickListener, which builds an Article with
 * buildArticle. A share tap builds an Article, installs an ArticleShareCallback on the class-wide
 * share manager and opens the share dialog through shareArticle. The report methods refill the
 * eiData, eiSource and eventInfo fields on every call, and the sizes are computed lazily and
 * cached: the list image size in static fields, the screen-based widths per holder.
 */
package app.feed.holder;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.TitleTag;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSTBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.CommentPlaceholder;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.user.HelpUser;
import com.dormevio.zhiyue.android.model.transform.ArticleAbstractTransform;
import com.dormevio.zhiyue.android.model.transform.HtmlParserImpl;
import com.dormevio.zhiyue.android.view.activity.AreaKeyWordFeedActivity;
import com.dormevio.zhiyue.android.view.activity.article.commentview.CommentInputActivity;
import com.dormevio.zhiyue.android.view.activity.community.ArticleShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.comment.GenericListController;
import app.comment.MixFeedItemViewFactory;
import app.event.ArticleRefreshEvent;
import app.event.VideoClipEvent;
import app.filter.ImageLoader2;
import app.share.ShareItem;
import app.share.ShareItemList;
import app.share.ShareTarget;
import app.share.ShareTargetList;
import app.task.ImageUploadTask2;
import app.task.SocialTasks;
import app.task.UserActionLogger;
import app.util.AppLogger;
import app.util.ArticleJumper;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.ViewTouchUtils;
import app.util.ViewUtils;
import app.ui.widget.DialogHelper;

import io.rong.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.List;

@NBSInstrumented
public class FeedItemBaseHolderView extends GenericListController.ListItemHolder {
    /**
     * eiData, eiSource and eventInfo together form the payload of a click report; resetEiData
     * replaces all three with fresh objects before each report fills them.
     */
    public EiDataBean eiData;
    public EiSourceBean eiSource;
    public EventInfoBean eventInfo;
    /**
     * Used by bindCreatorTag for the current user's city, by the comment click to look up the
     * clip, and by LikeClickListener; bindCreatorTag reads it without a null check, so a null
     * model ends in its catch block and leaves the tag views as they were.
     */
    public ZhiyueModel model;
    public MixFeedItemViewFactory.ItemActionListener feedDataCallback;
    public final String logTag = "UxFeedItemBaseHolderView";
    /**
     * Static, so every holder shares the size that applyImageSize computes once (82 by 60 dp); 0
     * in either field means it has not been computed yet.
     */
    public static int imageWidth = 0;    //列表图片的宽
    public static int imageHeight = 0;    //列表图片的高
    /**
     * Zero means not yet measured; screenWidth is filled on first use by getImageViewWidth,
     * setMaxWidthRatio or setTagMaxWidths and then kept for this holder.
     */
    public int screenWidth = 0;
    /**
     * Set once by whichever of setMaxWidthRatio (screen minus 120 dp) or setTagMaxWidths (screen
     * minus 116 dp) runs first on this holder, and that value is then used by both.
     */
    public int contentMaxWidth = 0;
    /**
     * Cached result of getImageViewWidth; it stays 0 until the first successful computation.
     */
    public int imageViewWidth = 0;
    public MixFeedItemViewFactory.ItemClickListener feedLoader;
    /**
     * Created lazily by shareArticle with the first context it receives, then reused for later
     * shares from this holder.
     */
    public ShareTargetList shareChannelProvider;
    /**
     * One instance serves the whole class. A tap on a share button replaces its listener, so
     * share results go to the article tapped last.
     */
    public static ShareItemList shareSnsManager = ZhiyueApplication.getInstance().getZhiyueModel().getShareSNSManager();
    /**
     * Logs a click on a feed area label, with only the area id as variable data; bindCreatorTag
     * calls it after opening the area's post list.
     */
    public void reportAreaClick(String areaId) {
        UserActionLogger actionLogger = new UserActionLogger();
        //业务上报
        actionLogger.commitView(UserActionLogger.ElementType2.FEED,
                UserActionLogger.PositionType.HOME_FEED, "",
                UserActionLogger.ViewType.HOME_FEED_AREA, UserActionLogger.ClickType.CLICK,
                "", areaId);
    }
    /**
     * Sets the like icon from the article's current agreed state, then hands everything the click
     * needs to a LikeClickListener. fb is the count shown at bind time, and LikeResultCallback
     * later displays it plus or minus one. countViewDefault is the text shown when un-liking drops
     * the count to zero or below.
     */
    public void bindLikeButton(final Context context, final ArticleBvo article, final  MixFeedItemBvo mixFeedItem,View likeBox, ImageView likeView, TextView countView, int fb, String countViewDefault, AgreeChangeListener al) {
        if (article.isAgreed()) {
            likeView.setImageResource(R.drawable.icon_ux_feed_list_zan);
        } else {
            likeView.setImageResource(R.drawable.icon_ux_feed_list_unzan);
        }
        likeBox.setOnClickListener(new LikeClickListener(this,context,likeView,article ,fb,countView,countViewDefault,al,mixFeedItem));
    }

    /**
     * Converts the API article into the model Article that the like and share flows need. It
     * returns null when ArticleBuilder throws; shareArticle then returns without doing anything,
     * and LikeClickListener passes the null on to toggleLike.
     */
    public Article buildArticle(ArticleBvo articleBvo) {
        HtmlParserImpl parser = ZhiyueApplication.getInstance().getHtmlParser();
        Article article = null;
        try {
            article = ArticleBuilder.make(articleBvo, new ArticleAbstractTransform(parser
                    .getSize(), parser),parser, ZhiyueApplication.getInstance().getZhiyueModel()
                    .getMaxArticleImageWidth());
        } catch (Exception e) {
            AppLogger.logWarning(logTag, "articleBuider error ", e);
        }
        return article;
    }

    /**
     * 重置数据上传实体
     */
    public final void resetEiData() {
        eiData = null;
        eiData = new EiDataBean();
        eiSource = null;
        eiSource = new EiSourceBean();
        eventInfo = null;
        eventInfo = new EventInfoBean();
        new EiSTBean();
    }

    /**
     * Formats a count for display, switching to units of ten thousand (万) above 10000. For
     * example, 12345 gives 1.2345, rounded to 1.2, so the result is "1.2万"; 20000 gives "2.0万",
     * because the double 2.0 prints with its trailing zero.
     */
    public String formatDynamicNum(int dunNum) {
        try {
            // The comparison is strict, so exactly 10000 is returned as "10000".
            if (dunNum > 10000) {
                //把double转为BigDecimal对象
                BigDecimal bigDecimal = BigDecimal.valueOf(dunNum * 1.0 / 10000);
                //保留一位小数，并且四舍五入
                bigDecimal = bigDecimal.setScale(1, 4);
                // setScale's 4 is BigDecimal.ROUND_HALF_UP; 15050 becomes 1.505, which rounds to
                // 1.5, so the result is "1.5万".
                double aNum = bigDecimal.doubleValue();
                return aNum + "万";
            } else {
                return dunNum + "";
            }
        } catch (Exception e) {
            AppLogger.logWarning(logTag, "getDynamicNum error ", e);
        }
        return dunNum + "";
    }

    /**
     * Forces the image view to the shared list size by writing into its existing layout params.
     * The static size comes from the density of the first context seen. A view without layout
     * params throws; that exception is logged and the view is left unchanged.
     */
    public void applyImageSize(Context context, ImageView imageView) {
        try {
            if (imageWidth == 0 || imageHeight == 0) {
                imageWidth = DensityUtils.dp2px(context, 82);
                imageHeight = DensityUtils.dp2px(context, 60);
            }
            imageView.getLayoutParams().width = imageWidth;
            imageView.getLayoutParams().height = imageHeight;
        } catch (Exception e) {
            AppLogger.logWarning(logTag, "getImageViewWidth error ", e);
        }
    }
    /**
     * Gives 26% of the screen width left after subtracting 64 dp. For example, a 1080 px screen at
     * density 3 gives (1080 - 192) * 0.26 = 230.88, which truncates to 230. On an exception it
     * returns 80 dp without caching it, so the next call tries again.
     */
    public int getImageViewWidth(Context context) {
        try {
            if (imageViewWidth == 0) {
                if (screenWidth == 0) {
                    screenWidth = DensityUtils.getScreenWidth(context, false);
                }
                int dp2=DensityUtils.dp2px(context, 64);
                imageViewWidth = (int) ((screenWidth - dp2) * 0.26f);
            }
        } catch (Exception e) {
            AppLogger.logWarning(logTag, "getImageViewWidth error ", e);
            return DensityUtils.dp2px(context, 80);
        }

        return imageViewWidth;
    }

    /**
     * Builds and sends a click report for the article's clip: it resets the payload, fills the
     * source and data parts, attaches both to eventInfo and serializes eventInfo to JSON with Gson
     * before committing it. A null article or a missing subject leaves the related fields as empty
     * strings instead of throwing.
     */
    public void reportClipClick(ArticleBvo article, MixFeedItemBvo mixFeedItem) {
        resetEiData();
        eiSource.setbType("20001");
        eiSource.setCe("fl");

        eiData.setClipId(article != null ? article.getClipId() : "");
        eiData.setItemId(article != null ? article.getItemId() : "");
        eiData.setTab(mixFeedItem != null && mixFeedItem.getSubject() != null ? mixFeedItem.getSubject().getSort() : "");

        eiData.setCc("a_s_b");
        eventInfo.setD(eiData);
        eventInfo.setS(eiSource);
        eventInfo.setT("900002");

        Gson gson = new Gson();
        UserActionLogger actionLogger = new UserActionLogger();
        //业务上报
        actionLogger.commitOriginLog("10008", NBSGsonInstrumentation.toJson(gson, eventInfo));
    }
    /**
     * Picks one label for the creator tag, in priority order: the creator's skill description,
     * then the creator's help count, then the post's district name as a link. The first two appear
     * only when the district name is empty or does not contain the current user's city name;
     * otherwise the district link is shown. If none applies, the tag is hidden. Any exception is
     * logged with an empty message and leaves the views unchanged.
     */
    public void bindCreatorTag(final Activity activity, final VoArticleDetail detail, TextView tagView, View tagViewLinear) {
        try {
            String skillDesc=null;
            boolean helperFlag = false;
            HelpUser helpUser = null;
            //当前城市
            String cityName = "";
            UserInfo creator = null;
            if (detail.getCreator() != null) {
                creator = detail.getCreator();
                skillDesc = creator.getSkillDesc();
                helpUser = creator.getHelpUser();
                // The help-count label is a candidate only when the creator has helped at least
                // one person.
                if (helpUser != null && helpUser.getHelpCnt()>0) {
                    helperFlag=true;
                }
            }
            if(model.getUser()!=null){
                cityName = model.getUser().getBigcityAreaName();
            }
            //优先显示达人
            if (StringUtils.hasText(skillDesc) && !(StringUtils.hasText(detail.getDistrictName()) && detail.getDistrictName().contains(cityName))) {
                tagViewLinear.setVisibility(View.VISIBLE);
                tagView.setVisibility(View.VISIBLE);
                // Clears the district click handler that a recycled row may still carry from an
                // earlier bind.
                tagView.setOnClickListener(null);
                tagView.setText(skillDesc);
                tagView.setTextColor(Color.parseColor("#666666"));
            } else if (helperFlag && !(StringUtils.hasText(detail.getDistrictName()) && detail.getDistrictName().contains(cityName))) {
                tagViewLinear.setVisibility(View.VISIBLE);
                tagView.setVisibility(View.VISIBLE);
                tagView.setOnClickListener(null);
                // With a help count of 12, the label reads "帮助了12人".
                tagView.setText(String.format("帮助了%1$s人", helpUser.getHelpCnt()));
                tagView.setTextColor(Color.parseColor("#D85033"));
            } else if (detail != null && StringUtils.hasText(detail.getDistrictName())) {
                tagViewLinear.setVisibility(View.VISIBLE);
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(detail.getDistrictName());
                tagView.setTextColor(Color.parseColor("#666666"));

                //点击跳转到区域关联的帖子列表
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        //跳转到关键字专区的文章列表
                        AreaKeyWordFeedActivity.start(activity, detail.getDistrictId(), detail.getDistrictName());

                        //业务上报
                        reportAreaClick(detail.getDistrictId());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // Enlarges the tap target of the small district label so it is easier to hit.
                ViewTouchUtils.expandTouchArea(tagView, 10, 10, 2, 10);
            } else {
                tagViewLinear.setVisibility(View.GONE);
                tagView.setVisibility(View.GONE);
                // Also removes any compound drawables from the hidden tag.
                tagView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tagView.setOnClickListener(null);
            }
            tagView.requestLayout();
        } catch (Exception e) {
            AppLogger.logInfo(logTag, "");
        }
    }

    /**
     * Chooses the comment prompt text in priority order: the server placeholder with its optional
     * icon, then "回复" plus the creator's name, then "写评论...". A name longer than 4 characters is
     * cut, so "ABCDEFG" shows as "回复ABCD...". The comment box then opens the comment input screen
     * when tapped.
     */
    public void bindCommentPlaceholder(View commentBox, TextView commentView,ImageView commentIconView, final Context context, final ArticleBvo article, final MixFeedItemBvo mixFeedItem) {
        if (article != null && commentView != null) {
            UserInfo creator = article.getCreator();

            CommentPlaceholder commentPlaceholder = article.getCommentPlaceholder();
            if (commentPlaceholder != null && StringUtils.hasText(commentPlaceholder.getText())) {
                commentIconView.setVisibility(View.VISIBLE);

                if (StringUtils.hasText(article.getCommentPlaceholder().getFrontIcon())) {
                    ImageLoader2.getInstance().displayImageFallbackDefault(article.getCommentPlaceholder().getFrontIcon(), commentIconView);
                } else {
                    commentIconView.setImageResource(R.drawable.icon_article_comment);
                }

                commentView.setText(commentPlaceholder.getText());
                // Limits the server placeholder to about 8 ems and ends it with an ellipsis when
                // it is longer.
                commentView.setMaxEms(8);
                commentView.setEllipsize(TextUtils.TruncateAt.END);
            } else if (creator != null && StringUtils.hasText(creator.getName())) {
                String name = creator.getName();
                if (name.length() > 4) {
                    commentView.setText("回复" + name.substring(0, 4) + "...");
                } else {
                    commentView.setText("回复" + name);
                }
                commentIconView.setVisibility(View.VISIBLE);
                commentIconView.setImageResource(R.drawable.icon_article_comment);
            } else {
                commentIconView.setVisibility(View.GONE);
                commentView.setText("写评论...");
            }
        }

        // The listener captures article and context; context must be an Activity because it is
        // cast for CommentInputActivity.launch.
        if (commentBox != null) {
            commentBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Stays -1 when the model, the clip list, the article or its clip id is
                    // missing, or when the clip is not found.
                    int isVideo = -1;
                    if (model != null && model.getAppClips() != null
                            && article != null && !TextUtils.isEmpty(article.getClipId())) {
                        ClipMeta clipMeta = model.getAppClips().getClip(article.getClipId());
                        if (clipMeta != null) {
                            isVideo = clipMeta.getIsVideoClip();
                        }
                    }
                    // Removes any earlier sticky event of each type before posting the new one;
                    // sticky events are also delivered to subscribers that register later, so the
                    // comment screen can read the video flag and refresh request when it opens.
                    EventBus.getDefault().removeStickyEvent(VideoClipEvent.class);
                    EventBus.getDefault().postSticky(new VideoClipEvent(isVideo));
                    EventBus.getDefault().removeStickyEvent(ArticleRefreshEvent.class);
                    EventBus.getDefault().postSticky(new ArticleRefreshEvent(false, false, 1));

                    new UserActionLogger().commitSubjectFeed(UserActionLogger.SocialType.COMMENT);

                    CommentInputActivity.launch((Activity) context,
                            433, article.getId(),
                            article.getItemId(),
                            article.getCreator() != null ? article
                                    .getCreator().getUserId() : "",
                            "",
                            "",
                            "",
                            false, true, false);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
    /**
     * 设置标签内容
     *
     * @param context     上下文
     * @param layoutView  父View
     * @param strArray    tab字符串拼接
     * @param wholeWidth  父view宽的总值
     */
    public void addTagViews(final Context context, LinearLayout layoutView, String strArray, int wholeWidth) {
        try {
            if (layoutView == null || StringUtils.isBlank(strArray)) {
                layoutView.setVisibility(View.GONE);
                return;
            }
            // Clears the pills from a previous bind, because this layout is refilled on every
            // call.
            layoutView.removeAllViews();
            String strTemp[] = strArray.split(",");
            // split never returns null, but a string such as "," gives an empty array, because
            // trailing empty strings are dropped.
            if (strTemp == null || strTemp.length == 0) {
                layoutView.setVisibility(View.GONE);
                return;
            }
            layoutView.setVisibility(View.VISIBLE);
            int tagCount = 0;
            for (int i = 0; i < strTemp.length; i++) {
                //空字符串不展示
                if (StringUtils.isBlank(strTemp[i])) {
                    continue;
                }
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context, 17));
                params.setMargins(0, 0, DensityUtils.dp2px(context, 6), 0);
                textView.setLayoutParams(params);
                textView.setPadding(DensityUtils.dp2px(context, 7), 0, DensityUtils.dp2px(context, 7), 0);
                textView.setTextColor(Color.parseColor("#595959"));
                textView.setBackgroundResource(R.drawable.shape_ux_cpctag);
                textView.setTextSize(10);
                textView.setGravity(Gravity.CENTER);
                textView.setMaxLines(1);
                textView.setText(strTemp[i]);
                float width = ViewUtils.measureViewTextWidth(textView, strTemp[i]);
                // The extra 20 dp matches the 7 dp left and right padding plus the 6 dp right
                // margin set above. The float sum is truncated to int by the compound assignment.
                // For example, with wholeWidth 300 and pill widths of 120, 140 and 60, the running
                // totals are 120, 260 and 320, so only the first two pills are added.
                tagCount += width + DensityUtils.dp2px(context, 20);
                if (tagCount > wholeWidth) {
                    break;
                }
                layoutView.addView(textView);
            }
        } catch (Exception e) {
            AppLogger.logWarning(logTag, "setCpcTagView error ", e);
        }
    }

    /*
    填充内容图片
     */
    public void bindCoverImage(Activity activity, ImageInfo imageInfo, ImageView imageView) {
        if (imageInfo != null && imageView != null) {
            String imageId = imageInfo.getImageId();
            int dp2px110 = DensityUtils.dp2px(activity, 110);
            int dp2px70 = DensityUtils.dp2px(activity, 70);
            int width = dp2px110;
            int height = dp2px70;
            int rate = imageInfo.getWidth() != 0 ? imageInfo.getHeight() / imageInfo.getWidth() : 0;
            if (imageInfo.getHeight() > 2000 && rate > 20) {
                width = dp2px110 * 10;
                height = dp2px70 * 10;
            }
            ImageLoader2.getInstance().displayImageFull(imageView, imageId,
                    width, height, null, ImageLoader2.getFailedImagePlaceholder());
        }
    }

    /**
     * Draws the title with a badge taken from the first title tag: an image badge when the tag has
     * an image id, a colored text badge when it has only a name, or no badge at all. A null or
     * empty tag list throws; the exception is logged and the title text is not set.
     */
    public void setTitleAndFlag(Context context, TextView titleView, TextView flagTextView, ImageView flagImageView, String content, List<TitleTag> titleTag) {
        try {
            TitleTag tag = titleTag.get(0);
            if (StringUtils.hasText(tag.getImageId())) {
                flagTextView.setVisibility(View.GONE);
                flagImageView.setVisibility(View.VISIBLE);
                //加载图片角标右上角的图片
                ImageLoader2.getInstance().displayImageFixedSize(flagImageView, tag.getImageId(), DensityUtils.dp2px(context, tag.getImageWidth()), DensityUtils.dp2px(context, tag.getImageHeight()));
                ViewGroup.LayoutParams lp = flagImageView.getLayoutParams();
                // Keeps the badge's aspect ratio against the view's existing height; for example,
                // a 40 by 16 tag gives a rate of 2.5, so a height of 48 px becomes a width of 120
                // px.
                float rate = Float.valueOf(tag.getImageWidth()) / Float.valueOf(tag.getImageHeight());
                lp.width = (int) (lp.height * rate);
                // Indents the title's first line by the badge width plus 2 dp so the text starts
                // after the badge.
                ViewUtils.setTextIndent(titleView, content, lp.width + DensityUtils.dp2px(context, 2));
            } else if (StringUtils.hasText(tag.getName())) {
                flagTextView.setVisibility(View.VISIBLE);
                String bgColor = tag.getColor();
                String textColor = tag.getBgcolor();
                String flagStr = tag.getName();
                flagTextView.setText(flagStr);
                if (StringUtils.hasText(textColor)) {
                    // Accepts hex with or without a "0x" prefix, and the OR forces full opacity;
                    // "0xFF5500" becomes 0xFFFF5500. Text that is not valid hex throws and lands
                    // in the catch block.
                    flagTextView.setTextColor(Integer.parseInt(textColor.replace("0x", ""), 16) | 0xFF000000);

                } else {
                    flagTextView.setTextColor(Color.WHITE);
                }
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setCornerRadius(DensityUtils.dp2px(context, 8));
                if (StringUtils.hasText(bgColor)) {
                    drawable.setColor(Integer.parseInt(bgColor.replace("0x", ""), 16) | 0xFF000000);
                } else {
                    drawable.setColor(Color.RED);
                }
                drawable.mutate();
                flagTextView.setBackground(drawable);
                // Reserves the badge text's width, measured at 10 sp, plus 12 dp, and indents the
                // title by that amount.
                int textReserveWidth = (int) ViewUtils.measureTextWidthSp((Activity) context, flagTextView.getPaint(), flagStr, 10) + DensityUtils.dp2px(context, 12);
                ViewUtils.setTextIndent(titleView, content, textReserveWidth);
                flagImageView.setVisibility(View.GONE);
            } else {
                flagImageView.setVisibility(View.GONE);
                flagTextView.setVisibility(View.GONE);
                titleView.setText(content);
            }
        } catch (Exception e) {
            AppLogger.logWarning(logTag, "setTitleAndFlag error ", e);
        }
    }
    /**
     * Chooses the card background from the item's getCardViewTopRound value: -1 gives rounded top
     * corners only at position 0 and plain white elsewhere, 1 gives rounded top corners, 2 gives
     * all corners rounded, and any other value gives plain white. It then gives the parent an 8 dp
     * top padding only for the first row with the padding flag, and 0 otherwise. A view without a
     * ViewGroup parent throws, and that is logged.
     */
    public void setTopRoundBackground(View view, int position, MixFeedItemBvo item) {
        try {
            int paddingTop = item.getCardViewTopRound();
            if (paddingTop == -1) {//只有第一个使用顶部圆角背景
                if (position == 0) {
                    view.setBackgroundResource(R.drawable.shape_s6f_top_r20);
                } else {
                    view.setBackgroundResource(R.color.bg_white);
                }
            } else if(paddingTop == 1) {//顶部圆角背景
                view.setBackgroundResource(R.drawable.shape_s6f_top_r20);
            } else if(paddingTop == 2) {//四角圆角背景
                view.setBackgroundResource(R.drawable.shape_s6f_r20);
            } else {
                view.setBackgroundResource(R.color.bg_white);
            }
            ViewGroup parent = (ViewGroup) view.getParent();
            if (position == 0 && item.isUxCardRootViewAddPaddingTop()) {
                parent.setPadding(parent.getPaddingLeft(), DensityUtils.dp2px(view.getContext(), 8), parent.getPaddingRight(), parent.getPaddingBottom());
            } else {
                parent.setPadding(parent.getPaddingLeft(), 0, parent.getPaddingRight(), parent.getPaddingBottom());
            }
            parent.requestLayout();
        } catch (Throwable e) {
            AppLogger.logWarning(logTag, "setTopOneView error ", e);
        }
    }

    /**
     * Caps a text view at a fraction of the content width. For example, a 1080 px screen at
     * density 3 gives 1080 - 360 = 720, and a ratio of 0.5 caps the view at 360 px. A ratio above
     * 1 returns after the widths are cached and leaves the view unchanged.
     */
    public void setMaxWidthRatio(Context context, TextView tag4, float ratio) {
        try {
            if (screenWidth == 0) {
                screenWidth = DensityUtils.getScreenWidth(context, false);
            }
            if (contentMaxWidth == 0) {
                contentMaxWidth = screenWidth - DensityUtils.dp2px(context, 120);
            }
            if (ratio > 1) return;
            if (tag4 != null) {
                tag4.setMaxWidth((int) (contentMaxWidth * ratio));
                tag4.requestLayout();
            }
        } catch (Exception e) {
            AppLogger.logWarning(logTag, "setCpcTagView error ", e);
        }
    }


    /**
     * 根据字符串的内容，计算Ｔextview最长显示宽度
     */
    public void setTagMaxWidths(Context context, final TextView tag1, final TextView tag2, final TextView tag3, final TextView tag4) {
        try {
            if (screenWidth == 0) {
                screenWidth = DensityUtils.getScreenWidth(context, false);
            }
            if (contentMaxWidth == 0) {
                contentMaxWidth = screenWidth - DensityUtils.dp2px(context, 106 + 10);
            }
            boolean needTag2 = false;
            boolean needTag3 = false;
            boolean needTag4 = false;
            if (tag2 != null && tag2.getVisibility() == View.VISIBLE && StringUtils.hasText(tag2.getText().toString())) {
                needTag2 = true;
            }
            if (tag3 != null && tag3.getVisibility() == View.VISIBLE && StringUtils.hasText(tag3.getText().toString())) {
                needTag3 = true;
            }
            if (tag4 != null && tag4.getVisibility() == View.VISIBLE && StringUtils.hasText(tag4.getText().toString())) {
                needTag4 = true;
            }
            // tag1 gets 40% when tag3 is shown and 70% when it is not; the branch for tag3 without
            // tag2 also gives 40%.
            if (needTag2 && needTag3) {
                tag1.setMaxWidth((int) (0.4 * contentMaxWidth));
            } else if (!needTag3) {
                tag1.setMaxWidth((int) (0.7 * contentMaxWidth));
            } else {
                //是否只有第１，３个标签
                tag1.setMaxWidth((int) (0.4 * contentMaxWidth));
            }
            if (needTag2 && tag2 != null) {
                if (needTag3) {
                    tag2.setMaxWidth((int) (0.2 * contentMaxWidth));
                } else {
                    tag2.setMaxWidth((int) (0.3 * contentMaxWidth));
                }
            }
            // tag3 is capped only when tag4 is also shown, and it is left unbounded otherwise.
            if (needTag4 && tag3 != null) {
                tag3.setMaxWidth((int) (0.3 * contentMaxWidth));
            }

            if (needTag4 && tag4 != null) {
                if (needTag3) {
                    tag4.setMaxWidth((int) (0.2 * contentMaxWidth));
                } else {
                    tag4.setMaxWidth((int) (0.3 * contentMaxWidth));
                }
            }

            // When tag2, tag4 and text in tag3 all occur, tag1 drops to 36%. This check reads
            // tag3's text but not its visibility. With a 732 px content width, the caps become
            // 263, 146, 219 and 146 px.
            if (needTag2 && needTag4 && tag3 != null && StringUtils.hasText(tag3.getText().toString())) {
                if (tag3.getText().toString().length() > 0)
                    tag1.setMaxWidth((int) (0.36 * contentMaxWidth));
            }
            //再次排版
            if (tag1 != null) {
                // The new max widths are applied in a layout pass that is posted to run after the
                // current one, so all four labels are measured again.
                tag1.post(new Runnable() {
                    @Override
                    public void run() {
                        tag1.requestLayout();
                        if (tag2 != null)
                            tag2.requestLayout();
                        if (tag3 != null)
                            tag3.requestLayout();
                        if (tag4 != null)
                            tag4.requestLayout();
                    }
                });
            }
        } catch (Exception e) {
            AppLogger.logWarning(logTag, "setCpcTagView error ", e);
        }
    }

    /**
     * Called by LikeResultCallback once a like toggle finishes, with the tapped view and the new
     * agreed state.
     */
    public interface AgreeChangeListener {
        void onAgreeChanged(View btn, boolean agree);
    }

    public void setBottomBackground(View view) {
        try {
            view.setBackgroundResource(R.drawable.shape_s6f_bottom_r20);
        } catch (Exception e) {
            AppLogger.logWarning(logTag, "setBottomView error ", e);
        }
    }

    /**
     * On each tap, it points the shared share manager at this article, builds the article and
     * opens the share dialog, sends the clip report, then runs the optional extra click listener
     * last.
     */
    public void bindShareButton(View shareView, final Context context, final ArticleBvo article, final MixFeedItemBvo mixFeedItem, final View.OnClickListener clickListener) {
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Takes over the shared listener for the article tapped; see shareSnsManager.
                shareSnsManager.setListener(new ArticleShareCallback(article));
                shareArticle(context, buildArticle(article));
                reportClipClick(article, mixFeedItem);
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Listens for share results from the share manager. A successful share is reported to the
     * server, and when the server confirms it, the article's id is removed from the shared
     * manager. The model is captured when the callback is created.
     */
    public static class  ArticleShareCallback implements ShareItemList.Listener {
        public ArticleBvo article;

        public ZhiyueModel model;

        public ArticleShareCallback(ArticleBvo article) {
            this.article = article;
            this.model = ZhiyueApplication.getInstance().getZhiyueModel();
        }

        @Override
        public void onSuccess(ShareTarget target) {
            new SocialTasks(model).shareArticleSimple(
                    target.getTargetId(), "", target.getTargetType(),
                    target.getTargetName(), null, 1,
                    new QueryTask.QueryCallback<ActionMessage>() {
                        @Override
                        public void onBegin() {

                        }

                        @Override
                        public void handle(Exception exception, ActionMessage result, int reason) {
                            // An exception, a missing result or a nonzero code ends the callback
                            // without any visible effect.
                            if (exception != null || result == null || result.getCode() != 0) {

                                return;
                            }
                            if (article != null && article.getStat() != null) {
                                shareSnsManager.remove(article.getId());
                            }
                        }
                    });
        }

        @Override
        public void onFailure(ShareTarget target) {

        }

        @Override
        public void onCancel(ShareTarget target) {

        }
    }

    /**
     * Builds the share content and opens the share dialog. It returns early for a null context or
     * article, or when sharing is turned off for the post. context must be an Activity because its
     * layout inflater is needed.
     */
    public void shareArticle(Context context, Article article) {
        if (context == null || article == null) {
            return;
        }
        //不支持分享
        if(article.getShare()==0){
            ToastUtils2.showCenteredText(context, "本帖暂不支持分享");
            return;
        }

        List<ImageInfo> images = null;
        // 微博分享短文
        String shareTextWb = null;
        ShareInfo shareInfo = null;
        //有socialShare字段时，优先用这个字段进行分享
        if (article != null && article.getSocialShare() != null) {
            images = ShareInfo.toImageInfos(article.getSocialShare().getImage());
            shareInfo = new ArticleShareInfo("", article.getSocialShare().getTitle(),
                    article.getId(), article.getItemId(), article.getSocialShare()
                    .getDesc(), 0, article.getSocialShare().getUrl(), images,
                    null, ZhiyueApplication.getInstance().getAppParams().getSource());
            shareTextWb = article.getSocialShare().getWeiboDesc();
        } else {
            images = article.getContent().getImageInfos();

            String arttitle = article.getTitle();

            // A blank title becomes the creator's name plus "的动态——" and the app name, or
            // "管理员的动态——" plus the app name when there is no creator; a non-blank title gets the
            // app name appended only when getCat() is 11.
            if (StringUtils.isBlank(arttitle)) {
                if (article.getCreator() != null) {
                    arttitle = article.getCreator().getName() + "的动态" + "——"
                            + ZhiyueApplication.getInstance().getAppName();
                } else {
                    arttitle = "管理员的动态" + "——" + ZhiyueApplication.getInstance().getAppName();
                }
            } else {
                if (article.getCat() == 11) {
                    arttitle = arttitle + "——" + ZhiyueApplication.getInstance().getAppName();
                }
            }
            shareInfo = new ArticleShareInfo("", arttitle, article.getId(), article.getItemId(), article.getShareText(), 0,
                    article.getShareUrl(), images, null, ZhiyueApplication.getInstance().getAppParams().getSource());
            shareTextWb = article.getWeiboShareText();
        }

        //分享图取第一张图
        if (images != null && !images.isEmpty()) {
            ImageInfo image = images.get(0);
            shareInfo.setImageUrl(ZhiyueApplication.getInstance().getImageFetcher()
                    .getImageUrl(image.getImageId(), image));
        }

        if (shareChannelProvider == null)
             shareChannelProvider = new ShareTargetList(context);
        List<ShareItem> shareTargets = shareChannelProvider.getUxShareTargets();

        DialogHelper.showShareListWithSequence(
                ZhiyueApplication.getInstance(), context, ((Activity) context).getLayoutInflater(),
                shareTargets, shareInfo, 0, null,
                null, 1,
                false, "", shareTextWb);
    }


    /**
     * Opens the article scrolled to its comments, with toComment set in the link params, or shows
     * a toast when the article has been deleted; the feed item is passed on to the jumper.
     */
    public void openArticleComment(Context context, ArticleBvo article,
                                      MixFeedItemBvo feedItem,boolean islogin) {
        CardMetaAtom.LinkParam linkParam = new CardMetaAtom.LinkParam();
        linkParam.toComment = true;
        ArticleJumper jumper = new ArticleJumper((Activity) context, linkParam);
        jumper.setMixFeedItem(feedItem);
        if (article.isDeleted()) {
            ToastUtils2.showCenteredText(context, "原文已删除，无法查看");
        } else {
            jumper.openArticleByItemId(article.getItemId(), true, 0, 0,islogin);
        }
    }
    /**
     * Opens the article with no link params or feed item attached; a deleted article shows a toast
     * instead.
     */
    public void openArticle(Context context, ArticleBvo article,boolean isSubject) {
        ArticleJumper jumper = new ArticleJumper((Activity) context);
        if (article.isDeleted()) {
            ToastUtils2.showCenteredText(context, "原文已删除，无法查看");
        } else {
            jumper.openArticleByItemId(article.getItemId(), true, 0, 0,isSubject);
        }
    }

    /**
     * Like openArticle, but the jumper also receives the feed item and feed config.
     */
    public void openArticleWithListener(Context context, MixFeedItemBvo feedItem, ArticleBvo article,boolean isSubject,MixFeedItemViewFactory.FeedConfig feedConfig) {
        ArticleJumper jumper = new ArticleJumper((Activity) context,feedItem, feedConfig);
        if (article.isDeleted()) {
            ToastUtils2.showCenteredText(context, "原文已删除，无法查看");
        } else {
            jumper.openArticleByItemId(article.getItemId(), true, 0, 0,isSubject);
        }
    }
}
