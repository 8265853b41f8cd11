/*
 * Checks that releasing the application's memory cancels image requests registered with the shared
 * request manager's tracker.
 */
package app.image.cache;

import static org.junit.Assert.assertTrue;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class ImageRequestManagerTest {

    @Test
    public void releasingMemoryCancelsTheImageLoadsStillInFlight() {
        ImageRequestManager manager = ZhiyueApplication.getInstance().getImageRequestManager();
        // The request is built with manager.tracker, so releaseMemory can reach it through the
        // manager and mark it cancelled.
        ImageWorker.ImageRequest request = new ImageWorker.ImageRequest("https://m.example.com/a.jpg", 80, 80, 0, manager.tracker);

        ZhiyueApplication.releaseMemory();

        assertTrue(request.isCancelled2());
    }
}
