/*
 * Click listener that dismisses its dialog; OptionDialog attaches it to the cancel button.
 */
package com.dormevio.zhiyue.android.view.activity.articleinfo;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class CancelClickListener implements View.OnClickListener {
    final Dialog dialog;

    CancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dismiss sits between the instrumentation enter and exit calls, which stay paired
        // around the handler body.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        this.dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
