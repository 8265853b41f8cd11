/*
 * Binds a list of hot comments on a tabloid topic. getView reuses row views through a
 * HotCommentViewHolder stored as the view tag. It renders text or voice content behind an optional
 * tappable "@name" prefix, then shows the like state, the like count and a bar for this comment's
 * share of totalLikes. Tapping the like area or the like icon disables the like views and sends a
 * request through OrderTasks. LikeCommentCallback re-enables the views, flips the comment's liked
 * flag and count, moves totalLikes by one and calls notifyDataSetChanged so every row redraws its
 * share. Tapping the content opens the topic's article and commits a view statistic.
 */
package app.tabloid.comment;

import app.task.QueryTask;
import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.model.meta.article.LikeCommentMeta;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.widget.HorizontalProgressBar;
import com.guanquan.R;

import app.comment.SpanLinkMovementMethod;
import app.task.ImageUploadTask2;
import app.task.OrderTasks;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.ArticleJumper;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.voice.DurationFormatter;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

/**
 * Works directly on the caller's list and its CommentBvo objects. The like callback changes liked
 * and likes on those same objects, so the new values survive the redraw that follows.
 */
public class HotCommentAdapter extends BaseAdapter {

    private List<CommentBvo> comments;
    private Activity activity;

    /**
     * Passed as a string to the article jumper and to the view statistic when a row's content is
     * tapped.
     */
    private long topicId;

    /**
     * Denominator for every row's progress bar. It starts at the constructor value and each
     * successful like or unlike in LikeCommentCallback moves it by one, so one tap changes the
     * share shown on all rows.
     */
    private int totalLikes;

    private DecimalFormat percentFormat;

    /**
     * Forwarded unchanged into the view statistic on content taps.
     */
    private int sourceType;

    /**
     * Reassigned on every getView call, so it refers only to the row currently being bound.
     */
    private HotCommentViewHolder holder;

    public HotCommentAdapter(Activity activity, List<CommentBvo> comments, long topicId, int totalLikes, int sourceType) {
        this.activity = activity;
        this.comments = comments;
        this.topicId = topicId;
        this.sourceType = sourceType;
        this.totalLikes = totalLikes;
        // The cast throws ClassCastException if the default locale's format is not a
        // DecimalFormat. With no fraction digits and HALF_UP, 12.5 formats as 13.
        percentFormat = (DecimalFormat) NumberFormat.getInstance();
        percentFormat.setMaximumFractionDigits(0);
        percentFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, not comment ids, so an id moves with its position when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentBvo comment = comments.get(position);

        // Inflated with no parent. The holder goes into the tag so that a reused view skips the
        // findViewById lookups.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_hot_comment_rv_paper_list, null);
            holder = new HotCommentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HotCommentViewHolder) convertView.getTag();
        }

        // A null entry returns the reused view unchanged, still showing the comment it was last
        // bound to.
        if (comment != null) {
            String content = comment.getText();

            // Only types 0 and 1 set contentView. For any other type the previous text stays,
            // while the like views, the bar and the listeners below are still rebound.
            switch (comment.getType()) {
                case 0:
                    String imagesString = "";
                    // One marker is appended for each element StringUtils.split returns. With no
                    // images, content stays as the plain text.
                    if (StringUtils.hasText(comment.getImages())) {
                        String[] images = StringUtils.split(comment.getImages(), ";");
                        if (images != null) {
                            for (String image : images) {
                                imagesString = imagesString + "[图片]";
                            }
                        }
                        content = comment.getText() + imagesString;
                    }

                    String name = "";
                    if (comment.getQuote() != null && StringUtils.hasText(comment.getQuote().getName())) {
                        name = "@" + comment.getQuote().getName();
                    }
                    // With a quoted user the text starts with "@name". "@Tom" gives start 0 and
                    // end 4, since text always begins with name.
                    if (StringUtils.hasText(name)) {
                        String text = name + content;
                        int start = text.indexOf(name);
                        int end = start + name.length();
                        SpannableStringBuilder sb = new SpannableStringBuilder(text);

                        // The "@name" part opens the quoted user's home page and passes this
                        // comment's article id in the profile params.
                        sb.setSpan(new LinkColorSpan() {
                            @Override
                            public void onClick(View widget) {
                                UserProfileParams userProfileParams = new UserProfileParams(comment.getQuote().getUserId());
                                userProfileParams.setArticleId(comment.getArticleId());
                                PersonalHomeIntents.openUserHomeSimple(activity, comment.getQuote().getUserId(), false, userProfileParams);
                            }
                        }, start,
                                end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // The rest of the text gets a ClickableSpan whose onClick is empty, drawn
                        // in a different colour from the name.
                        sb.setSpan(new PlainLinkSpan(), end, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        holder.contentView.setText(sb);
                        // ClickableSpans only get taps through the TextView's movement method. In
                        // the plain branch below, a reused view keeps whatever movement method an
                        // earlier bind set.
                        holder.contentView.setMovementMethod(new SpanLinkMovementMethod());
                    } else {
                        holder.contentView.setText(content);
                    }
                    break;
                case 1:
                    String name1 = "";
                    if (comment.getQuote() != null && StringUtils.hasText(comment.getQuote().getName())) {
                        name1 = "@" + comment.getQuote().getName();
                    }
                    if (StringUtils.hasText(name1)) {
                        // The formatted duration sits between a fixed voice marker and a seconds
                        // suffix, with the quoted name in front when there is one.
                        String duration = "[语音]" + DurationFormatter.format(comment.getSeconds()) + "秒";
                        String text = name1 + duration;
                        int start = text.indexOf(name1);
                        int end = start + name1.length();
                        SpannableStringBuilder sb = new SpannableStringBuilder(text);

                        sb.setSpan(new LinkColorSpan() {
                            @Override
                            public void onClick(View widget) {
                                UserProfileParams userProfileParams = new UserProfileParams(comment.getQuote().getUserId());
                                userProfileParams.setArticleId(comment.getArticleId());
                                PersonalHomeIntents.openUserHomeSimple(activity, comment.getQuote().getUserId(), false, userProfileParams);
                            }
                        }, start,
                                end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        sb.setSpan(new PlainLinkSpan(), end, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        holder.contentView.setText(sb);
                        holder.contentView.setMovementMethod(new SpanLinkMovementMethod());
                    } else {
                        String duration = "[语音]" + DurationFormatter.format(comment.getSeconds()) + "秒";
                        holder.contentView.setText(duration);
                    }
                    break;
            }

            // Only a liked value of exactly 1 shows the icon as selected.
            if (comment.getLiked() == 1) {
                holder.likeIcon.setSelected(true); //已经赞了
            } else {
                holder.likeIcon.setSelected(false);
            }

            // A zero count hides the number and drops the 16dp icon 3dp. LikeCommentCallback
            // applies the same two layouts when counts change, so both places must change
            // together.
            if (comment.getLikes() == 0) {
                holder.likesCountView.setText("");
                holder.likesCountView.setVisibility(View.GONE);
                LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(DensityUtils.dp2px(activity, 16), DensityUtils.dp2px(activity, 16));
                params4.setMargins(0, DensityUtils.dp2px(activity, 3), 0, 0);
                holder.likeIcon.setLayoutParams(params4);
            } else {
                holder.likesCountView.setVisibility(View.VISIBLE);
                holder.likesCountView.setText("" + comment.getLikes());
                LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(DensityUtils.dp2px(activity, 16), DensityUtils.dp2px(activity, 16));
                params4.setMargins(0, 0, 0, 0);
                holder.likeIcon.setLayoutParams(params4);
            }

            // The share is a percent of totalLikes, truncated by the int cast: 3 likes of 8 gives
            // 37.5, drawn as 37. A zero total is handled here because the double division would
            // otherwise give infinity or NaN instead of throwing.
            if (totalLikes == 0) {
                holder.progressBar.setProgress(0);
            } else {
                double percent = new Double(comment.getLikes()) * 1.0 / new Double(totalLikes) * 1.0 * 100.0;
                holder.progressBar.setProgress((int) percent);
            }

            // The final copy ties these listeners to this row's views. By the time a tap arrives,
            // the field may point at another row.
            final HotCommentViewHolder holder = this.holder;
            holder.likesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The like views stay disabled until LikeCommentCallback.handle re-enables
                    // them, so a second tap cannot start another request while one is pending.
                    holder.likesCountView.setEnabled(false);
                    holder.likesCountView.setClickable(false);
                    holder.likesLayout.setEnabled(false);
                    holder.likesLayout.setClickable(false);
                    holder.likeIcon.setEnabled(false);
                    holder.likeIcon.setClickable(false);
                    OrderTasks orderTasks = new OrderTasks(ZhiyueApplication.getInstance().getZhiyueModel());
                    // Sends 1 when the comment is already liked and 0 otherwise. The callback then
                    // decides which way to toggle from the liked flag at reply time.
                    orderTasks.likeComment(comment.getId(), comment.getLiked() == 1 ? 1 : 0, new LikeCommentCallback(comment, holder.likesCountView, holder.likesLayout, holder.likeIcon, holder.progressBar));
                }
            });

            holder.likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //同上
                    holder.likesCountView.setEnabled(false);
                    holder.likesCountView.setClickable(false);
                    holder.likesLayout.setEnabled(false);
                    holder.likesLayout.setClickable(false);
                    holder.likeIcon.setEnabled(false);
                    holder.likeIcon.setClickable(false);
                    // The icon has its own copy of the listener, so tapping either the icon or the
                    // surrounding area starts the same request.
                    OrderTasks orderTasks = new OrderTasks(ZhiyueApplication.getInstance().getZhiyueModel());
                    orderTasks.likeComment(comment.getId(), comment.getLiked() == 1 ? 1 : 0, new LikeCommentCallback(comment, holder.likesCountView, holder.likesLayout, holder.likeIcon, holder.progressBar));
                }
            });

            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleJumper articleJumper = new ArticleJumper(activity);
                    // Opens the full article for this comment inside the topic, using the same
                    // topicId that the statistic below records.
                    articleJumper.openTabloidArticleFull(String.valueOf(topicId), comment.getArticleId(), true);

                    // 查看报纸文章统计
                    StatisticalUtil.commit(ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.TABLOID_ARTICLE, String.valueOf(topicId), sourceType, ViewArticleCommiter.CatType.NORMAL));
                }
            });
        }

        return convertView;
    }

    /**
     * Abstract so each use supplies its own onClick. It skips super.updateDrawState, so only this
     * colour and the missing underline apply, not the default link paint.
     */
    abstract class LinkColorSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(activity.getResources().getColor(R.color.iOS7_d__district));
        }
    }

    class PlainLinkSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(activity.getResources().getColor(R.color.iOS7_a__district));
        }

        @Override
        public void onClick(View widget) {

        }
    }

    /**
     * Keeps the exact views of the tapped row rather than a holder reference, so its updates reach
     * those views even after getView has bound other rows.
     */
    class LikeCommentCallback implements QueryTask.QueryCallback<LikeCommentMeta> {
        private CommentBvo comment;

        private TextView likesView;

        private HorizontalProgressBar progressBar;

        private LinearLayout likeLayout;

        private ImageView likeIcon;

        public LikeCommentCallback(CommentBvo comment, TextView likesView, LinearLayout likeLayout, ImageView likeIcon, HorizontalProgressBar progressBar) {
            this.likesView = likesView;
            this.comment = comment;
            this.progressBar = progressBar;
            this.likeIcon = likeIcon;
            this.likeLayout = likeLayout;
        }

        @Override
        public void onBegin() {

        }

        @Override
        public void handle(Exception ex, LikeCommentMeta r, int id) {
            likesView.setEnabled(true);
            likesView.setClickable(true);
            likeIcon.setEnabled(true);
            likeIcon.setClickable(true);
            likeLayout.setEnabled(true);
            likeLayout.setClickable(true);

            if (r != null && r.getCode() == 0) {
                // A liked flag of 0 means this was a like: the count and totalLikes both rise by
                // one. For example, 3 of 8 becomes 4 of 9, drawn as 44.
                if (comment.getLiked() == 0) {
                    likeIcon.setSelected(true);
                    comment.setLikes(comment.getLikes() + 1);
                    comment.setLiked(1);
                    likesView.setText("" + comment.getLikes());
                    likesView.setVisibility(View.VISIBLE);

                    LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(DensityUtils.dp2px(activity, 16), DensityUtils.dp2px(activity, 16));
                    params4.setMargins(0, 0, 0, 0);
                    likeIcon.setLayoutParams(params4);

                    totalLikes = totalLikes + 1;
                    if (totalLikes == 0) {
                        progressBar.setProgress(0);
                    } else {
                        double percent = new Double(comment.getLikes()) * 1.0 / new Double(totalLikes) * 1.0 * 100.0;
                        progressBar.setProgress((int) percent);
                    }

                    // notifyDataSetChanged rebinds every row so the other bars use the new total.
                    // The direct updates above show the change on the tapped row at once.
                    notifyDataSetChanged();
                } else {
                    likeIcon.setSelected(false);
                    comment.setLikes(comment.getLikes() - 1);
                    comment.setLiked(0);
                    if (comment.getLikes() == 0) {
                        likesView.setText("");
                        likesView.setVisibility(View.GONE);
                        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(DensityUtils.dp2px(activity, 16), DensityUtils.dp2px(activity, 16));
                        params4.setMargins(0, DensityUtils.dp2px(activity, 3), 0, 0);
                        likeIcon.setLayoutParams(params4);
                    } else {
                        likesView.setText("" + comment.getLikes());
                    }

                    totalLikes = totalLikes - 1;
                    if (totalLikes == 0) {
                        progressBar.setProgress(0);
                    } else {
                        double percent = new Double(comment.getLikes()) * 1.0 / new Double(totalLikes) * 1.0 * 100.0;
                        progressBar.setProgress((int) percent);
                    }

                    notifyDataSetChanged();
                }
            }
        }
    }
}
