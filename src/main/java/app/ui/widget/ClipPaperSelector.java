/*
 * Builds a paged grid of clip tags: each page shows two rows of 3 or 4 equal-width cells, and a
 * row of dot indicators marks the current page. The constructor inflates the root view and creates
 * NavPagerAdapter, which splits the tag list into pages through TagPager and gives each page a
 * GridView backed by GridPageAdapter. The pager height is computed from the cell size and the row
 * count before the adapter is attached. Tapping a cell passes its tag to OnTagClickListener, and
 * getRoot hands the built view to the caller.
 */
package app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.filter.ImageLoader2;
import app.clip.model.config.ClipDimensions;
import app.util.StringUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别选择器
 * <p>
 * 如果占满首屏(两行),显示scroll indicator
 *
 */
public class ClipPaperSelector {

    /**
     * Stays null when the constructor returned early on an empty or null tag list, so getRoot then
     * returns null.
     */
    private ViewGroup root;

    //the footer for indicator
    private LinearLayout footer;

    private List<ClipMeta.Tag> tags;

    private LayoutInflater inflater;

    /**
     * Reassigned in the constructor. Both assignments read the same application instance.
     */
    private ZhiyueApplication app = ZhiyueApplication.getInstance();

    //the view pager for page navigation
    private ViewPager pager;

    //如果类别超过两行，会有scroller
    private View navRoot;

    private NavPagerAdapter pageAdapter;

    //只有多行时底部会有indicator来指示
    private ImageView[] indicators;

    private OnTagClickListener listener;

    // 如果不是单独的导航栏，则需要设置页面底部留白的高度
    public static int footerPaddingDp = 10;

    public ClipPaperSelector(List<ClipMeta.Tag> tags, OnTagClickListener listener) {
        // With no tags nothing is inflated and no adapter is created, so the caller must handle a
        // null root.
        if (tags == null || tags.size() <= 0) {
            // 没有数据的话直接不弹出
            return;
        }
        this.tags = tags;
        this.listener = listener;
        app = ZhiyueApplication.getInstance();
        inflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        if (root == null) {
            // The outer ViewPager must be found before NavPagerAdapter is constructed, because
            // rebuildPages calls setOffscreenPageLimit on it.
            root = (ViewGroup) inflater.inflate(R.layout.clip_sub_paper_selector_root, null);
        }
        pager = (ViewPager) root.findViewById(R.id.nav_grid_pager);
        navRoot = root.findViewById(R.id.nav_root);
        footer = (LinearLayout) root.findViewById(R.id.nav_footer);

        // The navigation footer is hidden when the tags fit on one screen (8 or fewer). Instead,
        // the pager gets a bottom padding of footerPaddingDp, rounded to pixels: at density 2 that
        // is (int)(20 + 0.5) = 20 px.
        if (!isScrollable()) {
            navRoot.setVisibility(View.GONE);
            // 没有导航栏，底部需要留点空白
            pager.setPadding(0, 0, 0, (int) (footerPaddingDp * app.getDisplayMetrics().density + 0.5));
        }

        //init pager adapter
        pageAdapter = new NavPagerAdapter();
        // The height is fixed from the computed cell height rather than wrapped, because a
        // ViewPager does not size itself to its pages.
        pager.getLayoutParams().height = pageAdapter.getPageHeight();
        pager.setAdapter(pageAdapter);
        bindPageListener();

        // Runs after the adapter is attached, because the indicator count comes from
        // pageAdapter.getCount().
        updateIndicators();
    }

    /**
     * More than 8 tags means more than two rows of 4, which needs a second page.
     */
    private boolean isScrollable() {
        return tags != null && tags.size() > 8;
    }

    //处理显示indicator
    private void updateIndicators() {//update pager indicator
        int indicatorSize = app.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_size);
        int rightMargin = app.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_edge);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
        // Every indicator shares this one params object, which puts the edge spacing on the left
        // side of each dot.
        params.setMargins(rightMargin, 0, 0, 0);
        footer.removeAllViews();
        // There is one dot per page and only the first starts focused, which matches
        // setCurrentItem(0) below. With no pages, the indicators array stays null.
        if (pageAdapter.getCount() > 0) {
            indicators = new ImageView[pageAdapter.getCount()];
            for (int i = 0; i < pageAdapter.getCount(); i++) {
                ImageView pagerIndicator = new ImageView(app);
                pagerIndicator.setLayoutParams(params);

                indicators[i] = pagerIndicator;
                if (i == 0) {
                    indicators[i].setBackgroundResource(R.drawable.indicator_district_menu_pager_focus);
                } else {
                    indicators[i].setBackgroundResource(R.drawable.indicator_district_menu_pager_normal);
                }
                footer.addView(indicators[i]);
            }
            pager.setCurrentItem(0);
            footer.setVisibility(View.VISIBLE);
        }
    }

    private void bindPageListener() {
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                NBSActionInstrumentation.onPageSelectedEnter(index, this);
                // The selected index is marked focused and every other dot is reset to normal.
                // This relies on indicators being built, which is true once any page exists.
                for (int i = 0; i < indicators.length; i++) {
                    indicators[index].setBackgroundResource(R.drawable.indicator_district_menu_pager_focus);
                    //查看老的是否需要更新
                    if (index != i) {
                        indicators[i].setBackgroundResource(R.drawable.indicator_district_menu_pager_normal);
                    }
                }
                footer.setVisibility(View.VISIBLE);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Maps a (page, position) pair onto the flat tag list, using a fixed number of tags per page.
     */
    private class TagPager {

        private final int perPage;

        public TagPager(int perPage) {
            this.perPage = perPage;
        }

        /**
         * Acquire a "tag" on a postion and page
         *
         * @param page     0-based page
         * @param position 0-based position
         * @return the term inside, null if not found
         */
        public ClipMeta.Tag getTag(int page, int position) {
            if (tags == null || tags.size() == 0) return null;

            // Example with 8 per page: page 1, position 1 gives index 9. An index past the end
            // yields null instead of throwing.
            int index = position + page * perPage;
            if (index >= tags.size()) {
                return null;
            }
            return tags.get(index);
        }

        public int getCountInPage(int page) {
            if (tags == null) return 0;

            // The tags left from this page onward, capped at one full page. For example, 10 tags
            // at 8 per page give 8 on page 0, 2 on page 1, and 0 from page 2 on.
            int backlog = tags.size() - page * perPage;

            if (backlog < 0) return 0;

            return Math.min(backlog, perPage);
        }

        public int getPageCount() {
            if (tags == null) return 0;

            // Ceiling division: 10 tags at 8 per page gives 10 / 8 = 1, and since 8 < 10 the
            // result rounds up to 2 pages. 16 tags stay at exactly 2 pages.
            int totalPage = tags.size() / perPage;
            if (totalPage * perPage < tags.size())
                totalPage++;

            return totalPage;
        }

    }

    /**
     * Builds every page view up front and hands out the stored views by position. Its field named
     * pager is a TagPager that shadows the outer ViewPager, which is why rebuildPages calls the
     * outer one through ClipPaperSelector.this.pager.
     */
    private class NavPagerAdapter extends PagerAdapter {

        //all pages
        private List<View> pages = new ArrayList<View>();

        //columns per page
        //3 x 2 for below 3, and 4 x 2 for the rest
        private int perPage = 4;

        //the pager for tag
        private TagPager pager;

        // image size of each grid item, also counted in the cell height
        private int footerHeight;

        /**
         * Shared by every GridPageAdapter, so all cells on every page have the same width and
         * height.
         */
        private ClipDimensions cellSize;

        NavPagerAdapter() {
            rebuildPages();
        }

        /**
         * Each column gets an equal share of the screen width. The height adds about 21 dp for the
         * text and its spacing, the image size in footerHeight, and a further 15 dp. At density 2
         * that is 42 + 82 + 30 = 154 px.
         */
        private ClipDimensions createCellSize() {
            int width;
            width = app.getDisplayMetrics().widthPixels;
            int w = getColumnWidth(width);

            // Truncated rather than rounded, unlike the other two parts of the height.
            int wn = (int) (15f * app.getDisplayMetrics().density);

            int h = (int) (21 * app.getDisplayMetrics().density + 0.5) // 文字大小和底部间距
                    + footerHeight
                    + wn;

            return new ClipDimensions(w, h);
        }

        private int getColumnWidth(int width) {
            return width / perPage;
        }

        /**
         * 计算分类栏所在viewpager高度
         */
        private int computeHeight() {
            // Uses the cell size built in rebuildPages, so this must not run before the
            // constructor has finished.
            int curCellHeight = cellSize.getHeight();

            int bottomHeight;
            if (isScrollable()) {
                bottomHeight = app.getResources().getDimensionPixelSize(R.dimen.nav_split_district_footer);
            } else {
                bottomHeight = (int) (footerPaddingDp * app.getDisplayMetrics().density + 0.5);
            }

            // Up to 4 tags fit in one row. For example, 5 non-scrollable tags at density 2 give
            // 154 * 2 + 20 = 328 px.
            int rowCount = tags != null && tags.size() <= 4 ? 1 : 2;
            return curCellHeight * rowCount + bottomHeight;
        }

        private int getPageHeight() {
            return computeHeight();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * 根据data size重新生成所有的页面
         */
        public void rebuildPages() {
            pages.clear();
            // Three or fewer tags use 3 wider columns instead of 4. The page size is always two
            // rows of the chosen column count.
            if (tags != null && tags.size() <= 3) {
                perPage = 3;
            }
            pager = new TagPager(perPage * 2);
            // footerHeight must be set before createCellSize, which adds it to the cell height. It
            // is also passed to GridPageAdapter as the icon size.
            footerHeight = (int) (41f * app.getDisplayMetrics().density + 0.5);
            cellSize = createCellSize();
            for (int page = 0; page < pager.getPageCount(); page++) {
                View pagerItem = inflater.inflate(R.layout.nav_clip_sub_menu_pager_grid_nav, null);
                GridView gridView = (GridView) pagerItem.findViewById(R.id.nav_grid_page_grid);

                gridView.setNumColumns(perPage);
                // Each grid adapter is bound to its own page number but shares the same TagPager
                // and cell size.
                GridPageAdapter adapter = new GridPageAdapter(pager, page, cellSize, footerHeight);

                gridView.setAdapter(adapter);

                pages.add(pagerItem);
            }
            // The limit is set to one less than the page count so that every built page stays
            // attached, since destroyItem removes a page that instantiateItem then adds back.
            ClipPaperSelector.this.pager.setOffscreenPageLimit(pages.size() - 1);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reads the page count from TagPager, so it agrees with the number of views in pages.
            return pager.getPageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = pages.get(position);
            container.addView(v);
            return v;
        }

        /**
         * Treat all positions as dirty.
         */
        @Override
        public int getItemPosition(Object object) {
            // This is PagerAdapter.POSITION_NONE, which makes the ViewPager drop and re-request
            // every page on each notifyDataSetChanged.
            return -2;
        }

    }

    /**
     * Simple grid page adapter.
     */
    private class GridPageAdapter extends BaseAdapter {

        private final int page;
        private TagPager pager;
        private final ClipDimensions cellSize;
        private final int imageSize;

        /**
         * imageSize receives footerHeight from NavPagerAdapter, so the icon is square at that many
         * pixels.
         */
        public GridPageAdapter(TagPager pager, int page, ClipDimensions cellSize, int imageSize) {
            super();
            this.pager = pager;
            this.cellSize = cellSize;
            this.imageSize = imageSize;
            this.page = page;
        }

        /**
         * A fresh view gets grid params with the full cell size. A view that already has params
         * only has its height forced, because the GridView sets the width through its column
         * count.
         */
        public void fitItemView(View v) {
            if (v.getLayoutParams() == null) {
                v.setLayoutParams(new AbsListView.LayoutParams(cellSize.getWidth(), cellSize.getHeight()));
            } else {
                v.getLayoutParams().height = cellSize.getHeight();
            }
        }

        @Override
        public int getCount() {
            // Item positions in this grid are page-relative; TagPager converts them to indices in
            // the full list.
            return pager.getCountInPage(page);
        }

        @Override
        public Object getItem(int position) {
            return pager.getTag(page, position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Not null, because the GridView asks only for positions below getCountInPage.
            final ClipMeta.Tag tag = (ClipMeta.Tag) getItem(position);

            GridItemHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.nav_clip_sub_menu_pager_grid_item_round, null);
                holder = new GridItemHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.nav_grid_item_img);
                holder.name = (TextView) convertView.findViewById(R.id.nav_grid_clip_name);

                convertView.setTag(holder);
            } else {
                holder = (GridItemHolder) convertView.getTag();
            }
            holder.name.setText(tag.getName());

            // The icon is sized before it is loaded. A tag without an icon URL shows the bundled
            // default drawable instead.
            if (holder.icon != null) {
                holder.icon.getLayoutParams().width = imageSize;
                holder.icon.getLayoutParams().height = imageSize;

                if (StringUtils.hasText(tag.getIcon())) {
                    ImageLoader2.getInstance().displayImageNoSize(tag.getIcon(),
                            holder.icon, ImageLoader2.getClipPlaceholder());
                } else {
                    ImageLoader2.getInstance().displayResourceImage(
                            R.drawable.clip_sub_ico,
                            holder.icon);
                }
            }
            // The listener is installed again on every bind so that a recycled view reports the
            // tag it currently shows, not the one it was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (listener != null) {
                        listener.onTagClick(tag);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            fitItemView(convertView);
            return convertView;
        }

        /**
         * 宮格具体每个view
         */
        private class GridItemHolder {
            public ImageView icon;                // 图标
            public TextView name;                // 类别名称
        }
    }

    public interface OnTagClickListener {
        void onTagClick(ClipMeta.Tag tag);
    }

    public View getRoot() {
        return root;
    }
}
