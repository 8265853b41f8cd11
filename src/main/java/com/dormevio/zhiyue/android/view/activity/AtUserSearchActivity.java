/*
 * Lets the user search for a person to mention and hands the chosen one back to the screen that
 * opened it. Callers open it through the static starter with a request code. Typing shows or hides
 * a clear icon, the keyboard's search action runs a fresh query, and scrolling to the end asks for
 * the next page. Each answer is flattened from groups into the shared users list, which both the
 * adapter and the empty-state toggle read. Tapping a row returns that user and closes the screen;
 * cancel closes without setting a result.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.userfollow.AtUserBean;
import com.dormevio.zhiyue.android.model.meta.userfollow.NewFriendsMeta;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;

import app.recycler.HotKeyBaseAdapter;
import app.recycler.BaseViewHolder2;
import app.recycler.ItemHolder;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.filter.ImageLoader2;
import app.util.ViewUtils;
import app.api.request.ApiUrls;
import app.ui.gifrefresh.GifRefreshHeader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AtUserSearchActivity extends ZhiyueSlideActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    public ZhiyueModel model;
    public ZhiyueApplication app;
    public EditText searchInput;
    public ImageView deleteIcon;
    public BGARefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public RelativeLayout emptyView;
    /**
     * Rows shown by the adapter, in the order the server sent them; a refreshing answer empties it
     * first, and every other answer appends to it.
     */
    public ArrayList<NewFriendsMeta.ItemsBean> users = new ArrayList<>();
    public AtUserAdapter adapter;
    public TextView cancelView;
    /**
     * Page number sent with the next query: reset to 0 for a new search and replaced by the
     * server's next value after each successful answer.
     */
    public int page;

    /**
     * The caller's onActivityResult receives this request code, with the picked user under the
     * "atuser" extra when a row was tapped.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AtUserSearchActivity.class), requestCode);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        setContentView(R.layout.dialog_at_user_search);
        super.initSlidingMenu();
        slidingMenu.setTouchModeAbove(0);
        app = ZhiyueApplication.getInstance();
        model = app.getZhiyueModel();
        // The layout must be set before initView looks up views, and initListener needs those view
        // fields already filled.
        initView();
        initListener();
        // With pull-down off, the refresh layout's delegate only drives load-more paging.
        refreshLayout.setPullDownRefreshEnable(false);
        refreshLayout.setDelegate(this);
        GifRefreshHeader refreshViewHolder = new GifRefreshHeader(this, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        adapter = new AtUserAdapter(recyclerView, R.layout.item_atuser_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(AtUserSearchActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initImmersionBar() {
        // Returns early on devices that cannot darken status bar text, so the white bar with dark
        // text is only applied where it can be shown.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar
                .statusBarColor(R.color.bg_white)
                .statusBarDarkFont(true)
                .init();
    }

    public final void initListener() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible exactly when the box holds text; this also runs when
                // the clear icon empties the box.
                if (s.length() == 0) {
                    deleteIcon.setVisibility(View.GONE);
                } else {
                    deleteIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A search with an empty box does nothing and leaves the current rows in
                    // place; otherwise the keyboard is hidden and page 0 is requested.
                    if (searchInput.getText().length() != 0) {
                        ViewUtils.hideKeyboard(AtUserSearchActivity.this);
                        loadUsers(true);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED and no data.
                finish();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The next page uses the page stored from the last answer and whatever text is in the box
        // now, which may differ from the text of the first search.
        loadUsers(false);
        return false;
    }

    public void loadUsers(final boolean refresh) {
        if (refresh) {
            // A load-more keeps page as it is; for example, after an answer whose next is 2, the
            // following scroll asks for page 2.
            page = 0;
        }
        model.searchAtUsers(this, searchInput.getText().toString(), String.valueOf(page), new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse hr) throws IOException {
                super.onResponse(hr);
                // Stops the load-more footer for any response that reaches this callback, whether
                // or not it succeeded, so paging can start again.
                if (refreshLayout.isLoadingMore()) {
                    refreshLayout.endLoadingMore();
                }
                if (hr.isSuccess()){
                    AtUserBean data = (AtUserBean) hr.getData();
                    if (data!=null){
                        // The server's next value replaces page only when the answer succeeded and
                        // carried data.
                        page = data.getNext();
                        List<NewFriendsMeta> metas = data.getData();
                        // Cleared once the answer arrives, so a new search keeps the old rows on
                        // screen until it is answered, and one without results shows none.
                        if (refresh){
                            users.clear();
                        }
                        // A null or empty result adds no rows; the list and the empty view are
                        // still updated below.
                        if (metas!=null && metas.size() > 0){
                            // Flatten the grouped results, tagging each user with its group's sort key
                            for (int i = 0; i < metas.size(); i++) {
                                NewFriendsMeta newFriendsMeta = metas.get(i);
                                if (newFriendsMeta!=null){
                                    List<NewFriendsMeta.ItemsBean> items = newFriendsMeta.getItems();
                                    if (items!=null && items.size() > 0){
                                        for (int j = 0; j < items.size(); j++) {
                                            NewFriendsMeta.ItemsBean itemsBean = items.get(j);
                                            itemsBean.setSortKey(newFriendsMeta.getSortkey());
                                            users.add(itemsBean);
                                        }
                                    }
                                }
                            }
                        }
                        // Reached also when no group or no item came back; only a refresh can
                        // leave users empty here.
                        if (users.size() == 0){
                            // The empty view takes the place of the whole list area rather than
                            // sitting inside it.
                            refreshLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }else {
                            refreshLayout.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                        // The adapter is given the same users list that convert later reads by
                        // position to find the previous row's sort key.
                        adapter.setData(users);
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                // Tells the callback which bean to parse the body into; the cast of hr.getData()
                // above relies on it.
                return AtUserBean.class;
            }
        });
    }

    public final void initView() {
        searchInput = (EditText) findViewById(R.id.et_aus_search_in);
        deleteIcon = (ImageView) findViewById(R.id.iv_aus_delete);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.bgarl_aus);
        recyclerView = (RecyclerView) findViewById(R.id.rv_aus);
        emptyView =  (RelativeLayout)findViewById(R.id.rl_empty);
        cancelView =  (TextView)findViewById(R.id.tv_cancel);
    }

    public class AtUserAdapter extends HotKeyBaseAdapter<NewFriendsMeta.ItemsBean> {

        public AtUserAdapter(RecyclerView view, int layoutRes) {
            super(view, layoutRes);
        }

        // No holder of its own: the rows are the item layout in a plain holder.
        @Override
        public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void convert(ItemHolder helper, int position, NewFriendsMeta.ItemsBean item) {
            String icon = item.getIcon();
            ImageView imageView = helper.getImageView(R.id.riv_icon);
            // The raw icon value is turned into a full image URL before it is loaded into the row.
            ImageLoader2.getInstance().displayImage(ApiUrls.resolveImageUrl(icon),imageView);
            String name = item.getHead();
            // A null or empty name is shown as blank text.
            helper.getTextView(R.id.riv_tv_name).setText(TextUtils.isEmpty(name) ? "" : name);
            TextView tvSortKey = helper.getTextView(R.id.tv_sortkey);
            String thisSortKey = item.getSortKey();
            tvSortKey.setText(thisSortKey);
            // Show the sort key header only on the first item of each group
            if (position == 0) {
                tvSortKey.setVisibility(View.VISIBLE);
            } else {
                // Example: sort keys A, A, B show the header at positions 0 and 2 and hide it at
                // 1; an empty key after position 0 is always hidden.
                String lastSortKey = users.get(position - 1).getSortKey();
                if (!TextUtils.isEmpty(thisSortKey) && !thisSortKey.equals(lastSortKey)) {
                    tvSortKey.setVisibility(View.VISIBLE);
                } else {
                    tvSortKey.setVisibility(View.GONE);
                }
            }
            View viewById = helper.getView(R.id.ial_root);
            // The listener is set again on every bind, so a recycled row always returns the item
            // it currently shows.
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("atuser", item);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }
}
