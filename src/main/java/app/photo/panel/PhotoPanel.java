/*
 * Shows the chosen drafts as thumbnails inside the post_img_holder layout, one inflated item per
 * addImage call. Each thumbnail is loaded once per path and kept in bitmapCache, so laying out an
 * item again reuses the cached bitmap unless it has been recycled. A click on any thumbnail is
 * passed to every registered listener in the order they were added. Items are removed by matching
 * path, and recycleBitmaps frees the cached bitmaps when the screen closes.
 */
package app.photo.panel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.guanquan.R;

import app.article.creator.IntPair;
import app.image.cache.ImageRequestManager;
import app.image.cache.ImageWorker;
import app.api.request.ApiUrls;
import app.photo.ItemClickListener;
import app.photo.holder.ItemHolders;
import app.photo.holder.PhotoItemHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 拍照 界面底部选中图片列表
 *
 */
public class PhotoPanel {
    public final Activity activity;
    public final ImageRequestManager imageLoader;

    /**
     * Keyed by draft path and filled from load callbacks; entries stay after recycleBitmaps, and
     * loadThumbnail treats a recycled entry as absent.
     */
    public final HashMap<String, Bitmap> bitmapCache;
    public final LinearLayout imageHolder;
    public final View footer;
    public final IntPair sizer;
    public final ArrayList<ItemClickListener> listeners = new ArrayList<>(4);

    public PhotoPanel(final Activity activity, final ImageRequestManager imageLoader, final int initialCapacity) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.footer = activity.findViewById(R.id.footer);
        // initialCapacity only sizes the cache; it does not cap how many images can be added.
        this.bitmapCache = new HashMap<>(initialCapacity);
        this.imageHolder = activity.findViewById(R.id.post_img_holder);
        this.sizer = new IntPair(computeItemWidth());
        footer.getLayoutParams();
    }

    public void addListener(final ItemClickListener listener) {
        this.listeners.add(listener);
    }

    public void addImage(final ImageDraftImpl draft) {
        final View itemView = this.createItemView();
        final PhotoItemHolder holder = (PhotoItemHolder) itemView.getTag();
        holder.setDraft(draft);
        // The holder is set as the clicked container's tag so listeners, such as the controller's
        // preview, can read the draft from the view they get.
        holder.getContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(holder);
                for (final ItemClickListener listener : listeners) {
                    listener.onItemClick(v);
                }
            }
        });
        holder.getContainer().setLayoutParams(new RelativeLayout.LayoutParams(this.sizer.getOriginal(),
                this.sizer.getCurrent()));
        // Padding is in raw pixels, 8 on the left and right.
        itemView.setPadding(8, 0, 8, 0);
        // Appended at the end, so panel order follows the order of addImage calls, duplicates
        // included.
        this.imageHolder.addView(itemView);
        this.loadThumbnail(itemView);
    }

    public final View createItemView() {
        final View itemView = activity.getLayoutInflater().inflate(R.layout.photo_item, null);
        final PhotoItemHolder holder = ItemHolders.createPhotoHolder(itemView);
        itemView.setTag(holder);
        return itemView;
    }

    /**
     * Same width formula as the grid cells, so panel thumbnails match them in size.
     */
    public final int computeItemWidth() {
        return (((ZhiyueApplication) activity.getApplication()).getDeviceInfo().getMaxWidthPixels() - activity
                .getResources()
                .getDimensionPixelSize(R.dimen.photo_padding) * 2) / 4;
    }

    public final void loadThumbnail(final View item) {
        final PhotoItemHolder holder = (PhotoItemHolder) item.getTag();
        // layout item
        holder.getContainer().setLayoutParams(new RelativeLayout.LayoutParams(this.sizer.getOriginal(),
                this.sizer.getCurrent()));
        // show image
        if (holder.getDraft() == null) {
            return;
        }
        // A cached, unrecycled bitmap is set directly; otherwise the image is loaded again and the
        // result is cached under the path.
        final Bitmap localBitmap = bitmapCache.get(holder.getDraft().getPath());
        if (localBitmap != null && !localBitmap.isRecycled()) {
            holder.getImageView().setImageBitmap(localBitmap);
        } else {
            // Local drafts load from their file path through loadRounded; others through a resized
            // server URL for the item size.
            if (holder.getDraft().isLocal()) {
                this.imageLoader.loadRounded(holder.getDraft().getPath(),
                        sizer.getOriginal(),
                        sizer.getCurrent(),
                        holder.getImageView(),
                        new ImageWorker.ImageRequest.RequestCallback() {
                            @Override
                            public void onImageLoaded(ImageWorker.ImageRequest request, Bitmap bitmap) {
                                bitmapCache.put(holder.getDraft().getPath(), bitmap);
                            }
                        });
            } else {
                final String url = ApiUrls.resolveResizedImageUrl(holder.getDraft().getPath(), sizer.getOriginal(), sizer.getCurrent());
                this.imageLoader.loadWithListener(url, holder.getImageView(), new ImageWorker.ImageRequest.RequestCallback() {
                    @Override
                    public void onImageLoaded(ImageWorker.ImageRequest request, Bitmap bitmap) {
                        bitmapCache.put(holder.getDraft().getPath(), bitmap);
                    }
                });
            }
        }
    }

    /**
     * 当界面不需要时收回资源
     */
    public void recycleBitmaps() {
        // Recycles each live bitmap and skips null or already recycled ones, so a second call does
        // nothing more.
        for (final Map.Entry<String, Bitmap> kv : this.bitmapCache.entrySet()) {
            final Bitmap localBitmap = kv.getValue();
            if (localBitmap != null && !localBitmap.isRecycled()) {
                localBitmap.recycle();
            }
        }
    }

    public void onReset() {
    }


    /**
     * Takes the draft's item (matched by path, as bitmapCache is) out of the strip.
     */
    public void onImageRemoved(final ImageDraftImpl draft) {
        // Walks from the last child down so removing a child never shifts the index of one not yet
        // visited; every item with the same path is removed.
        for (int i = this.imageHolder.getChildCount() - 1; i >= 0; i--) {
            final PhotoItemHolder holder = (PhotoItemHolder) this.imageHolder.getChildAt(i).getTag();
            if (holder.getDraft() != null && holder.getDraft().getPath().equals(draft.getPath())) {
                this.imageHolder.removeViewAt(i);
            }
        }
    }

    public void hideFooter() {
        // GONE takes the footer out of layout, unlike INVISIBLE.
        this.footer.setVisibility(View.GONE);
    }

    public void showFooter() {
        this.footer.setVisibility(View.VISIBLE);
    }
}
