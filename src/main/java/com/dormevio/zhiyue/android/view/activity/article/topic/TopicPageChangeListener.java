/*
 * Page listener for the banner pager that logs a banner exposure whenever a page is selected and
 * binds one receiver per page to log it again on a later broadcast.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import androidx.viewpager.widget.ViewPager;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@NBSInstrumented
class TopicPageChangeListener implements ViewPager.OnPageChangeListener {
    final TopicMainActivityController controller;
    final List dataList;
    /**
     * Positions that already have a receiver; add returns false for repeats, which keeps a page
     * from registering twice.
     */
    private final Set<Integer> registeredPages = new HashSet<>();

    TopicPageChangeListener(TopicMainActivityController controller, List dataList) {
        this.controller = controller;
        this.dataList = dataList;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // A null list, positions beyond the list and items without show data are skipped without
        // logging.
        if (this.dataList != null && this.dataList.size() > position) {
            MixFeedItemBvo temp = (MixFeedItemBvo) this.dataList.get(position);
            if (temp != null && temp.getShow() != null) {
                this.controller.logBannerExposure(position + "", temp.getShow().getItemId());
                // The first selection of a page registers a "commitClips" receiver bound to it.
                // When that broadcast arrives, it logs this exposure again.
                if (registeredPages.add(position)) {
                    // The receiver keeps the item selected the first time; if the list later
                    // changes, its broadcasts still log that item.
                    ZhiyueApplication.getInstance().registerLocalReceiver("commitClips", new PageSelectReceiver(this, position, temp));
                }
            }
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
