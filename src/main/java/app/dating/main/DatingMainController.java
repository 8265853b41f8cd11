/*
 * Builds and runs the bottom tab bar of a dating section on a FragmentTabHost. After setup, a
 * background query fetches the menu list from the model. Each entry becomes a tab chosen by its
 * type: a clip fragment or browser page, the message fragment, or a browser page for a URL. When
 * the fetch fails or returns nothing, three built-in tabs are used instead. Each tab indicator is
 * inflated here and registered by its tag in shared lists and maps. The touch handler reads these
 * to decide whether to ask for login, open another screen, report the click, or let the tab
 * switch. Activity results reload the menu after login and are passed on to the current tab's
 * fragment.
 */
package app.dating.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.InitMenuBvo;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.welvivo.PostaJobActivity;
import com.dormevio.zhiyue.android.view.activity.welvivo.seeker.CreationResumeActivity;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.filter.ImageLoader2;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.task.QueryTask;
import app.task.UserActionLogger;
import app.comment.LinkJumper;
import app.guide.BrowserFragment;
import app.topic.fragment.ClipFragmentRegistry;
import app.dating.message.DatingMessageFragment;
import app.menu.action.MenuAction;
import app.nav.main.NavLauncher;
import app.article.creator.SubscribePopupController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class DatingMainController extends SubscribePopupController {
    /**
     * Put into every tab's bundle under "dating_clipId", used as the home tab's clip id, and sent
     * with each click report.
     */
    public String clipId = "";
    public String pageUrl = "";
    /**
     * Indicator views plus two maps filled by createTabIndicator, keyed by the same tab tag that
     * onTabClick receives.
     */
    public List<View> tabViews = new ArrayList<>();
    public HashMap<String, InitMenuBvo> menuBeans = new HashMap<>();
    public HashMap<String, Integer> menuPositions = new HashMap<>();

    public FragmentTabHost tabHost;
    public ZhiyueModel model;
    public EiDataBean eiData;
    public EiSourceBean eiSource;
    public EventInfoBean eventInfo;

    /**
     * 切换用户之后，是否需要刷新菜单
     */
    public boolean wasAnonymous;

    public DatingMainController(Activity activity, View rootView, String clipId) {
        super(activity, rootView);
        this.clipId = clipId;
        wasAnonymous = false;
    }

    @Override
    public void onRefresh3() {

    }

    /**
     * Order matters: the tab host must be set up before loadMenuFromServer, because the query's
     * callback adds tabs to it. initContent later sets the dating flag back to false.
     */
    @Override
    public boolean setup2(Bundle savedState, Object arg) {
        super.setup2(savedState, arg);
        this.model = ZhiyueApplication.getInstance().getZhiyueModel();
        setupTabHost();
        loadMenuFromServer();
        this.model.setDatingOpnet(true);
        return true;
    }

    @Override
    public void onCreate(Bundle savedState) {

    }

    @Override
    public void initContent() {
        model.setDatingOpnet(false);
    }

    @Override
    public boolean hasData() {
        return false;
    }

    /**
     * Records whether the user was anonymous when the page left the foreground, so trackPageView
     * can spot a login made meanwhile.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (model.isUserAnonymous()) {
            wasAnonymous = true;
        } else {
            wasAnonymous = false;
        }
    }

    /**
     * Rebuilds the menu only on the change from anonymous to logged in. The menu can differ for a
     * signed-in user.
     */
    @Override
    public void trackPageView(Object arg, boolean recursive) {
        // 切换用户之后，是否需要刷新菜单
        if (!model.isUserAnonymous() && wasAnonymous) {
            loadMenuFromServer();
        }
    }


    /**
     * Uses the fragment class registered for the clip id, or falls back to a browser page. It
     * records on the entry whether a native fragment exists, and onTabClick reads this to open
     * such clips through MenuAction instead of switching tabs.
     */
    public final void addClipTab(String id, String fragName, InitMenuBvo itemBean, int position, Bundle bd) {
        bd.putString("fragment_clipid", id);
        Class fragmentClass = ClipFragmentRegistry.getFragmentClass(id);
        if (fragmentClass != null) {
            itemBean.setSupportFragment(true);
        } else {
            itemBean.setSupportFragment(false);
            fragmentClass = BrowserFragment.class;
        }
        TabHost.TabSpec spec = tabHost.newTabSpec(fragName).setIndicator(createTabIndicator(fragName, itemBean, position));
        tabHost.addTab(spec, fragmentClass, bd);

    }

    /**
     * Fresh beans for each report, so fields set by an earlier click never leak into the next
     * event.
     */
    public final void resetDataBeans() {
        eiData = null;
        eiData = new EiDataBean();
        eiSource = null;
        eiSource = new EiSourceBean();
        eventInfo = null;
        eventInfo = new EventInfoBean();
    }


    /**
     * Fallback tabs use local drawables, so createTabIndicator shows these resources rather than
     * remote icons, and onTabClick skips icon swaps for them.
     */
    public void loadDefaultMenus() {
        List<InitMenuBvo> list = new ArrayList<>();

        InitMenuBvo jobs = new InitMenuBvo();
        jobs.setType("dating_home");
        jobs.setDrawableId(R.drawable.welvivo_tab_job_resume);
        jobs.setLabel("征婚");
        list.add(jobs);

        InitMenuBvo msg = new InitMenuBvo();
        msg.setType("dating_mp");
        msg.setDrawableId(R.drawable.welvivo_tab_msg);
        msg.setLabel("消息");
        list.add(msg);

        InitMenuBvo my = new InitMenuBvo();
        my.setType("dating_my");
        my.setDrawableId(R.drawable.welvivo_tab_me);
        my.setLabel("我的");
        list.add(my);
        createTabs(list);
    }

    /**
     * A null list leaves the current tabs as they are. Otherwise all tabs are rebuilt from
     * scratch. The counter i advances for every entry, even for types that add no tab, so tags and
     * positions follow list order. For example, types [clip, foo, url] give the url tab tag "url2"
     * and position 2, though it is the second tab.
     */
    public void createTabs(List<InitMenuBvo> menuBeanList) {
        if (menuBeanList == null) {
            return;
        }
        try {
            tabHost.clearAllTabs();
            tabViews.clear();
            menuBeans.clear();
            int i = 0;
            for (InitMenuBvo itemBean : menuBeanList) {
                Bundle bd = new Bundle();
                bd.putString("dating_clipId", clipId);

                // A null type throws here, and the catch below only logs it, so the entries after
                // it get no tab.
                switch (itemBean.getType()) {
                    case "dating_home":
                        // The home tab always shows the controller's clip id and ignores the
                        // entry's own id.
                        addClipTab(clipId, "clip" + i, itemBean, i, bd);
                        break;

                    case "dating_mp":
                        TabHost.TabSpec message = tabHost.newTabSpec("message").setIndicator(createTabIndicator("message", itemBean, i));
                        tabHost.addTab(message, DatingMessageFragment.class, bd);
                        break;

                    case "dating_my":
                        // For these tabs the entry id is the page address the browser fragment
                        // loads.
                        bd.putString("show_url", itemBean.getId());
                        TabHost.TabSpec my = tabHost.newTabSpec("my").setIndicator(createTabIndicator("my", itemBean, i));
                        tabHost.addTab(my, BrowserFragment.class, bd);
                        break;

                    case "url":
                        bd.putString("show_url", itemBean.getId());
                        TabHost.TabSpec url = tabHost.newTabSpec("url" + i).setIndicator(createTabIndicator("url" + i, itemBean, i));
                        tabHost.addTab(url, BrowserFragment.class, bd);
                        break;
                    case "clip":
                        addClipTab(itemBean.getId(), "clip" + i, itemBean, i, bd);
                        break;

                }
                ++i;
            }
            if (tabHost.getCurrentTab() == 0) {
                // 先切到其他tab再切回第一个，以触发tab切换
                tabHost.setCurrentTab(1);
            }
            // Colors are refreshed explicitly as well, because a rebuild may not fire the change
            // listener.
            tabHost.setCurrentTab(0);
            updateTabTextColors(tabHost);
        } catch (Exception e) {
            AppLogger.logWarning("WelvivoMainController", "createTab error ", e);
        }
    }

    /**
     * The fetch runs in QueryTask.query. Its exception is stored in result.error rather than
     * thrown, so handle can show a toast and fall back to the default menus.
     */
    public final void loadMenuFromServer() {
        new QueryTask<CommonResponseWrapper<List<InitMenuBvo>>>() {

            @Override
            public void query(QueryTask<CommonResponseWrapper<List<InitMenuBvo>>>.Result result) throws Exception {
                try {

                    result.result = model.datingHome();
                } catch (Exception e) {
                    result.error = e;
                    AppLogger.logWarning("WelvivoMainController", "postChooseJobOrResume error ", e);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<List<InitMenuBvo>>>() {

            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception error, CommonResponseWrapper<List<InitMenuBvo>> result, int groupClicked) {
                try {
                    // Skips the update once the activity is going away, because adding tabs would
                    // touch its fragment manager.
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    // An error, a non-zero result or null or empty data all fall through to the
                    // default menus. A toast is shown first when there is a message.
                    if (error == null && result != null) {
                        if (result != null && result.getResult() == 0 && result.getData() != null && !result.getData().isEmpty()) {
                            createTabs(result.getData());
                            return;
                        }
                        if (StringUtils.hasText(result.getMessage())) {
                            ToastUtils2.showCenteredText(getActivity(), result.getMessage());
                        }
                    } else {
                        ToastUtils2.showCenteredText(getActivity(), "加载栏目菜单失败 " + (error != null ? error.getMessage() : ""));
                    }
                    loadDefaultMenus();
                } catch (Exception e) {
                    AppLogger.logWarning("WelvivoMainController", "getInitMenu handle error ", e);
                }
            }
        }).execute();
    }

    /**
     * 底部切换
     */
    public final View createTabIndicator(String id, InitMenuBvo itemBean, int index) {
        // Inflated without a parent; the tab host attaches it when the tab spec is added.
        View indicator = activity.getLayoutInflater().inflate(R.layout.layout_welvivo_main_tab, null);
        ImageView imageView = (ImageView) indicator.findViewById(R.id.lzmt_tab_iv_image);
        ImageView lzmt_cue_round = (ImageView) indicator.findViewById(R.id.lzmt_cue_round);

        TextView textView = (TextView) indicator.findViewById(R.id.lzmt_tab_tv_name);
        // A local drawable id takes precedence. Otherwise position 0 shows its active icon, since
        // the first tab starts selected after a rebuild, and the others show their plain icon.
        if (itemBean.getDrawableId() > 0) {
            imageView.setImageResource(itemBean.getDrawableId());
        } else {
            if (index == 0) {
                ImageLoader2.getInstance().displayTallImage(itemBean.getActiveIcon(), imageView);
            } else {
                ImageLoader2.getInstance().displayTallImage(itemBean.getIcon(), imageView);
            }
        }
        if (StringUtils.hasText(itemBean.getLabel())) {
            textView.setText(itemBean.getLabel());
            textView.setVisibility(View.VISIBLE);
        } else {
            // With no label the icon is enlarged to 34dp square to fill the space where the text
            // would be.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = DensityUtils.dp2px(getActivity(), 34.0F);
            layoutParams.width = DensityUtils.dp2px(getActivity(), 34.0F);
            textView.setVisibility(View.GONE);
        }
        // The tag is the key into menuBeans and menuPositions, and is what onTabClick receives.
        indicator.setTag(id);
        // Acts on ACTION_DOWN. Returning true consumes the touch so the tab does not switch, and
        // false lets the normal click select it.
        indicator.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    return onTabClick("" + view.getTag());
                }
                return false;
            }
        });
        // Recorded for onTabClick's icon repainting and its lookups by tag.
        tabViews.add(indicator);
        menuBeans.put(id, itemBean);
        menuPositions.put(id, index);
        return indicator;
    }


    /**
     * FragmentTabHost.setup must run before any addTab. The listener keeps label colors in step
     * with the selected tab.
     */
    public final void setupTabHost() {
        tabHost = (FragmentTabHost) findView(android.R.id.tabhost);
        tabHost.setup(activity, fragmentActivity.getSupportFragmentManager(), android.R.id.tabcontent);
        tabHost.getTabWidget().setDividerDrawable(null);
        tabHost.getTabWidget().setBackgroundResource(R.color.bg_white);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                updateTabTextColors(tabHost);
            }
        });
    }

    /**
     * 上报点击数据
     */
    public final void reportTabClick(int clickIndex, String posName, String page, String id) {
        resetDataBeans();
        eventInfo.setT("900013");
        eiSource.setPos("" + clickIndex);
        eiSource.setPosName(posName);
        eiSource.setPage(page);
        eventInfo.setS(eiSource);
        eiData.setClipId(clipId);
        eiData.setUrl(id);
        eventInfo.setD(eiData);
        // The event is serialized through the instrumented Gson call and submitted with fixed type
        // codes.
        Gson sGson = new Gson();
        new UserActionLogger().commitOriginLogWithType("1",
                "10013", NBSGsonInstrumentation.toJson(sGson, eventInfo));
    }

    public void setPageUrl(String url) {
        pageUrl = url;
    }

    /**
     * Returns true when the click was handled elsewhere (login, another screen, MenuAction), so
     * the tab stays put. Returns false to let the tab switch.
     */
    public final boolean onTabClick(String tag) {
        InitMenuBvo itemBean = menuBeans.get(tag);
        int index = menuPositions.get(tag);
        // Every tab except the home tab needs a logged-in user. An anonymous user is sent to login
        // with request code 10091, and onActivityResult reloads the menu when that returns result
        // 1.
        if (!"dating_home".equals(itemBean.getType())) {
            if (model.isUserAnonymous()) {
                VipLoginActivity.startForResult(activity, 10091);
                return true;
            }
        }

        // Reported only after the login check, so clicks that send the user to login are not
        // logged.
        reportTabClick(index, itemBean.getLabel(), itemBean.getType(), itemBean.getId());
        // A clip with no native fragment is opened through MenuAction instead of its browser
        // fallback tab.
        if ("clip".equals(itemBean.getType()) && !itemBean.isSupportFragment()) {
            if (itemBean != null && StringUtils.hasText(itemBean.getId())) {
                ClipMeta clipMeta = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips().getClip(itemBean.getId());
                MenuAction action = new MenuAction(activity, new NavLauncher(activity),
                        MenuAction.FALLBACK_REQUEST_CODE, MenuAction.FALLBACK_REQUEST_CODE, MenuAction.FALLBACK_REQUEST_CODE,
                        MenuAction.DEFAULT_REQUEST_CODE, MenuAction.FALLBACK_REQUEST_CODE, MenuAction.FALLBACK_REQUEST_CODE,
                        MenuAction.FALLBACK_REQUEST_CODE, MenuAction.FALLBACK_REQUEST_CODE);

                // An unknown clip or column type 100 returns false, so the tab switches to its
                // browser fallback.
                if (clipMeta == null || clipMeta.getColumnType() == 100) {
                    return false;
                }
                action.setLoginRequestCode(MenuAction.FALLBACK_REQUEST_CODE);
                action.setBindRequestCode(MenuAction.FALLBACK_REQUEST_CODE);
                action.onClipClicked(clipMeta, true);
            }
            return true;
        } else if ("postResume".equals(tag)) {
            CreationResumeActivity.launchForResult(activity, 10096);
            return true;
        } else if ("postJob".equals(tag)) {
            PostaJobActivity.start(activity, 10088, 1);
            return true;
        } else if ("url".equals(itemBean.getType())) {
            String url = itemBean.getId();
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                String path = Uri.parse(url).getPath();
                if (!TextUtils.isEmpty(path) && path.startsWith("/jsapi/")) {
                    LinkJumper.jump(activity, new LinkBvo("url", url));
                    return true;
                }
            }
        }

        // The tab is about to switch, so remote icons are repainted: the active icon for the
        // clicked tag, the plain icon for every other tab. Tabs with local drawables are left
        // alone.
        if (tabViews != null) {
            for (View view : tabViews) {
                ImageView imageView = view.findViewById(R.id.lzmt_tab_iv_image);
                InitMenuBvo itemBeanT = menuBeans.get(view.getTag());
                if (itemBeanT.getDrawableId() <= 0) {
                    if (tag.equals(view.getTag())) {
                        ImageLoader2.getInstance().displayImageBitmap(itemBeanT.getActiveIcon(), imageView);
                    } else {
                        ImageLoader2.getInstance().displayImageBitmap(itemBeanT.getIcon(), imageView);
                    }
                }
            }
        }
        return false;
    }

    /**
     * The selected tab's label is blue and all others are gray. Every tab child must contain the
     * label view inflated by createTabIndicator.
     */
    public final void updateTabTextColors(FragmentTabHost host) {
        for (int index = 0; index < host.getTabWidget().getChildCount(); index++) {
            TextView tv = (TextView) host.getTabWidget().getChildAt(index).findViewById(R.id.lzmt_tab_tv_name);
            if (host.getCurrentTab() == index) {
                tv.setTextColor(Color.parseColor("#1283FF"));
            } else {
                tv.setTextColor(Color.parseColor("#444444"));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            AppLogger.logVerbose("WelvivoMainController", "onActivityResult requestCode :" + requestCode + "    resultCode:" + resultCode);
            // Login started from onTabClick succeeded, so the menu is fetched again for the
            // signed-in user.
            if (requestCode == 10091 && resultCode == 1) {
                loadMenuFromServer();
            }
            // FragmentTabHost tags each fragment with its tab tag, so this finds the visible tab's
            // fragment and forwards the result to it.
            Fragment fragment = fragmentActivity.getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            AppLogger.logWarning("WelvivoMainController", "onActivityResult error ", e);
        }
    }

}
