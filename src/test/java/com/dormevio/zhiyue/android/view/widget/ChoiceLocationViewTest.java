/*
 * Checks that a location delivered to the location view through onActivityResult is reported as
 * lat,lng coordinates. Tapping the close view must then clear the address and coordinates and set
 * the state to -1.
 */
package com.dormevio.zhiyue.android.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChoiceLocationViewTest {

    @Test
    public void aPickedLocationThatIsRemovedIsNoLongerReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChoiceLocationView view = new ChoiceLocationView(activity);
        // Request code 10527 with a JSON extra holding name, lat and lng gives the view a picked
        // location.
        view.onActivityResult(10527, Activity.RESULT_OK, new Intent().putExtra("LOCATION_ADDRESS_INFO",
                "{\"name\":\"Central Park\",\"lat\":\"30.5\",\"lng\":\"114.3\"}"));
        assertEquals("30.5,114.3", view.getCoordinates());

        view.closeView.performClick();

        assertNull(view.getAddress());
        assertNull(view.getCoordinates());
        assertEquals(-1, view.getState());
    }
}
