/*
 * Handles the apply helper's reset callback by clearing the activity's cover image URL and
 * disabling its commit button.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import com.dormevio.zhiyue.android.view.activity.AnchorApplyHelper;

class ApplyResetListener implements AnchorApplyHelper.ApplyResetCallback {
    final LiveAnchorApplyActivity activity;

    ApplyResetListener(LiveAnchorApplyActivity liveAnchorApplyActivity) {
        this.activity = liveAnchorApplyActivity;
    }

    @Override
    public void onApplyReset() {
        activity.coverImageUrl = "";
        activity.commitButton.setEnabled(false);
    }
}
