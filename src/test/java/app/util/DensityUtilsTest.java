/*
 * Checks dp and pixel conversions on a 360 by 640 dp screen at xhdpi, where one dp is two pixels.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DensityUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void convertsWithTheDisplayDensity() {
        assertEquals(20, DensityUtils.dp2px(context, 10));
        // 1.5 dp times 2 gives exactly 3 pixels, so no rounding is involved.
        assertEquals(3, DensityUtils.dp2px(context, 1.5f));
        // 30 pixels divided by 2 gives 15 dp.
        assertEquals(15, DensityUtils.px2dp(context, 30));
    }

    @Test
    public void screenWidthInPixelsOrDp() {
        assertEquals(720, DensityUtils.getScreenWidth(context));
        // With true the width comes back in dp: 720 pixels divided by 2 gives 360.
        assertEquals(360, DensityUtils.getScreenWidth(context, true));
    }
}
