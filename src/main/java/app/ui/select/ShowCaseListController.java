/*
 * Drives a pop-up for picking show cases. In shop mode it loads one paged list of type 0. In goods
 * mode a tag bar switches between a coupon list (type 3) and a service list (type 4). show() makes
 * the root visible, sets which widgets appear for the mode and calls loadList. loadList fetches 20
 * items per page from the model in a QueryTask; its callback merges them into cases, drops
 * excluded ones and binds them to the matching adapter. Row clicks toggle one checked item through
 * the selection listeners, and dismiss(true) collects the checked cases into the static
 * selectedCases and hands them to the SelectionListener.
 */
package app.ui.select;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ShowCase;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.showcase.ShowCaseBean;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListTagView;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.task.QueryTask;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class
ShowCaseListController {
    /**
     * Either "shop" or "goods" picks the layout and loading path in show and updateLoadMore; any
     * other value only makes the root visible and loads nothing.
     */
    public String mode = "";
    public Activity activity;
    public View rootView;
    public LoadMoreListView listView;
    public TextView emptyText, updateShopInfoText;
    public NormalListTagView tagView;
    public View bottomView;
    public ShopAdapter shopAdapter;
    public TicketAdapter ticketAdapter;
    public ServiceAdapter serviceAdapter;
    public TextView confirmText;
    public TextView confirmShopText;
    /**
     * Index of the tag chosen in tagView: loadByTab maps 0 to request type 3 and 1 to type 4.
     * dismiss sets it back to 0.
     */
    public int selectedTab;
    public ZhiyueModel model;
    /**
     * Rows of the current list. A reset load replaces its contents and a later page appends to it.
     * The same list goes to the selection listeners, so the checked flags they set are what
     * dismiss reads.
     */
    public List<ShowCase> cases = new ArrayList<>();
    /**
     * Cursor sent with the next request. It is static, so every controller instance shares it. A
     * reset sets it to 0; after each response it becomes the response's next value, or 0 when the
     * response has no data.
     */
    public static long nextCursor;
    public ArrayList<NormalListTagView.NormalTag> tags = new ArrayList<>();
    public SelectionListener listener;
    /**
     * Static, so it outlives the controller and every instance shares it; dismiss only appends to
     * it and never clears it.
     */
    public static List<ShowCase> selectedCases;
    public String tag = "ShowCaseListController";
    /**
     * Cases whose caseId must not appear in the list; null or empty means nothing is filtered.
     */
    public List<ShowCase> excludedCases;

    /**
     * Views are looked up and listeners bound at once, so rootView must already contain every id
     * used in initViews. Nothing loads until show is called.
     */
    public ShowCaseListController(Activity activity, View rootView, String type, List<ShowCase> exCases, SelectionListener listener) {
        this.activity = activity;
        this.mode = type;
        this.excludedCases = exCases;
        this.rootView = rootView;
        this.listener = listener;
        model = ((ZhiyueApplication) activity.getApplication()).getZhiyueModel();

        initViews();
    }

    public void initViews() {
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        listView = (LoadMoreListView) rootView.findViewById(R.id.list_show_case);
        emptyText = (TextView) rootView.findViewById(R.id.text_no_data);
        updateShopInfoText = (TextView) rootView.findViewById(R.id.text_update_shop_info);
        tagView = (NormalListTagView) rootView.findViewById(R.id.tag_showcase);
        bottomView = rootView.findViewById(R.id.view_8);

        confirmShopText = (TextView) rootView.findViewById(R.id.text_confirm_shop);
        confirmText = (TextView) rootView.findViewById(R.id.text_confirm);

        // The adapters start empty; rows arrive through applyAdapter after a load.
        shopAdapter = new ShopAdapter(activity, new ArrayList<ShowCase>());
        ticketAdapter = new TicketAdapter(activity, new ArrayList<ShowCase>());
        serviceAdapter = new ServiceAdapter(activity, new ArrayList<ShowCase>());

        initTags();
        bindListeners();

    }

    public final void bindListeners() {

        // A tap on the root area outside any inner handler closes the pop-up without reporting a
        // selection.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(false);
            }
        });

        // Both confirm buttons close the pop-up and report the checked cases; show makes only one
        // of them visible per mode.
        rootView.findViewById(R.id.text_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss(true);

            }
        });

        rootView.findViewById(R.id.text_confirm_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss(true);
            }
        });

        // Consumes clicks on the header so they don't reach the root view and dismiss it
        rootView.findViewById(R.id.rela_pop_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // A pull starts a fresh load that restarts paging, unless the list already reports it is
        // refreshing; then only a pending load-more is completed.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                if (!isListRefreshing()) {
                    show(true);
                } else {
                    finishRefreshing();
                }
            }
        });

    }

    public final void initTags() {

        // Tag ids 0 and 1 are the tab indexes that loadByTab maps to request types 3 and 4.
        tags.add(new NormalListTagView.NormalTag(0, "优惠券"));
        tags.add(new NormalListTagView.NormalTag(1, "服务"));

        tagView.setTextSize(15);
        tagView.setHeight(DensityUtils.dp2px(activity, 35));
        // Starts with tag 0 selected, matching the default selectedTab of 0.
        tagView.setTags(tags, 0);
        tagView.setCallback(new NormalListTagView.OnNormalTagSelectListener() {
            @Override
            public void onSelect(int position, String name) {
                // Reloads only when the tab actually changes; tapping the current tag does
                // nothing.
                if (selectedTab != position) {
                    selectedTab = position;
                    loadByTab(true);
                }
            }
        });
    }


    /**
     * Only ends a load-more in progress; it does not touch the pull-to-refresh state.
     */
    public final void finishRefreshing() {
        stopLoadMoreIfNeeded();
    }

    public final boolean isListRefreshing() {
        return listView.isRefreshing();
    }

    public final void stopLoadMoreIfNeeded() {

        if (isLoadingMore()) {
            listView.onLoadMoreComplete();
        }

    }

    public final boolean isLoadingMore() {
        return listView.isLoadingMore();
    }


    /**
     * type is the server list type: 0 shops, 3 coupons, 4 services. With reset the adapters are
     * cleared at once and paging restarts at cursor 0. Otherwise the page after nextCursor is
     * appended.
     */
    public final void loadList(final boolean reset, final int type) {

        if (reset) {
            clearAdapters();
        }
        new QueryTask<ShowCaseBean>() {

            @Override
            public void query(QueryTask<ShowCaseBean>.Result holder) throws Exception {

                if (reset) {
                    nextCursor = 0;
                }
                AppLogger.logVerbose(tag, "请求的type=" + type);
                // Asks for a page of 20 items starting at nextCursor; every argument is sent as a
                // string.
                ShowCaseBean showCaseDetail = model.getShowCaseDetail(type + "", nextCursor + "", 20 + "");
                holder.result = (showCaseDetail);
                // count is 0 when the bean, its data or its item list is null.
                holder.count = (showCaseDetail == null || showCaseDetail.getData() == null || showCaseDetail.getData().getItems() == null) ? 0 : showCaseDetail.getData().getItems().size();

                // A missing result or missing data sets the cursor to 0, the same as a fresh
                // start.
                nextCursor = holder.result != null && ((ShowCaseBean) holder.result).getData() != null ? ((ShowCaseBean) holder.result).getData().getNext() : 0;

            }
        }.setCallback(new QueryTask.QueryCallback<ShowCaseBean>() {

            @Override
            public void handle(Exception ex, final ShowCaseBean result, int total) {
                try {

                    finishRefreshing();

                    // When the list already has a footer, the separate empty-state text is hidden.
                    if (((ListView) listView.getRefreshableView()).getFooterViewsCount() > 0) {
                        emptyText.setVisibility(View.GONE);
                    }

                    // Only a non-null result with code 0 counts as success. Anything else shows
                    // the server message, or a fixed failure text when result is null.
                    if (ex == null && result != null && result.getCode() == 0) {

                        if (result.getData() != null && result.getData().getItems() != null && result.getData().getItems().size() > 0) {
                            emptyText.setVisibility(View.GONE);
                            if (reset) {
                                cases.clear();
                                cases.addAll(result.getData().getItems());

                            } else {
                                if (cases == null) {
                                    cases = new ArrayList<ShowCase>();
                                }

                                cases.addAll(result.getData().getItems());
                            }

                            // Excluded cases are removed from cases in place, so the stored list
                            // never holds them. A page made only of excluded items can leave it
                            // empty.
                            cases = filterExcluded(cases);
                            if (cases.size() > 0) {

                                applyAdapter(type, filterExcluded(cases));

                                boolean hasData = result.getData().getItems() != null && result.getData().getItems().size() > 0;
                                if (!hasData) {
                                    showEmpty("");
                                } else {
                                    // Paging goes on only when the server returns a positive next
                                    // cursor: next 40 installs the load-more callback, while next
                                    // 0 marks the list as having no more data.
                                    updateLoadMore(result.getData().getNext() > 0 ? true : false, type);
                                }
                            } else {
                                // Every row was excluded: bind the adapter for this type with no
                                // data, then show the empty hint.
                                applyAdapter(type, null);
                                clearAdapters();
                                showEmpty("");
                                showEmptyHint(type);
                            }

                        } else if (reset) {
                            // A reset load that returned no items shows the empty state for its
                            // type.
                            applyAdapter(type, null);
                            clearAdapters();
                            showEmpty("");
                            showEmptyHint(type);
                        } else {
                            // An empty later page ends the paging; the rows shown stay.
                            updateLoadMore(false, type);
                        }
                    } else {
                        ToastUtils2.showCenteredText(
                                activity,
                                result != null ? "" + result.getMessage()
                                        : "请求失败了");
                    }

                } catch (Exception e) {
                    // Errors while updating views are logged and swallowed, so a malformed
                    // response does not crash the callback.
                    AppLogger.logWarning(tag, "loadList handle error : ", e);
                }
            }

            @Override
            public void onBegin() {

            }
        }).execute();
    }


    /**
     * Maps the tab index to a request type: 0 to 3 (coupons) and 1 to 4 (services). Any other
     * index loads nothing.
     */
    public final void loadByTab(boolean reset) {

        if (selectedTab == 0) {
            loadList(reset, 3);
        } else if (selectedTab == 1) {
            loadList(reset, 4);
        }

    }

    /**
     * Removes items whose caseId is in excludedCases and returns the same list. Only excluded items
     * are unchecked, before removal. When excludedCases is null or empty, nothing is unchecked or removed.
     */
    public List<ShowCase> filterExcluded(List<ShowCase> lst) {

        if (lst != null && lst.size() > 0) {
            if (excludedCases != null && excludedCases.size() > 0) {
                for (int i = 0; i < lst.size(); i++) {

                    for (int j = 0; j < excludedCases.size(); j++) {
                        if (lst.get(i).getCaseId().equals(excludedCases.get(j).getCaseId())) {
                            lst.get(i).setChecked(false);
                            // Removing an item shifts the later ones down, so i steps back to test
                            // the item now at that index. For [A, B, C] with B excluded, B goes at
                            // i = 1, i becomes 0, the loop raises it to 1 and checks C.
                            lst.remove(i);
                            --i;
                            break;
                        }
                    }
                }

            }
        }
        return lst;
    }


    /**
     * The parameter receives the request type (0, 3 or 4), not a tab index: 0 binds the shop
     * adapter, 3 the ticket adapter and 4 the service adapter. The adapter is set on the list in
     * every case, but items and a new selection listener are set only for a non-empty list.
     */
    public final void applyAdapter(int selectedTab, List<ShowCase> _data) {

        if (selectedTab == 0) {
            listView.setAdapter(shopAdapter);
            if (_data != null && _data.size() > 0) {
                shopAdapter.setItems(_data);
                setShopSelectionListener(_data);
            }
        } else if (selectedTab == 3) {
            listView.setAdapter(ticketAdapter);
            if (_data != null && _data.size() > 0) {
                ticketAdapter.setItems(_data);
                setTicketSelectionListener(_data);
            }
        } else if (selectedTab == 4) {
            listView.setAdapter(serviceAdapter);
            if (_data != null && _data.size() > 0) {
                serviceAdapter.setItems(_data);
                setServiceSelectionListener(_data);
            }
        }

    }

    /**
     * Installs single-choice toggling over items: each click unchecks every row, then checks the
     * clicked row unless it was already the selected one. Tapping row 2 checks it, tapping row 2
     * again leaves none checked, and tapping row 5 then leaves only row 5 checked.
     * selectedPosition lives in the new listener, so it starts again at -1 after each bind.
     */
    public final void setShopSelectionListener(final List<ShowCase> items) {
        if (shopAdapter != null) {
            shopAdapter.setListener(new ShopAdapter.OnShopSelectListener() {

                public int selectedPosition = -1;

                @Override
                public void onItemSelected(View view, int position, String content) {

                    for (ShowCase showCase : items) {
                        showCase.setChecked(false);
                    }
                    if (selectedPosition == -1) {
                        items.get(position).setChecked(true);
                        selectedPosition = position;
                    } else {
                        if (selectedPosition == position) {
                            for (ShowCase showCase : items) {
                                showCase.setChecked(false);
                            }
                            selectedPosition = -1;
                        } else if (selectedPosition != position) {
                            for (ShowCase showCase : items) {
                                showCase.setChecked(false);
                            }
                            items.get(position).setChecked(true);
                            selectedPosition = position;
                        }
                    }
                    shopAdapter.notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * Same single-choice toggle, applied to coupon rows. TicketAdapter copies items in order, so
     * position indexes the same row here.
     */
    public final void setTicketSelectionListener(final List<ShowCase> items) {
        if (ticketAdapter != null) {
            ticketAdapter.setOnItemClickListener(new TicketAdapter.OnItemClickListener() {

                public int selectedPosition = -1;

                @Override
                public void onItemClick(View view, int position, String id) {

                    for (ShowCase showCase : items) {
                        showCase.setChecked(false);
                    }
                    if (selectedPosition == -1) {
                        items.get(position).setChecked(true);
                        selectedPosition = position;
                    } else {
                        if (selectedPosition == position) {
                            for (ShowCase showCase : items) {
                                showCase.setChecked(false);
                            }
                            selectedPosition = -1;
                        } else if (selectedPosition != position) {
                            for (ShowCase showCase : items) {
                                showCase.setChecked(false);
                            }
                            items.get(position).setChecked(true);
                            selectedPosition = position;
                        }
                    }
                    ticketAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Same single-choice toggle, applied to service rows.
     */
    public final void setServiceSelectionListener(final List<ShowCase> items) {
        if (serviceAdapter != null) {
            serviceAdapter.setListener(new ServiceAdapter.OnServiceSelectListener() {
                public int selectedPosition = -1;

                @Override
                public void onItemSelected(View view, int position, String content) {

                    for (ShowCase showCase : items) {
                        showCase.setChecked(false);
                    }

                    if (selectedPosition == -1) {
                        items.get(position).setChecked(true);
                        selectedPosition = position;
                    } else {
                        if (selectedPosition == position) {
                            for (ShowCase showCase : items) {
                                showCase.setChecked(false);
                            }
                            selectedPosition = -1;
                        } else if (selectedPosition != position) {
                            for (ShowCase showCase : items) {
                                showCase.setChecked(false);
                            }
                            items.get(position).setChecked(true);
                            selectedPosition = position;
                        }
                    }

                    serviceAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Without more pages, the list is marked finished only when the adapter for this type already
     * has rows, so an empty list keeps its empty state. With more pages it installs a load-more
     * callback that loads by mode: type 0 for shop, the current tab for goods.
     */
    public void updateLoadMore(boolean hasMore, int selectedTab) {
        if (!hasMore) {
            if (selectedTab == 0) {
                if (shopAdapter != null && shopAdapter.getCount() > 0) {
                    listView.setNoMoreData();
                }

            } else if (selectedTab == 3) {
                if (ticketAdapter != null && ticketAdapter.getCount() > 0) {
                    listView.setNoMoreData();
                }

            } else if (selectedTab == 4) {
                if (serviceAdapter != null && serviceAdapter.getCount() > 0) {
                    listView.setNoMoreData();
                }
            }

        } else {
            listView.setMore(new LoadMoreListView.LoadMoreCallback() {
                @Override
                public boolean onLoadMore() {
                    if (!isListRefreshing() && !isLoadingMore()) {

                        if ("shop".equals(mode)) {
                            loadList(false, 0);

                        } else if ("goods".equals(mode)) {
                            loadByTab(false);
                        }

                        // true tells the list a load has started; false means a refresh or a
                        // load-more is already running.
                        return true;
                    }

                    return false;
                }
            });
        }


    }

    public void showEmpty(String message) {
        listView.setNoDataText(message);
        listView.setNoData();

    }

    /**
     * With reset true, paging restarts from cursor 0 and the adapters are cleared; with false, the
     * next page is appended.
     */
    public void show(boolean reset) {


        rootView.setVisibility(View.VISIBLE);
        if ("shop".equals(mode)) {
            updateShopInfoText.setVisibility(View.VISIBLE);
            tagView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            confirmText.setVisibility(View.GONE);
            confirmShopText.setVisibility(View.VISIBLE);
            loadList(reset, 0);
        } else if ("goods".equals(mode)) {
            tagView.setVisibility(View.VISIBLE);
            updateShopInfoText.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);
            confirmText.setVisibility(View.VISIBLE);
            confirmShopText.setVisibility(View.GONE);
            loadByTab(reset);
        }

    }

    /**
     * The parameter is the request type, as in applyAdapter. For types other than 0, 3 and 4 the
     * previous text stays but the view is still made visible.
     */
    public final void showEmptyHint(int selectedTab) {
        emptyText.setVisibility(View.GONE);

        if (selectedTab == 0) {
            emptyText.setText("您还没有可展示的店铺");

        } else if (selectedTab == 3) {
            emptyText.setText("您还没有可展示的优惠券");

        } else if (selectedTab == 4) {
            emptyText.setText("您还没有可展示的服务");

        }

        emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * isNeedUpdate is true from the confirm buttons and false from a tap outside. The pop-up is
     * hidden first in both cases.
     */
    public void dismiss(boolean isNeedUpdate) {

        rootView.setVisibility(View.GONE);

        selectedTab = 0;

        if (isNeedUpdate) {

            if (selectedCases == null) {
                selectedCases = new ArrayList<>();
            }

            // Only checked cases are appended. onSelect is called once, after every entry in cases
            // has been visited.
            if (cases != null) {

                for (ShowCase sc : cases) {

                    if (sc.isChecked()) {
                        selectedCases.add(sc);
                    }

                }

                // The listener receives the whole static list, including cases appended by earlier
                // confirmations, and must not be null.
                listener.onSelect(selectedCases);
            }

        }


    }

    /**
     * Empties all three adapters, whichever one is on the list.
     */
    public void clearAdapters() {
        if (shopAdapter != null) {
            shopAdapter.clearItems();
        }

        if (ticketAdapter != null) {
            ticketAdapter.clearItems();
        }

        if (serviceAdapter != null) {
            serviceAdapter.clearItems();
        }
    }

    /**
     * The caller implements this to receive the checked cases when the pop-up is confirmed.
     */
    public interface SelectionListener {

        void onSelect(List<ShowCase> selectedCases);
    }

}
