/*
 * Drives a user profile screen. It wires a pull-to-refresh feed list, a header view with four
 * content tabs, a sticky top tab bar, and a top bar with follow, message, share, settings and
 * blacklist actions. The constructor finds every view, builds the header and the feed adapter,
 * then installs the scroll, tab, share, settings, message and tag handlers in that order. Tab
 * changes from the header, the sticky tag bar or the adapter all set currentTab and call loadTab,
 * which picks an activity filter or the shop query. The query callbacks push rows into the adapter
 * and set the list's more or no-data state, while scroll callbacks share firstVisibleItem and
 * visibleItemCount with the video play and release logic.
 */
package app.home.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.ItemTypeMetas;
import com.dormevio.zhiyue.android.api.model.meta.LocalServiceResultBean;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.ProfileShopTabResult;
import com.dormevio.zhiyue.android.api.model.meta.UserShareMeta;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.utils.im.RongCloudWrapper;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListTagView;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.UserShareInfo;
import com.dormevio.zhiyue.android.view.activity.homepage.PersonalHomePageHeaderView;
import com.dormevio.zhiyue.android.view.activity.video.CustomVideoView;
import com.dormevio.zhiyue.android.view.activity.vip.VipInfoActivityV2;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.PermissionUtils2;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.ViewUtils;
import app.article.creator.OptionDialog;
import app.article.creator.OptionItem;
import app.chatting.tasklist.ChattingLauncher;
import app.event.CpcStickyEvent;
import app.event.FollowChangeEvent;
import app.filter.ImageLoader2;
import app.share.ShareItem;
import app.share.ShareTargetList;
import app.task.BlockedUsersLoader;
import app.task.FollowTasks;
import app.task.QueryTask;
import app.task.UserActionLogger;
import app.task.UserQueryTask;
import app.ui.widget.DialogHelper;

import io.rong.eventbus.EventBus;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;
import androidx.core.app.NotificationManagerCompat;
import com.okhttplib.callback.BaseCallback;

/**
 * The constructor only sets up views and listeners and loads nothing, so the owner must call
 * loadTab or refresh to fetch the first page.
 */
@NBSInstrumented
public class PersonalHomePageLoadController {

    /**
     * Pull-to-refresh list with a load-more footer. Its refreshing and loading-more flags gate new
     * loads in the refresh and load-more callbacks.
     */
    private LoadMoreListView listView;
    private String userId;
    private String referrer;
    private ZhiyueModel model;
    private ZhiyueApplication application;
    private Activity activity;
    private View rootView;
    /**
     * Header inside the list that holds user info, the tab row and the empty hint. It is built
     * before the adapter because the adapter receives it.
     */
    private final PersonalHomePageHeaderView headerView;
    /**
     * Feed adapter. Each load replaces its whole row list through setItems.
     */
    private final ProfileFeedAdapter adapter;
    private View dividerView;
    private String logTag = "PersonalHomePageLoadController";

    private TextView userNameView;

    /**
     * True when userId matches the signed-in user. It hides the footer actions, shows settings
     * instead of the more button, and lets a blacklisted profile still pull to refresh.
     */
    private boolean isSelf;
    /**
     * Never changed in the shown code. When it is false, auto-play returns early and every scroll
     * releases all videos.
     */
    private boolean videoAutoPlay = true;


    // 顶部头布局
    private RelativeLayout headerLayout;
    private RoundImageView avatarView;
    private TextView nameView;
    private ImageButton moreButton;
    private ImageButton shareButton;

    private User user;

    private RelativeLayout addAttentionLayout;
    private RelativeLayout cancelAttentionLayout;
    private RelativeLayout sendMessageLayout;
    private LinearLayout footerLayout;
    private FrameActivityBase frameActivity;

    /**
     * Last values from onScroll. autoPlayVisibleVideo and pausePartlyVisibleVideos walk child
     * indexes 0 to visibleItemCount - 1 with them.
     */
    private int firstVisibleItem = 0;
    private int visibleItemCount = 0;

    /**
     * While scrollDirection equals this value, auto-play scans from the top child down; otherwise
     * it scans from the bottom child up.
     */
    private static int defaultScrollDirection = 0;
    private int scrollDirection = defaultScrollDirection;

    private final View headerContentView;
    /**
     * Re-read from the header view's height on every scroll. Together with categoryHeight it
     * decides when the sticky tab bar appears.
     */
    private int headerHeight = 0;
    private final int categoryHeight;

    private LinearLayout topTabsLayout;
    private NormalListTagView topTagView;
    private ImageButton settingButton;

    /**
     * Selected content tab: 0 loads released activities, 1 involved, 2 recommend, and 3 the shop
     * sections.
     */
    private int currentTab = 0;
    /**
     * Tab requested from outside, using values 4 to 7, with -1 meaning none. Only loadTab with
     * multiPage false reads it.
     */
    private int pendingTab = -1;
    /**
     * When true, tapping send message finishes the activity instead of opening a chat.
     */
    private boolean finishOnSend;
    /**
     * blocked and following mirror the viewed user's state and flip only after the matching server
     * call succeeds. initialBlocked keeps the value from construction.
     */
    private boolean initialBlocked, blocked, following;


    /**
     * Order matters here. Views are looked up before bindUserHeader writes into them, and
     * headerView exists before the adapter and the top tags read from it. A blacklisted user
     * viewed by someone else gets a disabled pull mode, an empty list and a replacement name.
     */
    public PersonalHomePageLoadController(Activity activity, View rootView, String userId,
            String referrer, User user, boolean finishOnSend, String source) {
        this.user = user;
        this.source = source;
        this.finishOnSend = finishOnSend;
        this.application = ZhiyueApplication.getInstance();
        this.model = ZhiyueApplication.getInstance().getZhiyueModel();
        this.isSelf = model.isMe(userId);
        this.activity = activity;
        if (activity instanceof FrameActivityBase) {
            this.frameActivity = (FrameActivityBase) activity;
        }
        this.rootView = rootView;
        this.listView = (LoadMoreListView) rootView
                .findViewById(com.guanquan.R.id.personal_home_page_list);
        this.userId = userId;
        this.referrer = referrer;
        this.headerView = new PersonalHomePageHeaderView(activity, null, user, isSelf);
        topTabsLayout = rootView
                .findViewById(com.guanquan.R.id.home_page_ll_top_tabs);
        topTagView = rootView.findViewById(com.guanquan.R.id.personal_nltv_top);
        shareButton = rootView.findViewById(com.guanquan.R.id.imgbtn_header_share);
        settingButton = rootView.findViewById(com.guanquan.R.id.imgbtn_setting);
        moreButton = rootView.findViewById(com.guanquan.R.id.imgbtn_more);
        footerLayout = rootView
                .findViewById(com.guanquan.R.id.lin_footer_home_page);
        sendMessageLayout = rootView
                .findViewById(com.guanquan.R.id.rela_send_message);
        addAttentionLayout = rootView
                .findViewById(com.guanquan.R.id.rela_add_attention);
        cancelAttentionLayout = rootView
                .findViewById(com.guanquan.R.id.rela_cancel_attention);
        avatarView = rootView
                .findViewById(com.guanquan.R.id.personal_avatar);
        nameView = rootView.findViewById(com.guanquan.R.id.text_name);
        headerLayout = rootView.findViewById(com.guanquan.R.id.rela_header);
        moreButton = rootView.findViewById(com.guanquan.R.id.imgbtn_more);
        dividerView = rootView.findViewById(com.guanquan.R.id.view_6);

        bindUserHeader(user);

        headerContentView = headerView.getRootView();
        // Read once. The sticky tab bar logic subtracts it from the header height.
        categoryHeight = headerContentView.getResources()
                .getDimensionPixelSize(
                        com.guanquan.R.dimen.mommy_favorite_category_height);

        headerView.bindUser(user);
        headerView.onExternalEvent(this);

        adapter = new ProfileFeedAdapter(activity, new ArrayList<MixFeedItemBvo>(),
                headerView, user);
        // An adapter action switches to the shop tab (3), loads it and reloads the user for the
        // header.
        adapter.setListener(new ProfileFeedAdapter.ActionListener() {
            @Override
            public void onAction() {
                currentTab = 3;
                loadTab(currentTab, true);
                loadUserInfo(userId);
            }
        });
        listView.setAdapter(adapter);

        // 自己的主页或未被封禁时可下拉刷新
        if (isSelf || !user.getCodeBlackList()) {
            listView.setOnRefreshListener(
                    new PullToRefreshBase.OnRefreshListener<ListView>() {
                        @Override
                        public void onRefresh(
                                PullToRefreshBase<ListView> refreshView) {
                            // A pull while a refresh is already running only ends the refresh
                            // state. Otherwise it reloads currentTab with cleared activities and
                            // fetches the user again.
                            if (!isRefreshing()) {
                                loadTab(0, true);
                                loadUserInfo(userId);
                            } else {
                                onRefreshFinished();
                            }
                        }
                    });
        } else {
            // 被封禁
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            showNoData("");
        }

        if (user != null && !TextUtils.isEmpty(user.getName())) {
            userNameView = headerView.getRootView().findViewById(com.guanquan.R.id.tv_home_user_name);
            // Other viewers of a blacklisted user see a fixed notice instead of the name; the
            // user's own page keeps the real name.
            if (!isSelf && user.getCodeBlackList()) {
                userNameView.setText("该用户已被封禁");
            } else {
                userNameView.setText(user.getName());
            }
        }
        if (user != null) {
            // Both flags start equal; blocked then changes with each successful blacklist toggle.
            blocked = initialBlocked = user.isBlock();
            following = user.isFollowing();
        }
        // setupMessageButton calls updateFollowButtons, so following must be set above before
        // these setup calls run.
        setupScrollListener();
        setupHeaderCallback();
        setupShareButton();
        setupSettingButton();
        setupMessageButton();
        setupTopTags();
    }


    /**
     * 自动播放可见视频
     */
    public void autoPlayVisibleVideo(AbsListView view) {
        if (!videoAutoPlay) {
            return;
        }
        // 可见条目数为0时不处理
        if (visibleItemCount == 0) {
            return;
        }
        if (!ZhiyueApplication.getInstance().getUserPrefs().isAutoPlayVideo()) {
            return;
        }
        if (view == null) {
            return;
        }
        if (!model.getSystemManagers().isAutoPlayVideo()) {
            return;
        }
        if (scrollDirection == defaultScrollDirection) {
            //  遍历可见视频列表，查找可以自动播放的将其播放
            for (int i = 0; i < visibleItemCount; i++) {
                // Only rows that contain a video player view are checked; all other rows are
                // skipped.
                if (view != null && view.getChildAt(i) != null &&
                        view.getChildAt(i).findViewById(com.guanquan.R.id.item_video_player)
                                != null) {
                    CustomVideoView videoView = (CustomVideoView) view.getChildAt(
                            i).findViewById(com.guanquan.R.id.item_video_player);
                    Rect rectWindow = new Rect();
                    boolean visibility = videoView.getLocalVisibleRect(rectWindow);
                    // Example: a 400 px player with 250 px inside its local visible rect passes,
                    // since 200 < 250. With exactly 200 px visible it does not pass.
                    if (videoView.getHeight() * 1.0d / 2 * 1.0d < rectWindow.bottom - rectWindow.top &&
                            visibility) {
                        videoView.startPlaying();
                        return;
                    }
                }
            }
        } else {
            //  遍历可见视频列表，查找可以自动播放的将其播放
            for (int i = visibleItemCount - 1; i >= 0; i--) {
                if (view != null && view.getChildAt(i) != null &&
                        view.getChildAt(i).findViewById(com.guanquan.R.id.item_video_player)
                                != null) {
                    CustomVideoView videoView = (CustomVideoView) view.getChildAt(
                            i).findViewById(com.guanquan.R.id.item_video_player);
                    Rect rectWindow = new Rect();
                    boolean visibility = videoView.getLocalVisibleRect(rectWindow);
                    if (videoView.getHeight() * 1.0d / 2 * 1.0d < rectWindow.bottom - rectWindow.top &&
                            visibility) {
                        videoView.startPlaying();
                        return;
                    }
                }
            }
        }
    }





    /**
     * Shows a one-item menu labelled unblock or block, depending on blocked. Picking it first
     * changes the IM client's blacklist and only on success calls the server. blocked flips and
     * the footer is rebuilt only when the server reports code 0. Either failure shows a toast and
     * leaves blocked unchanged, and exceptions while building the dialog are logged.
     */
    private void toggleBlacklist() {
        try {
            List<OptionItem> items = new ArrayList<>();
            if (blocked) {
                items.add(new OptionItem(
                        "取消黑名单", 0));
            } else {
                items.add(new OptionItem(
                        "加入黑名单", 0));
            }
            OptionDialog.show(activity, items,
                    new OptionDialog.ItemClickListener() {
                        @Override
                        public void onItemClick(View view) {
                            TextView tv = (TextView) view;
                            String tex = tv.getText().toString();
                            if (blocked) {
                                RongCloudWrapper.addBlack(userId, false, new RongIMClient.OperationCallback() {
                                    @Override
                                    public void onSuccess() {
                                        //调用后台取消拉黑
                                        new BlockedUsersLoader(model).executeUnblock(userId, new BlockedUsersLoader.ActionListener() {
                                            @Override
                                            public void onResult(BlockedUsersLoader.ActionResult result) {
                                                // Unblock counts as success only with a non-null
                                                // message whose code is 0. Otherwise the result's
                                                // error text, or a generic text, is shown.
                                                ActionMessage actionMessage = result.message;
                                                if (actionMessage != null && actionMessage.getCode() == 0) {
                                                    ToastUtils2.showCenteredText(activity, "取消成功");
                                                    blocked = !blocked;
                                                    // Rebuilding the footer reruns updateFollowButtons,
                                                    // which also posts a follow event.
                                                    setupMessageButton();
                                                } else {
                                                    String errorMessage = result.getErrorMessage();
                                                    if (StringUtils.hasText(errorMessage)) {
                                                        ToastUtils2.showCenteredText(activity, errorMessage);
                                                    } else {
                                                        ToastUtils2.showCenteredText(activity, "未知错误");
                                                    }
                                                }
                                            }
                                        });
                                    }

                                    public void onError(RongIMClient.ErrorCode e) {
                                        ToastUtils2.showCenteredText(activity, e.getMessage());
                                    }
                                });
                            } else {
                                RongCloudWrapper.addBlack(userId, true, new RongIMClient.OperationCallback() {
                                    @Override
                                    public void onSuccess() {
                                        //调用我们后台进行拉黑操作
                                        BlockedUsersLoader.blockUser(model, userId, new BlockedUsersLoader.ActionListener() {
                                            @Override
                                            public void onResult(BlockedUsersLoader.ActionResult result) {
                                                // Block success also requires that no error is set.
                                                // On failure the server message is shown if it has
                                                // text; otherwise a retry hint is shown.
                                                if (result.error == null && result.message != null && result.message.getCode() == 0) {
                                                    ToastUtils2.showCenteredText(activity, "拉黑成功");
                                                    blocked = !blocked;
                                                    setupMessageButton();
                                                } else {
                                                    if (result.message != null && StringUtils.hasText(result.message.getMessage())) {
                                                        ToastUtils2.showCenteredText(activity, result.message.getMessage());
                                                    } else {
                                                        ToastUtils2.showCenteredText(activity, "屏蔽失败。请稍后重试。");
                                                    }
                                                }
                                            }
                                        });
                                    }

                                    public void onError(RongIMClient.ErrorCode e) {
                                        ToastUtils2.showCenteredText(activity, e.getMessage());
                                    }
                                });
                            }

                        }
                    });
        } catch (Exception e) {
            AppLogger.logWarning(logTag, "adminBtnClick error ", e);
        }
    }

    /**
     * Entry source given at construction and reported with the private message statistic.
     */
    private String source;


    /*
     设置分享信息
     */
    private ShareInfo buildShareInfo(User user) {
        if (user == null) {
            return null;
        }

        ShareInfo info = null;
        List<ImageInfo> imageInfo = null;
        String shareTitle;
        String shareDesc;
        String webUrl;

        if (user.getSocialShare() != null) {
            shareTitle = user.getSocialShare().getTitle();
            shareDesc = user.getSocialShare().getDesc();
            webUrl = user.getSocialShare().getUrl();
            imageInfo = ShareInfo.toImageInfos(user.getSocialShare().getImage());
            info = new UserShareInfo(shareTitle, user.getId(), shareDesc,
                    0, webUrl, imageInfo, application.getAppParams().getSource());
        } else if (user.getShareUser() != null) {
            // The cast throws ClassCastException if getShareUser returns another type.
            UserShareMeta shareUser = (UserShareMeta) user.getShareUser();
            shareTitle = shareUser.getTitle();
            shareDesc = shareUser.getText();
            webUrl = shareUser.getUrl();
            imageInfo = ShareInfo.toImageInfos(user.getAvatar());
            info = new UserShareInfo(shareTitle, user.getId(), shareDesc,
                    0, webUrl, imageInfo, application.getAppParams().getSource());
        }
        // imageInfo is non-null only when one of the two branches ran, so info is already built
        // here.
        if (imageInfo != null && !imageInfo.isEmpty()) {
            ImageInfo image = imageInfo.get(0);
            info.setImageUrl(application.getImageFetcher().getImageUrl(image.getImageId(), image));
        }

        return info;
    }

    /**
     * Scratch beans for the click tracking events. resetEiData replaces them before each event.
     */
    private EiDataBean eiData;
    private EiSourceBean eiSource;
    private EventInfoBean eventInfo;
    /**
     * Fresh beans each time, so no field from an earlier event carries into the next one.
     */
    private void resetEiData() {
        eiData = null;
        eiData = new EiDataBean();
        eiSource = null;
        eiSource = new EiSourceBean();
        eventInfo = null;
        eventInfo = new EventInfoBean();
    }

    /**
     * Drops the activities cached in the model's activity manager. It runs before a first-page
     * load so that later pages append to an empty list.
     */
    public void clearActivities() {
        model.getUserActivitysManager().clear();
    }
    
    /** 关注按钮打点 */
    private void trackFollow() {
        resetEiData();
        eiSource.setPage("profileDetail");
        eiSource.setCe("followBt");
        eiData.setClipId("1013");
        eventInfo.setS(eiSource);
        eventInfo.setD(eiData);
        Gson gson = new Gson();
        UserActionLogger userActionLogger = new UserActionLogger();
        userActionLogger.commitOriginLogWithType("1", "10013", gson.toJson(eventInfo));

    }

    /** 取消关注按钮打点 */
    private void trackUnfollow() {
        resetEiData();
        eiSource.setPage("profileDetail");
        eiSource.setCe("unfollowBt");
        eiData.setClipId("1013");
        eventInfo.setS(eiSource);
        eventInfo.setD(eiData);
        Gson gson = new Gson();
        UserActionLogger userActionLogger = new UserActionLogger();
        userActionLogger.commitOriginLogWithType("1", "10013", gson.toJson(eventInfo));
    }

    /** 私信按钮打点 */
    private void trackMessageClick() {
        resetEiData();
        eiSource.setPage("profileDetail");
        eiSource.setCe("msgBt");
        eiData.setClipId("1013");
        eventInfo.setS(eiSource);
        eventInfo.setD(eiData);
        Gson gson = new Gson();
        UserActionLogger userActionLogger = new UserActionLogger();
        userActionLogger.commitOriginLogWithType("1", "10013", gson.toJson(eventInfo));

    }

    /**
     * Called when a pull starts while a refresh is already running.
     */
    private void onRefreshFinished() {
        completeRefresh();
    }

    /**
     * Ends the pull-to-refresh state only while the list reports loading more. Both query
     * callbacks call it first.
     */
    private void completeRefresh() {
        if (isLoadingMore()) {
            listView.onRefreshComplete();
        }
    }

    /**
     * Top bar with the avatar and name. The scroll listener shows it past a scroll distance of 310
     * and hides it otherwise.
     */
    private void hideHeaderLayout() {
        headerLayout.setVisibility(View.GONE);
    }

    private void showHeaderLayout() {
        headerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows one of the follow and unfollow buttons, chosen by following, and binds that button's
     * click. Each call ends by posting a FollowChangeEvent with 1 for following and 0 otherwise,
     * so every caller broadcasts the current state.
     */
    private void updateFollowButtons() {
        if (following) {
            cancelAttentionLayout.setVisibility(View.VISIBLE);
            addAttentionLayout.setVisibility(View.GONE);
            cancelAttentionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Signed-out users are sent to login with request code 1 instead of the
                    // confirm dialog.
                    if (model.isUserAnonymous()) {
                        VipLoginActivity.startForResult(activity, 1);
                    } else {
                        DialogHelper.showOneButtonDialog(activity, activity.getLayoutInflater(),
                                "是否取消关注", null,
                                "确定", true, new DialogHelper.ClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        trackUnfollow();
                                        // onBegin disables the button and handle re-enables it, so
                                        // a second tap cannot start another request while one is
                                        // running.
                                        new FollowTasks(model).unfollow(userId,
                                                new FollowTasks.FollowCallbackAdapter() {
                                                    @Override
                                                    public void handle(Exception ex, ActionMessage actionMessage) {
                                                        cancelAttentionLayout.setClickable(true);
                                                        // Message choice: the server message when it has
                                                        // text, else the exception message, else the generic
                                                        // unknown-error string.
                                                        if (ex != null || actionMessage == null || actionMessage.getCode() != 0) {
                                                            String errorMessage = "";
                                                            errorMessage = activity.getString(com.guanquan.R.string.error_unknown);
                                                            String display = ex != null ? ex.getMessage() : errorMessage;
                                                            if (actionMessage != null && StringUtils.hasText(actionMessage.getMessage())) {
                                                                display = actionMessage.getMessage();
                                                            }
                                                            ToastUtils2.showCenteredText(activity, display);
                                                        } else {
                                                            // Flip, then rebuild; the rebuild swaps the visible
                                                            // button and posts the new state.
                                                            following = !following;
                                                            updateFollowButtons();
                                                            ToastUtils2.showCenteredText(activity, "取消关注成功");
                                                        }
                                                    }

                                                    public void onBegin() {
                                                        cancelAttentionLayout.setClickable(false);
                                                    }
                                                });
                                    }
                                });
                    }

                }
            });
        } else {
            cancelAttentionLayout.setVisibility(View.GONE);
            addAttentionLayout.setVisibility(View.VISIBLE);
            addAttentionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    trackFollow();
                    if (model.isUserAnonymous()) {
                        VipLoginActivity.startForResult(activity, 1);
                    } else {
                        new FollowTasks(model).follow2(userId, new FollowTasks.FollowCallbackAdapter() {
                            @Override
                            public void handle(Exception ex, ActionMessage actionMessage) {
                                addAttentionLayout.setClickable(true);
                                if (ex != null || actionMessage == null || actionMessage.getCode() != 0) {
                                    String errorMessage = "";
                                    errorMessage = activity.getString(com.guanquan.R.string.error_unknown);
                                    String display = ex != null ? ex.getMessage() : errorMessage;
                                    if (actionMessage != null && StringUtils.hasText(actionMessage.getMessage())) {
                                        display = actionMessage.getMessage();
                                    }
                                    ToastUtils2.showCenteredText(activity, display);
                                } else {
                                    following = !following;
                                    updateFollowButtons();

                                    // 通知未开启且可以弹窗时，提示开启通知
                                    if (!NotificationManagerCompat.from(activity).areNotificationsEnabled() && model.isCanShowPop()) {
                                        model.saveShowPopTime();
                                        model.onNotifyCommit("", "1", "2");
                                        DialogHelper.showNotificationDialog(activity, 1, 0, new DialogHelper.ClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                model.onNotifyCommit("notificationPopupOpen", "1", "1");
                                                PermissionUtils2.openNotificationSettings(activity);
                                            }
                                        }, new DialogHelper.DismissListener() {
                                            @Override
                                            public void onDismiss() {
                                                model.onNotifyCommit("notificationPopupClose", "1", "1");
                                            }
                                        });
                                    } else {
                                        ToastUtils2.showCenteredText(activity, "关注成功");
                                    }
                                }
                            }

                            public void onBegin() {
                                addAttentionLayout.setClickable(false);
                            }
                        });

                    }

                }
            });
        }
        // 通知关注状态变化
        EventBus.getDefault().post(new FollowChangeEvent(userId, following ? 1 : 0));
    }

    /**
     * 分享点击事件
     */
    private void setupShareButton() {
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareInfo info = buildShareInfo(user);
                if (info != null) {
                    List<ShareItem> shareItems = new ShareTargetList(activity).getUxShareTargets();
                    // The Weibo description comes from the social share block, or is an empty
                    // string when that block is absent.
                    DialogHelper.showShareListWithSequence(application, activity,
                            activity.getLayoutInflater(), shareItems, info,
                            4, null, null,
                            1, false, "",
                            (user.getSocialShare() == null ? "" : user.getSocialShare().getWeiboDesc()));
                } else {
                    ToastUtils2.showCenteredText(activity, "未获取到分享信息");
                }
            }
        });
    }

    /**
     * On the own profile the whole footer is hidden, so the follow buttons are never bound. For
     * other profiles it binds the message tap and then the follow buttons. It is rerun after each
     * successful blacklist change.
     */
    private void setupMessageButton() {
        if (isSelf) {
            footerLayout.setVisibility(View.GONE);
        } else {
            footerLayout.setVisibility(View.VISIBLE);
            sendMessageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    trackMessageClick();
                    if (model.isUserAnonymous()) {
                        // Anonymous users go to login with the message entry type and the target
                        // id.
                        VipLoginActivity.startForResult(activity, 1, TraceActionCommiterBuilder.RegEntryType.MESSAGE, userId);
                    } else {
                        final String myUserId = model.getUser().getId();
                        // Stops a chat with oneself when the signed-in id equals the profile id.
                        if (StringUtils.nullSafeEquals(userId, myUserId)) {
                            ToastUtils2.showResource(activity, com.guanquan.R.string.error_dont_send_to_self);
                        } else {
                            // With finishOnSend the screen closes without opening a chat, logging
                            // the statistic or posting the cpc state.
                            if (finishOnSend){
                                activity.finish();
                            }else {
                                ChattingLauncher.openPrivateMp(activity, "1013", user != null ? user.getName() : "", userId);
                                StatisticalUtil.logPrivateMessage(userId, "corporate", source);
                                postCpcState(activity, "2");
                            }
                        }
                        // Runs for every signed-in tap, whichever branch was taken.
                        ViewUtils.disableForDelay(view);
                    }
                }
            });

            updateFollowButtons();

        }
    }

    /** 上报用户行为cpc */
    void postCpcState(Activity activity, String resourceType) {
        try {
            CpcStickyEvent cpcParameters = EventBus.getDefault().getStickyEvent(CpcStickyEvent.class);
            if (cpcParameters == null) {
                AppLogger.logVerbose(logTag, "postCpcState cpcParameters is null");
                return;
            }

            AppLogger.logVerbose(logTag, "postCpcState cpcParameters  AdId : " + cpcParameters.getAdId() + "   " +
                    "ArticleId: " + cpcParameters.getArticleId()
                    + "    ItemId: " + cpcParameters.getItemId() + "   userId: " + cpcParameters.getUserId());
            if (userId.equals(cpcParameters.getUserId())) {
                model.dataCpcState(activity, cpcParameters.getAdId(), cpcParameters.getCpcCode(), resourceType, "profile", new BaseCallback<>());
            }
        } catch (Exception e) {
            AppLogger.logWarning(logTag, "postCpcState error ", e);
        }
    }

    /**
     * 改变头布局信息
     */
    private void bindUserHeader(User user) {
        if (user != null && user.getAvatar() != null && !TextUtils.isEmpty(user.getAvatar())) {
            ImageLoader2.getInstance().displayLargeThumbnail(user.getAvatar(), avatarView, ImageLoader2.getDefaultAvatarPlaceholder());
        }
        if (user != null && user.getName() != null && !TextUtils.isEmpty(user.getName())) {
            nameView.setText(user.getName());
        }
    }

    /**
     * 设置头tab事件
     */
    public void setupHeaderCallback() {
        headerView.setTabListener(new PersonalHomePageHeaderView.HeaderTabListener() {
            @Override
            public void onTabSelected(int tabIndex, String title) {
                int numberTab = tabIndex;
                currentTab = numberTab;
                loadTab(0, true);
            }
        });
    }

    /**
     * 列表滑动监听
     */
    public void setupScrollListener() {
        listView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {
            // Last measured height and top of one row, cached per list position.
            class ItemInfo {

                int height = 0;
                int top = 0;

            }

            public SparseArray itemInfos = new SparseArray(0);

            // Sums the cached heights of every row above the first visible one, then adds how far
            // that row's top sits above the list. Rows never measured count as 0. Example: heights
            // 500 and 200 cached for rows 0 and 1, with row 2 first visible at top -40, give 500 +
            // 200 + 40 = 740.
            private int computeScrollDistance() {
                ItemInfo tmpItemInfo;
                int scrollHeight = 0;

                for (int i = 0; i < firstVisibleItem; i++) {
                    tmpItemInfo = (ItemInfo) itemInfos.get(i);
                    scrollHeight += (tmpItemInfo == null ? 0 : tmpItemInfo.height);
                }
                tmpItemInfo = (ItemInfo) itemInfos.get(firstVisibleItem);
                // A missing entry uses a new ItemInfo, whose top is 0.
                scrollHeight -= (tmpItemInfo == null ? new ItemInfo() : tmpItemInfo).top;
                return scrollHeight;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        Glide.with(activity).pauseRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        Glide.with(activity).resumeRequests();

                        // 自动播放
                        autoPlayVisibleVideo(view);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        Glide.with(activity).pauseRequests();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int getFirstVisibleItem, int getVisibleItemCount, int getTotalItemCount) {

                firstVisibleItem = getFirstVisibleItem;
                visibleItemCount = getVisibleItemCount;


                View c = view.getChildAt(0);
                if (c != null) {
                    ItemInfo tmpItemInfo = (ItemInfo) itemInfos.get(getFirstVisibleItem);
                    if (tmpItemInfo == null) {
                        tmpItemInfo = new ItemInfo();
                    }
                    tmpItemInfo.height = c.getHeight();
                    tmpItemInfo.top = c.getTop();
                    // Adds or replaces the entry for this position, so later distance sums use the
                    // latest size.
                    itemInfos.append(getFirstVisibleItem, tmpItemInfo);
                    int scrollDistance = computeScrollDistance();
                    // With the example above, 740 > 310 shows the top bar; a distance of 310 or
                    // less hides it.
                    if (scrollDistance > 310) {
                        showHeaderLayout();
                    } else {
                        hideHeaderLayout();
                    }
                } else {
                    // With no child rows there is no distance to measure, so the bar is hidden.
                    hideHeaderLayout();
                }

                // 滑出当前屏幕的暂停或者释放
                pausePartlyVisibleVideos(view);

                updateHeaderVisibility(view, getFirstVisibleItem, getVisibleItemCount,
                        getTotalItemCount);
            }
        });
    }

    /**
     * On the own profile, the settings button opens the VIP info screen and the more button is
     * hidden. On other profiles it is the reverse, and more opens the blacklist menu.
     */
    private void setupSettingButton() {
        // 根据当前登录用户与访问用户是否相同，判断是否显示设置按钮
        if (isSelf) {
            settingButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
            settingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipInfoActivityV2.start(activity);
                }
            });
        } else {
            settingButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleBlacklist();
                }
            });
        }
    }

    /**
     * The sticky tag bar uses the header's tag items and starts at index 0. A selection is
     * mirrored into the header and reloads the chosen tab with cleared activities.
     */
    private void setupTopTags() {
        topTagView.setTextSize(15);
        topTagView.setHeight(DensityUtils.dp2px(activity, 44f));

        topTagView.setTags(headerView.tagItems, 0);


        topTagView.setCallback(new NormalListTagView.OnNormalTagSelectListener() {
            @Override
            public void onSelect(int index, String content) {
                currentTab = index;
                headerView.selectTab(currentTab);
                loadTab(0, true);
            }
        });
    }

    private boolean isRefreshing() {
        return listView.isRefreshing();
    }

    private boolean isLoadingMore() {
        return listView.isLoadingMore();
    }


    /**
     * 数据转换
     */
    private List<MixFeedItemBvo> buildShopTabItems(ProfileShopTabResult profileShopTabResult) {
        if (profileShopTabResult == null) {
            return null;
        }

        try {
            List<MixFeedItemBvo> mixFeedItemBvoList = new ArrayList<MixFeedItemBvo>();

            // 票券
            if (profileShopTabResult.getTicket() != null && profileShopTabResult.getTicket().getArticles() != null &&
                    profileShopTabResult.getTicket().getArticles().size() > 0) {
                MixFeedItemBvo shopTicketsItem = new MixFeedItemBvo();
                List<VoTicket> shopServiceItems = new ArrayList<VoTicket>();
                shopTicketsItem.setType("profileTickets");
                List<MixFeedItemBvo> articles = profileShopTabResult.getTicket().getArticles();
                for (MixFeedItemBvo article : articles) {
                    // Articles of other types are skipped. A section whose articles all have other
                    // types still adds a row with an empty list.
                    if ("ticket".equals(article.getType())) {
                        shopServiceItems.add(article.getTicket());
                    }
                }
                shopTicketsItem.setProfileTickets(shopServiceItems);
                mixFeedItemBvoList.add(shopTicketsItem);
            }

            // 本地服务
            if (profileShopTabResult.getLocalService() != null && profileShopTabResult.getLocalService().getArticles() != null &&
                    profileShopTabResult.getLocalService().getArticles().size() > 0) {
                MixFeedItemBvo shopServiceItem = new MixFeedItemBvo();
                List<LocalServiceResultBean.LocalServiceBean> shopServiceItems = new ArrayList<LocalServiceResultBean.LocalServiceBean>();
                shopServiceItem.setType("profileLocalServices");
                List<MixFeedItemBvo> articles = profileShopTabResult.getLocalService().getArticles();
                for (MixFeedItemBvo article : articles) {
                    if ("localService".equals(article.getType())) {
                        shopServiceItems.add(article.getLocalService());
                    }
                }
                shopServiceItem.setProfileLocalServices(shopServiceItems);
                mixFeedItemBvoList.add(shopServiceItem);
            }

            // 商城
            if (profileShopTabResult.getSellItem() != null && profileShopTabResult.getSellItem().getArticles() != null &&
                    profileShopTabResult.getSellItem().getArticles().size() > 0) {
                MixFeedItemBvo shopSellItem = new MixFeedItemBvo();
                List<OrderItemMeta> sellItems = new ArrayList<OrderItemMeta>();
                shopSellItem.setType("profileSellItems");
                List<MixFeedItemBvo> articles = profileShopTabResult.getSellItem().getArticles();
                for (MixFeedItemBvo article : articles) {
                    if ("sellItem".equals(article.getType())) {
                        sellItems.add(article.getSellItem());
                    }
                }
                shopSellItem.setProfileSellItems(sellItems);
                mixFeedItemBvoList.add(shopSellItem);
            }

            return mixFeedItemBvoList;
        } catch (Exception e) {
            AppLogger.logWarning(logTag, "loadShopTabBuildData error ", e);
        }
        return null;
    }

    /**
     * 加载店铺标签数据
     */
    private void loadShopTab(final String targetUserId, final boolean multiPage) {
        if (multiPage) {
            clearActivities();
        }
        new QueryTask<CommonResponseWrapper<ProfileShopTabResult>>() {
            @Override
            public void query(Result result) throws Exception {
                CommonResponseWrapper<ProfileShopTabResult> articleList = model.getProfileShopTab(targetUserId, "", "");
                result.result = articleList;
            }
        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<ProfileShopTabResult>>() {
            @Override
            public void onBegin() {
                listView.setLoadingMore();

            }

            @Override
            public void handle(Exception e, CommonResponseWrapper<ProfileShopTabResult> data, int actualSize) {
                completeRefresh();
                // When the list has any footer, the activity's footer view is removed before the
                // result is shown.
                if (((ListView) (listView.getRefreshableView())).getFooterViewsCount() > 0) {
                    ((ListView) (listView.getRefreshableView())).removeFooterView(frameActivity.getFooterView("-"));
                }
                // Errors and null responses both show the empty state with an empty-list footer.
                if (e != null || data == null) {
                    showNoData("");
                    ((ListView) (listView.getRefreshableView())).addFooterView(frameActivity.getEmptyFooterView("这里什么都没有～"));
                    return;
                }


                List<MixFeedItemBvo> items = buildShopTabItems(data.getData());
                // setItems runs before the empty check, with the built list even when it is null
                // or empty.
                setItems(items);

                boolean hasItems = items != null && items.size() > 0;


                if (hasItems) {
                    setHasMore(false);
                    headerView.setEmptyVisibility(View.GONE);
                } else {
                    showNoData("");
                    ((ListView) (listView.getRefreshableView())).addFooterView(frameActivity.getEmptyFooterView("这里什么都没有～"));
                }
            }
        }).execute();
    }

    /**
     * 查询用户动态信息
     */
    private void loadUserActivities(final String targetUserId, final String filter,
                                    final boolean newFeeds, final boolean multiPage) {
        new QueryTask<ItemTypeMetas>() {
            @Override
            public void query(Result result) throws Exception {

                if (newFeeds) {
                    if (multiPage) {
                        clearActivities();
                    }
                    ItemTypeMetas i = model.getUserActivitysManager().loadUserActivitiesNew(targetUserId, filter,
                            20);
                    result.result = i;
                    // count feeds the callback's actualSize; a null page counts as 0.
                    result.count = i == null ? 0 : i.size();

                } else {
                    // Here count is what the load-more call returns, while the result is the full
                    // cached list for this user and filter.
                    result.count = model.getUserActivitysManager().loadUserActivitiesMore(targetUserId, filter,
                            20);
                    result.result = model.getUserActivitysManager().getActivities(targetUserId, filter);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<ItemTypeMetas>() {
            @Override
            public void onBegin() {
                listView.setLoadingMore();
            }

            @Override
            public void handle(Exception e, ItemTypeMetas data, int actualSize) {
                completeRefresh();
                if (((ListView) (listView.getRefreshableView())).getFooterViewsCount() > 0) {
                    ((ListView) (listView.getRefreshableView())).removeFooterView(frameActivity.getFooterView("-"));
                }
                String errorMessage = "";
                // A failure shows the fetch-failed text plus the exception message and stops
                // load-more, leaving the earlier rows on screen.
                if (e != null || data == null) {
                    ToastUtils2.showCenteredText(activity,
                            activity.getString(com.guanquan.R.string.get_fail) + (e == null ? errorMessage : e.getMessage()));
                    listView.setNoMoreData();
                    return;
                }


                setItems(data.getItems());

                boolean hasItems = data.getItems() != null && data.getItems().size() > 0 ? true : false;
                boolean hasMore = data.getLongNext() > 0 ? true : false;


                if (hasItems) {
                    setHasMore(hasMore);
                    headerView.setEmptyVisibility(View.GONE);
                } else {
                    // An empty result shows the no-data state and, for each of the three filters
                    // loadTab uses, an empty-list footer.
                    showNoData("");
                    if (filter == "released") {
                        ((ListView) (listView.getRefreshableView()))
                                .addFooterView(frameActivity.getEmptyFooterView("这里什么都没有～"));
                    }
                    if (filter == "involved") {
                        ((ListView) (listView.getRefreshableView()))
                                .addFooterView(frameActivity.getEmptyFooterView("这里什么都没有～"));
                    }
                    if (filter == "recommend") {
                        ((ListView) (listView.getRefreshableView()))
                                .addFooterView(frameActivity.getEmptyFooterView("这里什么都没有～"));
                    }
                }
            }
        }).execute();
    }

    /**
     * 查询用户信息
     */
    public void loadUserInfo(String userId) {
        UserQueryTask task = new UserQueryTask(model, userId);

        task.setCallback(new UserQueryTask.UserQueryCallback() {
            @Override
            public void onBeginLoad() {

            }

            @Override
            public void handle(Exception ex, User userMeta) {
                if (ex == null && userMeta != null) {
                    if (isSelf) {
                        model.getUserManager().setUser(userMeta);
                    }
                    headerView.bindUser(userMeta);
                    bindUserHeader(userMeta);
                    adapter.setUser(userMeta);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        task.execute();
    }


    /**
     * With multiPage false, the tab comes from pendingTab: 4 to 7 map to tabs 0 to 3, -1 or 0
     * picks tab 0, and the header moves to that tab. Example: pendingTab 6 gives currentTab 2 and
     * a recommend load. The load itself follows currentTab; tabs 0 to 2 pass multiPage on, and the
     * shop tab always clears activities.
     */
    public void loadTab(int tab, boolean multiPage) {
        // 非刷新时按外部指定的标签（4~7）定位当前标签
        if (!multiPage) {
            // A pendingTab other than -1, 0 and 4 to 7 leaves currentTab unchanged.
            if (pendingTab != -1 && pendingTab != 0) {
                if (pendingTab == 4) {
                    currentTab = 0;
                } else if (pendingTab == 5) {
                    currentTab = 1;
                } else if (pendingTab == 6) {
                    currentTab = 2;
                } else if (pendingTab == 7) {
                    currentTab = 3;
                }
            } else {
                currentTab = 0;
            }

            headerView.selectTab(currentTab);
        }


        if (currentTab == 0) {
            loadUserActivities(userId, "released", true, multiPage);
        } else if (currentTab == 1) {
            loadUserActivities(userId, "involved", true, multiPage);
        } else if (currentTab == 2) {
            loadUserActivities(userId, "recommend", true, multiPage);
        } else if (currentTab == 3) {
            loadShopTab(userId, true);
        }
    }

    /**
     * Refreshes the header and reloads from tab 0 with cleared activities.
     */
    public void refresh() {
        if (headerView != null) {
            headerView.refresh();
            currentTab = 0;
            this.loadTab(0, true);
        }
    }

    /**
     * 更多数据
     */
    public void setHasMore(boolean hasMore) {
        if (!hasMore) {
            if (adapter != null && adapter.getCount() > 0) {
                listView.setNoMoreData();
            }
        } else {
            listView.setMore(new LoadMoreListView.LoadMoreCallback() {
                @Override
                public boolean onLoadMore() {
                    if (!isRefreshing() && !isLoadingMore()) {
                        if (currentTab == 0) {
                            loadUserActivities(userId, "released", false, false);
                        } else if (currentTab == 1) {
                            loadUserActivities(userId, "involved", false, false);
                        } else if (currentTab == 2) {
                            loadUserActivities(userId, "recommend", false, false);
                        }
                        // currentTab 3 starts no load here, yet the callback still returns true.
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 设置列表数据
     */
    public void setItems(List<MixFeedItemBvo> items) {
        adapter.setFeeds(items);
    }

    /**
     * 显示无数据提示
     */
    public void showNoData(String text) {
        listView.setNoDataText(text);
        listView.setNoData();
    }

    /**
     * Read on the next loadTab call with multiPage false, using the 4 to 7 mapping there.
     */
    public void setPendingTab(int tab) {
        pendingTab = tab;
    }

    /**
     * Acts only when the tag bar's visibility really changes, so repeated scroll calls do nothing.
     * Showing it copies the header's selected tab into currentTab and the tag bar. Hiding it
     * pushes currentTab back into the header, so a choice made in either bar survives the switch.
     */
    private void setTabBarVisibility(int visibility) {
        if (visibility == View.VISIBLE && topTagView.getVisibility() == View.GONE) {
            topTabsLayout.setVisibility(visibility);
            topTagView.setVisibility(visibility);
            dividerView.setVisibility(visibility);
            currentTab = headerView.getSelectedIndex();
            topTagView.setSelect(currentTab);
        } else if (visibility == View.GONE && topTagView.getVisibility() == View.VISIBLE) {
            topTabsLayout.setVisibility(visibility);
            topTagView.setVisibility(visibility);
            dividerView.setVisibility(visibility);
            headerView.selectTab(currentTab);
        }
    }

    /**
     * Shows the sticky tab bar once the header has scrolled far enough, hides it when row 0 is
     * first, and shows it when any row past 1 is first. Example with headerHeight 900 and
     * categoryHeight 120: with row 1 first and the top child at -800, 800 ≥ 780 shows the bar; at
     * -700 it stays hidden.
     */
    private void updateHeaderVisibility(final AbsListView view,
                                        final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        headerHeight = headerContentView.getHeight();
        if (firstVisibleItem == 1) {
            // The category bar in item
            final View header = view.getChildAt(0);
            if (null != header) {
                // The offset of the sticky header against window
                final int sticky = header.getTop();
                if (sticky < 0) {
                    // Check the distance between the actual header bottom and
                    // category
                    if (-sticky >= headerHeight - categoryHeight) {
                        setTabBarVisibility(View.VISIBLE);
                    } else {
                        setTabBarVisibility(View.GONE);
                    }
                } else {
                    setTabBarVisibility(View.GONE);
                }
            }
        } else if (firstVisibleItem == 0) {
            setTabBarVisibility(View.GONE);
        } else {
            setTabBarVisibility(View.VISIBLE);
        }
    }

    /**
     * 滑动时释放可见部分不足一半的视频
     */
    public void pausePartlyVisibleVideos(AbsListView view) {
        if (!videoAutoPlay){
            Jzvd.releaseAllVideos();
        }
        //是否显示部分视频
        for (int i = 0; i < visibleItemCount; i++) {
            if (view != null && view.getChildAt(i) != null &&
                    view.getChildAt(i).findViewById(com.guanquan.R.id.item_video_player) != null) {

                CustomVideoView videoView = (CustomVideoView) view.getChildAt(
                        i).findViewById(com.guanquan.R.id.item_video_player);
                Rect rectWindow = new Rect();
                boolean visibility = videoView.getLocalVisibleRect(rectWindow);

                if (videoView.getHeight() * 1.0d / 2 * 1.0d > rectWindow.bottom - rectWindow.top &&
                        visibility) {
                    videoView.release();
                }

            }
        }
    }


}
