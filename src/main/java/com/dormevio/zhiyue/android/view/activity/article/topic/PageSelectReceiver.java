/*
 * Broadcast receiver bound to one banner page that logs that page's exposure again each time the
 * broadcast arrives.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;

class PageSelectReceiver extends BroadcastReceiver {
    final int position;
    final MixFeedItemBvo temp;
    final TopicPageChangeListener pageListener;

    PageSelectReceiver(TopicPageChangeListener pageListener, int position, MixFeedItemBvo temp) {
        this.pageListener = pageListener;
        this.position = position;
        this.temp = temp;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getShow() is not null-checked here; TopicPageChangeListener only builds this receiver
        // for items whose show data was present.
        this.pageListener.controller.logBannerExposure(this.position + "", this.temp.getShow().getItemId());
    }
}
