/*
 * Checks that SecondHandTougaoSubmitter.convert returns null when the upload of the draft's image
 * yields no result. The test writes a small PNG into the cache directory and swaps the submitter's
 * imagePoster for an ImageDraftUploader whose upload function returns a plain Object. It then
 * attaches the photo to a second-hand draft and converts the draft.
 */
package app.draft.upload;

import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.SecondHandTougaoDraft;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Posting a second-hand draft whose image upload gives no result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class SecondHandTougaoSubmitterTest {

    @Test
    public void anImageUploadWithoutAResultEndsTheSubmissionWithoutPosting() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File photo = new File(dir, "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 30 PNG is written, so the image path points at an actual image file
            // rather than at an empty one.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SecondHandTougaoSubmitter submitter = new SecondHandTougaoSubmitter(ZhiyueApplication.getInstance().getZhiyueModel());
        // an uploader whose answer is not an ActionMessage leaves the upload's result null
        submitter.imagePoster = new ImageDraftUploader(dir.getAbsolutePath() + "/", (path, rotate) -> new Object());
        SecondHandTougaoDraft draft = new SecondHandTougaoDraft(1L, "九成新自行车", 0, "clip1", 1, "20004");
        draft.setTitle("自行车");
        draft.setImages(Collections.singletonList(new ImageDraftImpl(photo.getAbsolutePath(), true)));

        // A null result marks that the submission stopped at the failed image, before anything was
        // posted.
        assertNull(submitter.convert(draft));
    }
}
