/*
 * Click handler that closes an AudienceActionDialog and does nothing else. The
 * NBSActionInstrumentation enter and exit calls wrap the dismiss call, the same way as in the
 * other click handlers here.
 */
package com.dormevio.zhiyue.android.view.activity.live2.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DismissClickListener implements View.OnClickListener {
    final AudienceActionDialog dialog;

    DismissClickListener(AudienceActionDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        this.dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
