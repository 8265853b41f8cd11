/*
 * Click handler for the refresh button: notifies the controller's optional listener, reloads the
 * stream, then shows the controls for the default timeout.
 */
package com.dormevio.zhiyue.android.view.activity.live2.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RefreshClickListener implements View.OnClickListener {

    final MediaController controller;

    RefreshClickListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (controller.listener != null) {
            controller.listener.onRefresh();
        }
        // The reload runs whether or not a listener is set, and only after the listener has been
        // told.
        controller.reloadStream();
        controller.show(MediaController.DEFAULT_TIMEOUT);
        NBSActionInstrumentation.onClickEventExit();
    }
}
