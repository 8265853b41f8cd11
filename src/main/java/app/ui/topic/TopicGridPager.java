/*
 * Shows topic feed items as horizontally paged grids of up to four cells in two columns, with a
 * row of dot indicators under the pager. The constructor measures the screen and inflates the
 * container. It then stores the list through setTopics, which derives topicCount and pageCount,
 * and buildGridViews builds one GridView per page; updateTopics repeats those two steps for new
 * data. TopicPagerAdapter gives the prebuilt grids to the ViewPager, each page's TopicGridAdapter
 * maps its cells to items by page and position, and taps go to the OnTopicClickListener.
 */
package app.ui.topic;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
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

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表
 */
@NBSInstrumented
public class TopicGridPager implements ViewPager.OnPageChangeListener {
    public View rootView;
    public ViewPager viewPager;
    public LinearLayout indicatorLayout;

    public List<MixFeedItemBvo> topics;
    public int topicCount;
    public int pageCount;
    public List<View> gridViews;
    public int textSize=30;
    public Context context;
    public Resources resources;
    public int density;
    public int screenWidth;
    public ImageView[] indicators;

    public TopicPagerAdapter pagerAdapter;
    public int itemWidth;

    public OnTopicClickListener listener;

    public TopicGridPager(Context context, List<MixFeedItemBvo> topics, OnTopicClickListener listener) {
        this.context = context;
        resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        density = (int) metrics.density;
        screenWidth = metrics.widthPixels;
        rootView = View.inflate(context, R.layout.viewpager_normal, null);
        viewPager = (ViewPager) rootView.findViewById(R.id.gvfe_vn);
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.ll_vn_nav);
        // This is the widest a cell's title area may be: half the screen width after 65dp is
        // removed. For example, a 1080px screen at density 3 gives (1080 - 195) / 2 = 442px.
        itemWidth = (int) ((screenWidth-metrics.density*65)/2);

        gridViews = new ArrayList<>();
        this.listener = listener;
        pagerAdapter = new TopicPagerAdapter();
        // Replaces the default of 30 with a pixel dimension; getView reserves this much space
        // beside each title.
        textSize =  resources.getDimensionPixelSize(R.dimen.font_size_little_large);
        setTopics(topics);
        buildGridViews(context);
        viewPager.addOnPageChangeListener(this);
    }

    public View getRootView() {
        return rootView;
    }

    public int getTopicCount() {
        return topicCount;
    }

    /**
     * pageCount is topicCount divided by 4, rounded up: 9 topics give 3 pages, 8 give 2, and none
     * give 0. topics must not be null, since its size is read.
     */
    public final void setTopics(List<MixFeedItemBvo> topics) {
        this.topics = topics;
        topicCount = topics.size();
        pageCount = topicCount % 4 == 0 ? topicCount / 4 : topicCount / 4 + 1;
    }

    /**
     * Hides the whole view when there are no topics. The grids are rebuilt from scratch on each
     * call, one per page, each with its own adapter bound to that page index.
     */
    public final void buildGridViews(Context context) {
        if (topicCount > 0) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }

        gridViews.clear();
        // for循环生成若干个View的实例
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = new GridViewForEmbed(context);
            gridView.setNumColumns(2);
            gridView.setHorizontalSpacing(DensityUtils.dp2px(context, 2.0f));
            gridView.setVerticalSpacing(DensityUtils.dp2px(context, 2.0f));
            gridView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            TopicGridAdapter adapter = new TopicGridAdapter(i);
            gridView.setAdapter(adapter);
            gridViews.add(gridView);
        }

        // 设置PagerAdapter
        if(topicCount>2) {
            // More than two topics fill a second grid row, so the pager is made 145dp tall; two or
            // fewer fit in one row at 75dp.
            viewPager.getLayoutParams().height = DensityUtils.dp2px(context, 145.0f);
        }else{
            viewPager.getLayoutParams().height = DensityUtils.dp2px(context, 75.0f);
        }
        // Setting the adapter again after a rebuild makes the pager drop its old pages and request
        // the new grids.
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        buildIndicators();
    }

    /**
     * 构建翻页圆点
     */
    public final void buildIndicators() {
        // Dots are shown only when there is more than one page. The first dot is highlighted and
        // the pager is moved to page 0 to match. All dots share one LayoutParams whose left margin
        // spaces them apart.
        int indicatorWidth = resources.getDimensionPixelSize(R.dimen.headline_pager_indicator_size);
        int indicatorHeight = indicatorWidth;
        int indicatorEdge = resources.getDimensionPixelSize(R.dimen.headline_pager_indicator_edge);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
        params.setMargins(0 + indicatorEdge, 0, 0, 0);

        indicatorLayout.removeAllViews();
        indicatorLayout.setVisibility(View.VISIBLE);
        if (pageCount > 1) {
            indicators = new ImageView[pageCount];
            for (int i = 0; i < pageCount; i++) {
                ImageView iv_indicator = new ImageView(context);
                iv_indicator.setLayoutParams(params);
                indicators[i] = iv_indicator;
                if (i == 0) {
                    indicators[i].setBackgroundResource(R.drawable.shape_circle_h0);
                } else {
                    indicators[i].setBackgroundResource(R.drawable.shape_circle_e0);
                }
                indicatorLayout.addView(indicators[i]);
            }
            viewPager.setCurrentItem(0);
        } else {
            indicatorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null list is ignored, and the current pages stay.
     */
    public void updateTopics(List<MixFeedItemBvo> topics) {
        if (topics == null) {
            return;
        }
        setTopics(topics);
        buildGridViews(context);
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // Highlights the dot at position and resets every other dot to the plain drawable. The
        // indicators array exists only when buildIndicators found two or more pages.
        for (int i = 0; i < indicators.length; i++) {
            indicators[position].setBackgroundResource(R.drawable.shape_circle_h0);
            if (position != i) {
                indicators[i].setBackgroundResource(R.drawable.shape_circle_e0);
            }
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
         * GridView 的适配器
         */
    public class TopicGridAdapter extends BaseAdapter {
        public int row;
        public int itemCount;

        public TopicGridAdapter(int row) {
            this.row = row;
            // Every page holds 4 items except a last page with a remainder. With 9 topics, page 2
            // (row + 1 = 3 reaches pageCount 3) gets 9 % 4 = 1 item, and pages 0 and 1 get 4; with
            // 8 topics the remainder is 0, so the last page also gets 4.
            itemCount = row + 1 >= pageCount && topicCount % 4 != 0 ? topicCount % 4 : 4;
        }

        @Override
        public int getCount() {
            return itemCount;
        }

        /**
         * getItem returns null and every id is 0; getView reads topics directly.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call; convertView is not reused.
            View v=View.inflate(context, R.layout.item_topic_grid, null);
            final TextView title = (TextView) v.findViewById(R.id.tv_itg_title);
            final TextView join = (TextView) v.findViewById(R.id.tv_itg_join);
            final TextView dynamic = (TextView) v.findViewById(R.id.tv_itg_dynamic);
            final TextView base = (TextView) v.findViewById(R.id.tv_itg_base);
            // Items are laid out four per page, so page 2, position 1 reads topics index 9.
            MixFeedItemBvo mixFeedItemBvo =topics.get(row * 4 + position);
            if (mixFeedItemBvo != null) {
                final TopicListBean topic =mixFeedItemBvo.getSubject();
                // A missing subject leaves the cell inflated but empty and not clickable.
                if (topic==null){
                    return v;
                }
                // The stored position is the slot within this page (0 to 3), not the index in
                // topics.
                topic.setPostion(position);
                StringBuffer text = new StringBuffer("#");
                text.append(topic.getTitle());
                text.append("#");
                // When the "#title#" text plus textSize would be wider than itemWidth, the title
                // is narrowed to itemWidth minus textSize and the base view is shown.
                float length=title.getPaint().measureText(text.toString());
                if((int)length+textSize>itemWidth){
                    title.setWidth(itemWidth-textSize);
                    title.setText(text.toString());
                    base.setVisibility(View.VISIBLE);
                }
                title.setText(text.toString());
                join.setText(""+topic.getActionCount()+"");
                dynamic.setText(""+topic.getDynamicCount()+"");
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (listener != null) {
                            listener.onTopicClick(topic);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            return v;
        }
    }


    /**
     * 适配器
     */
    public class TopicPagerAdapter extends PagerAdapter {
        // 滑动切换的时候销毁当前的组件
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the page; the GridView stays in gridViews and is added back by
            // instantiateItem.
            container.removeView((View) object);
        }

        // 获得当前的页面数
        @Override
        public int getCount() {
            return pageCount;
        }

        // 必须实现的方法
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }

        // 这个方法用来实例化页卡
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are taken from gridViews by index, so the same GridView objects are reused
            // rather than recreated.
            View view = gridViews.get(position);
            container.addView(view);
            return view;
        }
    }

    /**
     * Receives the subject of a tapped cell; the caller checks for a null listener first.
     */
    public interface OnTopicClickListener {
        void onTopicClick(TopicListBean topic);
    }
}
