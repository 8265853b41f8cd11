/*
 * Feeds a RecyclerView with background music choices from mMusics. Position 0 is an original-sound
 * row with its own layout, and every other row shows a name, a type and a download state. Data
 * come in through setData, which replaces the list, or addData, which appends to it; both then
 * redraw the whole list. A tap on an unselected row reports its position to OnMusicSelectListener
 * and may also ask for a download. Each row's look is read only from its item's selected and
 * download_state fields at bind time, so changes to those fields show only after the adapter is
 * notified again.
 */
package com.wellatro.yac.ftvideoclip.videoedit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wellatro.yac.ftvideoclip.R;
import com.wellatro.yac.ftvideoclip.videoedit.model.BackgroundMusicItem;
import com.wellatro.yac.ftvideoclip.videoedit.model.DownloadState;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public final class BackgroundMusicAdapter extends RecyclerView.Adapter<BackgroundMusicAdapter.MusicItemViewHolder> {
    /**
     * Optional; while it is null, taps on rows do nothing.
     */
    public OnMusicSelectListener mOnMusicSelectListener;
    public final Context mContext;
    /**
     * Owned by the adapter; setData and addData copy element references into it, so later changes
     * to the caller's list are not seen here.
     */
    public final ArrayList<BackgroundMusicItem> mMusics;
    /**
     * Overwritten on every bind, so it holds the position bound most recently, which can be any
     * row being laid out and is not the selected one.
     */
    public int currentPosition;
    /**
     * Keeps the int default 0 here; it must differ from ITEM_TYPE_DEFALUT (1) for position 0 to
     * get its own layout.
     */
    public int ITEM_TYPE_ORIGINAL_SOUNDL;
    public final int ITEM_TYPE_DEFALUT = 1;

    public final void addData(ArrayList<BackgroundMusicItem> musics) {
        this.mMusics.addAll(musics);
        notifyDataSetChanged();
    }

    public final int getCurrentPosition() {
        return this.currentPosition;
    }

    public int getItemCount() {
        return this.mMusics.size();
    }

    /**
     * Position 0 maps to 0 and gets the original-sound layout in onCreateViewHolder; every other
     * position maps to 1.
     */
    public int getItemViewType(int position) {
        if (position == 0) {
            return this.ITEM_TYPE_ORIGINAL_SOUNDL;
        }
        return this.ITEM_TYPE_DEFALUT;
    }

    /**
     * Clear runs before addAll, so passing mMusics itself would leave the list empty.
     */
    public final void setData(ArrayList<BackgroundMusicItem> musics) {
        this.mMusics.clear();
        this.mMusics.addAll(musics);
        notifyDataSetChanged();
    }

    public final void setOnMusicSelectListener(OnMusicSelectListener listener) {
        this.mOnMusicSelectListener = listener;
    }

    /**
     * The click listeners below capture this bind-time position, so each row reports the position
     * it had when it was last bound.
     */
    public void onBindViewHolder(MusicItemViewHolder holder, int position) {
        this.currentPosition = position;
        // Empty listener so taps on the download icon do not reach the item view
        holder.getIvDownloadState().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // A tap on a row that is already selected does nothing besides the instrumentation
                // calls.
                if (!mMusics.get(position).getSelected()) {
                    OnMusicSelectListener listener = mOnMusicSelectListener;
                    if (listener != null) {
                        listener.onMusicSelected(position);
                    }
                    // Example: tapping unselected row 3 whose state is NOT calls
                    // onMusicSelected(3) and then onMusicDownload(3); row 0 never asks for a
                    // download.
                    if (position > 0 && mMusics.get(position).getDownload_state() == DownloadState.NOT.getValue()) {
                        OnMusicSelectListener downloadListener = mOnMusicSelectListener;
                        if (downloadListener != null) {
                            downloadListener.onMusicDownload(position);
                        }
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The background follows selection for every row, including the original-sound row.
        holder.getRlView().setBackgroundResource(this.mMusics.get(position).getSelected() ? R.drawable.select_item_music_selected : R.drawable.select_item_music_normal);
        // Row 0 is bound only with its click listeners and background; its text and download views
        // are left as inflated.
        if (position != 0) {
            int download_state = this.mMusics.get(position).getDownload_state();
            if (download_state == DownloadState.NOT.getValue()) {
                // NOT shows the download icon, DOWNLOADING
                // shows the progress bar, and COMPLETE hides both. Any other state leaves these
                // views as the recycled holder had them.
                holder.getIvDownloadState().setVisibility(View.VISIBLE);
                holder.getProgressBar().setVisibility(View.GONE);
                holder.getIvDownloadState().setImageResource(R.drawable.icon_music_download_not);
            } else if (download_state == DownloadState.DOWNLOADING.getValue()) {
                holder.getIvDownloadState().setVisibility(View.GONE);
                holder.getProgressBar().setVisibility(View.VISIBLE);
            } else if (download_state == DownloadState.COMPLETE.getValue()) {
                holder.getIvDownloadState().setVisibility(View.GONE);
                holder.getProgressBar().setVisibility(View.GONE);
            }
            // The choose icon replaces the type text only when the row is both selected and
            // COMPLETE; a selected row that is still DOWNLOADING keeps showing its type.
            if (!this.mMusics.get(position).getSelected() || this.mMusics.get(position).getDownload_state() != DownloadState.COMPLETE.getValue()) {
                holder.getType().setVisibility(View.VISIBLE);
                holder.getIvMusic().setVisibility(View.GONE);
            } else {
                holder.getType().setVisibility(View.GONE);
                Glide.with(this.mContext).asDrawable().load(R.drawable.icon_choose_music).into(holder.getIvMusic());
                holder.getIvMusic().setVisibility(View.VISIBLE);
            }
            holder.getName().setText(this.mMusics.get(position).getName());
            holder.getType().setText(this.mMusics.get(position).getType());
        }
    }

    public MusicItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater;
        View layoutView;
        inflater = LayoutInflater.from(parent.getContext());
        // Relies on the values returned by getItemViewType to choose the layout.
        if (viewType == this.ITEM_TYPE_ORIGINAL_SOUNDL) {
            layoutView = inflater.inflate(R.layout.item_bottom_music_original_sound, parent, false);
        } else {
            layoutView = inflater.inflate(R.layout.item_bottom_music, parent, false);
        }
        return new MusicItemViewHolder(layoutView);
    }

    /**
     * Looks up each child view once when the holder is created, so binding does not repeat
     * findViewById.
     */
    public final class MusicItemViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView type;
        public RelativeLayout rlView;
        public ImageView ivDownloadState;
        public ImageView ivMusic;
        public ProgressBar progressBar;

        public MusicItemViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.tv_item_music_name);
            this.name = (TextView) findViewById;
            findViewById = itemView.findViewById(R.id.tv_item_music_type);
            this.type = (TextView) findViewById;
            findViewById = itemView.findViewById(R.id.rl_item_bottom_music);
            this.rlView = (RelativeLayout) findViewById;
            findViewById = itemView.findViewById(R.id.iv_item_music_download_state);
            this.ivDownloadState = (ImageView) findViewById;
            findViewById = itemView.findViewById(R.id.iv_item_music);
            this.ivMusic = (ImageView) findViewById;
            findViewById = itemView.findViewById(R.id.pb_item_music_download_state);
            this.progressBar = (ProgressBar) findViewById;
        }

        public final ImageView getIvDownloadState() {
            return this.ivDownloadState;
        }

        public final ImageView getIvMusic() {
            return this.ivMusic;
        }

        public final TextView getName() {
            return this.name;
        }

        public final ProgressBar getProgressBar() {
            return this.progressBar;
        }

        public final RelativeLayout getRlView() {
            return this.rlView;
        }

        public final TextView getType() {
            return this.type;
        }

        public final void setIvDownloadState(ImageView imageView) {
            this.ivDownloadState = imageView;
        }

        public final void setIvMusic(ImageView imageView) {
            this.ivMusic = imageView;
        }

        public final void setName(TextView textView) {
            this.name = textView;
        }

        public final void setProgressBar(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        public final void setRlView(RelativeLayout relativeLayout) {
            this.rlView = relativeLayout;
        }

        public final void setType(TextView textView) {
            this.type = textView;
        }
    }

    public interface OnMusicSelectListener {
        void onMusicDownload(int i);

        void onMusicSelected(int i);
    }

    /**
     * The list starts empty until setData or addData; mContext is used for the Glide loads during
     * binding.
     */
    public BackgroundMusicAdapter(Context mContext) {
        this.mContext = mContext;
        this.mMusics = new ArrayList<>();
    }
}
