/*
 * Builds a row of four sort options, ids "0" to "3", inside lay_product_order, tracks the selected
 * one and tells a SortChangeListener when the choice changes. Choosing "3" asks LocationController
 * for a position and stores it in location as "longitude,latitude". The listener is told once: on
 * a fix, on failure, or after a 3-second timeout, whichever comes first. Any other option calls
 * the locator's startLocation and notifies at once. getLocation exposes the position only while
 * "3" is selected.
 */
package app.community.cliplist;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.ui.main.controller.CardRenderer;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SortFilterView {

    public CardRenderer host;
    public SortChangeListener listener;
    public ViewGroup container;
    public String selectedOrder;
    public LocationController locationHelper;
    /**
     * Holds "longitude,latitude" after a fix, or "" once locating ends without one. It is null
     * until either happens.
     */
    public String location;

    /**
     * One view per option, each tagged with its id string. updateSelection walks this list.
     */
    public List<ViewGroup> orderViews;

    public SortFilterView(CardRenderer host, SortChangeListener listener, ViewGroup container) {
        this.host = host;
        this.listener = listener;
        this.container = container;
        locationHelper = new LocationController(host.getContext());

        // Must run before updateSelection, because it fills orderViews. The default "0" is then
        // marked without notifying the listener.
        buildOrderItems();
        updateSelection("0");
    }

    public String getLocation() {
        // Example: with "3" selected and a fix at longitude 120.5, latitude 30.25, this returns
        // "120.5,30.25". With any other id it returns "".
        if (StringUtils.nullSafeEquals("3", selectedOrder)) {
            return location;
        }
        return "";
    }

    public String getSelectedOrder() {
        return selectedOrder;
    }

    public final void buildOrderItems() {
        List<ClipMeta.Tag> orders = new ArrayList<>();
        orders.add(new ClipMeta.Tag("0", host.getContext().getString(R.string.product_clip_order_default)));
        orders.add(new ClipMeta.Tag("1", host.getContext().getString(R.string.product_clip_order_rate)));
        orders.add(new ClipMeta.Tag("2", host.getContext().getString(R.string.product_clip_order_sales_volume)));
        orders.add(new ClipMeta.Tag("3", host.getContext().getString(R.string.product_clip_order_lbs)));
        orderViews = new ArrayList<>();
        ViewGroup group = (ViewGroup) container.findViewById(R.id.lay_product_order);
        for (ClipMeta.Tag order : orders) {
            LinearLayout orderItemView = (LinearLayout) host.getInflater().inflate(R.layout.product_list_order_item, group, false);
            TextView orderName = (TextView) orderItemView.findViewById(R.id.text_order_name);
            orderName.setText(order.getName());
            orderItemView.setTag(order.getId());
            orderViews.add(orderItemView);
            orderItemView.setOnClickListener(new View.OnClickListener() {
                // One flag per option's listener, shared by that option's timeout and location
                // callbacks, so the listener is told at most once per selection.
                public boolean selectionDone = false;

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    String orderId = (String) v.getTag();
                    // Tapping the option that is already selected does nothing.
                    if (!StringUtils.nullSafeEquals(orderId, selectedOrder)) {
                        // The selection is updated before locating starts, so the timeout and
                        // getLocation already see "3".
                        updateSelection(orderId);
                        selectionDone = false;
                        if (StringUtils.nullSafeEquals(orderId, "3")) {
                            //请求附近
                            final Handler handler = new Handler();
                            final Runnable timeout = new Runnable() {
                                @Override
                                public void run() {
                                    // If the user switched to another option within the 3 seconds,
                                    // the timeout does nothing.
                                    if (!StringUtils.nullSafeEquals("3", selectedOrder)) {
                                        return;
                                    }
                                    selectionDone = true;
                                    if (listener != null) {
                                        listener.onOrderSelected();
                                    }
                                }
                            };
                            handler.postDelayed(timeout, 3000);
                            locationHelper.requestLocation(new LocationController.LocationCallback() {
                                @Override
                                public void onStarted() {
                                    if (listener != null) {
                                        listener.onLocating();
                                    }
                                }

                                @Override
                                public void onLocated(AMapLocation amapLocation) {
                                    // The position is stored even if the timeout already fired. In
                                    // that case the listener is not told again and sees the new
                                    // value only on its next getLocation call.
                                    location = Double.toString(amapLocation.getLongitude()) + "," + Double.toString(amapLocation.getLatitude());
                                    if (!selectionDone) {
                                        if (listener != null) {
                                            listener.onOrderSelected();
                                        }
                                        if (handler != null) {
                                            // Cancelling the timeout stops a second
                                            // onOrderSelected after this one.
                                            handler.removeCallbacks(timeout);
                                        }
                                        selectionDone = true;
                                    }
                                }

                                @Override
                                public void onFinished() {
                                    // Also reached when permission is missing or the fix is null,
                                    // which empties location.
                                    location = "";
                                    if (!selectionDone) {
                                        selectionDone = true;
                                        if (listener != null) {
                                            listener.onOrderSelected();
                                        }
                                        if (handler != null) {
                                            handler.removeCallbacks(timeout);
                                        }
                                    }
                                }
                            });
                        } else {
                            // The flag set below belongs to this option's own listener. A pending
                            // "3" timeout is held back by its own check on selectedOrder instead.
                            locationHelper.startLocation();
                            selectionDone = true;
                            if (listener != null) {
                                listener.onOrderSelected();
                            }
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            group.addView(orderItemView);
        }
    }

    /**
     * Highlights the view whose tag equals id and resets the rest, then stores id. An id that
     * matches no view leaves every option unhighlighted but is still stored.
     */
    public final void updateSelection(String id) {
        for (ViewGroup viewGroup : orderViews) {
            String tag = (String) viewGroup.getTag();
            if (StringUtils.nullSafeEquals(tag, id)) {
                TextView orderName = (TextView) viewGroup.findViewById(R.id.text_order_name);
                orderName.setTextColor(host.getResources().getColor(R.color.iOS7_c0));
            } else {
                TextView orderName = (TextView) viewGroup.findViewById(R.id.text_order_name);
                orderName.setTextColor(host.getResources().getColor(R.color.iOS7_a));
            }
        }
        this.selectedOrder = id;
    }

    public interface SortChangeListener {

        public void onOrderSelected();

        public void onLocating();

    }

}
