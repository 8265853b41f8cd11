/*
 * Checks that the square menu adapter, given one page of four columns, makes exactly one grid cell
 * per column, in order. A five-column GridView is measured and laid out at 1080 by 1920 so every
 * cell is created. The test then counts the cells and reads the fourth cell's name.
 */
package app.square.menu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.guanquan.R;

import app.menu.action.ClipPageModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home page's square menu: the columns of one page laid out five to a row. */
@RunWith(RobolectricTestRunner.class)
public class SquarePageMenuAdapterTest {

    @Test
    public void aMenuOfFewerThanTenColumnsShowsEachColumnOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ClipMeta> clips = new ArrayList<>();
        for (String name : new String[] {"同城", "招聘", "二手", "租房"}) {
            ClipMeta clip = new ClipMeta();
            // Each column's id is its name, so the ids are distinct.
            clip.id = name;
            clip.name = name;
            clips.add(clip);
        }
        GridView grid = new GridView(activity);
        grid.setNumColumns(5);
        // The adapter gets the four columns wrapped in a ClipPageModel, with 0 as its last
        // argument.
        grid.setAdapter(new SquarePageMenuAdapter(activity, null, new ClipPageModel(clips), 0));

        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);

        // Four columns give four cells, with none repeated or added to fill out the five-wide row.
        assertEquals(4, grid.getChildCount());
        // The cell at index 3 shows the fourth column, so the order is kept.
        assertEquals("租房", ((TextView) grid.getChildAt(3).findViewById(R.id.nav_grid_clip_name)).getText().toString());
    }
}
