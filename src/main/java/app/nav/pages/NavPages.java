/*
 * Builds the page controllers of the fixed-navigation screen, stores them in a 31-slot array
 * indexed by navigation type, and switches which one is visible. The constructor reads the column
 * list once to collect ids and a default page type, creates each controller on its own view, then
 * disables and hides all of them. showPage is the main path: some types go to the MenuAction of
 * the default page, and the rest select a slot, enter it and hide the others, or redirect to the
 * login slot with a PendingNav that is replayed after login. Other methods pass key,
 * activity-result and page events to the page at currentIndex.
 */
package app.nav.pages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.Navigation;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;

import app.config.NetworkRefresher;
import app.feed.ui.ExpertMainController;
import app.feed.ui.MeetCardFragment;
import app.util.AppLogger;
import app.util.ToastUtils2;
import app.image.upload.BrowserController;
import app.chatting.tasklist.ChattingTaskListController;
import app.community.contrib.ContribPage;
import app.ticket.headline.TicketListController;
import app.article.creator.SubscribePopupController;
import app.grab.ui.PersonalCenterController;
import app.grab.ui.VipCenterController;
import app.grab.ui.VipLoginController;
import app.ui.main.controller.MainActivityController;
import app.feed.holder.SquarePageController;
import app.feed.holder.HomeFeedController;
import app.menu.action.MenuAction;
import app.topic.community.TopicMainController;
import app.mutual.home.MutualActivityController;
import app.velvalin.home.SpLikedCatsFragment;
import app.velvalin.home.VelvaLinHomePage;
import app.clip.model.NavMenuPlugin;
import street.groupfeed.GroupStreetFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one controller per navigation type, plus the index of the shown page. Slots that get no
 * controller stay null, and every accessor checks for null or for the 31 sentinel before use.
 */
public class NavPages {
    // type->page manager mapping; index 31 stands for "no page"
    public SubscribePopupController[] pages = new SubscribePopupController[31];
    // current view that show on screen
    public int currentIndex;
    public final Activity activity;
    /**
     * Built in the constructor before the pages array is filled. Its getters read pages only when
     * called, so they give correct results only after the constructor has finished.
     */
    public PageState state;
    public Navigation navigation;

    /**
     * True when the model's UX A/B flag equals 1. It decides which controller class and which view
     * are used for the topic, suggestion, feed and profile slots.
     */
    public boolean uxMode = false;

    /**
     * Default request codes, one per page family. Each construction overwrites them with the
     * offset added to the constructor's code argument, so the last NavPages built sets them for
     * every user.
     */
    public static int mainCode = 100;
    public static int communityCode = 200;
    public static int profileCode = 300;
    public static int chattingCode = 400;
    public static int loginCode = 600;

    public static int spotCode = 700;
    public static int streetCode = 800;
    public static int groupCode = 900;
    public static int mutualCode = 1000;

    /**
     * Expects activity to hold every view id used below. The constructor runs in a fixed order:
     * codes, page state, column scan, controller creation, then hide all.
     */
    public NavPages(Activity act, MainMeta meta, List<ClipMeta> nodes, Navigation navigation, int code, ImmersionBar mImmersionBar) {
        this.activity = act;
        this.navigation = navigation;
        uxMode = ZhiyueApplication.getInstance().getZhiyueModel().isUxAbtest() == 1;

        // Example: with code 5000, mainCode becomes 5100, loginCode 5600 and mutualCode 6000.
        mainCode = code + 100;
        communityCode = code + 200;
        profileCode = code + 300;
        chattingCode = code + 400;
        loginCode = code + 600;

        spotCode = code + 700;
        streetCode = code + 800;
        groupCode = code + 900;
        mutualCode = code + 1000;

        state = new PageState(meta, nodes);

        String streetId = "";
        String groupId = "";
        String groupName = "";
        String profileId = "";
        String htext = "";
        // A later column of the same type overwrites an earlier one, so the last match wins. Types
        // that don't match keep the empty-string defaults.
        for (ClipMeta clipMeta : nodes) {
            if (clipMeta.getColumnType() == 21) {
                streetId = clipMeta.getId();
            } else if (clipMeta.getColumnType() == 23) {
                groupId = clipMeta.getId();
                groupName = clipMeta.getName();
            } else if (clipMeta.getColumnType() == 43) {
                htext = clipMeta.getHtext();
            } else if (clipMeta.getColumnType() == 14) {
                profileId = clipMeta.getId();
            }
        }

        // main
        View v = activity.findViewById(R.id.main_frame_manager);
        ZhiyueApplication app = (ZhiyueApplication) activity.getApplication();
        MainActivityController sub = new MainActivityController(activity, v, mainCode);
        sub.setMeta(meta);
        sub.setShowMenuButton(false);
        sub.setAllowBack(false);
        sub.setTransparentHeader(true);
        // Slot 0 is the main page. PageState and showPage cast this slot to
        // MainActivityController.
        pages[0] = sub;


        // topic main
        if (uxMode) {
            TopicMainController mSubTopic = new TopicMainController(activity, activity.findViewById(R.id.ux_main_frame_topic), false);
            // Only the view changes with uxMode. Both branches build the same controller type and
            // put it in slot 19.
            pages[19] = mSubTopic;
        }else {
            TopicMainController mSubTopic = new TopicMainController(activity, activity.findViewById(R.id.main_frame_topic), false);
            pages[19] = mSubTopic;
        }

        // topic community
        TopicMainController mTopicCommunity = new TopicMainController(activity, activity.findViewById(R.id.ux_main_frame_topic_community), false);
        pages[30] = mTopicCommunity;

        //mutual help
        MutualActivityController mMutualHelp = new MutualActivityController(activity,
                activity.findViewById(R.id.main_frame_mutual), mutualCode);
        pages[21] = mMutualHelp;

        // ux建议箱 && main建议箱
        if (uxMode) {
            // Slots 20 and 26 get two separate controllers that share one view. The view is chosen
            // by uxMode.
            MainActivityController subscriptionManager = new MainActivityController(activity, activity.findViewById(R.id.ux_main_frame_suggestion));
            subscriptionManager.resetFlags();
            pages[20] = subscriptionManager;
            MainActivityController subscriptionManager2 = new MainActivityController(activity, activity.findViewById(R.id.ux_main_frame_suggestion));
            subscriptionManager2.resetFlags();
            pages[26] = subscriptionManager2;
        } else {
            MainActivityController subscriptionManager = new MainActivityController(activity, activity.findViewById(R.id.main_frame_suggestion));
            subscriptionManager.resetFlags();
            pages[20] = subscriptionManager;
            MainActivityController subscriptionManager2 = new MainActivityController(activity, activity.findViewById(R.id.main_frame_suggestion));
            subscriptionManager2.resetFlags();
            pages[26] = subscriptionManager2;
        }

        // 发布页
        View view = activity.findViewById(R.id.community_manager);
        pages[1] = new ContribPage(activity, view, communityCode);

        // 动态页
        if (uxMode) {
            View feedView = activity.findViewById(R.id.district_manager_ux);
            // Slot 13 holds a different class depending on uxMode. PageState.getMainMeta picks its
            // cast from uxMode, while getPageController uses an instanceof check.
            pages[13] = new SquarePageController(activity, feedView);
            ((SquarePageController) pages[13]).setMainMeta(meta);
        } else {
            View feedView = activity.findViewById(R.id.district_manager);
            pages[13] = new HomeFeedController(activity, feedView);
            ((HomeFeedController) pages[13]).setMainMeta(meta);
        }

        // 街道页
        View streetView = activity.findViewById(R.id.street_manager);
        // The street page and the group page share one class. They differ in request code, id and
        // the final flag. Both get groupName.
        pages[16] = new GroupStreetFragment(activity, streetView, streetCode, streetId, groupName, false);

        //群组页
        View mGroupView = activity.findViewById(R.id.group_manager);
        pages[17] = new GroupStreetFragment(activity, mGroupView, groupCode, groupId, groupName, true);

        // 我的页
        if (uxMode) {
            View profileView = activity.findViewById(R.id.personal_center_manager);
            // Slot 2 holds PersonalCenterController in UX mode and VipCenterController otherwise.
            // showPage attaches a different callback to each.
            pages[2] = new PersonalCenterController(activity, profileView, profileCode, profileId);
        }else {
            View profileView = activity.findViewById(R.id.vip_profile_manager);
            pages[2] = new VipCenterController(activity, profileView, profileCode, profileId);
        }

        // 聊天页
        View chattingView = activity.findViewById(R.id.chatting_manager);
        pages[3] = new ChattingTaskListController(activity, chattingView, chattingCode);

        View spView = activity.findViewById(R.id.sp_manager);
        pages[14] = new SpLikedCatsFragment(activity, spView, spotCode);
        //买家服务
        View saView = activity.findViewById(R.id.sa_manager);
        // Uses spotCode, the same request code as slot 14.
        pages[18] = new VelvaLinHomePage(activity, saView, spotCode);

        // 侧边栏
        View menuView = activity.findViewById(R.id.more_manager);
        pages[4] = new NavMenuPlugin(activity, menuView);

        //login manager
        View loginView = activity.findViewById(R.id.login_manager);
        // Slot 5 is the login page. showPage redirects here with a PendingNav, and
        // notifyLoginSuccess reads its listener.
        pages[5] = new VipLoginController(activity, loginView, loginCode);

        // 交友
        View vFriend = activity.findViewById(R.id.zennetra_manager);
        pages[22] = new MeetCardFragment(activity, vFriend, null, false);

        // 专家
        View vExpert = activity.findViewById(R.id.expert_manager);
        pages[24] = new ExpertMainController(activity, vExpert, false);

        // 报料
        View ticketVew = activity.findViewById(R.id.ticket_list);
        pages[25] = new TicketListController(activity, ticketVew, htext, 1);

        // 浏览器类型的栏目
        View browser = activity.findViewById(R.id.nav_browser);
        pages[8] = new BrowserController(activity, browser, null, mImmersionBar, false);

        // Every controller starts disabled and hidden. Only showPage, through selectOnly, makes
        // one visible again.
        for (SubscribePopupController p : pages) {
            if (p != null) {
                p.setEnabled2(false);
                p.setVisible2(false);
                p.setVisible(false);
            }
        }
    }

    /**
     * Static accessor used by PageState to read the enclosing instance's flag.
     */
    public static boolean isUxMode(NavPages navPages) {
        return navPages.uxMode;
    }

    /**
     * A page that already has data is only tracked, with true as the second argument. Otherwise
     * setup2 must succeed before it is tracked with false. Returns false when setup2 fails, and
     * showPage then shows the failure toast.
     */
    public final boolean enterPage(SubscribePopupController controller, Object data, Bundle bundle) {
        if (controller.hasData()) {
            controller.trackPageView(data, true);
            return true;
        }
        if (controller.setup2(bundle, data)) {
            controller.trackPageView(data, false);
            return true;
        }

        return false;
    }

    public void pauseCurrent() {
        // The 31 sentinel check guards the array access, because index 31 is past the end of the
        // 31-slot array.
        if (currentIndex != 31) {
            pages[currentIndex].onRefresh3();
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public SubscribePopupController getCurrentPage() {
        if (currentIndex != 31) {
            return pages[currentIndex];
        }

        return null;
    }

    /**
     * These three delegate to PageState, whose answers depend on the slot chosen as the default
     * page.
     */
    public MainMeta getMainMeta() {
        return state.getMainMeta();
    }

    public int getPageType() {
        return state.getPageType();
    }

    public MenuAction getPageController() {
        return state.getPageController();
    }

    /**
     * Returns null for the 31 sentinel and for any slot that holds no controller.
     */
    public SubscribePopupController getPage(int index) {
        if (index != 31) {
            return pages[index];
        } else {
            return null;
        }
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentIndex != 31) {
            SubscribePopupController controller = pages[currentIndex];
            // Results reach a page only after it has loaded data. A page never entered does not
            // receive them.
            if (controller.hasData()) {
                controller.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void releaseAll() {
        for (SubscribePopupController p : pages) {
            // Only pages that have data get initContent. Pages never entered are skipped.
            if (p != null && p.hasData()) {
                p.initContent();
            }
        }
    }

    /**
     * The shown page gets the key first, and the result of its onKeyDown ends the handling.
     * Otherwise, for a back key-down while the app isn't exiting, the side menu is closed if it is
     * open. If not, the press counts toward a double-back exit. The activity must be a
     * FixNavActivity, because of the casts.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (currentIndex != 31) {
            boolean result = pages[currentIndex].onKeyDown(keyCode, event);
            if (result) {
                return result;
            }
        }

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!((ZhiyueApplication) activity.getApplication()).isExiting()) {
                if (((FixNavActivity)activity).getSideMenu().isMenuShowing()) {
                    ((FixNavActivity)activity).getSideMenu().showContent();
                }else {
                    // second back press within 2 seconds exits the app
                    if (System.currentTimeMillis() - lastBackTime > 2000) {
                        ToastUtils2.showBackToExitHint(activity);
                        lastBackTime = System.currentTimeMillis();
                    } else {
                        // The refresh is submitted before exitApp, and the cache is cleared after
                        // it.
                        NetworkRefresher.submitRefresh();
                        ((ZhiyueApplication) activity.getApplication()).exitApp();
                        ZhiyueApplication.getInstance().getCache().clear();
                    }
                }


                // The back press counts as handled in all three cases. False is returned only for
                // other keys, key-up events, or while the app is exiting.
                return true;
            }
        }

        return false;
    }

    public void resumeCurrent() {
        if (currentIndex != 31) {
            pages[currentIndex].onPause();
        }
    }

    /**
     * Starts at 0, so the first back press always shows the hint instead of exiting.
     */
    public long lastBackTime = 0;

    public void reload() {
        if (currentIndex != 31) {
            // If the current page can still be shown, it is only tracked again. Otherwise the
            // neighbour or me entry is recorded for slots 3 and 2, the feed slot is shown, and the
            // navigation bar is reset to its default item.
            if (pages[currentIndex].canShow()) {
                pages[currentIndex].trackPageView(null, true);
            } else {
                if (3 == currentIndex) {
                    StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegEntry(TraceActionCommiterBuilder.RegEntryType.NEIGHBOR, "0"));
                } else if (2 == currentIndex) {
                    StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegEntry(TraceActionCommiterBuilder.RegEntryType.ME, "0"));
                }
                show(13, null);
                selectDefaultPage();
            }
        }
    }

    public void saveCurrentState(Bundle savedInstanceState) {
        if (currentIndex != 31) {
            pages[currentIndex].onCreate(savedInstanceState);
        }
    }

    public void notifyLoginSuccess() {
        // Acts only while the login page is current. The listener was set by showPage for type 5,
        // and it replays the saved PendingNav.
        if (currentIndex == 5) {
            VipLoginController vipLoginController = (VipLoginController) pages[5];
            VipLoginController.LoginSuccessListener l = vipLoginController.getLoginSuccessListener();
            if (l != null) {
                l.onSuccess();
            }
        }
    }

    public void stopAllPages() {
        for (SubscribePopupController p : pages) {
            // Only pages that are visible at call time receive the call. Hidden pages are skipped.
            if (p != null && p.isVisible()) {
                p.onResume();
            }
        }
    }

    /**
     * Hides and pauses every other visible page, then marks controller visible. Pages that are
     * already hidden are not paused again.
     */
    public final void selectOnly(SubscribePopupController controller) {
        for (SubscribePopupController p : pages) {
            if (p != null) {
                if (p != controller) {
                    if (p.isVisible()) {
                        p.onPause();
                        p.setVisible(false);
                    }
                } else {
                    controller.setVisible(true);
                }
            }
        }
    }

    /**
     * The navigation to retry after login. type is the target slot and data is the argument
     * showPage received for it.
     */
    public class PendingNav {
        public final int type;
        public final Object data;

        public PendingNav(int type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    public class PageState {
        public int pageType = 31;
        public MainMeta mainMeta;

        /**
         * The first column of type 100 or 12 makes the main page (slot 0) the default, and the
         * first of type 18 makes it the feed page (slot 13). The loop stops at the first match.
         * With no match the sentinel 31 falls back to 0, so pageType ends as 0 or 13.
         */
        public PageState(MainMeta mainMeta1, List<ClipMeta> nodes) {
            for (ClipMeta clipMeta : nodes) {
                if (clipMeta.getColumnType() == 100 || clipMeta.getColumnType() == 12) {
                    pageType = 0;
                    break;
                } else if (clipMeta.getColumnType() == 18) {
                    pageType = 13;
                    break;
                }
            }
            if (pageType == 31) {
                pageType = 0;
            }
            mainMeta = mainMeta1;
        }

        public MainMeta getMainMeta() {
            MainMeta result = null;
            switch (pageType) {
                case 0:
                    // For slots 0 and 13 the meta is read live from the page controller. The meta
                    // stored at construction is returned only for any other pageType.
                    result = ((MainActivityController) pages[pageType]).getMetaValue();
                    break;
                case 13:
                    if (isUxMode(NavPages.this)) {
                        result = ((SquarePageController) pages[pageType]).getMainMeta();
                    }else {
                        result = ((HomeFeedController) pages[pageType]).getMainMeta();
                    }
                    break;
                default:
                    result = mainMeta;
                    break;
            }

            return result;
        }

        public int getPageType() {
            return pageType;
        }

        public MenuAction getPageController() {
            MenuAction result = null;
            switch (pageType) {
                case 13:
                    if (pages[pageType] instanceof SquarePageController) {
                        result = ((SquarePageController) pages[pageType]).getFeedNavigator();
                    }else {
                        result = ((HomeFeedController) pages[pageType]).getFeedHelper();
                    }
                    break;
                default:
                    // Every pageType other than 13 is read as the main controller in slot 0's
                    // class, so the cast needs pageType to name a MainActivityController slot.
                    result = ((MainActivityController) pages[pageType]).getSideBarController();
                    break;
            }
            return result;
        }

    }

    public void showPage(int type, Object data, ClipMeta clipMeta, Bundle bundle) {
        AppLogger.logVerbose("NavPages", "show Navigation type : " + type);
        // The MenuAction is looked up before the switch, for every type. The cases below pass
        // their work to it without changing currentIndex. Types 9, 11, 27 and 29 need data to be a
        // ClipMeta.
        MenuAction pageController = getPageController();
        switch (type) {
            case 15:
                pageController.gotoWithLoginCheck(null);
                break;
            case 9:
                pageController.gotoContribs((ClipMeta) data, pageController.hasNewContrib());
                break;
            case 11:
                ClipMeta qrMeta = ((ClipMeta) data);
                pageController.gotoQrScan(qrMeta.getUrl(), qrMeta.getId(), qrMeta.getName());
                break;
            case 10:
                pageController.openPublish();
                break;
            case 27:
                pageController.gotoWelvivo(((ClipMeta) data).getId());
                break;
            case 12:
                pageController.gotoOrderEdit();
                break;
            case 29:
                pageController.gotoDating(((ClipMeta) data).getId());
                break;
            default:
                // Types of 31 or more do nothing. Types whose slot is null, such as 6 or 23, reach
                // the failure toast, because enterPage is skipped.
                if (pages.length > type) {
                    // currentIndex is set before canShow and enterPage run. When canShow is false,
                    // the show(5, ...) call below sets it again, to the login page. A type with no
                    // page leaves it on the page still shown.
                    final SubscribePopupController controller = pages[type];
                    if (controller != null) {
                        currentIndex = type;
                    }
                    if (controller != null && clipMeta != null) {
                        controller.setPageId(clipMeta.getId());
                    }

                    if (controller == null || controller.canShow()) {
                        if (controller != null && enterPage(controller, data, bundle)) {
                            // The status-bar spacer view is hidden for the feed page in UX mode
                            // and for the personal center, and shown for all other pages.
                            View viewById = activity.findViewById(R.id.v_state_bar);
                            if (viewById != null) {
                                try {
                                    if (controller instanceof SquarePageController || controller instanceof PersonalCenterController) {
                                        viewById.setVisibility(View.GONE);
                                    }else {
                                        viewById.setVisibility(View.VISIBLE);
                                    }
                                }catch (Exception e){
                                    AppLogger.logWarning("NavPages", "mImmersionBar.statusBarDarkFont error ", e);
                                }
                            }
                            // Visibility switches only after enterPage succeeds. If it fails, the
                            // previous page stays visible while currentIndex already points to the
                            // new slot.
                            selectOnly(controller);
                            // For type 0, data must be a MainMeta or null, because of the cast.
                            // For other types, when the main page is the default, its menu touch
                            // is turned back on.
                            if (type == 0) {
                                ((MainActivityController) controller).reloadIfChanged(((MainMeta) data));
                            } else if (state.pageType == 0) {
                                MainActivityController mainActivityController = (MainActivityController) pages[state.pageType];
                                mainActivityController.enableMenuTouch();
                            }
                            if (type == 5) {
                                // For type 5, data must be a PendingNav. Example: show(3, x) with
                                // canShow false sets currentIndex to 3, then calls show(5,
                                // PendingNav(3, x)). After login the listener calls show(3, x).
                                final PendingNav pending = (PendingNav) data;
                                ((VipLoginController) controller).setLoginSuccessListener(new VipLoginController.LoginSuccessListener() {
                                    @Override
                                    public void onSuccess() {
                                        show(pending.type, pending.data);
                                    }
                                });
                            } else if (type == 2) {
                                if (controller instanceof VipCenterController) {
                                    ((VipCenterController) controller).setLoginCallback(new VipCenterController.SuccessCallback() {
                                        @Override
                                        public void onSuccess() {
                                            // The lambda captures type and data, so the profile
                                            // page is the one retried after the login page
                                            // succeeds.
                                            PendingNav pendingNav = new PendingNav(type, data);
                                            show(5, pendingNav);
                                            StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegEntry(TraceActionCommiterBuilder.RegEntryType.ME, "0"));
                                        }
                                    });
                                } else if (controller instanceof PersonalCenterController) {
                                    ((PersonalCenterController) controller).setLogoutCallback(new PersonalCenterController.LogoutCallback() {
                                        @Override
                                        public void onSuccess() {
                                            PendingNav pendingNav = new PendingNav(type, data);
                                            show(5, pendingNav);
                                            StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegEntry(TraceActionCommiterBuilder.RegEntryType.ME, "0"));
                                        }
                                    });
                                }

                            }
                        } else {
                            ToastUtils2.showCenteredText(activity, "加载失败");
                        }
                    } else {
                        // A page that can't be shown records the neighbour or me entry for slots 3
                        // and 2. The request is then saved and sent to the login page.
                        if (3 == type) {
                            StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegEntry(TraceActionCommiterBuilder.RegEntryType.NEIGHBOR, "0"));
                        } else if (2 == type) {
                            StatisticalUtil.commit(TraceActionCommiterBuilder.buildRegEntry(TraceActionCommiterBuilder.RegEntryType.ME, "0"));
                        }
                        PendingNav pendingNav = new PendingNav(type, data);
                        show(5, pendingNav);
                    }
                }

                break;
        }
    }

    public final void selectDefaultPage() {
        // Does nothing when there are no app columns or no navigation bar. Otherwise it deselects
        // the current item. It selects the feed item when present. If not, it selects the main
        // item and also shows slot 0.
        ArrayList<ClipMeta> clipMetas = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips();
        if (clipMetas != null && clipMetas.size() > 0 && navigation != null) {
            int pageType = navigation.getCurrentItem().getType();
            navigation.deselect(pageType);
            if (navigation.hasType(13)) {
                navigation.select(13);
            }else {
                navigation.select(0);
                show(0, null);
            }
        }
    }

    /**
     * Short form of showPage with no ClipMeta and no Bundle, so the page id is not updated and
     * setup2 gets a null bundle.
     */
    public void show(int type, Object data) {
        showPage(type, data, null, null);
    }
}
