/*
 * Receives the option picked for a photo cell, and only choice 0 acts. It recycles the cell's view
 * tree, removes the item at the stored position from the adapter's list, refreshes the grid, and
 * then notifies the grid's change listener if one is set.
 */
package app.image.upload;

import android.view.View;

import app.image.cache.ImageWorker;

public class DeleteConfirmListener
        implements ImageSelectController.OnItemDeleteListener {

    public final DeleteClickListener clickListener;

    public final View view;

    public DeleteConfirmListener(DeleteClickListener clickListener, View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public void onItemDeleted(int which) {
        if (which == 0) {
            ImageWorker.recycleViewTree(view);
            clickListener.adapter.items.remove(clickListener.position);
            clickListener.adapter.notifyDataSetChanged();
            if (PhotoGridView.getChangeListener(clickListener.adapter.getOuter()) != null) {
                PhotoGridView.getChangeListener(clickListener.adapter.getOuter()).onChanged();
            }
        }
    }
}
