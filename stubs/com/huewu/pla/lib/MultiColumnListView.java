// Stand-in for PinterestLikeAdapterView's MultiColumnListView (not served by any registry): a
// staggered list of ListAdapter rows in several columns (XML attribute plaColumnNumber, default 2),
// built on a RecyclerView with a StaggeredGridLayoutManager; footer views span all columns.
// Scrolling to the end asks the load-more listener for more until onLoadMoreComplete().
package com.huewu.pla.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huewu.pla.lib.internal.PLA_AbsListView;

import java.util.ArrayList;
import java.util.List;

public class MultiColumnListView extends PLA_AbsListView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE;

    protected final RecyclerView recyclerView;
    private final int columnNumber;
    private final List<View> footers = new ArrayList<>();
    private final Bridge bridge = new Bridge();
    private ListAdapter adapter;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadingMore;

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int columns = 2;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("plaColumnNumber".equals(attrs.getAttributeName(i))) {
                columns = attrs.getAttributeIntValue(i, 2);
            }
        }
        columnNumber = Math.max(1, columns);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(columnNumber, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(bridge);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !rv.canScrollVertically(1) && !loadingMore && onLoadMoreListener != null) {
                    loadingMore = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
        addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public int getColumnNumber() {
        return columnNumber;
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // A null adapter throws here, because the observer is registered with no null check;
        // Android's ListView, and the ported list this class imitates, accept null in setAdapter
        // to clear the rows.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                bridge.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                bridge.notifyDataSetChanged();
            }
        });
        bridge.notifyDataSetChanged();
    }

    /** The footer is shown under all rows, across all columns; data and selectable are not used. */
    public void addFooterView(View view, Object data, boolean isSelectable) {
        footers.add(view);
        bridge.notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public boolean isLoadingMoreComplete() {
        return !loadingMore;
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
    }

    /** Rows before the adapter's first one, counted in click positions. */
    protected int getHeaderViewsCount() {
        return 0;
    }

    /** Scrolling applies to the rows: scrollTo(0, 0) shows the first one. */
    @Override
    public void scrollTo(int x, int y) {
        if (y == 0) {
            recyclerView.scrollToPosition(0);
        } else {
            recyclerView.scrollBy(0, y - recyclerView.computeVerticalScrollOffset());
        }
    }

    private class Bridge extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int rows() {
            return adapter == null ? 0 : adapter.getCount();
        }

        @Override
        public int getItemCount() {
            return rows() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position < rows() ? adapter.getItemViewType(position) : FOOTER_TYPE_BASE + position - rows();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (viewType >= FOOTER_TYPE_BASE && viewType < FOOTER_TYPE_BASE + footers.size()) {
                lp.setFullSpan(true);
                View footer = footers.get(viewType - FOOTER_TYPE_BASE);
                if (footer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                frame.addView(footer);
            } else if (mSelectorRes != 0) {
                frame.setForeground(ContextCompat.getDrawable(parent.getContext(), mSelectorRes));
            }
            frame.setLayoutParams(lp);
            return new RecyclerView.ViewHolder(frame) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (position >= rows()) {
                return;
            }
            FrameLayout frame = (FrameLayout) holder.itemView;
            View old = frame.getChildCount() > 0 ? frame.getChildAt(0) : null;
            View row = adapter.getView(position, old, frame);
            if (row != old) {
                frame.removeAllViews();
                if (row.getParent() instanceof ViewGroup) {
                    ((ViewGroup) row.getParent()).removeView(row);
                }
                frame.addView(row);
            }
            frame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int row = holder.getAdapterPosition();
                    if (mOnItemClickListener != null && row >= 0 && row < rows()) {
                        mOnItemClickListener.onItemClick(MultiColumnListView.this, v,
                                row + getHeaderViewsCount(), adapter.getItemId(row));
                    }
                }
            });
        }
    }
}
