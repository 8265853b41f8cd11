/*
 * Backs a list view with mixed feed items, choosing a row layout from each item's type string
 * ("resume", "job", or anything else) and binding the item through the holder stored in the row
 * view's tag. The adapter keeps and changes the very list given to its constructor: append, clear
 * and set all change that list in place and then refresh. Every refresh first stops all playing
 * videos.
 */
package app.welvivo.message;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.jzvd.Jzvd;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.guanquan.R;

import app.feed.ui.FeedItemBinder;
import app.util.StringUtils;
import app.comment.GenericListController;
import app.feed.holder.FeedItemResumeHolderView;
import app.feed.holder.JobFeedItemHolderView;

import java.util.List;

public class FeedListAdapter extends BaseAdapter {

    public final LayoutInflater inflater;
    public List<MixFeedItemBvo> feedItems;
    public Activity activity;

    /**
     * The list is stored by reference, so the caller's list and this adapter's list are the same
     * object from here on.
     */
    public FeedListAdapter(Activity activity, List<MixFeedItemBvo> feedItems) {
        super();
        this.activity = activity;
        this.feedItems = feedItems;
        this.inflater = LayoutInflater.from(activity);
    }

    public void appendFeedItems(List<MixFeedItemBvo> feedItems) {
        if (feedItems != null) {
            this.feedItems.addAll(feedItems);
            notifyDataSetChanged();
        }
    }

    public void clearFeedItems() {
        this.feedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Builds the row for a view type returned by getItemViewType and stores its holder as the view
     * tag. Type -1 gets no holder, so its tag is null and getView skips binding for it.
     */
    public final View createViewForType(int type) {

        GenericListController.ListItemHolder bridge = null;
        View view = null;

        switch (type) {
            case 1:
                view = inflater.inflate(R.layout.layout_received_resume_list_item, null);
                bridge = new FeedItemResumeHolderView(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.layout_job_list_item, null);
                bridge = new JobFeedItemHolderView(view);
                break;
            case -1:
                view = inflater.inflate(R.layout.feed_item_invalid, null);
                break;
        }

        view.setTag(bridge);
        return view;
    }

    public List<MixFeedItemBvo> getFeedItems() {
        return feedItems;
    }

    /**
     * Passing the adapter's own list skips the clear, which would otherwise empty the source
     * before addAll copies from it. A null argument does nothing, not even a refresh.
     */
    public void setFeedItems(List<MixFeedItemBvo> feedItems) {
        if (feedItems != null) {
            if (feedItems != this.feedItems) {
                this.feedItems.clear();
                this.feedItems.addAll(feedItems);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return feedItems != null ? feedItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return feedItems != null ? feedItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    // 1 简历，2 职位，其它为无效条目
    @Override
    public int getItemViewType(int position) {
        String type = feedItems.get(position) == null ? null : feedItems.get(position).getType();
        if (StringUtils.nullSafeEquals(type, "resume")) {
            return 1;
        } else if (StringUtils.nullSafeEquals(type, "job")) {
            return 2;
        } else {
            return -1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        FeedItemBinder holder = null;

        int type = getItemViewType(position);
        // A recycled view with a null tag (an invalid row) is not reused, so a new view is built
        // for the current type.
        if (convertView == null || convertView.getTag() == null) {
            view = createViewForType(type);
        } else {
            view = convertView;
        }

        // Holders made in createViewForType are cast to FeedItemBinder here, so each holder class
        // used there must implement it.
        holder = (FeedItemBinder) view.getTag();
        if (holder != null) {
            MixFeedItemBvo feedItem = feedItems.get(position);
            // Before each bind the item gets its list position and the "profile" source, which the
            // holder can then read.
            feedItem.setPostion(position);
            feedItem.setFrom("profile");
            feedItem.isFromProfile = true;

            holder.bindUser(activity, null);
            holder.bind(activity, feedItem, null);
        }


        return view;

    }

    @Override
    public void notifyDataSetChanged() {
        // Releasing every video before a refresh stops playback in rows that may be rebound to
        // other items.
        Jzvd.releaseAllVideos();
        super.notifyDataSetChanged();
    }

}
