/*
 * Click listener that dismisses its dialog; OptionDialog sets it on the lay_preview view, so taps
 * there close the dialog just as cancel does.
 */
package com.dormevio.zhiyue.android.view.activity.articleinfo;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class PreviewDismissListener implements View.OnClickListener {
    final Dialog dialog;

    PreviewDismissListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        this.dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
