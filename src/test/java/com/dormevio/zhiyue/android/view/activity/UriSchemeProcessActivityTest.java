/*
 * Tests the activity that receives a deep link. It is built from an ACTION_VIEW intent, and the
 * tests check two things. It starts the launcher screen with the LinkedME_opened extra set to "1".
 * It finishes itself, both when the link first opens the app and when the intent carries
 * FLAG_ACTIVITY_BROUGHT_TO_FRONT.
 */
package com.dormevio.zhiyue.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A deep link into the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class UriSchemeProcessActivityTest {

    /**
     * The flags let a test choose between an intent without flags (0) and one that brings the app
     * to the front. The link address is the same in every test.
     */
    private static UriSchemeProcessActivity open(int flags) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://lkme.example.com/h/abc")).addFlags(flags);
        return Robolectric.buildActivity(UriSchemeProcessActivity.class, link).setup().get();
    }

    @Test
    public void linkStartsTheAppAtItsLauncherScreenMarkedAsOpenedByLink() {
        UriSchemeProcessActivity link = open(0);
        Intent started = shadowOf(link).getNextStartedActivity();
        assertEquals(SplashActivityBase.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("LinkedME_opened"));
    }

    @Test
    public void linkThatFirstOpensTheAppLeavesNoEmptyScreenBehindTheLauncherScreen() {
        UriSchemeProcessActivity link = open(0);
        assertEquals(SplashActivityBase.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
        assertTrue(link.isFinishing());
    }

    @Test
    public void linkThatBringsTheAppToFrontClosesItself() {
        assertTrue(open(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT).isFinishing());
    }
}
