/*
 * Shows a titled header above a grid of tag filter cells that starts hidden until bindData
 * receives data. Each bindData call replaces the grid adapter with a new TagFilterAdapter holding
 * the meta's children. A header click goes to onHeaderClick and a cell click goes to onTagSelected
 * with that child.
 */
package app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 4 Columns
 * <p>
 * |-------------------------------|
 * |  标题                    下拉 |
 * |-------------------------------|
 * |   |   标签 1   |  标签2    |  |
 * |-------------------------------|
 * |  标签 3    |  标签4    |   |   |
 * |-------------------------------|
 * | 标签 1    |  标签2   |  ..    |
 * |-------------------------------|
 * ...
 * <p>
 * |-------------------------------|
 * |  标题                    下拉 |
 * ---------------------------------
 */
public class ClipTagFilterView2 {

    // 0...N columns
    private final static int COLUMN_MAX = 3;

    private ZhiyueApplication app;
    private String filterKey;

    private ViewGroup root;
    private GridView gridView;

    private View header;
    private TextView title;

    private LayoutInflater inflater;
    private OnTagFilterListener listener;

    public ClipTagFilterView2(String filterKey, OnTagFilterListener listener) {
        this.filterKey = filterKey;
        this.listener = listener;
        this.app = ZhiyueApplication.getInstance();
        this.inflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initViews();
    }

    private void initViews() {
        // The guard keeps a single root per instance. The grid, title and header are looked up
        // only when the root is first inflated.
        if (root == null) {
            root = (ViewGroup) inflater.inflate(R.layout.clip_tag_filter_root, null);
            gridView = (GridView) root.findViewById(R.id.gv_ctfr_tags);
            // The view stays hidden until bindData is called with a non-null meta.
            root.setVisibility(View.GONE);

            title = (TextView) root.findViewById(R.id.tv_ctfr_tags_title);


            header = root.findViewById(R.id.rl_ctfr_title);
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onHeaderClick();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    // 设置是否显示底部留白
    public void setBottomPaddingVisible(boolean visible) {
        // Requires the root built in the constructor. The padding view is toggled between VISIBLE
        // and GONE, so hiding it also removes its space.
        View v = root.findViewById(R.id.v_bottom_padding);
        if (visible) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    public void bindData(ClipTagFilterMeta filterMeta) {
        // A null meta hides the whole view, including the header.
        if (filterMeta == null) {
            root.setVisibility(View.GONE);
            return;
        }
        root.setVisibility(View.VISIBLE);
        title.setText(filterMeta.getName());
        // A new adapter on each call drops any state held by the previous one. The explicit notify
        // after setAdapter only triggers another redraw.
        TagFilterAdapter adapter = new TagFilterAdapter();
        adapter.setItems(filterMeta.getChildren());
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    public View getRoot() {
        return root;
    }


    private class TagFilterAdapter extends BaseAdapter {

        private List<ClipTagFilterMeta> items;


        public void setItems(List<ClipTagFilterMeta> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null child list shows an empty grid rather than failing in getCount.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ClipTagFilterMeta item = items.get(position);

            TagItemHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.clip_tag_filter_grid_item, null);
                holder = new TagItemHolder();
                holder.hotIcon = (ImageView) convertView.findViewById(R.id.iv_ctfgi_hot);
                holder.title = (TextView) convertView.findViewById(R.id.tv_ctfgi_title);
                holder.topBorder = convertView.findViewById(R.id.v_top_border);
                convertView.setTag(holder);
            } else {
                holder = (TagItemHolder) convertView.getTag();
            }
            holder.title.setText(item.getName());
            // Cells at positions 0 to 3 keep their top border and every later cell hides it. For
            // example, position 4 satisfies 4 >= 3 + 1 and loses the border.
            if (position >= COLUMN_MAX + 1) {
                holder.topBorder.setVisibility(View.GONE);
            } else {
                holder.topBorder.setVisibility(View.VISIBLE);
            }
            // Both branches set visibility so that a recycled view does not keep the hot badge
            // from an earlier item.
            if (item.isHot()) {
                holder.hotIcon.setVisibility(View.VISIBLE);
            } else {
                holder.hotIcon.setVisibility(View.GONE);
            }

            // The listener is set again on each bind so that a recycled cell reports the item it
            // currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (listener != null) {
                        listener.onTagSelected(item);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            return convertView;
        }

        private class TagItemHolder {
            public TextView title;
            public ImageView hotIcon;
            public View topBorder;
        }
    }

    public interface OnTagFilterListener {
        void onHeaderClick();

        void onTagSelected(ClipTagFilterMeta filterMeta);
    }
}
