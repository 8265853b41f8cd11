/*
 * Fills one reply-list row from a feed item. The item type picks the content text: "comment" gives
 * an @quote prefix, the text and image or voice labels; "agree" gives a fixed label;
 * "agreeComment" gives a coloured line naming the source user. Any other type returns early. The
 * referenced article then decides the picture slot (video cover with mask, article image or a
 * coloured clip tag) and the title, and the clip info sets the "from" label. Each clickable part
 * gets a listener from this package that reads back this binder's fragment.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import com.dormevio.zhiyue.android.view.commen.ListAdapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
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

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.image.ImageLoader;
import com.dormevio.zhiyue.android.utils.DateFormatUtils;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import app.util.NumberParser;
import app.util.StringUtils;
import app.util.voice.DurationFormatter;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.community.message.CommentBvoType;
import com.dormevio.zhiyue.android.view.commen.BaseItemBinder;

import java.util.List;

class ReplyItemBinder extends BaseItemBinder<MixFeedItemBvo> {

    final MyReplyFragment frag;

    ReplyItemBinder(MyReplyFragment frag) {
        this.frag = frag;
    }

    @Override
    public void bindItem(View convertView, MixFeedItemBvo item, ListAdapter.ItemPosition holder) {
        super.bindItem(convertView, item, holder);

        // The holder is the ReplyViewHolder that ReplyAdapter.createViewHolder built for this row.
        MyReplyFragment.ReplyViewHolder vh = (MyReplyFragment.ReplyViewHolder) convertView.getTag();
        String type = item.getType();
        CommentBvo comment = item.getComment();
        MixFeedItemBvo.RefArticle refArticle = item.getRefArticle();
        if (StringUtils.equals(type, "comment")) {

            String quotePrefix = quotePrefix(comment);
            String replyDesp = comment != null ? comment.getText() : "";
            String imgLabel = imageLabel(comment);
            String voiceLabel = voiceLabel(comment);
            // For example, quoted name "A", text "ok" and two images give "@A ok[图片][图片]".
            String replyContent = quotePrefix + replyDesp + imgLabel + voiceLabel;

            if (StringUtils.isNotBlank(quotePrefix)) {
                SpannableStringBuilder replyContentBuilder = new SpannableStringBuilder(replyContent);
                // Only the prefix is coloured; in the example "@A " covers indices 0 to 3.
                replyContentBuilder.setSpan(
                        new ForegroundColorSpan(frag.getResources().getColor(R.color.iOS7_f__district)), 0, quotePrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                vh.contentText.setText(replyContentBuilder);
            } else {
                vh.contentText.setText(replyContent);
            }
            if (comment != null) {
                // The comment time is multiplied by 1000 before formatting, while the agree times
                // below are passed unscaled.
                vh.timeText.setText(DateFormatUtils.formatTime(comment.getCreateTime() * 1000L));
            }

        } else if (StringUtils.equals(type, "agree")) {

            vh.contentText.setText("赞过");
            MixFeedItemBvo.Agree agreement = item.getAgree();
            if (agreement != null) {
                vh.timeText.setText(DateFormatUtils.formatTime(agreement.getCreateTime()));
            }

        } else if (StringUtils.equals(type, "agreeComment")) {

            String replyContent = "";
            // A null or deleted comment shows the deleted-reply text in place of a quote.
            if (comment != null && !comment.isDeleted()) {
                String quote = "";
                if (StringUtils.isNotBlank(comment.getText())) {
                    quote = "\"" + comment.getText() + "\"";
                }
                String imgLabel = imageLabel(comment);
                String voiceLabel = voiceLabel(comment);
                replyContent = quote + imgLabel + voiceLabel;
            } else {
                replyContent = "(原回复已删除)";
            }

            String sourceUserName = "";
            if (comment != null && StringUtils.isNotBlank(comment.getName())) {
                sourceUserName = comment.getName();
            }

            // "赞了 " takes indices 0 to 2, so "@" sits at 3, the name starts at 4, and "的评论 " takes
            // four characters before the content.
            String agreeCommentTitle = String.format("赞了 @%1$s的评论 %2$s", sourceUserName, replyContent);
            SpannableStringBuilder agreeCommentTitleBuilder = new SpannableStringBuilder(agreeCommentTitle);
            // With the name "AB" (length 2), the first span covers "@AB" from 3 to 6 and the
            // second starts at 8+2=10, where the content begins. With an empty name, only "@" is
            // coloured.
            agreeCommentTitleBuilder.setSpan(
                    new ForegroundColorSpan(frag.getActivity().getResources().getColor(R.color.iOS7_d__district)),
                    3, 4 + sourceUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreeCommentTitleBuilder.setSpan(
                    new ForegroundColorSpan(frag.getActivity().getResources().getColor(R.color.iOS7_b__district)),
                    8 + sourceUserName.length(), agreeCommentTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.contentText.setText(agreeCommentTitleBuilder);

            MixFeedItemBvo.Agree agreement = item.getAgree();
            if (agreement != null) {
                vh.timeText.setText(DateFormatUtils.formatTime(agreement.getCreateTime()));
            }
        } else {
            // Unknown types return before the article and clip parts, so those views keep what the
            // recycled row last showed.
            return;
        }

        if (refArticle != null) {
            // Emptied first because picImage and videoMask are re-added on each bind; adding a
            // view that already has a parent throws IllegalStateException.
            vh.picContainer.removeAllViews();

            List<VideoBvo> videos = refArticle.getVideos();
            // The video path is used only when the first video entry exists; otherwise an article
            // image is shown, or a clip tag if there is no image.
            if (videos == null || videos.size() == 0 || videos.get(0) == null) {
                if (StringUtils.isNotBlank(refArticle.getImageId())) {
                    ImageLoader.getInstance().displayImage(refArticle.getImageId(), vh.picImage, ImageLoader.getDefaultOptions());
                    vh.picContainer.addView(vh.picImage);
                } else {
                    View clipTag = bindClipTag(item, vh.clipTag);
                    if (clipTag != null) {
                        vh.picContainer.addView(clipTag);
                    }
                }
            } else {
                VideoBvo video = videos.get(0);
                String image = video.getImage();
                // The mask is added only together with a cover image, so a video without a cover
                // shows an empty slot that is still clickable.
                if (!TextUtils.isEmpty(image)) {
                    ImageLoader.getInstance().displayImage(image, vh.picImage, ImageLoader.getDefaultOptions());
                    vh.picContainer.addView(vh.picImage);
                    vh.picContainer.addView(vh.videoMask);
                    vh.videoMask.setVisibility(View.VISIBLE);
                }

                String mp4 = video.getMp4();
                if (TextUtils.isEmpty(mp4)) {
                    vh.picContainer.setOnClickListener(new EmptyVideoClickListener(this));
                } else {
                    vh.picContainer.setOnClickListener(new VideoClickListener(this, item, refArticle, mp4));
                }
            }

            // A deleted article gets the grey deleted title, a non-clickable article area and a
            // placeholder square after any picture.
            if (refArticle.isDeleted()) {
                vh.titleText.setText("原贴已删除");
                vh.titleText.setTextColor(frag.getResources().getColor(R.color.iOS7_c__district));
                vh.articleLayout.setClickable(false);
                vh.picContainer.addView(createPlaceholderView());
            } else {
                TopicListBean topic = item.getSubject();
                // The subject title is optional and is passed as null when the item has no
                // subject.
                bindTopicText(frag.getContext(), vh.titleText, refArticle.getTitle(), topic == null ? null : topic.getTitle());
                vh.articleLayout.setOnClickListener(new ReplyClickListener(this, item, refArticle, holder));
            }
        } else {
            // With no article, the picture, title and both click targets are cleared so a recycled
            // row keeps none of them.
            vh.picContainer.removeAllViews();
            vh.picContainer.setOnClickListener(null);
            vh.titleText.setText("");
            vh.articleLayout.setOnClickListener(null);
        }

        ClipInfo clipInfo = item.getClip();
        if (clipInfo != null) {
            String from = String.format("来自 %1$s", clipInfo.getName());
            String clipId = clipInfo.getClipId();

            if (StringUtils.isNotBlank(from)) {
                vh.fromText.setText(from);
            } else {
                vh.fromText.setText("");
            }

            // A listener is attached only for a non-blank clip id, which ClipClickListener then
            // resolves.
            if (StringUtils.isNotBlank(clipId)) {
                vh.fromText.setOnClickListener(new ClipClickListener(this, item, clipId));
            } else {
                vh.fromText.setOnClickListener(null);
            }
        }

    }

    /**
     * Builds the title from the topic and reply titles. For example, topic "T1" and reply "R" give
     * "# T1 # R", and the span 0 to 2+4=6 colours "# T1 #".
     */
    private void bindTopicText(Context context, TextView titleText, String replyTitle, String topicTitle) {
        // The colour is reset first because a recycled row may still hold the deleted-title or
        // topic-only colour.
        resetTextView(context, titleText);
        String title;
        if (StringUtils.isNotBlank(replyTitle) && StringUtils.isNotBlank(topicTitle)) {
            title = String.format("# %1$s # %2$s", topicTitle, replyTitle);
            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.iOS7_f__district)),
                    0, topicTitle.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleText.setText(builder);
        } else if (StringUtils.isNotBlank(replyTitle)) {
            title = replyTitle;
            titleText.setText(title);
        } else if (StringUtils.isNotBlank(topicTitle)) {
            title = String.format("# %1$s #", topicTitle);
            titleText.setText(title);
            // With a topic only, the whole title takes the topic colour.
            titleText.setTextColor(context.getResources().getColor(R.color.iOS7_f__district));
        } else {
            titleText.setText("");
        }
    }

    private void resetTextView(Context context, TextView titleText) {
        titleText.setTextColor(context.getResources().getColor(R.color.iOS7_a__district));
        titleText.setText("");
    }

    /**
     * Marks a deleted article with a 50dp square in a fixed colour at 70% alpha.
     */
    private View createPlaceholderView() {
        ImageView image = new ImageView(frag.getActivity());
        image.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dp2px(frag.getActivity(), 50f), DisplayUtils.dp2px(frag.getActivity(), 50f)));
        image.setBackgroundColor(frag.getActivity().getResources().getColor(R.color.iOS7_i__district));
        image.setAlpha(0.7F);
        return image;
    }

    /**
     * Styles the holder's clip TextView and returns it, or returns null when the item has no clip.
     * Names of up to four characters get 10px side padding. The background depends on the last
     * character of the clip id modulo 3: an id ending in 7 gives 1, which selects the second
     * background. Any other remainder leaves the background unchanged.
     */
    private View bindClipTag(MixFeedItemBvo item, TextView clipTagText) {
        if (item.getClip() == null){
            return null;
        }

        String clipName = item.getClip().getName();
        if (StringUtils.isNotBlank(clipName) && clipName.length() <= 4){
            clipTagText.setPadding(10,0,10,0);
        }
        clipTagText.setGravity(Gravity.CENTER);
        String lastCharOfClipId = item.getClip().getClipId();
        int lastCharOfClipIdNum = NumberParser.parseInt(StringUtils.isNotBlank(lastCharOfClipId)
                ? String.valueOf(lastCharOfClipId.charAt(lastCharOfClipId.length() - 1)) : "");
        int mod = lastCharOfClipIdNum % 3;
        if (mod == 0) {
            clipTagText.setBackgroundResource(R.drawable.bg_quote_img_01);
        } else if (mod == 1) {
            clipTagText.setBackgroundResource(R.drawable.bg_quote_img_02);
        } else if (mod == 2) {
            clipTagText.setBackgroundResource(R.drawable.bg_quote_img_03);
        }
        clipTagText.setText(clipName);
        clipTagText.setTextColor(Color.WHITE);
        clipTagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        return clipTagText;
    }

    private String quotePrefix(CommentBvo comment) {
        if (comment == null || comment.getQuote() == null) {
            return "";
        } else {
            return String.format("@%1$s ", comment.getQuote().getName());
        }
    }

    private String voiceLabel(CommentBvo comment) {
        // Only comments whose type maps to VOICE get a duration label.
        if (comment != null && (CommentBvoType.VOICE == CommentBvoType.fromType(comment.getType()))) {
            // Example output: "[语音] 12秒", with the seconds taken from DurationFormatter.format.
            return String.format("[语音] %1$s秒", String.valueOf(DurationFormatter.format(comment.getSeconds())));
        }
        return "";
    }

    /**
     * Appends one image label per entry after splitting the images string on ';'; for example, two
     * entries give "[图片][图片]".
     */
    private String imageLabel(CommentBvo comment) {
        StringBuilder imgBuilder = new StringBuilder();
        if (comment != null && StringUtils.isNotBlank(comment.getImages())) {
            for (String ignored : StringUtils.split(comment.getImages(), ";")) {
                imgBuilder.append("[图片]");
            }
            return imgBuilder.toString();
        }
        return "";
    }

    /**
     * Logs an article view under the ME and COMMENT tracking values, then opens the article
     * through the fragment's opener. scrollToLast is passed through unchanged.
     */
    void replyToItem(String itemId, boolean scrollToLast) {
        new ActionTracker().logView(ActionTracker.SourceValues.ME, ActionTracker.ParamValues.COMMENT,
                "", ActionTracker.ClickValues.ARTICLE, "", itemId, "");
        frag.linkHandler.gotoArticleItemWithFlags(itemId, true, 0, 0, scrollToLast);
    }
}
