/*
 * Timer task that asks the input method manager to show the soft keyboard for the title field,
 * using the field's own context to get the service.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final HelpTougaoActivity activity;

    ShowKeyboardTask(HelpTougaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Context context = this.activity.titleEdit.getContext();
        this.activity.getActivity();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.activity.titleEdit, 0);
    }
}
