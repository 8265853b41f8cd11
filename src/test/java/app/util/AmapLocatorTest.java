/*
 * Checks that an AmapLocator with no location client reports nothing when asked for its last known
 * location. The callback stores what it receives in a one-element array. That array stays null
 * whether the callback is never called or is called with null.
 */
package app.util;

import static org.junit.Assert.assertNull;

import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmapLocatorTest {

    @Test
    public void withoutALocationClientNoFixIsReported() {
        // The state initLocationClient leaves when the location SDK refuses to start.
        AmapLocator locator = new AmapLocator();
        final AMapLocation[] reported = {null};
        locator.setCallback(location -> reported[0] = location);
        locator.useLastKnownLocation();
        assertNull(reported[0]);
    }
}
