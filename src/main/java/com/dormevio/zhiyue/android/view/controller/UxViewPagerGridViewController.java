/*
 * Shows topic feed items as a swipeable ViewPager of two-column grids, four items per page, with a
 * row of navigation dots. The constructor measures the screen and inflates the layout, then runs
 * setItems to count pages and initView to build one GridView per page, attach GridPagerAdapter,
 * draw the dots and report page 0's cells as shown. Each TopicGridAdapter records a PageGridData
 * for every cell it renders, in a list that is also the GridView's tag, and onPageSelected replays
 * that list through TopicItemListener.onTopicShow. updateItems repeats setItems and initView with
 * new data.
 */
package com.dormevio.zhiyue.android.view.controller;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.widget.GridViewForEmbed;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util.AppLogger;
import app.util.StringUtils;
import app.util.DensityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@NBSInstrumented
public class UxViewPagerGridViewController implements ViewPager.OnPageChangeListener {
    /**
     * 屏幕宽度
     */
    public int screenWidth;

    /**
     * 密度
     */
    public int density;

    /**
     * item宽度
     */
    public int itemWidth;

    public Context context;

    public Resources resources;

    public View rootView;

    public ViewPager viewPager;

    public LinearLayout navContainer;

    /**
     * Holds one GridView per page, indexed by page number. GridPagerAdapter hands these out by
     * position.
     */
    public List<View> pageViews;

    /**
     * The ceiling of itemCount / 4, set in setItems.
     */
    public int pageCount;

    public List<MixFeedItemBvo> topicItems;

    public GridPagerAdapter pagerAdapter;

    public TopicItemListener listener;

    public int fontSize = 30;

    /**
     * Built with pageCount entries only when there is more than one page. onPageSelected restyles
     * these dots.
     */
    public ImageView[] navDots;

    public int itemCount; //item总数
    public int dotHeight;//导航点高
    public int dotWidth;//导航点宽
    public int dotMargin;//导航点 距离左边元素距离


    public View getRootView() {
        return rootView;
    }

    public int getItemCount() {
        return itemCount;
    }

    /**
     * Identifies one rendered cell by page index, half (0 for positions 0–1 in the top row, 1 for
     * positions 2–3) and column (0 left, 1 right).
     */
    public static class PageGridData implements Serializable {
        public TopicListBean topic;
        public int page;
        public int half;
        public int column;

        public PageGridData(TopicListBean topic, int page, int half, int column) {
            this.topic = topic;
            this.page = page;
            this.half = half;
            this.column = column;
        }

        public int getColumn() {
            return column;
        }

        public TopicListBean getTopic() {
            return topic;
        }

        public int getPage() {
            return page;
        }

        public int getHalf() {
            return half;
        }

        @Override
        public boolean equals(Object o) {
            try {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                PageGridData that = (PageGridData) o;
                // Topics are compared by title only. If either topic is null, getTitle throws
                // inside the try, the error is logged and the result is false.
                return page == that.page &&
                        half == that.half &&
                        column == that.column &&
                        StringUtils.nullSafeEquals(topic.getTitle(), that.topic.getTitle());
            } catch (Exception e) {
                AppLogger.logWarning("UxViewPagerGridViewController", "PageGridData equals error ", e);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hash(topic, page, half, column);
        }
    }

    public UxViewPagerGridViewController(Context mContext, final List<MixFeedItemBvo> topics, TopicItemListener listener) {
        context = mContext;
        resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // This cast truncates: a density of 2.75 is stored as 2. itemWidth below uses the
        // unrounded value.
        density = (int) displayMetrics.density;
        screenWidth = displayMetrics.widthPixels;
        rootView = View.inflate(context, R.layout.ux_viewpager_normal, null);
        viewPager = rootView.findViewById(R.id.gvfe_vn);
        navContainer = rootView.findViewById(R.id.ll_vn_nav);
        // Half of the screen width minus 65dp. For example, 1080px at density 3 gives (1080 - 195)
        // / 2 = 442px.
        itemWidth = (int) ((screenWidth - displayMetrics.density * 65) / 2);
        pageViews = new ArrayList<>();
        this.listener = listener;
        pagerAdapter = new GridPagerAdapter();
        fontSize = resources.getDimensionPixelSize(R.dimen.font_size_little_large);
        // setItems must run before initView, which sizes the pages and dots from itemCount and
        // pageCount.
        setItems(topics);
        initView(mContext);
        viewPager.addOnPageChangeListener(this);
    }

    public final void setItems(List<MixFeedItemBvo> topics) {
        topicItems = topics;
        itemCount = topics.size();
        // Ceiling division by four: 9 items give 9 / 4 = 2, plus one page for the remainder, so 3
        // pages.
        pageCount = itemCount / 4;
        if (itemCount % 4 != 0) {
            pageCount = pageCount + 1;
        }
    }

    public final void initView(Context mContext) {
        try {
            // An empty list hides the whole controller view.
            if (itemCount > 0) {
                rootView.setVisibility(View.VISIBLE);
            } else {
                rootView.setVisibility(View.GONE);
            }
            // Clearing first lets updateItems rebuild the pages without keeping old grids.
            pageViews.clear();
            for (int page = 0; page < pageCount; page++) {
                GridView gridView = new GridViewForEmbed(mContext);
                gridView.setNumColumns(2);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                gridView.setLayoutParams(lp);
                TopicGridAdapter adapter = new TopicGridAdapter(page);
                gridView.setAdapter(adapter);
                // The tag holds the adapter's live list, which fills as getView renders cells.
                // onPageSelected reads it back from here.
                gridView.setTag(adapter.getItems());
                pageViews.add(gridView);
            }
            // More than two items need two grid rows, so the pager is 170dp tall. Otherwise a
            // single row of 84dp cells fits in 86dp.
            if (itemCount > 2) {
                viewPager.getLayoutParams().height = DensityUtils.dp2px(mContext, 170.0F);
            } else {
                viewPager.getLayoutParams().height = DensityUtils.dp2px(mContext, 86.0F);
            }
            // Setting the adapter again and notifying makes the pager use the rebuilt pageViews
            // and the new page count.
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            initNavDots();
            // Reports up to the first four items, the cells of page 0, as shown, deriving half and
            // column the same way getView does.
            if (listener != null && topicItems != null && topicItems.size() > 0) {
                for (int i = 0; i < topicItems.size(); i++) {
                    // Returning ends initView after the fourth item. This loop is its last step,
                    // so nothing after it is skipped.
                    if (i >= 4) {
                        return;
                    }
                    MixFeedItemBvo topicItem = topicItems.get(i);
                    if (topicItem != null) {
                        TopicListBean topic = topicItem.getSubject();
                        int half = i < 2 ? 0 : 1;
                        // Even i gives the left column and odd i the right: i=0 gives (1 % 2) = 1
                        // > 0, so 0; i=1 gives 0, so 1.
                        int column = (i + 1) % 2 > 0 ? 0 : 1;
                        listener.onTopicShow(topic, 0, half, column);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("UxViewPagerGridViewController", "initView error ", e);
        }
    }

    /**
     * 导航点
     */
    public final void initNavDots() {
        // Sizes default only when they are zero or negative, so positive values assigned to the
        // public fields beforehand are kept.
        if (dotHeight <= 0) {
            dotHeight = DensityUtils.dp2px(context, 5.0F);
        }
        if (dotWidth <= 0) {
            dotWidth = DensityUtils.dp2px(context, 12.0F);
        }
        if (dotMargin <= 0) {
            dotMargin = DensityUtils.dp2px(context, 5.0F);
        }
        // The active dot is a dotWidth by dotHeight pill, and inactive dots are dotHeight by
        // dotHeight. Each dot has dotMargin on its left.
        LinearLayout.LayoutParams navActiveParams = new LinearLayout.LayoutParams(
                dotWidth, dotHeight);
        navActiveParams.setMargins(dotMargin, 0, 0, 0);
        LinearLayout.LayoutParams navNormalParams = new LinearLayout.LayoutParams(
                dotHeight, dotHeight);
        navNormalParams.setMargins(dotMargin, 0, 0, 0);
        navContainer.removeAllViews();
        navContainer.setVisibility(View.VISIBLE);
        // With one page or none, the container is hidden and navDots is left as it was.
        if (pageCount > 1) {
            navDots = new ImageView[pageCount];
            for (int i = 0; i < pageCount; i++) {
                navDots[i] = new ImageView(context);
                if (i == 0) {
                    navDots[i].setLayoutParams(navActiveParams);
                    navDots[i].setBackgroundResource(R.drawable.shape_d66948_r3);
                } else {
                    navDots[i].setLayoutParams(navNormalParams);
                    navDots[i].setBackgroundResource(R.drawable.shape_circle_ffffff);
                }
                navContainer.addView(navDots[i]);
            }
            // Returns the pager to the first page to match the dot highlighted above.
            viewPager.setCurrentItem(0);
        } else {
            navContainer.setVisibility(View.GONE);
        }
    }


    /**
     * A null list is ignored and the current pages stay.
     */
    public void updateItems(final List<MixFeedItemBvo> items) {
        if (items == null) {
            return;
        }
        setItems(items);
        initView(context);
    }

    public class GridPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        /**
         * Returns the page view itself as the key, which isViewFromObject matches by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // position must be below pageCount, so pageViews and pageCount have to stay in step.
            View child = pageViews.get(position);
            container.addView(child);
            return child;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public class TopicGridAdapter extends BaseAdapter {

        public int page;

        public int count;

        public List<PageGridData> items = new ArrayList<>();

        public List<PageGridData> getItems() {
            return items;
        }

        /**
         * The last page holds the remainder when itemCount is not a multiple of four. For 9 items,
         * page 2 gets 9 % 4 = 1 cell. Every other page, and every page when the count divides
         * evenly, gets 4.
         */
        public TopicGridAdapter(int page) {
            this.page = page;
            if (page + 1 >= pageCount && itemCount % 4 != 0) {
                count = itemCount % 4;
            } else {
                count = 4;
            }
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call and convertView is not reused.
            View view = View.inflate(context, R.layout.ux_item_topic_grid, null);
            FrameLayout flRoot = view.findViewById(R.id.fl_root);
            TextView tvTitle = view.findViewById(R.id.tv_itg_title);
            TextView tvNum = view.findViewById(R.id.tv_num);
            // Each cell is half of the screen width minus 22dp, and 84dp tall.
            int width = (DensityUtils.getScreenWidth(context, false) - DensityUtils.dp2px(context, 22.0F)) / 2;
            flRoot.setLayoutParams(new FrameLayout.LayoutParams(width, DensityUtils.dp2px(context, 84.0F)));
            // Maps the cell to the flat item list: page 1, position 2 gives index 6.
            final int index = page * 4 + position;
            MixFeedItemBvo topicItem = topicItems.get(index);
            if (topicItem != null) {
                TopicListBean topic = topicItem.getSubject();
                if (null != topic) {
                    // Stores the position within the page, 0 to 3, on the topic object.
                    topic.setPostion(position);
                    String title = new StringBuffer().append("#").append(topic.getTitle()).toString();
                    // When the measured title plus fontSize exceeds itemWidth, the TextView width
                    // is capped at itemWidth minus fontSize. The text is set in either case.
                    if (((int) tvTitle.getPaint().measureText(title) + fontSize) > itemWidth) {
                        tvTitle.setWidth(itemWidth - fontSize);
                        tvTitle.setText(title);
                    }
                    tvTitle.setText(title);
                    // Both counts go through StringUtils.formatCount and get fixed Chinese
                    // suffixes for participants and posts, then are joined with two spaces.
                    String joinNum = StringUtils.formatCount(topic.getActionCount()) + "人参与";
                    String dyNum = StringUtils.formatCount(topic.getDynamicCount()) + "条动态";
                    tvNum.setText(joinNum + "  " + dyNum);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (listener != null) {
                                // half and column come from the position within the page.
                                listener.onTopicClick(topic, page, position < 2 ? 0 : 1, (position + 1) % 2 > 0 ? 0 : 1);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    PageGridData gridData = new PageGridData(
                            topic,
                            page,
                            position < 2 ? 0 : 1,
                            (position + 1) % 2 > 0 ? 0 : 1
                    );
                    // contains uses PageGridData.equals, so rendering the same cell again (same
                    // page, half, column and title) adds no duplicate show record.
                    if (!items.contains(gridData)) {
                        items.add(gridData);
                    }
                }
            }
            return view;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        if (dotHeight <= 0) {
            dotHeight = DensityUtils.dp2px(context, 5.0F);
        }
        if (dotWidth <= 0) {
            dotWidth = DensityUtils.dp2px(context, 12.0F);
        }
        if (dotMargin <= 0) {
            dotMargin = DensityUtils.dp2px(context, 5.0F);
        }
        LinearLayout.LayoutParams navActiveParams = new LinearLayout.LayoutParams(
                dotWidth, dotHeight);
        navActiveParams.setMargins(dotMargin, 0, 0, 0);
        LinearLayout.LayoutParams navNormalParams = new LinearLayout.LayoutParams(
                dotHeight, dotHeight);
        navNormalParams.setMargins(dotMargin, 0, 0, 0);
        // Every dot's size and background is rewritten so that only the selected page's dot is
        // active.
        for (int i = 0; i < navDots.length; i++) {
            if (position != i) {
                navDots[i].setLayoutParams(navNormalParams);
                navDots[i].setBackgroundResource(R.drawable.shape_circle_ffffff);
            } else {
                navDots[i].setLayoutParams(navActiveParams);
                navDots[i].setBackgroundResource(R.drawable.shape_d66948_r3);
            }
        }
        // This is the page adapter's list, which holds only the cells rendered so far. Cells not
        // yet laid out are not reported.
        List<PageGridData> gridData = (List<PageGridData>) pageViews.get(position).getTag();
        if (null != gridData && listener != null) {
            for (PageGridData data : gridData) {
                listener.onTopicShow(data.getTopic(), data.getPage(), data.getHalf(), data.getColumn());
            }
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Both callbacks receive the topic with its page index, half (0 top row, 1 bottom row) and
     * column (0 left, 1 right).
     */
    public interface TopicItemListener {

        void onTopicClick(TopicListBean data, int page, int half, int column);

        void onTopicShow(TopicListBean data, int page, int half, int column);

    }

}
