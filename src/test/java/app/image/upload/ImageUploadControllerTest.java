/*
 * Seeds an image grid with one draft that is already uploaded, then delivers a picker result with
 * one new path under selectItems. The adapter must then count both images plus the add cell.
 */
package app.image.upload;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.guanquan.StartTest;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A post's image grid: images already uploaded stay shown beside the ones picked next. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class ImageUploadControllerTest {

    @Test
    public void uploadedImagesKeepTheirCellsWhenMoreArePicked() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageUploadController grid = new ImageUploadController(activity, new GridView(activity), 9, 100, 100, 100, 5);
        // The draft is wrapped in an ArrayList so the list can grow if the grid adds to it.
        // Collections.singletonList alone is fixed-size.
        grid.setImages(new ArrayList<>(Collections.singletonList(new ImageDraftImpl("uploaded-image-id", false))));
        grid.notifyAdapter();

        // Request code 5 equals the last constructor argument. The picked file's path goes under
        // the selectItems extra as a one-item string list.
        grid.onActivityResult(5, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems",
                new ArrayList<>(Collections.singletonList(StartTest.picture("picked").getPath()))));

        // Both images and the add cell.
        assertEquals(3, grid.adapter.getCount());
    }
}
