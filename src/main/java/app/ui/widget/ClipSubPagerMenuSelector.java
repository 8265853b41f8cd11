/*
 * Builds a horizontal menu of clip tags with a small scroll indicator beneath it. The constructor
 * stores the tags and listeners and then calls initViews. initViews decides the row count, the
 * number of cells per row, the cell width and whether the menu scrolls, all from the tag count,
 * and lays the tags out row by row. initScrollListener must run after it because it reads the
 * scrollable flag that computePageCount sets there. Each created cell notifies the select listener
 * at once and the click listener when tapped, and callers take the finished view from getRootView.
 */
package app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.widget.ObservableHorizontalScrollView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.filter.ImageLoader2;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.image.cache.ImageWorker;

import java.util.List;

public class ClipSubPagerMenuSelector {
    public Activity activity;
    public LayoutInflater inflater;
    public ZhiyueApplication app;

    public LinearLayout contentLayout;
    public ViewGroup rootView;

    public ObservableHorizontalScrollView scrollView;
    public LinearLayout itemsLayout;
    public LinearLayout progressBackground;
    public View progressBar;

    public List<ClipMeta.Tag> tags;
    /**
     * Screen width less 34dp, set in initViews and divided among cells to size them.
     */
    public int availableWidth;
    public int itemWidth;

    /**
     * Up to this many tags are shown in a single non-scrolling row. It is also the divisor for
     * cell width once a row holds this many cells or more.
     */
    public int maxFixedItems = 4;
    /**
     * Tag counts above maxFixedItems and up to this value put every tag in the first row, which
     * scrolls.
     */
    public int maxScrollItems = 8;

    /**
     * Above maxScrollItems the tags are split into rows of ceil(count / pageColumns) cells, and
     * pageRows rows are built.
     */
    public int pageColumns = 2;
    public int pageRows = 2;

    public int itemCount = 0;
    public boolean scrollable = true;

    public ClipSubPagerMenuSelector.OnTagClickListener clickListener;
    public ClipSubPagerMenuSelector.OnTagSelectListener selectListener;

    /**
     * With a null or empty tag list the constructor returns before anything is set, so getRootView
     * then returns null.
     */
    public ClipSubPagerMenuSelector(Activity activity, List<ClipMeta.Tag> tags, ClipSubPagerMenuSelector.OnTagClickListener clickListener,
                                    ClipSubPagerMenuSelector.OnTagSelectListener selectListener) {
        if(tags == null || tags.size() <= 0) {
            return;
        }
        this.activity = activity;
        this.tags = tags;
        this.clickListener = clickListener;
        this.selectListener = selectListener;

        app = ZhiyueApplication.getInstance();
        ZhiyueApplication.getInstance().getZhiyueModel();
        inflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initViews();
        initScrollListener();
    }

    /**
     * Inflates one tag cell at the shared itemWidth, binds its name and icon, and wires the click
     * listener with the cell's row and column. The select listener is called here for every cell
     * created, so it fires once per tag while the menu is being built rather than on a user
     * action. Any exception is logged and the partly bound view is still returned.
     */
    public final View createItemView(final Activity activity, final ClipMeta.Tag tag, final int row, final int column) {
        View itemView = inflater.inflate(R.layout.ux_clip_sub_pager_menu_item, null);
        try {
            ItemHolder holder = new ItemHolder();
            holder.root = (LinearLayout) itemView.findViewById(R.id.nav_ll_root);
            holder.icon = (ImageView) itemView.findViewById(R.id.nav_iv_img);
            holder.name = (TextView) itemView.findViewById(R.id.nav_tv_name);

            holder.root.getLayoutParams().width = itemWidth;
            holder.name.setText(tag.getName());

            ImageLoader2.getInstance().displayAvatarFade(tag.getIcon(), holder.icon, ImageLoader2.getDisplayOptions());

            itemView.setTag(holder);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if(clickListener != null)
                        clickListener.onTagClick(tag, row, column);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            ImageWorker.hasRecycledImage(itemView);
            itemView.setTag(tag.getId());

            if(this.selectListener != null) {
                this.selectListener.onTagSelected(tag, row, column);
            }
        } catch(Exception e) {
            AppLogger.logWarning("UxClipSubPagerMenuSelector", "createItemView error ", e);
        }
        return itemView;
    }

    /**
     * Returns the number of cells per row, not a page count, and sets pageRows and scrollable as
     * side effects, so it must run before the row loop in initViews reads pageRows. Examples with
     * the defaults: 3 tags give one fixed row of 3; 6 tags give 6 per row, scrolling, with
     * pageRows left at 2; 11 tags give 11 / 2 + 1 = 6 per row over 2 rows.
     */
    public final int computePageCount() {
        if(itemCount > 0) {
            if(itemCount <= maxFixedItems) {
                pageRows = 1;
                scrollable = false;
                return itemCount;
            } else if(itemCount <= maxScrollItems) {
                scrollable = true;
                return itemCount;
            } else {
                scrollable = true;
                return (itemCount % pageColumns) > 0 ? (itemCount / pageColumns + 1) : (itemCount / pageColumns);
            }
        } else {
            return 0;
        }
    }

    public View getRootView() {
        return this.rootView;
    }

    /**
     * 初始化控件
     */
    public final void initViews() {
        try {
            if(rootView == null) {
                rootView = (ViewGroup) inflater.inflate(R.layout.ux_clip_sub_paper_selector_root, null);
            }
            contentLayout = (LinearLayout) rootView.findViewById(R.id.ucspsr_layout);
            scrollView = (ObservableHorizontalScrollView) rootView.findViewById(R.id.ucspsr_spmsv_items);
            itemsLayout = (LinearLayout) rootView.findViewById(R.id.ucspsr_ll_items);
            progressBackground = (LinearLayout) rootView.findViewById(R.id.ucspsr_progress_bg);
            progressBar = (View) rootView.findViewById(R.id.ucspsr_progress);

            // An empty list stops here after the views are found, which also keeps
            // computePageCount from returning 0 and the width division below from dividing by
            // zero.
            if(tags == null || tags.size() == 0) {
                return;
            }
            itemCount = tags.size();
            availableWidth = DensityUtils.getScreenWidth(activity) - DensityUtils.dp2px(activity, 34.0f);
            int itemsPerPage = computePageCount();
            // Fewer cells than maxFixedItems share the full width; otherwise each cell gets one
            // maxFixedItems-th of it. Example: an availableWidth of 1000 with 3 tags gives 333 per
            // cell; 11 tags give 250 per cell, so a 6-cell row is wider than the view and scrolls.
            if(itemsPerPage < maxFixedItems) {
                itemWidth = availableWidth / itemsPerPage;
            } else {
                itemWidth = availableWidth / maxFixedItems;
            }

            // Row r takes the tags from index r * itemsPerPage onward until the row is full or the
            // tags run out. With 6 tags the second row starts at index 6 and breaks at once, so an
            // empty row layout is still added.
            for(int r = 0; r < pageRows; r++) {
                // This local layout holds one row; the contentLayout field found above is left
                // untouched here.
                LinearLayout contentLayout = new LinearLayout(activity);
                LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                contentLayout.setOrientation(LinearLayout.HORIZONTAL);
                for(int i = 0; i < itemsPerPage; i++) {
                    int index = r * itemsPerPage + i;
                    if(index < itemCount) {
                        contentLayout.addView(createItemView(activity, tags.get(index), r, i));
                    } else {
                        break;
                    }
                }

                itemsLayout.addView(contentLayout, contentLayoutParams);
            }

        } catch(Exception e) {
            AppLogger.logWarning("UxClipSubPagerMenuSelector", "setData error ", e);
        }
    }

    /**
     * 初始化滚动监听
     */
    public final void initScrollListener() {
        try {
            // Reads the flag that computePageCount set during initViews.
            if(scrollable) {
                progressBackground.setVisibility(View.VISIBLE);
                // Largest left margin of the progress bar, 10dp, reached at the end of the scroll.
                final int width = DensityUtils.dp2px(activity, 10.0f);
                scrollView.setScrollViewListener(new ObservableHorizontalScrollView.ScrollViewListener() {
                    @Override
                    public void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y, int oldX, int oldY) {
                        // scrollMax is the content width minus the visible width, which is the
                        // farthest scrollX can reach.
                        int scrollMax = scrollView.getChildAt(0).getMeasuredWidth() - scrollView.getMeasuredWidth();
                        int currentScroll = scrollView.getScrollX();
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progressBar.getLayoutParams();

                        // At or past the end, including when the content is no wider than the
                        // view, the bar moves the full width. In between, the margin is
                        // proportional: scrollMax 600, scroll 150 and a width of 30px give 7px. At
                        // 0 the margin is reset to 0.
                        if(currentScroll >= scrollMax) {
                            params.setMargins(width, 0, 0, 0);
                        } else if(currentScroll < scrollMax && currentScroll > 0) {
                            Float arg = Float.valueOf(currentScroll) / Float.valueOf(scrollMax);
                            arg = arg > 1.0f ? 1.0f : arg;
                            params.setMargins((int) (width * arg), 0, 0, 0);
                        } else {
                            params.setMargins(0, 0, 0, 0);
                        }
                        progressBar.setLayoutParams(params);
                    }
                });
            } else {
                progressBackground.setVisibility(View.GONE);
            }
        } catch(Exception e) {
            AppLogger.logWarning("UxClipSubPagerMenuSelector", "addItems error : ", e);
        }
    }

    /**
     * Groups the three views of one cell as found in createItemView.
     */
    public class ItemHolder {
        public LinearLayout root;
        public ImageView icon;
        public TextView name;
    }

    /**
     * row and column are the row index and the position within that row, as assigned in initViews.
     */
    public interface OnTagClickListener {
        void onTagClick(ClipMeta.Tag tag, int row, int column);
    }

    public interface OnTagSelectListener {
        void onTagSelected(ClipMeta.Tag tag, int row, int column);
    }
}
