/*
 * Handles the open button of the notification prompt shown after a successful follow. It records a
 * notificationPopupOpen notify event through the header's model, then opens the system
 * notification settings.
 */
package app.article.creator;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util.PermissionUtils2;
import app.ui.widget.DialogHelper;

@NBSInstrumented
public class PopupOpenListener implements DialogHelper.ClickListener {

    final FollowCallback callback;

    public PopupOpenListener(final FollowCallback mineCallback) {
        this.callback = mineCallback;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        callback.clickListener.infoView.getModel().onNotifyCommit("notificationPopupOpen",
                "0", "1");
        // Uses the activity held by the FollowClickListener that started the follow.
        PermissionUtils2
                .openNotificationSettings(callback.clickListener.activity);
        NBSActionInstrumentation.onClickEventExit();
    }

}
