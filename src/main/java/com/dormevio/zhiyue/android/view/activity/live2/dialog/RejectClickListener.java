package com.dormevio.zhiyue.android.view.activity.live2.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Kick-out button handler: sends the mic user's id and canMute to the listener. The dialog closes even when
 * no listener is set.
 */
@NBSInstrumented
class RejectClickListener implements View.OnClickListener {
    final AudienceActionDialog dialog;

    RejectClickListener(AudienceActionDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (this.dialog.listener != null) {
            this.dialog.listener.onKickoutClick(this.dialog.micUser.getUserId(), this.dialog.canMute);
        }

        this.dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
