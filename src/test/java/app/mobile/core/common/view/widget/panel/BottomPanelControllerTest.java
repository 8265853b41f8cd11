/*
 * Checks the panel controller's visibility rules. hide leaves the listed controls shown, show
 * hides them and shows only the latest panel, and hide restores the controls and hides that panel.
 */
package app.mobile.core.common.view.widget.panel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BottomPanelControllerTest {

    @Test
    public void aShownPanelCoversTheControlsUntilHidden() {
        Context context = RuntimeEnvironment.getApplication();
        View button = new View(context);
        View first = new View(context);
        View second = new View(context);
        // first starts hidden and must still be gone after second is shown, so only one panel
        // shows at a time.
        first.setVisibility(View.GONE);
        BottomPanelController controller = new BottomPanelController(new FrameLayout(context), Arrays.asList(button));

        // Hiding before any panel is shown must still leave the controls visible.
        controller.hide();
        assertEquals(View.VISIBLE, button.getVisibility());

        controller.show(first);
        controller.show(second);
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());

        controller.hide();
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, second.getVisibility());
    }
}
