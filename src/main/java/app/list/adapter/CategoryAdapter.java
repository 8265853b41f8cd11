/*
 * Holds an ordered list of CategoryItemBean rows shown in a RecyclerView; each row shows the
 * item's name, and tapping a row removes it. addItem, removeItem and setData change the list, show
 * the RecyclerView when rows remain and hide it when none do, then refresh every row. A removal
 * also refreshes an optional BaseAdapter set through setListAdapter, so another list built from
 * the same data can redraw. getData returns the list field itself, not a copy.
 */
package app.list.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    /**
     * Backing list; setData can replace it with the caller's own list object, after which caller
     * and adapter share the same list.
     */
    public List<CategoryItemBean> categories = new ArrayList<>();
    public RecyclerView recyclerView;
    public Context context;
    public BaseAdapter listAdapter;

    public CategoryAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * The list is non-empty right after the add, so this path always makes the RecyclerView
     * visible; the full refresh rebinds rows so click handlers pick up current positions.
     */
    public void addItem(final CategoryItemBean category) {
        categories.add(category);
        if (recyclerView != null) {
            if (categories != null && categories.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
        notifyDataSetChanged();
    }

    public List<CategoryItemBean> getData() {
        return categories;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        // The position captured here is the index removeItem uses on click; the full refresh after
        // each change rebinds the rows, so their handlers get updated indexes.
        final CategoryItemBean category = categories.get(position);
        // Null entries still render with an empty title and can still be removed by a tap.
        if (category == null) {
            holder.titleView.setText("");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    removeItem(position);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            String name = category.getName();
            holder.titleView.setText(TextUtils.isEmpty(name) ? "" : name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    removeItem(position);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params on the layout's root are not applied from
        // any container.
        return new CategoryViewHolder(View.inflate(context, R.layout.item_exact_push_selected, null));
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    public void removeItem(int position) {
        // Removing by index shifts later rows up by one, e.g. removing 1 from [a, b, c] leaves [a,
        // c] with c now at index 1.
        categories.remove(position);
        if (recyclerView != null) {
            if (categories != null && categories.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
        notifyDataSetChanged();
        // Notified after this adapter, so the linked list redraws against the already shortened
        // data.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    public void setListAdapter(BaseAdapter listAdapter) {
        this.listAdapter = listAdapter;
    }

    /**
     * A null list keeps the old rows but still hides the RecyclerView, because visibility is
     * decided from the argument rather than from categories.
     */
    public void setData(List<CategoryItemBean> list) {
        if (list != null) {
            this.categories = list;
        }
        if (recyclerView != null) {
            if (list != null && list.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
        notifyDataSetChanged();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView deleteView;
        public View itemView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.tv_job);
            // deleteView is looked up but gets no listener of its own; a tap anywhere on the row
            // removes it.
            deleteView = itemView.findViewById(R.id.iv_delete);
        }
    }
}
