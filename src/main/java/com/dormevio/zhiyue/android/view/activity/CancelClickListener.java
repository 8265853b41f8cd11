/*
 * Cancel action for the role-switch confirmation popup shown by SwitchWelvivoRoleJsApi. It does
 * nothing between the instrumentation enter and exit calls, so no role request is sent and
 * occupation keeps its value.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.view.widget.ConfirmPopup;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CancelClickListener implements ConfirmPopup.ConfirmDialogListener {
    final SwitchWelvivoRoleJsApi owner;

    CancelClickListener(SwitchWelvivoRoleJsApi owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }
}
