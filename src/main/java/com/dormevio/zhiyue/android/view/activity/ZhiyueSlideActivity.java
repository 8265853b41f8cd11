package com.dormevio.zhiyue.android.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.slidingmenu.lib.SlidingMenu;

import app.article.creator.SlidingMenuHelper;

/**
 * A screen that the user can close by swiping it to the right (a sliding menu that finishes the
 * screen when opened), with the app's header (back button, title, progress) and messages.
 */
public class ZhiyueSlideActivity extends ZhiyueActivity {

    /** The swipe-back menu; null until initSlidingMenu, or when the screen has none. */
    public SlidingMenu slidingMenu;

    @Override
    public void runStatusBarHooks() {
        super.runStatusBarHooks();
        initImmersionBar();
        setStatusBar();
        applyDefaultStatusBar();
        applyStatusBar();
        applyStatusBarStyle();
        configureStatusBar();
    }

    @Override
    public void runContentHooks(Bundle savedInstanceState) {
        initOnCreate(savedInstanceState);
        doCreate(savedInstanceState);
        onCreateActivity(savedInstanceState);
        onActivityCreate(savedInstanceState);
        onInit(savedInstanceState);
        onPrepareContent(savedInstanceState);
        super.runContentHooks(savedInstanceState);
        onCreateContent(savedInstanceState);
        setUpContent(savedInstanceState);
        onSetupContent(savedInstanceState);
        onSetup(savedInstanceState);
        initializeContent(savedInstanceState);
        onInitContent(savedInstanceState);
        initContentView(savedInstanceState);
        initView(savedInstanceState);
        initViews(savedInstanceState);
    }

    // ---- swipe back ----

    public void initSlidingMenu() {
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenuHelper(this).createDefaultMenu();
        }
    }

    public void setSlideEnabled(boolean enabled) {
        if (slidingMenu != null) {
            slidingMenu.setTouchModeAbove(enabled ? SlidingMenu.TOUCHMODE_FULLSCREEN : SlidingMenu.TOUCHMODE_NONE);
        }
    }

    /** After setContentView: the header, and the swipe-back menu when slide is true. */
    public void initFrame(boolean slide) {
        initHeader();
        if (slide) {
            initSlidingMenu();
        }
    }

    public void initFrame() {
        initFrame(true);
    }

    public void setFrameOption(boolean slide) {
        if (slide) {
            initSlidingMenu();
        } else {
            setSlideEnabled(false);
        }
    }

    public void initImmersionBar() {
    }

    public void setStatusBar() {
    }

    public void applyDefaultStatusBar() {
    }

    public void applyStatusBar() {
    }

    public void applyStatusBarStyle() {
    }

    public void configureStatusBar() {
    }

    /** Lays the content out below (fullscreen false) or under the status bar. */
    public void initSystemBar(boolean fullscreen) {
        ImmersionBar bar = ImmersionBar.with(this).fitsSystemWindows(!fullscreen);
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            bar.statusBarDarkFont(true);
        }
        bar.init();
    }

    public void initOnCreate(Bundle savedInstanceState) {
    }

    public void doCreate(Bundle savedInstanceState) {
    }

    public void onCreateActivity(Bundle savedInstanceState) {
    }

    public void onActivityCreate(Bundle savedInstanceState) {
    }

    public void onInit(Bundle savedInstanceState) {
    }

    public void onPrepareContent(Bundle savedInstanceState) {
    }

    public void onCreateContent(Bundle savedInstanceState) {
    }

    public void setUpContent(Bundle savedInstanceState) {
    }

    public void onSetupContent(Bundle savedInstanceState) {
    }

    public void onSetup(Bundle savedInstanceState) {
    }

    public void initializeContent(Bundle savedInstanceState) {
    }

    public void onInitContent(Bundle savedInstanceState) {
    }

    public void initContentView(Bundle savedInstanceState) {
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void initViews(Bundle savedInstanceState) {
    }

    // ---- after setContentView: the header of the screen ----

    /** Wires the header of a content view that has one: back button and title. */
    public void initHeader() {
        View back = findViewById(R.id.btn_header_left);
        if (back != null) {
            back.setOnClickListener(this::btnActionHeaderLeft);
        }
    }

    public void initHeader(int titleRes) {
        initHeader();
        setHeaderTitle(titleRes);
    }

    public void initHeader(boolean backEnabled) {
        initHeader();
        setBackEnabled(backEnabled);
    }

    /** The header's back button: closes the screen. */
    public void btnActionHeaderLeft(View v) {
        finish();
    }

    public void setBackEnabled(boolean enabled) {
        View back = findViewById(R.id.btn_header_left);
        if (back != null) {
            back.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setHeaderTitle(int titleRes) {
        setHeaderTitle(getString(titleRes));
    }

    public void setHeaderTitle(String title) {
        View titleView = findViewById(R.id.header_title);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
        setTitle(title);
    }

    public void setTitleRes(int titleRes) {
        setHeaderTitle(titleRes);
    }

    public void setHeaderEnabled(boolean enabled) {
        setTitleBarVisible(enabled);
    }

    public void setTitleBarVisible(boolean visible) {
        View header = findViewById(R.id.header);
        if (header != null) {
            header.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showActionBar(boolean show) {
        if (getSupportActionBar() != null) {
            if (show) {
                getSupportActionBar().show();
            } else {
                getSupportActionBar().hide();
            }
        }
    }

    /** Shows or hides the header's progress indicator while something loads. */
    public void addLoadingShade(boolean loading) {
        View progress = findViewById(R.id.header_progress);
        if (progress != null) {
            progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    public void onHeaderAction(int action) {
    }

    // ---- messages ----

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToastRes(int messageRes) {
        showToast(getString(messageRes));
    }

    public void showMessage(String message) {
        showToast(message);
    }
}
