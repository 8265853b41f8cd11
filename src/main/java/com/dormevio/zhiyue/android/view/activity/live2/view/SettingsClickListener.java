/*
 * Click handler for the settings button: it tells the controller's optional listener, if one is
 * set, and then shows the controls for the default timeout so they stay up after the tap.
 */
package com.dormevio.zhiyue.android.view.activity.live2.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SettingsClickListener implements View.OnClickListener {

    final MediaController controller;

    SettingsClickListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (controller.listener != null) {
            controller.listener.onSettings();
        }
        controller.show(MediaController.DEFAULT_TIMEOUT);
        NBSActionInstrumentation.onClickEventExit();
    }
}
