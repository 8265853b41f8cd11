/*
 * Measures the soft keyboard height with an invisible popup of zero width and full height that
 * resizes when the keyboard opens. On each global layout of the popup, it compares the real
 * display height with the bottom of its visible frame, subtracts any navigation bar, and reports
 * the result to the observer. Callers set the observer, call start once the activity window is
 * attached, and call close to detach the listener and dismiss the popup.
 */
package com.dormevio.zhiyue.android.view.activity.live;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

/**
 * 获取输入法高度
 */

public class KeyboardHeightPopupWindow extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {

    public static final String TAG = KeyboardHeightPopupWindow.class.getSimpleName();
    public View popupView;
    public View parentView;
    public Activity activity;

    public KeyboardHeightObserver observer;


    public KeyboardHeightPopupWindow(Activity activity) {
        this.activity = activity;
        this.popupView = new FrameLayout(activity);
        popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(popupView);

        // Zero width gives the popup no visible area, while full height lets its visible frame
        // follow the top of the keyboard.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // ADJUST_RESIZE makes the popup window shrink above the keyboard, and INPUT_METHOD_NEEDED
        // lets it sit alongside the input method; the height reading relies on both.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        //获取activity的根视图
        parentView = activity.findViewById(android.R.id.content);
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        //获取当前界面可视部分
        popupView.getWindowVisibleDisplayFrame(rect);
        Point point = new Point();

        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        // Example: a real height of 2340, a visible bottom of 1500 and no navigation bar give 840.
        int keyboardHeight = point.y - rect.bottom - getNavigationHeight(activity);

        Log.d(TAG, "point.y: " + point.y);
        Log.d(TAG, "rect.top: " + rect.top);
        Log.d(TAG, "rect.bottom: " + rect.bottom);
        Log.d(TAG, "getNavigationHeight " + getNavigationHeight(activity));
        Log.d(TAG, "keyboardHeight: " + keyboardHeight);

        // The observer is called here without a check, so it must be set before start.
        observer.onKeyboardHeightChanged(keyboardHeight);
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    public void start() {
        //如果popupWindow已经显示或者activity没有显示则不进行显示
        if (!isShowing() && parentView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void close() {
        // The layout listener is removed before the observer is cleared, so no later layout pass
        // reaches a null observer.
        popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        observer = null;
        activity = null;
        dismiss();
    }

    public interface KeyboardHeightObserver {

        /**
         * @param height 键盘高度
         */
        void onKeyboardHeightChanged(int height);

    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        result = resources.getDimensionPixelSize(resourceId);
        Log.d(TAG, "StatusBarHeight " + String.valueOf(result));
        return result;
    }


    public int getNavigationHeight(Activity activity) {
        // App-usable display height, compared below with the full real height.
        int windowheight = activity.getWindowManager().getDefaultDisplay().getHeight();
        Log.d(TAG, "windowheight " + String.valueOf(windowheight));
        int fullheight = 0;


        Display d = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();

        // includes window decorations (statusbar bar/menu bar)
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            // If reflection fails, fullheight stays 0. The heights then differ, the difference is
            // negative, and the result is 0.
            method.invoke(d, realDisplayMetrics);
            fullheight = realDisplayMetrics.heightPixels;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        Log.d(TAG, "fullheigh " + String.valueOf(fullheight));

        if (windowheight == fullheight) {
            return 0;
        } else {
            // Example: full height 2340, window height 2214 and status bar 63 leave 63, so a bar
            // is present and its height comes from resources. A difference equal to the status bar
            // alone yields 0.
            int status = fullheight - windowheight - KeyboardHeightPopupWindow.getStatusBarHeight(activity);
            if (status > 0) {
                return getNavigationHeightFromRes(activity);
            } else {
                return 0;
            }
        }
    }

    public static int getNavigationHeightFromRes(Context context) {
        if (context == null) {
            return 0;
        }
        int result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // An id of 0 means the resource was not found, so 0 is returned instead of looking it up.
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
