/*
 * Runs a RecyclerView of video players, one VideoDetailView per feed item. The item is bound in
 * onBindViewHolder, the player listeners are handed over each time a row comes on screen, and the
 * player is released each time the row leaves.
 */
package app.comment.panel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.view.activity.video.VideoDetailView;
import com.guanquan.R;

import java.util.List;

/**
 * <p>视频流RecycleView Adapter</p>
 */

public class VideoFeedAdapter extends RecyclerView.Adapter<VideoFeedAdapter.VideoHolder> {
    /**
     * Null until setData is called, and getItemCount reports zero in that case.
     */
    public List<MixFeedItemBvo> items;
    public Activity activity;
    public Jzvd.OnAutoCompletionListener autoCompletionListener;
    public VideoActionListener videoListener;

    public VideoFeedAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VideoDetailView videoView = new VideoDetailView(activity);
        // Every row's player gets the same view id.
        videoView.setId(R.id.item_video_player);
        VideoHolder holder = new VideoHolder(videoView);
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        MixFeedItemBvo feedItem = items.get(position);
        holder.player.setData(feedItem);
    }

    @Override
    public void onViewAttachedToWindow(VideoHolder holder) {
        // setData() with no arguments runs on every attach, after the item was bound, and the
        // current listeners are passed in each time.
        holder.player.setData();
        holder.player.setVideoAct(videoListener);
        holder.player.setAutoOnCompletionListener(autoCompletionListener);
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(VideoHolder holder) {
        // A row scrolled away releases its player, and the attach step runs again if the row comes
        // back.
        holder.player.releasePlayer();
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Both listeners are read only on attach, so rows already on screen keep the old ones until
     * they are attached again.
     */
    public void setAutoCompletionListener(Jzvd.OnAutoCompletionListener autoCompletionListener) {
        this.autoCompletionListener = autoCompletionListener;
    }

    public void setVideoListener(VideoActionListener videoListener) {
        this.videoListener = videoListener;
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        public VideoDetailView player;

        public VideoHolder(View itemView) {
            super(itemView);
            player = (VideoDetailView) itemView;
        }
    }

    public void setData(List<MixFeedItemBvo> items) {
        // The list is kept by reference, so the caller's later changes to it show after the next
        // notify.
        this.items = items;
        notifyDataSetChanged();
    }
}
