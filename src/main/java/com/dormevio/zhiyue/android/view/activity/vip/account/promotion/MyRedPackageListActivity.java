/*
 * Displays a paged list of promotion red packages of one type, fetched in two status groups (1,
 * then 2) and shown as one list, with an empty-state view and a button that opens the create
 * screen. RedPackageListLoader drives two RedPackageFetcher instances, and each fetcher keeps its
 * own page cursor and reports items through an ItemsCallback tagged with a request id. The
 * loader's counters requestSeq, displayedSeq and appliedSeq let a refresh wait until both first
 * pages have arrived and drop answers to superseded requests. onCreateActivity and a successful
 * create result start a refresh, and the refresh layout's load-more callback fetches further
 * pages.
 */
package com.dormevio.zhiyue.android.view.activity.vip.account.promotion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoRedPackage;
import com.dormevio.zhiyue.android.api.model.meta.VoRedPackageItem;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildLongClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemLongClickListener;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.util.StringUtils;
import app.ui.widget.DingSuccessDialog;
import app.ui.gifrefresh.GifRefreshHeader;
import app.redpacket.list.RedPacketPromotionAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MyRedPackageListActivity extends FrameActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnItemChildClickListener, BGAOnItemChildLongClickListener, BGAOnRVItemClickListener, BGAOnRVItemLongClickListener {
    /**
     * Fragment tag for the success dialog that onActivityResult shows after a package is created.
     */
    private static final String CREATE_RED_PACKAGE_SUCCESS_DIALOG = "SuccessDialogFragment";
    /**
     * Cursor value meaning no further page. Fetchers also start with it, so hasMoreData stays
     * false until a response supplies a different next cursor.
     */
    private static final String CURRENT_CURSOR = "-1";
    /**
     * Cursor sent by loadFirstPage in place of the fetcher's stored cursor.
     */
    private static final String FIRST_PAGE_CURSOR = "";
    /**
     * Intent extra key for the package type. start writes it and onCreateActivity reads it with a
     * default of 1.
     */
    public static final String PROMOTION_RED_PACKAGE_TYPE = "PROMOTION_RED_PACKAGE_TYPE";

    public RecyclerView recyclerView;
    public BGARefreshLayout refreshLayout;
    public RedPacketPromotionAdapter adapter;
    public ZhiyueModel zhiyueModel;

    /**
     * A value of 2 selects the agree title and any other value the follow title. It is sent with
     * every list request, and when it is 1 a non-empty first status-1 page hides the create
     * button.
     */
    public int redPackageType;
    public RedPackageListLoader listLoader;

    public ViewStub emptyStub;
    public LinearLayout emptyView;

    public static void start(Context context, int redPackageType) {
        Intent intent = new Intent(context, MyRedPackageListActivity.class);
        intent.putExtra(PROMOTION_RED_PACKAGE_TYPE, redPackageType);
        context.startActivity(intent);
    }

    /**
     * Opens the create screen with request code 1. onActivityResult checks for that same code
     * before showing the success dialog and reloading.
     */
    public void btnActionHeaderRight0(View view) {
        MyRedPackageCreateActivity.launchForResult(this, redPackageType, 1);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        setContentView(R.layout.activity_my_red_package_list);
        initHeader(true);

        redPackageType = getIntent().getIntExtra(PROMOTION_RED_PACKAGE_TYPE, 1);
        if (redPackageType == 2) {
            setHeaderTitle(R.string.agree_red_package);
        } else {
            setHeaderTitle(R.string.follow_red_package);
        }
        TextView rightView = (TextView) findViewById(R.id.btn_header_right_0);
        rightView.setText(R.string.create_red_package);
        rightView.setTextColor(getResources().getColor(R.color.iOS7_d__district));
        // init must run before refresh, because refresh relies on listLoader, refreshLayout and
        // adapter being set.
        init();
        listLoader.refresh();
    }

    public final void init() {
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        listLoader = new RedPackageListLoader();
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout_my_red_package_list);
        refreshLayout.setDelegate(this);
        // Pull-down refresh is off, so refreshes only start from code. Load-more still reaches
        // this activity through the delegate.
        refreshLayout.setPullDownRefreshEnable(false);
        refreshLayout.setRefreshViewHolder(new GifRefreshHeader(this, true));

        recyclerView = (RecyclerView) findViewById(R.id.rv_my_red_package_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new RedPacketPromotionAdapter(getActivity(), recyclerView);
        adapter.setOnRVItemClickListener(this);
        adapter.setOnRVItemLongClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemChildLongClickListener(this);
        recyclerView.setAdapter(adapter);

        // The stub is only looked up here. updateEmptyView inflates it on first use.
        emptyStub = (ViewStub) findViewById(R.id.vs_amrpl_empty);
    }

    /**
     * Inflates the stub once and caches the result in emptyView, because a ViewStub detaches from
     * its parent when inflated and cannot be inflated a second time. Later calls only change the
     * visibility.
     */
    public final void updateEmptyView(int visibility) {
        if (emptyStub != null && emptyView == null) {
            emptyView = (LinearLayout) emptyStub.inflate();
            TextView tv_le_empty = (TextView) emptyView.findViewById(R.id.tv_le_empty);
            tv_le_empty.setText(R.string.none_red_package_created);
            tv_le_empty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iv_service_empty_buy, 0, 0);
        }
        emptyView.setVisibility(visibility);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the create screen launched with code 1 triggers the dialog
        // and a full reload.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            DingSuccessDialog.newInstance(getString(R.string.red_package_create_success)).show(getSupportFragmentManager(), CREATE_RED_PACKAGE_SUCCESS_DIALOG);
            listLoader.refresh();
        }
    }

    /**
     * Each callback keeps the id of the request it answers. The onResult bodies compare this
     * inherited field with the loader's current requestSeq and ignore the result when they differ.
     */
    public abstract class ItemsCallback {
        public int requestId;

        public ItemsCallback(int requestId) {
            this.requestId = requestId;
        }

        public abstract void onResult(List<VoRedPackageItem> voRedPackageItems);
    }

    /** Pages through the red packages of one client status; a cursor of "-1" means no further page. */
    public class RedPackageFetcher {
        /**
         * Cursor for the next page request. Each successful response replaces it, and it holds
         * "-1" when no page remains.
         */
        public String cursor;
        /**
         * Status sent with each request and stamped on every returned item, so items keep their
         * group after the two lists are merged.
         */
        public int clientStatus;

        public RedPackageFetcher(int clientStatus) {
            cursor = CURRENT_CURSOR;
            this.clientStatus = clientStatus;
        }

        public boolean hasMoreData() {
            return !StringUtils.nullSafeEquals(cursor, CURRENT_CURSOR);
        }

        /**
         * Requests the page at the stored cursor. The callback is invoked only when both the
         * response and its parsed data are non-null.
         */
        public void loadNextPage(ItemsCallback callback) {
            zhiyueModel.redPacketList(getActivity(), redPackageType, clientStatus, cursor,
                    new ResponseCallback<VoRedPackage>() {
                        @Override
                        public void onResponse(HttpResponse response) throws IOException {
                            super.onResponse(response);
                            if (response != null && response.getData() != null) {
                                VoRedPackage vrp = (VoRedPackage) response.getData();
                                // When the result is non-zero or data is null, an error is shown
                                // and the callback gets no items, which ends the loading footer.
                                if (vrp.getResult() == 0 && vrp.getData() != null) {
                                    // The next cursor replaces the one just used. Only when it
                                    // equals "-1" does hasMoreData turn false and paging of this
                                    // status stop.
                                    cursor = vrp.getData().getNext();
                                    if (vrp.getData().getItems() != null && vrp.getData().getItems().size() > 0) {
                                        for (VoRedPackageItem voRedPackageItem : vrp.getData().getItems()) {
                                            voRedPackageItem.setClientStatus(clientStatus);
                                        }
                                    }
                                    if (callback != null) {
                                        callback.onResult(vrp.getData().getItems());
                                    }
                                } else {
                                    showLoadMoreError(MyRedPackageListActivity.this, vrp.getMessage());
                                    if (callback != null) {
                                        callback.onResult(null);
                                    }
                                }
                            }
                        }

                        @Override
                        public Class<VoRedPackage> parserResultBean() {
                            return VoRedPackage.class;
                        }
                    });
        }

        public void loadFirstPage(ItemsCallback callback) {
            // Resetting the cursor before the request means that, while the request is in flight
            // or after it fails, the fetcher reports no further pages instead of paging on from
            // the previous list's cursor.
            cursor = CURRENT_CURSOR;
            zhiyueModel.redPacketList(getActivity(), redPackageType, clientStatus, FIRST_PAGE_CURSOR,
                    new ResponseCallback<VoRedPackage>() {
                        @Override
                        public void onResponse(HttpResponse response) throws IOException {
                            super.onResponse(response);
                            if (response != null && response.getData() != null) {
                                VoRedPackage vrp = (VoRedPackage) response.getData();
                                // On failure, showRefreshError is used rather than the load-more
                                // message, and the callback receives null, which a refresh stores
                                // as an empty group.
                                if (vrp.getResult() == 0 && vrp.getData() != null) {
                                    cursor = vrp.getData().getNext();
                                    if (vrp.getData().getItems() != null && vrp.getData().getItems().size() > 0) {
                                        // only the first item of the page carries the section header
                                        boolean isFirst = true;
                                        for (VoRedPackageItem voRedPackageItem : vrp.getData().getItems()) {
                                            if (isFirst) {
                                                voRedPackageItem.setClientHeader(isFirst);
                                                isFirst = false;
                                            }
                                            voRedPackageItem.setClientStatus(clientStatus);
                                        }
                                    }

                                    if (callback != null) {
                                        callback.onResult(vrp.getData().getItems());
                                    }
                                } else {
                                    showRefreshError(MyRedPackageListActivity.this, vrp.getMessage());
                                    if (callback != null) {
                                        callback.onResult(null);
                                    }
                                }
                            }
                        }

                        @Override
                        public Class<VoRedPackage> parserResultBean() {
                            return VoRedPackage.class;
                        }
                    });
        }
    }

    /**
     * Combines the lists of both fetchers; results of outdated requests are dropped
     * by comparing their request id with the latest one.
     */
    public class RedPackageListLoader {
        public RedPackageFetcher primaryFetcher;
        public RedPackageFetcher secondaryFetcher;
        /**
         * First status-1 page from the last accepted refresh. dispatchIfReady renders it.
         */
        public List<VoRedPackageItem> primaryItems;
        /**
         * First status-2 page from the last accepted refresh. It is held back until the status-1
         * pages run out, then placed right after them.
         */
        public List<VoRedPackageItem> secondaryItems;
        /**
         * Raised by every refresh and loadMore. Any callback whose id no longer matches it is
         * ignored.
         */
        public int requestSeq;
        /**
         * Set when the status-1 answer of the current request is accepted. Together with
         * appliedSeq, it tells dispatchIfReady that both halves of a refresh have arrived.
         */
        public int displayedSeq;
        /**
         * Set when the status-2 answer of the current request is accepted.
         */
        public int appliedSeq;

        RedPackageListLoader() {
            primaryFetcher = new RedPackageFetcher(1);
            secondaryFetcher = new RedPackageFetcher(2);
        }

        public boolean hasMore() {
            return secondaryFetcher.hasMoreData() || primaryFetcher.hasMoreData();
        }

        /**
         * Only one fetcher is queried per call: status 1 while it has pages, otherwise status 2.
         * Raising requestSeq here also makes any refresh answers still in flight be dropped.
         */
        public void loadMore() {

            final int requestId = ++requestSeq;
            ItemsCallback primaryCallback = new ItemsCallback(requestId) {
                @Override
                public void onResult(List<VoRedPackageItem> voRedPackageItems) {
                    if (requestId != requestSeq) {
                        return;
                    }

                    RedPackageListLoader.this.displayedSeq = requestSeq;
                    refreshLayout.endLoadingMore();
                    refreshLayout.endRefreshing();
                    // While status 1 still has pages, only this page is appended. Once it runs
                    // out, the stored status-2 first page follows it. Example: with status-1 pages
                    // A and B (B's next is "-1") and status-2 first page S, a refresh shows A, and
                    // the next loadMore appends B followed by S.
                    if (primaryFetcher.hasMoreData()) {
                        adapter.addMoreData(voRedPackageItems);
                    } else {
                        List<VoRedPackageItem> voRedPackageItems2 = new ArrayList<>();
                        if (voRedPackageItems != null) {
                            voRedPackageItems2.addAll(voRedPackageItems);
                        }
                        if (secondaryItems != null) {
                            voRedPackageItems2.addAll(secondaryItems);
                        }
                        adapter.addMoreData(voRedPackageItems2);
                    }
                }
            };

            // Built with requestSeq, which equals requestId at this point because nothing runs in
            // between.
            ItemsCallback secondaryCallback = new ItemsCallback(requestSeq) {
                @Override
                public void onResult(List<VoRedPackageItem> voRedPackageItems) {
                    if (requestId != requestSeq) {
                        return;
                    }

                    RedPackageListLoader.this.appliedSeq = requestSeq;
                    refreshLayout.endLoadingMore();
                    refreshLayout.endRefreshing();
                    // Appends status-2 pages after the first one. That first page was already
                    // placed by the merge above or by dispatchIfReady, because refresh moved the
                    // status-2 cursor past it.
                    adapter.addMoreData(voRedPackageItems);
                }
            };

            if (primaryFetcher.hasMoreData()) {
                primaryFetcher.loadNextPage(primaryCallback);
            } else {
                if (secondaryFetcher.hasMoreData()) {
                    secondaryFetcher.loadNextPage(secondaryCallback);
                }
            }
        }

        /**
         * Starts both first-page requests at once. Each callback only stores its list and records
         * the sequence, and rendering waits in dispatchIfReady. Example: requestSeq goes from 2 to
         * 3, the status-1 answer sets displayedSeq to 3 while appliedSeq is still 2, so nothing is
         * shown; the status-2 answer then sets appliedSeq to 3 and the list is rendered.
         */
        public void refresh() {
            final int requestId = ++requestSeq;

            ItemsCallback primaryCallback = new ItemsCallback(requestId) {
                @Override
                public void onResult(List<VoRedPackageItem> voRedPackageItems) {
                    if (requestId != requestSeq) {
                        return;
                    }

                    primaryItems = voRedPackageItems;
                    RedPackageListLoader.this.displayedSeq = requestSeq;
                    // For type 1, the create button is hidden as soon as the status-1 group has
                    // items, and it is shown again when that group is empty or failed to load.
                    if (redPackageType == 1 && voRedPackageItems != null && voRedPackageItems.size() > 0) {
                        findViewById(R.id.btn_header_right_0).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.btn_header_right_0).setVisibility(View.VISIBLE);
                    }
                    dispatchIfReady();
                }
            };

            ItemsCallback secondaryCallback = new ItemsCallback(requestId) {
                @Override
                public void onResult(List<VoRedPackageItem> voRedPackageItems) {
                    if (requestId != requestSeq) {
                        return;
                    }

                    secondaryItems = voRedPackageItems;
                    RedPackageListLoader.this.appliedSeq = requestSeq;
                    dispatchIfReady();
                }
            };

            primaryFetcher.loadFirstPage(primaryCallback);
            secondaryFetcher.loadFirstPage(secondaryCallback);
        }

        /**
         * Renders only when both answers belong to the latest request. When status 1 has more
         * pages, only its first page is set and the empty view is left as it was. Otherwise, both
         * groups are joined in order, and the empty view appears only if the joined list has no
         * items.
         */
        public void dispatchIfReady() {
            if (requestSeq == appliedSeq && requestSeq == displayedSeq) {
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                if (primaryFetcher.hasMoreData()) {
                    adapter.setData(primaryItems);
                } else {
                    List<VoRedPackageItem> voRedPackageItems = new ArrayList<>();
                    if (primaryItems != null) {
                        voRedPackageItems.addAll(primaryItems);
                    }
                    if (secondaryItems != null) {
                        voRedPackageItems.addAll(secondaryItems);
                    }
                    adapter.setData(voRedPackageItems);
                    if (voRedPackageItems.size() > 0) {
                        setEmptyVisibility(MyRedPackageListActivity.this, View.GONE);
                    } else {
                        setEmptyVisibility(MyRedPackageListActivity.this, View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Static wrappers that route empty-view and error-message updates to the given activity
     * instance.
     */
    public static void setEmptyVisibility(MyRedPackageListActivity activity, int visibility) {
        activity.updateEmptyView(visibility);
    }

    public static void showRefreshError(MyRedPackageListActivity activity, String message) {
        activity.showMessage(message);
    }

    public static void showLoadMoreError(MyRedPackageListActivity activity, String message) {
        activity.showMessage(message);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Reached only through the refresh layout, whose pull-down gesture init switches off.
        listLoader.refresh();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false ends the load-more footer at once when neither fetcher has a page left.
        // Returning true leaves the footer visible until a loadMore callback ends it.
        if (listLoader.hasMore()) {
            listLoader.loadMore();
            return true;
        } else {
            refreshLayout.endLoadingMore();
            return false;
        }
    }

    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View clicked, int position) {
        // Long clicks are not consumed, and plain item clicks have no action.
        return false;
    }

    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View clicked, int position) {
        return false;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View clicked, int position) {
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View clicked, int position) {

    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each lifecycle and key override below only wraps the super call with tracing calls, so
        // behaviour is whatever FrameActivity does.
        NBSTraceEngine.startTracing(MyRedPackageListActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MyRedPackageListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MyRedPackageListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MyRedPackageListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MyRedPackageListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MyRedPackageListActivity.class.getName());
        super.onStop();
    }
}
