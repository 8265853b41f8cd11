/*
 * Wraps another click listener so that each click is bracketed by tracing enter and exit calls. A
 * null inner listener makes a click do nothing beyond the tracing.
 */
package com.dormevio.zhiyue.android.view.activity.clip;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ClickListenerWrapper implements View.OnClickListener {

	final ClipFeedAdapter adapter;
	final View.OnClickListener listener;

	ClickListenerWrapper(ClipFeedAdapter clipFeedAdapter, View.OnClickListener onClickListener) {
		this.adapter = clipFeedAdapter;
		this.listener = onClickListener;
	}

	/**
	 * add autoTrace
	 */
	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		if(listener != null) {
			listener.onClick(v);
		}
		NBSActionInstrumentation.onClickEventExit();
	}
}
