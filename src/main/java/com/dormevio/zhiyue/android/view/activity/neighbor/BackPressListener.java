/*
 * Adapts the message adapter's reset callback so that each reset asks the owning
 * MyContentsActivity to send its comment.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import app.grab.ui.MessageAdapter;

class BackPressListener implements MessageAdapter.ActionCallback {
    final MyContentsActivity activity;

    BackPressListener(MyContentsActivity myContentsActivity){
        this.activity = myContentsActivity;
    }
    @Override
    public void onReset() {
        activity.sendComment();
    }
}
