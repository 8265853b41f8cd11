/*
 * Renders a grid of images from a shared GalleryHolderState and reports taps by image id. The
 * caller fills the state's list, loader, size provider, inflater and listener. getView inflates or
 * reuses a cell, sizes it to the state's ClipDimensions, clears its old bitmap and asks the loader
 * for the image at that size. Cell views carry a GalleryItemHolder as their tag, so reused cells
 * skip the view lookup.
 */
package app.comment.gallery;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.clip.model.config.ClipDimensions;
import app.image.cache.ImageRequestManager;
import app.image.cache.ImageWorker;

import java.util.List;

/**
 * Adapter that renders gallery cells and reacts to clicks.
 */
public class PhotoGalleryAdapter extends BaseAdapter {

    /**
     * Receives the image id that was captured when the tapped cell was last bound.
     */
    public interface ImageClickListener {

        /**
         * Called when an image is tapped.
         *
         * @param imageId the tapped image identifier
         */
        void onImageClick(String imageId);
    }

    /**
     * State the adapter renders its cells from.
     */
    public static class GalleryHolderState {

        /**
         * A null list makes getCount return 0, so the grid shows no cells.
         */
        public List<ImageInfo> images;
        public ImageRequestManager imageLoader;
        public ClipDimensions sizeProvider;
        public LayoutInflater inflater;
        public ImageClickListener clickListener;
    }

    /**
     * The adapter keeps the caller's state object itself, so list changes made through it appear
     * after notifyDataSetChanged.
     */
    public final GalleryHolderState host;

    public PhotoGalleryAdapter(GalleryHolderState host) {
        this.host = host;
    }

    public final View newItemView() {
        // Inflating without a parent leaves the root with no layout params, which is why
        // updateItemViewSize must create them.
        return host.inflater.inflate(R.layout.photo_gallery_item, null);
    }

    /**
     * Forces the cell to the provider's width and height, either by creating
     * AbsListView.LayoutParams or by editing the existing ones in place.
     */
    public final void updateItemViewSize(View convertView) {
        if (convertView.getLayoutParams() == null) {
            convertView.setLayoutParams(new AbsListView.LayoutParams(host.sizeProvider.getWidth(), host.sizeProvider.getHeight()));
        } else {
            convertView.getLayoutParams().width = host.sizeProvider.getWidth();
            convertView.getLayoutParams().height = host.sizeProvider.getHeight();
        }
    }

    @Override
    public int getCount() {
        return host.images == null ? 0 : host.images.size();
    }

    @Override
    public Object getItem(int position) {
        return host.images == null ? null : host.images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows the slot rather than the image when the list
        // changes.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryItemHolder holder;
        if (convertView == null) {
            convertView = newItemView();
            holder = new GalleryItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused cell's view tree goes through ImageWorker.recycleViewTree before it is
            // rebound.
            ImageWorker.recycleViewTree(convertView);
            holder = (GalleryItemHolder) convertView.getTag();
        }

        final String imageId = host.images.get(position).getImageId();

        // The listener is replaced on every bind so a reused cell reports its current image id
        // rather than the one it held before.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Instrumentation enter and exit calls bracket the listener call.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                host.clickListener.onImageClick(imageId);
                NBSActionInstrumentation.onClickEventExit();
            }

        });

        updateItemViewSize(convertView);

        Bitmap image = null;
        // Clearing the bitmap first keeps a reused cell from showing its previous image while the
        // new one loads.
        holder.image.setImageBitmap(image);

        // The request size comes from the same provider that sized the cell, so the loaded image
        // matches the cell.
        host.imageLoader.loadWithTracker(imageId, host.sizeProvider.getWidth(), host.sizeProvider.getHeight(), holder.image);

        ImageWorker.hasRecycledImage(convertView);
        return convertView;
    }

}
