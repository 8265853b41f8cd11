/*
 * Shows a messaging screen with three tabs: a filtered IM private-conversation list and two paged
 * server lists of user profiles. On tab 0 it pages through the IM conversations, asks the server
 * which targets are "romeo" groups, collects those ids into datingGroupList and lets the child
 * conversation list filter by them. Tabs 1 and 2 hide the conversation container and drive a
 * pull-to-refresh RecyclerView whose pages come from datingMpViewList. A shared reminder bar and
 * handler show short notices, either from the server or from the adapter's interest button, and
 * hide them after five seconds. The view setup in onViewCreated must run before the loaders,
 * because the loaders' callbacks write to the views it finds.
 */
package app.dating.message;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chatting.tasklist.ChattingLauncher;
import app.comment.LinkJumper;
import app.filter.ImageLoader2;
import app.task.QueryTask;
import app.ui.gifrefresh.GifRefreshHeader;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.StringUtils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.MpGroupsItem;
import com.dormevio.zhiyue.android.api.model.meta.dating.MpViewListBvo;
import com.dormevio.zhiyue.android.api.model.meta.dating.RomeoUserInfoBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.im.CuttConversationListAdapter;
import com.dormevio.zhiyue.android.utils.im.CuttConversationListFragment;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListTagView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import androidx.fragment.app.FragmentTransaction;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fragment hosting the tab strip, the child conversation list and the profile list; it is also the
 * refresh delegate of refreshLayout, so pull and load-more gestures come back into loadMpViewList.
 */
@NBSInstrumented
public class DatingMessageFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Inflated once and reused by onCreateView, so the views found in initView survive a view
     * re-creation.
     */
    public View rootView;

    public ZhiyueModel zhiyueModel;

    /**
     * Taken from the "dating_clipId" argument in onCreateView and handed to the adapter for
     * opening chats; it stays empty when no arguments are set.
     */
    public String clipId = "";

    public View noDataView;

    public View backButton;

    /**
     * Read in onCreateView and applied to the status bar spacer in initView only when positive.
     */
    public int statusBarHeight;
    public View stateBarView;
    public NormalListTagView tagView;
    public FrameLayout messageContainer;
    public BGARefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public ViewGroup reminderLayout;
    public TextView reminderText;
    public ImageView reminderCloseButton;

    /**
     * Target ids gathered across all conversation pages of one reload; reloadConversationList
     * empties it and each page appends to it.
     */
    public List<String> conversationIds;
    /**
     * Paging cursor for the conversation list: 0 starts a reload, and after each page it holds the
     * sent time of that page's last conversation.
     */
    public long timeStamp = 0;
    public int pageSize = 10;

    /**
     * Ids whose group type the server reported as "romeo"; entries are only ever added here, never
     * removed, so the set grows across reloads and feeds the child list's filter.
     */
    public List<String> datingGroupList = new ArrayList<>();

    public CuttConversationListFragment conversationListFragment;

    /**
     * Last size reported by the child list's notify callback, compared with the next report to
     * detect a changed list.
     */
    public int conversationListSize = 0;

    public Uri conversationListUri;

    /**
     * Selected tab: 0 is the conversation list, 1 and 2 are the profile lists.
     */
    public int tabIndex = 0;


    public ArrayList<NormalListTagView.NormalTag> tags = new ArrayList<>();

    /**
     * Paging position for loadMpViewList; a value of -1 makes load-more calls return at once, and
     * a fresh load resets it to 0.
     */
    public int offset = 0;
    /**
     * Server list type derived from the tab in refreshTabState: tab 1 maps to 1, tab 2 maps to 0.
     */
    public int listType;
    public DatingMessageAdapter adapter;

    /* message 1 hides the reminder bar */
    public Handler handler = new Handler() {
        // Only "what" 1 is acted on; it hides the reminder only if the reminder is still visible,
        // so a user who has already closed it is unaffected.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (reminderLayout.getVisibility() == View.VISIBLE) {
                        reminderLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * Pull-to-refresh reloads the first page of the current profile list and also re-queries the
     * server reminder.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadMpViewList(true);
        loadOfflineInterested();
    }

    /**
     * Load-more requests the next page from the stored offset; loadMpViewList ignores the request
     * when offset is -1.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        loadMpViewList(false);
        return false;
    }

    /**
     * Despite the name, this starts a refresh, which makes the layout call
     * onBGARefreshLayoutBeginRefreshing and so load a fresh first page.
     */
    public final void stopLoadMore() {
        refreshLayout.beginRefreshing();
    }

    /**
     * Ends both the pull-refresh and the load-more indicators; both the list callback and tab
     * switches call this to reset the layout.
     */
    public final void stopRefreshingAll() {
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    /*主动刷新*/
    public final void reloadConversationList() {
        AppLogger.logVerbose("DatingMessageFragment", "getConversationListAll start timeStampConversationListByPage: " + timeStamp);
        if (conversationIds == null) {
            conversationIds = new ArrayList<>();
        } else {
            conversationIds.clear();
        }
        timeStamp = 0;
        loadConversationPage();
    }

    /**
     * Fetches one page of up to pageSize private conversations older than timeStamp and calls
     * itself from the success callback until the IM client returns null. Example: a first page of
     * 10 conversations whose last one was sent at time T adds 10 ids and then requests the next
     * page starting at T.
     */
    public final void loadConversationPage() {
        AppLogger.logVerbose("DatingMessageFragment", "getConversationListByPage start timeStampConversationListByPage： " + timeStamp);
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // On error the paging stops silently, so neither the group lookup nor the no-data
                // view is triggered for this reload.
                AppLogger.logInfo("DatingMessageFragment", "getConversationListByPage onError  " + errorCode);
            }

            @Override
            public void onSuccess(final List<Conversation> conversations) {
                if (conversations != null) {
                    // The last conversation in the page is used as the cursor, so the next request
                    // continues after it.
                    timeStamp = conversations.get(conversations.size() - 1).getSentTime();
                    for (Conversation conversation : conversations) {
                        conversationIds.add(conversation.getTargetId());
                        AppLogger.logWarn("DatingMessageFragment", "getConversationListByPage onSuccess  TargetId :" + conversation.getTargetId());
                    }
                    // Recursion drives the paging; the null branch below is the only place where
                    // the gathered ids are used.
                    loadConversationPage();
                } else {
                    // No conversations at all: only tab 0 shows the empty view, because the other
                    // tabs manage the empty view themselves.
                    if (conversationIds == null || conversationIds.size() == 0) {
                        if (tabIndex == 0) {
                            noDataView.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    // Joins the ids with a trailing separator, e.g. ids "a" and "b" become "a;b;",
                    // which is the form sent to getMpGroups.
                    String userIds = "";
                    for (String id : conversationIds) {
                        userIds = userIds + id + ";";
                    }
                    loadMpGroups(userIds);
                }
            }
        }, timeStamp, pageSize, Conversation.ConversationType.PRIVATE);

    }

    /**
     * Asks the server for group info about the given user ids, stores the whole map on the model,
     * and merges every "romeo" key into datingGroupList.
     */
    public final void loadMpGroups(final String userIds) {
        AppLogger.logVerbose("DatingMessageFragment", "loadWelvivoMpGroups userIds : " + userIds);

        new QueryTask<CommonResponseWrapper<Map<String, MpGroupsItem>>>() {
            @Override
            public void query(QueryTask<CommonResponseWrapper<Map<String, MpGroupsItem>>>.Result result) throws Exception {
                // A failure is stored in result.error rather than thrown, so the callback below
                // sees it as a non-null exception and does nothing.
                try {
                    result.result = zhiyueModel.getMpGroups(userIds);
                } catch (Exception e) {
                    result.error = e;
                    AppLogger.logWarning("DatingMessageFragment", "loadWelvivoMpGroups error ", e);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<Map<String, MpGroupsItem>>>() {
            @Override
            public void handle(Exception e, CommonResponseWrapper<Map<String, MpGroupsItem>> result, int action) {
                // Only a call without error, with code 0 and with data updates anything; any other
                // outcome leaves the list and the empty view as they were.
                if (e == null && result != null && result.getCode() == 0 && result.getData() != null) {

                    zhiyueModel.setMpGroupsItemMap(result.getData());
                    boolean shouldRefresh = false;
                    for (Map.Entry<String, MpGroupsItem> entry : result.getData().entrySet()) {
                        String key = entry.getKey();
                        // Skips keys already present, so repeated reloads do not add duplicates
                        // and do not force a refresh.
                        if ("romeo".equals(entry.getValue().getType())
                                && !datingGroupList.contains(key)) {
                            AppLogger.logVerbose("DatingMessageFragment", "loadWelvivoMpGroups datingGroupList.add  " + key);
                            datingGroupList.add(key);
                            shouldRefresh = true;
                        }
                    }
                    // The child list is refreshed only when at least one new id was added, because
                    // its filter reads datingGroupList.
                    if (conversationListFragment != null && shouldRefresh) {
                        conversationListFragment.refreshConversationList(conversationListUri);
                    }

                    // Outside tab 0 the no-data view is left to the list tabs.
                    if (tabIndex == 0 && (datingGroupList == null || datingGroupList.size() == 0)) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else if (tabIndex == 0) {
                        noDataView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onBegin() {

            }
        }).execute(new Void[0]);
    }

    /**
     * Builds the child conversation list once; later calls return early, so listeners and the
     * container transaction are not repeated when tabs switch.
     */
    public final void initConversationFragment() {
        if (conversationListFragment != null) {
            return;
        }
        conversationListFragment = new CuttConversationListFragment();
        conversationListUri = Uri.parse("rong://" + ZhiyueApplication.getInstance().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false").appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                .build();

        conversationListFragment.setConversationListType(2);
        conversationListFragment.setUri(conversationListUri);
        conversationListFragment.setNotifyListener(new CuttConversationListAdapter.NotifyDataSetChangedListener() {
            @Override
            public void onNotifyDataSetChanged(int listSize) {
                AppLogger.logVerbose("DatingMessageFragment", "fragment onNotifyDataSetChanged  " + "conversationListSize ："
                        + conversationListSize + "   listSize： " + listSize);
                // The child list's reported size drives the empty view only while tab 0 is shown.
                if (tabIndex == 0) {
                    if (listSize == 0) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                    }
                }

                // A size change after the first non-zero report triggers a full reload so new
                // conversations get their group type looked up. Example: sizes 3 then 4 reload; a
                // first report of 5 after 0 only records 5.
                if (conversationListSize > 0 && conversationListSize != listSize) {
                    reloadConversationList();
                }
                conversationListSize = listSize;
            }
        });
        conversationListFragment.setFilterListener(new CuttConversationListFragment.ShouldFilterListener() {
            @Override
            public boolean onShouldFilterListener(Conversation.ConversationType type, String targetId) {

                AppLogger.logVerbose("DatingMessageFragment", "onShouldFilterListener  type: " + type + "    targetId: " + targetId);
                // Returns false only for target ids collected in datingGroupList and true for
                // every other conversation, whatever its type.
                if (datingGroupList != null && datingGroupList.contains(targetId)) {
                    AppLogger.logVerbose("DatingMessageFragment", "onShouldFilterListener 11  return false ");
                    return false;
                }
                return true;
            }
        });
        // Places the child list into the same container that refreshTabState shows for tab 0.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fdm_msg_container, conversationListFragment);
        transaction.commit();
    }

    /**
     * Rebuilds the three tabs and selects tab 0; the tag values "0", "10" and "11" are passed
     * through to NormalListTagView as they are.
     */
    public final void initTagView() {
        tags.clear();
        tags.add(new NormalListTagView.NormalTag(0, "全部消息", "0"));
        tags.add(new NormalListTagView.NormalTag(1, "谁看过我", "10"));
        tags.add(new NormalListTagView.NormalTag(2, "我看过谁", "11"));
        tabIndex = 0;
        tagView.setVisibility(View.VISIBLE);
        tagView.setTextSize(15);
        tagView.setHeight(DensityUtils.dp2px(getActivity(), 40.0F));

        // The callback is cleared before setTags and attached afterwards, so setting the initial
        // tags does not reach refreshTabState through onSelect.
        tagView.setCallback(null);
        tagView.setTags(tags, tabIndex);
        tagView.setCallback(new NormalListTagView.OnNormalTagSelectListener() {
            @Override
            public void onSelect(int index, String title) {
                tabIndex = index;
                refreshTabState();
            }
        });
    }

    /**
     * Loads one page of 20 profiles for the current listType; isNew replaces the adapter data from
     * offset 0, otherwise the page is appended.
     */
    public final void loadMpViewList(final boolean isNew) {
        AppLogger.logVerbose("DatingMessageFragment", "loadDatingMpViewList isNew : " + isNew + "    offset: " + offset);
        if (!isNew && offset == -1) {
            return;
        }
        // The list type is captured at request time so the callback can tell if the tab changed
        // while the request was running.
        final int requestType = listType;
        new QueryTask<CommonResponseWrapper<MpViewListBvo>>() {
            @Override
            public void query(QueryTask<CommonResponseWrapper<MpViewListBvo>>.Result result) throws Exception {
                try {
                    // The offset reset happens inside the query, so a fresh load always requests
                    // from 0 even if an earlier page moved the offset.
                    if (isNew) {
                        offset = 0;
                    }
                    result.result = zhiyueModel.datingMpViewList(offset, 20, requestType);
                } catch (Exception e) {
                    result.error = e;
                    AppLogger.logWarning("DatingMessageFragment", "loadWelvivoMpGroups error ", e);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<MpViewListBvo>>() {
            @Override
            public void handle(Exception e, CommonResponseWrapper<MpViewListBvo> result, int action) {
                // Indicators end for every outcome, including errors, so the layout never stays
                // stuck refreshing.
                stopRefreshingAll();
                if (e == null && result != null) {
                    if (result.getCode() == 0 && result.getData() != null && result.getData().getItems() != null && result.getData().getItems().size() > 0) {

                        // A page is applied only if the type is unchanged and still matches the
                        // open tab. Example: a tab 1 request (type 1) that returns after switching
                        // to tab 2 (type 0) is dropped.
                        if (requestType == listType && ((listType == 1 && tabIndex == 1) || (listType == 0 && tabIndex == 2))) {
                            if (isNew) {
                                adapter.setData(result.getData().getItems());
                            } else {
                                adapter.addMoreData(result.getData().getItems());
                            }
                            // The next offset comes from the server; when it is -1, later
                            // load-more calls stop before any request.
                            offset = result.getData().getNext();
                            noDataView.setVisibility(View.GONE);
                        }

                    } else {
                        // An empty or failed-code response shows the empty view, even for a
                        // load-more page; a thrown exception shows nothing.
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onBegin() {

            }
        }).execute(new Void[0]);
    }

    /**
     * Fetches a server notice and shows it in the reminder bar; the reminder is checked again
     * every time this runs, on resume and on pull-refresh.
     */
    public final void loadOfflineInterested() {
        AppLogger.logVerbose("DatingMessageFragment", "loadOfflineInterested");
        new QueryTask<CommonResponseWrapper<String>>() {
            @Override
            public void query(QueryTask<CommonResponseWrapper<String>>.Result result) throws Exception {
                try {
                    result.result = zhiyueModel.romeoOfflineInterested();
                } catch (Exception e) {
                    result.error = e;
                    AppLogger.logWarning("DatingMessageFragment", "loadOfflineInterested error ", e);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<String>>() {
            @Override
            public void handle(Exception e, CommonResponseWrapper<String> result, int action) {
                // The callback can arrive after the activity has gone away, so it returns early
                // before touching any views.
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                if (e == null && result != null && result.getCode() == 0 && StringUtils.hasText(result.getData())) {
                    // A notice already on screen is not replaced; a new one shows for 5000 ms and
                    // is then hidden by message 1.
                    if (reminderLayout.getVisibility() != View.VISIBLE) {
                        reminderLayout.setVisibility(View.VISIBLE);
                        reminderText.setText(result.getData());
                        handler.sendEmptyMessageDelayed(1, 5000);
                    }
                }
                // Keeps at most one message 2 pending, delayed 5 * 60 * 1000 = 300000 ms; onPause
                // removes it.
                if (!handler.hasMessages(2)) {
                    handler.sendEmptyMessageDelayed(2, 5 * 60 * 1000);
                }
            }

            @Override
            public void onBegin() {

            }
        }).execute(new Void[0]);
    }

    /**
     * Tab 0 shows the conversation container and reloads conversations; tabs 1 and 2 show the
     * refresh layout, set listType and start a refresh that loads the first page.
     */
    public final void refreshTabState() {
        if (tabIndex == 0) {
            messageContainer.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            initConversationFragment();
            reloadConversationList();
        } else {
            messageContainer.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            // Ending any running indicator first lets the following beginRefreshing start a new
            // load instead of joining the previous one.
            stopRefreshingAll();
            if (tabIndex == 1) {
                listType = 1;
            } else {
                listType = 0;
            }
            stopLoadMore();
        }
    }

    /**
     * Finds and wires every view; it must run before any loader because their callbacks write to
     * noDataView, reminderLayout and refreshLayout.
     */
    public final void initView(View view) {
        stateBarView = view.findViewById(R.id.v_state_bar);
        // A zero height from onCreateView leaves the spacer at its layout height.
        if (statusBarHeight > 0) {
            stateBarView.getLayoutParams().height = statusBarHeight;
        }

        backButton = view.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                getActivity().finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tagView = view.findViewById(R.id.fdm_nltv_tag);
        tagView.setBorderBackground(R.drawable.shape_hsnti_tab_border_bg);

        // The refresh layout, its delegate and its header are set up only once, which matters
        // because rootView and these fields outlive a view re-creation.
        if (refreshLayout == null) {
            messageContainer = (FrameLayout) view.findViewById(R.id.fdm_msg_container);
            refreshLayout = (BGARefreshLayout) view.findViewById(R.id.fdm_bga_refresh);
            refreshLayout.setDelegate(this);
            GifRefreshHeader refreshHeader = new GifRefreshHeader(getActivity(), false);
            refreshLayout.setRefreshViewHolder(refreshHeader);
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.fdm_recycler_list);

        noDataView = view.findViewById(R.id.fdm_ll_nodata);
        reminderLayout = view.findViewById(R.id.fdm_ll_reminder);
        reminderText = view.findViewById(R.id.fdm_lm_reminder_text);
        reminderCloseButton = view.findViewById(R.id.fdm_lm_reminder_close);
        reminderCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                reminderLayout.setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Starts on the conversation container, matching tab 0 set by initTagView.
        messageContainer.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);

        // The adapter gets clipId so its chat button can open a chat tied to it.
        adapter = new DatingMessageAdapter(getActivity(), clipId, recyclerView, R.layout.item_dating_message_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setAdapter(adapter);

        adapter.setListener(new DatingMessageAdapter.ActionListener() {
            @Override
            public void onSucceed(String msg) {
                // A successful interest tap shows the server message, or the fixed default text
                // when the message is empty, unless a reminder is already showing.
                if (reminderLayout.getVisibility() != View.VISIBLE) {
                    reminderLayout.setVisibility(View.VISIBLE);
                    reminderText.setText(StringUtils.hasText(msg) ? msg : "已经通知对方我对他感兴趣～");
                    handler.sendEmptyMessageDelayed(1, 5000);
                }
            }

            // Errors from the interest button produce no feedback in this fragment.
            @Override
            public void onError3(String message) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(DatingMessageFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.dating.DatingMessageFragment", container);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dating_message, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Model and clipId are set here, before onViewCreated builds the adapter that reads them.
        statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        if (getArguments() != null) {
            clipId = getArguments().getString("dating_clipId");
        }
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(DatingMessageFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.dating.DatingMessageFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        initConversationFragment();
        reloadConversationList();
        initTagView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(DatingMessageFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.dating.DatingMessageFragment");
        super.onResume();
        if (tabIndex == 1 || tabIndex == 2) {
            stopRefreshingAll();
        }
        loadOfflineInterested();
        NBSFragmentSession.fragmentSessionResumeEnd(DatingMessageFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.dating.DatingMessageFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(DatingMessageFragment.class.getName(), this.isVisible());
        super.onPause();
        if (handler != null) {
            handler.removeMessages(2);
        }
    }

    /**
     * List adapter for the profile tabs; each row shows avatar, name, optional age, city and
     * first-view time, plus a button that is either "感兴趣" or "发消息".
     */
    public static class DatingMessageAdapter extends BGARecyclerViewAdapter<RomeoUserInfoBvo> {

        /**
         * Set by the fragment through setListener; the result handler checks it for null before
         * every call.
         */
        public ActionListener listener;
        public ZhiyueModel model;
        public Activity activity;
        public String clipId;


        public DatingMessageAdapter(Activity activity, String clipId, RecyclerView mView, int itemLayout) {
            super(mView, itemLayout);
            model = ZhiyueApplication.getInstance().getZhiyueModel();
            this.activity = activity;
            this.clipId = clipId;
        }


        @Override
        public BGARecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void fillData(BGAViewHolderHelper helper, int position, RomeoUserInfoBvo userInfo) {
            if (userInfo == null) {
                return;
            }
            ImageView headImageView = helper.getImageView(R.id.idml_riv_avatar);
            ImageLoader2.getInstance().displayCircleImageWithPlaceholder(userInfo.getHeadImg(), headImageView, ImageLoader2.getAvatarV1Placeholder());

            helper.setText(R.id.idml_tv_name, userInfo.getNickname());

            TextView ageView = helper.getTextView(R.id.idml_tv_age);
            // Ages of 0 or less hide the age line.
            if (userInfo.getAge() > 0) {
                ageView.setVisibility(View.VISIBLE);
                ageView.setText(String.format("年龄: %d岁", userInfo.getAge()));
            } else {
                ageView.setVisibility(View.GONE);
            }

            TextView addressView = helper.getTextView(R.id.idml_tv_address);
            if (StringUtils.hasText(userInfo.getCity())) {
                addressView.setVisibility(View.VISIBLE);
                addressView.setText(String.format("所在地: %s", userInfo.getCity()));
            } else {
                addressView.setVisibility(View.GONE);
            }

            TextView timeView = helper.getTextView(R.id.idml_tv_time);
            // A first-view time of 0 or less hides the time line; otherwise DateUtils formats it
            // relative to now.
            if (userInfo.getFirstViewTime() > 0) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(DateUtils.formatRelativeTime(userInfo.getFirstViewTime()));
            } else {
                timeView.setVisibility(View.GONE);
            }

            TextView textView = helper.getTextView(R.id.idml_tv_btn);
            bindInterestButton(textView, userInfo);

            // The row opens the detail page as a "url" link only when that page has text.
            if (StringUtils.hasText(userInfo.getSelfDetailPage())) {
                helper.getView(R.id.idml_rl_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        LinkJumper.jump(activity, new LinkBvo("url", userInfo.getSelfDetailPage()));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                helper.getView(R.id.idml_rl_root).setOnClickListener(null);
            }
        }

        /**
         * Binds the button from the interested flag: 0 shows the interest action, and any other
         * value shows the message action that opens a private chat.
         */
        public final void bindInterestButton(TextView textView, RomeoUserInfoBvo userInfo) {
            if(userInfo.getInterested() == 0) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("感兴趣");
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                textView.setBackgroundResource(R.drawable.shape_gradient_button_blue_180);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        AppLogger.logVerbose("DatingMessageFragment", "感兴趣" + "   UserId: " + userInfo.getUserId() + "    Nickname: " + userInfo.getNickname());
                        // Sends status 0 for this user; on success the row switches to the message
                        // button without reloading the list.
                        updateAttentionStatus(textView, 0, userInfo);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                textView.requestLayout();
            }else{
                textView.setVisibility(View.VISIBLE);
                textView.setText("发消息");
                textView.setTextColor(Color.parseColor("#1585FF"));
                textView.setBackgroundResource(R.drawable.shape_stroke_1585ff_r180);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        AppLogger.logVerbose("DatingMessageFragment", "发消息" + "   UserId: " + userInfo.getUserId() + "    Nickname: " + userInfo.getNickname());
                        // The user id is turned into a string by concatenation; the "0" and "19"
                        // arguments are passed to the launcher unchanged.
                        ChattingLauncher.openPrivateMpWithExtra(textView.getContext(), clipId, userInfo.getUserId() + "", userInfo
                                .getNickname(), "0", "19");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                textView.requestLayout();
            }
        }

        /**
         * Posts the attention change for one user; on code 0 it marks the item interested and
         * rebinds the same TextView, otherwise it reports to onError3 with an empty message.
         */
        public final void updateAttentionStatus(final TextView textView, final int status, final RomeoUserInfoBvo userInfo) {
            new QueryTask<CommonResponseWrapper<String>>() {
                @Override
                public void query(QueryTask<CommonResponseWrapper<String>>.Result result) throws Exception {
                    try {
                        result.result = model.datingAttentionUser(userInfo.getUserId(), status);
                    } catch (Exception e) {
                        result.error = e;
                        AppLogger.logWarning("DatingMessageFragment", "updateAttentionUserStatus error ", e);
                    }
                }
            }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<String>>() {
                @Override
                public void handle(Exception e, CommonResponseWrapper<String> result, int action) {
                    if (e == null && result != null && result.getCode() == 0) {
                        // Updating the item itself keeps the new state when the row is later
                        // rebound by fillData.
                        userInfo.setInterested(1);
                        bindInterestButton(textView, userInfo);
                        if(listener != null){
                            listener.onSucceed(result.getMessage());
                        }
                    }else{
                        if(listener != null){
                            listener.onError3("");
                        }
                    }
                }

                @Override
                public void onBegin() {

                }
            }).execute(new Void[0]);
        }

        public void setListener(ActionListener listener) {
            this.listener = listener;
        }

        /**
         * Callbacks for the interest request: onSucceed receives the server message, onError3
         * receives an empty string.
         */
        public interface ActionListener {
            void onError3(String message);
            void onSucceed(String msg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(DatingMessageFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(DatingMessageFragment.class.getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(DatingMessageFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.dating.DatingMessageFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(DatingMessageFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.dating.DatingMessageFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, DatingMessageFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
