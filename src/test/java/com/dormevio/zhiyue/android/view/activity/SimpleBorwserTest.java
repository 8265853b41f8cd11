package com.dormevio.zhiyue.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The in-app browser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class SimpleBorwserTest {

    /**
     * Starts the browser the way app code does and then builds it from the queued intent, so the
     * screen reads the extras the starter wrote. getNextStartedActivity also removes that intent
     * from the caller's queue.
     */
    private static SimpleBorwser open(Activity from, String title, String url) {
        SimpleBorwser.startBrowser(from, title, url);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(SimpleBorwser.class, intent).setup().get();
    }

    @Test
    public void showsTheTitleAndToolbarColoursOfTheLinkAndLoadsIt() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The toolbar value ff0000_00ff00 is split at the underscore. ff0000 becomes the header
        // background and 00ff00 the title text colour, as the asserts below check.
        SimpleBorwser page = open(from, "活动", "m.example.com/event?id=1&toolbar=ff0000_00ff00");

        assertEquals("活动", page.titleView.getText().toString());
        assertEquals(Color.parseColor("#00ff00"), page.titleView.getCurrentTextColor());
        assertEquals(Color.parseColor("#ff0000"), ((ColorDrawable) page.headerLayout.getBackground()).getColor());
        assertEquals("http://m.example.com/event?id=1&toolbar=ff0000_00ff00", shadowOf(page.webView).getLastLoadedUrl());
        assertFalse(from.isFinishing());
    }

    @Test
    public void aLinkWithOnlyTheToolbarBackgroundOpensWithTheDefaultTitleColour() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // With nothing after the underscore, only the background is set. The title keeps
        // #ff434343, the colour this test expects when the link gives none.
        SimpleBorwser page = open(from, "活动", "m.example.com/event?id=1&toolbar=ff0000_");

        assertEquals(Color.parseColor("#ff434343"), page.titleView.getCurrentTextColor());
        assertEquals(Color.parseColor("#ff0000"), ((ColorDrawable) page.headerLayout.getBackground()).getColor());
    }

    @Test
    public void closeParameterClosesThePageThatOpenedIt() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        open(from, "", "https://m.example.com/pay/done?close=1");
        assertTrue(from.isFinishing());
    }
}
