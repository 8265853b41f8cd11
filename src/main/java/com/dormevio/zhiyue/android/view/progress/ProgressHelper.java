package com.dormevio.zhiyue.android.view.progress;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.R;

/**
 * The loading indicator in a screen's header (R.id.header_progress).
 */
public class ProgressHelper {

    /** A load is over: hides the header's progress, when the screen has one. */
    public static void onLoadFinished(Activity activity) {
        if (activity == null) {
            return;
        }
        View progress = activity.findViewById(R.id.header_progress);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }
}
