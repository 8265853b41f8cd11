/*
 * Builds a row of tab views inside the layout's lay_tag container from a list of TabItem and keeps
 * at most one of them highlighted. setTabs must run before selectTab, because selectTab reads the
 * tabs and holders lists that setTabs fills. A click on a tab goes to selectTab, which moves the
 * highlight and tells the TabListener that tab's own index and title. selectedIndex is a position
 * in the list and is separate from TabItem.index.
 */
package app.danmaku;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class TabController {

    /**
     * -1 means no tab is highlighted.
     */
    public int selectedIndex = -1;
    public Activity activity;
    public ArrayList<TabHolder> holders;
    public List<TabItem> tabs;

    public TabListener listener;

    public TabController(Activity activity,TabListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void selectTab(int targetIndex) {
        // Out-of-range positions are ignored, so setTabs with a bad position leaves every tab
        // unhighlighted.
        if (targetIndex < 0 || targetIndex >= tabs.size()) return;

        // Selecting the current tab again does nothing and does not notify the listener.
        if (targetIndex == selectedIndex) return;

        if (selectedIndex != -1) {
            holders.get(selectedIndex).setHighlighted(false);
        }

        holders.get(targetIndex).setHighlighted(true);
        selectedIndex = targetIndex;
        // The listener receives TabItem.index, not the position. With tabs [(5,"A"),(9,"B")],
        // tapping the second calls onTabSelected(9, "B").
        if (listener != null)
        listener.onTabSelected(tabs.get(targetIndex).getIndex(), tabs.get(targetIndex).getTitle());

    }

    public void setTabs(List<TabItem> tabs, View rootLayout, int position) {
        LinearLayout lay_tag = (LinearLayout) rootLayout.findViewById(R.id.lay_tag);
        this.tabs = tabs;
        // tabs is stored even when it is null or empty; the container is hidden and the old
        // holders and selection are left untouched.
        if (tabs == null || tabs.size() == 0) {
            lay_tag.setVisibility(View.GONE);
            return;
        }
        lay_tag.setVisibility(View.VISIBLE);
        lay_tag.removeAllViews();
        holders = new ArrayList<>();
        // Reset so that the selectTab(position) call at the end is not skipped as a repeat of an
        // old selection.
        selectedIndex = -1;
        for (int i = 0; i < this.tabs.size(); i++) {
            final TabItem item = this.tabs.get(i);
            View v = activity.getLayoutInflater().inflate(R.layout.order_manager_tab_item, null);
            TabHolder holder = new TabHolder((ViewGroup) v);
            // Copies the loop position so the click listener selects this tab.
            final int index = i;
            holder.bind(item, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    selectTab(index);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            holders.add(holder);
            // A spacer is inflated straight into lay_tag before every tab, and one more after the
            // last. Three tabs therefore give spacer, tab, spacer, tab, spacer, tab, spacer.
            activity.getLayoutInflater().inflate(R.layout.order_manager_space_item, lay_tag);
            lay_tag.addView(v, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0));
            if (i == this.tabs.size() - 1)
                activity.getLayoutInflater().inflate(R.layout.order_manager_space_item, lay_tag);
        }
        selectTab(position);
    }

    public static class TabItem {

        public String title;
        public int index;

        public TabItem(int index, String title) {
            this.index = index;
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public int getIndex() {
            return index;
        }
    }

    public interface TabListener {

        void onTabSelected(int index, String value);
    }

    /**
     * Inner class, so each holder belongs to its TabController.
     */
    public class TabHolder {
        public ViewGroup itemView;
        public TextView nameView;
        public Button cueView;
        public View borderView;
        public String label;

        public TabHolder(final ViewGroup itemView) {
            this.itemView = itemView;
            this.nameView = (TextView) itemView.findViewById(R.id.name);
            this.cueView = (Button) itemView.findViewById(R.id.cue_number);
            this.borderView = itemView.findViewById(R.id.border);
        }

        /**
         * Starts each tab unhighlighted with the cue button hidden. label keeps the tab's index as
         * text, for example "9".
         */
        public void bind(TabItem tabItem, View.OnClickListener l) {
            this.nameView.setText(tabItem.getTitle());
            this.cueView.setVisibility(View.GONE);
            this.borderView.setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(l);
            label = tabItem.getIndex() + "";
        }

        /**
         * The border uses INVISIBLE rather than GONE when off, so it keeps its space and the tab
         * does not change size. The highlighted tab's name view is disabled.
         */
        public void setHighlighted(boolean highlighted) {
            if (highlighted) {
                this.borderView.setVisibility(View.VISIBLE);
                this.nameView.setEnabled(false);
            } else {
                this.borderView.setVisibility(View.INVISIBLE);
                this.nameView.setEnabled(true);
            }
        }
    }
}
