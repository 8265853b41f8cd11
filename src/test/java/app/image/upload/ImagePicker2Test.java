/*
 * Feeds the picker a camera result whose data is a file Uri. The picker is built with true as its
 * last argument, and the test expects exactly one image draft back.
 */
package app.image.upload;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.guanquan.StartTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The picker's camera result: the picture taken comes back as a draft. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class ImagePicker2Test {

    @Test
    public void aCameraPictureGivenAsUriComesBackWhenEditingIsAllowed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePicker2 picker = new ImagePicker2(activity, ZhiyueApplication.getInstance().getDeviceInfo(), 1, 2, true);

        // StartTest.picture supplies a real file behind the Uri. The result code is RESULT_OK, so
        // the picker handles it as a picture taken and returns its draft.
        List<ImageDraftImpl> drafts = picker.onActivityResult(1, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(StartTest.picture("shot"))));

        assertEquals(1, drafts.size());
    }
}
