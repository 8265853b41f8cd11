/*
 * Handles the back action from the emoticon text editor by hiding the keyboard for the text field
 * and hiding the start_comment view. It then cancels any reply in progress on the comment view.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;

class EmoticonBackListener implements EmoticonTextEdit.Callback {

    final MyContentsActivity activity ;

    EmoticonBackListener(MyContentsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onBack() {
        KeyboardUtils.hideKeyboard(activity.findViewById(R.id.text), activity.getActivity(), true);
        activity.findViewById(R.id.start_comment).setVisibility(View.GONE);
        activity.commentView.onCancelReply();
    }
}
