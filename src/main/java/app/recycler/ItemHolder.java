package app.recycler;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The row holder of a HotKeyBaseAdapter: finds the row's views by id (cached) and gives access
 * to the holder subclass a row was created with.
 */
public class ItemHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    HotKeyBaseAdapter<?> adapter;

    public ItemHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public View getConvertView() {
        return itemView;
    }

    public View getItemView() {
        return itemView;
    }

    public BaseViewHolder2 getViewHolder() {
        return this instanceof BaseViewHolder2 ? (BaseViewHolder2) this : null;
    }

    public ItemHolder getHolder() {
        return this;
    }

    /** Taps on the child view go to the adapter's ReplyListener with this row's position. */
    public void setReplyClickListener(int viewId) {
        View child = getView(viewId);
        if (child == null) {
            return;
        }
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && adapter.replyListener != null) {
                    adapter.replyListener.onReplyClick(adapter.recyclerView, v, adapter.dataPosition(ItemHolder.this));
                }
            }
        });
    }
}
