/*
 * First-option button handler for the post option popup that reports index 1 to the popup's option
 * listener, when one is set.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PopupFirstOptionClickListener implements View.OnClickListener {
    final PostOptionPopup popup;

    PopupFirstOptionClickListener(PostOptionPopup popup) {
        this.popup = popup;
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (this.popup.optionListener != null) {
            this.popup.optionListener.onOptionClick(v, 1);
        }
        // The listener is called before dismiss, so it runs while the popup is still showing.
        this.popup.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
