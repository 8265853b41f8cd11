/*
 * Shows one of two recruitment lists in a fragment, chosen by pageType: received resumes, or jobs
 * the user applied to or contacted, further narrowed by the type argument. Each load starts two
 * background QueryTasks, one for the tab source (categories or job posts) and one for a page of
 * feed items. The tab result rebuilds a horizontal tab strip and a wrap panel with the same
 * labels, and choosing a tab sets jobId or lastLoadTime and reloads from the first page. Paging
 * follows the server's next cursor, with "-1" marking the end, and a sequence counter drops
 * responses from superseded list requests.
 */
package app.welvivo.message;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.CategorieBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.JobBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.userfollow.MixFeedClickMeta;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.article.topic.HorizontalScrollNormalListTagView;
import com.dormevio.zhiyue.android.view.activity.welvivo.WelvivoMainActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.WrapLayout;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.task.QueryTask;
import app.comment.MixFeedItemViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * All state sits in public mutable fields that the view setup, the tab handlers and the QueryTask
 * callbacks read and write; the two listener interfaces are implemented with empty bodies.
 */
@NBSInstrumented
public class WelvivoSendedResumeJobFragment extends Fragment implements
        MixFeedItemViewFactory.ItemActionListener,
        MixFeedItemViewFactory.ItemClickListener {

    /**
     * Data source for every request, taken from the application in onCreateView, so it is null
     * until then.
     */
    public ZhiyueModel model;
    //应用状态栏高度
    public int stateBarHeight;

    //action bar
    public View stateBar;
    public RelativeLayout headerLayout;
    public ImageView headerFinish;
    public TextView headerTitle;
    public View headerLine;

    public RelativeLayout tabsLayout;
    public HorizontalScrollNormalListTagView multiTagView;

    public FrameLayout moreLayout;
    public RelativeLayout moreBtnLayout;
    public FrameLayout moreSelectBtn;
    public WrapLayout moreSelectWrap;

    //列表
    public LoadMoreListView listView;
    /**
     * Created in initView with an empty list; requestList callbacks replace, clear or append its
     * items, and setHasMore reads its count.
     */
    public FeedListAdapter adapter;

    public ViewStub loadFailedStub;

    /**
     * Host activity, set only when it is a FrameActivityBase; requestList takes the load-failed,
     * text and empty footers from it.
     */
    public FrameActivityBase frameActivity;

    //fragment 的根布局
    public View rootView;

    //页面标识 0: 收到的简历，1：已投递的职位列表
    public int pageType = 0;
    //2沟通过 3打过电话
    public String type = "0";

    /**
     * Read from the "welvivo_clipId" argument in onCreateView.
     */
    public String clipId = "";
    /**
     * Filter sent with the applied-jobs request (pageType 1): the category id of the chosen tab,
     * or 0 for the first tab.
     */
    public long jobId;
    //多选按钮列表
    public ArrayList<HorizontalScrollNormalListTagView.TabItem> tagItems = new ArrayList<>();
    /**
     * Tab labels in the same order as tagItems; they fill the wrap panel and decide whether the
     * more button shows.
     */
    public List<String> tagNames = new ArrayList<>();
    //已投递导航栏tab
    public List<CategorieBvo> myCats;
    //收到的简历导航栏tab
    public List<JobBvo> jobPosts;

    /**
     * Deduplicated categories and jobs whose positions match tab ids minus one, so tab index i
     * maps to element i - 1 in the selection handlers.
     */
    public List<CategorieBvo> categories = new ArrayList<>();
    public List<JobBvo> jobs = new ArrayList<>();

    /**
     * Tab chosen last; kept across updateTabs rebuilds so setTabs reselects it.
     */
    public int selectedIndex = 0;
    //请求分页参数记录
    public String next = "0";
    /**
     * Filter sent with the received-resumes request (pageType 0): the tab handlers store the
     * chosen job's id here, or 0 for the first tab.
     */
    public long lastLoadTime;
    //最近一次列表请求的序号
    private int listRequestSeq;

    /**
     * Ends a pending load-more state; pull-to-refresh calls it when a refresh is already running.
     */
    public final void refreshListView() {
        refreshListIfReady();
    }

    /**
     * Calls onLoadComplete only while the list reports loading, so a call with no load in flight
     * changes nothing.
     */
    public final void refreshListIfReady() {
        if (isListLoading()) {
            listView.onLoadComplete();
        }
    }

    public final boolean isListRefreshing() {
        return (listView.isRefreshing());
    }

    public final boolean isListLoading() {
        return listView.isLoading();
    }

    /**
     * Refetches the tab source for the current page type and a page of the list as separate
     * background tasks, which may finish in either order. Load-more calls this with false too, so
     * each further page also rebuilds the tabs.
     */
    public final void loadData(final boolean refresh) {
        if (pageType == 1) {
            loadMyCats();
        } else {
            loadJobPosts();
        }
        requestList(refresh);
    }

    public final void requestList(final boolean refresh) {
        // Pre-increment gives this request a number above every earlier one; the callback compares
        // it with the field to tell whether a newer request has started since.
        final int requestSeq = ++listRequestSeq;
        if (refresh) {
            // Resetting the cursor runs on the calling thread before the request starts,
            // so a refresh always starts from page "0".
            next = "0";
        }
        // The cursor is captured here, so the task sends the value at call time even if next
        // changes before the query runs.
        final String cursor = next;
        new QueryTask<MixFeedBvo>() {
            @Override
            public void query(QueryTask<MixFeedBvo>.Result result) throws Exception {
                try {
                    MixFeedBvo list;
                    // pageType 1 filters by jobId and the other page by lastLoadTime; both send
                    // the type argument and the captured cursor.
                    if (pageType == 1) {
                        list = model.welvivoJobHis(type + "", jobId + "", cursor);
                    } else {
                        list = model.welvivoResumeHis(type + "", lastLoadTime + "", cursor);
                    }
                    result.result = list;
                } catch (Exception e) {
                    // The exception is stored instead of thrown, so handle receives it and takes
                    // the error branch.
                    result.error = e;
                    AppLogger.logWarning("WelvivoSendedResumeJobFragment", "loadListData error ", e);
                }
            }
        }.setCallback(new QueryTask.QueryCallback() {
            @Override
            public void handle(Exception error, Object result, int seq) {
                // Drops a stale response: if requests 3 and 4 are in flight and 3 finishes last,
                // its items would overwrite the list for the newer tab, so it is ignored.
                if (requestSeq != listRequestSeq) {
                    return;
                }

                // Ends the loading state set in onBegin before the footers and items change.
                refreshListIfReady();
                // Removes footers that earlier callbacks may have added, so a retry or refresh
                // doesn't leave an old failure or empty message under the new items.
                if (((ListView) listView.getListView()).getFooterViewsCount() > 0) {
                    ((ListView) listView.getListView()).removeFooterView(frameActivity.getLoadFailedFooter());
                    ((ListView) listView.getListView()).removeFooterView(frameActivity.getTextFooter("-"));
                    ((ListView) listView.getListView()).removeFooterView(frameActivity.getEmptyTextFooter("-"));
                }

                if (error == null && result != null && result instanceof MixFeedBvo) {
                    MixFeedBvo list = (MixFeedBvo) result;
                    // When the response has no article list, nothing below runs: cursor, items and
                    // paging state stay as they were.
                    if (list != null && list.getArticles() != null) {
                        // Stores the server cursor for the next load-more; next "20" keeps
                        // load-more on, while "-1" switches the list to its no-more state.
                        next = list.getNext();
                        final String cursorNext = list.getNext();
                        final List<MixFeedItemBvo> feedItems = list.getArticles();
                        if (refresh) {
                            if (feedItems.size() > 0) {
                                // A refresh replaces all items, so a tab change never mixes two
                                // filters' results.
                                adapter.setFeedItems(feedItems);
                                setHasMore(!StringUtils.nullSafeEquals(cursorNext, "-1"));
                            } else {
                                // An empty first page clears old items and adds a footer whose
                                // wording depends on pageType.
                                adapter.clearFeedItems();
                                showNoData("");
                                if (pageType == 1) {
                                    ((ListView) listView.getListView()).addFooterView(frameActivity.getTextFooter("暂无沟通过的职位～"));
                                } else {
                                    ((ListView) listView.getListView()).addFooterView(frameActivity.getEmptyTextFooter("暂无求职者投递简历~"));
                                }
                            }
                        } else {
                            // An empty later page adds nothing but still updates the paging state
                            // from the cursor.
                            if (feedItems.size() > 0) {
                                adapter.appendFeedItems(feedItems);
                            }
                            setHasMore(!StringUtils.nullSafeEquals(cursorNext, "-1"));
                        }
                    }
                } else {
                    // On failure with items already shown, the list keeps them and only stops
                    // offering more; with nothing shown, a failure footer offers a retry that
                    // reloads tabs and the first page.
                    if (adapter.getFeedItems().size() > 0) {
                        setHasMore(false);
                    } else {
                        ((ListView) listView.getListView()).addFooterView(frameActivity.getLoadFailedFooter());
                        frameActivity.getLoadFailedFooter().findViewById(R.id.bt_dle_action).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                loadData(true);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        showNoData("");
                    }
                }
            }

            @Override
            public void onBegin() {
                // Puts the list in its loading state, which refreshListIfReady ends in handle.
                listView.setLoadingMore();
            }
        }).execute();
    }

    //加载已投递职位的分类
    public final void loadMyCats() {
        // Fetches the categories for the applied-jobs tabs; success replaces myCats and rebuilds
        // the tabs, failure keeps the previous tabs.
        new QueryTask<CommonResponseWrapper<List<CategorieBvo>>>() {

            @Override
            public void query(QueryTask<CommonResponseWrapper<List<CategorieBvo>>>.Result result) throws Exception {
                try {
                    CommonResponseWrapper<List<CategorieBvo>> response = model.welvivoJobMyCats(type + "");
                    result.result = response;
                } catch (Exception e) {
                    result.error = e;
                    AppLogger.logWarning("WelvivoSendedResumeJobFragment", "loadMyCate error ", e);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<List<CategorieBvo>>>() {

            @Override
            public void handle(Exception error, CommonResponseWrapper<List<CategorieBvo>> result, int seq) {
                if (error == null && result != null) {
                    myCats = result.getData();
                    updateTabs();
                }
            }

            @Override
            public void onBegin() {
            }
        }).execute();
    }

    public final void loadJobPosts() {
        // Fetches the job posts for the received-resumes tabs, with an empty first argument and
        // the type; success replaces jobPosts and rebuilds the tabs, failure keeps the previous
        // ones.
        new QueryTask<CommonResponseWrapper<List<JobBvo>>>() {

            @Override
            public void query(QueryTask<CommonResponseWrapper<List<JobBvo>>>.Result result) throws Exception {
                try {
                    CommonResponseWrapper<List<JobBvo>> response = model.welvivoJobPosts("", type + "");
                    result.result = response;
                } catch (Exception e) {
                    result.error = e;
                    AppLogger.logWarning("WelvivoSendedResumeJobFragment", "loadUserJob error ", e);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<List<JobBvo>>>() {
            @Override
            public void handle(Exception error, CommonResponseWrapper<List<JobBvo>> result, int seq) {
                if (error == null && result != null) {
                    jobPosts = result.getData();
                    updateTabs();
                }
            }

            @Override
            public void onBegin() {

            }
        }).execute();
    }

    /**
     * 顶部滚动标签栏设置
     */
    public final void updateTabs() {
        // No tab data hides the strip and shows the header divider instead; a response whose data
        // is null lands here too.
        if (pageType == 1) {
            if (myCats == null || myCats.size() == 0) {
                tabsLayout.setVisibility(View.GONE);
                headerLine.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            if (jobPosts == null || jobPosts.size() == 0) {
                tabsLayout.setVisibility(View.GONE);
                headerLine.setVisibility(View.VISIBLE);
                return;
            }
        }
        headerLine.setVisibility(View.GONE);
        tagItems.clear();
        tagNames.clear();
        // Tab 0 is the unfiltered entry, so source items start at tab 1.
        tagItems.add(new HorizontalScrollNormalListTagView.TabItem(0, "全部"));
        tagNames.add("全部");
        if (pageType == 1) {
            categories.clear();
            // Items equal to a tab already added, by TabItem's equality, are skipped; id only
            // advances on an add, so ids stay contiguous and categories lines up with them.
            // Sources A, B and a third equal to A give tabs 0, A=1, B=2 and categories [A, B].
            for (int i = 0, id = 1; i < myCats.size(); i++) {
                HorizontalScrollNormalListTagView.TabItem tb = new HorizontalScrollNormalListTagView.TabItem(i + 1, myCats.get(i).getName());
                tb.setKey(myCats.get(i).getCategoryId() + "");
                if (!tagItems.contains(tb)) {
                    tb.setId(id);
                    tagItems.add(tb);
                    tagNames.add(myCats.get(i).getName());
                    categories.add(myCats.get(i));
                    id++;
                }
            }
        } else {
            jobs.clear();
            // Same deduplication for job posts, labelled by category name and keyed by job id;
            // jobs lines up with tab ids the same way.
            for (int i = 0, id = 1; i < jobPosts.size(); i++) {
                HorizontalScrollNormalListTagView.TabItem tb = new HorizontalScrollNormalListTagView.TabItem(i + 1, jobPosts.get(i).getCategoryName());
                tb.setKey(jobPosts.get(i).getJobId() + "");
                if (!tagItems.contains(tb)) {
                    tb.setId(id);
                    tagItems.add(tb);
                    tagNames.add(jobPosts.get(i).getCategoryName());
                    jobs.add(jobPosts.get(i));
                    id++;
                }
            }
        }
        tabsLayout.setVisibility(View.VISIBLE);
        multiTagView.setTextSize(15);
        multiTagView.setHeight(DensityUtils.dp2px(getActivity(), 40.0F));
        multiTagView.setMarginWidth(0);
        multiTagView.setShowScrollHaveMore(false);
        // The listener is detached while setTabs installs the new tabs and the saved
        // selectedIndex, and the new handler is attached only afterwards.
        multiTagView.setCallback(null);
        multiTagView.setTabs(tagItems, selectedIndex);
        multiTagView.setCallback(new HorizontalScrollNormalListTagView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index, String key) {
                // Tab 0 clears both filters; another tab sets the filter for the current page type
                // from the element at index - 1, then the list reloads from page 0.
                selectedIndex = index;
                if (index == 0) {
                    jobId = 0;
                    lastLoadTime = 0;

                } else {
                    if (pageType == 1) {
                        jobId = categories.get(index - 1).getCategoryId();
                    } else {
                        lastLoadTime = jobs.get(index - 1).getJobId();
                    }
                }
                requestList(true);
                // Keeps the wrap panel's mark in step with the strip while the panel is open.
                if (moreSelectBtn.getVisibility() == View.VISIBLE) {
                    moreSelectWrap.selectMark(index);
                }
            }
        });
        // More than four labels, the unfiltered tab plus at least four items, shows the more
        // button; the strip's 60dp right margin leaves room for it.
        if (tagNames != null && tagNames.size() > 4) {
            moreLayout.setVisibility(View.VISIBLE);
            moreBtnLayout.setVisibility(View.VISIBLE);
            moreBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Toggles the panel; opening it first marks the strip's current tab.
                    if (moreSelectBtn.getVisibility() == View.GONE) {
                        moreSelectBtn.setVisibility(View.VISIBLE);
                        moreSelectWrap.selectMark(multiTagView.getSelectedTabId());
                    } else {
                        moreSelectBtn.setVisibility(View.GONE);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            RelativeLayout.LayoutParams lpParams = (RelativeLayout.LayoutParams) multiTagView.getLayoutParams();
            lpParams.setMargins(DensityUtils.dp2px(getActivity(), 12.0F), 0, DensityUtils.dp2px(getActivity(), 60.0F), 0);
        } else {
            moreBtnLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lpParams = (RelativeLayout.LayoutParams) multiTagView.getLayoutParams();
            lpParams.setMargins(0, 0, 0, 0);
        }

        //更多选择 条目
        moreSelectWrap.setMarkClickListener(null);
        // Fills the panel with the same labels as the strip, so a mark index equals a tab index;
        // the listener is cleared around setData and reattached after it.
        moreSelectWrap.setData(tagNames, getActivity(), 12, 10, 4, 10, 4, 10, 16, 10, 16);
        moreSelectWrap.setMarkClickListener(new WrapLayout.OnMarkClickListener() {
            @Override
            public void onMarkClick(int index, String key) {
                try {
                    // Same filter logic as the strip's handler; the strip is then selected to
                    // match and the list reloads.
                    selectedIndex = index;
                    if (index == 0) {
                        jobId = 0;
                        lastLoadTime = 0;
                    } else {
                        if (pageType == 1) {
                            jobId = categories.get(index - 1).getCategoryId();
                        } else {
                            lastLoadTime = jobs.get(index - 1).getJobId();
                        }
                    }
                    multiTagView.setSelect(index);
                    requestList(true);

                    // Scrolls the strip so the chosen tab starts at its left edge by summing the
                    // widths of the tabs before it; with widths 80, 100 and 120 and index 2, the
                    // offset is 180.
                    ArrayList<HorizontalScrollNormalListTagView.TabViewHolder> tabViewHolders = multiTagView.getTabViews();
                    int offset = 0;
                    if (tabViewHolders != null) {
                        for (int i = 0; i < index && i < tabViewHolders.size(); i++) {
                            offset += tabViewHolders.get(i).getContainer().getWidth();
                        }
                    }
                    multiTagView.getScrollView().scrollTo(offset, 0);
                } catch (Exception e) {
                    AppLogger.logWarning("WelvivoSendedResumeJobFragment", "initGridOnSelect clickMark error  ", e);
                }
            }
        });
    }

    /**
     * Without more pages, an empty adapter returns early so the no-data state set by showNoData
     * stays; otherwise the list switches to no-more. With more pages, the load-more callback is
     * installed again, as in initView.
     */
    public void setHasMore(boolean hasMore) {
        if (!hasMore) {
            if (adapter == null || adapter.getCount() <= 0) {
                return;
            }
            listView.setNoMoreData();
        } else {
            listView.setMore(new LoadMoreListView.LoadMoreCallback() {
                @Override
                public boolean onLoadMore() {
                    // Returns false without loading while a refresh or another page load is
                    // running.
                    if (isListRefreshing() || isListLoading() ) {
                        return false;
                    }
                    loadData(false);
                    return true;
                }
            });
        }
    }

    /**
     * Sets the text before switching the list to its no-data state.
     */
    public void showNoData(String showText) {
        listView.setNoDataText(showText);
        listView.setNoData();
    }

    public final void initView(View view) {
        //back
        View backView = view.findViewById(R.id.btn_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getActivity().finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        headerLine = view.findViewById(R.id.header_line);
        headerLayout = view.findViewById(R.id.header);
        headerFinish = view.findViewById(R.id.header_finish);
        headerTitle = view.findViewById(R.id.header_title);
        // The title depends on pageType and type: "2" and "3" get separate titles on the
        // applied-jobs page but share one on the received-resumes page; other types get the
        // default title.
        if (pageType == 1) {
            if ("2".equals(type)) {
                headerTitle.setText("沟通过的职位");
            } else if ("3".equals(type)) {
                headerTitle.setText("打过电话的职位");
            } else {
                headerTitle.setText("已投递的职位");
            }
        } else {
            if ("2".equals(type) || "3".equals(type)) {
                headerTitle.setText("沟通过的求职者");
            } else {
                headerTitle.setText("收到的简历");
            }
        }
        stateBar = view.findViewById(R.id.v_state_bar);
        // stateBarHeight is set in onCreateView, which runs first; the params are changed in place
        // before the first layout.
        if (stateBarHeight > 0) {
            ViewGroup.LayoutParams lp = stateBar.getLayoutParams();
            lp.height = stateBarHeight;
        }

        this.loadFailedStub = (ViewStub) view.findViewById(R.id.fzsrj_job_list_load_failed_stub);
        this.tabsLayout = (RelativeLayout) view.findViewById(R.id.fzsrj_ll_tabs);
        this.multiTagView = (HorizontalScrollNormalListTagView) view.findViewById(R.id.fzsrj_nltv_tag_multi);
        this.moreLayout = (FrameLayout) view.findViewById(R.id.fzsrj_fl_more);
        this.moreBtnLayout = (RelativeLayout) view.findViewById(R.id.fzsrj_rl_more_btn);
        this.moreSelectBtn = (FrameLayout) view.findViewById(R.id.fzsrj_fl_more_select_btn);
        this.moreSelectWrap = (WrapLayout) view.findViewById(R.id.fzsrj_more_select_wrap);
        // The panel starts with the unfiltered entry marked, matching selectedIndex 0.
        this.moreSelectWrap.setSelectIndex(0);


        this.listView = (LoadMoreListView) view.findViewById(R.id.fzsrj_job_list);
        adapter = new FeedListAdapter(getActivity(), new ArrayList<MixFeedItemBvo>());
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull starts a refresh only when none is running; otherwise it ends any
                // load-more state.
                if (!isListRefreshing()) {
                    loadData(true);
                } else {
                    refreshListView();
                }
            }
        });
        // Initial load-more handler; setHasMore installs an equivalent one on each true result.
        listView.setMore(new LoadMoreListView.LoadMoreCallback() {
            @Override
            public boolean onLoadMore() {
                if (isListRefreshing() || isListLoading()) {
                    return false;
                }
                loadData(false);
                return true;
            }
        });
        // Inside WelvivoMainActivity, the header uses the blue gradient with a white title and a
        // white back icon.
        if (getActivity() instanceof WelvivoMainActivity) {
            stateBar.setBackgroundResource(R.drawable.shape_gradient_bg_blue);
            headerLayout.setBackgroundResource(R.drawable.shape_gradient_bg_blue);
            headerTitle.setTextColor(Color.parseColor("#FFFFFF"));
            headerFinish.setImageResource(R.drawable.back_white);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(WelvivoSendedResumeJobFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.welvivo.WelvivoSendedResumeJobFragment", container);
        // The inflated root is kept in the field and reused when the view is recreated, so the
        // same view tree returns.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_welvivo_sended_resume_job, container, false);
        }

        // Detach the cached root view from its previous parent
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        //应用状态栏高度
        stateBarHeight = DensityUtils.getStatusBarHeight(getActivity());

        model = ZhiyueApplication.getInstance().getZhiyueModel();

        // Other hosts leave frameActivity unset, and requestList's footers come from it.
        if (getActivity() instanceof FrameActivityBase) {
            frameActivity = (FrameActivityBase) getActivity();
        }
        if (getArguments() != null) {
            clipId = getArguments().getString("welvivo_clipId");

            // With arguments the field's 0 initializer never survives onCreateView; when they hold no
            // "page_type", the page opens as the applied-jobs list (1), not the received-resumes list.
            // Without arguments the fields keep their defaults (received resumes of type "0").
            pageType = getArguments().getInt("page_type", 1);
            // type comes straight from the arguments and replaces the "0" default.
            type = getArguments().getString("type");
        }
        View root = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(WelvivoSendedResumeJobFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.welvivo.WelvivoSendedResumeJobFragment");
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before loadData, whose onBegin and callbacks use listView and the
        // tab views.
        initView(view);
        loadData(true);
    }

    /**
     * Feed item clicks and actions are accepted but do nothing here.
     */
    @Override
    public void onItemClick(MixFeedItemBvo item, int pos, View view, MixFeedClickMeta meta) {

    }

    @Override
    public void onItemAction(MixFeedItemBvo itemBvo) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override wraps its super call in the instrumentation's session begin and
        // end calls.
        NBSTraceEngine.startTracingInFragment(WelvivoSendedResumeJobFragment.class.getName());

        super.onCreate(savedInstanceState);

        NBSFragmentSession.fragmentOnCreateEnd(WelvivoSendedResumeJobFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(WelvivoSendedResumeJobFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(WelvivoSendedResumeJobFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.welvivo.WelvivoSendedResumeJobFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(WelvivoSendedResumeJobFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.welvivo.WelvivoSendedResumeJobFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(WelvivoSendedResumeJobFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.welvivo.WelvivoSendedResumeJobFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(WelvivoSendedResumeJobFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.welvivo.WelvivoSendedResumeJobFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, WelvivoSendedResumeJobFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
