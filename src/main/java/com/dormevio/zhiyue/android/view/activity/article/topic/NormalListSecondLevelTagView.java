/*
 * Lays out a row of second-level tabs directly as children of this LinearLayout, inflating one
 * item per SecondLevelTag and keeping a holder for each item to switch its selected look. setTags
 * rebuilds the children and selects defaultSelect. Clicks and selectTab report the tag's id and
 * name to the listener, while setSelect only changes the visuals. textSize is read when each
 * holder is created, so it must be set before setTags.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.DensityUtils;

import java.util.ArrayList;

public class NormalListSecondLevelTagView extends LinearLayout {

    public Context context;
    public int textSize;//标题文字大小
    public ArrayList<SecondLevelTag> tags; // 标签数据
    public ArrayList<SecondLevelTagViewHolder> tagViews;
    public OnSecondLevelSelectListener selectListener;

    public int selectedIndex = -1;// 选中的标签

    public NormalListSecondLevelTagView(Context context) {
        super(context);
        initDensity(context);
    }

    public NormalListSecondLevelTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDensity(context);
    }

    public NormalListSecondLevelTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDensity(context);
    }

    /**
     * Stores the context that setTags uses to inflate each item; every constructor calls it.
     */
    public final void initDensity(Context context) {
        this.context = context;
        final float scale = context.getResources().getDisplayMetrics().density;
        
    }

    public interface OnSecondLevelSelectListener {
        void onSelect(int id, String name);
    }

    /**
     * Moves the selection to index and notifies the listener, and ignores indexes outside the tag
     * list. setTags here does not reset selectedIndex, so the check against tagViews.size() keeps
     * an index left over from a longer previous list from going out of range.
     */
    public void selectTab(int index) {
        if (index >= 0 && index < tags.size()) {
            // 取消上次选中
            if (selectedIndex != -1 && selectedIndex < tagViews.size()) {
                tagViews.get(selectedIndex).setSelected(false);
            }
            // 设置选中
            tagViews.get(index).setSelected(true);
            selectedIndex = index;
            if (selectListener != null) {
                // 回调通知
                selectListener.onSelect(tags.get(index).getId(), tags.get(index).getName());
            }

        }

    }

    public static class SecondLevelTag {
        public int id;
        public String name;

        public SecondLevelTag(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }
    }

    // 点击回调
    public void setCallback(OnSecondLevelSelectListener callback) {
        this.selectListener = callback;
    }

    // 设置tab数据
    public void setTags(ArrayList<SecondLevelTag> tags, int defaultSelect) {

        // A null or empty list hides the view and leaves the earlier children in place.
        this.tags = tags;
        if (tags == null || tags.size() == 0) {

            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // 移除之前所有的子view
            super.removeAllViews();
            // A fresh holder list replaces the old one, matching the children that were just
            // removed.
            tagViews = new ArrayList<SecondLevelTagViewHolder>();
            for (int i = 0; i < tags.size(); i++) {
                // Each click listener captures its own position, so it selects the matching index.
                final int position = i;
                final SecondLevelTag tag = tags.get(i);

                View layoutView;
                layoutView = View.inflate(context, R.layout.layout_second_level_tag_item, null);

                SecondLevelTagViewHolder viewHolder = new SecondLevelTagViewHolder((ViewGroup) layoutView);
                viewHolder.bind(tag, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        selectTab(position);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // 保存view
                tagViews.add(viewHolder);

                // Every item except the last gets a 12dp right margin, so gaps appear only between
                // items; the last item is added without layout params of its own.
                if (i < tags.size() - 1) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, DensityUtils.dp2px(context,12f), 0);

                    layoutView.setLayoutParams(layoutParams);
                }
                // 插入到ui队列中
                super.addView(layoutView);

            }

            // 设置默认选中项
            selectTab(defaultSelect);

        }

    }

    // 设置选中的tab
    public void setSelect(int index) {
        // Changes only the selected look and never calls the listener. Before setTags it just
        // stores the index, and the later selectTab clears that index if it falls within the new
        // views.
        if (tagViews == null || tagViews.size() == 0) {
            selectedIndex = index;
            return;
        }
        // 取消上次选中
        if (selectedIndex != -1 && selectedIndex < tagViews.size()) {
            tagViews.get(selectedIndex).setSelected(false);
        }
        // 设置选中
        if (index >= 0 && index < tagViews.size() && tagViews.get(index) != null) {
            tagViews.get(index).setSelected(true);
            selectedIndex = index;
        }
    }

    /**
     * Wraps one inflated item and its name view; value keeps the tag id as a string. The
     * constructor applies textSize as it is at creation time.
     */
    public class SecondLevelTagViewHolder {
        // 标签id的字符串形式
        public String value;
        public ViewGroup itemView;
        public TextView nameView; // 标签名称展示ui

        public SecondLevelTagViewHolder(ViewGroup itemView) {
            this.itemView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.name);
            if (textSize != 0) {
                nameView.setTextSize(textSize);
            }
        }


        // 绑定对应的标签数据
        public void bind(SecondLevelTag tag, OnClickListener clickListener) {
            nameView.setText(tag.getName());
            itemView.setOnClickListener(clickListener);
            value = tag.getId() + "";
        }

        // 设置选中态下相关ui调整
        public void setSelected(boolean isSelect) {
            // Selected and unselected states swap a fixed text color and a background drawable,
            // and the name view is disabled while selected.
            if (isSelect) {
                nameView.setEnabled(false);

                nameView.setTextColor(Color.parseColor("#1283FF"));
                nameView.setBackgroundResource(R.drawable.shape_job_second_tab_dow);


            } else {
                nameView.setEnabled(true);

                nameView.setTextColor(Color.parseColor("#999999"));
                nameView.setBackgroundResource(R.drawable.shape_job_second_tab_up);

            }
        }
    }

    /**
     * 以下为一些自定义样式的方法，所有setXXX方法必须在setTags方法之前，否则可能不生效
     */


    /**
     * 设置标题文字大小
     *
     * @param textSize 字体大小
     */
    public void setTextSize(int textSize) {
        // Only affects holders created afterwards, so it must be called before setTags.
        this.textSize = textSize;
    }

}
