/*
 * Runs the split menu's automatic flip: each message marks the move as automatic and moves the
 * controller's pager to the page numbered by msg.what.
 */
package com.dormevio.zhiyue.android.view.navigation.district;

import android.os.Handler;
import android.os.Message;

/**
 * 页面切换
 */
class PageSwitchHandler extends Handler {
    final DistrictSplitMenuController controller;

    PageSwitchHandler(DistrictSplitMenuController controller) {
        this.controller = controller;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        controller.autoSwitched = true;
        controller.viewPager.setCurrentItem(msg.what, true);
        // Message 1 queues message 0, which 1500 ms later returns to page 0; 0 and values above 1
        // stop here.
        if (msg.what == 0 || msg.what > 1) {
            return;
        } else {
            Message message = Message.obtain();
            message.what = 0;
            controller.handler.sendMessageDelayed(message, 1500);
        }
    }
}
