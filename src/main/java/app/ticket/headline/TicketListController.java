/*
 * Shows a list of recommended tickets under a header with a title, an optional back button, a
 * location label and tab headers, loading them from the shared ZhiyueModel off the main thread.
 * setup2 first builds the header, list, adapter and error view in setupHeader, then reads the last
 * known location, then calls loadRecommendTickets. The header must be built first because the load
 * callbacks touch listView, tabView, adapter and loadFailedHolder. Every reload uses the current
 * type, location and selectedTab, whether it comes from setup, a retry, a tab click or a pull. A
 * successful result is passed on to the tab header, the adapter, the location label and the
 * floating image.
 */
package app.ticket.headline;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.FixLink;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.ticket.DynamicLocation;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketRecommend;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.FloatFixView;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.comment.LinkJumper;
import app.article.comment.NetworkErrorView;
import app.article.creator.SubscribePopupController;
import app.corporate.header.CorporateHomeLoadController;
import app.task.QueryTask;

public class TicketListController extends SubscribePopupController {

    /**
     * Selects the query kind and the default title. It is 1 unless a constructor sets it, and
     * values other than 1, 2 or 3 get an empty default title.
     */
    public int type = 1;
    public String title = "";

    public TicketListController(Activity activity, View activityView, String title, int type) {
        super(activity, activityView);
        this.title = title;
        this.type = type;
    }

    /**
     * Stays false with the four-argument constructor. When true, the header shows a working back
     * button and the floating image gets a 25dp bottom distance.
     */
    public boolean showBackButton = false;

    public TicketListController(Activity activity, View activityView, String title, int type,
            boolean showBackButton) {
        super(activity, activityView);
        this.title = title;
        this.type = type;
        this.showBackButton = showBackButton;
    }

    public ZhiyueModel model;
    public LoadMoreListView listView;
    public TicketListAdapter adapter;
    public ViewStub failedStub;
    public NetworkErrorView loadFailedHolder;
    public TextView rightHeaderText;
    public TicketListHeaderView tabView;
    /**
     * Tab index last clicked in the header, sent with every query; it starts at 0.
     */
    public int selectedTab;
    /**
     * Longitude and latitude joined by a comma, or null when no last known location exists, in
     * which case null is passed to the query.
     */
    public String location;
    public FloatFixView floatFix;

    @Override
    public void onCreate(Bundle arguments) {

    }

    @Override
    public boolean setup2(Bundle arguments, Object activitySetupData) {
        super.setup2(arguments, activitySetupData);

        model = ZhiyueApplication.getInstance().getZhiyueModel(); // 初始化zhiyueModel

        setupHeader();

        // A fix at longitude 116.4 and latitude 39.9 yields "116.4,39.9", with longitude first.
        Location clocation = CorporateHomeLoadController.getLastKnownLocation(getActivity());
        if (clocation != null) {
            this.location = Double.toString(clocation.getLongitude()) + ","
                    + Double.toString(clocation.getLatitude());
            AppLogger.logVerbose("TicketListController", "loadCorporateProfile GPS_PROVIDER"
                    + "  lbs: " + location);
        }
        loadRecommendTickets();

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRefresh3() {

    }

    @Override
    public boolean hasData() {
        // Always reports no data, whatever has been loaded.
        return false;
    }

    @Override
    public void initContent() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // tabView is only created in setupHeader, so it is null if a pause comes before setup2.
        if (tabView != null) {
            tabView.pause();
        }
    }

    @Override
    public void trackPageView(Object arguments, boolean success) {
        // Resumes the tab header each time a page view is tracked, pairing with the pause in
        // onPause.
        if (tabView != null) {
            tabView.resume();
        }
    }

    /**
     * No further page is fetched; the pull is only ended.
     */
    public final void onLoadMore() {
        finishLoadMore();
    }

    public final void finishLoadMore() {
        // Completes the pull only while the list reports isRefreshing, so calling it again after
        // completion does nothing.
        if (isLoadMoreActive()) {
            listView.onRefreshComplete();
        }
    }

    /**
     * 设置顶部栏
     */
    public final void setupHeader() {
        View back = findView(R.id.btn_back);

        // A non-blank title from the caller wins. Otherwise type picks one of the fixed titles,
        // with 2 and 3 sharing one.
        if (StringUtils.isBlank(title)) {
            if (type == 1) {
                title = "优惠券-身边的实惠";
            } else if (type == 2) {
                title = "推荐的优惠券";
            } else if (type == 3) {
                title = "推荐的优惠券";
            } else {
                title = "";
            }
        }
        TextView centerTitle = (TextView) findView(R.id.header_title);
        centerTitle.setText(title);
        // Without a back button, the title grows to the 23 title font size and its container is
        // re-laid out vertically centred with the standard horizontal margin, taking the place the
        // button left.
        if (!showBackButton) {
            back.setVisibility(View.GONE);
            centerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.font_size_title_23));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.leftMargin = getResources()
                    .getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            findView(R.id.atl_ll_title).setLayoutParams(layoutParams);
        } else {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    getActivity().finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        rightHeaderText = (TextView) findView(R.id.tv_header_right);

        failedStub = (ViewStub) findView(R.id.tickey_list_load_failed_stub);
        // Retry reruns the same query with the current tab and location.
        loadFailedHolder = new NetworkErrorView(failedStub, new NetworkErrorView.RetryListener() {
            @Override
            public void onRetry() {
                loadRecommendTickets();
            }
        });

        listView = (LoadMoreListView) findView(R.id.tickey_list);

        tabView = new TicketListHeaderView(getActivity(), null, new TicketListHeaderView.TabClickListener() {
            @Override
            public void onClick(int position) {
                // The clicked position is stored before reloading so that both the query and the
                // later bind use it.
                selectedTab = position;
                loadRecommendTickets();
            }
        });

        // The adapter starts with no data and receives the tab header and type; rows arrive later
        // through setRecommend.
        adapter = new TicketListAdapter(getActivity(), null, tabView, type);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // isRefreshing returns the list's loading-more state. A pull while no load is
                // running starts a full reload, and a pull during a load only ends the pull
                // indicator.
                if (!isRefreshing()) {
                    loadRecommendTickets();
                } else {
                    onLoadMore();
                }
            }
        });
    }

    /**
     * Reports listView.isLoadingMore(), which setLoadingMore in the query's onBegin turns on.
     */
    public final boolean isRefreshing() {
        return listView.isLoadingMore();
    }

    /**
     * Reports listView.isRefreshing(), the pull-to-refresh state.
     */
    public final boolean isLoadMoreActive() {
        return listView.isRefreshing();
    }

    /**
     * 获取TicketRecommend
     */
    public final void loadRecommendTickets() {
        new QueryTask<TicketRecommend>() {
            @Override
            public void query(Result result) throws Exception {
                // A null location and the stored tab index are passed to the model unchanged.
                TicketRecommend recommend = model.ticketRecommend(type, location, selectedTab);
                result.result = recommend;
                // count is the ticket list size, so 12 tickets give 12. It falls to 0 when the
                // result or its ticket list is null.
                if (result.result == null || result.result.getTickets() == null) {
                    result.count = 0;
                } else {
                    result.count = result.result.getTickets().size();
                }
            }
        }.setCallback(new QueryTask.QueryCallback<TicketRecommend>() {
            @Override
            public void onBegin() {
                listView.setLoadingMore();
            }

            @Override
            public void handle(Exception e, TicketRecommend result, int count) {
                // Ends the pull first so the indicator stops on both success and failure.
                finishLoadMore();
                if (e != null || result == null) {
                    // The error view gets 0, the View.VISIBLE value. The toast appends the
                    // exception message only when an exception exists, so a null result without
                    // one shows just the failure text.
                    loadFailedHolder.updateState(0, false);
                    AppLogger.logWarning("TicketListController", "ticketRecommend error : ", e);
                    ToastUtils2.showCenteredText(getActivity(),
                            getActivity().getString(R.string.get_fail)
                            + (e != null ? e.getMessage() : ""));
                } else {
                    // 8 is the View.GONE value, which hides the error view before the new data is
                    // bound.
                    loadFailedHolder.updateState(8, false);
                    bindRecommend(result);
                    showLocation(result.getDynamicLocation());
                    updateFloatFix(result.getClip());
                    boolean hasTab = false;
                    // Emptiness is judged by the tabs, not the tickets: no tabs shows the empty
                    // state with blank text, even if tickets arrived.
                    if (result.getTabs() != null && result.getTabs().size() > 0) {
                        hasTab = true;
                    } else {
                        hasTab = false;
                    }
                    if (!hasTab) {
                        showNoData("");
                    } else {
                        // With tabs present and at least one adapter row, the list is marked as
                        // having no more data, since nothing further is paged.
                        if (adapter != null && adapter.getCount() > 0) {
                            listView.setNoMoreData();
                        }
                    }
                }
            }
        }).execute();
    }

    public void bindRecommend(TicketRecommend result) {
        // The header receives the result together with selectedTab, then the adapter gets the same
        // result.
        tabView.bind(result, selectedTab);
        adapter.setRecommend(result);
    }

    public void showNoData(String msg) {
        listView.setNoDataText(msg);
        listView.setNoData();
    }

    public final void showLocation(final DynamicLocation location) {
        // A null location hides the label. Otherwise the label shows the location's name, and a
        // tap jumps to the link built from its type and id.
        if (location != null) {
            rightHeaderText.setVisibility(View.VISIBLE);
            rightHeaderText.setText(location.getName());
            rightHeaderText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    LinkJumper.jump(getActivity(),
                            new LinkBvo(location.getType(), location.getId()));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            rightHeaderText.setVisibility(View.GONE);
        }
    }

    public void updateFloatFix(ClipInfo clipInfo) {
        // Missing clip info, or later a missing fix link, returns early and leaves any existing
        // floating image as it is.
        if (clipInfo == null)
            return;
        String fixImage;
        String fixId;
        String type;
        try {
            fixImage = clipInfo.getFixImage();
            FixLink fixLink = clipInfo.getFixLink();
            if (fixLink == null) {
                return;
            }
            fixId = fixLink.getId();
            // A blank id or type is replaced by an empty string, so loadImage and the log never
            // receive null for them.
            if (TextUtils.isEmpty(fixId)) {
                fixId = "";
            }
            type = fixLink.getType();
            if (TextUtils.isEmpty(type)) {
                type = "";
            }
            AppLogger.logVerbose("TicketListController", "updateFloatFix " + "fixImage : " + fixImage
                    + " fixId : " + fixId + "   type : " + type);

            // The floating view is created and attached once, on the first usable clip. Later
            // results only reload its image, so the bottom distance is set just once.
            if (floatFix == null) {
                floatFix = new FloatFixView(activity);
                floatFix.attachToTop(view, 190, true);
                floatFix.loadImage(fixImage, type, fixId);
                if (showBackButton) {
                    floatFix.setBottomDistance(DensityUtils.dp2px(activity, 25.0f));
                }

            } else {
                floatFix.loadImage(fixImage, type, fixId);
            }

        } catch (Exception e) {
            // Any failure is logged and swallowed so the list result still shows.
            AppLogger.logWarning("TicketListController", "updateFloatFix error ", e);
        }

    }

}
