/*
 * Base screen that builds a view binding, locks portrait orientation, makes the status bar
 * transparent and sets the status-bar icon colour to match night mode. onCreate creates the
 * binding, calls initViews, sets the binding root as the content view and then calls initData2.
 * Subclasses supply createViewBinding and may override both hooks. Icon colouring runs only when
 * isNightMode passes, and isNightMode tests platform support through StatusBarUtil, not the user's
 * night-mode choice.
 */
package com.wellatro.bcommon.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.wellatro.bcommon.R;
import com.wellatro.nightmode.base.NightAppCompatActivity;

import app.statusbar.StatusBarUtil;
import app.theme.prefs.NightModePrefs;
import app.core.router.WebViewHost;

import kotlin.jvm.internal.Intrinsics;
import androidx.viewbinding.ViewBinding;

public abstract class BaseActivity<VB extends ViewBinding> extends NightAppCompatActivity implements WebViewHost {

    public VB viewBinding;

    public void initViews() {
    }

    public void initData2(Bundle savedInstanceState) {
    }

    public abstract VB createViewBinding();

    @Override
    public int getNightThemeRes(boolean isNightMode) {
        // The night-mode base class calls this to pick the theme: the night style when true, the
        // day style otherwise.
        return isNightMode ? R.style.subway_theme_night : R.style.subway_theme_day;
    }

    @Override
    public void onNightModeSwitched(boolean isNightMode) {
        super.onNightModeSwitched(isNightMode);
        // After the base class switches mode, the icons are recoloured only if the platform check
        // passes.
        if (isNightMode()) {
            applyStatusBarTheme(isNightMode);
        }
    }

    public final boolean isNightMode() {
        return StatusBarUtil.isKitKatOrAbove() && StatusBarUtil.isDarkModeSupported();
    }

    public final boolean isLightStatusBarDefault() {
        return true;
    }

    public final boolean isDarkStatusBarDefault() {
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is assigned first, because initViews and getViewBinding below depend on it
        // and getViewBinding throws while it is null.
        viewBinding = createViewBinding();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // initViews runs after the binding exists but before its root is attached as content.
        initViews();
        View root = getViewBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "viewBind.root");
        setContentView(root);

        // Runs last, once the content view is in place.
        initData2(savedInstanceState);
    }

    /**
     * Throws an uninitialized-property exception if read before onCreate assigns the binding.
     */
    public final VB getViewBinding() {
        VB vb = viewBinding;
        if (vb != null) {
            return vb;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewBind");
        throw null;
    }

    /**
     * The binding under the name the Kotlin screens read it by (viewBind); same as getViewBinding.
     */
    public final VB getViewBind() {
        return getViewBinding();
    }

    @Override
    public void setContentView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        StatusBarUtil.setTransparentStatusBar(getWindow());
        // When supported, the icon colour follows the night-mode flag stored in NightModePrefs,
        // and it is set before the view is attached.
        if (isNightMode()) {
            NightModePrefs instance = NightModePrefs.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance, "NightModeConfig.getInstance()");
            applyStatusBarTheme(instance.isNightMode());
        }
        super.setContentView(view);
    }

    /**
     * Left empty, so a mode switch does nothing extra here.
     */
    @Override
    public void applyNightMode(boolean isNightMode) {
    }

    /**
     * Both default flags return true, so night mode calls setStatusBarLight and day mode calls
     * setStatusBarDark.
     */
    public void applyStatusBarTheme(boolean isNightMode) {
        if (isNightMode) {
            if (isDarkStatusBarDefault()) {
                StatusBarUtil.setStatusBarLight(this);
            } else {
                StatusBarUtil.setStatusBarDark(this);
            }
        } else if (isLightStatusBarDefault()) {
            StatusBarUtil.setStatusBarDark(this);
        } else {
            StatusBarUtil.setStatusBarLight(this);
        }
    }
}
