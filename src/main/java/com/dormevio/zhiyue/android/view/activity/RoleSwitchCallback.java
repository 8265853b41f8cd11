/*
 * Receives the result of the background role-switch request started by
 * SwitchWelvivoRoleJsApi.switchRole. When the response has result code 0, it stores the new role
 * in the JS API and in the cached user, then refreshes the Welvivo home view with the returned
 * menu data. Otherwise it shows a toast with the server message or the error text.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.InitMenuBvo;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.task.QueryTask;
import com.dormevio.zhiyue.android.view.activity.welvivo.WelvivoHomeView;
import com.dormevio.zhiyue.android.view.activity.welvivo.WelvivoMainActivity;

import java.util.List;

    /**
     * type is the requested role, the same value RoleSwitchQuery sent, and it is applied only
     * after the server accepts it.
     */
    class RoleSwitchCallback implements QueryTask.QueryCallback<CommonResponseWrapper<List<InitMenuBvo>>> {
        final SwitchWelvivoRoleJsApi owner;
        final int type;

        RoleSwitchCallback(SwitchWelvivoRoleJsApi owner, int type) {
            this.owner = owner;
            this.type = type;
        }

        @Override
        public void onBegin() {
        }

        @Override
        public void handle(Exception ex, CommonResponseWrapper<List<InitMenuBvo>> result, int totalCount) {
            try {
                // A null exception together with a null result also lands in the failure branch,
                // and its toast then shows only the fixed prefix.
                if (ex == null && result != null) {
                    if (result != null && result.getResult() == 0) {
                        // occupation is written here so that a later confirm in
                        // ConfirmClickListener flips from the new role, not the old one.
                        owner.occupation = type;
                        if (owner.zhiyueModel.getUser() != null) {
                            owner.zhiyueModel.getUser().setOccupation(owner.occupation);
                        }
                        // The home view is updated only while the activity is alive and is the
                        // Welvivo main screen.
                        if (owner.activity != null && !owner.activity.isFinishing() && !owner.activity.isDestroyed()) {
                            if (owner.activity instanceof WelvivoMainActivity) {
                                WelvivoHomeView welvivoHomeView = ((WelvivoMainActivity) owner.activity).getController();
                                if (welvivoHomeView != null) {
                                    welvivoHomeView.updateData(result.getData());
                                }
                            }
                        }
                    } else {
                        // A non-zero result code with a blank message shows nothing, so the user
                        // gets no feedback in that case.
                        if (StringUtils.isNotBlank(result.getMessage())) {
                            ToastUtils2.showToast(owner.activity, result.getMessage());
                        }
                    }

                } else {
                    ToastUtils2.showToast(owner.activity, "设置失败 " + (ex != null ? ex.getMessage() : ""));
                }

            } catch (Exception e) {
                // Any exception while handling, for example from getController or updateData, is
                // logged here rather than escaping the callback.
                LogUtils2.e("SwitchWelvivoRoleJsapi", "postChooseJobOrResume handle error ", e);
            }
        }
    }
