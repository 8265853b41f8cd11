package app.comment;

import android.view.View;

public class ItemClickAdapter<T> implements GenericListController.ItemRenderer<T> {


    /** The list renders each row through onItemClick. */
    @Override
    public void render(View view, T data, GenericListController.ItemPosition position) {
        onItemClick(view, data, position);
    }

    /**
     * Binds one row; this default only forwards to bindItem, which does nothing unless a subclass
     * overrides it.
     */
    public void onItemClick(View view, T data, GenericListController.ItemPosition position) {
        bindItem(view, data);
    }

    public void bindItem(View view, T data) {

    }
}
