/*
 * Builds a paged grid of clip icons inside a ViewPager, adds rectangle page indicators, flips the
 * pages once automatically, and logs page views and the clips shown on each page. The constructor
 * calls refreshMenu. refreshMenu gathers clips through getSplitClips, creates the adapter once and
 * sizes the pager, then rebuilds the indicators. The adapter's setClipList inflates one grid page
 * for every PAGE_ROW * 5 clips, fills clipsByPage by page index, and schedules the flip.
 * onPageSelected updates the indicators and calls reportAction and reportClip. Both report methods
 * share the event beans that resetEventData replaces, and reportClip reads clipsByPage, so the
 * page lists must exist before a page is reported.
 */
package app.menu.action;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommitClip;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.AppCountsManager;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.Navigation;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.task.UserActionLogger;
import app.device.DeviceInfo;
import app.menu.listener.ClipListListener;
import app.clip.model.config.ClipDimensions;
import app.clip.model.config.ClipDimensionsCopy;
import app.clip.model.config.ClipRenderer;
import app.clip.model.config.ClipRenderContext;
import app.nav.style.NavSplitColors;
import app.nav.style.NavSplitIcons;
import app.square.menu.ClipGridAdapter;
import app.square.menu.ColumnClipGridAdapter;
import app.clip.icon.ClipIconClickHandler;
import app.event.ClipSourceEvent;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@NBSInstrumented
public class DistrictMenuController implements ClipListListener {

    public final Context context;

    public final LayoutInflater layoutInflater;

    public final ViewPager viewPager;
    public final LinearLayout indicatorLayout;
    public DistrictMenuPagerAdapter menuAdapter;
    public ImageView[] indicators;


    public final MenuActionHandler listener;
    public ZhiyueApplication application;
    /**
     * This initializer also assigns application as a side effect. Field initializers run before
     * the constructor body, so refreshMenu and the adapter see both application and model already
     * set.
     */
    public ZhiyueModel model = (application = ZhiyueApplication.getInstance()).getZhiyueModel();
    /**
     * Each message's what value is a target page index. scheduleAutoFlip sends 1. When the handler
     * gets 1 it moves to page 1 and queues 0 after 1500 ms. When it gets 0 it returns to page 0
     * and queues nothing, because only position 1 passes the check. The result is one flip, 0 → 1
     * → 0, for each scheduling.
     */
    public Handler flipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This is true only when the page will actually change. onPageSelected then reports
            // the change as "auto". If the pager is already on msg.what, no selection follows and
            // the flag stays false.
            autoScrolling = viewPager.getCurrentItem() != msg.what;
            viewPager.setCurrentItem(msg.what, true);

            int position = msg.what;
            if (position != 0 && position <= 1) {
                Message msg1 = Message.obtain();
                msg1.what = 0;
                flipHandler.sendMessageDelayed(msg1, 1500);
            }
        }
    };
    public boolean autoScrolling = false;
    public AppCountsManager appCountsManager;
    /**
     * Both maps are keyed by page index and rebuilt by setClipList. reportClip reads clipsByPage
     * to list the clips on a selected page.
     */
    public Map<Integer, List<String>> clipIdsByPage = new HashMap<Integer, List<String>>();
    public Map<Integer, List<ClipMeta>> clipsByPage = new HashMap<Integer, List<ClipMeta>>();
    /**
     * Holds the pages that already have a "commitClips" receiver. Set.add returns false for an
     * index already present, so each page index gets at most one receiver from this controller.
     */
    public Set<Integer> receiverPages = new HashSet<Integer>();
    public CommitClip commitClip;
    /**
     * One shared list that every reportClip call fills. resetEventData empties it before each
     * report.
     */
    public List<CommitClip> commitClips = new ArrayList<>();
    public EiSourceBean eiSourceBean;
    public EiDataBean eiDataBean;
    public EventInfoBean eventInfoBean;

    /**
     * refreshMenu runs last because it needs the inflater, pager, indicator layout and listener
     * already assigned.
     */
    public DistrictMenuController(Activity context, ViewPager viewPager, LinearLayout indicatorLayout, MenuActionHandler listener) {
        this.context = context;
        this.layoutInflater = context.getLayoutInflater();

        this.viewPager = viewPager;
        this.indicatorLayout = indicatorLayout;

        this.listener = listener;

        refreshMenu();
    }

    /**
     * On the first call this creates the adapter, sets the pager height, and attaches the page
     * listener. Later calls only replace the clip list, so the height set here stays fixed even if
     * the clip count later needs a different number of rows.
     */
    public final void refreshMenu() {


        appCountsManager = model.getAppCountsManager();

        List<ClipMeta> splitMenuApps = getSplitClips();
        if (menuAdapter == null) {
            // 第一次初始化
            menuAdapter = new DistrictMenuPagerAdapter(splitMenuApps);
            viewPager.getLayoutParams().height = menuAdapter.pagerHeight();
            viewPager.setAdapter(menuAdapter);
            setupPageListener();
        } else
            menuAdapter.setClipList(splitMenuApps);


        updateIndicators();


    }

    /**
     * Rebuilds one ImageView per page, with the first one focused, then resets the pager to page
     * 0. With zero or one page the layout is only emptied, no indicators are shown, and the
     * indicators array is not reassigned.
     */
    public final void updateIndicators() {

        Resources resources = context.getResources();
        int rHeight = resources.getDimensionPixelSize(R.dimen.headline_pager_indicator_rectangle_height6);
        int rWidth = resources.getDimensionPixelSize(R.dimen.headline_pager_indicator_rectangle_width6);
        int edge = resources.getDimensionPixelSize(R.dimen.headline_pager_indicator_edge);
        // All indicators share these params, so each gets the same size and a left margin of edge.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rWidth, rHeight);
        params.setMargins(edge, 0, 0, 0);

        indicatorLayout.removeAllViews();

        if (menuAdapter.getCount() <= 1) {
            return;
        }

        if (menuAdapter.getCount() > 0) {
            indicators = new ImageView[menuAdapter.getCount()];
            for (int i = 0; i < menuAdapter.getCount(); ++i) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(params);
                indicators[i] = imageView;
                if (i == 0) {
                    indicators[i].setBackgroundResource(R.drawable.indicator_district_menu_pager_rectangle_focus2);
                } else {
                    indicators[i].setBackgroundResource(R.drawable.indicator_district_menu_pager_rectangle_normal2);
                }
                indicatorLayout.addView(indicators[i]);
            }
            viewPager.setCurrentItem(0);
            indicatorLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Pages are inflated ahead of time in setClipList and kept in pageViews. instantiateItem
     * attaches a stored view and destroyItem detaches it, so views are reused rather than inflated
     * again.
     */
    public class DistrictMenuPagerAdapter extends PagerAdapter {

        public final ClipDimensions dimensions;
        public final ClipRenderContext renderContext = new ClipRenderContext();
        public List<View> pageViews;
        public ClipPager pager;
        public Resources resources;
        public final int PAGE_ROW;

        public DistrictMenuPagerAdapter(List<ClipMeta> clips) {

            // Rows per page come from the model's function-area row setting when it is between 1
            // and 3; otherwise 3 is used. For example, a setting of 0 or 4 gives 3 rows, a page
            // size of 15 and a 5-column grid, while a setting of 2 gives 10 clips per page.
            PAGE_ROW = (model == null || model.getFuncAreaRow() <= 0 || model.getFuncAreaRow() > 3) ? 3 : model.getFuncAreaRow();

            pageViews = new ArrayList<View>();

            resources = application.getResources();

            DeviceInfo deviceInfo = application.getDeviceInfo();

            // This must follow the assignment of resources, because calculateDimensions reads that
            // field.
            dimensions = calculateDimensions();

            // The layout-params width is the item width minus three picture paddings plus
            // margin_top_3. The renderer still receives the unmodified dimensions.
            ClipDimensions copy = new ClipDimensions(dimensions.getWidth() - deviceInfo.getPixelSize(R.dimen.nav_split_district_pic_padding) * 3
                    + deviceInfo.getPixelSize(R.dimen.nav_split_district_margin_top_3));

            renderContext.setContext(context);
            renderContext.setLoader(listener);
            renderContext.setInflater(layoutInflater);
            renderContext.setRenderer(new ClipRenderer(R.layout.nav_district_menu_pager_grid_item_round_5));
            renderContext.setCounts(NavSplitIcons.getIcons());
            renderContext.setBackgrounds(NavSplitColors.getColors());
            renderContext.setDimensions(dimensions);
            renderContext.setLayoutParams(new ClipDimensionsCopy(copy));
            renderContext.setEnabled(true);
            renderContext.setAppCountsManager(appCountsManager);
            renderContext.setModel(model);


            // Runs last because every page's grid adapter is given renderContext, which must
            // already be fully configured.
            setClipList(clips);

        }

        /**
         * The width is a fifth of the screen width, and the height is width + margin_top_2 +
         * font_size_normal − 2 × pic_padding. For example, a 1080 px screen gives a width of 216
         * px before the margins are added.
         */
        public ClipDimensions calculateDimensions() {
            int width = columnWidth(application.getDisplayMetrics().widthPixels);
            int padding = application.getResources().getDimensionPixelSize(R.dimen.font_size_normal);
            int margin = resources.getDimensionPixelSize(R.dimen.nav_split_district_margin_top_2);
            int height = width + margin + padding
                    - resources.getDimensionPixelSize(R.dimen.nav_split_district_pic_padding) * 2;
            ClipDimensions dimensions = new ClipDimensions(width, height);
            return dimensions;
        }

        public final int columnWidth(int screenWidth) {
            // five columns share the screen width
            final int disWidth = screenWidth / 5;
            return disWidth;
        }

        /**
         * Called during refreshMenu after the constructor has set dimensions. When the model is
         * absent or the row setting is 0, the height follows the clip count, and an empty list
         * gives 0. getSplitClips builds a new list here, so the list counted is not the one held
         * by the pager.
         */
        public int pagerHeight() {
            ZhiyueApplication application = (ZhiyueApplication) context.getApplicationContext();
            DeviceInfo deviceInfo = application.getDeviceInfo();
            List<ClipMeta> splitMenuApps = getSplitClips();
            AppLogger.logVerbose("menu数量", "splitMenuApps.size()" + splitMenuApps.size());
            if (application.getZhiyueModel() == null || application.getZhiyueModel().getFuncAreaRow() == 0 || splitMenuApps == null || splitMenuApps.size() <= 0) {
                if (splitMenuApps != null && splitMenuApps.size() > 0) {
                    return computeHeight(splitMenuApps, dimensions, deviceInfo);
                }
                return 0;
            }
            // A setting of 1 always reserves one row. A setting of 2 gives one row for up to five
            // clips and two otherwise, and 3 follows the clip count. Any other value follows the
            // clip count, as 3 does.
            if (application.getZhiyueModel().getFuncAreaRow() == 1) {
                return computeHeight1Row(dimensions, DistrictMenuController.this.application, deviceInfo);
            }
            if (application.getZhiyueModel().getFuncAreaRow() == 2) {

                if (splitMenuApps.size() > 0 && splitMenuApps.size() <= 5) {   //1行

                    return computeHeight1Row(dimensions, DistrictMenuController.this.application, deviceInfo);
                }
                return computeHeight2Rows(dimensions, DistrictMenuController.this.application, deviceInfo);    // 2行

            }


            if (application.getZhiyueModel().getFuncAreaRow() == 3) {
                return computeHeight(splitMenuApps, dimensions, deviceInfo);
            }


            return computeHeight(splitMenuApps, dimensions, deviceInfo);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the view built earlier rather than inflating a new one. Each attach resets
            // the view's horizontal padding and the container's top padding to 7 dp.
            View view = pageViews.get(position);

            // 分页显示修改padding
            Resources resources = view.getResources();
            int paddingHorizontal = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            view.setPadding(paddingHorizontal, view.getPaddingTop(), paddingHorizontal, view.getPaddingBottom());
            container.setPadding(container.getPaddingLeft(), DensityUtils.dp2px(container.getContext(), 7f), container.getPaddingRight(), container.getPaddingBottom());
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return pager.getPageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Clears both maps and pageViews before rebuilding them. The pager is created only on the
         * first call, so its page size of PAGE_ROW * 5 stays fixed and later calls only swap the
         * list.
         */
        public void setClipList(List<ClipMeta> clips) {
            clipIdsByPage.clear();
            clipsByPage.clear();
            pageViews.clear();
            if (pager == null) {
                pager = new ClipPager(clips, (int) (PAGE_ROW * 5));

            } else {
                pager.setClips(clips);
            }

            for (int page = 0; page < pager.getPageCount(); page++) {
                View pageView = layoutInflater.inflate(R.layout.nav_district_menu_pager_grid_nav, null);
                GridView gridView = (GridView) pageView.findViewById(R.id.nav_grid_page_grid);
                gridView.setNumColumns(5);
                // Every page's grid adapter gets the same pager and renderContext, plus its own
                // page index.
                final ClipGridAdapter adapter = new ColumnClipGridAdapter(renderContext, pager,
                        page);
                adapter.setShowBadge(true);
                adapter.setListTag(page + "");
                adapter.setClickCallback(new ClipIconClickHandler.ClipSelectListener() {
                    @Override
                    public void onClipSelected(ClipMeta clipMeta) {

                        // Removing the old sticky event before posting means a subscriber that
                        // registers later sees only the latest selection, with source "kingkong"
                        // and the selected clip's id.
                        EventBus.getDefault().removeStickyEvent(ClipSourceEvent.class);
                        EventBus.getDefault().postSticky(new ClipSourceEvent("kingkong", clipMeta.getId()));
                    }
                });
                gridView.setAdapter(adapter);

                pageViews.add(pageView);

                // For example, 17 clips at a page size of 15 give page 0 fifteen entries and page
                // 1 two. If a step throws, that page's map entries are not put, and only a tag
                // with an empty message is logged.
                try {
                    List<String> clipIds = new ArrayList<>();
                    List<ClipMeta> clipMetas = new ArrayList<>();
                    for (int i = 0; i < pager.getItemCountInPage(page); i++) {
                        ClipMeta clip = pager.getClip(page, i);

                        clipIds.add(pager.getClip(page, i).getId());
                        clipMetas.add(clip);

                    }
                    clipIdsByPage.put(page, clipIds);
                    clipsByPage.put(page, clipMetas);
                } catch (Exception e) {
                    AppLogger.logInfo("DistrictSplitMenuPapersController", "");
                }

            }

            // A limit of page count minus one keeps every prebuilt page attached, so none is
            // destroyed while swiping.
            viewPager.setOffscreenPageLimit(pageViews.size() - 1);
            notifyDataSetChanged();

            // Each rebuild schedules a new flip. With one page or none, scheduleAutoFlip returns
            // without posting.
            scheduleAutoFlip(pageViews.size());
        }

        /**
         * Copies the ClipMetaList into a new ArrayList, so the pager holds its own list. A null
         * argument passes through as null and gives zero pages.
         */
        public void setClips(ClipMetaList clips) {
            // Rebuilds pageViews and the per-page maps for the new list.
            setClipList(clips == null ? null : new ArrayList<ClipMeta>(clips));
        }

        @Override
        public int getItemPosition(Object object) {
            // recreate all pages when the data set changes
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


    }

    /**
     * Posts a message for page 1 after 2000 ms. flipHandler then brings the pager back to page 0.
     */
    public final void scheduleAutoFlip(int count) {
        if (count <= 1)
            return;
        Message msg = new Message();
        msg.what = 1;

        flipHandler.sendMessageDelayed(msg, 2000);
    }

    public void setupPageListener() {

        // setOnPageChangeListener replaces any listener set earlier, so this one is the only page
        // listener.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Each pass marks position as focused and any other index as normal, leaving
                // exactly one focused indicator. This requires indicators to hold at least
                // position + 1 items.
                for (int i = 0; i < indicators.length; i++) {

                    indicators[position].setBackgroundResource(R.drawable.indicator_district_menu_pager_rectangle_focus2);

                    if (position != i) {
                        indicators[i].setBackgroundResource(R.drawable.indicator_district_menu_pager_rectangle_normal2);
                    }


                }
                indicatorLayout.setVisibility(View.VISIBLE);
                // The flag is read and then reset, so the next swipe without a handler message is
                // reported as "manual".
                String opStype = autoScrolling ? "auto" : "manual";
                reportAction(opStype, position);
                autoScrolling = false;
                // The first selection of a page registers a receiver that reports that page again
                // whenever a "commitClips" broadcast arrives.
                if (receiverPages.add(position)) {
                    ZhiyueApplication.getInstance().registerLocalReceiver("commitClips", new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            reportClip(position);
                        }
                    });
                }
                // Reports right away as well. The repeat check inside reportClip stops a second
                // send of the same index for the same user.
                reportClip(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Rebuilds the pages through setClips, returns to page 0, and rebuilds the indicators. The
     * pager height set in refreshMenu is not recalculated here.
     */
    @Override
    public void onClipsChanged(ClipMetaList clips) {
        menuAdapter.setClips(clips);
        menuAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, true);
        updateIndicators();
    }

    /**
     * Starts from fresh beans, fills the source with opStyle, page "home" and the page index, then
     * serializes with Gson through the instrumentation wrapper and commits it as type "2" for
     * "10015".
     */
    public final void reportAction(String opStyle, int index) {
        resetEventData();
        eiSourceBean.setOpStyle(opStyle);
        eiSourceBean.setPage("home");
        eiSourceBean.setIndex("" + index);
        eventInfoBean.setS(eiSourceBean);
        eventInfoBean.setTo("yd");
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType("2", "10015", NBSGsonInstrumentation.toJson(gson, eventInfoBean));
    }

    /**
     * The repeat key is the prefix plus the user id, or the prefix alone when there is no user,
     * and it is checked per index. The index is marked before sending, so a later call for the
     * same page and user returns early.
     */
    public final void reportClip(int index) {
        String userId = "";
        if (model != null && model.getUser() != null && StringUtils.hasText(model.getUser().getId()))
            userId = model.getUser().getId();

        // 防止重复上报
        if (UserActionLogger.isRepeatCommit(UserActionLogger.TopicKeyType.SQUARE_COLUMN_INLET_SHOW_PREFIX + userId, index))
            return;
        UserActionLogger.markRepeatCommit(UserActionLogger.TopicKeyType.SQUARE_COLUMN_INLET_SHOW_PREFIX + userId, index);

        resetEventData();
        eiSourceBean.setPage("home");
        eiSourceBean.setIndex(String.valueOf(index));
        eventInfoBean.setS(eiSourceBean);

        // This relies on setClipList having put an entry for index. A page whose build failed has
        // no entry.
        List<ClipMeta> clipList = clipsByPage.get(index);

        for (int i = 0; i < clipList.size(); i++) {
            // A new CommitClip is made for each clip. The badge is "2" when the clip has a
            // headgear image id, else "1" when its ctime was modified, else "0". For example, a
            // clip with both a headgear image and a modified ctime gets "2".
            commitClip = null;
            commitClip = new CommitClip();

            boolean isHasModifiedCtime = model.getAppCountsManager().isCtimeClipModified(clipList.get(i).getId());
            commitClip.setClipId(clipList.get(i).getId());

            if (StringUtils.hasText(clipList.get(i).getHeadgearImageId())) {
                commitClip.setBadge("2");
            } else if (isHasModifiedCtime) {
                commitClip.setBadge("1");
            } else {
                commitClip.setBadge("0");
            }

            // The ab value is "1" only when the model's badge A/B value is exactly 2.
            commitClip.setAb(model.isBadgeAbtest() == 2 ? "1" : "0");

            commitClips.add(commitClip);
        }
        eiDataBean.setClips(commitClips);
        eventInfoBean.setD(eiDataBean);
        eventInfoBean.setTo("yd");
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType("3", "10015", NBSGsonInstrumentation.toJson(gson, eventInfoBean));

    }

    /**
     * reportAction and reportClip share these fields and commitClips. Replacing the beans and
     * emptying the list makes each report start empty, so one report's clips do not carry into the
     * next.
     */
    public final void resetEventData() {
        eiDataBean = null;
        eiDataBean = new EiDataBean();

        eiSourceBean = null;
        eiSourceBean = new EiSourceBean();

        eventInfoBean = null;
        eventInfoBean = new EventInfoBean();
        commitClips.clear();
    }

    /**
     * The row count follows the clip count: 1–5 clips give 1 row, 6–10 give 2, and more than 10
     * give 3. An empty list gives 0, and 12 clips give 3 rows.
     */
    public final int computeHeight(List<ClipMeta> splitMenuApps, ClipDimensions dimensions, DeviceInfo deviceInfo) {

        if (splitMenuApps.size() > 0 && splitMenuApps.size() <= 5) {   //1行
            return computeHeight1Row(dimensions, application, deviceInfo);
        }
        if (splitMenuApps.size() > 5 && splitMenuApps.size() <= 10) {  // 2行
            return computeHeight2Rows(dimensions, application, deviceInfo);
        }
        if (splitMenuApps.size() > 10) {  // 3行
            return computeHeight3Rows(dimensions, application, deviceInfo);
        }
        return 0;

    }

    /**
     * Each height adds 16 dp to its rows. One row also adds margin_top, two rows add footer, and
     * three rows add both.
     */
    public final int computeHeight1Row(ClipDimensions dimensions, ZhiyueApplication application, DeviceInfo deviceInfo) {
        return dimensions.getRowHeight() * 1 + DensityUtils.dp2px(application, 16) + deviceInfo.getPixelSize(R.dimen.nav_split_district_margin_top);
    }

    public final int computeHeight2Rows(ClipDimensions dimensions, ZhiyueApplication application, DeviceInfo deviceInfo) {
        return dimensions.getRowHeight() * 2 + DensityUtils.dp2px(application, 16) + deviceInfo.getPixelSize(R.dimen.nav_split_district_footer);
    }

    public final int computeHeight3Rows(ClipDimensions dimensions, ZhiyueApplication application, DeviceInfo deviceInfo) {
        return dimensions.getRowHeight() * 3 + DensityUtils.dp2px(application, 16) + deviceInfo.getPixelSize(R.dimen.nav_split_district_margin_top) + deviceInfo.getPixelSize(R.dimen.nav_split_district_footer);
    }

    /**
     * Starts with the app clips in order. Each fix clip is then inserted at index 0 unless its id
     * matches one of the activity navigation's fix clips. Inserting one at a time at the front
     * reverses the fix clips' order, so fix clips [A, B] with app clips [X] give [B, A, X]. The
     * method returns a new list, never null.
     */
    public final List<ClipMeta> getSplitClips() {
        ClipMetaList clips = model.getAppClips();
        List<ClipMeta> result = new ArrayList<ClipMeta>();

        if (clips != null && clips.size() > 0) {
            result.addAll(clips);
        }

        List<ClipMeta> fixClips = null;
        if (clips != null)
            fixClips = clips.getFixClip();
        List<ClipMeta> menuClips = null;
        // When the context is not a FixNavActivity or has no navigation, menuClips stays null and
        // every fix clip is added.
        if (context instanceof FixNavActivity) {
            Navigation menu = ((FixNavActivity) context).getNavigation();
            if (menu != null) {
                menuClips = menu.getFixClip();
            }
        }

        if (fixClips != null && fixClips.size() > 0) {
            for (ClipMeta meta : fixClips) {

                if (menuClips != null && menuClips.size() > 0) {

                    boolean isContain = false;

                    for (ClipMeta menuClip : menuClips) {

                        if (StringUtils.nullSafeEquals(menuClip.getId(), meta.getId())) {
                            isContain = true;
                            break;
                        }
                    }

                    if (!isContain)
                        result.add(0, meta);
                } else {
                    result.add(0, meta);
                }
            }
        }


        return result;
    }
}
