/*
 * Fills the image strip from a list of stored paths and checks that an empty path is skipped while
 * the paths around it keep their order.
 */
package app.image.upload;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The horizontal strip of a post's images, as the service form fills it from the stored images. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class HorizontalScrollImagesUploadControllerTest {

    @Test
    public void aBlankPathAmongTheStoredOnesDropsOnlyItself() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontalScrollImagesUploadController strip = new HorizontalScrollImagesUploadController(activity,
                new GridView(activity), 9, 100, 100, false, 0, 0, 0);

        strip.addImagePaths(Arrays.asList("a.jpg", "", "b.jpg"));

        // Three paths minus the blank one leave two, and b.jpg moves up to index 1.
        assertEquals(2, strip.getImages().size());
        assertEquals("b.jpg", strip.getImages().get(1).getPath());
    }
}
