/*
 * Posts a carpool route first as a passenger under one account and then as a driver under another,
 * and checks that the driver's matches list the passenger's post. Both posts go through the same
 * form helper. Once published, the driver's form starts the matches screen. Its intent is caught
 * from the form's shadow and used to build that screen.
 */
package com.dormevio.zhiyue.android.view.activity.carpool;

import static com.guanquan.StartTest.findText;
import static com.guanquan.StartTest.signIn;
import static com.guanquan.StartTest.tapItem;
import static com.guanquan.StartTest.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.guanquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Carpooling: a driver's post is matched with the passengers' posts on the same route. */
@RunWith(RobolectricTestRunner.class)
public class CarpoolHelperActivityTest {

    /**
     * Builds the carpool form for the clip "carpool" and picks the passenger option by its label
     * only when asked; otherwise the form's default role is kept. It fills the same start and
     * destination and publishes. The form is returned so the caller can wait on its outcome.
     */
    static CarpoolHelperActivity post(boolean passenger) {
        CarpoolHelperActivity form = Robolectric.buildActivity(CarpoolHelperActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarpoolHelperActivity.class)
                        .putExtra(CarpoolHelperActivity.EXTRA_CLIP_ID, "carpool")).setup().get();
        if (passenger) {
            tapItem(findText(form.getWindow().getDecorView(), "人找车"));
        }
        ((TextView) form.findViewById(R.id.et_ach_starting)).setText("火车站");
        ((TextView) form.findViewById(R.id.et_ach_destination)).setText("大学城");
        form.findViewById(R.id.tv_ach_publish).performClick();
        return form;
    }

    @Test
    public void aPassengersPostShowsInTheDriversMatches() throws Exception {
        signIn("13700000041");
        CarpoolHelperActivity passenger = post(true);
        // The passenger's form finishing is taken as the sign that its post was sent. The driver
        // signs in only after that, so there is a post to match.
        waitUntil("the passenger's post was not sent", passenger::isFinishing);

        signIn("13700000042");
        CarpoolHelperActivity driver = post(false);
        Intent[] matches = new Intent[1];
        // A one-element array lets the lambda hand the caught intent out, since a lambda can only
        // capture effectively final locals. getNextStartedActivity is polled because the driver's
        // form starts the matches screen only after publishing.
        waitUntil("the driver got no matches", () -> (matches[0] = shadowOf(driver).getNextStartedActivity()) != null);
        CarpoolRecommendActivity list = Robolectric.buildActivity(CarpoolRecommendActivity.class, matches[0]).setup().get();
        // The expected text joins the passenger role label with the route typed in the form, so it
        // only appears if both were kept.
        waitUntil("the passenger's post is not among the matches",
                () -> findText(list.getWindow().getDecorView(), "人找车：从火车站到大学城") != null);
    }
}
