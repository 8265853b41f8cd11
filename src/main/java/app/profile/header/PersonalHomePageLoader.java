/*
 * Runs a user profile page: it wires a header controller and a feed adapter to a pull-to-refresh
 * list, loads the selected tab's content, and pages further when the list asks for more.
 * Published, joined and recommended posts come from the model's activities manager. Recruitment
 * jobs and service goods are keyed by the life account id and are accumulated in the shared items
 * list. A scroll listener measures how far the list has moved, fades the top bar, shows a pinned
 * copy of the tabs once the in-list header scrolls under it, and pauses or auto-plays videos. The
 * constructor only wires views and listeners; content is first fetched through reload, which
 * pull-to-refresh and every tab selection also reach, all reading the shared currentTab and
 * scrollOffset.
 */
package app.profile.header;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.ItemTypeMetas;
import com.dormevio.zhiyue.android.api.model.meta.LifeAccountJobState;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserShareMeta;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.im.RongCloudWrapper;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListTagView;
import com.dormevio.zhiyue.android.view.activity.article.topic.ScrollSecondLevelTagView;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.UserShareInfo;
import com.dormevio.zhiyue.android.view.activity.video.CustomVideoView;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.DensityUtils;
import app.article.creator.OptionDialog;
import app.article.creator.OptionItem;
import app.home.adapter.ProfileFeedAdapter;
import app.task.BlockedUsersLoader;
import app.task.QueryTask;
import app.task.UserQueryTask;
import app.ui.widget.DialogHelper;
import app.share.ShareItem;
import app.share.ShareTargetList;
import app.tracking.EventReporter;
import app.merchant.bridge.ApiResponse;
import app.merchant.bridge.CouponItem;
import app.merchant.bridge.GoodsCallback;
import app.merchant.bridge.GoodsListResponse;
import app.merchant.bridge.LifeAccountApi;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;

public class PersonalHomePageLoader {

    /**
     * Keeps the int default of 0 because nothing here assigns it. scrollDirection starts equal to
     * it, so auto-play scans rows from the top.
     */
    public static int SCROLL_DOWN;
    /**
     * When it equals SCROLL_DOWN, autoPlayVisibleVideo checks the visible rows top to bottom;
     * otherwise it checks them bottom to top.
     */
    public int scrollDirection = SCROLL_DOWN;
    /**
     * Copied from every onScroll call. computeScrollOffset sums recorded heights up to this
     * position.
     */
    public int firstVisibleItem = 0;
    /**
     * Bounds the child loops in pauseVideos and autoPlayVisibleVideo. A value of 0 makes auto-play
     * return at once.
     */
    public int visibleItemCount = 0;
    /**
     * Re-read from the header view's measured height on every updateTabVisibility call, so it
     * follows changes in header content.
     */
    public int headerHeight = 0;
    public Activity activity;
    public View rootView;
    /**
     * Created once with an empty list. Every loader replaces its contents through setAdapterItems.
     */
    public final ProfileActivitiesAdapter adapter;
    public LoadMoreListView listView;
    public String userId;

    public View header;
    public ImageView backButton;
    public ImageButton shareButton;
    public ImageButton moreButton;
    public View topBackground;
    public final View headerView;

    public LinearLayout topTabs;
    public NormalListTagView tagView;
    public ScrollSecondLevelTagView secondTagView;

    public String pageParam;
    public String from;
    /**
     * Taken from the model's check on userId, not from the isMe argument, and used for owner-only
     * UI such as the more button and the manage buttons.
     */
    public boolean isMe;
    public String logTag = "UxPersonalHomePageLoadController";
    /**
     * Fetched lazily from topBackground on the first applyHeaderOffset call. Changing its top
     * margin is what slides the background up with the list.
     */
    public RelativeLayout.LayoutParams headerLayoutParams;
    /**
     * True while the white icons are shown. applyHeaderOffset checks it so the drawables are
     * swapped only when the state actually changes.
     */
    public boolean headerLight = true;
    /**
     * Set to 233dp in pixels by setupScrollListener. It is the scroll distance at which the top
     * bar becomes fully opaque white.
     */
    public int scrollThreshold;
    /**
     * Header tab type that reload and load-more dispatch on. It stays -1 until a tab is chosen,
     * and any unmatched value loads the released feed.
     */
    public int currentTab = -1;
    /**
     * Selected second-level tag value, not a pixel offset. It is sent as the job-state argument of
     * lifeAccountJobItems, and every top-tab change resets it to 0.
     */
    public int scrollOffset = 0;
    /**
     * Height of the tab area: 45dp with one row, 81dp when the second-level tag row is shown.
     * updateTabVisibility uses it to decide when the pinned tabs appear.
     */
    public int tabBarHeight = 0;

    /**
     * Field setup order matters: the model is read before the header controller is built with the
     * computed isMe, and that controller exists before the adapter, which receives it. When the
     * page is not the owner's, user must be non-null because getCodeBlackList is read on it
     * directly.
     */
    public PersonalHomePageLoader(Activity activity, View rootView, String userId, final String pageParam,
                                  User user, final boolean isMe, final String from, final int showTab) {
        this.user = user;
        this.from = from;
        this.showTab = showTab;
        app = ZhiyueApplication.getInstance();
        this.model = ZhiyueApplication.getInstance().getZhiyueModel();
        this.isMe = model.isMe(userId);
        this.activity = activity;
        // 如果是FrameActivity的子类，则可以很多列表相关操作
        if (activity instanceof FrameActivityBase) {
            // Stays null for other activity types. The load callbacks ask it for footer views, so
            // they need a FrameActivityBase host.
            frameActivity = (FrameActivityBase) activity;
        }
        this.rootView = rootView;

        this.listView = (LoadMoreListView) rootView.findViewById(R.id.personal_home_page_list);
        this.userId = userId;
        // Set only when the whole life account chain is present; otherwise it stays null and is
        // passed as-is to the job and goods requests.
        if (null != user && null != user.getLifeAccountDetail() && null != user.getLifeAccountDetail().getLifeAccountInfo()) {
            this.lifeAccountId = user.getLifeAccountDetail().getLifeAccountInfo().getLifeAccountId();
        }
        this.pageParam = pageParam;
        tabController = new PersonalHomePageHeaderView2(activity, user, this.isMe);
        this.header = rootView.findViewById(R.id.personal_home_page_header);
        this.topBackground = rootView.findViewById(R.id.personal_home_page_top_bg);
        this.topTabs = (LinearLayout) rootView.findViewById(R.id.home_page_ll_top_tabs);
        this.tagView = (NormalListTagView) rootView.findViewById(R.id.personal_nltv_top);
        this.secondTagView = (ScrollSecondLevelTagView) rootView.findViewById(R.id.personal_second_level_tag_top);
        this.secondTagView.setUnSelectBackgroundResource(R.drawable.shape_f7f7f8_r22);
        this.backButton = (ImageView) rootView.findViewById(R.id.header_finish);
        this.shareButton = (ImageButton) rootView.findViewById(R.id.imgbtn_header_share);
        this.moreButton = (ImageButton) rootView.findViewById(R.id.imgbtn_more);
        this.headerView = tabController.getHeaderView();
        // Starts at the single-row height; updateSecondTags raises it when second-level tags
        // appear.
        this.tabBarHeight = DensityUtils.dp2px(activity, 45.0F);
        // 个人信息头部控制器绑定用户信息
        tabController.bindUser(user);
        // The header controller keeps this loader as its stats listener.
        tabController.setStatsListener(this);
        // 用户活动列表
        adapter = new ProfileActivitiesAdapter(activity, new ArrayList(), tabController, user, this.isMe);
        adapter.setSubFromId(tabController.getCurrentTabName());
        // After an action reported by the adapter, the published tab is reloaded as a click, so
        // the cached activities are cleared, and the user is fetched again to rebind the header.
        adapter.setProfileCallback(new ProfileFeedAdapter.ActionListener() {
            @Override
            public void onAction() {
                currentTab = PersonalHomePageHeaderView2.TYPE_PUBLISH;
                reload(3, true);
                loadUser(userId);
            }
        });
        listView.setLoadingDraw(R.drawable.icon_pull_to_refresh_header_state_ux);
        Drawable drawableRefresh = ContextCompat.getDrawable(activity, R.drawable.icon_pull_to_refresh_header_state_immobile_ux);
        listView.setLoadingDrawable(drawableRefresh);
        // Fully transparent, so the page behind shows through the pull-to-refresh header.
        listView.setHeaderBackground(Color.parseColor("#00000000"));
        listView.setAdapter(adapter);
        // A banned user viewed by someone else gets no pull-to-refresh and an empty list; only
        // this case skips the refresh listener.
        boolean isBlockUser = !this.isMe && user.getCodeBlackList();
        if (isBlockUser) {
            // 查看对方或者其他作者主页，且是黑名单用户
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            showEmpty("");
        } else {
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // If the list already reports a refresh in progress, only a pending load-more
                    // is finished; otherwise the current tab and the user are both fetched again.
                    if (isRefreshing()) {
                        // 之前正在刷新中
                        refreshList();
                    } else {
                        reload(0, true);
                        loadUser(userId);
                    }
                }
            });
        }

        if (null != user && !TextUtils.isEmpty(user.getName())) {
            this.creatorName = (TextView) tabController.getHeaderView().findViewById(R.id.uphph_tv_creator_name);
            // A banned user's name is replaced by a fixed label, except on the owner's own page.
            if (!this.isMe && user.getCodeBlackList()) {
                //对方已被封禁时值显示“该用户已被封禁”
                this.creatorName.setText("该用户已被封禁");
            } else {
                this.creatorName.setText(user.getName());
            }
        }

        if (null != user) {
            // Both start from the server's block flag. Only blocked changes afterwards, when a
            // block or unblock action succeeds, so blockedAtLoad keeps the starting value for
            // comparison.
            blocked = blockedAtLoad = user.isBlock();
            boolean isAttention = user.isFollowing();
        }
        // These run last, after the views, adapter and header controller are ready; setupTopTabs
        // reads the controller's tab items.
        setupScrollListener();
        setupTabListener();
        setupSecondTagListener();
        setupShareButton();
        setupMoreButton();
        setupTopTabs();
    }

    /**
     * Starts at most one video: the first player in scan order whose visible part is taller than
     * half its height. Five guards must all pass first: the local flag, a non-zero visible count,
     * the user preference, a non-null view, and the system setting. Example: a 400px player with
     * 250px visible passes, since 200 < 250; with 180px visible it is skipped.
     */
    public void autoPlayVisibleVideo(AbsListView view) {
        if (!autoPlayVideo) {
            return;
        }
        if (visibleItemCount == 0) {
            return;
        }
        if (!ZhiyueApplication.getInstance().getUserPrefs().isAutoPlayVideo()) {
            return;
        }
        if (null == view) {
            return;
        }
        if (!model.getSystemManagers().isAutoPlayVideo()) {
            return;
        }

        // Scanning from the top favours the upper player when two qualify; the else branch scans
        // from the bottom instead.
        if (scrollDirection == SCROLL_DOWN) {
            for (int i = 0; i < visibleItemCount; i++) {
                if (null != view && null != view.getChildAt(i) && null != view.getChildAt(i).findViewById(R.id
                        .item_video_player)) {
                    CustomVideoView vv = (CustomVideoView) view.getChildAt(i).findViewById(R.id.item_video_player);
                    {
                        Rect r = new Rect();
                        boolean visibility = vv.getLocalVisibleRect(r);
                        // Half of the player's height, compared against the height of its visible
                        // rectangle.
                        double dx = vv.getHeight() * 1.0 / 2 * 1.0;
                        double ss = r.bottom - r.top;
                        // getLocalVisibleRect returns false when the player is fully off screen,
                        // so a player that is not showing never starts.
                        if (dx < ss && visibility) {
                            vv.startPlaying();
                            break;
                        }
                    }
                }
            }
        } else {
            // Same test as above, walking the visible children from the last one back to the
            // first.
            for (int i = visibleItemCount - 1; i >= 0; i--) {
                if (null != view && null != view.getChildAt(i) && null != view.getChildAt(i).findViewById(R.id
                        .item_video_player)) {
                    CustomVideoView vv = (CustomVideoView) view.getChildAt(i).findViewById(R.id.item_video_player);
                    {
                        Rect r = new Rect();
                        boolean visibility = vv.getLocalVisibleRect(r);
                        double dx = vv.getHeight() * 1.0 / 2 * 1.0;
                        double ss = r.bottom - r.top;
                        if (dx < ss && visibility) {
                            vv.startPlaying();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a one-option dialog whose action depends on blocked. View events for the option and
     * for cancel are reported before it opens. On a tap, the IM library call runs first; the
     * server request only runs when that call succeeds, and blocked flips only when the server
     * answers with code 0. A failure at either stage shows a toast and leaves blocked as it was.
     */
    public final void showUserActionDialog() {
        try {
            final List<OptionItem> options = new ArrayList<OptionItem>();
            String clickLabel;
            if (blocked) {
                clickLabel = "";
                options.add(new OptionItem("", 0));
            } else {
                clickLabel = "";
                options.add(new OptionItem("", 0));
            }

            // Reported once when the dialog is shown; the click event is sent separately when an
            // option is tapped.
            tabController.reportWidgetClick("VIEW_WIDGET", clickLabel);
            tabController.reportWidgetClick("VIEW_WIDGET", "cancel");

            OptionDialog.show(activity, options, new OptionDialog.ItemClickListener() {
                @Override
                public void onItemClick(View v) {
                    String content = ((TextView) v).getText().toString();
                    tabController.reportWidgetClick("CLICK_WIDGET", clickLabel);
                    // Unblock path: the IM call here passes false for notification. When the
                    // server result has code 0, blocked flips; otherwise the server's error text
                    // is toasted and logged if it has any.
                    if (blocked) {//已经是黑名单
                        boolean notifyStatus = false;//发送通知状态（默认为不发送）
                        RongCloudWrapper.addBlack(userId, notifyStatus, new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {

                                BlockedUsersLoader loader = new BlockedUsersLoader(model);
                                loader.executeUnblock(userId, new BlockedUsersLoader.ActionListener() {
                                    @Override
                                    public void onResult(BlockedUsersLoader.ActionResult result) {
                                        ActionMessage message = result.message;
                                        if (null != message && message.getCode() == 0) {
                                            ToastUtils2.showCenteredText(activity, "");
                                            blocked = !blocked;
                                        } else {
                                            String errMsg = result.getErrorMessage();
                                            if (StringUtils.hasText(errMsg)) {
                                                ToastUtils2.showCenteredText(activity, errMsg);
                                                AppLogger.logInfo(logTag, "blackList onBackActivityDo  errMsg: " + errMsg);
                                            } else {
                                                ToastUtils2.showCenteredText(activity, "");
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                ToastUtils2.showCenteredText(activity, errorCode.getMessage());

                                AppLogger.logInfo(logTag, "blackList onBackActivityDo onError errorCode: " + errorCode.getMessage());
                            }
                        });

                    } else {
                        // Block path: the IM call is made with notification on, then the server
                        // block request runs.
                        RongCloudWrapper.addBlack(userId, true, new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {
                                BlockedUsersLoader.blockUser(model, userId, new BlockedUsersLoader.ActionListener() {
                                    @Override
                                    public void onResult(BlockedUsersLoader.ActionResult result) {
                                        // Counts as a failure when there is an error, no message,
                                        // or a non-zero code. The server's message text is
                                        // preferred for the toast when present.
                                        if (null != result.error || null == result.message || result.message.getCode() != 0) {
                                            if (null != result.message && StringUtils.hasText(result.message.getMessage
                                                    ())) {
                                                ToastUtils2.showCenteredText(activity,
                                                        result.message.getMessage());
                                            } else {
                                                ToastUtils2.showCenteredText(activity,
                                                        "");
                                            }
                                        } else {
                                            ToastUtils2.showCenteredText(activity, "");
                                            blocked = !blocked;
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                ToastUtils2.showCenteredText(activity, errorCode.getMessage());
                            }
                        });
                    }
                }
            }, new OptionDialog.CancelListener() {
                @Override
                public void onCancel(View v) {
                    // 取消按钮
                    tabController.reportWidgetClick("CLICK_WIDGET", "cancel");
                }
            });
        } catch (Exception e) {
            // Any exception while building or showing the dialog is logged here and not passed to
            // the click handler.
            AppLogger.logWarning(this.logTag, "adminBtnClick error ", e);
        }
    }

    /**
     * Prefers the user's social share data, which carries its own image. Otherwise it uses the
     * share-user data with the avatar as the icon. It returns null when the user is null or
     * neither source exists, and the share button then shows a toast instead.
     */
    public final ShareInfo buildShareInfo(User user) {
        if (user == null) {
            return null;
        }
        List<ImageInfo> icons = null;
        ShareInfo shareInfo = null;
        if (user.getSocialShare() != null) {
            String title = user.getSocialShare().getTitle();
            String desc = user.getSocialShare().getDesc();
            String url = user.getSocialShare().getUrl();
            icons = ShareInfo.toImageInfos(user.getSocialShare().getImage());
            shareInfo = new UserShareInfo(title, user.getId(), desc,
                    0, url, icons, app.getAppContext().getAppId());
        } else if (user.getShareUser() != null) {
            UserShareMeta userShare = user.getShareUser();
            String title = userShare.getTitle();
            String desc = userShare.getText();
            String url = userShare.getUrl();
            icons = ShareInfo.toImageInfos(user.getAvatar());
            shareInfo = new UserShareInfo(title, user.getId(), desc,
                    0, url, icons, app.getAppContext().getAppId());
        }


        // icons is only set in the two branches that also create shareInfo, so shareInfo is
        // non-null whenever this block runs. The first icon's fetch URL becomes the share image.
        if (null != icons && !icons.isEmpty()) {
            ImageInfo ii = icons.get(0);
            shareInfo.setImageUrl(app.getImageFetcher().getImageUrl(ii.getImageId(), ii));
        }
        return shareInfo;
    }

    /**
     * Drops the manager's cached activities so the next loadUserActivitiesNew starts from an empty
     * list. It is only called for click-driven refreshes.
     */
    public void clearUserActivities() {
        model.getUserActivitysManager().clear();
    }

    /**
     * Only ends a running load-more; it starts no new request.
     */
    public final void refreshList() {
        stopListLoading();
    }

    /**
     * Each load callback calls this first, so the load-more spinner stops whether the request
     * succeeded or failed.
     */
    public final void stopListLoading() {
        if (isLoadingMore()) {
            listView.onLoadMoreComplete();
        }
    }

    /**
     * The share button is shown on every profile. Each tap builds share info from the user field,
     * offers the share targets in a dialog, and reports a click. A view event is reported once
     * here at setup.
     */
    public final void setupShareButton() {
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the whole handler, so they stay
                // paired even when no share info is found.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ShareInfo shareInfo = buildShareInfo(user);
                if (null != shareInfo) {
                    List<ShareItem> shareItems = new ShareTargetList(activity).getUxShareTargets();
                    DialogHelper.showShareListWithSequence(app, activity, activity.getLayoutInflater(), shareItems,
                            shareInfo, 4, null, null, 1, false, "",
                            user.getSocialShare() != null ? user.getSocialShare().getWeiboDesc() : "");
                } else {
                    ToastUtils2.showCenteredText(activity, "未获取到分享信息");
                }
                tabController.reportWidgetClick("CLICK_WIDGET", "share");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tabController.reportWidgetClick("VIEW_WIDGET", "share");
    }

    /**
     * Header second-level tag selection: the chosen value goes into scrollOffset and the tab
     * reloads as a click. updateJobStates detaches this listener while it rebinds the tags, so any
     * selection fired during binding reaches no listener, and then calls this method again.
     */
    public void setupSecondTagListener() {
        tabController.setSecondTabListener(new PersonalHomePageHeaderView2.TabSelectListener() {
            @Override
            public void onTabSelected(int index, String tabName) {
                scrollOffset = index;
                reportClick(tabName);
                reload(0, true);
            }
        });
    }

    /**
     * Header top-tab selection: it resets the second-level choice to 0 in the header and points
     * the adapter's sub-from id at the new tab before reloading.
     */
    public void setupTabListener() {
        tabController.setTabListener(new PersonalHomePageHeaderView2.TabSelectListener() {
            @Override
            public void onTabSelected(int index, String tabName) {
                currentTab = index;
                scrollOffset = 0;
                tabController.selectSecondTab(scrollOffset);
                adapter.setSubFromId(tabName);
                // Emptying the cached states makes the next job refresh's equals check fail for
                // any non-empty list, so the second-level tags are always rebuilt after a tab
                // change.
                if (jobStates != null) {
                    jobStates.clear();
                }
                reportClick(tabName);
                reload(0, true);
            }
        });
    }

    public void setupScrollListener() {
        // 233dp in pixels; for example 699px at a density of 3.
        scrollThreshold = DensityUtils.dp2px(activity, 233.0F);
        listView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {
            // Keyed by adapter position and filled only for positions that have been the first
            // visible row. Positions never seen count as zero height.
            public SparseArray<ItemOffset> itemOffsets = new SparseArray<ItemOffset>(0);

            // Adds the recorded heights of all rows above the first visible one, plus how far that
            // row's top sits above the list. Example: rows 0 and 1 recorded as 600px and 300px,
            // and row 2 first with a top of -50, give 600 + 300 + 50 = 950.
            public final int computeScrollOffset() {
                int scrollY = 0;
                for (int i = 0; i < firstVisibleItem; ++i) {
                    ItemOffset itemOffset = itemOffsets.get(i);
                    if (itemOffset == null) {
                        itemOffset = new ItemOffset();
                    }
                    scrollY += itemOffset.height;
                }
                ItemOffset itemOffset = itemOffsets.get(firstVisibleItem);
                if (itemOffset == null) {
                    itemOffset = new ItemOffset();
                }
                scrollY -= itemOffset.top;
                return scrollY;
            }

            @Override
            public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                PersonalHomePageLoader.this.firstVisibleItem = firstVisibleItem;
                PersonalHomePageLoader.this.visibleItemCount = visibleItemCount;
                // Child 0 is the first visible row view, so its height and top are stored under
                // firstVisibleItem.
                View c = view.getChildAt(0);
                if (c != null) {
                    ItemOffset itemOffset = itemOffsets.get(firstVisibleItem);
                    if (itemOffset == null) {
                        itemOffset = new ItemOffset();
                    }
                    itemOffset.height = c.getHeight();
                    itemOffset.top = c.getTop();
                    itemOffsets.append(firstVisibleItem, itemOffset);

                    // This local shadows the field of the same name; only the header offset uses
                    // it.
                    int scrollOffset = computeScrollOffset();
                    applyHeaderOffset(scrollOffset);
                }
                // Runs on every scroll event, releasing players that have mostly left the screen
                // before the tab visibility is updated.
                pauseVideos(view);
                updateTabVisibility(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            @Override
            public void onScrollStateChanged(final AbsListView view, int scrollState) {
                // Glide requests are paused during touch scroll and fling and resumed when idle.
                // Auto-play is also tried only when scrolling stops.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        Glide.with(activity).resumeRequests();
                        autoPlayVisibleVideo(view);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        Glide.with(activity).pauseRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        Glide.with(activity).pauseRequests();
                        break;
                    default:
                        break;
                }
            }

            // Height and top in pixels of a row view. top is zero or negative once the row is
            // partly scrolled off.
            public class ItemOffset {
                public int height = 0;
                public int top = 0;
            }
        });
    }

    /**
     * Three bands of offset. At 0 the bar is transparent with white icons. Up to the threshold,
     * the background slides up by the offset and the bar turns white with proportional alpha. Past
     * it, the bar is opaque white with dark icons, and the margin keeps its last value. Example
     * with a 699px threshold and a 350px offset: 255 * 350 / 699 = 127.68, cast to alpha 127.
     */
    public final void applyHeaderOffset(int offset) {
        if (headerLayoutParams == null) {
            headerLayoutParams = (RelativeLayout.LayoutParams) topBackground.getLayoutParams();
        }

        if (offset == 0) {
            headerLayoutParams.setMargins(0, 0, 0, 0);
            header.setBackgroundColor(Color.parseColor("#00ffffff"));
            // Guarded by headerLight so the icon drawables are only replaced when the state flips.
            if (!headerLight) {
                setHeaderLight(true);
            }
        } else if (Math.abs(offset) <= scrollThreshold) {
            headerLayoutParams.setMargins(0, -offset, 0, 0);
            int alpha = (int) (255 * ((float) Math.abs(offset) / scrollThreshold));
            header.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            if (!headerLight) {
                setHeaderLight(true);
            }
        } else {
            header.setBackgroundColor(Color.parseColor("#ffffff"));
            if (headerLight) {
                setHeaderLight(false);
            }
        }
        // Margin and background changes take effect only after these layout requests.
        header.requestLayout();
        topBackground.requestLayout();
    }

    /**
     * Report and block actions exist only on other users' pages. The button's view event is
     * reported once, at setup.
     */
    public final void setupMoreButton() {
        // 查看他人主页才允许举报/拉黑等操作
        if (isMe) {
            moreButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    try {
                        // The click event is reported after the dialog opens; an exception here
                        // skips that report but still reaches the instrumentation exit.
                        showUserActionDialog();
                        tabController.reportWidgetClick("CLICK_WIDGET", "more_options");
                    } catch (Exception e) {
                        AppLogger.logWarning(logTag, "initSetting  onClick error ", e);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            tabController.reportWidgetClick("VIEW_WIDGET", "more_options");
        }
    }

    /**
     * Configures the pinned tab strip: widths follow the text, with 12dp gaps, 18 text size and a
     * 44dp height. The published tab's position is selected first.
     */
    public final void setupTopTabs() {
        this.tagView.setItemLayout(R.layout.layout_ux_normal_list_tab_item_no_avg);
        this.tagView.setItemWidthIsAverage(false);
        this.tagView.setItemIntervalWidth(DensityUtils.dp2px(activity, 12.0F));
        this.tagView.setTextSize(18);
        this.tagView.setHeight(DensityUtils.dp2px(activity, 44.0F));
        this.tagView.setTags(tabController.tabItems, this.tabController.getTabPosition(PersonalHomePageHeaderView2
                .TYPE_PUBLISH));
        this.tagView.setCallback(new NormalListTagView.OnNormalTagSelectListener() {
            @Override
            public void onSelect(int position, String name) {
                // Besides what the header listener does, this also selects the tab in the header
                // controller, so both tab views agree.
                currentTab = position;
                scrollOffset = 0;
                tabController.selectSecondTab(scrollOffset);
                adapter.setSubFromId(name);
                tabController.selectTab(currentTab);
                if (jobStates != null) {
                    jobStates.clear();
                }
                reportClick(name);
                reload(0, true);
            }
        });
    }

    /**
     * Only the service and recruit tabs can show the second-level row. With tags, the row is
     * shown, tabBarHeight grows to 81dp, and the first tag is selected; with none, or on any other
     * tab, the row is hidden and the height returns to 45dp.
     */
    public void updateSecondTags(List<ScrollSecondLevelTagView.TagItem> secondLevelTags) {
        if (this.currentTab == PersonalHomePageHeaderView2.TYPE_SERVICE || this.currentTab == PersonalHomePageHeaderView2.TYPE_RECRUIT) {
            if (null == secondLevelTags || secondLevelTags.size() <= 0) {
                this.secondTagView.setVisibility(View.GONE);
                this.tabBarHeight = DensityUtils.dp2px(activity, 45.0F);
            } else {
                this.tabBarHeight = DensityUtils.dp2px(activity, 81.0F);
                // Cleared before setTags so selecting index 0 during setup cannot reach the
                // previous listener.
                this.secondTagView.setCallback(null);
                this.secondTagView.setVisibility(View.VISIBLE);
                this.secondTagView.setTags(secondLevelTags, 0);
                this.secondTagView.setCallback(new ScrollSecondLevelTagView.TagSelectListener() {
                    @Override
                    public void onTagSelected(int index, String tabName) {
                        scrollOffset = index;
                        reportClick(tabName);
                        // Mirrors the pinned selection into the header controller before
                        // reloading.
                        tabController.selectSecondTab(scrollOffset);
                        reload(0, true);
                    }
                });
            }
        } else {
            this.tabBarHeight = DensityUtils.dp2px(activity, 45.0F);
            this.secondTagView.setVisibility(View.GONE);
        }
    }

    public final boolean isRefreshing() {
        return listView.isRefreshing();
    }

    public final boolean isLoadingMore() {
        return listView.isLoadingMore();
    }

    /**
     * When auto-play is off, every video is released on each scroll. Otherwise, only visible
     * players showing less than half their height are released. Example: a 400px player with 150px
     * visible is released, because 200 > 150. A player showing exactly half is neither released
     * here nor started by auto-play.
     */
    public void pauseVideos(AbsListView view) {
        if (!autoPlayVideo) {
            Jzvd.releaseAllVideos();
        }
        for (int i = 0; i < visibleItemCount; i++) {
            if (null != view && null != view.getChildAt(i) && null != view.getChildAt(i).findViewById(R.id
                    .item_video_player)) {
                CustomVideoView vv = (CustomVideoView) view.getChildAt(i).findViewById(R.id.item_video_player);
                {
                    Rect r = new Rect();
                    boolean visibility = vv.getLocalVisibleRect(r);
                    double dx = vv.getHeight() * 1.0 / 2 * 1.0;
                    double ss = r.bottom - r.top;
                    if (dx > ss && visibility) {
                        vv.release();
                    }
                }
            }
        }
    }

    /**
     * Fetches a life account's recruitment feed filtered by the selected job state (scrollOffset).
     * The query fills a Result, and handle consumes it. A refresh restarts the cursor at "0". A
     * page request reuses nextCursor, which only advances when the response has articles.
     */
    public final void loadJobs(final String lifeAccountId, final boolean refresh) {
        new QueryTask<MixFeedBvo>() {
            @Override
            public void query(QueryTask<MixFeedBvo>.Result result) throws Exception {
                if (refresh) {
                    nextCursor = "0";
                    MixFeedBvo feedBvo = model.lifeAccountJobItems(lifeAccountId, scrollOffset + "", nextCursor);
                    result.result = feedBvo;
                    if (null != result.result && null != feedBvo.getArticles()) {
                        nextCursor = result.result.getNext();
                        result.count = result.result.getArticles().size();
                    } else {
                        // A null response or missing articles counts as zero items, and handle
                        // then reports the failure if the response was null.
                        result.count = 0;
                    }
                } else {
                    MixFeedBvo itemTypeMetas = model.lifeAccountJobItems(lifeAccountId, scrollOffset + "", nextCursor);
                    result.result = itemTypeMetas;
                    if (result.result != null && itemTypeMetas.getArticles() != null) {
                        nextCursor = result.result.getNext();
                    }
                }
            }
        }.setCallback(new QueryTask.QueryCallback<MixFeedBvo>() {

            @Override
            public void handle(Exception exception, MixFeedBvo itemTypeMetas, int totalSize) {
                // Ends any load-more and removes the footer before handling the result, so an old
                // empty or loading footer does not stay under the new data.
                stopListLoading();
                if (listView.getRefreshableView().getFooterViewsCount() > 0) {
                    listView.getRefreshableView().removeFooterView(frameActivity.getFooterView("-"));
                }
                if (exception != null || itemTypeMetas == null) {
                    // On failure the items and adapter are left untouched; the exception message,
                    // when present, is appended to the toast.
                    ToastUtils2.showCenteredText(activity, activity.getString(R.string.get_fail) + (exception != null ? exception.getMessage() : ""));
                    AppLogger.logWarning(logTag, "loadLifeAccountJobItems  handle error ", exception);
                } else {
                    // A refresh replaces the accumulated items; a page appends to them.
                    if (refresh) {
                        items.clear();
                    }
                    items.addAll(itemTypeMetas.getArticles());
                    tabController.setManageButton(isMe, "管理我的招聘");
                    boolean itemsNotEmpty = items != null && items.size() > 0;
                    // More pages exist unless the server's next cursor equals "-1"; a null next
                    // cursor also counts as more.
                    boolean hasMore = !StringUtils.nullSafeEquals(itemTypeMetas.getNext(), String.valueOf(-1));
                    // On the last page, several items get a rounded bottom on the final card,
                    // while a single item gets a top-round mode of 2 instead.
                    if (!hasMore && items != null && items.size() > 1) {
                        items.get(items.size() - 1).setCardViewBottomRound(true);
                    } else if (!hasMore && items != null && items.size() == 1) {
                        items.get(0).setCardViewTopRound(2);
                    }
                    // Job states are only re-read on a refresh, so paging keeps the current
                    // second-level tags.
                    if (refresh) {
                        updateJobStates(itemTypeMetas.getJobState());
                    }
                    setAdapterItems(items);
                    if (refresh && itemsNotEmpty) {
                        listView.setSelection(0);
                    }
                    // An empty result shows the empty state and adds an empty footer, which the
                    // next load's footer check removes.
                    if (!itemsNotEmpty) {
                        showEmpty("");
                        listView.getRefreshableView().addFooterView(frameActivity.createEmptyFooterView("这里什么都没有～"));
                    } else {
                        setLoadMore(hasMore);
                        tabController.setEmptyVisible(View.GONE);
                    }
                }
            }

            // The full loading state is only shown for a refresh; paging relies on the load-more
            // footer.
            @Override
            public void onBegin() {
                if (refresh) {
                    listView.setLoadingData();
                }
            }
        }).execute();
    }

    /**
     * No states clears the header's second-level tags and hides the pinned row. Otherwise it
     * rebuilds only when the list differs from the last one by List.equals. Each state's sort
     * becomes a tag id and is mapped to its list position. Example: sorts 3 and 7 give the map
     * {3:0, 7:1}.
     */
    public final void updateJobStates(List<LifeAccountJobState> jobStates) {
        if (null == jobStates || jobStates.size() <= 0) {
            tabController.bindSecondLevelTags(null);
            updateSecondTags(null);
        } else {
            if (null == this.jobStates || !this.jobStates.equals(jobStates)) {
                this.jobStates = jobStates;
                List<ScrollSecondLevelTagView.TagItem> tabs = new ArrayList<>();
                this.tabController.secondTabPositionMap.clear();
                int pos = 0;
                for (LifeAccountJobState item : jobStates) {
                    tabs.add(new ScrollSecondLevelTagView.TagItem(item.getSort(), item.getName()));
                    this.tabController.secondTabPositionMap.put(item.getSort(), pos);
                    pos++;
                }
                tabController.setSecondTabListener(null);
                tabController.bindSecondLevelTags(tabs);
                updateSecondTags(tabs);
                setupSecondTagListener();
            }
        }
    }

    /**
     * Last applied job states. Tab changes clear it so the next refresh rebuilds the tags.
     */
    public List<LifeAccountJobState> jobStates;

    /**
     * Sends a CLICK_WIDGET event for a top-channel tab. The page type depends on isMe, and
     * sub_from_id is the current tab's name, so callers update currentTab first. JSON errors are
     * logged and the event is dropped.
     */
    public final void reportClick(String name) {
        try {
            JSONObject paramsObject = new JSONObject();
            paramsObject.putOpt("page", isMe ? "PERSONAL_PAGE" : "AUTHOR_PAGE");
            paramsObject.putOpt("from_id", "-999");
            paramsObject.putOpt("sub_from_id", tabController.getTabName(this.currentTab));
            JSONObject entities = new JSONObject();
            JSONObject object = new JSONObject();
            object.putOpt("widget_type", "TOP_CHANNEL");
            object.putOpt("widget_name", name);
            entities.putOpt("OnlineWidgetInfo", object);
            EventReporter.reportWithEntities("CLICK_WIDGET", paramsObject, entities);
        } catch (Exception ex) {
            AppLogger.logWarning(logTag, "secondLevelTabOnClickReport error ", ex);
        }
    }

    public FrameActivityBase frameActivity;

    public boolean blockedAtLoad;// 原始黑名单，方便前后状态相比较
    public boolean blocked;// 控件中描绘的

    /**
     * Accumulated rows for the job and service tabs, cleared by those loaders on a refresh. The
     * activity tabs use the manager's own list instead.
     */
    public List<MixFeedItemBvo> items = new ArrayList<>();

    /**
     * When false, each scroll releases all videos and auto-play is skipped.
     */
    public boolean autoPlayVideo = true;
    /**
     * The user passed to the constructor. loadUser hands fresh users to the header and the adapter
     * but does not replace this field, so sharing reads the user given here.
     */
    public User user;
    public ZhiyueApplication app;
    public final ZhiyueModel model;
    public final PersonalHomePageHeaderView2 tabController;
    public TextView creatorName;

    public String lifeAccountId;
    /**
     * Paging cursor for the job feed; loadJobs resets it to "0" on each refresh.
     */
    public String nextCursor = "";
    /**
     * Empty means the next service request is a first page. After a non-empty page it holds the
     * server's last id.
     */
    public String serviceCursor = "";
    /**
     * Entry tab code that reload maps to a tab type when a load is not click-driven.
     */
    public int showTab = -1;

    /**
     * Decides whether the pinned tabs show. At position 0 they are hidden; past position 1 they
     * are shown. At position 1 they appear once the first child has moved up by at least the
     * header height minus the tab area, plus 40dp when the manage button is visible. Example: a
     * 900px header and a 135px tab area show them when the top is at or below -765.
     */
    public final void updateTabVisibility(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        headerHeight = headerView.getHeight();
        int menuHeight = this.tabBarHeight;
        if (tabController.isManageButtonVisible()) {
            menuHeight += DensityUtils.dp2px(activity, 40.0F);
        }
        if (firstVisibleItem == 1) {
            View itemView = view.getChildAt(0);
            if (itemView != null) {
                int top = itemView.getTop();
                if (top < 0) {
                    if (-top >= headerHeight - menuHeight) {
                        setSecondTabVisible(View.VISIBLE);
                    } else {
                        setSecondTabVisible(View.GONE);
                    }
                } else {
                    setSecondTabVisible(View.GONE);
                }
            }
        } else if (firstVisibleItem == 0) {
            setSecondTabVisible(View.GONE);
        } else {
            setSecondTabVisible(View.VISIBLE);
        }
    }

    /**
     * Acts only when the visibility actually changes. Showing copies the header controller's tab
     * and second-level choices into the pinned views; hiding pushes the pinned choices back to the
     * header, so whichever was used stays in effect. The parameter shadows the showTab field.
     */
    public final void setSecondTabVisible(int showTab) {
        if (View.VISIBLE == showTab && View.GONE == tagView.getVisibility()) {
            this.topTabs.setVisibility(showTab);
            this.tagView.setVisibility(showTab);
            currentTab = tabController.getSelectedTab();
            this.tagView.setSelect(this.tabController.getTabPosition(this.currentTab));
            updateSecondTags(this.tabController.secondLevelTags);
            scrollOffset = tabController.getSelectedSecondTab();
            secondTagView.setSelect(tabController.getSecondTabPosition(scrollOffset));
        } else if (View.GONE == showTab && View.VISIBLE == tagView.getVisibility()) {
            this.topTabs.setVisibility(showTab);
            this.tagView.setVisibility(showTab);
            this.tabController.selectTab(this.currentTab);
            this.tabController.selectSecondTab(scrollOffset);
        }
    }

    /**
     * For non-click loads, the entry code picks the tab: 4 published, 5 joined, 6 recommend, 0 or
     * 3 service, 1 recruit. Other codes keep currentTab. If the header lacks that tab, its current
     * selection is used; for example, code 1 on a page without a recruit tab loads whatever tab
     * the header shows. The load is then dispatched by tab, with released as the default.
     */
    public void reload(int position, boolean isClick) {
        if (isClick == false) {
            AppLogger.logVerbose(logTag, "reLoad   isClick：" + isClick + "   showTab: " + showTab);
            if (this.showTab == 4) {
                this.currentTab = PersonalHomePageHeaderView2.TYPE_PUBLISH;
            } else if (this.showTab == 5) {
                this.currentTab = PersonalHomePageHeaderView2.TYPE_JOIN;
            } else if (this.showTab == 6) {
                this.currentTab = PersonalHomePageHeaderView2.TYPE_RECOMMEND;
            } else if (this.showTab == 0 || this.showTab == 3) {
                this.currentTab = PersonalHomePageHeaderView2.TYPE_SERVICE;
            } else if (this.showTab == 1) {
                this.currentTab = PersonalHomePageHeaderView2.TYPE_RECRUIT;
            }
            if (null != tabController.tabItems) {
                boolean haveTab = false;
                for (NormalListTagView.NormalTag tab : tabController.tabItems) {
                    if (this.currentTab == tab.getId()) {
                        tabController.selectTab(this.currentTab);
                        haveTab = true;
                    }
                }
                if (!haveTab) {
                    this.currentTab = tabController.getSelectedTab();
                }
            } else {
                this.currentTab = tabController.getSelectedTab();
            }

        }
        if (this.currentTab == PersonalHomePageHeaderView2.TYPE_PUBLISH) {
            // isClick is passed on so the manager cache is cleared only for user-driven refreshes.
            loadUserActivities(userId, "released", true, isClick);
        } else if (this.currentTab == PersonalHomePageHeaderView2.TYPE_JOIN) {
            loadUserActivities(userId, "involved", true, isClick);
        } else if (this.currentTab == PersonalHomePageHeaderView2.TYPE_RECOMMEND) {
            loadUserActivities(userId, "recommend", true, isClick);
        } else if (this.currentTab == PersonalHomePageHeaderView2.TYPE_RECRUIT) {
            this.loadJobs(this.lifeAccountId, true);
        } else if (this.currentTab == PersonalHomePageHeaderView2.TYPE_SERVICE) {
            // Emptying the cursor makes loadServiceGoods treat this request as a first page.
            this.serviceCursor = "";
            this.loadServiceGoods();
        } else {
            loadUserActivities(userId, "released", true, isClick);
        }
    }

    /**
     * Requests one page of a life account's service goods. Each coupon item is wrapped as a
     * profileLocalServices row so the same adapter can render it next to feed items. The loading
     * state is set for pages as well as refreshes. Exceptions thrown while starting the request
     * are only logged.
     */
    public final void loadServiceGoods() {
        try {
            // reload empties the cursor for a first page; a non-empty one asks for the next page.
            final boolean refresh = TextUtils.isEmpty(serviceCursor);
            listView.setLoadingData();
            String filterType = !isMe ? "" : "";
            LifeAccountApi.companion.fetchLifeAccountList(new GoodsCallback() {
                @Override
                public void onGoodsLoaded(ApiResponse<GoodsListResponse> response) {
                    stopListLoading();
                    if (listView.getRefreshableView().getFooterViewsCount() > 0) {
                        listView.getRefreshableView().removeFooterView(frameActivity.getFooterView("-"));
                    }
                    // A missing response or result keeps the existing items and cursor and only
                    // shows a toast.
                    if (null == response || null == response.getResult()) {
                        ToastUtils2.showCenteredText(activity, activity.getString(R.string.get_fail));
                    } else {
                        // The manage button shows only on the owner's page and only when the
                        // server returned a manage URL.
                        boolean hasServiceGoodsManagerUrl = !TextUtils.isEmpty(response.getResult().getGoodsManageUrl());
                        tabController.setServiceUrl(response.getResult().getGoodsManageUrl());
                        tabController.setManageButton(hasServiceGoodsManagerUrl && isMe, "管理我的服务");
                        if (refresh) {
                            items.clear();
                        }
                        for (CouponItem item : response.getResult().getGoodsList()) {
                            MixFeedItemBvo bvo = new MixFeedItemBvo();
                            bvo.setType("profileLocalServices");
                            bvo.setCouponFromB(item);
                            items.add(bvo);
                        }
                        boolean itemsNotEmpty = items.size() > 0;
                        // More pages exist unless the last id is "-1".
                        boolean hasMore = !TextUtils.equals("-1", response.getResult().getLastId());
                        setAdapterItems(items);
                        if (refresh && itemsNotEmpty) {
                            listView.setSelection(0);
                        }
                        if (!hasMore && items.size() > 1) {
                            items.get(items.size() - 1).setCardViewBottomRound(true);
                        } else if (!hasMore && items.size() == 1) {
                            items.get(0).setCardViewTopRound(2);
                        }

                        if (!itemsNotEmpty) {
                            showEmpty("");
                            listView.getRefreshableView().addFooterView(frameActivity.createEmptyFooterView("这里什么都没有～"));
                        } else {
                            // The cursor only advances after a non-empty page, so an empty
                            // response leaves the next request where it was.
                            serviceCursor = response.getResult().getLastId();
                            setLoadMore(hasMore);
                            tabController.setEmptyVisible(View.GONE);
                        }
                    }
                }

                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(String message) {

                }
            }, lifeAccountId, serviceCursor, filterType);
        } catch (Exception e) {
            AppLogger.logWarning(logTag, "loadServiceGoodsFromB error ", e);
        }
    }

    /**
     * Loads pages of 20. A refresh fetches a new first page, clearing the cache first when it is a
     * click. A page asks the manager for 20 more and then takes its whole accumulated list, so the
     * adapter always gets every loaded item, not just the new page.
     */
    public final void loadUserActivities(final String userid, final String filterType, final boolean refresh, final boolean isClick) {
        new QueryTask<ItemTypeMetas>() {
            @Override
            public void query(QueryTask<ItemTypeMetas>.Result result) throws Exception {
                if (refresh) {
                    if (isClick) {
                        clearUserActivities();
                    }
                    ItemTypeMetas itemTypeMetas = model.getUserActivitysManager().loadUserActivitiesNew(userid, filterType, 20);
                    result.result = itemTypeMetas;
                    result.count = null != itemTypeMetas ? itemTypeMetas.size() : 0;
                } else {
                    result.count = model.getUserActivitysManager().loadUserActivitiesMore(userid, filterType, 20);
                    result.result = model.getUserActivitysManager().getActivities(userid, filterType);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<ItemTypeMetas>() {

            @Override
            public void handle(Exception exception, ItemTypeMetas itemTypeMetas, int totalSize) {
                stopListLoading();
                if (listView.getRefreshableView().getFooterViewsCount() > 0) {
                    listView.getRefreshableView().removeFooterView(frameActivity.getFooterView("-"));
                }
                if (exception != null || itemTypeMetas == null) {
                    ToastUtils2.showCenteredText(activity, activity.getString(R.string.get_fail) + (exception != null ? exception.getMessage() : ""));
                } else {
                    setAdapterItems(itemTypeMetas.getItems());
                    boolean itemsNotEmpty = itemTypeMetas.getItems() != null && itemTypeMetas.getItems().size() > 0;
                    // More pages exist only while the next cursor is positive.
                    boolean hasMore = itemTypeMetas.getLongNext() > 0;
                    if (!hasMore && null != itemTypeMetas.getItems() && itemTypeMetas.getItems().size() > 1) {
                        itemTypeMetas.getItems().get(itemTypeMetas.getItems().size() - 1).setCardViewBottomRound(true);
                    } else if (!hasMore && null != itemTypeMetas.getItems() && itemTypeMetas.getItems().size() == 1) {
                        itemTypeMetas.getItems().get(0).setCardViewTopRound(2);
                    }
                    if (refresh && itemsNotEmpty) {
                        listView.setSelection(0);
                    }
                    if (!itemsNotEmpty) {
                        showEmpty("");
                        listView.getRefreshableView().addFooterView(frameActivity.createEmptyFooterView("这里什么都没有～"));
                    } else {
                        setLoadMore(hasMore);
                        tabController.setEmptyVisible(View.GONE);
                    }
                }
            }

            @Override
            public void onBegin() {
                if (refresh) {
                    listView.setLoadingData();
                }
            }
        }).execute();
    }

    /**
     * Fetches the user again; errors and null results are ignored. On the owner's page the fresh
     * user is also stored in the model's user manager. The header is rebound, and the adapter gets
     * the current tab name and the new user before it redraws.
     */
    public void loadUser(String userid) {
        UserQueryTask task = new UserQueryTask(model, userid);
        task.setCallback(new UserQueryTask.UserQueryCallback() {

            @Override
            public void onBeginLoad() {
            }

            @Override
            public void handle(Exception e, User _user) {
                if (e != null || _user == null) {
                    return;
                }
                if(isMe){
                    model.getUserManager().setUser(_user);
                }
                tabController.bindUser(_user);
                adapter.setSubFromId(tabController.getCurrentTabName());
                adapter.setUser(_user);
                adapter.notifyDataSetChanged();
            }
        });
        task.execute();
    }

    /**
     * Without more pages, the no-more footer shows only when the adapter already has rows.
     * Otherwise a load-more callback is installed that dispatches the next page by tab, just as
     * reload dispatches the first one.
     */
    public void setLoadMore(boolean hasMore) {
        if (!hasMore) {
            if (adapter != null && adapter.getCount() > 0) {
                listView.setNoMoreData();
            }
        } else {
            listView.setMore(new LoadMoreListView.LoadMoreCallback() {
                @Override
                public boolean onLoadMore() {
                    // Returning false tells the list no request started while a refresh or another
                    // load-more is running, which prevents overlapping page requests.
                    if (isRefreshing() || isLoadingMore()) {
                        return false;
                    } else {
                        if (currentTab == PersonalHomePageHeaderView2.TYPE_PUBLISH) {
                            loadUserActivities(userId, "released", false, false);
                        } else if (currentTab == PersonalHomePageHeaderView2.TYPE_JOIN) {
                            loadUserActivities(userId, "involved", false, false);
                        } else if (currentTab == PersonalHomePageHeaderView2.TYPE_RECOMMEND) {
                            loadUserActivities(userId, "recommend", false, false);
                        } else if (currentTab == PersonalHomePageHeaderView2.TYPE_RECRUIT) {
                            loadJobs(lifeAccountId, false);
                        } else if (currentTab == PersonalHomePageHeaderView2.TYPE_SERVICE) {
                            // serviceCursor still holds the last id here, so this call fetches the
                            // next page rather than a refresh.
                            loadServiceGoods();
                        } else {
                            loadUserActivities(userId, "released", false, false);
                        }
                    }
                    return true;
                }
            });
        }
    }

    public void setAdapterItems(List<MixFeedItemBvo> items) {
        this.adapter.updateItems(items);
    }

    /**
     * The text is set before switching the list into its no-data state.
     */
    public void showEmpty(String message) {
        listView.setNoDataText(message);
        listView.setNoData();
    }

    /**
     * White icons sit over the transparent top bar and black ones over the opaque white bar. The
     * flag it records lets applyHeaderOffset skip redundant swaps.
     */
    public final void setHeaderLight(boolean light) {
        if (light) {
            backButton.setImageDrawable(activity.getDrawable(R.drawable.icon_ux_home_page_back_white));
            shareButton.setImageDrawable(activity.getDrawable(R.drawable.icon_ux_home_page_share_white));
            moreButton.setImageDrawable(activity.getDrawable(R.drawable.icon_ux_home_page_other_white));
            headerLight = true;
        } else {
            backButton.setImageDrawable(activity.getDrawable(R.drawable.icon_ux_home_page_back_black));
            shareButton.setImageDrawable(activity.getDrawable(R.drawable.icon_ux_home_page_share_black));
            moreButton.setImageDrawable(activity.getDrawable(R.drawable.icon_ux_home_page_other_black));
            headerLight = false;
        }

        backButton.requestLayout();
        shareButton.requestLayout();
        moreButton.requestLayout();
    }

}
