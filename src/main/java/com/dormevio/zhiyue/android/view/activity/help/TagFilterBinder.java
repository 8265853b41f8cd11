/*
 * Fills one tag-group row: sets the group name and binds the group's child tags to a grid through
 * a TagChildAdapter stored on the grid itself.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.content.Context;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.view.commen.BaseItemBinder;

class TagFilterBinder extends BaseItemBinder {
    final HelpTagSelectorActivity activity;

    TagFilterBinder(HelpTagSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bind(View view, Object data) {
        this.bindTag(view, (ClipTagFilterMeta) data);
    }

    public void bindTag(View view, ClipTagFilterMeta meta) {
        if(meta != null) {
            // The row view's tag must already be a TagGroupHolder, or the cast fails.
            HelpTagSelectorActivity.TagGroupHolder holder = (HelpTagSelectorActivity.TagGroupHolder) view.getTag();
            holder.nameView.setText(meta.getName());
            HelpTagSelectorActivity.TagChildAdapter tagChildAdapter = (HelpTagSelectorActivity.TagChildAdapter) holder.gridView.getTag(R.drawable.key_ico);
            // The adapter is cached under a keyed tag on the grid, so a recycled row reuses its
            // adapter instead of building a new one on each bind.
            if(tagChildAdapter == null) {
                tagChildAdapter = this.activity.new TagChildAdapter(this.activity.getActivity());
                holder.gridView.setTag(R.drawable.key_ico, tagChildAdapter);
            }

            holder.gridView.setAdapter(tagChildAdapter);
            tagChildAdapter.setTags(meta.getChildren(), meta.getTagId());
            Context context = view.getContext();
            // Screen width less two 16dp margins, split in three with integer division; at 1080 px
            // and density 3 that is (1080 - 96) / 3 = 328, well above 6.6dp, so the spacing stays
            // as laid out.
            float width = (float)((view.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dp2px(context, 16.0F) * 2) / 3);
            if(width < (float)DisplayUtils.dp2px(context, 6.6F)) {
                holder.gridView.setHorizontalSpacing((int)width);
            }

            tagChildAdapter.notifyDataSetChanged();
        }

    }
}
