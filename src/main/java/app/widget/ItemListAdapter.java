package app.widget;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over a list of items; subclasses build each row (getView), keeping the row's
 * views in a ListItemHolder set as the row's tag.
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {

    /** The views of one row. */
    public static class ListItemHolder {
    }

    protected final List<T> items = new ArrayList<>();

    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
