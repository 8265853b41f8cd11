/*
 * Handles the outcome of the anchor application request. An exception is shown as an error toast.
 * A response with code 0 shows the server message and closes the activity with RESULT_OK. Any
 * other code is only logged.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.app.Activity;
import android.view.Gravity;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.util.ToastUtils2;
import app.task.QueryTask;
import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;

import java.util.Locale;

class AnchorApplySubmitCallback implements QueryTask.QueryCallback {
    final LiveAnchorApplyActivity anchorApplyActivity;

    AnchorApplySubmitCallback(LiveAnchorApplyActivity activity) {
        this.anchorApplyActivity = activity;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception e, Object result, int tag) {
        // The result is cast to BaseResponse, so the task that feeds this callback must yield that
        // type.
        handleAuthResult(e, (BaseResponse) result, tag);
    }

    public void handleAuthResult(Exception e, BaseResponse result, int tag) {
        if (e != null) {
            ToastUtils2.showError(anchorApplyActivity, e);
        } else {
            if (result.getCode() == 0) {
                ToastUtils2.showToast(anchorApplyActivity, result.getMessage(), Gravity.CENTER, 0, 0);
                anchorApplyActivity.setResult(Activity.RESULT_OK);
                anchorApplyActivity.finish();
            } else {
                LogUtils2.d(LiveAnchorApplyActivity.TAG,
                        String.format(Locale.getDefault(), "request get live auth fail!!!, code: %d, message: %s", result.getCode(), result.getMessage()));
            }
        }
    }
}
