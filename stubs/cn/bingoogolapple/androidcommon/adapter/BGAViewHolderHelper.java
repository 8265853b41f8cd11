// Stand-in for BGABaseAdapter's BGAViewHolderHelper (the served AAR is an android.support build):
// finds and caches an item's child views by id, sets their text and colour, and registers children
// whose taps go to the adapter's item-child listeners.
package cn.bingoogolapple.androidcommon.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class BGAViewHolderHelper implements View.OnClickListener, View.OnLongClickListener {

    private final SparseArray<View> views = new SparseArray<>();
    private final BGARecyclerViewHolder recyclerViewHolder;
    private final ViewGroup parent;

    public BGAViewHolderHelper(ViewGroup parent, BGARecyclerViewHolder recyclerViewHolder) {
        this.parent = parent;
        this.recyclerViewHolder = recyclerViewHolder;
    }

    public BGARecyclerViewHolder getRecyclerViewHolder() {
        return recyclerViewHolder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = recyclerViewHolder.itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public BGAViewHolderHelper setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text == null ? "" : text);
        return this;
    }

    public BGAViewHolderHelper setTextColor(int viewId, int color) {
        getTextView(viewId).setTextColor(color);
        return this;
    }

    /** Taps on this child go to the adapter's BGAOnItemChildClickListener, long presses to its long-click one. */
    public void setItemChildClickListener(int viewId) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }
    }

    private int position() {
        return recyclerViewHolder.getAdapterPositionWithoutHeaders();
    }

    @Override
    public void onClick(View v) {
        BGAOnItemChildClickListener listener = recyclerViewHolder.adapter.mOnItemChildClickListener;
        if (listener != null && position() >= 0) {
            listener.onItemChildClick(parent, v, position());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        BGAOnItemChildLongClickListener listener = recyclerViewHolder.adapter.mOnItemChildLongClickListener;
        return listener != null && position() >= 0 && listener.onItemChildLongClick(parent, v, position());
    }
}
