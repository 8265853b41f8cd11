package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard: shown when an input view takes focus, hidden on request.
 */
public class KeyboardUtils {

    /** Lets the view take focus by touch and brings up the keyboard whenever it gains focus. */
    public static void setup(final View view, final Context context) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus && imm != null) {
                    imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    /** Hides the keyboard shown for view; clearFocus also takes the focus off the view. */
    public static void hideKeyboard(View view, Context context, boolean clearFocus) {
        if (view == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (clearFocus) {
            view.clearFocus();
        }
    }

    public static void hideSoftInput(View view, Context context, boolean clearFocus) {
        hideKeyboard(view, context, clearFocus);
    }
}
