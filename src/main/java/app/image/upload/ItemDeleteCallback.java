/*
 * Completes a delete on the grid side after the base controller has removed the draft from images.
 * It drops the adapter entry at the listener's captured position, which also drops it from
 * showList since both are one list, redraws the grid and tells the AdapterUpdateListener if one is
 * set.
 */
package app.image.upload;

import android.view.View;

import app.image.cache.ImageWorker;

public class ItemDeleteCallback implements ImageSelectController.OnItemDeleteListener {
    public final ItemClickListener itemClickListener;
    public final View v;

    public ItemDeleteCallback(ItemClickListener itemClickListener, View v) {
        this.itemClickListener = itemClickListener;
        this.v = v;
    }

    @Override
    public void onItemDeleted(int which) {
        if (which == 0) {
            ImageWorker.recycleViewTree(v);
            // position is where the cell sat when it was bound; it is used as is, with no check
            // that entries shifted since.
            this.itemClickListener.gridAdapter.items.remove(this.itemClickListener.position);
            this.itemClickListener.gridAdapter.notifyDataSetChanged();
            GridImageUploadController2 uploadController = this.itemClickListener.gridAdapter.getController();
            if (GridImageUploadController2.getUpdateListener(uploadController) != null) {
                GridImageUploadController2.getUpdateListener(uploadController).onAdapterUpdated();
            }
        }
    }
}
