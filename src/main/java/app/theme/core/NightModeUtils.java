/*
 * Applies a Resources.Theme to a view tree and broadcasts night-mode switches. applyThemeDirect
 * themes a Themeable view, then recurses through applyThemeToChildren into every descendant.
 * applyThemeToChildren also empties list and recycler caches so reused rows are rebuilt under the
 * new theme. The snapshot variant hides the change behind a fading picture of the old screen. The
 * static context must be set through setContext before the snapshot path or the broadcast is used.
 */
package app.theme.core;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class NightModeUtils {

    /**
     * Time in milliseconds of the last broadcast sent, used to drop switches that follow within
     * 500 ms.
     */
    public static long lastSwitchTime;

    /**
     * Shared by the overlay view, the broadcast manager and NightModePrefs. It stays null until
     * setContext runs.
     */
    public static Context context;

    public static void applyThemeDirect(View view, Resources.Theme theme) {

        if (view instanceof Themeable) {
            ((Themeable) view).setTheme(theme);
        }

        // Reflection failures while clearing view caches are logged here, so a theme change never
        // throws to the caller.
        try {
            applyThemeToChildren(view, theme);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 对当前屏幕截屏，然后实现透明度渐变。
     * @param view
     * @param theme
     */
    public static void applyThemeAnimated(View view, Resources.Theme theme) {
        applyThemeWithSnapshot(view, theme, true);
    }


    /**
     * @param shouldSnapshot 是否需要截屏
     */
    public static void applyThemeWithSnapshot(final View view, final Resources.Theme theme, boolean shouldSnapshot) {

        // The snapshot path runs only on API 14 and up and when requested. Every other case themes
        // the view at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && shouldSnapshot) {
            try {
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache(true);
                final Bitmap snapshot = Bitmap.createBitmap(view.getDrawingCache());
                // The overlay can only be added to a ViewGroup, so other views fall through to the
                // direct path.
                if (snapshot != null && view instanceof ViewGroup) {
                    //用于截屏准备的view，盖子view。
                    final View overlay = new View(context);
                    overlay.setBackgroundDrawable(new BitmapDrawable(context.getResources(), snapshot));
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    ((ViewGroup) view).addView(overlay, layoutParams);
                    // The overlay shows the old look while the real views are re-themed underneath
                    // at animation start. Over 400 ms it fades to alpha 0, revealing the new
                    // theme. It is removed and its bitmap recycled at the end.
                    overlay.animate().alpha(0.0f).setDuration(400).setListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                            applyThemeDirect(view, theme);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ((ViewGroup) view).removeView(overlay);
                            snapshot.recycle();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
                } else {
                    // The bitmap is not shown in this branch, so it is released at once.
                    if (snapshot != null) {
                        snapshot.recycle();
                    }
                    applyThemeDirect(view, theme);
                }


            } catch (Exception e) {
                // Any failure while capturing or animating still leaves the view themed, just
                // without the fade.
                applyThemeDirect(view, theme);

            } finally {
                if (view != null) {
                    // The drawing cache is only needed to capture the bitmap, so it is switched
                    // off in every case.
                    view.setDrawingCacheEnabled(false);
                }
            }

        } else {
            applyThemeDirect(view, theme);
        }

    }


    public static void sendNightModeSwitch() {
        long current = System.currentTimeMillis();
        // Debounce: with the last send at 1000 ms, a call at 1400 is ignored, and one at 1600
        // sends and stores 1600.
        if (current - lastSwitchTime > 500) {
            lastSwitchTime = current;
            //发送切换 night mode 的通知。
            Intent nightSwitch = new Intent("com.wellatro.nightmode.util.ACTION_NIGHTMODE_SWITCH_ASSIST");
            LocalBroadcastManager.getInstance(context).sendBroadcast(nightSwitch);
        }

    }


    /**
     * 递归找到 view 所有 child 对象设置主题。
     */
    public static void applyThemeToChildren(View view, Resources.Theme theme) throws Exception {

        if (!(view instanceof ViewGroup)) {
            return;
        }

        ViewGroup thisViewGroup = (ViewGroup) view;
        int childCount = thisViewGroup.getChildCount();
        // Each child goes back through applyThemeDirect, which recurses further, so the whole
        // subtree is themed depth-first.
        for (int i = 0; i < childCount; i++) {
            View childView = thisViewGroup.getChildAt(i);
            applyThemeDirect(childView, theme);
        }

        //清理 ListView 和 RecyclerView 缓存的 view
        if (view instanceof AbsListView) {
            // Scrapped and recycled list rows still carry the old theme. Clearing the private
            // RecycleBin forces fresh rows to be created.
            Field mRecyclerField = AbsListView.class.getDeclaredField("mRecycler");
            mRecyclerField.setAccessible(true);
            Method clearMethod = Class.forName("android.widget.AbsListView$RecycleBin").getDeclaredMethod("clear");
            clearMethod.setAccessible(true);
            clearMethod.invoke(mRecyclerField.get(view));
        } else if (view instanceof RecyclerView) {
            Field mRecyclerField = RecyclerView.class.getDeclaredField("mRecycler");
            mRecyclerField.setAccessible(true);
            Object recycler = mRecyclerField.get(view);

            Method clearMethod = Class.forName("androidx.recyclerview.widget.RecyclerView$Recycler").getDeclaredMethod("clear");
            clearMethod.setAccessible(true);
            clearMethod.invoke(recycler);

            // Besides the Recycler's own caches, the shared RecycledViewPool is cleared too, so no
            // pooled holder keeps old styling.
            Method getRecycledViewPoolMethod = Class.forName("androidx.recyclerview.widget.RecyclerView").getDeclaredMethod("getRecycledViewPool");
            getRecycledViewPoolMethod.setAccessible(true);
            Object recycledViewPool = getRecycledViewPoolMethod.invoke(view);

            Method clearByOtherMethod = Class.forName("androidx.recyclerview.widget.RecyclerView$RecycledViewPool").getDeclaredMethod("clear");
            clearByOtherMethod.setAccessible(true);
            clearByOtherMethod.invoke(recycledViewPool);
        }
    }

    /**
     * Must be called before NightModePrefs.getInstance, sendNightModeSwitch or the snapshot path.
     */
    public static void setContext(Context context) {
        NightModeUtils.context = context;
    }

    //可以随处使用 Context 对象。
    public static Context getContext() {
        return context;
    }
}
