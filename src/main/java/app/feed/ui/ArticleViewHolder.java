/*
 * Binds one article row of a mixed feed list: the summary text, a single image, an image grid or a
 * video, the link bar, the like, comment and share footer, and the owner's exposure, pin, unpin
 * and delete menu. setData is the entry point. It stores the feed item and its article in fields,
 * fills the common parts, then calls overridable hooks, so every click handler reads whichever
 * article is bound when the tap happens. Like taps go through ArticleLikeAction and copy the
 * returned count into the article's stat before redrawing. Share taps register a listener on one
 * static share list and open a share dialog, while pin, unpin and exposure requests run as tasks
 * whose callbacks show toasts and may reload the list.
 */
package app.feed.ui;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.ArticleStatBvo;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSTBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.LikeResult;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.WelvivoResult;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.AtUser;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.draft.ItemLink;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.transform.ArticleAbstractTransform;
import com.dormevio.zhiyue.android.model.transform.HtmlParserImpl;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.community.ArticleShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.dormevio.zhiyue.android.view.activity.homepage.PersonalHomePageActivity;
import com.dormevio.zhiyue.android.view.activity.video.CustomVideoView;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.widget.JsWebView;
import com.dormevio.zhiyue.android.view.widget.MentionTextView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.google.gson.Gson;
import com.guanquan.R;

import app.api.request.ApiUrls;
import app.article.action.ArticleLikeAction;
import app.article.creator.OptionDialog;
import app.article.creator.OptionItem;
import app.comment.LinkJumper;
import app.comment.MixFeedItemViewFactory;
import app.filter.ImageLoader2;
import app.share.ShareItem;
import app.share.ShareItemList;
import app.share.ShareTarget;
import app.share.ShareTargetList;
import app.task.ImageUploadTask2;
import app.task.SocialTasks;
import app.task.UserActionLogger;
import app.ui.widget.DialogHelper;
import app.ui.widget.LinkBarView;
import app.ui.widget.SpanClickMovement;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.AppLogger;
import app.util.ArticleJumper;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.DrawableSpan2;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;
import androidx.core.content.ContextCompat;

/**
 * The superclass receives the row view and supplies members used here without being declared in
 * this class, such as timeView, AppHolder, showTalentIcons and its own bindData, which setData
 * calls before anything else.
 */
public class ArticleViewHolder extends AppRuntime {

    /**
     * Holds the runtime class name, so each subclass logs under its own name. exposeArticle's
     * callback reaches it as ArticleViewHolder.this.tag because that callback's handle parameter
     * is also called tag.
     */
    private final String tag = this.getClass().getSimpleName();
    /**
     * 屏幕宽度
     */
    private int screenWidth = ZhiyueApplication.getInstance().getDisplayMetrics().widthPixels;
    /**
     * 视频缩略图宽
     */
    protected int thumbWidth = 93;
    /**
     * 视频缩略图高
     */
    protected int thumbHeight = 163;
    /**
     * Like the two thumbnail sizes above it, this initializer is a dp figure that the constructor
     * replaces with pixels, so the raw number is only seen while construction is still running.
     */
    public int thumbMargin = 36;
    /**
     * 文章Id
     */
    public String articleId = "0";
    private long timestamp = 0;

    /**
     * The constructor finds only the footer views. contentText, expandView, mediaContainer,
     * contentContainer, linkBarLayout and linkBar must be assigned before setData runs, because
     * bindSummary, bindImages, bindVideo and bindLink use them directly.
     */
    protected TextView titleText;
    protected TextView contentText;
    protected LinearLayout bodyLayout;
    public MentionTextView mentionView;
    protected TextView expandView;
    protected FrameLayout mediaContainer;
    protected RelativeLayout linkBarLayout;
    protected LinkBarView linkBar;
    protected LinearLayout contentContainer;
    protected LinearLayout footerLayout;
    public TextView infoText;
    public JsWebView webView;
    public LinearLayout webLayout;

    protected RelativeLayout likeLayout;
    protected TextView likeCountView;
    protected RelativeLayout commentLayout;
    protected TextView commentCountView;
    protected RelativeLayout shareLayout;
    protected TextView shareCountView;

    /**
     * Both are replaced on every setData. The handlers built during binding read these fields when
     * tapped instead of capturing the item, so after the holder is rebound for another row, a tap
     * acts on the new article.
     */
    public ArticleBvo article;
    public MixFeedItemBvo feedItem;


    /**
     * The row root view. setData reads the click and action listeners back from tags that were
     * stored on it.
     */
    public final View itemView;

    /**
     * Refreshed from itemView's tags on every setData call, so these listeners follow whatever
     * MixFeedItemViewFactory stored for the row.
     */
    public MixFeedItemViewFactory.ItemClickListener itemClickListener;

    public MixFeedItemViewFactory.ItemActionListener itemActionListener;

    /**
     * Looks up the three footer slots (like, comment, share) and the action bar by id. It computes
     * the text width used to estimate line counts, and converts the video thumbnail size and the
     * margin from dp to pixels.
     */
    public ArticleViewHolder(View view) {
        super(view);
        itemView = view;

        likeLayout = (RelativeLayout) view.findViewById(R.id.rl_lilff_function_1);
        likeCountView = (TextView) view.findViewById(R.id.tv_lilff_function_1);
        commentLayout = (RelativeLayout) view.findViewById(R.id.rl_lilff_function_2);
        commentCountView = (TextView) view.findViewById(R.id.tv_lilff_function_2);
        shareLayout = (RelativeLayout) view.findViewById(R.id.rl_lilff_function_3);
        shareCountView = (TextView) view.findViewById(R.id.tv_lilff_function_3);
        actionLayout = (LinearLayout) view.findViewById(R.id.ll_lilff_action);


        if (view != null) {
            DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            density = metrics.density;
            // The text width is the screen width less 40dp of horizontal room. At 1080 pixels and
            // density 3 this is 1080 - 120 = 960 pixels. bindImageSummary and bindVideoSummary
            // divide by this value to estimate how many lines the summary fills.
            textMaxWidth = (float) metrics.widthPixels - 40 * density;
        }
        int px_93_density = 93;
        int px_163_density = 163;
        int px_36_density = 36;
        // Replaces the field defaults with pixel sizes for this display. bindVideo uses thumbWidth
        // and thumbHeight for the first resized cover URL it computes.
        thumbWidth = DensityUtils.dp2px(view.getContext(), px_93_density);
        thumbHeight = DensityUtils.dp2px(view.getContext(), px_163_density);
        thumbMargin = DensityUtils.dp2px(view.getContext(), px_36_density);
    }

    /**
     * Scratch beans for the share log in commitEvent. resetEventData replaces all four before each
     * use, and the static getters near the end create them on first access.
     */
    protected EventInfoBean eventInfo;
    protected EiSourceBean eiSource;
    protected EiDataBean eiData;
    public EiSTBean eiSt;
    public LinearLayout actionLayout;

    /**
     * Both values are set once in the constructor from the row view's display metrics.
     */
    float density;
    float textMaxWidth;

    /**
     * Asks for confirmation and shows the article title in the dialog. The DeleteClickListener
     * receives this holder, the article and the activity, so the deletion itself and any list
     * refresh happen in that listener.
     */
    private void confirmDelete(final Activity activity, final ArticleBvo articleBvo) {

        DialogHelper.showDeleteDialog(
                activity,
                activity.getLayoutInflater(),
                activity.getString(R.string.ask_article_delete),
                articleBvo.getTitle(),
                new DeleteClickListener(this, articleBvo, activity));
    }

    /**
     * Chooses the statistics stamp for opening the article, based on where the row is shown.
     * "hotArticle", "profile" and "from_article_posts" each map to a fixed other-entry kind built
     * from the articleId argument. Any other value, null included, builds a subject stamp from
     * clipId, the bound article's item id, position 0 and topicId. The category type always comes
     * from the article field, so setData must have run first.
     */
    public ViewArticleCommiter.ViewArticleStamp buildViewStamp(final String clipId,
                                                               final String articleId, final String topicId,
                                                               String from, User user) {
        ViewArticleCommiter.ViewArticleStamp stamp;
        if (StringUtils.nullSafeEquals(from, "hotArticle")) {
            stamp = ViewArticleCommiter.buildOtherEntryStamp("o",
                    ViewArticleCommiter.OtherEntry.TRENDINGLIST,
                    articleId, ViewArticleCommiter.getCatType(article));

        } else if (StringUtils.nullSafeEquals(from, "profile")) {
            // A null user compares as the empty string. When the two ids match, isOther is true
            // and VIPCENTER_OTHER is chosen; otherwise USER_ACTIVITYS is used.
            boolean isOther = StringUtils.nullSafeEquals((user != null ? user.getId() : ""), ZhiyueApplication.getInstance().getZhiyueModel().getUserId());

            stamp = ViewArticleCommiter.buildOtherEntryStamp("o",
                    isOther ? ViewArticleCommiter.OtherEntry.VIPCENTER_OTHER
                            : ViewArticleCommiter.OtherEntry.USER_ACTIVITYS,
                    articleId, ViewArticleCommiter.getCatType(article));
        } else if (StringUtils.nullSafeEquals(from,"from_article_posts")){
            stamp = ViewArticleCommiter.buildOtherEntryStamp("o",
                    ViewArticleCommiter.OtherEntry.ARTICLEPOSTLIST,
                    articleId, ViewArticleCommiter.getCatType(article));
        }else {

            stamp = ViewArticleCommiter.makeSubjectStamp(clipId,
                    article.getItemId(),0,
                    topicId);
        }
        return stamp;
    }

    /**
     * Returns the item stored by the last setData, the same value getItem returns.
     */
    public MixFeedItemBvo getFeedItem() {
        return feedItem;
    }

    /**
     * Shortens multi-paragraph text so it fits in about three display lines. temp holds the
     * paragraphs, num is the estimated number of characters per line, and showText is the joined
     * text that gets cut. Every cut is a prefix of showText, and when something is left out the
     * five-character "...全文" marker is appended. A missing second entry is treated as an empty
     * paragraph. Any exception is logged and the result becomes an empty
     * string.
     */
    private String getShowText(String[] temp, int num, String showText) {
        // Worked case for the widest branch: num = 10 and a 40-character first paragraph. 40 is
        // not at most 10 and not below 20, and it is not between 20 and 24, so the text is cut at
        // num * 3 - 6 = 24 characters and the marker brings it to 29. The six characters held back
        // leave room for the marker on the third line.
        String text = showText;
        try {
            // After this step temp[1] always exists, so every branch below can read the second
            // paragraph without checking the array length.
            if (temp.length < 2) {//只有一段时补一个空的第二段
                temp = new String[]{temp.length > 0 ? temp[0] : "", ""};
            }
            // The top-level split is on the first paragraph's length: at most one line here,
            // between one and two lines, or longer than that in the outer else.
            if (temp[0].length() <= num){//首段文字小于显示行数
                if (temp[1].length() <= num){//首段+第二段<=显示行数
                    if (temp.length > 2){
                        if (temp[2].length() <= num) {//首段+第二段+第三段<=显示行数
                            //有原始第四段落时，第三段分割后显示“。。。全文”
                            if (temp.length > 3 && temp[3].length() > 0) {
                                //第三段超过行数-6个字的，截取整个段落的前num-6个字显示“。。。全文”
                                if (temp[2].length() > num-6){
                                    // With three short paragraphs, the marker is added only when a
                                    // fourth non-empty paragraph follows; otherwise the three are
                                    // shown whole and unmarked. A third paragraph longer than num
                                    // - 6 is cut to num - 6 characters, so the marker fits on its
                                    // line.
                                    text = showText.substring(0, temp[0].length() + temp[1].length() + (num - 6)) + "...全文";
                                } else {//显示前三段，并添加“…全文”
                                    text = showText.substring(0, temp[0].length() + temp[1].length() + temp[2].length()) + "...全文";
                                }
                            } else {//显示原有文本（没有第四段时默认去掉全文两个字）
                                text = showText.substring(0, temp[0].length() + temp[1].length() + temp[2].length());
                            }
                        } else {//首段+第二段+第三段>显示行数
                            //第三段显示整个段落的前num-6个字显示“。。。全文”
                            text = showText.substring(0, temp[0].length() + temp[1].length() + (num - 6)) + "...全文";
                        }
                    } else {//不存在第三段
                        //显示首段+第二段，最后默认添加全文去掉，直接跳转
                        text = showText.substring(0, temp[0].length() + temp[1].length());
                    }
                } else{//首段+第二段>显示行数
                    // Here the second paragraph spans one to two lines. When a non-empty third
                    // paragraph follows, the second is cut at num * 2 - 6 characters if it is
                    // longer than that, so the marker stays on its second line. For example, with
                    // num = 10 a 17-character second paragraph is cut to 14 characters.
                    if (temp[1].length() > num && temp[1].length() <= num*2){//第二段超过显示行数但是不超过两倍显示行数
                        if (temp.length > 2 && temp[2].length() > 0) {//有第三段文本时
                            //第二段如果大于display-6个字，则显示第一段整体+第二段的display-6个字加上“…全文”
                            if (temp[1].length() > num*2-6){
                                text = showText.substring(0, temp[0].length() + (num*2-6)) + "...全文";
                            } else {//显示第一段+第二段，并添加“…全文”
                                text = showText.substring(0, temp[0].length() + temp[1].length()) + "...全文";
                            }
                        } else {//没有第三段文本时，取前两段转自动跳转
                            text = showText.substring(0, temp[0].length() + temp[1].length());
                        }
                    } else {//第二段超过显示行数两倍以上或者如果第一段+第二段的文本长度超过display*2，则默认显示第一段+第二段
                        //前两段中如果有超过display*2个字的，则把第一段整体+第二段的display*2-6个字加上“…全文”
                        text = showText.substring(0, temp[0].length() + (num*2-6)) + "...全文";
                    }
                }
            } else {
                // Here the first paragraph fills more than one line and less than two. A second
                // paragraph longer than a line is cut to num - 6 characters after the first, with
                // the marker. Otherwise the outcome depends on whether a third paragraph exists.
                if (temp[0].length() > num && temp[0].length() < num * 2){
                    if (temp[1].length() > num){
                        text = showText.substring(0, temp[0].length() + (num - 6)) + "...全文";
                    } else {//第二段不超过显示行数，只截取第一段为文本显示
                        if (temp.length > 2 && temp[2].length() > 0){
                            if (temp[1].length() > num-6){
                                text = showText.substring(0, temp[0].length() + (num - 6)) + "...全文";
                            } else {
                                // If the joined text is no longer than the first paragraph plus
                                // one line, text keeps its starting value, which is the whole
                                // joined text without a marker.
                                if (showText.length() > temp[0].length() + num){
                                    text = showText.substring(0, temp[0].length() + num) + "...全文";
                                }
                            }
                        } else {
                            text = showText.substring(0, temp[0].length() + temp[1].length());
                        }
                    }
                } else {//第一段超过行数两倍以上或者第一段文本长度超过displayNum*3-6
                    // Here the first paragraph lies between two lines and num * 3 - 6 characters,
                    // both ends excluded; for num = 10 that is a length of 21 to 23. It is shown
                    // whole, and the marker is added only when the second paragraph has text.
                    if (temp[0].length() > num * 2 && temp[0].length() < num * 3 - 6){
                        if (temp[1].length() > 0){
                            if (temp[0].length() > num * 3 - 6) {
                                text = showText.substring(0, num * 3 - 6) + "...全文";
                            } else {
                                text = showText.substring(0, temp[0].length()) + "...全文";
                            }
                        } else {
                            text = showText.substring(0, temp[0].length());
                        }
                    } else {
                        // Every other first-paragraph length lands here, including exactly num * 2
                        // and anything from num * 3 - 6 up. The cut is always num * 3 - 6
                        // characters of the joined text.
                        text = showText.substring(0, num * 3 - 6) + "...全文";
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning(tag, "getShowText error ", e);
            text = "";
        }
        return text;
    }


    /**
     * 绑定文章摘要
     *
     * @param content
     * @param articleBvo
     */
    public void bindImageSummary(final Context context, final String content, final ArticleBvo articleBvo) {

        // Builds the summary for a vote article with images: an optional pin badge, the content,
        // an inline image icon and a tappable link that opens the first image. The line count is
        // then estimated from the content alone. That estimate decides between three clamped lines
        // with the expand view shown, and the full text with tighter spacing. Failures while
        // building, such as a missing drawable, are only logged.
        try {
            String showText;
            int longcount;
            String src;

            // A pinned article without a title gets a three-character prefix, and the pin icon is
            // drawn over its first two characters. The same test runs again below, so the two
            // conditions must stay identical or the icon would cover content.
            if (articleBvo.getPin() > 0 && TextUtils.isEmpty(articleBvo.getTitle())) {
                src = "置顶 " + content;
            } else {
                src = content;
            }
            // The six-character suffix is laid out as two placeholder characters followed by four
            // link characters. For unpinned content "hello", showText is 11 characters long: the
            // icon span covers 5 to 7, and the clickable, colored link covers 7 to 11.
            src += "IV查看图片";
            showText = src;
            SpannableStringBuilder span = new SpannableStringBuilder();
            span.append(showText);
            //添加置顶标签
            if (articleBvo.getPin() > 0 && TextUtils.isEmpty(articleBvo.getTitle())) {
                Drawable pin = ContextCompat.getDrawable(context,R.drawable.icon_stick);
                // The icon bounds are its minimum size less 1dp in width and in height. The image
                // and video icons use the same sizing.
                pin.setBounds(0, 0, pin.getMinimumWidth()- DensityUtils.dp2px(context,1),pin.getMinimumHeight()-DensityUtils.dp2px(context,1));
                span.setSpan(new DrawableSpan2(pin), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            Drawable[] draw = new Drawable[1];
            draw[0] = ContextCompat.getDrawable(context,R.drawable.lookphoto);
            draw[0].setBounds(0, 0, draw[0].getMinimumWidth()-DensityUtils.dp2px(context,1),draw[0].getMinimumHeight()-DensityUtils.dp2px(context,1));
            span.setSpan(new DrawableSpan2(draw[0]), showText.length() - 6, showText.length() - 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // Uses the article field rather than the articleBvo argument. The tap therefore opens
            // the first image of whatever article is bound at tap time, resized to the screen
            // width, with the viewer starting at index 0.
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    List<String> articleFullViewImageUrls = new ArrayList<>();
                    int width = ZhiyueApplication.getInstance().getDeviceInfo().getDisplayMetrics().widthPixels;
                    String imgID = article.getImageIds().get(0);
                    articleFullViewImageUrls.add(ApiUrls.resolveResizedImageUrl(imgID, width, 0));

                    ImgViewerActivityFactory.start(context, articleFullViewImageUrls, 0, null, null, null, false);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, showText.length() - 4, showText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#728FC2")), showText.length() - 4, showText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // The null check is part of the loop condition and runs on each pass, so a null
            // mention list skips the loop entirely.
            for (int i = 0; article.getAtUsers() != null && i < article.getAtUsers().size(); i++) {

                final AtUser user = article.getAtUsers().get(i);
                if (user != null) {
                    final String userId = user.getId();
                    final String name = user.getName();

                    // Only the first occurrence of "@name " followed by a space is styled, and the
                    // span covers "@name" without the space. Its click handler has an empty body,
                    // so in this method the span only colors the mention blue and removes the
                    // underline.
                    int start = showText.toString().indexOf("@" + name + " ");
                    if (-1 != start) {
                        span.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {

                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(Color.parseColor("#1283FF"));
                                ds.setUnderlineText(false);
                            }
                        }, start, start + ("@" + name).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }


            ((MentionTextView) contentText).setText(span);
            // SpanClickMovement is set after the text, so that taps reach the ClickableSpans.
            contentText.setMovementMethod(SpanClickMovement.getInstance());

            // Measures only the content, not the prefix or the suffix. At a 960-pixel width, 2500
            // pixels of text gives ceil(2.6) = 3 lines, so the text stays unclamped with 7 pixels
            // of extra spacing. 3000 pixels gives ceil(3.125) = 4, so the view is clamped to three
            // lines with an end ellipsis and 12 pixels of spacing, and the expand view appears.
            longcount = (int) Math.ceil(contentText.getPaint().measureText(content) / textMaxWidth);
            if (longcount > 3) {
                contentText.setLineSpacing(12.0f, 1.0f);
                contentText.setMaxLines(3);
                contentText.setEllipsize(TextUtils.TruncateAt.END);
                expandView.setVisibility(View.VISIBLE);
            } else {
                contentText.setLineSpacing(7.0f, 1.0f);
                expandView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            AppLogger.logInfo(tag, "e=" + e);
        }
    }

    /**
     * Video counterpart of bindImageSummary, with the same prefix, icon and line estimate. Its
     * four-character link opens a looping preview of the first video's mp4 from the articleBvo
     * argument.
     */
    public void bindVideoSummary(final Context context, final String content, final ArticleBvo articleBvo) {

        try {
            String showText;
            int longcount;
            String src;

            if (articleBvo.getPin() > 0 && TextUtils.isEmpty(articleBvo.getTitle())) {
                src = "置顶 " + content;
            } else {
                src = content;
            }
            // Same six-character layout as in bindImageSummary: two characters under the icon,
            // then a four-character link.
            src += "IV查看视频";
            showText = src;
            SpannableStringBuilder span = new SpannableStringBuilder();
            span.append(showText);
            //添加置顶标签
            if (articleBvo.getPin() > 0 && TextUtils.isEmpty(articleBvo.getTitle())) {
                Drawable pin = ContextCompat.getDrawable(context,R.drawable.icon_stick);
                pin.setBounds(0, 0, pin.getMinimumWidth()-DensityUtils.dp2px(context,1),pin.getMinimumHeight()-DensityUtils.dp2px(context,1));
                span.setSpan(new DrawableSpan2(pin), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            Drawable[] draw = new Drawable[1];
            draw[0] = ContextCompat.getDrawable(context,R.drawable.lookphoto);
            draw[0].setBounds(0, 0, draw[0].getMinimumWidth()-DensityUtils.dp2px(context,1),draw[0].getMinimumHeight()-DensityUtils.dp2px(context,1));
            span.setSpan(new DrawableSpan2(draw[0]), showText.length() - 6, showText.length() - 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The video list is read when the link is tapped, not while the row is being
                    // bound.
                    VideoPreviewActivity.startPreviewLooping(context, articleBvo.getVideos().get(0).getMp4(), true);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, showText.length() - 4, showText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#728FC2")), showText.length() - 4, showText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            if (article.getAtUsers() != null) {
                for (int i = 0; i < article.getAtUsers().size(); i++) {

                    final AtUser user = article.getAtUsers().get(i);
                    if (user != null) {
                        final String userId = user.getId();
                        final String name = user.getName();

                        int start = showText.toString().indexOf("@" + name + " ");
                        if (-1 != start) {
                            span.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {

                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    ds.setColor(Color.parseColor("#1283FF"));
                                    ds.setUnderlineText(false);
                                }
                            }, start, start + ("@" + name).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                ((MentionTextView) contentText).setText(span);
                contentText.setMovementMethod(SpanClickMovement.getInstance());
                // Four lines is the starting limit. The estimate below lowers it to three when the
                // content needs more than three lines.
                contentText.setMaxLines(4);

                longcount = (int) Math.ceil(contentText.getPaint().measureText(content) / textMaxWidth);
                if (longcount > 3) {
                    contentText.setLineSpacing(12.0f, 1.0f);
                    contentText.setMaxLines(3);
                    contentText.setEllipsize(TextUtils.TruncateAt.END);
                    expandView.setVisibility(View.VISIBLE);
                } else {
                    contentText.setLineSpacing(7.0f, 1.0f);
                    expandView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            AppLogger.logInfo(tag, "e=" + e);
        }
    }

    /**
     * Each tap registers a new ShareListener for the bound article on the static list, converts
     * the article with buildArticle and opens the share dialog. If the conversion returns null,
     * shareArticle returns early.
     */
    public void bindShareView(final View v, final Context context) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareItemList.setListener(new ShareListener(article));
                shareArticle(context, buildArticle(article));
            }
        });
    }

    /**
     * Same as bindShareView, except that commitEvent also writes a share log after the dialog
     * call.
     */
    public void bindShareViewWithLog(final View v, final Context context) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareItemList.setListener(new ShareListener(article));
                shareArticle(context, buildArticle(article));
                commitEvent();
            }
        });
    }

    /*
       分享打点
   */
    protected void commitEvent() {
        // Fresh beans are created each time, so no field from an earlier log carries over. A null
        // article or a missing subject sends empty strings for the ids and the tab. The whole
        // event is serialized with Gson and passed to commitOriginLog.
        resetEventData();

        eiSource.setbType("20001");
        eiSource.setCe("fl");
        eiData.setClipId(article != null ? article.getClipId() : "");
        eiData.setItemId(article != null ? article.getItemId(): "");
        eiData.setTab(feedItem != null && feedItem.getSubject() != null ?
                feedItem.getSubject().getSort() : "");
        eiData.setCc("a_s_b");
        eventInfo.setD(eiData);
        eventInfo.setS(eiSource);
        eventInfo.setT("900002");
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLog("10008", gson.toJson(eventInfo));
    }

    /**
     * Only PersonalHomePageActivity reloads its pages. In any other activity a successful pin or
     * unpin shows its toast, but the list stays as drawn.
     */
    private void refreshList(Activity activity) {
        AppLogger.logVerbose(tag, "refreshList");
        if (activity instanceof PersonalHomePageActivity) {
            PersonalHomePageActivity activity2 = (PersonalHomePageActivity) activity;
            activity2.refreshPageLoader();
        }
    }


    /**
     * A count of zero shows a text label instead of "0", and any other count goes through
     * StringUtils.formatCount. Both like binders and every like callback use this method.
     */
    protected void setAgreeCount(int count) {
        if (count == 0) {
            likeCountView.setText("点赞");
        } else {
            likeCountView.setText(StringUtils.formatCount(count));
        }
    }

    /**
     * Sends the unpin request through an ImageUploadTask2: query makes the call and stores the
     * wrapper in result.data. The callback checks ex first. With no exception and a result, a
     * non-zero code shows the server's message, and code 0 shows a success toast and refreshes the
     * list. An exception or a null result shows the error toast.
     */
    private void cancelTop(final Activity activity, final String itemId, final String profileId) {
        ImageUploadTask2<CommonResponseWrapper<String>> task = new ImageUploadTask2<CommonResponseWrapper<String>>() {
            @Override
            public void query(ImageUploadResult result) throws HttpException, DataParserException {
                CommonResponseWrapper<String> wrapper = AppHolder.setCancelProfileTop(itemId, profileId);
                result.data = wrapper;
            }
        };

        task.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<String>>() {

            @Override
            public void handle(Exception ex, CommonResponseWrapper<String> result, int tag) {
                if (ex == null && result != null) {
                    if (result.getCode() != 0) {
                        ToastUtils2.showCenteredText(activity, result.getMessage());
                    } else {
                        ToastUtils2.showCenteredText(activity, "取消置顶成功");
                        refreshList(activity);
                    }
                } else {
                    ToastUtils2.showError(activity, ex);
                }
            }

            @Override
            public void onBegin() {
            }

        });

        task.execute();
    }


    /**
     * Needs the bound article, its stat and both views; otherwise it returns and leaves the views
     * untouched. The count is captured at bind time, so a tap opens the article at its comments
     * only if it had comments when the row was bound.
     */
    protected void bindComment(final Context context) {
        if (article == null || article.getStat() == null || commentCountView == null || commentLayout == null) {
            return;
        }
        final int count = article.getStat().getComments();
        if (count == 0) {
            commentCountView.setText("评论");
        } else {
            commentCountView.setText(StringUtils.formatCount(count));
        }

        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openArticle(context, article, count > 0);
            }
        });
    }

    /**
     * Chooses how to render the summary. Blank text hides both the text view and the expand view,
     * and a content view that is not a MentionTextView gets plain text. Otherwise a vote article
     * with videos gets the video summary and one with images gets the image summary. A pinned
     * article gets the text summary with the pin badge, and anything else gets plain text with
     * mention links. For example, a vote article with no videos and two images takes
     * bindImageSummary.
     */
    public void bindSummary(final ArticleBvo articleBvo, final Context context) {
        final String content = articleBvo.getSummary();
        if (StringUtils.hasText(content)) {
            contentText.setVisibility(View.VISIBLE);
            if (contentText instanceof MentionTextView) {
                boolean isVoteNotEmpty = (!TextUtils.isEmpty(articleBvo.getVoteUrl()))
                        && articleBvo.getVideos() != null
                        && articleBvo.getVideos().size() > 0;
                if (isVoteNotEmpty) {
                    AppLogger.logVerbose("BasePostsViewHolder:", "投票且视频不为空");
                    bindVideoSummary(context, content, articleBvo);
                } else {
                    boolean isVoteNotEmpty2 = (!TextUtils.isEmpty(articleBvo.getVoteUrl()))
                            && articleBvo.getImageIds() != null
                            && articleBvo.getImageIds().size() > 0;
                    if (isVoteNotEmpty2) {
                        bindImageSummary(context, content, articleBvo);
                        AppLogger.logVerbose("BasePostsViewHolder:", "投票且图片不为空");
                    } else {
                        if (articleBvo != null && articleBvo.getPin() > 0) {
                            bindTextSummary(context, content, articleBvo);
                        } else {
                            bindNormalText(context, content, articleBvo.getAtUsers());
                        }

                    }
                }
            } else {
                contentText.setText(content);
            }
        } else {
            contentText.setVisibility(View.GONE);
            expandView.setVisibility(View.GONE);
        }
    }

    /**
     * A missing link or a blank URL hides the bar. The tap casts context to Activity, so rows that
     * carry a link must be bound with an Activity context.
     */
    protected void bindLink(final Context context) {
        final ItemLink link = article.getItemLink();
        if (link == null || !StringUtils.hasText(link.getLinkUrl())) {
            linkBarLayout.setVisibility(View.GONE);
        } else {
            linkBarLayout.setVisibility(View.VISIBLE);
            linkBar.setContent(link.getLinkTitle(), link.getLinkUrl());
            linkBar.setPic(link.getLinkImg());
            linkBar.setType(link.getLinkType());
            linkBar.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CardMetaAtom.LinkParam param = new CardMetaAtom.LinkParam();
                    param.extLink = link.getLinkUrl();
                    ArticleJumper jumper = new ArticleJumper((Activity) context, param);
                    jumper.openArticle(article);
                }
            });
        }
    }

    public void bindNormalText(final Context context, String content, final List<AtUser> atUsers) {
        try {

            SpannableStringBuilder span = new SpannableStringBuilder();
            span.append(content);
            float textWidth = contentText.getPaint().measureText(content);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // This local screenWidth shadows the field and excludes the padding. At 1080 pixels
            // with 30 pixels of padding on each side it is 1020.
            int screenWidth = wm.getDefaultDisplay().getWidth() - contentContainer.getPaddingRight() - contentContainer.getPaddingLeft();
            int screenWidth2 = wm.getDefaultDisplay().getWidth();
            AppLogger.logVerbose(tag, "屏幕宽度screenWidth2=" + screenWidth2);
            AppLogger.logVerbose(tag, "屏幕宽度最终screenWidth=" + screenWidth);
            int longcount = (int) Math.ceil(textWidth / screenWidth);
            AppLogger.logVerbose(tag, "屏幕宽度cCount=" + longcount);
            // Treats every character as one text-size wide. 1020 / 45 = 22.67, rounded up to 23.
            // This num drives every cut made in getShowText and below.
            int num = (int) Math.ceil(screenWidth / contentText.getTextSize());
            AppLogger.logVerbose(tag, "屏幕宽度num=" + num);
            // Newlines become the three-character "-n-" before the split and the call to
            // getShowText, and are turned back afterwards, so the shown text keeps its paragraph
            // breaks.
            if (content.contains("\n")) {
                content = content.replace("\n", "-n-");
                String temp[] = content.split("-n-");
                String showText = getShowText(temp,num,content);//调用通用方法处理截取的文本内容
                showText = showText.replace("-n-", "\n");
                span.clear();
                span.append(showText);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#1283FF"));
                // Only the last two characters, the word after the dots, are colored. Text that
                // was cut without the marker gets no color.
                if (showText.endsWith("...全文")) {
                    span.setSpan(colorSpan, showText.length() - 2, showText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }

            } else {
                if (longcount > 3) {
                    // A single paragraph over three estimated lines keeps its first num * 3 - 7
                    // characters plus the marker. With num = 23 that is 62 characters, or 67 with
                    // the marker.
                    String showText = String.valueOf(span).substring(0, num * 3 - 7) + "...全文";
                    span.clear();
                    span.append(showText);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#1283FF"));
                    span.setSpan(colorSpan, showText.length() - 2, showText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    // Text of three estimated lines or fewer keeps its full length; only the
                    // spacing and the expand view change.
                    contentText.setLineSpacing(7.0f, 1.0f);
                    expandView.setVisibility(View.GONE);
                }
            }


            if (atUsers != null && atUsers.size() > 0) {
                for (int i = 0; i < atUsers.size(); i++) {
                    final AtUser user = article.getAtUsers().get(i);
                    if (user != null) {
                        final String userId = user.getId();
                        final String name = user.getName();
                        // Searches the final, possibly shortened text, so a mention cut off by
                        // truncation gets no link. Only the first occurrence of each name is
                        // linked, and the span leaves out the trailing space.
                        int start = span.toString().indexOf("@" + name + " ");
                        if (-1 != start) {
                            span.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    // The home page request carries the bound article's clip id,
                                    // item id and article id along with the mentioned user's id.
                                    UserProfileParams params = new UserProfileParams(userId, article.getClipId());
                                    params.setItemId(article.getItemId());
                                    params.setArticleId(article.getId());
                                    PersonalHomeIntents.openUserHomeSimple(context, userId, false, params);
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    ds.setColor(Color.parseColor("#1283FF"));
                                    ds.setUnderlineText(false);
                                }
                            }, start, start + ("@" + name).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                }
            }


            ((MentionTextView) contentText).setText(span);
            contentText.setMovementMethod(SpanClickMovement.getInstance());

        } catch (Exception e) {
            AppLogger.logInfo(tag, "setNormalText error " + e);
        }
    }

    /**
     * A single image is drawn at a size read from its name. Two or more images fill a grid of
     * square cells, three per row, or two per row for exactly four images. At most nine cells are
     * drawn, but every URL goes into the viewer list, so the full-screen viewer can page through
     * all of them. An empty list ends with a zero-height container, and exceptions inside the try
     * are logged.
     */
    public void bindImages(final Context context, final List<String> imageUrls) {
        AppLogger.logVerbose(tag, "imageSize = " + imageUrls.size());
        mediaContainer.removeAllViews();
        try {
            AppLogger.logVerbose(tag, "run is called");
            if (imageUrls != null && imageUrls.size() > 0 && imageUrls.size() == 1) {
                mediaContainer.removeAllViews();
                RoundImageView gridImage = new RoundImageView(context);
                //判断图片宽高
                String imgUrl = imageUrls.get(0);
                // Width and height come from the second and third dot-separated parts of the name,
                // and more than three parts are required. A name without them adds no view at all
                // in the single-image case.
                if (imgUrl.contains(".")) {
                    String[] imgs = imgUrl.split("\\.");
                    // 图片名中带宽高时才显示
                    if (imgs != null && imgs.length > 0 && imgs.length > 3) {
                        FrameLayout.LayoutParams layoutParams;
                        // Integer.valueOf throws on a part that is not a number. The catch at the
                        // end then leaves the container empty.
                        int width = Integer.valueOf(imgs[1]);
                        int height = Integer.valueOf(imgs[2]);
                        double wPercent = width / ((double)height);
                        // Sizes are half the image's pixel size taken as dp, capped at 226dp wide.
                        // Wide example: 1000 by 500 has a ratio of 2, so nowH = 452 / 2 = 226 and
                        // the view is 226 by 113dp. An image of 400 by 300 is under the cap and
                        // becomes 200 by 150dp.
                        if (width > height) {//宽大于高
                            if (width > 226 * 2) {
                                int nowH = (int) (452 / wPercent);
                                layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 226), DensityUtils.dp2px(context, nowH / 2));
                                mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 226), DensityUtils.dp2px(context, nowH / 2)));
                            } else {
                                layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, width/2), DensityUtils.dp2px(context, height/2));
                                mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(context, width/2), DensityUtils.dp2px(context, height/2)));
                            }
                        } else if (height > width) {//高大于宽
                            // Tall images over 606 pixels are fixed at 303dp high, with the width
                            // half the image width capped at 452; for example, 300 by 900 gives
                            // 150 by 303dp. Shorter tall images use half their height, with a
                            // width of 226dp when the image is wider than 452.
                            if (height > 303 * 2) {
                                int nowW = 452;
                                if (width <= 226 * 2) {
                                    nowW=width;
                                }
                                layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(context,nowW/2), DensityUtils.dp2px(context, 303));
                                mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(context,nowW/2), DensityUtils.dp2px(context, 303)));
                            } else {
                                if (width > 226 * 2) {
                                    layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 226), DensityUtils.dp2px(context, height/2));
                                    mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 226), DensityUtils.dp2px(context, height/2)));
                                } else {
                                    layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, width/2), DensityUtils.dp2px(context, height/2));
                                    mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(context, width/2), DensityUtils.dp2px(context, height/2)));
                                }
                            }
                        } else {//宽等于高
                            // Large squares get a 226dp image inside a container 238dp high, 12dp
                            // taller than the image. Smaller squares are halved like the other
                            // shapes.
                            if (width > 226*2) {
                                layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 226f), DensityUtils.dp2px(context, 226f));
                                mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 226f), DensityUtils.dp2px(context, 238f)));
                            } else {
                                layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, width/2), DensityUtils.dp2px(context, height/2));
                                mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(context, width/2), DensityUtils.dp2px(context, height/2)));
                            }
                        }
                        // The styling is the same in every single-image case: square corners, a
                        // gray background while the image loads, and center crop to fill the
                        // computed box.
                        gridImage.setType(1);
                        gridImage.setBorderRadius(0);
                        gridImage.setBackgroundResource(R.color.bg_gray2);
                        gridImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        gridImage.setLayoutParams(layoutParams);
                        ImageLoader2.getInstance().displayImage(ApiUrls.resolveImageUrl(imageUrls.get(0)), gridImage);
                        mediaContainer.addView(gridImage);
                        // The index tag is read back on tap to choose the viewer's start page; for
                        // a single image it is always 0.
                        gridImage.setTag(R.id.image_delete, 0);
                        gridImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<String> articleFullViewImageUrls = new ArrayList<>();
                                int width = ZhiyueApplication.getInstance().getDeviceInfo().getDisplayMetrics().widthPixels;
                                String imgID = imageUrls.get(0);
                                articleFullViewImageUrls.add(ApiUrls.resolveResizedImageUrl(imgID, width, 0));

                                // When the feed item has a subject, the tap builds a stamp the way
                                // buildViewStamp does, but from the feed position and the
                                // article's creator. It marks the stamp as an image, commits the
                                // feed click when feed info exists, and opens the viewer with the
                                // stamp. Without a subject it opens the plain viewer.
                                // onImageClicked runs after either path.
                                if(feedItem != null && feedItem.getSubject() != null){
                                    // Records the tapped article's id in the public field before
                                    // the stamp is built.
                                    articleId = article.getId();
                                    ViewArticleCommiter.ViewArticleStamp stamp;
                                    if (StringUtils.nullSafeEquals(feedItem.getFrom(), "hotArticle")) {
                                        stamp = ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.TRENDINGLIST,
                                                article.getItemId(),
                                                feedItem.getPostion(), ViewArticleCommiter.getCatType(article));
                                    } else if (StringUtils.nullSafeEquals(feedItem.getFrom(), "profile")) {
                                        UserInfo creator = article.getCreator();
                                        String creatorId = creator != null ? creator.getUserId() : "";
                                        boolean isOther = StringUtils.nullSafeEquals(creatorId, ZhiyueApplication.getInstance().getZhiyueModel().getUserId());
                                        stamp = ViewArticleCommiter.otherEntryStamp(isOther ? ViewArticleCommiter.OtherEntry.VIPCENTER_OTHER
                                                        : ViewArticleCommiter.OtherEntry.USER_ACTIVITYS,
                                                article.getItemId(),
                                                feedItem.getPostion(), ViewArticleCommiter.getCatType(article));
                                    } else if (StringUtils.nullSafeEquals(feedItem.getFrom(), "from_article_posts")){
                                        stamp = ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.ARTICLEPOSTLIST,
                                                article.getItemId(),
                                                feedItem.getPostion(), ViewArticleCommiter.getCatType(article));
                                    }else {
                                        stamp = ViewArticleCommiter.makeSubjectStamp(feedItem.getSubject().getClipId(),
                                                article.getItemId(),feedItem.getPostion(),
                                                feedItem.getSubject().getSubjectId());
                                    }
                                    stamp.mediaType = "img";
                                    if (feedItem.getFeedInfo() != null) {
                                        FeedInfoBvo info = feedItem.getFeedInfo();
                                        StatisticalUtil.commitFeedClick(info.getFeedId(),
                                                info.getPosition(),
                                                feedItem.getType(),
                                                (feedItem.getSubject().getArticleBvo() != null) ?
                                                        feedItem.getSubject().getArticleBvo().getId() : "", "2");
                                    }
                                    int postion = (int) v.getTag(R.id.image_delete);
                                    ImgViewerActivityFactory.startWithStamp(context, articleFullViewImageUrls, postion, stamp, false);

                                }else{
                                    int postion = (int) v.getTag(R.id.image_delete);
                                    ImgViewerActivityFactory.start(context, articleFullViewImageUrls, postion, null, null, null, false);
                                }
                                onImageClicked("contentImage");
                            }
                        });
                    }
                }
            } else {
                mediaContainer.removeAllViews();
                // Cell width is the screen width minus the two container paddings and two 3dp
                // gaps, divided by three. At 1080 pixels, 30-pixel paddings and density 3 this is
                // (1080 - 30 - 30 - 18) / 3 = 334.
                int width = (DensityUtils.getScreenWidth(context) - mediaContainer.getPaddingRight() - contentContainer.getPaddingLeft() - DensityUtils.dp2px(context, 3) * 2) / 3;
                AppLogger.logVerbose(tag, "width = " + width);
                int count = 0;
                final List<String> imageUrlSupers = new ArrayList<>();
                for (final String articleImageUrl : imageUrls) {
                    // 最多显示9张，其余只加入大图列表
                    if (count >= 9) {
                        // Images after the ninth only join the viewer list. No cell is created and
                        // count stops at 9, so the grid never goes past three rows.
                        imageUrlSupers.add(ApiUrls.resolveResizedImageUrl(articleImageUrl, screenWidth, 0));
                    } else {
                        imageUrlSupers.add(ApiUrls.resolveResizedImageUrl(articleImageUrl, screenWidth, 0));
                        RoundImageView gridImage = new RoundImageView(context);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
                        // Four images form a two-by-two grid: index 2 goes to column 0, row 1, and
                        // index 3 to column 1, row 1. Indexes 0 and 1 use the three-column
                        // formula, which places them in the same first-row spots. With a 334-pixel
                        // cell and a 9-pixel gap, index 3 sits at left 343, top 343.
                        if (imageUrls.size() == 4 && count == 2) {
                            layoutParams.setMargins((DensityUtils.dp2px(context, 3) + width) * (count % 2), (DensityUtils.dp2px(context, 3) + width) * (count / 2), 0, 0);
                        } else if (imageUrls.size() == 4 && count == 3) {
                            layoutParams.setMargins((DensityUtils.dp2px(context, 3) + width) * (count % 2), (DensityUtils.dp2px(context, 3) + width) * (count / 2), 0, 0);
                        } else {
                            // Three columns: left is (gap + cell) times count % 3, and top is the
                            // same pitch times count / 3. With the figures above, index 5 lands at
                            // left 686, top 343.
                            layoutParams.setMargins((DensityUtils.dp2px(context, 3) + width) * (count % 3), (DensityUtils.dp2px(context, 3) + width) * (count / 3), 0, 0);
                        }
                        gridImage.setLayoutParams(layoutParams);
                        gridImage.setType(1);
                        gridImage.setBorderRadius(0);
                        gridImage.setBackgroundResource(R.color.bg_gray2);
                        gridImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        AppLogger.logVerbose(tag, articleImageUrl);
                        // Cells load the raw image id at cell size through displayImageListener,
                        // while the viewer list holds URLs resized to the screen width.
                        ImageLoader2.getInstance().displayImageListener(gridImage, articleImageUrl, width, width, null);
                        mediaContainer.addView(gridImage);
                        // Stores the cell's index, so the shared click code knows which page to
                        // open.
                        gridImage.setTag(R.id.image_delete, count);
                        gridImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {                                    if(feedItem != null && feedItem.getSubject() != null){
                                articleId = article.getId();
                                ViewArticleCommiter.ViewArticleStamp stamp;
                                if (StringUtils.nullSafeEquals(feedItem.getFrom(), "hotArticle")) {
                                    stamp = ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.TRENDINGLIST,
                                            article.getItemId(),
                                            feedItem.getPostion(), ViewArticleCommiter.getCatType(article));
                                } else if (StringUtils.nullSafeEquals(feedItem.getFrom(), "profile")) {
                                    UserInfo creator = article.getCreator();
                                    String creatorId = creator != null ? creator.getUserId() : "";
                                    boolean isOther = StringUtils.nullSafeEquals(creatorId, ZhiyueApplication.getInstance().getZhiyueModel().getUserId());
                                    stamp = ViewArticleCommiter.otherEntryStamp(isOther ? ViewArticleCommiter.OtherEntry.VIPCENTER_OTHER
                                                    : ViewArticleCommiter.OtherEntry.USER_ACTIVITYS,
                                            article.getItemId(),
                                            feedItem.getPostion(), ViewArticleCommiter.getCatType(article));
                                } else if (StringUtils.nullSafeEquals(feedItem.getFrom(), "from_article_posts")){
                                    stamp = ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.ARTICLEPOSTLIST,
                                            article.getItemId(),
                                            feedItem.getPostion(), ViewArticleCommiter.getCatType(article));
                                }else {
                                    stamp = ViewArticleCommiter.makeSubjectStamp(feedItem.getSubject().getClipId(),
                                            article.getItemId(),feedItem.getPostion(),
                                            feedItem.getSubject().getSubjectId());
                                }
                                stamp.mediaType = "img";
                                if (feedItem.getFeedInfo() != null) {
                                    FeedInfoBvo info = feedItem.getFeedInfo();
                                    StatisticalUtil.commitFeedClick(info.getFeedId(),
                                            info.getPosition(),
                                            feedItem.getType(),
                                            (feedItem.getSubject().getArticleBvo() != null) ?
                                                    feedItem.getSubject().getArticleBvo().getId() : "", "2");
                                }
                                // The start page comes from the tapped cell's tag, so each cell
                                // opens the viewer at its own image.
                                int postion = (int) v.getTag(R.id.image_delete);
                                ImgViewerActivityFactory.startWithStamp(context, imageUrlSupers, postion, stamp, false);
                            }else{
                                int postion = (int) v.getTag(R.id.image_delete);
                                ImgViewerActivityFactory.start(context, imageUrlSupers, postion, null, null, null, false);
                            }
                                onImageClicked("contentImage");                                }
                        });
                        count++;
                    }
                }
                // Container height is the row count, ceil(count / 3), times the row pitch of
                // (cell + 3dp). For example, 9 images with cell 339 and gap 9 give (339 + 9) * 3 =
                // 1044.
                if (count == 4) {
                    // For four images the row count is ceil(4 / 3) = 2, which matches the
                    // two-by-two layout above.
                    mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            (width + DensityUtils.dp2px(context, 3)) * (count % 3 == 0 ? count / 3 : count / 3 + 1)));
                } else {
                    mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            (width + DensityUtils.dp2px(context, 3)) * (count % 3 == 0 ? count / 3 : count / 3 + 1)));

                }
            }
        } catch (Exception e) {
            AppLogger.logInfo(tag, "error:" + e);
        }
    }

    /**
     * Pin counterpart of cancelTop: the same task and callback shape, but it calls setProfileTop
     * and shows a pin success toast before the list refresh.
     */
    private void setTop(final Activity activity, final String itemId, final String profileId) {
        ImageUploadTask2<CommonResponseWrapper<String>> task = new ImageUploadTask2<CommonResponseWrapper<String>>() {
            @Override
            public void query(ImageUploadResult result) throws HttpException, DataParserException {
                CommonResponseWrapper<String> wrapper = AppHolder.setProfileTop(itemId, profileId);
                result.data = wrapper;
            }
        };

        task.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<String>>() {


            @Override
            public void handle(Exception ex, CommonResponseWrapper<String> result, int tag) {
                if (ex == null && result != null) {
                    if (result.getCode() != 0) {
                        ToastUtils2.showCenteredText(activity, result.getMessage());
                    } else {
                        ToastUtils2.showCenteredText(activity, "置顶成功");
                        refreshList(activity);
                    }
                } else {
                    ToastUtils2.showError(activity, ex);
                }
            }

            @Override
            public void onBegin() {
            }

        });

        task.execute();
    }

    /**
     * Same guard and zero-label rule as bindComment. A tap registers a ShareListener for the bound
     * article and opens the share dialog. Unlike bindShareViewWithLog, this path writes no share
     * log.
     */
    protected void bindShareCount(final Context context) {
        if (article == null || article.getStat() == null || shareCountView == null || shareLayout == null) {
            return;
        }
        final int count = article.getStat().getShares();
        if (count == 0) {
            shareCountView.setText("分享");
        } else {
            shareCountView.setText(StringUtils.formatCount(count));
        }

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareItemList.setListener(new ShareListener(article));
                shareArticle(context,buildArticle(article));
            }
        });
    }

    /**
     * One static list shared by every holder. It is taken from the application model when the
     * class loads, so the application instance must exist by then. Each share click registers a
     * listener for the clicked article on it.
     */
    private static ShareItemList shareItemList = ZhiyueApplication.getInstance().getZhiyueModel().getShareSNSManager();

    /**
     * Reports a completed share to the server. It keeps the article it was created with, so
     * rebinding the row later does not change which article a pending share reports.
     */
    public static class ShareListener implements ShareItemList.Listener {
        private ArticleBvo article;

        public ShareListener(final ArticleBvo article) {
            this.article = article;
        }

        @Override
        public void onSuccess(ShareTarget target) {
            // SocialTasks receives AppHolder directly, because this static nested class has no
            // holder instance.
            SocialTasks tasks = new SocialTasks(AppHolder);
            tasks.shareArticleSimple(target.getUrl(),
                    "", target.getImageUrl(), target.getTitle(), null, 1, new app.task.QueryTask.QueryCallback<ActionMessage>() {

                        public void onBegin() {
                        }

                        public void handle(Exception e, ActionMessage result) {
                            // Only a response with no exception and code 0 continues. The article
                            // must also have a stat before its id is passed to remove on the
                            // shared list.
                            if (e == null && result != null && result.getCode() == 0) {
                                if (article != null && article.getStat() != null) {
                                    shareItemList.remove(article.getId());
                                }
                            }
                        }
                    });
        }

        /**
         * A failed or cancelled share changes nothing.
         */
        @Override
        public void onFailure(ShareTarget target) {

        }

        @Override
        public void onCancel(ShareTarget target) {

        }
    }

    /**
     * Adds a video player to the media container, sized by orientation: portrait 226 by 303dp,
     * landscape 330 by 194dp, and square 226 by 226dp. The orientation comes from the second and
     * third dot-separated parts of the cover image name, or is treated as square when the name
     * lacks them. A tap logs a video stamp, resets the player and opens a looping preview.
     */
    public void bindVideo(final Context context, String image, final String mp4, final String clipId, final String articleId, final int position, final ViewArticleCommiter.CatType catType, final MixFeedItemBvo mixFeedItemBvo, final User user) {
        mediaContainer.removeAllViews();
        String imgUrl = image;
        String resizedImgUrl = "";
        String[] imgs = null;
        // An empty image name leaves imgs null, which selects the square fallback below.
        if (!TextUtils.isEmpty(imgUrl)) {
            resizedImgUrl = ApiUrls.resolveResizedImageUrl(imgUrl, thumbWidth, thumbHeight);
            imgs = imgUrl.split("\\.");
        }
        String widthStr;
        String heightStr;
        // 如果后台返回宽高，则使用高宽
        if (imgs != null && imgs.length > 3) {
            // For example, a name split into parts a, 720, 1280 and b gives width 720 and height
            // 1280, so the player is portrait.
            widthStr = imgs[1];
            heightStr = imgs[2];
        } else {
            widthStr = String.valueOf(226);
            heightStr = String.valueOf(226);
        }

        int videoWidth = 0;
        int videoHeight = 0;

        if (!TextUtils.isEmpty(widthStr) && !TextUtils.isEmpty(heightStr)) {
            // Both parts must be decimal integers. parseInt throws NumberFormatException
            // otherwise, and this method has no catch.
            videoWidth = Integer.parseInt(widthStr);
            videoHeight = Integer.parseInt(heightStr);

            final CustomVideoView videoView = new CustomVideoView(context);
            int width = 0;
            int height = 0;
            if (videoWidth < videoHeight) {
                //竖视频
                width = DensityUtils.dp2px(context, 226);
                height = DensityUtils.dp2px(context, 303);
            } else if (videoWidth > videoHeight) {
                //横视频
                width = DensityUtils.dp2px(context, 330);
                height = DensityUtils.dp2px(context, 194);
            } else {
                //正视频
                width = DensityUtils.dp2px(context, 226);
                height = DensityUtils.dp2px(context, 226);
            }
            // mixFeedItemBvo must not be null. subjectId stays the empty string when the item has
            // no subject.
            final String from = mixFeedItemBvo.getFrom();
            TopicListBean topicListBean = mixFeedItemBvo.getSubject();
            String tempSubjectId = "";
            if (topicListBean != null) {
                tempSubjectId = topicListBean.getSubjectId();
            }
            final String subjectId = tempSubjectId;
            videoView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            videoView.setId(R.id.item_video_player);
            videoView.setOnVideoViewClickListener(new CustomVideoView.ClickListener() {
                @Override
                public void onClick() {
                    // The stamp is rebuilt on each tap and committed with media type "video"
                    // before the preview opens.
                    ViewArticleCommiter.ViewArticleStamp stamp = buildViewStamp(clipId,
                            articleId,
                            subjectId , from,user);
                    stamp.mediaType = "video";
                    StatisticalUtil.commit(stamp);
                    // The inline player is reset first, then the looping preview starts with the
                    // same mp4.
                    videoView.resetPlayer();
                    VideoPreviewActivity.startPreviewLooping(context, mp4, true);
                }
            });
            // Replaces the thumbnail-sized URL computed earlier with one resized to the player
            // box.
            if (!TextUtils.isEmpty(imgUrl)) {
                resizedImgUrl = ApiUrls.resolveResizedImageUrl(imgUrl, width, height);
                videoView.setThumb(resizedImgUrl);
            }
            // Mute follows the app-wide setting each time a row is bound.
            videoView.setMute(AppHolder.getSystemManagers().isVideoMute());
            videoView.setUp(mp4);
            // The view also keeps a stamp built at bind time, separate from the one each click
            // builds.
            videoView.setArticleStamp(buildViewStamp(clipId, articleId, subjectId , from,user));
            videoView.setVideoCommitInfo(clipId, articleId, from);
            videoView.setBackgroundResource(R.color.bg_white);
            mediaContainer.setBackgroundResource(R.color.bg_white);
            mediaContainer.addView(videoView);
            mediaContainer.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        }

    }
    /**
     * Created the first time this holder shares, then reused for its later shares.
     */
    protected ShareTargetList shareTargetList;

    /**
     * Builds the share content and opens the share dialog. A null context or a null article
     * returns at once, and an article whose share flag is 0 shows a toast instead. With
     * social-share data, its title, description, URL, images and alternate text are used;
     * otherwise the article's content images, title and share text are used. The context is cast
     * to Activity to get the layout inflater.
     */
    public void shareArticle(Context ctx, Article v) {
        if (ctx == null || v == null)
            return;

        if (v.getShare() == 0) {
            ToastUtils2.showCenteredText(ctx, "本帖暂不支持分享");
            return;
        }

        List<ImageInfo> shareArticleImgInfos;
        String shareTitle;
        String shareWeiboText;
        ArticleShareInfo shareInfo;
        if (v != null && v.getSocialShare() != null) {
            shareArticleImgInfos = ShareInfo.toImageInfos(v.getSocialShare().getImage());
            shareInfo = new ArticleShareInfo("", v.getSocialShare().getTitle(), v.getId(), v.getItemId(),
                    v.getSocialShare().getDesc(), 0, v.getSocialShare().getUrl(), shareArticleImgInfos,
                    null, ZhiyueApplication.getInstance().getAppParams().getShareType());
            shareWeiboText = v.getSocialShare().getWeiboDesc();
        } else {
            // 取文章所有内容图作
            shareArticleImgInfos = v.getContent().getImageInfos();
            // A blank title falls back to the creator's name plus the app name, or to an admin
            // label plus the app name when there is no creator. A category 11 article with a title
            // gets the app name appended.
            shareTitle = v.getTitle();
            if (StringUtils.isBlank(shareTitle)) {
                if (v.getCreator() != null)
                    shareTitle = v.getCreator().getName() + "的动态——" + ZhiyueApplication.getInstance().getAppName();
                else
                    shareTitle = "管理员的动态——" + ZhiyueApplication.getInstance().getAppName();
            } else if (v.getCat() == 11) {
                shareTitle += "——" + ZhiyueApplication.getInstance().getAppName();
            }
            shareInfo = new ArticleShareInfo("", shareTitle, v.getId(),
                    v.getItemId(), v.getShareText(), 0, v.getShareUrl(),
                    shareArticleImgInfos, null, ZhiyueApplication.getInstance().getAppParams().getShareType());
            shareWeiboText = v.getWeiboShareText();
        }

        // Only the first image is turned into the share image URL, and the whole list is also
        // passed to ArticleShareInfo.
        if (shareArticleImgInfos != null && !shareArticleImgInfos.isEmpty()) {
            ImageInfo imageInfo = shareArticleImgInfos.get(0);
            String shareImgUrl = ZhiyueApplication.getInstance().getImageFetcher().getImageUrl(imageInfo.getImageId(), imageInfo);
            shareInfo.setImageUrl(shareImgUrl);

        }
        if (shareTargetList == null) {
            shareTargetList = new ShareTargetList(ctx);
        }
        // The dialog receives the target list, the share info and the alternate share text; every
        // other argument is a fixed value.
        List<ShareItem> targets = shareTargetList.getUxShareTargets();
        DialogHelper.showShareListWithSequence(
                ZhiyueApplication.getInstance(),
                ctx,
                ((Activity) ctx).getLayoutInflater(),
                targets,
                shareInfo,
                0,
                null,
                null,
                1,
                false,
                "",
                shareWeiboText);
    }

    /**
     * 绑定文章摘要
     *
     * @param content
     * @param articleBvo
     */
    public void bindTextSummary(final Context context, final String content, final ArticleBvo articleBvo) {
        // Pinned variant of bindNormalText. The prefix is added before measuring and cutting, and
        // because every cut keeps the start of the text, the pin icon can still cover the first
        // two characters afterwards. Here the single-paragraph cut is num * 3 - 6, one character
        // more than in bindNormalText.
        try {
            String showText;
            float textWidth;
            int longcount;
            String src;
            SpannableStringBuilder span = new SpannableStringBuilder();
            if (articleBvo.getPin() > 0 && TextUtils.isEmpty(articleBvo.getTitle())) {
                src = "置顶 " + content;
            } else {
                src = content;
            }

            showText = src;
            // Measures the text with the prefix included, unlike bindImageSummary, which measures
            // the content alone.
            textWidth = contentText.getPaint().measureText(showText);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = wm.getDefaultDisplay().getWidth() - contentContainer.getPaddingRight() - contentContainer.getPaddingLeft();

            longcount = (int) Math.ceil(textWidth / screenWidth);
            int num = (int) Math.ceil(screenWidth / contentText.getTextSize());
            if (showText.contains("\n")) {
                String lines = showText.replace("\n", "-n-");
                String temp2[] = lines.split("-n-");
                String showText2 = getShowText(temp2,num,lines);
                showText2 = showText2.replace("-n-", "\n");
                span.clear();
                span.append(showText2);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#1283FF"));
                if (showText2.endsWith("...全文")) {
                    span.setSpan(colorSpan, showText2.length() - 2, showText2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            } else {
                if (longcount > 3) {
                    String showText2 = String.valueOf(showText).substring(0, num * 3 - 6) + "...全文";
                    span.clear();
                    span.append(showText2);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#1283FF"));
                    span.setSpan(colorSpan, showText2.length() - 2, showText2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                } else {
                    contentText.setLineSpacing(7.0f, 1.0f);
                    expandView.setVisibility(View.GONE);
                    // In the short single-paragraph case the span is still empty at this point and
                    // receives the full text; the other two branches cleared and refilled it.
                    span.append(showText);
                }
            }

            // Same test as the one that added the prefix, so the icon only ever covers the prefix.
            if (articleBvo.getPin() > 0 && TextUtils.isEmpty(articleBvo.getTitle())) {
                Drawable pin = ContextCompat.getDrawable(context,R.drawable.icon_stick);
                pin.setBounds(0, 0, pin.getMinimumWidth()-DensityUtils.dp2px(context,1),pin.getMinimumHeight()-DensityUtils.dp2px(context,1));
                span.setSpan(new DrawableSpan2(pin), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            for (int i = 0; article.getAtUsers() != null && i < article.getAtUsers().size(); i++) {
                final AtUser user = article.getAtUsers().get(i);
                if (user != null) {
                    final String userId = user.getId();
                    final String name = user.getName();
                    // Searches the final text, so a mention removed by the cut gets no link. A tap
                    // opens the user's home page with the bound article's ids.
                    int start = span.toString().indexOf("@" + name + " ");
                    if (-1 != start) {
                        span.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                UserProfileParams params = new UserProfileParams(userId, article.getClipId());

                                params.setItemId(article.getItemId());
                                params.setArticleId(article.getId());
                                PersonalHomeIntents.openUserHomeSimple(context, userId, false, params);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(Color.parseColor("#1283FF"));
                                ds.setUnderlineText(false);
                            }
                        }, start, start + ("@" + name).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

            }
            ((MentionTextView) contentText).setText(span);
            contentText.setMovementMethod(SpanClickMovement.getInstance());

        } catch (Exception e) {
            AppLogger.logInfo(tag, "e=" + e);
        }
    }

    /**
     * Like openArticle, but it also sets toComment on the link parameters given to the jumper. A
     * deleted article shows a toast instead of opening.
     */
    protected void openArticleComment(final Context context, ArticleBvo articleBvo, final boolean goToComment) {
        CardMetaAtom.LinkParam param = new CardMetaAtom.LinkParam();
        param.toComment = true;
        ArticleJumper jumper = new ArticleJumper((Activity) context, param);
        if (articleBvo.isDeleted()) {
            ToastUtils2.showCenteredText(context, "原文已删除，无法查看");
        } else {
            jumper.openArticleByItemId(articleBvo.getItemId(), true, 0, 0, goToComment);
        }
    }

    /**
     * Opens the article by its item id with no extra link parameters; a deleted article shows a
     * toast instead.
     */
    protected void openArticle(final Context context, ArticleBvo articleBvo, final boolean goToComment) {

        ArticleJumper jumper = new ArticleJumper((Activity) context);
        if (articleBvo.isDeleted()) {
            ToastUtils2.showCenteredText(context, "原文已删除，无法查看");
        } else {
            jumper.openArticleByItemId(articleBvo.getItemId(), true, 0, 0, goToComment);
        }
    }

    /**
     * Forwards to setData, so a subclass extends the binding by overriding setData.
     */
    @Override
    public void bindData(Context context, MixFeedItemBvo feedItem, User user){
        setData(context, feedItem, user);
    }

    /**
     * The row's binding, which subclasses extend (calling super.setData first). It fills the
     * common parts and then calls the hooks each row type overrides: counts, actions, share and
     * footer.
     */
    public void setData(Context context, MixFeedItemBvo feedItem, User user){
        AppLogger.logVerbose(tag, "setData is called");
        // The superclass binding runs first, then the listeners are read back from the row's tags.
        super.bindData(context, feedItem, user);
        itemClickListener = MixFeedItemViewFactory.getItemClickTag(itemView);
        itemActionListener = MixFeedItemViewFactory.getItemActionTag(itemView);
        VoArticleDetail item = feedItem.getArticle();
        LinearLayout linearLayout = new LinearLayout(context);
        // The fields are assigned before any binder runs, because the binders read them. With a
        // null article the fields are still replaced but nothing else is bound, so the views keep
        // the previous row's content.
        article = item;
        this.feedItem = feedItem;
        if (item != null) {
            // Multiplying by 1000L turns the stored seconds into milliseconds in long arithmetic.
            if (timeView != null) timeView.setText(DateUtils.formatRelativeTime(item.getUpdateTime() * 1000L));


            /**
             * 绑定文章内容描述
             */
            bindSummary(article, context);

            // A video takes precedence over images, and only the first video is used. A null first
            // entry clears the container but leaves it visible.
            if(mediaContainer != null){
                List<VideoBvo> videos = article.getVideos();
                if(videos != null && videos.size() > 0){
                    mediaContainer.setVisibility(View.VISIBLE);
                    VideoBvo video = videos.get(0);
                    if(video != null){
                        //绑定视频
                        bindVideo(context,video.getImage(),video.getMp4(),article.getClipId(),article.getId(),feedItem.getPostion(), ViewArticleCommiter.getCatType(article),feedItem,user);
                    } else {
                        mediaContainer.removeAllViews();
                    }

                }else{
                    List<String> imgUrls = article.getImageIds();
                    if(imgUrls != null && imgUrls.size() > 0){
                        mediaContainer.setVisibility(View.VISIBLE);
                        bindImages(context,imgUrls);
                    }else{
                        mediaContainer.setVisibility(View.GONE);
                    }
                }
            }

            /**
             * 绑定链接
             */
            bindLink(context);

            /**
             * 绑定点赞数
             */
            bindAgreeCount(context, feedItem);

            /**
             * 绑定评论
             */
            bindCommentCount(context);
            // The hooks run in a fixed order: stats, counts, actions, share, share icon, then
            // footer. The defaults here bind the like, comment and share footer; the others are
            // empty.
            bindStats(context);
            bindCounts(context);
            bindActions(context);

            /**
             * 绑定 分享
             */
            bindShare(context);
            bindShareIcon(context);
            bindFooter(context, feedItem);

        }
    }

    /**
     * 打开文章
     *
     * @param context
     * @param feedItem
     * @param articleBvo
     * @param goToComment
     */
    protected void openArticleWithConfig(final Context context,
                                         final MixFeedItemBvo feedItem,
                                         ArticleBvo articleBvo,
                                         final boolean goToComment,
                                         final MixFeedItemViewFactory.FeedConfig config) {
        // The jumper receives the feed item and the config, and a deleted article shows a toast
        // instead of opening.
        ArticleJumper jumper = new ArticleJumper((Activity) context, feedItem, config);
        if (articleBvo.isDeleted()) {
            ToastUtils2.showCenteredText(context, "原文已删除，无法查看");
        } else {
            jumper.openArticleByItemId(articleBvo.getItemId(), true, 0, 0, goToComment);
        }
    }

    /**
     * A null button is ignored. A tap shows the admin menu, and errors while setting the listener
     * are logged.
     */
    public void bindAdminButton(final Context context, ImageView button, final int showBtnType,
                                 final ArticleBvo articleBvo
    ) {
        if (button == null)
            return;

        try {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAdminMenu(context, showBtnType, articleBvo);
                }
            });

        } catch (Exception e) {
            AppLogger.logWarning(tag, "adminBtnBind error ", e);
        }
    }

    /**
     * Builds the option list and shows it. The exposure item appears only when showBtnType is 1. A
     * pin value of exactly 1 offers unpin, and any other value offers pin. Delete is always last,
     * and the indexes follow the order in which items are added.
     */
    public  void showAdminMenu(final Context context, final int showBtnType,
                                         final ArticleBvo articleBvo){
        try {
            int i = 0;
            List<OptionItem> items = new ArrayList<OptionItem>();
            if (showBtnType == 1) {
                items.add(new OptionItem("曝光", i++));
            }
            if (1 == articleBvo.getPin()) {
                items.add(new OptionItem("取消置顶", i++));
            } else {
                items.add(new OptionItem("置顶", i++));
            }
            items.add(new OptionItem("删除", i++));
            OptionDialog.show(context, items, new OptionDialog.ItemClickListener() {

                @Override
                public void onItemClick(View view) {
                    // The action is chosen by comparing the tapped item's displayed text, so these
                    // strings must match the labels added above.
                    String selectContent = ((TextView) view).getText().toString();
                    if ("曝光".equals(selectContent)) {
                        exposeArticle(context, articleBvo);
                        String elementType;
                        String itemType;
                        if (context instanceof CorporateHomeActivity) {
                            elementType = UserActionLogger.ElementType2.CORPORATE_HOME;
                            itemType = UserActionLogger.ItemType.DYNAMIC;
                        } else {
                            elementType = UserActionLogger.ElementType2.PROFILE;
                            itemType = UserActionLogger.ItemType.RELEASED;
                        }
                        // The logged value joins the item id and the current user id with an
                        // underscore.
                        new UserActionLogger().commitViewEvent(UserActionLogger.ModuleType.ME, UserActionLogger.PageType.UNKNOWN, elementType,
                                UserActionLogger.PositionType.EXPOSURE, itemType, UserActionLogger.ViewType.CLICK, "", articleBvo.getItemId() + "_" + AppHolder.getUserId());

                    } else if ("置顶".equals(selectContent)) {
                        // Pin, unpin and delete all cast the context to Activity.
                        setTop((Activity) context, articleBvo.getItemId(), AppHolder.getUserId());
                    } else if ("取消置顶".equals(selectContent)) {
                        cancelTop((Activity) context, articleBvo.getItemId(), AppHolder.getUserId());
                    } else if ("删除".equals(selectContent)) {
                        confirmDelete((Activity) context, articleBvo);
                    }
                }
            });
        } catch (Exception e) {
            AppLogger.logWarning(tag, "adminBtnClick error ", e);
        }
    }

    /**
     * Draws the like count and icon, then handles taps. A tap calls onAgreeClick with the state
     * before the tap and disables the layout while the request runs. On the result it copies the
     * agreed flag and the returned count into the bound article, redraws the count and icon, and
     * calls onAgreeChanged.
     */
    protected void bindLike(Context context,MixFeedItemBvo bvo) {
        if (article == null || article.getStat() == null || likeCountView == null || likeLayout == null) {
            return;
        }

        setAgreeCount(article.getStat().getAgrees());
        if (article.isAgreed()) {
            likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.agree_icon_down, 0, 0, 0);
        } else {
            likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_agree_1, 0, 0, 0);
        }

        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hook sees the state before the toggle, so a subclass can show the requested
                // state at once.
                onAgreeClick(v, article.isAgreed());

                ArticleLikeAction action = new ArticleLikeAction(context, AppHolder, null, new ArticleLikeAction.LikeListener() {
                    @Override
                    public void onBegin() {
                        // Blocks repeated taps until onLikeResult re-enables the layout.
                        likeLayout.setClickable(false);
                    }

                    @Override
                    public void onLikeResult(boolean thumbed, LikeResult article1, Article article2) {
                        likeLayout.setClickable(true);
                        // The count comes from the returned Article's stat and is written back
                        // into the bound article's stat object.
                        int count = article2.getStat().getAgrees();
                        article.setAgreed(thumbed);
                        ArticleStatBvo stat = article.getStat();
                        stat.setAgrees(count);
                        article.setStat(stat);
                        setAgreeCount(count);
                        if(thumbed){
                            likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.agree_icon_down, 0, 0, 0);
                        }else{
                            likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_agree_1, 0, 0, 0);
                        }
                        onAgreeChanged(article);
                    }
                });
                // The area id is "0" when the feed item has no area.
                action.toggleLike(buildArticle(article),bvo.getAreaDesc()==null?"0" :bvo.getAreaDesc().getAreaId());
            }
        });
    }

    /**
     * Passes position 0 and an empty label, so AgreeClickListener never writes a view stamp for
     * this button.
     */
    protected void bindAgreeButton(Context context, MixFeedItemBvo bvo, ImageView button, TextView agreeCountView) {
        bindAgreeIcon(context, bvo, button, agreeCountView, 0, "");
    }

    /**
     * The button image and the count color reflect the agreed state. Taps go to the nested
     * AgreeClickListener with the given position and label.
     */
    protected void bindAgreeIcon(Context context, MixFeedItemBvo bvo, ImageView button, TextView agreeCountView, int position, String agreeStatsType) {
        if (article.isAgreed()) {
            button.setImageResource(R.drawable.agree_icon_down);
            agreeCountView.setTextColor(Color.parseColor("#1283FF"));
        } else {
            button.setImageResource(R.drawable.icon_agree_2);
            agreeCountView.setTextColor(Color.parseColor("#999999"));
        }
        button.setOnClickListener(new AgreeClickListener(this, context, button, agreeCountView, position, bvo, agreeStatsType));
    }

    /**
     * Same steps as bindLike, with the context and the feed item declared final.
     */
    protected void bindLikeAlt(final Context context, final MixFeedItemBvo bvo) {
        if (article == null || article.getStat() == null || likeCountView == null || likeLayout == null) {
            return;
        }
        setAgreeCount(article.getStat().getAgrees());
        if (article.isAgreed()) {
            likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.agree_icon_down, 0, 0, 0);
        } else {
            likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_agree_1, 0, 0, 0);
        }

        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAgreeClick(v, article.isAgreed());
                ArticleLikeAction action = new ArticleLikeAction(context, AppHolder, null, new ArticleLikeAction.LikeListener() {
                    @Override
                    public void onBegin() {
                        likeLayout.setClickable(false);
                    }

                    @Override
                    public void onLikeResult(boolean thumbed, LikeResult article1, Article article2) {
                        likeLayout.setClickable(true);
                        int count = article2.getStat().getAgrees();
                        article.setAgreed(thumbed);
                        ArticleStatBvo stat = article.getStat();
                        stat.setAgrees(count);
                        article.setStat(stat);
                        setAgreeCount(count);
                        if (thumbed) {
                            likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.agree_icon_down, 0, 0, 0);
                        } else {
                            likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_agree_1, 0, 0, 0);
                        }
                        onAgreeChanged(article);
                    }
                });
                action.toggleLike(buildArticle(article),bvo.getAreaDesc()==null?"0" :bvo.getAreaDesc().getAreaId());
            }
        });
    }

    /**
     * Empty hook; subclasses override it to react to image taps.
     */
    public void onImageClicked(String target) {
    }

    /**
     * Empty hook, called before every like request with the state before the tap.
     */
    public void onAgreeClick(View v, boolean isAgreed) {
    }

    /**
     * Empty hook, called after the article's like state and count have been updated.
     */
    public void onAgreeChanged(ArticleBvo v) {
    }

    /**
     * Converts the feed article into an Article with the application's HTML parser and its maximum
     * image width.
     */
    public Article buildArticle(ArticleBvo item) {
        Article article = null;
        HtmlParserImpl parser = ZhiyueApplication.getInstance().getHtmlParser();
        try {
            article = ArticleBuilder.make(item,
                    new ArticleAbstractTransform(parser.getSize(), parser), parser,
                    ZhiyueApplication.getInstance().getZhiyueModel().getMaxArticleImageWidth());
        } catch (Exception e) {
            // On any exception the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return article;
    }

    /**
     * Requests an exposure refresh for the article. Errors in the request are stored in
     * result.error and logged instead of propagating from query.
     */
    private void exposeArticle(final Context context, final ArticleBvo articleBvo){
         final String  itemId = articleBvo.getItemId();
        AppLogger.logVerbose(tag," bizRefresh  itemId : "+itemId);
        ImageUploadTask2<WelvivoResult> task = new ImageUploadTask2<WelvivoResult>() {
            @Override
            public void query(ImageUploadResult result) throws Exception {
                try {
                    WelvivoResult res = AppHolder.bizRefresh(itemId);
                    result.data = res;
                } catch (Exception e) {
                    result.error = e;
                    AppLogger.logWarning(tag, "bizRefresh error ", e);
                }

            }

        };

        task.setCallback(new QueryTask.QueryCallback<WelvivoResult>() {


            @Override
            public void handle(Exception ex, WelvivoResult result, int tag) {
                if (ex == null && result != null) {
                    // A result of 0 shows a success toast and sets the article's refresh status to
                    // 2.
                    if (result.getResult() == 0) {
                        ToastUtils2.showCenteredText(context, "曝光成功");
                        articleBvo.setRefreshStatus(2);
                    }
                    // A non-empty jsapi value is opened as a URL link. The server message is shown
                    // only when there is no such link and the result is non-zero.
                    if (StringUtils.hasText(result.getJsapi())) {
                        LinkBvo linkVo = new LinkBvo("url", result.getJsapi());
                        LinkJumper.jump((Activity) context, linkVo);
                    } else if (result.getResult() != 0 && StringUtils.hasText(result.getMessage())) {
                        ToastUtils2.showCenteredText(context, result.getMessage());
                    }
                } else {
                    // Uses ArticleViewHolder.this.tag, because the handle parameter named tag
                    // shadows the field.
                    AppLogger.logInfo(ArticleViewHolder.this.tag, "曝光失败" + (ex != null ? ex.getMessage() : ""));
                }
            }

            @Override
            public void onBegin() {
            }

        });

        task.execute();
    }

    /**
     * All four beans are replaced together.
     */
    private void resetEventData() {
        eiData = null;
        eiData = new EiDataBean();

        eiSource = null;
        eiSource = new EiSourceBean();

        eventInfo = null;
        eventInfo = new EventInfoBean();

        eiSt = null;
        eiSt = new EiSTBean();
    }

     /**
      * Handles taps on a separate like button and count view. It reads the feed ids at tap time,
      * toggles the like, updates the holder's article and views, and reports the change to the
      * context. When a position and label are given, it also commits a view stamp.
      */
     static class AgreeClickListener implements View.OnClickListener {
        protected ArticleViewHolder holder;
        protected Context vPar;
        private ViewArticleCommiter.CatType catType;
        protected ImageView button;
        protected TextView agreeCountView;
        protected int position;
        protected MixFeedItemBvo feedItem;
        private int showType;
        protected String from;
        private String articleId;
        protected String topicId;


        public AgreeClickListener(ArticleViewHolder holder, Context par, ImageView button,
                                   TextView agreeCountView, int position, MixFeedItemBvo feedItem, String from) {
            this.holder = holder;
            this.vPar = par;
            this.button = button;
            this.agreeCountView = agreeCountView;
            this.position = position;
            this.feedItem = feedItem;
            // The category type is taken from the holder's article when the listener is built, not
            // when it is tapped.
            this.catType = ViewArticleCommiter.getCatType(holder.article);
            this.showType = ArticleBvo.SHOW_TYPE_ARTICLE;
            this.from = from;
            this.articleId = "0";
            this.topicId = "-1";

        }

        @Override
        public void onClick(View v) {
            // Ids are read at tap time, with "-1" and "0" used when the subject or the article is
            // missing.
            this.topicId = feedItem.getSubject() == null ?
                    "-1" : feedItem.getSubject().getSubjectId();
            this.articleId = feedItem.getArticle() == null ?
                    "0" : feedItem.getArticle().getId();
            holder.onAgreeClick(v, holder.article.isAgreed());

            ArticleLikeAction action = new ArticleLikeAction(vPar, AppHolder, null, new ArticleLikeAction.LikeListener() {
                @Override
                public void onBegin() {
                    button.setEnabled(false);
                    agreeCountView.setEnabled(false);
                }

                @Override
                public void onLikeResult(boolean thumbed, LikeResult article1, Article article2) {
                    button.setEnabled(true);
                    agreeCountView.setEnabled(true);
                    int count = article2.getStat().getAgrees();
                    holder.article.setAgreed(thumbed);
                    ArticleStatBvo stat = holder.article.getStat();
                    stat.setAgrees(count);
                    holder.article.setStat(stat);
                    holder.setAgreeCount(count);
                    if (thumbed) {
                        button.setImageResource(R.drawable.agree_icon_down);
                        agreeCountView.setTextColor(Color.parseColor("#1283FF"));
                    } else {
                        button.setImageResource(R.drawable.icon_agree_2);
                        agreeCountView.setTextColor(Color.parseColor("#999999"));
                    }
                    // vPar must implement ItemActionListener; otherwise the cast throws
                    // ClassCastException. The result asks the list to run notifyDataSetChanged
                    // with the count view, the item and the position.
                    holder.onAgreeChanged(holder.article);

                    ((MixFeedItemViewFactory.ItemActionListener) vPar).
                            onActionFinished(
                                    new MixFeedItemViewFactory.ActionResult(
                                            MixFeedItemViewFactory.NotificationType.notifyDataSetChanged,
                                            agreeCountView, feedItem, position
                                    ));
                }
            });
            // The area id is "0" when the feed item has no area.
            action.toggleLike(holder.buildArticle(holder.article), feedItem.getAreaDesc() == null ?
                    "0" : feedItem.getAreaDesc().getAreaId());
            // The stamp is written only for a non-zero position and a non-empty label.
            if (position != 0 && !TextUtils.isEmpty(from)) {
                ViewArticleCommiter.ViewArticleStamp stamp = null;
                if (StringUtils.nullSafeEquals(from, "hotArticle")) {
                    stamp = ViewArticleCommiter.makeThumbStamp(ViewArticleCommiter.OtherEntry.TRENDINGLIST,
                            articleId, position,
                            catType, topicId, holder.contentText);
                } else if (StringUtils.nullSafeEquals(from, "profile")) {
                    UserInfo creator = holder.article.getCreator();
                    String creatorId = creator != null ? creator.getUserId() : "";
                    boolean isOther = StringUtils.nullSafeEquals(creatorId, ZhiyueApplication.getInstance().getZhiyueModel().getUserId());

                    stamp = ViewArticleCommiter.makeThumbStamp(isOther ? ViewArticleCommiter.OtherEntry.VIPCENTER_OTHER
                                    : ViewArticleCommiter.OtherEntry.USER_ACTIVITYS,
                            articleId, position,
                            catType, topicId, holder.contentText);
                } else if (StringUtils.nullSafeEquals(from, "from_article_posts")){
                    stamp = ViewArticleCommiter.makeThumbStamp(ViewArticleCommiter.OtherEntry.ARTICLEPOSTLIST,
                            articleId, position,
                            catType, topicId, holder.contentText);                }
                else {
                    // This default branch reads the feed item's subject, so it needs a non-null
                    // subject.
                    stamp = ViewArticleCommiter.makeSubjectStamp(feedItem.getSubject().getClipId(),
                            articleId, position,
                            topicId);
                }
                // Every stamp made here is tagged with the article show type set in the
                // constructor.
                stamp.setShowType(this.showType);
                StatisticalUtil.commit(stamp);
            }


        }
    }

    // ---- hooks the row types override (the base binds the common footer) ----

    /** The like count and button. */
    public void bindAgreeCount(Context context, MixFeedItemBvo feedItem) {
        // Delegates to bindLike, which draws into the footer's like slot.
        bindLike(context, feedItem);
    }

    /**
     * Uses the feed item stored by the last setData.
     */
    public void bindAgreeCount(Context context) {
        bindAgreeCount(context, feedItem);
    }

    /** The comment count and button. */
    public void bindCommentCount(Context context) {
        // Delegates to bindComment, which draws into the footer's comment slot.
        bindComment(context);
    }

    /** The row's own counters (views of its own layout); none here. */
    public void bindStats(Context context) {
    }

    /**
     * Empty by default; bindFooterActions calls it along with bindActions.
     */
    public void bindCounts(Context context) {
    }

    /** The row's own action bar; none here. */
    public void bindActions(Context context) {
    }

    /** The share count and button. */
    public void bindShare(Context context) {
        // Delegates to bindShareCount, which draws into the footer's share slot.
        bindShareCount(context);
    }

    /** The row's own share icon; none here. */
    public void bindShareIcon(Context context) {
    }

    /** The row's own footer; none here. */
    public void bindFooter(Context context, MixFeedItemBvo feedItem) {
    }

    /** The like footer of the row's base layout. */
    public void bindFooterDefault(Context context, MixFeedItemBvo feedItem) {
        // The same like binding that bindAgreeCount does.
        bindLike(context, feedItem);
    }

    /** The counts and the action bar together. */
    public void bindFooterActions(Context context) {
        // Runs the counts hook before the actions hook.
        bindCounts(context);
        bindActions(context);
    }

    /** Extra badges of a row type; none here. */
    public void bindExtra() {
    }

    /** The author header, for rows that fill it themselves; none here. */
    public void bindHeader(ArticleBvo articleBvo) {
    }

    /**
     * Empty by default.
     */
    public void bindHeader(Context context, MixFeedItemBvo item) {
    }

    /** The article's text, images or video summary. */
    public void bindContent(ArticleBvo articleBvo, Context context) {
        // Renders through bindSummary.
        bindSummary(articleBvo, context);
    }

    /**
     * Renders through bindSummary, exactly as bindContent does.
     */
    public void bindHeaderInfo(ArticleBvo articleBvo, Context context) {
        bindSummary(articleBvo, context);
    }

    /**
     * Also renders through bindSummary.
     */
    public void bindMeta(ArticleBvo articleBvo, Context context) {
        bindSummary(articleBvo, context);
    }

    /** The comment count of the base footer. */
    public void bindCommentHint(ArticleBvo articleBvo, Context context) {
        // Delegates to bindComment, ignoring the articleBvo argument.
        bindComment(context);
    }

    /** The share button: a tap shares the bound article. */
    public void setShareIcon(ImageView icon, Context context) {
        // A null icon is ignored.
        if (icon != null) {
            bindShareView(icon, context);
        }
    }

    /**
     * Same as setShareIcon.
     */
    public void bindIcon(ImageView icon, Context context) {
        setShareIcon(icon, context);
    }

    /**
     * Same as setShareIcon.
     */
    public void bindShareIcon(ImageView icon, Context context) {
        setShareIcon(icon, context);
    }

    /** The like state and count shown in the given views; a tap likes or unlikes. */
    public void bindZanView(final Context context, final MixFeedItemBvo item, ImageView icon, TextView countView) {
        // Does nothing without a bound article, its stat and both views. A count of zero shows the
        // like label.
        if (article == null || article.getStat() == null || icon == null || countView == null) {
            return;
        }
        int count = article.getStat().getAgrees();
        countView.setText(count > 0 ? StringUtils.formatCount(count) : "点赞");
        icon.setImageResource(article.isAgreed() ? R.drawable.agree_icon_down : R.drawable.icon_agree_1);
        // The fully qualified name selects the package-level AgreeClickListener, not the nested
        // class of the same name above. The current count and the label are passed as the fifth
        // and seventh arguments.
        icon.setOnClickListener(new app.feed.ui.AgreeClickListener(this, context, icon, countView, count, item, "点赞"));
    }

    /** Badges of a talent, a breaking-news talent and a share talent. */
    public void setTalentFlags(boolean talent, boolean newsTalent, boolean shareTalent) {
        // Delegates to the inherited showTalentIcons with the three flags unchanged.
        showTalentIcons(talent, newsTalent, shareTalent);
    }

    /**
     * Same as setTalentFlags.
     */
    public void setTalentTags(boolean talent, boolean newsTalent, boolean shareTalent) {
        showTalentIcons(talent, newsTalent, shareTalent);
    }

    /**
     * Same as setTalentFlags.
     */
    public void bindTalentIcons(boolean talent, boolean newsTalent, boolean shareTalent) {
        showTalentIcons(talent, newsTalent, shareTalent);
    }

    /**
     * Also only calls showTalentIcons.
     */
    public void updateFollowState(boolean talent, boolean newsTalent, boolean shareTalent) {
        showTalentIcons(talent, newsTalent, shareTalent);
    }

    /** The admin (refresh / pin) button. */
    public void setAdminIcon(Context context, ImageView button, int showBtnType, ArticleBvo articleBvo) {
        // A null button is ignored.
        if (button != null) {
            bindAdminButton(context, button, showBtnType, articleBvo);
        }
    }

    /**
     * Same as setAdminIcon.
     */
    public void bindAdminIcon(Context context, ImageView button, int showBtnType, ArticleBvo articleBvo) {
        setAdminIcon(context, button, showBtnType, articleBvo);
    }

    /**
     * Same as setAdminIcon.
     */
    public void bindRefreshStatus(Context context, ImageView button, int showBtnType, ArticleBvo articleBvo) {
        setAdminIcon(context, button, showBtnType, articleBvo);
    }

    /**
     * Alias of buildViewStamp.
     */
    public ViewArticleCommiter.ViewArticleStamp buildArticleStamp(String clipId, String articleId, String topicId,
                                                                  String from, User user) {
        return buildViewStamp(clipId, articleId, topicId, from, user);
    }

    /**
     * Alias of buildViewStamp.
     */
    public ViewArticleCommiter.ViewArticleStamp createArticleStamp(String clipId, String articleId, String topicId,
                                                                   String from, User user) {
        return buildViewStamp(clipId, articleId, topicId, from, user);
    }

    /**
     * Alias of openArticleWithConfig.
     */
    public void openFeedArticle(Context context, MixFeedItemBvo item, ArticleBvo articleBvo, boolean goToComment,
                                MixFeedItemViewFactory.FeedConfig config) {
        openArticleWithConfig(context, item, articleBvo, goToComment, config);
    }

    /** The bound feed item. */
    public MixFeedItemBvo getItem() {
        // The item stored by the last setData; null before the first bind.
        return feedItem;
    }

    /** Logs a tap on part of the row's content; rows with content logs override it. */
    public void logContentClick(String ce) {
    }

    /** The avatars of the users who liked the article; rows that show them override it. */
    public void bindAgreeUsers(ArticleBvo articleBvo) {
    }

    /**
     * Alias of shareArticle.
     */
    public void share(Context context, Article shared) {
        shareArticle(context, shared);
    }

    /** The row's article as an Article, for likes and shares. */
    public Article toArticle(ArticleBvo item) {
        // Alias of buildArticle, so it can return null.
        return buildArticle(item);
    }

    /** Before the like request: the button shows the state the tap asks for. */
    public void updateAgreeView(View button, boolean agreedBefore) {
        // Calls the onAgreeClick hook with the state before the tap.
        onAgreeClick(button, agreedBefore);
    }

    /** After a like or unlike: the counts of the row follow the article. */
    public void refreshView(ArticleBvo articleBvo) {
        // A null article is ignored.
        if (articleBvo != null) {
            onAgreeChanged(articleBvo);
        }
    }

    // ---- the like log the AgreeCallback writes ----

    public static void resetSourceInfo(ArticleViewHolder holder) {
        // Replaces all four event beans of the given holder.
        holder.resetEventData();
    }

    public static EiSourceBean getSourceBean(ArticleViewHolder holder) {
        // If this bean is missing, all four beans are recreated, so the others are replaced as
        // well.
        if (holder.eiSource == null) holder.resetEventData();
        return holder.eiSource;
    }

    public static EiDataBean getActionBean(ArticleViewHolder holder) {
        // Same lazy rule as getSourceBean.
        if (holder.eiData == null) holder.resetEventData();
        return holder.eiData;
    }

    public static EventInfoBean getLogBean(ArticleViewHolder holder) {
        // Same lazy rule as getSourceBean.
        if (holder.eventInfo == null) holder.resetEventData();
        return holder.eventInfo;
    }

    public static EiSTBean getStatBean(ArticleViewHolder holder) {
        // Same lazy rule as getSourceBean.
        if (holder.eiSt == null) holder.resetEventData();
        return holder.eiSt;
    }

    /** After the row's article was deleted: the list it is shown in loads again. */
    public static void onArticleDeleted(ArticleViewHolder holder, Activity activity) {
        // Reloads only when the activity is PersonalHomePageActivity.
        holder.refreshList(activity);
    }

    // ---- opening the article, under the names the row types use ----

    public void openArticleDetail(Context context, ArticleBvo articleBvo, boolean goToComment) {
        // A null article is ignored. The stored feed item is used with a null config.
        if (articleBvo != null) {
            openArticleWithConfig(context, feedItem, articleBvo, goToComment, null);
        }
    }

    /**
     * Alias of openArticleDetail.
     */
    public void openArticleDefault(Context context, ArticleBvo articleBvo, boolean goToComment) {
        openArticleDetail(context, articleBvo, goToComment);
    }

    /**
     * Alias of openArticleDetail.
     */
    public void openCommentList(Context context, ArticleBvo articleBvo, boolean goToComment) {
        openArticleDetail(context, articleBvo, goToComment);
    }

    /**
     * Alias of openArticleDetail.
     */
    public void openArticleComments(Context context, ArticleBvo articleBvo, boolean goToComment) {
        openArticleDetail(context, articleBvo, goToComment);
    }

    /**
     * A null article is ignored; otherwise the item and config given are used.
     */
    public void handleArticleClick(Context context, MixFeedItemBvo item, ArticleBvo articleBvo, boolean goToComment,
                                   MixFeedItemViewFactory.FeedConfig config) {
        if (articleBvo != null) {
            openArticleWithConfig(context, item, articleBvo, goToComment, config);
        }
    }

    /** A tap on the view shares the bound article. */
    public void bindShareClick(View view, Context context) {
        // A null view is ignored.
        if (view != null) {
            bindShareView(view, context);
        }
    }

    /**
     * The like state and count in the given views (agrees, or the label when there are none); a
     * tap likes or unlikes through AgreeClickListener.
     */
    public void bindLikeCount(Context context, MixFeedItemBvo item, ImageView icon, TextView countView,
                              int agrees, String label) {
        // Does nothing without both views; unlike bindZanView it does not need a bound article.
        if (icon == null || countView == null) {
            return;
        }
        // The label is shown when agrees is zero or below.
        countView.setText(agrees > 0 ? StringUtils.formatCount(agrees) : label);
        icon.setImageResource(article != null && article.isAgreed() ? R.drawable.agree_icon_down : R.drawable.icon_agree_1);
        // Uses the package-level AgreeClickListener, passing agrees and the label as in
        // bindZanView.
        icon.setOnClickListener(new app.feed.ui.AgreeClickListener(this, context, icon, countView, agrees, item, label));
    }

    /**
     * Alias of bindLikeCount.
     */
    public void bindAgreeView(Context context, MixFeedItemBvo item, ImageView icon, TextView countView,
                              int agrees, String label) {
        bindLikeCount(context, item, icon, countView, agrees, label);
    }
}
