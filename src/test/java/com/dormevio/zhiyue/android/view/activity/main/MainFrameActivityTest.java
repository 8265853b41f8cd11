/*
 * Robolectric test of opening a clip's feed as a screen of its own through NavLauncher.reloadMain.
 * It checks that the call starts MainFrameActivity, and that the started screen stays open, shows
 * the title and has been laid out.
 */
package com.dormevio.zhiyue.android.view.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.guanquan.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.nav.main.NavLauncher;

@RunWith(RobolectricTestRunner.class)
public class MainFrameActivityTest {

    /** A clip's feed opened as a screen of its own, as the second-hand list's empty button opens it: its title shows. */
    @Test
    public void clipFeedOpensOnTheMainPage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The title, the CLIP_FEED type and the clip key "secondhand" are passed together with the
        // remaining arguments as given.
        new NavLauncher(caller).reloadMain(1, "二手", IReLoadableMainActivity.DataType.CLIP_FEED, "secondhand",
                null, null, 0, false, false, true, Collections.emptyList(), false, Collections.emptyMap());
        // reloadMain must start MainFrameActivity from the caller rather than change the caller.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(MainFrameActivity.class.getName(), intent.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(MainFrameActivity.class, intent).setup().get();
        // Idling the main looper runs work posted during setup, such as fragment transactions and
        // layout passes, before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertEquals("二手", ((TextView) activity.findViewById(R.id.header_title_left)).getText().toString());
        View content = activity.findViewById(android.R.id.content);
        // A nonzero content size shows that a layout pass has run.
        assertTrue("not laid out", content.getWidth() > 0 && content.getHeight() > 0);
    }
}
