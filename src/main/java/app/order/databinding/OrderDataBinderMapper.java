/*
 * Resolves the order module's data-binding layouts to their generated binding classes. Two static
 * tables, filled once when the class loads, are shared by every method. One turns a layout
 * resource id into a small index for the switch in getDataBinder, and the other turns a root view
 * tag back into a layout id. getDataBinder checks that the inflated root carries the tag expected
 * for that layout before it builds the binding, and returns null for layouts the tables do not
 * hold. collectDependencies supplies further mappers, and convertBrIdToString maps variable ids to
 * names.
 */
package app.order.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.wellatro.shenghuoquan.buserorder.R;

import app.store.StoreDataBinderMapper;

import order.databinding.ConfirmOrderBindingImpl;
import order.databinding.MergeOrderItemBindingImpl;
import order.databinding.OrderDetailBindingImpl;
import order.databinding.OrderDetailBindingImpl2;
import order.databinding.OrderInfoBindingImpl;
import order.databinding.OrderListBindingImpl;
import order.databinding.PickupPointBinding;
import order.databinding.PickupPointBindingImpl;
import order.databinding.PickupPointSearchBindingImpl;
import order.databinding.RefundStatusBinding;
import order.databinding.SearchBarBinding;
import order.databinding.ShippingInfoBindingImpl;
import order.databinding.VoucherListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderDataBinderMapper extends DataBinderMapper {
    // Maps layout resource ids to the internal binding index used in getDataBinder.
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);
    // Root tags ("layout/<name>_0") of the same layouts, and the names of the BindingVariables ids.
    private static final HashMap<String, Integer> LAYOUT_TAG_IDS = new HashMap<>(13);
    /**
     * Indexed by binding variable id, with "_all" at 0 and the rest in alphabetical order; id 1
     * resolves to "data" and id 6 to "viewModel".
     */
    private static final String[] VARIABLE_NAMES = {"_all", "data", "hintVisible", "selected", "selectedId", "status", "viewModel"};

    static {
        // Indices start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 is kept
        // to mean a layout this mapper does not own; the thirteen indices here must match the
        // thirteen switch cases.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.border_activity_confirm_order, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.border_activity_order_detail, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.border_activity_order_list, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.border_activity_select_pickup_point, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.border_activity_voncher, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.border_item_order_detail_commodity_list, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.border_item_pickup_point_list, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.border_view_order_commodity_info, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.border_view_order_consignee_info, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.border_view_order_info, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.border_view_order_pickup_point_info, 11);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.border_view_order_status, 12);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.border_view_pickup_point_search, 13);
        // Each key is the layout name with a "layout/" prefix and a "_0" suffix; any layout added
        // here needs an entry in both tables and a case in the switch.
        LAYOUT_TAG_IDS.put("layout/border_activity_confirm_order_0", R.layout.border_activity_confirm_order);
        LAYOUT_TAG_IDS.put("layout/border_activity_order_detail_0", R.layout.border_activity_order_detail);
        LAYOUT_TAG_IDS.put("layout/border_activity_order_list_0", R.layout.border_activity_order_list);
        LAYOUT_TAG_IDS.put("layout/border_activity_select_pickup_point_0", R.layout.border_activity_select_pickup_point);
        LAYOUT_TAG_IDS.put("layout/border_activity_voncher_0", R.layout.border_activity_voncher);
        LAYOUT_TAG_IDS.put("layout/border_item_order_detail_commodity_list_0", R.layout.border_item_order_detail_commodity_list);
        LAYOUT_TAG_IDS.put("layout/border_item_pickup_point_list_0", R.layout.border_item_pickup_point_list);
        LAYOUT_TAG_IDS.put("layout/border_view_order_commodity_info_0", R.layout.border_view_order_commodity_info);
        LAYOUT_TAG_IDS.put("layout/border_view_order_consignee_info_0", R.layout.border_view_order_consignee_info);
        LAYOUT_TAG_IDS.put("layout/border_view_order_info_0", R.layout.border_view_order_info);
        LAYOUT_TAG_IDS.put("layout/border_view_order_pickup_point_info_0", R.layout.border_view_order_pickup_point_info);
        LAYOUT_TAG_IDS.put("layout/border_view_order_status_0", R.layout.border_view_order_status);
        LAYOUT_TAG_IDS.put("layout/border_view_pickup_point_search_0", R.layout.border_view_pickup_point_search);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An unknown layout id yields 0, which skips the whole block and falls through to null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is checked only after the layout is known to belong here, so a view from
            // another module's layout gets null rather than an exception even when it is untagged.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // For example, the order list layout maps to 3, and its root must be tagged
            // "layout/border_activity_order_list_0" to produce an OrderListBindingImpl; any other
            // tag throws, with the received value in the message.
            switch (localizedLayoutId) {
                case 1:
                    if ("layout/border_activity_confirm_order_0".equals(tag)) {
                        return new ConfirmOrderBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for border_activity_confirm_order is invalid. Received: " + tag);
                case 2:
                    if ("layout/border_activity_order_detail_0".equals(tag)) {
                        return new OrderDetailBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for border_activity_order_detail is invalid. Received: " + tag);
                case 3:
                    if ("layout/border_activity_order_list_0".equals(tag)) {
                        return new OrderListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for border_activity_order_list is invalid. Received: " + tag);
                case 4:
                    if ("layout/border_activity_select_pickup_point_0".equals(tag)) {
                        return new PickupPointSearchBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for border_activity_select_pickup_point is invalid. Received: " + tag);
                case 5:
                    if ("layout/border_activity_voncher_0".equals(tag)) {
                        return new VoucherListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for border_activity_voncher is invalid. Received: " + tag);
                case 6:
                    if ("layout/border_item_order_detail_commodity_list_0".equals(tag)) {
                        return new MergeOrderItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for border_item_order_detail_commodity_list is invalid. Received: " + tag);
                case 7:
                    if ("layout/border_item_pickup_point_list_0".equals(tag)) {
                        return new PickupPointBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for border_item_pickup_point_list is invalid. Received: " + tag);
                case 8:
                    if ("layout/border_view_order_commodity_info_0".equals(tag)) {
                        return new OrderDetailBindingImpl2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for border_view_order_commodity_info is invalid. Received: " + tag);
                case 9:
                    if ("layout/border_view_order_consignee_info_0".equals(tag)) {
                        return new ShippingInfoBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for border_view_order_consignee_info is invalid. Received: " + tag);
                case 10:
                    if ("layout/border_view_order_info_0".equals(tag)) {
                        return new OrderInfoBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for border_view_order_info is invalid. Received: " + tag);
                case 11:
                    if ("layout/border_view_order_pickup_point_info_0".equals(tag)) {
                        return new PickupPointBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for border_view_order_pickup_point_info is invalid. Received: " + tag);
                case 12:
                    if ("layout/border_view_order_status_0".equals(tag)) {
                        return new RefundStatusBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for border_view_order_status is invalid. Received: " + tag);
                case 13:
                    if ("layout/border_view_pickup_point_search_0".equals(tag)) {
                        return new SearchBarBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for border_view_pickup_point_search is invalid. Received: " + tag);
            }
        }
        // Reached only for layouts outside the table, which tells the caller that this mapper does
        // not own the layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // This multi-view overload never builds a binding. It returns null for a null or empty
        // array, for an unknown layout and for a tagged first view. It throws only when a layout
        // owned here has an untagged first view.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 2 matches the mappers added below. They let layouts from the base
        // adapters and the store module resolve through this mapper's dependency chain (the served
        // quick-adapter library has no binding layouts, so it has no mapper).
        ArrayList<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new StoreDataBinderMapper());
        return result;
    }

    @Override
    public int getLayoutId(String tag) {
        // Unknown tags give 0 instead of null, and the null check keeps an absent Integer from
        // being unboxed; for example, "layout/border_view_order_info_0" returns
        // R.layout.border_view_order_info.
        Integer id = LAYOUT_TAG_IDS.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids outside 0..6, such as -1 or 7, return null instead of raising an index error.
        return localId >= 0 && localId < VARIABLE_NAMES.length ? VARIABLE_NAMES[localId] : null;
    }
}
