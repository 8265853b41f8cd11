/*
 * Turns load events into calls on a ContribListController, a title TextView and optional
 * ActionControls. onLoadStart clears the list and hides the actions, while onLoadFinish re-enables
 * refresh and shows them again, so each start is meant to be followed by a finish.
 */
package app.community.contrib;

import android.widget.TextView;

import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.model.meta.contrib.ContribList;

import app.ui.widget.ActionControls;

public class ContribView {

    public final ActionControls listener;

    public final ContribListController presenter;

    public final TextView titleView;

    public ContribView(TextView titleView, ContribListController presenter, ActionControls listener) {
        this.titleView = titleView;
        this.presenter = presenter;
        this.listener = listener;
    }

    public void onLoadStart() {
        // Clears the old list before loading, so stale items are not shown while the new one
        // arrives.
        presenter.setList(null);
        presenter.beginLoading();

        if (listener != null)
            listener.hideActions();
    }

    public void onLoadFinish() {
        presenter.setupRefresh();

        if (listener != null)
            listener.showActions();
    }

    public void onContribLoaded(ContribProvider.ContribType type, ContribList list) {
        // The third argument is always 0.
        presenter.showContribList(type, list, 0);
    }

    public void setMessage(String msg) {
        titleView.setText(msg);
    }

    public void onRefreshDone() {
        presenter.updateLastRefreshTime();
    }
}
