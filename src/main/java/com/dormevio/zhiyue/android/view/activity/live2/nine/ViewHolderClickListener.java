/*
 * Click listener owned by one adapter holder. On each click it forwards the holder's current
 * adapter position and its bound seat and user to the holder's callback, wrapped in NBS
 * instrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ViewHolderClickListener implements View.OnClickListener {
    final NineAudioAdapter.AudienceViewHolder holder;

    ViewHolderClickListener(NineAudioAdapter.AudienceViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A holder without a callback ignores the click, but the exit event is still recorded.
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout is pending, and
        // that value reaches the callback as is.
        if (holder.listener != null) {
            holder.listener.onItemClick(v, holder.getAdapterPosition(), holder.seat, holder.user);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
