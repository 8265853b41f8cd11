/*
 * Base screen that wraps each subclass layout in a shared frame holding a swipe-back layout, a
 * content container, an optional cover, a notch container and a toolbar area. setContentView
 * drives this setup in a fixed order. Overridable hook methods with defaults let subclasses choose
 * the toolbar layout, cover layout, swipe behaviour and status bar styling. The back key is first
 * offered to registered listeners before normal handling, and the status bar icon style is
 * reapplied when night mode switches.
 */
package com.wellatro.commoncomponent;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.statusbar.StatusBarUtil;
import app.theme.prefs.NightModePrefs;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wellatro.customwidgets.dialog.SimpleDialog;
import com.wellatro.customwidgets.utils.OnBackPressDispatcher;
import com.wellatro.customwidgets.utils.OnBackPressListener;
import com.wellatro.news.util.LogUtils;
import com.wellatro.nightmode.base.NightAppCompatActivity;
import com.wellatro.nightmode.widget.YdToolbar;

import java.util.List;

public abstract class BaseActivity extends NightAppCompatActivity implements OnBackPressDispatcher {

    /**
     * Both are set only by initToolbar, so they stay null when a subclass supplies its own toolbar
     * layout.
     */
    public TextView titleView;
    public TextView rightButton;

    public FrameLayout notchContainer;

    public FrameLayout baseToolbarContainer;

    public SwipeBackLayout swipeBackLayout;

    public FrameLayout contentContainer;
    public FrameLayout coverContainer;
    public SimpleDialog dialog;

    /**
     * Consulted in list order when the back key is released; this class never fills it, so it
     * stays null until assigned.
     */
    public List<OnBackPressListener> backPressListeners;

    public YdToolbar toolbar;

    /**
     * Filled either by initToolbar from toolbar_container or lazily by getToolbarContainer from
     * base_toolbar_container, whichever runs first.
     */
    public FrameLayout toolbarContainer;

    /**
     * True only when both StatusBarUtil checks pass and the subclass has not turned adjustment
     * off.
     */
    public final boolean shouldApplyStatusBar() {
        return StatusBarUtil.isKitKatOrAbove()
                && StatusBarUtil.isDarkModeSupported()
                && isStatusBarAdjustEnabled();
    }

    /**
     * Needs the common toolbar layout inflated first, since every view here is looked up by id.
     * The toolbar becomes the support action bar with its built-in title hidden.
     */
    public final void initToolbar() {
        toolbarContainer = findViewById(R.id.toolbar_container);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title_view);
        rightButton = findViewById(R.id.right_button);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Navigation and right-button clicks are forwarded to the onBack and onRightButtonClick
        // hooks, wrapped in instrumentation enter and exit calls.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBack(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onRightButtonClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public final void logActivityName() {
        if (LogUtils.isDebug()) {
            LogUtils.d("ActivityName", getClass().getSimpleName());
        }
    }

    public final void inflateContent(int resId) {
        contentContainer = findViewById(R.id.base_content_container);
        LayoutInflater.from(this).inflate(resId, contentContainer, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logActivityName();
    }

    public final void initCover() {
        coverContainer = findViewById(R.id.cover_container);
        int coverLayoutId = getCoverLayoutId();
        // A cover layout id of -1 means no cover, and the container is set to GONE so it takes no
        // space.
        if (coverLayoutId != -1) {
            LayoutInflater.from(this).inflate(coverLayoutId,
                    coverContainer, true);
        } else {
            coverContainer.setVisibility(View.GONE);
        }
    }

    public final void initNotch() {
        notchContainer = findViewById(R.id.base_notch_container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Picks the icon style from the mode and two hooks. With both hooks at their default true,
     * night mode calls setStatusBarLight and day mode calls setStatusBarDark. Does nothing below
     * KitKat.
     */
    public void setStatusBarMode(boolean nightMode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (nightMode) {
            if (useDarkStatusBarIcons()) {
                StatusBarUtil.setStatusBarLight(this);
            } else {
                StatusBarUtil.setStatusBarDark(this);
            }
        } else {
            if (useLightStatusBarIcons()) {
                StatusBarUtil.setStatusBarDark(this);
            } else {
                StatusBarUtil.setStatusBarLight(this);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Swipe-back is turned off in landscape and restored from the isSwipeBackEnabled hook in
        // any other orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setSwipeBackEnable(false);
        } else {
            setSwipeBackEnable(isSwipeBackEnabled());
        }
    }

    /**
     * Installs a new listener that forwards the swipe-back layout's questions to the overridable
     * hooks; it does nothing if the layout was not found.
     */
    public final void setupSwipeListener() {
        if (swipeBackLayout != null) {
            swipeBackLayout.setOnSwipeBackListener(new SwipeBackLayout.OnSwipeBackListener() {
                @Override
                public boolean isInterceptSwipeBack() {
                    return shouldInterceptSwipeBack();
                }

                @Override
                public void onSwipeBack() {
                    onSwipeBackStart();
                }

                @Override
                public boolean canSwipeBack(float downX, float downY) {
                    return isSwipeBackAllowed(downX, downY);
                }
            });
        }
    }

    /**
     * Copies only the four low bits of flags and drops higher bits, so 0x13 becomes 3. Looks the
     * swipe view up again by id instead of using swipeBackLayout.
     */
    public void setSwipeEdgeTracking(int flags) {
        int edgeFlags = 0;
        if ((flags & 2) != 0) {
            edgeFlags |= 2;
        }
        if ((flags & 1) != 0) {
            edgeFlags |= 1;
        }
        if ((flags & 4) != 0) {
            edgeFlags |= 4;
        }
        if ((flags & 8) != 0) {
            edgeFlags |= 8;
        }
        SwipeBackLayout swipeBackView = findViewById(R.id.swipe_back_view);
        if (swipeBackView != null) {
            swipeBackView.setEdgeTrackingEnabled(edgeFlags);
        }
    }

    public final void initToolbarLayout() {
        baseToolbarContainer = findViewById(R.id.base_toolbar_container);
        int toolbarLayoutId = getToolbarLayoutId();
        // A toolbar layout id of -1 selects the common toolbar layout, and only that path runs
        // initToolbar; a custom layout must wire its own views.
        if (toolbarLayoutId == -1) {
            LayoutInflater.from(this)
                    .inflate(R.layout.common_toolbar_common_layout, baseToolbarContainer, true);
            initToolbar();
        } else {
            LayoutInflater.from(this).inflate(toolbarLayoutId, baseToolbarContainer, true);
        }
        if (StatusBarUtil.isKitKatOrAbove() && shouldAdjustToolbarHeight()) {
            adjustToolbarForStatusBar();
        }

        // When StatusBarUtil reports no dark-mode support, the toolbar area gets a status bar
        // cover, unless the subclass opts out.
        if (!StatusBarUtil.isDarkModeSupported() && shouldFitToolbarToStatusBar()) {
            StatusBarUtil.addStatusBarCover(baseToolbarContainer);
        }
    }

    /**
     * Makes room for the status bar above the toolbar's first child. A fixed positive height grows
     * by the status bar height, so 48 plus 24 gives 72. Wrap or match sizes are not positive and
     * get that height as top padding instead, which resets the other padding to zero. Assumes the
     * child has FrameLayout params.
     */
    public final void adjustToolbarForStatusBar() {
        int statusBarHeight = StatusBarUtil.getStatusBarHeight();
        View toolbarView = baseToolbarContainer.getChildAt(0);
        if (toolbarView != null) {
            FrameLayout.LayoutParams lp =
                    (FrameLayout.LayoutParams) toolbarView.getLayoutParams();
            if (lp.height > 0) {
                lp.height += statusBarHeight;
                toolbarView.setLayoutParams(lp);
            } else {
                toolbarView.setPadding(0, statusBarHeight, 0, 0);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of the back key is offered to listeners. When one consumes it, that
        // event never reaches the superclass, while the press event still does.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (handleBackPressListeners()) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public int getNightThemeRes(boolean isNightMode) {
        return isNightMode ? R.style.common_theme_night : R.style.common_theme_day;
    }

    @Override
    public void applyNightMode(boolean isNightMode) {

    }

    @Override
    public void onNightModeSwitched(boolean isNightMode) {
        super.onNightModeSwitched(isNightMode);
        if (shouldApplyStatusBar() && shouldApplyStatusBarFlags()) {
            setStatusBarMode(isNightMode);
        }
    }

    @Override
    public void onBackPressed() {
        // If the superclass back handling throws, the activity is finished instead of letting the
        // exception escape.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Order matters here. Status bar flags are set before the base frame is inflated.
        // swipeBackLayout must be found before the swipe setters use it. The caller's layout goes
        // into base_content_container rather than replacing the frame. Tagging runs last so the
        // toolbar container lookup sees whatever initToolbarLayout produced.
        if (StatusBarUtil.isKitKatOrAbove()
                && shouldApplyStatusBarFlags()) {
            StatusBarUtil.setTransparentStatusBar(getWindow());
        }
        if (shouldApplyStatusBar() && shouldApplyStatusBarFlags()) {
            setStatusBarMode(NightModePrefs.getInstance().isNightMode());
        }
        super.setContentView(R.layout.common_base_activity_layout);
        swipeBackLayout = findViewById(R.id.swipe_back_view);
        inflateContent(layoutResID);
        initCover();
        setSwipeBackEnable(isSwipeBackEnabled());
        setSwipeEdgeEnable(isSwipeEdgeEnabled());
        setSwipeEdgeTracking(getSwipeEdgeFlags());
        initNotch();
        if (shouldInitToolbar()) {
            initToolbarLayout();
        }
        tagNotchContainer();
        tagToolbarContainer();
    }

    /**
     * Each call also installs a fresh swipe listener through setupSwipeListener, including calls
     * from onConfigurationChanged.
     */
    @lib.annotation.Exposed
    public final void setSwipeBackEnable(boolean enable) {
        if (swipeBackLayout != null) {
            swipeBackLayout.setEnableGesture(enable);
        }
        setupSwipeListener();
    }

    @lib.annotation.Exposed
    public final void setSwipeEdgeEnable(boolean enable) {
        if (swipeBackLayout != null) {
            swipeBackLayout.setEdgeSlideEnabled(enable);
        }
    }

    /**
     * Returns true at the first listener that handles the press, so later listeners are not asked;
     * an absent or empty list returns false.
     */
    public final boolean handleBackPressListeners() {
        if (backPressListeners != null && !backPressListeners.isEmpty()) {
            for (OnBackPressListener listener : backPressListeners) {
                if (listener.onBackPressed()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the cached container or looks it up by id; it can still return null if the layout
     * lacks that id.
     */
    public ViewGroup getNotchContainer() {
        if (notchContainer != null) {
            return notchContainer;
        }
        notchContainer = (FrameLayout) findViewById(R.id.base_notch_container);
        return notchContainer;
    }

    public final void tagNotchContainer() {
        ViewGroup notchContainer = getNotchContainer();
        if (notchContainer != null) {
            notchContainer.setTag("notch_container");
        }
    }

    public final void tagToolbarContainer() {
        ViewGroup toolbarContainer = getToolbarContainer();
        if (toolbarContainer != null) {
            toolbarContainer.setTag("toolbar_container");
        }
    }

    public ViewGroup getToolbarContainer() {
        if (toolbarContainer != null) {
            return toolbarContainer;
        }
        toolbarContainer = (FrameLayout) findViewById(R.id.base_toolbar_container);
        return toolbarContainer;
    }

    public boolean shouldInitToolbar() {
        return true;
    }

    public boolean shouldAdjustToolbarHeight() {
        return true;
    }

    public boolean shouldFitToolbarToStatusBar() {
        return true;
    }

    public void onRightButtonClick(View view) {

    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    public boolean isSwipeEdgeEnabled() {
        return false;
    }

    public boolean isStatusBarAdjustEnabled() {
        return true;
    }

    public boolean shouldApplyStatusBarFlags() {
        return true;
    }

    /**
     * Return -1 to use the common toolbar layout, or a layout id to inflate in its place.
     */
    public int getToolbarLayoutId() {
        return -1;
    }

    public void onSwipeBackStart() {

    }

    public int getCoverLayoutId() {
        return -1;
    }

    /**
     * Passed through setSwipeEdgeTracking, which keeps only the four low bits.
     */
    public int getSwipeEdgeFlags() {
        return 1;
    }

    public boolean shouldInterceptSwipeBack() {
        return false;
    }

    /**
     * Consulted in night mode, while the next hook is consulted in day mode; see setStatusBarMode.
     */
    public boolean useDarkStatusBarIcons() {
        return true;
    }

    public boolean useLightStatusBarIcons() {
        return true;
    }

    /**
     * Given the touch-down coordinates, decides whether this gesture may start a swipe back.
     */
    public boolean isSwipeBackAllowed(float downX, float downY) {
        return true;
    }

    public void onBack(View v) {

    }
}
