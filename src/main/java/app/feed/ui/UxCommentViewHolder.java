/*
 * Binds one comment entry of a mixed feed into a card row. bindData picks the card background,
 * shows a link to the source clip, and builds the comment text with reply, video, image and voice
 * markers. It then fills a quoted-article area with either the article image (plus a video mask
 * when it has videos) or a coloured clip-name tile from buildClipQuote, together with a title that
 * may carry the topic name. Clicking the quote opens the article through openArticle, which also
 * commits a view statistic, and then notifies the listener given to setListener, if any.
 */
package app.feed.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.community.message.CommentBvoType;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.guanquan.R;

import app.filter.ImageLoader2;
import app.util.ArticleJumper;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.NumberParser;
import app.util.StringUtils;
import app.util.voice.DurationFormatter;
import app.comment.MixFeedItemViewFactory;
import app.menu.action.MenuAction;
import app.nav.main.NavLauncher;

import java.util.List;

public class UxCommentViewHolder extends AppRuntime {

    public LinearLayout rootLayout;
    public TextView commentContent;
    public TextView titleText;
    public TextView quoteText;
    public ImageView picView;
    public LinearLayout quoteLayout;
    public FrameLayout picFrame;
    public ImageView videoMask;
    /**
     * Notified after the quoted article has been opened from a click.
     */
    public MixFeedItemViewFactory.ItemActionListener listener;

    /**
     * Finds the header views inherited from AppRuntime, then this row's own views.
     */
    public UxCommentViewHolder(View itemView) {
        super(itemView);

        avatarView = itemView.findViewById(R.id.umliu_riv_user_avatar);
        nameView = itemView.findViewById(R.id.umliu_tv_user_name);
        fromView = itemView.findViewById(R.id.umliu_tv_from);
        timeView = itemView.findViewById(R.id.umliu_tv_createTime);
        lineView = itemView.findViewById(R.id.umliu_v_line);
        vipView = itemView.findViewById(R.id.umliu_iv_vip_v);
        hgView = itemView.findViewById(R.id.umliu_iv_hg);
        hgWhiteView = itemView.findViewById(R.id.umliu_white_for_hg);

        rootLayout = itemView.findViewById(R.id.uilc_rl_root);
        commentContent = itemView.findViewById(R.id.tv_lilc_comment_content);
        titleText = itemView.findViewById(R.id.tv_lilpq_title);
        picView = itemView.findViewById(R.id.iv_lilpq_pic);
        quoteText = itemView.findViewById(R.id.text_lilpq);
        quoteLayout = itemView.findViewById(R.id.ll_lilpq);
        picFrame = itemView.findViewById(R.id.fl_lilpq_pic);
        videoMask = itemView.findViewById(R.id.iv_lilpq_video_mask);
    }

    @Override
    public void bindData(Context context, MixFeedItemBvo mixFeedItemBvo, User loginUser) {
        try {
            // A bottom-rounded card takes precedence over the top-rounding rules in setTopOneView.
            if (mixFeedItemBvo.isCardViewBottomRound()) {
                setBottomView(rootLayout);
            } else {
                setTopOneView(rootLayout, mixFeedItemBvo.getPostion(), mixFeedItemBvo);
            }
            // from series meta
            ClipInfo clipInfo = mixFeedItemBvo.getClip();
            if (clipInfo != null) {
                String seriesName = clipInfo.getName();
                String seriesNameForShow = String.format("来自 %1$s", seriesName);
                String seriesId = clipInfo.getClipId();
                if (StringUtils.hasText(seriesName)) {
                    fromView.setText(seriesNameForShow);
                    fromView.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                } else {
                    fromView.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                }
                // The clip is resolved from AppHolder's clip list only when clicked.
                if (StringUtils.hasText(seriesId)) {
                    fromView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipMeta clipMeta = AppRuntime.AppHolder.getAppClips().getClip(seriesId);
                            new MenuAction((Activity) context, new NavLauncher(context)).onClipClicked(clipMeta, true);
                        }
                    });
                } else {
                    fromView.setClickable(false);
                }
            } else {
                fromView.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }
            // comment time and content
            CommentBvo commentBvo = mixFeedItemBvo.getComment();
            if (commentBvo != null) {
                // createTime is in seconds and is converted to milliseconds, so 90 becomes 90000
                // before relative formatting.
                timeView.setText(DateUtils.formatRelativeTime(commentBvo.getCreateTime() * 1000L));
                // comment content
                String content = quoteText(commentBvo) + commentBvo.getText() + videoText(commentBvo) + imagesText(commentBvo) + voiceText(commentBvo);
                if (StringUtils.hasText(quoteText(commentBvo))) {
                    SpannableStringBuilder spb = new SpannableStringBuilder(content);
                    // The prefix is a space, two characters and a space, then the name, then a
                    // final colon. So span 4 to length - 1 colours only the name: " 回复 Ann：" has
                    // length 8, and 4..7 covers "Ann".
                    spb.setSpan(new ForegroundColorSpan(Color.parseColor("#6A85A9")), 4, quoteText(commentBvo).length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    commentContent.setText(spb);
                } else {
                    commentContent.setText(content);
                }
            }
            // quoted article
            final MixFeedItemBvo.RefArticle refArticle = mixFeedItemBvo.getRefArticle();
            if (refArticle != null) {
                // Clearing the frame first detaches views added on an earlier bind, so picView or
                // the clip tile can be added again without already having a parent.
                picFrame.removeAllViews();
                if (StringUtils.hasText(refArticle.getImageId())) {
                    ImageLoader2.getInstance().displayAvatar(refArticle.getImageId(), picView, ImageLoader2.getFailedImagePlaceholder());
                    picFrame.addView(picView);
                    if (videoMask != null) {
                        // The mask is added after picView, so it is drawn above the image.
                        if (refArticle.getVideos()!=null && refArticle.getVideos().size() > 0) {
                            picFrame.addView(videoMask);
                        }
                    }
                } else {
                    // The quoteText TextView field is restyled and reused as the tile.
                    View clipQuote = buildClipQuote(context, mixFeedItemBvo, quoteText);
                    if (clipQuote != null) {
                        picFrame.addView(clipQuote);
                    }
                }
                if (refArticle.isDeleted()) {
                    titleText.setText("原贴已删除");
                    titleText.setTextColor(Color.parseColor("#666666"));
                    // A deleted article shows a grey fixed title and makes the quote area not
                    // clickable.
                    quoteLayout.setClickable(false);
                } else {
                    TopicListBean subject = mixFeedItemBvo.getSubject();
                    setTopicTitle(context, refArticle.getTitle(), (subject == null) ? null : subject.getTitle());
                    // 跳转原文
                    quoteLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The article is opened with channel set to false before the listener
                            // is told.
                            openArticle(context, refArticle.getItemId(), mixFeedItemBvo.getPostion(), false, loginUser);
                            if (listener != null) {
                                listener.onItemAction(mixFeedItemBvo);
                            }
                        }
                    });
                }
            } else {
                // Without a quoted article, the frame, title and click handler are all cleared.
                picFrame.removeAllViews();
                clearTitle(context);
                quoteLayout.setOnClickListener(null);
            }

        } catch (Exception e) {
            // Any failure while binding is logged, and the row is left as far as it got.
            AppLogger.logWarning("UxCommentViewHolder","serData error ",e);
        }

    }

    public final void clearTitle(Context context) {
        // Resets the colour as well, because the topic-only title in setTopicTitle colours the
        // whole view and views are reused.
        titleText.setTextColor(Color.parseColor("#666666"));
        titleText.setText("");
    }


    public String voiceText(CommentBvo commentBvo) {
        if (CommentBvoType.VOICE == CommentBvoType.fromType(commentBvo.getType())) {
            // Added only for comments whose type maps to VOICE, using the seconds formatted by
            // DurationFormatter.
            return String.format("[语音] %1$s秒", String.valueOf(DurationFormatter.format(commentBvo.getSeconds())));
        }
        return "";
    }

    public String imagesText(CommentBvo commentBvo) {
        StringBuilder result = new StringBuilder();
        if (StringUtils.hasText(commentBvo.getImages())) {
            String[] images = StringUtils.split(commentBvo.getImages(), ";");
            // Adds one marker for each entry that splitting on ";" produces, so a list that splits
            // into three entries yields three markers.
            for (String image : images) {
                result.append("[图片]");
            }
            return result.toString();
        }
        return "";
    }


    public String videoText(CommentBvo commentBvo) {
        StringBuilder result = new StringBuilder();
        // Empty when there is no comment, no video or no mp4 value.
        if (commentBvo == null || commentBvo.getVideo()==null  || !StringUtils.hasText(commentBvo.getVideo().getMp4())) {
            return "";
        }
        result.append("[视频]");
        return result.toString();
    }

    public final View buildClipQuote(Context context, MixFeedItemBvo itemBvo, TextView quoteImg) {
        if (itemBvo.getClip() != null) {
            String clipTitle = itemBvo.getClip().getName();
            // Names of up to four characters get 10px of horizontal padding.
            if (StringUtils.hasText(clipTitle) && clipTitle.length() <= 4) {
                quoteImg.setPadding(10, 0, 10, 0);
            }
            quoteImg.setMaxLines(2);
            quoteImg.setIncludeFontPadding(false);
            quoteImg.setGravity(Gravity.CENTER);

            // the last character of the clip id picks one of three backgrounds
            String clipId = itemBvo.getClip().getClipId();
            // For example, an id ending in "7" gives 7 % 3 = 1 and the second background, while an
            // empty id gives 0 and the first.
            int result = StringUtils.hasText(clipId) ? NumberParser.parseInt(String.valueOf(clipId.charAt(clipId.length() - 1))) % 3 : 0;
            if (result == 0) {
                quoteImg.setBackgroundResource(R.drawable.bg_ux_quote_img_01);
            } else if (result == 1) {
                quoteImg.setBackgroundResource(R.drawable.bg_ux_quote_img_02);
            } else if (result == 2) {
                quoteImg.setBackgroundResource(R.drawable.bg_ux_quote_img_03);
            }
            quoteImg.setText(clipTitle);
            quoteImg.setTextColor(Color.WHITE);
            quoteImg.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            // Returns the same TextView it was given, after restyling it, or null when the item
            // has no clip.
            return quoteImg;
        }
        return null;
    }

    public void setListener(MixFeedItemViewFactory.ItemActionListener listener) {
        this.listener = listener;
    }

    public String quoteText(CommentBvo commentBvo) {
        if (commentBvo.getQuote() != null) {
            // Produces the reply prefix whose name part bindData colours, and an empty string when
            // there is no quote.
            return String.format(" 回复 %1$s：", commentBvo.getQuote().getName());
        }
        return "";
    }

    public final void setTopicTitle(Context context, String articleTitle, String topicName) {
        clearTitle(context);
        if (StringUtils.hasText(articleTitle) && StringUtils.hasText(topicName)) {
            String title = String.format("# %1$s # %2$s", topicName, articleTitle);
            SpannableStringBuilder spb = new SpannableStringBuilder(title);
            // "# " + topic + " #" is topic length + 4 characters, so the span covers exactly that
            // part. For "News" it covers 0..8 of "# News # Title".
            spb.setSpan(new ForegroundColorSpan(Color.parseColor("#6A85A9")), 0, topicName.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleText.setText(spb);
        } else if (StringUtils.hasText(articleTitle)) {
            titleText.setText(articleTitle);
        } else if (StringUtils.hasText(topicName)) {
            // With only a topic, the whole title is shown in the topic colour.
            titleText.setText(String.format("# %1$s #", topicName));
            titleText.setTextColor(Color.parseColor("#6A85A9"));
        } else {
            titleText.setText("");
        }
    }

    public void setTopOneView(View itemView, int position, MixFeedItemBvo mixFeedItemBvo) {
        try {
            int type = mixFeedItemBvo.getCardViewTopRound();
            // Type -1 rounds only the first position's top, types 1 and 2 choose their shapes
            // regardless of position, and any other value is plain white.
            if (type == -1) {
                if (position == 0) {
                    itemView.setBackgroundResource(R.drawable.shape_s6f_top_r20);
                } else {
                    itemView.setBackgroundResource(R.color.bg_white);
                }
            } else if (type == 1) {
                itemView.setBackgroundResource(R.drawable.shape_s6f_top_r20);
            } else if (type == 2) {
                itemView.setBackgroundResource(R.drawable.shape_s6f_r20);
            } else {
                itemView.setBackgroundResource(R.color.bg_white);
            }
        } catch (Throwable e) {
            AppLogger.logWarning("CommentViewHolder","setTopOneView error ",e);
        }
    }

    public void setBottomView(View itemView) {
        try {
            itemView.setBackgroundResource(R.drawable.shape_s6f_bottom_r20);
        } catch (Exception e) {
            AppLogger.logWarning("CommentViewHolder","setBottomView error ",e);
        }
    }

    public void openArticle(Context context, String articleId, int position, boolean channel, User user) {
        new ArticleJumper((Activity) context).openArticleByIdFlags(articleId, true, 0, 0, channel);
        String self = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();
        // The entry is VIPCENTER_OTHER when the given user's id equals the model's current user
        // id, and USER_ACTIVITYS otherwise. A null user is compared as "".
        StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(
                StringUtils.nullSafeEquals(user != null ? user.getId() : "", self) ? ViewArticleCommiter.OtherEntry.VIPCENTER_OTHER : ViewArticleCommiter.OtherEntry.USER_ACTIVITYS,
                articleId, position, ViewArticleCommiter.CatType.UNKNOW));
    }

}
