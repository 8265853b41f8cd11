/*
 * Drives a RecyclerView list in steps: onCreateViewHolder asks the create hooks in a fixed order,
 * falls back to inflating a layout, and wires the row's click, long-click and touch to the
 * listener fields; onBindViewHolder then runs every bind hook with the row's item. Header and
 * footer views live in two lazily made ViewsAdapters, which getHeaderAdapter joins with this
 * adapter in one ConcatAdapter with shared view types. Row positions come from
 * getBindingAdapterPosition, so they index data even with headers above.
 */
package app.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lib.adapter.base.listener.ItemChildClickListener;
import support.list.recycler.adapter.ItemTouchListener;
import ui.adapter.base.listener.ReplyLongClickListener;

/**
 * RecyclerView adapter over a list of T. A row's holder comes from one of the create hooks a
 * subclass overrides (createHolder, newViewHolder, ...); when none gives one, the item layout
 * (or the view type taken as a layout id) is inflated into a plain BaseViewHolder2. A row is
 * bound through the bind hook the subclass overrides (fillData, bindItem, convert, onBindItem,
 * onBindViewHolder(holder, position, item)). Header and footer views are added through
 * getHeaderAdapter(), which the RecyclerView then shows; click positions count data rows only.
 */
public class HotKeyBaseAdapter<T> extends RecyclerView.Adapter<ItemHolder> {

    /**
     * Taken from the RecyclerView in the constructor; ItemHolder and subclasses read these public
     * fields directly.
     */
    public Context context;
    public RecyclerView recyclerView;
    /**
     * 0 means no fixed layout: the fallback holder then inflates the view type as a layout id.
     */
    public int itemLayoutId;
    /**
     * Replaced, not copied, by setData; every position-based call indexes into this list.
     */
    public List<T> data = new ArrayList<>();
    /**
     * Listeners are read when an event happens, not when a holder is made, so one set later still
     * reaches existing rows.
     */
    public ItemClickListener itemClickListener;
    public ItemLongClickListener itemLongClickListener;
    public ReplyListener replyListener;
    public ItemChildClickListener itemChildClickListener;
    public ReplyLongClickListener replyLongClickListener;
    public ItemTouchListener itemTouchListener;
    private ViewsAdapter headers;
    private ViewsAdapter footers;
    /**
     * Built once; later header or footer changes still reach it because it wraps the same
     * ViewsAdapter instances.
     */
    private ConcatAdapter headerAdapter;

    public HotKeyBaseAdapter(RecyclerView recyclerView) {
        this(recyclerView, 0);
    }

    public HotKeyBaseAdapter(RecyclerView recyclerView, int itemLayoutId) {
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        this.itemLayoutId = itemLayoutId;
    }

    // ----- create hooks: a subclass overrides one; null falls back to the layout -----

    public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public BaseViewHolder2 newViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public BaseViewHolder2 buildViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public BaseViewHolder2 onCreateHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public BaseViewHolder2 onCreateItemHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public BaseViewHolder2 createItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public BaseViewHolder2 onCreateItem(ViewGroup parent, int viewType) {
        return null;
    }

    // ----- bind hooks: a subclass overrides one -----

    public void fillData(ItemHolder holder, int position, T item) {
    }

    public void bindItem(ItemHolder holder, int position, T item) {
    }

    public void convert(ItemHolder holder, int position, T item) {
    }

    public void onBindItem(ItemHolder holder, int position, T item) {
    }

    public void onBindViewHolder(ItemHolder holder, int position, T item) {
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Hooks are tried in this order and the first non-null holder wins, so a later hook is
        // never asked once an earlier one returns a holder.
        BaseViewHolder2 holder = createHolder(parent, viewType);
        if (holder == null) holder = newViewHolder(parent, viewType);
        if (holder == null) holder = buildViewHolder(parent, viewType);
        if (holder == null) holder = onCreateHolder(parent, viewType);
        if (holder == null) holder = onCreateItemHolder(parent, viewType);
        if (holder == null) holder = createItemViewHolder(parent, viewType);
        if (holder == null) holder = onCreateItem(parent, viewType);
        if (holder == null) {
            // Example: with itemLayoutId 0, a view type equal to some layout id inflates that
            // layout; with a nonzero itemLayoutId, that one layout is used for every view type.
            int layoutId = itemLayoutId != 0 ? itemLayoutId : viewType;
            holder = new BaseViewHolder2(this, LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }
        // Set even on subclass-built holders, so ItemHolder.setReplyClickListener reaches this
        // adapter's replyListener and recyclerView.
        holder.adapter = this;
        final ItemHolder created = holder;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than captured at bind time, so inserts and removals
                // since binding give no stale index; a row with no current position drops the tap.
                int position = dataPosition(created);
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(recyclerView, v, position);
                }
            }
        });
        final BaseViewHolder2 touched = holder;
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // Returning false, when no touch listener is set or it declines, lets the click
                // and long-click listeners still fire; true consumes the touch.
                return itemTouchListener != null && itemTouchListener.onItemTouch(touched, v, e);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = dataPosition(created);
                // False without a listener or a position, which leaves the press unconsumed.
                return itemLongClickListener != null && position != RecyclerView.NO_POSITION
                        && itemLongClickListener.onItemLongClick(recyclerView, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // Every bind hook runs on every bind, in this order; a subclass that overrides several
        // gets them all, and later ones can overwrite views set by earlier ones.
        T item = getItem(position);
        fillData(holder, position, item);
        bindItem(holder, position, item);
        convert(holder, position, item);
        onBindItem(holder, position, item);
        onBindViewHolder(holder, position, item);
    }

    int dataPosition(ItemHolder holder) {
        // Position within this adapter, not the whole ConcatAdapter, so header rows don't shift
        // it; package-private so ItemHolder's reply clicks can use it.
        return holder.getBindingAdapterPosition();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> list) {
        // The list is kept as given, so the caller's later edits change rows without a notify;
        // null becomes an empty list.
        data = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void addMoreData(List<T> list) {
        if (list != null && !list.isEmpty()) {
            // Example: 10 rows plus 5 new ones notify an insert of 5 starting at 10; an empty or
            // null list notifies nothing.
            int start = data.size();
            data.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void removeItem(T item) {
        // Removes only the first element equal to item by equals; an absent item is ignored.
        int position = data.indexOf(item);
        if (position >= 0) {
            data.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Both setter names write the same field, so the last call wins.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setItemLongClickListener(ItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setReplyListener(ReplyListener listener) {
        replyListener = listener;
    }

    public void setItemChildClickListener(ItemChildClickListener listener) {
        itemChildClickListener = listener;
    }

    public void setReplyLongClickListener(ReplyLongClickListener listener) {
        replyLongClickListener = listener;
    }

    public void setOnItemTouchListener(ItemTouchListener listener) {
        itemTouchListener = listener;
    }

    public void addHeaderView(View view) {
        // Works before or after getHeaderAdapter, since the insert is notified through the same
        // ViewsAdapter the ConcatAdapter wraps.
        headers().add(view);
    }

    public void addFooterView(View view) {
        footers().add(view);
    }

    public void removeFooterView(View view) {
        // Nothing to do before any footer was added.
        if (footers != null) footers.remove(view);
    }

    public int getHeaderCount() {
        return headers == null ? 0 : headers.getItemCount();
    }

    public int getFooterCount() {
        return footers == null ? 0 : footers.getItemCount();
    }

    private ViewsAdapter headers() {
        // Header types count up from this base and footer types from a base 0x100000 higher, so
        // the two sets stay apart until one side has added that many views.
        if (headers == null) headers = new ViewsAdapter(0x7e000000);
        return headers;
    }

    private ViewsAdapter footers() {
        if (footers == null) footers = new ViewsAdapter(0x7e100000);
        return footers;
    }

    /** This adapter with its header and footer views around it, for RecyclerView.setAdapter. */
    public RecyclerView.Adapter<? extends RecyclerView.ViewHolder> getHeaderAdapter() {
        if (headerAdapter == null) {
            // With isolated view types off, ConcatAdapter passes each child's types through
            // unchanged and shares one pool, so header, footer and row types must all differ,
            // which is why the ViewsAdapters use high bases. Calling headers() and footers() here
            // creates both even when empty, so views added later appear in this ConcatAdapter.
            headerAdapter = new ConcatAdapter(new ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(),
                    headers(), this, footers());
        }
        return headerAdapter;
    }

    public RecyclerView.Adapter<? extends RecyclerView.ViewHolder> getHeaderAndFooterAdapter() {
        // The same adapter object that getHeaderAdapter returns.
        return getHeaderAdapter();
    }

    /**
     * Fixed views, one row each; view types start at base so they don't meet layout ids. Each view
     * keeps the type it got when added, so a removal never hands one view's type to another.
     */
    static class ViewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Parallel lists: types.get(i) is the view type of views.get(i).
         */
        final List<View> views = new ArrayList<>();
        final List<Integer> types = new ArrayList<>();
        final int base;
        /**
         * Only ever grows, so a type is never reused after a removal.
         */
        int nextType;

        ViewsAdapter(int base) {
            this.base = base;
        }

        void add(View view) {
            views.add(view);
            // Example with base B: adding views a and b gives types B and B+1; removing a leaves b
            // with B+1.
            types.add(base + nextType++);
            notifyItemInserted(views.size() - 1);
        }

        void remove(View view) {
            int position = views.indexOf(view);
            if (position >= 0) {
                views.remove(position);
                types.remove(position);
                notifyItemRemoved(position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return types.get(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Finds the view that owns this type; each view has its own type, so each gets its own
            // holder.
            View view = views.get(types.indexOf(viewType));
            // A view may have only one parent and RecyclerView adds this view as a child, so it is
            // first taken off any earlier parent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        /**
         * The views are fixed, so binding has nothing to do.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return views.size();
        }
    }
}
