/*
 * Keeps the sort tabs of a clip list in two bars showing the same tabs: floatTabView, visible
 * while the top of the list is in view, and topTabView, which onScroll shows instead once the list
 * header scrolls away. Tab names and sort keys live in static maps that start with three defaults
 * and are replaced by applyTabs from the clip's tab metadata, so every instance shares them. The
 * constructor resolves the initial sort key, then init builds tab items and binds both bars; a tap
 * on either bar goes through selectTab, which marks the same tab on the other bar so they stay in
 * step. It also owns a 15-second repeating refresh of app counts on a shared handler.
 */
package app.community.cliplist;

import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListTagView;
import com.guanquan.R;

import app.util.AppLogger;
import app.util.DensityUtils;
import app.badge.AnimationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortController {
    /**
     * Static tab tables keyed by tab index, or by sort key for sortToIndex; shared by all
     * instances and overwritten by applyTabs.
     */
    public static Map<Integer, String> leftImageIds;
    public static Map<Integer, String> rightImageIds;
    public static Map<Integer, String> tabNames;
    public static Map<String, Integer> sortToIndex;
    public static Map<Integer, String> indexToSort;
    /**
     * Built from tabNames in index order by buildTabItems; both bars show this same list.
     */
    public ArrayList<NormalListTagView.NormalTag> tabItems = new ArrayList();
    public NormalListTagView topTabView;
    public NormalListTagView floatTabView;
    public SortChangeListener sortListener;
    /**
     * Besides the selected-tab entry, each tab index gets the marker 1 the first time selectTab
     * receives it, which is how first selections are told apart.
     */
    public Map<Integer, Integer> tabSelections;
    public String clipId;
    /**
     * Checked by refreshTask before it reposts itself; volatile so a change made on another thread
     * is seen.
     */
    public volatile boolean autoRefreshEnabled = true;
    public Runnable refreshTask;
    public View stickyView;
    /**
     * Height of the pinned tab bar in pixels, subtracted from the header offset in onScroll.
     */
    public int stickyOffset;
    /**
     * When true both bars use the non-average item layout and the bar height is 44 dp instead of
     * the dimension resource.
     */
    public boolean noAverageWidth = false;
    public String sortKey;
    public int currentIndex;
    /**
     * Static, so every instance posts to and clears the same handler.
     */
    public static Handler handler = new Handler();

    public interface SortChangeListener {
        void onTabReselected();

        void onTabSelected();

        void onTabSwitched();
    }

    /**
     * Same as the full constructor with average-width tabs.
     */
    public SortController(NormalListTagView topTabView, NormalListTagView floatTabView, String clipId, String currentSortKey, SortChangeListener sortListener, View stickyView) {
        this(topTabView, floatTabView, clipId, currentSortKey, sortListener, stickyView, false);
    }

    public String getSortKey() {
        return this.sortKey;
    }

    /**
     * Looks up the label of the current sort key through sortToIndex, then tabNames; returns an
     * empty string when either map is null or the lookup throws, and null when the key is not in
     * the tables.
     */
    public String getTagName() {
        try {
            if (sortToIndex == null || tabNames == null) {
                return "";
            }
            return (String) tabNames.get(sortToIndex.get(this.sortKey));
        } catch (Exception e) {
            AppLogger.logWarning("SortController", "getTagName error ", e);
            return "";
        }
    }

    /**
     * Marks index on selectView, which callers pass as the opposite bar, stores its sort key, then
     * picks the callback: the first time an index is seen it reports onTabReselected and records
     * the marker, choosing the already selected index also reports onTabReselected, and otherwise
     * a tap from the top bar reports onTabSwitched and one from the float bar onTabSelected.
     * Example, three tabs with 1 selected: choosing 2, then 1, each report onTabReselected;
     * choosing 2 again reports a switch or selection.
     */
    public final void selectTab(NormalListTagView selectView, int index) {
        Integer preSelectedPos = (Integer) this.tabSelections.get(index);
        selectView.setSelect(index);
        this.sortKey = (String) indexToSort.get(index);
        if (preSelectedPos == null) {
            if (this.sortListener != null) {
                this.sortListener.onTabReselected();
            }
            this.tabSelections.put(index, Integer.valueOf(1));
        } else if (index == ((Integer) this.tabSelections.get(Integer.valueOf(this.currentIndex))).intValue()) {
            if (this.sortListener != null) {
                this.sortListener.onTabReselected();
            }
        } else if (selectView == this.floatTabView) {
            if (this.sortListener != null) {
                this.sortListener.onTabSwitched();
            }
        } else if (this.sortListener != null) {
            this.sortListener.onTabSelected();
        }
        // The selected-tab entry is updated in every branch, after the comparison above has read
        // its previous value.
        this.tabSelections.put(this.currentIndex, Integer.valueOf(index));
    }

    /**
     * Resolves the sort key before building anything: an unknown key falls back to "ding", and
     * when the clip has tab metadata applyTabs replaces the tables and the key. The key check uses
     * the static tables as they stand, which may hold another clip's tabs from an earlier
     * applyTabs.
     */
    public SortController(NormalListTagView topTabView, NormalListTagView floatTabView, String clipId, String currentSortKey, SortChangeListener sortListener, View stickyView, boolean noAverageWidth) {
        this.stickyView = stickyView;
        this.noAverageWidth = noAverageWidth;
        this.topTabView = topTabView;
        this.floatTabView = floatTabView;
        this.clipId = clipId;
        this.sortKey = currentSortKey;
        if (sortToIndex.get(currentSortKey) == null) {
            this.sortKey = "ding";
        }
        this.sortListener = sortListener;
        this.app = ZhiyueApplication.getInstance();
        if (noAverageWidth) {
            this.stickyOffset = DensityUtils.dp2px(this.app, 44.0f);
        } else {
            this.stickyOffset = this.app.getResources().getDimensionPixelSize(R.dimen.mommy_favorite_category_height);
        }
        ClipMetaList appClips = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips();
        ClipMeta metaData = appClips == null ? null : appClips.getClip(clipId);
        if (metaData != null) {
            applyTabs(metaData.getTabs());
        }
        init();
    }

    public ZhiyueApplication app;

    /**
     * Order matters: tab items must exist before binding, and bindTopTabs stores the selected-tab
     * entry that bindFloatTabs reads. The refresh task is only created here; startAutoRefresh is
     * what first posts it.
     */
    public final void init() {
        this.tabSelections = new HashMap();
        buildTabItems();
        bindTopTabs();
        bindFloatTabs();
        // Reposts itself every 15000 ms while autoRefreshEnabled is set; once the flag is cleared
        // the next run does nothing and the chain ends.
        this.refreshTask = new Runnable() {
            public void run() {
                if (SortController.this.autoRefreshEnabled) {
                    ZhiyueApplication.getInstance().refreshAppCounts();
                    SortController.handler.postDelayed(SortController.this.refreshTask, 15000);
                }
            }
        };
    }

    /**
     * Skipped when there is no float bar or no tabs. Otherwise it shows the tabs with the current
     * selection, loads the clip's badge image when the clip has showRed 1 and updates the badge
     * count when the clip's ctime is reported modified, and clears the badge in all other cases;
     * its taps go through selectTab with the top bar.
     */
    public final void bindFloatTabs() {
        if (this.floatTabView != null && this.tabItems != null && this.tabItems.size() > 0) {
            if (this.noAverageWidth) {
                this.floatTabView.setItemLayout(R.layout.layout_ux_normal_list_tab_item_no_avg);
                this.floatTabView.setItemWidthIsAverage(false);
            }
            this.floatTabView.setTextSize(16);
            this.floatTabView.setTags(this.tabItems, ((Integer) this.tabSelections.get(Integer.valueOf(this.currentIndex))).intValue());
            ClipMeta meta = null;
            if (this.app.getZhiyueModel().getAppClips() != null) {
                meta = this.app.getZhiyueModel().getAppClips().getClip(this.clipId);
            }
            if (meta == null || meta.getShowRed() != 1) {
                AnimationHelper.clearClipBadge(this.topTabView.getContext(), this.clipId);
            } else {
                this.floatTabView.loadTagImage(0, this.clipId, 9);
                if (this.app.getZhiyueModel().getAppCountsManager().isCtimeClipModified(this.clipId)) {
                    AnimationHelper.updateClipBadge(this.app, 0, 1, 38, this.clipId, false);
                }
            }
            this.floatTabView.setCallback(new NormalListTagView.OnNormalTagSelectListener() {
                public void onSelect(int index, String div) {
                    SortController.this.selectTab(SortController.this.topTabView, index);
                }
            });
        }
    }

    /**
     * Skipped without a top bar or tabs. Stores the selected index for the current sort key, shows
     * the tabs, then hides the bar so it appears only when onScroll pins it; the badge image is
     * loaded or cleared by the same showRed rule as the float bar.
     */
    public final void bindTopTabs() {
        if (this.topTabView != null && this.tabItems != null && this.tabItems.size() > 0) {
            // the entry keyed by the tab count holds the selected tab index
            this.currentIndex = this.tabItems.size();
            this.tabSelections.put(Integer.valueOf(this.currentIndex), sortToIndex.get(this.sortKey));
            if (this.noAverageWidth) {
                this.topTabView.setItemLayout(R.layout.layout_ux_normal_list_tab_item_no_avg);
                this.topTabView.setItemWidthIsAverage(false);
            }
            this.topTabView.setTextSize(16);
            this.topTabView.setTags(this.tabItems, ((Integer) this.tabSelections.get(Integer.valueOf(this.currentIndex))).intValue());
            this.topTabView.setCallback(new NormalListTagView.OnNormalTagSelectListener() {
                public void onSelect(int index, String div) {
                    SortController.this.selectTab(SortController.this.floatTabView, index);
                }
            });
            this.topTabView.setVisibility(View.GONE);
            ZhiyueModel zhiyueModel = this.app.getZhiyueModel();
            ClipMeta meta = null;
            if (zhiyueModel != null && this.app.getZhiyueModel().getAppClips() != null && this.app.getZhiyueModel().getAppClips() != null) {
                meta = this.app.getZhiyueModel().getAppClips().getClip(this.clipId);
            }
            if (meta == null || meta.getShowRed() != 1) {
                AnimationHelper.clearClipBadge(this.topTabView.getContext(), this.clipId);
            } else {
                this.topTabView.loadTagImage(0, this.clipId, 8);
            }
        }
    }

    /**
     * Reads tabNames by the keys 0 to size-1, so it relies on the keys running contiguously from
     * 0, as the static block and applyTabs write them.
     */
    public final void buildTabItems() {
        for (int i = 0; i < tabNames.size(); i++) {
            NormalListTagView.NormalTag item = new NormalListTagView.NormalTag(i, (String) tabNames.get(Integer.valueOf(i)), (String) leftImageIds.get(Integer.valueOf(i)), (String) rightImageIds.get(Integer.valueOf(i)));
            this.tabItems.add(item);
        }
    }

    public void pauseAutoRefresh() {
        stopAutoRefresh();
    }

    public void resumeAutoRefresh() {
        startAutoRefresh();
    }

    /**
     * Chooses which tab bar is visible from the scroll state. At item 0 the header and float bar
     * show and the top bar hides; past item 1 the reverse. At item 1 the top bar shows once the
     * first child has scrolled up at least headerOffset minus stickyOffset, e.g. offset 700 and
     * sticky 132 switch at a top of -568 or lower; a missing first child changes nothing.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int headerOffset, View secondHandHeader) {
        if (firstVisibleItem == 1) {
            View firstView = view.getChildAt(0);
            if (firstView != null) {
                int top = firstView.getTop();
                // A first child at or below the list top counts as not scrolled, so the float bar
                // stays.
                if (top < 0) {
                    if (Math.abs(top) >= headerOffset - this.stickyOffset) {
                        this.topTabView.setVisibility(View.VISIBLE);
                        if (this.stickyView != null) {
                            this.stickyView.setVisibility(View.VISIBLE);
                        }
                        if (secondHandHeader != null) {
                            secondHandHeader.setVisibility(View.GONE);
                        }
                        if (this.floatTabView != null) {
                            this.floatTabView.setVisibility(View.GONE);
                            return;
                        }
                        return;
                    }
                    this.topTabView.setVisibility(View.GONE);
                    if (this.topTabView != null) {
                        this.topTabView.setVisibility(View.GONE);
                    }
                    if (secondHandHeader != null) {
                        secondHandHeader.setVisibility(View.VISIBLE);
                    }
                    if (this.floatTabView != null) {
                        this.floatTabView.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                this.topTabView.setVisibility(View.GONE);
                if (this.topTabView != null) {
                    this.topTabView.setVisibility(View.GONE);
                }
                if (secondHandHeader != null) {
                    secondHandHeader.setVisibility(View.VISIBLE);
                }
                if (this.floatTabView != null) {
                    this.floatTabView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            return;
        } else if (firstVisibleItem == 0) {
            this.topTabView.setVisibility(View.GONE);
            if (this.topTabView != null) {
                this.topTabView.setVisibility(View.GONE);
            }
            if (secondHandHeader != null) {
                secondHandHeader.setVisibility(View.VISIBLE);
            }
            if (this.floatTabView != null) {
                this.floatTabView.setVisibility(View.VISIBLE);
                return;
            }
            return;
        } else {
            this.topTabView.setVisibility(View.VISIBLE);
            if (this.topTabView != null) {
                this.topTabView.setVisibility(View.VISIBLE);
            }
            if (secondHandHeader != null) {
                secondHandHeader.setVisibility(View.GONE);
            }
            if (this.floatTabView != null) {
                this.floatTabView.setVisibility(View.GONE);
                return;
            }
            return;
        }
    }

    public final void startAutoRefresh() {
        this.autoRefreshEnabled = true;
        handler.postDelayed(this.refreshTask, 15000);
    }

    /**
     * Clearing the flag stops a queued run from reposting, and removeCallbacksAndMessages(null)
     * drops everything pending on the static handler, including work posted by other instances.
     */
    public final void stopAutoRefresh() {
        this.autoRefreshEnabled = false;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * A null or empty list leaves the tables and sort key as they were. Otherwise all five static
     * tables are rebuilt from the tabs in order, and the sort key becomes the first tab's, then
     * that of the last tab marked isDefault 1. Missing image ids are stored as empty strings.
     * Example: tabs new and hot, with hot the default, give sortToIndex new 0, hot 1 and sortKey
     * hot.
     */
    public final void applyTabs(List<ClipMeta.Tab> tabs) {
        if (tabs != null && tabs.size() != 0) {
            tabNames.clear();
            sortToIndex.clear();
            indexToSort.clear();
            leftImageIds.clear();
            rightImageIds.clear();
            this.sortKey = ((ClipMeta.Tab) tabs.get(0)).getSort();
            for (int i = 0; i < tabs.size(); i++) {
                ClipMeta.Tab tab = (ClipMeta.Tab) tabs.get(i);
                String tabName = tab.getName();
                String sortName = tab.getSort();
                int isDefault = tab.getIsDefault();
                tabNames.put(Integer.valueOf(i), tabName);
                // If two tabs share a sort name, the later index wins here while indexToSort keeps
                // both.
                sortToIndex.put(sortName, Integer.valueOf(i));
                indexToSort.put(Integer.valueOf(i), sortName);
                leftImageIds.put(Integer.valueOf(i), tab.getLeftImageId() != null ? tab.getLeftImageId() : "");
                rightImageIds.put(Integer.valueOf(i), tab.getRightImageId() != null ? tab.getRightImageId() : "");
                if (isDefault == 1) {
                    this.sortKey = sortName;
                }
            }
        }
    }

    static {
        // Defaults used until applyTabs runs: three tabs with sort keys new, ding and hot at
        // indexes 0 to 2. The image tables hold only index 0, so buildTabItems gets null image ids
        // for tabs 1 and 2.
        tabNames = new HashMap();
        tabNames.put(Integer.valueOf(0), "最新");
        tabNames.put(Integer.valueOf(1), "推荐");
        tabNames.put(Integer.valueOf(2), "最火");
        sortToIndex = new HashMap();
        sortToIndex.put("new", Integer.valueOf(0));
        sortToIndex.put("ding", Integer.valueOf(1));
        sortToIndex.put("hot", Integer.valueOf(2));
        indexToSort = new HashMap();
        indexToSort.put(Integer.valueOf(0), "new");
        indexToSort.put(Integer.valueOf(1), "ding");
        indexToSort.put(Integer.valueOf(2), "hot");
        leftImageIds = new HashMap();
        leftImageIds.put(Integer.valueOf(0), "");
        leftImageIds.put(Integer.valueOf(0), "");
        leftImageIds.put(Integer.valueOf(0), "");
        rightImageIds = new HashMap();
        rightImageIds.put(Integer.valueOf(0), "");
        rightImageIds.put(Integer.valueOf(0), "");
        rightImageIds.put(Integer.valueOf(0), "");
    }
}
