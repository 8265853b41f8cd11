/*
 * Creates the row holder for the tag selector's group list, recording the row, its name text and
 * its tag grid, which TagFilterBinder later fills.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;

class TagSelectorHolderFactory extends ListAdapter<ClipTagFilterMeta> {
    final HelpTagSelectorActivity activity;

    TagSelectorHolderFactory(HelpTagSelectorActivity activity, Activity context, int adapterLayoutId, View headerView, View footerView, ListView listView, ItemRenderer holderFactory) {
        super(context, adapterLayoutId, headerView, footerView, listView, holderFactory);
        this.activity = activity;
    }

    @Override
    public ListItemHolder createViewHolder(View rootView) {
        // TagGroupHolder is an inner class of the activity, so it is created through the activity
        // instance held by the field.
        HelpTagSelectorActivity.TagGroupHolder holder = this.activity.new TagGroupHolder();
        // Keeps the row view itself on the holder as well as its children.
        holder.rootView = rootView;
        holder.nameView = (TextView)rootView.findViewById(R.id.tv_hutsi_tag_name);
        holder.gridView = (GridView)rootView.findViewById(R.id.gv_hutsi_tag);
        return holder;
    }
}
