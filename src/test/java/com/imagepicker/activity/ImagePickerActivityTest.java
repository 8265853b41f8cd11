/*
 * Builds ImagePickerActivity under Robolectric with ZhiyueApplication as the application and
 * checks what its action bar and bottom bar show when it is opened for an album. The ImagePicker
 * singleton is started and given a title and a maximum count before the activity is built, and the
 * test expects that title in the action bar.
 */
package com.imagepicker.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;
import com.imagepicker.ImagePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class ImagePickerActivityTest {

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(ImagePickerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opened for an album the way startPickerWithType opens it: the bottom button completes. */
    @Test
    public void albumPickerShowsItsTitleAndTheBottomCompleteButton() {
        // Granted on the shadow application before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // start() is called first, and the chained setters after it, on the same singleton
        // instance.
        ImagePicker.getInstance().start();
        ImagePicker.getInstance().setTitle("相册").setMaxCount(9);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePickerActivity.class)
                .putExtra("clipId", "7").putExtra("templateId", "").putExtra("chooseType", "photoAlbum");
        ImagePickerActivity activity = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();

        assertEquals("相册", text(activity, R.id.tv_actionBar_title));
        // The action bar's complete button is hidden; the bottom button carries the
        // imagepicker_complete label instead.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_actionBar_complete).getVisibility());
        assertEquals(activity.getString(R.string.imagepicker_complete), text(activity, R.id.tv_selected_complete));
    }
}
