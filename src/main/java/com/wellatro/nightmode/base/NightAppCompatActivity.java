/*
 * Base AppCompatActivity that keeps a screen in step with the day/night setting stored in
 * NightModePrefs. onCreate registers a local receiver for the switch action and sets the theme
 * chosen by getNightThemeRes; onPostCreate records the decor view and calls applyNightMode. When
 * the switch broadcast arrives the receiver resets the theme, animates it onto the decor view,
 * then calls applyNightMode and onNightModeSwitched; onDestroy unregisters it.
 */
package com.wellatro.nightmode.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.theme.core.NightModeUtils;
import app.theme.night.inflater.ThemeInflater;
import app.theme.prefs.NightModePrefs;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class NightAppCompatActivity extends AppCompatActivity {
    public View decorView;
    public BroadcastReceiver nightModeReceiver;

    @Override
    public void onDestroy() {
        // The null check plus reset make a repeated onDestroy a no-op. Unregistering goes through
        // the same LocalBroadcastManager.getInstance(this) used for registering.
        if (nightModeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(nightModeReceiver);
            nightModeReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerNightModeReceiver();
        super.onCreate(savedInstanceState);
        // Set after super.onCreate but before a subclass that calls super first inflates its
        // layout, so its views pick up the day or night style.
        setTheme(getNightThemeRes(NightModePrefs.getInstance().isNightMode()));

    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Every view the framework creates for this activity is passed through ThemeInflater
        // together with its tag name and attributes.
        return ThemeInflater.inflate(super.onCreateView(name, context, attrs), name, context, attrs);
    }

    /**
     * 替换class样式
     *
     * @param isNightMode false : day ,true : night
     * @return themeStyle
     */
    public abstract int getNightThemeRes(boolean isNightMode);

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // decorView is the view the receiver later animates the new theme onto.
        decorView = getWindow().getDecorView();
        applyNightMode(NightModePrefs.getInstance().isNightMode());
    }

    /**
     * 应用当前的日间/夜间模式
     *
     * @param isNightMode false : day ,true : night
     */
    public abstract void applyNightMode(boolean isNightMode);

    /**
     * 主题切换时是否调用 {@link NightModeUtils#sendNightModeSwitch()}
     *
     * @return 默认 false
     */
    public boolean shouldRecreateOnSwitch() {
        // Returning true makes each switch broadcast also call NightModeUtils.sendNightModeSwitch.
        return false;
    }

    /**
     * 主题切换后的回调，在 {@link #applyNightMode(boolean)} 之后调用
     *
     * @param isNightMode false : day ,true : night
     */
    public void onNightModeSwitched(boolean isNightMode) {

    }

    public final void registerNightModeReceiver() {
        nightModeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The mode is read from NightModePrefs, not from the Intent, so the broadcast
                // carries no data the receiver relies on.
                boolean isNightMode = NightModePrefs.getInstance().isNightMode();
                // setTheme runs before applyThemeAnimated so that getTheme() already returns the
                // newly chosen style.
                setTheme(getNightThemeRes(isNightMode));
                if (shouldRecreateOnSwitch()) {
                    NightModeUtils.sendNightModeSwitch();
                }

                NightModeUtils.applyThemeAnimated(decorView, getTheme());
                applyNightMode(isNightMode);
                onNightModeSwitched(isNightMode);

            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.wellatro.nightmode.util.ACTION_NIGHTMODE_SWITCH");
        LocalBroadcastManager.getInstance(this).registerReceiver(nightModeReceiver, intentFilter);

    }
}
