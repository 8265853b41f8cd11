/*
 * Click handler bound to one mic user row: it captures the adapter and that row's user data at
 * construction and, on click, reports the user's id to the adapter's action listener as an avatar
 * click.
 */
package com.dormevio.zhiyue.android.view.activity.live2.view;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveMicUserBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MicUserClickListener implements View.OnClickListener {

    final LoadMoreListLayout.MicUserAdapter listHolder;
    final LiveMicUserBean micUser;

    MicUserClickListener(LoadMoreListLayout.MicUserAdapter listholder, LiveMicUserBean data) {
        this.listHolder = listholder;
        this.micUser = data;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // With no listener set the click is dropped, though the instrumentation exit still runs.
        if (listHolder.actionListener != null) {
            listHolder.actionListener.onAvatarClick(micUser.getUserId());
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
