/*
 * Delete button listener for one clerk row; it holds the row's adapter and clerk, and on a tap
 * opens a yes/no dialog whose OK button runs ConfirmListener, which then removes that clerk.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ticket.ClerkBean;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.ui.widget.DialogHelper;

@NBSInstrumented
public class DeleteClickListener implements View.OnClickListener {
    /**
     * ConfirmListener reads both fields to reach the activity and the clerk's user id.
     */
    public final ClerkManagerActivity.ClerkAdapter adapter;
    public final ClerkBean bean;

    public DeleteClickListener(ClerkManagerActivity.ClerkAdapter adapter, ClerkBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Activity activity = adapter.activity;
        // Nothing is deleted here; removal waits for the user to confirm in the dialog.
        DialogHelper.showToggleDialog(activity, activity.getLayoutInflater(), "是否删除该店员？", "",
                adapter.activity.getString(R.string.btn_ok),
                adapter.activity.getString(R.string.btn_cancel), true,
                new ConfirmListener(this), null);
        NBSActionInstrumentation.onClickEventExit();
    }
}
