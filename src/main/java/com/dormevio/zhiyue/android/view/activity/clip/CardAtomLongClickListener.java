/*
 * Lets admin users long-press a card atom to request its deletion. For an admin, when the clip
 * meta is present, it opens the adapter's delete confirmation with the article title, article item
 * id and clip meta id.
 */
package com.dormevio.zhiyue.android.view.activity.clip;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CardAtomLongClickListener implements View.OnLongClickListener {

	final ClipFeedAdapter adapter;
	final CardMetaAtom atom;

	CardAtomLongClickListener(ClipFeedAdapter clipFeedAdapter, CardMetaAtom atom) {
		adapter = clipFeedAdapter;
		this.atom = atom;
	}

	@Override
	public boolean onLongClick(View v) {
		NBSActionInstrumentation.onLongClickEventEnter(v, this);
		// Signed-out users and non-admins get nothing. Both branches run the tracing exit and
		// return false, so the long press is never reported as consumed.
		if (adapter.host.getModel().getUser() == null || !adapter.host.getModel().getUser().isAdmin()) {
			NBSActionInstrumentation.onLongClickEventExit();
			return false;
		} else {
			if (atom != null && atom.getClip() != null && atom.getClip().getMeta() != null)
				adapter.showDeleteConfirm(atom.getArticleTitle(), atom.getArticleItemId(),
						atom.getClip().getMeta().getId());
			NBSActionInstrumentation.onLongClickEventExit();
			return false;
		}
	}
}
