/*
 * Binds one tag group to a list row: the row's title gets the group name, and its grid shows the
 * group's child tags. Each grid view keeps its own TagGridAdapter in a keyed view tag. When a
 * recycled row is bound again, that adapter is reused, given the new children and refreshed
 * instead of being rebuilt.
 */
package com.dormevio.zhiyue.android.view.activity.main.sub.tagfilter;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.view.commen.BaseItemBinder;

class TagGroupBinder extends BaseItemBinder {

	final ClipTagFilterSelectorActivity activity;

	TagGroupBinder(ClipTagFilterSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void bind(View v, Object o) {
		// A null item passes the cast and is ignored by bindItem; any other type throws
		// ClassCastException here.
		ClipTagFilterMeta meta = (ClipTagFilterMeta) o;
		bindItem(v, meta);
	}

	public void bindItem(View itemView, ClipTagFilterMeta meta) {
		if (meta == null)
			return;

		// Expects the row's tag to hold a TagGroupHolder like the one
		// TagGroupListAdapter.createViewHolder builds; a row without one fails on the next line.
		ClipTagFilterSelectorActivity.TagGroupHolder holder = (ClipTagFilterSelectorActivity.TagGroupHolder) itemView.getTag();
		holder.titleView.setText(meta.getName());
		// the grid adapter is cached on the grid view and reused
		ClipTagFilterSelectorActivity.TagGridAdapter tagAdapter = (ClipTagFilterSelectorActivity.TagGridAdapter) holder.tagGrid.getTag(R.drawable.key_ico);
		// The key is a resource id because View.setTag(int, Object) accepts only application
		// resource ids as keys.
		if (tagAdapter == null) {
			tagAdapter = activity.new TagGridAdapter(activity.getActivity());
			holder.tagGrid.setTag(R.drawable.key_ico, tagAdapter);
		}
		tagAdapter.setList(meta.getChildren());
		holder.tagGrid.setAdapter(tagAdapter);
		// Needed because setList swaps the data under an adapter the grid may already be showing.
		tagAdapter.notifyDataSetChanged();
	}
}
