package com.dormevio.zhiyue.android.view.activity.live2.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Mute button handler: sends the mic user's id and canMute to the listener. The dialog closes even when
 * no listener is set.
 */
@NBSInstrumented
class AcceptClickListener implements View.OnClickListener {
    final AudienceActionDialog dialog;

    AcceptClickListener(AudienceActionDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // The enter and exit calls bracket the handler, so any new return path must still reach
        // onClickEventExit.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (this.dialog.listener != null) {
            this.dialog.listener.onMuteClick(this.dialog.micUser.getUserId(), this.dialog.canMute);
        }

        this.dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
