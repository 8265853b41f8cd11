/*
 * Holds the views of one comment row and binds an ArticleComment to them, including the
 * quoted-name highlight, the avatar and the like count. Its liked and submitting fields carry
 * per-row state. bind sets liked from the comment, and a tap on the like label sends the request
 * through OrderTasks. LikeCommentCallback sets submitting in onBegin and clears it once the reply
 * is handled, which for a successful like is after the animation ends. On success the callback
 * updates both the label and the bound ArticleComment, so a later bind of that comment shows the
 * new count.
 */
package app.order.shop;

import app.task.QueryTask;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.LikeCommentMeta;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextView;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.filter.ImageLoader2;
import app.task.ImageUploadTask2;
import app.task.OrderTasks;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;

public class CommentViewHolder {
    public ImageView avatarImage;
    public TextView userNameText;
    public TextView timeText;
    public EmoticonTextView contentText;
    public TextView likeText;
    public TextView likeProgressText;
    public View divider;

    public ArticleComment comment;

    public Context context;
    public ZhiyueModel model;

    /**
     * Mirrors the bound comment's liked value and decides which flag likeComment is sent with.
     */
    public boolean liked;// 是否已经喜欢
    /**
     * True from onBegin until the reply is handled; while set, a tap only shows a waiting message.
     */
    public boolean submitting;

    public CommentViewHolder(Context context, View root, ZhiyueModel model) {
        this.context = context;
        this.model = model;
        divider = root.findViewById(R.id.item_line);
        avatarImage = (ImageView) root.findViewById(R.id.avatar_user);
        userNameText = (TextView) root.findViewById(R.id.user_name);
        timeText = (TextView) root.findViewById(R.id.message_time);
        contentText = (EmoticonTextView) root.findViewById(R.id.product_message_text);
        likeText = (TextView) root.findViewById(R.id.zan);
        likeProgressText = (TextView) root.findViewById(R.id.zan_changing);
        likeText.setClickable(true);
    }

    public void bind(final ArticleComment comment) {
        this.comment = comment;
        userNameText.setText(comment.getUserName());
        timeText.setText(DateUtils.formatRelativeTime(comment.getCreateTime()));
        // The quote name is highlighted only when a quote exists, its name has text and that name
        // occurs in the comment text. In every other case the text is shown plain.
        if (comment.getQuote() != null) {
            if (StringUtils.hasText(comment.getQuote().getName())) {
                String name = comment.getQuote().getName();
                String text = comment.getText();
                int index = text.indexOf(name);
                if (index != -1) {
                    // The styled range covers the first occurrence of the name plus one character
                    // after it. A 3-letter name found at index 5 gives the range 5 to 8, which is
                    // the name and the next character.
                    int endIndex = index + name.length() + 1;
                    SpannableStringBuilder builder = new SpannableStringBuilder(
                            comment.getText());
                    // The color span is inclusive at its end, so text inserted right after the
                    // range takes the color. The bold span is exclusive at both ends.
                    builder.setSpan(
                            new ForegroundColorSpan(context.getResources()
                                    .getColor(R.color.text)), index, endIndex,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(new StyleSpan(Typeface.BOLD), index,
                            endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentText.setText(builder);
                } else {
                    contentText.setText(comment.getText());
                }
            } else {
                contentText.setText(comment.getText());
            }
        } else {
            contentText.setText(comment.getText());
        }

        // The label holds the plain count as text because the like callback later parses it back
        // to an integer.
        likeText.setText(comment.getLikes() + "");

        // Only 1 and 0 are handled. Any other value leaves liked and the icon as the previous bind
        // of this holder set them.
        switch (comment.getLiked()) {
            case 1:
                liked = true;
                likeText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.product_message_useful, 0, 0, 0);
                break;
            case 0:
                liked = false;
                likeText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.product_message_unuseful, 0, 0, 0);
                break;
        }

        String imageId = comment.getUserImageId();
        if (StringUtils.hasText(imageId)) {
            ImageLoader2.getInstance().displayAvatar(imageId, avatarImage, ImageLoader2.getDefaultAvatarPlaceholder());
        } else {
            avatarImage.setImageResource(R.drawable.default_avatar_v1);
        }

        // Opens the creator's home page, using the creator id read from the comment captured at
        // this bind.
        avatarImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                PersonalHomeIntents.openUserHomeSimple(context, comment.getCreater(), false, new UserProfileParams(comment.getCreater()));
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Sends 1 when the row is currently liked and 0 otherwise; the callback then flips
                // liked on success.
                if (submitting) {
                    ToastUtils2.showCenteredText(context, "正在提交中...");
                } else if (liked) {
                    new OrderTasks(model).likeComment(comment.getId(), 1, new LikeCommentCallback());
                } else {
                    new OrderTasks(model).likeComment(comment.getId(), 0, new LikeCommentCallback());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Receives the outcome of the like request for this holder. It reads the holder's fields at
     * reply time, not values captured at the tap.
     */
    public class LikeCommentCallback implements QueryTask.QueryCallback<LikeCommentMeta> {
        @Override
        public void handle(Exception e, LikeCommentMeta meta, int progress) {
            View progressView = likeProgressText;
            // An exception or a missing body shows a generic failure and unlocks the label without
            // changing liked.
            if (e != null || meta == null) {
                ToastUtils2.showCenteredText(context, "操作失败");
                submitting = false;
                return;
            }
            switch (meta.getCode()) {
                // Code -1 shows the server message, starts VipLoginActivity and then unlocks.
                case -1:
                    ToastUtils2.showCenteredText(context, meta.getMessage());
                    VipLoginActivity.start(context);
                    submitting = false;
                    ToastUtils2.showCenteredText(context, meta.getMessage());
                    submitting = false;
                    break;
                case 0:
                    // On code 0 the state flips first, so liked now holds the new state and
                    // selects the branch below.
                    liked = !liked;
                    if (liked) {
                        // When liking, the count, icon and comment update wait until the progress
                        // animation ends, and submitting is cleared only there.
                        Animation likeAnimation = AnimationUtils.loadAnimation(
                                context, R.anim.zan_changing);
                        if (likeAnimation != null)
                            likeAnimation
                                    .setAnimationListener(new Animation.AnimationListener() {

                                        @Override
                                        public void onAnimationStart(
                                                Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(
                                                Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(
                                                Animation animation) {
                                            submitting = false;
                                            likeProgressText
                                                    .setVisibility(View.GONE);
                                            likeText.setCompoundDrawablesWithIntrinsicBounds(
                                                    R.drawable.product_message_useful,
                                                    0, 0, 0);
                                            // The new count is the label's number plus one, so 7
                                            // becomes 8. The comment is then set from the label,
                                            // so the two agree.
                                            String like = likeText.getText()
                                                    .toString();
                                            int index = Integer
                                                    .valueOf(like);
                                            likeText.setText(String
                                                    .valueOf(index + 1));
                                            comment.setLiked(1);
                                            comment.setLikes(Integer.valueOf(likeText.getText().toString()));
                                        }
                                    });
                        progressView.setVisibility(View.VISIBLE);
                        progressView.setAnimation(likeAnimation);
                    } else {
                        likeText.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.product_message_unuseful, 0, 0, 0);
                        // Unliking updates at once: a label of 8 becomes 7, and the comment is
                        // marked not liked and given the same count. Then the label is unlocked.
                        String like = likeText.getText().toString();
                        int index = Integer
                                .valueOf(like);
                        likeText.setText(String
                                .valueOf(index - 1));
                        comment.setLiked(0);
                        comment.setLikes(Integer.valueOf(likeText.getText().toString()));
                        submitting = false;
                    }
                    break;
                // Any other code shows the server message and unlocks without changing state.
                default:
                    ToastUtils2.showCenteredText(context, meta.getMessage());
                    submitting = false;
                    break;
            }

        }

        @Override
        public void onBegin() {
            submitting = true;
        }
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
