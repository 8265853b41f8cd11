/*
 * Forwards mic-button and avatar clicks from a list to the dialog's onMicCallback when it is set,
 * and dismisses the dialog after each click.
 */
package com.dormevio.zhiyue.android.view.activity.live2.dialog;

import com.dormevio.zhiyue.android.view.activity.live2.view.LoadMoreListLayout;

class SecondaryListListener implements LoadMoreListLayout.MicUserActionListener {

    final MicControlDialog dialog;

    SecondaryListListener(MicControlDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onMicButtonClick(final String name, final int pos, final int place) {
        if (dialog.onMicCallback != null) {
            dialog.onMicCallback.onMicButtonClick(name, pos, place);
        }
        // Dismissal runs even when no callback is set.
        dialog.dismiss();
    }

    @Override
    public void onAvatarClick(final String name) {
        if (dialog.onMicCallback != null) {
            dialog.onMicCallback.onAvatarClick(name);
        }
        dialog.dismiss();
    }
}
