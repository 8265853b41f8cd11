/*
 * Receives the result of the draft upload for the anchor application. On success it stores the
 * uploaded reference and marks the media picker as uploaded. On failure it shows a retry toast.
 * Both paths close the loading dialog unless the activity is finishing.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.text.TextUtils;
import android.view.Gravity;

import com.dormevio.zhiyue.android.service.draft.DraftManager;
import app.util.ToastUtils2;

class AnchorUploadCallback implements DraftManager.DraftUploadListener {
    final LiveAnchorApplyActivity anchorApplyActivity;

    AnchorUploadCallback(LiveAnchorApplyActivity activity) {
        this.anchorApplyActivity = activity;
    }

    @Override
    public void success(String resultId, String title, String localId) {
        // A callback can arrive after the activity has started finishing; in that case its dialog
        // and views are not touched.
        if (anchorApplyActivity.isFinishing()) {
            return;
        }
        if (anchorApplyActivity.loadingDialog != null) {
            if (anchorApplyActivity.loadingDialog.isShowing() && !anchorApplyActivity.isFinishing()) {
                anchorApplyActivity.loadingDialog.dismiss();
            }
        }
        // Both values must be non-empty. The stored reference joins them with '#', so title
        // "cover" and id "a1" give "cover#a1".
        if (!TextUtils.isEmpty(resultId) && !TextUtils.isEmpty(title)) {
            anchorApplyActivity.coverImageUrl = title + "#" + resultId;
            anchorApplyActivity.mediaPicker.markUploaded();
        } else {
            anchorApplyActivity.mediaPicker.setUploaded(false);
        }

        // The commit button is refreshed whichever branch ran.
        anchorApplyActivity.updateCommitButton();
    }

    @Override
    public void onFailure(String localId) {
        if (anchorApplyActivity.isFinishing()) {
            return;
        }

        if (anchorApplyActivity.loadingDialog != null) {
            if (anchorApplyActivity.loadingDialog.isShowing() && !anchorApplyActivity.isFinishing()) {
                anchorApplyActivity.loadingDialog.dismiss();
            }
        }
        // The failure path leaves the picker's uploaded flag and the commit button as they were.
        ToastUtils2.showToast(anchorApplyActivity, "上传视频失败，请重试", Gravity.CENTER, 0, 0);
    }

    @Override
    public void progress(String localId, double progress) {
    }
}
