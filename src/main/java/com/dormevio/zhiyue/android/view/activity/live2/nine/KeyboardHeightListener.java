/*
 * Reacts to changes in soft keyboard height by showing the floating input view just above the
 * keyboard, or hiding it when the height is small.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.view.activity.live.KeyboardHeightPopupWindow;

class KeyboardHeightListener implements KeyboardHeightPopupWindow.KeyboardHeightObserver {

    KeyboardHeightListener(NineAudioLiveActivity activity) {
        this.activity = activity;
    }

    final NineAudioLiveActivity activity;

    @Override
    public void onKeyboardHeightChanged(int height) {
        // A height of 100dp or less counts as no keyboard; e.g. on a density-3 screen, anything up
        // to 300px hides the input.
        if(height > DisplayUtils.dp2px(activity, 100.0F)){
            ((ViewGroup.MarginLayoutParams)activity.inputView.getLayoutParams()).setMargins(0, 0, 0, height);
            activity.inputView.requestLayout();
            activity.inputView.setVisibility(View.VISIBLE);
            // The bottom bar's draft text is copied in, so the input view continues what was typed
            // there.
            activity.inputView.update(activity.bottomView.getInputText());
        }else{
            activity.inputView.setVisibility(View.GONE);
        }
    }
}
