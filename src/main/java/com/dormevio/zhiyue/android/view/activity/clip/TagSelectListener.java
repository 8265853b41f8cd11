/*
 * Handles picking a tag in the clip tag view. It sets the clip's main meta to tag mode 1, reloads
 * from that meta with the tag's id and name, then reports a menu click.
 */
package com.dormevio.zhiyue.android.view.activity.clip;

import app.nav.main.NavLauncher;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.widget.ClipTagView;

class TagSelectListener implements ClipTagView.TagSelectCallback {

	final ClipFeedAdapter adapter;

	TagSelectListener(ClipFeedAdapter clipFeedAdapter) {
		adapter = clipFeedAdapter;
	}

	@Override
	public void onTagSelected(ClipMeta.Tag tag) {
		MainMeta mainMeta = adapter.clipState.getMainMeta();
		// The mode change is made on the clip state's main meta in place, so later reads of that
		// state see it.
		mainMeta.setTagMode(1);
		NavLauncher navigator = new NavLauncher(adapter.host.context);
		navigator.reloadFromMeta(mainMeta, tag.getId(), tag.getName());
		adapter.reportMenuClick(tag.getName());
	}
}
