/*
 * Lets the user search experts by keyword and browse the results page by page. On start it asks
 * the model for suggested keywords and fills a grid with them. Pressing Enter, tapping a
 * suggestion, picking a sort order and loading more all go through searchExperts, which sends the
 * shared keyword, sortType and offset fields to the model. Each reply replaces or extends the
 * list, updates the count line and stores the next offset. Tapping a result opens that user's home
 * page and logs the click against the expert clip.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.draft.ExpertSearchSuggestionBean;
import com.dormevio.zhiyue.android.model.meta.draft.ExpertSearchSuggestionDataBean;
import com.dormevio.zhiyue.android.model.meta.message.ExpertsMetaMain;
import com.dormevio.zhiyue.android.model.meta.message.ExpertsMetaMainData;
import com.dormevio.zhiyue.android.model.meta.message.ExpertsMetaMainImp;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.recycler.ItemClickListener;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ViewUtils;
import app.task.UserActionLogger;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.ui.gifrefresh.GifRefreshHeader;
import app.list.adapter.ExpertAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 专家搜索页
 */
@NBSInstrumented
public class ExpertSearchActivity extends ZhiyueSlideActivity implements ItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Set in initViews from the application instance; every request and suggestion fetch goes
     * through it.
     */
    private ZhiyueModel zhiyueModel;
    private EditText searchEditText;
    private RecyclerView recyclerView;
    private ExpertAdapter expertAdapter;
    private GridView suggestionGrid;
    private SuggestionAdapter suggestionAdapter;
    private View clearButton;
    /**
     * Sent unchanged as the sort parameter. The first popup item selects "0" and the second
     * selects "1", and "0" is the starting value.
     */
    private String sortType = "0";
    /**
     * Page cursor sent with each search. 0 marks a first page, so the reply replaces the list; any
     * other value makes the reply append. Each data-bearing reply overwrites it with the server's
     * next value.
     */
    private long offset = 0;
    /** Counts the searches sent; only the reply to the latest one is shown. */
    private int searchSeq = 0;
    private View suggestionView;
    private View resultView;
    private BGARefreshLayout refreshLayout;
    private TextView sortTextView;
    private PopupWindow popupWindow;
    /**
     * Changed only on Enter or a suggestion tap, not on every keystroke, so typing without
     * pressing Enter leaves sort changes and load-more using the previous keyword.
     */
    private String keyword;

    /**
     * Starts the activity with no extras; nothing in this class reads intent data.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ExpertSearchActivity.class));
    }

    /**
     * Dismisses a still-showing sort popup before the window goes away; any exception is logged so
     * that super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
        } catch (Exception e) {
            AppLogger.logWarning("ExpertSearchActivity", "onDestroy error ", e);
        }
        super.onDestroy();
    }

    /**
     * Leaves the status bar untouched where dark status-bar icons are unsupported; otherwise it
     * sets a white bar with dark icons.
     */
    @Override
    public void initStatusBar() {
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        (immersionBar = ImmersionBar.with(this))
                .statusBarColor(R.color.bg_white)
                .statusBarDarkFont(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED)
                .init();
    }

    /**
     * Order matters here: the layout must be set before any findViewById, and the suggestion views
     * must exist before the recommendKey reply can touch them.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.layout_expert_search_main);
        super.setSlideEnabled(false);
        sortTextView = (TextView) findViewById(R.id.tv_ldsm_value);
        findViewById(R.id.ll_lesm_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showSortPopup(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        resultView = findViewById(R.id.ll_lesm_list);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.bgarfl_lesm);
        GifRefreshHeader gifRefreshHeader = new GifRefreshHeader(this, true);
        refreshLayout.setRefreshViewHolder(gifRefreshHeader);
        refreshLayout.setDelegate(this);
        // Only the pull-down gesture is turned off; load-more and programmatic refresh still reach
        // this activity through the delegate set above.
        refreshLayout.setPullDownRefreshEnable(false);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        searchEditText = (EditText) findViewById(R.id.et_search);
        clearButton = findViewById(R.id.iv_delete);
        recyclerView = (RecyclerView) findViewById(R.id.rv_lesm);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        expertAdapter = new ExpertAdapter(recyclerView, R.layout.item_layout_expert);
        expertAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(expertAdapter);
        // Creates suggestionView and suggestionAdapter, which the recommendKey callback below
        // uses.
        initSuggestionViews();
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Only the field is emptied; the keyword field keeps the last searched term for
                // sorting and paging.
                searchEditText.setText("");
                clearButton.setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matching ACTION_DOWN only means one search per Enter press, not a second one on
                // key-up. Returning false lets the key event continue to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyword = searchEditText.getText().toString();
                    // Resetting the cursor makes the reply replace the current list instead of
                    // appending to it.
                    offset = 0;
                    searchExperts();
                    // Logged even when the keyword is blank, although searchExperts sends nothing
                    // in that case.
                    reportExpertClip();
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is only whitespace counts as empty, so the clear button stays hidden.
                if (StringUtils.hasText(s.toString().trim()))
                    clearButton.setVisibility(View.VISIBLE);
                else clearButton.setVisibility(View.GONE);
            }
        });
        // The suggestion grid is shown, and the result list hidden, only for a successful reply
        // that parses to the suggestion bean and holds at least one key. Any other reply leaves
        // the views as the layout set them.
        zhiyueModel.recommendKey(ExpertSearchActivity.this, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                if (response.isSuccess()) {
                    Object result = response.getData();
                    if (result instanceof ExpertSearchSuggestionBean) {
                        ExpertSearchSuggestionBean metaData = (ExpertSearchSuggestionBean) result;
                        ExpertSearchSuggestionDataBean data = metaData.getData();
                        if (data != null && data.getKeys().size() > 0) {
                            suggestionView.setVisibility(View.VISIBLE);
                            resultView.setVisibility(View.GONE);
                            suggestionAdapter.setKeys(data.getKeys());
                        }
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return ExpertSearchSuggestionBean.class;
            }
        });
    }

    private void initSuggestionViews() {
        suggestionView = findViewById(R.id.ll_lesm);
        suggestionGrid = (GridView) findViewById(R.id.gv_lesm);
        suggestionAdapter = new SuggestionAdapter();
        suggestionGrid.setAdapter(suggestionAdapter);
    }

    /**
     * Builds the popup once and reuses it on later taps. A tap while it is already showing does
     * nothing. Picking an item closes it, and the dismiss listener restores window brightness.
     */
    private void showSortPopup(View view) {
        try {
            if (popupWindow != null && popupWindow.isShowing()) return;
            if (popupWindow == null) {
                View inflate = getLayoutInflater().inflate(R.layout.popup_window_expert, null);
                // The fourth argument makes the popup focusable, so it takes input while open.
                popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                TextView popupItem1 = (TextView) inflate.findViewById(R.id.tv_pwe_renke);
                TextView popupItem2 = (TextView) inflate.findViewById(R.id.tv_pwe_time);
                popupItem1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        popupWindow.dismiss();
                        // Choosing the order already in use only closes the popup and rewrites the
                        // label; no request is sent.
                        if (!StringUtils.nullSafeEquals("0", sortType)) {
                            // The cursor is reset before searching so that the re-sorted first
                            // page replaces the old list.
                            offset = 0;
                            sortType = "0";
                            searchExperts();
                        }
                        sortTextView.setText("按认可排序");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                popupItem2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        popupWindow.dismiss();
                        if (!StringUtils.nullSafeEquals("1", sortType)) {
                            offset = 0;
                            sortType = "1";
                            searchExperts();
                        }
                        sortTextView.setText("按时间排序");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                popupWindow.setTouchable(true);
                // A background drawable is set so that touches outside the popup can dismiss it.
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1f;
                        getWindow().setAttributes(lp);
                    }
                });
            }
            // The dim flag is added before the alpha below is applied, on every showing.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The window is dimmed to 0.7 alpha each time the popup is shown. The dismiss listener
            // above sets it back to 1.
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
            popupWindow.showAsDropDown(view);
        } catch (Exception e) {
            // On any failure the popup is simply not shown and the window keeps its state.
            AppLogger.logWarning("ZhiyueActivity", "showOtherInfoDialog error ", e);
        }
    }

    /**
     * Hides the keyboard, then claims a new sequence number before checking the keyword, so even a
     * blank search invalidates replies still pending. Example: Enter sends request 1, then a sort
     * change sends request 2; if reply 1 arrives afterwards, requestSeq 1 differs from searchSeq 2
     * and it is dropped.
     */
    private void searchExperts() {
        ViewUtils.hideKeyboard(this);
        final int requestSeq = ++searchSeq;
        // A null or blank keyword sends no request at all.
        if (StringUtils.hasText(keyword))
            zhiyueModel.searchExpert(this, keyword, sortType, String.valueOf(offset), new ResponseCallback() {
                @Override
                public void onResponse(HttpResponse response) throws IOException {
                    super.onResponse(response);
                    // Both indicators are stopped before the sequence check, so a reply that is
                    // then dropped still ends the spinner.
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                    // A reply to a search that a later one has replaced is dropped.
                    if (requestSeq != searchSeq) return;
                    // A failed reply or one without data leaves the list, count and cursor
                    // unchanged.
                    if (response.isSuccess()) {
                        ExpertsMetaMain metaData = (ExpertsMetaMain) response.getData();
                        if (metaData != null) {
                            ExpertsMetaMainData data = metaData.getData();
                            if (data != null) {
                                suggestionView.setVisibility(View.GONE);
                                resultView.setVisibility(View.VISIBLE);
                                // The count view is looked up again on every reply instead of
                                // being kept in a field.
                                TextView textView = (TextView) ExpertSearchActivity.this.findViewById(R.id.tv_lesm_count);
                                List<ExpertsMetaMainImp> items = data.getExperts();
                                // The offset field still holds the value sent with this request,
                                // so 0 means a first page. Example: a first page with next 20
                                // replaces the list and stores 20; the next load-more sends "20",
                                // and its reply is appended.
                                if (textView != null && items != null && items.size() > 0) {
                                    if (offset == 0) {
                                        expertAdapter.clear();
                                        expertAdapter.setData(data.getExperts());
                                    } else {
                                        expertAdapter.addMoreData(data.getExperts());
                                    }
                                } else if (offset == 0) {
                                    // An empty first page clears the whole list. An empty
                                    // load-more page keeps it.
                                    expertAdapter.clear();
                                }
                                // Prefers the server's total. Example: expertCount 0 with 7 rows
                                // in the adapter shows 7; expertCount 35 shows 35 whatever the row
                                // count.
                                textView.setText("找到" + (data.getExpertCount() > 0 ? data.getExpertCount() : expertAdapter.getData() != null ? expertAdapter.getData().size() : 0) + "名满足条件的行家");
                                // Stored for the next load-more; a value of -1 stops further
                                // paging in the load-more handler.
                                offset = data.getNext();
                            }
                        }
                    }
                }

                @Override
                public Class parserResultBean() {
                    return ExpertsMetaMain.class;
                }
            });
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ExpertSearchActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ExpertSearchActivity.class.getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ExpertSearchActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true in both branches, which tells the layout the load was handled here.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // -1 means there are no more pages
        if (offset == -1) {
            // Ending the load at once stops the footer spinner when there is no next page.
            refreshLayout.endLoadingMore();
            return true;
        }
        // Uses the current offset, so this request fetches the next page and its reply is
        // appended.
        searchExperts();
        return true;
    }

    /**
     * Reached through refreshLayout.beginRefreshing in the suggestion click handler, since the
     * pull gesture is disabled.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        searchExperts();
    }

    /**
     * Opens the tapped expert's home page and then logs a PROFILE view for that user id. A null
     * item, for example at a stale position, does nothing.
     */
    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        ExpertsMetaMainImp item = expertAdapter.getItem(position);
        if (item != null) {
            ClipMeta meta = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips().getExpertClipMeta();
            // Without expert clip metadata the profile is opened with a null clip id.
            UserProfileParams params = new UserProfileParams(item.getUserId(), meta == null ? null : meta.getId());
            PersonalHomeIntents.openUserHomeSimple(this, item.getUserId(), false, params);
            reportExpertClickEvent(UserActionLogger.ViewType.PROFILE, item.getUserId());
        }
    }

    /**
     * Logs an IN_SEARCH view under the expert clip's id; nothing is logged when the app has no
     * expert clip metadata.
     */
    private void reportExpertClip() {
        ClipMeta meta = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips().getExpertClipMeta();
        if (meta != null) {
            new UserActionLogger().commitView(UserActionLogger.ElementType2.EXPERT, "", meta.getId(), UserActionLogger.ViewType.IN_SEARCH, "", "", "");
        }
    }

    /**
     * Same log entry as reportExpertClip, but with the caller's view type and the tapped element
     * id.
     */
    private void reportExpertClickEvent(String viewType, String elemId) {
        ClipMeta meta = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips().getExpertClipMeta();
        if (meta != null) {
            new UserActionLogger().commitView(UserActionLogger.ElementType2.EXPERT, "", meta.getId(), viewType, "", elemId, "");
        }
    }

    /**
     * The tracing calls bracket super.onCreate so that creation time is measured around it.
     */
    @Override
    public void onCreate(Bundle paramBundle) {
        NBSTraceEngine.startTracing(ExpertSearchActivity.class.getName());
        super.onCreate(paramBundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ExpertSearchActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ExpertSearchActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Backs the suggestion grid with plain keyword strings. getItem returns null and getItemId
     * returns 0, so each click is handled by the listener set on its own view in getView.
     */
    class SuggestionAdapter extends BaseAdapter {
        private List<String> items = new ArrayList<>();

        public void setKeys(List<String> items) {
            // Keeps the given list itself; a null list is allowed because getCount treats it as
            // empty.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated for each position and convertView is ignored, so every bound
            // row gets its own fresh click listener.
            final TextView textView = (TextView) View.inflate(ExpertSearchActivity.this, R.layout.textview_item_expert, null);
            textView.setText(items.get(position));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Disabling the tapped view stops repeated taps on it from starting more
                    // searches; views for other keywords stay clickable.
                    v.setClickable(false);
                    // Setting the text also fires the text watcher, which shows the clear button.
                    searchEditText.setText(items.get(position));
                    // The keyword is set directly here because no Enter key event takes place.
                    keyword = items.get(position);
                    // This begins the refresh, and the layout then calls
                    // onBGARefreshLayoutBeginRefreshing, which runs the search with the new
                    // keyword.
                    refreshLayout.beginRefreshing();
                    reportExpertClip();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return textView;
        }
    }
}
