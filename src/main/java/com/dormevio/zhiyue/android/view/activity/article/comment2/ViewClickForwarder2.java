/*
 * Second forwarder that passes a tap on another child control to the row's root view.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ViewClickForwarder2 implements View.OnClickListener {
	final CommentAdapter.ViewHolder viewHolder;

	ViewClickForwarder2(CommentAdapter.ViewHolder h) {
		this.viewHolder = h;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// The row view's own listener handles the click, so this control behaves like a tap on the
		// row.
		viewHolder.view.performClick();
		NBSActionInstrumentation.onClickEventExit();
	}
}
