/*
 * Loads every private RongIM conversation in pages and asks the server which targets belong to
 * group columns. It then refreshes the conversation fragment so that the matching targets are
 * shown. onCreateContent reads the extras, maps param to a list type and the names of the reported
 * events, creates the fragment once, and then starts paging. Each page's last sent time becomes
 * the cursor for the next request, and the recursion stops at the first empty page. The collected
 * target ids are then joined and sent to getMpGroups. The fragment's filter listener reads
 * welvivoGroupList, step and filterTargetIds, which the async callbacks change on these shared
 * fields.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.MpGroupsItem;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.im.CuttConversationListAdapter;
import com.dormevio.zhiyue.android.utils.im.CuttConversationListFragment;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.AppLogger;
import app.util.DensityUtils;
import app.interaction.ui.EventReporter;
import app.task.QueryTask;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows private RongIM conversations. All conversations are paged in, their target ids are sent to
 * the server, and targets whose group column type equals the "param" extra are collected into
 * welvivoGroupList for the fragment's filter.
 */
@NBSInstrumented
public class FilterConversationListActivity extends FrameActivityBase {

    /**
     * Set in onCreateContent before any load starts; both the group query and the stored group map
     * use it.
     */
    public ZhiyueModel zhiyueModel;
    public String welvivoClipId = "";
    public String param = "";
    public String title = "";
    public CuttConversationListFragment conversationFragment;
    public TextView titleView;
    /**
     * Built once in initConversationFragment and reused when the list is refreshed after a group
     * lookup.
     */
    public Uri conversationListUri;

    /**
     * Both names stay empty unless param is one of the two recognized values; the page event is
     * reported even then.
     */
    public String messageType = "";
    public String messageClickEvent = "";

    /**
     * Collects target ids across all pages; it is null until the first reload and is cleared on
     * each reload.
     */
    public List<String> conversationTargetIds;
    /**
     * Paging cursor: 0 requests the first page, and afterwards it holds the sent time of the last
     * conversation in the previous page.
     */
    public long timeStampConversationListByPage = 0L;
    public int pageSize = 10;
    /**
     * Only grows; a user id already present is not added again.
     */
    public List<String> welvivoGroupList = new ArrayList<>();
    /**
     * Last list size the fragment reported.
     */
    public int conversationListSize = 0;
    /**
     * 0 unless param selects 3 or 4; the fragment receives it before the fragment is committed.
     */
    public int conversationListType = 0;
    /**
     * welvivoGroupList matches get the special filter result only while step is "0"; nothing in
     * this class changes it.
     */
    public String step = "0";
    public View stateBarView;
    public View backButton;
    /**
     * Applied to the status bar spacer only when positive.
     */
    public int statusBarHeight;

    /**
     * No code here adds entries; the filter checks it after welvivoGroupList.
     */
    public List<String> filterTargetIds = new ArrayList<>();



    /**
     * immersionBar is inherited; the bar gets dark icons on a white background.
     */
    @Override
    public void initStatusBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true).statusBarColor(R.color.white).init();
    }

    /**
     * Needs the content view to be set and statusBarHeight to be computed first, which
     * onCreateContent does in that order.
     */
    public final void initView(){
        stateBarView = findViewById(R.id.v_state_bar);
        if (statusBarHeight > 0) {
            stateBarView.getLayoutParams().height = statusBarHeight;
        }
        titleView = (TextView) findViewById(R.id.header_title);
        titleView.setText(title);

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Resetting both the id list and the cursor makes a reload start paging from timestamp 0
     * without keeping ids from an earlier pass.
     */
    public final void reloadConversationList(){
        AppLogger.logVerbose("ConversationListActivity","getConversationListAll start timeStampConversationListByPage: " + timeStampConversationListByPage);
        if(conversationTargetIds == null){
            conversationTargetIds = new ArrayList<>();
        }else {
            conversationTargetIds.clear();
        }
        timeStampConversationListByPage = 0L;
        loadConversationPage();
    }

    /**
     * Each successful non-empty page calls this method again, so the pages load one after another.
     * An error only logs, which ends the paging without a group lookup.
     */
    public final void loadConversationPage(){

        AppLogger.logVerbose("ConversationListActivity","getConversationListByPage start timeStampConversationListByPage： " + timeStampConversationListByPage);
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onError(RongIMClient.ErrorCode e) {
                AppLogger.logInfo("ConversationListActivity","getConversationListByPage onError  " + e);
            }

            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (conversations != null && !conversations.isEmpty()){
                    // For example, if a page of 10 ends with a conversation sent at time T, the
                    // next request passes T as its cursor.
                    timeStampConversationListByPage = conversations.get(conversations.size() - 1).getSentTime();
                    for (Conversation conversation : conversations){
                        conversationTargetIds.add(conversation.getTargetId());
                        AppLogger.logWarn("ConversationListActivity","getConversationListByPage onSuccess  TargetId :" + conversation.getTargetId());
                    }
                    loadConversationPage();
                }else {
                    // Runs only after an empty or null page, and only if at least one id was
                    // collected. Ids "a" and "b" become "a;b;", with a trailing separator.
                    if(conversationTargetIds != null && conversationTargetIds.size() != 0){
                        String userIds = "";
                        for (String userId : conversationTargetIds){
                            userIds += userId + ";";
                        }
                        loadWelvivoMpGroups(userIds);
                    }

                }
            }
        },timeStampConversationListByPage,pageSize, Conversation.ConversationType.PRIVATE);

    }

    public final void initConversationFragment() {
        // Keeps a single fragment even if this method is called again.
        if (conversationFragment != null) {
            return;
        }

        conversationFragment = new CuttConversationListFragment();

        conversationListUri = Uri.parse("rong://" + ZhiyueApplication.getInstance().getApplicationInfo().packageName)
                .buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(),
                        "false") // 设置私聊会话不聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(),
                        "false")
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(),
                        "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(),
                        "false")
                .build();

        // The type and the uri are set before the transaction commits the fragment.
        conversationFragment.setConversationListType(conversationListType);

        conversationFragment.setUri(conversationListUri);

        conversationFragment.setNotifyListener(new CuttConversationListAdapter.NotifyDataSetChangedListener() {
            @Override
            public void onNotifyDataSetChanged(int listSize) {
                AppLogger.logVerbose("ConversationListActivity","fragment onNotifyDataSetChanged" +
                        "  conversationListSize ："+ conversationListSize + "   listSize： " + listSize);

                if (conversationListSize > 0 && conversationListSize < listSize){
                }
                conversationListSize = listSize;
            }
        });


        // Returns false for targets in welvivoGroupList (only while step is "0") or in
        // filterTargetIds, and true for every other conversation.
        conversationFragment.setFilterListener(new CuttConversationListFragment.ShouldFilterListener() {
            @Override
            public boolean onShouldFilterListener(Conversation.ConversationType type, String targetId) {
                AppLogger.logVerbose("ConversationListActivity", "onShouldFilterListener  " +
                        "type: " + type + "    targetId: " + targetId + "    step : "+step);
                // A target in welvivoGroupList is matched here only while step is "0"; for any
                // other step it falls through to the filterTargetIds check.
                if (welvivoGroupList != null && welvivoGroupList.contains(targetId) && "0".equals(step))
                {
                    AppLogger.logVerbose("ConversationListActivity", "onShouldFilterListener 11 " +
                            " return false ");
                    return false;
                }else  if (filterTargetIds != null && filterTargetIds.contains(targetId)){
                    AppLogger.logVerbose("ConversationListActivity", "onShouldFilterListener 22 " +
                            "return false ");
                    return false;
                }
                return true;
            }
        });

        // replace puts this fragment into the container in place of any fragment already there.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fzm_msg_container, conversationFragment);
        ft.commit();
    }

    /**
     * userIds is the ";"-joined string built after paging ends.
     */
    public final void loadWelvivoMpGroups(final String userIds) {

        AppLogger.logVerbose("ConversationListActivity", "loadWelvivoMpGroups userIds : " + userIds);

        new QueryTask<CommonResponseWrapper<Map<String,MpGroupsItem>>>() {

            @Override
            public void query(QueryTask<CommonResponseWrapper<Map<String,MpGroupsItem>>>.Result result) throws Exception {
                // Catches its own failure and stores it in result.error, so the failure is logged
                // here before the callback sees it.
                try {
                    result.result = zhiyueModel.getMpGroups(userIds);
                } catch (Exception e) {
                    result.error = e;
                    AppLogger.logWarning("ConversationListActivity","loadWelvivoMpGroups error ",e);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<Map<String,MpGroupsItem>>>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception error, CommonResponseWrapper<Map<String,MpGroupsItem>> commonResponseWrapper, int status) {

                // A non-zero code or a missing data map is treated like an error and leaves
                // everything unchanged, without any message.
                if (error != null || commonResponseWrapper == null || commonResponseWrapper.getCode() != 0 || commonResponseWrapper.getData() == null) {

                } else {
                    boolean ifRefreshList = false;
                    // The whole map is stored on the model before it is filtered by column type.
                    zhiyueModel.setMpGroupsItemMap(commonResponseWrapper.getData());
                    for (Map.Entry<String,MpGroupsItem> entry : commonResponseWrapper.getData().entrySet()){
                        String userId = entry.getKey();
                        MpGroupsItem item = entry.getValue();
                        // Requires param to be non-null. A user whose column type equals param is
                        // added once; repeated results add nothing.
                        if (param.equals(item.getColumnType()) && !welvivoGroupList.contains(userId)){
                            AppLogger.logVerbose("ConversationListActivity", "loadWelvivoMpGroups welvivoGroupList.add  " + userId);
                            welvivoGroupList.add(userId);
                            ifRefreshList = true;
                        }
                    }

                    // The refresh happens only when at least one new id was added, so an unchanged
                    // result does not redraw the list.
                    if (conversationFragment != null && ifRefreshList) {
                        conversationFragment.refreshConversationList(conversationListUri);
                    }
                }

            }
        }).execute();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_conversation_list);
        statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        welvivoClipId = getIntent().getStringExtra("welvivo_clipId");
        title = getIntent().getStringExtra("title");
        param = getIntent().getStringExtra("param");
        initView();
        // TextUtils.equals accepts a null param, so a missing extra simply matches neither branch.
        if (TextUtils.equals("transactionInfo",param)){
            messageType = "dealmessage";
            messageClickEvent = "dealmessageclick";
            conversationListType = 3;
        }else if (TextUtils.equals("friendsInfo",param)){
            messageType = "friendsmessage";
            messageClickEvent = "friendsmessageclick";
            conversationListType = 4;
        }

        EventReporter.reportPageEventSecondary(messageType,"");

        // The fragment is created before paging starts, so the later group callback can refresh
        // it.
        initConversationFragment();
        reloadConversationList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end mark follows it, so super's work
        // falls inside the measured span.
        NBSTraceEngine.startTracing(FilterConversationListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FilterConversationListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FilterConversationListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FilterConversationListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FilterConversationListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // The NBS state monitor is told the activity stopped before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(FilterConversationListActivity.class.getName());
        super.onStop();
    }

}
