/*
 * Reports the outcome of a delete-link task with a toast. The message starts as the failure text
 * and switches to success only when the result code is 0. On success it removes the atom from the
 * card link and the stored clip, then refreshes the adapter. Error details are appended after a
 * colon.
 */
package com.dormevio.zhiyue.android.view.activity.clip;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import app.util.ToastUtils2;
import com.dormevio.zhiyue.android.view.action.DeleteLinkTask;

import java.io.IOException;

class DeleteLinkCallback implements DeleteLinkTask.ActionResultCallback {

	final DeleteLinkClickListener parent;

	DeleteLinkCallback(DeleteLinkClickListener deleteLinkClickListener) {
		parent = deleteLinkClickListener;
	}

	@Override
	public void handle(Exception e, ActionMessage actionMessage) {
		String msg = parent.adapter.host.getContext().getString(R.string.card_link_delete_fail);
		if (actionMessage != null) {
			if (actionMessage.getCode() == 0) {
				msg = parent.adapter.host.getContext().getString(R.string.card_link_delete_success);
				if (parent.adapter.getCardLink() != null)
					parent.adapter.getCardLink().removeAtom(parent.atomId);
				// If removing the stored clip fails, the success text is kept with the exception
				// message appended after a colon, and the list still refreshes.
				try {
					parent.adapter.host.getModel().getClipManager().removeStoredClip(null, parent.clipId, null, null, null);
				} catch (IOException e1) {
					msg = msg + ":" + e1.getMessage();
				}
				parent.adapter.notifyDataSetChanged();
			} else if (actionMessage.getMessage() != null) {
				msg = msg + ":" + actionMessage.getMessage();
			}
		} else if (e != null) {
			msg = msg + ":" + e.getMessage();
		}
		ToastUtils2.showToast(parent.adapter.host.getContext(), msg);
	}
}
