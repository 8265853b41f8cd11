/*
 * Checks HotKeyBaseAdapter with header and footer views inside a real RecyclerView. It checks that
 * data rows are bound after a header, that a click reports the item's index in the data list
 * rather than its list position, and that a removed footer is gone from both the adapter and the
 * laid-out list. Each test builds an anonymous adapter with TextView rows and gives the list the
 * adapter returned by getHeaderAdapter. It then measures and lays out the list at 480 by 800 so
 * the children exist.
 */
package app.recycler;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotKeyBaseAdapterTest {

    @Test
    public void bindsRowsAndReportsTheDataPositionOfAClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // createHolder wraps a bare TextView, so each row's item view is the TextView itself and
        // the list's children can be cast to it.
        HotKeyBaseAdapter<String> adapter = new HotKeyBaseAdapter<String>(list) {
            @Override
            public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder2(this, new TextView(parent.getContext()));
            }

            @Override
            public void fillData(ItemHolder holder, int position, String item) {
                ((TextView) holder.getConvertView()).setText(item);
            }
        };
        adapter.addHeaderView(new TextView(activity));
        final List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, int position) {
                clicked.add(position);
            }
        });
        list.setAdapter(adapter.getHeaderAdapter());
        adapter.setData(Arrays.asList("a", "b"));
        // Setting the list as content attaches it to the window before the manual measure and
        // layout below.
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // One header plus two data rows gives 3 children.
        assertEquals(3, list.getChildCount());
        // Child 2 is the second data row: index 0 is the header and 1 is "a".
        TextView second = (TextView) list.getChildAt(2);
        assertEquals("b", second.getText().toString());
        second.performClick();
        // The click lands on list position 2, but the listener gets 1, the index of "b" in the
        // data list. The header is not counted.
        assertEquals(Arrays.asList(1), clicked);
    }

    @Test
    public void aRemovedFooterLeavesTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // With no item animator, the removed footer leaves the list on the next layout instead of
        // staying on screen during an animation.
        list.setItemAnimator(null);
        // There is no fillData override, because these rows are only counted, never read.
        HotKeyBaseAdapter<String> adapter = new HotKeyBaseAdapter<String>(list) {
            @Override
            public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder2(this, new TextView(parent.getContext()));
            }
        };
        TextView footer = new TextView(activity);
        adapter.addFooterView(footer);
        list.setAdapter(adapter.getHeaderAdapter());
        adapter.setData(Arrays.asList("a"));
        activity.setContentView(list);
        layout(list);
        // One data row plus the footer gives 2 children.
        assertEquals(2, list.getChildCount());

        adapter.removeFooterView(footer);
        // The list drops the footer child only on a new layout pass.
        layout(list);

        assertEquals(0, adapter.getFooterCount());
        assertEquals(1, list.getChildCount());
    }

    /**
     * Measures with exact 480 by 800 specs and lays out at that size, so the list creates children
     * for the rows that fit. All rows in these tests fit.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
