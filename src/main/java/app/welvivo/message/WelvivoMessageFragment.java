/*
 * Shows the IM client's private-conversation list in a child fragment and narrows it with a filter
 * callback fed by two server lookups. After the view is created, the fragment pages through all
 * private conversations and collects their target ids. It sends them to the server joined by ";"
 * and records each id whose group type is "welvivo". The top menu icons set mpTypeFilter and fetch
 * filterList for that value. The filter callback reads both lists and mpTypeFilter, and each
 * finished lookup asks the conversation list to refresh, so the filter runs again on the current
 * data.
 */
package app.welvivo.message;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.MpGroupsItem;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.HomeBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.im.CuttConversationListAdapter;
import com.dormevio.zhiyue.android.utils.im.CuttConversationListFragment;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.welvivo.WelvivoMainActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import androidx.fragment.app.FragmentTransaction;

import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import welvivo.home.header.WelvivoMainController;
import app.task.QueryTask;
import app.task.UserActionLogger;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class WelvivoMessageFragment extends Fragment {
    /**
     * Kept across view recreation: onCreateView inflates it only once and then returns the same
     * instance each time.
     */
    public View rootView;
    public View statusBarView;
    /**
     * Read in onCreateView; initView applies it to the placeholder bar only when it is positive.
     */
    public int statusBarHeight;

    public View backButton;
    public ImageView searchIcon;

    /**
     * Sent with the search click log. It stays "" when there are no arguments, and becomes null
     * when the arguments bundle has no "welvivo_clipId" key.
     */
    public String clipId = "";
    // 筛选类型，"0" 为全部（默认值）
    public String mpTypeFilter = "0";
    public ImageView menuAllIcon;
    public ImageView menuGtzIcon;
    public ImageView menuTgIcon;
    public ImageView menuBhsIcon;

    public ZhiyueModel model;

    // 订阅帐号过滤列表
    public List<String> filterList = new ArrayList<>();
    /**
     * Target ids gathered across all pages of one scan; loadAllConversations empties it before
     * each new scan.
     */
    public List<String> conversationTargetIds;

    /**
     * Created once in initConversationList; the two lookups call refreshConversationList on it.
     */
    public CuttConversationListFragment conversationListFragment;
    // 会话列表
    public Uri conversationListUri;

    /**
     * Paging cursor: the sent time of the last conversation in the previous page, reset to 0 at
     * the start of each full scan.
     */
    public long timeStampConversationListByPage = 0;
    /**
     * Each page request asks for at most this many private conversations.
     */
    public int pageSize = 10;
    /**
     * Target ids whose server group type is "welvivo"; filled by loadWelvivoMpGroups and read by
     * the filter callback.
     */
    public List<String> welvivoGroupList = new ArrayList<>();

    // 监听会话列表变化
    public int conversationListSize = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(WelvivoMessageFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.welvivo.WelvivoMessageFragment", container);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_welvivo_message, container, false);
        }
        // The same rootView may be returned again, and a view can have only one parent, so it is
        // detached from any earlier container first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());

        model = ZhiyueApplication.getInstance().getZhiyueModel();

        // 获取传过来的 clipId
        if (getArguments() != null) {
            // getString gives null if the bundle lacks this key, which replaces the "" default.
            clipId = getArguments().getString("welvivo_clipId");
        }

        NBSFragmentSession.fragmentOnCreateViewEnd(WelvivoMessageFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.welvivo.WelvivoMessageFragment");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: views first, then the child list and its listeners, then the scan whose
        // results call refreshConversationList on that child.
        initView(view);

        initConversationList();

        loadAllConversations();

    }


    public final void initView(View view) {

        statusBarView = view.findViewById(R.id.v_state_bar);
        if (statusBarHeight > 0) {
            statusBarView.getLayoutParams().height = statusBarHeight;
        }

        backButton = view.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        searchIcon = (ImageView) view.findViewById(R.id.fzm_iv_search);
        // Search is shown only when the host controller supplies a non-empty search URL; the click
        // handler reuses the homeBvo captured here.
        HomeBvo homeBvo = getHomeBvo();
        if (homeBvo != null && StringUtils.hasText(homeBvo.getUserSearchURL())) {
            searchIcon.setVisibility(View.VISIBLE);
            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    trackSearchClickEvent();
                    SimpleBorwser.startBrowser(getActivity(), "", homeBvo.getUserSearchURL());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            searchIcon.setVisibility(View.GONE);
        }


        // All four icons get their own TopMenuClickListener, which tells them apart by view id.
        menuAllIcon = (ImageView) view.findViewById(R.id.fzm_iv_top_menu_all);
        menuAllIcon.setOnClickListener(new TopMenuClickListener());
        menuGtzIcon = (ImageView) view.findViewById(R.id.fzm_iv_top_menu_gtz);
        menuGtzIcon.setOnClickListener(new TopMenuClickListener());
        menuTgIcon = (ImageView) view.findViewById(R.id.fzm_iv_top_menu_tg);
        menuTgIcon.setOnClickListener(new TopMenuClickListener());
        menuBhsIcon = (ImageView) view.findViewById(R.id.fzm_iv_top_menu_bhs);
        menuBhsIcon.setOnClickListener(new TopMenuClickListener());
    }

    /**
     * 样式及行为埋点，“搜索”
     */
    public final void trackSearchClickEvent() {
        new UserActionLogger().commitClickLog(UserActionLogger.ModuleType.NEWJOB,
                "", UserActionLogger.ElementType2.RESUME, UserActionLogger.PositionType.MSG, clipId, "c_j_search", "", "");
    }

    public final void initConversationList() {
        // Returns at once after the first call, so the child fragment, its URI and both listeners
        // are set up only once per fragment instance.
        if (conversationListFragment != null) {
            return;
        }
        conversationListFragment = new CuttConversationListFragment();

        //设置默认需要过滤的会话类型，若设为 false 表示不进行过滤
        conversationListUri = Uri.parse("rong://" + ZhiyueApplication.getInstance().getApplicationInfo().packageName)
                .buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                .build();

        conversationListFragment.setConversationListType(1);

        conversationListFragment.setUri(conversationListUri);

        // conversationListSize starts at 0, so the first notification only records the size. After
        // that, a change in count such as 5 to 6 starts a full rescan. A notification with the
        // same count does nothing.
        conversationListFragment.setNotifyListener(new CuttConversationListAdapter.NotifyDataSetChangedListener() {
            @Override
            public void onNotifyDataSetChanged(int size) {
                AppLogger.logVerbose(WelvivoMessageFragment.class.getSimpleName(), "fragment onNotifyDataSetChanged  conversationListSize ：" + conversationListSize + "   listSize： " + size);
                if (conversationListSize > 0 && conversationListSize != size) {
                    // 会话数量变化时重新获取列表
                    loadAllConversations();
                }
                conversationListSize = size;
            }
        });

        conversationListFragment.setFilterListener(new CuttConversationListFragment.ShouldFilterListener() {
            @Override
            public boolean onShouldFilterListener(Conversation.ConversationType type, String targetId) {
                AppLogger.logVerbose(WelvivoMessageFragment.class.getSimpleName(), "onShouldFilterListener  type: " +
                        type + "    targetId: " + targetId + "    step : " + mpTypeFilter);
                // Returns false for targets in welvivoGroupList while the filter is "0", and for
                // targets in filterList. Every other conversation gets true, so under any other
                // filter filterList is the only source of false.
                if (welvivoGroupList != null && welvivoGroupList.contains(targetId) && "0".equals(mpTypeFilter)) {
                    AppLogger.logVerbose(WelvivoMessageFragment.class.getSimpleName(), "onShouldFilterListener 11  return false ");
                    return false;
                }

                // filterList is replaced on each successful loadWelvivoMpList response, so this
                // check follows the last menu choice whose reply has arrived.
                if (filterList != null && filterList.contains(targetId)) {
                    AppLogger.logVerbose(WelvivoMessageFragment.class.getSimpleName(), "onShouldFilterListener 22 return false ");
                    return false;
                }
                return true;
            }
        });

        // The list fragment is placed in fzm_msg_container as a child of this fragment.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fzm_msg_container, conversationListFragment);
        fragmentTransaction.commit();

    }

    // 从所在 Activity 的控制器获取首页数据
    public final HomeBvo getHomeBvo() {
        // Returns null while there is no host or it is finishing or destroyed, and initView then
        // hides the search icon.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return null;
        }
        // Assumes the host activity is WelvivoMainActivity. Any other host throws
        // ClassCastException.
        WelvivoMainController controller = ((WelvivoMainActivity) getActivity()).getPageController();

        // A host without a controller also yields null, so search stays hidden.
        if (controller != null) {
            return controller.getHomeBvo();
        }
        return null;
    }

    //获取会话列表 START

    /**
     * 完成一次性会话列表获取
     */
    public final void loadAllConversations() {
        AppLogger.logVerbose(WelvivoMessageFragment.class.getSimpleName(), "getConversationListAll start timeStampConversationListByPage: " + timeStampConversationListByPage);

        // The list is reused; clearing it keeps ids from an earlier scan from being sent twice.
        if (conversationTargetIds == null) {
            conversationTargetIds = new ArrayList<>();
        } else {
            conversationTargetIds.clear();
        }
        //遍历所有会话
        timeStampConversationListByPage = 0;
        // With the cursor back at 0, the first page starts a new page chain.
        loadConversationListByPage();
    }

    public final void loadConversationListByPage() {
        AppLogger.logVerbose(WelvivoMessageFragment.class.getSimpleName(), "getConversationListByPage start timeStampConversationListByPage： " + timeStampConversationListByPage);

        // Each call asks for one page from the cursor. A non-empty page moves the cursor to its
        // last sent time and calls this method again, so pages are requested one after another.
        // Example: if pages of 10, 10 and 3 come back and then an empty one, the fourth callback
        // sends all 23 ids.
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (conversations != null && !conversations.isEmpty()) {
                    //能获取值，完成一次请求，还需要再去请求下一页，知道成功并且返回结果为 null 的时候结束请求
                    timeStampConversationListByPage = conversations.get(conversations.size() - 1).getSentTime();
                    //分页再次获取，嵌套调用
                    for (Conversation conversation : conversations) {
                        // Ids are appended in the order the pages arrive.
                        conversationTargetIds.add(conversation.getTargetId());
                        AppLogger.logWarn(WelvivoMessageFragment.class.getSimpleName(), "getConversationListByPage onSuccess  TargetId :" + conversation.getTargetId());

                    }
                    // The next page is requested only after this page's ids have been added.
                    loadConversationListByPage();
                } else {
                    //没有更多数据了，开始真实获取服务器匹配列表数据，需要参数拼接
                    if (conversationTargetIds == null || conversationTargetIds.size() == 0) return;
                    // Each id ends with ";", so ids "a" and "b" give "a;b;". An empty scan returns
                    // before this and makes no server call.
                    String userIds = "";
                    for (String userId : conversationTargetIds) {
                        userIds += userId + ";";
                    }
                    loadWelvivoMpGroups(userIds);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // An error ends the chain: no further page is requested and no server lookup is
                // made, so welvivoGroupList keeps its old entries.
                AppLogger.logInfo(WelvivoMessageFragment.class.getSimpleName(), "getConversationListByPage onError  " + e);
            }

        }, timeStampConversationListByPage, pageSize, Conversation.ConversationType.PRIVATE);
    }

    //获取会话列表 END

    // 获取订阅公众号数据，并记录类型为 welvivo 的会话
    public final void loadWelvivoMpGroups(String userIds) {
        AppLogger.logVerbose(WelvivoMessageFragment.class.getSimpleName(), "loadWelvivoMpGroups userIds : " + userIds);
        final String finalUserIds = userIds;
        new QueryTask<CommonResponseWrapper<Map<String, MpGroupsItem>>>() {
            @Override
            public void query(QueryTask<CommonResponseWrapper<Map<String, MpGroupsItem>>>.Result result) throws Exception {
                try {
                    // Any exception is stored in result.error, which handle receives as e, so a
                    // failed call takes the same path as a bad response.
                    result.result = model.getMpGroups(finalUserIds);

                } catch (Exception e) {
                    result.error = e;
                    AppLogger.logWarning(WelvivoMessageFragment.class.getSimpleName(), "loadWelvivoMpGroups error ", e);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<Map<String, MpGroupsItem>>>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception e, CommonResponseWrapper<Map<String, MpGroupsItem>> result, int page) {
                // Only a response with code 0 and non-null data is applied; any other outcome is
                // dropped without a refresh.
                if (e == null && result != null && result.getCode() == 0) {
                    if (result.getData() != null) {
                        boolean needRefresh = false;
                        // The whole map is stored on the model as well, not only the "welvivo"
                        // entries.
                        model.setMpGroupsItemMap(result.getData());

                        Iterator<Map.Entry<String, MpGroupsItem>> entries = result.getData().entrySet().iterator();
                        while (entries.hasNext()) {
                            Map.Entry<String, MpGroupsItem> entry = entries.next();
                            String key = entry.getKey();
                            MpGroupsItem value = entry.getValue();
                            // welvivoGroupList only grows. Keys are added once and never removed
                            // here, so a key whose type later changes stays in the list.
                            if ("welvivo".equals(value.getType())
                                    && !welvivoGroupList.contains(key)) {
                                AppLogger.logVerbose(WelvivoMessageFragment.class.getSimpleName(), "loadWelvivoMpGroups welvivoGroupList.add  " + key);
                                welvivoGroupList.add(key);
                                needRefresh = true;
                            }
                        }

                        // The list refreshes only if at least one new "welvivo" id was added, so a
                        // rescan that finds no new ids leaves the list as it is.
                        if (conversationListFragment != null && needRefresh) {
                            conversationListFragment.refreshConversationList(conversationListUri);
                        }
                    }
                }
            }
        }).execute();
    }

    // 按当前筛选类型获取过滤列表并刷新会话列表
    public final void loadWelvivoMpList() {
        AppLogger.logVerbose(WelvivoMessageFragment.class.getSimpleName(), "loadWelvivoMpList");
        new QueryTask<CommonResponseWrapper<List<String>>>() {
            @Override
            public void query(QueryTask<CommonResponseWrapper<List<String>>>.Result result) throws Exception {
                try {
                    // Uses mpTypeFilter at the time the query runs, which is the value the latest
                    // menu click set.
                    result.result = model.welvivoMpList(mpTypeFilter, "0");

                } catch (Exception e) {
                    result.error = e;
                    AppLogger.logWarning(WelvivoMessageFragment.class.getSimpleName(), "loadWelvivoMpList error ", e);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<List<String>>>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception e, CommonResponseWrapper<List<String>> result, int page) {
                if (e == null && result != null && result.getCode() == 0) {
                    // Any successful reply first empties filterList, so a reply with no data means
                    // filterList excludes nothing.
                    filterList.clear();
                    if (result.getData() != null && result.getData().size() > 0) {
                        filterList.addAll(result.getData());
                    }
                    // Refreshing runs the filter callback again with the new filterList.
                    conversationListFragment.refreshConversationList(conversationListUri);
                }
            }
        }).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override wraps its super call in tracing calls, one before and one after.
        NBSTraceEngine.startTracingInFragment(WelvivoMessageFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(WelvivoMessageFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(WelvivoMessageFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(WelvivoMessageFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.welvivo.WelvivoMessageFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(WelvivoMessageFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.welvivo.WelvivoMessageFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(WelvivoMessageFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.welvivo.WelvivoMessageFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(WelvivoMessageFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.welvivo.WelvivoMessageFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, WelvivoMessageFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Shows the clicked icon as selected and sets mpTypeFilter to "0", "2", "10" or "12". It then
     * asks for the matching filter list and restores the other three icons. An id outside these
     * four keeps the previous filter but still sends the request.
     */
    @NBSInstrumented
    public class TopMenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.fzm_iv_top_menu_all:
                    menuAllIcon.setImageResource(R.drawable.icon_welvivo_mp_menu_all_select);
                    mpTypeFilter = "0";
                    break;
                case R.id.fzm_iv_top_menu_gtz:
                    menuGtzIcon.setImageResource(R.drawable.icon_welvivo_mp_menu_gtz_select);
                    mpTypeFilter = "2";
                    break;
                case R.id.fzm_iv_top_menu_tg:
                    menuTgIcon.setImageResource(R.drawable.icon_welvivo_mp_menu_tg_select);
                    mpTypeFilter = "10";
                    break;
                case R.id.fzm_iv_top_menu_bhs:
                    menuBhsIcon.setImageResource(R.drawable.icon_welvivo_mp_menu_bhs_select);
                    mpTypeFilter = "12";
                    break;
            }

            // The request does not block, so filterList and the visible list change only when its
            // reply arrives.
            loadWelvivoMpList();

            updateMenuIcons(v.getId());
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * Restores the plain drawable on every icon except selectId, so only the clicked icon
         * looks selected.
         */
        public final void updateMenuIcons(int selectId) {
            if (selectId != R.id.fzm_iv_top_menu_all) {
                menuAllIcon.setImageResource(R.drawable.icon_welvivo_mp_menu_all);
            }
            if (selectId != R.id.fzm_iv_top_menu_gtz) {
                menuGtzIcon.setImageResource(R.drawable.icon_welvivo_mp_menu_gtz);
            }
            if (selectId != R.id.fzm_iv_top_menu_tg) {
                menuTgIcon.setImageResource(R.drawable.icon_welvivo_mp_menu_tg);
            }
            if (selectId != R.id.fzm_iv_top_menu_bhs) {
                menuBhsIcon.setImageResource(R.drawable.icon_welvivo_mp_menu_bhs);
            }
        }
    }
}
