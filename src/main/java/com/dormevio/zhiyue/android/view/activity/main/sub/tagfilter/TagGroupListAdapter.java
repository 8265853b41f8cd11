/*
 * A list adapter for tag group rows that hands the layout, header, footer, list view and renderer
 * to the base ListAdapter. Its only own step is building each row's holder by looking up the tag
 * grid and the title view inside the row view.
 */
package com.dormevio.zhiyue.android.view.activity.main.sub.tagfilter;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;

class TagGroupListAdapter extends ListAdapter<ClipTagFilterMeta> {

	final ClipTagFilterSelectorActivity activity;

	/**
	 * Two activities are taken: activity is needed to create the inner TagGroupHolder class, while
	 * activity1 is the Android Activity passed to the base adapter.
	 */
	TagGroupListAdapter(ClipTagFilterSelectorActivity activity, Activity activity1, int viewItemId,
						View headerView, View footerView, ListView listView, ItemRenderer holderFactory) {
		super(activity1, viewItemId, headerView, footerView, listView, holderFactory);
		this.activity = activity;
	}

	@Override
	public ListItemHolder createViewHolder(View convertView) {
		ClipTagFilterSelectorActivity.TagGroupHolder holder = activity.new TagGroupHolder();
		holder.itemView = convertView;
		// findViewById returns null when the row layout lacks this id, which would only surface
		// later when the binder uses the holder.
		holder.tagGrid = (GridView) convertView.findViewById(R.id.gv_tfgi_tags);
		holder.titleView = (TextView) convertView.findViewById(R.id.tv_clt_title);
		return holder;
	}
}
