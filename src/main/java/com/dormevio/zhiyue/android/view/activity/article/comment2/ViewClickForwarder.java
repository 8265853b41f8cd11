/*
 * Forwards a tap on a child control to the row's root view, so the row's own click handling runs
 * for it too.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ViewClickForwarder implements View.OnClickListener {
	final CommentAdapter.ViewHolder viewHolder;

	ViewClickForwarder(CommentAdapter.ViewHolder h) {
		this.viewHolder = h;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// performClick runs whatever click listener is set on the row view.
		viewHolder.view.performClick();
		NBSActionInstrumentation.onClickEventExit();
	}

}
