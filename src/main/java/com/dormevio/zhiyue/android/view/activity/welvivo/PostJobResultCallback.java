/*
 * Handles the response to a job post. It re-enables the submit button and then does one of three
 * things: toasts a failure, follows a returned jsapi link, or toasts the server's outcome. A
 * result code of 0 counts as success and finishes the activity with RESULT_OK.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo;

import android.app.Activity;

import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.danmaku.ActivityStack;
import app.comment.LinkJumper;
import app.task.QueryTask;

class PostJobResultCallback implements QueryTask.QueryCallback {

    final PostaJobActivity activity;

    PostJobResultCallback(PostaJobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception e, Object result, int topicId) {
        try {
            // The button is re-enabled first, so the user can submit again after any outcome,
            // failures included.
            activity.submitButton.setEnabled(true);
            // A thrown error or a missing response is shown as a failure toast, with the exception
            // message when there is one.
            if (e != null || result == null) {
                ToastUtils2.showToast(activity.getActivity(), "发布失败 " + (e == null ? "" : e.getMessage()));
                return;
            }

            CommonResponseWrapper common = (CommonResponseWrapper) result;
            if(common != null){
                LogUtils2.i("PostaJobActivity", "doPost result jsapi : " + common.getJsapi());
                if (StringUtils.isNotBlank(common.getJsapi())) {
                    LogUtils2.i("PostaJobActivity", "doPost result jsapi : " + common.getJsapi());
                    // On success the link opens from ActivityStack's current activity. Otherwise
                    // it opens from this activity's host, which stays open.
                    if(common.getResult() == 0){
                        LinkJumper.jump(ActivityStack.getInstance().getCurrentActivity(), new LinkBvo("url", common.getJsapi()));
                    } else {
                        LinkJumper.jump(activity.getActivity(), new LinkBvo("url", common.getJsapi()));
                    }
                } else {
                    if(common.getResult() == 0){
                        ToastUtils2.showToast(activity.getActivity(), "发布成功");
                    } else {
                        ToastUtils2.showToast(activity.getActivity(), "发布失败 " + (StringUtils.isNotBlank(common.getMessage())?common.getMessage():""));
                    }
                }

                // Only code 0 finishes the activity, so any other code keeps the form open for
                // edits.
                if(common.getResult() == 0){
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        } catch (Exception ex) {
            LogUtils2.e("PostaJobActivity", "doPost  handle  error ", ex);
        }


    }
}
