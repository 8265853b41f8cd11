/*
 * Builds a row of order-status tabs inside lay_tag from a fixed list that depends on whether the
 * user is a seller. It keeps one selected index and reports each new selection to the listener
 * with that tab's code and label. Badge counts arrive as a map keyed by the code's string form and
 * are matched per tab. The selected index is written to a Bundle by saveState and restored at the
 * end of loadTabs. loadTabs must run before selectTab or applyBadges, because tabs and tabHolders
 * are null until it does.
 */
package app.order.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Map;

public class OrderTabController {
    public Activity activity;
    public OnTabSelectedListener listener;
    /**
     * Parallel to tabs: the holder at index i shows tabs.get(i), so both lists must keep the same
     * order.
     */
    public ArrayList<TabHolder> tabHolders;
    /**
     * -1 means no tab has been selected yet.
     */
    public int selectedIndex = -1;
    public ArrayList<TabInfo> tabs;

    public OrderTabController(Activity activity, OnTabSelectedListener onTabSelectedListener) {
        this.activity = activity;
        this.listener = onTabSelectedListener;
    }

    /**
     * Out-of-range positions and the current index are ignored, so tapping the active tab does not
     * notify the listener again, and a restored -1 selects nothing.
     */
    public void selectTab(int position) {
        if (position < 0 || position >= tabs.size() || position == selectedIndex) {
            return;
        }
        // The previous holder is cleared first, so at most one tab shows its border.
        if (selectedIndex != -1) {
            tabHolders.get(selectedIndex).setSelected(false);
        }
        tabHolders.get(position).setSelected(true);
        selectedIndex = position;
        if (listener != null) {
            listener.onTabSelected(tabs.get(position).getCode(), tabs.get(position).getLabel());
        }
    }

    /**
     * Keys are matched against the holder's code string; for example, {"201": "12"} sets badge 12
     * on that tab. Blank or unparsable counts are skipped, and tabs absent from the map keep their
     * current badge.
     */
    public void applyBadges(Map<String, String> badege) {
        if (badege == null) {
            return;
        }
        for (TabHolder tab : tabHolders) {
            String statusCode = tab.getStatusCode();
            String countText = badege.get(statusCode);
            if (StringUtils.hasText(countText)) {
                try {
                    tab.setBadgeCount(Integer.parseInt(countText));
                } catch (Exception e) {
                }
            }
        }
    }

    public void loadTabs(Boolean isSeller, Bundle bundle) {
        LinearLayout linearLayout = (LinearLayout) this.activity.findViewById(R.id.lay_tag);
        // Each call rebuilds the list from scratch, and removeAllViews below drops the views from
        // any earlier call.
        tabs = new ArrayList();
        // each tab carries the status code reported to the listener; -99 is the "all" tab
        if (isSeller) {
            this.tabs.add(new TabInfo(-99, this.activity.getString(R.string.order_all_text)));
            this.tabs.add(new TabInfo(201, this.activity.getString(R.string.order_processing_text)));
            this.tabs.add(new TabInfo(204, this.activity.getString(R.string.order_review_text)));
            this.tabs.add(new TabInfo(202, this.activity.getString(R.string.order_refunding_text)));
            this.tabs.add(new TabInfo(203, this.activity.getString(R.string.order_status_close)));
        } else {
            this.tabs.add(new TabInfo(101, this.activity.getString(R.string.order_status_undeal)));
            this.tabs.add(new TabInfo(102, this.activity.getString(R.string.order_state_confirmed)));
            this.tabs.add(new TabInfo(103, this.activity.getString(R.string.order_status_done)));
            this.tabs.add(new TabInfo(104, this.activity.getString(R.string.order_status_close)));
            this.tabs.add(new TabInfo(105, this.activity.getString(R.string.order_refund_list_text)));
        }
        if (tabs == null || tabs.size() == 0) {
            linearLayout.setVisibility(View.GONE);
            return;
        }
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.removeAllViews();
        tabHolders = new ArrayList();
        // The flag puts a spacer between tabs but not before the first one. Inflating the spacer
        // with linearLayout as its root attaches it at once, ahead of the next tab view, giving
        // tab, space, tab, and so on.
        boolean flag = true;
        for (int i = 0; i < tabs.size(); i++) {
            // The tab is inflated without a parent and added explicitly at the end of the
            // iteration.
            View tabView = this.activity.getLayoutInflater().inflate(R.layout.order_manager_tab_item, null);
            if (flag) {
                flag = false;
            } else {
                this.activity.getLayoutInflater().inflate(R.layout.order_manager_space_item, linearLayout);
            }
            TabHolder tabHolder = new TabHolder((ViewGroup) tabView);
            // This final copy of i is what the click listener passes to selectTab.
            final int position = i;
            tabHolder.bind(this.tabs.get(i), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    OrderTabController.this.selectTab(position);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            tabHolders.add(tabHolder);
            linearLayout.addView(tabView);
        }
        if (bundle != null) {
            // Restores the index written by saveState; on a fresh start the first tab is selected,
            // which also notifies the listener.
            selectTab(bundle.getInt("SAVE_POSITION"));
        } else {
            selectTab(0);
        }
    }

    public void saveState(Bundle bundle) {
        // Saves -1 when nothing is selected, which selectTab ignores on restore.
        bundle.putInt("SAVE_POSITION", this.selectedIndex);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int code, String status);
    }

    public class TabHolder {
        public Button badgeView;
        public View borderView;
        public TextView nameView;
        public String statusCode;
        public ViewGroup itemView;

        public TabHolder(ViewGroup itemView) {
            this.itemView = itemView;
            this.nameView = (TextView) itemView.findViewById(R.id.name);
            this.badgeView = (Button) itemView.findViewById(R.id.cue_number);
            this.borderView = itemView.findViewById(R.id.border);
        }

        public String getStatusCode() {
            return statusCode;
        }

        /**
         * Zero or negative hides the badge, 1 to 99 shows the number, and anything larger, for
         * example 150, shows "99+".
         */
        public void setBadgeCount(int count) {
            if (count <= 0) {
                this.badgeView.setVisibility(View.INVISIBLE);
            } else if (count < 100) {
                this.badgeView.setVisibility(View.VISIBLE);
                this.badgeView.setText("" + count);
            } else {
                this.badgeView.setVisibility(View.VISIBLE);
                this.badgeView.setText("99+");
            }
        }

        public void bind(TabInfo tabInfo, View.OnClickListener onClickListener) {
            this.nameView.setText(tabInfo.getLabel());
            this.badgeView.setVisibility(View.INVISIBLE);
            this.borderView.setVisibility(View.INVISIBLE);
            this.itemView.setOnClickListener(onClickListener);
            // The int code is stored as its string form, for example -99 becomes "-99", to match
            // the keys expected by applyBadges.
            this.statusCode = tabInfo.getCode() + "";
        }

        /**
         * A selected tab shows its border and has its name view disabled; deselecting reverses
         * both.
         */
        public void setSelected(boolean selected) {
            if (selected) {
                this.borderView.setVisibility(View.VISIBLE);
                this.nameView.setEnabled(false);
                return;
            }
            this.borderView.setVisibility(View.INVISIBLE);
            this.nameView.setEnabled(true);
        }
    }

    public class TabInfo {
        public int code;
        public String label;

        public TabInfo(int code, String label) {
            this.code = code;
            this.label = label;
        }

        public String getLabel() {
            return this.label;
        }

        public int getCode() {
            return this.code;
        }
    }
}
