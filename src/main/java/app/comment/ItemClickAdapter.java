package app.comment;

import android.view.View;

public class ItemClickAdapter<T> implements GenericListController.ItemRenderer<T> {


    /**
     * A click only forwards to bindItem, which does nothing unless a subclass overrides it.
     */
    @Override
    public void onItemClick(View view, T data, GenericListController.ItemPosition position) {
        bindItem(view, data);
    }

    public void bindItem(View view, T data) {

    }
}
