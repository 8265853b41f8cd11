/*
 * Shows a paged list of liked users in a pull-to-refresh RecyclerView, with the list type read
 * from the launching Intent and sent with every request. setup2 must build the views before the
 * first request, because the response callback writes to the adapter, emptyView and refreshLayout.
 * Each response goes through applyLikeList, which replaces the rows when nextPage is 0 and appends
 * them otherwise, then stores the server's next page. Pull-down resets nextPage to 0, load-more
 * stops once nextPage is -1, and tapping a row opens PersonInfoDialog with a flag chosen by
 * listType.
 */
package app.zennetra.noticesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.model.meta.zennetra.ZenneTraLikeListBean;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZenneTraLikeListDataBean;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZennetraItemsBean;
import com.guanquan.R;

import app.article.creator.SubscribePopupController;
import app.zennetra.noticesetting.adapter.ZennetraItemAdapter;
import app.ui.gifrefresh.GifRefreshHeader;
import app.ui.widget.PersonInfoDialog;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import cn.bingoogolapple.androidcommon.adapter.BGADivider;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;

// 交友喜欢列表，列表类型由 Intent 中的 type 决定
public class LikeListView extends SubscribePopupController implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener, BGAOnItemChildClickListener {

    public ZennetraItemAdapter adapter;
    public BGARefreshLayout refreshLayout;

    public RecyclerView recyclerView;
    public View emptyView;

    /**
     * Set from the Intent's "type" extra, defaulting to 1 when the extra is absent; it stays 0
     * when extra is not an Intent, and then onRVItemClick matches no case and opens nothing.
     */
    public int listType;
    public int pageSize = 20;
    /**
     * Page cursor: 0 means the next response replaces the list, -1 means the server reported no
     * further page, and any other value is whatever data.getNext() last returned.
     */
    public int nextPage = 0;

    public LikeListView(Activity activity) {
        super(activity, null);
    }

    @Override
    public void initContent() {

    }

    @Override
    public boolean setup2(Bundle savedInstanceState, Object extra) {
        if (extra instanceof Intent) {
            Intent intent = (Intent) extra;
            listType = intent.getIntExtra("type", 1);
        }
        // Must run before requestLikeList, since the callback dereferences adapter, emptyView and
        // refreshLayout.
        initViews();
        requestLikeList();
        return true;
    }

    public final void initViews() {
        emptyView = activity.findViewById(R.id.ajyll_empty);

        refreshLayout = activity.findViewById(R.id.bgarl_ajyll);
        refreshLayout.setPullDownRefreshEnable(true);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new GifRefreshHeader(activity, true));

        recyclerView = activity.findViewById(R.id.rv_ajyll);
        recyclerView.addItemDecoration(new BGADivider(activity, R.drawable.shape_line_main));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter = new ZennetraItemAdapter(recyclerView, R.layout.item_zennetra_like_list_item);
        adapter.setOnRVItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    public final void requestLikeList() {
        // The numbers are sent as strings built by concatenation, e.g. listType 2, nextPage 0 and
        // pageSize 20 send "2", "0" and "20".
        app.getZhiyueModel().likeList(this, listType + "", nextPage + "", pageSize + "", new BaseCallback<ZenneTraLikeListBean>() {
            @Override
            public void onResponse(HttpInfo resp) throws IOException {
                super.onResponse(resp);
                if (resp.isSuccessful()) {
                    ZenneTraLikeListBean bean = (ZenneTraLikeListBean) resp.getData();
                    if (bean != null) {
                        applyLikeList(bean);
                        // Checked after applyLikeList so it reflects the whole list: an empty
                        // later page leaves the earlier rows and keeps emptyView hidden.
                        if (adapter.getData() == null ||
                                adapter.getData().size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                }
                // endRefreshing and endLoadingMore run after every response.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public Class<ZenneTraLikeListBean> parserResultBean() {
                return ZenneTraLikeListBean.class;
            }
        });
    }

    @Override
    public boolean hasData() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // -1 表示没有更多数据
        if (nextPage == -1) {
            // No request is made here, so the footer's loading state has to be ended directly.
            this.refreshLayout.endLoadingMore();
            return false;
        }
        requestLikeList();
        return false;
    }

    @Override
    public void onRefresh3() {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting to 0 makes applyLikeList replace the rows instead of appending to them.
        nextPage = 0;
        requestLikeList();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {

    }

    /**
     * Returns without change when the bean or its data is null. Example: nextPage 0 with 20 items
     * and next 1 calls setData and sets nextPage to 1; a load-more that returns items with next -1
     * calls addMoreData and sets nextPage to -1, after which load-more stops.
     */
    public final void applyLikeList(ZenneTraLikeListBean bean) {
        if (bean == null) {
            return;
        }
        ZenneTraLikeListDataBean data = bean.getData();
        if (data == null) {
            return;
        }
        List<ZennetraItemsBean> items = data.getItems();
        if (items == null ||
                items.size() == 0) {
            if (nextPage == 0) {
                // An empty first page clears the rows, so a refresh with no results drops stale
                // items.
                adapter.setData(new ArrayList<ZennetraItemsBean>());
                nextPage = data.getNext();
            }
            return;
        }
        if (items != null &&
                items.size() > 0) {
            // nextPage must be read here before it is overwritten below. On a later page, an empty
            // or missing item list returns earlier and leaves both the adapter and nextPage untouched.
            if (nextPage == 0) {
                adapter.setData(items);
            } else {
                adapter.addMoreData(items);
            }
        }
        nextPage = data.getNext();
    }

    @Override
    public void trackPageView(Object trackViewExtraInfo, boolean hidden) {

    }

    @Override
    public void onRVItemClick(ViewGroup parent, View view, int position) {
        // The position is used directly as an index into the adapter's data list.
        ZennetraItemsBean bean = adapter.getData().get(position);
        if (bean == null) {
            return;
        }
        // Types 1, 3 and 4 pass true and types 2 and 5 pass false to PersonInfoDialog; any other
        // type opens no dialog.
        switch (listType) {
            case 1:
                new PersonInfoDialog(activity, bean, true);
                break;
            case 2:
                new PersonInfoDialog(activity, bean, false);
                break;
            case 3:
                new PersonInfoDialog(activity, bean, true);
                break;
            case 4:
                new PersonInfoDialog(activity, bean, true);
                break;
            case 5:
                new PersonInfoDialog(activity, bean, false);
                break;
        }
    }
}
