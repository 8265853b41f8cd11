/*
 * Drives the app from its launcher through the privacy dialog, the main screen, every tab and the
 * sign-in screen with touches dispatched to the window, then walks each screen's view tree for
 * visible controls and texts that break the size, place, reach or look rules. The check methods
 * add a message to the shared faults list instead of failing at once, so one run reports every
 * problem, and the single assertion at the end joins them. tap, check and taker all measure views
 * with rect in window coordinates. check uses taker and within to confirm that a touch at a
 * control's centre lands on it. The main looper is idled after each touch and before each check,
 * so posted work has run before the next look.
 */
package com.guanquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dormevio.zhiyue.android.view.activity.DialogWithBgActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.Navigation;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The way in from the start on a phone of 360 by 740 dp, by touch: the privacy dialog, the main
 * screen, each of its tabs and the sign-in that the user center offers. On each screen every control the code wires and every text it shows
 * has a size (or lies in a container that the code keeps folded, such as a list's pull-refresh header), lies on
 * the screen and is the one a touch at its middle reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class WalkFromStartTest {

    /**
     * Filled across all screens of one run; JUnit builds a new instance for each test method, so
     * it starts empty.
     */
    private final List<String> faults = new ArrayList<>();

    @Test
    public void eachScreenFromTheStartShowsItsControlsWithinReach() throws Exception {
        // The splash activity itself is kept, because both the privacy intent and later the
        // main-screen intent are read from it.
        Activity splash = launcher();
        Intent policy = shadowOf(splash).getNextStartedActivity();
        Activity dialog = Robolectric.buildActivity(DialogWithBgActivity.class, policy).setup().get();
        check(dialog, "privacy dialog");
        // Tapped through the window rather than with performClick, so consent is only given if a
        // touch at the button's middle reaches it.
        tap(dialog.findViewById(R.id.bt_consent));
        Intent[] next = new Intent[1];
        // The start-up answers on another thread, so this polls the main looper (up to 30 s) until
        // the splash has started the main screen.
        StartTest.waitUntil("the launcher did not open the main screen",
                () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        FixNavActivity main = Robolectric.buildActivity(FixNavActivity.class, next[0]).setup().get();
        check(main, "main screen");
        Navigation navigation = main.getNavigation();
        // Tabs are visited from last to first; a touch counts only if it moves the pages' current
        // index to that tab's item type.
        for (int i = navigation.tabs.size() - 1; i >= 0; i--) {
            tap(navigation.tabs.get(i));
            assertEquals("tab " + i + " was not reached by a touch", navigation.items.get(i).getType(),
                    main.getNavPages().getCurrentIndex());
            check(main, "tab " + i);
        }
        // The loop ends on tab 0, so the last tab is touched again before its tv_bt_login view is
        // tapped.
        tap(navigation.tabs.get(navigation.tabs.size() - 1));
        tap(main.findViewById(R.id.tv_bt_login));
        // StartTest.started skips any other screens the app opened and returns the intent for
        // VipLoginActivity.
        Activity login = Robolectric.buildActivity(VipLoginActivity.class, StartTest.started(VipLoginActivity.class)).setup().get();
        check(login, "sign-in");
        // Every fault is on its own line, so a single failure shows all of them.
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /**
     * Resolves the launcher like StartTest.launchToMain; get(0) throws if the manifest declares
     * none.
     */
    private static Activity launcher() throws Exception {
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(RuntimeEnvironment.getApplication()
                .getPackageManager().queryIntentActivities(query, 0).get(0).activityInfo.name);
        return Robolectric.buildActivity(cls, new Intent(query).setPackage(null)).setup().get();
    }

    /** A touch at the middle of the view, through the window as a finger gives it. */
    private static void tap(View view) {
        // A 100x40 px view at (20, 600) gets both events at (70.0, 620.0); since they go to the
        // root view, whatever covers that point gets them instead.
        Rect r = rect(view);
        View decor = view.getRootView();
        // Down and up carry the same time, so there is no delay between them.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, r.exactCenterX(), r.exactCenterY(), 0);
            decor.dispatchTouchEvent(event);
            event.recycle();
        }
        // A click that the view posts on ACTION_UP runs here, so the screen has changed before the
        // caller looks at it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Rect rect(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A view at (10, 50) of 100x40 px gives (10, 50, 110, 90); zero width or height gives an
        // empty Rect.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private void check(Activity screen, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = screen.getWindow().getDecorView();
        // On this phone, 360x740 dp at xhdpi (density 2.0) gives a 720x1480 px window.
        Rect window = new Rect(0, 0, screen.getResources().getDisplayMetrics().widthPixels,
                screen.getResources().getDisplayMetrics().heightPixels);
        check(decor, decor, window, false, name);
    }

    /**
     * Recursive walk; scrolled is true under any scrolling ancestor, where the off-screen and
     * reach checks are skipped but the size, shape and colour checks still apply.
     */
    private void check(View view, View decor, Rect window, boolean scrolled, String screen) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view with a click listener but setClickable(false) is not counted as a control.
        boolean control = view.hasOnClickListeners() && view.isClickable();
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        // The else-if chain records at most one fault for each view, the first that applies.
        if (control || text) {
            String what = screen + ": " + describe(view);
            Rect r = rect(view);
            if (r.isEmpty()) {
                faults.add(what + " is 0 px (" + r.width() + "x" + r.height() + ")");
            } else if (!scrolled && !window.contains(r)) {
                faults.add(what + " is off the screen at " + r.toShortString());
            } else if (control && !scrolled && !within(taker(decor, r.centerX(), r.centerY()), view)) {
                faults.add(what + " is not reached by a touch");
            } else if (control && !(view instanceof ViewGroup) && !text && view.getBackground() == null
                    && !(view instanceof ImageView && ((ImageView) view).getDrawable() != null)) {
                faults.add(what + " has no word, image or shape");
            } else if (text && Integer.valueOf(((TextView) view).getCurrentTextColor()).equals(background(view))) {
                faults.add(what + " is in the colour of its background");
            }
        }
        // Children of a group with zero width or height are not walked, which lets folded
        // containers such as a pull-refresh header pass.
        if (view instanceof ViewGroup && view.getWidth() > 0 && view.getHeight() > 0) {
            ViewGroup group = (ViewGroup) view;
            // Once true, scrolls stays true for every deeper level.
            boolean scrolls = scrolled || view instanceof ScrollView || view instanceof HorizontalScrollView
                    || view instanceof AbsListView || view instanceof RecyclerView || view instanceof ViewPager;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Skipped the same way in taker, so a closed menu neither shows faults nor catches
                // touches.
                if (group instanceof SlidingMenu && i == 0 && !((SlidingMenu) group).isMenuShowing()) {
                    continue; // the closed side menu lies under the content
                }
                check(group.getChildAt(i), decor, window, scrolls, screen);
            }
        }
    }

    /** The view that takes a touch at this point of the window, as the views hand it down: the top one first. */
    private static View taker(View view, int x, int y) {
        // Each view's own window rect is tested, so no offset from the parent needs adding.
        if (view.getVisibility() != View.VISIBLE || !rect(view).contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The last child is drawn on top, so it is asked first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (group instanceof SlidingMenu && i == 0 && !((SlidingMenu) group).isMenuShowing()) {
                    continue;
                }
                View taken = taker(group.getChildAt(i), x, y);
                if (taken != null) {
                    return taken;
                }
            }
        }
        // A view that is neither clickable nor long-clickable returns null, and the search goes on
        // with the siblings drawn below it.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean within(View taken, View control) {
        // Climbs from the taking view to the root; a null taker never matches.
        for (View v = taken; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == control) {
                return true;
            }
        }
        return false;
    }

    /** The colour of the nearest background under the view where it is a plain colour, else null. */
    private static Integer background(View view) {
        // The view's own background counts first; the first background found decides, and one that
        // is not a ColorDrawable gives null.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getBackground() != null) {
                return v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor() : null;
            }
        }
        return null;
    }

    private static String describe(View view) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (android.content.res.Resources.NotFoundException e) {
                id = "#" + view.getId();
            }
        }
        // Gives, for example, the class name, the resource entry name or "#" plus the number when
        // no entry exists, and the quoted text.
        return view.getClass().getSimpleName() + " " + id
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
    }
}
