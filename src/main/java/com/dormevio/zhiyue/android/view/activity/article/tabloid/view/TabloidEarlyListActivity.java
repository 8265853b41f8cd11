/*
 * Shows the past issues of a tabloid as a vertical list that is loaded page by page from the model
 * through a string cursor. onCreateContent resets the cursor to "0", wires the views in initView,
 * then fetches the first page with loadData, which replaces the adapter's contents. When the user
 * scrolls to the bottom, the refresh layout calls onBGARefreshLayoutBeginLoadingMore, which
 * appends the next page through loadMoreData until the cursor reads "-1". nextCursor is the only
 * state these calls share, and each non-empty response overwrites it. A year label above the list
 * follows the top visible item as the user scrolls.
 */
package com.dormevio.zhiyue.android.view.activity.article.tabloid.view;

import app.task.QueryTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidHistoryBean;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidHistoryBvo;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.recycler.ReplyListener;
import ui.adapter.base.listener.ReplyLongClickListener;
import app.recycler.ItemClickListener;
import app.recycler.ItemLongClickListener;

import app.tabloid.comment.EarlyPapersAdapter;
import app.task.ImageUploadTask2;
import app.ui.gifrefresh.GifRefreshHeader;
import app.util.StringUtils;

/**
 * 往期小报页
 *
 */
@NBSInstrumented
public class TabloidEarlyListActivity extends FrameActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, ItemClickListener, ItemLongClickListener, ReplyListener, ReplyLongClickListener {

    /**
     * Cursor for the next page request. "0" asks for the first page, each non-empty response
     * replaces it with getNext(), and "-1" stops further load-more requests.
     */
    public String nextCursor;

    /**
     * Year label. Its text is the first four characters of an issue string followed by the year
     * suffix.
     */
    public TextView yearView;

    public RecyclerView recyclerView;
    public BGARefreshLayout refreshLayout;
    public EarlyPapersAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and its end is marked after it, so the
        // instrumentation spans the whole superclass creation.
        NBSTraceEngine.startTracing(TabloidEarlyListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_papers_early_list);
        super.setFrameOption(false);
        // The cursor is reset here so the first request always asks for page one.
        nextCursor = "0";
        // initView must run before loadData, because the response handler uses refreshLayout,
        // adapter and yearView, and initView assigns all three.
        initView();
        loadData();
    }

    @Override
    public void btnActionHeaderLeft(View v) {
        super.btnActionHeaderLeft(v);
    }

    public final void initView() {
        TextView tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        ImageButton btn_header_left = (ImageButton) findViewById(R.id.btn_header_left);
        LinearLayout btn_header_finish = (LinearLayout) findViewById(R.id.btn_header_finish);

        // Tapping the header finish area closes the activity directly.
        btn_header_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tv_header_title.setText("往期小报");
        btn_header_left.setImageResource(R.drawable.ico_tabloid_article_back_black);
        tv_header_title.setTextColor(getResources().getColor(R.color.iOS7_a__district));

        recyclerView = (RecyclerView) findViewById(R.id.rv_paper_early_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        yearView = (TextView) findViewById(R.id.text_tabloid_history_year);

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout_paper_early_list);
        refreshLayout.setDelegate(this);
        // Pull-down refresh is off, so from the refresh layout only load-more at the bottom starts
        // requests. onBGARefreshLayoutBeginRefreshing remains as part of the delegate interface.
        refreshLayout.setPullDownRefreshEnable(false);
        refreshLayout.setRefreshViewHolder(new GifRefreshHeader(this, true));

        // This activity is registered for all four listener roles. The handlers below do nothing,
        // and the long-click ones return false.
        adapter = new EarlyPapersAdapter(this.getActivity(), recyclerView);
        adapter.setItemClickListener(this);
        adapter.setItemLongClickListener(this);
        adapter.setReplyListener(this);
        adapter.setReplyLongClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast relies on the LinearLayoutManager installed in initView.
                LinearLayoutManager llManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int topPosition = llManager.findFirstVisibleItemPosition();

                // An issue longer than four characters supplies its first four as the year. A
                // missing issue, or one of four characters or fewer, leaves the label showing only
                // the suffix.
                TabloidHistoryBean bean = adapter.getItem(topPosition);
                String year = "";
                if (StringUtils.hasText(bean.getIssue()) && bean.getIssue().length() > 4) {
                    year = bean.getIssue().substring(0, 4);
                }
                yearView.setText(year + "年");
            }
        });
    }

    public final void loadData() {
        ZhiyueApplication.getInstance().getZhiyueModel().getTabloidHistoryList(nextCursor, new QueryTask.QueryCallback<TabloidHistoryBvo>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, TabloidHistoryBvo data, int message2) {
                // Both the loading and refreshing indicators are stopped before any checks, so the
                // spinner ends on success, on failure and on an empty page alike.
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                if (e != null) {
                    TabloidEarlyListActivity.this.showMessage("获取数据失败" + e.getMessage());
                } else {
                    // Null data or a null item list shows a failure message. An empty list is
                    // accepted silently and leaves both the cursor and the list unchanged.
                    if (data != null && data.getItems() != null) {
                        if (data.getItems() != null && data.getItems().size() > 0) {
                            // The cursor advances only after a non-empty page, so after an empty
                            // page the next request reuses the same cursor.
                            nextCursor = data.getNext();
                            // setData replaces whatever the adapter held. The year label is set
                            // from the first item here because no scroll event has yet updated it.
                            adapter.setData(data.getItems());

                            String year = "";
                            TabloidHistoryBean bean = data.getItems().get(0);
                            if (StringUtils.hasText(bean.getIssue()) && bean.getIssue().length() > 4) {
                                year = bean.getIssue().substring(0, 4);
                            }
                            yearView.setText(year + "年");
                        }
                    } else {
                        TabloidEarlyListActivity.this.showMessage("获取数据失败");
                    }
                }
            }
        });
    }

    public final void loadMoreData() {
        ZhiyueApplication.getInstance().getZhiyueModel().getTabloidHistoryList(nextCursor, new QueryTask.QueryCallback<TabloidHistoryBvo>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, TabloidHistoryBvo data, int message2) {
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                if (e != null) {
                    TabloidEarlyListActivity.this.showMessage("获取更多数据失败" + e.getMessage());
                } else {
                    if (data != null && data.getItems() != null) {
                        if (data.getItems() != null && data.getItems().size() > 0) {
                            nextCursor = data.getNext();
                            // addMoreData appends to the items already shown, unlike setData in
                            // loadData.
                            adapter.addMoreData(data.getItems());
                        }
                    } else {
                        TabloidEarlyListActivity.this.showMessage("获取更多数据失败");
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting to "0" makes loadData fetch page one and replace the whole list.
        nextCursor = "0";
        loadData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // "-1" marks the last page. Returning true tells the layout that loading has begun and
        // that the response handler will end it. Otherwise loading is ended at once and false is
        // returned.
        if (!StringUtils.nullSafeEquals(nextCursor, "-1")) {
            loadMoreData();
            return true;
        } else {
            refreshLayout.endLoadingMore();
        }
        return false;
    }

    @Override
    public void onReplyClick(ViewGroup parent, View view, int position) {

    }

    @Override
    public boolean onReplyLongClick(ViewGroup parent, View view, int position) {
        return false;
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, int position) {
        return false;
    }

    public void onResume() {
        // Each lifecycle override below wraps the superclass call in NBS begin and end hooks keyed
        // by this class name. onStop reports the stop before calling super.
        NBSAppInstrumentation.activityResumeBeginIns(TabloidEarlyListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(TabloidEarlyListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, TabloidEarlyListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TabloidEarlyListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TabloidEarlyListActivity.class.getName());
        super.onStop();
    }
}
