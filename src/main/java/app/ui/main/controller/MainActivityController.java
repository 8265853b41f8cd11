/*
 * Drives one channel page: from a MainMeta it sets up the header, the tag strip and the side menu,
 * picks the list presenter for the page, and sends clicks, lifecycle calls and activity results to
 * it. setup2 prepares the state the other methods read: it clones the meta and creates the shared
 * CardRenderer, CardLinkFetcher and view references, then calls applyHeaderTitle and reloadMain.
 * getCurrentController chooses a presenter from the meta's sub type and startType and builds it
 * lazily. All presenters share mainContent, mainAdapter and loaderState, and each gets a listener
 * that calls scheduleHideLoading after a refresh. Request codes, which a constructor can shift by
 * a base, tie startActivityForResult calls back to onActivityResult.
 */
package app.ui.main.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.draft.SecondHandTougaoDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.search.NewSearchActivity;
import com.dormevio.zhiyue.android.view.activity.admin.PublishActivity;
import com.dormevio.zhiyue.android.view.activity.admin.PublishActivityFactory;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeEditActivity;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.order.OrderDetailEditActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderListActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderProductDetailEditActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.slidingmenu.lib.SlidingMenu;

import app.event.ClipEvent;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ThemeUtils;
import app.util.ToastUtils2;
import app.util.DensityUtils;
import app.article.creator.SubscribePopupController;
import app.article.creator.SlidingMenuHelper;
import app.userhome.DraftNavigator;
import app.userhome.MainPageLauncher;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.card.main.view.CardFrameController;
import app.main.grid.MainGridPresenter;
import app.ui.main.list.MainListFrame;
import app.community.cliplist.ClipListSection;
import app.community.cliplist.CouponListController;
import app.community.cliplist.ForumListPresenter;
import app.community.cliplist.OrderListController;
import app.community.cliplist.ProductListController;
import app.community.cliplist.ProductListPage;
import app.community.cliplist.SecondHandListPresenter;
import app.community.cliplist.SpListPresenter;
import app.comment.MixFeedItemViewFactory;
import app.badge.BadgeUpdater;
import app.image.cache.ImageRequestManager;
import app.image.cache.ImageWorker;
import app.tracking.EventReporter;
import app.task.CardLinkFetcher;
import app.task.OrderTasks;
import app.task.QueryTask;
import app.task.UserActionLogger;
import app.chatting.tasklist.ChattingLauncher;
import app.chatting.tasklist.PushActionHandler;
import app.menu.action.MenuAction;
import app.feed.holder.FeedItemMarker;
import app.feed.holder.MainMenuController;
import street.groupfeed.GroupStreetFragment;

import io.rong.eventbus.EventBus;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Page controller built on SubscribePopupController. It implements the reloadable main page
 * contract through reloadMain and the marker contract through isAlternate. Most state is in public
 * fields so that the anonymous listeners below and the presenters can share it.
 */
@NBSInstrumented
public class MainActivityController extends SubscribePopupController implements IReLoadableMainActivity, FeedItemMarker {

    /**
     * Request codes for activities started from this page and matched again in onActivityResult.
     * The constructor that takes baseRequestCode adds the base to every one of these fields, so
     * two controllers in the same activity can tell their results apart.
     */
    public int requestMenu = 1;
    public int requestShare = 2;
    public int requestPublish = 4;
    public int requestPostDraft = 5;
    public int requestPostSelect = 6;
    public int requestOrder = 3;
    public int requestLogin = 7;
    public int requestUser = 8;
    public int requestClip = 9;
    public int requestOther = 10;
    public int requestOrderDetail = 11;

    /**
     * getMetaStatic through requestExtra are 12 to 18 before any offset. They are all handed to
     * ClipListSection, and onActivityResult forwards any code in that closed range to
     * searchController, so a new code placed between them would be taken by that presenter.
     */
    public int getMetaStatic = 12;
    public int requestCoupon = 13;
    public int requestGroup = 14;
    public int requestJob = 15;
    public int requestSecondHand = 16;
    public int requestSub = 17;
    public int requestExtra = 18;
    public int requestForumDetail = 19;
    public int requestCouponResult = 20;
    /**
     * Codes 21 to 24 are not fields. 21 goes to MenuAction, 22 and 23 go to the order editors, and
     * 24 goes to second-hand publishing. All four are literals, so the base offset never shifts
     * them.
     */
    public int requestSecondHandPost = 25;
    public int requestSecondHandSell = 26;
    public int requestSecondHandDraft = 27;
    public int requestLoginRetry = 28;
    /**
     * Activity given to every constructor. getActivity returns it, and receivers, toasts and
     * started activities all go through it.
     */
    public Activity hostActivity;

    // AB测试标志
    public boolean uxAbTest = false;

    /**
     * Assigned from the application in setup2, which also sets its request number to zero at that
     * point.
     */
    public ZhiyueModel model;
    /**
     * Presenter cache with one field per list kind. getCurrentController fills a field the first
     * time its kind is needed and then returns that same instance, so earlier presenters stay
     * alive after reloadMain switches to another kind.
     */
    public ClipListSection searchController = null;
    public ForumListPresenter forumSearchController = null;
    public CardFrameController itemController = null;
    public MainGridPresenter productController = null;
    public MainGridPresenter productListController = null;
    public OrderListController orderController = null;
    public SpListPresenter specialController = null;
    /**
     * Tag strip under the header. It is built in setup2 and refilled through bindTags each time
     * applyMenuAndHeader runs.
     */
    public SubColumnView subColumnController = null;
    public CouponListController couponController = null;
    public ProductListController newProductController = null;
    public ProductListPage groupPageController = null;
    /**
     * Presenter for startType 9. While it is non-null, showType 9 pages hide the header search
     * button and put the search entry on the presenter's filter.
     */
    public SecondHandListPresenter clipDetailController;
    /**
     * Last article detail reported by the startType 9 or forum presenter callback. A result for
     * request code 1 overwrites its agree flag and agree count.
     */
    public VoArticleDetail articleDetail;
    /**
     * Hint for the search screen. The forum link listener sets it from the link, and the root-page
     * search bar sets it to the clip name. Search clicks prefer it over the clip name.
     */
    public String searchTip;
    /**
     * Throttle timestamps for VIEW_WIDGET reports, allowing at most one report per 1000 ms each.
     * If applyMenuAndHeader runs at t=5000 and again at t=5600, the second run sends nothing; a
     * run at t=6100 sends again.
     */
    public long lastViewTime;
    public long lastPostTime;

    // 仅自动打开一次发帖页
    public boolean autoPostPending = true;

    /**
     * The static helpers from here down to isRootPageFromListener only forward to instance
     * members. The anonymous listeners in this class call them with MainActivityController.this.
     */
    public static MainMeta getMeta(MainActivityController activityController) {
        return activityController.mainMeta;
    }

    public static void reportChannelEventFromListener(MainActivityController activityController, String from) {
        activityController.reportChannelEvent(from);
    }

    /**
     * The four findViewForLine variants all return findView(id). The forum scroll listener uses
     * them for the divider line, and the link listener uses them for the search hint.
     */
    public static View findViewForLine(MainActivityController controller, int id) {
        return controller.findView(id);
    }

    public static View findViewForLineAlt(MainActivityController controller, int id) {
        return controller.findView(id);
    }

    public static View findViewForLineSecond(MainActivityController controller, int id) {
        return controller.findView(id);
    }

    public static View findViewForLineThird(MainActivityController controller, int id) {
        return controller.findView(id);
    }

    /**
     * The delayed runnable in scheduleHideLoading calls this, so the uxAbTest value at run time
     * decides which banner gets hidden.
     */
    public static boolean isUxMode(MainActivityController controller) {
        return controller.uxAbTest;
    }

    public static LinearLayout getSuccessResultLayout(MainActivityController controller) {
        return controller.successResultLayout;
    }

    public static LinearLayout getDmlSuccessResultLayout(MainActivityController controller) {
        return controller.dmlSuccessResultLayout;
    }

    /**
     * toggleMainMenu only calls closeMenu, and only when the meta is the main page.
     */
    public static void toggleMainMenuFromActivity(MainActivityController controller) {
        controller.toggleMainMenu();
    }

    public static void reportPostButtonEventFromListener(MainActivityController controller) {
        controller.reportNewPostEvent();
    }

    public static void openSecondHandPublishFromListener(MainActivityController controller) {
        controller.openSecondHandPublish();
    }

    public static String getStringByIdFromListener(MainActivityController controller, int id) {
        return controller.getString2(id);
    }

    public static void showFailureToastFromListener(MainActivityController controller, String message) {
        controller.showMessage(message);
    }

    public static void uplevelCorporateFromListener(MainActivityController controller, String userId) {
        controller.uplevelCorporate(userId);
    }

    public static void reportUplevelFromListener(MainActivityController controller, String action) {
        controller.reportUplevel(action);
    }

    public static boolean isRootPageFromListener(MainActivityController controller) {
        return controller.isRootPage;
    }
    /**
     * Container that every presenter renders into. initContent recycles the images in its view
     * tree, and reloadMain empties it when no presenter fits.
     */
    public ViewGroup mainContent;
    /**
     * Built only for the main page in setup2, and it runs jumpOnStart immediately.
     */
    public MetaNoticeJumper pageLoader;
    /**
     * Created lazily in trackPageView, and only for the main page. Until then it is null, which is
     * why onKeyDown and onBackPressed check it before calling closeMenuIfOpen.
     */
    public MainMenuController mainMenuController;
    public CardLinkFetcher clipDataLoader;
    public MenuAction sideController;
    /**
     * Result banners that scheduleHideLoading shows and then hides 3000 ms later. Which one is
     * used depends on uxAbTest.
     */
    public LinearLayout dmlSuccessResultLayout, dmlFailResultLayout, successResultLayout, failResultLayout;
    public CardRenderer mainAdapter;
    /**
     * Holds a new menu when the meta uses a sliding menu, the host's side menu under
     * FixNavActivity, and null otherwise. enableMenuTouch, disableMenuTouch and applyMenuAndHeader
     * skip it when it is null. The presenters receive it as is.
     */
    public SlidingMenu slidingMenu;
    public MainMeta mainMeta;
    /**
     * Created on the first call to scheduleHideLoading. new Handler() binds to the looper of the
     * calling thread, so that first call has to come from a looper thread.
     */
    public Handler hideHandler;
    public PushActionHandler publishController;

    /**
     * 是否是第一次进入
     */
    public boolean firstLoad = true;

    /**
     * 当前控制类是否已经加载出数据
     */
    public BooleanFlag loaderState = new BooleanFlag();

    /**
     * listController, forumController and subjectController each hold a separate MainListFrame,
     * for startType 1, 2 and 3.
     */
    public MainListFrame listController = null;
    public MainListFrame forumController = null;
    public MainListFrame subjectController = null;
    public MainListFrame groupController = null;
    public MainListFrame contentController = null;

    /**
     * 是否显示头部左侧按钮
     */
    public boolean refreshEnabled = true;
    /**
     * 跳入的页面是否要显示分隔线
     */
    public boolean isRootPage = false;
    /**
     * These three flags are read only when trackPageView builds MainMenuController, so
     * setAllowBack, setShowMenuButton and setTransparentHeader have no effect after that first
     * build.
     */
    public boolean allowBack = true;
    public boolean showMenuButton = true;
    public boolean transparentHeader = false;

    /**
     * 上传状态变化时刷新当前列表
     */
    public BroadcastReceiver uploadStatReceiver = new BroadcastReceiver() {

        // Acts only on the upload broadcast action, and only when the intent's clip id equals this
        // page's clip id. Upload states 2 and 4 both call setVisibleToUser(false) on the current
        // presenter; other states are only logged.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception, for example a null meta or an unbuilt presenter, is logged and
            // dropped inside the receiver.
            try {
                if (StringUtils.nullSafeEquals(intent.getAction(), "post.intent.action.UiUpdateService")
                        && StringUtils.nullSafeEquals(getMeta(MainActivityController.this).getClipId(), DraftNavigator.getClipId(intent))) {
                    int stat = DraftNavigator.getUploadState(intent);
                    AppLogger.logVerbose("uploadstat", "" + stat);
                    switch (stat) {
                        case 2:
                            getCurrentController().setVisibleToUser(false);
                            break;
                        case 4:
                            getCurrentController().setVisibleToUser(false);
                            break;
                    }
                }
            } catch (Exception e) {
                AppLogger.logWarning("MainActivityController", "uploadStatReceiver onReceive error ", e);
            }
        }
    };
    /**
     * setup2 registers the receiver only for startType 7, and initContent unregisters it only
     * while this flag is true. Android throws IllegalArgumentException when a receiver that is not
     * registered is unregistered.
     */
    public boolean receiverRegistered = false;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press is
     * always more than 2000 ms after it.
     */
    public long lastBackTime = 0;
    /**
     * Bundle kept from setup2 so that SpListPresenter gets it when first built. initContent clears
     * it.
     */
    public Bundle savedState = null;
    /**
     * hasData returns this flag. It becomes true at the end of a setup2 run that did not return
     * early.
     */
    public boolean loadDone = false;

    /**
     * With only an activity, the controller counts as a root page, which shows the full header
     * title and the divider line.
     */
    public MainActivityController(Activity activity) {
        super(activity, null);
        hostActivity = activity;
        isRootPage = true;
    }

    /**
     * With a view, the controller is not a root page: the title goes to the left header text and
     * the divider line is hidden outside UX mode.
     */
    public MainActivityController(Activity activity, View view) {
        super(activity, view);
        hostActivity = activity;
        isRootPage = false;
    }

    public MainActivityController(Activity activity, View view, boolean isRootPage) {
        super(activity, view);
        hostActivity = activity;
        this.isRootPage = isRootPage;
    }

    /**
     * Shifts every request code field by baseRequestCode. With base 100, requestMenu becomes 101,
     * requestOrder 103, getMetaStatic 112, requestExtra 118 and requestLoginRetry 128. The page is
     * never a root page with this constructor.
     */
    public MainActivityController(Activity activity, View view, int baseRequestCode) {
        super(activity, view);
        hostActivity = activity;
        requestMenu = 1 + baseRequestCode;
        requestShare = 2 + baseRequestCode;
        requestPublish = 4 + baseRequestCode;
        requestPostDraft = 5 + baseRequestCode;
        requestPostSelect = 6 + baseRequestCode;
        requestOrder = 3 + baseRequestCode;
        requestLogin = 7 + baseRequestCode;
        requestUser = 8 + baseRequestCode;
        requestClip = 9 + baseRequestCode;
        requestOther = 10 + baseRequestCode;
        requestOrderDetail = 11 + baseRequestCode;
        getMetaStatic = 12 + baseRequestCode;
        requestCoupon = 13 + baseRequestCode;
        requestGroup = 14 + baseRequestCode;
        requestJob = 15 + baseRequestCode;
        requestSecondHand = 16 + baseRequestCode;
        requestSub = 17 + baseRequestCode;
        requestExtra = 18 + baseRequestCode;
        requestForumDetail = 19 + baseRequestCode;
        requestCouponResult = 20 + baseRequestCode;
        requestSecondHandPost = 25 + baseRequestCode;
        requestSecondHandSell = 26 + baseRequestCode;
        requestSecondHandDraft = 27 + baseRequestCode;
        requestLoginRetry = 28 + baseRequestCode;
        isRootPage = false;
    }

    /**
     * Converts a clip into a CLIP_FEED meta and returns null for a null clip. The template type
     * comes from CardLink.getType, using the app's default show type. Shop is true only when
     * columnType is 11, and the clip's first tag starts out selected.
     */
    public static MainMeta buildMainMetaFromClip(ClipMeta meta) {
        if (meta == null)
            return null;
        String clipId = meta.getId();
        String title = meta.getName();
        int columnType = meta.getColumnType();
        int templateType = CardLink.getType(meta.getTemplate(), ZhiyueApplication.getInstance().getDefaultShowType());
        MainMeta mainMeta = new MainMeta();
        mainMeta.setTitle(title);
        mainMeta.setDataType(DataType.CLIP_FEED);
        mainMeta.setTemplateType(templateType);
        mainMeta.setClipId(clipId);
        mainMeta.setSub(meta.getSub());
        mainMeta.setLbs(meta.isLbs());
        mainMeta.setPinned(false);
        mainMeta.setFromClip(true);
        mainMeta.setShop(columnType == 11);
        mainMeta.setTags(meta.getTags());
        mainMeta.setSubTags(null);
        mainMeta.setPinned(false);
        mainMeta.setSelectedTag(meta.getFirstTag());
        mainMeta.setParams(meta.getParams());
        mainMeta.setSort(meta.getSort());
        return mainMeta;
    }

    /**
     * Returns false only when no meta was set beforehand and data is null. Otherwise it clones
     * data into mainMeta, which requires data to be a MainMeta. Next it builds the shared helpers
     * and views, draws the header, loads the presenter through reloadMain and wires the buttons,
     * and it returns true.
     */
    @Override
    public boolean setup2(Bundle saved, Object data) {
        super.setup2(saved, data);
        firstLoad = true;
        savedState = saved;
        ZhiyueApplication app = (ZhiyueApplication) this.getApp();
        ImageRequestManager imageLoader = app.getImageRequestManager();
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        model = app.getZhiyueModel();
        model.setRequestNum(0);
        // The UX variant is used only when the model reports exactly 1.
        uxAbTest = model.isUxAbtest() == 1;
        // 重新创建meta
        if (mainMeta == null) {
            // A meta set earlier through setMeta wins, and data is then ignored for the meta
            // itself.
            if (data == null) {
                return false;
            } else {
                mainMeta = ((MainMeta) data).clone();
            }
        }
        if (mainMeta != null && StringUtils.hasText(mainMeta.getClipId())) {
            checkSubscribeStatus(mainMeta.getClipId(), mainMeta.getTitle());
        }
        if (!mainMeta.useSlidingMenu()) {
            // Under fixed navigation the home page's menu is the main screen's side menu.
            slidingMenu = getActivity() instanceof FixNavActivity ? ((FixNavActivity) getActivity()).getSideMenu() : null;
            AppLogger.logVerbose("MainActivityController", "固定导航不使用右滑菜单");
        } else {
            AppLogger.logVerbose("MainActivityController", "no Main  new MenuSetter");
            slidingMenu = new SlidingMenuHelper(getActivity()).createDefaultMenu();
        }
        // mainMenuController is passed with whatever value it holds now; the field is assigned
        // only in trackPageView.
        mainAdapter = new CardRenderer(getActivity(), app, imageLoader, layoutInflater, model, getActivity().getResources(), requestMenu, mainMenuController, null);
        clipDataLoader = new CardLinkFetcher(model);
        mainContent = (ViewGroup) findView(R.id.main_content);
        dmlSuccessResultLayout = (LinearLayout) findView(R.id.ll_dml_success_result_msg);
        dmlFailResultLayout = (LinearLayout) findView(R.id.ll_dml_faild_result_msg);
        successResultLayout = (LinearLayout) findView(R.id.ll_success_result_msg);
        failResultLayout = (LinearLayout) findView(R.id.ll_faild_result_msg);
        // Tapping a tag stores it as the selected tag and calls onFinish(true, true) on the
        // current presenter, so it redisplays as a same-controller reload. A forum presenter's
        // list is also filtered by the tag, then a channel event is reported with the tag name.
        subColumnController = new SubColumnView(hostActivity.getLayoutInflater(),
                (RelativeLayout) findView(R.id.sub_column_layout),
                (ViewGroup) findView(R.id.sub_column_root),
                (ImageView) findView(R.id.sub_column_right_img),
                new SubColumnView.TagMatcher() {

                    @Override
                    public boolean matches(String tag) {
                        getMeta(MainActivityController.this).setSelectedTag(tag);
                        ArticleStampFactory currentController = getCurrentController();
                        if (currentController != null) {
                            currentController.onFinish(true, true);
                        }
                        if (currentController instanceof ForumListPresenter) {
                            ((ForumListPresenter) currentController).listController
                                    .filterByTag(getMeta(MainActivityController.this).getSelectedTag());
                        }
                        reportChannelEventFromListener(MainActivityController.this,
                                getMeta(MainActivityController.this).getSelectedTag());
                        return true;
                    }
                });
        // This has to come after mainAdapter, subColumnController and the result layouts exist,
        // because applyMenuAndHeader uses them and calls getCurrentController, which builds
        // presenters from mainAdapter and mainContent.
        applyHeaderTitle();
        if (mainMeta.isMain()) {
            // 如果是App主页存在应用角标或消息角标，需要清除
            BadgeUpdater.clearImageBadge(mainAdapter.context,
                    (ImageView) findView(R.id.header).findViewById(R.id.cue));
        }
        // reloadMain runs while firstLoad is still true, so this first load never counts as a
        // same-controller reload.
        boolean display = mainMeta.isDisplay();
        // 加载内容
        reloadMain(mainMeta.getShowType(), mainMeta.getTitle(), mainMeta.getDataType(), mainMeta.getClipId(), mainMeta.getSelectedTag(), mainMeta.getSort(), mainMeta.getSubType(),
                mainMeta.canAll(), mainMeta.hasNew(), display, mainMeta.getTags(), false, mainMeta.getParams());
        publishController = new PushActionHandler(getActivity(), requestOrder, requestPostSelect, requestClip);
        // Main page only: sets the sidebar task id, builds the page jumper from the data argument
        // rather than the cloned mainMeta, and tells the application that the main page was
        // created.
        if (mainMeta.isMain()) {
            getSideBarController().setTaskId(mainMeta.getClipId());
            pageLoader = new MetaNoticeJumper((MainMeta) data, getActivity(), getCurrentController(), this, publishController);
            pageLoader.jumpOnStart();
            AppLogger.logVerbose("MainActivityController", "THREAD ID = " + Thread.currentThread().getId());
            app.attachActivity(getActivity());
            app.onMainPageCreated();
        }
        // The app home button shows only when the application allows it. Its click uses CLEAR_TOP
        // plus SINGLE_TOP, so an existing home activity comes to the front and the activities
        // above it are finished.
        int viewAction = app.isShowAppHome() ? View.VISIBLE : View.GONE;
        View btnAppHome = findView(R.id.btn_app_home);
        btnAppHome.setVisibility(viewAction);
        if (viewAction == View.VISIBLE) {
            final ZhiyueApplication homeApp = app;
            btnAppHome.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), homeApp.getHomeActivityClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    getActivity().startActivity(intent);
                }
            });
        }
        // On the main page this button closes the menu. On any other page it reports the back
        // click, which is sent only in UX mode, and finishes the activity.
        findView(R.id.btn_open_menu).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getMeta(MainActivityController.this).isMain()) {
                    toggleMainMenuFromActivity(MainActivityController.this);
                } else {
                    reportWidgetEvent("CLICK_WIDGET", "return_key", "BUTTON", "SHQ_R_1626232999345");
                    getActivity().finish();
                }
            }
        });
        // 根据滚动位置显示专栏左右诱导箭头
        ((HorizontalScrollView) findView(R.id.sub_column_view)).setOnTouchListener(new OnTouchListener() {

            // The left arrow shows once the strip is scrolled away from 0. The right arrow shows
            // while scrollX is below the content width minus the visible width.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    HorizontalScrollView hsv = (HorizontalScrollView) v;
                    if (hsv.getScrollX() > 0) {
                        ((ImageView) getActivity().findViewById(R.id.sub_column_left_img))
                                .setVisibility(View.VISIBLE);
                    } else {
                        ((ImageView) getActivity().findViewById(R.id.sub_column_left_img))
                                .setVisibility(View.INVISIBLE);
                    }
                    // Example: with a 1200 px tag row in a 720 px view, scrollWidth is 480. At
                    // scrollX 300 both arrows show, and at 480 the right arrow hides.
                    int scrollWidth = getActivity().findViewById(R.id.sub_column_root)
                            .getMeasuredWidth() - v.getWidth();
                    if (hsv.getScrollX() < scrollWidth) {
                        ((ImageView) getActivity().findViewById(R.id.sub_column_right_img))
                                .setVisibility(View.VISIBLE);
                    } else {
                        ((ImageView) getActivity().findViewById(R.id.sub_column_right_img))
                                .setVisibility(View.INVISIBLE);
                    }
                }
                // Passing the event back to onTouchEvent keeps the normal scrolling; this listener
                // only watches ACTION_MOVE.
                return v.onTouchEvent(event);
            }
        });
        // Fetches the article-reverse data on a background task only when the manager does not
        // hold it yet.
        if (model.getMyArticleReverseManager().myArticleReverse == null) {
            (new QueryTask<Boolean>() {

                @Override
                public void query(QueryTask<Boolean>.Result qh) throws Exception {
                    model.getMyArticleReverseManager().grabMyArticleReverse();
                }
            }).execute();
        }
        // From here on reloadMain can treat a reload that lands on the same presenter as a
        // same-controller reload.
        firstLoad = false;
        loadDone = true;

        // The upload receiver is registered only for startType 7 and is released in initContent.
        if (mainMeta.startType == 7) {
            IntentFilter uploadStatFilter = new IntentFilter();
            uploadStatFilter.addAction("post.intent.action.UiUpdateService");
            hostActivity.registerReceiver(uploadStatReceiver, uploadStatFilter);
            receiverRegistered = true;
        }

        // 重置样式（UX Or Default）
        if (uxAbTest) {
            // 设置返回按钮
            ((ImageButton) findView(R.id.btn_open_menu)).setImageResource(R.drawable.icon_ux_back_black);
            // 设置搜索icon
            ((ImageView) findView(R.id.iv_mf_search_icon)).setImageResource(R.drawable.icon_ux_search);
            // 设置发帖按钮图标
            ((ImageView) findView(R.id.iv_header_right_0)).setImageResource(R.drawable.icon_ux_post_local_service);
            // 隐藏header下方的线
            findView(R.id.line).setVisibility(View.GONE);
            // 修改UX样式背景色
            findView(R.id.main_page).setBackgroundColor(Color.parseColor("#E8E8E8"));
            findView(R.id.main_content).setBackgroundColor(Color.parseColor("#E8E8E8"));
        } else {
            // Outside UX mode the divider line shows only on root pages. The forum presenter's
            // scroll listener later switches it on and off.
            findView(R.id.line).setVisibility(isRootPage ? View.VISIBLE : View.GONE);
        }
        // reportWidgetEvent returns at once outside UX mode, so this view report is sent only in
        // UX mode.
        reportWidgetEvent("VIEW_WIDGET", "return_key", "BUTTON", "SHQ_R_1626232997847");
        return true;
    }

    /**
     * applyMenuAndHeader reads this at its end, so a change shows on the next header update.
     */
    public void setRefreshEnabled(boolean needRefresh) {
        this.refreshEnabled = needRefresh;
    }

    @Override
    public void initContent() {
        savedState = null;
        if (specialController != null) {
            specialController.onStart();
        }
        ArticleStampFactory currentController = getCurrentController();
        if (currentController != null) {
            currentController.setRefreshing(false);
        }
        ImageWorker.recycleViewTree(mainContent);
        switch (mainMeta.dataType) {
            case CUTT_USER_DATA_LIKE:
            case CUTT_USER_DATA_COMMENT:
            case CUTT_USER_DATA_POST:
                model.getCuttUserDataManager().clear();
                break;
            default:
                break;
        }
        if (receiverRegistered) {
            hostActivity.unregisterReceiver(uploadStatReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Setting a meta before setup2 makes setup2 use it and ignore its data argument.
     */
    public void setMeta(MainMeta mainMeta) {
        this.mainMeta = mainMeta;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mainMeta.isMain() && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && mainMenuController != null && mainMenuController.closeMenuIfOpen()) {
            return true;
        }
        return false;
    }

    public void setTransparentHeader(boolean transparentHeader) {
        this.transparentHeader = transparentHeader;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (specialController != null)
            specialController.onStop();
        if (forumSearchController != null)
            forumSearchController.onStop();
        if (getCurrentController() != null)
            getCurrentController().onRefresh();
    }

    public void setShowMenuButton(boolean show) {
        this.showMenuButton = show;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getCurrentController() != null)
            refreshDisplay();
    }

    public void setAllowBack(boolean allow) {
        this.allowBack = allow;
    }

    @Override
    public void trackPageView(Object start, boolean resume) {
        if (mainMeta.isMain() && mainMenuController == null) {
            AppLogger.logVerbose("MainActivityController", "onResume isMain  new MainMenuController  menu is " + (slidingMenu == null ? "null" : "not null"));
            mainMenuController = new MainMenuController(getActivity(), slidingMenu, getSideBarController(), allowBack, showMenuButton, transparentHeader);
        }
        if (mainMeta.isMain()) {
            mainMenuController.scheduleMenuClose(5, 2);
            if (mainAdapter.getApplication().isReady()) {
                mainMenuController.refreshMenu();
            }
        }
        if (specialController != null)
            specialController.onDestroy();
        if (forumSearchController != null)
            forumSearchController.onDestroy();
        getCurrentController().onBack();

        if (mainMeta.hasNew() || mainMeta.dataType == DataType.MYLIKE_FEED) {
            if (mainAdapter.getApplication().isReady()) {
                getCurrentController().setVisibleToUser(true);
            }
        }
        if (mainAdapter.getApplication().isReady()) {
            mainAdapter.getApplication().onMainPageResumed();
        }
    }

    /**
     * Switches off the menu button, back, and the header left button, and makes the header
     * transparent. To take effect it must run before the first trackPageView and before
     * applyMenuAndHeader.
     */
    public void resetFlags() {
        setShowMenuButton(false);
        setAllowBack(false);
        setTransparentHeader(true);
        setRefreshEnabled(false);
    }

    @Override
    public void onCreate(Bundle outState) {
        MainPageLauncher.saveMeta(mainMeta, outState);
        if (specialController != null)
            specialController.onRestore(outState);
    }

    /**
     * Shows a result banner and posts a hide 3000 ms later. Earlier posts are not removed, so a
     * refresh at t=0 and another at t=1000 show the banner until t=3000.
     */
    public void scheduleHideLoading() {
        if (hideHandler == null) {
            hideHandler = new Handler();
        }
        // In UX mode the plain success layout is preferred and the DML one is the fallback.
        // Outside UX mode only the DML layout is used.
        if (uxAbTest) {
            if (successResultLayout != null) {
                successResultLayout.setVisibility(View.VISIBLE);
            } else {
                dmlSuccessResultLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (dmlSuccessResultLayout != null) {
                dmlSuccessResultLayout.setVisibility(View.VISIBLE);
            }
        }
        hideHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isUxMode(MainActivityController.this)) {
                    if (getSuccessResultLayout(MainActivityController.this) != null) {
                        getSuccessResultLayout(MainActivityController.this).setVisibility(View.GONE);
                    } else {
                        getDmlSuccessResultLayout(MainActivityController.this).setVisibility(View.GONE);
                    }
                } else {
                    if (getDmlSuccessResultLayout(MainActivityController.this) != null) {
                        getDmlSuccessResultLayout(MainActivityController.this).setVisibility(View.GONE);
                    }
                }
            }
        }, 3000);

    }

    /**
     * Reports the click, then asks the server to upgrade the user. Result 0 opens the user's home
     * and reports success. Result 1 opens the corporate home editor with request code 10086, which
     * onActivityResult handles. Any other result shows the server message when there is one.
     */
    public final void uplevelCorporate(final String userId) {
        reportUplevel(UserActionLogger.ViewType.CLICK);
        new QueryTask<NormalResultCode>() {
            @Override
            public void query(QueryTask<NormalResultCode>.Result qh) throws Exception {
                qh.result = ZhiyueApplication.getInstance().getZhiyueModel().corporateUplevel(userId);
            }
        }.setCallback(new QueryTask.QueryCallback<NormalResultCode>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception ex, NormalResultCode data, int total) {
                // A failure or a null result shows the exception message, or a fixed text when
                // there is no exception.
                if (ex != null || data == null) {
                    AppLogger.logWarning("MainActivityController", "uplevelCorporate error ", ex);
                    ToastUtils2.showCenteredText(hostActivity, ex != null ? ex.getMessage() : "申请入驻失败");
                } else {
                    if (data.getResult() == 0) {
                        PersonalHomeIntents.openUserHomeSimple(hostActivity, userId, false, new UserProfileParams());
                        reportUplevelFromListener(MainActivityController.this, UserActionLogger.ViewType.SUCCESS);
                    } else if (data.getResult() == 1) {
                        // 前往企业主页编辑界面
                        CorporateHomeEditActivity.startWithUserId(hostActivity, 10086, userId);
                    } else {
                        if (StringUtils.hasText(data.getMessage())) {
                            ToastUtils2.showCenteredText(hostActivity, data.getMessage());
                        }
                    }
                }
            }
        }).execute();
    }

    /**
     * Logs a profile view of the service feed, with the given action as the view type.
     */
    public final void reportUplevel(String action) {
        new UserActionLogger().commitView(UserActionLogger.ElementType2.FEED, UserActionLogger.PositionType.SERVICE_FEED,
                "", UserActionLogger.ViewType.PROFILE, action, "", "");
    }

    /**
     * Captures the presenter before updating the meta and again after, because
     * getCurrentController chooses from the meta. It redraws the header, then calls onFinish on
     * the new presenter. When no presenter fits, it empties mainContent and shows an
     * unsupported-type toast.
     */
    @Override
    public void reloadMain(int mainId, String title, DataType type, String clipId, String tagName, String sort,
                           int subType, boolean canAll, boolean hasNew, boolean display, List<ClipMeta.Tag> tagInfoFilters,
                           final boolean cached, Map<String, String> params) {
        AppLogger.logVerbose("MainActivityController", "RELAOD title = " + title);
        AppLogger.logVerbose("MainActivityController", "RELAOD type = " + type);
        AppLogger.logVerbose("MainActivityController", "RELAOD clipId = " + clipId);
        AppLogger.logVerbose("MainActivityController", "RELAOD showType = " + mainId);
        onReloadHook(clipId, type);
        ArticleStampFactory previous = getCurrentController();
        mainMeta.update(clipId, tagName, title, type, mainId, hasNew, tagInfoFilters, subType, canAll, params);
        mainMeta.setCached(cached);
        mainMeta.setSort(sort);
        applyMenuAndHeader(title, tagInfoFilters);
        final ArticleStampFactory controller = getCurrentController();
        if (controller != null) {
            // Same only when this is not the first load and the update picked the very same
            // instance. Example: a tag change on a forum page returns the cached
            // forumSearchController twice, so the result is true. A change from sub type ORDER to
            // COUPON gives two different objects, so it is false.
            boolean isSameController = !firstLoad && previous != null && controller == previous;
            AppLogger.logVerbose("MainActivityController", "sameShowType = " + isSameController);
            // MainListFrame pages that use the sliding menu start at position 2, matching the
            // initPosition chosen in getCurrentController.
            if (mainMeta.useSlidingMenu() && getCurrentController() instanceof MainListFrame) {
                ((MainListFrame) controller).setPosition(2);
            }
            // The old presenter keeps refreshing only when it is also the new one.
            if (previous != null) {
                previous.setRefreshing(isSameController);
            }
            controller.onFinish(isSameController, display);
        } else {
            mainContent.removeAllViews();
            ToastUtils2.showResource(getActivity(), R.string.error_clip_type_not_support);
        }
    }

    /**
     * @param action     ：事件类型（VIEW_WIDGET or CLICK_WIDGET）
     * @param widget     ：组件名
     * @param widgetType ：组件类型
     * @param reportId   ：营销位置编码
     * @Description: 曝光和点击事件埋点上报
     */
    public void reportWidgetEvent(String action, String widget, String widgetType, String reportId) {
        try {
            if (!uxAbTest) {
                return;
            }
            // Sends from_id (the clip id) and page as the first object, and widget_type and
            // widget_name nested under OnlineWidgetInfo as the second. Any JSON or reporting error
            // is logged and dropped.
            JSONObject jsonObj;
            JSONObject jsonObj1;
            JSONObject jsonObj2;
            jsonObj = new JSONObject();
            jsonObj.putOpt("from_id", mainMeta.getClipId());
            jsonObj.putOpt("page", "CHANNEL_PAGE");
            jsonObj1 = new JSONObject();
            jsonObj2 = new JSONObject();
            jsonObj2.putOpt("widget_type", widgetType);
            jsonObj2.putOpt("widget_name", widget);
            jsonObj1.putOpt("OnlineWidgetInfo", jsonObj2);
            EventReporter.reportAction(reportId, action, jsonObj, jsonObj1);
        } catch (Exception e) {
            AppLogger.logWarning("MainActivityController", "btnOnReport ReportUtils.report error ", e);
        }
    }

    /**
     * Rebuilds the header for the current meta: title, tag strip, menu touch and the right-hand
     * buttons (post, search, group and join). The buttons depend on currentClip, showType,
     * startType and the sub type. It runs from applyHeaderTitle and from every reloadMain.
     */
    public final void applyMenuAndHeader(String title, List<ClipMeta.Tag> tagInfoFilters) {
        final ZhiyueApplication app = (ZhiyueApplication) this.getApp();
        // 设置标题
        setHeaderTitle(title, true);
        List<ClipMeta.Tag> tags = null;
        // Tags go to the strip only for sub types NO_SUB, ORDER and COUPON. For any other sub type
        // the strip is bound with null.
        if (ClipMeta.toSubType(mainMeta.getSubType()).equals(ClipMeta.SubType.NO_SUB)
                || ClipMeta.toSubType(mainMeta.getSubType()).equals(ClipMeta.SubType.ORDER)
                || ClipMeta.toSubType(mainMeta.getSubType()).equals(ClipMeta.SubType.COUPON)) {
            tags = tagInfoFilters;
        }
        // Looks up the clip among the app clips first and falls back to GroupStreetFragment when
        // that finds nothing.
        ClipMetaList meta = model.getAppClips();
        model.getGroupAppClips();
        if (meta != null) {
            currentClip = meta.getClip(mainMeta.getClipId());
        }
        if (currentClip == null) {
            currentClip = GroupStreetFragment.getClipMeta(mainMeta.getClipId());
        }
        // nullAll is true whenever a tag is selected; with no tag it follows the clip's isNoneAll.
        // filtered is true for presenters other than forum and second-hand, and for those two only
        // when a tag is selected. Example: a forum page with no tag gives filtered false.
        boolean currentClipNoneAll = currentClip != null ? currentClip.isNoneAll() : false;
        boolean isFiltered = StringUtils.hasText(mainMeta.getSelectedTag());
        boolean nullAll = isFiltered ? isFiltered : currentClipNoneAll;
        boolean filtered = !(getCurrentController() instanceof ForumListPresenter) && !(getCurrentController() instanceof SecondHandListPresenter) || !StringUtils.isBlank(mainMeta.getSelectedTag());
        subColumnController.bindTags(tags, ((ZhiyueApplication) getApp()).getDeviceInfo().getDisplayMetrics().widthPixels, nullAll, filtered, mainMeta.getSelectedTag());
        // With tags present, the tag strip, the title and the spacer become ignored views of the
        // SlidingMenu, so horizontal swipes there do not open the menu. Without tags they are
        // released again.
        if (slidingMenu != null) {
            if (tags != null && tags.size() > 0) {
                slidingMenu.addIgnoredView(findView(R.id.sub_column_location));
                slidingMenu.addIgnoredView(findView(R.id.header_title_root));
                slidingMenu.addIgnoredView(findView(R.id.sub_column_fake_margin));
            } else {
                slidingMenu.removeIgnoredView(findView(R.id.sub_column_location));
                slidingMenu.removeIgnoredView(findView(R.id.header_title_root));
                slidingMenu.removeIgnoredView(findView(R.id.sub_column_fake_margin));
            }
        }
        // The refreshEnabled check at the end of this method sets this same button again, so that
        // check decides its final visibility.
        findView(R.id.btn_header_left)
                .setVisibility(mainMeta.useSlidingMenu() ? View.INVISIBLE : View.VISIBLE);
        if (mainMeta.useSlidingMenu()) {
            enableMenuTouch();
        } else {
            disableMenuTouch();
        }

        // 设置右上角发帖按钮
        View postArticleBtn = findView(R.id.ll_header_right_0);
        View orderCartBtn = findView(R.id.btn_header_post_order);
        View searchBtn = findView(R.id.btn_header_search);
        ImageView postArticleBtnImg = ((ImageView) findView(R.id.iv_header_right_0));
        TextView postArticleBtnText = ((TextView) findView(R.id.tv_header_right_0));

        // Both header buttons start hidden on every run, and each branch below shows only the one
        // that applies.
        postArticleBtn.setVisibility(View.GONE);
        orderCartBtn.setVisibility(View.GONE);

        // The header post button appears only for a non-shop clip that accepts contributions
        // (contrib 1), has sub type NO_SUB and is not showType 9.
        if (currentClip != null) {
            // 只有普通讨论版块显示右上角发帖按钮
            if (!currentClip.isShop() && currentClip.getContrib() == 1 &&
                    (ClipMeta.toSubType(currentClip.getSub()).equals(ClipMeta.SubType.NO_SUB))
                    && mainMeta.getShowType() != 9) {
                applyHeaderStyle();
                postArticleBtn.setVisibility(View.VISIBLE);
                postArticleBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a fresh draft carrying the meta's tags and opens clip publishing
                        // with the selected tag name, or "" when none is selected, and the clip's
                        // anonymous parameter. A non-numeric anonymous value throws in parseInt
                        // and is only logged. The click commit and the reports after the catch
                        // still run.
                        try {
                            String clipName = subColumnController.getSelectedTag();
                            if (clipName == null)
                                clipName = "";
                            TougaoDraft draft = new TougaoDraft(System.currentTimeMillis(), "", 0, "", "20001", null);
                            draft.setTagInfoId(getMeta(MainActivityController.this).getTags());
                            AppLogger.logVerbose("MainActivityController", "点击了发帖按钮");
                            Map<String, String> params = currentClip.getParams();
                            if (params != null && params.get("anonymous") != null) {
                                int anonymous = Integer.parseInt(params.get("anonymous"));
                                if (anonymous == 1) {
                                    AppLogger.logVerbose("MainActivityController", "本栏目是可匿名的");
                                }
                                AppLogger.logVerbose("MainActivityController", "本栏目的anonymous=" + params.get("anonymous"));
                            }
                            PublishActivityFactory.startClipPublish(hostActivity,
                                    draft, getMeta(MainActivityController.this).getClipId(), clipName, params != null ? params.get("anonymous") : null);
                            // Removing the old sticky ClipEvent before posting leaves only the
                            // newest one for late subscribers.
                            EventBus.getDefault().removeStickyEvent(ClipEvent.class);
                            EventBus.getDefault().postSticky(new ClipEvent(1, 5, -1, getMeta(MainActivityController.this).getClipId(), ""));

                        } catch (Exception e) {
                            AppLogger.logWarning("MainActivityController", "ll_header_right_0  onClick error ", e);
                        }
                        new UserClickCommiter(app).commitClick("20001", getMeta(MainActivityController.this).getClipId());
                        reportPostButtonEventFromListener(MainActivityController.this);
                        reportWidgetEvent("CLICK_WIDGET", "post_button", "BUTTON", "SHQ_R_1626232999345");
                    }
                });
                if (System.currentTimeMillis() - lastPostTime > 1000) {
                    lastPostTime = System.currentTimeMillis();
                    reportWidgetEvent("VIEW_WIDGET", "post_button", "BUTTON", "SHQ_R_1626232997847");
                }
            }

            // Product clips never show search. For other clips search needs a clip id: a forum
            // presenter takes search into its list header, and shop clips hide the button but keep
            // its click handler.
            if (currentClip.isProduct()) {
                // 隐藏搜索按钮
                searchBtn.setVisibility(View.GONE);
            } else if (StringUtils.hasText(mainMeta.getClipId())) {
                if (forumSearchController != null) {
                    searchBtn.setVisibility(View.GONE);
                    if (StringUtils.hasText(mainMeta.getSelectedTag())) {
                        forumSearchController.setListClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reportWidgetEvent("CLICK_WIDGET", "search", "BAR", "SHQ_R_1626335351792");
                                NewSearchActivity.start(hostActivity, getMeta(MainActivityController.this).getClipId(), "");
                            }
                        });
                    }
                } else {
                    if (currentClip.isShop()) {
                        searchBtn.setVisibility(View.GONE);
                    }
                    searchBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportWidgetEvent("CLICK_WIDGET", "search", "BAR", "SHQ_R_1626335351792");
                            NewSearchActivity.start(hostActivity, getMeta(MainActivityController.this).getClipId(),
                                    StringUtils.hasText(searchTip) ? searchTip : currentClip.getName());
                        }
                    });
                }
                // The search bar appears only when no tag is selected and startType is 7, 8 or 16.
                // Root pages hide both titles and shift the bar 48 dp to the left so the two do
                // not overlap, and the clip name becomes the hint. Other pages keep the left
                // title.
                View llMfSearch = findView(R.id.ll_mf_search);
                // 进入到某些二级页面将会显示SearchBar
                if (StringUtils.isBlank(mainMeta.getSelectedTag())
                        && (mainMeta.startType == 8
                            || mainMeta.startType == 7
                            || mainMeta.startType == 16)) {
                    TextView headerText = (TextView) findView(R.id.header_title);
                    TextView headerLeftText = (TextView) findView(R.id.header_title_left);
                    if (isRootPage) {
                        headerLeftText.setVisibility(View.GONE);
                        headerText.setVisibility(View.GONE);
                        // 调整一下搜索框布局，不然会重叠
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llMfSearch.getLayoutParams();
                        params.leftMargin = DensityUtils.dp2px(hostActivity, 48.0F);
                        llMfSearch.setLayoutParams(params);
                        // 设置搜索框提示语
                        TextView tvMfSearchIn = (TextView) findView(R.id.tv_mf_search_in);
                        if (currentClip != null) {
                            searchTip = currentClip.getName();
                            tvMfSearchIn.setText(currentClip.getName());
                        }
                    } else {
                        headerLeftText.setVisibility(View.VISIBLE);
                        headerText.setVisibility(View.GONE);
                    }
                    llMfSearch.setVisibility(View.VISIBLE);
                    llMfSearch.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportWidgetEvent("CLICK_WIDGET", "search", "BAR", "SHQ_R_1626335351792");
                            NewSearchActivity.start(hostActivity, getMeta(MainActivityController.this).getClipId(),
                                    StringUtils.hasText(searchTip) ? searchTip : currentClip.getName());
                        }
                    });
                    if (System.currentTimeMillis() - lastViewTime > 1000) {
                        lastViewTime = System.currentTimeMillis();
                        reportWidgetEvent("VIEW_WIDGET", "search", "BAR", "SHQ_R_1626335533386");
                    }
                } else {
                    llMfSearch.setVisibility(View.GONE);
                }
                // showType 9 pages get a post button that opens second-hand publishing. Their
                // search entry is the list's filter when the second-hand presenter exists,
                // otherwise a header button opening the search of the clip.
                if (mainMeta.getShowType() == 9) {
                    applyHeaderStyle();
                    postArticleBtn.setVisibility(View.VISIBLE);
                    if (clipDetailController != null) {
                        searchBtn.setVisibility(View.GONE);
                        clipDetailController.setFilterClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reportWidgetEvent("CLICK_WIDGET", "search", "BAR", "SHQ_R_1626335351792");
                                NewSearchActivity.start(hostActivity, getMeta(MainActivityController.this).getClipId(),
                                        StringUtils.hasText(searchTip) ? searchTip : currentClip.getName());
                            }
                        });
                    } else {
                        searchBtn.setVisibility(View.VISIBLE);
                        searchBtn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NewSearchActivity.start(hostActivity,
                                        getMeta(MainActivityController.this).getClipId(), null);
                            }
                        });
                    }
                    // On showType 9 the post button opens second-hand publishing with request code
                    // 24 and also commits the click.
                    postArticleBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSecondHandPublishFromListener(MainActivityController.this);
                            new UserClickCommiter(app).commitClick("20001", getMeta(MainActivityController.this).getClipId());
                        }
                    });
                }
            } else {
                // 无频道权限，隐藏搜索按钮
                searchBtn.setVisibility(View.GONE);
            }
            // Group clips replace search with a join text button. Anonymous users are sent to
            // login with requestOrderDetail, whose result opens the order editor for the clip in
            // onActivityResult.
            if (ClipMeta.toSubType(currentClip.getSub()).equals(ClipMeta.SubType.GROUP)) {
                View rightView = findView(R.id.text_header_right);
                rightView.setVisibility(View.VISIBLE);
                searchBtn.setVisibility(View.GONE);
                TextView tv = (TextView) rightView;
                tv.setText(mainAdapter.getResources().getString(R.string.street_add_group));
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (model.getUser().isAnonymous()) {
                                VipLoginActivity.startForResult(getActivity(), requestOrderDetail);
                            } else {
                                // Loads the user's own items and branches on their count. One item
                                // opens the order list and then that item's editor with code 22.
                                // Two or more open the multi list. Zero opens a new order editor
                                // with code 23.
                                new OrderTasks(model).loadNewDefinedItems(new OrderTasks.ItemListCallback() {
                                    @Override
                                    public void onBegin() {
                                        ToastUtils2.showResource(mainAdapter.getContext(), R.string.loading_location);
                                    }

                                    @Override
                                    public void onResult(Exception ex, OrderItemMetas result, int totalCount,
                                                         boolean fromServer) {
                                        if (ex != null || result == null) {
                                            showFailureToastFromListener(MainActivityController.this,
                                                    getStringByIdFromListener(MainActivityController.this, R.string.load_data_failed) + (ex != null ? ex.getMessage() : ""));
                                            return;
                                        }
                                        if (result.size() == 1) {
                                            OrderListActivity.start(getActivity());
                                            OrderItemMeta item = result.get(0);
                                            OrderProductDetailEditActivity.start(getActivity(), null,
                                                    item.getItemId(), item.getOwnerAvatar(), item.getOwnerUserName(),
                                                    item.getSellStat().getSells() + "", item.getSellStat().getRate(),
                                                    item.canPay(), item.canCash(), true, 22);
                                        } else if (result.size() > 1) {
                                            OrderListActivity.startMulti(getActivity(), true);
                                        } else {
                                            OrderDetailEditActivity.startNew(getActivity(), null, true, true, 23);
                                        }
                                    }
                                }, false);
                            }
                        } catch (Exception e) {
                            AppLogger.logWarning("MainActivityController", "text_header_right onClick error ", e);
                        }
                    }
                });
            }
            // showType 16 hides search. Corporate users get no post button. Others get a text-only
            // apply button: anonymous users log in with requestLoginRetry, and everyone else goes
            // to uplevelCorporate.
            if (mainMeta.getShowType() == 16) {
                applyHeaderStyle();
                searchBtn.setVisibility(View.GONE);
                boolean isCorporate = ZhiyueApplication.getInstance().getZhiyueModel().getUser().getIsCorporate();
                if (isCorporate) {
                    postArticleBtn.setVisibility(View.GONE);
                } else {
                    postArticleBtn.setVisibility(View.VISIBLE);
                    postArticleBtnImg.setVisibility(View.GONE);
                    postArticleBtnText.setText("申请入驻");
                    postArticleBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (model.isUserAnonymous()) {
                                VipLoginActivity.startForResult(getActivity(), requestLoginRetry);
                            } else {
                                uplevelCorporateFromListener(MainActivityController.this, ZhiyueApplication.getInstance().getZhiyueModel().getUserId());
                            }
                        }
                    });
                }
            }
        } else {
            searchBtn.setVisibility(View.GONE);
        }
        // This overrides the visibility set from useSlidingMenu earlier in this method, so with
        // refreshEnabled false the left button stays invisible.
        if (refreshEnabled) {
            findView(R.id.header).findViewById(R.id.btn_header_left).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.header).findViewById(R.id.btn_header_left).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clip for the current meta, refreshed by applyMenuAndHeader. isAlternate and the header click
     * listeners read it.
     */
    public ClipMeta currentClip = null;

    /**
     * The left header text holds at most the first four characters of the title: "Community"
     * becomes "Comm" and a blank title gives "". Root pages then show the full title in the centre
     * and hide the left text; other pages clear the centre and show the left text.
     */
    public void setHeaderTitle(String title, boolean... display) {
        TextView headerLeftText = (TextView) this.findView(R.id.header_title_left);
        TextView headerText = (TextView) this.findView(R.id.header_title);
        if (StringUtils.hasText(title)) {
            if (title.length() > 4) {
                headerLeftText.setText(title.substring(0, 4));
            } else {
                headerLeftText.setText(title);
            }
        } else {
            headerLeftText.setText("");
        }
        if (display != null && display.length > 1) {
            headerText.setVisibility(display[0] ? View.VISIBLE : View.GONE);
        }
        if (!isRootPage) {
            headerText.setText("");
            headerLeftText.setVisibility(View.VISIBLE);
        } else {
            headerText.setText(TextUtils.isEmpty(title) ? "" : title);
            headerLeftText.setVisibility(View.GONE);
            headerLeftText.setText("");
        }
    }

    public MainMeta getMetaValue() {
        return mainMeta;
    }

    /**
     * Shows the current presenter only when one exists and loaderState.trySet() returns true.
     */
    public final void refreshDisplay() {
        ArticleStampFactory currentController = getCurrentController();
        if (currentController != null && loaderState.trySet()) {
            currentController.setVisibleToUser(true);
        }
    }

    /**
     * Both touch-mode helpers do nothing when slidingMenu is null. Mode 2 is set when the meta
     * uses a sliding menu, and mode 0 otherwise.
     */
    public void enableMenuTouch() {
        if (slidingMenu != null) {
            slidingMenu.setTouchModeAbove(2);
        }
    }

    public void disableMenuTouch() {
        if (slidingMenu != null) {
            slidingMenu.setTouchModeAbove(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestMenu && resultCode == 1 && mainMeta.dataType == DataType.MYLIKE_FEED) {
            getCurrentController().onResume();
        } else {
            if (requestCode == requestMenu && resultCode == 5) {
                if (mainMeta.startType == 7 || mainMeta.startType == 8) {
                    getCurrentController().onResume();
                    return;
                }
            }
            if (requestCode == requestMenu && resultCode == 2) {
                if (mainMeta.startType == 7 || mainMeta.startType == 8 || mainMeta.startType == 9) {
                    getCurrentController().setVisibleToUser(false);
                    return;
                }
            }
            if (requestCode == requestShare) {
                ChattingLauncher.handleLoginResult(getActivity(), resultCode, getSideBarController());
            } else if (requestCode == requestPublish) {
                PublishActivity.handlePublishResult(getActivity(), resultCode, getSideBarController());
            } else if (requestCode == requestPostDraft && resultCode == 1) {
                try {
                    PublishActivityFactory.startPublish(getActivity(), new TougaoDraft(
                            System.currentTimeMillis(), "", 0, "", "20001", null), mainMeta.getClipId(), "");
                } catch (JsonFormaterException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == requestSecondHandPost) {
                if (resultCode == 1) {
                    try {
                        PublishActivityFactory.startSecondHand(getActivity(), new SecondHandTougaoDraft(
                                System.currentTimeMillis(), "", 0, mainMeta.getClipId(), 0, "20001"), 24);
                    } catch (JsonFormaterException e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == 2) {
                    ToastUtils2.showCenteredText(mainAdapter.getContext(), "必须登录才允许进入");
                }
            } else if (requestCode == requestSecondHandSell) {
                if (resultCode == 1) {
                    try {
                        PublishActivityFactory.startSecondHand(getActivity(), new SecondHandTougaoDraft(
                                System.currentTimeMillis(), "", 0, mainMeta.getClipId(), 1, "20001"), 24);
                    } catch (JsonFormaterException e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == 2) {
                    ToastUtils2.showCenteredText(mainAdapter.getContext(), "必须登录才允许进入");
                }
            } else if (requestCode == requestSecondHandDraft) {
                if (resultCode == 1) {
                    try {
                        PublishActivityFactory.startSecondHand(getActivity(), new SecondHandTougaoDraft(
                                System.currentTimeMillis(), "", 0, mainMeta.getClipId(), -1, "20001"), 24);
                    } catch (JsonFormaterException e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == 2) {
                    ToastUtils2.showCenteredText(mainAdapter.getContext(), "必须登录才允许进入");
                }
            } else if (requestCode == requestOrderDetail && resultCode == 1) {
                OrderDetailEditActivity.startForClip(getActivity(), null, mainMeta.getClipId(), mainMeta.getSelectedTag(), requestForumDetail);
            } else if (requestCode == requestForumDetail && resultCode == Activity.RESULT_OK) {
                getCurrentController().onResume();
            } else if (requestCode == requestOrder && resultCode == 1) {
                publishController.onAllowed(null);
            } else if (requestCode == requestPostSelect && resultCode == 1) {
                // 只刷新侧滑菜单
                mainMenuController.refreshMenu();
            } else if (requestCode != requestLogin || resultCode != 1) {
                if (requestCode == requestUser && resultCode == 1) {
                    User user = model.getUser();
                    if (user != null) {
                        user.isVip();
                    }
                } else if (requestCode != requestOther) {
                    // Every code from getMetaStatic to requestExtra goes to searchController, but
                    // only while the current presenter is a ClipListSection.
                    if (requestCode >= getMetaStatic && requestCode <= requestExtra) {
                        if (getCurrentController() != null && getCurrentController() instanceof ClipListSection) {
                            searchController.handleActivityResult(requestCode, resultCode, data);
                        }
                    } else if (requestCode == requestCouponResult) {
                        if (getCurrentController() != null && getCurrentController() instanceof CouponListController) {
                            couponController.onActivityResult(requestCode, resultCode, data);
                        }
                    } else if (requestCode == 24) {
                        if (getCurrentController() != null && getCurrentController() instanceof SecondHandListPresenter) {
                            clipDetailController.onActivityResult(requestCode, resultCode, data);
                        }
                    } else if (requestCode == 1) {
                        if (data != null) {
                            boolean isAgree = data.getBooleanExtra("ARTICLE_IS_AGREE", false);
                            int agreeCount = data.getIntExtra("ARTICLE_AGREED_COUNT", 0);
                            if (articleDetail != null) {
                                articleDetail.setAgreed(isAgree);
                                articleDetail.getStat().setAgrees(agreeCount);
                            }
                        }
                    } else if (requestCode == requestLoginRetry) {
                        if (resultCode == 1) {
                            getCurrentController().setVisibleToUser(false);
                        } else if (resultCode == 2) {
                            ToastUtils2.showCenteredText(mainAdapter.getContext(), "请先登入");
                        }
                    } else if ((requestCode == 10086 && resultCode == Activity.RESULT_OK) ||
                            requestCode == 10083 && resultCode == 10081) {
                        // 提交成功，跳转个人主页
                        PersonalHomeIntents.openUserHomeSimple(getActivity(), ZhiyueApplication.getInstance().getZhiyueModel().getUserId(), false, new UserProfileParams());
                        new UserActionLogger().commitView(UserActionLogger.ElementType2.CORPORATE, UserActionLogger.PositionType.UPGRADE,
                                "", UserActionLogger.ViewType.SUCCESS, "", "", "");
                    }
                }
            }
        }
    }

    /**
     * Turns the header white and switches the back button, the search icon and the title colour to
     * the blue set. The post, showType 9 and showType 16 branches call it.
     */
    public final void applyHeaderStyle() {
        findView(R.id.header).setBackgroundColor(Color.WHITE);
        ((ImageButton) findView(R.id.btn_open_menu)).setImageResource(R.drawable.back_blue);
        ((ImageButton) findView(R.id.btn_header_search)).setImageResource(R.drawable.nav_search__ios7_blue_new);

        ((TextView) findView(R.id.header_title)).setTextColor(getResources().getColor(R.color.iOS7_a));
    }

    /**
     * The main page shows the app name as the title. Other pages get a themed left arrow. Then the
     * full header is rebuilt, and any header image is hidden.
     */
    public final void applyHeaderTitle() {
        // 设置头部
        if (mainMeta.isMain()) {
            String appName = ((ZhiyueApplication) this.getApp()).getAppName();
            setHeaderTitle(appName);
        } else {
            ((ImageButton) findView(R.id.btn_open_menu)).setImageResource(ThemeUtils.themeResource(
                    getActivity(), R.drawable.ico_arrowleft));
        }
        applyMenuAndHeader(mainMeta.getTitle(), mainMeta.getTags());
        ImageView headerImage = (ImageView) findView(R.id.header_title_img);
        if (headerImage != null) {
            headerImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh3() {
        mainMeta.isMain();
    }

    @Override
    public String getPageId() {
        return mainMeta != null ? mainMeta.getClipId() : "";
    }

    /**
     * On the main page, back first closes an open menu. Otherwise, unless back-to-exit is
     * disabled, the first press shows a hint and a second press within 2000 ms exits. Example:
     * presses at t=10000 and t=11500 exit, while t=10000 and t=12500 show the hint twice.
     */
    public boolean onBackPressed(int keyCode, KeyEvent event) {
        if (mainMeta.isMain() && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mainMenuController != null && mainMenuController.closeMenuIfOpen()) {
                return true;
            }
            // 再按一次退出
            if (!((ZhiyueApplication) getApp()).isBackToExitDisabled()) {
                if ((System.currentTimeMillis() - lastBackTime) > 2000) {
                    ToastUtils2.showBackToExitHint(getActivity());
                    lastBackTime = System.currentTimeMillis();
                } else {
                    ((ZhiyueApplication) getApp()).exitApp();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public String getTrackingSource() {
        return mainMeta != null ? mainMeta.getTitle() : "";
    }

    @Override
    public ZhiyueModel getModel() {
        return model;
    }

    /**
     * Builds an event of type 900033 for the post button from the clip home, serializes it with
     * Gson and commits it as an origin log.
     */
    public final void reportNewPostEvent() {
        EiSourceBean source = new EiSourceBean();
        EventInfoBean eventInfo = new EventInfoBean();
        EiDataBean eventData = new EiDataBean();
        eventInfo.setT("900033");
        source.setPage("clipHome");
        source.setFrom("home");
        source.setCe("newPost");
        source.setPosName("发帖");
        eventInfo.setS(source);
        eventData.setClipId(mainMeta.getClipId());
        eventInfo.setD(eventData);
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType("1", "10020", gson.toJson(eventInfo));
    }

    /**
     * Builds a channel event for the given tag. Entry type 1 is page menuHome from clipHome, entry
     * type 2 is page docList from clipHome, and anything else is page clipHome from home.
     */
    public final void reportChannelEvent(String posName) {
        EiSourceBean source = new EiSourceBean();
        EventInfoBean eventInfo = new EventInfoBean();
        EiDataBean eventData = new EiDataBean();
        eventInfo.setT("900033");
        int entryType = mainMeta.getEntryType();
        String page = "clipHome";
        String from;
        if (entryType == 1) {
            page = "menuHome";
            from = "clipHome";
        } else if (mainMeta.getEntryType() != 2) {
            from = "home";
        } else {
            page = "docList";
            from = "clipHome";
        }
        source.setPage(page);
        source.setFrom(from);
        source.setCe("channel");
        source.setPosName(posName);
        eventInfo.setS(source);
        eventData.setClipId(mainMeta.getClipId());
        eventInfo.setD(eventData);
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType("1", "10020", gson.toJson(eventInfo));
    }

    /**
     * Chooses the presenter from the meta's sub type and, for NO_SUB, JOB and SECONDHAND, from
     * startType. It builds the presenter on first use, attaches a fresh refresh listener that
     * calls scheduleHideLoading on every call, and returns null for kinds it does not handle.
     */
    public ArticleStampFactory getCurrentController() {
        switch (ClipMeta.toSubType(mainMeta.getSubType())) {
            case ORDER:
                if (orderController == null) {
                    orderController = new OrderListController(mainMeta, mainAdapter, mainContent, loaderState);
                }
                orderController.setListener(new OrderListController.ListRefreshListener() {
                    @Override
                    public void onRefreshed() {
                        scheduleHideLoading();
                    }
                });
                return orderController;
            case SP:
                if (specialController == null) {
                    specialController = new SpListPresenter(slidingMenu, mainMeta,
                            mainAdapter, mainContent, loaderState, savedState, requestMenu);
                }
                specialController.setCallback(new SpListPresenter.RefreshCallback() {
                    @Override
                    public void onRefreshed() {
                        scheduleHideLoading();
                    }
                });
                return specialController;
            case COUPON:
                if (couponController == null) {
                    couponController = new CouponListController(slidingMenu, mainMeta,
                            mainAdapter, mainContent, loaderState, requestCouponResult);

                }
                couponController.setListener(new CouponListController.RefreshListener() {
                    @Override
                    public void onRefreshed() {
                        scheduleHideLoading();
                    }
                });
                return couponController;
            case PRODUCT:
            case NEW_PRODUCT:
                if (newProductController == null) {
                    boolean initShowSlide = mainMeta.isInitShowSlide();
                    newProductController = new ProductListController(slidingMenu, mainMeta,
                            mainAdapter, mainContent, loaderState, initShowSlide);
                }
                newProductController.setListener(new ProductListController.RefreshListener() {
                    @Override
                    public void onDataRefreshed() {
                        scheduleHideLoading();
                    }
                });
                return newProductController;
            case GROUP:
                if (groupPageController == null) {
                    groupPageController = new ProductListPage(slidingMenu, mainMeta, mainAdapter,
                            mainContent, loaderState);
                }
                groupPageController.setRefreshCallback(new ProductListPage.RefreshCallback() {
                    @Override
                    public void onRefreshed() {
                        // 隐藏加载loading
                        scheduleHideLoading();
                    }
                });
                return groupPageController;
            case NO_SUB:
            case JOB:
            case SECONDHAND: {
                // List presenters start at position 2 when the meta uses the sliding menu and at 0
                // otherwise, always with a page size of 3.
                int initPosition = mainMeta.useSlidingMenu() ? 2 : 0;
                int pagesize = 3;
                mainMeta.getDataType();
                DataType dataType = DataType.USER_FEED;
                MainMeta meta = mainMeta;
                int startType = meta.startType;

                // 7、8、16 走论坛列表
                if (startType != 16) {
                    switch (startType) {
                        case 0:
                            if (itemController == null) {
                                itemController = new CardFrameController(clipDataLoader, meta, mainAdapter,
                                        mainContent, loaderState);
                            }
                            itemController.setListener(new CardFrameController.CardFrameListener() {
                                @Override
                                public void onRefreshed() {
                                    scheduleHideLoading();
                                }
                            });
                            return itemController;
                        case 1:
                            if (listController == null) {
                                listController = new MainListFrame(slidingMenu, clipDataLoader, meta, mainAdapter, mainContent,
                                        loaderState, initPosition, pagesize);
                            }
                            listController.setListener(new MainListFrame.RefreshCallback() {
                                @Override
                                public void onRefreshed() {
                                    scheduleHideLoading();
                                }
                            });
                            return listController;
                        case 2:
                            if (forumController == null) {
                                forumController = new MainListFrame(slidingMenu, clipDataLoader, meta, mainAdapter, mainContent,
                                        loaderState, initPosition, pagesize);
                            }
                            forumController.setListener(new MainListFrame.RefreshCallback() {
                                @Override
                                public void onRefreshed() {
                                    scheduleHideLoading();
                                }
                            });
                            return forumController;
                        case 3:
                            if (subjectController == null) {
                                subjectController = new MainListFrame(slidingMenu, clipDataLoader, meta, mainAdapter, mainContent,
                                        loaderState, initPosition, pagesize);
                            }
                            subjectController.setListener(new MainListFrame.RefreshCallback() {
                                @Override
                                public void onRefreshed() {
                                    scheduleHideLoading();
                                }
                            });
                            return subjectController;
                        case 4:
                            if (productController == null) {
                                productController = new MainGridPresenter(clipDataLoader, meta,
                                        mainAdapter, mainContent, loaderState, true);
                            }
                            productController.setLoadListener(new MainGridPresenter.RefreshListener() {
                                @Override
                                public void onRefreshed() {
                                    scheduleHideLoading();
                                }
                            });
                            return productController;
                        case 5:
                            if (productListController == null) {
                                productListController = new MainGridPresenter(clipDataLoader, meta,
                                        mainAdapter, mainContent, loaderState, false);
                            }
                            productListController.setLoadListener(new MainGridPresenter.RefreshListener() {
                                @Override
                                public void onRefreshed() {
                                    scheduleHideLoading();
                                }
                            });
                            return productListController;
                        case 6:
                            if (searchController == null) {
                                searchController = new ClipListSection(slidingMenu, clipDataLoader, meta,
                                        mainAdapter, mainContent, loaderState, initPosition, pagesize,
                                        getMetaStatic, requestCoupon, requestGroup, requestJob,
                                        requestSecondHand, requestSub, requestExtra);
                            }
                            searchController.setListener(new ClipListSection.ClipCallback() {
                                @Override
                                public void onDone() {
                                    scheduleHideLoading();
                                }
                            });
                            return searchController;
                        case 7:
                        case 8:
                            break;
                        case 9:
                            if (clipDetailController == null) {
                                // The detail presenter is attached to this controller's own view,
                                // or to the main page view when the controller was built without
                                // one.
                                final View parent = this.view == null ? findView(R.id.main_page) : this.view;
                                clipDetailController = new SecondHandListPresenter(clipDataLoader, mainMeta, mainAdapter,
                                        parent, mainContent, loaderState, new MixFeedItemViewFactory.DetailCallback() {
                                    @Override
                                    public void onDetailLoaded(VoArticleDetail article) {
                                        articleDetail = article;
                                    }
                                }, isRootPage);
                            }
                            clipDetailController.setRefreshListener(new SecondHandListPresenter.RefreshListener() {
                                @Override
                                public void onRefreshed() {
                                    scheduleHideLoading();
                                }
                            });
                            return clipDetailController;
                        default:
                            return null;
                    }
                }
                if (forumSearchController == null) {
                    final View parent = this.view == null ? findView(R.id.main_page) : this.view;
                    forumSearchController = new ForumListPresenter(
                            hostActivity, clipDataLoader, mainMeta, mainAdapter,
                            parent, mainContent, loaderState, new MixFeedItemViewFactory.DetailCallback() {
                        @Override
                        public void onDetailLoaded(VoArticleDetail article) {
                            articleDetail = article;
                        }
                    }, isRootPage, new LoadMoreListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        // Keeps the divider line in step with scrolling. With the first row at the
                        // very top, the line shows only on root pages. Once the list has moved, or
                        // the first visible item is not row 0, the line always shows.
                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem,
                                             int visibleItemCount, int totalItemCount) {
                            if (firstVisibleItem == 0) {
                                View topChildView = view.getChildAt(0);
                                if (topChildView != null) {
                                    if (topChildView.getTop() == 0) {
                                        findViewForLine(MainActivityController.this, R.id.line).setVisibility(
                                                isRootPageFromListener(MainActivityController.this) ? View.VISIBLE : View.GONE);
                                    } else {
                                        findViewForLineAlt(MainActivityController.this, R.id.line).setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                findViewForLineSecond(MainActivityController.this, R.id.line).setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                // A loaded link's search tip becomes searchTip and also fills the search bar hint
                // when it has text.
                forumSearchController.setLinkListener(new ForumListPresenter.LinkListener() {
                    @Override
                    public void onLinkLoaded(CardLink link) {
                        if (link != null) {
                            AppLogger.logVerbose("MainActivityController", "forumEvent onLoadSucceed " + link.getSearchTip());
                            searchTip = link.getSearchTip();
                            TextView tvMfSearchIn = (TextView) findViewForLineThird(MainActivityController.this, R.id.tv_mf_search_in);
                            if (tvMfSearchIn != null && StringUtils.hasText(searchTip)) {
                                tvMfSearchIn.setText(searchTip);
                            }

                        }
                    }
                });
                forumSearchController.setRefreshListener(new ForumListPresenter.RefreshListener() {
                    @Override
                    public void onRefreshed() {
                        scheduleHideLoading();
                    }
                });
                return forumSearchController;
            }
            default:
                break;
        }
        return null;
    }


    @Override
    public boolean hasData() {
        return loadDone;
    }

    /**
     * Opens second-hand publishing at most once per controller, and only on showType 9 pages whose
     * params contain "+" equal to "1". Clearing autoPostPending first stops later calls from
     * opening it again.
     */
    public void checkAutoPost(boolean isCompleted) {
        Map<String, String> params = mainMeta.getParams();
        if (mainMeta.getShowType() == 9 && autoPostPending && params != null
                && StringUtils.nullSafeEquals(params.get("+"), "1")) {
            autoPostPending = false;
            openSecondHandPublish();
        }
    }

    @Override
    public boolean isAlternate() {
        return currentClip != null && currentClip.getColumnType() == 48;
    }

    public final void toggleMainMenu() {
        if (mainMeta.isMain())
            mainMenuController.closeMenu();
    }

    @Override
    public Activity getActivity() {
        return hostActivity;
    }

    /**
     * Created on first use. It receives the share, draft, publish, select, login, user and
     * order-detail codes, plus the literal 21.
     */
    public MenuAction getSideBarController() {
        if (sideController == null) {
            sideController = new MenuAction(getActivity(), this, requestShare,
                    requestPostDraft, requestPublish, requestPostSelect, requestLogin,
                    requestUser, requestOrderDetail, 21);
        }
        return sideController;
    }

    /**
     * Reloads only when hasNew differs or the data type moves into or out of MYLIKE_FEED.
     * USER_FEED to CLIP_FEED does not reload, while USER_FEED to MYLIKE_FEED does.
     */
    public void reloadIfChanged(MainMeta meta) {
        // 列表数据类型变化时重新加载
        if (meta.hasNew() != mainMeta.hasNew()
                || (mainMeta.dataType != meta.dataType && (mainMeta.dataType == DataType.MYLIKE_FEED || meta.dataType == DataType.MYLIKE_FEED))) {
            reloadMain(meta.getShowType(), meta.getTitle(), meta.getDataType(), meta.getClipId(), meta.getSelectedTag(), meta.getSort(), meta.getSubType(), meta.canAll(),
                    meta.hasNew(), meta.display, meta.tags, meta.cached, meta.params);
        }
    }

    /**
     * Starts a second-hand draft of type -1 with request code 24, so its result reaches
     * clipDetailController through onActivityResult. A JSON format failure is only printed.
     */
    public final void openSecondHandPublish() {
        try {
            PublishActivityFactory.startSecondHand(getActivity(), new SecondHandTougaoDraft(System.currentTimeMillis()
                    , "", 0, mainMeta.getClipId(), -1, "20001"), 24);
        } catch (JsonFormaterException e) {
            e.printStackTrace();
        }
    }

    /**
     * reloadMain calls this first with the new clip id and type; its body is empty.
     */
    public final void onReloadHook(String clipId, DataType type) {
    }

}
