/*
 * Binds each row of the profile activity list and wires its click targets. onItemClick fills the
 * holder's content and time views for the "comment", "agree" and "agreeComment" types and returns
 * early for any other type. For those three types it then fills the referenced-article block
 * (video thumbnail, image or clip badge, title, cover when deleted) and the source-clip label. The
 * builder helpers produce the quote prefix and the image and voice markers that make up the
 * content text.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.community.message.CommentBvoType;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.filter.ImageLoader2;
import app.comment.GenericListController;
import app.comment.ItemClickAdapter;
import app.task.UserActionLogger;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.NumberParser;
import app.util.StringUtils;
import app.util.voice.DurationFormatter;

import java.util.List;

public class CommentAdapter extends ItemClickAdapter<MixFeedItemBvo> {

    /**
     * Package-private so the click listener classes can reach the model, userId and linkController
     * through it.
     */
    final OtherProfileCommentsActivity activity;

    public CommentAdapter(OtherProfileCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, MixFeedItemBvo item, GenericListController.ItemPosition position) {
        super.onItemClick(view, item, position);
        OtherProfileCommentsActivity.CommentViewHolder holder = (OtherProfileCommentsActivity.CommentViewHolder) view
                .getTag();
        String type = item.getType();
        CommentBvo comment = item.getComment();
        if (StringUtils.nullSafeEquals(type, "comment")) {
            String toText = buildQuotePrefix(comment);
            String text = (comment != null ? comment.getText() : "");
            String images = buildImagesText(comment);
            String voice = buildVoiceText(comment);
            // Example: a comment quoting a user named Bo, with text "ok" and images "a;b", gives
            // "@Bo ok[图片][图片]"; a voice marker, if any, comes last.
            String jointText = toText + text + images + voice;
            if (StringUtils.hasText(toText)) {
                SpannableStringBuilder builder = new SpannableStringBuilder(jointText);
                ForegroundColorSpan span = new ForegroundColorSpan(activity.getResources().getColor(
                        R.color.iOS7_f__district));
                // Colours only the quote prefix; for Bo the prefix "@Bo " is 4 chars, so the span
                // covers 0..4, including the trailing space.
                builder.setSpan(span, 0, buildQuotePrefix(comment).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.contentView.setText(builder);
            } else {
                holder.contentView.setText(jointText);
            }
            if (comment != null) {
                //转换成毫秒
                long ts = comment.getCreateTime() * 1000L;
                String time = DateUtils.formatRelativeTime(ts);
                holder.timeView.setText(time);
            }
        } else if (StringUtils.nullSafeEquals(type, "agree")) {
            holder.contentView.setText("赞过");
            MixFeedItemBvo.Agree agree = item.getAgree();
            if (agree != null) {
                holder.timeView.setText(DateUtils.formatRelativeTime(agree.getCreateTime()));
            }
        } else if (StringUtils.nullSafeEquals(type, "agreeComment")) {
            // A missing or deleted comment yields the deleted-reply placeholder. Otherwise the
            // quote is the text wrapped in double quotes (nothing if the text is empty), followed
            // by the image and voice markers.
            String quoteComment;
            quoteComment = comment != null && !comment.isDeleted() ? (StringUtils.hasText(comment.getText()) ? "\""
                    + comment.getText() + "\"" : "") + buildImagesText(comment) + buildVoiceText(comment) : "(原回复已删除)";
            String name = (comment != null && StringUtils.hasText(comment.getName()) ? comment.getName() : "");
            String content = String.format("赞了 @%1$s的评论 %2$s", name, quoteComment);
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            ForegroundColorSpan span1 = new ForegroundColorSpan(activity.getActivity().getResources()
                    .getColor(R.color.iOS7_d__district));
            ForegroundColorSpan span3 = new ForegroundColorSpan(activity.getActivity().getResources()
                    .getColor(R.color.iOS7_b__district));
            // Offsets follow the fixed template. "赞了 " is 3 chars and "@" sits at index 3, so
            // span1 covers "@" plus the name. "的评论 " is 4 chars, so the quote starts at 8 plus the
            // name length. Example: the name "Ann" gives span1 over 3..7 ("@Ann") and span3 from
            // 11 to the end. With an empty name, span1 covers only "@".
            builder.setSpan(span1, 3, 4 + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(span3, 8 + name.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.contentView.setText(builder);
            MixFeedItemBvo.Agree agree = item.getAgree();
            if (agree != null) {
                holder.timeView.setText(DateUtils.formatRelativeTime(agree.getCreateTime()));
            }
        } else {
            // Unknown item types are left unbound
            return;
        }
        // Reached only by the three handled types; they all share the article block and the clip
        // label below.
        MixFeedItemBvo.RefArticle article = item.getRefArticle();
        if (article != null) {
            // Clears children added by an earlier bind of this holder, so re-adding picView and
            // the mask does not fail because they already have a parent.
            holder.picContainer.removeAllViews();
            List<VideoBvo> videoBvos = article.getVideos();
            // Only the first video is used, and only when the list is non-empty and its first
            // entry is non-null. Otherwise the image id is tried, then the clip badge.
            if (videoBvos != null && videoBvos.size() != 0 && videoBvos.get(0) != null) {
                VideoBvo videoBvo = videoBvos.get(0);
                String img = videoBvo.getImage();
                if (!TextUtils.isEmpty(img)) {
                    ImageLoader2.getInstance().displayAvatar(img, holder.picView, ImageLoader2.getFailedImagePlaceholder());
                    holder.picContainer.addView(holder.picView);
                    holder.picContainer.addView(holder.videoMaskView);
                    holder.videoMaskView.setVisibility(View.VISIBLE);
                }
                String videoUrl = videoBvo.getMp4();
                if (TextUtils.isEmpty(videoUrl)) {
                    // The no-op listener still replaces any VideoClickListener left on the
                    // container from an earlier bind, so tapping a video without an mp4 URL does
                    // nothing.
                    holder.picContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    holder.picContainer.setOnClickListener(new VideoClickListener(this, article, videoUrl));
                }
            } else if (StringUtils.hasText(article.getImageId())) {
                ImageLoader2.getInstance().displayAvatar(article.getImageId(), holder.picView,
                        ImageLoader2.getFailedImagePlaceholder());
                holder.picContainer.addView(holder.picView);
            } else {
                // Without a video or image, the clip name is shown as a badge in the picture area;
                // nothing is added when the item has no clip.
                View clipView = createClipView(item, holder.quoteText);
                if (clipView != null) {
                    holder.picContainer.addView(clipView);
                }
            }
            if (article.isDeleted()) {
                holder.titleView.setText("原贴已删除");
                holder.titleView.setTextColor(activity.getResources().getColor(R.color.iOS7_c__district));
                // A deleted article gets a fixed title, a non-clickable container and a
                // translucent cover square added last, so the cover sits over the picture; no
                // article listener is set.
                holder.container.setClickable(false);
                View gray = createCoverView();
                holder.picContainer.addView(gray);
            } else {
                TopicListBean topic = item.getSubject();
                String topicTitle = (topic == null ? null : topic.getTitle());
                bindTopicTitle(activity.getApplication(), holder.titleView, article.getTitle(), topicTitle);
                // Only non-deleted articles get the open-article listener, which carries this
                // row's position for the statistics stamp.
                holder.container.setOnClickListener(new ArticleClickListener(this, article, position));
            }
        }
        ClipInfo clip = item.getClip();
        if (clip != null) {
            String fromText = String.format("来自 %1$s", clip.getName());
            String clipId = clip.getClipId();
            if (StringUtils.hasText(fromText)) {
                holder.fromView.setText(fromText);
            } else {
                holder.fromView.setText("");
            }
            if (StringUtils.hasText(clipId)) {
                holder.fromView.setOnClickListener(new ClipClickListener(this, clipId));
            }
        }
    }

    /**
     * Logs the view with the ME entry, the COMMENT position and the ARTICLE view type. It then
     * opens the article by id through the activity's ArticleJumper, which onCreate configured with
     * the same entry pair.
     */
    public final void logAndOpen(String articleId, boolean showComment) {
        new UserActionLogger().commitView(UserActionLogger.ElementType2.ME,
                UserActionLogger.PositionType.COMMENT, "", UserActionLogger.ViewType.ARTICLE, "", articleId, "");
        activity.linkController.openArticleByIdFlags(articleId, true, 0, 0, showComment);
    }

    public final View createClipView(MixFeedItemBvo item, TextView text) {
        if (item.getClip() != null) {
            String clipName = item.getClip().getName();
            // Names of one to four chars get 10 px of horizontal padding (raw pixels, not dp);
            // empty or longer names keep the existing padding.
            if (!StringUtils.hasText(clipName) || clipName.length() > 4) {
            } else {
                text.setPadding((int) 10f, (int) 0f, (int) (10f), (int) 0f);
            }
            text.setGravity(Gravity.CENTER);
            String clipId = item.getClip().getClipId();
            // Picks one of three backgrounds from the last char of the clip id, parsed as a
            // number, modulo 3. Example: the clip id "1027" ends in 7, and 7 % 3 = 1, so
            // bg_quote_img_02 is used. A clip id without text uses the first background.
            int num = StringUtils.hasText(clipId)
                    ? NumberParser.parseInt(String.valueOf(clipId.charAt(clipId.length() - 1))) % 3 : 0;
            if (num == 0) {
                text.setBackgroundResource(R.drawable.bg_quote_img_01);
            } else if (num == 1) {
                text.setBackgroundResource(R.drawable.bg_quote_img_02);
            } else if (num == 2) {
                text.setBackgroundResource(R.drawable.bg_quote_img_03);
            }
            text.setText(clipName);
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            // Returns the styled view that was passed in, so the holder's own quoteText view is
            // what gets added to the picture container.
            return text;
        }
        return null;
    }

    public final View createCoverView() {
        // Builds a 50 by 50 dp square at 70% opacity, which onItemClick lays over the picture of a
        // deleted article.
        View view = new ImageView(activity.getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(activity.getActivity(),
                50.0f), DensityUtils.dp2px(activity.getActivity(), 50.0f));
        view.setLayoutParams(lp);
        view.setBackgroundColor(activity.getActivity().getResources().getColor(R.color.iOS7_i__district));
        view.setAlpha(0.7f);
        return view;
    }

    public final void bindTopicTitle(Context context, TextView titleView, String articleTitle, String topicTitle) {
        // Resets the colour and text first, because the topic-only branch here and the
        // deleted-article branch in onItemClick both change the title colour on a reused view.
        resetTitleView(context, titleView);
        if (StringUtils.hasText(articleTitle) && StringUtils.hasText(topicTitle)) {
            String content = String.format("# %1$s # %2$s", topicTitle, articleTitle);
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(
                    R.color.iOS7_f__district));
            // The span covers the "# topic #" part, whose length is the topic length plus 4.
            // Example: topic "Food" and article "Tips" give "# Food # Tips", with the span over
            // 0..8, i.e. "# Food #".
            builder.setSpan(span, 0, 4 + topicTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(builder);
        } else if (StringUtils.hasText(articleTitle)) {
            titleView.setText(articleTitle);
        } else if (StringUtils.hasText(topicTitle)) {
            titleView.setText(String.format("# %1$s #", topicTitle));
            titleView.setTextColor(context.getResources().getColor(R.color.iOS7_f__district));
        } else {
            titleView.setText("");
        }
    }

    public final void resetTitleView(Context context, TextView titleView) {
        titleView.setTextColor(context.getResources().getColor(R.color.iOS7_a__district));
        titleView.setText("");
    }

    public final String buildVoiceText(CommentBvo comment) {
        if (comment != null) {
            // Only comments whose type maps to VOICE get a marker: "[语音] " plus the formatted
            // duration and "秒". All other comments, and null, give an empty string.
            CommentBvoType t = CommentBvoType.fromType(comment.getType());
            if (CommentBvoType.VOICE == t) {
                return String.format("[语音] %1$s秒", String.valueOf(DurationFormatter.format(comment.getSeconds())));
            }
        }
        return "";

    }

    public final String buildImagesText(CommentBvo comment) {
        StringBuilder builder = new StringBuilder();
        if (comment != null && StringUtils.hasText(comment.getImages())) {
            // Appends one "[图片]" marker per entry that split returns for the ';'-separated image
            // list; the entries themselves are not used.
            for (String image : StringUtils.split(comment.getImages(), ";")) {
                builder.append("[图片]");
            }
            return builder.toString();
        }
        return "";
    }

    public final String buildQuotePrefix(CommentBvo comment) {
        // Gives "@name " with a trailing space when the comment quotes another; onItemClick also
        // uses its length as the end of the colour span.
        if (comment != null && comment.getQuote() != null) {
            return String.format("@%1$s ", comment.getQuote().getName());
        } else {
            return "";
        }
    }
}
