/*
 * Handles the reply to a VerifyCodeRequest for the VerifyCodeClickListener that started it,
 * updating SubjectPostActivity's phone settings on success.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;

import app.task.QueryTask;
import app.util.ToastUtils2;

public class VerifyCodeCallback implements QueryTask.QueryCallback<CommonResponseWrapper<String>> {

    public final VerifyCodeClickListener clickListener;

    public final String phone;

    public VerifyCodeCallback(VerifyCodeClickListener clickListener, String phone) {
        this.clickListener = clickListener;
        this.phone = phone;
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void handle(Exception ex, CommonResponseWrapper<String> data, int flags) {
        // An exception, a missing body or a non-zero code counts as failure and makes the disabled
        // send button clickable again. On success the button stays disabled and the dialog closes.
        if (ex != null || data == null || data.getCode() != 0) {
            ToastUtils2.showCenteredText(clickListener.activity.getActivity(), "验证码错误");
            clickListener.sendButton.setClickable(true);
        } else {
            // Stored before the state view reads contactPhone a few lines down.
            clickListener.activity.contactPhone = phone;
            // Same mapping as the listener's direct branch: state 4 gives phoneSwitchState 1 and
            // shows the number, any other state gives 0.
            if (clickListener.switchView.getState() == 4){
                clickListener.activity.phoneSwitchState = 1;
                clickListener.activity.phoneAddView.setText(clickListener.activity.contactPhone);
            } else {
                clickListener.activity.phoneSwitchState = 0;
                clickListener.activity.phoneAddView.setText("不显示");
            }
            clickListener.activity.phoneDialog.dismiss();
        }
    }
}
