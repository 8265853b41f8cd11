/*
 * Lists regions fetched page by page through PortalRegionListManager, either the app's regions or
 * the matches of a keyword search, and lets the user pick one. onCreateScreen builds a search box
 * and a single-choice ListView; the search action and the scroll listener both call load, which
 * runs the manager call in the background and hands the resulting page to show. show rebuilds
 * regions and the adapter side by side, so a list position names the same region in both, and
 * checks the row whose id matches the "regionId" extra. choose asks the manager to set the region
 * and, on success, returns it as the result and finishes.
 */
package com.dormevio.zhiyue.android.view.activity.region;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dormevio.zhiyue.android.model.manager.PortalRegionListManager;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegions;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the user's region: the regions of the app (more as the list scrolls to its end), or
 * those matching a search. The chosen region is set on the server and handed back under
 * "region"; the current one ("regionId") is marked.
 */
public class PortalRegionListActivity extends ContentScreenActivity {
    /**
     * Passed as a string to every manager call that takes a page size.
     */
    private static final String PAGE_SIZE = "20";
    private static final String EXTRA_REGION = "region";

    /**
     * Kept in the same order as the adapter's names, so the click position from the list indexes
     * the region to choose.
     */
    private final List<PortalRegion> regions = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView list;
    private PortalRegionListManager manager;
    /**
     * Last page received. The scroll listener reads hasMore from it, and load(true) passes it back
     * to loadMore. It is null until the first load succeeds, so no further page is asked for
     * before then.
     */
    private PortalRegions lastPage;
    /**
     * Set while a request runs. load returns at once while it is set, so a burst of onScroll calls
     * at the list's end starts only one request.
     */
    private boolean loading;
    /**
     * Last submitted search text, trimmed; empty means the plain region list.
     */
    private String keyword = "";

    public static void start(Activity activity, int requestCode, String title, String regionId) {
        activity.startActivityForResult(intent(activity, title, regionId), requestCode);
    }

    public static void start(Activity activity, String title, String regionId) {
        activity.startActivity(intent(activity, title, regionId));
    }

    static Intent intent(Activity activity, String title, String regionId) {
        Intent intent = new Intent(activity, PortalRegionListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("regionId", regionId);
        return intent;
    }

    /** The region a finished list handed back, or null. */
    public static PortalRegion getRegionFromIntent(Intent data) {
        // A missing extra, or one that is not a PortalRegion, yields null rather than a
        // ClassCastException.
        Object region = data == null ? null : data.getSerializableExtra(EXTRA_REGION);
        return region instanceof PortalRegion ? (PortalRegion) region : null;
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        setHeaderTitle(TextUtils.isEmpty(title) ? "选择小区" : title);
        manager = zhiyueModel.getPortalRegionListManager();
        LinearLayout column = setColumnContent();
        EditText search = addEdit(column, "搜索");
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setSingleLine(true);
        // The search action stores the trimmed text and reloads from the first page; returning
        // true consumes the action.
        search.setOnEditorActionListener((v, actionId, event) -> {
            keyword = v.getText().toString().trim();
            load(false);
            return true;
        });
        list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, new ArrayList<>());
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> choose(regions.get(position)));
        list.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
                // Fires once the last row is visible. For example, total 20, first 12 and visible
                // 8 give 20 >= 20. total > 0 keeps an empty list from asking for more.
                if (total > 0 && first + visible >= total && lastPage != null && lastPage.hasMore()) {
                    load(true);
                }
            }
        });
        // Height 0 with weight 1 lets the list take the space left under the search box.
        column.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        load(false);
    }

    final void load(boolean more) {
        if (loading) {
            return;
        }
        loading = true;
        // The app id, keyword and last page are copied before going to the background, so a later
        // search or page does not change this request.
        final String appId = zhiyueModel.getApp();
        final String query = keyword;
        final PortalRegions last = lastPage;
        runInBackground(() -> {
            if (more) {
                manager.loadMore(query, appId, "", last, PAGE_SIZE);
                return last;
            }
            // An empty keyword loads the first page of the app's regions; any other keyword runs a
            // search.
            return TextUtils.isEmpty(query) ? manager.loadNew("", appId, "", PAGE_SIZE)
                    : manager.search(query, "", appId, "", PAGE_SIZE);
        }, (error, page) -> {
            // Cleared on failure too, so another load can start.
            loading = false;
            if (error != null || page == null) {
                showToast(error != null && error.getMessage() != null ? error.getMessage() : "加载失败");
                return;
            }
            lastPage = page;
            show(page.getItems());
        });
    }

    final void show(List<PortalRegion> items) {
        regions.clear();
        adapter.clear();
        // Only the row whose id equals regionId is checked; with a null regionId no row is
        // checked.
        String current = getIntent().getStringExtra("regionId");
        if (items != null) {
            regions.addAll(items);
        }
        for (int i = 0; i < regions.size(); i++) {
            adapter.add(regions.get(i).getName());
            list.setItemChecked(i, current != null && current.equals(regions.get(i).getId()));
        }
        adapter.notifyDataSetChanged();
    }

    final void choose(PortalRegion region) {
        runInBackground(() -> manager.portalSetRegion(region.getId()), (error, chosen) -> {
            if (error != null) {
                showToast(error.getMessage() != null ? error.getMessage() : "设置失败");
                return;
            }
            Intent data = new Intent();
            // Falls back to the tapped region when the server returns none.
            data.putExtra(EXTRA_REGION, chosen != null ? chosen : region);
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
