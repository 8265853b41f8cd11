/*
 * Binds article comments to rows of a RecyclerView: the avatar, name, rank, region, time, like
 * count, and either text with an optional image link or a voice player. Quoted text comments are
 * split into two clickable spans, one opening the quoted user's page and one opening the reply
 * menu. Like taps go through OrderTasks and finish in LikeCommentCallback, which updates the
 * comment and likedStates. Row taps open CommentItemClickListener's menu. The public fields are
 * read directly by the span and listener classes of this package.
 */
package app.tabloid.comment;

import app.task.QueryTask;
import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.LikeCommentMeta;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.recycler.BaseViewHolder2;
import app.recycler.HotKeyBaseAdapter;
import app.recycler.ItemHolder;

import app.api.request.ApiUrls;
import app.comment.SpanLinkMovementMethod;
import app.device.DeviceInfo;
import app.filter.ImageLoader2;
import app.task.ImageUploadTask2;
import app.task.OrderTasks;
import app.ui.widget.VoiceCommentPlayer;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.voice.DurationFormatter;
import app.util.voice.VoicePlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabloidCommentAdapter extends HotKeyBaseAdapter<ArticleComment> {

    /**
     * Maps comment id to liked flag; it is written by LikeCommentCallback after each successful
     * toggle, while bindItem reads the like state from the comment itself.
     */
    public Map<String, Boolean> likedStates;
    public Activity activity;
    /**
     * One instance is passed to every voice row's play call.
     */
    public VoicePlayerManager viewHelper;// 播放器辅助类
    /**
     * Background for the row whose comment id equals highlightCommentId; every other row gets the
     * district colour resource.
     */
    public static final int ITEM_HIGHLIGHT_COLOR = Color.parseColor("#1A3ca1fe");
    public String articleId;
    public String articleTitle;
    /**
     * Taken from the application singleton; gives the current user's id and role to the menu
     * listeners and is passed to the like and delete tasks.
     */
    public ZhiyueModel zhiyueModel;
    public String highlightCommentId;

    public TabloidCommentAdapter(Activity activity, RecyclerView listView, String articleId, String articleTitle, String highlightCommentId) {
        super(listView);
        this.activity = activity;
        this.articleId = articleId;
        this.articleTitle = articleTitle;
        this.highlightCommentId = highlightCommentId;
        viewHelper = new VoicePlayerManager();
        likedStates = new HashMap<>();
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();

    }

    /**
     * Null comments leave the recycled row as it was. A new VoiceCommentPlayer is made over the
     * row's audio view on every bind, then each field is filled from the comment and the click
     * handlers are attached.
     */
    @Override
    public void bindItem(final ItemHolder itemHolder, int position, final ArticleComment comment) {
        if (comment != null) {
            final CommentViewHolder commentHolder = (CommentViewHolder) itemHolder.getViewHolder();
            final VoiceCommentPlayer voicePlayer = new VoiceCommentPlayer(activity, commentHolder.audioComment);
            voicePlayer.loadDefaultFrames(activity);
            ImageLoader2.getInstance().displayImageFallbackDefault(comment.getUserImageId(), commentHolder.avatar);
            commentHolder.creatorName.setText(comment.getUserName());
            // A role title, when present, replaces the level; for example, a user at level 3 with
            // no title shows "Lv.3".
            if (StringUtils.hasText(comment.getUser().getRoleTitle())) {
                commentHolder.ownerLevel.setText(comment.getUser().getRoleTitle());
            } else {
                commentHolder.ownerLevel.setText("Lv." + comment.getUser().getLevel());
            }

            if (comment.getUser().isTalent()) {
                commentHolder.talentLayout.setVisibility(View.GONE);
            } else {
                commentHolder.talentLayout.setVisibility(View.GONE);
            }

            // Both branches set the background, so a recycled row never keeps the highlight from
            // an earlier comment.
            if (StringUtils.nullSafeEquals(comment.getId(), highlightCommentId)) {
                commentHolder.commentPanel.setBackgroundColor(ITEM_HIGHLIGHT_COLOR);
            } else {
                commentHolder.commentPanel.setBackgroundResource(R.color.iOS7_m__district);
            }

            bindRegionName(comment.getUser().getRegion(), comment.getUser(), commentHolder.creatorLocation, commentHolder.locationLayout);
            // A create time of zero or less prints "0" instead of a relative time.
            commentHolder.publishDate.setText(comment.getCreateTime() > 0 ? DateUtils.formatRelativeTime(comment.getCreateTime()) : "0");

            // Selected state mirrors getLiked() == 1 and is set both ways because rows are reused.
            if (comment.getLiked() == 1) {
                commentHolder.likeCount.setSelected(true);
            } else {
                commentHolder.likeCount.setSelected(false);
            }

            // Positive counts show the number; zero or less shows the 点赞 label.
            if (comment.getLikes() > 0) {
                commentHolder.likeCount.setText("" + comment.getLikes());
            } else {
                commentHolder.likeCount.setText("点赞");
            }

            String quoteName = "";
            String text = comment.getText();
            // Types other than 0 and 1 are not handled here, so text, image link and player
            // visibility keep whatever the reused row had.
            switch (comment.getType()) {
                case 0:// 文字评论
                    if (comment.getQuote() != null && StringUtils.hasText(comment.getQuote().getName())) {
                        quoteName = "@" + comment.getQuote().getName();
                    }
                    // With a quote, the row shows "@name" followed by the body. For quoteName
                    // "@Tom" and text "hi", wholeContent is "@Tomhi"; indexOf gives 0, so the
                    // quote span covers 0 to 4 and the content span covers 4 to 6.
                    if (StringUtils.hasText(quoteName)) {
                        commentHolder.commentText.setVisibility(View.VISIBLE);
                        String wholeContent = quoteName + text;
                        int secondBeginIndex = wholeContent.indexOf(quoteName);
                        int firstEndIndex = secondBeginIndex + quoteName.length();
                        int secondEndIndex = wholeContent.length();

                        SpannableString spanString = new SpannableString(wholeContent);
                        // The quote part opens the quoted user's page through VoiceQuoteUserSpan,
                        // and the body part opens the reply menu through CommentContentSpan.
                        VoiceQuoteUserSpan firstURLSpan = new VoiceQuoteUserSpan(this, comment);
                        spanString.setSpan(firstURLSpan, secondBeginIndex, firstEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ContentLinkSpan secondURLSpan = new CommentContentSpan(this, comment);
                        spanString.setSpan(secondURLSpan, firstEndIndex, secondEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        commentHolder.commentText.setText(spanString);
                        commentHolder.commentText.setMovementMethod(new SpanLinkMovementMethod());

                    } else if (StringUtils.hasText(text)) {
                        commentHolder.commentText.setText(text);
                        commentHolder.commentText.setVisibility(View.VISIBLE);
                    } else {
                        commentHolder.commentText.setVisibility(View.GONE);
                    }

                    // Text comments always hide the voice player.
                    voicePlayer.setViewVisible(false);
                    if (comment.getImages() != null && comment.getImages().length > 0) {
                        // The link counts the images; three images give 点击查看3张图片. On tap, each id
                        // is resolved to a URL using the screen width and 0, and the viewer opens
                        // at the first image.
                        final String[] images = comment.getImages();
                        commentHolder.goToImageText.setVisibility(View.VISIBLE);
                        commentHolder.goToImageText.setText("点击查看" + comment.getImages().length + "张图片");
                        commentHolder.goToImageText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                List<String> pics = new ArrayList<String>(images.length);
                                ZhiyueApplication app = (ZhiyueApplication) activity.getApplication();
                                for (String pic : images) {
                                    pics.add(ApiUrls.resolveResizedImageUrl(pic, app.getDeviceInfo().getDisplayMetrics().widthPixels, 0));
                                }
                                ImgViewerActivityFactory.start(activity, pics, 0, null, null, null, false);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    } else {
                        commentHolder.goToImageText.setVisibility(View.GONE);
                    }

                    break;
                case 1:// 语音评论
                    commentHolder.goToImageText.setVisibility(View.GONE);
                    voicePlayer.setViewVisible(true);
                    if (DeviceInfo.getSdkVersion() >= 12) {
                        // 版本号 12 及以上才开始播放、显示音频信息
                        voicePlayer.play(activity, viewHelper, null, comment.getId(), false);
                        // The duration comes from the comment's seconds through DurationFormatter,
                        // after play is called with the shared viewHelper and the comment id.
                        voicePlayer.setDuration(DurationFormatter.format(comment.getSecond()));
                        if (comment.getQuote() != null && StringUtils.hasText(comment.getQuote().getName())) {
                            quoteName = "@" + comment.getQuote().getName();
                        }
                        if (StringUtils.hasText(quoteName)) {
                            commentHolder.commentText.setVisibility(View.VISIBLE);
                            // Voice rows carry only the quote name, with a single span over all of
                            // it; there is no content span, so tapping this text can only open the
                            // quoted user's page.
                            SpannableString spanString = new SpannableString(quoteName);
                            VoiceQuoteUserSpan firstURLSpan = new VoiceQuoteUserSpan(this, comment);
                            spanString.setSpan(firstURLSpan, 0, quoteName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            commentHolder.commentText.setText(spanString);
                            commentHolder.commentText.setMovementMethod(new SpanLinkMovementMethod());
                        } else {
                            commentHolder.commentText.setVisibility(View.GONE);
                        }
                    } else {
                        // 不显示音频信息，并且显示提示文字
                        commentHolder.commentText.setVisibility(View.VISIBLE);
                        voicePlayer.setViewVisible(false);
                        commentHolder.commentText.setText(R.string.voice_view_system_version_too_low);
                    }
                    break;
            }

            commentHolder.likeCount.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The button stays disabled until LikeCommentCallback enables it again, which
                    // blocks repeat taps while the request runs; the current liked flag, 1 or 0,
                    // is sent with the comment id.
                    commentHolder.likeCount.setEnabled(false);
                    commentHolder.likeCount.setClickable(false);
                    OrderTasks tasks = new OrderTasks(zhiyueModel);
                    tasks.likeComment(comment.getId(), comment.getLiked() == 1 ? 1 : 0, new LikeCommentCallback(comment, commentHolder.likeCount));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // A new listener is attached on every bind, so the menu always acts on the comment now
            // shown in the row.
            commentHolder.commentPanel.setOnClickListener(new CommentItemClickListener(this, comment));
        }
    }

    public Map<String, Boolean> getLikedStates() {
        return likedStates;
    }

    /**
     * In city mode, the user's big-city area name is shown and the region argument is ignored;
     * otherwise the region's name is used, and the layout is hidden when there is no name. Names
     * longer than five characters are cut to four plus "...", so a six-character name shows its
     * first four characters and an ellipsis, while a five-character name shows in full.
     */
    public void bindRegionName(PortalRegion region, UserInfo userInfo, TextView location, View locationLayout) {
        if (zhiyueModel.isCity()) {
            String regionName = userInfo.getBigcityAreaName();
            if (TextUtils.isEmpty(regionName)) {// 没选择区域
                locationLayout.setVisibility(View.GONE);
            } else {
                if (regionName.length() > 5) {
                    location.setText(regionName.substring(0, 4) + "...");
                } else {
                    location.setText(regionName);
                }
                locationLayout.setVisibility(View.VISIBLE);
            }
        } else {// 非city模式
            if (region != null && StringUtils.hasText(region.getName())) {
                String useless = "";
                String regionName = "" + region.getName();
                // Either listed name becomes an empty string, so the layout stays visible with
                // blank text.
                if ("未选地区".equals(regionName) || "未选小区".equals(regionName)) {
                    regionName = useless;
                }
                if (regionName != null && regionName.length() > 5) {
                    location.setText(regionName.substring(0, 4) + "...");
                } else {
                    location.setText(regionName);
                }
                locationLayout.setVisibility(View.VISIBLE);
            } else {
                locationLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Completes a like toggle: the button is enabled again whatever the outcome, and only a
     * non-null result with a zero code changes the comment locally. Exceptions are otherwise
     * ignored.
     */
    public class LikeCommentCallback implements QueryTask.QueryCallback<LikeCommentMeta> {

        public ArticleComment comment;
        public TextView likeView;

        public LikeCommentCallback(ArticleComment comment, TextView likeView) {
            super();
            this.likeView = likeView;
            this.comment = comment;
        }

        @Override
        public void onBegin() {
        }

        @Override
        public void handle(Exception exception, LikeCommentMeta t, int hasNewMessage) {
            likeView.setEnabled(true);
            likeView.setClickable(true);
            if (t != null && t.getCode() == 0) {
                // The direction is read from the comment when the reply arrives. For example, 3
                // likes and not liked becomes 4 likes and liked; undoing from 1 like drops to 0,
                // and the label goes back to 点赞.
                if (comment.getLiked() == 0) {
                    likeView.setSelected(true);
                    comment.setLikes(comment.getLikes() + 1);
                    comment.setLiked(1);
                    likedStates.put(comment.getId(), true);
                    likeView.setText("" + comment.getLikes());
                    // The view above is updated at once, and the full refresh then rebinds rows
                    // from the changed comment.
                    notifyDataSetChanged();
                } else {
                    likeView.setSelected(false);
                    comment.setLikes(comment.getLikes() - 1);
                    comment.setLiked(0);
                    likedStates.put(comment.getId(), false);
                    if (comment.getLikes() > 0) {
                        likeView.setText("" + comment.getLikes());
                    } else {
                        likeView.setText("点赞");
                    }
                    notifyDataSetChanged();
                }

            }

        }
    }

    /**
     * Every position uses the same layout, and its resource id doubles as the view type that
     * createItemViewHolder inflates.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.item_rv_article_tabloid_comment;
    }


    /**
     * This class is inner, so it reads the adapter's activity for its colour; subclasses outside
     * the adapter must call adapter.super(). Quote links are drawn without underline in the d
     * colour.
     */
    @NBSInstrumented
    public abstract class QuoteLinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(activity.getResources().getColor(R.color.iOS7_d__district));
        }
    }

    /**
     * This is the body-text counterpart of QuoteLinkSpan; it is drawn without underline in the a
     * colour.
     */
    @NBSInstrumented
    public abstract class ContentLinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(activity.getResources().getColor(R.color.iOS7_a__district));
        }
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    @Override
    public BaseViewHolder2 createItemViewHolder(ViewGroup parent, @LayoutRes int viewType) {
        View itemView = LayoutInflater.from(context).inflate(viewType, parent, false);
        return new CommentViewHolder(this, itemView);
    }

    /**
     * getListView and getRecyclerView both return the same recycler view the adapter was built
     * with.
     */
    public RecyclerView getListView() {
        return recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
