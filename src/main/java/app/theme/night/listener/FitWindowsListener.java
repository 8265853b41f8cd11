package app.theme.night.listener;

import android.graphics.Rect;

/** Hears the window insets a layout is fitted to, before the layout handles them. */
public interface FitWindowsListener {
    void onFitSystemWindows(Rect insets);
}
