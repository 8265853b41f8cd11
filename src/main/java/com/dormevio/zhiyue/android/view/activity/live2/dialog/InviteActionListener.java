/*
 * Receives actions from the LoadMoreListLayout inside InviteDialog, forwards them to the dialog's
 * onActionListener when one is set, and always dismisses the dialog afterward.
 */
package com.dormevio.zhiyue.android.view.activity.live2.dialog;

import com.dormevio.zhiyue.android.view.activity.live2.view.LoadMoreListLayout;

class InviteActionListener implements LoadMoreListLayout.MicUserActionListener {
    final InviteDialog owner;

    InviteActionListener(InviteDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onMicButtonClick(String userId, int seat, int requestType) {
        if (this.owner.onActionListener != null) {
            // requestType 3 swaps the row's seat for the dialog's defaultPosition: seat 5 with
            // defaultPosition 2 is reported as 2, while other types keep the seat.
            this.owner.onActionListener.onMicButtonClick(userId, requestType == 3 ? this.owner.defaultPosition : seat, requestType);
        }

        this.owner.dismiss();
    }

    @Override
    public void onAvatarClick(String userId) {
        if (this.owner.onActionListener != null) {
            this.owner.onActionListener.onAvatarClick(userId);
        }

        this.owner.dismiss();
    }
}
