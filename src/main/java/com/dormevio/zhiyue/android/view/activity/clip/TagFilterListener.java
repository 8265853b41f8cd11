/*
 * Reacts to the clip tag filter view. Picking a filter sets the clip's main meta to tag mode 2,
 * reloads the clip for that tag through NavLauncher and reports a category click. Opening the
 * selector launches the filter-selector activity with the current clip's id, title and state.
 */
package com.dormevio.zhiyue.android.view.activity.clip;

import app.nav.main.NavLauncher;

import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.main.sub.tagfilter.ClipTagFilterSelectorActivity;
import com.dormevio.zhiyue.android.view.widget.ClipTagFilterView;

class TagFilterListener implements ClipTagFilterView.FilterCallback {

	final ClipFeedAdapter adapter;

	TagFilterListener(ClipFeedAdapter clipFeedAdapter) {
		this.adapter = clipFeedAdapter;
	}

	@Override
	public void onFilterSelected(ClipTagFilterMeta clipTagFilterMeta) {
		MainMeta mainMeta = adapter.clipState.getMainMeta();
		// The mode is changed on the clip state's own main meta before the reload reads it, so the
		// change stays in the shared state.
		mainMeta.setTagMode(2);
		NavLauncher navigator = new NavLauncher(adapter.host.context);
		navigator.reloadClipMeta(mainMeta, clipTagFilterMeta.getTagId(), clipTagFilterMeta.getName(), false);
		adapter.reportCateClick(clipTagFilterMeta.getName());
	}

	@Override
	public void onOpenSelector() {
		ClipTagFilterSelectorActivity.launch(adapter.host.context, adapter.clipState.getClipId(), adapter.clipState.getTitle(), adapter.clipState);
	}
}
