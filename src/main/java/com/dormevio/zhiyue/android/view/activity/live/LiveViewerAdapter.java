/*
 * Adapts a list of viewers to a RecyclerView, one avatar per row. The adapter keeps the list
 * reference it is given, and setData swaps that reference and asks for a full rebind. A null list
 * counts as empty. Each row inflates the avatar item layout once in its ViewHolder, and binding
 * hands that row's headImg to ImageLoader.
 */
package com.dormevio.zhiyue.android.view.activity.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.live.model.EnterRoomModel;
import com.dormevio.zhiyue.android.view.activity.live2.image.ImageLoader;

import java.util.List;

/**
 * The row of viewers' avatars at the top of the live room.
 */
public class LiveViewerAdapter extends RecyclerView.Adapter<LiveViewerAdapter.ViewHolder> {
    private List<EnterRoomModel.LiveUserInfo> viewers;

    public LiveViewerAdapter(List<EnterRoomModel.LiveUserInfo> viewers) {
        this.viewers = viewers;
    }

    /**
     * notifyDataSetChanged rebinds every row, so a changed list shows even when its size stays the
     * same.
     */
    public void setData(List<EnterRoomModel.LiveUserInfo> viewers) {
        this.viewers = viewers;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_live_audience_list_head_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The RecyclerView only asks for positions below getItemCount, so this get stays in range
        // while the list is not changed without calling setData.
        ImageLoader.getInstance().displayAvatar(holder.headImage, viewers.get(position).headImg);
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list keeps onBindViewHolder from ever touching a null list.
        return viewers == null ? 0 : viewers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView headImage;

        ViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.iv_user_head_image);
        }
    }
}
