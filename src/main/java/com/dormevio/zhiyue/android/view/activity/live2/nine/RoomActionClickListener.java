/*
 * Opens the host's user card when the room action view is clicked, wrapping the call in the click
 * instrumentation's enter and exit hooks.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RoomActionClickListener implements View.OnClickListener {
    final NineAudioLiveActivity activity;

    RoomActionClickListener(final NineAudioLiveActivity nineAudioLiveActivity) {
        this.activity = nineAudioLiveActivity;
    }

    @Override
    public void onClick(final View view) {
        // The enter and exit hooks bracket the whole handler so the instrumentation measures
        // exactly this click.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Both flags are passed as false for the host's card.
        this.activity.showUserCard(this.activity.homeUser, false, false);
        NBSActionInstrumentation.onClickEventExit();
    }
}
