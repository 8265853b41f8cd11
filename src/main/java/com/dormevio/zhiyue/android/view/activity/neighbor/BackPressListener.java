package com.dormevio.zhiyue.android.view.activity.neighbor;

import com.dormevio.zhiyue.android.view.activity.vip.ContentsAdapter;

/**
 * Routes back events from the contents list to activity.sendComment().
 */
class BackPressListener implements ContentsAdapter.OnBackListener {
    final MyContentsActivity activity;

    BackPressListener(MyContentsActivity myContentsActivity){
        this.activity = myContentsActivity;
    }
    @Override
    public void onBack() {
        activity.sendComment();
    }
}
