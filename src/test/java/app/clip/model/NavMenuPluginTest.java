/*
 * Checks that the more menu ends with a region row when the app's build parameters ask for it. The
 * test writes the runtime flag into the shared AppParams, builds MoreActivity, and reads the
 * footer state from the menu's adapter.
 */
package app.clip.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.BuildParam;
import com.dormevio.zhiyue.android.view.activity.fixnav.more.MoreActivity;
import com.guanquan.R;
import com.guanquan.StartTest;

import java.util.HashMap;

import app.config.AppParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavMenuPluginTest {

    /** An app with regions: the "more" menu opens and ends with the region row. */
    @Test
    public void regionAppShowsTheRegionRowOnTheMoreMenu() throws Exception {
        StartTest.launchToMain();
        AppParams settings = ZhiyueApplication.getInstance().getAppParams();
        // fetchBuildParam may return null and runtime may be unset, so both are created before the
        // flag is written.
        if (settings.fetchBuildParam() == null) {
            settings.buildParam = new BuildParam();
        }
        if (settings.buildParam.runtime == null) {
            settings.buildParam.runtime = new HashMap<>();
        }
        // The flag is set before the activity is built, so the menu is created with it already in
        // place.
        settings.buildParam.runtime.put("region", "1");

        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // The adapter is read from the activity's list view and cast to NavMenuAdapter to reach
        // its footer fields.
        NavMenuPlugin.NavMenuAdapter menu = (NavMenuPlugin.NavMenuAdapter) ((ListView) more.findViewById(R.id.dt)).getAdapter();
        assertTrue("no region row", menu.hasFooter);
        assertEquals(View.VISIBLE, menu.footerView.getVisibility());
    }
}
