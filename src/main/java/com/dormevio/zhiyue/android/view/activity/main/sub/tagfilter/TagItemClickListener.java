/*
 * Handles a tap on one tag in the grid by asking a NavLauncher to reload clip content for that
 * tag. It passes the main meta read from the activity's launch intent, plus the tag's id and name.
 * The work is wrapped in instrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.main.sub.tagfilter;

import app.nav.main.NavLauncher;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TagItemClickListener implements View.OnClickListener {

	final ClipTagFilterMeta meta;
	final ClipTagFilterSelectorActivity.TagGridAdapter adapter;

	TagItemClickListener(ClipTagFilterSelectorActivity.TagGridAdapter adapter, ClipTagFilterMeta meta) {
		this.adapter = adapter;
		this.meta = meta;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// A new launcher is built on every click from the grid adapter's context.
		NavLauncher navigator = new NavLauncher(adapter.context);
		// The main meta comes from the intent that started the selector activity, so it is the
		// same for every tag.
		navigator.reloadClipMeta(ClipTagFilterSelectorActivity.readMainMeta(adapter.activity.getIntent())
				, meta.getTagId(), meta.getName(), true);
		NBSActionInstrumentation.onClickEventExit();
	}
}
