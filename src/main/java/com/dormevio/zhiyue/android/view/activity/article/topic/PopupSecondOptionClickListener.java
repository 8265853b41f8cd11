/*
 * Second-option button handler for the post option popup; it passes index 2 to the option
 * listener, next to the 0 and 1 used by the cancel and first-option handlers.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PopupSecondOptionClickListener implements View.OnClickListener {
    final PostOptionPopup popup;

    PopupSecondOptionClickListener(PostOptionPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (this.popup.optionListener != null) {
            // Reports option 2, then always dismisses the popup, even when no listener is set.
            this.popup.optionListener.onOptionClick(v, 2);
        }
        this.popup.dismiss();
        // Exit pairs with the enter call at the start, closing the instrumented click.
        NBSActionInstrumentation.onClickEventExit();
    }

}
