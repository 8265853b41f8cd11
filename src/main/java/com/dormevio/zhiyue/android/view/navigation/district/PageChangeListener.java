/*
 * Handles page selection in the split district menu. It restyles the indicators and sends a
 * page-view report labelled auto or manual. It registers a badge-refresh receiver once per page,
 * then sends the page's clip-badge report.
 */
package com.dormevio.zhiyue.android.view.navigation.district;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashSet;
import java.util.Set;

@NBSInstrumented
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final DistrictSplitMenuController controller;
    /**
     * Pages that already have a ClipRefreshReceiver; Set.add returning false prevents a second
     * registration.
     */
    private final Set<Integer> registeredClipPages = new HashSet<>();

    PageChangeListener(DistrictSplitMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onPageScrollStateChanged(int position1) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }


    @Override
    public void onPageSelected(int position) {

        // The selected indicator gets the focus background and every other one the normal
        // background.
        for (int i = 0; i < controller.indicatorViews.length; i++) {
            controller.indicatorViews[position].setBackgroundResource(R.drawable.indicator_district_menu_pager_rectangle_focus2);
            if (position != i) {
                controller.indicatorViews[i].setBackgroundResource(R.drawable.indicator_district_menu_pager_rectangle_normal2);
            }
        }
        controller.indicatorContainer.setVisibility(View.VISIBLE);

        // The flag is read before it is reset, so only a selection caused by PageSwitchHandler
        // counts as auto.
        final String opStyle = controller.autoSwitched ? "auto" : "manual";
        controller.reportPageEvent(opStyle, position);

        controller.autoSwitched = false;
        // The first selection of a page registers a receiver for it under "commitClips"; when it
        // fires it re-reports that page's badges.
        if (registeredClipPages.add(position)) {
            ZhiyueApplication.getInstance().registerLocalReceiver("commitClips", new ClipRefreshReceiver(this, position));
        }
        //分类打点
        controller.reportClipBadges(position);
    }

}
