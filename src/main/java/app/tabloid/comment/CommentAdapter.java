/*
 * Binds each ArticleComment to a CommentReplyViewHolder row and wires the row's taps. fillData
 * picks a text, image or voice layout from the comment type, adds clickable @name and body spans,
 * sets the like and reply labels, and chooses the header and background from the position. The
 * like button disables itself and sends a request through OrderTasks; LikeCallback re-enables it
 * and flips the comment's liked flag and count. The public activity, ids and model are shared with
 * the same-package span, menu and delete-callback classes, which read them back from the adapter.
 * onReplyAdded and applyLikeChanges let outside code patch counts in the held list and then
 * refresh.
 */
package app.tabloid.comment;

import app.task.QueryTask;
import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.LikeCommentMeta;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.view.TabloidArticleDetailActivity;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import app.api.request.ApiUrls;
import app.comment.SpanLinkMovementMethod;
import app.device.DeviceInfo;
import app.filter.ImageLoader2;
import app.task.ImageUploadTask2;
import app.task.OrderTasks;
import app.ui.widget.CommentInputController;
import app.ui.widget.VoiceCommentPlayer;
import app.util.StringUtils;
import app.util.voice.DurationFormatter;
import app.util.voice.VoicePlayerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The row data is the base adapter's list, read through getData(); the count-patching methods edit
 * those same ArticleComment objects in place.
 */
public class CommentAdapter extends BGARecyclerViewAdapter<ArticleComment> {

    /**
     * These fields are public because the listener, span and callback classes in this package
     * reach through the adapter to them, mostly to the activity.
     */
    public Activity activity;
    public String articleId;
    public String channelId;
    public ZhiyueModel model;
    public VoicePlayerManager spanHelper;

    /**
     * The model is taken from the application singleton, so every adapter works with the same
     * ZhiyueModel instance.
     */
    public CommentAdapter(Activity activity, String articleId, String channelId, RecyclerView recyclerView, int itemLayoutRes) {
        super(recyclerView, itemLayoutRes);
        this.activity = activity;
        this.articleId = articleId;
        // One manager per adapter, passed to every voice player bound in fillData(), so all rows share
        // it.
        spanHelper = new VoicePlayerManager();
        this.channelId = channelId;
        this.model = ZhiyueApplication.getInstance().getZhiyueModel();
    }

    // 供同包的监听类读取适配器状态
    public static String getChannelId(CommentAdapter adapter) {
        return adapter.channelId;
    }

    public static String getArticleId(CommentAdapter adapter) {
        return adapter.articleId;
    }

    public static ZhiyueModel getModel(CommentAdapter adapter) {
        return adapter.model;
    }

    /**
     * Returns the same mRecyclerView as getListView; CommentMenuSpan uses this one and
     * CommentMenuListener uses the other, both to get a Context for the option dialog.
     */
    public static RecyclerView getRecyclerView(CommentAdapter adapter) {
        return adapter.mRecyclerView;
    }

    public static RecyclerView getListView(CommentAdapter adapter) {
        return adapter.mRecyclerView;
    }


    /**
     * layoutId is the layout resource to inflate. The holder must be a CommentReplyViewHolder
     * because fillData casts back to that type.
     */
    @Override
    public BGARecyclerViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View myView = inflater.inflate(layoutId, parent, false);
        CommentReplyViewHolder holder = new CommentReplyViewHolder(this, myView);
        return holder;
    }

    /**
     * Receives the result of one like or unlike request made from a row's like button and updates
     * both that comment and the button that started it.
     */
    public class LikeCallback implements QueryTask.QueryCallback<LikeCommentMeta> {

        public TextView likeButton;
        public ArticleComment comment;

        public LikeCallback(ArticleComment comment, TextView likeButton) {
            this.likeButton = likeButton;
            this.comment = comment;
        }

        @Override
        public void onBegin() {
        }

        @Override
        public void handle(Exception ex, LikeCommentMeta meta, int retries) {
            // The button is re-enabled before the result is checked, so a failed request or an
            // exception still leaves it usable.
            likeButton.setEnabled(true);
            likeButton.setClickable(true);
            // A missing meta or a non-zero code changes neither the comment nor the label.
            if (meta != null && meta.getCode() == 0) {
                // The direction follows the comment's current flag. Example: liked 0 with 4 likes
                // becomes liked 1 with 5 likes, the label "5" and the button selected.
                if (comment.getLiked() == 0) {
                    likeButton.setSelected(true);
                    comment.setLikes(comment.getLikes() + 1);
                    comment.setLiked(1);
                    likeButton.setText(comment.getLikes() + "");
                    // Rebinding all rows makes other rows that show this same comment object match
                    // the button updated here.
                    notifyDataSetChanged();
                } else {
                    likeButton.setSelected(false);
                    comment.setLikes(comment.getLikes() - 1);
                    comment.setLiked(0);
                    // Example: 1 like, unliked, gives 0, so the label reverts to "点赞" instead of
                    // "0", as in fillData().
                    if (comment.getLikes() > 0) {
                        likeButton.setText(comment.getLikes() + "");
                    } else {
                        likeButton.setText("点赞");
                    }
                    notifyDataSetChanged();
                }
            }
        }


    }

    /**
     * 将指定评论的回复数加一
     *
     * @param commentId 评论id
     */
    public void onReplyAdded(String commentId) {
        // A blank id is ignored.
        if (StringUtils.hasText(commentId)) {
            // The loop keeps going after a match, so every row with this id gets one more reply
            // and triggers its own refresh.
            for (int i = 0; i < getData().size(); i++) {
                if (StringUtils
                        .nullSafeEquals(getData().get(i).getId(), commentId)) {
                    int replycount = getData().get(i).getReplies();
                    getData().get(i).setReplies(replycount + 1);
                    notifyDataSetChangedWrapper();
                }
            }
        }
    }

    /**
     * Keys are comment ids; true marks a like and false an unlike. Each matching comment's count
     * moves by one without checking its current flag. Example: 3 likes and false gives liked 0
     * with 2 likes.
     */
    public void applyLikeChanges(Map<String, Boolean> likeChanges) {
        for (Map.Entry<String, Boolean> entry : likeChanges.entrySet()) {
            String commentId = entry.getKey();
            boolean like = entry.getValue();
            for (ArticleComment comment : getData()) {
                if (StringUtils.nullSafeEquals(commentId, comment.getId())) {
                    if (like) {
                        comment.setLiked(1);
                        comment.setLikes(comment.getLikes() + 1);
                    } else {
                        comment.setLiked(0);
                        comment.setLikes(comment.getLikes() - 1);
                    }
                }
            }
            // The refresh runs once for each map entry, including entries that match no row.
            notifyDataSetChangedWrapper();
        }
    }

    /**
     * 可点击span
     */
    @NBSInstrumented
    public abstract class AccentSpan extends ClickableSpan {

        /**
         * The span has no underline and uses the iOS7_a__district colour; subclasses supply
         * onClick. CommentMenuSpan uses this span for the comment body.
         */
        @Override
        public void updateDrawState(TextPaint ds) {// 改变字体颜色
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(activity.getResources().getColor(R.color.iOS7_a__district)); // 设置文本颜色
        }
    }

    /**
     * 可点击span
     */
    @NBSInstrumented
    public abstract class MutedSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {// 改变字体颜色
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(activity.getResources().getColor(R.color.iOS7_d__district)); // 设置文本颜色
        }
    }

    @Override
    public void fillData(BGAViewHolderHelper itemHolder, int position, ArticleComment comment) {
        // A null comment returns before anything is set, so a recycled row keeps whatever it
        // showed last.
        if (comment == null) {
            return;
        }
        CommentReplyViewHolder holder = (CommentReplyViewHolder) itemHolder.getRecyclerViewHolder();
        // Each bind makes a new player around holder.audioComment; only the spanHelper passed in
        // later is shared across rows.
        VoiceCommentPlayer mVoicePlayer = new VoiceCommentPlayer(activity, holder.audioComment);
        mVoicePlayer.loadDefaultFrames(activity);

        ImageLoader2.getInstance().displayImageFallbackDefault(
                comment.getUserImageId(), holder.avatar);

        String commentContent = comment.getText();
        // Type 0 is a text or image comment and type 1 is a voice comment. Any other type skips
        // both cases and leaves commentText, goToImageText and the player as they were.
        switch (comment.getType()) {
            case 0:
                //判断是否是回复
                String quoteUserName = "";
                if (comment.getQuote() != null && StringUtils.hasText(comment.getQuote().getName())) {
                    quoteUserName = "@" + comment.getQuote().getName();
                }

                if (StringUtils.hasText(quoteUserName)) {
                    holder.commentText.setVisibility(View.VISIBLE);
                    // Example: quote name "abc" and text "hello" give "@abchello", with the quote
                    // span over [0,4) and the menu span over [4,9).
                    String fullCommentText = quoteUserName + (commentContent == null ? "" : commentContent);
                    // The prefix begins the string, so at is 0.
                    int at = fullCommentText.indexOf(quoteUserName);
                    int end = at + quoteUserName.length();
                    SpannableString commentSpannableString = new SpannableString(fullCommentText);
                    // SPAN_EXCLUSIVE_INCLUSIVE lets the @name span also cover text inserted at its
                    // end; the body span after it is exclusive on both ends.
                    commentSpannableString.setSpan(new QuoteUserSpan(this, comment), at, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    commentSpannableString.setSpan(new CommentMenuSpan(this, comment), end, fullCommentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.commentText.setText(commentSpannableString);
                    // Without this movement method, taps on a TextView do not reach the
                    // ClickableSpans.
                    holder.commentText.setMovementMethod(new SpanLinkMovementMethod());
                } else {
                    // A row with no quote has no spans; text with no content hides the view.
                    String formattedComment = commentContent;
                    if (StringUtils.hasText(formattedComment)) {
                        holder.commentText.setText(formattedComment);
                        holder.commentText.setVisibility(View.VISIBLE);
                    } else {
                        holder.commentText.setVisibility(View.GONE);
                    }
                }
                // The voice player is hidden for text comments.
                mVoicePlayer.setViewVisible(false);
                if (comment.getImages() != null && comment.getImages().length > 0) {
                    // This final copy is the array the click listener reads when it runs later.
                    final String images[] = comment.getImages();
                    holder.goToImageText.setVisibility(View.VISIBLE);
                    holder.goToImageText.setText("点击查看" + comment.getImages().length + "张图片");
                    holder.goToImageText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            List<String> bigImageUrls = new ArrayList<String>(images.length);
                            ZhiyueApplication app = (ZhiyueApplication) activity.getApplication();
                            for (String image : images) {
                                // Each image URL is resolved for the device's screen width in
                                // pixels, with 0 passed for the height.
                                String bigUrl = ApiUrls.resolveResizedImageUrl(
                                        image, app.getDeviceInfo().getDisplayMetrics().widthPixels, 0);
                                bigImageUrls.add(bigUrl);
                            }
                            // The viewer opens at the first image.
                            ImgViewerActivityFactory.start(activity, bigImageUrls,
                                    0, null, null, null, false);
                            NBSActionInstrumentation.onClickEventExit();
                        }

                    });
                } else {
                    holder.goToImageText.setVisibility(View.GONE);
                }
                break;
            case 1:
                holder.goToImageText.setVisibility(View.GONE);
                mVoicePlayer.setViewVisible(true);
                // The voice player is set up only on SDK 12 or higher; lower versions get a
                // fallback message in the text view.
                if (DeviceInfo.getSdkVersion() >= 12) {
                    // The shared spanHelper and the comment id are passed so the player is tied to
                    // this comment.
                    mVoicePlayer.play(activity, spanHelper, null, comment.getId(), false);
                    // comment.getSecond() is turned into display text by DurationFormatter.
                    mVoicePlayer.setDuration(DurationFormatter.format(comment.getSecond()));
                    // A voice reply shows only the @name as a ReplyQuoteSpan, with no body text
                    // and no menu span.
                    if (comment.getQuote() != null && StringUtils.hasText(comment.getQuote().getName())) {
                        String name = "@" + comment.getQuote().getName();
                        holder.commentText.setVisibility(View.VISIBLE);
                        SpannableString ss = new SpannableString(name);
                        ReplyQuoteSpan spanBlue = new ReplyQuoteSpan(this, comment);
                        ss.setSpan(spanBlue, 0, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder.commentText.setText(ss);
                        holder.commentText.setMovementMethod(new SpanLinkMovementMethod());
                    } else {
                        holder.commentText.setVisibility(View.GONE);
                    }
                } else {
                    holder.commentText.setVisibility(View.VISIBLE);
                    mVoicePlayer.setViewVisible(false);
                    holder.commentText
                            .setText(R.string.voice_view_system_version_too_low);
                }
                break;
        }

        holder.agreeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The button stays disabled until LikeCallback.handle re-enables it, which blocks
                // repeat taps while a request is pending.
                holder.agreeCount.setEnabled(false);
                holder.agreeCount.setClickable(false);
                // The current liked flag is sent as 1 or 0 so the request can tell a like from an
                // unlike.
                new OrderTasks(model).likeComment(comment.getId(), comment.getLiked() == 1 ? 1 : 0, new LikeCallback(comment, holder.agreeCount));
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        holder.replyCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Outside TabloidArticleDetailActivity a tap on the reply count does nothing.
                if (activity instanceof TabloidArticleDetailActivity) {
                    ((TabloidArticleDetailActivity) activity).getInputPresenter().beginComment(CommentInputController.CommentTarget.createCommentTarget("@" + comment.getUserName(), articleId, channelId, comment.getId(), false));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holder.userName.setText(comment.getUserName());

        // A count of zero shows the word "回复" instead of "0"; the like label below works the same
        // way with "点赞".
        if (comment.getReplies() > 0) {
            holder.replyCount.setText(comment.getReplies() + "");
        } else {
            holder.replyCount.setText("回复");
        }

        if (comment.getLikes() > 0) {
            holder.agreeCount.setText(comment.getLikes() + "");
        } else {
            holder.agreeCount.setText("点赞");
        }

        // The selected state mirrors the liked flag, so recycled rows do not keep the previous
        // comment's state.
        if (comment.getLiked() == 1) {
            holder.agreeCount.setSelected(true);
        } else {
            holder.agreeCount.setSelected(false);
        }

        // Only the first row shows the header.
        if (position == 0) {
            holder.headerLayout.setVisibility(View.VISIBLE);
        } else {
            holder.headerLayout.setVisibility(View.GONE);
        }


        // Only the top three rows can get the 2dd4ae background, and only when the list has at
        // least 4 items and the comment has likes or replies. Example: with 10 items, row 1 with 2
        // likes is highlighted and row 3 is not.
        if (position < 3) {
            if (getItemCount() < 4) {
                holder.contentLayout.setBackgroundResource(R.drawable.shape_m_4_e0_1);
            } else {
                if (comment.getLikes() + comment.getReplies() > 0) {
                    holder.contentLayout.setBackgroundResource(R.drawable.shape_m_4_2dd4ae_1);
                } else {
                    holder.contentLayout.setBackgroundResource(R.drawable.shape_m_4_e0_1);
                }
            }
        } else {
            holder.contentLayout.setBackgroundResource(R.drawable.shape_m_4_e0_1);
        }
        // A tap anywhere on the row opens the same option menu that the body span opens.
        holder.itemView.setOnClickListener(new CommentMenuListener(this, comment));

    }

}
