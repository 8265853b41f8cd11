/*
 * Drives a ListView of typed items through an inner BaseAdapter, with an optional header row
 * before the data. The item list lives inside ListAdapter2, and the controller's data methods
 * forward to it. Rows are inflated from the layout id returned by getItemType and tagged with a
 * holder from createHolder. They are then drawn by the ItemRenderer and passed to an optional
 * PositionBinder. When a header is set, adapter positions are one ahead of data positions. Row
 * view types come from MixFeedItemBvo using the current abTest value.
 */
package app.comment;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.guanquan.R;

import app.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class GenericListController<T> {

   public LinearLayout headerContainer = null;

    public static class ListItemHolder {
    }

    /**
     * When set, its value replaces the adapter's whole count, header included.
     */
    public interface CountProvider {
        int count();
    }

    /**
     * Computed once in the constructor; the adapter checks headerView directly instead.
     */
    public final int headerCount;
    public View headerView;

    public View getHeaderView() {
        return headerView;
    }
    public ListView listView;
    public ListAdapter2 adapter;
    public CountProvider countProvider;
    public final ItemRenderer renderer;
    public PositionBinder bindListener;

    /**
     * Appends to the existing rows rather than replacing them; a null list is ignored.
     */
    public void setData(List<T> datas) {
        adapter.addData(datas);
    }
    public void clearData(){
        adapter.clearItems();
    }
    public List<T> getData() {
        return adapter.getItems();
    }
    public int getDataCount() {
        if (adapter.getItems() == null) {
            return 0;
        }
        return adapter.getItems().size();
    }

    public interface PositionBinder {
        public void onBind(View convertView, int pos);
    }

    public interface ItemRenderer<T> {
        public void render(View itemRoot, T item, ItemPosition pos);
    }

    public static class ItemPosition {
        public int position;
        /** The row's view type (its layout id in the feed lists). */
        public int viewType;

        public ItemPosition(int pos, int viewType) {
            this.position = pos;
            this.viewType = viewType;
        }

        public int getViewType() {
            return viewType;
        }

        public int getPosition() {
            return position;
        }
    }

    public int defaultViewType;

    /**
     * The footer is added before setAdapter, which ListView required on older platform versions. A
     * null listView leaves the adapter unattached.
     */
    public GenericListController(Activity activity, int defaultViewType, View headerView, View footerView, ListView listView, ItemRenderer renderer) {
        this(activity, defaultViewType, headerView, renderer);

        this.listView = listView;

        if (listView != null) {
            if (footerView != null) {
                listView.addFooterView(footerView);
            }

            listView.setAdapter(adapter);
        }
    }

    public final Activity activity;

    public GenericListController(Activity activity, int defaultViewType, View headerView, ItemRenderer renderer) {
        this.activity = activity;
        this.defaultViewType = defaultViewType;
        this.headerView = headerView;
        this.renderer = renderer;
        this.headerCount = headerView != null ? 1 : 0;
        this.adapter = new ListAdapter2();
    }


    /**
     * Override point. The value is inflated as a layout resource for new rows and also used as a
     * tag key, so it must be a resource id.
     */
    public int getItemType(T item) {
        return defaultViewType;
    }

    /**
     * Default holder is null, so rows carry a null view tag unless a subclass overrides this.
     */
    public ListItemHolder createHolder(View view) {
        return null;
    }

    public void notifyChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void replaceData(List<T> data) {
        adapter.replaceItems(data);
    }

    public class ListAdapter2 extends BaseAdapter {


        public LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);


        /**
         * Every mutation here notifies the adapter itself, bypassing any override of the
         * controller's notifyChanged.
         */
        public void addData(List<T> datas) {
            if (datas != null) {
                items.addAll(datas);
                notifyDataSetChanged();
            }
        }

        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        public List<T> getItems() {
            return items;
        }

        public void replaceItems(List<T> items) {
            if (items != null) {
                this.items.clear();
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

        public List<T> items = new ArrayList<T>();

        @Override
        public int getCount() {
            if (countProvider != null) {
                return countProvider.count();
            } else {
                // Data rows plus one header row, e.g. 5 items with a header give 6.
                return items.size() + (headerView != null ? 1 : 0);
            }
        }

        @Override
        public Object getItem(int position) {
            // Takes a data index, not an adapter index. Anything out of range, including every
            // index on an empty list, returns null.
            if (position < 0 || position >= items.size() || items.size() == 0)
                return null;
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // BaseAdapter requires every getItemViewType result to be below this count.
            return MixFeedItemBvo.typeSize() + 1;
        }

        /**
         * For a card, abTest is written onto its embedded bvo before the type is read. A null
         * item, an item of another class, or any exception falls back to BaseAdapter's type 0.
         */
        public final int itemTypeOf(Object bvoOrCard, int position) {
            try {
                if (bvoOrCard instanceof MixFeedItemBvo) {
                    MixFeedItemBvo bvo = (MixFeedItemBvo) bvoOrCard;
                    return bvo.toInt(bvo.getType(), abTest);
                } else if (bvoOrCard instanceof CardMetaAtom) {
                    CardMetaAtom card = (CardMetaAtom) bvoOrCard;
                    card.getMixFeedItemBvo().setFeedAbtest(abTest);
                    String stype = card.getMixFeedItemBvo().getType();
                    return card.getMixFeedItemBvo().toInt(stype, abTest);
                }
            } catch (Exception ex) {
                AppLogger.logWarning(TAG, "bvoOrCard error ", ex);
            }

            return super.getItemViewType(position);
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header type; other positions shift back one, e.g. adapter position
            // 3 reads item 2.
            if (headerView != null) {
                if (position > 0) {
                    return itemTypeOf(getItem(position - 1), position - 1);
                } else {
                    return MixFeedItemBvo.headerTypeInt();
                }
            } else {
                return itemTypeOf(getItem(position), position);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType;
            int finalPosition = position;

            if (headerView != null) {
                if (position == 0) {
                    // The old container is emptied so headerView loses its parent before being
                    // added to the new container. addView rejects a view that already has a
                    // parent.
                    if (headerContainer != null) {
                        headerContainer.removeAllViews();
                    }
                    headerContainer = null;
                    headerContainer = new LinearLayout(activity);
                    headerContainer.addView(headerView,headerParams);
                    return headerContainer;
                }

                position -= 1;
            }

            T item = (T) getItem(position);
            // The layout comes from getItemType, while convertView recycling follows
            // getItemViewType, so the two must agree for reused rows to fit.
            viewType = getItemType(item);
            View v = convertView;
            // Only freshly inflated rows get a holder and type tags; a recycled convertView is
            // re-rendered as it is.
            if (null == convertView) {
                AppLogger.logVerbose(TAG, "create new view");
                v = activity.getLayoutInflater().inflate(viewType, null);
                v.setTag(GenericListController.this.newHolder(v, viewType));
                v.setTag(viewType, viewType);
            }

            // The renderer and binder receive the data position, already shifted past the header.
            renderer.render(v, item, new ItemPosition(position, viewType));

            if (null != bindListener) {
                bindListener.onBind(v, position);
            }

            // Stores the unshifted adapter position, using a drawable id only as the tag key.
            v.setTag(R.drawable.ic_launcher, finalPosition);
            return v;

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // Null observers are dropped instead of being passed to the base class.
            if (observer != null)
                super.unregisterDataSetObserver(observer);
        }
    }

    public ListItemHolder newHolder(View v, int viewType) {
        return createHolder(v);
    }

    /**
     * Read on every type lookup, so it should be set before the list asks for view types.
     */
    public int abTest;

    public void setAbTest(int abTest) {
        this.abTest = abTest;
    }
    /**
     * Notifies so the count and view types pick up the change; headerCount keeps its
     * construction-time value.
     */
    public void setHeaderView(View headerView){
        this.headerView = headerView;
        notifyChanged();
    }

    private static final String TAG = "GenericListController";
}
