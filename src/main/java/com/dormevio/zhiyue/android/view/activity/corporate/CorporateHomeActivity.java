/*
 * Shows a corporate profile page. onCreate reads the corporate id and starting tab from the intent
 * and works out whether the viewer owns the profile; onCreateContent then builds the header,
 * comment input and views before starting a profile load. Each successful load replaces the
 * CorporateHomeLoadController, which then drives the list and auto-play, and pause, finish,
 * destroy and keyboard events reach it only once it exists. The keyboard callback uses
 * scrollOffset, fed through updateScrollOffset, to scroll the list so the comment box stays
 * visible.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.emoticon.input.EmotionInputFragment;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.CuttInputView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.article.comment.NetworkErrorView;
import app.corporate.header.CorporateHomeLoadController;
import app.task.CorporateProfileLoader;
import app.task.UserActionLogger;
import app.ui.widget.CommentInputController;
import app.userhome.PersonalHomeIntents;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.Versioned;

/**
 * Acts as the emoticon edit callback, the keyboard listener of its own CommentInputController and
 * the emoticon backspace handler.
 */
@Versioned(32)
@NBSInstrumented
public class CorporateHomeActivity extends FrameActivityBase implements EmoticonTextEdit.Callback, CommentInputController.KeyboardListener, EmotionInputFragment.OnBackspaceClickListener {

    public RelativeLayout headerLayout;
    public LinearLayout titleLayout;
    public LinearLayout bottomLayout;
    public ImageView headerBackButton;
    public ImageButton shareButton;
    public ImageButton moreButton;
    public TextView titleText;
    public TextView headerTitleView;
    /**
     * Null until the first successful profile load; every method here that uses it checks for null
     * first.
     */
    public CorporateHomeLoadController homePresenter;
    public LoadMoreListView listView;
    public NetworkErrorView loadFailedView;
    public View rootView;
    public ViewStub loadFailedStub;
    public String corporateId;
    /**
     * Tab index from the intent, handed to each new controller through setPendingTab.
     */
    public int entryType;
    /**
     * Filled from the loaded corporate record and stays an empty string until a load succeeds.
     */
    public String telephone="";
    /**
     * True when the logged-in user owns this profile; it picks the status bar colour.
     */
    public boolean isSelf;
    public ZhiyueModel model;
    public CommentInputController inputView;
    /**
     * Scroll position compared with windowTop when the keyboard opens; set only by
     * updateScrollOffset.
     */
    public int scrollOffset;
    /**
     * Counts the calls to updateScrollOffset that used the fallback input height.
     */
    public int retryCount = 0;

    @Override
    public void setupStatusBar() {
        // 不支持状态栏深色字体时不做处理
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        ImmersionBar bar = ImmersionBar.with(this);
        immersionBar = bar;
        // The owner gets a blue status bar and other viewers a white one, both with dark icons.
        if (isSelf) {
            bar.statusBarColor("#FF4695F3")
                    .statusBarDarkFont(true)
                    .init();
        } else {
            bar.statusBarColor(R.color.bg_white)
                    .statusBarDarkFont(true)
                    .init();
        }
    }

    @Override
    public void onEmoticonBackspaceClicked(View view) {
        inputView.deleteEmoticon();
    }

    /**
     * The input controller's back callback submits whatever comment is pending.
     */
    @Override
    public void onBack() {
        inputView.submitComment();
    }

    @Override
    public void finish() {
        super.finish();
        // The controller exists only after a load succeeded, so finishing earlier skips this
        // cleanup.
        if (null != this.homePresenter) {
            this.homePresenter.clearUserActivities();
        }
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean keyboardVisible, int keyboardTop, int windowTop) {
        // Keyboard changes before the first successful load are ignored.
        if (this.homePresenter == null) {
            return;
        }
        if (keyboardVisible) {
            homePresenter.setAutoPlayEnabled(false);
            // 输入框被遮住时,向上移动ListView
            if (scrollOffset > windowTop) {
                // Scroll example: scrollOffset 900, windowTop 600 and input height 96 give 900 -
                // 600 + 96 + 100 = 496 pixels over 100 ms; at or below windowTop nothing scrolls.
                int inputHeight = getInputView().getInputEditText()
                        .getHeight();
                ((ListView) homePresenter.getListView().getRefreshableView())
                        .smoothScrollBy(scrollOffset - windowTop + inputHeight + 100, 100);
            }
            // 键盘展开时,底部输入框一直贴着键盘滚动
            RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The input root is pinned to the parent's bottom while the keyboard is open.
            inputParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.footer);
            inputView.getRootView().setLayoutParams(inputParams);
        } else {
            // 关闭输入框
            inputView.onInputButtonClick();
            // Auto-play was switched off when the keyboard opened and comes back on here.
            homePresenter.setAutoPlayEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The intent fields, model and isSelf are set before the base onCreate; setupStatusBar,
        // initView and the profile load all read them.
        NBSTraceEngine.startTracing(CorporateHomeActivity.class.getName());
        //透传参数
        this.corporateId = PersonalHomeIntents.getUserId(this.getIntent());
        this.entryType = PersonalHomeIntents.getShowTab(this.getIntent());
        this.model = ZhiyueApplication.getInstance().getZhiyueModel();
        this.isSelf = model.isMe(corporateId);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {

        super.onCreateContent(savedInstanceState);
        setTheme(R.style.app_theme);
        setContentView(R.layout.activity_corporate_home);
        initHeader();
        // Wraps the footer CuttInputView, and this activity receives its keyboard layout changes.
        this.inputView = new CommentInputController(CorporateHomeActivity.this, (CuttInputView) this.findViewById(R.id.footer), this, false);
        this.inputView.addLayoutListener(this);
        // initView must run before loadCorporateProfile, whose callback uses loadFailedView,
        // rootView and headerTitleView.
        initView();
        // 上报统计数据
        reportPageView();
        // 加载数据
        loadCorporateProfile();
    }

    @Override
    public void onDestroy() {
        // Releases the controller before the base teardown runs.
        if (null != this.homePresenter) {
            this.homePresenter.destroy();
        }
        super.onDestroy();
    }

    public final void initView() {
        this.loadFailedStub = (ViewStub) this.findViewById(R.id.corporate_home_load_failed_stub);
        // The error view's retry reruns the whole profile load.
        this.loadFailedView = new NetworkErrorView(this.loadFailedStub, new NetworkErrorView.RetryListener() {
            @Override
            public void onRetry() {
                CorporateHomeActivity.this.loadCorporateProfile();
            }
        });
        this.rootView = this.findViewById(R.id.oui_root);
        this.listView = (LoadMoreListView) this.findViewById(R.id.corporate_home_list);
        this.headerLayout = (RelativeLayout) this.findViewById(R.id.header);
        this.headerBackButton = (ImageView) this.findViewById(R.id.header_finish);
        this.titleLayout = (LinearLayout) this.findViewById(R.id.oui_ll_title);
        this.titleText = (TextView) this.findViewById(R.id.tv_real_header_title);
        // Uses the same id as titleText but is looked up inside headerLayout only; the loaded
        // company name is written here.
        this.headerTitleView = (TextView) this.headerLayout.findViewById(R.id.tv_real_header_title);
        this.bottomLayout = (LinearLayout) this.findViewById(R.id.ll_ou_bottom);
        this.findViewById(R.id.btn_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        CorporateHomeActivity.this.finish();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
        this.shareButton = (ImageButton) this.findViewById(R.id.header_share);
        this.moreButton = (ImageButton) this.findViewById(R.id.btn_show_dialog);
        // The owner keeps the default header with the title bar hidden. Other viewers get the
        // title bar with fixed text, black back, share and more icons, and no header background.
        if (this.model.isMe(this.corporateId)) {
            this.titleLayout.setVisibility(View.GONE);
        } else {
            this.headerBackButton.setImageResource(R.drawable.back_black);
            this.titleLayout.setVisibility(View.VISIBLE);
            this.titleText.setText("企业详情");
            this.shareButton.setImageResource(R.drawable.icon_corporate_share_black);
            this.moreButton.setImageResource(R.drawable.icon_corporate_more_black);
            this.headerLayout.setBackground(null);
        }
    }

    public final void reportPageView() {
        // No view is logged when the corporate id has no text.
        if (StringUtils.hasText(this.corporateId)) {
            (new UserActionLogger()).commitView(UserActionLogger.ElementType2.CORPORATE, "", "", UserActionLogger.ViewType.PROFILE, "", this.corporateId, "");
        }
    }

    public CommentInputController getInputView() {
        return this.inputView;
    }

    public void loadCorporateProfile() {
        // lbs is "longitude,latitude", so 116.4 and 39.9 give "116.4,39.9"; with no last known
        // location it stays empty.
        Location location = CorporateHomeLoadController.getLastKnownLocation(getActivity());
        String lbs = "";
        if (location != null) {
            lbs = Double.toString(location.getLongitude()) + "," + Double.toString(location.getLatitude());
            AppLogger.logVerbose("CorporateHomeActivity", "loadCorporateProfile GPS_PROVIDER  lbs: " + lbs);
        }
        CorporateProfileLoader corporateProfileLoader = new CorporateProfileLoader(this.model, this.corporateId, lbs);
        corporateProfileLoader.setCallback(new CorporateProfileLoader.CorporateProfileCallback() {
            @Override
            public void onLoaded(Exception e, VoCorporateProfile profile) {
                // Success rebuilds the page only while the activity is alive; a result arriving
                // while it is finishing or destroyed is dropped.
                if (e == null && profile != null) {
                    if (CorporateHomeActivity.this.getActivity() != null && !CorporateHomeActivity.this.getActivity().isDestroyed() && !CorporateHomeActivity.this.getActivity().isFinishing()) {
                        CorporateHomeActivity.this.loadFailedView.updateState(8, false);
                        if (null != CorporateHomeActivity.this.homePresenter) {
                            // The old controller is destroyed first so a reload never leaves two
                            // running.
                            CorporateHomeActivity.this.homePresenter.destroy();
                        }
                        CorporateHomeActivity.this.homePresenter = new CorporateHomeLoadController(CorporateHomeActivity.this.getActivity(), CorporateHomeActivity.this.rootView, CorporateHomeActivity.this.corporateId, profile);
                        // The pending tab is set before refreshStatsAndList(true, false) starts
                        // the first refresh.
                        CorporateHomeActivity.this.homePresenter.setPendingTab(CorporateHomeActivity.this.entryType);
                        CorporateHomeActivity.this.homePresenter.refreshStatsAndList(true, false);
                        if (profile.getCorporate() != null) {
                            // The telephone is always copied, but the header title changes only
                            // when the name is non-empty.
                            CorporateHomeActivity.this.telephone =profile.getCorporate().getTelephone();
                            if(!TextUtils.isEmpty(profile.getCorporate().getName())){
                                CorporateHomeActivity.this.headerTitleView.setText(profile.getCorporate().getName());
                            }
                        }
                        return;
                    }
                } else {
                    // An exception or a null profile shows a centred toast and calls
                    // updateState(0, false) on the error view, whose retry calls this method
                    // again.
                    ToastUtils2.showCenteredText(CorporateHomeActivity.this.getActivity(), "加载失败");
                    CorporateHomeActivity.this.loadFailedView.updateState(0, false);
                }
            }

            @Override
            public void onBeginLoad() {
            }
        });
        // Starts the loader; its outcome arrives only through onLoaded above.
        corporateProfileLoader.execute(new Void[0]);
    }

    /**
     * 更新外部滚动的偏移量,以供键盘弹出时,滚动到输入框刚好被露出
     */
    public void updateScrollOffset(int scrollHeight) {
        int inputHeight = getInputView().getInputEditText().getHeight();

        // 起初inputEditText的高度为0, 所以设定一个默认高度
        if (retryCount < 2) {
            inputHeight = 96;
            retryCount++;
        }

        // Example: scrollHeight 800 gives 896 on the first two calls, then 800 plus the measured
        // input height.
        this.scrollOffset = scrollHeight + inputHeight;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing is forwarded only once a controller exists.
        if (null != this.homePresenter) {
            this.homePresenter.onPause();
        }
    }

    @Override
    public void onResume() {
        // This and the following lifecycle and key overrides only bracket the base calls with NBS
        // monitoring hooks.
        NBSAppInstrumentation.activityResumeBeginIns(CorporateHomeActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CorporateHomeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CorporateHomeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CorporateHomeActivity.class.getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CorporateHomeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks run in order. A 501 or 502 result always reaches the input controller; any
        // other RESULT_OK reloads the profile.
        if (requestCode == 1 && resultCode == 1) {
            loadCorporateProfile();
        } else if (requestCode == 502 || requestCode == 501) {
            this.inputView.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK) {
            loadCorporateProfile();
        }
    }
}
