/*
 * Builds the header shown above a ticket list: an auto-scrolling carousel of headline images with
 * page dots, and a row of selectable text tabs. The constructor inflates the layout and starts a
 * Handler-driven loop that advances the pager on a timer. bind() then takes a TicketRecommend,
 * hands its headlines to the pager adapter and rebuilds the tab views. Touch listeners on the
 * container and on each page set a shared userTouching flag, which the loop reads so it does not
 * advance under the user's finger. pause() and resume() stop and restart the loop under the
 * instance monitor, and clicks are reported through HeadlineListener and TabClickListener.
 */
package app.ticket.headline;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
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
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketRecommend;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketRecommendTab;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.dormevio.zhiyue.android.view.widget.UninterceptableViewPager;
import com.guanquan.R;

import app.filter.ImageLoader2;
import app.util.AppLogger;
import app.util.StringUtils;
import app.comment.LinkJumper;

import java.util.List;

/**
 * 券列表头部：头条轮播与标签栏
 */
public class TicketListHeaderView {

    /**
     * Height-to-width ratio of a headline image. With a 1080 px wide screen, imageHeight is (int)
     * (1080 * 0.5625) = 607. The field is static and mutable, so a change only affects headers
     * constructed afterwards.
     */
    public static float aspectRatio = 0.5625f; // 16:9

    public Activity activity;
    public final HeadlineListener headlineListener;
    public View headerView;
    public RelativeLayout headlineContainer;
    public UninterceptableViewPager headlinePager;
    public RelativeLayout footerView;
    public LinearLayout navLayout;
    public ImageView[] indicators;
    public HeadlineAdapter adapter;
    public List<HeadLine> headlines;
    public ZhiyueApplication app;
    public Handler handler;
    public Runnable autoScrollTask;
    /**
     * Page the auto-scroll task last saw or moved to. Each tick compares it with the pager's
     * current item to detect a manual swipe.
     */
    public int currentPage = 0;
    /**
     * Set by pause(). While true, scheduleAutoScroll() returns without posting, so the loop stops.
     */
    public boolean paused = false;
    /**
     * Written by the touch listeners on the container and on each page, and read by the
     * auto-scroll task.
     */
    public boolean userTouching = false;
    /**
     * Delay between auto-scroll ticks in milliseconds. Zero or a negative value turns auto-scroll
     * off, because scheduleAutoScroll() returns early.
     */
    public int autoScrollInterval = 4000;
    public final int screenWidth;
    public int imageHeight;

    public final TabClickListener tabListener;
    public LinearLayout tagContainer;
    public List<TicketRecommendTab> tabs;
    public TicketRecommend recommend;
    /**
     * 0 means no tab was chosen, and in that case updateTabs() highlights the first tab.
     */
    public int selectedTabId = 0; // 标签

    /**
     * Screen width and image height are fixed here, so headline images keep the size computed at
     * construction.
     */
    public TicketListHeaderView(Activity activity, HeadlineListener headlineListener, TabClickListener tabListener) {
        this.activity = activity;
        this.headlineListener = headlineListener;
        this.tabListener = tabListener;
        app = (ZhiyueApplication) activity.getApplication();
        screenWidth = app.getDeviceInfo().getDisplayMetrics().widthPixels;
        imageHeight = (int) (screenWidth * aspectRatio);

        // headerView is still null on a new instance, so the layout is inflated and getView() can
        // return it right away.
        if (headerView == null) {
            initView();
        }
    }

    /**
     * The focused dot is wider than the others (width x size instead of size x size). Both kinds
     * share the same left margin. Resources come from the application singleton, so no instance is
     * needed.
     */
    public static LinearLayout.LayoutParams createFocusedIndicatorParams() {
        Application app = ZhiyueApplication.getInstance();
        int size = app.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_size);
        int width = app.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_width);
        int edge = app.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_edge);
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(width, size);
        indicatorParams.setMargins(edge, 0, 0, 0);
        return indicatorParams;
    }

    public static LinearLayout.LayoutParams createIndicatorParams() {
        Application app = ZhiyueApplication.getInstance();
        int size = app.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_size);
        int edge = app.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_edge);
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(size, size);
        indicatorParams.setMargins(edge, 0, 0, 0);
        return indicatorParams;
    }

    public View getView() {
        return headerView;
    }

    /**
     * Auto-scroll starts before any headlines are bound. Until then each tick finds a count of 0
     * and only reschedules itself.
     */
    public final void initView() {
        LayoutInflater inflater = activity.getLayoutInflater();
        headerView = inflater.inflate(R.layout.layout_ticket_list_header_view, null);

        headlineContainer = (RelativeLayout) headerView.findViewById(R.id.headline_pager_container);
        // Returns false so that the touch still reaches the pager. The listener only records
        // whether a finger is down.
        headlineContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    userTouching = true;
                } else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL) || (event.getAction() == MotionEvent.ACTION_OUTSIDE)) {
                    userTouching = false;
                }
                return false;
            }
        });

        footerView = (RelativeLayout) headerView.findViewById(R.id.headline_footer);
        headlinePager = (UninterceptableViewPager) headerView.findViewById(R.id.headline_pager);
        navLayout = (LinearLayout) headerView.findViewById(R.id.headline_nav);
        tagContainer = (LinearLayout) headerView.findViewById(R.id.tl_ll_juan_tag_container);

        // Keeps up to two pages on each side of the current one alive.
        headlinePager.setOffscreenPageLimit(2);
        headlinePager.setOnPageChangeListener(new PageChangeListener());
        adapter = new HeadlineAdapter();
        headlinePager.setAdapter(adapter);
        scheduleAutoScroll();
    }

    /**
     * Because getItemPosition returns POSITION_NONE, this makes the pager destroy and recreate
     * every page, so a new headline list shows in full.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes the pending tick and sets the flag, so a later scheduleAutoScroll() call from
     * elsewhere also does nothing until resume().
     */
    public void pause() {
        synchronized (this) {
            paused = true;
            if (handler != null && autoScrollTask != null) {
                handler.removeCallbacks(autoScrollTask);
            }
        }
    }

    /**
     * Clears the flag and posts a fresh tick. scheduleAutoScroll() removes any pending one first,
     * so repeated calls do not stack ticks.
     */
    public void resume() {
        synchronized (this) {
            paused = false;
            scheduleAutoScroll();
        }
    }

    public interface HeadlineListener {
        /**
         * state is the ViewPager scroll state and currentPage is the pager's current item at that
         * moment.
         */
        public void onPageStateChanged(int state, int currentPage);

        public void onHeadlineClick(HeadLine headLine, int selectedIndex);
    }

    /**
     * Rebuilds the page dots from the adapter's count. With one headline or none, the nav row is
     * cleared and left empty.
     */
    public final void updateIndicators() {
        LinearLayout.LayoutParams indicatorParams = createIndicatorParams();
        navLayout.removeAllViews();
        if (adapter.getCount() <= 1) {
            return;
        }
        if (adapter.getCount() > 0) {
            indicators = new ImageView[adapter.getCount()];
            for (int i = 0; i < adapter.getCount(); i++) {
                ImageView imageView = new ImageView(activity);
                imageView.setLayoutParams(indicatorParams);
                indicators[i] = imageView;
                // The first dot starts focused to match setCurrentItem(0) below.
                if (i == 0) {
                    indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_focus_new);
                    indicators[i].setLayoutParams(createFocusedIndicatorParams());
                } else {
                    indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_normal);
                }
                navLayout.addView(indicators[i]);
            }
            headlinePager.setCurrentItem(0);
            navLayout.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps its own list reference, given by setHeadlines(). getCount() is 0 while that list is
     * null.
     */
    public class HeadlineAdapter extends PagerAdapter {
        public List<HeadLine> headlines;

        public void setHeadlines(List<HeadLine> headlines) {
            this.headlines = headlines;
        }

        @Override
        public void destroyItem(ViewGroup container, final int position, final Object object) {
            container.removeView((View) object);
            if (object instanceof ViewGroup) {
                ((ViewGroup) object).removeAllViews();
            }
        }

        @Override
        public int getCount() {
            return headlines == null ? 0 : headlines.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LayoutInflater inflater = activity.getLayoutInflater();
            View item = inflater.inflate(R.layout.headline_item, null);
            // position is below getCount(), so the list is non-null here.
            final HeadLine headline = headlines.get(position);
            // A headline with no show data or a blank image id gets the bare inflated layout, with
            // no image or listeners attached.
            if (headline == null || headline.getShow() == null || StringUtils.isBlank(headline.getShow().getImageId())) {
                return item;
            }

            RoundImageView image = (RoundImageView) item.findViewById(R.id.img);
            image.setBorderRadius(0);
            // Loads the image at full screen width and the derived height, with a placeholder
            // shown until it arrives.
            ImageLoader2.getInstance().displayImageFull(image, headline.getShow().getImageId(), screenWidth, imageHeight, null, ImageLoader2.getHeadlinePlaceholder());
            // A link is opened first and then reported to the listener together with the page
            // index. Without a link, clicks are cleared.
            if (headline.getLink() != null) {
                item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LinkJumper.jump(activity, headline.getLink());
                        if (headlineListener != null) {
                            headlineListener.onHeadlineClick(headline, position);
                        }
                    }
                });
            } else {
                item.setOnClickListener(null);
            }
            container.addView(item);
            // Consumes long presses, so they trigger nothing further.
            item.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            item.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        userTouching = true;
                    } else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL) || (event.getAction() == MotionEvent.ACTION_OUTSIDE)) {
                        userTouching = false;
                    }
                    return false;
                }
            });
            return item;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, which is why refresh() rebuilds all pages.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            if (headlineListener != null) {
                headlineListener.onPageStateChanged(state, headlinePager.getCurrentItem());
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            LinearLayout.LayoutParams indicatorParams = createIndicatorParams();
            for (int i = 0; i < indicators.length; i++) {
                if (position != i) {
                    indicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_normal);
                    indicators[i].setLayoutParams(indicatorParams);
                }
            }
            indicators[position].setBackgroundResource(R.drawable.indicator_headline_pager_focus_new);
            indicators[position].setLayoutParams(createFocusedIndicatorParams());
            navLayout.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The Handler is created lazily on the calling thread's looper. The task is created once and
     * reused. Removing it before posting keeps at most one tick pending.
     */
    public final void scheduleAutoScroll() {
        synchronized (this) {
            if (autoScrollInterval <= 0 || paused) {
                return;
            }

            if (handler == null) {
                handler = new Handler();
            }

            if (autoScrollTask == null) {
                autoScrollTask = new Runnable() {

                    @Override
                    public void run() {
                        if (adapter != null && headlinePager != null) {
                            if (adapter.getCount() > 0) {
                                int current = headlinePager.getCurrentItem();
                                // If the pager moved since the last tick (a manual swipe) or a
                                // finger is down, the task adopts the current page instead of
                                // advancing. A swipe therefore gets a full interval before the
                                // next automatic move.
                                if (current != currentPage || userTouching) {
                                    currentPage = current;
                                } else {
                                    // Wraps to the first page. With 3 pages and current 2, (2 + 1)
                                    // % 3 = 0.
                                    currentPage = (currentPage + 1) % adapter.getCount();
                                    headlinePager.setCurrentItem(currentPage);
                                }
                            }
                            // Each tick reposts itself, even when there are no headlines. The
                            // chain ends only through pause() or a non-positive interval.
                            scheduleAutoScroll();
                        }

                    }
                };
            }

            if (handler != null && autoScrollTask != null) {
                handler.removeCallbacks(autoScrollTask);
            }
            handler.postDelayed(autoScrollTask, autoScrollInterval);
        }
    }

    /**
     * A null recommend leaves the header unchanged. selectId is stored only when the recommend has
     * at least one tab.
     */
    public void bind(TicketRecommend ticketRecommend, int selectId) {

        if (ticketRecommend != null) {

            recommend = ticketRecommend;

            // Headlines go to the adapter before refresh() and updateIndicators(), so that both
            // see the new count.
            if (recommend.getHeadlines() != null && recommend.getHeadlines().size() > 0) {
                headlineContainer.setVisibility(View.VISIBLE);
                headlines = recommend.getHeadlines();
                adapter.setHeadlines(headlines);
                refresh();
                updateIndicators();
            } else {
                headlineContainer.setVisibility(View.GONE);
            }

            if (recommend.getTabs() != null && recommend.getTabs().size() > 0) {
                tagContainer.setVisibility(View.VISIBLE);
                tabs = recommend.getTabs();
                this.selectedTabId = selectId;
                updateTabs();
            } else {
                tagContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds every tab as a TextView. Padding is converted from dp: at density 3.0 the
     * horizontal value is (int) (16 * 3 + 0.5) = 48 px and the vertical value is (int) (2 * 3 +
     * 0.5) = 6 px.
     */
    public final void updateTabs() {
        try {
            if (tagContainer == null) {
                return;
            }
            if (tabs == null || tabs.size() < 1) {
                tagContainer.setVisibility(View.GONE);
                return;
            }
            tagContainer.removeAllViews();
            float density = activity.getResources().getDisplayMetrics().density;
            int tabPadding = (int) (16 * density + 0.5f);
            int tabPaddingV = (int) (2 * density + 0.5f);
            Resources resources = activity.getResources();

            for (int i = 0; i < tabs.size(); i++) {
                TicketRecommendTab tab = tabs.get(i);
                TextView tabView = new TextView(activity);
                LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tabLayoutParams.setMargins(0, 0, tabPadding, 0);
                tabView.setLayoutParams(tabLayoutParams);
                tabView.setPadding(tabPadding, tabPaddingV, tabPadding, tabPaddingV);
                tabView.setEllipsize(TextUtils.TruncateAt.END);
                tabView.setMaxLines(1);
                tabView.setSingleLine();
                tabView.setTextSize(16);

                tabView.setText(tab.getName());
                // && binds before ||. A tab is highlighted if it is the first one while nothing is
                // selected, or if its id matches. A non-zero id that matches no tab highlights
                // none.
                if (selectedTabId == 0 && i == 0 || selectedTabId == tab.getTabId()) {
                    tabView.setBackgroundResource(R.drawable.ticket_list_tag_blue);
                    tabView.setTextColor(resources.getColor(R.color.iOS7_h0__district));
                } else {
                    tabView.setBackgroundResource(R.drawable.ticket_list_tag_gray);
                    tabView.setTextColor(resources.getColor(R.color.iOS7_a__district));
                }

                // A click updates selectedTabId and notifies the listener, but does not redraw the
                // highlight. The highlight changes only the next time updateTabs() runs, for
                // example through bind().
                tabView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectedTabId = tab.getTabId();
                        AppLogger.logInfo("TicketListHeaderView", "setTabs tabView onClick selectTabId : " + selectedTabId);
                        if (tabListener != null) {
                            tabListener.onClick(selectedTabId);
                        }
                    }
                });
                tagContainer.addView(tabView);
            }
        } catch (Exception ex) {
            AppLogger.logWarning("TicketListHeaderView", "setTabs error : ", ex);
        }
    }

    /**
     * Receives the id of the clicked tab, the same value stored in selectedTabId.
     */
    public interface TabClickListener {
        public void onClick(int tabId);
    }

}
