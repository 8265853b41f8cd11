/*
 * Fills a list with corporate home job rows built from mixed feed items, and binds only items that
 * are backed by an article. The adapter keeps the list the caller passes in, and setItems replaces
 * that list's contents in place, so the caller's list changes too. getView reuses rows through a
 * view holder stored as the view tag. It picks one picture source, either the article's first
 * video cover or its images. It also installs a click handler that opens the article, or reports
 * that it was deleted, and logs a view action. Each data refresh first stops any playing videos.
 */
package app.corporate.header;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.filter.ImageLoader2;
import app.util.ArticleJumper;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.task.UserActionLogger;

import java.util.List;

public class CorporateHomeJobsAdapter extends BaseAdapter {
    public List<MixFeedItemBvo> items;
    public final LayoutInflater inflater;
    public Activity activity;

    /**
     * The items list is kept by reference, not copied. setItems later clears and refills this same
     * list, so it must be mutable.
     */
    public CorporateHomeJobsAdapter(Activity activity, List<MixFeedItemBvo> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * A null argument is ignored and the current rows stay; an empty list clears every row.
     */
    public void setItems(List<MixFeedItemBvo> jobs) {
        if (jobs != null) {
            this.items.clear();
            this.items.addAll(jobs);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An exception while binding is logged and not rethrown. A reusable row is cleared of its
        // previous content before it is returned.
        try {
            CorporateJobViewHolder holder;
            // A new row is inflated when there is nothing to reuse or when the recycled view's tag
            // is not this adapter's holder. Otherwise the holder's cached child views are reused
            // without further lookups.
            if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof CorporateJobViewHolder)) {
                convertView = inflater.inflate(R.layout.layout_corporate_home_job_item, null);
                holder = new CorporateJobViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.item_iv_job_name);
                holder.summaryView = (TextView) convertView.findViewById(R.id.item_iv_job_desc);
                holder.dateView = (TextView) convertView.findViewById(R.id.item_iv_job_date);
                holder.picContainer = (FrameLayout) convertView.findViewById(R.id.item_fl_job_pic_container);
                holder.picView = (RoundImageView) convertView.findViewById(R.id.item_iv_job_pic);
                holder.videoIcon = (ImageView) convertView.findViewById(R.id.item_iv_job_video);
                convertView.setTag(holder);
            } else {
                holder = (CorporateJobViewHolder) convertView.getTag();
            }
            // Binding stamps the shown position, the "profile" origin and the profile flag onto
            // the item itself, so the element in the shared list is changed.
            MixFeedItemBvo feedItem = items.get(position);
            feedItem.setPostion(position);
            feedItem.setFrom("profile");
            feedItem.isFromProfile = true;
            if (feedItem == null)
                return convertView;
            ArticleBvo article = null;
            // Only "article" and "subjectArticle" items with content are bound. Any other type
            // returns the view cleared of its previous content.
            if (StringUtils.nullSafeEquals(feedItem.getType(), "article") && feedItem.getArticle() != null)
                article = feedItem.getArticle();
            // The two type checks exclude each other, so at most one of them assigns the article.
            if (StringUtils.nullSafeEquals(feedItem.getType(), "subjectArticle") && feedItem.getSubject() != null)
                article = feedItem.getSubject().getArticleBvo();
            if (article == null) {
                clearRow(convertView, holder);
                return convertView;
            }

            // A null or empty title hides the title view instead of leaving a blank line.
            if (!TextUtils.isEmpty(article.getTitle())) {
                holder.titleView.setText(article.getTitle());
                holder.titleView.setVisibility(View.VISIBLE);
            } else {
                holder.titleView.setVisibility(View.GONE);
            }
            holder.summaryView.setText(article.getSummary());
            // The article time is multiplied by 1000, so it is taken as seconds and passed on as
            // milliseconds. Casting to long first keeps the product from overflowing an int; for
            // example, 1,700,000,000 becomes 1,700,000,000,000.
            holder.dateView.setText(DateUtils.formatRelativeTime((long) article.getArticleTime() * 1000L));
            // All picture parts start hidden, so a recycled row never keeps the picture of its
            // previous item. The branches below show only what this article has.
            holder.picContainer.setVisibility(View.GONE);
            holder.picView.setVisibility(View.GONE);
            holder.videoIcon.setVisibility(View.GONE);
            List<VideoBvo> videos = article.getVideos();
            // A video takes precedence over images: the first video's cover is shown with the play
            // icon. If that cover address is empty, no picture is shown at all, even when image
            // ids exist.
            if (null != videos && videos.size() > 0 && videos.get(0) != null) {
                String videoImageAddress = videos.get(0).getImage();
                if (!TextUtils.isEmpty(videoImageAddress)) {
                    holder.picContainer.setVisibility(View.VISIBLE);
                    holder.videoIcon.setVisibility(View.VISIBLE);
                    holder.picView.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().displayAvatar(videoImageAddress, holder.picView, ImageLoader2.getFailedImagePlaceholder());
                }
            } else if (StringUtils.hasText(article.getImageId()) || (article.getImageIds() != null && article.getImageIds().size() > 0)) {
                holder.picContainer.setVisibility(View.VISIBLE);
                holder.videoIcon.setVisibility(View.GONE);
                holder.picView.setVisibility(View.VISIBLE);
                String imageId = null;
                if (StringUtils.hasText(article.getImageId())) {
                    imageId = article.getImageId();
                } else {
                    if (article.getImageIds() != null && article.getImageIds().size() > 0) {
                        imageId = (String) article.getImageIds().get(0);
                    }
                }
                ImageLoader2.getInstance().displayAvatar(imageId, holder.picView, ImageLoader2.getFailedImagePlaceholder());
            }

            // The deleted flag and item id are captured at bind time, so a click acts on the
            // article this row showed when it was bound.
            final boolean deleted = article.isDeleted();
            final String itemId = article.getItemId();
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Instrumentation enter and exit calls wrap the whole body of the click
                    // handler.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ArticleJumper articleJumper = new ArticleJumper(activity, feedItem, null);
                    // A deleted article shows a centered toast saying the original was deleted
                    // instead of opening. The view action is logged in both cases.
                    if (deleted) {
                        ToastUtils2.showCenteredText(activity, "原文已删除，无法查看");
                    } else {
                        articleJumper.openArticleByItemId(itemId, true, 0, 0, false);
                    }
                    new UserActionLogger().commitView(UserActionLogger.ElementType2.CORPORATE, UserActionLogger.PositionType.VIEW_JOB, "", UserActionLogger.ViewType.CORPORATE_HOME, UserActionLogger.ClickType.ARTICLE, itemId, "");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } catch (Exception exception) {
            AppLogger.logWarning("CorporateHomeJobsAdapter", " getView error :", exception);
            // After a binding error, the row is cleared only if it already carries this adapter's
            // holder; otherwise convertView is returned as it stands.
            if (convertView != null && convertView.getTag() instanceof CorporateJobViewHolder)
                clearRow(convertView, (CorporateJobViewHolder) convertView.getTag());
        }
        return convertView;
    }

    /**
     * Clearing empties the three texts, hides the picture container and removes the click handler,
     * so tapping a cleared row does nothing.
     */
    private void clearRow(View row, CorporateJobViewHolder holder) {
        holder.titleView.setText("");
        holder.summaryView.setText("");
        holder.dateView.setText("");
        holder.picContainer.setVisibility(View.GONE);
        row.setOnClickListener(null);
    }

    @Override
    public void notifyDataSetChanged() {
        // Stops all playing videos before the list redraws, because rows may be rebound to other
        // items.
        Jzvd.releaseAllVideos();
        super.notifyDataSetChanged();
    }

    /**
     * Caches a row's child views, so the lookups by id run only when the row is inflated.
     */
    public class CorporateJobViewHolder {
        public TextView titleView;
        public TextView summaryView;
        public TextView dateView;
        public FrameLayout picContainer;
        public RoundImageView picView;
        public ImageView videoIcon;
    }
}
