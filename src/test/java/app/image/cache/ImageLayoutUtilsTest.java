/*
 * Checks the sizes ImageLayoutUtils computes from an image's width and height and a target's,
 * including which side the fit is pinned to and how a scaled height is truncated.
 */
package app.image.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLayoutUtilsTest {

    @Test
    public void wideImagePinsTheTargetHeight() {
        // A 200 by 100 image for a 100 by 100 target keeps its size. Its height equals the
        // target's, so matchedHeight is 100 and matchedWidth is 0, and x and y repeat the width
        // and height.
        ImageLayoutUtils.ImageSize size = ImageLayoutUtils.computeFitSize(200, 100, 100, 100);
        assertEquals(200, size.width);
        assertEquals(100, size.height);
        assertEquals(0, size.matchedWidth);
        assertEquals(100, size.matchedHeight);
        assertEquals(200, size.x);
        assertEquals(100, size.y);
    }

    @Test
    public void tallImagePinsTheTargetWidth() {
        ImageLayoutUtils.ImageSize size = ImageLayoutUtils.computeFitSize(100, 300, 100, 100);
        assertEquals(100, size.width);
        assertEquals(300, size.height);
        assertEquals(100, size.matchedWidth);
        assertEquals(0, size.matchedHeight);
        assertEquals(100, size.x);
        assertEquals(300, size.y);
    }

    @Test
    public void sizeForWidthTruncatesTheHeight() {
        // Scaling 300 by 200 to width 100 gives a height of 100 × 200 / 300 = 66.67, which is cut
        // to 66 rather than rounded to 67.
        ImageLayoutUtils.ImageSize size = ImageLayoutUtils.computeSizeForWidth(300, 200, 100);
        assertEquals(100, size.width);
        assertEquals(66, size.height);
        assertEquals(100, size.x);
        assertEquals(66, size.y);
    }
}
