/*
 * Runs the chat tab screen. setup2 needs a signed-in user. It wires the header, avatar,
 * message-center and like-me badges, then starts loadMpColumn. That fetch feeds bindNavigation,
 * which fills a horizontal RecyclerView (NavigationAdapter) and a paged grid
 * (NavigationPagerAdapter) that has indicator dots and a one-off auto-scroll through pageHandler.
 * The same fetch fills the shared topMessageContainer with either an HTML top item or a headline
 * banner. On each page view, trackPageView refreshes appCounts, binds the conversation-list
 * fragment when the user changes, and hands any ChatMeta target to a ConversationOpener on a new
 * thread. The adapters read appCounts and unreadCounts when binding badges, and
 * MessageEntry.clickFlag, set by clearMessageCount, suppresses the next column reload.
 */
package app.chatting.tasklist;

import app.task.QueryTask;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppCounts;
import com.dormevio.zhiyue.android.api.model.meta.ClearMsgResult;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.MpColumnBvo;
import com.dormevio.zhiyue.android.api.model.meta.MpColumnHeadLine;
import com.dormevio.zhiyue.android.api.model.meta.MpColumnNavigation;
import com.dormevio.zhiyue.android.api.model.meta.MpGroupsItem;
import com.dormevio.zhiyue.android.api.model.meta.TopItemBean;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZenneTraLikeCountBean;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZenneTraLikeCountDataBean;
import com.dormevio.zhiyue.android.utils.im.CuttConversationListAdapter;
import com.dormevio.zhiyue.android.utils.im.CuttConversationListFragment;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingListRongCloudActivity;
import com.dormevio.zhiyue.android.view.activity.chatting.MyFollowActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.zennetra.ZenneTraLikeListActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipMessageCenterActivity;
import com.dormevio.zhiyue.android.view.widget.LinkageButton;
import com.dormevio.zhiyue.android.view.widget.LoginQuickView;
import com.dormevio.zhiyue.android.view.widget.UninterceptableViewPager;
import com.google.gson.Gson;
import com.guanquan.R;
import com.slidingmenu.lib.SlidingMenu;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import app.article.creator.SlidingMenuHelper;
import app.article.creator.SubscribePopupController;
import app.badge.AnimationHelper;
import app.badge.BadgeUpdater;
import app.comment.LinkJumper;
import app.event.PageRemoveEvent;
import app.filter.ImageLoader2;
import app.task.ImageUploadTask2;
import app.task.UserActionLogger;
import app.tracking.EventReporter;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.menu.action.MenuAction;
import app.nav.main.NavLauncher;
import app.ui.widget.MessageTopBar;
import app.ui.widget.TopMessageBar;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.UserPrefs;
import app.util.Versioned;

import io.rong.eventbus.EventBus;
import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller for the message tab. The one-argument constructor passes a null content view, sets
 * firstLaunch and does not register with EventBus. The three-argument constructor registers with
 * EventBus, clears firstLaunch and ignores flags. firstLaunch then decides the header styling and
 * whether the avatar and name row is shown.
 */
@Versioned(8)
public class ChattingTaskListController extends SubscribePopupController {

    private final String logTag = "ChattingTaskListActivityController";
    /**
     * Set to true only at the end of setup2, once a non-blank user id is known, and reported by
     * hasData.
     */
    private boolean initialized = false;
    /**
     * Monitor object that ConversationOpener synchronizes and waits on while resumed is true.
     */
    final Object isReady = new Object();
    /**
     * Read by ConversationOpener under the isReady lock to decide whether to keep waiting before
     * it opens a conversation.
     */
    boolean resumed = false;
    /**
     * Avatar URL last drawn into the header image, so trackPageView reloads the image only when
     * the model's avatar changes.
     */
    private String avatarUrl = "";
    private String contactsTipKey = "input_contacts_tip";
    private ZhiyueApplication app2;
    /**
     * Launch data cast in setup2; onCreate writes it into the saved state through
     * ChattingLauncher.saveMeta.
     */
    private ChattingListRongCloudActivity.ChatMeta launchParams;
    private ZhiyueModel model;
    private boolean firstLaunch;
    private FrameLayout pagerContainer;
    private LinearLayout pagerFooter;
    private RecyclerView navList;
    /**
     * Paged grid of navigation entries, driven by navPagerAdapter and auto-scrolled by
     * pageHandler.
     */
    private UninterceptableViewPager getNavPager;
    private LoginQuickView loginQuickView;
    private NavigationAdapter navAdapter;
    private NavigationPagerAdapter navPagerAdapter;
    /**
     * One dot per pager page, rebuilt by buildIndicators and indexed by page position in the
     * page-change listener.
     */
    private ImageView[] indicatorViews;
    private MessageTopBar headlineBannerView;
    private MpColumnBvo columnBvo;
    /**
     * msg.what is the page index to scroll to, with animation. scheduleAutoScroll posts what=1
     * after 2000 ms. The handler moves to page 1 and, because 1 is nonzero and not above 1, posts
     * what=0 after 1500 ms. On what=0 it moves back to page 0 and posts nothing more, so each
     * schedule gives one forward-and-back sweep.
     */
    private Handler pageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getNavPager.setCurrentItem(msg.what, true);

            // Only a move to page 1 queues the return to page 0; any other index ends the
            // sequence.
            if (msg.what != 0 && msg.what <= 1) {
                Message what2 = Message.obtain();
                what2.what = 0;
                pageHandler.sendMessageDelayed(what2, 1500);
            }

        }
    };
    /**
     * User id for which the conversation list fragment was last bound. It starts null, so the
     * first page view with a token binds the list.
     */
    private String lastUserId;
    /**
     * Per-user navigation badge counts. trackPageView and bindNavigation refresh it before the
     * adapters read getNaviMsgCounts.
     */
    private AppCounts appCounts;
    private View spaceView;
    private UserPrefs userPrefs;
    /**
     * Holds the MessageEntry from the latest badge bind; each bind overwrites it.
     */
    private MessageEntry currentNaviBadge;
    /**
     * Unread totals keyed by column type, rebuilt from the model's group map by
     * refreshUnreadCounts and used as a badge fallback in NavigationAdapter.
     */
    private Map<String, Integer> unreadCounts = new HashMap<>();
    /**
     * Despite its name, holds the last conversation-list size used to size lay_list, so the height
     * is recomputed only when the size changes.
     */
    private int currentPage = 0;
    private ClipMeta zenneTraClip;
    /**
     * Last top item whose HTML was shown; bindTopItem compares HTML against it to skip
     * re-rendering identical content.
     */
    private TopItemBean topItem = new TopItemBean();
    /**
     * Headline banner view that bindHeadLine places into topMessageContainer; headlineBannerView
     * is the alternative HTML view for the same container.
     */
    private TopMessageBar initView;
    private ViewGroup topMessageContainer;
    private SlidingMenu slidingMenu;
    private final LayoutInflater inflater;

    /**
     * Used for the first-launch layout: no content view is passed to the superclass and no
     * EventBus registration happens here, so onEventMainThread receives nothing for this instance.
     */
    public ChattingTaskListController(final Activity activity) {
        super(activity, null);
        firstLaunch = true;
        inflater = activity.getLayoutInflater();
        new MenuAction(activity, new NavLauncher(activity), 1, 4, 3, 5, 6, 7, 9, 11);
    }

    /**
     * Registers for EventBus so onEventMainThread can receive PageRemoveEvent; initContent
     * unregisters it again.
     */
    public ChattingTaskListController(final Activity activity, View contentView, int flags) {
        super(activity, contentView);

        EventBus.getDefault().register(this);
        firstLaunch = false;
        inflater = activity.getLayoutInflater();
        new MenuAction(activity, new NavLauncher(activity), 1, 4, 3, 5, 6, 7, 9, 11);
    }

    // used by the conversation opener, which runs outside this class
    Application getHostApp() {
        return getApp();
    }

    /**
     * Lets the conversation callbacks start chat screens from this controller's activity.
     */
    Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public boolean setup2(Bundle state, Object launchData) {
        super.setup2(state, launchData);
        // The sliding menu is built only when the controller is visible.
        if (isVisible2()) {
            slidingMenu = new SlidingMenuHelper(getActivity()).createMenu(0);
        }

        // launchData must be a non-null ChatMeta, because its title is read below.
        launchParams = (ChattingListRongCloudActivity.ChatMeta) launchData;
        app2 = ZhiyueApplication.getInstance();
        model = app2.getZhiyueModel();
        // Without a user nothing below can be bound, so the host activity is closed right away.
        if (model.getUser() == null) {
            activity.finish();
            return false;
        }
        // A null clip list or clip leaves zenneTraClip null, which hides the like-me badge here
        // and the say-hello row in bindSayHello.
        zenneTraClip = model.getAppClips() == null ? null : model.getAppClips().getZenneTraClip();

        String title = launchParams.title;
        TextView headerTitle = (TextView) findView(R.id.header_title);

        loginQuickView = (LoginQuickView) findView(R.id.chatting_login);
        headerTitle.setText(title);
        ((TextView) findView(R.id.tv_clt_title)).setText(R.string.talk);

        // Non-first-launch layouts use a different title size, and the title is vertically centred
        // with a start margin in a RelativeLayout.
        if (!firstLaunch) {
            headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_little_large));
            RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ps.addRule(RelativeLayout.CENTER_VERTICAL);
            ps.setMarginStart(getResources().getDimensionPixelSize(R.dimen.font_size_puretext_card_title));
            headerTitle.setLayoutParams(ps);
        }

        topMessageContainer = (ViewGroup) findView(R.id.rl_top_message_container);
        spaceView = findView(R.id.view_space2);
        // The same isUxAbtest() == 1 check selects the _ux item layouts in both navigation
        // adapters.
        if (model.isUxAbtest() == 1) {
            spaceView.setVisibility(View.VISIBLE);
        } else {
            spaceView.setVisibility(View.GONE);
        }

        // Both bars render into topMessageContainer; bindHeadLine and bindTopItem clear it before
        // adding their own view.
        initView = new TopMessageBar(getActivity(), topMessageContainer);
        headlineBannerView = new MessageTopBar(getActivity(), topMessageContainer);
        ImageView iv_clrc_avatar = (ImageView) findView(R.id.iv_clrc_avatar);
        TextView tv_clrc_user_name = (TextView) findView(R.id.tv_clrc_user_name);
        userPrefs = app2.getUserPrefs();
        // Avatar, name label and profile click are set up only for signed-in, non-anonymous users.
        // avatarUrl records what was drawn so trackPageView can skip an identical reload.
        if (null != model.getUser() && !model.getUser().isAnonymous()) {
            tv_clrc_user_name.setText(R.string.nav_fix_vip_profile);
            if (StringUtils.hasText(model.getUserAvatar())) {
                ImageLoader2.getInstance().displayMediumThumbnail(model.getUserAvatar(), iv_clrc_avatar, ImageLoader2.getIosAvatarPlaceholder());
                avatarUrl = model.getUserAvatar();
            }
            iv_clrc_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalHomeIntents.openUserHome(getActivity(), model.getUserId(), model.getUserAvatar(), model.getUser().getName(), false, new UserProfileParams());
                }
            });
        }

        // The messages icon and the badge button (cue_number) both open the message center with
        // the same source.
        findView(R.id.messages).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipMessageCenterActivity.start(getActivity(), FixNavActivity.MESSAGE_CENTER_SOURCE);
            }
        });
        //设置通知
        BadgeUpdater.updateUserMessageBadge(getActivity(), (Button) findView(R.id.cue_number), 7);
        findView(R.id.cue_number).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VipMessageCenterActivity.start(getActivity(), FixNavActivity.MESSAGE_CENTER_SOURCE);
            }
        });

        TextView tv_say_hello_num = (TextView) findView(R.id.clrl_tv_say_hello_num);
        // The say-hello count button is linked to its text view and then hidden. When a clip
        // exists, the same view is passed again as a Button to BadgeUpdater.updateLikeMeBadge.
        LinkageButton btn_say_hello_num_new = (LinkageButton) findView(R.id.clrl_btn_say_hello_num_new);
        btn_say_hello_num_new.setLinkage(tv_say_hello_num, false);
        btn_say_hello_num_new.setVisibility(View.GONE);
        //设置喜欢我的数量
        if (zenneTraClip != null) {
            Button btn_say_hello_num = (Button) findView(R.id.clrl_btn_say_hello_num_new);
            BadgeUpdater.updateLikeMeBadge(getActivity(), btn_say_hello_num, 10);

        }

        // Builds the browse-records section inside rl_clrc_browse_records; the holder instance is
        // not stored.
        new BrowseRecordHolder(getActivity(), (ViewGroup) findView(R.id.rl_clrc_browse_records));

        pagerContainer = (FrameLayout) findView(R.id.fl_pager_container);

        getNavPager = (UninterceptableViewPager) findView(R.id.find_grid_pager);
        this.navList = (RecyclerView) findView(R.id.chat_list_rong_navigation);
        navList.setItemAnimator(new DefaultItemAnimator());
        // Horizontal, non-reversed layout, so navigation entries scroll sideways.
        navList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        pagerFooter = (LinearLayout) findView(R.id.find_pager_footer);
        ((ZhiyueApplication) getApp()).getZhiyueModel().getUser();
        // The column fetch starts before the user-id check below, so it runs even when setup2 then
        // returns false.
        loadMpColumn();
        if (StringUtils.isBlank(model.getUserId()))
            return false;
        initialized = true;

        return true;
    }

    @Override
    public void initContent() {
        // Undoes the EventBus registration made by the three-argument constructor.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh3() {

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * EventBus calls this on the main thread for every posted event. Only PageRemoveEvent has an
     * effect: it empties and hides the top message area.
     */
    public void onEventMainThread(Object ev) {
        if (ev instanceof PageRemoveEvent) {
            topMessageContainer.removeAllViews();
            topMessageContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void trackPageView(Object from, boolean reloaded) {
        super.trackPageView(from, reloaded);
        // trackPageView may run before setup2 has assigned model, so the model is fetched again
        // here.
        if (model == null) model = ((ZhiyueApplication) getApp()).getZhiyueModel();
        if (model.getUser() == null) return;

        appCounts = model.getAppCountsManager().getAppCounts(model.getUserId());
        // Because getItemPosition returns POSITION_NONE, this makes the ViewPager drop and
        // re-attach every page.
        if (navPagerAdapter != null) {
            navPagerAdapter.notifyDataSetChanged();
        }

        // With no IM token, the reconnect bar is shown and the method returns early. That skips
        // say-hello, the column reload, the login view update and the page event.
        if (StringUtils.isBlank(model.getUser().getImToken())) {
            findView(R.id.lay_reconnect).setVisibility(View.VISIBLE);
            findView(R.id.text_reconnect_im).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    new ImageUploadTask2<VoActionResult>() {
                        @Override
                        public void query(ImageUploadTask2<VoActionResult>.ImageUploadResult holder) throws Exception {
                            // The result of updateUserImToken is placed in holder.data and later
                            // passed to handle as result.
                            holder.data = model.updateUserImToken();
                        }
                    }.setCallback(new QueryTask.QueryCallback<VoActionResult>() {
                        @Override
                        public void onBegin() {
                            findView(R.id.header_progress).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void handle(Exception e, VoActionResult result, int progress) {
                            findView(R.id.header_progress).setVisibility(View.GONE);
                            // An exception shows the failure text plus the exception message, and
                            // a null or nonzero result shows the failure text alone. Only result 0
                            // with a non-empty message hides the bar and binds the list; result 0
                            // with an empty message changes nothing.
                            if (e != null) {
                                showMessage(getString2(R.string.action_fail) + e.getMessage());
                            } else if (result == null || result.getResult() != 0) {
                                showMessage(getString2(R.string.action_fail));
                            } else if (e == null && result.getResult() == 0 && StringUtils.hasText(result.getMessage())) {
                                findView(R.id.lay_reconnect).setVisibility(View.GONE);
                                bindConversationList();
                            }
                        }
                    }).execute();
                }
            });
            return;
        } else {
            findView(R.id.lay_reconnect).setVisibility(View.GONE);

            // The list is re-bound only when the signed-in user differs from the one it was last
            // bound for, such as after the first login or a switch to another account.
            if (!StringUtils.nullSafeEquals(lastUserId, model.getUserId())) {
                // initialize conversation list because user first logged-on, or logged-in a different
                // user
                bindConversationList();
            }
            // When present, from must be ChatMeta.
            if (from != null) {
                ChattingListRongCloudActivity.ChatMeta param = (ChattingListRongCloudActivity.ChatMeta) from;
                String targetId = param.targetId;
                boolean isGroup = param.group;
                String task = param.task;
                AppLogger.logVerbose(logTag, "onResume  targetId:" + targetId + "   isGroup:" + isGroup + "   task:" + task);

                // A parsed target only opens a conversation when its id is non-empty.
                if (StringUtils.hasText(targetId)) {
                    try {
                        // Parsed only to check that the id is numeric. For example, "abc" throws
                        // NumberFormatException, the catch below swallows it, and no conversation
                        // opens.
                        Long.parseLong(targetId);

                        // short-lived task(loading something from server), run it asynchronously
                        final boolean resumeWaived = reloaded;
                        new Thread(new ConversationOpener(this, resumeWaived, isGroup, targetId, task)).start();
                    } catch (Exception e) {
                    }
                }
            }

            // The avatar is redrawn only when the model has a non-blank URL that differs from the
            // one last shown.
            if (StringUtils.hasText(model.getUserAvatar()) && !StringUtils.nullSafeEquals(avatarUrl, model.getUserAvatar())) {
                ImageLoader2.getInstance().displayMediumThumbnail(model.getUserAvatar(), (ImageView) findView(R.id.iv_clrc_avatar), ImageLoader2.getIosAvatarPlaceholder());
                avatarUrl = model.getUserAvatar();
            }
            // Applies the anonymous/signed-in visibility rules each time a token is present.
            updateVisibilityForAnonymous();
        }

        // Reached only when an IM token exists, because the no-token branch returns above.
        bindSayHello();

        // clearMessageCount sets clickFlag to 1, so the first page view after a navigation click
        // skips the column reload. The flag is then reset to -1 below, and the next page view
        // reloads again.
        if (MessageEntry.clickFlag != 1) {
            loadMpColumn();
        }
        // Passes this page's id to the login view before it refreshes with mode 1.
        if (loginQuickView != null) {
            loginQuickView.setFromId(this.getPageId());
            loginQuickView.updateView(1);
        }
        MessageEntry.clickFlag = -1;


        // Builds a page event whose source page is set and whose data bean is empty, serializes it
        // with Gson, and commits it through UserActionLogger.
        EiSourceBean sourceBean = new EiSourceBean();
        sourceBean.setPage("messagetabpage");
        EiDataBean dataBean = new EiDataBean();
        EventInfoBean infoBean = new EventInfoBean();
        infoBean.setD(dataBean);
        infoBean.setS(sourceBean);
        infoBean.setT("900034");
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType("2", "10019", gson.toJson(infoBean));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Saves the launch ChatMeta into the state bundle given here.
     */
    @Override
    public void onCreate(Bundle state) {
        ChattingLauncher.saveMeta(launchParams, state);
    }

    /**
     * Sets clickFlag before the request, so the next trackPageView skips loadMpColumn. A nonzero
     * server code shows its message as a toast; a null message prints as "null" through the string
     * concatenation. Exceptions and null results are ignored.
     */
    private void clearMessageCount(final int type) {
        MessageEntry.clickFlag = 1;
        new ImageUploadTask2<ClearMsgResult>() {
            @Override
            public void query(ImageUploadTask2<ClearMsgResult>.ImageUploadResult holder) throws Exception {
                holder.data = model.getClickMsg(type, "");
            }
        }.setCallback(new QueryTask.QueryCallback<ClearMsgResult>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception e, ClearMsgResult result, int progress) {
                if (result != null) {
                    if (result.getCode() != 0) {
                        Toast.makeText(getActivity(), result.getMessage() + "", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).execute();
    }

    /**
     * Sends a CLICK_WIDGET event with the page name and page id plus a widget_info object.
     * org.json putOpt leaves out a key whose value is null, so a navigation without a name has no
     * widget_name.
     */
    private void reportClickWidgetStat(MpColumnNavigation navigation) {
        try {
            JSONObject extraData = new JSONObject();
            extraData.putOpt("page", "MESSAGE_PAGE");
            extraData.putOpt("from_id", getPageId());

            JSONObject entities = new JSONObject();

            JSONObject widgetInfo = new JSONObject();
            widgetInfo.putOpt("widget_id", "");
            widgetInfo.putOpt("widget_type", "BUTTON");
            widgetInfo.putOpt("widget_name", navigation.getName());

            entities.putOpt("widget_info", widgetInfo);
            EventReporter.reportWithEntities("CLICK_WIDGET",
                    extraData, entities);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Click counterpart of reportMessageIconStat: the same page and type, but source event
     * messageiconclick and first logger argument "1".
     */
    private void reportMessageIconClick(String linkType) {
        EiSourceBean sourceBean = new EiSourceBean();
        sourceBean.setPage("messagetabpage");
        sourceBean.setCe("messageiconclick");
        EiDataBean dataBean = new EiDataBean();
        dataBean.setType(linkType);
        EventInfoBean infoBean = new EventInfoBean();
        infoBean.setD(dataBean);
        infoBean.setS(sourceBean);
        infoBean.setT("900034");
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType("1", "10019", gson.toJson(infoBean));
    }

    private void bindConversationList() {
        // Recorded first, so trackPageView will not re-bind for the same user.
        lastUserId = model.getUserId();

        // The conversationlist fragment must exist in the activity layout, because its setters are
        // called below without a null check.
        CuttConversationListFragment fragment = (CuttConversationListFragment) ((FragmentActivity) getActivity())
                .getSupportFragmentManager().findFragmentById(R.id.conversationlist);

        // Builds a conversation-list URI under the app's package name, with each of the private,
        // group, discussion and system conversation types given the query value "false".
        Uri uri = Uri.parse("rong://" + ZhiyueApplication.getInstance().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                .build();

        fragment.setConversationListType(0);
        fragment.setClipId(this.getPageId());
        fragment.setUri(uri);
        // On every data change, the listener rebuilds unreadCounts, refreshes the navigation
        // badges, and resizes the list container when the row count changes.
        fragment.setNotifyListener(new CuttConversationListAdapter.NotifyDataSetChangedListener() {
            @Override
            public void onNotifyDataSetChanged(int listSize) {
                AppLogger.logVerbose(logTag, "fragment onNotifyDataSetChanged listSize： " + listSize);
                try {
                    refreshUnreadCounts();
                    if (navAdapter != null) {
                        navAdapter.notifyDataSetChanged();
                    }

                    //当fragment数量变化时，调整自身高度
                    if (listSize > 0 && currentPage != listSize) {
                        currentPage = listSize;
                        int h = listSize * 64;
                        AppLogger.logVerbose(logTag, "onNotifyDataSetChanged  fragmentHeight: " + h);

                        LinearLayout lay_list = (LinearLayout) findView(R.id.lay_list);
                        LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) lay_list.getLayoutParams();
                        ps.height = DensityUtils.dp2px(getActivity(), h + 10);
                        lay_list.setLayoutParams(ps);
                    }
                } catch (Exception e) {
                    AppLogger.logWarning(logTag, "onNotifyDataSetChanged error ", e);
                }
            }
        });
    }

    /**
     * VIEW_WIDGET counterpart of reportClickWidgetStat. NavigationAdapter calls it on each bind of
     * an entry that has a target, so rebinding reports again.
     */
    private void reportViewWidgetStat(MpColumnNavigation navigation) {
        try {
            JSONObject extraData = new JSONObject();
            extraData.putOpt("page", "MESSAGE_PAGE");
            extraData.putOpt("from_id", getPageId());

            JSONObject entities = new JSONObject();

            JSONObject widgetInfo = new JSONObject();
            widgetInfo.putOpt("widget_id", "");
            widgetInfo.putOpt("widget_type", "BUTTON");
            widgetInfo.putOpt("widget_name", navigation.getName());

            entities.putOpt("widget_info", widgetInfo);
            EventReporter.reportWithEntities("VIEW_WIDGET",
                    extraData, entities);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds unreadCounts by summing unread counts per column type. For example, two groups of
     * one type with 2 and 3 unread give 5 under that type. A null or empty group map leaves it
     * empty, and entries with an empty type are skipped.
     */
    private void refreshUnreadCounts() {
        unreadCounts.clear();
        Map<String, MpGroupsItem> groupsItemMap = ZhiyueApplication.getInstance().getZhiyueModel().getMpGroupsItemMap();
        if (groupsItemMap == null || groupsItemMap.size() == 0) return;
        Set<Map.Entry<String, MpGroupsItem>> entrySet = groupsItemMap.entrySet();
        for (Map.Entry<String, MpGroupsItem> entry : entrySet) {
            MpGroupsItem entryValue = entry.getValue();
            String columnType = entryValue.getColumnType();
            if (!TextUtils.isEmpty(columnType) && entryValue != null) {
                Integer unreadCount = unreadCounts.get(columnType);
                unreadCounts.put(columnType, unreadCount == null ? entryValue.getUnReadMessageCount() : unreadCount + entryValue.getUnReadMessageCount());
            }
        }
    }

    /**
     * Refreshes appCounts before binding, so both adapters read current badge numbers. Each
     * adapter is created on first use and updated afterwards. The page listener is installed only
     * when the pager adapter is first set. buildIndicators runs last because it reads
     * navPagerAdapter's page count.
     */
    private void bindNavigation(final List<MpColumnNavigation> navigation) {
        appCounts = model.getAppCountsManager().getAppCounts(model.getUserId());
        if (navAdapter == null) {
            navAdapter = new NavigationAdapter(navigation);
            navList.setAdapter(navAdapter);
        } else {
            navAdapter.setData(navigation);
            navAdapter.notifyDataSetChanged();
        }
        if (navPagerAdapter == null) {
            navPagerAdapter = new NavigationPagerAdapter(navigation);
            getNavPager.setAdapter(navPagerAdapter);
            setupPageListener();
        } else {
            navPagerAdapter.setPages(navigation);
        }
        buildIndicators();
    }

    /**
     * 设置头条
     */
    private void bindHeadLine(final MpColumnHeadLine mpColumnHeadLine) {
        // Without a headline the shared container is just hidden; any views already in it stay.
        if (mpColumnHeadLine == null) {
            topMessageContainer.setVisibility(View.GONE);
            return;
        }
        // Rebuilds the banner with the title, shows a left icon only when an icon URL is present,
        // and adds a close button that empties and hides the container.
        topMessageContainer.removeAllViews();
        initView.setDesc(mpColumnHeadLine.getTitle());
        if (StringUtils.isBlank(mpColumnHeadLine.getIcon())) {
            initView.setLeftVisibility(View.GONE);
        } else {
            initView.setLeftVisibility(View.VISIBLE);
            initView.setLeftImage(mpColumnHeadLine.getIcon());
        }
        initView.setRightImage(R.drawable.icon_close_red);
        initView.setRightClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                topMessageContainer.removeAllViews();
                topMessageContainer.setVisibility(View.GONE);
            }
        });
        topMessageContainer.addView(initView.getRootView());
        topMessageContainer.setVisibility(View.VISIBLE);
        topMessageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A headline with no target makes the banner click do nothing; otherwise the click
                // jumps to the target and hides the banner.
                if (mpColumnHeadLine.getTarget() != null) {
                    LinkJumper.jump(activity, new LinkBvo(mpColumnHeadLine.getTarget().getType(), mpColumnHeadLine.getTarget().getId(), getPageId()));
                    topMessageContainer.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Hides the say-hello row for anonymous users or when there is no like-me clip. Otherwise it
     * sets the click handler and leaves visibility to loadLikeCount.
     */
    private void bindSayHello() {
        View view_say_hello = findView(R.id.rl_clrc_say_hello);

        if (model.isUserAnonymous()) {
            view_say_hello.setVisibility(View.GONE);
            return;
        }

        if (null == zenneTraClip) {
            view_say_hello.setVisibility(View.GONE);
            return;
        }


        findView(R.id.rl_clrc_say_hello).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZenneTraLikeListActivity.start(activity, 6);
                // 清除已显示的打招呼小红点
                // 清除打招呼计数
                ZhiyueApplication.getInstance().getZhiyueModel().getAppCountsManager().clearUserExtLikeMe(userPrefs.getUserId());
                AnimationHelper.updateLikeEach(activity, ZhiyueApplication.getInstance().getZhiyueModel().getAppCountsManager().getUserExtLikeEach());
                AnimationHelper.setLikeCount(getActivity(), 0);
            }
        });
        loadLikeCount();
    }

    /**
     * A null top item hides the container. HTML equal to the last shown item returns before
     * anything changes. Otherwise the container is cleared, and it is refilled and shown only when
     * the new HTML is non-empty; topItem is updated only then.
     */
    private void bindTopItem(final TopItemBean top) {
        if (top == null) {
            topMessageContainer.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.equals(topItem.getHtml(), top.getHtml()))
            return;

        topMessageContainer.removeAllViews();
        if (top.getHtml() != null && !TextUtils.isEmpty(top.getHtml())) {
            topItem = top;
            headlineBannerView.loadHtml(top.getHtml());
            topMessageContainer.addView(headlineBannerView.getView());
            topMessageContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * query stores model.getMpColumn() in holder.data. handle hides the pager container on an
     * exception or a null wrapper. Otherwise it shows the container, stores the data, binds the
     * navigation, and binds the top item when its HTML is non-empty, or the headline when it is
     * not.
     */
    private void loadMpColumn() {
        new ImageUploadTask2<CommonResponseWrapper<MpColumnBvo>>() {
            @Override
            public void query(ImageUploadTask2<CommonResponseWrapper<MpColumnBvo>>.ImageUploadResult holder)
                    throws Exception {
                holder.data = model.getMpColumn();
            }
        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<MpColumnBvo>>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception e, CommonResponseWrapper<MpColumnBvo> result, int progress) {
                if (e != null || result == null) {
                    AppLogger.logWarning(logTag, "loadMpColumn error : ", e);
                    pagerContainer.setVisibility(View.GONE);
                } else {
                    pagerContainer.setVisibility(View.VISIBLE);
                    columnBvo = result.getData();
                    // A wrapper with null data leaves the container visible with nothing new
                    // bound.
                    if (null != result.getData()) {
                        bindNavigation(result.getData().getNavigation());
                    }
                    if (null != result.getData()) {
                        if (null == result.getData().getTopItem() || result.getData().getTopItem().getHtml() == null || TextUtils.isEmpty(result.getData().getTopItem().getHtml())) {
                            bindHeadLine(result.getData().getHeadLine());
                        } else {
                            bindTopItem(result.getData().getTopItem());
                        }
                    }
                }
            }
        }).execute();
    }

    /**
     * Requests the like-me count with this controller passed to likeCounts. On an HTTP success
     * with code 0, a positive count shows the say-hello row with the count plus a unit suffix, so
     * 5 becomes "5人", and zero hides the row. A nonzero code shows the server message if there is
     * one, and a failed response changes nothing.
     */
    public void loadLikeCount() {

        app2.getZhiyueModel().likeCounts(this, new ResponseCallback<ZenneTraLikeCountBean>() {

            @Override
            public void onResponse(HttpResponse hr) throws IOException {
                super.onResponse(hr);
                if (hr.isSuccess()) {
                    ZenneTraLikeCountBean b = (ZenneTraLikeCountBean) hr.getData();
                    if (b != null) {
                        if (b.getCode() == 0) {
                            ZenneTraLikeCountDataBean bean = b.getData();
                            if (bean != null) {
                                int count = bean.getDatingLikeMeNum();

                                TextView tv_say_hello_num = (TextView) findView(R.id.clrl_tv_say_hello_num);
                                if (count > 0) {
                                    tv_say_hello_num.setText(count + "人");
                                    findView(R.id.rl_clrc_say_hello).setVisibility(View.VISIBLE);
                                } else {
                                    tv_say_hello_num.setText("");
                                    findView(R.id.rl_clrc_say_hello).setVisibility(View.GONE);
                                }
                            }
                        } else {
                            String message = b.getMessage();
                            if (!TextUtils.isEmpty(message)) {
                                showMessage(message);
                            }
                        }
                    }
                }
            }

            @Override
            public Class<ZenneTraLikeCountBean> parserResultBean() {
                return ZenneTraLikeCountBean.class;
            }
        });
    }


    /**
     * Rebuilds the dots under the pager. All dots share one LayoutParams built from the indicator
     * dimensions, with left and top margins.
     */
    private void buildIndicators() {
        int height = activity.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_rectangle_height6);
        int width = activity.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_rectangle_width6);
        int edge = activity.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_edge);
        int edge2x = activity.getResources().getDimensionPixelSize(R.dimen.headline_pager_indicator_rectangle_height3);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.setMargins(edge, edge2x, 0, 0);

        // Old dots are removed before the count check, so zero or one page leaves the footer empty
        // without changing its visibility.
        pagerFooter.removeAllViews();
        if (navPagerAdapter.getCount() <= 1)
            return;

        if (navPagerAdapter.getCount() > 0) {
            // One dot per page. The first is drawn focused and the pager is moved back to page 0
            // to match.
            indicatorViews = new ImageView[navPagerAdapter.getCount()];
            for (int i = 0; i < navPagerAdapter.getCount(); i++) {
                ImageView imgView = new ImageView(activity);
                imgView.setLayoutParams(layoutParams);
                indicatorViews[i] = imgView;

                if (i == 0) {
                    indicatorViews[i].setBackgroundResource(R.drawable.indicator_district_menu_pager_rectangle_focus2);
                } else {
                    indicatorViews[i].setBackgroundResource(R.drawable.indicator_district_menu_pager_rectangle_normal2);
                }
                pagerFooter.addView(indicatorViews[i]);
            }
            getNavPager.setCurrentItem(0);
            pagerFooter.setVisibility(View.VISIBLE);
        }
    }


    // 改变高亮的点
    public void setupPageListener() {
        // Keeps the focused dot in step with the selected page by indexing indicatorViews with the
        // page position.
        getNavPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < indicatorViews.length; i++) {
                    indicatorViews[position].setBackgroundResource(R.drawable.indicator_district_menu_pager_rectangle_focus2);
                    if (position != i) {
                        indicatorViews[i].setBackgroundResource(R.drawable.indicator_district_menu_pager_rectangle_normal2);
                    }
                }
                pagerFooter.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }


    @Override
    public boolean hasData() {
        // True only once setup2 has completed with a non-blank user id.
        return initialized;
    }


    /**
     * Anonymous users lose the browse records, contacts button, top container, name and avatar.
     * Signed-in users see name and avatar only on first launch, plus a contacts button that plays
     * an animation and opens the follow list.
     */
    private void updateVisibilityForAnonymous() {
        if (model.isUserAnonymous()) {
            findView(R.id.rl_clrc_browse_records).setVisibility(View.GONE);
            findView(R.id.iv_clrc_contact).setVisibility(View.GONE);
            topMessageContainer.setVisibility(View.GONE);
            findView(R.id.tv_clrc_user_name).setVisibility(View.GONE);
            findView(R.id.ll_clrc_avatar).setVisibility(View.GONE);
        } else {
            findView(R.id.tv_clrc_user_name).setVisibility(firstLaunch ? View.VISIBLE : View.GONE);
            findView(R.id.ll_clrc_avatar).setVisibility(firstLaunch ? View.VISIBLE : View.GONE);
            findView(R.id.iv_clrc_contact).setVisibility(View.VISIBLE);
            findView(R.id.iv_clrc_contact).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnimationHelper.playContactAnimation(getActivity());
                    MyFollowActivity.launch(getActivity(), model.getUserId());
                }
            });
            topMessageContainer.setVisibility(View.VISIBLE);
        }
        model.getClosePhoneList();
    }


    /**
     * Splits navigation entries into pages of 3 or 4 cells. setPages builds all page views up
     * front and keeps them in pageViews; instantiateItem only attaches the stored view for a
     * position.
     */
    public class NavigationPagerAdapter extends PagerAdapter {

        /**
         * Cells per page: 4 when there are more than 3 entries, otherwise 3.
         */
        private int columns = 3;
        /**
         * Pages the entries with a page size of columns × 1, so every page is a single row.
         */
        private NavigationPager navProvider;
        private List<View> pageViews = new ArrayList<>();

        public NavigationPagerAdapter(List<MpColumnNavigation> navigations) {
            setPages(navigations);

        }

        /**
         * Each cell is the screen width divided by columns and 70 dp tall; for example, 1080 px
         * with 4 columns gives 270 px cells. The loop stops at the first missing item, so a short
         * last page has fewer cells.
         */
        public void fillPage(ViewGroup container, int i) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels / columns;
            for (int j = 0; j < columns; j++) {
                final MpColumnNavigation navigation = navProvider.getItem(i, j);
                if (navigation == null)
                    break;
                LinearLayout root = null;
                if (model != null && model.isUxAbtest() == 1) {
                    root = (LinearLayout) inflater.inflate(R.layout.chatting_list_navigation_pager_item_ux, null);
                } else {
                    root = (LinearLayout) inflater.inflate(R.layout.chatting_list_navigation_pager_item, null);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, DensityUtils.dp2px(activity, 70f));
                params.gravity = Gravity.CENTER;
                root.setLayoutParams(params);
                root.setOrientation(LinearLayout.VERTICAL);
                final TextView nameView = (TextView) root.findViewById(R.id.clnpy_tv_name);
                nameView.setText(navigation.getName());
                nameView.setVisibility(View.VISIBLE);
                ImageView iconView = (ImageView) root.findViewById(R.id.clnpy_iv_icon);
                iconView.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImageFull(iconView, navigation.getIcon(), ImageLoader2.ImageSizes.imageSize36dp, ImageLoader2.ImageSizes.imageSize32dpAlt, null, ImageLoader2.getFailedImagePlaceholder());
                final ImageView tvMsgCounts1 = (ImageView) root.findViewById(R.id.message_reminding1);
                final TextView tvMsgCounts2 = (TextView) root.findViewById(R.id.message_reminding2);
                tvMsgCounts1.setVisibility(View.GONE);
                tvMsgCounts2.setVisibility(View.GONE);
                // Only when per-navigation counts exist does a cell get a badge, and only for a
                // key equal to its id and a type of 0 or 1. For each key that differs from the id,
                // a plain click handler is installed.
                if (appCounts != null && appCounts.getNaviMsgCounts() != null && appCounts.getNaviMsgCounts().size() > 0) {
                    Set<String> messageCountsKeys = appCounts.getNaviMsgCounts().keySet();
                    for (final String key : messageCountsKeys) {
                        if (String.valueOf(navigation.getId()).equals(key)) {


                            if (navigation.getType() == 0) {
                                // MessageEntry receives both reminder views, the count cast to
                                // Integer and the cell root, so the count map's values must be
                                // Integer.
                                currentNaviBadge = new MessageEntry(getActivity(), tvMsgCounts1, tvMsgCounts2, String.valueOf(navigation.getId()), (Integer) appCounts.getNaviMsgCounts().get(key), navigation.getType(), root, navigation.getTarget());
                                currentNaviBadge.bind();
                            } else if (navigation.getType() == 1) {
                                currentNaviBadge = new MessageEntry(getActivity(), tvMsgCounts1, tvMsgCounts2, String.valueOf(navigation.getId()), (Integer) appCounts.getNaviMsgCounts().get(key), navigation.getType(), root, navigation.getTarget());
                                currentNaviBadge.bind();
                            }
                        } else {
                            root.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tvMsgCounts2.setVisibility(View.GONE);
                                    tvMsgCounts1.setVisibility(View.GONE);
                                    clearMessageCount(navigation.getId());
                                    if (navigation.getTarget() != null) {
                                        LinkJumper.jump(activity, new LinkBvo(navigation.getTarget().getType(), navigation.getTarget().getId(), getPageId()));
                                    }
                                }
                            });
                        }
                    }
                } else {
                    tvMsgCounts1.setVisibility(View.GONE);
                    tvMsgCounts2.setVisibility(View.GONE);
                    root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clearMessageCount(navigation.getId());
                            if (navigation.getTarget() != null) {
                                LinkJumper.jump(activity, new LinkBvo(navigation.getTarget().getType(), navigation.getTarget().getId(), getPageId()));
                            }
                        }
                    });
                }
                container.addView(root);
            }
        }

        /**
         * A null list is ignored. The column count is recomputed and the pager rebuilt when it
         * changes. Every page gets a newly inflated container because pageViews is emptied first.
         * The pages are then filled, the offscreen limit set, and auto-scroll scheduled.
         */
        public void setPages(List<MpColumnNavigation> navigations) {
            if (navigations == null)
                return;
            int oldColumns = columns;
            if (navigations.size() > 3) {
                columns = 4;
            } else {
                columns = 3;
            }
            pageViews.clear();
            if (navProvider == null || oldColumns != columns) {
                navProvider = new NavigationPager(navigations, columns * 1);
            } else {
                navProvider.setItems(navigations);
            }

            for (int i = 0; i < navProvider.getPageCount(); i++) {
                ViewGroup container = null;
                if (pageViews == null || pageViews.size() < navProvider.getPageCount()) {
                    container = (ViewGroup) inflater.inflate(
                            R.layout.chatting_list_navigation_pager_item_container,
                            null);
                } else {
                    container = (ViewGroup) pageViews.get(i);
                    container.removeAllViews();
                }
                fillPage(container, i);
                pageViews.add(container);

            }

            // A limit of page count minus one keeps every page attached once shown.
            getNavPager.setOffscreenPageLimit(pageViews.size() - 1);
            notifyDataSetChanged();
            // Each setPages call with more than one page starts another one-off sweep through
            // pageHandler.
            scheduleAutoScroll(pageViews.size());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in pageViews so instantiateItem can attach it
            // again.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return navProvider == null ? 0 : navProvider.getPageCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Uses the prebuilt page view, clears its horizontal padding, and gives the ViewPager
            // itself 16 dp of top padding.
            View v = pageViews.get(position);
            v.setPadding(0, v.getPaddingTop(), 0, v.getPaddingBottom());
            container.setPadding(container.getPaddingLeft(), DensityUtils.dp2px(container.getContext(), 16f), container.getPaddingRight(), container.getPaddingBottom());
            container.addView(v);
            return v;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every position is reported as changed, so notifyDataSetChanged re-instantiates all
            // pages from pageViews.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Zero or one page means nothing to scroll; otherwise page 1 is requested after 2000 ms, which
     * starts the handler's sweep.
     */
    private void scheduleAutoScroll(int count) {
        if (count <= 1) return;
        Message msg = new Message();
        msg.what = 1;
        pageHandler.sendMessageDelayed(msg, 2000);
    }


    /**
     * Horizontal list of navigation entries. Each bind reports a view stat, sizes the cell for the
     * _ux layout, and picks a badge source. Clicks clear the server count, report the click and
     * jump to the target.
     */
    public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.NavigationViewHolder> {
        private List<MpColumnNavigation> navigations;
        /**
         * Cached screen width, read on the first bind that needs it.
         */
        private int itemWidth = 0;

        public NavigationAdapter(List<MpColumnNavigation> navigations) {
            this.navigations = navigations;
        }

        @Override
        public void onBindViewHolder(final NavigationViewHolder holder, int position) {
            final MpColumnNavigation navigation = navigations.get(position);

            // Exposure stats are sent only for entries that have a target.
            if (navigation != null && navigation.getTarget() != null) {
                reportViewWidgetStat(navigation);
                reportMessageIconStat(navigation.getTarget().getType());
            }
            // In the _ux layout each cell is a fixed 1/4.5 of the screen width, so 1080 px gives
            // 240 px per cell and four and a half cells show at once.
            if (model != null && model.isUxAbtest() == 1 && holder.root != null) {
                if (itemWidth == 0) {
                    itemWidth = DensityUtils.getScreenWidth(activity, false);
                }
                float itemWidthF = itemWidth / 4.5f;

                LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) holder.root.getLayoutParams();
                if (ps != null) {
                    ps.width = (int) itemWidthF;
                }
            }
            holder.nameView.setText(navigation.getName());
            holder.nameView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayImageFull(holder.iconView, navigation.getIcon(),
                    ImageLoader2.ImageSizes.imageSize36dp, ImageLoader2.ImageSizes.imageSize32dpAlt,
                    null,
                    ImageLoader2.getFailedImagePlaceholder());
            // Badge sources are tried in order. The server navigation counts are used first when
            // they contain this id. Otherwise the IM unread total for the target type is used.
            // With neither, the badges are hidden and a plain click handler is set. When the
            // server counts are empty, the unread totals are not consulted.
            if (appCounts != null && appCounts.getNaviMsgCounts() != null && appCounts.getNaviMsgCounts().size() > 0) {
                String id = String.valueOf(navigation.getId());
                if (appCounts.getNaviMsgCounts().containsKey(id)) {
                    if (navigation.getType() == 0) {
                        currentNaviBadge = new MessageEntry(getActivity(), holder.reminder1, holder.reminder2, id, (Integer) appCounts.getNaviMsgCounts().get(id), navigation.getType(), holder.container, navigation.getTarget());
                        // Gives the MessageEntry the page id and the navigation, in addition to
                        // the constructor values.
                        currentNaviBadge.fromId = getPageId();
                        currentNaviBadge.navigation = navigation;
                        currentNaviBadge.bind();
                    } else if (navigation.getType() == 1) {
                        currentNaviBadge = new MessageEntry(getActivity(), holder.reminder1, holder.reminder2, id, (Integer) appCounts.getNaviMsgCounts().get(id), navigation.getType(), holder.container, navigation.getTarget());
                        currentNaviBadge.fromId = getPageId();
                        currentNaviBadge.navigation = navigation;
                        currentNaviBadge.bind();
                    }
                } else {
                    // Totals come from refreshUnreadCounts, which runs on each conversation-list
                    // change.
                    if (navigation.getTarget() != null && unreadCounts.containsKey(navigation.getTarget().getType())) {
                        Integer count = unreadCounts.get(navigation.getTarget().getType());
                        if (count != null) {
                            currentNaviBadge = new MessageEntry(getActivity(), holder.reminder1, holder.reminder2, id, count, navigation.getType(), holder.container, navigation.getTarget());
                            currentNaviBadge.fromId = getPageId();
                            currentNaviBadge.navigation = navigation;
                            currentNaviBadge.bind();
                        }
                    } else {
                        holder.reminder1.setVisibility(View.GONE);
                        holder.reminder2.setVisibility(View.GONE);
                        holder.container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The badges are hidden immediately, before the server clears the
                                // count.
                                holder.reminder2.setVisibility(View.GONE);
                                holder.reminder1.setVisibility(View.GONE);
                                clearMessageCount(navigation.getId());
                                reportMessageIconClick(navigation.getTarget() != null ? navigation.getTarget().getType() : null);
                                reportClickWidgetStat(navigation);
                                if (navigation.getTarget() != null) {
                                    LinkJumper.jump(activity, new LinkBvo(navigation.getTarget().getType(), navigation.getTarget().getId(), getPageId()));
                                }
                            }
                        });
                    }
                }
            } else {
                holder.reminder1.setVisibility(View.GONE);
                holder.reminder2.setVisibility(View.GONE);
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearMessageCount(navigation.getId());
                        reportMessageIconClick(navigation.getTarget() != null ? navigation.getTarget().getType() : null);
                        reportClickWidgetStat(navigation);
                        if (navigation.getTarget() != null) {
                            LinkJumper.jump(activity, new LinkBvo(navigation.getTarget().getType(), navigation.getTarget().getId(), getPageId()));
                        }
                    }
                });

            }
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }


        @Override
        public NavigationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (model != null && model.isUxAbtest() == 1) {
                view = activity.getLayoutInflater().inflate(R.layout.chatting_list_navigation_pager_item_ux, parent, false);
            } else {
                view = activity.getLayoutInflater().inflate(R.layout.chatting_list_navigation_pager_item, parent, false);
            }
            NavigationViewHolder viewHolder = new NavigationViewHolder(view);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            // Returns the list size; the list itself must not be null.
            return navigations.size() > 0 ? navigations.size() : 0;
        }

        public void setData(List<MpColumnNavigation> navigations) {
            // Replaces the list only; the caller must notify the adapter, as bindNavigation does.
            this.navigations = navigations;
        }

        public class NavigationViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout container;
            private RelativeLayout root;
            private TextView nameView;
            private ImageView iconView;
            private ImageView reminder1;
            private TextView reminder2;

            /**
             * The item root must be a LinearLayout that contains the name, icon, rela_item_root
             * and both reminder views. Both reminders start hidden until a badge is bound.
             */
            public NavigationViewHolder(View itemView) {
                super(itemView);

                container = (LinearLayout) itemView;
                root = (RelativeLayout) container.findViewById(R.id.rela_item_root);
                nameView = (TextView) container.findViewById(R.id.clnpy_tv_name);
                iconView = (ImageView) container.findViewById(R.id.clnpy_iv_icon);

                reminder1 = (ImageView) container
                        .findViewById(R.id.message_reminding1);
                reminder2 = (TextView) container
                        .findViewById(R.id.message_reminding2);
                reminder1.setVisibility(View.GONE);
                reminder2.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Exposure event for a navigation icon: source event messageicon with the target type,
     * committed with first logger argument "2".
     */
    private void reportMessageIconStat(String linkType) {
        EiSourceBean sourceBean = new EiSourceBean();
        sourceBean.setPage("messagetabpage");
        sourceBean.setCe("messageicon");
        EiDataBean dataBean = new EiDataBean();
        dataBean.setType(linkType);
        EventInfoBean infoBean = new EventInfoBean();
        infoBean.setD(dataBean);
        infoBean.setS(sourceBean);
        infoBean.setT("900034");
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType("2", "10019", gson.toJson(infoBean));
    }
}
