/*
 * Builds a horizontally scrollable row of selectable tabs from a list of HorizontalTag entries.
 * One item view is inflated per tag into a LinearLayout held inside a HorizontalScrollView.
 * setTags rebuilds everything, and the holders copy the style fields when they are created, so the
 * style setters have to be called first. selectTab and setSelect move the single selected state
 * from one holder to another, and only selectTab also notifies the listener. Badge counts reach
 * the holders by matching each tag's id as a string, and loadTagImage resizes a holder's badge
 * button before passing it to BadgeUpdater.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.badge.BadgeUpdater;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Map;

public class HorizontalScrollWidthListTagView extends RelativeLayout {

    public Context context;
    public ArrayList<HorizontalTag> tags; // 标签数据
    public ArrayList<HorizontalTagViewHolder> tagViews;
    public HorizontalScrollView scrollView;
    public OnHorizontalTagSelectListener selectListener;
    /**
     * Whole-number display density, cut down from the float scale (2.75 becomes 2); loadTagImage
     * multiplies it to size badge images.
     */
    public int density;
    public int spaceWidth = 0;//距下一个item的距离
    public int itemWidth = 0;//item的真实宽度，当这个数大于0的时候系统自动按照这个宽度显示各个item；这个数小于等于0时各个item为自适应宽度
    public boolean canNotScroll = false;//是否禁止滚动，为true时拦截HorizontalScrollView的触摸事件
    public int scrollBackResource = 0;//scroll的背景资源
    public int textColor;//标题文字颜色
    public int textSize;//标题文字大小
    public int borderColor;//标题边框的颜色
    public ColorStateList textColorStateList;//文字颜色的状态选择器（优先于textColor）
    /**
     * -1 means no tab is selected; setTags resets it before a rebuild so that selectTab never
     * tries to clear a holder from the previous set of views.
     */
    public int selectedIndex = -1;//选中的标签
    /**
     * Layout resource used for each item; 0 or less falls back to the default tab item layout.
     */
    public int itemLayout;


    public HorizontalScrollWidthListTagView(Context context) {
        super(context);
        initDensity(context);
    }

    public HorizontalScrollWidthListTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDensity(context);
    }

    public HorizontalScrollWidthListTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDensity(context);
    }

    /**
     * Stores the context used later for inflation and keeps the density as an int; every
     * constructor calls it, so the context is set before setTags inflates anything.
     */
    public final void initDensity(Context context) {
        this.context = context;
        final float scale = context.getResources().getDisplayMetrics().density;
        density = (int) scale;
    }

    public interface OnHorizontalTagSelectListener {
        void onSelect(int id, String name);
    }

    /**
     * Moves the selection to index and reports the chosen tag's id and name to the listener. An
     * index outside the tag list is ignored with no callback, and any exception, for example from
     * tags not yet being set, is caught and logged instead of propagating.
     */
    public void selectTab(int index) {
        try {
            if (index >= 0 && index < tags.size()) {
                // 取消上次选中
                if (selectedIndex != -1) {
                    // The previous holder is cleared first, so at most one tab shows the selected
                    // style.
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
        } catch (Exception e) {
            AppLogger.logInfo("HorizontalScrollNormalListTagView", "");
        }

    }

    /**
     * Returns the extra text of the tag at position i, or an empty string when no tags are set or
     * that entry is null; i must be a valid index into tags.
     */
    public String getTagText(int i) {
        if (tags == null) {
            return "";
        }
        HorizontalTag horizontalTag = tags.get(i);
        if (horizontalTag != null) {
            return horizontalTag.getExtra();
        }
        return "";
    }


    /**
     * Data for one tab: the id is reported on selection and also serves as the badge lookup key,
     * the name is displayed, and extra is read by getTagText.
     */
    public static class HorizontalTag {
        public String value;
        public int id;
        public String name;
        public String extra;

        public HorizontalTag(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public HorizontalTag(int id, String name, String extra) {
            this.id = id;
            this.name = name;
            this.extra = extra;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getExtra() {
            return extra;
        }

        public int getId() {
            return id;
        }

        // 按名称和值判断是否是同一个标签
        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (!(obj instanceof HorizontalTag)) {
                return false;
            }
            // Two tags are equal when their names match and their values are both null or equal;
            // id and extra play no part, so tags (1, "A") and (2, "A") compare equal.
            HorizontalTag H = (HorizontalTag) obj;
            return this.name.equals(H.getName())
                    && (this.value == null ? H.getValue() == null : this.value.equals(H.getValue()));
        }

        @Override
        public int hashCode() {
            // Combines the same two fields that equals compares, so equal tags always get equal
            // hash codes.
            int result = name == null ? 0 : name.hashCode();
            return 31 * result + (value == null ? 0 : value.hashCode());
        }
    }

    // 点击回调
    public void setCallback(OnHorizontalTagSelectListener callback) {
        this.selectListener = callback;
    }

    // 设置tab数据
    public void setTags(ArrayList<HorizontalTag> tags, int defaultSelect) {
        // Rebuilds the whole tab row from the given list and then selects defaultSelect, which
        // also fires the listener; any exception during the rebuild is caught and logged.
        try {
            selectedIndex = -1;
            this.tags = tags;
            if (tags == null || tags.size() == 0) {
                // A null or empty list only hides the view; the children from an earlier call stay
                // in place.
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
                // 移除之前所有的子view
                super.removeAllViews();
                // 载入ui框架
                View parent = View.inflate(context, R.layout.order_manager_tab_scroll_container, null);
                scrollView = (HorizontalScrollView) parent.findViewById(R.id.omtsc_hsv_container);
                LinearLayout tagsView = (LinearLayout) parent.findViewById(R.id.omtsc_ll_tag_container);

                // Zero means no custom background was set, so the container falls back to white.
                if (scrollBackResource != 0) {
                    tagsView.setBackgroundResource(scrollBackResource);
                } else {
                    tagsView.setBackgroundResource(R.color.white);
                }

                tagViews = new ArrayList<HorizontalTagViewHolder>();
                // canNotScroll为true时拦截HorizontalScrollView的触摸事件，阻止滑动
                scrollView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return canNotScroll;
                    }
                });
                // 遍历构建tab
                for (int i = 0; i < tags.size(); i++) {
                    // position is captured separately in each iteration so that each click
                    // listener selects its own index.
                    final int position = i;
                    final HorizontalTag tag = tags.get(i);
                    View layoutView;
                    if (itemLayout > 0) {
                        layoutView = View.inflate(context, itemLayout, null);
                    } else {
                        layoutView = View.inflate(context, R.layout.horizontal_scroll_width_tab_item, null);
                    }
                    HorizontalTagViewHolder viewHolder = new HorizontalTagViewHolder((ViewGroup) layoutView);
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

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    // A spaceWidth above 0 becomes the right margin in pixels, 0 gives 30dp
                    // converted to pixels, and a negative value skips setMargins so no gap is
                    // added.
                    if (spaceWidth >= 0) {
                        layoutParams.setMargins(0, 0, spaceWidth > 0 ? spaceWidth : DensityUtils.dp2px(context,30f), 0);
                    }
                    // A positive itemWidth gives every item that fixed pixel width; otherwise
                    // WRAP_CONTENT lets each item size to its content.
                    if(itemWidth>0){
                        layoutParams.width = itemWidth;
                    }
                    layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;//靠左下对齐
                    // 插入到ui队列中
                    tagsView.addView(layoutView, layoutParams);
                }
                // 再将scrollview加入到总容器框架中
                RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // The inflated container is attached only after all items are in it, filling this
                // RelativeLayout.
                this.addView(parent, containerParams);

                // 设置默认选中项
                selectTab(defaultSelect);

            }
        } catch (Exception e) {
            AppLogger.logWarning("HorizontalScrollNormalListTagView", "initData error ", e);
        }
    }

    // 设置选中的tab
    public void setSelect(int index) {
        // Changes only the selected style and never calls the listener. Before setTags there are
        // no views, so the index is just stored, but setTags then resets it to -1, so the first
        // selection actually comes from defaultSelect.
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
     * Wraps one inflated item and finds its name, badge and border views by id. The constructor
     * reads the style fields at that moment, so changing them later does not restyle items that
     * already exist.
     */
    public class HorizontalTagViewHolder {
        // 用于匹配角标数据
        public String value;
        public ViewGroup itemView;
        public TextView nameView; // 标签名称展示ui
        public Button cueView; // 标签角标展示ui
        public View borderView;

        public HorizontalTagViewHolder(ViewGroup itemView) {
            this.itemView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.name);
            cueView = (Button) itemView.findViewById(R.id.cue_number);
            borderView = itemView.findViewById(R.id.border);
            if (textColor != 0) {
                nameView.setTextColor(textColor);
            }
            if (textSize != 0) {
                nameView.setTextSize(textSize);
            }
            if (borderColor != 0) {
                borderView.setBackgroundColor(borderColor);
            }
            // Applied after textColor, so the state list wins when both are set.
            if (textColorStateList != null) {
                nameView.setTextColor(textColorStateList);
            }
        }

        public String getValue() {
            return value;
        }

        /**
         * A count of 0 or less hides the badge, 1 to 99 shows the number (42 shows "42"), and 100
         * or more shows the capped "99+" label.
         */
        public void setBadge(int badge) {
            if (badge <= 0) {
                cueView.setVisibility(View.INVISIBLE);
            } else if (badge < 100) {
                cueView.setVisibility(View.VISIBLE);
                cueView.setText(badge + "");
            } else {
                cueView.setVisibility(View.VISIBLE);
                cueView.setText("99+");
            }
        }

        // 绑定对应的标签数据
        public void bind(HorizontalTag tag, OnClickListener clickListener) {
            // Badge and border start INVISIBLE rather than GONE, so they keep their space and
            // items don't shift when selection or a badge reveals them.
            nameView.setText(tag.getName());
            cueView.setVisibility(View.INVISIBLE);
            borderView.setVisibility(View.INVISIBLE);

            itemView.setOnClickListener(clickListener);

            // The tag id as a string becomes the key that setBadgeNum looks up in its map.
            value = tag.getId() + "";
        }

        // 设置选中态下相关ui调整
        public void setSelected(boolean isSelect) {
            // The selected tab is bold, shows its border and has its name view disabled, so a
            // ColorStateList can give the selected tab its own color through the disabled state.
            if (isSelect) {
                nameView.getPaint().setFakeBoldText(true);
                borderView.setVisibility(View.VISIBLE);
                nameView.setEnabled(false);
                nameView.getPaint().setFakeBoldText(true);
            } else {
                nameView.getPaint().setFakeBoldText(false);
                borderView.setVisibility(View.INVISIBLE);
                nameView.setEnabled(true);
                nameView.getPaint().setFakeBoldText(false);
            }
        }
    }

    /**
     * 以下为一些自定义样式的方法，所有setXXX方法必须在setTags方法之前，否则可能不生效
     */

    /**
     * 设置标签容器的背景
     */
    public void setScrollBack(int scrollBack) {
        scrollBackResource = scrollBack;
    }

    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    /**
     * 设置为true时拦截HorizontalScrollView的触摸事件，禁止滚动
     */
    public void setCanNotScroll(boolean canNotScroll) {
        this.canNotScroll = canNotScroll;
    }

    /**
     * 设置item间距 大于0时使用该间距，等于0时默认30dp间距，小于0时不设置间距
     * @param spaceWidth
     */
    public void setSpaceWidth(int spaceWidth) {
        this.spaceWidth = spaceWidth;
    }

    /**
     * 设置标题文字颜色
     *
     * @param colorResId 颜色值
     */
    public void setTextColor(int colorResId) {
        textColor = colorResId;
    }

    /**
     * 设置标题文字大小
     *
     * @param textSizeResId 字体大小
     */
    public void setTextSize(int textSizeResId) {
        textSize = textSizeResId;
    }

    /**
     * 设置标题边框颜色
     *
     * @param borderColorResId 标题边框颜色
     */
    public void setBorderColor(int borderColorResId) {
        borderColor = borderColorResId;
    }

    /**
     * 设置文字颜色状态选择器
     *
     * @param textColorStateList 文字颜色状态选择器
     */
    public void setTextColor(ColorStateList textColorStateList) {
        this.textColorStateList = textColorStateList;
    }

    /**
     * 设置item宽度 大于0时使用该宽度，否则宽度自适应
     */
    public void setItemWidth(int width) {
        this.itemWidth = width;
    }

    public void setHorizontalScrollX(int x) {
        // Has no effect until setTags has created the scroll view.
        if (scrollView != null) {
            scrollView.setScrollX(x);
        }
    }
    /**
     * 为tagView控件加载图片
     *
     * @param image
     */
    public void loadTagImage(int i, String image, int size) {

        // Shrinks holder i's badge button to a square of 8 * density pixels (16 px at density 2)
        // and asks for a new layout, then lets BadgeUpdater put the image into it; i must be a
        // valid holder index.
        ViewGroup.LayoutParams layoutParams = tagViews.get(i).cueView.getLayoutParams();
        layoutParams.width = 8 * density;
        layoutParams.height = 8 * density;
        tagViews.get(i).cueView.requestLayout();
        BadgeUpdater.updateButtonClipBadge(context, tagViews.get(i).cueView, image, size);
    }

    /*
    * 设置角标
    * */
    public void setBadgeNum(Map<String, String> map) {
        // Map keys are tag ids as strings and values are counts as text; a holder whose entry is
        // missing or blank keeps its current badge.
        if (map == null) {
            return;
        }
        for (HorizontalTagViewHolder tagView : tagViews) {
            String size = map.get(tagView.getValue());
            if (StringUtils.hasText(size)) {
                try {
                    // A count that fails to parse is skipped, leaving that badge unchanged.
                    tagView.setBadge(Integer.parseInt(size));
                } catch (Exception e) {
                }
            }
        }
    }

}
