/*
 * Lays out a row of up to two video cells side by side, each a fixed-size portrait thumbnail
 * computed from the screen width in the constructor. bindItems fills the left cell from the first
 * list entry and the right cell from the second. bindItem resolves an article from the feed item
 * and hides the cell when there is no article or no first video; otherwise it loads the thumbnail,
 * author, like count and label. Tapping a cell that has an MP4 URL logs a click, commits a view
 * stamp from buildViewStamp, and opens the article with clip-based entry parameters.
 */
package app.feed.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.video.LabelView;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.api.request.ApiUrls;
import app.comment.GenericListController;
import app.filter.ImageLoader2;
import app.task.UserActionLogger;
import app.util.ScreenUtils;
import app.util.ArticleJumper;
import app.util.DensityUtils;
import app.util.StringUtils;

import java.util.List;

public class TwoColumnFeedHolder extends GenericListController.ListItemHolder {

    public View itemView;

    public final FrameLayout leftContainer, rightContainer;

    public final int screenWidth;
    /**
     * Shared by both cells and by the resized thumbnail URL, so the requested image matches the
     * on-screen size.
     */
    public final int cellWidth, cellHeight;

    public Context context;

    public TwoColumnFeedHolder(View view) {
        itemView = view;
        leftContainer = (FrameLayout) view.findViewById(R.id.ll_left);
        rightContainer = (FrameLayout) view.findViewById(R.id.ll_right);
        context = itemView.getContext();
        screenWidth = ScreenUtils.getScreenWidth(context);
        // Three 8 dp gaps (left, middle, right) are taken from the screen width and the rest is
        // halved. The height is four thirds of the width: at 1080 px with 8 dp equal to 24 px, the
        // width is (1080 minus 72) / 2 = 504 and the height is 672.
        cellWidth = (screenWidth - DensityUtils.dp2px(context, 8.0F) * 3) / 2;
        cellHeight = (int) (cellWidth * 1.3333334f);
        // These calls must come after cellWidth and cellHeight are assigned, since sizeThumb reads
        // them.
        sizeThumb(leftContainer);
        sizeThumb(rightContainer);
    }

    /**
     * Picks the entry type from the from value, using source "o" for the three known values. Any
     * other value, including null, falls back to a subject stamp built from the article's item id,
     * position 0 and the topic id.
     */
    public ViewArticleCommiter.ViewArticleStamp buildViewStamp(String clipId, String articleId, String topicId, String from, UserInfo userInfo, ArticleBvo article) {
        ViewArticleCommiter.ViewArticleStamp stamp;
        if (StringUtils.nullSafeEquals(from, "hotArticle")) {
            stamp = ViewArticleCommiter.createOtherEntryStampWithSource(
                    "o",
                    ViewArticleCommiter.OtherEntry.TRENDINGLIST, articleId, ViewArticleCommiter.getArticleClipId(article));
        } else if (StringUtils.nullSafeEquals(from, "profile")) {
            String crtId = "";
            if (null != userInfo) {
                crtId = userInfo.getUserId();
            }
            stamp = ViewArticleCommiter.createOtherEntryStampWithSource(
                    "o",
                    StringUtils.nullSafeEquals(crtId, ZhiyueApplication.getInstance()
                            .getZhiyueModel().getUserId()) ? ViewArticleCommiter.OtherEntry.VIPCENTER_OTHER
                            : ViewArticleCommiter.OtherEntry.USER_ACTIVITYS,
                    articleId, ViewArticleCommiter.getArticleClipId(article));
        } else if (StringUtils.nullSafeEquals(from, "from_article_posts")) {
            stamp = ViewArticleCommiter.createOtherEntryStampWithSource(
                    "o",
                    ViewArticleCommiter.OtherEntry.ARTICLEPOSTLIST, articleId, ViewArticleCommiter.getArticleClipId(article));
        } else {
            stamp = ViewArticleCommiter.makeSubjectStamp(clipId, article.getItemId(), 0, topicId);
        }
        return stamp;
    }


    public void sizeThumb(View container) {
        ImageView thumb = (ImageView) container.findViewById(R.id.iv_ilv_thumb);
        // New RelativeLayout params replace any rules the thumbnail had in the layout file, so
        // only the fixed size applies.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.width = cellWidth;
        params.height = cellHeight;
        thumb.setLayoutParams(params);
    }

    public void bindItems(final List<MixFeedItemBvo> items) {
        // A null list hides the whole row. An empty list leaves both cells invisible without
        // changing the row's own visibility.
        if (items == null) {
            itemView.setVisibility(View.GONE);
            return;
        }

        // Both cells are reset first so a recycled row does not show an old right cell. INVISIBLE
        // rather than GONE keeps the space, so a single item still occupies only the left half.
        leftContainer.setVisibility(View.INVISIBLE);
        rightContainer.setVisibility(View.INVISIBLE);
        int size = items.size();
        if (size > 0) {
            itemView.setVisibility(View.VISIBLE);
            leftContainer.setVisibility(View.VISIBLE);
            MixFeedItemBvo mixFeedItemBvo = items.get(0);
            bindItem(leftContainer, mixFeedItemBvo);
        }

        if (size > 1) {
            rightContainer.setVisibility(View.VISIBLE);
            MixFeedItemBvo mixFeedItemBvo = items.get(1);
            bindItem(rightContainer, mixFeedItemBvo);
        }
    }

    public void bindItem(View item, final MixFeedItemBvo mixFeedItemBvo) {

        if (mixFeedItemBvo == null) {
            item.setVisibility(View.INVISIBLE);
            return;
        }
        TopicListBean topic = mixFeedItemBvo.getSubject();
        VoArticleDetail voArticleDetail = mixFeedItemBvo.getArticle();
        if (topic == null && voArticleDetail == null) {
            item.setVisibility(View.INVISIBLE);
            return;
        } else if (topic == null && voArticleDetail != null) {
            topic = new TopicListBean();
            topic.setArticleBvo(voArticleDetail);
            mixFeedItemBvo.setSubject(topic);
        }

        ArticleBvo articleBvo = null;
        if (mixFeedItemBvo.getSubject() != null) {
            articleBvo = mixFeedItemBvo.getSubject().getArticleBvo();
            // Falls back to the item's own article when the subject carries none; the cell is
            // hidden if both are missing.
            if (articleBvo == null) {
                articleBvo = voArticleDetail;
            }
            if (articleBvo == null) {
                item.setVisibility(View.INVISIBLE);
                return;
            }
        }
        String topicId = "";
        if (mixFeedItemBvo.getSubject() != null) {
            topicId = mixFeedItemBvo.getSubject().getSubjectId();
        }
        final ArticleBvo finalArticleBvo = articleBvo;
        final String finalSubjectId = topicId;

        // 视频
        List<VideoBvo> videoBvoList = finalArticleBvo.getVideos();
        // Cells are video-only: the cell is hidden when the first video entry is missing.
        if (null == videoBvoList || videoBvoList.size() == 0
                || videoBvoList.get(0) == null) {
            item.setVisibility(View.INVISIBLE);
            return;
        }
        final VideoBvo videoBvo = videoBvoList.get(0);
        final String mp4Url = videoBvo.getMp4();
        String videoUrl = videoBvo.getImage();
        // An empty image URL skips loading, so the thumbnail view keeps whatever it last showed.
        if (!TextUtils.isEmpty(videoUrl)) {
            String url = ApiUrls.resolveResizedImageUrl(videoUrl, cellWidth, cellHeight);
            ImageView imageView = (ImageView) item.findViewById(R.id.iv_ilv_thumb);
            ImageLoader2.getInstance().displayImage(url, imageView);
        }
        if (TextUtils.isEmpty(mp4Url)) {
            // Clearing the listener stops a recycled cell from opening a previous item when this
            // video has no MP4 URL.
            item.setOnClickListener(null);
        } else {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    new UserActionLogger().commitView(UserActionLogger.ElementType2.CLIP, UserActionLogger.PositionType.VIDEO, finalArticleBvo.getClipId(),
                            UserActionLogger.ViewType.VIDEO, UserActionLogger.ClickType.CLICK, finalArticleBvo.getId(), "");
                    ViewArticleCommiter.ViewArticleStamp stamp = buildViewStamp(finalArticleBvo.getClipId(), finalArticleBvo.getId(),
                            finalSubjectId, mixFeedItemBvo.getFrom(), finalArticleBvo.getCreator(), finalArticleBvo);
                    stamp.mediaType = "video";
                    StatisticalUtil.commit(stamp);

                    // The cast requires the view's context to be an Activity. The link parameters
                    // tag share, comment and entry as coming from a clip video.
                    ArticleJumper jumper = new ArticleJumper((Activity) context, mixFeedItemBvo);
                    CardMetaAtom.LinkParam param = new CardMetaAtom.LinkParam();
                    param.shareEntry = UserActionLogger.ElementType2.CLIP;
                    param.commentEntry = UserActionLogger.ElementType2.CLIP;
                    param.entry = UserActionLogger.ElementType2.CLIP;
                    param.entryId = finalArticleBvo.getClipId();
                    param.subEntry = UserActionLogger.PositionType.VIDEO;
                    jumper.setLinkParam(param);
                    jumper.openArticle(finalArticleBvo);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        // 1 赞
        TextView zanCount = (TextView) item.findViewById(R.id.tv_ilv_zan_num);
        // Shows the raw agree count as a number, with "0" when stats are missing.
        zanCount.setText(finalArticleBvo != null && finalArticleBvo.getStat() != null ? String.valueOf(finalArticleBvo.getStat().getAgrees()) : "0");
        // 2 用户
        UserInfo userInfo = finalArticleBvo.getCreator();
        // Avatar, name and like icon are only updated when a creator exists; otherwise the values
        // from the last bind remain.
        if (userInfo != null) {
            ImageView userIcon = (ImageView) item.findViewById(R.id.iv_ilv_avatar);
            ImageLoader2.getInstance().displayImageWithFallback(ApiUrls.resolveImageUrl(userInfo.getAvatar()), userIcon, ImageLoader2.getDefaultAvatarPlaceholder());
            TextView userName = (TextView) item.findViewById(R.id.tv_ilv_name);
            String name = userInfo.getName();
            userName.setText(TextUtils.isEmpty(name) ? "" : name);
            ImageView zanIcon = (ImageView) item.findViewById(R.id.iv_ilv_zan);
            zanIcon.setImageResource(R.drawable.icon_zan_unpressed);
        }

        LabelView labelView = (LabelView) item.findViewById(R.id.labelView);
        // The label view is optional in the cell layout and is skipped when absent.
        if (null != labelView)
            labelView.setData(finalArticleBvo, false);
    }


}
