/*
 * Closes the tag selector by finishing its activity when the view is tapped, wrapped in the same
 * click instrumentation enter and exit calls as the other listeners here.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TagSelectorCloseListener implements View.OnClickListener {
    final HelpTagSelectorActivity activity;

    TagSelectorCloseListener(HelpTagSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        this.activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
