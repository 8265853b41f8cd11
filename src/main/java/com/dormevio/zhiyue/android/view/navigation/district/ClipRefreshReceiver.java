/*
 * Broadcast receiver tied to one pager page: on any broadcast it asks the split menu controller,
 * reached through the page-change listener, to report that page's clip badges again.
 */
package com.dormevio.zhiyue.android.view.navigation.district;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 当修改了专栏页的角标数据后马上将专栏的角标数据上报
 */

class ClipRefreshReceiver extends BroadcastReceiver {
    final int position;
    final PageChangeListener pageChangeListener;

    ClipRefreshReceiver(PageChangeListener pageChangeListener, int position) {
        this.pageChangeListener = pageChangeListener;
        this.position = position;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        pageChangeListener.controller.reportClipBadges(position);
    }
}
