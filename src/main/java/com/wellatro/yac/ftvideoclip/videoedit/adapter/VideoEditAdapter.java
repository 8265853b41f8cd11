/*
 * Shows video thumbnails loaded from local file paths, with each row's image, selection frame and
 * mask set to the fixed width itemW, and tracks one selected item. A tap clears the selection look
 * on every attached row, marks the tapped row, asks for the previously selected position to be
 * rebound, stores the new selection and hands it to the listener. onBindViewHolder reads the
 * shared selected field, so a recycled row shows the state of the item it now holds. Items are
 * only appended through addItemVideoInfo.
 */
package com.wellatro.yac.ftvideoclip.videoedit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wellatro.yac.ftvideoclip.R;
import com.wellatro.yac.ftvideoclip.videoedit.model.VideoEditInfo;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class VideoEditAdapter extends RecyclerView.Adapter {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Backing list for the rows; it only grows, one item at the end per addItemVideoInfo call.
     */
    public List<VideoEditInfo> lists = new ArrayList();
    public OnItemClickListener itemClickListener;
    public int itemW;
    /**
     * Item of the last handled tap, or null before any tap; binding compares it by reference,
     * while the click handler finds its index with equals.
     */
    private VideoEditInfo selected;

    public VideoEditAdapter(Context context, int itemW) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemW = itemW;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EditViewHolder(inflater.inflate(R.layout.layout_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        EditViewHolder viewHolder = (EditViewHolder) holder;
        // load the local thumbnail into the item image
        Glide.with(context).load("file://" + lists.get(position).path).into(viewHolder.img);
        viewHolder.itemView.setTag(lists.get(position));
        // A reused row shows the selection of the item it now holds.
        boolean isSelected = lists.get(position) == selected;
        viewHolder.selectedView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        viewHolder.masking.setVisibility(isSelected ? View.INVISIBLE : View.VISIBLE);
    }


    @Override
    public int getItemCount() {
        return lists.size();
    }

    public void addItemVideoInfo(VideoEditInfo videoEditInfo) {
        lists.add(videoEditInfo);
        // Only the new last position is notified, so existing rows are not rebound; e.g. adding to
        // a list of 3 inserts at position 3.
        notifyItemInserted(lists.size() - 1);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(VideoEditInfo info);
    }

    /**
     * Only views currently attached to the RecyclerView are reset; a detached or cached view of the
     * old selection is bound again (notifyItemChanged on tap) before it shows.
     */
    private void resetSelectedStatus(RecyclerView recyclerView) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            view.findViewById(R.id.frame_selected).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.masking).setVisibility(View.VISIBLE);
        }
    }


    public final class EditViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public View masking;
        public View selectedView;

        public EditViewHolder(View itemView) {
            super(itemView);
            masking = itemView.findViewById(R.id.masking);
            selectedView = itemView.findViewById(R.id.frame_selected);
            img = itemView.findViewById(R.id.id_image);
            // The cast requires the image's parent layout to be a RelativeLayout; the same params
            // object then goes to the frame and mask, so all three views share width itemW and the
            // image's other layout rules.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
            layoutParams.width = itemW;
            img.setLayoutParams(layoutParams);
            selectedView.setLayoutParams(layoutParams);
            masking.setLayoutParams(layoutParams);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // With no listener set, a tap neither changes the selection nor its look.
                    if (itemClickListener != null) {
                        // While the row is attached its parent is the RecyclerView, which the cast
                        // relies on.
                        resetSelectedStatus((RecyclerView) itemView.getParent());
                        selectedView.setVisibility(View.VISIBLE);
                        masking.setVisibility(View.INVISIBLE);
                        // The old index is looked up before selected is replaced and is -1 on the
                        // first tap; the rebind runs on a later layout pass, after selected holds
                        // the new item, so the old row is drawn unselected.
                        int old = lists.indexOf(selected);
                        if (old >= 0) notifyItemChanged(old);
                        // The tag was set during binding to the row's current item.
                        selected = (VideoEditInfo) v.getTag();
                        itemClickListener.onItemClick(selected);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
