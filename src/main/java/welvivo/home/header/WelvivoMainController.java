/*
 * Drives a tabbed screen. It fetches a bottom-tab menu from the model on a background task and
 * builds FragmentTabHost tabs from it, or builds a built-in three-tab menu if the fetch fails. Tab
 * touches go through onTabSelected, which may handle a tap itself (opening login, another activity
 * or a link) instead of letting the tab switch. createTabs rebuilds the shared maps tabViews,
 * menuBvos, tabPositions and tabTypeToTag, and onTabSelected and switchTabByType read them. setup2
 * must run first because it creates model, tabTracker and tabHost. pendingType holds a requested
 * tab until menus or home data arrive, and the paused and needsReload flags defer reloads until
 * the screen resumes.
 */
package welvivo.home.header;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ClearMsgResult;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.InitMenuBvo;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.HomeBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.welvivo.PostaJobActivity;
import com.dormevio.zhiyue.android.view.activity.welvivo.seeker.CreationResumeActivity;
import com.google.gson.Gson;
import com.guanquan.R;

import app.filter.ImageLoader2;
import app.util.AppLogger;
import app.util.DensityUtils;
import i.h0.d.a.b.util.NetworkUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.tracking.EventReporter;
import app.badge.AnimationHelper;
import app.badge.BadgeUpdater;
import app.article.creator.SubscribePopupController;
import app.guide.BrowserFragment;
import app.topic.fragment.ClipFragmentRegistry;
import app.welvivo.message.WelvivoJobResumeFragment;
import app.welvivo.message.WelvivoMessageFragment;
import app.welvivo.message.WelvivoSendedResumeJobFragment;
import app.comment.LinkJumper;
import app.menu.action.MenuAction;
import app.nav.main.NavLauncher;
import app.task.ImageUploadTask2;
import app.task.UserActionLogger;
import app.ui.widget.DialogHelper;
import app.cms.notify.CmsNotifyController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 招聘话题主页
 */
public class WelvivoMainController extends SubscribePopupController {
    /**
     * Passed to every tab as "welvivo_clipId" and sent with every report.
     */
    public String clipId = "";

    /**
     * Set up in initViews. createTabs clears it and refills it on every menu load.
     */
    public FragmentTabHost tabHost;
    /**
     * Created in setup2 and given the current tab tag on each tab change. It is resumed in
     * trackPageView, dismissed in onPause and unregistered in initContent.
     */
    public CmsNotifyController tabTracker;
    public String pendingUrl;
    /**
     * Tab type requested before the tabs can honour it. switchTabByType consumes it and always
     * resets it to empty, whether or not a tab matched.
     */
    public String pendingType = "";
    /**
     * Filled in tab order by createTabIndicator. onTabSelected walks it to swap remote icons
     * between active and inactive.
     */
    public List<View> tabViews = new ArrayList<>();
    /**
     * Maps a tab tag to its menu item, for example "message" to the message item. onTabSelected
     * and reportTabChange look labels, types and ids up here.
     */
    public HashMap<String, InitMenuBvo> menuBvos = new HashMap<>();
    /**
     * Maps a tab tag to the menu index it was built with. That index is reported as the position
     * in reportTabClick.
     */
    public HashMap<String, Integer> tabPositions = new HashMap<>();
    /**
     * Maps a menu type to a tab tag; url and clip items are keyed by their id instead. Only the
     * fallback branch of switchTabByType reads it.
     */
    public HashMap<String, String> tabTypeToTag = new HashMap<>();

    /**
     * Set by setHomeBvo. showPostJobSuccessDialog reads its post count to decide whether to show
     * the dialog.
     */
    public HomeBvo homeBvo;
    public ZhiyueModel model;
    /**
     * Scratch beans for reportTabClick, replaced by resetEiData before each report.
     */
    public EiSourceBean eiSource;
    public EiDataBean eiData;
    public EventInfoBean eventInfo;

    /**
     * Snapshot taken in onPause. trackPageView compares it with the current state to spot a login
     * that happened while the screen was away.
     */
    public boolean wasAnonymous = false; // 当前游客
    /**
     * Set by refreshHome while paused and cleared at the start of loadInitMenu.
     */
    public boolean needsReload = false;  // 恢复后需要Reload
    /**
     * True from onPause until trackPageView runs again.
     */
    public boolean paused = false;

    public RelativeLayout popLayout;
    public RelativeLayout postPopLayout;
    public ImageView postPopClose;
    public LinearLayout postPopJobLayout;
    public LinearLayout postPopResumeLayout;
    public ImageView postPopJobIcon;
    public ImageView postPopResumeIcon;
    public TextView postPopJobText;
    public TextView postPopResumeText;

    /**
     * clipId is put in every tab's bundle and in every report built here.
     */
    public WelvivoMainController(Activity activity, View rootView, String clipId) {
        super(activity, rootView);
        this.clipId = clipId;
    }

    @Override
    public boolean setup2(android.os.Bundle savedInstanceState, Object param) {
        // The order matters here. tabTracker must exist before initViews installs the listener
        // that calls it. tabHost must be set up by initViews before loadInitMenu's callback adds
        // tabs to it.
        super.setup2(savedInstanceState, param);

        model = ZhiyueApplication.getInstance().getZhiyueModel();
        tabTracker = new CmsNotifyController(getActivity(), "welvivo", clipId);
        initViews();
        loadInitMenu();
        return true;
    }

    @Override
    public void initContent() {
        // Detaches the tab tracker from the event bus when content is initialised.
        if (tabTracker != null) {
            tabTracker.unregisterFromEventBus();
        }
    }

    @Override
    public void onCreate(Bundle state) {
    }

    @Override
    public void onRefresh3() {

    }

    @Override
    public boolean hasData() {
        // Always reports no data, whatever has been loaded.
        return false;
    }

    @Override
    public void onPause() {
        try {
            // Records whether the user is anonymous at pause time, so a login made elsewhere
            // triggers a menu reload on return. Failures here are only logged.
            super.onPause();
            paused = true;
            if (model.isUserAnonymous()) {
                wasAnonymous = true;
            } else {
                wasAnonymous = false;
            }
            if (tabTracker != null) {
                tabTracker.dismissAll();
            }
        } catch (Exception e) {
            AppLogger.logWarning("WelvivoMainController", "onPause error ", e);
        }
    }

    @Override
    public void trackPageView(Object trackingData, boolean forwardPageView) {
        // Acts as the resume hook. loadInitMenu clears needsReload synchronously, so when both
        // conditions hold, the second check sees false and the menu is reloaded only once.
        paused = false;
        // 如果用户之前没有登录需要重新加载Tab信息
        if (!model.isUserAnonymous() && wasAnonymous) {
            loadInitMenu();
        }
        if (needsReload) {
            loadInitMenu();
        }
        if (tabTracker != null) {
            tabTracker.onResume();
        }
    }

    /**
     * Tab点击事件上报
     *
     * @param eventAction
     * @param selectedTab
     * @param selectedTabType
     */
    public void reportClickWidget(String eventAction, String selectedTab, String selectedTabType) {
        // Builds context {from_id, page} and entities.widget_info {widget_type, widget_name}. The
        // touch listener calls this with CLICK_WIDGET and TAB on every press of a tab. JSON or
        // reporting errors are logged and swallowed.
        try {
            JSONObject context = new JSONObject();
            context.putOpt("from_id", clipId);
            context.putOpt("page", "CHANNEL_PAGE");

            JSONObject entities = new JSONObject();
            JSONObject widgetInfo = new JSONObject();
            widgetInfo.putOpt("widget_type", selectedTabType);
            widgetInfo.putOpt("widget_name", selectedTab);
            entities.putOpt("widget_info", widgetInfo);

            EventReporter.reportWithEntities(eventAction, context, entities);
        } catch (Exception e) {
            AppLogger.logWarning("WelvivoMainController", "btnOnReport ReportUtils.report error ", e);
        }
    }

    /**
     * Replaces all three beans, so fields set by an earlier report cannot leak into the next one.
     */
    public final void resetEiData() {
        eiData = null;
        eiData = new EiDataBean();
        eiSource = null;
        eiSource = new EiSourceBean();
        eventInfo = null;
        eventInfo = new EventInfoBean();
    }

    /**
     * 某角标清零
     *
     * @param type
     */
    public final void clearMessages(String type) {
        // A blank type returns before any request is made. Otherwise model.getClickMsg(0, type)
        // runs on a background task, and its result and any error are ignored by the empty
        // callback.
        AppLogger.logVerbose("WelvivoMainController", "clearRps  type: " + type);
        if (StringUtils.isBlank(type)) {
            return;
        }
        new ImageUploadTask2<ClearMsgResult>() {
            @Override
            public void query(ImageUploadResult fixerTask2) throws Exception {
                fixerTask2.data = model.getClickMsg(0, type);
            }

        }.setCallback(new QueryTask.QueryCallback<ClearMsgResult>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception ex, ClearMsgResult result, int segmentSize) {
            }
        }).execute();
    }

    /**
     * 加载系统默认菜单
     */
    public void loadDefaultMenu() {
        // Every item carries a local drawable, so createTabIndicator takes its resource branch.
        // The three types hit the home, message and my cases of createTabs, giving tags jobResume,
        // message and my.
        List<InitMenuBvo> inits = new ArrayList<>();
        InitMenuBvo init1 = new InitMenuBvo();
        init1.setType("welvivo-home");
        init1.setDrawableId(R.drawable.welvivo_tab_job_resume);
        init1.setLabel("职位");
        inits.add(init1);

        InitMenuBvo init2 = new InitMenuBvo();
        init2.setType("welvivo_mp");
        init2.setDrawableId(R.drawable.welvivo_tab_msg);
        init2.setLabel("消息");
        inits.add(init2);

        InitMenuBvo init3 = new InitMenuBvo();
        init3.setType("welvivo_my");
        init3.setDrawableId(R.drawable.welvivo_tab_me);
        init3.setLabel("我的");
        inits.add(init3);

        createTabs(inits);
    }

    /**
     * 创建Tab
     * @param menus
     */
    public void createTabs(List<InitMenuBvo> menus) {
        // A null list leaves the existing tabs untouched. Callers here always pass a non-empty
        // list; an empty one would get cleared tabs, then fail at menus.get(0) and only be logged.
        if (menus == null) {
            return;
        }
        try {
            // tabTypeToTag is cleared too, so mappings from earlier menus do not survive a
            // rebuild.
            tabHost.clearAllTabs();
            tabTypeToTag.clear();
            // createTabIndicator refills these three for each tab, so clearing them prevents tags
            // from the previous menu resolving to stale items.
            tabViews.clear();
            menuBvos.clear();
            tabPositions.clear();
            // index advances for every item, even ones the default case skips. So a url item third
            // in the list gets tag "url2" and position 2, even if an earlier item made no tab.
            int index = 0;
            JSONArray array = new JSONArray();
            for (InitMenuBvo menuBvo : menus) {
                // Each tab gets its own Bundle. FragmentTabHost passes it as the fragment's
                // arguments.
                Bundle bundle = new Bundle();
                bundle.putString("welvivo_clipId", clipId);
                switch (menuBvo.getType()) {
                    // Both spellings build the same jobResume tab, and tabTypeToTag is keyed by
                    // whichever spelling arrived.
                    case "welvivo_home":
                    case "welvivo-home": {
                        String tag = "jobResume";
                        TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(createTabIndicator(tag, menuBvo, index));
                        tabHost.addTab(tabSpec, WelvivoJobResumeFragment.class, bundle);
                        tabTypeToTag.put(menuBvo.getType(), tag);
                        break;
                    }
                    case "welvivo_mp": {
                        String tag = "message";
                        TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(createTabIndicator(tag, menuBvo, index));
                        tabHost.addTab(tabSpec, WelvivoMessageFragment.class, bundle);
                        tabTypeToTag.put(menuBvo.getType(), tag);
                        break;
                    }
                    // The item's id is handed to the web fragment as the page to show.
                    case "welvivo_my":
                        bundle.putString("show_url", menuBvo.getId());
                        String tag = "my";
                        TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(createTabIndicator(tag, menuBvo, index));
                        tabHost.addTab(tabSpec, BrowserFragment.class, bundle);
                        tabTypeToTag.put(menuBvo.getType(), tag);
                        break;
                    case "welvivo_talents":
                    case "welvivo-talents": {
                        bundle.putString("show_url", menuBvo.getId());
                        String tag1 = "talents";
                        TabSpec tabSpec1 = tabHost.newTabSpec(tag1).setIndicator(createTabIndicator(tag1, menuBvo, index));
                        tabHost.addTab(tabSpec1, BrowserFragment.class, bundle);
                        tabTypeToTag.put(menuBvo.getType(), tag1);
                        break;
                    }
                    // The index in the tag lets several url tabs coexist. The map is keyed by the
                    // URL id, so switchTabByType can be given that URL to select the tab.
                    case "url": {
                        bundle.putString("show_url", menuBvo.getId());
                        String tag2 = "url" + index;
                        TabSpec tabSpec2 = tabHost.newTabSpec(tag2).setIndicator(createTabIndicator(tag2, menuBvo, index));
                        tabHost.addTab(tabSpec2, BrowserFragment.class, bundle);
                        tabTypeToTag.put(menuBvo.getId(), tag2);
                        break;
                    }
                    // When the registry knows a fragment for this clip id, it is used directly.
                    // Otherwise the web fragment is used and supportFragment is set to false.
                    // onTabSelected later sees that flag and opens the clip through MenuAction
                    // instead.
                    case "clip": {
                        bundle.putString("fragment_clipid", menuBvo.getId());
                        String tag3 = "clip" + index;
                        Class<? extends Fragment> fragmentClass = ClipFragmentRegistry.findFragmentClass(menuBvo.getId());
                        if (fragmentClass != null) {
                            menuBvo.setSupportFragment(true);
                        } else {
                            menuBvo.setSupportFragment(false);
                            fragmentClass = BrowserFragment.class;
                        }
                        TabSpec tabSpec3 = tabHost.newTabSpec(tag3).setIndicator(createTabIndicator(tag3, menuBvo, index));
                        tabHost.addTab(tabSpec3, fragmentClass, bundle);
                        tabTypeToTag.put(menuBvo.getId(), tag3);
                        break;
                    }
                    case "postResume": {
                        String tag4 = "postResume";
                        TabSpec tabSpec4 = tabHost.newTabSpec(tag4).setIndicator(createTabIndicator(tag4, menuBvo, index));
                        tabHost.addTab(tabSpec4, BrowserFragment.class, bundle);
                        tabTypeToTag.put(menuBvo.getType(), tag4);
                        break;
                    }
                    case "postJob":
                        String tag5 = "postJob";
                        TabSpec tabSpec5 = tabHost.newTabSpec(tag5).setIndicator(createTabIndicator(tag5, menuBvo, index));
                        tabHost.addTab(tabSpec5, BrowserFragment.class, bundle);
                        tabTypeToTag.put(menuBvo.getType(), tag5);
                        break;
                    // This fragment class serves both list tabs; page_type 1 here and 2 in the
                    // resumes case tell them apart.
                    case "welvivo_jobs": {
                        bundle.putInt("page_type", 1);
                        bundle.putString("type", menuBvo.getId());
                        String tag6 = "welvivo_jobs";
                        TabSpec tabSpec6 = tabHost.newTabSpec(tag6).setIndicator(createTabIndicator(tag6, menuBvo, index));
                        tabHost.addTab(tabSpec6, WelvivoSendedResumeJobFragment.class, bundle);
                        tabTypeToTag.put(menuBvo.getType(), tag6);
                        break;
                    }
                    case "welvivo_resumes": {
                        bundle.putInt("page_type", 2);
                        bundle.putString("type", menuBvo.getId());
                        String tag7 = "welvivo_resumes";
                        TabSpec tabSpec7 = tabHost.newTabSpec(tag7).setIndicator(createTabIndicator(tag7, menuBvo, index));
                        tabHost.addTab(tabSpec7, WelvivoSendedResumeJobFragment.class, bundle);
                        tabTypeToTag.put(menuBvo.getType(), tag7);
                        break;
                    }
                    // Unknown types add no tab, but still advance index and still appear in the
                    // view report below.
                    default: {
                        break;
                    }
                }
                index++;
                // One VIEW_WIDGET record per menu item, all sent together in one log call after
                // the loop.
                array.put(buildViewReportJson(getActivity(), menuBvo.getLabel(), "TAB"));
            }

            //底部Tab数据上报
            new UserActionLogger().commitNewLog(array.toString());

            // TabHost.setCurrentTab ignores a request for the tab already current. When tab 0 is
            // current, moving to 1 first makes the switch to 0 fire the change listener. With a
            // single tab, index 1 is out of range and ignored.
            if (tabHost.getCurrentTab()==0) {
                tabHost.setCurrentTab(1);
            }
            tabHost.setCurrentTab(0);
            // Colours are set explicitly as well, because the listener does not fire when no real
            // switch happens.
            updateTabColors(tabHost);
            // Reports the initial selection as automatic, with the first menu item as position 0.
            reportTabChange("auto", "jobResume");
            reportTabClick(0, menus.get(0).getLabel(), menus.get(0).getId());
        } catch (Exception e) {
            AppLogger.logWarning("WelvivoMainController", "createTab error ", e);
        }
    }


    /**
     * Returns the outer record even if building it fails partway, so a caught error yields
     * whatever fields were already set. ct is the current time in milliseconds as a string, and
     * net is the network type as a string.
     */
    public JSONObject buildViewReportJson(Context context, String widgetName, String widgetType) {
        JSONObject json = new JSONObject();
        try {
            JSONObject context2 = new JSONObject();
            context2.putOpt("from_id", clipId);
            context2.putOpt("page", "CHANNEL_PAGE");

            JSONObject entities = new JSONObject();
            JSONObject widgetInfo = new JSONObject();
            widgetInfo.putOpt("widget_type", widgetType);
            widgetInfo.putOpt("widget_name", widgetName);
            entities.putOpt("widget_info", widgetInfo);

            JSONObject ei = new JSONObject();
            ei.putOpt("action", "VIEW_WIDGET");
            ei.putOpt("context", context2);
            ei.putOpt("entities", entities);

            json.putOpt("ct", String.valueOf(System.currentTimeMillis()));//CreateTime  数据创建时间
            json.putOpt("net", String.valueOf(NetworkUtils.getNetworkType(context)));
            json.putOpt("rs", "ori");
            json.putOpt("eid", "10024");
            json.putOpt("et", "0");
            json.putOpt("ei", ei);
        } catch (Exception e) {
            AppLogger.logWarning("WelvivoMainController", "getBtnViewReportJSON error ", e);
        }
        return json;
    }

    public HomeBvo getHomeBvo() {
        return homeBvo;
    }

    /**
     * 获取Tab菜单
     */
    public final void loadInitMenu() {
        // Cleared before the async fetch, so a pending refresh counts as served even if the fetch
        // then fails and the default menu is used.
        needsReload = false;
        new ImageUploadTask2<CommonResponseWrapper<List<InitMenuBvo>>>() {
            @Override
            public void query(ImageUploadResult fixerTask2) throws Exception {
                try {
                    // Exceptions are stored on the result rather than thrown, so handle receives
                    // them as its exception argument.
                    fixerTask2.data = model.welvivoInit("");
                } catch (Exception e) {
                    fixerTask2.error = e;
                    AppLogger.logWarning("WelvivoMainController", "postChooseJobOrResume error ", e);
                }
            }

        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<List<InitMenuBvo>>>() {

            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception chooseResumeJobException, CommonResponseWrapper<List<InitMenuBvo>> resp, int last) {
                try {
                    // The callback can arrive after the activity is gone, so it returns before
                    // touching any views.
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    if (chooseResumeJobException == null && resp != null) {
                        // Result 0 with non-empty data is the only success path. Anything else
                        // shows the server message if present and falls back to the default menu.
                        if (resp != null && resp.getResult() == 0 && resp.getData() != null && !resp.getData().isEmpty()) {
                            createTabs(resp.getData());
                            if (StringUtils.hasText(pendingType)) {
                                switchTabByType(pendingType);
                            }
                            return;
                        }
                        // A failed but readable response shows its server message, if it has one,
                        // before the default menu is built below.
                        if (StringUtils.hasText(resp.getMessage())) {
                            ToastUtils2.showCenteredText(getActivity(), resp.getMessage());
                        }
                    } else {
                        // A thrown error or null response shows a toast with the exception text,
                        // or an empty suffix when there is no exception.
                        ToastUtils2.showCenteredText(getActivity(), "加载栏目菜单失败 " + ((chooseResumeJobException!=null)?chooseResumeJobException.getMessage():""));
                    }
                    // 失败了启用系统默认菜单
                    loadDefaultMenu();
                } catch (Exception e) {
                    AppLogger.logWarning("WelvivoMainController", "getInitMenu handle error ", e);
                }
            }

        }).execute();
    }

    /**
     * 底部Tab构建
     *
     * @param tag
     * @param menuBvo
     * @param index
     * @return
     */
    public final View createTabIndicator(String tag, InitMenuBvo menuBvo, int index) {
        // Each call inflates a fresh indicator. Passing no parent lets TabWidget attach it.
        View v = (View) activity.getLayoutInflater().inflate(R.layout.layout_welvivo_main_tab, null);
        ImageView imageView = (ImageView) v.findViewById(R.id.lzmt_tab_iv_image);
        ImageView cueRound = (ImageView) v.findViewById(R.id.lzmt_cue_round);
        TextView textView = (TextView) v.findViewById(R.id.lzmt_tab_tv_name);

        // A positive drawable id means a local resource, as in the default menu. Otherwise remote
        // icons are loaded, with the active icon for index 0, since createTabs selects tab 0
        // afterwards.
        if (menuBvo.getDrawableId() > 0) {
            imageView.setImageResource(menuBvo.getDrawableId());
        } else {
            if (index == 0) {
                ImageLoader2.getInstance().displayTallImage(menuBvo.getActiveIcon(), imageView);
            } else {
                ImageLoader2.getInstance().displayTallImage(menuBvo.getIcon(), imageView);
            }
        }

        // An item without a label hides the text and enlarges the icon to 34dp square, so the
        // indicator is icon only.
        if (StringUtils.hasText(menuBvo.getLabel())) {
            textView.setText(menuBvo.getLabel());
            textView.setVisibility(View.VISIBLE);
        } else {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = DensityUtils.dp2px(getActivity(), 34f);
            params.width = DensityUtils.dp2px(getActivity(), 34f);
            textView.setVisibility(View.GONE);
        }

        // The tag is stored on the view so that the touch listener and onTabSelected can find the
        // menu item from the view.
        v.setTag(tag);
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                // Only the press is handled. When onTabSelected handles the tap itself, consuming
                // the whole gesture stops TabWidget from switching tabs. When it returns false,
                // the normal click switches the tab.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    reportClickWidget("CLICK_WIDGET", menuBvo.getLabel(), "TAB");
                    if (onTabSelected("" + arg0.getTag())) {
                        // Do not send ACTION_UP event.
                        return true;
                    }
                }
                return false;
            }
        });

        // Badge keys use hyphens, so the message tab reads "welvivo-mp" although its menu type is
        // "welvivo_mp".
        if ("jobResume".equals(tag) || "talents".equals(tag) || "message".equals(tag) || "my".equals(tag)) {
            String delType = "";
            if ("jobResume".equals(tag)) {
                delType = "welvivo-home";
            } else if ("talents".equals(tag)) {
                delType = "welvivo-talents";
            } else if ("message".equals(tag)) {
                delType = "welvivo-mp";
            } else if ("my".equals(tag)) {
                delType = "welvivo-my";
            }
            // Only these four tags get a badge; the red dot is bound to the hyphenated key chosen
            // above.
            BadgeUpdater.updateStringBadge(getActivity(), cueRound, delType);
        }
        // Registering after the view is built means onTabSelected can resolve every tag that has
        // an indicator.
        tabViews.add(v);
        menuBvos.put(tag, menuBvo);
        tabPositions.put(tag, index);
        return v;
    }

    public final void initViews() {
        // FragmentTabHost needs setup with the fragment manager and the tabcontent container
        // before any addTab call in createTabs.
        tabHost = (FragmentTabHost) findView(android.R.id.tabhost);
        tabHost.setup(activity, fragmentActivity.getSupportFragmentManager(), android.R.id.tabcontent);
        tabHost.getTabWidget().setDividerDrawable(null);
        tabHost.getTabWidget().setBackgroundResource(R.color.bg_white);

        // This listener also runs for the switches that createTabs and switchTabByType make in
        // code. Those switches are therefore reported as "manual" too.
        tabHost.setOnTabChangedListener(new OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                tabTracker.setCurrentPage(tabHost.getCurrentTabTag());
                updateTabColors(tabHost);
                reportTabChange("manual", tabId);
            }
        });

        popLayout = (RelativeLayout) findView(R.id.azm_rl_pop);
        postPopLayout = (RelativeLayout) findView(R.id.azm_rl_post_pop);
        postPopClose = (ImageView) findView(R.id.azm_iv_post_pop_close);
        postPopJobLayout = (LinearLayout) findView(R.id.azm_ll_post_pop_job);
        postPopResumeLayout = (LinearLayout) findView(R.id.azm_ll_post_pop_resume);
        postPopJobIcon = (ImageView) findView(R.id.azm_iv_post_pop_job);
        postPopResumeIcon = (ImageView) findView(R.id.azm_iv_post_pop_resume);
        postPopJobText = (TextView) findView(R.id.azm_tv_post_pop_job);
        postPopResumeText = (TextView) findView(R.id.azm_tv_post_pop_resume);
    }


    /**
     * 发布职位保存成功
     */
    public final void showPostJobSuccessDialog() {
        // The dialog is skipped when home data shows at least one post. It is shown when homeBvo
        // or its stats are still null.
        if (homeBvo!=null && homeBvo.getCorpStat()!=null && homeBvo.getCorpStat().getPosts() > 0) {
            AppLogger.logVerbose("WelvivoMainController", "jobSaveAlert  Posts > 0");
            return;
        }
        AppLogger.logVerbose("WelvivoMainController", "jobSaveAlert  createAlertDialog");
        DialogHelper.showTextDialog(
                getActivity(),
                LayoutInflater.from(getActivity()),
                "提示",
                "职位发布成功，可在右下角“我的”，查看或编辑已发布职位",
                "我知道了",
                false,
                false,
                new DialogHelper.ClickListener() {

                    // The button only closes the dialog; there is no further action.
                    @Override
                    public void onClick(View v) {
                    }

                });
    }


    /**
     * 底部Tab切换事件上报
     *
     * @param pos
     * @param posName
     * @param url
     */
    public final void reportTabClick(int pos, String posName, String url) {
        // pos becomes a string, for example "2" for the third tab. page and ce are fixed, and url
        // is empty except for url-type tabs. The bean is serialised with Gson and committed with
        // fixed type codes.
        resetEiData();
        eventInfo.setT("900017");
        eiSource.setPos(pos + "");
        eiSource.setPosName(posName);
        eiSource.setPage("clipHome");
        eiSource.setCe("botTab");
        eventInfo.setS(eiSource);
        eiData.setClipId(clipId);
        eiData.setUrl(url);
        eventInfo.setD(eiData);
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType("2", "10013", gson.toJson(eventInfo));
    }

    public final void reportTabChange(String type, String tabId) {
        String pos;
        // pos becomes tag, underscore, label. For example, the default message tab gives
        // "message_消息", and a tag with no menu item gives "message_".
        if (menuBvos != null && menuBvos.get(tabId) != null) {
            pos = menuBvos.get(tabId).getLabel();
        } else {
            pos = "";
        }
        pos = tabId + "_" + pos;
        new UserActionLogger().commitClickLog(UserActionLogger.ModuleType.NEWJOB, UserActionLogger.PageType.UNKNOWN, "", "", clipId, "c_j_clip", type, pos);
    }


    /**
     * While paused, the reload is only flagged; trackPageView performs it on resume.
     */
    public void refreshHome() {
        AppLogger.logVerbose("WelvivoMainController", "setHomeBvo");
        if (paused) {
            needsReload = true;
            return;
        }
        loadInitMenu();
    }

    /**
     * The short names "my", "mp", "home" and "talents" map to fixed tags, and anything else is
     * looked up in tabTypeToTag. Each request goes through onTabSelected first, so "mp" for an
     * anonymous user opens login and no tab switch happens.
     */
    public synchronized void switchTabByType(String currentTabType) {
        try {
            if (tabHost == null || StringUtils.isBlank(currentTabType)) {
                return;
            }
            if ("my".equals(currentTabType)) {
                if (!onTabSelected("my")) tabHost.setCurrentTabByTag("my");
            } else if ("mp".equals(currentTabType)) {
                if (!onTabSelected("message")) tabHost.setCurrentTabByTag("message");
            } else if ("home".equals(currentTabType)) {
                if (!onTabSelected("jobResume")) tabHost.setCurrentTabByTag("jobResume");
            } else if ("talents".equals(currentTabType)){
                if (!onTabSelected("talents")) tabHost.setCurrentTabByTag("talents");
            } else {
                if (tabTypeToTag != null && tabTypeToTag.containsKey(currentTabType)) {
                    if (!onTabSelected(tabTypeToTag.get(currentTabType)))
                        tabHost.setCurrentTabByTag(tabTypeToTag.get(currentTabType));
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("WelvivoMainController", "setCurrentTabByType error ", e);
        }
        pendingType = "";
    }

    /**
     * Applied once the menu loads successfully or home data arrives.
     */
    public void setPendingType(String type) {
        this.pendingType = type;
    }

    /**
     * Home data arriving is another point at which a pending tab request can be applied.
     */
    public void setHomeBvo(HomeBvo homeBvo) {
        AppLogger.logVerbose("WelvivoMainController", "setHomeBvo");
        this.homeBvo = homeBvo;
        if (StringUtils.hasText(pendingType)) {
            switchTabByType(pendingType);
        }
    }

    public void setPendingUrl(String pendingUrl) {
        this.pendingUrl = pendingUrl;
    }

    /**
     * Tab切换事件监听
     * @param type
     * @return
     */
    public final boolean onTabSelected(String type) {
        InitMenuBvo menuBvo = menuBvos.get(type);
        int pos = tabPositions.get(type);

        // Every tab except jobResume needs a logged-in user. Login uses request code 10091, and
        // onActivityResult reloads the menu when that code returns result 1.
        if (!"jobResume".equals(type) && model.isUserAnonymous()) {
            VipLoginActivity.startForResult(this.activity, 10091);
            return true;
        }

        String url = "url".equals(menuBvo.getType()) ? menuBvo.getId() : "";
        reportTabClick(pos, menuBvo.getLabel(), url);

        // Tapping "my" while it is already shown broadcasts a refresh instead of reselecting the
        // tab.
        if ("my".equals(type) && "my".equals(tabHost.getCurrentTabTag())) {
            Intent intent = new Intent("Welvivo_Refresh_Status_Url");
            getActivity().sendBroadcast(intent);
            return true;
        }

        // Tapping home or talents clears that badge on the server and runs the tab animation for
        // it.
        if ("jobResume".equals(type) || "talents".equals(type)) {
            String delType = "";
            if ("jobResume".equals(type)) {
                delType = "welvivo-home";
            } else if ("talents".equals(type)) {
                delType = "welvivo-talents";
            }
            clearMessages(delType);
            AnimationHelper.onTabClick(getActivity(), delType);
        }

        // A clip without a native fragment is opened through MenuAction, and the tap is consumed.
        // It returns false, letting the web tab show, when the clip meta is missing or its column
        // type is 100.
        if ("clip".equals(menuBvo.getType()) && !menuBvo.isSupportFragment()) {
            if (menuBvo != null && StringUtils.hasText(menuBvo.getId())) {
                ClipMeta clipMeta = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips().getClip(menuBvo.getId());
                MenuAction menuAction = new MenuAction(activity, new NavLauncher(activity), MenuAction.FALLBACK_REQUEST_CODE, MenuAction.FALLBACK_REQUEST_CODE, MenuAction.FALLBACK_REQUEST_CODE, MenuAction.DEFAULT_REQUEST_CODE, MenuAction.FALLBACK_REQUEST_CODE, MenuAction.FALLBACK_REQUEST_CODE, MenuAction.FALLBACK_REQUEST_CODE, MenuAction.FALLBACK_REQUEST_CODE);
                if (clipMeta == null || clipMeta.getColumnType() == 100) {
                    return false;
                }
                menuAction.setLoginRequestCode(MenuAction.FALLBACK_REQUEST_CODE);
                menuAction.setBindRequestCode(MenuAction.FALLBACK_REQUEST_CODE);
                menuAction.onClipClicked(clipMeta, true);
            }
            return true;
        }

        // These two tabs never show their own page; they launch activities. Request code 10088
        // returning RESULT_OK leads to showPostJobSuccessDialog.
        if ("postResume".equals(type)) {
            CreationResumeActivity.launchForResult(this.activity, 10096);
            return true;
        }

        if ("postJob".equals(type)) {
            PostaJobActivity.start(this.activity, 10088, 1);
            return true;
        }

        if ("url".equals(menuBvo.getType())) {
            String viewUrl = menuBvo.getId();
            // Only http(s) links whose path starts with /jsapi/ are handed to LinkJumper. For
            // example, a link with path /jsapi/page is opened there and the tab does not switch.
            if (!TextUtils.isEmpty(viewUrl) && viewUrl.startsWith("http")) {
                Uri u = Uri.parse(viewUrl);
                String path = u.getPath();
                if (!TextUtils.isEmpty(path) && path.startsWith("/jsapi/")) {
                    LinkJumper.jump(this.activity, new LinkBvo("url", viewUrl));
                    return true;
                }
            }
        }

        // Swaps remote icons so the tapped tab shows its active icon and the rest their normal
        // ones. Drawable-backed tabs are left alone.
        if (tabViews != null) {
            for (View view : tabViews) {
                ImageView imageView = (ImageView) view.findViewById(R.id.lzmt_tab_iv_image);
                InitMenuBvo item = menuBvos.get(view.getTag());
                if (item.getDrawableId() > 0) {
                    continue;
                }
                if (type.equals(view.getTag())) {
                    ImageLoader2.getInstance().displayImageBitmap(item.getActiveIcon(), imageView);
                } else {
                    ImageLoader2.getInstance().displayImageBitmap(item.getIcon(), imageView);
                }
            }
        }
        return false;
    }

    /**
     * 当前选中的Tab文字变蓝
     *
     * @param tabHost
     */
    public final void updateTabColors(FragmentTabHost tabHost) {
        // Recolours every indicator on each call. The current index gets blue and every other
        // index gets dark grey.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            View view = tabHost.getTabWidget().getChildAt(i);
            TextView textView = (TextView) view.findViewById(R.id.lzmt_tab_tv_name);
            if (tabHost.getCurrentTab() == i) {
                textView.setTextColor(Color.parseColor("#1283FF"));
            } else {
                textView.setTextColor(Color.parseColor("#444444"));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            AppLogger.logVerbose("WelvivoMainController", "onActivityResult requestCode :" + requestCode + "    resultCode:" + resultCode);
            if (requestCode == 10088) {
                if (resultCode == Activity.RESULT_OK) {
                    showPostJobSuccessDialog();
                }
            }
            Fragment fragment = fragmentActivity.getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
            if (requestCode == 10091 && resultCode == 1) {
                // 启用主页菜单
                loadInitMenu();
            }
        } catch (Exception e) {
            AppLogger.logWarning("WelvivoMainController", "onActivityResult error ", e);
        }
    }
}
