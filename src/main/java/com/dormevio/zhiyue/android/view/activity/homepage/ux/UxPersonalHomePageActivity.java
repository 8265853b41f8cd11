/*
 * Shows one user's profile page, identified by the user id in the launching intent, and logs a
 * visit and a page-view event. onCreate reads the user id, tab and model and registers for events,
 * all before calling super.onCreate. onCreateContent inflates the layout, reads the remaining
 * intent flags, wires the views, records the visit and starts an asynchronous user query. A failed
 * query shows a retry layout that runs the same query again. A successful query builds a new
 * PersonalHomePageLoader each time. The query is also re-run when a "UserInfoEvent" arrives, and
 * the page reloads when a child activity returns RESULT_OK.
 */
package com.dormevio.zhiyue.android.view.activity.homepage.ux;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.google.gson.Gson;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.Versioned;
import app.article.comment.NetworkErrorView;
import app.profile.header.PersonalHomePageLoader;
import app.userhome.PersonalHomeIntents;
import app.task.UserActionLogger;
import app.task.UserQueryTask;
import app.task.UserShowTasks;
import app.event.BaseEvent;
import app.event.EventManagerHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName: UxPersonalHomePageActivity
 * @Description: 用户个人资料
 */

@Versioned(32)
@NBSInstrumented
public class UxPersonalHomePageActivity extends FrameActivityBase {

    /**
     * Root of the inflated layout; it is handed to each new PersonalHomePageLoader as its
     * container.
     */
    public View rootView;

    public RelativeLayout headerView;
    public FrameLayout backButton;

    /**
     * Read from the intent in onCreate; the visit record, the user query, the isMe check and the
     * reload after a result all use it.
     */
    public String userId;

    /**
     * Stays null until the first successful query, then is replaced by a new loader after every
     * later success.
     */
    public PersonalHomePageLoader pageView;
    public ViewStub loadFailedStub;
    /**
     * Wraps the load-failed stub; its retry listener re-runs loadUserInfo.
     */
    public NetworkErrorView errorView;//加载失败布局


    public ZhiyueModel model;

    public ZhiyueApplication app;
    /**
     * This flag and clipId are read from the intent in onCreateContent and passed unchanged to the
     * loader.
     */
    public boolean extraFlag;
    public String clipId;

    /**
     * Tab value from the intent, read in onCreate and passed to the loader.
     */
    public int fromType;


    /**
     * 当前页面的坐标
     */
    public EiSourceBean eiSource;
    /**
     * 当前点击的坐标
     */
    public EiDataBean eiData;
    /**
     * 最终上传的数据
     */
    public EventInfoBean eventInfo;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {

        super.onCreateContent(savedInstanceState);

        setTheme(R.style.app_theme);

        setContentView(R.layout.activity_ux_personal_home_page);

        // Must be read before the query callback runs, because that callback reads these fields
        // when it builds the loader.
        extraFlag = PersonalHomeIntents.isSendAsFinish(getActivity().getIntent());
        clipId = PersonalHomeIntents.getItemId(getActivity().getIntent());

        // initView has to run before loadUserInfo, because the callback uses errorView and
        // rootView.
        initView();
        recordProfileView();
        loadUserInfo();

        initImmersionBar();
    }

    /**
     * 初始化 控件
     */
    public final void initView() {
        rootView = findViewById(R.id.home_page_root);
        headerView = (RelativeLayout) findViewById(R.id.personal_home_page_header);
        backButton = (FrameLayout) findViewById(R.id.btn_back);

        loadFailedStub = (ViewStub) findViewById(R.id.personal_home_page_load_failed_stub);
        errorView = new NetworkErrorView(loadFailedStub, new NetworkErrorView.RetryListener() {
            @Override
            public void onRetry() {
                loadUserInfo();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                UxPersonalHomePageActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    //重置日志数据
    public final void resetEventData() {
        // New beans on every call, so values set during one onResume never carry into the next
        // logged event.
        eiData = null;
        eiData = new EiDataBean();
        eiSource = null;
        eiSource = new EiSourceBean();
        eventInfo = null;
        eventInfo = new EventInfoBean();
    }

    /**
     * 获取该页面的访问次数
     */
    public final void recordProfileView() {
        // A null or blank user id records no visit.
        if (StringUtils.hasText(userId)) {
            ZhiyueApplication appLike = ZhiyueApplication.getInstance();
            UserShowTasks userShowTasks = new UserShowTasks(appLike.getZhiyueModel());
            userShowTasks.commitMyShow(userId, null);
        }
    }

    /**
     * 用户信息
     */
    public void loadUserInfo() {
        UserQueryTask userQueryTask;
        // Uses the model field set in onCreate; each call creates and runs a separate task.
        userQueryTask = new UserQueryTask(model, userId);
        userQueryTask.setCallback(new UserQueryTask.UserQueryCallback() {

            @Override
            public void onBeginLoad() {
            }

            @Override
            public void handle(final Exception e, final User user) {

                // A null user without an exception counts as a failure too, so the logged
                // exception may be null.
                if (e != null || user == null) {
                    AppLogger.logWarning("UxPersonalHomePageActivity", "loadInfo  加载失败 : ", e);
                    ToastUtils2.showCenteredText(getActivity(), "加载失败");
                    // Shows the failure layout; its retry starts this method again.
                    errorView.updateState(View.VISIBLE, false);

                } else {
                    // When the profile belongs to the signed-in user, the user manager's cached
                    // user is replaced with the freshly loaded one.
                    if (model.isMe(userId)) {
                        model.getUserManager().setUser(user);
                    }

                    errorView.updateState(View.GONE, false);

                    // A fresh loader is built on every success, including retries and
                    // event-triggered reloads, and the previous one is dropped.
                    pageView = new PersonalHomePageLoader(getActivity(), rootView, userId, "released", user, extraFlag, clipId, fromType);

                    // For a blacklisted user the loader is still built, but its content is never
                    // reloaded.
                    if (!user.getCodeBlackList())
                        pageView.reload(0, false);
                }
            }


        });
        userQueryTask.execute();

    }


    public void initImmersionBar() {
        // Devices that cannot draw dark status-bar text keep the default bar.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        //设置共同沉浸式样式
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only resultCode is checked; any request that returns RESULT_OK reloads, and nothing
        // happens before the first successful load.
        if (resultCode == RESULT_OK) {
            if (pageView != null) {
                pageView.loadUser(userId);
                pageView.reload(0, true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(UxPersonalHomePageActivity.class.getName());
        // These fields are set before super.onCreate, so they are already in place when the
        // content is created.
        userId = PersonalHomeIntents.getUserId(getIntent());
        fromType = PersonalHomeIntents.getShowTab(getIntent());
        app = (ZhiyueApplication) getActivity().getApplication();
        model = app.getZhiyueModel();
        if (model != null) {
            model.isMe(userId);
        }
        //注册事件
        EventManagerHolder.getManager().register(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除事件
        EventManagerHolder.getManager().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        String eventType = event.getName();

        // Only the event named "UserInfoEvent" triggers a re-query; every other event is ignored.
        if ("UserInfoEvent".equals(eventType)) {
            loadUserInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 用户个人资料 行为日志
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(UxPersonalHomePageActivity.class.getName());
        super.onResume();

        //重置日志数据
        resetEventData();
        // Each resume sends one event: fixed type, page and clip codes are packed into eventInfo,
        // serialized with Gson and committed under two fixed codes.
        eventInfo.setT("900022");
        eiSource.setPage("profileDetail");
        eiData.setClipId("1013");
        eventInfo.setS(eiSource);
        eventInfo.setD(eiData);
        Gson gson = new Gson();
        UserActionLogger userActionLogger = new UserActionLogger();
        userActionLogger.commitOriginLogWithType("2",
                "10013", NBSGsonInstrumentation.toJson(gson, eventInfo));
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, UxPersonalHomePageActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(UxPersonalHomePageActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(UxPersonalHomePageActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(UxPersonalHomePageActivity.class.getName());
        super.onStop();
    }

}
