/*
 * Shows a user's personal home page by loading the profile, then handing the page body to a
 * PersonalHomePageLoadController. onCreate reads the target user id and starting tab from the
 * intent before calling super.onCreate. initContent builds the layout, reads the self-page flag
 * and the source id, prefetches the user and starts loadUserProfile. A failed load shows an error
 * view whose retry runs loadUserProfile again; a successful one creates pageLoader, which
 * onResume, refreshPageLoader and onActivityResult later use. Each resume also commits a
 * profile-view event built from fresh event beans.
 */
package com.dormevio.zhiyue.android.view.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListTagView;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.google.gson.Gson;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.article.comment.NetworkErrorView;
import app.home.adapter.PersonalHomePageLoadController;
import app.task.UserActionLogger;
import app.task.UserQueryTask;
import app.task.UserShowTasks;
import app.userhome.PersonalHomeIntents;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.Versioned;

@Versioned(32)
@NBSInstrumented
public class PersonalHomePageActivity extends FrameActivityBase {

	@Override
	public void initStatusBar() {
		// On devices without dark status-bar text, styling is skipped; otherwise the bar gets the
		// given color with dark text.
		if (!ImmersionBar.isSupportStatusBarDarkFont()) {
		    return;
		}
		(immersionBar = ImmersionBar.with(this))
				.statusBarColor("#FF00ABF4")
				.statusBarDarkFont(true)
				.init();
		
	}

	@Override
	public void finish() {
		super.finish();
	}

	private RelativeLayout headerLayout; // 顶部区域
	private ImageView finishButton; // 关闭按钮
	private RoundImageView avatarView;
	private TextView nameView;
	private LinearLayout rightLayout;
	private NormalListTagView topTagView;
	private LoadMoreListView pageList; // 列表页面
	private View homeRootView;

	/**
	 * Read from the intent in onCreate; the prefetch, the profile query and the page controller
	 * all use it.
	 */
	private String targetUserId;
	/**
	 * Taken from PersonalHomeIntents.isSendAsFinish on the intent rather than from comparing ids,
	 * and passed to the page controller.
	 */
	private boolean isSelfPage;
	/**
	 * Passed to the controller as its pending tab once the profile has loaded.
	 */
	private int pageType; // 打开页面时显示的tab索引
	ZhiyueModel zhiyueModel;
	ZhiyueApplication application;

	private ViewStub loadFailedStub;
	private NetworkErrorView loadFailedView;

	private LinearLayout topTabsLayout;

	private void initView() {
		homeRootView = findViewById(R.id.home_page_root);
		headerLayout = (RelativeLayout) findViewById(R.id.personal_home_page_header);
		finishButton = (ImageView) findViewById(R.id.header_finish);
		avatarView = (RoundImageView) findViewById(R.id.personal_avatar);
		nameView = (TextView) findViewById(R.id.text_name);
		rightLayout = (LinearLayout) findViewById(R.id.lin_right);
		topTagView = (NormalListTagView) findViewById(R.id.personal_nltv_top);
		pageList = (LoadMoreListView) findViewById(R.id.personal_home_page_list);
		loadFailedStub = (ViewStub) findViewById(R.id.personal_home_page_load_failed_stub);
		this.topTabsLayout = (LinearLayout) findViewById(R.id.home_page_ll_top_tabs);

		// The error view is built on a ViewStub, and its retry runs loadUserProfile again.
		this.loadFailedView = new NetworkErrorView(loadFailedStub, new NetworkErrorView.RetryListener() {
			@Override
			public void onRetry() {
				loadUserProfile();
			}
		});

		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				finish();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	/**
	 * Replaces all three beans on every call, so fields set on an earlier resume do not carry into
	 * the next event.
	 */
	private void resetEiData(){
		eiData = null;
		eiData = new EiDataBean();
		eiSource = null;
		eiSource = new EiSourceBean();
		eventInfo = null;
		eventInfo = new EventInfoBean();
	}

	private void prefetchUser() {
		// Does nothing when there is no target id.
		if (!StringUtils.hasText(targetUserId))
			return;

		// Uses the application-wide model instead of the zhiyueModel field.
		new UserShowTasks(ZhiyueApplication.getInstance().getZhiyueModel()).commitMyShow(targetUserId, null);
	}

	public void loadUserProfile() {
		UserQueryTask userQueryTask = new UserQueryTask(zhiyueModel, targetUserId);
		userQueryTask.setCallback(new UserQueryTask.UserQueryCallback() {

			@Override
			public void onBeginLoad() {
			}

			@Override
			public void handle(Exception ex, User user) {
				// On failure it shows a toast, then calls updateState with 0, the value of
				// View.VISIBLE. No controller is created, so onResume and refreshPageLoader do
				// nothing until a retry succeeds.
				if (ex != null || user == null) {
					ToastUtils2.showCenteredText(getActivity(), "加载失败");
					loadFailedView.updateState(0, false);
					return;
				}

				// Only the signed-in user's own profile replaces the locally stored user.
				if (zhiyueModel.isMe(targetUserId)) {
					// 最新用户信息保存到本地
					zhiyueModel.getUserManager().setUser(user);
				}

				// 8 is the value of View.GONE.
				loadFailedView.updateState(8, false);

				// A new controller is built on every successful load, including one after a retry,
				// and replaces any earlier controller.
				pageLoader = new PersonalHomePageLoadController(getActivity(), // activity
																				// context
						homeRootView, // rootView
						targetUserId, // userId
						"released", // releaseType
						user, // user
						isSelfPage, // isSelfPage
						sourceId);
				pageLoader.setPendingTab(pageType);

				// A user flagged by getCodeBlackList gets no tab content; otherwise tab 0 loads,
				// with the pending tab already taken from the intent.
				if (!user.getCodeBlackList()) {
					pageLoader.loadTab(0, false);
				}
			}
		});
		userQueryTask.execute();
	}

	private PersonalHomePageLoadController pageLoader;
	private String sourceId;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(PersonalHomePageActivity.class.getName());
		// 从intent中获取用户Id
		targetUserId = PersonalHomeIntents.getUserId(this.getIntent());
		pageType = PersonalHomeIntents.getShowTab(this.getIntent());
		application = (ZhiyueApplication) getActivity().getApplication();
		zhiyueModel = application.getZhiyueModel();
		if (zhiyueModel != null) {
			zhiyueModel.isMe(targetUserId);
		}
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(PersonalHomePageActivity.class.getName());
		super.onResume();
		// pageLoader is null until the first profile load succeeds, so earlier resumes reload
		// nothing; after that, each resume reloads user info for the target id.
		if (pageLoader != null){
			if (targetUserId != null && !TextUtils.isEmpty(targetUserId)){
				pageLoader.loadUserInfo(targetUserId);
			}
		}

		resetEiData();
		// The type, page and clip values go into the fresh beans; the event is then serialized to
		// JSON through the Gson wrapper and committed by the logger.
		eventInfo.setT("900022");
		eiSource.setPage("profileDetail");
		eiData.setClipId("1013");
		eventInfo.setS(eiSource);
		eventInfo.setD(eiData);

		Gson gson = new Gson();
		UserActionLogger userActionLogger = new UserActionLogger();
		userActionLogger.commitOriginLogWithType("2", "10013", NBSGsonInstrumentation.toJson(gson, eventInfo));

		NBSAppInstrumentation.activityResumeEndIns();
	}
	private EventInfoBean eventInfo;
	private EiSourceBean eiSource;
	private EiDataBean eiData;

	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		this.setTheme(R.style.app_theme); // 设置主题
		setContentView(R.layout.activity_personal_home_page);

		// Both values are read from the activity's intent before the views are built.
		isSelfPage = PersonalHomeIntents.isSendAsFinish(getActivity().getIntent());
		sourceId = PersonalHomeIntents.getItemId(getActivity().getIntent());
		
		this.initHeader();
		initView();
		prefetchUser();
		loadUserProfile();
	}

	public void refreshPageLoader(){
		// Does nothing until a profile load has created pageLoader.
		if (pageLoader != null){
			pageLoader.refresh();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 4 returning RESULT_OK refreshes the page, and only once the controller
		// exists.
		if (requestCode == 4 && resultCode == RESULT_OK && pageLoader != null) {
			pageLoader.refresh();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,
				PersonalHomePageActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(PersonalHomePageActivity.class
						.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}
	
	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(PersonalHomePageActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}
	
	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(PersonalHomePageActivity.class.getName());
		super.onStop();
	}
}
