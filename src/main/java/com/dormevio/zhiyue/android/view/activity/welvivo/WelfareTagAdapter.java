/*
 * Grid adapter for picking welfare tags on a job post. It starts with a fixed list of tag strings
 * and renders each one as a TextView whose colour and background show whether it is selected. Each
 * row gets a WelfareTagClickListener that edits selectedItems directly. Selection is tracked by
 * tag text, so equal strings share one state.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 福利标签
 *
 */
public class WelfareTagAdapter extends BaseAdapter {

    /**
     * The click listener reads this cap, and once five tags are chosen any further pick is
     * refused.
     */
    final int maxSelectCount = 5;   //最多只可选择5个
    public final Activity activity;
    List<String> list = new ArrayList<String>();

    /**
     * Holds the chosen tag strings in the order they were added. The click listener changes it,
     * and getView reads it to style each row.
     */
    List<String> selectedItems = new ArrayList<String>();

    public WelfareTagAdapter(Activity activity) {
        this.activity = activity;
        list.add("包吃");
        list.add("包住");
        list.add("交保险");
        list.add("交通补贴");
        list.add("年终奖");
        list.add("双休");
        list.add("晋升快");
        list.add("免费培训");
        list.add("全勤奖");
        list.add("宿舍有空调");
        list.add("免费无线网");
        list.add("美女如云");
        list.add("高温补贴");
        list.add("免费工作服");
    }


    /**
     * Replacing the list also clears every selection, so no selection is left pointing at a tag
     * outside the new list.
     */
    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
        if (selectedItems != null) {
            selectedItems.clear();
        }
    }

    public List<String> getSelectedItems() {
        return selectedItems;
    }


    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // An index at or past the end returns null instead of throwing.
        if (i >= list.size()) {
            return null;
        }
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        TextView tagView;
    }


    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        if (v == null) {
            // Each row is inflated once and then reused through its tag holder. A recycled row has
            // its text, colours and listener set again below.
            v = LayoutInflater.from(activity).inflate(R.layout.post_job_welfare_grid_item, null);
            viewHolder = new ViewHolder();

            viewHolder.tagView = (TextView) v.findViewById(R.id.pjwgi_tv_item);

            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        final String item = list.get(i);
        viewHolder.tagView.setText(item);

        // The style is read from selectedItems on every bind, so a recycled view always shows the
        // state of the tag it now holds.
        if (selectedItems.contains(item)) {
            viewHolder.tagView.setTextColor(Color.parseColor("#1283FF"));
            viewHolder.tagView.setBackgroundResource(R.drawable.shape_h0_blue_2);
        } else {
            viewHolder.tagView.setTextColor(Color.parseColor("#333333"));
            viewHolder.tagView.setBackgroundResource(R.drawable.shape_h0_black_2);
        }

        // A new listener is created on each bind, which ties the click to this row's current tag
        // text.
        viewHolder.tagView.setOnClickListener(new WelfareTagClickListener(this, item));

        return v;
    }
}
