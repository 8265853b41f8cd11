/*
 * Shows a row of selectable tabs as direct children of this LinearLayout, either sharing the width
 * equally by weight or each sized to its content. setTags inflates one item per NormalTag from a
 * custom or default layout, binds its name, optional left and right icons and click handling into
 * a holder, then selects defaultSelect. selectTab moves the selected style and notifies the
 * listener, while setSelect only restyles. Style fields are read when holders are created, so
 * their setters must run before setTags, and setBadgeNum and loadTagImage later update each
 * holder's badge button, matched by tag id.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.api.request.ApiUrls;
import app.badge.BadgeUpdater;
import app.filter.ImageLoader2;
import app.util.AppLogger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Map;

public class NormalListTagView extends LinearLayout {

    public Context context;
    public int textColor;//标题文字颜色
    public int textSize;//标题文字大小
    public int borderColor;//标题边框的颜色
    public int borderBackground;//标题边框的背景资源
    public ColorStateList textColorStateList;//文字颜色的状态选择器（优先于textColor）
    /**
     * Whole-number display density, cut down from the float scale (2.75 becomes 2), used by
     * loadTagImage to size badges.
     */
    public int density;
    /**
     * 0 or less selects the default item layout; a positive custom layout also makes badge and
     * border GONE instead of INVISIBLE.
     */
    public int itemLayout;//item样式
    /**
     * When positive, this pixel width is applied to both placeholder views of every item.
     */
    public int itemIntervalWidth;//item左右占位宽度
    public ArrayList<NormalTag> tags; // 标签数据
    public ArrayList<NormalTagViewHolder> tagViews;
    public OnNormalTagSelectListener selectListener;
    public boolean itemWidthIsAverage = true;//item是否应该被等宽展示 （使用LinearLayout.LayoutParams展示 权重为均分）
    public int selectedIndex = -1;// 选中的标签

    public NormalListTagView(Context context) {
        super(context);
        initDensity(context);
    }

    public NormalListTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDensity(context);
    }

    public NormalListTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDensity(context);
    }

    public final void initDensity(Context context) {
        this.context = context;
        final float scale = context.getResources().getDisplayMetrics().density;
        density = (int) scale;
    }

    public interface OnNormalTagSelectListener {
        void onSelect(int id, String name);
    }

    /**
     * Moves the selection to index and reports the chosen tag's id and name to the listener,
     * ignoring indexes outside the tag list. Exceptions, for example from tags not yet being set,
     * are caught and logged.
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
            AppLogger.logWarning("NormalListTagView", "doTagChange error ", e);
        }

    }

    public int getSelectedIndex(){
        return selectedIndex;
    }

    /**
     * Data for one tab: the name is displayed, the id is reported on selection and used for badge
     * matching, and the optional icon strings are resolved through ApiUrls before loading.
     */
    public static class NormalTag {
        public int id;
        public String name;
        public String subtitle;
        public String leftIcon;
        public String rightIcon;

        public NormalTag(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public NormalTag(int id, String name, String subtitle) {
            this.id = id;
            this.name = name;
            this.subtitle = subtitle;
        }

        public NormalTag(int id, String name, String leftIcon, String rightIcon) {
            this.id = id;
            this.name = name;
            this.leftIcon = leftIcon;
            this.rightIcon = rightIcon;
        }

        public String getLeftIcon() {
            return leftIcon;
        }

        public String getName() {
            return name;
        }

        public String getRightIcon() {
            return rightIcon;
        }

        public int getId() {
            return id;
        }
    }

    // 点击回调
    public void setCallback(OnNormalTagSelectListener callback) {
        this.selectListener = callback;
    }

    // 设置tab数据
    public void setTags(ArrayList<NormalTag> tags, int defaultSelect) {

        this.tags = tags;
        // Reset before the rebuild so that selectTab never tries to clear a holder belonging to
        // the previous views.
        selectedIndex = -1;
        if (tags == null || tags.size() == 0) {
            // A null or empty list only hides the view; earlier children remain.
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // 移除之前所有的子view
            super.removeAllViews();
            tagViews = new ArrayList<NormalTagViewHolder>();
            for (int i = 0; i < tags.size(); i++) {
                final int position = i;
                final NormalTag tag = tags.get(i);
                View layoutView;
                if (itemLayout > 0) {
                    layoutView = View.inflate(context, itemLayout, null);
                } else {
                    layoutView = View.inflate(context, R.layout.order_manager_tab_item, null);
                }
                // Placeholder widths are changed on the inflated view before it is added. If
                // either placeholder id is missing from the layout, neither width is touched.
                if (itemIntervalWidth > 0) {
                    View view_placeholder_left = layoutView.findViewById(R.id.v_placeholder_left);
                    View view_placeholder_right = layoutView.findViewById(R.id.v_placeholder_right);
                    if (view_placeholder_left != null && view_placeholder_right != null) {
                        view_placeholder_left.getLayoutParams().width = itemIntervalWidth;
                        view_placeholder_right.getLayoutParams().width = itemIntervalWidth;
                    }
                }
                NormalTagViewHolder viewHolder = new NormalTagViewHolder((ViewGroup) layoutView);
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
                // 插入到ui队列中
                if (!itemWidthIsAverage) {
                    // With itemWidthIsAverage false, each item takes the width of its content.
                    super.addView(layoutView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    // A width of 0 with weight 1 splits the row equally, so four tabs each get a
                    // quarter of the available width.
                    super.addView(layoutView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                }
            }

            // 设置默认选中项
            selectTab(defaultSelect);

        }

    }

    // 设置选中的tab
    public void setSelect(int index) {
        // Changes only the selected style and never calls the listener. Before setTags the index
        // is only stored, and setTags then resets it to -1, so the first selection comes from
        // defaultSelect.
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
     * Wraps one inflated item and finds its name, badge, border and icon views by id. The
     * constructor applies the style fields as they are at creation time.
     */
    public class NormalTagViewHolder {
        // 用于匹配角标数据
        public String value;
        public ViewGroup itemView;
        public TextView nameView; // 标签名称展示ui
        public Button cueView; // 标签角标展示ui
        public View borderView;
        public ImageView leftImageView;
        public ImageView rightImageView;

        public NormalTagViewHolder(ViewGroup itemView) {
            this.itemView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.name);
            cueView = (Button) itemView.findViewById(R.id.cue_number);
            borderView = itemView.findViewById(R.id.border);
            leftImageView = (ImageView) itemView.findViewById(R.id.img_tag_left);
            rightImageView = (ImageView) itemView.findViewById(R.id.img_tag_right);
            if (textColor != 0) {
                nameView.setTextColor(textColor);
            }
            if (textSize != 0) {
                nameView.setTextSize(textSize);
            }
            if (borderColor != 0) {
                borderView.setBackgroundColor(borderColor);
            }
            // Applied after borderColor, so a border resource replaces a plain border color when
            // both are set.
            if (borderBackground != 0) {
                borderView.setBackgroundResource(borderBackground);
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
         * A count of 0 or less hides the badge, 1 to 99 shows the number (7 shows "7"), and 100 or
         * more shows the capped "99+" label.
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
        public void bind(NormalTag tag, OnClickListener clickListener) {
            nameView.setText(tag.getName());
            // With a custom layout, the badge and border are GONE and take no space; with the
            // default layout they are INVISIBLE and keep their space, so items don't shift.
            if (itemLayout > 0) {
                cueView.setVisibility(View.GONE);
                borderView.setVisibility(View.GONE);
            } else {
                cueView.setVisibility(View.INVISIBLE);
                borderView.setVisibility(View.INVISIBLE);
            }

            itemView.setOnClickListener(clickListener);
            // The tag id as a string becomes the key that setBadgeNum looks up in its map.
            value = tag.getId() + "";
            this.leftImageView.setVisibility(View.VISIBLE);
            // An icon is loaded only for a non-empty string; otherwise its view is GONE, so the
            // name is not offset by empty space.
            if (tag.getLeftIcon() != null && !TextUtils.isEmpty(tag.getLeftIcon())) {
                this.leftImageView.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImage(ApiUrls.resolveImageUrl(tag.getLeftIcon()), leftImageView);
            } else {
                this.leftImageView.setVisibility(View.GONE);
            }

            if (tag.getRightIcon() != null && !TextUtils.isEmpty(tag.getRightIcon())) {
                this.rightImageView.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImage(ApiUrls.resolveImageUrl(tag.getRightIcon()), rightImageView);
            } else {
                this.rightImageView.setVisibility(View.GONE);
            }
        }

        // 设置选中态下相关ui调整
        public void setSelected(boolean isSelect) {
            // Selecting makes the name bold, shows the border and disables the name view, so a
            // ColorStateList can style the selected tab through the disabled state.
            if (isSelect) {
                nameView.getPaint().setFakeBoldText(true);
                borderView.setVisibility(View.VISIBLE);
                nameView.setEnabled(false);
                nameView.getPaint().setFakeBoldText(true);
            } else {
                nameView.getPaint().setFakeBoldText(false);
                // Unselecting uses the same GONE or INVISIBLE choice as bind, so a custom layout
                // never reserves border space.
                if (itemLayout > 0) {
                    borderView.setVisibility(View.GONE);
                } else {
                    borderView.setVisibility(View.INVISIBLE);
                }
                nameView.setEnabled(true);
                nameView.getPaint().setFakeBoldText(false);
            }
        }
    }

    /**
     * 以下为一些自定义样式的方法，所有setXXX方法必须在setTags方法之前，否则可能不生效
     */

    /**
     * 设置item布局样式，默认使用order_manager_tab_item.xml
     */
    public void setItemLayout(int layout) {
        this.itemLayout = layout;
    }

    /**
     * 无效方法
     */
    public void setHeight(int height) {
    }

    /**
     * 设置item左右占位元素的宽度，大于0时生效
     */
    public void setItemIntervalWidth(int intervalWidth) {
        this.itemIntervalWidth = intervalWidth;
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
     * 设置标题边框
     *
     * @param borderBackground 标题边框的资源
     */
    public void setBorderBackground(int borderBackground) {
        this.borderBackground = borderBackground;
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
     * item宽度是否为均分 如果为true，则item为填充父布局，根据item数量进行权重均分展示item 如果为false，则item按wrap_content来适应item宽度
     */
    public void setItemWidthIsAverage(boolean widthIsAverage) {
        this.itemWidthIsAverage = widthIsAverage;
    }

    /**
     * 设置item宽度 无效方法
     */
    public void setItemWidth(int width) {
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
        for (NormalTagViewHolder tagView : tagViews) {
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


}
