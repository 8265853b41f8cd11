/*
 * Handles the reply to the anchor authorization check on the room list screen and decides what a
 * user who wants to go live sees next. The reply's data is a status number. Status 0 opens the
 * anchor application screen for a result. Status 1 opens room creation when camera and microphone
 * permission are both held, and otherwise asks for them. Statuses 2 and 3 show a tips dialog with
 * a fixed text and image. The loading dialog is closed first, before the reply is logged or
 * checked.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.Manifest;
import android.content.Intent;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.activity.livebase.model.AuthResponse;
import com.okhttplib.callback.BaseCallback;
import com.okhttplib.HttpInfo;

import java.io.IOException;
import java.util.Locale;
import com.hjq.permissions.XXPermissions;

class LiveAuthCallback extends BaseCallback<AuthResponse> {
    final LiveRoomListActivity activity;

    LiveAuthCallback(LiveRoomListActivity activity) {
        this.activity = activity;
    }

    public void onResponse(HttpInfo response) throws IOException {
        super.onResponse(response);
        if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing() && !this.activity.isFinishing()) {
            this.activity.loadingDialog.dismiss();
        }
        LogUtils2.d(LiveRoomListActivity.TAG, String.format("request get live auth, url: %s, params: %s, result: %s", new Object[]{
                response.getUrl(), response.getParams(), response.bpF()}));
        if (response.isSuccessful()) {
            LogUtils2.d(LiveRoomListActivity.TAG, "request get live auth success!");
            AuthResponse resp = (AuthResponse) response.getData();
            if (resp.getCode() == 0) {
                // The status is tested against 0 through 3 in turn. Any other value matches no
                // branch, and the reply is dropped without a message.
                if (resp.getData() == 0) {
                    // 没有主播认证资料，跳转至申请主播页面
                    Intent intent = new Intent(this.activity, LiveAnchorApplyActivity.class);
                    // The screen is started for a result with request code 103, which is the value
                    // the result delivered back to the list activity will carry.
                    this.activity.startActivityForResult(intent, 103);
                } else if (resp.getData() == 1) {
                    // 已通过主播认证，有摄像头和录音权限时开播
                    boolean isPermission = XXPermissions.isHasPermission(this.activity, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                    // XXPermissions is asked about both permissions together. If either one is
                    // missing, the permission dialog is shown instead of room creation.
                    if(isPermission){
                        this.activity.startCreateRoomActivity();
                    }else{
                        activity.showPermissionDialog();
                    }
                } else if (resp.getData() == 2) {
                    // 已提交主播认证信息，等待审核
                    this.activity.showAuthTipsDialog("您想成主播的心愿我们已经收到啦 请耐心等候审核结果哈～", R.drawable.live_auth_tips_deny);
                } else if (resp.getData() == 3) {
                    // 暂未获得开播资格
                    this.activity.showAuthTipsDialog("很抱歉您暂时没有获得开播资格 请等待我们下一次的主播招募哈～", R.drawable.live_auth_tips_ing);
                }
            } else {
                // A non-zero code is only logged, and the user gets no message.
                LogUtils2.d(LiveRoomListActivity.TAG, String.format(Locale.getDefault(), "request get live auth fail!!!, code: %d, message: %s", new Object[]{
                        Integer.valueOf(resp.getCode()), resp.getMessage()}));
            }
        } else {
            // A transport failure is likewise only logged, so apart from the dialog closing the
            // screen does not change.
            LogUtils2.d(LiveRoomListActivity.TAG, String.format(Locale.getDefault(), "request get live auth fail!!!, code: %d, message: %s", new Object[]{
                    Integer.valueOf(response.getRetCode()), response.bpI()}));
        }
    }

    @Override
    public Class<AuthResponse> parserResultBean() {
        return AuthResponse.class;
    }
}
