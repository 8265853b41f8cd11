/*
 * Checks that SquarePageListHeader is registered on the default EventBus once its header view is
 * the activity's content, and is no longer registered after the activity is paused, stopped and
 * destroyed.
 */
package app.feed.holder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import io.rong.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home page's list header (SquarePageController's top view). */
@RunWith(RobolectricTestRunner.class)
public class SquarePageListHeaderTest {

    @Test
    public void aClosedPagesHeaderNoLongerListensToTheEventBus() {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        SquarePageListHeader header = new SquarePageListHeader(page.get(), null);
        // Registration is checked only after the header view is set as content, the point by which
        // the header must be on the bus.
        page.get().setContentView(header.getHeaderView());
        assertTrue("a shown header does not get message counts", EventBus.getDefault().isRegistered(header));

        // The lifecycle steps run in their required order, and only the end state after destroy is
        // checked.
        page.pause().stop().destroy();

        assertFalse("the closed page's header stays on the event bus", EventBus.getDefault().isRegistered(header));
    }
}
