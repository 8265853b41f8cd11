/*
 * Builds a home screen for services: a pull-to-refresh list whose first row is a header view,
 * followed by paged topic rows. The header holds an auto-scrolling headline banner, a paged grid
 * of category shortcuts and sections of special products. setup2 wires the header buttons and the
 * list, then loadHeaderData starts three background queries (header, specials, first topic page),
 * and their callbacks bind the adapters and reveal the views. Pull-to-refresh resets pageNo and
 * repeats loadHeaderData, while load-more raises pageNo and fetches further topic pages. The
 * banner's auto-scroll state (handler4, scrollTask, headlineIndex, touching, paused, resumed) is
 * shared between lifecycle callbacks, touch listeners and the posted runnable.
 */
package app.velvalin.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeHeader;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeSpecial;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeTopic;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.InternalBrowser;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.VelvaLinActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceDetailInfoActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceSearchActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceSelectCategoryActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.UninterceptableViewPager;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.article.creator.SubscribePopupController;
import app.device.DeviceInfo;
import app.filter.ImageLoader2;
import app.personcenter.SubjectTypeFragment;
import app.task.QueryTask;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.DensityUtils;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VelvaLinHomePage extends SubscribePopupController {
    /**
     * Pull-to-refresh list with load-more support. Adapter row 0 is always headerView, so topic
     * rows start at list position 1.
     */
    private LoadMoreListView listView;
    /**
     * Assigned on each header response in bindHeadlines. trackPageView restarts auto-scroll only
     * once it is non-null.
     */
    private UninterceptableViewPager headlinePager;

    /**
     * One dot per headline page, rebuilt by setupHeadlineIndicators. HeadlinePageChangeListener
     * indexes it with the selected page, so its length must match the banner adapter's count.
     */
    private ImageView[] headlineIndicators;
    /**
     * One dot per category grid page, rebuilt by setupNavIndicators and read by the listener set
     * in setNavPageListener.
     */
    private ImageView[] navIndicators;

    // headline
    private int headlineIndex;
    /**
     * Created lazily by the first scheduleAutoScroll call. onPause removes the pending scrollTask
     * from it.
     */
    private Handler handler4;
    /**
     * True between a down event and an up, cancel or outside event on the banner or on any
     * headline page. While it is set, the scroll task does not advance.
     */
    private boolean touching;
    /**
     * A single runnable, created once. After each run it reposts itself through
     * scheduleAutoScroll.
     */
    private Runnable scrollTask;

    /**
     * Set in setup2 before any query returns and reported by hasData. It means setup has run, not
     * that data arrived.
     */
    private boolean loaded = false;
    /**
     * Starts true, is set true again by initContent and set false by trackPageView. The scroll
     * task only changes the visible page while it is false.
     */
    private boolean resumed = true;
    /**
     * Set by onPause and cleared by trackPageView. While it is set, scheduleAutoScroll posts
     * nothing, which ends the runnable's self-repost chain.
     */
    private boolean paused = false;

    private HeadlinePagerAdapter headlineAdapter;
    private NavPagerAdapter navAdapter;
    private TopicListAdapter listAdapter;
    /**
     * The topic page last requested. A refresh sets it to 0 and load-more increments it before
     * fetching.
     */
    private int pageNo;

    public VelvaLinHomePage(final Activity activity, final View container, int id) {
        super(activity, container);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
    }

    /**
     * Runs the superclass setup, wires the search and post buttons, attaches the topic adapter and
     * refresh listener, then hides the header and list until the first responses arrive and starts
     * the first load. Always returns true.
     */
    @Override
    public boolean setup2(Bundle savedInstanceState, Object data) {
        super.setup2(savedInstanceState, data);

        findView(R.id.btn_header_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceSearchActivity.start(activity);
            }
        });

        findView(R.id.btn_header_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting needs a signed-in, non-anonymous user. A null user or an anonymous one
                // is sent to login instead of the product editor.
                if (app.getZhiyueModel().getUser() == null || app.getZhiyueModel().getUser().isAnonymous()) {
                    VipLoginActivity.start(activity);
                } else {
                    ServiceProductEditActivity.start(activity, "", "");
                }
            }
        });

        this.listView = (LoadMoreListView) findView(R.id.list);
        // headerView must be inflated before the list draws, because TopicListAdapter returns it
        // as row 0.
        this.headerView = View.inflate(activity, R.layout.sp_velvalin_head, null);

        // The adapter is created only once, so topics already loaded survive a repeated setup2
        // call.
        if (this.listAdapter == null) {
            this.listAdapter = new TopicListAdapter();
        }
        this.listView.setAdapter(listAdapter);
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 0 makes the next topic response replace the rows, because
                // appendTopics clears its list on page 0, instead of appending to them.
                pageNo = 0;
                loadHeaderData();
            }
        });

        // Both views stay invisible until the query callbacks make them visible. Those callbacks
        // do so even when the response is null, so a failed load still reveals the list.
        this.headerView.setVisibility(View.INVISIBLE);
        this.listView.setVisibility(View.INVISIBLE);
        this.loaded = true;

        loadHeaderData();


        return true;
    }

    @Override
    public void onRefresh3() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Registered through setMore only when updateLoadMoreState sees a full page. It refuses while
     * a load or refresh is running, so pageNo is not advanced twice for one request. It returns
     * true only when it started a fetch.
     */
    private LoadMoreListView.LoadMoreCallback loadMoreListener = new LoadMoreListView.LoadMoreCallback() {
        @Override
        public boolean onLoadMore() {
            if (listView.isLoading()) return false;
            if (listView.isRefreshing()) return false;
            pageNo++;
            loadTopics(pageNo);
            return true;
        }
    };

    @Override
    public void initContent() {
        this.resumed = true;
    }

    @Override
    public void onPause() {
        // Cancels the pending banner scroll. The paused flag then stops any later
        // scheduleAutoScroll call from posting again until trackPageView clears it.
        super.onPause();
        this.paused = true;

        if (handler4 != null && scrollTask != null) {
            handler4.removeCallbacks(scrollTask);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Puts the list into its refreshing state on each resume. This is skipped while a refresh
        // or page load is already in progress, so two loads do not overlap.
        if (this.listView != null && !this.listView.isRefreshing() && !this.listView.isLoading()) {
            this.listView.setRefreshing(true);
        }
    }

    @Override
    public boolean hasData() {
        return this.loaded;
    }

    @Override
    public void trackPageView(Object data, boolean triggeredByUser) {
        // Clearing resumed lets the scroll task change pages, and clearing paused lets scheduling
        // resume. Auto-scroll restarts at a 4000 ms interval only if a banner was already bound.
        this.resumed = false;
        this.paused = false;

        if (headlinePager != null) {
            scheduleAutoScroll(headlinePager, 4000);
        }
    }

    /**
     * Fetches one topic page in the background and, in the callback, shows the list, ends the
     * loading indicator, appends the rows and updates the load-more state. For page 0 the rows are
     * replaced rather than appended.
     */
    private void loadTopics(final int page) {
        new QueryTask<SpCallHomeTopic>() {
            @Override
            public void query(QueryTask<SpCallHomeTopic>.Result result) throws Exception {
                // Page size is 5, the same threshold updateLoadMoreState uses to decide whether
                // another page may exist.
                result.result = app.getZhiyueModel().getCallHomeTopic(app.getCurrentAppId(), page, 5);
            }
        }.setCallback(new QueryTask.QueryCallback<SpCallHomeTopic>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(final Exception ex, final SpCallHomeTopic response, int result) {
                // Shown even on failure, so the header row at position 0 becomes visible.
                listView.setVisibility(View.VISIBLE);
                listView.onLoadComplete();
                if (response != null && response.getData() != null) {
                    listAdapter.appendTopics(response.getData(), page);
                }
                // Also called with a null response, which leads to the no-data state.
                updateLoadMoreState(response);
            }

        }).execute();
    }

    /**
     * Starts three independent queries at once: the header (banner and categories), the specials,
     * and topic page 0. Their callbacks can arrive in any order, and each one binds only its own
     * part of headerView.
     */
    private void loadHeaderData() {
        new QueryTask<SpCallHomeHeader>() {
            @Override
            public void query(QueryTask<SpCallHomeHeader>.Result result) throws Exception {
                result.result = app.getZhiyueModel().getCallHomeHeader(app.getCurrentAppId());
            }
        }.setCallback(new QueryTask.QueryCallback<SpCallHomeHeader>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(final Exception ex, final SpCallHomeHeader response, int result) {
                // The header becomes visible even when this query fails. Its sections then keep
                // whatever they showed before.
                headerView.setVisibility(View.VISIBLE);
                if (response != null) {
                    // The banner images and the category shortcuts both come from the same data
                    // object of one header response.
                    List<SpCallHomeHeader.DataEntity.ImageListEntity> imageListEntities = response.getData().getImageList();
                    List<SpCallHomeHeader.DataEntity.CategoryListEntity> categoryListEntities = response.getData().getCategoryList();
                    bindHeadlines(imageListEntities);
                    bindNavCategories(categoryListEntities);
                }
            }

        }).execute();

        new QueryTask<SpCallHomeSpecial>() {
            @Override
            public void query(QueryTask<SpCallHomeSpecial>.Result result) throws Exception {
                result.result = app.getZhiyueModel().getCallHomeSpecial(app.getCurrentAppId());
            }
        }.setCallback(new QueryTask.QueryCallback<SpCallHomeSpecial>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(final Exception ex, final SpCallHomeSpecial response, int result) {
                headerView.setVisibility(View.VISIBLE);
                if (response != null) {
                    List<SpCallHomeSpecial.DataEntity> specials = response.getData();
                    bindSpecials(specials);
                }
            }

        }).execute();

        // Topic page 0 is requested in parallel with the header queries. Its page-0 response
        // clears any rows from before a refresh.
        loadTopics(0);
    }

    /**
     * Null response, or an empty page 0: no-data state. Total under 5, or a page with fewer than 5
     * topics: no more pages. Otherwise load-more is re-armed. Example: totalCount 3 ends after the
     * first page; totalCount 12 keeps load-more armed until a short page arrives.
     */
    private void updateLoadMoreState(SpCallHomeTopic response) {
        if (response != null) {
            // The page-0 check keeps an empty later page from blanking the list. For example,
            // curPage 2 with zero items falls to the next branch, because 0 < 5, and only ends
            // load-more.
            if (response.getData().size() == 0 && response.getPage().getCurPage() == 0) {
                listView.setNoData();
            } else if (response.getPage().getTotalCount() < 5 || response.getData().size() < 5) {
                listView.setNoMoreData();
            } else {
                listView.setMore(loadMoreListener);
            }
        } else {
            listView.setNoData();
        }
    }

    /**
     * Inflated once in setup2. The bind methods look up their sections inside it, and
     * TopicListAdapter returns it as row 0.
     */
    private View headerView;

    /**
     * Rebuilds the banner dots from the adapter count, focusing the first dot and moving the pager
     * to page 0 so the dot and the page agree. With zero images, only the old dots are removed.
     */
    private void setupHeadlineIndicators(final UninterceptableViewPager headlinePager, final LinearLayout indicators) {
        int indicatorSize = activity.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_size);
        int indicatorHorizontalMargin = activity.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_edge);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
        // A left margin only: each dot is spaced from the one before it by the edge dimension.
        params.setMargins(indicatorHorizontalMargin, 0, 0, 0);

        // Clearing first means a refresh with a different image count does not pile up extra dots.
        indicators.removeAllViews();

        if (headlineAdapter.getCount() > 0) {
            headlineIndicators = new ImageView[headlineAdapter.getCount()];
            for (int i = 0; i < headlineAdapter.getCount(); i++) {
                ImageView imag = new ImageView(activity);
                imag.setLayoutParams(params);
                this.headlineIndicators[i] = imag;
                if (i == 0) {
                    headlineIndicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_focus);
                } else {
                    headlineIndicators[i].setBackgroundResource(R.drawable.indicator_headline_pager_normal);
                }
                indicators.addView(headlineIndicators[i]);
            }
            headlinePager.setCurrentItem(0);
        }
    }

    /**
     * Builds the category-page dots the same way as the banner dots, but with their own drawables.
     * The whole dot row is hidden when there is only one page.
     */
    private void setupNavIndicators(final UninterceptableViewPager navPager, final LinearLayout indicators) {
        int indicatorSize = activity.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_size);
        int indicatorHorizontalMargin = activity.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_edge);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
        params.setMargins(indicatorHorizontalMargin, 0, 0, 0);

        indicators.removeAllViews();
        indicators.setVisibility(View.VISIBLE);

        if (navAdapter.getCount() > 0) {
            navIndicators = new ImageView[navAdapter.getCount()];
            for (int i = 0; i < navAdapter.getCount(); i++) {
                ImageView imag = new ImageView(activity);
                imag.setLayoutParams(params);
                this.navIndicators[i] = imag;
                if (i == 0) {
                    navIndicators[i].setBackgroundResource(R.drawable.indicator_district_menu_pager_focus);
                } else {
                    navIndicators[i].setBackgroundResource(R.drawable.indicator_district_menu_pager_normal);
                }
                indicators.addView(navIndicators[i]);
            }
            // For example, 8 categories make one grid page and one dot, so the row is hidden. With
            // 9 categories there are two pages and the dots are shown.
            if (indicators.getChildCount() <= 1) {
                indicators.setVisibility(View.GONE);
            }
            navPager.setCurrentItem(0);
        }
    }

    /**
     * Posts scrollTask after delayMillis, unless the delay is not positive or the page is paused.
     * It is called from bindHeadlines, trackPageView and the task itself, so it removes any
     * pending run first; exactly one run stays queued.
     */
    private void scheduleAutoScroll(final UninterceptableViewPager pager, final int delayMillis) {
        if (delayMillis <= 0 || this.paused) {
            return;
        }

        if (this.handler4 == null) {
            this.handler4 = new Handler();
        }

        if (this.scrollTask == null) {
            this.scrollTask = new Runnable() {
                @Override
                public void run() {
                    // If the pager still shows headlineIndex and nobody is touching it, the index
                    // advances modulo the count: with 3 images, 2 becomes 0. If the user moved the
                    // pager, the index adopts the pager's page, so the next run advances from
                    // there.
                    if (headlineAdapter.getCount() > 0) {
                        if (pager.getCurrentItem() == headlineIndex && !touching) {
                            headlineIndex = (headlineIndex + 1) % headlineAdapter.getCount();
                            // While resumed is true, the index moves but the page does not. The
                            // next run then sees the mismatch and resets headlineIndex to the
                            // pager's page.
                            if (!resumed) {
                                pager.setCurrentItem(headlineIndex);
                            }
                        } else {
                            headlineIndex = pager.getCurrentItem();
                        }
                    }

                    // The task reposts itself. The chain stops only when paused blocks scheduling
                    // or onPause removes the callback.
                    scheduleAutoScroll(pager, delayMillis);
                }
            };
        }

        if (this.handler4 != null) {
            this.handler4.removeCallbacks(this.scrollTask);
        }
        this.handler4.postDelayed(this.scrollTask, delayMillis);
    }

    /**
     * 导航分类
     */
    private void bindNavCategories(List<SpCallHomeHeader.DataEntity.CategoryListEntity> categoryItems) {
        // Shows the category section only when categories exist. The adapter is created once, with
        // the pager height fixed from getNavHeight; later responses replace the pages inside that
        // same adapter. The dots are rebuilt on every call.
        View container = headerView.findViewById(R.id.nav_container);
        UninterceptableViewPager navPager = (UninterceptableViewPager) headerView.findViewById(R.id.nav_grid_pager);
        LinearLayout indicators = (LinearLayout) headerView.findViewById(R.id.nav_footer);

        if (categoryItems != null && categoryItems.size() > 0) {
            container.setVisibility(View.VISIBLE);
            if (navAdapter == null) {
                navAdapter = new NavPagerAdapter(categoryItems);
                // The pager's height is set from getNavHeight before the adapter is attached.
                navPager.getLayoutParams().height = navAdapter.getNavHeight();
                navPager.setAdapter(navAdapter);
                setNavPageListener(navPager);
            } else {
                navAdapter.setCategories(categoryItems);
            }
            setupNavIndicators(navPager, indicators);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Called on each header response. It re-finds the pager, attaches a new page listener, swaps
     * the images into the single adapter, rebuilds the dots and restarts auto-scroll at 4000 ms.
     */
    private void bindHeadlines(final List<SpCallHomeHeader.DataEntity.ImageListEntity> headlineItems) {
        View bannerPart = headerView.findViewById(R.id.headline);
        headlinePager = (UninterceptableViewPager) headerView.findViewById(R.id.headline_pager);
        LinearLayout indicators = (LinearLayout) headerView.findViewById(R.id.headline_nav);

        // Keeps up to three pages on each side of the current one instantiated.
        headlinePager.setOffscreenPageLimit(3);
        headlinePager.setOnPageChangeListener(new HeadlinePageChangeListener());

        if (headlineAdapter == null) {
            headlineAdapter = new HeadlinePagerAdapter();
        }

        headlineAdapter.setImages(headlineItems);
        // Re-attaching after setImages, together with getItemPosition returning POSITION_NONE,
        // rebuilds every banner page for the new images.
        headlinePager.setAdapter(headlineAdapter);
        setupHeadlineIndicators(headlinePager, indicators);
        scheduleAutoScroll(headlinePager, 4000);

        // Records touches on the whole banner area so auto-scroll waits while a finger is down.
        // Returning false leaves the event to the pager, so swiping still works.
        bannerPart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touching = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    touching = false;
                }
                return false;
            }
        });
    }

    /**
     * Moves the focused dot to the selected grid page. navIndicators must already hold one dot per
     * page, so setupNavIndicators has to run after each adapter change.
     */
    public void setNavPageListener(UninterceptableViewPager nav) {
        nav.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                for (int j = 0; j < navIndicators.length; j++) {
                    navIndicators[index].setBackgroundResource(R.drawable.indicator_district_menu_pager_focus);
                    if (index != j) {
                        navIndicators[j].setBackgroundResource(R.drawable.indicator_district_menu_pager_normal);
                    }
                }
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
     * Rebuilds the specials area on each response. Each special becomes an inflated section with a
     * title, a subtitle and a product grid, and the grid's adapter also keeps the title for click
     * statistics. With no specials the area is hidden.
     */
    private void bindSpecials(List<SpCallHomeSpecial.DataEntity> specialEntities) {
        LinearLayout ll = (LinearLayout) headerView.findViewById(R.id.ll_special_container);
        ll.removeAllViews();
        if (specialEntities == null || specialEntities.size() == 0) {
            ll.setVisibility(View.GONE);
        } else {
            ll.setVisibility(View.VISIBLE);
            for (SpCallHomeSpecial.DataEntity entity : specialEntities) {
                View v = View.inflate(activity, R.layout.sp_velvalin_special_item, null);
                ((TextView) v.findViewById(R.id.tv_title)).setText(entity.getTitle());
                ((TextView) v.findViewById(R.id.tv_subtitle)).setText(entity.getSubtitle());
                ((GridView) v.findViewById(R.id.grid)).setAdapter(new SpecialGridAdapter(entity.getProductList(), entity.getTitle()));
                ll.addView(v);
            }
        }
    }

    /**
     * Builds each banner page fresh in instantiateItem from the current image list. Returning
     * POSITION_NONE forces the pager to drop its old pages after setImages.
     */
    private class HeadlinePagerAdapter extends PagerAdapter {
        private List<SpCallHomeHeader.DataEntity.ImageListEntity> images;

        public void setImages(final List<SpCallHomeHeader.DataEntity.ImageListEntity> images) {
            this.images = images;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages, which makes setupHeadlineIndicators and the scroll
            // task skip their work.
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup pagerView, int position) {
            View layout = View.inflate(activity, R.layout.headline_item, null);
            final SpCallHomeHeader.DataEntity.ImageListEntity imageListEntity = images.get(position);
            ImageView imageView = (ImageView) layout.findViewById(R.id.img);
            ImageLoader2.getInstance().displayImage(imageListEntity.getImage(), imageView);

            pagerView.addView(layout);
            // Each page repeats the banner's touch tracking. Returning false lets the click
            // listener below still fire.
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touching = true;
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL
                            || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        touching = false;
                    }
                    return false;
                }
            });

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatches on link type. Type 1 opens the internal browser with the link as
                    // "url", type 2 opens the product detail and logs a statistic, type 3 parses
                    // the link in openFilteredList, and type 4 opens a user's home. Any other
                    // value does nothing.
                    int source = imageListEntity.getLinkType();
                    String linkUrl = imageListEntity.getLink();
                    switch (source) {
                        case 1:
                            Intent intent = new Intent(activity, InternalBrowser.class);
                            intent.putExtra("url", linkUrl);
                            activity.startActivity(intent);
                            break;
                        case 2://服务产品：产品ID
                            ServiceDetailInfoActivity.start(activity, null, linkUrl);
                            // position + 1 gives a 1-based banner slot for the statistic, so the
                            // first banner is logged as 1.
                            StatisticalUtil.commit(ViewArticleCommiter.headLineStamp(ViewArticleCommiter.HeadLineClip.SERVICE, linkUrl, position + 1, ViewArticleCommiter.CatType.CALL_SERVICE));
                            break;
                        case 3://广告搜索参数
                            openFilteredList(linkUrl);
                            break;
                        case 4://用户Id
                            PersonalHomeIntents.openUserHomeSimple(getActivity(), linkUrl, false, new UserProfileParams(linkUrl));
                            break;
                    }
                }
            });
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup pagerview, int position, Object view) {
            // Detaches the page from the pager, then empties it if it is a ViewGroup.
            pagerview.removeView((View) view);
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    /**
     * Splits the categories into grid pages of 8. All GridViews are built eagerly in setCategories
     * and kept in pages, and instantiateItem hands those same instances to the pager.
     */
    class NavPagerAdapter extends PagerAdapter {
        private List<View> pages = new ArrayList<>();
        private int pageCount;
        private int iconSize;

        public NavPagerAdapter(List<SpCallHomeHeader.DataEntity.CategoryListEntity> categoryItems) {
            // The 51 dp icon size is converted to pixels once and applied to every grid icon.
            iconSize = DensityUtils.dp2px(getActivity(), 51);
            setCategories(categoryItems);
        }

        /**
         * The pager height is 170 dp plus two dimension resources plus 10 dp, all converted to
         * pixels.
         */
        public int getNavHeight() {
            DeviceInfo deviceInfo = app.getDeviceInfo();
            int ret = DensityUtils.dp2px(activity, 170) + deviceInfo.getPixelSize(R.dimen.nav_split_district_margin_top)
                    + deviceInfo.getPixelSize(R.dimen.nav_split_district_item_text_top) + DensityUtils.dp2px(activity, 10);
            return ret;
        }

        private void setCategories(List<SpCallHomeHeader.DataEntity.CategoryListEntity> categoryItems) {
            // Old grids are dropped so a repeated call does not append pages after the previous
            // ones.
            pages.clear();

            if (categoryItems != null && categoryItems.size() != 0) {
                int gridItemCount = 8;
                // Ceiling division: 17 categories give 17/8 = 2 plus 1 for the remainder, so 3
                // pages. Exactly 16 give 2 pages.
                this.pageCount = categoryItems.size() / gridItemCount + (categoryItems.size() % gridItemCount == 0 ? 0 : 1);

                for (int i = 0; i < pageCount; i++) {
                    GridView v = (GridView) View.inflate(activity, R.layout.nav_district_menu_pager_grid, null);
                    // Every grid gets the full category list and only its own page index. The
                    // adapter then windows the list itself.
                    NavGridAdapter adapter = new NavGridAdapter(i);
                    adapter.setCategories(categoryItems);
                    v.setAdapter(adapter);
                    pages.add(v);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the prebuilt grid for that page rather than inflating a new one.
            View grid = pages.get(position);
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager discard its current pages after notifyDataSetChanged, so the newly
            // built grids are shown.
            return POSITION_NONE;
        }

        /**
         * Shows one 8-item window of the shared category list. For 17 categories and pageCount 3,
         * pages 0 and 1 hold 8 items each, page 2 holds 17 - 2*8 = 1, and getItem(0) on page 2
         * reads list index 16.
         */
        class NavGridAdapter extends BaseAdapter {
            private int pageIndex;
            private List<SpCallHomeHeader.DataEntity.CategoryListEntity> categories = new ArrayList<>();

            public NavGridAdapter(int pageIndex) {
                this.pageIndex = pageIndex;
            }

            @Override
            public int getCount() {
                if (pageIndex < pageCount - 1) {
                    return 8;
                } else {
                    return categories.size() - (pageCount - 1) * 8;  //最后一页单独处理
                }
            }

            @Override
            public SpCallHomeHeader.DataEntity.CategoryListEntity getItem(int position) {
                // pageIndex * 4 * 2 equals pageIndex * 8, the same page size getCount assumes.
                return categories.get(pageIndex * 4 * 2 + position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            private void setCategories(List<SpCallHomeHeader.DataEntity.CategoryListEntity> cates) {
                this.categories = cates;
                notifyDataSetChanged();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final SpCallHomeHeader.DataEntity.CategoryListEntity item = getItem(position);

                View view;
                // Reuses a recycled cell when the grid supplies one; otherwise it inflates a new
                // cell.
                if (convertView == null) {
                    view = View.inflate(activity, R.layout.nav_district_menu_pager_grid_item_round, null);
                } else {
                    view = convertView;
                }

                ImageView image = (ImageView) view.findViewById(R.id.nav_grid_item_img);
                TextView textView = (TextView) view.findViewById(R.id.nav_grid_clip_name);

                adjustItemSize(image);

                ImageLoader2.getInstance().displayImage(item.getImage(), image);
                textView.setText(item.getName());

                // The tag carries the category so the single shared clickListener knows which cell
                // was tapped.
                view.setTag(item);
                view.setOnClickListener(clickListener);

                return view;
            }

            private void adjustItemSize(ImageView navItemImage) {
                navItemImage.getLayoutParams().height = iconSize;
                navItemImage.getLayoutParams().width = iconSize;
            }

            private View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpCallHomeHeader.DataEntity.CategoryListEntity category = (SpCallHomeHeader.DataEntity.CategoryListEntity) v.getTag();
                    String id = category.getCategoryId();
                    // A category id of "-1" marks the "more" cell, which opens category selection.
                    // Any other id opens the service list filtered to that single category.
                    if ("-1".equals(id)) {//更多
                        ServiceSelectCategoryActivity.start(activity, SubjectTypeFragment.MODE_VIEW);
                    } else {
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(id);
                        VelvaLinActivity.startWithCategory(activity, list, "");
                    }
                }
            };
        }
    }

    /**
     * Row 0 is the shared header view and rows 1 onward are topics. The count is items + 1, so the
     * header shows even when no topics have loaded.
     */
    private class TopicListAdapter extends BaseAdapter {
        List<SpCallHomeTopic.DataEntity> items = new ArrayList<>();


        public void appendTopics(List<SpCallHomeTopic.DataEntity> items, int page) {
            // Page 0 replaces the rows, while later pages append. Items are added as received,
            // with no duplicate filtering.
            if (page == 0) {
                this.items.clear();
            }

            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep the header from being handed back as a recycled topic row, and
            // keep topic rows from being reused as the header.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getCount() {
            return items.size() + 1;
        }

        @Override
        public SpCallHomeTopic.DataEntity getItem(int position) {
            // Takes an index into items, not a list position. getView subtracts 1 for the header
            // before calling it.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);

            if (type == 0) {
                return headerView;
            } else {
                int pos = position - 1;
                SpCallHomeTopic.DataEntity item = getItem(pos);
                if (convertView == null) {
                    convertView = View.inflate(activity, R.layout.sp_velvalin_list_item, null);
                }
                bindTopic(convertView, item, pos);
                return convertView;
            }
        }

        /**
         * Fills a possibly recycled topic row, so every part that varies is reset here: the title,
         * the subtitle, the image click, the six avatar slots and the product strip.
         */
        private void bindTopic(View view, final SpCallHomeTopic.DataEntity entity, final int position) {
            LinearLayout ll = (LinearLayout) ViewUtils.findCachedView(view, R.id.ll_avatars);
            final TextView tvTitle = (TextView) ViewUtils.findCachedView(view, R.id.tv_title);
            TextView tvSub = (TextView) ViewUtils.findCachedView(view, R.id.tv_subtitle);
            final ImageView iv = (ImageView) ViewUtils.findCachedView(view, R.id.iv_bg);
            LinearLayout mHSV = (LinearLayout) ViewUtils.findCachedView(view, R.id.ll_hsv_container);

            tvTitle.setText(entity.getTitle());
            final List<SpCallHomeTopic.DataEntity.CategoryListEntity> categoryList = entity.getCategoryList();
            StringBuffer sb = new StringBuffer();
            // Joins the category names with "/": names A and B give "A/B/", and the trailing slash
            // is then removed to leave "A/B". An empty list gives "".
            for (int i = 0; i < categoryList.size(); i++) {
                sb.append(categoryList.get(i).getName() + "/");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            tvSub.setText(sb.toString());
            ImageLoader2.getInstance().displayImage(entity.getImage(), iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int source = entity.getLinkType();
                    String linkUrl = entity.getLink();
                    // Works like the banner's link handling, except type 3 builds category ids and
                    // names from the topic's own category list instead of parsing the link.
                    switch (source) {
                        case 1:
                            Intent intent = new Intent(activity, InternalBrowser.class);
                            intent.putExtra("url", linkUrl);
                            activity.startActivity(intent);
                            break;
                        case 2://服务产品：产品ID
                            ServiceDetailInfoActivity.start(activity, null, linkUrl);
                            // The statistic uses the topic's 0-based index plus 1, so the first
                            // topic is logged as 1.
                            StatisticalUtil.commit(ViewArticleCommiter.buildServiceClipData(ViewArticleCommiter.ServiceClip.HOME_PAGE, linkUrl, position + 1, ViewArticleCommiter.CatType.CALL_SERVICE));
                            break;
                        case 3://广告搜索参数
                            ArrayList<String> categoryIds = new ArrayList<>();
                            ArrayList<String> categoryNames = new ArrayList<>();
                            for (int i = 0; i < categoryList.size(); i++) {
                                SpCallHomeTopic.DataEntity.CategoryListEntity category = categoryList.get(i);
                                categoryIds.add(category.getCategoryId());
                                categoryNames.add(category.getName());
                            }
                            VelvaLinActivity.startWithCategories(activity, categoryIds, categoryNames, "", "", "", -1);
                            break;
                        case 4://用户Id
                            PersonalHomeIntents.openUserHomeSimple(getActivity(), linkUrl, false, new UserProfileParams(linkUrl));
                            break;
                    }

                }
            });

            List<SpCallHomeTopic.DataEntity.ProviderListEntity> avatars = entity.getProviderList();
            // The row layout has six avatar slots, and providers beyond six are not shown. Unused
            // slots are hidden because a recycled row may have shown them: with 2 providers, slots
            // 0 and 1 are visible and slots 2 to 5 are gone.
            for (int i = 0; i < 6; i++) {
                final ImageView avatar = (ImageView) ll.getChildAt(i);
                if (i < avatars.size()) {
                    avatar.setVisibility(View.VISIBLE);
                    final SpCallHomeTopic.DataEntity.ProviderListEntity provider = avatars.get(i);
                    ImageLoader2.getInstance().displayThumbnailDefault(provider.getAvatarImageUrl(), avatar, ImageLoader2.getDefaultAvatarPlaceholder());
                    final int index = i;
                    avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on the sixth slot, index 5, acts like tapping the topic image
                            // rather than opening that provider's profile.
                            if (index == 5 && iv != null) {
                                iv.performClick();
                            } else {
                                PersonalHomeIntents.openUserHomeSimple(getActivity(), provider.getAppCustomerId(), false, new UserProfileParams(provider.getAppCustomerId()));
                            }

                        }
                    });
                } else {
                    avatar.setVisibility(View.GONE);
                }
            }

            // 产品横向滚动
            List<SpCallHomeTopic.DataEntity.ProductListEntity> hsvProducts = entity.getProductList();
            // The horizontal product strip is cleared because a recycled row still holds the
            // previous topic's products.
            mHSV.removeAllViews();
            for (final SpCallHomeTopic.DataEntity.ProductListEntity productItem : hsvProducts) {
                View v = View.inflate(activity, R.layout.sp_velvalin_special_item_hsv_item, null);
                ImageLoader2.getInstance().displayImageNoSize(productItem.getImage(), (ImageView) v.findViewById(R.id.iv), null);
                ((TextView) v.findViewById(R.id.tv_title)).setText(productItem.getTitle());
                String price = productItem.getPrice();
                // A price starting with "-1" shows a fixed negotiable label. Any other price is
                // prefixed with ¥, so "30" becomes "¥30".
                if (!TextUtils.isEmpty(price) && price.startsWith("-1")) {
                    ((TextView) v.findViewById(R.id.tv_price)).setText("面议");
                } else {
                    ((TextView) v.findViewById(R.id.tv_price)).setText("¥" + price);
                }
                // One inflated item per product, in list order. A tap opens the product detail and
                // logs it with the topic's 1-based position.
                mHSV.addView(v);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceDetailInfoActivity.start(activity, null, productItem.getProductId());
                        StatisticalUtil.commit(ViewArticleCommiter.buildServiceClipData(ViewArticleCommiter.ServiceClip.HOME_PAGE, productItem.getProductId(), position + 1, ViewArticleCommiter.CatType.CALL_SERVICE));
                    }
                });
            }
        }
    }

    // headline事件监听器
    @NBSInstrumented
    private class HeadlinePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int index) {
            // Ends with only the selected page's dot showing focus and every other dot normal.
            for (int j = 0; j < headlineIndicators.length; j++) {
                headlineIndicators[index].setBackgroundResource(R.drawable.indicator_headline_pager_focus);
                if (index != j) {
                    headlineIndicators[j].setBackgroundResource(R.drawable.indicator_headline_pager_normal);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Holds one special's products and its title. The title is passed into each click statistic.
     */
    private class SpecialGridAdapter extends BaseAdapter {

        private List<SpCallHomeSpecial.DataEntity.ProductListEntity> productList;
        private String title;

        public SpecialGridAdapter(List<SpCallHomeSpecial.DataEntity.ProductListEntity> productList, String title) {
            this.productList = productList;
            this.title = title;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return productList == null ? 0 : productList.size();
        }

        @Override
        public SpCallHomeSpecial.DataEntity.ProductListEntity getItem(int position) {
            return productList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final SpCallHomeSpecial.DataEntity.ProductListEntity item = getItem(position);

            // A fresh item view is inflated on every call, so each view and its click listener
            // belong to exactly this position's product.
            convertView = View.inflate(activity, R.layout.sp_velvalin_special_item_grid_item, null);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv);
            ImageLoader2.getInstance().displayImageNoSize(item.getImage(), imageView, null);
            ((TextView) convertView.findViewById(R.id.tv)).setText(item.getTitle());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceDetailInfoActivity.start(activity, null, item.getProductId());
                    // Logs the click with the special's title and the product's 1-based position
                    // in its grid.
                    StatisticalUtil.commit(ViewArticleCommiter.buildServiceProductClip(title, item.getProductId(), position + 1, ViewArticleCommiter.CatType.CALL_SERVICE));
                }
            });
            return convertView;
        }
    }

    /**
     * 直接进入列表
     */
    private void openFilteredList(String url) {
        // Parses the link as "&"-separated key=value parts. For example,
        // "filter_category=3,5&sort_order=price&desc=1" gives filters [3, 5], sortOrder "price"
        // and desc "1". category stays "" in every case.
        ArrayList<String> filters = new ArrayList<>();
        String category = "";
        String sortOrder = "";
        String desc = "";
        String[] parts = url.split("&");
        for (String part : parts) {
            String field = null;
            try {
                // The value is taken after the first "=". A part with no "=" gives indexOf -1, so
                // the value becomes the whole part.
                field = part.substring(part.indexOf("=") + 1, part.length());
            } catch (Exception e) {
                continue;
            }

            // Keys are matched with contains, in the order filter_category, sort_order, desc, so
            // the first match decides which field a part sets.
            if (part.contains("filter_category")) {  //分类
                filters.addAll(Arrays.asList(field.split(",")));
            } else if (part.contains("sort_order")) {  //排序
                sortOrder = field;
            } else if (part.contains("desc")) {  //是否降序
                desc = field;
            }
        }

        VelvaLinActivity.startWithFilters(activity, filters, category, desc, sortOrder, -1);
    }
}
