/*
 * Builds a frameless dialog that holds only a centered spinner. One flag decides whether both the
 * back key and a touch outside close it.
 */
package app.core.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** A spinner in a dialog without frame, shown while a screen waits for an answer. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, boolean cancelable) {
        super(context);
        FrameLayout frame = new FrameLayout(context);
        ProgressBar progress = new ProgressBar(context);
        // Wrap-content size with Gravity.CENTER keeps the spinner small and centered in the frame.
        frame.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(frame);
        // The window may be null. The transparent background drops the default dialog panel so
        // only the spinner shows.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }
}
