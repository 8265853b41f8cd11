/*
 * Shows clip entries as a paged grid in a ViewPager, five columns per page, and logs which pages
 * and clips were shown. setData passes the clip list to PageAdapter, whose setPageData builds
 * every page view up front and caches each page's clips by page index. commitPageClips later reads
 * that cache to report a page's clips once per user and page. While page 0 is dragged, the pager
 * height moves between lowHeight and highHeight. Each page selection updates the two indicators,
 * logs a page event and reports that page's clips. resetEventData rebuilds the shared event beans
 * and empties commitClips before each report.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommitClip;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.task.UserActionLogger;
import app.menu.listener.ClipListListener;
import app.square.menu.SquarePageMenuAdapter;
import app.menu.action.ClipPageModel;
import app.menu.action.MenuActionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@NBSInstrumented
public class SquarePageMenuNewView extends FrameLayout implements ClipListListener {

  public final Activity activity;

  /**
   * Assigns app as a side effect of the initializer; setData fetches the model again on each
   * accepted refresh.
   */
  public ZhiyueModel model = (app = ZhiyueApplication.getInstance()).getZhiyueModel();

  public LayoutInflater inflater;

  public PageAdapter adapter;
  public ViewPager pager;

  public View rootView;
  public View indicator1;
  public View indicator2;

  /**
   * Size of the last accepted clip list, which is a clip count, not a page count; since -1 matches
   * no list size, the first non-null list always passes the setData gate.
   */
  public int pageCount = -1;
  public int itemHeight = 0;
  public int itemGap = 0;
  /**
   * Both stay -1 until setPageHeight first computes them; highHeight stays -1 when there are 10
   * clips or fewer.
   */
  public int lowHeight = -1;
  public int highHeight = -1;
  /**
   * highHeight minus lowHeight; adjustPageHeight resizes only when this is positive.
   */
  public int heightDelta = 0;

  /**
   * onPageSelected reads and then clears this, so a true value labels only the next selection as
   * auto.
   */
  public boolean autoScroll;

  public MenuActionHandler menuListener;

  public List<ClipMeta> clipMetas;

  /**
   * Both are keyed by page index and rebuilt by PageAdapter.setPageData; commitPageClips reads
   * cachedClips.
   */
  public Map<Integer, List<String>> cachedIds = new HashMap<Integer, List<String>>();
  public Map<Integer, List<ClipMeta>> cachedClips = new HashMap<Integer, List<ClipMeta>>();

  public EiDataBean eiData;

  public EiSourceBean eiSource;

  public EventInfoBean eventInfo;

  public CommitClip commitClip;

  public ZhiyueApplication app;

  public List<CommitClip> commitClips = new ArrayList<>();

  /**
   * Pages that already have a commitClips receiver registered.
   */
  public Set<Integer> receiverPages = new HashSet<Integer>();

  /**
   * The context must be an Activity, because each constructor casts it and initView uses its
   * layout inflater.
   */
  public SquarePageMenuNewView(Context context) {
    super(context);
    this.activity = (Activity) context;
    initView();
  }

  public SquarePageMenuNewView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.activity = (Activity) context;
    initView();
  }

  public SquarePageMenuNewView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.activity = (Activity) context;
    initView();
  }

  @Override
  public void onClipsLoaded(ClipMetaList clipMetaList) {
    adapter.refreshData(clipMetaList);
    adapter.notifyDataSetChanged();
    pager.setCurrentItem(0, true);
    updateIndicators();
  }

  /**
   * Logs a page-view event of type "2" with code "10015". opStyle is auto or manual, index is the
   * page position, and the beans are serialized with Gson through the instrumentation wrapper.
   */
  public final void reportPageEvent(String opStyle, int index) {
    // 清空 event 数据
    resetEventData();

    eiSource.setOpStyle(opStyle);
    eiSource.setPage("home");
    eiSource.setIndex(index + "");
    eventInfo.setS(eiSource);
    eventInfo.setTo("yd");
    Gson gson = new Gson();
    UserActionLogger logger = new UserActionLogger();
    logger.commitOriginLogWithType("2", "10015", NBSGsonInstrumentation.toJson(gson, eventInfo));
  }

  /**
   * Reports the clips cached for pageIndex as a type "3" event. The repeat key is the prefix plus
   * the user id, or the bare prefix when no user id is available, so every signed-out view shares
   * one key.
   */
  public final void commitPageClips(int pageIndex) {
    String id = "";
    if (model != null && model.getUser() != null && StringUtils.hasText(model.getUser().getId())) {
      id = model.getUser().getId();
    }
    if (UserActionLogger.isRepeatCommit(UserActionLogger.TopicKeyType.SQUARE_COLUMN_INLET_SHOW_PREFIX + id, pageIndex)) {
      return;
    }
    // The page is marked before the cache lookup below, so once marked it is not reported again,
    // even if its cached list was missing this time.
    UserActionLogger.markRepeatCommit(UserActionLogger.TopicKeyType.SQUARE_COLUMN_INLET_SHOW_PREFIX + id, pageIndex);

    // 清空 event 数据
    resetEventData();

    eiSource.setPage("home");
    eiSource.setIndex(String.valueOf(pageIndex));
    eventInfo.setS(eiSource);
    // Relies on setPageData having cached a list for this page; a page without an entry is
    // skipped.
    List<ClipMeta> clipMetaList = cachedClips.get(pageIndex);
    if (clipMetaList == null) {
      return;
    }
    for (int i = 0; i < clipMetaList.size(); i++) {
      commitClip = null;
      commitClip = new CommitClip();
      // Badge rule, first match wins: "2" when the clip has a headgear image id, else "1" when the
      // app counts manager reports its ctime as modified, else "0".
      boolean isClipModified = model.getAppCountsManager().isCtimeClipModified(clipMetaList.get(i).getId());
      commitClip.setClipId(clipMetaList.get(i).getId());
      if (StringUtils.hasText(clipMetaList.get(i).getHeadgearImageId())) {
        commitClip.setBadge("2");
      } else if (isClipModified) {
        commitClip.setBadge("1");
      } else {
        commitClip.setBadge("0");
      }
      // ab is "1" only when isBadgeAbtest() returns 2.
      commitClip.setAb(model.isBadgeAbtest() == 2 ? "1" : "0");
      // commitClips is the shared list that resetEventData empties, so it holds only this page's
      // clips.
      commitClips.add(commitClip);
    }

    eiData.setClips(commitClips);
    eventInfo.setD(eiData);
    eventInfo.setTo("yd");
    Gson gson = new Gson();
    UserActionLogger logger = new UserActionLogger();
    logger.commitOriginLogWithType("3", "10015", NBSGsonInstrumentation.toJson(gson, eventInfo));
  }

  /**
   * Gives each report fresh beans, so values from an earlier event, such as the opStyle set by
   * reportPageEvent, do not carry into the next one; commitClips is reused and only emptied.
   */
  public final void resetEventData() {
    eiData = null;
    eiData = new EiDataBean();
    eiSource = null;
    eiSource = new EiSourceBean();
    eventInfo = null;
    eventInfo = new EventInfoBean();
    commitClips.clear();
  }

  public final void initView() {
    // Inflated with no parent, so the XML root's layout attributes are dropped and addView applies
    // FrameLayout's default match-parent params. The 68dp item height and 8dp gap are converted to
    // pixels here for setPageHeight.
    rootView = activity.getLayoutInflater().inflate(R.layout.square_page_menu_new_view, null);
    pager = (ViewPager) rootView.findViewById(R.id.nav_grid_pager);
    indicator1 = rootView.findViewById(R.id.nav_indicator_1);
    indicator2 = rootView.findViewById(R.id.nav_indicator_2);
    itemHeight = DensityUtils.dp2px(activity, 68f);
    itemGap = DensityUtils.dp2px(activity, 8f);
    addView(rootView);
  }

  public final void updateIndicators() {
    // With one page or none the indicators are left unchanged; otherwise the first indicator is
    // shown as active and the pager jumps to page 0 without animation.
    if (adapter.getCount() <= 1) {
      return;
    }
    if (adapter.getCount() > 0) {
      indicator1.setBackgroundResource(R.drawable.shape_f24b28_oval);
      indicator2.setBackgroundResource(R.drawable.shape_dedede_r2_5);
      pager.setCurrentItem(0);
    }
  }

  // 数据不同才允许刷新
  public void setData(final Activity activity, MenuActionHandler menuListener, List<ClipMeta> clipMetas) {
    // menuListener, clipMetas and inflater are assigned before the adapter is built, because
    // PageAdapter.setPageData and setPageHeight read them. The gate compares only list size with
    // pageCount, so a different list of the same size is ignored, and so is null. The first
    // accepted call sizes the pager and installs the page listener; later ones rebuild the pages
    // in place. Page 0 is always reported at the end, and any exception is logged and swallowed.
    try {
      if (clipMetas != null && clipMetas.size() != pageCount) {
        this.menuListener = menuListener;
        this.clipMetas = clipMetas;
        this.inflater = activity.getLayoutInflater();
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        pageCount = clipMetas.size();
        if (adapter == null) {
          adapter = new PageAdapter(clipMetas);

          // 设置第一次的高度
          setPageHeight(0);

          pager.setAdapter(adapter);
          setOnPageChangeListener();
        } else {
          adapter.setPageData(clipMetas);
        }
        updateIndicators();
        commitPageClips(0);
      }
    } catch (Exception e) {
      AppLogger.logWarning("SquarePageMenuNewView", "setData error ", e);
    }
  }

  public void setOnPageChangeListener() {
    // The single-listener setter replaces any listener installed earlier.
    pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {
      }

      // 调整高度
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        adjustPageHeight(position, positionOffset, positionOffsetPixels);
      }

      @Override
      public void onPageSelected(final int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // There are only two indicator views, so page 0 lights the first and every other page
        // lights the second.
        if (position == 0) {
          indicator1.setBackgroundResource(R.drawable.shape_f24b28_oval);
          indicator2.setBackgroundResource(R.drawable.shape_dedede_r2_5);
        } else {
          indicator1.setBackgroundResource(R.drawable.shape_dedede_oval);
          indicator2.setBackgroundResource(R.drawable.shape_f24b28_r2_5);
        }
        String opStyle = autoScroll ? "auto" : "manual";
        reportPageEvent(opStyle, position);
        autoScroll = false;
        // A receiver is registered on the first selection of each page. A "commitClips" broadcast
        // reports that page again, still subject to the once-per-user-and-page check.
        if (receiverPages.add(position)) {
          ZhiyueApplication.getInstance().registerLocalReceiver("commitClips", new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
              commitPageClips(position);
            }
          });
        }
        // Called on every selection; commitPageClips filters out the repeats.
        commitPageClips(position);
        NBSActionInstrumentation.onPageSelectedExit();
      }
    });
  }

  /**
   * Only position 0 resizes: as page 0 slides toward page 1, the height moves linearly from
   * lowHeight toward highHeight. Example: lowHeight 144, heightDelta 76 and offset 0.5 give 144 +
   * 38 = 182. A drag that starts on a later page leaves the height unchanged.
   */
  public final void adjustPageHeight(int position, float offset, int offsetPixels) {
    if (heightDelta <= 0) {
      return;
    }
    if (position == 0) {
      pager.getLayoutParams().height = lowHeight + (int) (heightDelta * offset);
      pager.requestLayout();
    }
  }

  /**
   * The guard keeps the heights from the first computation; later calls only apply the height for
   * pos. Up to 5 clips give one row plus a gap, otherwise two rows plus a gap. Above 10 clips,
   * highHeight covers the clips past the tenth in rows of five, rounded up. With item 68 and gap
   * 8, 25 clips give 3 rows, so 3*68 + 2*8 = 220 against 144, a delta of 76. With 13 clips there
   * is 1 row of 68, so the delta is negative and no resizing happens.
   */
  public final void setPageHeight(int pos) {
    try {
      if (clipMetas == null) {
        return;
      }
      pageCount = clipMetas.size();
      if (lowHeight == -1 && highHeight == -1) {
        if (pageCount <= 5) {
          lowHeight = itemHeight + itemGap;
        } else {
          lowHeight = itemHeight * 2 + itemGap;
          if (pageCount > 10) {
            int morePageCount = (pageCount - 10) / 5;
            if (((pageCount - 10) % 5) > 0) {
              morePageCount += 1;
            }
            highHeight = itemHeight * morePageCount + itemGap * (morePageCount - 1);
          }
        }
        heightDelta = highHeight - lowHeight;
      }
      if (pos == 0) {
        pager.getLayoutParams().height = lowHeight;
      } else {
        pager.getLayoutParams().height = highHeight;
      }
    } catch (Exception e) {
      AppLogger.logWarning("SquarePageMenuNewView", "setPageHeight error ", e);
    }
  }

  /**
   * Serves page views that setPageData built ahead of time instead of creating them in
   * instantiateItem; data is the ClipPageModel that sets the page count.
   */
  public class PageAdapter extends PagerAdapter {

    public ClipPageModel data;
    public List<View> pageViews = new ArrayList<View>();

    public PageAdapter(List<ClipMeta> clipMetas) {
      setPageData(clipMetas);
    }

    public void refreshData(ClipMetaList clipMetaList) {
      data.setClips(clipMetaList);
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
      view.removeView((View) object);
    }

    @Override
    public int getCount() {
      return data.getPageCount();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
      // pageViews must hold a view for every position below getCount; setPageData keeps this by
      // building one view per page.
      View pageView = pageViews.get(position);
      view.addView(pageView);
      return pageView;
    }

    @Override
    public int getItemPosition(Object object) {
      // Makes every notifyDataSetChanged drop and re-instantiate all pages.
      return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    /**
     * Needs the outer inflater, activity and menuListener already set. The first call creates the
     * ClipPageModel and later calls replace its clips. Then one five-column grid is inflated per
     * page, each with its own SquarePageMenuAdapter bound to that page index.
     */
    public void setPageData(List<ClipMeta> clipMetas) {
      cachedIds.clear();
      cachedClips.clear();
      pageViews.clear();
      if (data == null) {
        data = new ClipPageModel(clipMetas);
      } else {
        data.setClips(clipMetas);
      }

      for (int i = 0; i < data.getPageCount(); i++) {
        View originRootView = inflater.inflate(R.layout.square_pager_menu_grid_nav, null);
        GridView pageView = (GridView) originRootView.findViewById(R.id.nav_grid_page_grid);

        pageView.setNumColumns(5);

        pageView.setAdapter(new SquarePageMenuAdapter(activity, menuListener, data, i));
        pageViews.add(originRootView);
        // For page i, the cache holds getClipAt(i, j) for j from 0 up to getStartIndex(i),
        // exclusive. If that throws, the page keeps its view but gets no cache entry, so
        // commitPageClips skips it.
        try {
          List<String> cachedIds = new ArrayList<String>();
          List<ClipMeta> cachedClips = new ArrayList<ClipMeta>();
          for (int j = 0; j < data.getStartIndex(i); j++) {
            ClipMeta clipMeta = data.getClipAt(i, j);
            cachedIds.add(data.getClipAt(i, j).getId());
            cachedClips.add(clipMeta);
          }
          // The locals shadow the outer maps, so the outer ones are named through the enclosing
          // instance.
          SquarePageMenuNewView.this.cachedIds.put(i, cachedIds);
          SquarePageMenuNewView.this.cachedClips.put(i, cachedClips);
        } catch (Exception e) {
          AppLogger.logWarning("SquarePageMenuNewView", "PapersAdapter setData ", e);
        }
      }
      // Keeps every page attached; for one page or none the value is below 1, and ViewPager raises
      // it to its default of 1.
      pager.setOffscreenPageLimit(pageViews.size() - 1);
      notifyDataSetChanged();
    }
  }

}
