// Stand-in for BGABaseAdapter's BGARecyclerViewHolder (the served AAR is an android.support build):
// the RecyclerView holder of a BGARecyclerViewAdapter row; taps and long presses on the row go to
// the adapter's item listeners.
package cn.bingoogolapple.androidcommon.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BGARecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    final BGARecyclerViewAdapter<?> adapter;
    private final BGAViewHolderHelper viewHolderHelper;
    boolean childListenersSet;

    public BGARecyclerViewHolder(BGARecyclerViewAdapter<?> adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        viewHolderHelper = new BGAViewHolderHelper(adapter.mRecyclerView, this);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public BGAViewHolderHelper getViewHolderHelper() {
        return viewHolderHelper;
    }

    int getAdapterPositionWithoutHeaders() {
        int position = getAdapterPosition();
        return position < 0 ? position : position - adapter.getHeadersCount();
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPositionWithoutHeaders();
        if (adapter.mOnRVItemClickListener != null && position >= 0) {
            adapter.mOnRVItemClickListener.onRVItemClick(adapter.mRecyclerView, v, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int position = getAdapterPositionWithoutHeaders();
        return adapter.mOnRVItemLongClickListener != null && position >= 0
                && adapter.mOnRVItemLongClickListener.onRVItemLongClick(adapter.mRecyclerView, v, position);
    }
}
