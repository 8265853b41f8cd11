/*
 * Switches the status bar between dark and light icons and makes it transparent, choosing a path
 * for each device. setStatusBarDarkMode routes the call: the Meizu and Xiaomi brands go through
 * reflection on vendor window fields, Oppo devices through system UI flags, and other devices on
 * API 23+ through the standard light-status-bar flag. getStatusBarHeight caches its result in a
 * static field and reads resources through ResourceUtil, so AppContext must hold a Context first.
 * setTransparentStatusBar replaces the whole system UI visibility on API 23+, so a dark-mode call
 * should come after it.
 */
package app.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.util3.ResourceUtil;
import app.util3.RomUtil;

import com.wellatro.commonutil.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarUtil {
    /**
     * Cached height in pixels. -1 means not yet computed. A 0 left after both lookups fail is
     * kept, so no retry follows.
     */
    public static int statusBarHeight = -1;

    /**
     * 布局只有一个子控件时，加入一个与状态栏等高的假控件作为状态栏背景色。
     */
    public static void addStatusBarCover(final ViewGroup layout) {
        if (layout == null) return;
        if (!isKitKatOrAbove()) return;

        Context context = layout.getContext();
        // The stub is added only when the layout has exactly one child, so a second call on the
        // same layout adds nothing. addView appends it after the existing child.
        if (layout.getChildCount() == 1) {
            View statusbarStub = new View(context);
            // Full width and the cached status bar height. getStatusBarHeight supplies a 25-unit
            // fallback when the framework lookup fails.
            statusbarStub.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight()));
            statusbarStub.setBackgroundColor(context.getResources().getColor(R.color.fake_status_bar_cover));
            layout.addView(statusbarStub);
        }
    }

    public static int getStatusBarHeight() {
        if (statusBarHeight == -1) {
            try {
                // Set to 0 first so that a failure anywhere below leaves a value the fallback can
                // detect.
                statusBarHeight = 0;
                // Reads the resource id of the framework status_bar_height dimension by
                // reflection, then resolves it to pixels through the app resources.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object dimens = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(dimens).toString());
                statusBarHeight = ResourceUtil.getDimenPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (statusBarHeight == 0) {
                    // Fallback of 25 units scaled by scaledDensity. With scaledDensity 3.0 this
                    // gives 75 px; with 2.75 it gives 68, because the cast truncates 68.75.
                    statusBarHeight = (int) (25 * ResourceUtil.getDisplayMetrics3().scaledDensity);
                }
            } catch (Exception e ){}
        }
        return statusBarHeight;
    }

    public static void setSystemUiDark(Activity activity, boolean darkMode) {
        Window window = activity.getWindow();
        // The light-status-bar flag only takes effect when the window draws the system bar
        // background and is not translucent, so these two flag changes come first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        View decorView = window.getDecorView();
        // Only the light-status-bar bit is toggled, so the other visibility flags already set
        // survive. Setting that bit requests dark icons, which is why darkMode sets it.
        int vis = decorView.getSystemUiVisibility();

        if (darkMode) {
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }

        decorView.setSystemUiVisibility(vis);
    }

    public static void setMeizuDarkMode(Activity activity, boolean darkMode) {
        Window window = activity.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            try {
                // Reads a static bit constant and an instance flag field from the vendor's
                // LayoutParams. Where these fields are absent, the exception is only printed and
                // nothing changes.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkMode) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Changing lp alone does not take effect; setAttributes pushes the changed flags
                // back to the window.
                window.setAttributes(lp);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setMiuiDarkMode(Activity activity, boolean darkMode) {
        Window window = activity.getWindow();
        Class<? extends Window> clazz = window.getClass();
        // A missing MIUI class or setExtraFlags method is swallowed silently, so such windows see
        // no change.
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);

            int flag;
            if (darkMode) {
                // The flag is a static field, so the object passed to getInt is ignored.
                flag = field.getInt(layoutParams);
            } else {
                // For light mode, this first call passes 0 with the flag bit, and the shared call
                // below then passes 0 and 0.
                extraFlagField.invoke(window, 0, field.getInt(layoutParams));
                flag = 0;
            }
            extraFlagField.invoke(window, flag, flag);

        } catch (NoSuchMethodException e) {

        } catch (ClassNotFoundException e) {

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static void setOppoDarkMode(Activity activity, boolean darkMode) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        // API 23+ uses the standard light-status-bar flag, and API 21 to 22 toggles the literal
        // bit instead. Below 21 the visibility is written back unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(darkMode) {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(darkMode) {
                systemUiVisibility |= 0x00000010;
            } else {
                systemUiVisibility &= ~0x00000010;
            }
        }
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    public static void setStatusBarDark(Activity activity) {
        if (activity == null) {
            return;
        }
        setStatusBarDarkMode(activity, true);
    }

    public static void setStatusBarLight(Activity activity) {
        if (activity == null) {
            return;
        }
        setStatusBarDarkMode(activity, false);
    }

    public static void setTransparentStatusBar(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            try {
                // This overwrites every visibility flag, including a light-status-bar bit set
                // earlier, so dark mode must be applied after this call.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setStatusBarColor only has an effect because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS was
            // added just before.
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 to 22 gets a translucent bar instead of a fully transparent one.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 当前Rom是否支持黑色模式
     */
    public static boolean isDarkModeSupported() {
        // Checks run in order, so brand decides before API level. LeEco returns false even on API
        // 23+. Any other unlisted brand is true on 23+, false on 19 to 22, and true below 19.
        if ("xiaomi".equalsIgnoreCase(Build.BRAND)) {
            return true;
        } else if ("meizu".equalsIgnoreCase(Build.BRAND)) {
            return true;
        } else if ("oppo".equalsIgnoreCase(Build.BRAND)) {
            return true;
        } else if ("LeEco".equalsIgnoreCase(Build.BRAND)) {
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return false;
        }

        return true;
    }

    public static boolean isKitKatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static void setStatusBarDarkMode(Activity activity, boolean darkMode) {
        if (!isKitKatOrAbove()) {
            return;
        }

        if (activity == null) {
            return;
        }

        // Brand checks are exact case-insensitive matches. Oppo is instead detected by RomUtil
        // from a model or brand substring or a ROM property, which may run getprop on first use.
        if ("meizu".equalsIgnoreCase(Build.BRAND)) {
            setMeizuDarkMode(activity, darkMode);
        } else if ("xiaomi".equalsIgnoreCase(Build.BRAND)) {
            setMiuiDarkMode(activity, darkMode);

            // Xiaomi gets both the MIUI extra flag and, on API 23+, the standard flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setSystemUiDark(activity, darkMode);
            }
        }
        else if (RomUtil.isOppoDevice()) {
            setOppoDarkMode(activity, darkMode);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Other brands below API 23 get no change.
            setSystemUiDark(activity, darkMode);
        }
    }

}
