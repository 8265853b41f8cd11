/*
 * Click handler for the detail button of AudienceActionDialog: it reports the bound user's id and
 * canMute to the dialog's listener if one is set, then always dismisses the dialog.
 */
package com.dormevio.zhiyue.android.view.activity.live2.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DetailClickListener implements View.OnClickListener {
    final AudienceActionDialog owner;

    DetailClickListener(AudienceActionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, DetailClickListener.this);
        if (this.owner.listener != null) {
            // When a listener is set, micUser must already have been bound through bindMicUser.
            this.owner.listener.onDetailClick(this.owner.micUser.getUserId(), this.owner.canMute);
        }

        this.owner.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
