/*
 * Forwards mic-button and avatar clicks from a list to the dialog's applyingCallback when it is
 * set, and dismisses the dialog after each click.
 */
package com.dormevio.zhiyue.android.view.activity.live2.dialog;

import com.dormevio.zhiyue.android.view.activity.live2.view.LoadMoreListLayout;

class PrimaryListListener implements LoadMoreListLayout.MicUserActionListener {

    final MicControlDialog dialog;

    PrimaryListListener(MicControlDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onMicButtonClick(final String name, final int pos, final int place) {
        if (dialog.applyingCallback != null) {
            dialog.applyingCallback.onMicButtonClick(name, pos, place);
        }
        // Dismissal runs even when no callback is set.
        dialog.dismiss();
    }

    @Override
    public void onAvatarClick(final String name) {
        if (dialog.applyingCallback != null) {
            dialog.applyingCallback.onAvatarClick(name);
        }
        dialog.dismiss();
    }
}
