/*
 * Handles the step after the cover upload. It shows the loading dialog when the task begins. Then
 * it either closes the dialog on failure, or asks the activity to create the room with the stored
 * title and the uploaded image id.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.task.QueryTask;

class LiveImageUploadCallback implements QueryTask.QueryCallback {
    final LiveCreateRoomActivity createRoomActivity;
    final String title;

    LiveImageUploadCallback(LiveCreateRoomActivity activity, String title) {
        this.createRoomActivity = activity;
        this.title = title;
    }

    @Override
    public void onBegin() {
        // On success the dialog is left open, so requestCreateRoom is reached while it is still
        // showing.
        if (createRoomActivity.loadingDialog != null) {
            createRoomActivity.loadingDialog.show();
        }
    }

    @Override
    public void handle(Exception e, Object result, int tag) {
        // The exception argument is not read; a failed task is detected only through a null
        // result.
        handleUploadResult(e, (ActionMessage) result, tag);
    }

    public void handleUploadResult(Exception e, ActionMessage result, int tag) {
        // A null result closes the loading dialog and returns.
        if (result == null) {
            onUploadFailed();
            return;
        }

        // A non-zero code is logged, the loading dialog is closed, and room creation does not start.
        if (result.getCode() != 0) {
            LogUtils2.d(LiveCreateRoomActivity.TAG, "upload live img fail, message: " + result.getMessage());
            onUploadFailed();
        } else {
            LogUtils2.d(LiveCreateRoomActivity.TAG, "upload live img success, img id: " + result.getMessage());
            // The message field of a successful result is used as the image id.
            createRoomActivity.requestCreateRoom(title, result.getMessage());
        }
    }

    private void onUploadFailed() {
        if (createRoomActivity.loadingDialog != null) {
            createRoomActivity.loadingDialog.dismiss();
        }
    }
}
