/*
 * Sets up an activity's tool bar in one call. setup makes the toolbar the support action bar when
 * the activity is an AppCompatActivity, hides that bar's own title, and shows the title text in a
 * separate TextView. It also makes the navigation icon hide the soft keyboard and then finish the
 * activity. The four other public entry points pass their arguments unchanged to setup.
 */
package app.common.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Sets up a screen's tool bar: it becomes the action bar (without its own title), the title view
 * shows the title, and the navigation icon closes the screen.
 */
public final class TitleBarHelper {

    private TitleBarHelper() {
    }

    /**
     * Each step is guarded on its own, so a null titleView or toolbar, or an activity that is not
     * an AppCompatActivity, skips only that step while the others still run.
     */
    public static void setup(final Activity activity, Toolbar toolbar, TextView titleView, String title) {
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity compat = (AppCompatActivity) activity;
            compat.setSupportActionBar(toolbar);
            ActionBar actionBar = compat.getSupportActionBar();
            if (actionBar != null) {
                // Turned off so the action bar draws no title of its own beside the one shown in
                // titleView.
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }
        if (titleView != null) {
            titleView.setText(title);
        }
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard is closed first, using the view that still holds focus in the
                    // open activity.
                    hideKeyboard(activity);
                    activity.finish();
                }
            });
        }
    }

    public static void initToolbar(Activity activity, Toolbar toolbar, TextView titleView, String title) {
        setup(activity, toolbar, titleView, title);
    }

    public static void setupToolbar(Activity activity, Toolbar toolbar, TextView titleView, String title) {
        setup(activity, toolbar, titleView, title);
    }

    public static void initTitleBar(Activity activity, Toolbar toolbar, TextView titleView, String title) {
        setup(activity, toolbar, titleView, title);
    }

    public static void setupTitleBar(Activity activity, Toolbar toolbar, TextView titleView, String title) {
        setup(activity, toolbar, titleView, title);
    }

    /** Closes the soft keyboard of the view that has the focus. */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to close the keyboard for, so nothing is
        // done.
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
