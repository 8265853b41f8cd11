/*
 * Runs the search entry screen: with an empty input it shows recent search history and
 * server-provided hot words, while text is typed it shows a suggestion list, and a chosen keyword
 * is saved to history, handed to the result screen for the current channel, and this screen
 * finishes. onCreate reads the channel id and hint from the intent, creates the history store and
 * the keyboard service, then runs initLocation, initViews, refreshHistoryView and loadHotWords in
 * that order, because the later steps use views that initViews looks up. Typing schedules
 * fetchSearchTips after a 200 ms delay through the shared handler and pendingRunnable fields. A
 * suggestion reply is used only if the input still matches the requested keyword, and that keyword
 * is stored in lastSearchText so HotKeyAdapter can highlight it. Each search path also sends an
 * analytics event with a search_from tag.
 */
package com.dormevio.zhiyue.android.view.activity.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.SquareSearchResultActivity;
import com.dormevio.zhiyue.android.view.widget.WrapLayout;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import app.util.StringUtils;
import app.util.AmapLocator;
import app.util.AppLogger;
import app.task.QueryTask;
import app.db2.SearchHistoryDao;
import app.db.model.SearchWordCache;
import app.analytics.AnalyticsHub;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;
import com.hjq.permissions.XXPermissions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class NewSearchActivity extends FrameActivity
        implements View.OnClickListener, BGAOnRVItemClickListener {

    /**
     * View references are filled by initViews from the activity_new_search layout and are null
     * until onCreate has called it.
     */
    public TextView searchButton;
    public EditText searchInput;
    public ImageView deleteButton;
    public LinearLayout hotLayout;
    public LinearLayout historyLayout;
    public WrapLayout hotWrapLayout;
    public TextView clearHistoryButton;
    public TextView showAllButton;
    public ListView historyListView;
    public LinearLayout historyRoot;
    public LinearLayout hotKeyRoot;
    public RecyclerView hotKeyRecyclerView;

    /**
     * Created once in initViews when still null, then reused by refreshHistoryView.
     */
    public SearchHistoryAdapter historyAdapter;
    public TextView backButton;

    public InputMethodManager inputMethodManager;
    /**
     * Created in onCreate and used for listing, saving, deleting and clearing history words.
     */
    public SearchHistoryDao searchHistory;
    /**
     * Obtained lazily in initLocation, then paused and set to null in onDestroy.
     */
    public AmapLocator locationClient;

    /**
     * While false, refreshHistoryView shows at most 4 words. The show-all button sets it to true,
     * and nothing in this class sets it back.
     */
    public boolean showAllHistory = false;
    /**
     * Replaced in onCreate by the EXTRA_CLIP_ID value, which is null when the starting intent has
     * no such extra.
     */
    public String channelId = "";
    public String channelName = "";

    /**
     * Shown as the input hint, and used as the keyword when the search button is pressed with a
     * blank input.
     */
    public String clipHint = "";

    /**
     * Intent extra keys shared by start() and onCreate().
     */
    public static String EXTRA_CLIP_ID = "clip_id";
    public static String EXTRA_CLIP_HINT = "CLIP_HINT";
    public ZhiyueModel model;

    /**
     * Launches this screen with the channel id and hint as extras. Either value may be null, and
     * onCreate checks both with hasText before using them.
     */
    public static void start(Activity activity, String clipId, String clipHint) {
        Intent intent = new Intent(activity, NewSearchActivity.class);
        intent.putExtra(EXTRA_CLIP_ID, clipId);
        intent.putExtra(EXTRA_CLIP_HINT, clipHint);
        activity.startActivity(intent);
    }

    /**
     * When dark status-bar icons are unsupported, it returns before configuring anything, so the
     * bar keeps its default look.
     */
    @Override
    public void initStatusBar() {
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.bg_white)
                .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
                .init();
    }

    /**
     * 页面-曝光埋点
     *
     */
    public final void commitExposeEvent() {
        try {
            // Builds a nested map of page, channel and city data. city_name is always sent empty.
            // Any exception is caught and logged, so a tracking failure cannot interrupt opening
            // the page.
            Map<String, Object> eventMap = new HashMap<>();
            //page
            eventMap.put("page", "WAIT_SEARCH_PAGE");
            //channel
            Map<String, String> channel_info = new HashMap<>();
            channel_info.put("channel_id", channelId);
            channel_info.put("channel_name", channelName);
            eventMap.put("channel_info", channel_info);
            //city_info
            Map<String, Object> life_circle = new HashMap<>();
            life_circle.put("city_id", ZhiyueApplication.getInstance().getCurrentAppId());
            life_circle.put("city_name", "");
            eventMap.put("life_circle", life_circle);

            Map<String, String> event_id = new HashMap<>();
            event_id.put("event_id", "SHQNG_R_1631785428684");
            AnalyticsHub.track("EXPOSE_PAGE", eventMap, null, event_id);
        } catch (Exception e) {
            AppLogger.logWarning("NewSearchActivity", "commitClickSearch error ", e);
        }
    }

    /**
     * 关键词搜索-埋点
     *
     */
    public final void commitSearchEvent(String keyword, String searchFrom) {
        try {
            // The search_from values passed from this class are "user_input", "history_tag" and
            // "hot_search".
            Map<String, Object> eventMap = new HashMap<>();
            //page
            eventMap.put("page", "WAIT_SEARCH_PAGE");
            //channel
            Map<String, String> channel_info = new HashMap<>();
            channel_info.put("channel_id", channelId);
            channel_info.put("channel_name", channelName);
            eventMap.put("channel_info", channel_info);
            //search_info
            Map<String, String> search_info = new HashMap<>();
            search_info.put("keyword", keyword);
            search_info.put("search_from", searchFrom);
            eventMap.put("search_info", search_info);

            Map<String, String> event_id = new HashMap<>();
            event_id.put("event_id", "SHQNG_R_1632650640303");

            AnalyticsHub.track("SEARCH", eventMap, null, event_id);
        } catch (Exception e) {
            AppLogger.logWarning("NewSearchActivity", "commitClickSearch error ", e);
        }
    }

    public final void initLocation() {
        // 设置定位相关
        boolean lackLocationPermission;
        // Below target SDK 23 there are no runtime permissions, so the permission is treated as
        // held. From 23 on, either the coarse or the fine location permission is enough.
        if (getApplicationInfo().targetSdkVersion < 23) {
            lackLocationPermission = false;
        } else {
            boolean coarseLocation = XXPermissions.isHasPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
            boolean fineLocation = XXPermissions.isHasPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
            lackLocationPermission = !(coarseLocation || fineLocation);
        }

        // Without permission it returns quietly and never asks the user, so no location is
        // collected.
        if (lackLocationPermission) {
            return;
        } else {
            if (locationClient == null) {
                locationClient = AmapLocator.getInstance();
            }
            // Each non-null fix is stored as the application-wide last location. Null fixes are
            // ignored.
            locationClient.setCallback(location -> {
                if (location != null)
                    ZhiyueApplication.setLastLocation(location);
            });
            locationClient.startLocation(this);
        }
    }


    public final void loadHotWords() {
        // The query runs model.welvivoJobKeywords inside the task. The callback renders the words
        // only for a non-null response with a non-empty list. Otherwise, the hot section stays
        // hidden as initViews left it, and the exception argument is ignored.
        new QueryTask<CommonResponseWrapper<List<String>>>() {

            @Override
            public void query(final QueryTask<CommonResponseWrapper<List<String>>>.Result result) throws Exception {
                result.result = model.welvivoJobKeywords();
            }
        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<List<String>>>() {

            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception e, CommonResponseWrapper<List<String>> response, int resultStatus) {
                if (response == null)
                    return;

                if (response.getData() != null && response.getData().size() > 0) {
                    renderHotWords(response.getData());
                }
            }
        }).execute();

    }

    /**
     * Rebuilds the history section from the store. Example: with 7 saved words and showAllHistory
     * false, the first 4 are shown and the show-all button appears; after that button is tapped,
     * all 7 are shown and the button is hidden. With exactly 4 words, all are shown and the button
     * is hidden. With none, the adapter is cleared and the whole section is hidden.
     */
    public final void refreshHistoryView() {
        List<SearchWordCache> list = searchHistory.listRecent();
        int havedCount = list.size();
        if (havedCount > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            if (!showAllHistory && havedCount > 4) {
                List<SearchWordCache> history = new ArrayList<>();
                for (int i = 0; i < 4; ++i) {
                    history.add(i, list.get(i));
                }

                historyAdapter.setItems(history);
                showAllButton.setVisibility(View.VISIBLE);

            } else {
                historyAdapter.setItems(list);
                showAllButton.setVisibility(View.GONE);
            }

            clearHistoryButton.setVisibility(View.VISIBLE);

        } else {
            clearHistoryButton.setVisibility(View.GONE);
            historyAdapter.clearItems();
            historyLayout.setVisibility(View.GONE);
        }
    }

    public final void initViews() {
        searchButton = (TextView) findViewById(R.id.tv_search);
        searchInput = (EditText) findViewById(R.id.et_search);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        hotLayout = (LinearLayout) findViewById(R.id.ll_hot);
        historyLayout = (LinearLayout) findViewById(R.id.ll_as_history);
        hotWrapLayout = (WrapLayout) findViewById(R.id.wrap_hot);
        clearHistoryButton = (TextView) findViewById(R.id.tv_clear);
        showAllButton = (TextView) findViewById(R.id.tv_show_all_history);
        historyListView = (ListView) findViewById(R.id.lv_history);
        backButton = (TextView) findViewById(R.id.btn_back);
        historyRoot = (LinearLayout) findViewById(R.id.ll_as_history_root);
        hotKeyRoot = (LinearLayout) findViewById(R.id.ll_as_hotkey_root);
        hotKeyRecyclerView = (RecyclerView) findViewById(R.id.rv_as_hotkey);

        // The hot section starts hidden and is made visible only by renderHotWords once words
        // arrive.
        hotLayout.setVisibility(View.GONE);

        searchButton.setOnClickListener(this);

        View mainLayout = findViewById(R.id.ll_as_main);
        // Any touch on the main layout hides the keyboard. Returning true consumes the event.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0); // 强制隐藏键盘
                int softInputMode = getWindow().getAttributes().softInputMode;
                return true;
            }
        });
        clearHistoryButton.setOnClickListener(this);
        showAllButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        if (historyAdapter == null) {
            historyAdapter = new SearchHistoryAdapter();
        }
        historyListView.setAdapter(historyAdapter);
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down goes through the same onClick path as the search button.
                // Returning false still lets the EditText handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (searchButton != null)
                        searchButton.performClick();
                }
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so input made only of spaces counts as empty and keeps the
                // history pane showing.
                String searchText = s.toString().trim();
                if (StringUtils.hasText(searchText)) {
                    deleteButton.setVisibility(View.VISIBLE);

                    // The suggestion pane is shown at once, even before new results arrive, and
                    // keeps the previous results until fetchSearchTips replaces or clears them.
                    historyRoot.setVisibility(View.GONE);
                    hotKeyRoot.setVisibility(View.VISIBLE);

                    scheduleSearchTips();

                } else {
                    deleteButton.setVisibility(View.GONE);

                    historyRoot.setVisibility(View.VISIBLE);
                    hotKeyRoot.setVisibility(View.GONE);
                }
            }
        });
        hotKeyRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Clicks on suggestion rows are handled by the listeners that fillData binds to each row.
        hotKeyAdapter = new HotKeyAdapter(hotKeyRecyclerView, R.layout.activity_search_hotkey_list_item);
        hotKeyAdapter.setOnRVItemClickListener(this);
        hotKeyRecyclerView.setAdapter(hotKeyAdapter);
    }

    public final void fetchSearchTips() {
        // Reads the current, untrimmed text, so the request uses whatever is in the box when the
        // delayed runnable fires.
        String keyword = searchInput.getText().toString();
        if (!StringUtils.hasText(keyword)) {
            return;
        }

        ZhiyueApplication.getInstance().getZhiyueModel().searchTipsKey(getActivity(), keyword
                , channelId, new BaseCallback<String>() {

                    @Override
                    public void onResponse(HttpInfo response) throws IOException {
                        super.onResponse(response);

                        // Stale replies are dropped. Example: a request for "ca" that returns
                        // after the user has typed "cat" is ignored, and the later request for
                        // "cat" updates the list.
                        String newKeyword = searchInput.getText().toString();
                        if (!StringUtils.nullSafeEquals(newKeyword, keyword))
                            return;

                        // With no data, it clears the list and falls back to the history pane, the
                        // same as for an empty result.
                        if (response == null || response.d() == null) {
                            hotKeyAdapter.clear();
                            historyRoot.setVisibility(View.VISIBLE);
                            hotKeyRoot.setVisibility(View.GONE);
                            return;
                        }

                        List<String> results = (List<String>) response.d();
                        if (results != null && results.size() > 0) {
                            // lastSearchText is set before setData so that fillData highlights
                            // against the keyword these results belong to.
                            lastSearchText = newKeyword;
                            hotKeyAdapter.setData(results);
                        } else {
                            hotKeyAdapter.clear();
                            historyRoot.setVisibility(View.VISIBLE);
                            hotKeyRoot.setVisibility(View.GONE);
                        }
                    }

                    // These parser hints tell the HTTP callback to decode the body as a List of
                    // String.
                    @Override
                    public Class<String> parserResultBean() {
                        return String.class;
                    }

                    @Override
                    public Class parserResultListOrMap() {
                        return List.class;
                    }
                });

    }

    /**
     * Backs the history ListView. setItems replaces the list reference instead of copying it, and
     * each change calls notifyDataSetChanged so the rows are redrawn.
     */
    public class SearchHistoryAdapter extends BaseAdapter {

        public List<SearchWordCache> items = new ArrayList<>(20);


        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        public void setItems(List<SearchWordCache> list) {
            items = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public String getItem(int position) {
            return items.get(position).getWord();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused, and both listeners are bound again on every call so
            // they capture this position's word.
            if (convertView == null) {
                convertView = View.inflate(NewSearchActivity.this, R.layout.welvivo_search_history_list_item, null);
            }

            TextView keywordText = (TextView) convertView.findViewById(R.id.text_search_keyword);
            View deleteBtn = convertView.findViewById(R.id.btn_delete);

            final String word = items.get(position).getWord();
            keywordText.setText(word);

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Deletes by word, then refreshHistoryView rebuilds the list, which may hide
                    // the whole section if this was the last entry.
                    searchHistory.delete(new SearchWordCache(word));
                    NewSearchActivity.this.refreshHistoryView();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    //start search
                    NewSearchActivity.this.openSearchResult(word);

                    //埋点
                    commitSearchEvent(word, "history_tag");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            return convertView;
        }

    }

    public HotKeyAdapter hotKeyAdapter;

    /**
     * 热门搜索展示及点击事件
     */
    public final void renderHotWords(List<String> items) {
        hotLayout.setVisibility(View.VISIBLE);

        //设置wrapLayout
        hotWrapLayout.setMarkClickListener(null);
        hotWrapLayout.setData(items, getActivity(), 13, 10, 4, 10, 4, 10, 16, 10, 16);
        hotWrapLayout.setMarkClickListener(new WrapLayout.OnMarkClickListener() {
            @Override
            public void onMarkClick(int position, String text) {
                AppLogger.logVerbose("NewSearchActivity", "wrap_hot clickMark  position : " + position + "    text : " + text);
                openSearchResult(text);
                //点击热门词，埋点
                commitSearchEvent(text, "hot_search");
            }
        });

    }

    /**
     * 搜索事件
     */
    public final void openSearchResult(String keyword) {
        // Saves the keyword with the current time in milliseconds, as a string, before leaving.
        // The next refreshHistoryView picks it up.
        searchHistory.save(new SearchWordCache(keyword, "" + System.currentTimeMillis()));
        SquareSearchResultActivity.start(this, keyword, channelId);
        finish();
        // finish() requests no transition animation, and this later call requests the slide pair
        // instead.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * Requests no transition for every finish path, such as the back button. openSearchResult then
     * overrides this with its own animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Both are non-null only while a suggestion fetch is waiting to run.
     */
    public Handler handler = null;
    public Runnable pendingRunnable = null;

    /**
     * Limits fetches instead of restarting the timer. The first change posts a fetch 200 ms later,
     * and further changes inside that window are ignored. Example: typing "a" at 0 ms and "ab" at
     * 100 ms gives one fetch at 200 ms, which reads "ab". Clearing both fields before the fetch
     * lets the next change schedule again.
     */
    public final void scheduleSearchTips() {
        if (handler != null || pendingRunnable != null)
            return;
        handler = new Handler();
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                handler = null;
                pendingRunnable = null;
                fetchSearchTips();
            }
        };
        handler.postDelayed(pendingRunnable, 200L);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.tv_search) {
            //搜索
            String keyword = searchInput.getText().toString().trim();

            // A blank input with a non-empty hint searches the hint text. In every other case the
            // trimmed input is used.
            if (StringUtils.isBlank(keyword) && StringUtils.hasText(clipHint)) {
                //使用hint文本搜索
                openSearchResult(clipHint);

                //埋点
                commitSearchEvent(clipHint, "user_input");

            } else {
                openSearchResult(keyword);

                //埋点
                commitSearchEvent(keyword, "user_input");
            }

        } else if (id == R.id.tv_clear) {
            //清除搜索历史
            searchHistory.clear();
            refreshHistoryView();

        } else if (id == R.id.btn_back) {
            finish();

        } else if (id == R.id.iv_delete) {
            // Clearing the text fires afterTextChanged, which hides the delete button and brings
            // back the history pane.
            searchInput.setText("");

        } else if (id == R.id.tv_show_all_history) {
            showAllHistory = true;
            refreshHistoryView();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(NewSearchActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);

        model = ZhiyueApplication.getInstance().getZhiyueModel();
        channelId = getIntent().getStringExtra(EXTRA_CLIP_ID);
        if (model != null && model.getAppClips() != null) {
            if (StringUtils.hasText(channelId))
                channelName = model.getAppClips().getClipName(channelId);
        }

        clipHint = getIntent().getStringExtra(EXTRA_CLIP_HINT);

        // 获得 搜索历史数据库
        searchHistory = new SearchHistoryDao(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        initLocation();
        initViews();
        refreshHistoryView();
        loadHotWords();

        // The hint is applied after initViews, because searchInput is null before that.
        if (StringUtils.hasText(clipHint)) {
            searchInput.setHint(clipHint);
        }

        //埋点
        commitExposeEvent();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View view, int position) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.onPause();
            locationClient = null;
        }
    }

    /**
     * These lifecycle overrides only wrap the super calls with tracing hooks and add no behavior
     * of their own.
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(NewSearchActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, NewSearchActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(NewSearchActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(NewSearchActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(NewSearchActivity.class.getName());
        super.onStop();
    }

    /**
     * Renders the suggestion rows with their own view holder, and highlights the typed text inside
     * each suggestion.
     */
    public class HotKeyAdapter extends BGARecyclerViewAdapter<String> {

        public HotKeyAdapter(RecyclerView recyclerView, int itemLayoutId) {
            super(recyclerView, itemLayoutId);
        }

        @Override
        public BGARecyclerViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
            View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            return new HotKeyViewHolder(this, view);
        }

        @Override
        public void fillData(BGAViewHolderHelper holder, int position, String mdInfoBean) {
            // Null entries are left unfilled, and no click listener is bound to them.
            if (mdInfoBean == null)
                return;

            HotKeyViewHolder viewHolder = (HotKeyViewHolder) holder.getRecyclerViewHolder();
            String keyword = mdInfoBean;
            // 高亮显示与输入内容匹配的部分
            if (StringUtils.hasText(keyword) && StringUtils.hasText(lastSearchText)) {
                String lowerKeyword = keyword.toLowerCase();
                String lowerHit = lastSearchText.toLowerCase();
                int indexOf = lowerKeyword.indexOf(lowerHit);
                int end = lowerHit.length();
                if (indexOf >= 0) {
                    keyword = keyword.substring(0, indexOf) + "<font color='#1F6EFF'>" + keyword.substring(indexOf, end + indexOf) + "</font>" + keyword.substring(end + indexOf);
                }
            }
            viewHolder.hotKeyText.setText(Html.fromHtml(keyword));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    //start search
                    NewSearchActivity.this.openSearchResult(mdInfoBean);

                    //埋点
                    commitSearchEvent(mdInfoBean, "hot_search");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }

        /**
         * Holds the text view of one suggestion row, looked up once when the holder is created.
         */
        public class HotKeyViewHolder extends BGARecyclerViewHolder {

            public TextView hotKeyText;

            public HotKeyViewHolder(BGARecyclerViewAdapter adapter, View view) {
                super(adapter, view);
                hotKeyText = (TextView) view.findViewById(R.id.tv_ashli_hotkey);
            }
        }
    }

    /**
     * The input for which the current suggestions were fetched. It is written by fetchSearchTips
     * and read by fillData.
     */
    public String lastSearchText = "";
}
