/*
 * Checks, under Robolectric, that ending a refresh of the sp list presenter releases the shared
 * loader flag. The test claims the flag as a refresh tap would, makes the presenter visible so its
 * list starts refreshing, then calls setRefreshing(true). It then expects the list to have stopped
 * refreshing and the flag to be free to claim again.
 */
package app.community.cliplist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.main.controller.BooleanFlag;
import app.ui.main.controller.CardRenderer;

/** The sp list: clearing it ends the refresh that is running. */
@RunWith(RobolectricTestRunner.class)
public class SpListPresenterTest {

    @Test
    public void clearingTheListDuringARefreshLetsTheNextRefreshStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZhiyueApplication app = (ZhiyueApplication) RuntimeEnvironment.getApplication();
        CardRenderer host = new CardRenderer(activity, app, app.getImageRequestManager(), activity.getLayoutInflater(),
                app.getZhiyueModel(), activity.getResources(), 0, null, null);
        FrameLayout container = new FrameLayout(activity);
        BooleanFlag loaderState = new BooleanFlag();
        // The presenter is expected to place its list, with id main_list, inside the container
        // passed here. The findViewById lookup on the next line depends on that.
        SpListPresenter presenter = new SpListPresenter(null, new MainMeta(), host, container, loaderState, null, 0);
        LoadMoreListView list = (LoadMoreListView) container.findViewById(R.id.main_list);

        // a refresh tap, as MainActivityController.refreshDisplay makes it
        assertTrue(loaderState.trySet());
        // Becoming visible is what starts the list refreshing. The assertion right after proves
        // that, so the end of the refresh tested below is a real one.
        presenter.setVisibleToUser(true);
        assertTrue(list.isRefreshing());

        presenter.setRefreshing(true);

        assertFalse(list.isRefreshing());
        // A second trySet succeeds only if the flag was released. If the refresh had not ended, it
        // would still be held and this call would return false.
        assertTrue("the refresh was not ended, so a refresh tap is refused", loaderState.trySet());
    }
}
