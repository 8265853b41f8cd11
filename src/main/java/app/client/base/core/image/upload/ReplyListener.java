/*
 * A click listener that holds the dialog activity and four of its views, all fixed at
 * construction, and on each click passes them unchanged to the activity's checkContentAndClose. It
 * keeps no other state, so repeated clicks make repeated identical calls.
 */
package app.client.base.core.image.upload;

import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.DialogWithBgActivity;
import com.dormevio.zhiyue.android.view.widget.VerticalScrollView;

/**
 * The agree button of the privacy policy dialog: closes the dialog and reports the agreement to
 * the splash page (through DialogWithBgActivity.checkContentAndClose).
 */
public class ReplyListener implements View.OnClickListener {
    private final DialogWithBgActivity activity;
    private final TextView content;
    private final VerticalScrollView scrollView;
    private final View topShadow;
    private final View bottomShadow;

    public ReplyListener(DialogWithBgActivity activity, TextView content, VerticalScrollView scrollView, View topShadow,
                         View bottomShadow) {
        this.activity = activity;
        this.content = content;
        this.scrollView = scrollView;
        this.topShadow = topShadow;
        this.bottomShadow = bottomShadow;
    }

    @Override
    public void onClick(View v) {
        // The last argument is always null from this listener.
        activity.checkContentAndClose(content, scrollView, topShadow, bottomShadow, null);
    }
}
