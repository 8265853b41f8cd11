/*
 * Checks that applying a theme to a view tree also empties the recycled-view pool of a
 * RecyclerView nested inside it. One holder is put into the pool and counted, then the page is
 * themed and the count must drop to zero.
 */
package app.theme.core;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NightModeUtilsTest {

    @Test
    public void themingAListDropsTheRowsItKeptForReuse() throws Exception {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        FrameLayout page = new FrameLayout(RuntimeEnvironment.getApplication());
        page.addView(list);
        // An anonymous subclass, because ViewHolder is abstract; the pool is counted by this
        // holder's default item view type.
        RecyclerView.ViewHolder row = new RecyclerView.ViewHolder(new View(list.getContext())) {};
        list.getRecycledViewPool().putRecycledView(row);
        assertEquals(1, list.getRecycledViewPool().getRecycledViewCount(row.getItemViewType()));

        NightModeUtils.applyThemeToChildren(page, list.getContext().getTheme());

        assertEquals(0, list.getRecycledViewPool().getRecycledViewCount(row.getItemViewType()));
    }
}
