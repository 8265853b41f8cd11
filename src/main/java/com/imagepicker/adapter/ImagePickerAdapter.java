package com.imagepicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.guanquan.R;
import com.imagepicker.utils.ScreenUtils;
import com.imagepicker.view.SquareImageView;

import java.util.List;
import java.util.Locale;

import app.picker.manager.ConfigManager;
import app.picker.manager.SelectionManager;
import app.picker.model.MediaFile;

/**
 * The picker's grid: a camera cell first when the picker shows the camera, then one square cell per
 * file with its check mark (selected or not) and, for a video, its length. A tap on the cell goes
 * to onMediaItemClick, a tap on the check mark to onImageItemClick.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onImageItemClick(View v, int position);

        void onMediaItemClick(View v, int position);
    }

    public static final int TYPE_CAMERA = 0;
    public static final int TYPE_MEDIA = 1;

    private final Context context;
    private final List<MediaFile> mediaList;
    private final boolean showCamera;
    private OnItemClickListener listener;

    public ImagePickerAdapter(Context context, List<MediaFile> mediaList) {
        this.context = context;
        this.mediaList = mediaList;
        this.showCamera = ConfigManager.getInstance().isShowCamera();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** The file at an adapter position (the camera cell counted), or null. */
    public MediaFile getMediaFile(int position) {
        int index = showCamera ? position - 1 : position;
        return index >= 0 && index < mediaList.size() ? mediaList.get(index) : null;
    }

    @Override
    public int getItemCount() {
        return mediaList.size() + (showCamera ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_MEDIA;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(context);
        int margin = ScreenUtils.dp2px(context, 1);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        cell.setLayoutParams(params);
        SquareImageView image = new SquareImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView check = new ImageView(context);
        int size = ScreenUtils.dp2px(context, 30);
        cell.addView(check, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(12);
        label.setPadding(margin * 4, 0, margin * 4, margin * 2);
        cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                viewType == TYPE_CAMERA ? Gravity.CENTER : Gravity.BOTTOM | Gravity.START));
        return new ViewHolder(cell, image, check, label);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMediaItemClick(v, holder.getBindingAdapterPosition());
                }
            }
        });
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.image.setImageDrawable(null);
            holder.image.setBackgroundColor(Color.parseColor("#333333"));
            holder.check.setVisibility(View.GONE);
            holder.label.setText(R.string.imagepicker_camera);
            return;
        }
        MediaFile file = getMediaFile(position);
        if (ConfigManager.getInstance().getImageLoader() != null) {
            ConfigManager.getInstance().getImageLoader().loadPreviewImage(holder.image, file.getPath());
        }
        boolean selected = SelectionManager.getInstance().isImageSelected(file.getPath());
        holder.check.setVisibility(View.VISIBLE);
        holder.check.setImageResource(selected ? R.drawable.imagepicker_icon_image_checked : R.drawable.imagepicker_icon_image_check);
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageItemClick(v, holder.getBindingAdapterPosition());
                }
            }
        });
        holder.label.setText(file.getDuration() > 0 ? formatDuration(file.getDuration()) : "");
    }

    /** A video's length as m:ss, e.g. 75000 ms gives "1:15". */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final ImageView check;
        public final TextView label;

        public ViewHolder(View itemView, ImageView image, ImageView check, TextView label) {
            super(itemView);
            this.image = image;
            this.check = check;
            this.label = label;
        }
    }
}
