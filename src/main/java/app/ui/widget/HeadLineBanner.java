/*
 * Shows a row of headline images as pages of a ViewPager, with a title line, a row of indicator
 * dots and a timed auto-advance. The constructor inflates one of two layouts based on the model's
 * UX flag, attaches the touch, page-change and adapter objects, and starts the timer. setHeadLines
 * filters and compares incoming data, hands it to the adapter and rebuilds the dots, while
 * PageChangeListener keeps the title, dots and select callback in step with the shown page. The
 * timer runnable, the touch listeners and pause/resume share the position, touching and paused
 * fields, and the runnable re-arms itself through startAutoScroll.
 */
package app.ui.widget;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.HeadLine;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.dormevio.zhiyue.android.view.widget.UninterceptableViewPager;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.filter.ImageLoader2;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;

/**
 * 首页头条位
 */
public class HeadLineBanner {

  /**
   * Height-to-width factor used when no ratio is passed; a width of 640 gives a height of 360.
   */
  private static final float DEFAULT_ASPECT_RATIO = 0.5625f;

  public static float aspectRatio = DEFAULT_ASPECT_RATIO;

  public final HeadLineActionListener actionListener;

  public final Context context;
  public final LayoutInflater inflater;
  /**
   * Read when each page is created and in setBannerHeight.
   */
  public boolean roundCorners;

  public final TextView titleView;
  public final UninterceptableViewPager pager;
  public final LinearLayout indicatorLayout;
  public View footerView;

  public final int itemWidth;
  /**
   * One dot per page, rebuilt by refreshIndicators; it stays null until that method runs with at
   * least one page.
   */
  public ImageView[] indicators;
  public HeadLineAdapter adapter;
  public ViewGroup rootView;
  public final RelativeLayout headlineContainer;
  /**
   * Last filtered list accepted by setHeadLines, compared with new input to decide whether to
   * refresh; the adapter holds the same reference.
   */
  public List<HeadLine> headLines;
  /**
   * Written on every setHeadLines call and also read by onPageSelected, so a silent update keeps
   * suppressing select callbacks from later swipes until a non-silent call.
   */
  public boolean silent;
  public OnHeadLineSelectListener selectListener;

  /**
   * Both are created lazily by the first startAutoScroll that runs with a positive interval while
   * not paused.
   */
  public Handler handler;
  public Runnable autoScrollTask;

  public int itemHeight;
  /**
   * Zero or negative disables auto-scroll entirely.
   */
  public int intervalMs;
  /**
   * Page index the timer last moved to or observed; comparing it with the pager's current item
   * lets a manual swipe resync the timer instead of being skipped past.
   */
  public int position = 0;
  public boolean paused = false;
  /**
   * True between a down event and an up, cancel or outside event on the container or on any page;
   * the timer does not advance while it is set.
   */
  public boolean touching = false;
  public ZhiyueModel model;

  /**
   * Uses the default ratio and no rounded corners.
   */
  public HeadLineBanner(Context context, final int itemWidth, final int intervalMs,
                        final HeadLineActionListener actionListener) {
    this(context, itemWidth, DEFAULT_ASPECT_RATIO, intervalMs, actionListener);
  }

  public HeadLineBanner(Context context, final int itemWidth, float aspectRatio,
      final int intervalMs, final HeadLineActionListener actionListener) {
    this(context, itemWidth, aspectRatio, intervalMs, actionListener, false);
  }

  public HeadLineBanner(Context context, final int itemWidth, float aspectRatio,
                        final int intervalMs, final HeadLineActionListener actionListener,
                        boolean roundCorners) {
    this.actionListener = actionListener;
    this.context = context;
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.roundCorners = roundCorners;
    this.itemWidth = itemWidth;

    // The shared static records the latest ratio; the four-argument constructor still uses the
    // 0.5625 default.
    HeadLineBanner.aspectRatio = aspectRatio;
    this.intervalMs = intervalMs;

    // Casting truncates, e.g. width 1080 times 0.5625 is 607.5 and becomes 607; a zero width leads
    // to the fallback of 117 dp in pixels, which is 351 at density 3.
    this.itemHeight = (int) (itemWidth * aspectRatio);
    // 高度为0时使用默认高度
    if (itemHeight == 0)
      itemHeight = (int) (117 * context.getResources().getDisplayMetrics().density);

    // model has no initializer, so this branch runs on every construction and fetches the app-wide
    // model.
    if (model == null)
    {
      model = ZhiyueApplication.getInstance().getZhiyueModel();
    }

    // When the UX flag is 1, the height is fixed at 120 dp regardless of ratio and the alternate
    // layout is used; the same flag picks dot drawables, dot sizes, corner radii and padding
    // elsewhere.
    if (model.isUxAbtest() == 1){
      itemHeight = DensityUtils.dp2px(context, 120);
      rootView = (ViewGroup) inflater.inflate(R.layout.ux_headline, null);
    } else{
      rootView = (ViewGroup) inflater.inflate(R.layout.headline, null);
    }

    headlineContainer = (RelativeLayout) rootView.findViewById(R.id.headline);
    pager = (UninterceptableViewPager) rootView.findViewById(R.id.headline_pager);
    pager.getOffscreenPageLimit();
    // Keeps two pages on each side alive so neighbouring pages are already inflated and their
    // images requested.
    pager.setOffscreenPageLimit(2);
    titleView = (TextView) rootView.findViewById(R.id.headline_title);
    footerView = rootView.findViewById(R.id.headline_footer);
    indicatorLayout = (LinearLayout) rootView.findViewById(R.id.headline_nav);

    // 手指按下时暂停自动轮播，手指离开时恢复自动轮播
    headlineContainer.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the pager still handles swipes.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
          touching = true;
        else if (event.getAction() == MotionEvent.ACTION_UP
            || event.getAction() == MotionEvent.ACTION_CANCEL
            || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
          touching = false;
        }
        return false;
      }
    });

    pager.addOnPageChangeListener(new PageChangeListener());
    // The adapter starts with a null list and zero pages, so early timer ticks only reschedule.
    pager.setAdapter(adapter = new HeadLineAdapter());

    // 启动自动轮播
    startAutoScroll();
  }

  /**
   * Keeps the title, dots and select callback in step with the shown page, and forwards
   * scroll-state changes.
   */
  @NBSInstrumented
  public class PageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrollStateChanged(int state) {
      // Reports the current item with each state change, so the listener gets the page index at
      // every drag, settle and idle transition.
      actionListener.onPageStateChanged(state, pager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
      // The enter and exit calls bracket the body; the catch-all keeps the exit call reached for
      // any Exception.
      NBSActionInstrumentation.onPageSelectedEnter(position, this);
      try {
        titleView.setText(adapter.getHeadLines().get(position).getTitle());
        // Built once and shared by every unfocused dot.
        final LinearLayout.LayoutParams params = getNormalIndicatorParams();
        // Loops over the dots, not the adapter, so it depends on refreshIndicators having sized
        // the array to the current page count.
        for (int i = 0; i < indicators.length; i++) {
          if (position != i) {
            if (model.isUxAbtest() == 1)
              indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_normal_ux);
            else
              indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_normal);

            indicators[i].setLayoutParams(params);
          }
        }

        if (model.isUxAbtest() == 1)
          indicators[position].setBackgroundResource(R.drawable.indicator_headline_pager_focus_new_ux);
        else
          indicators[position].setBackgroundResource(R.drawable.indicator_headline_pager_focus_new);

        indicators[position].setLayoutParams(getFocusIndicatorParams());
        indicatorLayout.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);

        // Uses the banner's list rather than the adapter's; after setHeadLines both refer to the
        // same list.
        if (selectListener != null && !silent)
          selectListener.onHeadLineSelected(position, headLines.get(position));
      } catch (Exception e) {
        // Any exception during the update is logged, and the title and dots stay as far as they
        // were updated.
        AppLogger.logWarning("MainListHeadLine", "HeadLineChangeListener  onPageSelected error ", e);
      }
      NBSActionInstrumentation.onPageSelectedExit();
    }
  }

  /**
   * Builds one page per headline from a list reference the banner hands over in setHeadLines.
   */
  public class HeadLineAdapter extends PagerAdapter {
    public List<HeadLine> headLines;

    public List<HeadLine> getHeadLines() {
      return headLines;
    }

    public void setHeadLines(List<HeadLine> headLines) {
      this.headLines = headLines;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Also clears the page's children so the detached view drops its image view.
      container.removeView((View) object);
      if (object instanceof ViewGroup)
        ((ViewGroup) object).removeAllViews();
    }

    @Override
    public int getCount() {
      return headLines == null ? 0 : headLines.size();
    }

    @Override
    public int getItemPosition(Object object) {
      // POSITION_NONE makes every notifyDataSetChanged destroy and recreate all live pages, so a
      // new list of the same size still shows its new images.
      return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      View view = inflater.inflate(R.layout.headline_item, null);
      final HeadLine headLine = headLines.get(position);
      // When the headline or its atom is null, the inflated view is returned without being added
      // to the container, so that page shows nothing.
      if (headLine != null && headLine.getAtom() != null) {
        final CardMetaAtom atom = headLine.getAtom();// 点击跳转之用

        RoundImageView img = (RoundImageView) view.findViewById(R.id.img);

        // When ads are enabled, the ad mode is 1 and the article has non-blank ad text, this page
        // gets neither an image load nor a click listener here.
        ZhiyueApplication application = (ZhiyueApplication) context.getApplicationContext();
        // 判断是否有广告，这里广告加载不使用lib
        if (application.isAdEnabled() && application.getAdMode() == 1
            && headLine.getAtom().getArticle() != null && headLine.getAtom().getArticle().getAd() != null
            && StringUtils.hasText(headLine.getAtom().getArticle().getAd())) {

        } else {

          // Requests the image at the item size; itemHeight is read when the page is created, so
          // setBannerHeight only affects pages created afterwards.
          ImageLoader2.getInstance().displayImageFull(img, headLines.get(position).getImageId(), itemWidth, itemHeight, null, ImageLoader2.getHeadlinePlaceholder());

          if (atom != null) {
            // Captures the atom and the page index, so a click reports the page's own position.
            view.setOnClickListener(new View.OnClickListener() {

              @Override
              public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                actionListener.onItemClick2(atom, position);
                NBSActionInstrumentation.onClickEventExit();
              }
            });
          } else {
            view.setOnClickListener(null);
          }
        }

        // The UX flag selects radius 20, otherwise 4.
        if (roundCorners) {
          if (model.isUxAbtest() == 1)
            img.setBorderRadius(20);
          else
            img.setBorderRadius(4);

        }

        container.addView(view);

        // Consuming the long press keeps it from also firing the page click.
        view.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            NBSActionInstrumentation.onLongClickEventEnter(v, this);
            // do long click, nohting to do.
            NBSActionInstrumentation.onLongClickEventExit();
            return true;
          }
        });
        // Clickable pages take their own touches, so the container's listener would not see them;
        // this copy keeps touching accurate while a finger rests on an image.
        view.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
              touching = true;
            else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
              touching = false;
            }
            return false;
          }
        });
      }

      return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // Identity check, because instantiateItem returns the page view itself as the key.
      return view == object;
    }
  }

  public UninterceptableViewPager getPager() {
    return pager;
  }

  public ViewGroup getRootView() {
    return rootView;
  }

  /**
   * Because of POSITION_NONE this recreates every live page.
   */
  public void notifyAdapterChanged() {
    adapter.notifyDataSetChanged();
  }

  /**
   * Locks the banner, as startAutoScroll does; removing the pending callback cancels the next
   * tick, and a tick already running sees paused and does not reschedule.
   */
  public void pauseAutoScroll() {
    synchronized (this) {
      paused = true;
      if (handler != null && autoScrollTask != null)
        handler.removeCallbacks(autoScrollTask);
    }
  }

  /**
   * Clears the flag first, because startAutoScroll does nothing while paused; the lock is
   * reentrant, so the nested synchronized block does not block.
   */
  public void resumeAutoScroll() {
    synchronized (this) {
      paused = false;
      startAutoScroll();
    }
  }

  /**
   * Focused dot: height from the indicator size, width from the rectangle dimension under the UX
   * flag and the standard width otherwise, plus a left margin. As a static method it reads the
   * application-wide model, not this banner's field.
   */
  public static LinearLayout.LayoutParams getFocusIndicatorParams() {
    final Application application = ZhiyueApplication.getInstance();
    final int height = application.getResources().getDimensionPixelSize(
        R.dimen.headline_pager_indicator_size);
    int width;
    if(ZhiyueApplication.getInstance().getZhiyueModel().isUxAbtest() == 1 )
      width = application
              .getResources()
              .getDimensionPixelSize(
                      R.dimen.headline_pager_indicator_rectangle_width);
    else
     width = application
        .getResources()
        .getDimensionPixelSize(
            R.dimen.headline_pager_indicator_width);
    final int edge = application.getResources().getDimensionPixelSize(
        R.dimen.headline_pager_indicator_edge);
    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
    params.setMargins(edge, 0, 0, 0);

    return params;
  }

  /**
   * Unfocused dot: a square of the indicator size, with a left margin that uses the edge4
   * dimension under the UX flag.
   */
  public static LinearLayout.LayoutParams getNormalIndicatorParams() {
    final Application application = ZhiyueApplication.getInstance();
    final int height = application.getResources().getDimensionPixelSize(
        R.dimen.headline_pager_indicator_size);

    int edge;
    if (ZhiyueApplication.getInstance().getZhiyueModel().isUxAbtest() == 1){
      edge = application.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_edge4);
    }else {
      edge = application.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_edge);
    }
    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height,
            height);
    params.setMargins(edge, 0, 0, 0);
    return params;
  }

  /**
   * Two nulls count as unchanged and a single null as changed; otherwise size, then element-wise
   * equals. For example, a first call with an empty list against a null current list reports a
   * change.
   */
  public final boolean isHeadLinesChanged(List<HeadLine> headLines1, List<HeadLine> headLines2) {
    if (headLines1 == null || headLines2 == null) {
      return headLines1 != null || headLines2 != null;
    } else {
      if (headLines1.size() != headLines2.size())
        return true;
      for (int i = 0; i < headLines1.size(); i++) {
        if (!headLines1.get(i).equals(headLines2.get(i)))
          return true;
      }
    }
    return false;
  }

  /**
   * Keeps entries with image info, a non-blank image id, a non-blank item id and a non-null title
   * (an empty title passes). It returns a new list, which is empty for null or empty input.
   */
  public final List<HeadLine> filterValidHeadLines(List<HeadLine> rawHeadLines) {
    List<HeadLine> validHeadLines = new ArrayList<HeadLine>();
    if (rawHeadLines != null && rawHeadLines.size() > 0) {
      for (int i = 0; i < rawHeadLines.size(); i++) {
        HeadLine h = rawHeadLines.get(i);
        if (h.getImageInfo() != null && StringUtils.hasText(h.getImageId())
            && StringUtils.hasText(h.getItemId()) && h.getTitle() != null)
          validHeadLines.add(h);
      }
    }
    return validHeadLines;
  }

  /**
   * 启动自动轮播
   */
  public final void startAutoScroll() {
    synchronized (this) {
      // Does nothing when the interval is not positive or the timer is paused.
      if (intervalMs > 0 && !paused) {
        if (handler == null) {
          // A Handler built with no argument binds to the calling thread's Looper, so the first
          // start has to run on a Looper thread.
          handler = new Handler();
        }
        // Created once and reused, so removeCallbacks can find the pending instance.
        if (autoScrollTask == null) {
          autoScrollTask = new Runnable() {
            @Override
            public void run() {
              if (adapter != null && pager != null) {
                int index;
                if (adapter.getCount() > 0) {
                  index = pager.getCurrentItem();
                  // Example with 3 pages: position 2, current item 2 and no touch gives (2+1)%3 =
                  // 0, wrapping to the first page. If the user has swiped to page 1, index 1
                  // differs from 2, so position becomes 1 without moving, and the next tick
                  // advances from 1.
                  if (index == position && !touching) {
                    position = (position + 1) % adapter.getCount();
                    pager.setCurrentItem(position);
                  } else
                    position = index;
                }
                // 调度下一次自动轮播
                startAutoScroll();
              }
            }
          };
        }
        if (handler != null && autoScrollTask != null) {
          // Removing before posting leaves at most one pending tick, so repeated calls restart the
          // countdown instead of stacking ticks.
          handler.removeCallbacks(autoScrollTask);
        }
        handler.postDelayed(autoScrollTask, intervalMs);
      }
    }
  }

  /**
   * 设置头条新闻，会触发选择新头条的通知
   */
  public void setHeadLines(List<HeadLine> rawHeadLines) {
    setHeadLines(rawHeadLines, false);
  }

  /**
   * 设置头条新闻 silent = true 时不会触发选择新头条的通知
   */
  public void setHeadLines(List<HeadLine> rawHeadLines, boolean silent) {
    // Stored before anything else and kept for later page selections.
    this.silent = silent;

    List<HeadLine> headLines = filterValidHeadLines(rawHeadLines);

    // Unchanged input skips the adapter reset and the dot rebuild but still reaches the page-0
    // notification below.
    boolean needRefresh = isHeadLinesChanged(headLines, this.headLines);
    AppLogger.logVerbose("MainListHeadLine", "needRefresh = " + needRefresh);
    if (needRefresh) {
      // The filtered list is never null; an empty one clears the pager's child views before the
      // adapter reports zero pages.
      if (headLines == null || headLines.size() == 0) {
        pager.removeAllViews();
      }

      this.headLines = headLines;
      adapter.setHeadLines(headLines);

      notifyAdapterChanged();
      // Rebuilt after the notify, so the dot count matches the new page count.
      refreshIndicators();
    }

    // Fires for index 0 even when the list is unchanged and the pager shows another page.
    if (!silent && selectListener != null && this.headLines != null && this.headLines.size() > 0)
      selectListener.onHeadLineSelected(0, this.headLines.get(0));
  }

  /**
   * Rebuilds the dot row from the adapter count, with the first dot focused. With zero pages the
   * row is only emptied, and the dot array and title keep their previous values.
   */
  public final void refreshIndicators() {
    final LinearLayout.LayoutParams params = getNormalIndicatorParams();
    indicatorLayout.removeAllViews();

    // 有图则进行处理（单图也要显示其标题）
    if (adapter.getCount() > 0){
      if (adapter.getCount() > 0) {
        indicators = new ImageView[adapter.getCount()];
        for (int i = 0; i < adapter.getCount(); i++) {
          ImageView img = new ImageView(context);
          img.setLayoutParams(params);
          indicators[i] = img;
          if (i == 0) {
            if (model.isUxAbtest() == 1)
              indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_focus_new_ux);
            else
              indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_focus_new);

            indicators[i].setLayoutParams(getFocusIndicatorParams());
          } else {
            if (model.isUxAbtest() == 1)
              indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_normal_ux);
            else
              indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_normal);
          }
          indicatorLayout.addView(indicators[i]);
        }
        // setCurrentItem calls onPageSelected only when the page actually changes, so the title is
        // set explicitly on the next line.
        pager.setCurrentItem(0);
        titleView.setText(adapter.getHeadLines().get(0).getTitle());
        indicatorLayout.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
      }

    }
  }

  public void setOnHeadLineSelectListener(OnHeadLineSelectListener l) {
    this.selectListener = l;
  }

  /**
   * Sets the stored item height and the pager's layout height. With rounded corners the padding is
   * 16/12/16/6 dp (left, top, right, bottom) under the UX flag, or 16 dp on the sides and 0 above
   * and below otherwise.
   */
  public void setBannerHeight(int bannerHeight) {
    itemHeight = bannerHeight;
    pager.getLayoutParams().height = bannerHeight;
    if (roundCorners && headlineContainer != null) {
      if (model.isUxAbtest() == 1){
        int edge = DensityUtils.dp2px(context, 16);
        int edge2 = DensityUtils.dp2px(context, 12);
        int edge3 = DensityUtils.dp2px(context, 6);
        headlineContainer.setPadding(edge, edge2, edge, edge3);
      }
      else{
        int edge = DensityUtils.dp2px(context, 16);
        int edge4 = DensityUtils.dp2px(context, 0);
        headlineContainer.setPadding(edge, edge4, edge, 0);
      }
    }
  }

  /**
   * Receives the index and headline of a newly selected page, unless the banner is silent.
   */
  public interface OnHeadLineSelectListener {
    public void onHeadLineSelected(int index, HeadLine headLine);
  }

  /**
   * Receives page clicks with their atom and index, and scroll-state changes with the current
   * item.
   */
  public interface HeadLineActionListener {
    /**
     * @param atom 头条新闻数据
     * @param position 头条位置
     */
    void onItemClick2(CardMetaAtom atom, int position);

    /**
     * 页面状态变化
     */
    void onPageStateChanged(int state, int position);

  }

}
