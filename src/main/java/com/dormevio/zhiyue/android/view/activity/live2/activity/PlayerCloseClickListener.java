/*
 * Closes the player activity when the close view is tapped.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PlayerCloseClickListener implements View.OnClickListener {
    final PLVideoViewActivity playerActivity;

    PlayerCloseClickListener(PLVideoViewActivity activity) {
        this.playerActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Keep the instrumentation enter and exit hooks paired around the body of the handler.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        playerActivity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
