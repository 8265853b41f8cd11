/*
 * Confirm action of the role-switch popup, which asks SwitchWelvivoRoleJsApi to switch to the
 * other role.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.view.widget.ConfirmPopup;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ConfirmClickListener implements ConfirmPopup.ConfirmDialogListener {
    final SwitchWelvivoRoleJsApi owner;

    ConfirmClickListener(SwitchWelvivoRoleJsApi owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // occupation was read in doJsApi, and 2 maps to 1 while any other value, including the
        // initial 0, maps to 2.
        owner.switchRole(owner.occupation == 2 ? 1 : 2);
        NBSActionInstrumentation.onClickEventExit();
    }
}
