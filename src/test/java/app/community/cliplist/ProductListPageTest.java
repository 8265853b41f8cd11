/*
 * Checks that clearing ProductListPage during a refresh stops its list presenter and frees the
 * shared BooleanFlag, so a later refresh tap can start.
 */
package app.community.cliplist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.main.controller.BooleanFlag;
import app.ui.main.controller.CardRenderer;

/** The group product list: clearing it ends the refresh that is running. */
@RunWith(RobolectricTestRunner.class)
public class ProductListPageTest {

    @Test
    public void clearingTheListDuringARefreshLetsTheNextRefreshStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZhiyueApplication app = (ZhiyueApplication) RuntimeEnvironment.getApplication();
        CardRenderer host = new CardRenderer(activity, app, app.getImageRequestManager(), activity.getLayoutInflater(),
                app.getZhiyueModel(), activity.getResources(), 0, null, null);
        // The page and the test share this flag, which records whether a refresh is claimed.
        BooleanFlag loaderState = new BooleanFlag();
        ProductListPage page = new ProductListPage(null, new MainMeta(), host, new FrameLayout(activity), loaderState);

        // a refresh tap, as MainActivityController.refreshDisplay makes it
        assertTrue(loaderState.trySet());
        // Showing the page while the flag is held is expected to begin a refresh in the presenter.
        page.setVisibleToUser(true);
        assertTrue(page.listPresenter.isRefreshing());

        // This is the clearing call. After it the presenter must report no refresh.
        page.setRefreshing(true);

        assertFalse(page.listPresenter.isRefreshing());
        // The flag can be claimed again only if the page released it on clearing.
        assertTrue("the refresh was not ended, so a refresh tap is refused", loaderState.trySet());
    }
}
