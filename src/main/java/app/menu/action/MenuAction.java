/*
 * Routes menu and column (clip) taps to the right screen, web link or in-place reload of the main
 * feed for the hosting activity. Column taps enter through onClipClicked or onClipClickedWithLink,
 * which send login-only columns through a login gate and hand the rest to dispatchClip, whose long
 * branch on the column type picks the target. Features that need an account go through
 * VendorLoader.checkNotAnonymous with a callback that either starts login for a result code or
 * opens the target. A shared TaskState holds the current task id, and many entry points call
 * clearTaskIfGuest first so that a logged-out user does not keep one.
 */
package app.menu.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.model.meta.AppCounts;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.draft.ArticleDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.utils.http.SnsAuthHandler;
import com.dormevio.zhiyue.android.view.activity.SearchResultActivity;
import com.dormevio.zhiyue.android.view.activity.admin.PublishActivityFactory;
import com.dormevio.zhiyue.android.view.activity.article.mutual.MutualActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicCommunityActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicMainActivity;
import com.dormevio.zhiyue.android.view.activity.dating.DatingMainActivity;
import com.dormevio.zhiyue.android.view.activity.factory.QrScanActivityFactory;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.more.MoreActivity;
import com.dormevio.zhiyue.android.view.activity.zennetra.ZenneTraMainActivity;
import com.dormevio.zhiyue.android.view.activity.live2.activity.LiveRoomListActivity;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.main.sub.GrabActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderDetailEditActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderPlacedListActivity;
import com.dormevio.zhiyue.android.view.activity.order.street.StreetActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceMyStorageActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceSplashActivity;
import com.dormevio.zhiyue.android.view.activity.setting.SettingActivity;
import com.dormevio.zhiyue.android.view.activity.sp.SpCatsActivity;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketListActivity;
import com.dormevio.zhiyue.android.view.activity.vip.MyGrabActivity;
import com.dormevio.zhiyue.android.view.activity.vip.MySecondHandActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipCenterActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.BalanceOfPromotionActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.ExpertActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.MyWalletActivity;
import com.dormevio.zhiyue.android.view.activity.welvivo.WelvivoMainActivity;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.guanquan.R;

import app.api.request.ApiUrls;
import app.badge.AnimationHelper;
import app.chatting.tasklist.ChattingLauncher;
import app.comment.LinkJumper;
import app.image.upload.ShareHelper;
import app.nav.main.NavLauncher;
import app.task.UserActionLogger;
import app.task.VendorLoader;
import app.ui.main.controller.AdminCheck;
import app.userhome.BindPhoneWebLauncher;
import app.userhome.ChatNavigator;
import app.userhome.WebPageLauncher;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.Map;

/**
 * 菜单动作：菜单/栏目(Clip)点击后的路由分发。
 */
public class MenuAction implements MenuActionHandler {
    /**
     * Shared mutable task-id holder: setTaskId writes it, and clearTaskIfGuest resets it to null
     * whenever the app reports no login.
     */
    public final TaskState taskState = new TaskState();
    public final Activity activity;
    public final IReLoadableMainActivity mainActivity;
    public final ZhiyueApplication app;
    public final String logTag = "MenuAction";
    public final int chattingRequestCode;
    public final int postRequestCode;
    public final int articleRequestCode;
    public final int vipRequestCode;
    public final int clipRequestCode;
    public final int orderRequestCode;
    public final int purchaseRequestCode;
    public final ZhiyueModel model;
    /**
     * The two-argument constructor uses this value for all eight request codes, so every result
     * started from such an instance returns with 8000 and the results cannot be told apart by
     * code.
     */
    public static int DEFAULT_REQUEST_CODE = 8000;
    public static int FALLBACK_REQUEST_CODE = 8001;
    /**
     * Request codes for the phone-bind column (type 26). They stay 0, Java's int default, until
     * the matching setter is called.
     */
    public int bindRequestCode;
    public int loginRequestCode;
    /**
     * Url of the last phone-bind request. gotoPhoneBind sets it and getPendingUrl reads it. It is
     * null until gotoPhoneBind runs.
     */
    public String pendingUrl;

    /**
     * Convenience constructor for callers that do not need distinct activity results.
     */
    public MenuAction(Activity activity, IReLoadableMainActivity mainActivity) {
        this(activity, mainActivity,
                DEFAULT_REQUEST_CODE,
                DEFAULT_REQUEST_CODE,
                DEFAULT_REQUEST_CODE,
                DEFAULT_REQUEST_CODE,
                DEFAULT_REQUEST_CODE,
                DEFAULT_REQUEST_CODE,
                DEFAULT_REQUEST_CODE,
                DEFAULT_REQUEST_CODE);
    }

    public MenuAction(
            Activity activity,
            IReLoadableMainActivity mainActivity,
            int chattingRequestCode,
            int postRequestCode,
            int articleRequestCode,
            int vipRequestCode,
            int clipRequestCode,
            int serviceOrderRequestCode,
            int orderRequestCode,
            int purchaseRequestCode
    ) {
        this.activity = activity;
        this.mainActivity = mainActivity;
        // The activity's Application must be a ZhiyueApplication, or this cast throws
        // ClassCastException.
        this.app = (ZhiyueApplication) activity.getApplication();
        this.chattingRequestCode = chattingRequestCode;
        this.articleRequestCode = articleRequestCode;
        this.postRequestCode = postRequestCode;
        this.vipRequestCode = vipRequestCode;
        this.clipRequestCode = clipRequestCode;
        this.orderRequestCode = orderRequestCode;
        this.purchaseRequestCode = purchaseRequestCode;
        // The model comes from the ZhiyueApplication singleton, not from this activity's
        // application object.
        this.model = ZhiyueApplication.getInstance().getZhiyueModel();
    }

    /**
     * Shares through the helper only for a logged-in user. Otherwise login is started for a result
     * under purchaseRequestCode. Any exception thrown while sharing is swallowed, so a failed
     * share leaves no trace here.
     */
    public void gotoWithLoginCheck(final ShareHelper shareHelper) {
        // A null helper shows the wrong-app-version toast and stops before any login check.
        if (shareHelper == null) {
            ToastUtils2.showResource(activity, R.string.wrong_app_version);
            return;
        }
        VendorLoader.LoginGateCallback vendorLoginCallback = new VendorLoader.LoginGateCallback() {

            @Override
            public void onLoginRequired(Object o) {
                VipLoginActivity.startForResult(activity, purchaseRequestCode);
            }

            @Override
            public void onLoggedIn(Object o) {
                try {
                    shareHelper.share();
                } catch (Exception ignored) {
                }
            }
        };
        // Every gate call in this class passes the same LOCAL_FIRST, 1 and null arguments plus the
        // current login and allow-local flags; only the callback differs.
        VendorLoader.checkNotAnonymous(app.getZhiyueModel(), ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST, 1, vendorLoginCallback, null,
                app.isLoggedIn(), app.isAllowLocal());
    }

    /**
     * Records the given item id as the task, then opens the category screen with a grow/shrink
     * transition. dispatchClip passes clip.getItemId() here, not the clip id.
     */
    public void gotoSpCats(String itemId, String title) {
        clearTaskIfGuest();
        setTaskId(itemId);
        SpCatsActivity.start(activity, title);
        activity.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
    }

    /**
     * Opens the street screen with the last flag false; gotoStreetById opens the same screen with
     * true.
     */
    public void gotoStreet(ClipMeta clip) {
        StreetActivity.start(activity, clip.getId(), clip.getName(), false);
    }

    /**
     * Reloads the main feed in place as a USER_FEED for the clip. A null clip returns without
     * touching the task id or the feed.
     */
    public void gotoCardFeed(ClipMeta clip, boolean startGuest) {
        if (clip != null) {
            setTaskId(clip.getId());
        }

        if (clip == null) {
            return;
        }

        // The display type comes from the clip template, with the app's default show type passed
        // to CardLink.getType as the fallback.
        int display = clip == null ? app.getDefaultShowType()
                : CardLink.getType(clip.getTemplate(), app.getDefaultShowType());

        // Unlike dispatchClip's CLIP_FEED reload, this passes false in the position where
        // dispatchClip passes type == 11.
        mainActivity.reloadMain(display, clip.getName(),
                IReLoadableMainActivity.DataType.USER_FEED, clip.getId(), clip.getFirstTag(), clip.getSort(), clip.getSub(),
                clip.isLbs(), false, startGuest, clip.getTags(), false,
                clip.getParams());
    }

    /**
     * True means there is something new to show. An anonymous user always gets true, and so does a
     * user with no cached AppCounts. Otherwise the result is true only when contribNewCount is
     * above zero: 3 gives true, 0 gives false.
     */
    public final boolean hasNewContrib() {
        if (isAnonymous())
            return true;

        // Counts are looked up by user id, so they follow whichever account the model currently
        // holds.
        AppCounts appCounts = model.getAppCountsManager().getAppCounts(
                model.getUserId());
        return !(appCounts != null && appCounts.getContribNewCount() <= 0);
    }

    public final boolean isAnonymous() {
        return model.isUserAnonymous();
    }

    /**
     * The guest clear inside prepareTask runs first and the id is written after it. After this
     * call taskState.taskId therefore equals the argument whether or not the user is logged in.
     */
    public void setTaskId(String taskId) {
        prepareTask(taskId);
        taskState.taskId = taskId;
    }

    /**
     * Ignores its argument; its only effect is the guest clear. dispatchClip calls it before
     * branches that open a link or screen without recording a task.
     */
    public final void prepareTask(String taskId) {
        clearTaskIfGuest();
    }

    /**
     * Resets the task id only when one is set and the app reports no login; a logged-in user keeps
     * their task id.
     */
    public final void clearTaskIfGuest() {
        if (taskState.taskId != null && !app.isLoggedIn()) {
            taskState.taskId = null;
        }
    }

    /**
     * Non-static inner class, so each instance belongs to the MenuAction that created it.
     */
    public class TaskState {
        public String taskId = null;

        public TaskState() {
        }
    }

    /**
     * Must be called before a type 26 column is dispatched, or the bind screen starts with request
     * code 0.
     */
    public void setBindRequestCode(int bindRequestCode) {
        this.bindRequestCode = bindRequestCode;
    }

    public void setLoginRequestCode(int loginRequestCode) {
        this.loginRequestCode = loginRequestCode;
    }


    /**
     * 进入个人中心
     */
    @Override
    public void openVipCenter(VipCenterActivity.BlockType block_type) {
        // Opens the member centre on the requested block for a result, which returns under
        // vipRequestCode.
        clearTaskIfGuest();
        VipCenterActivity.startForResult(activity,block_type,vipRequestCode);
    }

    /**
     * Role 1 columns go through the login gate. Role 2 and every other role go straight to
     * dispatchClip. A null clip is ignored.
     */
    @Override
    public void onClipClicked(final ClipMeta clip, final boolean startGuest) {
        if (clip == null)
            return;

        int role = clip.getRole();
        switch (role) {
            case 2: {
                dispatchClip(clip, startGuest);
            }
            break;
            // onCheck shows the login-only toast and returns clipRequestCode to the gate. Once
            // access is allowed, the click is replayed through retryClipAction.
            case 1: {
                // 仅登录用户可查看

                VendorLoader.openVipLogin(app.getZhiyueModel(), activity,
                        new VendorLoader.AdminGateCallback() {
                            @Override
                            public void onAllowed(Object o) {
                                retryClipAction(MenuAction.this, clip, startGuest);
                            }

                            @Override
                            public int onCheck(Object o) {
                                ToastUtils2.showCenteredText(activity, "仅登录用户才可以查看");
                                return clipRequestCode;
                            }
                        }, clip, app.isLoggedIn(), app.isAllowLocal());
            }
            break;
            default: {
                dispatchClip(clip, startGuest);
            }
            break;
        }
    }

    /**
     * 进入聊天列表界面
     */
    @Override
    public void openChatting(String taskId) {
        // Passes an empty task string to the chat screen. The task id argument only reaches
        // gotoChatting's log line.
        gotoChatting(taskId, "");
    }

    /**
     * 打开设置界面
     */
    @Override
    public void openSettings() {
        // Opens settings without a login check, using the same push-up/fade transition as
        // openSearch.
        clearTaskIfGuest();
        Intent showIntent = new Intent(activity, SettingActivity.class);
        activity.startActivity(showIntent);
        activity.overridePendingTransition(R.anim.push_up_in,
                R.anim.fade_out_with_scale);
    }

    /**
     * 发送投稿界面
     */
    @Override
    public void openPublish() {
        clearTaskIfGuest();
        // A logged-in user gets a new submission draft stamped with the current time and tagged
        // "20002", the same value committed in the click record below. A draft JSON error is
        // swallowed and nothing opens.
        VendorLoader.LoginGateCallback openPostCallback = new VendorLoader.LoginGateCallback() {

            @Override
            public void onLoginRequired(Object o) {
                VipLoginActivity.startForResult(activity, postRequestCode, TraceActionCommiterBuilder.RegEntryType.POST, "0");
            }

            @Override
            public void onLoggedIn(Object o) {
                try {
                    PublishActivityFactory.startTougao(activity, new TougaoDraft(System.currentTimeMillis(), "", 0, "", "20002", null));
                } catch (JsonFormaterException e) {
                }
            }
        };
        VendorLoader.checkNotAnonymous(app.getZhiyueModel(), ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST, 1, openPostCallback, null,
                app.isLoggedIn(), app.isAllowLocal());

        // The post-entry click is committed right after the gate call, on both the login-required
        // and the logged-in path.
        UserClickCommiter commiter = new UserClickCommiter(app);
        commiter.commitPostEntry("20002", "");
    }


    /**
     * 进入网络搜索界面
     */
    @Override
    public void openSearch() {
        clearTaskIfGuest();
        Intent searchIntent = new Intent(activity, SearchResultActivity.class);
        activity.startActivity(searchIntent);
        activity.overridePendingTransition(R.anim.push_up_in,
                R.anim.fade_out_with_scale);
    }

    /**
     * 发布文章界面
     */
    @Override
    public void publishArticle() {
        clearTaskIfGuest();
        // Logging in is not enough here. The user must also pass AdminCheck.isAdmin, or a
        // no-permission toast appears and no editor opens. articleRequestCode is used only for the
        // login screen.
        VendorLoader.LoginGateCallback articlePostCallback = new VendorLoader.LoginGateCallback() {
            @Override
            public void onLoginRequired(Object o) {
                VipLoginActivity.startForResult(activity, articleRequestCode);
            }

            @Override
            public void onLoggedIn(Object o) {
                if (!AdminCheck.isAdmin(app.getZhiyueModel())) {
                    ToastUtils2.showCenteredText(activity, "用户无权限");
                    return;
                }
                try {
                    PublishActivityFactory.startArticle(activity, new ArticleDraft(System.currentTimeMillis(),
                            "", "20002", 0));
                } catch (JsonFormaterException e) {
                }
            }
        };
        VendorLoader.checkNotAnonymous(app.getZhiyueModel(), ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST, 1, articlePostCallback, null,
                app.isLoggedIn(), app.isAllowLocal());
    }

    /**
     * 进入登陆
     */
    @Override
    public void openLogin() {
        // Starts login without a result code, unlike the gated flows, which use startForResult.
        clearTaskIfGuest();
        VipLoginActivity.start(activity);
    }

    public String getPendingUrl() {
        return pendingUrl;
    }

    /**
     * 进入聊天列表界面
     */
    public void gotoChatting(final String taskId, final String task) {
        // taskId is only written to this log; the chat screen receives task instead.
        AppLogger.logVerbose(logTag, "gotoChatting taskId：" + taskId
                + "    Task: " + task);

        clearTaskIfGuest();

        final ZhiyueApplication application = (ZhiyueApplication) activity.getApplication();
        // The title is read when the method runs, before the gate, not after a login round trip.
        final String chattingTitle = application.getZhiyueModel().getAppClips().getChattingTitle();

        VendorLoader.LoginGateCallback chattingCallback = new VendorLoader.LoginGateCallback() {

            @Override
            public void onLoginRequired(Object o) {
                VipLoginActivity.startForResult(activity, chattingRequestCode);
            }

            @Override
            public void onLoggedIn(Object o) {
                // When chat is disabled for the app, no chat screen starts, but the transition
                // call below still runs.
                if (app.isChatEnabled()) {
                    ChattingLauncher.startChatActivity(
                            activity, chattingTitle, null, false, task);
                }
                activity.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
            }
        };
        VendorLoader.checkNotAnonymous(app.getZhiyueModel(),
                ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST, 1,
                chattingCallback, null,
                app.isLoggedIn(), application.isAllowLocal());
    }

    /**
     * Opens the group chat directly, using the clip id as group id, with no login gate and no task
     * clear.
     */
    public void openChattingGroup(final String groupId, final String title) {
        ChattingLauncher.startGroupChat(activity, title, groupId);
    }

    /**
     * Branches on clip.getColumnType(). Each branch reloads the main feed in place, opens a web
     * link, or starts a screen, and an unlisted type shows an unknown-column toast. The clip must
     * be non-null, since its id, name and type are read before any branch.
     */
    public final void dispatchClip(ClipMeta clip, boolean startGuest) {
        final String appClipId = clip.getId();
        String name = clip.getName();
        int type = clip.getColumnType();
        AppLogger.logVerbose(logTag, "gotoClipImpl  type : " + type);
        if (type == 100) {

        } else if (type == 0 || type == 11 || type == 45) {
            setTaskId(clip.getId());
            int sub = clip.getSub();
            if (ClipMeta.SubType.CHATTING_GROUP == ClipMeta.toSubType(sub)) {
                openChattingGroup(clip.getId(), clip.getName());
            } else {
                int display = CardLink.getType(clip.getTemplate(),
                        app.getDefaultShowType());
                AppLogger.logVerbose(logTag, "gotoClipImpl  appClipId:" + appClipId + "  showType: " + display + "    appClip.getTemplate(): "
                        + clip.getTemplate() + "   application.getDefaultShowType(): " + app.getDefaultShowType());
                mainActivity.reloadMain(display, name,
                        IReLoadableMainActivity.DataType.CLIP_FEED, appClipId,
                        clip.getFirstTag(), clip.getSort(), clip.getSub(),
                        clip.isLbs(), type == 11, startGuest, clip.getTags(), false, clip.getParams());
            }
        } else if (type == 1) {

            // prepareTask only clears a guest's task; this branch does not record the clip id as
            // the task.
            prepareTask(clip.getId());
            gotoUrl(clip.getUrl(), appClipId, name, clip.getTemplate());

        } else if (type == 2) {

            gotoCardFeed(clip, startGuest);

        } else if (type == 3) {
            gotoMyLike(clip, startGuest);
        } else if (type == 4) {
            // The new-contrib flag is computed at tap time by hasNewContrib.
            gotoContribs(clip, hasNewContrib());

        } else if (type == 6) {
            // Goes through the same login gate as the menu's chat entry, with a null task id.
            openChatting(null);
        } else if (type == 10) {
            openPublish();
        } else if (type == 16) {
            prepareTask(clip.getId());
            gotoQrScan(clip.getUrl(), clip.getId(), clip.getName());
        } else if (type == 17) {
            gotoOrderEdit();
        } else if (type == 19) {
            // Uses the clip's item id as the task id, not its clip id.
            gotoSpCats(clip.getItemId(), clip.getName());
        } else if (type == 20) {

            // Takes the login-gated share path in gotoWithLoginCheck. The helper is never null
            // here, so the version toast cannot appear for this type.
            gotoWithLoginCheck(new ShareHelper(activity, 11, 12, 13));

        } else if (type == 21) {

            prepareTask(clip.getId());
            gotoStreet(clip);

        } else if (type == 23) {
            prepareTask(clip.getId());
            // On this path only the clip whose id is "1022" opens anything; see gotoStreetById.
            gotoStreetById(clip);
        } else if (type == 25) {
            gotoGrab(clip);
        } else if (type == 26) {
            // 手机号码绑定
            gotoPhoneBind(clip.getUrl(), bindRequestCode, loginRequestCode);
        } else if (type == 27) {
            // 进入服务入驻页
            gotoServiceSplash();
        } else if (type == 30) {
            // 进入订单列表页
            OrderPlacedListActivity.start(activity, "1", 0);
        } else if (type == 31) {
            // 进入个人所得
            MyWalletActivity.start(activity);
        }else if (type == 32) {
            // 进入商家管家
            if (model != null &&
                    model.getUser() != null &&
                    model.getAuthHandler() != null &&
                    model.getAuthHandler() instanceof SnsAuthHandler) {
                // The storage screen opens only when the model, its user and an SnsAuthHandler all
                // exist and both token and secret are non-blank. Blank credentials show the
                // session-expired toast, and a missing piece shows nothing.
                SnsAuthHandler handler = (SnsAuthHandler) model.getAuthHandler();
                if (!StringUtils.isBlank(handler.getToken())
                        && !StringUtils.isBlank(handler.getTokenSecret())) {
                    ServiceMyStorageActivity.start(activity);
                } else {
                    ToastUtils2.showCenteredText(activity, "身份过期，请重新登录");
                }
            }
            // The storage-entry click is committed in every case, including when nothing opened.
            UserClickCommiter commiter = new UserClickCommiter(ZhiyueApplication.getInstance());
            commiter.commitStorageEntry("", "0");
        }else  if (type == 33) {
            // 邀请好友
            String share_title = activity.getString(R.string.invite_title);
            // The invite page url comes from the user's admin urls. Without a model or user, the
            // tap does nothing.
            if (model != null && model.getUser() != null) {
                WebPageLauncher.open(activity, model.getUser().getAdminUrls().getInvateUrl(), share_title);
            }
        }else if (type == 34) {

            MyGrabActivity.start(activity);

        } else if (type == 35) {

            MoreActivity.start(activity);

        } else if (type == 36) {

            MySecondHandActivity.start(activity);

        } else if (type == 37) {

            TopicMainActivity.launch(activity,clip.getId(),clip.getName(),clip.getSort());

        } else if (type == 38) {

            MutualActivity.start(activity,clip);

        } else if (type == 39){

            ZenneTraMainActivity.startWithClip(activity,clip);

        } else if (type == 40) {
            // A missing link, or one with an empty type, does nothing. Otherwise the clip is
            // marked clicked and its badge cleared before the jump, as gotoUrl does.
            LinkBvo linkBvo = clip.getTypeAndDataBvo();
            if (linkBvo != null && !TextUtils.isEmpty(linkBvo.getType())) {
                AnimationHelper.markClipClicked(activity, appClipId);
                AnimationHelper.clearClipBadge(activity, appClipId);
                LinkJumper.jump(activity, linkBvo);
            }
        }
        else if (type == 41) {

            /** 专家咨询 */
            ExpertActivity.start(activity);
            // Logs a clip view for this entry; none of the other screen-only branches in this
            // chain log a view.
            new UserActionLogger().commitView(UserActionLogger.ElementType2.SQUARE, "", clip.getId(), UserActionLogger.ViewType.CLIP, UserActionLogger.ClickType.CLIP, "", "");
        }
        else if (type == 42){
            /** 推广奖励*/
            BalanceOfPromotionActivity.start(activity);
        }
        else if (type == 43){
            /** 我的门票*/
            TicketListActivity.startTicketList(activity, 1, 0);
        }
        else if (type == 46){
            /** 直聘*/
            WelvivoMainActivity.startWithClip(activity, clip.getId());
        }
        else if (type == 48){
            /** 约会*/
            DatingMainActivity.open(activity, clip.getId());
        }
        else if (type == 49) {
            /**直播*/
            LiveRoomListActivity.launch(activity, clip.getId(), "1");
        }
        else if (type == 50){
            /** 话题圈子*/
            TopicCommunityActivity.launch(activity, clip.getId(), clip.getName(), clip.getSort());
        } else {
            // The toast shows for every unlisted type. For product, new-product and group sub
            // types, the statistic's current page is also set with the item id; other sub types
            // record nothing.
            ToastUtils2.showCenteredText(activity, "未知栏目类型");
            switch (ClipMeta.toSubType(clip.getSub())) {
                case PRODUCT:
                case NEW_PRODUCT:
                    ZhiyueApplication.getInstance().getDataStatistic().setCurrent("sq_street",clip.getItemId());
                    break;
                case GROUP:
                    ZhiyueApplication.getInstance().getDataStatistic().setCurrent("sq_group",clip.getItemId());
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Behaves like dispatchClip for types 0 and 11, except that link data narrows the feed. Type
     * 45 and every other type fall through to dispatchClip. linkInfo must be non-null on the 0 and
     * 11 path, because its link data is read without a check.
     */
    public final void dispatchClipWithLink(ClipMeta clip, boolean startGuest, LinkJumper.LinkInfo linkInfo) {
        final String appClipId = clip.getId();
        String name = clip.getName();
        int type = clip.getColumnType();
        if (type == 100) {

        } else if (type == 0 || type == 11) {
            setTaskId(clip.getId());
            int sub = clip.getSub();
            if (ClipMeta.SubType.CHATTING_GROUP == ClipMeta.toSubType(sub)) {
                openChattingGroup(clip.getId(), clip.getName());
            } else {
                int display = CardLink.getType(clip.getTemplate(),
                        app.getDefaultShowType());

                // A link type of "taginfo" keeps clip.getFirstTagR() as the sub-child and passes
                // the link id as params. "tag" uses the link id as the sub-child with null params,
                // and any other type leaves both null. For example, {type "tag", id "t7", name
                // "Food"} gives sub-child "t7", params null and name "Food".
                Map<String, String> linkData = linkInfo.getLinkData();
                String linkType = linkData.get("type");
                String link_name = linkData.get("name");
                String _subChild = null;
                String myParams = null;
                if (TextUtils.equals(linkType, "taginfo")) {
                  myParams =  linkData.get("id");
                  _subChild = clip.getFirstTagR();
                } else if (TextUtils.equals(linkType, "tag")) {
                    _subChild = linkData.get("id");
                }

                // This reload goes through a new NavLauncher, whose reloadMain takes two extra
                // arguments, params and link name, that the mainActivity call does not.
                new NavLauncher(activity)
                        .reloadMain(display, name,
                                IReLoadableMainActivity.DataType.CLIP_FEED, appClipId,
                                _subChild, clip.getSort(), clip.getSub(),
                                clip.isLbs(), type == 11, startGuest, clip.getTags(), false, clip.getParams(), myParams, link_name);
            }
        } else {
            dispatchClip(clip, startGuest);
        }
    }

    /**
     * 带链接信息的栏目点击
     */
    public void onClipClickedWithLink(final ClipMeta clip, final boolean startGuest, final LinkJumper.LinkInfo linkInfo) {
        if (clip == null)
            return;

        // Role 2 goes to dispatchClip and ignores the link; only roles other than 1 and 2 reach
        // dispatchClipWithLink. The role 1 replay after login also uses dispatchClip, so linkInfo
        // is not applied on that path.
        int role = clip.getRole();
        switch (role) {
            case 2: {
                dispatchClip(clip, startGuest);
            }
            break;
            case 1: {
                // 仅登录用户可查看

                VendorLoader.openVipLogin(app.getZhiyueModel(), activity,
                        new VendorLoader.AdminGateCallback() {
                            @Override
                            public void onAllowed(Object o) {
                                retryClipAction(MenuAction.this, clip, startGuest);
                            }

                            @Override
                            public int onCheck(Object o) {
                                ToastUtils2.showCenteredText(activity, "仅登录用户才可以查看");
                                return clipRequestCode;
                            }
                        }, clip, app.isLoggedIn(), app.isAllowLocal());
            }
            break;
            default: {
                dispatchClipWithLink(clip, startGuest, linkInfo);
            }
            break;
        }
    }

    /**
     * Static, so the anonymous gate callbacks can replay a click on an explicit MenuAction. It
     * always calls dispatchClip, never the link variant.
     */
    public static void retryClipAction(MenuAction action, ClipMeta clip, boolean startGuest) {
        action.dispatchClip(clip, startGuest);
    }

    /**
     * 跳转到投稿列表
     */
    public void gotoContribs(ClipMeta clip, boolean hasContribNew) {
        // Opens the full contrib list for the model's current user, titled with the clip name. The
        // clip must be non-null, since its name is read directly.
        clearTaskIfGuest();
        String name = clip.getName();
        ChatNavigator.openContribs(activity, name, hasContribNew, true, false,
                app.getZhiyueModel().getUserId(), ContribProvider.ContribType.ALL, false);
    }

    /**
     * 跳转到约会主界面
     */
    public void gotoDating(String taskId) {
        // dispatchClip's type 48 opens the same screen directly, without this guest clear or
        // transition.
        clearTaskIfGuest();
        DatingMainActivity.open(activity, taskId);
        activity.overridePendingTransition(R.anim.push_up_in,
                R.anim.fade_out_with_scale);
    }

    public void gotoGrab(ClipMeta clip) {
        GrabActivity.start(activity, clip.getId(), clip.getName(), true);
    }

    /**
     * 按ID跳转
     */
    public void gotoStreetById(ClipMeta clip) {
        // Only the exact id "1022" opens the street screen, with the last flag true; any other id
        // returns without action.
        if (StringUtils.isEqual(clip.getId(), "1022")){
            StreetActivity.start(activity, clip.getId(), clip.getName(), true);
        }

    }


    /**
     * 跳转到直聘主界面
     */
    public void gotoWelvivo(String appClipId) {

        // dispatchClip's type 46 opens the same screen directly, without this guest clear or
        // transition.
        clearTaskIfGuest();
        WelvivoMainActivity.startWithClip(activity, appClipId);
        activity.overridePendingTransition(R.anim.push_up_in,
                R.anim.fade_out_with_scale);
    }


    /**
     * A null clip falls back to an empty title, a null id and tag, and the default show type. The
     * feed is a MYLIKE_FEED with no sub type, no sort, tags or params, and the flag after isLbs()
     * set to true.
     */
    public void gotoMyLike(ClipMeta clip, boolean startGuest) {
        String title = (clip == null) ? "" : clip.getName();
        String appClipId = (clip == null) ? null : clip.getId();
        String tag = (clip == null) ? null : clip.getFirstTag();
        int display = (clip == null) ? app.getDefaultShowType()
                : CardLink.getType(clip.getTemplate(), app.getDefaultShowType());
        mainActivity.reloadMain(display, title,
                IReLoadableMainActivity.DataType.MYLIKE_FEED, appClipId, tag, null, ClipMeta.SubType.NO_SUB.ordinal(), false, true, startGuest, null, false, null);
    }

    /**
     * 打开栏目链接，没有地址时按栏目 id 取地址
     */
    public void gotoUrl(String baseUrl, String appClipId, String title, String template) {
        // A blank clip url falls back to the server url built from the clip id; if both are blank,
        // nothing happens. For example, an empty baseUrl with id "42" jumps to
        // ApiUrls.getClipUrl("42") when that result is non-blank.
        String url = baseUrl;
        if (!StringUtils.isNotBlank(url))
            url = ApiUrls.getClipUrl(appClipId);
        if (StringUtils.isNotBlank(url)) {

            // The clip is marked clicked and its badge cleared only when a jump follows.
            AnimationHelper.markClipClicked(activity, appClipId);
            AnimationHelper.clearClipBadge(activity, appClipId);
            LinkJumper.jump(activity, new LinkBvo("url", url));
        }

    }

    /**
     * 到手机绑定的web页面
     */
    public void gotoPhoneBind(final String url, final int bindRequestCode, final int loginRequestCode) {
        // Stored before the gate, so getPendingUrl returns it even when the user is sent to login
        // first.
        pendingUrl = url;
        clearTaskIfGuest();
        final ZhiyueApplication application = (ZhiyueApplication) activity.getApplication();
        final String chattingTitle = application.getZhiyueModel().getAppClips().getChattingTitle();

        VendorLoader.LoginGateCallback checkLoginCallback = new VendorLoader.LoginGateCallback() {

            @Override
            public void onLoginRequired(Object o) {
                VipLoginActivity.startForResult(activity, loginRequestCode);
            }

            @Override
            public void onLoggedIn(Object o) {
                // A logged-in user without a phone goes to the bind-phone screen under
                // bindRequestCode. A user with a phone opens the bind web page at url. A null user
                // gets nothing.
                User user = application.getZhiyueModel().getUser();
                if (user != null) {
                    if(TextUtils.isEmpty(user.getPhone())){
                        VipBindPhoneActivity.startForResult(activity,bindRequestCode,"","bind");
                    }else {
                        BindPhoneWebLauncher.open(activity, "", url);
                    }
                }
            }
        };
        VendorLoader.checkNotAnonymous(app.getZhiyueModel(),
                ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST, 1,
                checkLoginCallback, null,
                app.isLoggedIn(), application.isAllowLocal());
    }

    /**
     * 跳转到登录或者订单创建页
     */
    public void gotoOrderEdit() {
        // Does not clear a guest task first. A logged-in user gets a blank order editor, and any
        // exception from starting it is swallowed.
        VendorLoader.LoginGateCallback orderCallback = new VendorLoader.LoginGateCallback() {

            @Override
            public void onLoginRequired(Object o) {
                VipLoginActivity.startForResult(activity, orderRequestCode);
            }

            @Override
            public void onLoggedIn(Object o) {
                try {
                    OrderDetailEditActivity.start(activity, null, 0);
                } catch (Exception ignored) {
                }
            }
        };
        VendorLoader.checkNotAnonymous(app.getZhiyueModel(), ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST, 1, orderCallback, null,
                app.isLoggedIn(), app.isAllowLocal());
    }

    /**
     * 扫码
     */
    public void gotoQrScan(String url, String appClipId, String title) {
        // Only url and title are forwarded to the scanner.
        QrScanActivityFactory.start(activity, url, title);
    }


    /**
     * 到服务提供者入驻的页面
     */
    public void gotoServiceSplash() {
        // Uses FixNavActivity's request code, not one of this instance's codes.
        ServiceSplashActivity.start(activity, FixNavActivity.REQUEST_SERVICE_SPLASH);

    }





}
