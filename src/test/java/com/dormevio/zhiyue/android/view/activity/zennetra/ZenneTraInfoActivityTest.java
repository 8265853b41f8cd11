/*
 * Checks that a birth date picked on the year, month and day wheels is shown on the dating profile
 * form and saved. It must also appear again when the profile is reopened for editing through the
 * dating edit JS API. tapRow imitates a tap a chosen number of rows off a wheel's centre and then
 * idles the looper so the wheel settles before the next step.
 */
package com.dormevio.zhiyue.android.view.activity.zennetra;

import static com.guanquan.StartTest.findText;
import static com.guanquan.StartTest.signIn;
import static com.guanquan.StartTest.tapItem;
import static com.guanquan.StartTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.guanquan.R;
import com.guanquan.StartTest;

import app.jsapi.DatingEditJsApi;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The dating profile screen: the birth date is picked on its wheels. */
@RunWith(RobolectricTestRunner.class)
public class ZenneTraInfoActivityTest {

    /** Taps the row of the wheel that many rows below (above, if negative) its centre; the wheel turns it to the centre. */
    static void tapRow(Dialog picker, int wheelId, int rows) {
        View wheel = picker.findViewById(wheelId);
        // A row is taken as one fifth of the wheel's height; for a 250-pixel wheel, rows of 2
        // gives y = 125 + 2 * 50 = 225.
        float y = wheel.getHeight() / 2f + rows * wheel.getHeight() / 5f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, with no move between them, make a tap
        // rather than a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
        // One second of looper time lets the wheel finish turning the tapped row to the centre.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void birthDatePickedOnTheWheelsIsTheOneTheProfileSaves() throws Exception {
        signIn("13700000011");
        ZenneTraInfoActivity info = Robolectric.buildActivity(ZenneTraInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZenneTraInfoActivity.class).putExtra("clipId", "dating"))
                .setup().get();
        ((TextView) info.findViewById(R.id.ajui_et_nickname)).setText("小雨");
        info.findViewById(R.id.ajui_rb_woman).performClick();
        tapItem(findText(info.getWindow().getDecorView(), "出生日期"));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Idling lets the picker dialog lay out, so the wheel heights that tapRow divides are set.
        shadowOf(Looper.getMainLooper()).idle();
        // The wheels open at 1990-01-01.
        tapRow(picker, R.id.wheel_year, -2);
        tapRow(picker, R.id.wheel_month, 2);
        tapRow(picker, R.id.wheel_day, 1);
        tapItem(findText(picker.getWindow().getDecorView(), "确定"));
        assertEquals("1988年3月2日", ((TextView) info.findViewById(R.id.ajui_tv_birth)).getText().toString());

        File cover = StartTest.picture("cover");
        info.findViewById(R.id.ajui_iv_cover).performClick();
        info.onActivityResult(7, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        info.findViewById(R.id.ajui_tv_ok).performClick();
        // As in DatingCardsTest.saveProfile, the dialog's delete button confirms the new profile's
        // gender.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        waitUntil("the profile was not saved", info::isFinishing);

        // Editing the profile again shows the saved birth date.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The JS API needs only an activity to start from, so a bare Activity is used and the
        // intent it starts is caught.
        new DatingEditJsApi(page).doJsApi();
        Intent[] edit = new Intent[1];
        // The one-element array lets the lambda keep the intent it polls for, since a lambda
        // cannot assign a local variable.
        waitUntil("the profile did not open for editing", () -> (edit[0] = shadowOf(page).getNextStartedActivity()) != null);
        ZenneTraInfoActivity again = Robolectric.buildActivity(ZenneTraInfoActivity.class, edit[0]).setup().get();
        // The reopened form must show the same formatted date, read back from the saved profile.
        assertEquals("1988年3月2日", ((TextView) again.findViewById(R.id.ajui_tv_birth)).getText().toString());
    }
}
