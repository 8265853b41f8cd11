/*
 * Checks, under Robolectric, that the early-papers adapter puts a year header above the first
 * issue in its list. The test builds a real activity and RecyclerView and gives the adapter one
 * history entry. It then measures and lays out the list, so the adapter binds its first row before
 * that row's views are read.
 */
package app.tabloid.comment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidHistoryBean;
import com.guanquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EarlyPapersAdapterTest {

    /** The first issue of the list is headed by its own year. */
    @Test
    public void firstIssueShowsItsYear() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is given the same RecyclerView that it is attached to on the next line.
        EarlyPapersAdapter adapter = new EarlyPapersAdapter(activity, list);
        list.setAdapter(adapter);
        TabloidHistoryBean issue = new TabloidHistoryBean();
        issue.setIssue("20190315");
        issue.setTitle("第1期");
        adapter.setData(Arrays.asList(issue));
        activity.setContentView(list);
        // Without an exact measure and layout pass the RecyclerView creates no child views, and
        // getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_year_item_list).getVisibility());
        // The title holds no year, so the expected header must come from the issue string
        // 20190315.
        assertEquals("2019年", ((TextView) row.findViewById(R.id.text_item_history_year)).getText().toString());
    }
}
