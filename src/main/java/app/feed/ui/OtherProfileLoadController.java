/*
 * Drives a user profile screen made of a header view, a pull-to-refresh load-more list and a
 * sticky copy of the header's tab bars. refreshList picks a loader from tagIndex and subTagIndex
 * and updates the header counter. Each loader runs an ImageUploadTask2 query, and its callback
 * ends refreshing, handles footers, replaces the adapter content and calls setHasMore, which arms
 * a load-more callback that dispatches on the same indices. Scroll events store visible counts for
 * the video helpers and drive the sticky-bar logic, and the header and sticky tab listeners keep
 * both selections in sync.
 */
package app.feed.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ClipItemPage;
import com.dormevio.zhiyue.android.api.model.meta.ItemTypeMetas;
import com.dormevio.zhiyue.android.api.model.meta.LocalServiceResultBean;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.ServiceList;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.CardMetaBuilder;
import com.dormevio.zhiyue.android.model.manager.MyLikedManager;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.model.meta.sp.SpItemList;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListSecondLevelTagView;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListTagView;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.video.CustomVideoView;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.grab.ui.OtherProfileHeaderView;
import app.task.ImageUploadTask2;
import app.task.OrderTasks;
import app.task.QueryTask;
import app.task.SpAsyncLoader;
import app.task.UserQueryTask;
import app.ui.widget.DialogHelper;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.NumberParser;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.bumptech.glide.Glide;

/**
 * 个人主页 加载活动/服务 视图控制器
 */
public class
OtherProfileLoadController implements OtherProfileHeaderView.ProfileCallback {

    /**
     * Host activity, used for Glide, string resources, density conversion and the order dialog.
     */
    private final Activity activity;
    /**
     * Same object as activity when the host is a FrameActivityBase, else null; every loader
     * callback builds its footers through it, so those callbacks need such a host.
     */
    private final FrameActivityBase frameActivity;
    /**
     * Application model, also reached by LikeQueryTask through this package-private field.
     */
    final ZhiyueModel model;
    private LoadMoreListView listView;
    private final String userId;
    private final OtherProfileHeaderView profileView;
    private final View headerView; // 👈 头部
    private final FeedListAdapter listAdapter;
    private User user;
    private View rootView;
    /**
     * Re-read from headerView on each scroll event before the sticky-bar threshold is checked.
     */
    private int headerHeight = 0;
    private TextView exposureCountView;   // 曝光度
    private TextView exposureLabelView;   // 曝光度三个字
    private ImageView exposureIconView;   // 图标
    private LinearLayout exposureContainer;
    private TextView userNameText;
    private NormalListTagView tagBar; // 一级导航
    private NormalListSecondLevelTagView subTagBar; // 二级导航
    private int firstVisibleItem;
    /**
     * Selected first-level tab as refreshList dispatches it: 0 released, 1 service list, 2
     * involved, 3 recommend, 4 collections.
     */
    private int tagIndex = 0;
    /**
     * Only read when tagIndex is 4: 0 articles, 1 orders, 2 sp items.
     */
    private int subTagIndex = 0;
    /**
     * Built lazily in the first successful collected-articles callback and reused for every later
     * page.
     */
    private CardMetaBuilder cardMetaBuilder;
    /**
     * Each controller instance has its own cursors: lastCursor for the collected-articles loader
     * and serviceCursor for the service-list loader. A refresh resets each to 0 inside the
     * background query before the request is built.
     */
    private volatile long lastCursor = 0;
    /**
     * Sent as the cursor string of the next service-list request and replaced by the response's
     * getNext, or by 0 when no data came back.
     */
    private volatile long serviceCursor = 0;
    /**
     * Service-list rows loaded since the last refresh: a refresh replaces the list, a load-more
     * appends the next page, and the whole list goes to the adapter each time.
     */
    private List<MixFeedItemBvo> activityItems;
    /**
     * Plays the same role as activityItems for collected-article cards.
     */
    private List<MixFeedItemBvo> pagedItems;
    /**
     * Last successful order page; the next load-more passes it to loadMore so the order manager
     * can continue after it.
     */
    private OrderItemMetas lastOrderMetas = null;
    /**
     * Static lookups between tag indices 0 to 2, their display labels and the actionTag keys
     * released, involved and recommend.
     */
    private static Map<Integer, String> TAG_NAMES;
    private static Map<String, Integer> NAME_TO_TAG; // 👈 映射
    private static Map<Integer, String> TAG_TO_NAME; // 👈 映射

    static {
        TAG_NAMES = new HashMap<Integer, String>();
        TAG_NAMES.put(0, "发布的");
        TAG_NAMES.put(1, "参与的");
        TAG_NAMES.put(2, "推荐的");

        NAME_TO_TAG = new HashMap<String, Integer>();
        NAME_TO_TAG.put("released", 0);
        NAME_TO_TAG.put("involved", 1);
        NAME_TO_TAG.put("recommend", 2);

        TAG_TO_NAME = new HashMap<Integer, String>();
        TAG_TO_NAME.put(0, "released");
        TAG_TO_NAME.put(1, "involved");
        TAG_TO_NAME.put(2, "recommend");
    }

    /**
     * Set through setLoadStatus; a non-refresh refreshList turns 3 into tag 1 and any other value
     * into tag 0.
     */
    private int loadStatus;
    /**
     * Copied from the latest onScroll call; the video helpers loop over this many children.
     */
    private int visibleItemCount = 0;
    private int totalItemCount;
    /**
     * Holds 42 dp in pixels while the second-level bar is shown (tag 4) and 0 otherwise; a larger
     * value lowers the scroll distance at which handleScroll shows the sticky bars.
     */
    private int subTagHeight;
    /**
     * Pixel size of R.dimen.mommy_favorite_category_height, subtracted with subTagHeight from the
     * header height in handleScroll.
     */
    private final int favoriteHeaderHeight;
    private static int VIDEO_MODE_DEFAULT = 0;
    /**
     * VIDEO_MODE_DEFAULT makes playVisibleVideo scan visible rows from the top; any other value
     * scans from the bottom.
     */
    private int videoMode = VIDEO_MODE_DEFAULT;  // 视频播放模式
    /**
     * When false, pauseOffscreenVideos releases every player and playVisibleVideo starts nothing.
     */
    private boolean autoPlayEnabled = true; // 自动播放开关
    private NormalListTagView mainTagView;
    /**
     * Taken from model.isMe(userId); it decides the blacklist handling, the empty-state footers
     * and whether fetched user data is stored as the current user.
     */
    private boolean isSelfProfile; // 是否是自己的主页
    private String requestSource;
    private String sourceId;
    private String userName;
    private String defaultTagKey = "released";
    private String logTag = "OtherProfileActivitiesLoadController";

    /**
     * Wires views and listeners only; no list data is requested here, so loading starts from
     * refreshList or from the refresh and tab listeners. user must be non-null, because the
     * blacklist check below and refreshList both dereference it.
     */
    public OtherProfileLoadController(
            Activity activity,
            View rootView,
            String userId,
            String userName,
            User user
    ) {
        new ArrayList<>();
        this.user = user;
        this.model = ZhiyueApplication.getInstance().getZhiyueModel();
        // 判断是否是自己
        isSelfProfile = model.isMe(userId);

        this.activity = activity;
        if (activity instanceof FrameActivityBase) {
            frameActivity = (FrameActivityBase) activity;
        } else
            frameActivity = null;
        this.rootView = rootView;
        listView = rootView.findViewById(R.id.other_userinfo_list);
        this.userId = userId;
        this.userName = userName;

        profileView = new OtherProfileHeaderView(activity, null, user);
        mainTagView = rootView.findViewById(R.id.oui_nltv); // mainTagView
        tagBar = rootView.findViewById(R.id.ch_nltv_top_multi);  // 一级 tag
        subTagBar = rootView.findViewById(R.id.ch_nlsltv_top_tag2); // 二级 tag

        headerView = profileView.getHeaderView();
        exposureCountView = headerView.findViewById(R.id.tv_exposure_count);
        exposureLabelView = headerView.findViewById(R.id.tv_exposure);
        exposureIconView = headerView.findViewById(R.id.img_exposure);
        exposureContainer = headerView.findViewById(R.id.lin_vip_exposure);
        favoriteHeaderHeight = headerView.getResources().getDimensionPixelSize(R.dimen.mommy_favorite_category_height);

        profileView.bindUser(user); // 绑定用户信息
        profileView.setProfileCallback(this);
        // The adapter starts empty and gets the header view and the user; later content arrives
        // only through replaceItems and clearItems.
        listAdapter = new FeedListAdapter(activity, new ArrayList<>(), profileView, user);
        listView.setAdapter(listAdapter);

        // 列表点击事件
        listAdapter.setListener(new FeedListAdapter.ItemActionListener() {
            @Override
            public void onServiceClick(View v) {
                // A tap on a service item reloads the current tab from the start.
                refreshList(0, true);
            }

            @Override
            public void onArticleClick(Article article, Context context, View view) {
                // Article, sp-item and order taps each open a confirmation dialog that unstars the
                // item and reloads the list on success.
                showUnlikeArticleDialog(article, context, view);
            }

            @Override
            public void onSpItemClick(SpItem spItem, Context context, View view) {
                showUnlikeSpItemDialog(spItem, context, view);
            }

            @Override
            public void onShopItemClick(OrderItemMeta orderItemMeta, Context context, View view) {
                showUnlikeOrderDialog(orderItemMeta, context, view);
            }
        });

        // 他人主页且已被封禁时不允许下拉刷新
        if (isSelfProfile ||
                !user.getCodeBlackList()) {
            // 加载活动
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // A pull during a load-more only closes the pull indicator. Otherwise the
                    // current tab reloads and the user is fetched again so the header can be
                    // rebound with fresh data.
                    if (!isLoadingState()) {
                        // 刷新用户信息
                        refreshList(0, true);
                        fetchUserInfo(userId);
                    } else {
                        onPullRefresh();
                    }
                }
            });
        } else {
            // When another user's profile is blacklisted, the list gets no pull-to-refresh and an
            // empty state with no text.
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            showNoData("");
        }

        // 设置用户名称
        if (user != null && !TextUtils.isEmpty(user.getName())) {
            // The name view is looked up only when the user has a non-empty name; a blacklisted
            // user seen by someone else shows a fixed notice instead of the name.
            userNameText = (TextView) profileView.getHeaderView().findViewById(R.id.loph_tv_user_name);
            //是否被封禁
            if (isSelfProfile ||
                    !user.getCodeBlackList()
            ) {
                userNameText.setText(user.getName());
            } else {
                userNameText.setText("该用户已被封禁");
            }
        }

        bindScrollListener(); // 绑定滑动监听
        bindTagCallbacks(); // 绑定tag回调
        setupTagViews(); // tag初始化
        // Runs last so the second-level bar starts hidden and subTagHeight starts at 0 for the
        // initial tag 0.
        refreshSubTagBar(); // 刷新二级 tag
    }

    // 停止播放范围之外的视频
    public void pauseOffscreenVideos(AbsListView view) {
        // With autoplay off every player is released first, and the loop below still checks each
        // visible row.
        if (!autoPlayEnabled) {
            Jzvd.releaseAllVideos();
        }
        // Only the first visibleItemCount children are checked. A row's player is released when it
        // is partly on screen (getLocalVisibleRect true) and its visible rect is shorter than half
        // its height; for example 150 px shown of a 400 px player gives 150 < 200.
        for (int j = 0; j < visibleItemCount; j++) {
            if (view != null && view.getChildAt(j) != null && view.getChildAt(j).findViewById(R.id.item_video_player) != null) {
                CustomVideoView jzVideo = (CustomVideoView) view.getChildAt(j).findViewById(R.id.item_video_player);
                Rect rect = new Rect();
                boolean localVisibleRect = jzVideo.getLocalVisibleRect(rect);
                if ((jzVideo.getHeight() * 1.0 / 2 * 1.0) > (rect.bottom - rect.top)
                        && localVisibleRect) {
                    jzVideo.release();
                }
            }
        }
    }

    // 页面滑动完成之后播放视频
    public void playVisibleVideo(AbsListView view) {
        // 是否允许自动播放
        if (!autoPlayEnabled) return;
        // Guards in order: autoplay flag, at least one visible row, the user's autoplay
        // preference, a non-null view and the system-level autoplay switch. Any failing guard
        // starts nothing.
        if (visibleItemCount == 0) return;
        if (!ZhiyueApplication.getInstance().getUserPrefs().isAutoPlayVideo()) return;
        // 判空
        if (view == null) return;
        if (!model.getSystemManagers().isAutoPlayVideo()) return;
        // 判断模式
        if (videoMode == VIDEO_MODE_DEFAULT) {
            // Starts the first player from the top that has more than half its height visible and
            // then stops, so at most one player starts per call; for example 250 px shown of 400
            // px qualifies because 250 > 200.
            for (int j = 0; j < visibleItemCount; j++) {
                if (view != null && view.getChildAt(j) != null && view.getChildAt(j).findViewById(R.id.item_video_player) != null) {
                    CustomVideoView jzVideo = (CustomVideoView) view.getChildAt(j).findViewById(R.id.item_video_player);
                    Rect rect = new Rect();
                    boolean localVisibleRect = jzVideo.getLocalVisibleRect(rect);
                    if ((jzVideo.getHeight() * 1.0 / 2 * 1.0) < (rect.bottom - rect.top)
                            && localVisibleRect) {
                        jzVideo.startPlaying();
                        return;
                    }
                }
            }
        } else {
            // The non-default mode runs the same test from the bottom row upward, so the lowest
            // qualifying player starts instead.
            for (int j = visibleItemCount - 1; j >= 0; j--) {
                if (view != null && view.getChildAt(j) != null && view.getChildAt(j).findViewById(R.id.item_video_player) != null) {
                    CustomVideoView jzVideo = (CustomVideoView) view.getChildAt(j).findViewById(R.id.item_video_player);
                    Rect rect = new Rect();
                    boolean localVisibleRect = jzVideo.getLocalVisibleRect(rect);
                    if ((jzVideo.getHeight() * 1.0 / 2 * 1.0) < (rect.bottom - rect.top)
                            && localVisibleRect) {
                        jzVideo.startPlaying();
                        return;
                    }
                }
            }
        }
    }

    /**
     * 转换为FeedListAdapter可接收的数据
     *
     * @param link 活动/文章
     * @return 活动/文章
     */
    private List<MixFeedItemBvo> toCardItems(CardLink link) {
        // Returns null rather than an empty list for a missing or atom-less link; otherwise it
        // makes one "post" item per atom, in atom order.
        if (link == null || link.atomSize() == 0) {
            return null;
        }
        // 接收列表
        List<MixFeedItemBvo> items = new ArrayList<>();
        for (int i = 0; i < link.atomSize(); i++) {
            CardMetaAtom cardMetaAtom = link.getAtom(i);
            // 封装列表
            MixFeedItemBvo item = new MixFeedItemBvo();
            item.setAtom(cardMetaAtom);
            item.setType("post");
            // 添加
            items.add(item);
        }
        return items;
    }

    /**
     * 转换为FeedListAdapter可接收的数据
     *
     * @param result 本地服务
     * @return 本地服务
     */
    private List<MixFeedItemBvo> toServiceItems(ServiceList.DataBean result) {
        // Follows the same null rule as toCardItems; each service article becomes one "service"
        // item, in response order.
        if (result == null || result.getArticles() == null || result.getArticles().size() == 0) {
            return null;
        }
        // 接收列表
        List<MixFeedItemBvo> items = new ArrayList<>();
        for (LocalServiceResultBean serviceItemMeta : result.getArticles()) {
            // 封装列表
            MixFeedItemBvo item = new MixFeedItemBvo();
            item.setService(serviceItemMeta);
            item.setType("service");
            // 添加
            items.add(item);
        }
        return items;
    }

    // 清空所有活动
    public void clearActivities() {
        // Drops the activity lists held by the model's user-activity manager; loadUserActivities
        // calls this before a fresh load when skipReloadCheck is true.
        model.getUserActivitysManager().clear();
    }

    // 清空适配器
    public void resetAdapter() {
        // The loaders call this before starting their task, so a refresh shows an empty list while
        // the request runs.
        listAdapter.clearItems();
    }

    // 取消收藏对话框
    private void showUnlikeArticleDialog(final Article article, Context context, View itemView) {
        // The confirm listener carries this controller so that a successful unstar can call
        // refreshList.
        DialogHelper.showToggleDialog(
                context,
                LayoutInflater.from(context),
                "是否取消收藏",
                article.getTitle(),
                "确定",
                "取消",
                true,
                new ArticleUnlikeClickListener(this, article, context),
                null
        );
    }

    // 取消收藏商品对话框
    private void showUnlikeOrderDialog(OrderItemMeta orderItemMeta, Context context, View itemView) {
        DialogHelper.showDeleteDialog(activity, LayoutInflater.from(context),
                activity.getString(R.string.shop_liked_delete),
                activity.getString(R.string.shop_liked_delete_confirm), new DialogHelper.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the model from the application context. onBegin makes the tapped
                        // row unclickable while the request runs; failure paths make it clickable
                        // again, and success reloads the list.
                        new OrderTasks(((ZhiyueApplication) activity.getApplicationContext()).getZhiyueModel()).unlikeOrder(orderItemMeta.getItemId(), new QueryTask.QueryCallback<ActionMessage>() {

                            @Override
                            public void onBegin() {
                                itemView.setClickable(false);
                            }

                            @Override
                            public void handle(Exception e, ActionMessage message) {
                                if (e == null && message != null) {
                                    // Only code 0 counts as success; with a non-zero code e is
                                    // null in this branch, so the shop_undo_like_failed resource
                                    // is shown.
                                    if (message.getCode() == 0) {
                                        refreshList(0, true);
                                        ToastUtils2.showCenteredText(context, "已取消收藏");
                                    } else {
                                        itemView.setClickable(true);
                                        if (e != null)
                                            ToastUtils2.showError(activity, e);
                                        else
                                            ToastUtils2.showResource(activity, R.string.shop_undo_like_failed);
                                    }
                                } else {
                                    itemView.setClickable(true);
                                    if (e != null)
                                        ToastUtils2.showError(activity, e);
                                    else
                                        ToastUtils2.showResource(activity, R.string.shop_undo_like_failed);
                                }
                            }
                        });
                    }
                });
    }

    // 取消收藏周边对话框
    private void showUnlikeSpItemDialog(final SpItem spItem, final Context context, View itemView) {
        DialogHelper.showToggleDialog(
                context,
                LayoutInflater.from(context),
                "是否取消收藏",
                spItem.getName(),
                "确定",
                "取消",
                true,
                new DialogHelper.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpAsyncLoader loader = new SpAsyncLoader(model);
                        // A null item ends the click with no request and no message.
                        if (spItem == null) {
                            return;
                        }
                        loader.unlikeItem(null, spItem, new QueryTask.QueryCallback<ActionMessage>() {

                            @Override
                            public void onBegin() {
                            }

                            @Override
                            public void handle(Exception e, ActionMessage message) {
                                // Success needs no exception, a message and code 0. Otherwise an
                                // exception's message is appended to the failure text, or the
                                // plain resource string is shown.
                                if (e == null && message != null && message.getCode() == 0) {
                                    ToastUtils2.showCenteredText(context, "已取消收藏");
                                    refreshList(0, true);
                                } else {
                                    if (e != null)
                                        ToastUtils2.showCenteredText(context, context.getString(R.string.shop_undo_like_failed) + ":" + e.getMessage());
                                    else
                                        ToastUtils2.showResource(context, R.string.shop_undo_like_failed);
                                }
                            }
                        });
                    }
                },
                null
        );
    }

    // 正在加载更多时的下拉刷新
    private void onPullRefresh() {
        // Called when a pull arrives during a load-more; it only closes the pull indicator and
        // leaves the running page load alone.
        stopRefreshing();
    }

    /**
     * 停止刷新
     */
    private void stopRefreshing() {
        // isFooterShowing reports listView.isRefreshing, so onRefreshComplete is only called while
        // a pull refresh is shown; every loader callback calls this first.
        if (isFooterShowing()) {
            listView.onRefreshComplete();
        }
    }

    public void onResumeProfile() {
        if (profileView != null) {
            profileView.likeUser();
        }
    }

    public void onPauseProfile() {
        if (profileView != null) {
            profileView.refreshCurrentUser();
        }
    }

    // 标签选择回调
    public void bindTagCallbacks() {
        profileView.setTagListeners(
                new OtherProfileHeaderView.OnTabSelectListener() {
                    @Override
                    public void onSelect(int index, String text) {
                        // Header first-level tabs reload only when the index really changes, so
                        // tapping the current tab again does nothing.
                        if (tagIndex != index) {
                            tagIndex = index;
                            refreshList(0, true);
                        }
                    }
                },
                new OtherProfileHeaderView.OnTabSelectListener() {
                    @Override
                    public void onSelect(int index, String text) {
                        // A header second-level tap also moves the sticky second-level bar, so
                        // both show the same selection before the reload.
                        if (subTagIndex != index) {
                            subTagIndex = index;
                            subTagBar.setSelect(subTagIndex);
                            refreshList(0, true);
                        }
                    }
                });
    }

    // 监听回调
    public void bindScrollListener() {
        listView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // pauseOffscreenVideos and playVisibleVideo loop over the stored visibleItemCount
                // field, so the fields are updated before they run.
                OtherProfileLoadController.this.firstVisibleItem = firstVisibleItem;
                OtherProfileLoadController.this.visibleItemCount = visibleItemCount;
                OtherProfileLoadController.this.totalItemCount = totalItemCount;

                // 释放视频
                pauseOffscreenVideos(view);

                // 👈 吸顶逻辑
                handleScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image requests pause while the finger drags or the list flings and resume when
                // scrolling stops; this listener tries autoplay only at that stop.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        /* 滚动停止时恢复图片加载*/
                        Glide.with(activity).resumeRequests();
                        // 执行播放
                        playVisibleVideo(view);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        Glide.with(activity).pauseRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        Glide.with(activity).pauseRequests();
                        break;
                }
            }
        });
    }

    /**
     * 初始化标签
     */
    private void setupTagViews() {
        // 一级标签
        tagBar.setTextSize(15);
        tagBar.setHeight(DensityUtils.dp2px(activity, 42.0F));
        // The sticky bars show the header's own tag lists starting at index 0, so both tab sets
        // share the same indices.
        tagBar.setTags(profileView.tagItems, 0);
        tagBar.setCallback(new NormalListTagView.OnNormalTagSelectListener() {
            @Override
            public void onSelect(int index, String text) {
                // Unlike the header listener, this reloads even when the same tab is tapped again.
                // refreshSubTagBar runs before the reload so that tag 4 shows the second-level
                // bar.
                tagIndex = index;
                refreshSubTagBar();
                profileView.setSelectedTab(tagIndex);
                refreshList(0, true);
            }
        });

        // 二级标签
        subTagBar.setTags(profileView.secondTagItems, 0);
        subTagBar.setCallback(new NormalListSecondLevelTagView.OnSecondLevelSelectListener() {
            @Override
            public void onSelect(int index, String text) {
                // The second-level choice is copied into the header before the reload.
                subTagIndex = index;
                profileView.setSelectedSecondTab(subTagIndex);
                refreshList(0, true);
            }
        });
    }

    /**
     * 判断是否是加载状态
     *
     * @return 布尔值
     */
    private boolean isLoadingState() {
        return listView.isLoadingMore();
    }

    /**
     * 判断是否正在下拉刷新
     *
     * @return 布尔值
     */
    private boolean isFooterShowing() {
        return listView.isRefreshing();
    }

    /**
     * 加载收藏的活动/文章列表
     *
     * @param isRefresh 是否刷新
     */
    private void loadCollectedArticles(final boolean isRefresh) {
        // The adapter is emptied before the request is built, so a refresh shows no old rows while
        // waiting.
        if (isRefresh) {
            resetAdapter();
        }
        new ImageUploadTask2<ClipItemPage>() {
            @Override
            public void query(ImageUploadTask2<ClipItemPage>.ImageUploadResult holder) throws Exception {
                if (isRefresh) {
                    lastCursor = 0;
                }
                // Requests the page after lastCursor with the fixed arguments "1" and "1013", then
                // stores the parsed getNext as the next cursor. For example, next "40" makes the
                // following load-more start at "40", and a null page resets the cursor to 0.
                ClipItemPage clipItemPage = model.getMyLiked(String.valueOf(lastCursor), "1", "1013");
                holder.data = clipItemPage;
                holder.count = clipItemPage == null ? 0 : clipItemPage.getArticles().size();
                lastCursor = holder.data != null ? NumberParser.parseLong(holder.data.getNext()) : 0;
            }
        }.setCallback(new QueryTask.QueryCallback<ClipItemPage>() {
            @Override
            public void handle(final Exception e, final ClipItemPage result2, int next_sz) {
                try {
                    // Ends any pull indicator before the list is changed.
                    stopRefreshing();
                    // 加载时，都要控制一次
                    if (((ListView) listView.getListView()).getFooterViewsCount() > 0) {
                        // 👈 限定移除自己 footer，避免误删
                        ((ListView) listView.getListView()).removeFooterView(frameActivity.createFooterView("-"));
                    }
                    // 数据获取成功
                    if (e == null && result2 != null && result2.getArticles() != null && result2.getArticles().size() > 0) {
                        CardLink link = new CardLink("my_liked_clip_id");
                        if (cardMetaBuilder == null) {
                            cardMetaBuilder = ZhiyueApplication.getInstance().getZhiyueModel().getCardMetaBuilder();
                        }
                        // Articles are rebuilt into card atoms under the id my_liked_clip_id. The
                        // cursor is set again from the same getNext and copied onto the link, so
                        // hasNext below can read it.
                        ArrayList<Article> collection = cardMetaBuilder.buildClipAndArticles(result2, "my_liked_clip_id", MyLikedManager.getNeedSummary(), null).getArticles();
                        if (collection != null) {
                            lastCursor = NumberParser.parseLong(result2.getNext());
                            link.setNext(String.valueOf(lastCursor));
                            link.addBeforeHead(cardMetaBuilder.buildCardMetaList(null, collection));
                        }
                        // A refresh replaces pagedItems with this page and a load-more appends to
                        // it, so pagedItems holds the pages loaded since the last refresh and the
                        // adapter gets that whole list.
                        if (isRefresh) {
                            // 如果是刷新
                            if (pagedItems != null) {
                                pagedItems.clear();
                            }
                            pagedItems = toCardItems(link);
                        } else {
                            if (pagedItems == null)
                                pagedItems = new ArrayList<>();
                            pagedItems.addAll(toCardItems(link));
                        }
                        // 添加收藏的活动列表
                        appendItems(pagedItems);
                        boolean hasItems = link.atomSize() > 0;
                        // hasNext needs a positive numeric next: "40" arms load-more, and "0"
                        // marks the end once rows are shown.
                        boolean hasNext = NumberParser.parseLong(link.getNext()) > 0;
                        if (!hasItems) {
                            showNoData("");
                        } else {
                            setHasMore(hasNext);
                        }
                    } else {
                        // On failure or an empty page, only the owner's profile gets the empty
                        // view and the collected-posts footer; on another user's profile the list
                        // is left as it is.
                        if (isSelfProfile) {
                            showNoData(""); // 👈 显示空内容
                            // 👈 自定义提示文本
                            ((ListView) listView.getListView()).addFooterView(frameActivity.createFooterView("您还没有收藏帖子哦~"));
                        }
                    }
                } catch (Exception ee) {
                    // Any exception while updating the list is logged here and not passed on.
                    AppLogger.logWarning(logTag, "loadCollectPost handle error : ", ee);
                }
            }

            @Override
            public void onBegin() {
            }
        }).execute();
    }

    /**
     * 加载周边收藏
     *
     * @param isRefresh 是否刷新
     */
    private void loadCollectedSpItems(final boolean isRefresh) {
        MainMeta mainMeta = new MainMeta();
        mainMeta.setTitle(activity.getString(R.string.spcat_liked_title));
        mainMeta.setDataType(IReLoadableMainActivity.DataType.MYLIKE_FEED);
        mainMeta.setAppMeta(ZhiyueApplication.getInstance().getAppMeta());
        mainMeta.setCategoryMeta(null);
        mainMeta.setSubType(ClipMeta.SubType.SP.ordinal());
        mainMeta.setHasSubTypeSwitcher(false);
        mainMeta.setUpdateUnreadWhenRefresh(true);
        mainMeta.setMultiDataType(false);
        if (isRefresh) {
            resetAdapter();
        }
        // 执行异步更新
        new ImageUploadTask2<SpItemList>() {
            @Override
            public void query(ImageUploadTask2<SpItemList>.ImageUploadResult holder) throws Exception {
                // A refresh fetches a new remote list. A load-more has the manager fetch more,
                // uses the count it returns as holder.count, and then takes the manager's current
                // list as the data.
                if (isRefresh) {
                    SpItemList result = model.getSpManagers().getSpLikedManager().getNewRemote();
                    holder.data = result;
                    holder.count = result == null ? 0 : result.size();
                } else {
                    holder.count = model.getSpManagers().getSpLikedManager().getMore();
                    holder.data = model.getSpManagers().getSpLikedManager().getList();
                }
            }
        }.setCallback(new QueryTask.QueryCallback<SpItemList>() {
            @Override
            public void handle(Exception e, final SpItemList result, int next_sz) {
                try {
                    stopRefreshing();
                    // 数据加载时，移除脚部
                    if (((ListView) listView.getListView()).getFooterViewsCount() > 0) {
                        ((ListView) listView.getListView()).removeFooterView(frameActivity.createFooterView("-"));
                    }
                    // Each sp item becomes one "rim" item, and the adapter content is replaced by
                    // this list.
                    if (e == null && result != null && result.getItems().size() > 0) {
                        List<MixFeedItemBvo> mixFeedItems = new ArrayList<>();
                        AppLogger.logVerbose("收藏的周边：", "" + result.getItems().size());
                        for (int i = 0; i < result.getItems().size(); i++) {
                            SpItem spItem = result.getItems().get(i);
                            MixFeedItemBvo item = new MixFeedItemBvo();
                            item.setSpItem(spItem);
                            item.setType("rim");
                            mixFeedItems.add(item);
                        }
                        // 添加收藏的周边列表
                        appendItems(mixFeedItems);
                        boolean hasItems = result != null && result.getItems().size() > 0;
                        boolean hasNext = NumberParser.parseLong(result.getNext()) > 0;
                        AppLogger.logVerbose("周边result.getNext():", "" + result.getNext());
                        AppLogger.logVerbose("周边NumberUtils.parseLong(result.getNext()):", "" + NumberParser.parseLong(result.getNext()));
                        AppLogger.logVerbose("周边collPosthaveNext:", "" + hasNext);
                        if (!hasItems) {
                            showNoData("");
                        } else {
                            // The computed hasNext is only logged; passing false means that, with
                            // rows in the adapter, the list is marked as having no more data.
                            setHasMore(false);
                        }
                    } else {
                        if (isSelfProfile) {
                            showNoData(""); // 👈 显示空内容
                            // 👈 自定义提示文本
                            ((ListView) listView.getListView()).addFooterView(frameActivity.createFooterView("您还没有收藏周边哦~"));
                        }
                    }
                } catch (Exception ee) {
                    AppLogger.logWarning(logTag, "loadCollectShop handle error : ", ee);
                }
            }

            @Override
            public void onBegin() {
            }

        }).execute();
    }

    /**
     * 加载收藏商品的列表
     *
     * @param isRefresh 是否刷新
     * @param limit     单次查询的请求量
     */
    private void loadCollectedOrders(final boolean isRefresh, final int limit) {
        if (isRefresh) {
            resetAdapter();
        }
        new ImageUploadTask2<OrderItemMetas>() {
            @Override
            public void query(ImageUploadTask2<OrderItemMetas>.ImageUploadResult holder) throws Exception {
                if (isRefresh) {
                    // A refresh loads the first limit orders; a load-more continues after
                    // lastOrderMetas and then takes the manager's current data as the list to
                    // show.
                    OrderItemMetas result = model.getOrderManagers().getOrderLikeManager().loadNew(String.valueOf(limit));
                    holder.data = result;
                    holder.count = result == null ? 0 : result.size();
                } else {
                    int next_sz = model.getOrderManagers().getOrderLikeManager().loadMore(lastOrderMetas, String.valueOf(limit));
                    holder.count = next_sz;
                    holder.data = model.getOrderManagers().getOrderLikeManager().getData();
                }
            }
        }.setCallback(new QueryTask.QueryCallback<OrderItemMetas>() {

            @Override
            public void handle(Exception e, final OrderItemMetas result, int next_sz) {
                try {
                    stopRefreshing();
                    // 数据加载时，移除脚部
                    if (((ListView) listView.getListView()).getFooterViewsCount() > 0) {
                        ((ListView) listView.getListView()).removeFooterView(frameActivity.createFooterView("-"));
                    }
                    if (e == null && result != null && result.getItems().size() > 0) {
                        List<MixFeedItemBvo> mixFeedItems = new ArrayList<>();
                        for (int i = 0; i < result.getItems().size(); i++) {
                            // Each order becomes one "shop" item, in response order.
                            OrderItemMeta orderItemMeta = result.getItems().get(i);
                            MixFeedItemBvo item = new MixFeedItemBvo();
                            item.setOrderItemMeta(orderItemMeta);
                            item.setType("shop");
                            mixFeedItems.add(item);
                        }
                        // 添加收藏的店铺列表
                        appendItems(mixFeedItems);
                        // Kept so that the next load-more continues after this page.
                        lastOrderMetas = result;
                        boolean hasItems = result != null && result.getItems().size() > 0;
                        boolean hasNext = NumberParser.parseLong(result.getNext()) > 0;
                        AppLogger.logVerbose("店铺result.getNext():", "" + result.getNext());
                        AppLogger.logVerbose("店铺NumberUtils.parseLong(result.getNext()):", "" + NumberParser.parseLong(result.getNext()));
                        AppLogger.logVerbose("店铺collPosthaveNext:", "" + hasNext);
                        if (!hasItems) {
                            showNoData("");
                        } else {
                            // Follows the same rule as the sp loader: paging is not armed and,
                            // with rows shown, the list is marked finished.
                            setHasMore(false);
                        }
                    } else {
                        if (isSelfProfile) {
                            showNoData(""); // 👈 显示空内容
                            // 👈 自定义提示文本
                            ((ListView) listView.getListView()).addFooterView(frameActivity.createFooterView("您还没有收藏店铺哦~"));
                        }
                    }
                } catch (Exception ee) {
                    AppLogger.logWarning(logTag, "loadCollectShop handle error : ", ee);
                }
            }

            @Override
            public void onBegin() {
            }

        }).execute();
    }

    /**
     * 加载本地服务
     *
     * @param isRefresh 是否刷新
     * @param limit     请求量
     */
    private void loadServiceList(final boolean isRefresh, final int limit) {
        if (isRefresh) {
            resetAdapter();
        }
        new ImageUploadTask2<ServiceList.DataBean>() {
            @Override
            public void query(ImageUploadTask2<ServiceList.DataBean>.ImageUploadResult holder) throws Exception {
                if (isRefresh) {
                    serviceCursor = 0;
                }
                // The fixed 2, the cursor, the limit, and the requestSource and sourceId fields go
                // into the request. The response's data becomes holder.data and its getNext
                // becomes the new cursor, or 0 when there is no data.
                ServiceList result = model.getMyServiceList(userId,2,
                        String.valueOf(serviceCursor), String.valueOf(limit),
                        requestSource, sourceId);

                ServiceList.DataBean result2 = result.getData();
                holder.data = result2;
                holder.count = result2 == null ? 0 : result2.getArticles().size();
                serviceCursor = holder.data != null ? holder.data.getNext() : 0;
            }
        }.setCallback(new QueryTask.QueryCallback<ServiceList.DataBean>() {
            @Override
            public void handle(final Exception e, final ServiceList.DataBean result2, int next_sz) {
                try {
                    stopRefreshing();
                    // 加载时，都要控制一次
                    if (((ListView) listView.getListView()).getFooterViewsCount() > 0) {
                        // 👈 限定移除自己 footer，避免误删
                        ((ListView) listView.getListView()).removeFooterView(frameActivity.createFooterView("-"));
                    }
                    // 数据获取成功
                    if (e == null && result2 != null && result2.getArticles() != null && result2.getArticles().size() > 0) {
                        // A refresh replaces activityItems and a load-more appends the page; the
                        // whole list then goes to the adapter.
                        if (isRefresh) {
                            // 如果是刷新
                            if (activityItems != null) {
                                activityItems.clear();
                            }
                            activityItems = toServiceItems(result2);
                        } else {
                            if (activityItems == null)
                                activityItems = new ArrayList<>();
                            activityItems.addAll(toServiceItems(result2));
                        }
                        // 添加本地服务列表
                        appendItems(activityItems);
                        boolean hasItems = result2.getArticles() != null && result2.getArticles().size() > 0;
                        // getNext is already numeric here: for example 20 arms load-more, and 0
                        // ends paging.
                        boolean hasNext = result2.getNext() > 0;
                        if (!hasItems) {
                            showNoData("");
                        } else {
                            setHasMore(hasNext);
                        }
                    } else {
                        AppLogger.logVerbose("个人主页","没有数据");
                        // Unlike the collection loaders, the empty state and a service footer are
                        // shown on any profile, with different text for the owner.
                        showNoData("");
                        if (isSelfProfile) {
                            // 👈 自定义提示文本
                            ((ListView) listView.getListView()).addFooterView(frameActivity.createServiceFooterView("您还没有发布本地服务哦~"));
                        } else{
                            ((ListView) listView.getListView()).addFooterView(frameActivity.createServiceFooterView("暂无本地服务"));
                        }
                    }
                } catch (Exception ee) {
                    AppLogger.logWarning(logTag, "loadCollectPost handle error : ", ee);
                }
            }

            @Override
            public void onBegin() {
            }

        }).execute();
    }

    /**
     * 加载用户活动
     *
     * @param userId          用户id
     * @param actionTag       标签功能
     * @param isLoadNew       是否刷新
     * @param skipReloadCheck 为 true 时先清空已加载的活动
     */
    private void loadUserActivities(
            final String userId,
            final String actionTag,
            final boolean isLoadNew,
            final boolean skipReloadCheck
    ) {
        new ImageUploadTask2<ItemTypeMetas>() {
            @Override
            public void query(ImageUploadTask2<ItemTypeMetas>.ImageUploadResult holder) throws Exception {
                // With isLoadNew, the first 20 activities for userId and actionTag are fetched,
                // after the manager's cache is cleared when skipReloadCheck is true. Otherwise the
                // manager loads 20 more, and the callback gets its current list for that user and
                // tag.
                if (isLoadNew) {
                    if (skipReloadCheck)
                        clearActivities();

                    ItemTypeMetas latestData = model.getUserActivitysManager().loadUserActivitiesNew(userId, actionTag, 20);
                    holder.data = latestData;
                    holder.count = latestData == null ? 0 : latestData.size();
                } else {
                    int moreCount = model.getUserActivitysManager().loadUserActivitiesMore(userId, actionTag, 20);
                    holder.count = moreCount;
                    holder.data = model.getUserActivitysManager().getActivities(userId, actionTag);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<ItemTypeMetas>() {

            @Override
            public void handle(Exception e, ItemTypeMetas result, int next_sz) {
                stopRefreshing();
                if (((ListView) listView.getListView()).getFooterViewsCount() > 0) {
                    ((ListView) listView.getListView()).removeFooterView(frameActivity.createFooterView("-"));
                }

                if (e == null && result != null) {
                    // The adapter content is replaced by result's items before emptiness is
                    // checked.
                    appendItems(result.getItems());

                    // getLongNext above 0 means another page exists; with 0, setHasMore marks the
                    // list finished once rows are shown.
                    boolean status = result.getLongNext() > 0;
                    // 数据判断
                    if (result.getItems() == null || result.getItems().size() <= 0 ){
                        showNoData("");
                        if (actionTag == "released"){ // 发布的
                            ((ListView) listView.getListView()).addFooterView(frameActivity.createFeedFooterView("暂未发布动态"));
                        }
                        if (actionTag == "involved"){ // 参与的
                            ((ListView) listView.getListView()).addFooterView(frameActivity.createFeedFooterView("暂无参与"));
                        }
                        if (actionTag == "recommend"){ // 推荐的
                            ((ListView) listView.getListView()).addFooterView(frameActivity.createFeedFooterView("暂无推荐"));
                        }
                    } else { // 如果有数据及下一页
                        setHasMore(status); // 设置 hasNext
                        profileView.setEmptyVisibility(View.GONE);
                    }
                } else {
                    // A failure shows the get_fail text plus the exception message, if any, and
                    // stops further load-more.
                    ToastUtils2.showCenteredText(
                            activity,
                            activity.getString(R.string.get_fail) + (e != null ? e.getMessage() : "")
                    );
                    listView.setNoMoreData();
                }
            }

            @Override
            public void onBegin() {
                // Marks the list as loading more before the query runs. isLoadingState reads this
                // flag to refuse an overlapping load-more and to divert pull refreshes.
                listView.setLoadingMore();
            }
        }).execute();
    }

    /**
     * 执行页面用户数据刷新
     *
     * @param userId 用户id
     */
    private void fetchUserInfo(String userId) {
        UserQueryTask task = new UserQueryTask(model, userId);
        task.setCallback(new UserQueryTask.UserQueryCallback() {
            @Override
            public void handle(Exception e, User result) {
                if (e == null && result != null) {
                    // Only the owner's profile writes the fetched user back to the user manager;
                    // each success rebinds the header and redraws the list rows.
                    if (isSelfProfile)
                        model.getUserManager().setUser(result);
                    // 绑定用户信息
                    profileView.bindUser(result);
                    listAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onBeginLoad() {
            }
        });
        task.execute();
    }

    /**
     * 释放头部
     */
    public void onHeaderDestroy() {
        if (profileView != null) {
            profileView.dismissPopup();
        }
    }

    /**
     * 释放视频
     */
    public void releaseVideos() {
        Jzvd.releaseAllVideos();
    }

    /**
     * 刷新页面
     *
     * @param type      类型
     * @param isRefresh 是否刷新
     */
    public void refreshList(int type, boolean isRefresh) {
        // 非刷新时按加载状态选中标签
        if (!isRefresh) {
            // Outside a refresh, the header tab is moved to the tag derived from loadStatus before
            // dispatching.
            if (loadStatus == 3) {
                tagIndex = 1;
            } else {
                tagIndex = 0;
            }
            profileView.setSelectedTab(tagIndex);
        }
        // Counters show "0" unless ext info exists and the value is non-zero; for example 57
        // exposes becomes the text "57".
        String exposes = "0";
        String stars = "0";
        if (user.getExtInfo() != null && user.getExtInfo().getExposes() != 0) {
            exposes = user.getExtInfo().getExposes() + "";
        }
        if (user.getExtInfo() != null && user.getExtInfo().getStars() != 0) {
            stars = user.getExtInfo().getStars() + "";
        }

        // Each branch starts one loader as a fresh load, so the service and collection tabs reload
        // from the first page whatever isRefresh is. isRefresh only reaches loadUserActivities,
        // where true clears the cached activities first. Tag 4 with a subTagIndex outside 0 to 2
        // loads nothing and leaves the counter as it was.
        if (tagIndex == 0) { // 发布的
            exposureContainer.setClickable(true);
            loadUserActivities(userId, "released", true, isRefresh);
            exposureLabelView.setText("动态曝光度");
            exposureIconView.setVisibility(View.VISIBLE);
            exposureCountView.setText(exposes);
        } else if (tagIndex == 1) { // 本地服务
            exposureContainer.setClickable(true);
            exposureLabelView.setText("动态曝光度");
            exposureIconView.setVisibility(View.VISIBLE);
            exposureCountView.setText(exposes);
            loadServiceList(true, 20); // 发布的服务
        } else if (tagIndex == 2) { // 参与的
            exposureContainer.setClickable(true);
            exposureLabelView.setText("动态曝光度");
            exposureIconView.setVisibility(View.VISIBLE);
            exposureCountView.setText(exposes);
            loadUserActivities(userId, "involved", true, isRefresh);
        } else if (tagIndex == 3) {// 推荐的
            exposureContainer.setClickable(true);
            exposureLabelView.setText("动态曝光度");
            exposureIconView.setVisibility(View.VISIBLE);
            exposureCountView.setText(exposes);
            loadUserActivities(userId, "recommend", true, isRefresh);
        } else if (tagIndex == 4 && subTagIndex == 0) { // 收藏 - 文章
            // Collection tabs show the star count under their own label, hide the icon and make
            // the exposure container unclickable.
            exposureContainer.setClickable(false);
            exposureCountView.setText(stars);
            exposureLabelView.setText("收藏数量");
            exposureIconView.setVisibility(View.GONE);
            loadCollectedArticles(true);
        } else if (tagIndex == 4 && subTagIndex == 1) { // 收藏 - 店铺
            exposureContainer.setClickable(false);
            exposureCountView.setText(stars);
            exposureLabelView.setText("收藏数量");
            exposureIconView.setVisibility(View.GONE);
            loadCollectedOrders(true, 20);
        } else if (tagIndex == 4 && subTagIndex == 2) { // 收藏 - 周边
            exposureContainer.setClickable(false);
            exposureCountView.setText(stars);
            exposureLabelView.setText("收藏数量");
            exposureIconView.setVisibility(View.GONE);
            loadCollectedSpItems(true);
        }
    }

    /**
     * 设置回调状态
     *
     * @param hasNext 是否有下一页
     */
    public void setHasMore(boolean hasNext) {
        // Without a next page, the list is marked finished only when the adapter has rows; with an
        // empty adapter and no next page nothing changes here.
        if (!hasNext && listAdapter != null && listAdapter.getCount() > 0) {
            listView.setNoMoreData();
        } else if (hasNext) {
            // The callback reads tagIndex and subTagIndex when it fires, not when it is set, so
            // switching tabs sends paging to the new tab's loader. While a load-more or pull
            // refresh is running it returns false and starts nothing.
            listView.setMore(new LoadMoreListView.LoadMoreCallback() {
                @Override
                public boolean onLoadMore() {
                    // 获取加载状态
                    if (isLoadingState() || isFooterShowing()) {
                        // 拦截事件
                        return false;
                    }
                    // Non-refresh loaders continue from their own cursors or managers;
                    // user-activity loads pass false for skipReloadCheck, so nothing cached is
                    // cleared.
                    if (tagIndex == 0) { // 发布的
                        loadUserActivities(userId, "released", false, false);
                    } else if (tagIndex == 1) { // 本地服务
                        loadServiceList(false, 20); // 发布的服务
                    } else if (tagIndex == 2) {  // 参与的
                        loadUserActivities(userId, "involved", false, false);
                    } else if (tagIndex == 3) {  // 推荐的
                        loadUserActivities(userId, "recommend", false, false);
                    } else if (tagIndex == 4 && subTagIndex == 0) { // 收藏 - 文章
                        loadCollectedArticles(false);
                    } else if (tagIndex == 4 && subTagIndex == 1) { // 收藏 - 店铺
                        loadCollectedOrders(false, 20);
                    } else if (tagIndex == 4 && subTagIndex == 2) { // 收藏 - 周边
                        loadCollectedSpItems(false);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * 设置数据
     *
     * @param items 活动
     */
    public void appendItems(List<MixFeedItemBvo> items) {
        // The adapter's content is replaced by items, so the list shows exactly these rows
        // afterwards.
        listAdapter.replaceItems(items);
    }

    /**
     * 设置加载状态
     *
     * @param loadStatus 加载状态
     */
    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    /**
     * 无数据显示
     *
     * @param text 文本
     */
    public void showNoData(String text) {
        // Sets the empty-state text, then switches the list into its no-data state; the loaders
        // pass an empty string and add their own footer.
        listView.setNoDataText(text);
        listView.setNoData();
    }

    private void updateTagVisibility(int visibility) {
        // Acts only when the sticky bar's visibility really changes, so repeated scroll events in
        // the same state do no work. Showing copies the header's selections into the sticky bars
        // and lets refreshSubTagBar decide the second bar; hiding hides both bars and copies the
        // controller's indices back to the header.
        if (visibility == View.VISIBLE && tagBar.getVisibility() == View.GONE) {
            tagBar.setVisibility(visibility);
            tagIndex = profileView.getSelectedTab();
            subTagIndex = profileView.getSelectedSecondTab();
            tagBar.setSelect(tagIndex);
            refreshSubTagBar();
            subTagBar.setSelect(subTagIndex);
        } else if (visibility == View.GONE && tagBar.getVisibility() == View.VISIBLE) {
            tagBar.setVisibility(visibility);
            subTagBar.setVisibility(visibility);
            profileView.setSelectedTab(tagIndex);
            profileView.setSelectedSecondTab(subTagIndex);
        }
    }

    private void refreshSubTagBar() {
        // Only the collections tab (4) has a second-level bar, and subTagHeight follows it so
        // handleScroll allows room for that bar.
        if (tagIndex == 4) {
            subTagBar.setVisibility(View.VISIBLE);
            subTagHeight = DensityUtils.dp2px(activity, 42.0F);
        } else {
            subTagBar.setVisibility(View.GONE);
            subTagHeight = 0;
        }
    }

    private void handleScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // 取最新的 header 高度
        headerHeight = headerView.getHeight();

        // 吸顶逻辑判断
        // firstVisibleItem 是当前列表中第一个**可见**项的索引位置
        // 如果 = 0，说明当前还显示着 header，也就是还没滚出去
        if (firstVisibleItem == 1) {
            View firstChild = view.getChildAt(0);
            if (firstChild != null) {
                int top = firstChild.getTop();
                // A first child with a top of 0 or more has not started scrolling out, so the
                // sticky bars stay hidden.
                if (top < 0) {
                    int scrollOut = -top;  // 已滚出的距离（负数转正）
                    // The bars appear once what is left of the header is no taller than
                    // favoriteHeaderHeight plus subTagHeight. For example, a 900 px header, a 120
                    // px favorite height and no sub bar give a threshold of 780, so 800 px
                    // scrolled shows the bars and 500 px hides them.
                    if (scrollOut >= headerHeight - (favoriteHeaderHeight + subTagHeight)) {
                        updateTagVisibility(View.VISIBLE); // 显示吸顶 tag
                    } else {
                        updateTagVisibility(View.GONE); // 隐藏吸顶 tag
                    }
                } else {
                    updateTagVisibility(View.GONE);
                }
            }
        } else if (firstVisibleItem == 0) {
            // 说明 headerView 还没被滚出去
            updateTagVisibility(View.GONE);
        } else {
            // firstVisibleItem >= 2，说明 header 已经不在屏幕上了
            updateTagVisibility(View.VISIBLE);
        }
    }

}
