package com.wellatro.nightmode.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.theme.core.NightModeUtils;
import app.theme.night.inflater.ThemeInflater;
import app.theme.prefs.NightModePrefs;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Activity基类，实现夜间模式相关. Example: <pre>
 *     class DemoActivity extends {@link NightBaseActivity} {
 *          &#64;Override
 *          public void applyNightMode(final boolean isNight) {
 *              <i>// Do something when apply night mode</i>
 *          }
 *          &#64;Override
 *          public int getNightThemeRes(boolean isNightMode) {
 *              <i>// Return target night theme style: isNight = false: day, isNight = true: night</i>
 *              return isNightMode ?
 *                     R.style.Base_Night_Theme_Demo :
 *                     R.style.Base_Demo_Theme;
 *          }
 *          &#64;Override
 *          public void applyWindowTheme(NightBaseActivity activity, boolean isNightMode, boolean isOnCreate) {
 *          <i>// Do something to apply the window theme</i>
 *          }
 *     }
 * </pre>
 */
public abstract class NightBaseActivity extends FragmentActivity {

    /**
     * Should call {@link #applyWindowTheme(NightBaseActivity, boolean, boolean)} for apply window theme
     */
    public boolean windowThemeEnabled = true;
    public View decorView;
    public BroadcastReceiver nightModeReceiver;

    @Override
    public void onDestroy() {
        if (nightModeReceiver != null) {
            // The null check plus reset make a repeated onDestroy a no-op. The same
            // LocalBroadcastManager.getInstance(this) is used as for registering.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(nightModeReceiver);
            nightModeReceiver = null;
        }
        super.onDestroy();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate. decorView is null until onPostCreate, so an early
        // switch sees a null decorView.
        registerNightModeReceiver();
        super.onCreate(savedInstanceState);
        setTheme(getNightThemeRes(NightModePrefs.getInstance().isNightMode()));
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return ThemeInflater.inflate(super.onCreateView(name, context, attrs), name, context, attrs);
    }

    /**
     * Replace target class style
     *
     * @param isNightMode isNightMode
     * @return Theme style resource id
     */
    @SuppressWarnings("unused")
    public abstract int getNightThemeRes(boolean isNightMode);

    /**
     * If Activity allow change window theme when night mode switches
     *
     * @return If Activity allow change window theme when night mode switches
     */
    public boolean supportsWindowTheme() {
        return true;
    }

    /**
     * If {@link NightModeUtils#sendNightModeSwitch()} should be called when night mode switches
     *
     * @return false by default
     */
    public boolean shouldRecreateOnSwitch() {
        return false;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Stored for the receiver, which animates the theme change on this view.
        decorView = getWindow().getDecorView();

        // At creation only windowThemeEnabled is checked. On a switch, supportsWindowTheme() must
        // also return true.
        if (windowThemeEnabled) {
            // isOnCreate is true only from here. The receiver passes false.
            applyWindowTheme(this, NightModePrefs.getInstance().isNightMode(), true);
        }
        applyNightMode(NightModePrefs.getInstance().isNightMode());
    }

    /**
     * Apply target theme to window
     *
     * @param activity    Theme apply target Activity
     * @param isNight     isNight
     * @param isOnCreate If Activity setTheme when first initialize, false if triggered by NightMode change
     */
    public abstract void applyWindowTheme(NightBaseActivity activity, boolean isNight, boolean isOnCreate);

    /**
     * Callback for apply night mode is Activity.
     *
     * @param isNight isNight
     */
    public abstract void applyNightMode(boolean isNight);

    /**
     * Called after {@link #applyNightMode(boolean)} when night mode switches
     *
     * @param isNight isNight
     */
    public void onNightModeSwitched(boolean isNight) {

    }

    /**
     * Meant to run once per instance, from onCreate. A second call replaces nightModeReceiver, and
     * onDestroy unregisters only the newest.
     */
    public final void registerNightModeReceiver() {
        nightModeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Read from NightModePrefs, not the intent, so the broadcast carries no needed
                // data.
                boolean isNightMode = NightModePrefs.getInstance().isNightMode();
                setTheme(getNightThemeRes(isNightMode));

                if (shouldRecreateOnSwitch()) {
                    NightModeUtils.sendNightModeSwitch();
                }

                // setTheme above must come first so getTheme() returns the new theme. Order after
                // this: window theme, applyNightMode, onNightModeSwitched.
                NightModeUtils.applyThemeAnimated(decorView, getTheme());

                if (supportsWindowTheme() && windowThemeEnabled) {
                    applyWindowTheme(NightBaseActivity.this, isNightMode, false);
                }
                applyNightMode(isNightMode);
                onNightModeSwitched(isNightMode);

            }
        };

        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with exactly this action trigger a switch.
        intentFilter.addAction("com.wellatro.nightmode.util.ACTION_NIGHTMODE_SWITCH");
        LocalBroadcastManager.getInstance(this).registerReceiver(nightModeReceiver, intentFilter);

    }


}
