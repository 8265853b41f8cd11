/*
 * Row click listener for OptionDialog that closes the dialog and then reports the chosen row to
 * the caller.
 */
package com.dormevio.zhiyue.android.view.activity.articleinfo;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class OptionItemClickListener implements View.OnClickListener {
    final Dialog dialog;
    final OptionDialog.OptionSelectListener listener;
    final View itemView;

    OptionItemClickListener(final Dialog dialog, final OptionDialog.OptionSelectListener listener, final View itemView) {
        this.dialog = dialog;
        this.listener = listener;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The dialog is dismissed before the callback runs, and with no listener the click only
        // dismisses. The listener gets the row's name TextView rather than the clicked view, so it
        // can read the typeId tag set by OptionDialog.
        this.dialog.dismiss();
        if (null != this.listener) {
            this.listener.onOptionSelected((TextView) this.itemView.findViewById(R.id.name));
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
