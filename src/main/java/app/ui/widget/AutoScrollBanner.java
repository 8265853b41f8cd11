/*
 * Abstract image pager that inflates viewpage_item into the given root, pages through a data list
 * and moves to the next page on its own every intervalMillis. Subclasses only build each page in
 * createItemView, and BannerAdapter counts and removes those pages. populateIndicators builds one
 * dot per item, and the internal page listener moves the focus dot and forwards events to
 * pageChangeListener. The constructor starts auto-scroll at once; pause, resume and release
 * control it through a Handler and a single self-reposting Runnable inside synchronized blocks.
 * Touches reported through dispatchTouchEvent stop the next tick from moving the page under the
 * user's finger.
 */
package app.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.widget.UninterceptableViewPager;
import com.guanquan.R;

import app.util.AppLogger;

import java.util.List;

public abstract class AutoScrollBanner<T> implements UninterceptableViewPager.OnDispatchEventListener {
    public Context context;
    public View rootView;
    public ZhiyueModel model;
    public UninterceptableViewPager viewPager;
    /**
     * Looked up once in the constructor; populateIndicators clears and refills it on every data
     * change.
     */
    public final LinearLayout indicatorLayout;
    /**
     * Null until data with more than one item is set; index i matches page i.
     */
    public ImageView[] indicators;
    /**
     * Optional outside listener; every page event is forwarded to it.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;

    public List<T> data;

    public PagerAdapter adapter;

    public AutoScrollBanner(LinearLayout rootView, Context context, List<T> data,
                            LinearLayout.LayoutParams layoutParams) {
        super();
        this.rootView = rootView;
        this.context = context;
        this.model = ZhiyueApplication.getInstance().getZhiyueModel();
        // viewPager and indicatorLayout are looked up in rootView after this inflate, so the
        // layout must provide uvp_vi and headline_nav.
        View itemView = View.inflate(context, R.layout.viewpage_item, null);
        rootView.addView(itemView, layoutParams);
        this.viewPager = (UninterceptableViewPager) rootView.findViewById(R.id.uvp_vi);
        this.indicatorLayout = (LinearLayout) rootView.findViewById(R.id.headline_nav);
        this.data = data;
        // The adapter must be set before populateIndicators, which calls setCurrentItem(0).
        adapter = new BannerAdapter();
        viewPager.setAdapter(adapter);
        populateIndicators();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageSelected(position);
                    }
                    // Resets every other dot to the normal drawable and size, then gives the
                    // selected dot the focus drawable and size. Which drawable set is used depends
                    // on whether model.isUxAbtest() returns 1. Errors here or in the forwarded
                    // listener are logged, not thrown.
                    if (indicators != null && indicators.length > 0) {
                        LinearLayout.LayoutParams paramsNormal = HeadLineBanner.getNormalIndicatorParams();
                        for (int i = 0; i < indicators.length; i++) {
                            if (position != i) {

                                if (model.isUxAbtest() == 1) {
                                    indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_normal_ux);
                                } else {
                                    indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_normal);
                                }
                                indicators[i].setLayoutParams(paramsNormal);
                            }
                        }
                        // Skips the focus step for a position that has no dot.
                        if (indicators.length > position) {
                            if (model.isUxAbtest() == 1) {
                                indicators[position].setBackgroundResource(R.drawable.indicator_headline_pager_focus_new_ux);
                            } else {
                                indicators[position].setBackgroundResource(R.drawable.indicator_headline_pager_focus_new);
                            }
                            indicators[position].setLayoutParams(HeadLineBanner.getFocusIndicatorParams());
                        }
                    }

                } catch (Exception e) {
                    AppLogger.logWarning("ViewPagerClazz", "onPageSelected error ", e);
                }
            }
        });

        // Registers this object so the pager reports raw touch events to dispatchTouchEvent.
        viewPager.setOnDispatchEvent(this);
        scheduleAutoScroll();
    }

    /**
     * ACTION_DOWN marks a touch in progress, and UP, CANCEL and OUTSIDE end it. Other actions,
     * such as MOVE, leave the flag unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL
                || ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
            touching = false;
        }
        return false;
    }

    /**
     * Stops scheduling and drops the Handler and Runnable. A later resume builds new ones and
     * restarts the cycle.
     */
    public void release() {
        paused = true;
        if (handler != null) {
            handler.removeCallbacks(scrollRunnable);
        }
        scrollRunnable = null;
        handler = null;
    }

    public UninterceptableViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Null or empty data leaves no dots and no page change. A single item gets no dots but still
     * resets to page 0. With more items, dot 0 starts focused to match the reset to page 0.
     */
    public final void populateIndicators() {

        indicatorLayout.removeAllViews();
        if (this.data == null || this.data.size() <= 0) {
            return;
        } else {
            final int count = data.size();
            if (count > 1) {
                LinearLayout.LayoutParams paramsNormal = HeadLineBanner.getNormalIndicatorParams();
                indicators = new ImageView[count];
                for (int i = 0; i < count; i++) {
                    ImageView indicatorImg = new ImageView(context);

                    indicatorImg.setLayoutParams(paramsNormal);
                    indicators[i] = indicatorImg;
                    if (i == 0) {
                        if (model.isUxAbtest() == 1) {
                            indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_focus_new_ux);
                        } else {
                            indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_focus_new);
                        }
                        indicators[i].setLayoutParams(HeadLineBanner.getFocusIndicatorParams());
                    } else {

                        if (model.isUxAbtest() == 1) {
                            indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_normal_ux);
                        } else {
                            indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_normal);
                        }
                    }
                    indicatorLayout.addView(indicators[i]);
                }
            }
            viewPager.setCurrentItem(0);
        }
    }

    // ==============================in/out auto scroll
    // schedule=========================
    public int currentIndex = 0;
    /**
     * Set by pause and release; while it is true, scheduleAutoScroll posts nothing.
     */
    public boolean paused = false;
    /**
     * True between a down and an up or cancel; a tick that sees it skips advancing.
     */
    public boolean touching = false;

    /**
     * Cancels the pending tick but keeps the Runnable, so resume can repost the same one.
     */
    public void pause() {
        synchronized (this) {
            paused = true;
            if (handler != null && scrollRunnable != null) {
                handler.removeCallbacks(scrollRunnable);
            }
        }
    }

    public void resume() {
        synchronized (this) {
            paused = false;
            scheduleAutoScroll();
        }
    }

    /**
     * Posts one tick after intervalMillis when the interval is positive and scrolling is not
     * paused; an interval of 0 or less disables auto-scroll. Any earlier post is removed first, so
     * at most one tick is pending and repeated resume calls do not speed up paging.
     */
    public final void scheduleAutoScroll() {
        synchronized (this) {
            int interval = intervalMillis;
            if (interval > 0 && !paused) {
                if (handler == null) {
                    // new Handler() binds to the Looper of the calling thread, so ticks run on the
                    // thread that first schedules them.
                    handler = new Handler();
                }
                if (scrollRunnable == null) {
                    scrollRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null && viewPager != null) {
                                if (adapter.getCount() > 0) {
                                    // If the pager still shows the page this tick last set and
                                    // nobody is touching, it moves one page on and wraps: with 3
                                    // items, page 2 goes to (2 + 1) % 3 = 0. Otherwise the user
                                    // moved or is holding the pager, so the index only resyncs and
                                    // the advance waits a full interval.
                                    int nextIndex = viewPager.getCurrentItem();
                                    if (nextIndex == currentIndex && !touching) {
                                        nextIndex = (currentIndex + 1) % adapter.getCount();
                                        currentIndex = nextIndex;
                                        viewPager.setCurrentItem(currentIndex);
                                    } else {
                                        currentIndex = nextIndex;
                                    }
                                }
                                // Reposts itself even when the adapter is empty. The chain stops
                                // only when adapter or viewPager is null, or when
                                // scheduleAutoScroll finds the banner paused or the interval not
                                // positive.
                                scheduleAutoScroll();
                            }
                        }
                    };
                }
                if (handler != null && scrollRunnable != null) {
                    handler.removeCallbacks(scrollRunnable);
                }
                handler.postDelayed(scrollRunnable, intervalMillis);
            }
        }
    }

    public Handler handler;
    public Runnable scrollRunnable;
    /**
     * Delay between automatic page changes, in milliseconds.
     */
    public int intervalMillis = 4000;

    /**
     * Builds the page for a position. instantiateItem returns it unchanged and destroyItem removes
     * it from container, so the implementation must add the view to container itself.
     */
    public abstract ImageView createItemView(Context context, ViewGroup container, int position, List<T> data);

    // ==============================in/out auto scroll schedule
    // end=========================

    public class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The identity check works because instantiateItem returns the page view itself as the
            // key object.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createItemView(context, container, position, data);
        }
    }

    /**
     * Swaps the list, refreshes the pager and rebuilds the dots, which also resets to page 0. If
     * currentIndex differed from 0, the next tick resyncs it instead of advancing.
     */
    public void setData(List<T> data) {
        if (adapter == null) {
            adapter = new BannerAdapter();
        }
        this.data = data;
        adapter.notifyDataSetChanged();
        populateIndicators();
    }

    public void setRootLayoutParams(LinearLayout.LayoutParams params) {
        this.rootView.setLayoutParams(params);
    }

    public void setIndicatorLayoutParams(RelativeLayout.LayoutParams params) {
        this.indicatorLayout.setLayoutParams(params);
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }
}
