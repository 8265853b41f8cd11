/*
 * Builds the paged district menu inside a ViewPager. A clip list of the model's clips, with fixed
 * clips missing from the current navigation put in front, is split into grid pages of five
 * columns. The pager's height is fixed from the clip count and the row setting, and a row of page
 * indicators is drawn under it. PageChangeListener handles paging: it restyles the indicators and
 * calls back into the page-view and clip-badge reports here. PageSwitchHandler performs a one-time
 * automatic flip, which is scheduled each time page data is set. The page-to-clip maps filled by
 * the adapter are the source for the badge report, so data must be set before a page is reported.
 */
package com.dormevio.zhiyue.android.view.navigation.district;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommitClip;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.AppCountsManager;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.resources.AppResources;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.Navigation;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.dormevio.zhiyue.android.view.navigation.adapter.RoundGridAdapter;
import com.dormevio.zhiyue.android.view.navigation.grid.config.GridSize;
import com.dormevio.zhiyue.android.view.navigation.grid.config.MenuClickHandler;
import com.dormevio.zhiyue.android.view.navigation.grid.config.MenuConfig;
import com.dormevio.zhiyue.android.view.navigation.grid.config.MenuItemLayout;
import com.dormevio.zhiyue.android.view.navigation.grid.style.RoundCellStyle;
import com.dormevio.zhiyue.android.view.navigation.grid.style.RoundRowStyle;
import com.dormevio.zhiyue.android.view.navigation.menu.DistrictMenu;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import app.menu.action.ClipPageModel;

@NBSInstrumented
public class DistrictSplitMenuController implements DistrictMenu {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Package-visible so PageSwitchHandler can move it to the auto-switch target page.
     */
    final ViewPager viewPager;
    /**
     * Holds one ImageView per page and is read by PageChangeListener when a page is selected.
     */
    final LinearLayout indicatorContainer;
    private final MenuAction navigationCallback;
    ZhiyueApplication application;
    private DistrictPagerAdapter pagerAdapter;
    ZhiyueModel zhiyueModel;
    private AppCountsManager appCountsManager;
    /**
     * A PageSwitchHandler bound to this controller; the handler posts its own follow-up message
     * through this field.
     */
    Handler handler;
    /**
     * Set true by PageSwitchHandler just before an automatic flip, then read and reset by
     * PageChangeListener so the next page event is labelled auto or manual.
     */
    boolean autoSwitched = false;
    /**
     * Maps a page index to the ids of the clips on that page; rebuilt in setData.
     */
    private Map<Integer, List<String>> pageClipIds = new HashMap<>();

    /**
     * Maps a page index to the clips on that page, rebuilt in setData; reportClipBadges reads the
     * entry for the page it reports.
     */
    private Map<Integer, List<ClipMeta>> pageClips = new HashMap<>();

    /**
     * 数据上报相关
     */
    private EventInfoBean eventInfoBean;
    /**
     * cleanData replaces these three beans at the start of each report, so fields from an earlier
     * event never carry into the next one.
     */
    private EiDataBean eiDataBean;
    private EiSourceBean eiSourceBean;
    /**
     * 分类打点
     */
    private CommitClip commitClip;
    /**
     * Gets one entry per clip during a badge report; cleanData empties it and it is handed to the
     * data bean.
     */
    private List<CommitClip> commitClips = new ArrayList<>();

    /**
     * The model and handler are set before init because init builds the adapter, which reads the
     * model and may schedule an auto-switch through the handler.
     */
    public DistrictSplitMenuController(Activity activity, ViewPager viewPager, LinearLayout indicatorContainer,
                                       MenuAction navigationCallback) {
        application = ZhiyueApplication.getInstance();
        zhiyueModel = application.getZhiyueModel();
        handler = new PageSwitchHandler(this);

        this.context = activity;
        inflater = activity.getLayoutInflater();
        this.viewPager = viewPager;
        this.indicatorContainer = indicatorContainer;
        this.navigationCallback = navigationCallback;
        init();
    }

    /**
     * Runs once, from the constructor. The adapter is created, the pager height is set from
     * getPageHeight before the adapter is attached, and the page listener is installed; the
     * indicators are then rebuilt to match the page count.
     */
    private void init() {
        appCountsManager = zhiyueModel.getAppCountsManager();
        List<ClipMeta> splitMenuApps = buildClipList();

        if (pagerAdapter == null) {
            pagerAdapter = new DistrictPagerAdapter(splitMenuApps);
            viewPager.getLayoutParams().height = pagerAdapter.getPageHeight();
            viewPager.setAdapter(pagerAdapter);// 先setAdapter再监听。
            setupPageChangeListener();
        } else {
            pagerAdapter.setData(splitMenuApps);
        }
        updateIndicators();
    }

    /**
     * 运营配置的菜单，前面加上当前导航中没有的固定菜单
     */
    private List<ClipMeta> buildClipList() {
        // Starts from a copy of the model's clips, which is empty if there are none, then puts in
        // front each fixed clip whose id is not among the navigation's fixed clips. Every insert
        // goes to index 0, so fixed clips end up reversed: fixed [A, B] with none in the
        // navigation gives [B, A, ...clips]; if the navigation already holds B, the result is [A,
        // ...clips].
        ClipMetaList appClips = zhiyueModel.getAppClips();
        ArrayList<ClipMeta> list = new ArrayList<>();
        if (appClips != null && appClips.size() > 0) {
            list.addAll(appClips);
        }
        List<ClipMeta> fixclips = null;
        if (appClips != null) {
            fixclips = appClips.getFixClip();
        }
        List<ClipMeta> fixcurrentnavs = null;
        // The navigation's fixed clips are known only when the host is a FixNavActivity; otherwise
        // every fixed clip is put in front.
        if (context instanceof FixNavActivity) {
            Navigation navs = ((FixNavActivity) context).getNavigation();
            if (navs != null) {
                fixcurrentnavs = navs.getFixClip();
            }
        }
        if (fixclips != null && fixclips.size() > 0) {
            for (ClipMeta fixclip : fixclips) {
                if (fixcurrentnavs == null || fixcurrentnavs.size() <= 0) {
                    list.add(0, fixclip);
                } else {
                    boolean isShow = false;
                    Iterator<ClipMeta> iterator = fixcurrentnavs.iterator();
                    while (iterator.hasNext()) {
                        // Matching is by id alone, compared with StringUtils.equals.
                        if (StringUtils.equals(iterator.next().getId(), fixclip.getId())) {
                            isShow = true;
                            break;
                        }
                    }

                    if (!isShow) {
                        list.add(0, fixclip);
                    }
                }

            }
        }
        return list;
    }

    /**
     * With one page or none there is nothing to flip to. Otherwise message 1 is posted for 2000 ms
     * later, and PageSwitchHandler then moves to page 1 and afterwards back to page 0.
     */
    private void scheduleAutoSwitch(int pageCount) {
        if (pageCount <= 1) {
            return;
        }
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 2000);
    }

    /**
     * Each call installs a new PageChangeListener, and that listener keeps its own record of which
     * pages already have a receiver.
     */
    public void setupPageChangeListener() {
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * 数据上报
     */
    final void reportPageEvent(String opStyle, int page) {
        // Called on every page selection. The source bean gets the op style, page "home" and the
        // index as text (page 2 gives "2"), and the event goes to ActionTracker as JSON with the
        // literal values "2" and "10015".
        cleanData();
        eiSourceBean.setOpStyle(opStyle);
        eiSourceBean.setPage("home");
        eiSourceBean.setIndex(page + "");

        eventInfoBean.setS(eiSourceBean);
        eventInfoBean.setTo("yd");
        Gson gson = new Gson();
        new ActionTracker().logOriginalSource("2", "10015", gson.toJson(eventInfoBean));
    }

    /**
     * 页面专栏数据上报
     *
     * @param page 页面索引
     */
    final void reportClipBadges(int page) {
        // The repeat key is the topic followed by the user id, or the bare topic when there is no
        // user or the id is blank.
        String userId = "";
        if (zhiyueModel != null && zhiyueModel.getUser() != null && StringUtils.isNotBlank(zhiyueModel.getUser().getId())) {
            userId = zhiyueModel.getUser().getId();
        }
        // The page is skipped if ActionTracker already holds this key and page; otherwise the pair
        // is recorded before reporting.
        if (ActionTracker.isRepeatCommit(ActionTracker.TopicValues.SQUARE_COLUMN_INLET_SHOW
                + userId, page))
            return;

        ActionTracker.addRepeatCommit(ActionTracker.TopicValues.SQUARE_COLUMN_INLET_SHOW
                + userId, page);
        // New beans and an empty commitClips, so the clip list carries only this page's clips.
        cleanData();
        eiSourceBean.setPage("home");
        eiSourceBean.setIndex(String.valueOf(page));
        eventInfoBean.setS(eiSourceBean);


        // Relies on setData having filled pageClips for this page index.
        List<ClipMeta> clipMetas = pageClips.get(page);
        for (int i = 0; i < clipMetas.size(); i++) {
            commitClip = null;
            commitClip = new CommitClip();

            /**
             * 有头饰图提交2，有最新角标提交1，否则0
             */
            boolean isCtimeClipModified = zhiyueModel.getAppCountsManager().isCtimeClipModified(clipMetas.get(i).getId());
            commitClip.setClipId(clipMetas.get(i).getId());
            // A headgear image wins even when the clip's time badge is also modified.
            if (StringUtils.isNotBlank(clipMetas.get(i).getHeadgearImageId())) {
                commitClip.setBadge("2");
            } else if (isCtimeClipModified) {
                commitClip.setBadge("1");
            } else {
                commitClip.setBadge("0");
            }
            /**
             * 0 主客户端正常行为 1  A B组测试
             */
            if (zhiyueModel.isBadgeAbtest() == 2) {
                // Only a test value of 2 marks the clip "1"; any other value, including 1, gives
                // "0".
                commitClip.setAb("1");
            } else {
                commitClip.setAb("0");
            }
            commitClips.add(commitClip);
        }

        // The data bean carries this page's clips and the source bean its index; the event is sent
        // with the literal values "3" and "10015".
        eiDataBean.setClips(commitClips);
        eventInfoBean.setD(eiDataBean);

        eventInfoBean.setTo("yd");
        Gson gson = new Gson();
        new ActionTracker().logOriginalSource("3", "10015", gson.toJson(eventInfoBean));
    }

    /**
     * Replaces all three beans instead of clearing their fields, and empties commitClips; both
     * report methods call this first.
     */
    private void cleanData() {
        eiDataBean = null;
        eiDataBean = new EiDataBean();
        eiSourceBean = null;
        eiSourceBean = new EiSourceBean();
        eventInfoBean = null;
        eventInfoBean = new EventInfoBean();
        commitClips.clear();
    }

    /**
     * Rebuilds every page from the new clips, which also queues the auto-switch again when there
     * is more than one page, then returns to the first page and redraws the indicators. The pager
     * height set in init stays as it was.
     */
    @Override
    public void onClipsUpdated(ClipMetaList clips) {
        pagerAdapter.setAppClips(clips);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, true);// 跳到第0屏
        updateIndicators();
    }

    /**
     * All indicators share one layout params object: a fixed width and height with only a left
     * margin.
     */
    private void updateIndicators() {
        final int indicatorSize = context.getResources().getDimensionPixelSize(
                R.dimen.headline_pager_indicator_rectangle_height6);
        final int indicatorLength = context.getResources().getDimensionPixelSize(
                R.dimen.headline_pager_indicator_rectangle_width6);
        final int indicatorMargin = context.getResources().getDimensionPixelSize(
                R.dimen.headline_pager_indicator_edge);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorLength,
                indicatorSize);
        layoutParams.setMargins(indicatorMargin, 0, 0, 0);
        // The container is emptied first, so with fewer than two pages no indicator shows.
        indicatorContainer.removeAllViews();

        if (pagerAdapter.getCount() <= 1) {
            return;
        }

        if (pagerAdapter.getCount() > 0) {
            indicatorViews = new ImageView[pagerAdapter.getCount()];
        } else {
            return;
        }

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            final ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(layoutParams);
            indicatorViews[i] = imageView;
            // The first indicator gets the focus background to match the setCurrentItem(0) below.
            if (i == 0) {
                indicatorViews[i].setBackgroundResource(R.drawable.indicator_district_menu_pager_rectangle_focus2);
            } else {
                indicatorViews[i].setBackgroundResource(R.drawable.indicator_district_menu_pager_rectangle_normal2);
            }
            indicatorContainer.addView(indicatorViews[i]);
        }
        viewPager.setCurrentItem(0);
        indicatorContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 按页展示专栏菜单，并根据当前专栏数量计算 ViewPager 的高度
     */
    private class DistrictPagerAdapter extends PagerAdapter {
        /**
         * Shared by every page's RoundGridAdapter and configured once in the constructor, before
         * setData builds the pages.
         */
        private final MenuConfig menuConfig;
        /**
         * Filled by setData and reused by instantiateItem instead of inflating a view per
         * position.
         */
        private List<View> pageViews;
        private final int columnCount;
        /**
         * Rows per page: the model's row setting when it is 1 to 3, otherwise 3. A page holds
         * rowCount times 5 clips, so 15 with 3 rows.
         */
        private final int rowCount;
        /**
         * Created by the first setData call, then refilled in place on later calls.
         */
        private app.menu.action.ClipPageModel pageModel;

        Resources resources;
        final GridSize gridSize;

        /**
         * menuConfig is fully set before the final setData call because setData hands it to each
         * page's grid adapter.
         */
        public DistrictPagerAdapter(List<ClipMeta> clipMetas) {
            menuConfig = new MenuConfig();
            columnCount = 5;
            rowCount = zhiyueModel != null && zhiyueModel.getFuncAreaRow() > 0 && zhiyueModel.getFuncAreaRow() <= 3 ? zhiyueModel
                    .getFuncAreaRow() : 3;
            pageViews = new ArrayList<View>();
            resources = application.getResources();

            final AppResources ar = application.getAppResources();
            gridSize = createGridSize();

            // The click handler gets a single-value size: the cell width minus three picture
            // paddings, plus the third top margin.
            final GridSize pagedGridSize = new GridSize(gridSize.getWidth() - ar.getDimensionPixelSize(R.dimen.nav_split_district_pic_padding) * 3 + ar
                    .getDimensionPixelSize(R.dimen.nav_split_district_margin_top_3));
            menuConfig.setContext(context);
            menuConfig.setMenuAction(navigationCallback);
            menuConfig.setInflater(inflater);
            menuConfig.setItemLayout(new MenuItemLayout(R.layout.nav_district_menu_pager_grid_item_round_5));
            menuConfig.setRowStyle(RoundRowStyle.getInstance());
            menuConfig.setCellStyle(RoundCellStyle.getInstance());
            menuConfig.setGridSize(gridSize);
            menuConfig.setClickHandler(new MenuClickHandler(pagedGridSize));
            menuConfig.setRoundItem(true);
            menuConfig.setAppCountsManager(appCountsManager);
            menuConfig.setZhiyueModel(DistrictSplitMenuController.this.zhiyueModel);

            setData(clipMetas);
        }

        /**
         * The cell width is the screen width over five columns, so 1080 px gives 216. The cell
         * height is the second top margin plus that width plus the normal font size, minus two
         * picture paddings.
         */
        public GridSize createGridSize() {
            final DisplayMetrics dm = application.getDisplayMetrics();
            final int itemWidth = columnWidth(dm.widthPixels);
            final int textHeight = application.getResources().getDimensionPixelSize(R.dimen.font_size_normal);

            int height = resources.getDimensionPixelSize(R.dimen.nav_split_district_margin_top_2) + itemWidth + textHeight - resources.getDimensionPixelSize(R.dimen
                    .nav_split_district_pic_padding) * 2;
            return new GridSize(itemWidth, height);
        }

        private int columnWidth(int screenWidth) {
            // Integer division drops the remainder, so 1084 px also gives 216.
            int Width = screenWidth / 5;
            return Width;
        }

        /**
         * Clears both page maps and the page views. It then inflates one page per model page, each
         * with its own RoundGridAdapter for index i, and records that page's clips and ids.
         * Finally it sets the offscreen limit, notifies the pager and schedules the auto-switch.
         */
        public void setData(List<ClipMeta> list) {
            pageClipIds.clear();
            pageClips.clear();
            pageViews.clear();

            if (pageModel == null) {
                pageModel = new ClipPageModel(list, rowCount * columnCount);
            } else {
                pageModel.setClips(list);
            }
            for (int i = 0; i < pageModel.getPageCount(); i++) {
                final View pageView = inflater.inflate(R.layout.nav_district_menu_pager_grid_nav, null);
                final GridView gridView = (GridView) pageView.findViewById(R.id.nav_grid_page_grid);

                gridView.setNumColumns(columnCount);
                final RoundGridAdapter adapter = new RoundGridAdapter(menuConfig, pageModel, i);
                adapter.setRoundItem(true);
                adapter.setIndex(i + "");
                gridView.setAdapter(adapter);

                pageViews.add(pageView);

                // If reading a page's items throws, the error is logged and that page gets no map
                // entries.
                try {
                    List<String> pageContain = new ArrayList<>();
                    List<ClipMeta> clipmeta = new ArrayList<>();
                    for (int j = 0; j < pageModel.getPageItemCount(i); j++) {
                        ClipMeta pageClip = pageModel.getItem(i, j);
                        pageContain.add(pageModel.getItem(i, j).getId());
                        clipmeta.add(pageClip);
                    }
                    pageClipIds.put(i, pageContain);
                    pageClips.put(i, clipmeta);
                } catch (Exception e) {
                    LogUtils2.e("DistrictSplitMenuPapersController", "");
                }
            }
            // One page asks for a limit of 0 and no pages for -1; ViewPager raises any limit below
            // 1 to 1.
            viewPager.setOffscreenPageLimit(pageViews.size() - 1);// 非常重要，设置此属性，避免页面滑动时重新绘制
            notifyDataSetChanged();

            // 开始滚动：
            scheduleAutoSwitch(pageViews.size());
        }


        public int getPageHeight() {
            // Rebuilds the clip list independently of the adapter. Row setting 1 gives one row; 2
            // gives one row for up to 5 clips, else two. Setting 3, 0, any other setting or no
            // model sizes by clip count. No clips gives 0.
            ZhiyueApplication app = (ZhiyueApplication) context.getApplicationContext();
            AppResources ar = app.getAppResources();
            List<ClipMeta> splitMenuApps = DistrictSplitMenuController.this.buildClipList();
            LogUtils2.d("menu数量", "splitMenuApps.size()" + splitMenuApps.size());
            if (app.getZhiyueModel() == null || app.getZhiyueModel().getFuncAreaRow() == 0 || splitMenuApps == null || splitMenuApps.size() <= 0) {
                if (splitMenuApps != null && splitMenuApps.size() > 0) {
                    return calcPagerHeight(splitMenuApps, gridSize, ar);
                }
                return 0;
            }
            // Example: setting 2 with 12 clips gives pages of 10 clips and a two-row height; with
            // 4 clips it gives one row.
            if (app.getZhiyueModel().getFuncAreaRow() == 1) {
                return calcOneRowHeight(gridSize, application, ar);
            } else if (app.getZhiyueModel().getFuncAreaRow() == 2) {
                if (splitMenuApps.size() > 0 && splitMenuApps.size() <= 5) {
                    return calcOneRowHeight(gridSize, application, ar);
                }
                return calcTwoRowHeight(gridSize, application, ar);

            } else if (app.getZhiyueModel().getFuncAreaRow() == 3) {
                return calcPagerHeight(splitMenuApps, gridSize, ar);
            }
            return calcPagerHeight(splitMenuApps, gridSize, ar);
        }

        public void setAppClips(ClipMetaList clips) {
            // Copies the ClipMetaList into a plain list and rebuilds everything through setData.
            setData(new ArrayList<ClipMeta>(clips));
        }

        @Override
        public int getCount() {
            // The constructor's setData call always creates pageModel, so it is set by the time
            // the pager asks.
            return pageModel.getPageCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the prebuilt view for this position; destroyItem removes it from the
            // container, but pageViews keeps it for reuse.
            final View view = pageViews.get(position);
            final int hpaddingAmount = view.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            view.setPadding(hpaddingAmount, view.getPaddingTop(), hpaddingAmount, view.getPaddingBottom());
            // Sets the pager's own top padding to 7 dp on each instantiation.
            container.setPadding(container.getPaddingLeft(), DisplayUtils.dp2px(container.getContext(), 7), container.getPaddingRight(), container
                    .getPaddingBottom());
            container.addView(view);// view为pageView而不是viewpager，所以添加进去即可

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // With POSITION_NONE, each notifyDataSetChanged drops and re-creates every page, so
            // the views rebuilt by setData replace the old ones.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Rows follow the clip count in steps of five: 1-5 clips give one row, 6-10 give two, more
     * than 10 give three, and an empty list gives 0.
     */
    private int calcPagerHeight(List<ClipMeta> splitMenuApps, GridSize gridSize, AppResources ar) {

        if (splitMenuApps.size() > 0 && splitMenuApps.size() <= 5) {
            return calcOneRowHeight(gridSize, application, ar);
        }
        if (splitMenuApps.size() > 5 && splitMenuApps.size() <= 10) {
            return calcTwoRowHeight(gridSize, application, ar);
        }
        if (splitMenuApps.size() > 10) {
            return calcThreeRowHeight(gridSize, application, ar);
        }
        return 0;
    }

    // 16dp：热点上排与页码的margin

    private int calcOneRowHeight(GridSize gridSize, ZhiyueApplication app, AppResources ar) {

        // A 250 px cell at density 3 gives 250 + 48 plus the top margin.
        int height = gridSize.getHeight() * 1 + DisplayUtils.dp2px(app, 16) + ar.getDimensionPixelSize(R.dimen.nav_split_district_margin_top);

        return height;
    }

    private int calcTwoRowHeight(GridSize gridSize, ZhiyueApplication app, AppResources ar) {

        // Two rows add the footer dimension instead of the top margin.
        int height = gridSize.getHeight() * 2 + DisplayUtils.dp2px(app, 16) + ar.getDimensionPixelSize(R.dimen.nav_split_district_footer);

        return height;
    }

    private int calcThreeRowHeight(GridSize gridSize, ZhiyueApplication app, AppResources ar) {

        // Three rows add both the top margin and the footer.
        int height = gridSize.getHeight() * 3 + DisplayUtils.dp2px(app, 16) + ar.getDimensionPixelSize(R.dimen.nav_split_district_margin_top) + ar
                .getDimensionPixelSize(R.dimen.nav_split_district_footer);

        return height;
    }

    /**
     * One indicator per page, built by updateIndicators and restyled by PageChangeListener, which
     * is why it is package-visible.
     */
    ImageView[] indicatorViews;
}
