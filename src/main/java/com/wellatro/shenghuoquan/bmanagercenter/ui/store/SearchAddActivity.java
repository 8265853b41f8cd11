/*
 * Lets the user search for a place by keyword and returns the chosen one to the caller as an
 * activity result. initData2 sets up the title bar, attaches the adapter with its item-click
 * handler, and binds the listeners. Pressing Enter in the search field runs searchPoi, which
 * starts an asynchronous POI search with this activity as the listener. onPoiSearched fills both
 * the adapter and poiList with the results, and a tap on a row reads poiList at that position to
 * build resultIntent. The lifecycle overrides wrap the base calls with tracing hooks.
 */
package com.wellatro.shenghuoquan.bmanagercenter.ui.store;

import com.amap.api.services.core.AMapException;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.wellatro.bcommon.base.BaseActivity;
import com.wellatro.bcommon.utils.TextWatcherAdapter;
import com.wellatro.bcommon.widget.CommonEmptyPageView;

import app.ui.binding.ServiceProductAddrSearchBinding;
import i.h0.h.b.i.c.address.PoiSimpleAdapter;
import app.common.ui.TitleBarHelper;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public final class SearchAddActivity extends BaseActivity<ServiceProductAddrSearchBinding> implements PoiSearch.OnPoiSearchListener {
    /**
     * Holds the last successful result list; the item-click handler reads from it, so it must stay
     * in step with the adapter's rows, which onPoiSearched sets together with it.
     */
    public List<? extends PoiItem> poiList;
    public PoiSimpleAdapter adapter = new PoiSimpleAdapter();
    /**
     * Filled with extras only when a row is chosen, then handed to setResult just before the
     * screen closes.
     */
    public Intent resultIntent = new Intent();
    /**
     * Last submitted keyword, taken from the search field each time searchPoi runs.
     */
    public String searchKeyword = "";

    public final void bindListeners() {
        // The right header button closes the screen without setting a result.
        getViewBinding().btnHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                SearchAddActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        getViewBinding().etSearchKey.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent event) {
                // ACTION_DOWN of the Enter key starts the search
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    SearchAddActivity.this.searchPoi();
                    // Returning false lets the key event continue to the default handling even
                    // after the search has been started.
                    return false;
                }
                return false;
            }
        });
        getViewBinding().etSearchKey.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // A null Editable counts as length 0, so the clear icon is shown only while the
                // field has text.
                if ((s != null ? s.length() : 0) > 0) {
                    ViewUtils.show(getViewBinding().ivClear);
                    return;
                }
                ViewUtils.hide(getViewBinding().ivClear);
            }
        });
        getViewBinding().ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Clearing the field also empties the adapter and shows the empty page, the same
                // view an empty search result produces.
                SearchAddActivity.this.getViewBinding().etSearchKey.setText("");
                SearchAddActivity.this.adapter.setList(null);
                RecyclerView recyclerView = SearchAddActivity.this.getViewBinding().poiSearchList;
                ViewUtils.hide(recyclerView);
                CommonEmptyPageView commonEmptyPageView = SearchAddActivity.this.getViewBinding().pvEmptyPage;
                ViewUtils.show(commonEmptyPageView);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public final void initPoiList() {
        RecyclerView recyclerView = getViewBinding().poiSearchList;
        recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // Nothing happens while no search has succeeded, since poiList is still null. The
                // position indexes poiList directly, which works because onPoiSearched puts the
                // same list on the adapter.
                List<? extends PoiItem> list = SearchAddActivity.this.poiList;
                if (list != null) {
                    SearchAddActivity.this.resultIntent.putExtra("title", list.get(position).getTitle());
                    SearchAddActivity.this.resultIntent.putExtra("cityName", list.get(position).getCityName());
                    SearchAddActivity.this.resultIntent.putExtra("adName", list.get(position).getAdName());
                    // Coordinates are put as String extras, not doubles, so they must be read back
                    // as strings.
                    SearchAddActivity.this.resultIntent.putExtra("latitude", String.valueOf(list.get(position).getLatLonPoint().getLatitude()));
                    SearchAddActivity.this.resultIntent.putExtra("longitude", String.valueOf(list.get(position).getLatLonPoint().getLongitude()));
                    SearchAddActivity searchAddActivity = SearchAddActivity.this;
                    // The caller receives result code 100 with the title, cityName, adName,
                    // latitude and longitude extras.
                    searchAddActivity.setResult(100, searchAddActivity.resultIntent);
                    SearchAddActivity.this.finish();
                }
            }
        });
    }

    public final void searchPoi() {
        EditText editText = getViewBinding().etSearchKey;
        // The text is used as typed, untrimmed; an empty field still starts a query.
        this.searchKeyword = editText.getText().toString();
        // The second argument limits results to the listed categories joined by '|', and the third
        // names the city to search in.
        PoiSearch.Query query = new PoiSearch.Query(this.searchKeyword, "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施", "北京");
        // Only page 1 is requested, so results beyond one page are never fetched.
        query.setPageSize(1000);
        query.setPageNum(1);
        PoiSearch poiSearch;
        try {
            poiSearch = new PoiSearch(this, query);
        } catch (AMapException e) {
            // The search SDK (9.x) refuses to start until its privacy consent is given.
            return;
        }
        // The listener must be set before searchPOIAsyn, as results arrive only through
        // onPoiSearched on this activity.
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public ServiceProductAddrSearchBinding createViewBinding() {
        return ServiceProductAddrSearchBinding.inflate(getLayoutInflater());
    }

    @Override
    public String getPagePath() {
        return "";
    }

    @Override
    public void initData2(Bundle bundle) {
        super.initData2(bundle);
        Toolbar toolbar = getViewBinding().include.toolbar;
        TextView textView = getViewBinding().include.tvTitle;
        TitleBarHelper.setup(this, toolbar, textView, "选择门店地址");
        // The adapter is attached and its click handler set before the listeners are bound, so the
        // list is ready before Enter can start a search.
        initPoiList();
        bindListeners();
    }

    /**
     * Single-item lookups are never started by this class, so this callback does nothing.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int code) {
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int code) {
        // 1000 is the search service's success code
        if (code == 1000 && (poiResult != null ? poiResult.getQuery() : null) != null) {
            ArrayList<PoiItem> pois = poiResult.getPois();
            // A failed search changes nothing, so the previous list or the empty page stays on
            // screen. An empty search clears the list and shows the empty page.
            if (!pois.isEmpty()) {
                CommonEmptyPageView commonEmptyPageView = getViewBinding().pvEmptyPage;
                ViewUtils.hide(commonEmptyPageView);
                RecyclerView recyclerView = getViewBinding().poiSearchList;
                ViewUtils.show(recyclerView);
                // Both branches give the adapter and poiList the same list, so a tapped row
                // position always indexes poiList correctly.
                this.adapter.setList(pois);
                this.poiList = pois;
            } else {
                RecyclerView recyclerView = getViewBinding().poiSearchList;
                ViewUtils.hide(recyclerView);
                CommonEmptyPageView commonEmptyPageView = getViewBinding().pvEmptyPage;
                ViewUtils.show(commonEmptyPageView);
                this.adapter.setList(pois);
                this.poiList = pois;
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing begins before super.onCreate and the end hook runs after it, so the whole base
        // creation falls inside the timed span.
        NBSTraceEngine.startTracing(SearchAddActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported to the instrumentation, then handled by the base class as
        // usual.
        NBSActionInstrumentation.onKeyDownAction(keyCode, SearchAddActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SearchAddActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SearchAddActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SearchAddActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SearchAddActivity.class.getName());
        super.onStop();
    }
}
