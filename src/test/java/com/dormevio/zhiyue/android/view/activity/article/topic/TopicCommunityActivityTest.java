/*
 * Launches the topic community screen from a plain host activity with a clip id, a title and a
 * sort. It checks that the recorded intent targets that screen, then builds the screen from that
 * intent. The screen must stay open and hold the clip id and sort it was given.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A topic-community column (menu type 50) opens the topic community screen for its clip. */
@RunWith(RobolectricTestRunner.class)
public class TopicCommunityActivityTest {

    @Test
    public void opensTheCommunityScreenForTheClip() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TopicCommunityActivity.launch(from, "c50", "话题圈", "new");
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(TopicCommunityActivity.class.getName(), open.getComponent().getClassName());

        TopicCommunityActivity screen = Robolectric.buildActivity(TopicCommunityActivity.class, open).setup().get();
        // Runs the work queued on the main looper during setup, so a screen that closes itself
        // from posted work would show as finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertEquals("c50", screen.clipId);
        assertEquals("new", screen.clipSort);
    }
}
