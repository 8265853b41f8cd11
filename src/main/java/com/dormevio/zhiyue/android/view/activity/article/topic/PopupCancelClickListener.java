/*
 * Cancel button handler for the post option popup: it reports option 0 to the popup's listener, if
 * any, and then dismisses the popup.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PopupCancelClickListener implements View.OnClickListener {
    final PostOptionPopup popup;

    PopupCancelClickListener(PostOptionPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (this.popup.optionListener != null) {
            this.popup.optionListener.onOptionClick(v, 0);
        }
        // Dismissal happens after the callback and even when no listener is set.
        this.popup.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
