/*
 * Base RecyclerView adapter holding a list of items and a context for subclasses that build the
 * rows; setItems refills that same list and redraws every row.
 */
package app.comment.panel;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>通用的recycleview adapter</p>
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<T> items;
    public Context context;

    public BaseListAdapter(Context mContext) {
        context = mContext;
        items = new ArrayList<>();
    }

    public final List<T> getItems() {
        return items;
    }

    public final Context getContext() {
        return context;
    }

    public void setItems(List<T> data) {
        if (data == null) return;
        // Copying before clear keeps the data when the caller passes getItems() itself, which
        // clear would otherwise empty.
        List<T> copy = new ArrayList<>(data);
        items.clear();
        items.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
