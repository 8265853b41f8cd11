/*
 * A horizontally scrolling row of icon-and-name items with a small indicator that slides as the
 * row scrolls. The constructors cast the context to Activity and inflate the layout as a child.
 * setItems stores the list and rebuilds the row: one inflated view per SortItem, each click
 * forwarded to the listener, and a scroll listener that moves the indicator by a left margin
 * proportional to the scroll position. The indicator background shows only when there are more
 * than five items.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.filter.ImageLoader2;
import app.util.AppLogger;
import app.util.DensityUtils;

import java.io.Serializable;
import java.util.List;

public class HorizontalSortView extends FrameLayout {
    public Activity activity;
    public View contentView;
    public LinearLayout itemsLayout;
    public LinearLayout progressBackground;
    public View progressView;
    public ObservableHorizontalScrollView scrollView;

    public List<SortItem> items;

    public SortItemListener itemListener;

    public HorizontalSortView(Context context) {
        super(context);
        // The context must be an Activity; otherwise construction fails with a ClassCastException.
        activity = (Activity) context;
        initViews();
    }

    public HorizontalSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initViews();
    }

    public HorizontalSortView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = (Activity) context;
        initViews();
    }

    /**
     * Serializable data holder; addItems reads only name and iconUrl.
     */
    public static class SortItem implements Serializable {
        public String id;
        public String name;
        public String iconUrl;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSortOrder(int sortOrder) {
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public interface SortItemListener {
        void onItemClick(SortItem item);
    }

    /**
     * Returns silently, leaving any existing children in place, when the views are missing or the
     * list is null or empty; any exception while building is logged.
     */
    public final void addItems() {
        try {
            if (contentView == null || itemsLayout == null || items == null || items.size() < 1) {
                return;
            }

            // Five items hide the indicator background, and six show it.
            if (items.size() <= 5) {
                progressBackground.setVisibility(GONE);
            } else {
                progressBackground.setVisibility(VISIBLE);
            }

            // Clearing first keeps repeated setItems calls from stacking duplicate item views.
            itemsLayout.removeAllViews();
            int iconSize = DensityUtils.dp2px(activity, 42);
            int marginRight = DensityUtils.dp2px(activity, 26);
            for (int i = 0; i < items.size(); i++) {
                final SortItem item = items.get(i);
                // Inflated without a parent, so the margins come from the params passed to addView
                // below.
                View itemView = activity.getLayoutInflater().inflate(R.layout.layout_horizontal_sort_item_view, null);
                ImageView imageView = itemView.findViewById(R.id.hsic_iv_icon);

                TextView textView = itemView.findViewById(R.id.hsic_iv_name);
                ImageLoader2.getInstance().displayImageFixedSize(imageView, item.getIconUrl(), iconSize, iconSize);
                textView.setText(item.getName());
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The listener is read at click time, so setItemListerner works whether it
                        // is called before or after setItems.
                        if (itemListener != null) {
                            itemListener.onItemClick(item);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, marginRight, 0);

                itemsLayout.addView(itemView, lp);
            }

            final int scrollMargin = DensityUtils.dp2px(activity, 20);
            // Each rebuild replaces the previous scroll listener.
            this.scrollView.setScrollViewListener(new ObservableHorizontalScrollView.ScrollViewListener() {
                @Override
                public void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
                    View view = (View) scrollView.getChildAt(0);
                    // totalScroll is the maximum scrollX. For example, content 800 and viewport
                    // 600 give 200; at scroll 100 the ratio is 0.5, so the margin is half of
                    // scrollMargin. If the content is narrower than the viewport, totalScroll is
                    // not positive and the full margin applies.
                    int totalScroll = view.getMeasuredWidth() - scrollView.getMeasuredWidth();
                    int scroll = scrollView.getScrollX();
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) progressView.getLayoutParams();
                    if (scroll >= totalScroll) {
                        lp.setMargins(scrollMargin, 0, 0, 0);
                    } else if (scroll < totalScroll && scroll > 0) {
                        float percentage = (Float.valueOf(scroll) / Float.valueOf(totalScroll));
                        lp.setMargins((int) ((percentage > 1.0f ? 1.0f : percentage) * scrollMargin), 0, 0, 0);
                    } else {
                        lp.setMargins(0, 0, 0, 0);
                    }
                    // Reassigning the params makes the changed margin take effect.
                    progressView.setLayoutParams(lp);
                }
            });
        } catch (Exception e) {
            AppLogger.logWarning("HorizontalSortView", "addItems error : ", e);
        }
    }

    public final void initViews() {
        contentView = activity.getLayoutInflater().inflate(R.layout.layout_horizontal_sort_view, null);
        itemsLayout = contentView.findViewById(R.id.hsv_ll_items);
        progressBackground = contentView.findViewById(R.id.hsv_progress_bg);
        progressView = contentView.findViewById(R.id.hsv_progress);
        scrollView = contentView.findViewById(R.id.hsv_hsv_items);

        addView(contentView);
    }

    public void setItemListerner(SortItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * The list is kept by reference and rebuilt at once.
     */
    public void setItems(List<SortItem> items) {
        this.items = items;
        addItems();
    }
}
