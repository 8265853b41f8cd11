/*
 * Confirmation-popup listener that starts a delete-link task for the atom id when confirmed. It
 * passes itself to DeleteLinkCallback, which reads its adapter, atom id and clip id when the
 * result arrives.
 */
package com.dormevio.zhiyue.android.view.activity.clip;

import android.view.View;

import com.dormevio.zhiyue.android.view.action.DeleteLinkTask;
import com.dormevio.zhiyue.android.view.widget.ConfirmPopup;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DeleteLinkClickListener implements ConfirmPopup.ConfirmDialogListener {

	final ClipFeedAdapter adapter;
	final String atomId;
	/**
	 * The clip id is not sent with the task; the callback uses it to drop the stored clip after a
	 * success.
	 */
	final String clipId;

	DeleteLinkClickListener(ClipFeedAdapter clipFeedAdapter, String atomId, String clipId) {
		this.adapter = clipFeedAdapter;
		this.atomId = atomId;
		this.clipId = clipId;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		new DeleteLinkTask(adapter.host.getModel(), atomId).execute(new DeleteLinkCallback(this));
		NBSActionInstrumentation.onClickEventExit();
	}
}
