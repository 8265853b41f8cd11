/*
 * Shows one tabloid issue's articles in a RecyclerView and lets the reader append earlier issues
 * to the same list, one issue at a time. The first issue is fetched by the id passed in the
 * launching Intent; each fetched result supplies nextId, the id of the next earlier issue, and -1
 * is treated as the end of that chain. Every article row carries its issue's date, title and join
 * count, so the fixed header texts can be refreshed from whichever row is first on screen while
 * scrolling. A CommentInputController handles comment input and emoticons, and pending comments
 * are submitted on back, finish and list touches. initView must run before any load, because the
 * load callbacks write to the views and adapter it creates.
 */
package com.dormevio.zhiyue.android.view.activity.article.tabloid.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.emoticon.input.EmotionInputFragment;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidBean;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidItemArticleBean;
import com.dormevio.zhiyue.android.view.widget.CuttInputView;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import lib.adapter.base.listener.ItemChildClickListener;
import app.recycler.ItemClickListener;
import app.recycler.ItemLongClickListener;

import app.util.StringUtils;
import app.util.DensityUtils;
import emoticon.span.Emoticon;
import app.emoticon.ui.EmoticonGridFragment;
import app.article.comment.NetworkErrorView;
import app.tabloid.comment.PaperListAdapter;
import app.ui.gifrefresh.GifRefreshHeader;
import app.task.QueryTask;
import app.ui.widget.CommentInputController;

import java.util.List;

/**
 * Screen for a tabloid issue and its earlier issues; it acts as the delegate and listener for the
 * refresh layout, the list adapter, the emoticon input and the keyboard. Several of those
 * callbacks are empty or return false, so those events do nothing here.
 */
@NBSInstrumented
public class TabloidEarlyArticlesActivity extends FrameActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, ItemClickListener, ItemLongClickListener, ItemChildClickListener, EmoticonGridFragment.OnEmoticonClickListener, EmotionInputFragment.OnBackspaceClickListener, EmoticonTextEdit.Callback, CommentInputController.KeyboardListener {


    /**
     * Header date text, set from the loaded issue and then from the first visible article while
     * scrolling.
     */
    public TextView dateView;
    public TextView titleView;
    public TextView joinCountView;
    public RecyclerView recyclerView;
    public NetworkErrorView failedView;
    public PaperListAdapter adapter;
    /**
     * Read from the Intent extra "TABLOID_ID" (0 if absent) and reused by the error view's retry.
     */
    public long tabloidId;
    /**
     * Id of the next earlier issue, taken from the most recent successful load; -1 means no footer
     * is added and load-more is refused.
     */
    public long nextId;
    public ImageButton backButton;
    public LinearLayout finishButton;
    public TextView headerTitle;
    public BGARefreshLayout refreshLayout;
    public RelativeLayout headerLayout;
    public Drawable headerBackground;
    public LinearLayout collapsedUserLayout;
    public CommentInputController commentInputController;
    public TopLayoutManager layoutManager;
    public TabloidBean tabloidBean;

    /**
     * Kept so that removeFooterView gets the same instance that addFooterView received.
     */
    public View footerView;
    /**
     * Set only by the footer button; while true, an appended issue also scrolls the list, updates
     * the header and drops the footer, and then the flag is reset.
     */
    public boolean isLoadingEarlier = false;



    /**
     * The extra keys must match the ones read in onCreateActivity and initView, or the screen
     * loads id 0 and keeps its default title.
     */
    public static void start(Activity activity, long tabloidId, String curPaperName) {
        Intent intent = new Intent(activity, TabloidEarlyArticlesActivity.class);
        intent.putExtra("TABLOID_ID", tabloidId);
        intent.putExtra("TABLOID_TITLE", curPaperName);
        activity.startActivity(intent);
    }

    public CommentInputController getInputController(){
        return commentInputController;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
    }

    /**
     * Builds the views first, then loads the issue named by the Intent extra.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        this.setContentView(R.layout.activity_tabloid_articles_list);
        this.setSlideEnabled(false);
        initView();
        DensityUtils.dp2px(getActivity(), 105.0F);
        tabloidId = getIntent().getLongExtra("TABLOID_ID",0L);
        loadTabloid(tabloidId);


    }

    /**
     * Takes characters 4 to 6 as the month and the rest as the day, e.g. "12345678" gives
     * "56月78日". A string shorter than 6 characters throws, so callers only pass issues longer than
     * 6.
     */
    public final String formatMonthDay(String originData) {
        return originData.substring(4, 6) + "月" + originData.substring(6, originData.length()) + "日";
    }

    /**
     * Takes the first four characters as the year, e.g. "12345678" gives "1234年"; needs at least 4
     * characters.
     */
    public final String formatYear(String originData) { return originData.substring(0,4) + "年"; }

    /**
     * Initial load: on success the adapter's data is replaced rather than appended, and the error
     * view is hidden.
     */
    public final void loadTabloid(long tabloidId) {
        ZhiyueApplication.getInstance().getZhiyueModel().getTabloidDetail(String.valueOf(tabloidId), new QueryTask.QueryCallback<TabloidBean>() {
            @Override
            public void onBegin() {
                showMessage("正在加载数据，请稍候");
            }

            @Override
            public void handle(Exception e, TabloidBean result, int popToTop) {
                // Both refresh states end before the result is examined, so the spinner stops on
                // success and on failure alike.
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                // A failed request shows the retry view and leaves the list and nextId unchanged.
                if (e != null) {
                    showMessage(getString(R.string.load_data_failed) + e.getMessage());
                    failedView.updateState(View.VISIBLE, false);
                    return;
                }
                if (result != null) {
                    failedView.updateState(View.GONE, false);
                    String issue = result.getIssue();

                    int length = issue.length();
                    String date = "";
                    String year = "";
                    // Issue strings of 6 characters or fewer leave date and year as empty strings
                    // instead of being formatted.
                    if (length > 6){
                        date = formatMonthDay(result.getIssue());
                        year = formatYear(result.getIssue());
                    }

                    dateView.setText(date);

                    titleView.setText(result.getTitle());
                    joinCountView.setText(result.getCount() + "个人参加了");
                    List<TabloidItemArticleBean> beans = result.getItems();
                    if (beans != null && beans.size() > 0) {
                        // Each article gets copies of the issue-level fields so the scroll
                        // listener can rebuild the header from any row.
                        for (TabloidItemArticleBean bean : beans) {
                            bean.setTabloidDate(date);
                            bean.setTabloidYear(year);
                            bean.setTabloidJoinCount(result.getCount() + "个人参加了");
                            bean.setTabloidTitle(result.getTitle());
                            bean.setTabloidBean(result);
                        }
                        adapter.setData(beans);

                        // tabloidBean, nextId and the header title are updated only when the issue
                        // has at least one article.
                        tabloidBean = result;

                        nextId = result.getNextId();

                        headerTitle.setText(tabloidBean.getTitle());

                        // The "load earlier" footer is added only while an earlier issue exists.
                        if(nextId != -1L) {
                            adapter.addFooterView(createFooterView());
                        }
                    }

                } else {
                    showMessage(getString(R.string.load_data_failed));
                    failedView.updateState(View.VISIBLE, false);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Requests 501 and 502 go to the comment controller; 500 only redraws the list.
        if (requestCode == 501 || requestCode == 502) {
            commentInputController.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 500) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * EmoticonTextEdit callback: leaving the editor submits the pending comment.
     */
    @Override
    public void onBack() {
        commentInputController.submitComment();

    }

    /**
     * The pending comment is submitted after the activity has been asked to finish.
     */
    @Override
    public void finish() {
        super.finish();
        commentInputController.submitComment();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {

    }

    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View view, int position) {
        return false;
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, int position) {
        return false;
    }

    @Override
    public void onEmoticonClick(Emoticon emoticon) {
        commentInputController.insertEmoticon(emoticon);
    }

    @Override
    public void onEmoticonBackspaceClicked(View v) {
        commentInputController.deleteEmoticon();
    }

    /**
     * When the keyboard hides, the input button action is fired; a shown keyboard is ignored.
     */
    @Override
    public void onKeyboardVisibilityChanged(boolean keyboardVisible, int height, int displayHeight) {
        if (!keyboardVisible) {
            commentInputController.onInputButtonClick();
        }
    }

    @Override
    public void btnActionHeaderLeft(View v) {
        super.btnActionHeaderLeft(v);
    }

    /**
     * The footer is inflated without a parent, so its layout params are set here explicitly: full
     * width and 90dp high. Its button marks the load as user-triggered and fetches nextId.
     */
    public final View createFooterView() {
        footerView = getLayoutInflater().inflate(R.layout.item_footer_rv_paper_list, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getActivity(), 90.0F));
        footerView.setLayoutParams(params);
        footerView.findViewById(R.id.btn_load_early).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                isLoadingEarlier = true;
                loadEarlyTabloid(nextId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return footerView;
    }

    /**
     * Appends one earlier issue below the current list. It is reached from the footer button and
     * from the load-more callback; unlike loadTabloid, failures only show a message and never the
     * retry view.
     */
    public final void loadEarlyTabloid(long tabloidId) {
        ZhiyueApplication.getInstance().getZhiyueModel().getTabloidDetail(String.valueOf(tabloidId), new QueryTask.QueryCallback<TabloidBean>() {
            @Override
            public void onBegin() {
                showMessage("正在加载往期");
            }

            @Override
            public void handle(Exception e, TabloidBean result, int popToTop) {
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                if (e != null) {
                    showMessage(getString(R.string.load_data_failed) + e.getMessage());
                    return;
                }
                if (result != null) {
                    String issue = result.getIssue();
                    int length = issue.length();
                    String date = "";
                    String year = "";
                    if (length > 6) {
                        date = formatMonthDay(result.getIssue());
                        year = formatYear(result.getIssue());
                    }
                    // nextId advances even when the issue has no articles, so the next load moves
                    // further back in the chain.
                    nextId = result.getNextId();
                    dateView.setText(date);
                    titleView.setText(result.getTitle());
                    joinCountView.setText(result.getCount() + "个人参加了");

                    List<TabloidItemArticleBean> beans = result.getItems();
                    if (beans != null && beans.size() > 0) {
                        for(int i = 0; i < beans.size(); ++i) {
                            TabloidItemArticleBean bean = beans.get(i);
                            {
                                if (bean != null) {
                                    // Only the first article of each appended issue is flagged
                                    // with setShowDate.
                                    if (i == 0) {
                                        bean.setShowDate(true);
                                    }
                                    bean.setTabloidDate(date);
                                    bean.setTabloidYear(year);
                                    bean.setTabloidJoinCount(result.getCount() + "个人参加了");
                                    bean.setTabloidTitle(result.getTitle());
                                    bean.setTabloidBean(result);
                                }
                            }
                        }
                        // addMoreData appends, keeping earlier issues in the list above the new
                        // one.
                        adapter.addMoreData(beans);
                        if (isLoadingEarlier) {
                            // Scroll the newly appended issue into view
                            int offset = 0;
                            // The offset is the top of the last attached child plus 50dp; e.g. a
                            // top of 300px and 150px for 50dp scrolls 450px. Math.abs forces the
                            // scroll downward even if that top is negative.
                            if (adapter.getItemCount() != 0) {
                                View lastChildView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                                offset = lastChildView.getTop() + DensityUtils.dp2px(getActivity(), 50.0F);
                            }
                            recyclerView.smoothScrollBy(0, Math.abs(offset));

                            // The header switches to the newly appended issue, using the fields
                            // copied onto its first article above.
                            TabloidItemArticleBean firstArticle = beans.get(0);
                            if (firstArticle != null) {
                                dateView.setText(firstArticle.getTabloidDate());
                                titleView.setText(firstArticle.getTabloidTitle());
                                joinCountView.setText(firstArticle.getTabloidJoinCount());
                            }
                            // Once the footer is gone, later issues come through
                            // onBGARefreshLayoutBeginLoadingMore, which only loads while no footer
                            // is present.
                            if (adapter.getFooterCount() > 0) {
                                adapter.removeFooterView(footerView);
                            }

                            isLoadingEarlier = false;
                        }
                    }
                } else {
                    showMessage(getString(R.string.load_data_failed));
                }
            }
        });
    }

    /**
     * The header title comes from the "TABLOID_TITLE" extra only when it has text; otherwise it
     * waits for the loaded issue's title.
     */
    public final void initView() {
        headerTitle = findViewById(R.id.tv_header_title);
        if (getIntent() != null)
        {
            String title = getIntent().getStringExtra("TABLOID_TITLE");
            if (StringUtils.hasText(title)) {
                headerTitle.setText(title);
            }
        }
        headerLayout = (RelativeLayout) findViewById(R.id.activity_tabloid_header);
        backButton = findViewById(R.id.btn_header_left);
        finishButton = findViewById(R.id.btn_header_finish);
        refreshLayout = findViewById(R.id.refreshLayout_tabloid_list);
        refreshLayout.setDelegate(this);
        // Pull-down is off, so only load-more at the bottom of the list triggers fetches.
        refreshLayout.setPullDownRefreshEnable(false);
        refreshLayout.setRefreshViewHolder(new GifRefreshHeader(this, true));

        finishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        collapsedUserLayout = findViewById(R.id.layout_paper_agree_user_collapsed);
        // Tapping the collapsed user area submits the comment only while the input view is
        // showing.
        collapsedUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (commentInputController.isRootVisible()) {
                    commentInputController.submitComment();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dateView = findViewById(R.id.activity_paper_list_date);
        titleView = findViewById(R.id.activity_paper_list_title);
        joinCountView = findViewById(R.id.activity_paper_list_join_count);
        // Retry reloads the initial issue by tabloidId, not by nextId.
        failedView = new NetworkErrorView((ViewStub) findViewById(R.id.article_load_failed_stub), new NetworkErrorView.RetryListener() {
            @Override
            public void onRetry() {
                loadTabloid(tabloidId);
                failedView.updateState(View.VISIBLE, true);
            }
        });
        headerBackground = headerLayout.getBackground();

        backButton.setImageResource(R.drawable.ico_tabloid_article_back_black);
        // Alpha 255 makes the header background fully opaque.
        headerBackground.setAlpha(255);
        headerTitle.setTextColor(getResources().getColor(R.color.iOS7_a__district));

        recyclerView = (RecyclerView) findViewById(R.id.paper_article_list);
        layoutManager = new TopLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PaperListAdapter(this.getActivity(), recyclerView);
        adapter.setItemClickListener( this);
        adapter.setItemLongClickListener(this);
        adapter.setItemChildClickListener(this);
        // The adapter's header adapter is what the RecyclerView shows, which is where footer views
        // are attached.
        recyclerView.setAdapter(adapter.getHeaderAdapter());
        DensityUtils.dp2px(getActivity(), 127.0F);
        headerLayout.getHeight();
        // A touch down on the list submits an open comment; returning false lets the list still
        // scroll on the same gesture.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && commentInputController.isRootVisible()) {
                    commentInputController.submitComment();
                }
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // Position 0 is skipped, so at the top of the list the header keeps whatever text
                // the loads set.
                if (firstPosition > 0) {
                    TabloidItemArticleBean bean = adapter.getItem(firstPosition);
                    dateView.setText(bean.getTabloidDate());
                    titleView.setText(bean.getTabloidTitle());
                    joinCountView.setText(bean.getTabloidJoinCount());
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        CuttInputView inputView = (CuttInputView) findViewById(R.id.comment_input_view);
        // The controller gets an empty back callback; emoticon events and keyboard changes are
        // routed back to this activity.
        commentInputController = new CommentInputController(this, inputView, new EmoticonTextEdit.Callback() {
            @Override
            public void onBack() {
            }
        }, false);
        commentInputController.setEmoticonCallback(this);
        commentInputController.addLayoutListener(this);

    }

    /**
     * Any pull-down refresh is ended at once, since refreshing is not supported here.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(cn.bingoogolapple.refreshlayout.BGARefreshLayout refreshLayout) {
        refreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Loads only when an earlier issue exists and no footer is shown, so scrolling and the
        // footer button never both start the same load; returning false ends the loading
        // indicator.
        if (nextId != -1L && adapter.getFooterCount() == 0) {
            loadEarlyTabloid(nextId);
            return true;
        } else {
            refreshLayout.endLoadingMore();
            return false;
        }
    }

    /**
     * Key presses are reported to the instrumentation library before normal handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,TabloidEarlyArticlesActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The lifecycle overrides wrap the super calls with instrumentation begin and end calls and
     * change no behaviour of their own.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(TabloidEarlyArticlesActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(TabloidEarlyArticlesActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TabloidEarlyArticlesActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TabloidEarlyArticlesActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Only the stop event is reported here; no end call follows super.onStop.
     */
    @Override public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TabloidEarlyArticlesActivity.class.getName());
        super.onStop();
    }
}
