/*
 * Shared click handler for the LiveUserInfoDialog buttons. It maps the clicked view id to onAgree,
 * onKitout or onPositive with the bound user's id. It then dismisses the dialog in every case,
 * including when no listener is set or the id matches none.
 */
package com.dormevio.zhiyue.android.view.activity.live2.dialog;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class UserInfoClickListener implements View.OnClickListener {
    final LiveUserInfoDialog dialog;

    UserInfoClickListener(LiveUserInfoDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        final int i = v.getId();
        if (i == R.id.agree_btn) {
            if (this.dialog.listener != null) {
                // Agree always passes 0 as the mute value.
                this.dialog.listener.onAgree(this.dialog.user.getUserId(), 0);
            }

        } else if (i == R.id.kitout_btn) {
            if (this.dialog.listener != null) {
                this.dialog.listener.onKitout(this.dialog.user.getUserId());
            }

        } else if (i == R.id.positive_btn) {
            if (this.dialog.listener != null) {
                this.dialog.listener.onPositive(this.dialog.user.getUserId());
            }
        }
        this.dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
