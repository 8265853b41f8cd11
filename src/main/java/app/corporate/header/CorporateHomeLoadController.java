/*
 * Drives a company home page: it wires a pull-to-refresh list, a header with counters and two rows
 * of tabs, a floating copy of those tabs and a bottom action bar, then fills the list from one of
 * several remote loaders. Tab taps set filterType, and subFilterType for the favorites tab, and
 * refreshStatsAndList reads both to redraw the header counters and start the matching loader with
 * refresh on. Each loader runs its request in query, then in handle stops the load-more indicator,
 * drops the old footer, hands rows to the adapter and either arms paging through setHasMore or
 * shows an empty state. setHasMore's callback reads filterType again on every load-more, so paging
 * follows whichever tab is current, and the cursor loaders share nextCursor. Scroll events also
 * pin or hide the floating tabs and start or release inline videos.
 */
package app.corporate.header;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ClipItemPage;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.ItemTypeMetas;
import com.dormevio.zhiyue.android.api.model.meta.LikeResult;
import com.dormevio.zhiyue.android.api.model.meta.LocalServiceResultBean;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.ServiceList;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicket;
import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicketList;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.JobBvo;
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
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListSecondLevelTagView;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListTagView;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketCreateActivity;
import com.dormevio.zhiyue.android.view.activity.video.CustomVideoView;
import com.dormevio.zhiyue.android.view.activity.welvivo.PostaJobActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.event.CartItem;
import app.util.AmapLocator;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.NumberParser;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.task.ImageUploadTask2;
import app.task.OrderTasks;
import app.task.QueryTask;
import app.task.SpAsyncLoader;
import app.task.CorporateProfileLoader;
import app.task.UserActionLogger;
import app.ui.widget.DialogHelper;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;

/**
 * 公司信息控制
 */
public class CorporateHomeLoadController {
    /**
     * Shared by every instance; each new controller copies its value into defaultTab when created,
     * and autoPlayVisibleVideo compares the two to pick its scan direction.
     */
    public static int defaultTabStatic;
    public final CorporateHomeHeaderView headerHelper;
    public final View headerView;
    /**
     * Re-read from headerView.getHeight() on every scroll event, just before onListScrolled
     * compares it with the scroll offset.
     */
    public int headerHeight = 0;
    public LoadMoreListView listView;
    public LinearLayout topTabsLayout;
    public NormalListTagView tagView;
    public NormalListSecondLevelTagView secondLevelTagView;
    /**
     * Read once from a dimension resource in the constructor; together with secondTagHeight it is
     * subtracted from headerHeight to get the pin threshold in onListScrolled.
     */
    public final int tagHeight;
    /**
     * Either 0 or 42 dp converted to pixels, set by updateSecondLevelTagVisibility depending on
     * whether filterType is 4.
     */
    public int secondTagHeight;
    public final ProfileFeedAdapter adapter;
    /**
     * Taken lazily from the model the first time a favorite-posts page arrives, then reused for
     * later pages.
     */
    public CardMetaBuilder cardMetaBuilder;
    public final ZhiyueModel zhiyueModel;
    public int currentTab = 0; // 0职位、1服务、2优惠券、3动态 ,关联的是大一级tab
    public boolean isOwner; // 是否自己的主页
    /**
     * Chooses the loader in refreshStatsAndList and setHasMore: 0 jobs, 1 local services, 2
     * tickets, 3 user activities, 4 favorites; it also decides whether the second tag row shows.
     */
    public int filterType = 0; // 顶部tab筛选类型
    /**
     * Only read while filterType is 4, where 0 loads favorite posts, 1 favorite shops and 2
     * favorite sp items; any other value loads nothing.
     */
    public int subFilterType = 0;
    public final String corporateId; // 企业id
    public LinearLayout callMsgLayout; // 聊天 底部button
    public LinearLayout telephoneLayout; // 电话咨询 底部button
    public TextView bottomButton; // 下方的底部button（发布新职位、发放优惠券）
    public FrameLayout bottomButtonLayout;
    public RelativeLayout connectionLayout;
    public VoCorporateProfile corporateProfile;
    public View rootView;
    public Activity activity;
    public FrameActivityBase frameActivity;
    /**
     * Last page of favorite shops, passed back to loadMore so the next page continues after it;
     * replaced after each non-empty page.
     */
    public OrderItemMetas lastOrderItemMetas = null;
    public TextView nameText;
    /**
     * -1 means no pending tab; the value is only consulted when refreshStatsAndList is called with
     * clearCollectTime false.
     */
    public int pendingTab = -1;
    /**
     * Each controller instance keeps its own cursor, shared by its posts, services and tickets
     * loaders alike. Each of those loaders zeroes it on refresh and overwrites it after
     * every page, so switching tabs has to go through a refresh before paging again.
     */
    public long nextCursor;
    /**
     * Obtained from AmapLocator.getInstance() on first use and kept for later calls.
     */
    public AmapLocator locationHelper;
    /**
     * Filled by the location callback with Double.toString output; stays null until the first fix
     * and is sent as it is with the local-services request.
     */
    public String longitude;//经度
    public String latitude;//纬度
    /**
     * Accumulated favorite-post rows: a refresh replaces the list, a load-more appends to it, and
     * the whole list goes to the adapter each time.
     */
    public List<MixFeedItemBvo> collectedItems; // 收藏文章
    public List<MixFeedItemBvo> serviceItems; // 我的服务数据集合
    public List<MixFeedItemBvo> ticketItems;  // 公司优惠券数据集合
    /**
     * Created on the first tap of the exposure row and reused afterwards; its content view is
     * inflated anew on each tap.
     */
    public Dialog dialog; // 曝光度说明弹窗

    /**
     * Sets up view references, header, adapter and listeners in a fixed order; it does not load
     * list data itself, so refreshStatsAndList has to be called to fill the list. Views are found
     * in rootView and headerView, so both layouts must carry these ids or the lookups return null.
     */
    public CorporateHomeLoadController(Activity activity, View rootView, String corporateId, VoCorporateProfile corporateProfile) {
        this.corporateProfile = corporateProfile;

        this.zhiyueModel=ZhiyueApplication.getInstance().getZhiyueModel();

        // Ownership decides the bottom bar, the empty-state footers, which counters show, and
        // whether a profile with missing or blocked owner info still gets a refreshable list.
        isOwner = zhiyueModel.isMe(corporateId);
        this.activity = activity;
        // frameActivity stays null when the activity is not a FrameActivityBase; the loaders use
        // it to build their footers.
        if(activity instanceof FrameActivityBase){
            frameActivity = (FrameActivityBase) activity;
        }
        this.rootView = rootView;

        bottomButtonLayout = (FrameLayout) rootView.findViewById(R.id.ch_fl_bottom_button);
        connectionLayout = (RelativeLayout) rootView.findViewById(R.id.lin_connection);
        telephoneLayout = (LinearLayout) rootView.findViewById(R.id.ch_ll_telephone);
        callMsgLayout = (LinearLayout) rootView.findViewById(R.id.ch_ll_call_msg);
        bottomButton = (TextView) rootView.findViewById(R.id.corporate_tv_bottom_button);
        listView = (LoadMoreListView) rootView.findViewById(R.id.corporate_home_list);
        topTabsLayout = (LinearLayout) rootView.findViewById(R.id.ch_ll_top_tabs);
        tagView = (NormalListTagView) rootView.findViewById(R.id.ch_nltv_top_multi);
        secondLevelTagView = (NormalListSecondLevelTagView) rootView.findViewById(R.id.ch_nlsltv_top_tag2);

        this.corporateId = corporateId;

        headerHelper = new CorporateHomeHeaderView(activity,corporateProfile);
        headerView = headerHelper.getHeaderView();
        // The header counter views are looked up once here; refreshStatsAndList later rewrites
        // their text, icons and visibility for each tab.
        exposureLabel = (TextView) headerView.findViewById(R.id.tv_exposure);
        exposureIcon = (ImageView) headerView.findViewById(R.id.img_exposure);
        statIcon = (ImageView) headerView.findViewById(R.id.iv_icon_exposure);
        statNumberText = (TextView) headerView.findViewById(R.id.tv_exposure_num);
        exposureLayout = (RelativeLayout) headerView.findViewById(R.id.rela_exposure);
        postsLabel = (TextView) headerView.findViewById(R.id.tv_posts);
        postsIcon = (ImageView) headerView.findViewById(R.id.img_posts_icon);
        postsNumber = (TextView) headerView.findViewById(R.id.tv_posts_num);


        tagHeight = activity.getResources().getDimensionPixelSize(R.dimen.mommy_favorite_category_height);

        // 设置头部profile 数据
        headerHelper.setProfile(corporateProfile);

        // The old sticky CartItem is removed before a new one is posted, so a subscriber
        // registering later sees only this company's value; without a profile or corporate nothing
        // is posted in its place.
        EventBus.getDefault().removeStickyEvent(CartItem.class);
        if (corporateProfile != null && corporateProfile.getCorporate() != null) {
            // A null or empty page value is swapped for empty text, so the CartItem is never built
            // with null.
            EventBus.getDefault().postSticky(new CartItem(TextUtils.isEmpty(corporateProfile.getCorporate().getGreatCommentPage()) ? "" : corporateProfile.getCorporate().getGreatCommentPage()));
        }

        // The adapter starts empty and keeps the header helper, profile and ownership flag; the
        // listener below routes item taps back into this controller.
        adapter = new ProfileFeedAdapter(activity, new ArrayList<MixFeedItemBvo>(), headerHelper,  corporateProfile, isOwner);
        listView.setAdapter(adapter);
        // Service taps refresh at once; article, sp item and shop taps open confirm dialogs, each
        // of which refreshes the page after a successful removal.
        adapter.setActionListener(new ProfileFeedAdapter.ItemActionListener() {
            @Override
            public void onServiceClick(View view) {
                refreshStatsAndList(true,true);
            }

            @Override
            public void onArticleClick(Article article, Context context, View view) {
                confirmUnfavoriteArticle( article,  context,  view);
            }

            @Override
            public void onSpClick(SpItem spItem, Context context, View view) {
                confirmUnlikeSpItem( spItem,  context,  view);
            }

            @Override
            public void onOrderClick(OrderItemMeta orderItemMeta, Context context, View view) {
                confirmUnlikeShop( orderItemMeta,  context,  view);
            }
        });

        // A visitor gets a frozen, empty list when the profile, its corporate or its owner info is
        // missing, or the owner is on the block list; in that case no refresh listener is
        // installed at all.
        if (!isOwner && (corporateProfile == null || corporateProfile.getCorporate() == null ||
                corporateProfile.getCorporate().getOwnerInfo() == null || corporateProfile.getCorporate().getOwnerInfo().getCodeBlackList())) {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            showNoData("");
        } else {
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    //  刷新主页时 走这里
                    if (!isRefreshing()) {
                        // 下拉刷新
                        refreshStatsAndList(true, true);

                        // The profile reload starts after refreshStatsAndList, so the counters
                        // drawn in this pass still come from the previous corporateProfile; the
                        // new profile replaces it when its loader returns.
                        loadCorporateProfile(corporateId);
                    }else {
                        // While a refresh is already running, a pull only completes any pending
                        // load-more indicator and fetches nothing.
                        reloadList();
                    }
                }
            });
        }

        //个人标识，被封禁
        if (corporateProfile != null && corporateProfile.getCorporate() != null && !TextUtils.isEmpty(corporateProfile.getCorporate().getName()) ) {

            // The name view is only touched when the profile carries a non-empty name; a blocked
            // owner seen by someone else gets the fixed blocked text instead of the name.
            nameText = (TextView) headerHelper.getHeaderView().findViewById(R.id.ch_tv_corporate_name);
            if (!isOwner && corporateProfile != null && corporateProfile.getCorporate() != null && corporateProfile.getCorporate().getOwnerInfo() != null && corporateProfile.getCorporate().getOwnerInfo().getCodeBlackList()) {

                nameText.setText("该用户已被封禁");
            } else {

                nameText.setText(corporateProfile.getCorporate().getName());
            }
        }

        // Listeners are bound first, then the floating tags are filled from the header's tag
        // lists, the second row is set for filterType 0 (hidden), and the bottom bar is set for
        // currentTab 0.
        bindScrollListener();
        bindTagListeners();
        setupTagViews();
        updateSecondLevelTagVisibility();
        // 设置底部button显示功能
        updateBottomButton();
        // 底部button点击功能
        bindPostJobButton();

        // Location updates start last; their results are only stored for later requests and
        // trigger no reload.
        startLocationUpdates();
    }


    /**
     * When false, pauseVisibleVideos releases every player through Jzvd and autoPlayVisibleVideo
     * returns at once.
     */
    public boolean autoPlayEnabled = true;
    public void setAutoPlayEnabled(boolean autoPlayEnabled){
        this.autoPlayEnabled = autoPlayEnabled;
    }
    /**
     * Hands the given list to adapter.setItems; the post, service and ticket loaders pass their
     * accumulated lists, so each call carries every row loaded so far for that tab.
     */
    public void appendFeedItems(List<MixFeedItemBvo> newItems) {
        adapter.setItems(newItems);
    }

    /**
     * The text is set before the list switches into its no-data state.
     */
    public void showNoData(String msg) {
        listView.setNoDataText(msg);
        listView.setNoData();
    }

    /**
     * Stores the tab to open; it only takes effect on a later refreshStatsAndList call with
     * clearCollectTime false.
     */
    public void setPendingTab(int tab) {
        pendingTab = tab;
    }


    //顶部的二级标签的显示与否
    public final void updateTopTabsVisibility(int visibility) {
        // Acts only on a change of state, so the many repeated calls from scroll events do nothing
        // once the bar has the requested visibility. Showing copies the header's selected tags
        // into the floating bar, and hiding copies the floating selection back to the header,
        // keeping both rows in agreement.
        if (visibility == View.VISIBLE && tagView.getVisibility() == View.GONE) {
            tagView.setVisibility(visibility);
            filterType = headerHelper.getSelectedTag();
            subFilterType = headerHelper.getSelectedTag2();
            tagView.setSelect(filterType);
            // Whether the second row shows depends on filterType, which was just read from the
            // header.
            updateSecondLevelTagVisibility();
            secondLevelTagView.setSelect(subFilterType);
        } else if (visibility == View.GONE && tagView.getVisibility() == View.VISIBLE) {
            tagView.setVisibility(visibility);
            secondLevelTagView.setVisibility(visibility);
            headerHelper.selectTag(filterType);
            headerHelper.selectTag2(subFilterType);
        }
    }

    /**
     * Installs a callback that keeps the latest coordinates; any exception while starting is
     * logged instead of thrown, leaving latitude and longitude as they were.
     */
    public void startLocationUpdates() {
        try {
            if (locationHelper == null) {
                locationHelper = AmapLocator.getInstance();
            }
            locationHelper.setCallback(new AmapLocator.LocationCallback() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    AppLogger.logVerbose(TAG, "startLocation onLocationChanged-AMap");
                    // A null fix leaves the previous coordinates in place.
                    if (amapLocation != null) {
                        longitude = Double.toString(amapLocation.getLongitude());
                        latitude = Double.toString(amapLocation.getLatitude());
                        AppLogger.logVerbose(TAG, "startLocation location_lon: " + longitude);
                        AppLogger.logVerbose(TAG, "startLocation location_lat: " + latitude);
                    }
                }
            });
            locationHelper.startLocation(activity);
        } catch (Exception e) {
            AppLogger.logWarning(TAG, "startLocation error ", e);
        }
    }

    // 地理位置获取  *结束*

    public final void updateSecondLevelTagVisibility() {
        // Only the favorites tab, filterType 4, has a second row; its height is added to the pin
        // threshold used in onListScrolled.
        if (filterType == 4) {
            secondLevelTagView.setVisibility(View.VISIBLE);
            // 二级标签显示时，顶部标签高度需要加上二级标签的高度
            secondTagHeight = DensityUtils.dp2px(activity, 42.0F);
        } else {
            secondLevelTagView.setVisibility(View.GONE);
            secondTagHeight = 0;
        }
    }

    /**
     * firstVisibleItem, visibleCount and totalItemCount are copied from each onScroll before the
     * video and tab handlers run; visibleCount bounds the child loops in both video methods.
     */
    public int firstVisibleItem;
    public int visibleCount = 0;
    public int totalItemCount;


    public final void onListScrolled(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Re-read on every call, so the threshold below follows the header's current height.
        headerHeight = headerView.getHeight();

        // With position 1 on top the offset decides; position 0 on top always hides the floating
        // tabs, and any later position always shows them.
        if (firstVisibleItem == 1) {
            View firstView = absListView.getChildAt(0);
            // Without a laid-out child there is no offset to measure, so the bar is left
            // unchanged.
            if (firstView == null) {
                return;
            }
            int top = firstView.getTop();


            if (top < 0) {
                // Worked example: headerHeight 600, tagHeight 120 and secondTagHeight 0 give a
                // limit of 480; a top of -500 gives 500, which reaches 480, so the floating tabs
                // show, while a top of -300 hides them.
                if (-top >= headerHeight - (tagHeight + secondTagHeight)) {
                    // 显示tab二级
                    updateTopTabsVisibility(View.VISIBLE);
                } else {
                    // 显示tab1级
                    updateTopTabsVisibility(View.GONE);
                }

            } else {
                updateTopTabsVisibility(View.GONE);
            }

        } else if (firstVisibleItem == 0) {
            updateTopTabsVisibility(View.GONE);
        } else {
            updateTopTabsVisibility(View.VISIBLE);
        }

    }

    /**
     * Releases each visible player with less than half its height on screen; a 400 px player
     * showing 150 px is released, one showing 250 px is kept. With autoplay off every player is
     * released first.
     */
    public void pauseVisibleVideos(AbsListView view){
        if(!autoPlayEnabled){
            Jzvd.releaseAllVideos();
        }
        // The loop reaches only as many children as the last onScroll reported visible, so it
        // relies on bindScrollListener storing visibleCount before calling here.
        for (int i = 0; i< visibleCount; i++){
            if(view!=null && view.getChildAt(i)!=null && view.getChildAt(i).findViewById(R.id.item_video_player)!=null){
                CustomVideoView customVideoView= ((CustomVideoView)view.getChildAt(i).findViewById(R.id.item_video_player));
                Rect rect =new Rect();
                boolean isVisible =customVideoView.getLocalVisibleRect(rect);
                if(customVideoView.getHeight()*1.0/2*1.0 > (rect.bottom-rect.top)&& isVisible){
                    customVideoView.release();
                }
            }
        }

    }

    /**
     * Starts at most one player: the first visible child whose player shows more than half its
     * height. It returns early when this controller, the app settings or the system managers turn
     * autoplay off, when no items are visible, or when there is no view.
     */
    public void autoPlayVisibleVideo(AbsListView view){
        if(!autoPlayEnabled){
            return;
        }

        if(visibleCount==0){
            return;
        }

        if(!ZhiyueApplication.getInstance().getAppSettings().isAutoPlayVideo()){
            return;
        }
        if(view==null){
            return;
        }

        if(!zhiyueModel.getSystemManagers().isAutoPlayVideo()){
            return;
        }
        // While defaultTab still equals the shared static value the scan runs top-down and plays
        // the topmost qualifying player; otherwise it runs bottom-up and plays the lowest one.
        if(defaultTab==defaultTabStatic){
            for (int i = 0; i < visibleCount; i++) {
                if (view != null && view.getChildAt(i) != null && view.getChildAt(i).findViewById(R.id.item_video_player) != null) {
                    CustomVideoView customVideoView = ((CustomVideoView) view.getChildAt(i).findViewById(R.id.item_video_player));
                    Rect rect = new Rect();
                    boolean isVisible = customVideoView.getLocalVisibleRect(rect);
                    if (customVideoView.getHeight() * 1.0 / 2 * 1.0 < (rect.bottom - rect.top) && isVisible) {
                        customVideoView.startPlaying();
                        // Stopping after the first start keeps one call from starting two players.
                        break;
                    }
                }
            }

        }else {
            for (int i = visibleCount-1; i>= 0; i--) {
                if (view != null && view.getChildAt(i) != null && view.getChildAt(i).findViewById(R.id.item_video_player) != null) {
                    CustomVideoView customVideoView = ((CustomVideoView) view.getChildAt(i).findViewById(R.id.item_video_player));
                    Rect rect = new Rect();
                    boolean isVisible = customVideoView.getLocalVisibleRect(rect);
                    if (customVideoView.getHeight() * 1.0 / 2 * 1.0 < (rect.bottom - rect.top) && isVisible) {
                        customVideoView.startPlaying();
                        break;
                    }
                }
            }
        }

    }


    /**
     * Set from defaultTabStatic when the instance is created, so a later change to the static
     * field makes the two differ.
     */
    public int defaultTab = defaultTabStatic;

    /**
     * Wraps each atom of the card link as a "post" row in atom order; returns null, not an empty
     * list, when the link is null or has no atoms.
     */
    public final List<MixFeedItemBvo> buildCardItems(CardLink links) {
        if (links == null || links.atomSize() == 0) {
            return null;
        }
        List<MixFeedItemBvo> mixFeedItems = new ArrayList<>();
        for (int index = 0; index < links.atomSize(); index++) {
            CardMetaAtom atom = links.getAtom(index);
            MixFeedItemBvo childItem = new MixFeedItemBvo();
            childItem.setAtom(atom);
            childItem.setType("post");
            mixFeedItems.add(childItem);
        }
        return mixFeedItems;
    }

    /**
     * Wraps each local service as a "service" row; a null bean, a null article list or an empty
     * list yields null.
     */
    public final List<MixFeedItemBvo> buildServiceItems(ServiceList.DataBean serviceList) {
        if (serviceList == null || serviceList.getArticles() == null || serviceList.getArticles().size() == 0) {
            return null;
        }
        List<MixFeedItemBvo> mixFeedItems = new ArrayList<>();

        for (LocalServiceResultBean localServiceResultBean : serviceList.getArticles()) {

            MixFeedItemBvo childItem = new MixFeedItemBvo();
            childItem.setService(localServiceResultBean);
            childItem.setType("service");
            mixFeedItems.add(childItem);
        }

        return mixFeedItems;
    }

    // 公司优惠券列表转换
    public final List<MixFeedItemBvo> buildTicketItems(MyTicketList myTicketList) {
        if (myTicketList == null || myTicketList.getItems() == null || myTicketList.getItems().size() == 0) {
            return null;
        }
        List<MixFeedItemBvo> mixFeedItems = new ArrayList<>();

        for (MyTicket myTicket : myTicketList.getItems()) {

            MixFeedItemBvo childItem = new MixFeedItemBvo();
            childItem.setTicket(myTicket);
            childItem.setType("ticket");
            mixFeedItems.add(childItem);
        }

        return mixFeedItems;
    }

    /**
     * Empties the model's user activity manager so the next activity load starts from the first
     * page.
     */
    public void clearUserActivities() {
        zhiyueModel.getUserActivitysManager().clear();
    }

    /**
     * Only clears the adapter's rows; nextCursor and the per-tab lists are reset by the loaders
     * themselves.
     */
    public void resetPaging() {
        adapter.clearItems();

    }


    // 收藏文章 取消收藏弹窗
    public final void confirmUnfavoriteArticle(final Article article, final Context context, final View view) {

        // Asks for confirmation with the article title, then sends the request through starArtcle:
        // code 0 shows a toast and refreshes counters and the current tab, a nonzero code shows a
        // failure toast, and an exception or null result shows a generic failure toast. This flag
        // is fixed to true, so the cancel wording is used for both outcomes.
        final boolean unfavorite = true;

        DialogHelper.ClickListener rightListener = new DialogHelper.ClickListener() {
            @Override
            public void onClick(View v) {
                new ImageUploadTask2<LikeResult>() {

                    @Override
                    public void query(ImageUploadResult holder) throws Exception {

                        System.out.println("id:"+article.getId());
                        // The starArtcle result is placed in the holder and arrives in handle
                        // below as result.
                        holder.data = zhiyueModel.starArtcle(article, true, false);

                    }
                }.setCallback(new QueryTask.QueryCallback<LikeResult>() {
                    @Override
                    public void onBegin() {}

                    @Override
                    public void handle(Exception e, LikeResult result, int outsideResId) {

                        if (e == null && result != null) {

                            if (result.getCode() != 0) {

                                if (unfavorite) {

                                    ToastUtils2.showCenteredText(context,"取消收藏失败");
                                } else {

                                    ToastUtils2.showCenteredText(context,"收藏失败");
                                }
                            } else {

                                // 弹窗提示
                                if (unfavorite) {
                                    ToastUtils2.showCenteredText(context,"已取消收藏");
                                    refreshStatsAndList(true, true);
                                } else {
                                    ToastUtils2.showCenteredText(context,"收藏成功");
                                }
                            }
                        } else {
                            ToastUtils2.showCenteredText(context,"获取数据失败");
                        }

                    }
                }).execute();
            }
        };

        DialogHelper.showToggleDialog(context, LayoutInflater.from(context), "是否取消收藏", article.getTitle(), "确定", "取消",
                true, rightListener, null);

    }

    // 取消收藏店铺
    public final void confirmUnlikeShop(final OrderItemMeta orderItemMeta, final Context context, final View view) {
        // Shows a delete confirmation; on confirm it sends unlikeOrder for the shop's item id. The
        // tapped view is unclickable while the request runs and becomes clickable again only on
        // failure, since a success reloads the list instead.
        DialogHelper.showDeleteDialog(activity, LayoutInflater.from(context),
                activity.getString(R.string.shop_liked_delete),
                activity.getString(R.string.shop_liked_delete_confirm),
                new DialogHelper.ClickListener() {
                    @Override
                    public void onClick(View v) {

                        OrderTasks orderTasks = new OrderTasks(((ZhiyueApplication) activity.getApplicationContext()).getZhiyueModel());

                        orderTasks.unlikeOrder(orderItemMeta.getItemId(), new QueryTask.QueryCallback<ActionMessage>() {
                            @Override
                            public void onBegin() {
                                view.setClickable(false);
                            }

                            @Override
                            public void handle(Exception e, ActionMessage result) {


                                if (e == null && result != null && result.getCode() == 0) {

                                    // Refreshing reloads whichever tab is current, which removes
                                    // the unliked shop when the favorite shops view is showing.
                                    refreshStatsAndList(true, true);

                                    ToastUtils2.showCenteredText(context,"已取消收藏");
                                } else {

                                    view.setClickable(true);

                                    if (e != null) {
                                        // An exception shows its error; a null result or a nonzero
                                        // code shows the fixed failure text.
                                        ToastUtils2.showError(activity,e);
                                    } else {
                                        ToastUtils2.showResource(activity,R.string.shop_undo_like_failed);
                                    }
                                }
                            }
                        });

                    }
                });

    }

    // 取消收藏 周边点赞
    public final void confirmUnlikeSpItem(final SpItem spItem, final Context context, final View view) {
        // On confirm it sends unlikeItem for the sp item and refreshes counters and the current
        // tab on success.
        DialogHelper.ClickListener rightListener = new DialogHelper.ClickListener() {
            @Override
            public void onClick(View v) {
                SpAsyncLoader spAsyncLoader = new SpAsyncLoader(zhiyueModel);
                // A null item makes the confirm tap do nothing.
                if (spItem == null) {
                    return;
                }
                spAsyncLoader.unlikeItem(null, spItem, new QueryTask.QueryCallback<ActionMessage>() {
                    @Override
                    public void onBegin() {}

                    @Override
                    public void handle(Exception e1, ActionMessage result) {
                        // Success needs a non-null result with code 0, as in the shop path above.
                        if (e1 == null && result != null && result.getCode() == 0) {

                            ToastUtils2.showCenteredText(context,"已取消收藏");
                            refreshStatsAndList(true, true);
                        } else {
                            if (e1 != null) {

                                // The exception message follows the failure text after a colon.
                                ToastUtils2.showCenteredText(context,context.getString(R.string.shop_undo_like_failed) + ":" + e1.getMessage());
                            } else {

                                ToastUtils2.showResource(context,R.string.shop_undo_like_failed);
                            }
                        }
                    }
                });
            }
        };

        DialogHelper.showToggleDialog(context, LayoutInflater.from(context), "是否取消收藏", spItem.getName(), "确定", "取消", true, rightListener, null);
    }


    //  加载更多列表

    public final boolean isRefreshing() {
        // Reports the list's pull-to-refresh state; setHasMore's callback checks it with
        // isLoadingMore so a load-more does not start during a refresh.
        return listView.isRefreshing();
    }

    // 重载 加载列表
    public final void reloadList(){

       // Fetches nothing; it only ends a pending load-more indicator.
       loadMoreIfNeeded();
    }

    public final boolean isLoadingMore() {
        return listView.isLoadingMore();
    }

    /**
     * Completes the load-more indicator only when one is active; each loader's handle calls it
     * first so the spinner stops whether or not the request succeeded.
     */
    public final void loadMoreIfNeeded() {
        if (isLoadingMore()) {
            listView.onLoadMoreComplete();
        }
    }
    public LoadMoreListView getListView() {
        return listView;
    }
    // 加载 我的收藏 动态
    public final void loadCollectedPosts(final boolean refresh) {

        // Loads the owner's favorite posts page by page with nextCursor. A refresh clears the
        // adapter here and zeroes the cursor before the request; each page's next value becomes
        // the new cursor, articles go through cardMetaBuilder into card atoms and then "post"
        // rows, and a next above 0 keeps paging on.
        if (refresh) {
            // 只有刷新才需要清空列表
            resetPaging();
        }

        new ImageUploadTask2<ClipItemPage>() {

            @Override
            public void query(ImageUploadResult holder) throws Exception {
                if (refresh) {
                    // Zeroed inside query so the first-page request uses cursor 0 even after
                    // another tab advanced the shared cursor.
                    nextCursor = 0;//刷新
                }

                // The cursor is sent as decimal text, together with two fixed string arguments for
                // this request.
                ClipItemPage articlePage = zhiyueModel.getMyLiked(String.valueOf(nextCursor),"1","1013");
                holder.data = articlePage;
                // count is the page's article count, or 0 when no page came back.
                holder.count = articlePage == null ? 0 : articlePage.getArticles().size();
                // The cursor is advanced here already, and set again from the same page in handle.
                nextCursor = holder.data != null ? NumberParser.parseLong(holder.data.getNext()) : 0;

            }
        }.setCallback(new QueryTask.QueryCallback<ClipItemPage>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception exception, ClipItemPage articlePage, int count) {
                try {
                    loadMoreIfNeeded();
                    // Any existing footer is removed first, so an empty-state footer from an
                    // earlier load does not stay under new rows.
                    if (((ListView)listView.getRefreshableView()).getFooterViewsCount() > 0) {
                        ((ListView)listView.getRefreshableView()).removeFooterView(frameActivity.getCollectFooterView("-"));
                    }


                    if (exception == null && articlePage != null && articlePage.getArticles()!=null && articlePage.getArticles().size() > 0) {

                        // Worked example: a page of three articles with next "40" builds three
                        // atoms, sets the link's next to "40" and yields three post rows;
                        // collPosthaveNext is then true, so setHasMore(true) arms another page at
                        // cursor 40, while a next of "0" ends paging.
                        CardLink links = new CardLink("my_liked_clip_id");
                        if(cardMetaBuilder==null){

                            cardMetaBuilder = ZhiyueApplication.getInstance().getZhiyueModel().getCardMetaBuilder();
                        }
                        ArrayList<Article> articles =cardMetaBuilder.buildClipAndArticles(articlePage, "my_liked_clip_id", MyLikedManager.getNeedSummary(), null).getArticles();
                        if(articles!=null){

                            // The cursor is read with NumberParser, so a blank or non-numeric
                            // value does not throw here.
                            nextCursor=NumberParser.parseLong(articlePage.getNext());

                            links.setNext(String.valueOf(nextCursor));
                            List<CardMetaAtom>  cardMetaAtoms =cardMetaBuilder.buildCardMetaList(null, articles);
                            links.addBeforeHead(cardMetaAtoms);
                        }

                        // A refresh replaces the stored list; a load-more appends the new page to
                        // what earlier pages gathered.
                        if (refresh){
                            if (collectedItems!=null){
                                collectedItems.clear();
                            }
                            collectedItems = buildCardItems(links);
                        }else {
                            if (collectedItems==null){
                                collectedItems = new ArrayList<>();
                            }
                            collectedItems.addAll(buildCardItems(links));
                        }
                        appendFeedItems(collectedItems);


                        // haveData is false when the builder returned no articles, because no
                        // atoms were added to the link.
                        boolean haveData = links.atomSize() > 0;
                        boolean collPosthaveNext = NumberParser.parseLong(links.getNext()) > 0;

                        if (!haveData) {
                             showNoData("");

                        }else {
                            setHasMore(collPosthaveNext);
                        }

                    } else {
                        // An empty or failed page only changes the view for the owner; a visitor
                        // keeps the current rows and gets no footer.
                        if (isOwner) {

                            showNoData("");
                            ((ListView)listView.getRefreshableView()).addFooterView(frameActivity.getCollectFooterView("您还没有收藏帖子哦~"));
                        }
                    }
                } catch (Exception e) {
                    AppLogger.logWarning(TAG, "loadCollectPost handle error : ", e);
                }

            }
        }).execute();
    }

    // 加载 我的收藏 周边
    public final void loadCollectedSpItems(final boolean refresh) {

        // Loads favorite sp items through the model's sp liked manager: a refresh asks for a new
        // remote list, a load-more asks for more and then reads the manager's list. Each item
        // becomes a "rim" row and the page's next value decides whether paging stays on.
        MainMeta meta = new MainMeta();
        meta.setTitle(activity.getString(R.string.spcat_liked_title));
        meta.setDataType(IReLoadableMainActivity.DataType.MYLIKE_FEED);
        meta.setAppId(ZhiyueApplication.getInstance().getAppId());
        meta.setClipId(null);
        meta.setSubType(ClipMeta.SubType.SP.ordinal());
        meta.setShowSearch(false);
        meta.setEnableRefresh(true);
        meta.setShowMenu(false);

        resetPaging();

        if (refresh) {
            // 只有刷新才需要清空列表
            resetPaging();
        }
        new ImageUploadTask2<SpItemList>() {

            @Override
            public void query(ImageUploadResult holder) throws Exception {
                if (refresh) {
                    SpItemList result = zhiyueModel.getSpManagers().getSpLikedManager().getNewRemote();
                    holder.data = result;
                    holder.count = holder.data == null ? 0 : holder.data.size();
                } else {
                    // For a load-more, count is what getMore returns and the data is the manager's
                    // list after that call.
                    holder.count = zhiyueModel.getSpManagers().getSpLikedManager().getMore();
                    holder.data = zhiyueModel.getSpManagers().getSpLikedManager().getList();

                }
            }


        }.setCallback(new QueryTask.QueryCallback<SpItemList>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception exception, SpItemList spItemList, int count) {
                try {
                    loadMoreIfNeeded();

                    if (((ListView)listView.getRefreshableView()).getFooterViewsCount() > 0) {
                        ((ListView)listView.getRefreshableView()).removeFooterView(frameActivity.getCollectFooterView("-"));
                    }
                    // Rows are built from the items in order; nothing is kept between calls on
                    // this controller, so the adapter receives exactly the list that came back.
                    if (exception == null && spItemList != null && spItemList.getItems().size() > 0) {
                        List<MixFeedItemBvo> mixFeedItemBvos = new ArrayList<>();
                        AppLogger.logVerbose("收藏的周边：", spItemList.getItems().size()+"");
                        boolean collPosthaveNext = false;
                        for (int x = 0; x < spItemList.getItems().size(); x++) {

                            SpItem spItem = spItemList.getItems().get(x);

                            MixFeedItemBvo mixFeedItemBvo = new MixFeedItemBvo();
                            mixFeedItemBvo.setSpItem(spItem);
                            mixFeedItemBvo.setType("rim");

                            mixFeedItemBvos.add(mixFeedItemBvo);
                        }
                        appendFeedItems(mixFeedItemBvos);

                        boolean haveData = false;
                        if (spItemList != null && spItemList.getItems().size() > 0) {
                            haveData = true;
                        }
                        // A next value that parses above 0 keeps paging on: "20" gives true, "0"
                        // gives false.
                        collPosthaveNext = NumberParser.parseLong(spItemList.getNext()) > 0;
                        AppLogger.logVerbose("周边result.getNext():", spItemList.getNext()+"");
                        AppLogger.logVerbose("周边NumberUtils.parseLong(result.getNext()):", NumberParser.parseLong(spItemList.getNext())+"");
                        AppLogger.logVerbose("周边collPosthaveNext:",collPosthaveNext+"");



                        if (!haveData) {
                            showNoData("");

                        }else {
                            setHasMore(collPosthaveNext);
                        }

                    } else {
                        if (isOwner) {

                            showNoData("");
                            ((ListView)listView.getRefreshableView()).addFooterView(frameActivity.getCollectFooterView("您还没有收藏周边哦~"));
                        }
                    }
                } catch (Exception e) {
                    AppLogger.logWarning(TAG, "loadCollectShop handle error : ", e);
                }

            }
        }).execute();
    }

    //加载我的收藏店铺
    public final void loadCollectedShops(final boolean refresh, final int size) {

        // Loads favorite shops with the page size sent as text: a refresh calls loadNew, a
        // load-more passes the previous page to loadMore and then reads the manager's data. Each
        // item becomes a "shop" row.
        if (refresh) {
            // 只有刷新才需要清空列表
            resetPaging();
        }
        new ImageUploadTask2<OrderItemMetas>() {

            @Override
            public void query(ImageUploadResult holder) throws Exception {
                if (refresh) {
                    OrderItemMetas result = zhiyueModel.getOrderManagers().getOrderLikeManager().loadNew(String.valueOf(size));
                    holder.data = result;
                    holder.count = holder.data == null ? 0 : holder.data.size();
                } else {
                    holder.count = zhiyueModel.getOrderManagers().getOrderLikeManager().loadMore(lastOrderItemMetas, String.valueOf(size));
                    holder.data = zhiyueModel.getOrderManagers().getOrderLikeManager().getData();

                }
            }


        }.setCallback(new QueryTask.QueryCallback<OrderItemMetas>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception exception, OrderItemMetas orderItemMetas, int count) {
                try {
                    loadMoreIfNeeded();

                    if (((ListView)listView.getRefreshableView()).getFooterViewsCount() > 0) {
                        ((ListView)listView.getRefreshableView()).removeFooterView(frameActivity.getCollectFooterView("-"));
                    }
                    if (exception == null && orderItemMetas != null && orderItemMetas.getItems().size() > 0) {
                        List<MixFeedItemBvo> mixFeedItemBvos = new ArrayList<>();
                        boolean collPosthaveNext = false;
                        for (int x = 0; x < orderItemMetas.getItems().size(); x++) {


                            OrderItemMeta  orderItemMeta = orderItemMetas.getItems().get(x);


                            MixFeedItemBvo mixFeedItemBvo = new MixFeedItemBvo();

                            mixFeedItemBvo.setOrderItemMeta(orderItemMeta);

                            mixFeedItemBvo.setType("shop");

                            mixFeedItemBvos.add(mixFeedItemBvo);
                        }
                        appendFeedItems(mixFeedItemBvos);

                        // Kept so the next load-more can continue from this page.
                        lastOrderItemMetas = orderItemMetas;

                        boolean haveData = false;
                        if (orderItemMetas != null && orderItemMetas.getItems().size() > 0) {
                            haveData = true;
                        }
                        collPosthaveNext = NumberParser.parseLong(orderItemMetas.getNext()) > 0;
                        AppLogger.logVerbose("店铺result.getNext():", orderItemMetas.getNext()+"");
                        AppLogger.logVerbose("店铺NumberUtils.parseLong(result.getNext()):", NumberParser.parseLong(orderItemMetas.getNext())+"");
                        AppLogger.logVerbose("店铺collPosthaveNext:",collPosthaveNext+"");



                        if (!haveData) {
                            showNoData("");

                        }else {
                            setHasMore(collPosthaveNext);
                        }

                    } else {
                        if (isOwner) {

                            showNoData("");
                            ((ListView)listView.getRefreshableView()).addFooterView(frameActivity.getCollectFooterView("您还没有收藏店铺哦~"));
                        }
                    }
                } catch (Exception e) {
                    AppLogger.logWarning(TAG, "loadCollectShop handle error : ", e);
                }

            }
        }).execute();
    }

    // 加载公司信息
    public final void loadCorporateProfile(String corporateId) {
        // 获取经纬度
        String lbs = "";
        // Loads the profile for corporateId with an optional "longitude,latitude" string; on
        // success the owner's copy in the user manager is replaced, corporateProfile and the
        // header take the new profile and the list is redrawn, while a failure leaves everything
        // as it was. getLastKnownLocation as written returns null, so the branch below is skipped
        // and lbs keeps its initial value.
        Location location = getLastKnownLocation(activity);
        if (location != null) {
            // Format example: longitude 120.5 and latitude 30.25 give "120.5,30.25".
            lbs = Double.toString(location.getLongitude()) + "," + Double.toString(location.getLatitude());
            AppLogger.logVerbose(TAG, "loadCorporateProfile GPS_PROVIDER  lbs: " + lbs);
        }

        CorporateProfileLoader loader = new CorporateProfileLoader(zhiyueModel, corporateId, lbs);
        loader.setCallback(new CorporateProfileLoader.CorporateProfileCallback() {
            @Override
            public void onBeginLoad() {
            }

            @Override
            public void onLoaded(Exception e, VoCorporateProfile profile) {
                if (e == null && profile != null) {

                    if (isOwner) {
                        // 主页拥有者重新设置数据
                        zhiyueModel.getUserManager().setCorporateProfile(profile);
                    }

                    // The header and the controller's corporateProfile field both take the new
                    // profile, so refreshStatsAndList and the ticket screen read it too.
                    corporateProfile = profile;
                    headerHelper.setProfile(profile);

                    adapter.notifyDataSetChanged();

                }

            }
        });
        loader.execute();
    }
    /**
     * Returns null for any activity.
     */
    public static Location getLastKnownLocation(Activity activity) {
        return null;
    }


    // 本地服务
    public final void loadLocalServices(final boolean refresh, final int size) {
        // Loads the company's local services with nextCursor and a page size, sending the
        // coordinates stored by the location callback. A refresh zeroes the cursor inside query;
        // each page's numeric next value becomes the new cursor and decides whether paging
        // continues.
        if (refresh) {
            // 只有刷新才需要清空列表
            resetPaging();

        }

        new ImageUploadTask2<ServiceList.DataBean>() {

            @Override
            public void query(ImageUploadResult holder) throws Exception {

                 // 为0为刷新
                if (refresh) {
                    nextCursor = 0;

                }


                ServiceList  serviceList = zhiyueModel.getMyServiceList(corporateId,1, String.valueOf(nextCursor), String.valueOf(size), latitude, longitude);
                ServiceList.DataBean dataBean =  serviceList.getData();
                holder.data = dataBean;


                holder.count = holder.data == null ? 0 : holder.data.getArticles().size();
                // The next value here is already a number, so no parsing is needed; 0 ends paging.
                nextCursor = holder.data != null ? holder.data.getNext() : 0;


            }
        }.setCallback(new QueryTask.QueryCallback<ServiceList.DataBean>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception exception, ServiceList.DataBean result, int count) {
                try {
                    loadMoreIfNeeded();
                    if (((ListView)listView.getRefreshableView()).getFooterViewsCount() > 0) {
                        ((ListView)listView.getRefreshableView()).removeFooterView(frameActivity.getCollectFooterView("-"));
                    }
                    // Worked example: a refresh returning 20 services with next 20 stores 20 rows,
                    // and hasNext true arms another page at cursor 20, whose rows are appended to
                    // the same list.
                    if (exception == null && result!=null && result.getArticles()!=null && result.getArticles().size() > 0) {
                        if (refresh){
                            if (serviceItems!=null){
                                serviceItems.clear();
                            }
                            serviceItems = buildServiceItems(result);
                        }else {
                            if (serviceItems==null){
                                serviceItems = new ArrayList<>();
                            }
                            serviceItems.addAll(buildServiceItems(result));
                        }
                        appendFeedItems(serviceItems);



                        boolean haveData = (result!=null && result.getArticles()!=null && result.getArticles().size() > 0);
                        // hasNext tests the numeric next value directly; 0 or below turns paging
                        // off.
                        boolean hasNext = result.getNext()>0;

                        if (haveData) {
                            setHasMore(hasNext);
                        } else {
                            showNoData("");
                        }
                    } else {
                        // Unlike the favorites loaders, an empty or failed page shows the no-data
                        // state for visitors too, with different footer text for the owner and for
                        // others.
                        showNoData("");

                        if (isOwner) {
                            ((ListView)listView.getRefreshableView()).addFooterView(frameActivity.getServiceFooterView("您还没有发布本地服务哦~"));
                        }else {

                            ((ListView)listView.getRefreshableView()).addFooterView(frameActivity.getServiceFooterView("暂无本地服务"));
                        }
                    }
                } catch (Exception e) {
                    AppLogger.logWarning(TAG, "loadCollectPost handle error : ", e);
                }

            }
        }).execute();
    }


    /**
     * Loads the company's tickets 20 at a time with nextCursor, following the refresh-then-append
     * pattern of local services but reading getLongNext for the cursor.
     */
    public final void loadTickets(final boolean refresh) {

        if (refresh) {
            // 只有刷新才需要清空列表
            resetPaging();

        }

        new ImageUploadTask2<MyTicketList>() {

            @Override
            public void query(ImageUploadResult holder) throws Exception {

                // 为0为刷新
                if (refresh) {
                    nextCursor = 0;

                }


                MyTicketList myTicketList = zhiyueModel.corporateTicketsList(nextCursor, 20, corporateId);

                holder.data = myTicketList;

                // Null items count as 0 here.
                holder.count = holder.data == null || holder.data.getItems() == null? 0 : holder.data.getItems().size();
                nextCursor = holder.data != null ? holder.data.getLongNext() : 0;

            }


        }.setCallback(new QueryTask.QueryCallback<MyTicketList>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception exception, MyTicketList result, int count) {
                try {

                    loadMoreIfNeeded();
                    if (((ListView)listView.getRefreshableView()).getFooterViewsCount() > 0) {
                        ((ListView)listView.getRefreshableView()).removeFooterView(frameActivity.getTicketFooterView("-"));
                    }
                    if (exception == null && result!=null && result.getItems()!=null && result.getItems().size() > 0) {

                        if (refresh){
                            if (ticketItems!=null){
                                ticketItems.clear();
                            }
                            ticketItems = buildTicketItems(result);
                        }else {
                            if (ticketItems==null){
                                ticketItems = new ArrayList<>();
                            }
                            ticketItems.addAll(buildTicketItems(result));
                        }
                        appendFeedItems(ticketItems);

                        boolean haveData = (result!=null && result.getItems()!=null && result.getItems().size() > 0);
                        boolean hasNext = result.getLongNext()>0;

                        if (haveData) {
                            setHasMore(hasNext);
                        } else {
                            showNoData("");
                        }
                    } else if (refresh && (result == null || result.getItems() == null || result.getItems().size() <= 0)) {
                        // The empty-state footer is added only on refresh; an empty load-more page
                        // changes nothing on screen apart from the stopped indicator.
                        showNoData("");

                        if (isOwner) {
                            ((ListView)listView.getRefreshableView()).addFooterView(frameActivity.getTicketFooterView("快速添加优惠券提升营业额"));
                        }else {
                            ((ListView)listView.getRefreshableView()).addFooterView(frameActivity.getTicketEmptyFooterView("暂未发布优惠券", "点击右上角关注好物随时抢",null,null));
                        }
                    }
                } catch (Exception e) {
                    AppLogger.logWarning(TAG, "loadTicketList handle error : ", e);
                }

            }
        }).execute();
    }


    /**
     * Loads activities for uid with the "postNoOfferJobs" type: a refresh empties the manager
     * first when clearFirst is set and asks for a new first page, while a load-more asks for more
     * and then reads the manager's activity list for the same uid and type.
     */
    public final void loadUserActivities(final String uid, final boolean refresh, final boolean clearFirst, final int maxCount) {


        if (refresh) {
            // 只有刷新才需要清空列表
            resetPaging();
        }
        new ImageUploadTask2<ItemTypeMetas>() {

            @Override
            public void query(ImageUploadResult holder) throws Exception {
                if (refresh) {
                    if (clearFirst) {
                        clearUserActivities();
                    }

                    ItemTypeMetas result = zhiyueModel.getUserActivitysManager().loadUserActivitiesNew(uid, "postNoOfferJobs", maxCount);
                    holder.data = result;
                    holder.count = holder.data == null ? 0 : holder.data.size();
                } else {
                    holder.count = zhiyueModel.getUserActivitysManager().loadUserActivitiesMore(uid, "postNoOfferJobs", maxCount);
                    holder.data = zhiyueModel.getUserActivitysManager().getActivities(uid, "postNoOfferJobs");
                }
            }

        }.setCallback(new QueryTask.QueryCallback<ItemTypeMetas>() {
            @Override
            public void onBegin() {

                // Only this loader puts the list into its loading-more state when the request
                // starts; handle's loadMoreIfNeeded ends it.
                listView.setLoadingMore();
            }

            @Override
            public void handle(Exception exception, ItemTypeMetas result, int count) {
                loadMoreIfNeeded();
                if (((ListView)listView.getRefreshableView()).getFooterViewsCount() > 0) {
                    ((ListView)listView.getRefreshableView()).removeFooterView(frameActivity.getActivityFooterView("-"));
                }
                if (exception == null && result!=null && result.getItems()!=null && result.getItems().size() > 0) {
                    boolean haveData = (result!=null && result.getItems()!=null && result.getItems().size() > 0);
                    boolean hasNext = result.getLongNext()>0;
                    // The result's items go to the adapter as they are, without wrapping into new
                    // rows; getLongNext above 0 keeps paging on.
                    appendFeedItems(result.getItems());

                    if (haveData) {
                        setHasMore(hasNext);
                    } else {
                        showNoData("");
                    }
                } else {
                    // Only a refresh switches to the no-data state, but the footer is added after
                    // an empty result of either kind.
                    if (refresh) {
                        showNoData("");
                    }

                    if (isOwner) {

                        ((ListView)listView.getRefreshableView()).addFooterView(frameActivity.getActivityFooterView("发布动态提升曝光度"));
                    }else {

                        ((ListView)listView.getRefreshableView()).addFooterView(frameActivity.getActivityEmptyFooterView("暂未发布动态", "点击右上角关注新动态随时看",null,null));

                    }
                }

            }
        }).execute();
    }

    /**
     * Loads the company's job posts in one request with no cursor: the adapter is always cleared
     * first, and any non-empty result turns paging off.
     */
    public final void loadJobPosts() {

        resetPaging();
        new ImageUploadTask2<CommonResponseWrapper<List<JobBvo>>>() {

            @Override
            public void query(ImageUploadResult holder) throws Exception {

                // Errors are logged and stored in holder.error instead of leaving query.
                try {
                    holder.data = zhiyueModel.welvivoJobPosts(corporateId, "0");
                } catch (Exception e) {
                    holder.error = e;
                    AppLogger.logWarning(TAG, "getList error ", e);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<List<JobBvo>>>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception exception, CommonResponseWrapper<List<JobBvo>> result, int count) {
                loadMoreIfNeeded();
                if (((ListView)listView.getRefreshableView()).getFooterViewsCount() > 0) {
                    ((ListView)listView.getRefreshableView()).removeFooterView(frameActivity.getJobFooterView("-"));
                }
                if (exception == null && result!=null && result.getData()!=null && result.getData().size() > 0) {
                    boolean haveData = (result!=null && result.getData()!=null && result.getData().size() > 0);
                    List<JobBvo> jobBvos =  result.getData();
                    if (jobBvos!=null){
                        List<MixFeedItemBvo> mixFeedItemBvos = new ArrayList<>();
                        for ( JobBvo jobBvo:jobBvos){
                            // Each job is tagged with the "corporateHome" entry before it is
                            // wrapped as a "job" row.
                            jobBvo.setEntry("corporateHome");
                            MixFeedItemBvo mixFeedItemBvo = new MixFeedItemBvo();
                            mixFeedItemBvo.setType("job");
                            mixFeedItemBvo.setJob(jobBvo);
                            mixFeedItemBvos.add(mixFeedItemBvo);

                        }
                        appendFeedItems(mixFeedItemBvos);
                    }

                    if (haveData) {
                        // The job list is not paged, so a non-empty result ends paging.
                        setHasMore(false);
                    } else {
                        showNoData("");
                    }
                } else {
                    showNoData("");
                    if (isOwner) {

                        ((ListView)listView.getRefreshableView()).addFooterView(frameActivity.getJobFooterView("添加职位帮你快速招人"));
                    }else {
                        // 不是主人
                        ((ListView)listView.getRefreshableView()).addFooterView(frameActivity.getJobEmptyFooterView("暂无职位","点击右上角关注最新职位随时看",null,null));
                    }

                }

            }
        }).execute();
    }

    /**
     * Dismisses the header's popup; nothing else is released here.
     */
    public void destroy() {
        if (headerHelper != null) {
            headerHelper.dismissPopup();
        }
    }

    public void onPause() {
    }




    /**
     * These header views are found once in the constructor; refreshStatsAndList reuses the same
     * views for jobs, services, tickets, activities and favorites by changing text, icon and
     * visibility.
     */
    public final ImageView exposureIcon;// 曝光度图标
    public final ImageView statIcon;// 曝光度 对应的icon
    public final TextView exposureLabel;// 显示 曝光度 或者 其他信息的标签
    public final TextView statNumberText; // 曝光度 对应参数
    public final RelativeLayout exposureLayout;  // 曝光度 布局
    public final TextView postsLabel; // 显示 动态数量 或者 其他信息的标签（职位数量 和 服务数量）
    public final TextView postsNumber; // 动态数量 对应参数（动态数量 和 职位 和 服务数量）
    public final ImageView postsIcon; // 动态数量 对应的icon

    private static final String TAG = "CorporateHomeLoadController";


    /**
     * The button acts only on tab 0, logging the click and opening job posting, and on tab 2,
     * opening ticket creation with the current profile; on other tabs a tap does nothing. The
     * request codes are passed through as they are.
     */
    public final void bindPostJobButton() {
        bottomButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (currentTab == 0) {
                    sendPageView();
                    PostaJobActivity.start(activity, 10088, 2);
                } else if (currentTab == 2) {
                    // 添加优惠券
                    TicketCreateActivity.startActivityForResult(activity, 1099,2, corporateProfile);
                }
            }
        });
    }

    /**
     * Uses HAS_CORP when the current user has a corp with a non-blank name and RESUME_CORP
     * otherwise, then commits one click log for the bottom button.
     */
    public final void sendPageView() {

        String resumeCorp = UserActionLogger.PositionType.RESUME_CORP;
        if (zhiyueModel.getUser() != null && zhiyueModel.getUser().getCorp() != null && StringUtils.hasText(zhiyueModel.getUser().getCorp().getName())) {
            resumeCorp = UserActionLogger.PositionType.HAS_CORP;
        }
        new UserActionLogger().commitClickLog(UserActionLogger.ModuleType.NEWJOB, "", UserActionLogger.ElementType2.CORPORATE_HOME, resumeCorp, "", UserActionLogger.ViewType.PUBLISH_JOB, UserActionLogger.ClickType.BOTTOM_BT, "");
    }

    // 联系作者、编辑 底部按钮显示与否，按键功能
    public final void updateBottomButton() {


        // For the owner the bar follows currentTab: tabs 0 and 2 show the button with their own
        // text, tabs 1, 3 and 4 hide the bar. A visitor never gets the button; the contact bar is
        // shown and bound to the header's chat and phone actions.
        if (isOwner) {

            // 个人主页
            if (currentTab == 0) {
                bottomButtonLayout.setVisibility(View.VISIBLE);
                bottomButton.setText("发布新职位");
                bottomButton.setVisibility(View.VISIBLE);
            } else if (currentTab == 1) {
                // Only the layout is hidden here; the button's own visibility is left as it was.
                bottomButtonLayout.setVisibility(View.GONE);
            } else if (currentTab == 2) {
                bottomButtonLayout.setVisibility(View.VISIBLE);
                bottomButton.setText("发放优惠券");
                bottomButton.setVisibility(View.VISIBLE);
            } else if (currentTab == 3) {
                bottomButtonLayout.setVisibility(View.GONE);
                bottomButton.setVisibility(View.GONE);

            } else if (currentTab == 4) {
                //我的收藏
                bottomButtonLayout.setVisibility(View.GONE);
            }
        } else {
            bottomButton.setVisibility(View.GONE);

            connectionLayout.setVisibility(View.VISIBLE);
            headerHelper.bindContactButtons(callMsgLayout, telephoneLayout);


        }
    }

    /**
     * Installs listeners for the header's two tag rows. The first updates the bottom bar on every
     * tap but reloads only when the position differs from filterType; the second reloads only on a
     * new subFilterType and mirrors it into the floating second row.
     */
    public void bindTagListeners() {

        // 两个tabs的点击事件
        headerHelper.setListener(new CorporateHomeHeaderView.TagSelectListener() {
            @Override
            public void onTagSelected(int position, String tagName) {

                // Positions 0 to 4 become currentTab directly. Any other position leaves
                // currentTab as it was, while filterType still follows the position.
                if (position == 0) {
                    currentTab = 0;
                } else if (position == 1) {
                    currentTab = 1;
                } else if (position == 2) {
                    currentTab = 2;
                } else if (position == 3) {
                    currentTab = 3;
                } else if (position == 4) {
                    currentTab = 4;
                }
                updateBottomButton();
                // Example: tapping tab 2 while filterType is 0 sets filterType 2 and reloads
                // tickets; tapping 2 again only re-applies the bottom bar.
                if (filterType != position) {

                    filterType = position;
                    refreshStatsAndList(true,true);
                }
            }
        }, new CorporateHomeHeaderView.TagSelectListener() {
            @Override
            public void onTagSelected(int position, String tagName) {
                if (subFilterType != position) {
                    subFilterType = position;
                    secondLevelTagView.setSelect(subFilterType);
                    refreshStatsAndList(true,true);
                }
            }
        });
    }

    /**
     * Each scroll event stores position and counts, releases players that are mostly off screen,
     * then updates the floating tabs; this order gives pauseVisibleVideos the fresh visibleCount.
     */
    public void bindScrollListener() {
        listView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {
                                         @Override
                                         public void onScroll(AbsListView view, int firstVisibleItem,
                                                              int visibleItemCount,
                                                              int totalItemCount) {
                                             CorporateHomeLoadController.this.firstVisibleItem = firstVisibleItem;
                                             visibleCount = visibleItemCount;
                                             CorporateHomeLoadController.this.totalItemCount = totalItemCount;
                                             pauseVisibleVideos(view);
                                             onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);

                                         }

                                         @Override
                                         public void onScrollStateChanged(AbsListView view, int state) {
                                             // Glide requests pause while a finger or a fling
                                             // moves the list and resume when it stops; only at
                                             // rest is a video auto-started.
                                             switch (state) {
                                                 case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                                                     // 滑动停止时，加载
                                                     Glide.with(activity).resumeRequests();
                                                     autoPlayVisibleVideo(view);
                                                     break;
                                                 case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                                                     // 滑动时，停止加载
                                                     Glide.with(activity).pauseRequests();
                                                     break;
                                                 case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                                                     // 滑动时，停止加载
                                                     Glide.with(activity).pauseRequests();
                                                     break;
                                             }
                                         }


                                     }

        );
    }

    /**
     * Fills the floating tag rows from the header's tag lists with the first item selected. Unlike
     * the header listener, a tap here always reloads, after setting filterType and currentTab to
     * the position and updating the second row, header selection and bottom bar.
     */
    public final void setupTagViews() {


        tagView.setTextSize(15);
        tagView.setItemWidthIsAverage(false);
        tagView.setHeight(DensityUtils.dp2px(activity, 42.0F));

        tagView.setTags(headerHelper.tagItems, 0);
        //第一层
        tagView.setCallback(new NormalListTagView.OnNormalTagSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                filterType = position;
                currentTab = position;
                updateSecondLevelTagVisibility();
                headerHelper.selectTag(filterType);
                updateBottomButton();
                refreshStatsAndList(true,true);
            }
        });

        secondLevelTagView.setTags(headerHelper.tag2Items, 0);
        secondLevelTagView.setCallback(new NormalListSecondLevelTagView.OnSecondLevelSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                subFilterType = position;
                // The header receives both selections so it matches the floating row when the bar
                // is later hidden.
                headerHelper.selectTag(filterType);
                headerHelper.selectTag2(subFilterType);
                refreshStatsAndList(true,true);
            }

        });
    }

    /**
     * Redraws the header counters for the current filterType and starts the matching loader with
     * refresh on; clearTop reaches the activity loader as clearFirst. With clearCollectTime false
     * the tab first comes from pendingTab: -1 and 1 give tab 0, 0 gives 2, 2 gives 3, 3 gives 1,
     * and any other value keeps the current tab.
     */
    public void refreshStatsAndList(boolean clearTop,boolean clearCollectTime) {
        // 刷新tag，公司的基本数据和列表
        int score00 = 0;
        if (!clearCollectTime) {
            if (pendingTab == -1) {
                filterType = 0;
                currentTab = 0;
            } else if (pendingTab == 1) {
                filterType = 0;
                currentTab = 0;
            } else if (pendingTab == 2) {
                filterType = 3;
                currentTab = 3;
            } else if (pendingTab == 0) {
                filterType = 2;
                currentTab = 2;
            } else if (pendingTab == 3) {
                filterType = 1;
                currentTab = 1;
            }
            headerHelper.selectTag(filterType);
            updateBottomButton();
            bindPostJobButton();
        }
        // Made visible on every call because the favorites branches hide it.
        postsNumber.setVisibility(View.VISIBLE);
        // For the owner the exposure row shows the job count instead of exposure and is not
        // clickable; for everyone the posts row shows the same profile stat, or 0 without stats.
        if (filterType == 0) { // 职位

            loadJobPosts();
            if (isOwner) {
                exposureLabel.setText("职位数量");

                exposureIcon.setVisibility(View.GONE);
                statIcon.setBackgroundResource(R.drawable.icon_job_num);
                if (corporateProfile != null && corporateProfile.getStat() != null) {

                    statNumberText.setText(corporateProfile.getStat().getJobs() + "");
                } else {
                    statNumberText.setText("0");
                }
                exposureLayout.setClickable(false);

            }

            postsLabel.setText("职位数量");
            postsIcon.setBackgroundResource(R.drawable.icon_job_num);

            if (corporateProfile != null && corporateProfile.getStat() != null) {
                postsNumber.setText(corporateProfile.getStat().getJobs() + "");
            } else {
                postsNumber.setText("0");
            }



        } else if (filterType == 1) { // 服务

            if (isOwner) {
                exposureLabel.setText("服务数量");

                exposureIcon.setVisibility(View.GONE);
                statIcon.setBackgroundResource(R.drawable.icon_service_num);
                if (corporateProfile != null && corporateProfile.getStat() != null) {

                    statNumberText.setText(corporateProfile.getStat().getLocalServiceCnt() + "");
                } else {
                    statNumberText.setText("0");
                }
                exposureLayout.setClickable(false);
            }

            postsLabel.setText("服务数量");
            postsIcon.setBackgroundResource(R.drawable.icon_service_num);

            if (corporateProfile != null && corporateProfile.getStat() != null) {
                postsNumber.setText(corporateProfile.getStat().getLocalServiceCnt() + "");
            } else {
                postsNumber.setText("0");
            }

            // Services load with refresh on and a page size of 20, after the counters are set.
            loadLocalServices(true, 20);

        } else if (filterType == 2) { // 优惠券

            if (isOwner) {
                exposureLabel.setText("优惠券数量");

                exposureIcon.setVisibility(View.GONE);
                statIcon.setBackgroundResource(R.drawable.icon_ticket_num);
                if (corporateProfile != null && corporateProfile.getStat() != null) {

                    statNumberText.setText(corporateProfile.getStat().getTickets() + "");
                } else {
                    statNumberText.setText("0");
                }
                exposureLayout.setClickable(false);
            }

            postsLabel.setText("优惠券数量");
            postsIcon.setBackgroundResource(R.drawable.icon_ticket_num);

            if (corporateProfile != null && corporateProfile.getStat() != null) {
                postsNumber.setText(corporateProfile.getStat().getTickets() + "");
            } else {
                postsNumber.setText("0");
            }

            loadTickets(true);

        } else if (filterType == 3) {
            // 动态


            if (isOwner) {
                // Only the owner's exposure row becomes clickable here, opening the exposure
                // explanation dialog.
                exposureLabel.setText("动态曝光度");
                exposureIcon.setVisibility(View.VISIBLE);
                statIcon.setBackgroundResource(R.drawable.icon_exposure);
                if (corporateProfile != null && corporateProfile.getStat() != null) {
                    statNumberText.setText(corporateProfile.getStat().getExposes() + "");
                } else {
                    statNumberText.setText("0");
                }

                exposureLayout.setClickable(true);

                // 曝光度介绍说明
                exposureLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The dialog object is reused, but its content is inflated again on each
                        // tap and set as new content.
                        if (dialog == null) {
                            dialog = new Dialog(activity, R.style.dialog);
                        }
                        View child = LayoutInflater.from(activity).inflate(R.layout.dialog_exporse_meaning, null);
                        Button knewButton = (Button) child.findViewById(R.id.bt_knew);
                        knewButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        if (child.getBackground() != null) {
                            // The inflated background's alpha is set to 0, so the root's
                            // background is not drawn inside the dialog.
                            child.getBackground().setAlpha(0);
                        }
                        dialog.setContentView(child);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                });
            }


            postsLabel.setText("动态数量");
            postsIcon.setBackgroundResource(R.drawable.icon_posts);
            // The activity count is the sum of the owner's posts and subject values parsed as
            // integers; "12" and "3" show 15, and missing owner info or blank values add 0.
            if (corporateProfile != null && corporateProfile.getCorporate() != null && corporateProfile.getCorporate().getOwnerInfo() != null && corporateProfile.getCorporate().getOwnerInfo().getExtInfo() != null) {
                if (StringUtils.hasText(corporateProfile.getCorporate().getOwnerInfo().getExtInfo().getPosts())) {
                    score00 = score00 + Integer.parseInt(corporateProfile.getCorporate().getOwnerInfo().getExtInfo().getPosts());
                }
                if (StringUtils.hasText(corporateProfile.getCorporate().getOwnerInfo().getExtInfo().getSubject())) {
                    score00 = score00 + Integer.parseInt(corporateProfile.getCorporate().getOwnerInfo().getExtInfo().getSubject());
                }
            }
            postsNumber.setText(score00 + "");


            // clearTop decides whether the activity manager is emptied before the first page is
            // fetched.
            loadUserActivities(corporateId, true, clearTop, 20);

        } else if (filterType == 4) {

            // Each favorites sub-tab shows the owner's likes count in the exposure row, hides the
            // posts count and loads its own list; a subFilterType outside 0 to 2 loads nothing and
            // leaves the counters as they were, apart from postsNumber being visible.
            if (subFilterType == 0) {

                // 帖子、资讯

                exposureLayout.setClickable(false);

                // The favorites views hide postsNumber; it is made visible again at the start of
                // refreshStatsAndList for the other tabs.
                postsNumber.setVisibility(View.GONE);
                if (corporateProfile != null && corporateProfile.getCorporate() != null && corporateProfile.getCorporate().getOwnerInfo() != null && corporateProfile.getCorporate().getOwnerInfo().getStat() != null) {
                    statNumberText.setText(corporateProfile.getCorporate().getOwnerInfo().getStat().getLikes() + "");
                } else {
                    statNumberText.setText("0");
                }


                exposureLabel.setText("收藏数量");
                exposureIcon.setVisibility(View.GONE);
                statIcon.setBackgroundResource(R.drawable.icon_collect_num);


                //请求收藏的动态
                loadCollectedPosts(true);

            } else if (filterType == 4 && subFilterType == 1) {
                // 店铺
                exposureLayout.setClickable(false);

                postsNumber.setVisibility(View.GONE);
                if (corporateProfile != null && corporateProfile.getCorporate() != null && corporateProfile.getCorporate().getOwnerInfo() != null && corporateProfile.getCorporate().getOwnerInfo().getStat() != null) {
                    statNumberText.setText(corporateProfile.getCorporate().getOwnerInfo().getStat().getLikes() + "");
                } else {
                    statNumberText.setText("0");
                }

                exposureLabel.setText("收藏数量");
                exposureIcon.setVisibility(View.GONE);
                statIcon.setBackgroundResource(R.drawable.icon_collect_num);

                //请求收藏的店铺
                loadCollectedShops(true, 20);


            } else if (filterType == 4 && subFilterType == 2) {
                // 周边
                exposureLayout.setClickable(false);

                postsNumber.setVisibility(View.GONE);
                if (corporateProfile != null && corporateProfile.getCorporate() != null && corporateProfile.getCorporate().getOwnerInfo() != null && corporateProfile.getCorporate().getOwnerInfo().getStat() != null) {
                    statNumberText.setText(corporateProfile.getCorporate().getOwnerInfo().getStat().getLikes() + "");
                } else {
                    statNumberText.setText("0");
                }

                exposureLabel.setText("收藏数量");
                exposureIcon.setVisibility(View.GONE);
                statIcon.setBackgroundResource(R.drawable.icon_collect_num);

                //请求收藏的周边
                loadCollectedSpItems(true);

            }

        }

    }

    /**
     * Without more pages it marks the list finished only when the adapter already has rows, so an
     * empty list keeps its no-data state. With more pages it installs a callback that reads
     * filterType and subFilterType at the moment of loading and calls the matching loader with
     * refresh off; it returns false while a refresh or load-more is running and true otherwise.
     */
    public void setHasMore(boolean hasMore) {
        if (!hasMore) {
            if (adapter != null && adapter.getCount() > 0) {
                listView.setNoMoreData();
            }
        }else {
            listView.setMore(new LoadMoreListView.LoadMoreCallback() {
                @Override
                public boolean onLoadMore() {
                    if (!isRefreshing() && !isLoadingMore()) {

                        // Jobs have no cursor, so a load-more here clears and reloads the full job
                        // list.
                        if (filterType == 0) {
                            // 加载职位列表
                            loadJobPosts();
                        } else if (filterType == 1) {
                            // 加载服务列表
                            loadLocalServices(false, 20);
                        } else if (filterType == 2) {
                            // Tickets page with the size of 20 fixed inside loadTickets.
                            loadTickets(false);
                        } else if (filterType == 3) {
                            loadUserActivities(corporateId, false, false, 20);

                        } else if (filterType == 4 && subFilterType == 0) {
                            //收藏页面，帖子
                            loadCollectedPosts(false);
                        } else if (filterType == 4 && subFilterType == 1) {
                            loadCollectedShops(false, 20);
                        } else if (filterType == 4 && subFilterType == 2) {
                            //收藏页面，周边
                            loadCollectedSpItems(false);

                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }



}
