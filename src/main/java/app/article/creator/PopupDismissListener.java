/*
 * Records a notificationPopupClose notify event through the header's model when the notification
 * prompt shown after a follow is dismissed.
 */
package app.article.creator;

import app.ui.widget.DialogHelper;

public class PopupDismissListener implements DialogHelper.DismissListener {

    final FollowCallback callback;

    public PopupDismissListener(final FollowCallback mineCallback) {
        this.callback = mineCallback;
    }

    @Override
    public void onDismiss() {
        callback.clickListener.infoView.getModel().onNotifyCommit("notificationPopupClose","0","1");
    }

}
