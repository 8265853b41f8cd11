/*
 * Receives LoginGate.checkClip's verdict for a role-1 clip. When access is allowed it opens the
 * clip through the owner's gotoClip. When access is denied it shows a toast saying only logged-in
 * users may view it.
 */
package com.dormevio.zhiyue.android.view.navigation.district;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import app.util.ToastUtils2;
import com.dormevio.zhiyue.android.view.action.LoginGate;

class ClipLoginCallback implements LoginGate.ClipCallback {
    final ClipMenuAction owner;
    final ClipMeta clipMeta;
    final boolean feedFlag;

    ClipLoginCallback(ClipMenuAction owner, ClipMeta clipMeta, boolean feedFlag) {
        this.owner = owner;
        this.clipMeta = clipMeta;
        this.feedFlag = feedFlag;
    }

    @Override
    public void onAllowed(Object param) {
        owner.gotoClip(clipMeta, feedFlag);
    }

    @Override
    public int onDenied(Object param) {
        ToastUtils2.showToast(owner.activity, "仅登录用户才可以查看");
        // The owner's notLoginResult goes back to LoginGate as the denial result.
        return owner.notLoginResult;
    }
}
