package app.mobile.core.common.view.video.record;

import android.app.Activity;

import app.util.ToastUtils2;

/** Tells the user that a recorded video could not be saved, with the recorder's error code. */
public class RecordErrorHandler {

    public static void showError(Activity activity, int errorCode) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ToastUtils2.showCenteredText(activity, "视频保存失败，请重试（" + errorCode + "）");
    }
}
