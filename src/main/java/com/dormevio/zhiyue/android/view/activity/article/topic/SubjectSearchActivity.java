/*
 * Lets the user pick a topic and hands it back to the calling screen through setResult with the
 * title, subject id and must-have-image flag. Three panes share the screen: the default topic
 * list, the keyword search results, and a history panel inflated from a ViewStub. Focus, back-key
 * and query callbacks switch which pane is visible. onCreate must run initView before initData,
 * because both list controllers bind to lists found in initView. It must also read the intent
 * extras before loadSubjectList, because every query sends clipId. subjectCursor and searchCursor
 * carry the paging position between requests, and only topics whose getCanContribute() is 1 reach
 * the lists.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBeans;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.comment.GenericListController;
import app.comment.PagedListController;
import app.db.model.WordCache;
import app.db2.SubjectSearchHistoryDao;
import app.filter.ImageLoader2;
import app.task.QueryTask;
import app.util.StringUtils;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题搜索
 *
 */
@NBSInstrumented
public class SubjectSearchActivity extends FrameActivity {

    /**
     * Default topic list, filled by loadSubjectList and extended page by page through
     * subjectCursor.
     */
    public LoadMoreListView subjectList;
    /**
     * Keyword search results, filled by searchAndRecord and extended by searchSubjects.
     */
    public LoadMoreListView searchResultList;
    public EditText searchInput;
    public Button headerRightButton;
    /**
     * Inflated exactly once in initView into historyLayout; the focus listener, back-key handler
     * and search callbacks all dereference historyLayout, so it must exist before any of them
     * fire.
     */
    public ViewStub historyStub;
    public LinearLayout historyLayout;
    public TextView noResultView;
    public TextView clearHistoryView;
    public ListView historyList;
    /**
     * Created in initData only when still null, each wrapping one of the two LoadMoreListViews
     * with the same row layout.
     */
    public PagedListController subjectAdapter;
    public PagedListController searchAdapter;
    public SearchHistoryAdapter historyAdapter;
    /**
     * Paging token for the topic list, stored as the text of the last response's next value. It is
     * empty before the first request, and "-1" marks the last page, as the hasNext checks read it.
     */
    public String subjectCursor;
    /**
     * Same paging token as subjectCursor, but for the search results. It is only overwritten when
     * a response actually contains items.
     */
    public String searchCursor;
    /**
     * Created in initData; onResume reads from it, which is safe because onCreate always completes
     * before onResume.
     */
    public SubjectSearchHistoryDao historyStore;
    /**
     * Taken from the launching intent and sent with every topic and search query; it stays null
     * when the caller passed none.
     */
    public String clipId;
    /**
     * Set only after a search returns items, so load-more continues the last successful search
     * even if the input text has since changed or a later search failed.
     */
    private String searchKeyword;


    /**
     * Launches the picker for a result; the caller receives RESULT_OK and the
     * RESULT_SEARCH_SUBJECT, RESULT_SEARCH_SUBJECT_ID and RESULT_SEARCH_SUBJECT_PIC extras under
     * requestCode when a row is tapped.
     */
    public static void startForClip(Activity activity, String clipId, int requestCode) {
        Intent intent = new Intent(activity, SubjectSearchActivity.class);
        // The extra is omitted for a null clipId, so readIntentExtras then reads null.
        if (clipId != null) {
            intent.putExtra("INTENT_KEY_CLIPID", clipId);
        }
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Colors the status bar with the same color used for keyword highlighting, keeping the builder
     * in the inherited immersionBar field.
     */
    @Override
    public void initStatusBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.iOS7_d__district)
                .init();
    }

    /**
     * Builds both list controllers and the history store, and resets both cursors to empty so the
     * first request of each list fetches the first page. It needs subjectList and searchResultList
     * from initView to be non-null.
     */
    public final void initData() {
        historyStore = new SubjectSearchHistoryDao(this);
        subjectCursor = "";
        searchCursor = "";
        // The null guard keeps an existing controller, and the rows it holds, if this method runs
        // again.
        if (null == subjectAdapter) {
            //话题列表
            subjectAdapter = new PagedListController(getActivity(), R.layout.item_fragment_attention, subjectList, null,
                    new GenericListController.ItemRenderer() {
                        // Renders one topic row; the holder comes from the view's tag, which is
                        // expected to be the SubjectItemHolder built by createHolder below.
                        @Override
                        public void render(View convertView, Object data,
                                           GenericListController.ItemPosition itemRes) {
                            if (data == null) {
                                return;
                            }
                            TopicListBean bean = (TopicListBean) data;
                            if (bean == null) return;
                            final SubjectSearchActivity.SubjectItemHolder holder = (SubjectItemHolder) convertView.getTag();

                            if (StringUtils.hasText(bean.getImageId())) {
                                ImageLoader2.getInstance()
                                        .displayAvatar(bean.getImageId(), holder.portraitView,
                                                ImageLoader2.getIosAvatarPlaceholder());
                            }
                            if (StringUtils.hasText(bean.getTitle())) {
                                holder.titleView.setText(bean.getTitle());
                                holder.titleLayout.setVisibility(View.VISIBLE);
                            } else {
                                holder.titleView.setText("");
                            }
                            if (StringUtils.hasText(bean.getTypeIconId())) {
                                ImageLoader2.getInstance()
                                        .displayImageFallbackDefault(bean.getTypeIconId(), holder.typeIconView);
                                holder.typeIconView.setVisibility(View.VISIBLE);
                            } else {
                                holder.typeIconView.setVisibility(View.GONE);
                            }
                            if (StringUtils.hasText(bean.getContent())) {
                                holder.descView.setText(bean.getContent());
                            } else {
                                holder.descView.setText("");
                            }
                            // Counts are shown with a fixed suffix, e.g. an action count of 12
                            // becomes "12人参与" and a dynamic count of 3 becomes "3条动态".
                            holder.joinCountView.setText(bean.getActionCount() + "人参与");
                            holder.dynamicCountView.setText(bean.getDynamicCount() + "条动态");

                            // The listener is re-attached on every render so the captured bean and
                            // holder always belong to the row currently shown in this recycled
                            // view.
                            convertView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NBSActionInstrumentation.onClickEventEnter(view, this);
                                    // 获取话题ID和名称，返回给上一级页面
                                    Intent returnIntent = new Intent();
                                    // The title is read back from the TextView, so the caller gets
                                    // exactly the displayed text.
                                    returnIntent.putExtra("RESULT_SEARCH_SUBJECT", holder.titleView.getText().toString());
                                    returnIntent.putExtra("RESULT_SEARCH_SUBJECT_ID", bean.getSubjectId());
                                    returnIntent.putExtra("RESULT_SEARCH_SUBJECT_PIC", bean.getMustHaveImage());
                                    // Setting the result before finish() is what delivers the
                                    // extras to the caller's onActivityResult.
                                    setResult(Activity.RESULT_OK, returnIntent);
                                    finish();
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });


                            // Re-stores the same holder so the tag stays set for the next render
                            // of this view.
                            convertView.setTag(holder);

                        }

                    }, new PagedListController.PagedDataListener() {
                // Scrolling to the end of the topic list fetches the next page using the stored
                // subjectCursor.
                @Override
                public void onLoadMore2(List<Object> dataList) {
                    loadMoreSubjectPage();
                }

                @Override
                public void onLoadStateChanged(boolean isLoading) {

                }

            }) {

                // Looks each row view up once when a row is created, so render only reads holder
                // fields.
                @Override
                public GenericListController.ListItemHolder createHolder(View convertView) {
                    SubjectItemHolder holder = new SubjectItemHolder();
                    holder.portraitView = convertView.findViewById((int) R.id.riv_ifa_portrait);
                    holder.titleView = convertView.findViewById((int) R.id.tv_fain_subject_title);
                    holder.typeIconView = convertView.findViewById((int) R.id.iv_fain_subject_icon);
                    holder.titleLayout = convertView.findViewById((int) R.id.tv_ifa_title);
                    holder.descView = convertView.findViewById((int) R.id.tv_ifa_desc);
                    holder.joinCountView = convertView.findViewById((int) R.id.tv_ifa_join);
                    holder.dynamicCountView = convertView.findViewById((int) R.id.tv_ifa_dynamic);

                    return holder;
                }
            };
            // Turns off the pull-to-refresh gesture; refreshing can then only be started from
            // code.
            subjectList.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        }


        if (null == searchAdapter) {
            //搜索结果列表
            searchAdapter = new PagedListController(getActivity(), R.layout.item_fragment_attention, searchResultList, null,
                    new GenericListController.ItemRenderer() {
                        @Override
                        public void render(View convertView, Object data,
                                           GenericListController.ItemPosition itemRes) {
                            if (data == null) {
                                return;
                            }
                            TopicListBean bean = (TopicListBean) data;
                            if (bean == null) return;
                            final SubjectSearchActivity.SubjectItemHolder holder = (SubjectItemHolder) convertView.getTag();

                            if (StringUtils.hasText(bean.getImageId())) {
                                ImageLoader2.getInstance()
                                        .displayAvatar(bean.getImageId(), holder.portraitView,
                                                ImageLoader2.getIosAvatarPlaceholder());
                            }
                            if (StringUtils.hasText(bean.getTitle())) {
                                //列表关键字高亮
                                String keyWorld = searchInput.getText().toString().trim();
                                String title = bean.getTitle();
                                if (StringUtils.hasText(keyWorld)) {
                                    //说明有关键字
                                    if (title.indexOf(keyWorld) != -1) {
                                        //说明标题包含关键字，进行高亮显示
                                        int start = title.indexOf(keyWorld);
                                        // Only the first occurrence is colored. For example, title
                                        // "本地美食推荐" with keyword "美食" gives start 2 and stop 4,
                                        // coloring characters 2 and 3.
                                        int stop = start + keyWorld.length();
                                        SpannableStringBuilder build = new SpannableStringBuilder(title);
                                        build.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.iOS7_d__district)),
                                                start, stop, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                        holder.titleView.setText(build);
                                    } else {
                                        holder.titleView.setText(title);
                                    }
                                } else {
                                    holder.titleView.setText(title);
                                }

                                holder.titleLayout.setVisibility(View.VISIBLE);
                            } else {
                                holder.titleView.setText("");
                            }
                            if (StringUtils.hasText(bean.getTypeIconId())) {
                                ImageLoader2.getInstance()
                                        .displayImageFallbackDefault(bean.getTypeIconId(), holder.typeIconView);
                                holder.typeIconView.setVisibility(View.VISIBLE);
                            } else {
                                holder.typeIconView.setVisibility(View.GONE);
                            }
                            if (StringUtils.hasText(bean.getContent())) {
                                holder.descView.setText(bean.getContent());
                            } else {
                                holder.descView.setText("");
                            }
                            holder.joinCountView.setText(bean.getActionCount() + "人参与");
                            holder.dynamicCountView.setText(bean.getDynamicCount() + "条动态");

                            convertView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NBSActionInstrumentation.onClickEventEnter(view, this);
                                    // 获取话题ID和名称，返回给上一级页面
                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtra("RESULT_SEARCH_SUBJECT", holder.titleView.getText().toString());
                                    returnIntent.putExtra("RESULT_SEARCH_SUBJECT_ID", bean.getSubjectId());
                                    returnIntent.putExtra("RESULT_SEARCH_SUBJECT_PIC", bean.getMustHaveImage());
                                    setResult(Activity.RESULT_OK, returnIntent);
                                    finish();
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });


                            convertView.setTag(holder);

                        }

                    }, new PagedListController.PagedDataListener() {
                @Override
                public void onLoadMore2(List<Object> dataList) {
                    // This is the keyword of the search that filled this result list.
                    String keyWord = searchKeyword;
                    // Fetches the next search page with searchCursor for the keyword stored by the
                    // last successful search.
                    searchSubjects(keyWord);
                }

                @Override
                public void onLoadStateChanged(boolean isLoading) {

                }

            }) {

                @Override
                public GenericListController.ListItemHolder createHolder(View convertView) {
                    SubjectItemHolder holder = new SubjectItemHolder();
                    holder.portraitView = convertView.findViewById((int) R.id.riv_ifa_portrait);
                    holder.titleView = convertView.findViewById((int) R.id.tv_fain_subject_title);
                    holder.typeIconView = convertView.findViewById((int) R.id.iv_fain_subject_icon);
                    holder.titleLayout = convertView.findViewById((int) R.id.tv_ifa_title);
                    holder.descView = convertView.findViewById((int) R.id.tv_ifa_desc);
                    holder.joinCountView = convertView.findViewById((int) R.id.tv_ifa_join);
                    holder.dynamicCountView = convertView.findViewById((int) R.id.tv_ifa_dynamic);

                    return holder;
                }
            };
            searchResultList.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        }


    }

    /**
     * Binds views and input handlers and inflates the history panel. A ViewStub can be inflated
     * only once, so this must run a single time per activity.
     */
    public final void initView() {
        subjectList = findViewById(R.id.subject_list);
        searchResultList = findViewById(R.id.subject_search_list);
        headerRightButton = findViewById(R.id.btn_header_right_0);
        searchInput = findViewById(R.id.et_subject_search);
        historyStub = (ViewStub) findViewById(R.id.vs_subject_search_history);

        headerRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Hides the soft keyboard before closing, so it does not stay up over the previous
                // screen.
                ViewUtils.setSoftInputHidden(searchInput,getActivity(),true);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        searchInput.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // ENTER sends both a down and an up event; acting only on ACTION_DOWN starts one
                // search per key press.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    String keyWord = searchInput.getText().toString().trim();
                    // Input that is empty or only whitespace shows a prompt instead of searching,
                    // because trim() has already stripped it.
                    if (TextUtils.isEmpty(keyWord)) {
                        showMessage("请输入话题");
                    } else {
                        SubjectSearchActivity.this.searchAndRecord(keyWord);
                    }
                }
                // Returning false lets the EditText still process the key normally.
                return false;
            }
        });

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus brings up the history panel over both lists; losing focus leaves
                // the panes as they are.
                if (hasFocus) {
                    subjectList.setVisibility(View.GONE);
                    searchResultList.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.VISIBLE);
                }
            }
        });


        // The adapter starts empty and is bound to the list below; onResume fills it from
        // historyStore.
        if (null == this.historyAdapter) {
            this.historyAdapter = new SearchHistoryAdapter();
        }
        historyLayout = (LinearLayout) historyStub.inflate();
        clearHistoryView = (TextView) historyLayout.findViewById(R.id.tv_clear);
        noResultView = (TextView) historyLayout.findViewById(R.id.tv_none_search);
        historyList = (ListView) historyLayout.findViewById(R.id.lv_history);

        // Clears both the stored history and the adapter's list, then shows the empty-history
        // text.
        this.clearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                SubjectSearchActivity.this.historyStore.clear();
                SubjectSearchActivity.this.historyAdapter.clearHistory();
                noResultView.setVisibility(View.VISIBLE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        this.historyList.setAdapter(this.historyAdapter);

        // Tapping a past keyword puts it in the input and searches again, which also saves it
        // again with a new timestamp.
        this.historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // getItem returns the keyword string itself, not the WordCache, which this handler
                // relies on.
                String prevKeyword = SubjectSearchActivity.this.historyAdapter.getItem(position);
                searchInput.setText(prevKeyword);

                SubjectSearchActivity.this.searchAndRecord(prevKeyword);
                NBSActionInstrumentation.onItemClickExit();
            }
        });


    }

    /**
     * The order matters: views first, then controllers that use them, then clipId, then the first
     * topic page that needs clipId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SubjectSearchActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_search);
        initFrame(false);
        initView();
        initData();
        readIntentExtras();
        loadSubjectList();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SubjectSearchActivity.class.getName());
        // Back from the search results or the history panel returns to the topic list instead of
        // leaving. Back from the topic list hides the keyboard and closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键事件
            if (searchResultList.getVisibility() == View.VISIBLE || historyLayout.getVisibility() == View.VISIBLE) {
                // 显示话题列表
                searchResultList.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);
                subjectList.setVisibility(View.VISIBLE);
            } else {
                ViewUtils.setSoftInputHidden(searchInput,getActivity(),true);
                finish();
            }
            // Back is reported as unhandled in both branches; every other key goes to the default
            // handling.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SubjectSearchActivity.class.getName());
        super.onResume();
        // History is reloaded each time the screen becomes visible, including after returning from
        // another screen.
        List<WordCache> historyItems = SubjectSearchActivity.this.historyStore.getHistory();
        SubjectSearchActivity.this.historyAdapter.setHistoryItems(historyItems);
        if (this.noResultView != null) {
            // Shows the empty-history text only when the store returned no entries.
            this.noResultView.setVisibility(historyItems.size() == 0 ? View.VISIBLE : View.GONE);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Must run before any query, since every request sends clipId.
     */
    public void readIntentExtras() {
        this.clipId = this.getIntent().getStringExtra("INTENT_KEY_CLIPID");
    }


    /**
     * Fetches the next topic page of 20 with the stored subjectCursor. It keeps only contributable
     * topics and hands them to the controller with setData, unlike loadSubjectList which uses
     * replaceData for the first page.
     */
    public final void loadMoreSubjectPage() {
        new QueryTask<TopicListBeans>() {

            @Override
            public void query(QueryTask<TopicListBeans>.Result res) throws Exception {
                res.result = ZhiyueApplication.getInstance().getZhiyueModel()
                        .loadTopicListData(clipId,subjectCursor,"20");
            }
        }.setCallback(new QueryTask.QueryCallback() {

            @Override
            public void handle(Exception e, Object data, int position) {
                // A failed or empty-bodied response falls through to a retry message without
                // touching subjectCursor, so the next attempt asks for the same page.
                if (e == null && data != null) {
                    TopicListBeans result = (TopicListBeans) data;
                    if (result.getItems() != null && result.getItems().size() > 0) {
                        // The cursor advances only when the page has items; an empty page leaves
                        // it and shows the no-more-data state instead.
                        subjectCursor = result.getNext() + "";
                        List items = result.getItems();
                        boolean hasList = false;
                        boolean hasNext = false;

                        if (items != null && items.size() > 0) {
                            hasList = true;
                        }
                        // Example: a next value of 3 stores cursor "3" and keeps load-more on; a
                        // next value of -1 stores "-1" and turns load-more off.
                        if (!StringUtils.nullSafeEquals(result.getNext() + "", "-1")) {
                            //有下页
                            hasNext = true;
                        }
                        //加载更多
                        subjectAdapter.loadMoreIfNeeded();
                        // hasList and hasNext are based on the unfiltered items. A page of 20
                        // where only 5 can take contributions adds 5 rows and still leaves
                        // load-more enabled when more pages exist.
                        List<Object> temp = new ArrayList<>();
                        //筛选话题，将可投稿的话题添加进Adapter
                        if (items != null && items.size() > 0) {
                            for (int i = 0; i < items.size(); i++) {
                                if (((TopicListBean) items.get(i)).getCanContribute() == 1) {
                                    temp.add(items.get(i));
                                }
                            }
                        }
                        subjectAdapter.setData(temp);
                        if (!hasList) {
                            subjectAdapter.showNoData(getString(R.string.no_community_message));
                        } else {
                            subjectAdapter.setLoadMoreEnabled(hasNext);
                        }

                    } else {
                        subjectAdapter.loadMoreIfNeeded();
                        subjectAdapter.showNoMoreData();
                    }
                } else {
                    showMessage("加载失败，请重试");
                }
            }

            @Override
            public void onBegin() {
            }
        }).execute();

    }

    /**
     * Fetches the next page of 20 search results for keyWord starting at searchCursor. It follows
     * the same cursor, filtering and load-more rules as loadMoreSubjectPage, applied to the search
     * list.
     */
    public final void searchSubjects(final String keyWord) {
        new QueryTask<TopicListBeans>() {

            @Override
            public void query(QueryTask<TopicListBeans>.Result res) throws Exception {
                res.result = ZhiyueApplication.getInstance().getZhiyueModel()
                        .searchSubjectData(keyWord, clipId, searchCursor, "20");
            }
        }.setCallback(new QueryTask.QueryCallback() {

            @Override
            public void handle(Exception e, Object data, int position) {
                if (e == null && data != null) {
                    TopicListBeans result = (TopicListBeans) data;
                    if (result.getItems() != null && result.getItems().size() > 0) {
                        // searchCursor moves forward only on a non-empty page; a failure leaves it
                        // so the same page can be requested again.
                        searchCursor = result.getNext() + "";
                        List items = result.getItems();
                        boolean hasList = false;
                        boolean hasNext = false;

                        if (items != null && items.size() > 0) {
                            hasList = true;
                        }
                        if (!StringUtils.nullSafeEquals(result.getNext() + "", "-1")) {
                            //有下页
                            hasNext = true;
                        }
                        //加载更多
                        searchAdapter.loadMoreIfNeeded();
                        List<Object> temp = new ArrayList<>();
                        //筛选话题，将可投稿的话题添加进Adapter
                        if (items != null && items.size() > 0) {
                            for (int i = 0; i < items.size(); i++) {
                                if (((TopicListBean) items.get(i)).getCanContribute() == 1) {
                                    temp.add(items.get(i));
                                }
                            }
                        }
                        searchAdapter.setData(temp);
                        if (!hasList) {
                            searchAdapter.showNoData(getString(R.string.no_community_message));
                        } else {
                            searchAdapter.setLoadMoreEnabled(hasNext);
                        }

                    } else {
                        searchAdapter.loadMoreIfNeeded();
                        searchAdapter.showNoMoreData();
                    }
                } else {
                    showMessage("加载失败，请重试");
                }
            }

            @Override
            public void onBegin() {

            }
        }).execute();

    }


    /**
     * Runs a fresh search for keyword. The keyword is saved to history with the current time in
     * milliseconds before the request, so it is recorded even when the search finds nothing.
     */
    public final void searchAndRecord(final String keyword) {
        // save to history
        historyStore.save(new WordCache(keyword, System.currentTimeMillis() + ""));

        //搜索话题
        new QueryTask<TopicListBeans>() {

            @Override
            public void query(QueryTask<TopicListBeans>.Result res) throws Exception {
                // An empty cursor always requests the first page, regardless of where earlier
                // searches stopped.
                res.result = ZhiyueApplication.getInstance().getZhiyueModel()
                        .searchSubjectData(keyword, clipId, "", "20");
            }
        }.setCallback(new QueryTask.QueryCallback() {

            @Override
            public void handle(Exception e, Object data, int position) {
                // The keyboard is hidden as soon as any response arrives, success or failure.
                ViewUtils.setSoftInputHidden(searchInput,getActivity(),true);
                if (e == null && data != null) {
                    TopicListBeans result = (TopicListBeans) data;
                    if (result.getItems() != null && result.getItems().size() > 0) {
                        searchCursor = result.getNext() + "";
                        List items = result.getItems();
                        boolean hasList = false;
                        boolean hasNext = false;

                        if (items != null && items.size() > 0) {
                            hasList = true;
                        }
                        if (!StringUtils.nullSafeEquals(result.getNext() + "", "-1")) {
                            //有下页
                            hasNext = true;
                        }
                        //加载更多
                        searchAdapter.loadMoreIfNeeded();
                        List<Object> temp = new ArrayList<>();
                        //筛选话题，将可投稿的话题添加进Adapter
                        if (items != null && items.size() > 0) {
                            for (int i = 0; i < items.size(); i++) {
                                if (((TopicListBean) items.get(i)).getCanContribute() == 1) {
                                    temp.add(items.get(i));
                                }
                            }
                        }
                        // Stored only here, on a non-empty result, so later load-more calls
                        // continue this search.
                        searchKeyword = keyword;
                        // replaceData drops the previous search's rows instead of appending to
                        // them.
                        searchAdapter.replaceData(temp);
                        if (!hasList) {
                            searchAdapter.showNoData(getString(R.string.no_community_message));
                        } else {
                            searchAdapter.setLoadMoreEnabled(hasNext);
                        }
                        searchResultList.setVisibility(View.VISIBLE);
                        subjectList.setVisibility(View.GONE);
                        historyLayout.setVisibility(View.GONE);

                    } else {
                        // With no matches the user is sent back to the history panel, and the
                        // previous results, cursor and searchKeyword stay as they were.
                        showMessage("未搜索到相关话题");
                        historyLayout.setVisibility(View.VISIBLE);
                        searchResultList.setVisibility(View.GONE);
                        subjectList.setVisibility(View.GONE);
                    }
                } else {
                    showMessage("未搜索到相关话题");
                    historyLayout.setVisibility(View.VISIBLE);
                    searchResultList.setVisibility(View.GONE);
                    subjectList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBegin() {
            }
        }).execute();


    }


    /**
     * Loads the first topic page with subjectCursor, which is empty right after initData. It
     * replaces any existing rows, then shows the topic list and hides the other two panes.
     */
    public final void loadSubjectList() {

        new QueryTask<TopicListBeans>() {

            @Override
            public void query(QueryTask<TopicListBeans>.Result res) throws Exception {
                res.result = ZhiyueApplication.getInstance().getZhiyueModel()
                        .loadTopicListData(clipId, subjectCursor, "20");
            }
        }.setCallback(new QueryTask.QueryCallback() {

            @Override
            public void handle(Exception e, Object data, int position) {
                if (e == null && data != null) {
                    TopicListBeans result = (TopicListBeans) data;
                    if (result.getItems() != null && result.getItems().size() > 0) {
                        // Saves the next token so the first load-more continues right after this
                        // page.
                        subjectCursor = result.getNext() + "";
                        List items = result.getItems();
                        boolean hasList = false;
                        boolean hasNext = false;

                        if (items != null && items.size() > 0) {
                            hasList = true;
                        }
                        if (!StringUtils.nullSafeEquals(result.getNext() + "", "-1")) {
                            //有下页
                            hasNext = true;
                        }
                        //加载更多
                        subjectAdapter.loadMoreIfNeeded();
                        List<Object> temp = new ArrayList<>();
                        //筛选话题，将可投稿的话题添加进Adapter
                        if (items != null && items.size() > 0) {
                            for (int i = 0; i < items.size(); i++) {
                                if (((TopicListBean) items.get(i)).getCanContribute() == 1) {
                                    temp.add(items.get(i));
                                }
                            }
                        }
                        subjectAdapter.replaceData(temp);
                        if (!hasList) {
                            subjectAdapter.showNoData(getString(R.string.no_community_message));
                        } else {
                            subjectAdapter.setLoadMoreEnabled(hasNext);
                        }
                        subjectList.setVisibility(View.VISIBLE);
                        searchResultList.setVisibility(View.GONE);
                        historyLayout.setVisibility(View.GONE);
                    } else {
                        // When the first page has no items, the list goes straight to its
                        // no-more-data state.
                        subjectAdapter.loadMoreIfNeeded();
                        subjectAdapter.showNoMoreData();
                    }
                } else {
                    // Failure only shows a message; the panes keep their current visibility.
                    showMessage("加载失败，请重试");
                }
            }

            @Override
            public void onBegin() {
            }
        }).execute();


    }

    /**
     * Only surrounds the base restart with tracing hooks.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SubjectSearchActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // Reports the start to the tracing monitor before the base start runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(SubjectSearchActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Reports the stop to the tracing monitor before the base stop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(SubjectSearchActivity.class.getName());
        super.onStop();
    }

    /**
     * Row views for both topic lists, filled once per row by the createHolder overrides and read
     * back from the row tag in render.
     */
    public class SubjectItemHolder extends GenericListController.ListItemHolder {
        public RoundImageView portraitView;
        public TextView titleView;
        public TextView descView;
        public TextView joinCountView;
        public TextView dynamicCountView;
        public ImageView typeIconView;
        public LinearLayout titleLayout;


    }

    /**
     * Backs the history ListView with a list of WordCache entries; it shows each entry's word as a
     * single TextView row.
     */
    public class SearchHistoryAdapter extends BaseAdapter {

        /**
         * Starts as an empty list so getCount works before onResume supplies the stored history.
         */
        public List<WordCache> historyItems = new ArrayList<>(20);

        public void clearHistory() {
            // Clears the list this adapter currently holds, which after onResume is the list the
            // store returned, then refreshes the rows.
            this.historyItems.clear();
            notifyDataSetChanged();
        }

        @Override
        public String getItem(int index) {
            return historyItems.get(index).getWord();
        }

        public void setHistoryItems(List<WordCache> historyItems) {
            // Keeps the given list itself, without copying, and redraws the rows.
            this.historyItems = historyItems;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return historyItems.size();
        }

        @Override
        public long getItemId(int index) {
            // Every row reports id 0; the history click handler only uses the position.
            return 0;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given; the cast below requires
            // search_history_item's root view to be a TextView.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.search_history_item, null);
            }
            TextView view = (TextView) convertView;
            WordCache item = historyItems.get(index);
            view.setText(item.getWord());
            return view;
        }

    }
}
