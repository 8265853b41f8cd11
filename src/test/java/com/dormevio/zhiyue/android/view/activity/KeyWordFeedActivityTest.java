/*
 * Launches the keyword feed from a bare activity and builds it from the recorded intent. After
 * letting background work settle, it checks the title, the description built from the keyword and
 * the visibility of the follow row.
 */
package com.dormevio.zhiyue.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The feed of one keyword, opened from a tag; the follow row shows once its state is known. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class KeyWordFeedActivityTest {

    @Test
    public void keywordFeedShowsTheKeywordAndTheFollowRowOnceItsStateIsKnown() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        KeyWordFeedActivity.launch(from, "clip1", "cat9", "停车", "0");

        KeyWordFeedActivity feed = Robolectric.buildActivity(KeyWordFeedActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Twenty rounds of a 50 ms sleep and a main-looper idle, about one second in all, give
        // off-thread work time to post its results to the main thread.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("停车", ((TextView) feed.findViewById(R.id.tv_amw_title)).getText().toString());
        // The description is the keyword followed by a fixed suffix.
        assertEquals("停车相关帖子：", feed.keyDescView.getText().toString());
        // Visible here means the follow state was loaded within the wait above.
        assertEquals(View.VISIBLE, feed.followLayout.getVisibility());
    }
}
