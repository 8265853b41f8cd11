/*
 * Checks that ProgressHelper.onLoadFinished hides the activity's header progress bar by setting it
 * to GONE. The test builds the content by hand, so only the bar's id links it to the helper.
 */
package com.dormevio.zhiyue.android.view.progress;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dormevio.zhiyue.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressHelperTest {

    @Test
    public void aFinishedLoadHidesTheHeaderProgress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        ProgressBar progress = new ProgressBar(activity);
        // This id is what lets the helper find the bar in the content.
        progress.setId(R.id.header_progress);
        content.addView(progress);
        activity.setContentView(content);

        ProgressHelper.onLoadFinished(activity);

        assertEquals(View.GONE, progress.getVisibility());
    }
}
