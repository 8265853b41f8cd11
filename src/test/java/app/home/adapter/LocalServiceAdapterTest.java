/*
 * Builds LocalServiceAdapter over one item and takes its first row from getView with no view to
 * reuse and no parent, so a new row is inflated each time. The two tests cover the title tags.
 * With an empty tag list the title must still be shown. With one tag that has a name but no color,
 * the name must appear in the left flag view.
 */
package app.home.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.LocalServiceResultBean;
import com.dormevio.zhiyue.android.api.model.meta.TitleTag;
import com.guanquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** The rows of a user's local services list (HomePageServiceListActivity). */
@RunWith(RobolectricTestRunner.class)
public class LocalServiceAdapterTest {

    @Test
    public void aServiceWithAnEmptyTitleTagListShowsItsTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocalServiceResultBean.LocalServiceBean service = new LocalServiceResultBean.LocalServiceBean();
        service.setTitle("Piano lessons");
        // Each service gets a title and a distance besides its tags; only the tags differ between
        // the two tests.
        service.setDistance("0");
        service.setTitleTags(new ArrayList<>());
        LocalServiceResultBean item = new LocalServiceResultBean();
        item.setLocalService(service);

        View row = new LocalServiceAdapter(activity, Collections.singletonList(item), false).getView(0, null, null);

        assertEquals("Piano lessons", ((TextView) row.findViewById(R.id.text_local_service_title)).getText().toString());
    }

    @Test
    public void aTitleTagWithANameAndNoColorShowsTheName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleTag tag = new TitleTag();
        // The tag has a name only; no color is ever set on it.
        tag.setName("New");
        LocalServiceResultBean.LocalServiceBean service = new LocalServiceResultBean.LocalServiceBean();
        service.setTitle("Piano lessons");
        service.setDistance("0");
        service.setTitleTags(Collections.singletonList(tag));
        LocalServiceResultBean item = new LocalServiceResultBean();
        item.setLocalService(service);

        View row = new LocalServiceAdapter(activity, Collections.singletonList(item), false).getView(0, null, null);

        assertEquals("New", ((TextView) row.findViewById(R.id.service_title_flag_left)).getText().toString());
    }
}
