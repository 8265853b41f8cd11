/*
 * Delayed task that shows the subscribe popup when the controller is subscribed and either the
 * value passed as clipId is the empty string or forceShow is set. It creates the controller's
 * popup once and reuses it. It picks type 3 when the resumed activity is the one named by
 * fixNavActivityName, otherwise type 2 when isPopTypeTwo() is true, otherwise type 1.
 */
package com.dormevio.zhiyue.android.view.activity.articleinfo;

import android.app.Activity;

import app.util.StringUtils;
import app.danmaku.SubscribePopup;

class SubscribePopRunnable implements Runnable {
    final ActivityController.SubscribeReceiver owner;
    final String clipId;
    final boolean forceShow;

    /**
     * SubscribeReceiver passes the last-show time as the clipId argument; the clip id and name
     * shown in the popup come from the controller at run time.
     */
    SubscribePopRunnable(ActivityController.SubscribeReceiver owner, String clipId, boolean forceShow) {
        this.owner = owner;
        this.clipId = clipId;
        this.forceShow = forceShow;
    }

    @Override
    public void run() {

        if (owner.controller.subscribed && ("".equals(this.clipId) || this.forceShow)) {
            if (owner.controller.subscribePop == null) {
                owner.controller.subscribePop = new SubscribePopup(owner.controller.activity);
            }
            // A null activity, a missing component or a blank class name all count as not matching
            // fixNavActivityName.
            Activity activity = ActivityController.getCurrentActivity();
            boolean isFixNavActivity = false;
            if (null != activity && activity.getComponentName() != null
                    && StringUtils.isNotBlank(activity.getComponentName().getClassName()) && owner.controller.fixNavActivityName.equals(activity.getComponentName().getClassName())) {
                isFixNavActivity = true;
            }

            if (isFixNavActivity) {
                owner.controller.subscribePop.show(owner.controller.getClipName(), owner.controller.getClipId(), 3);
            } else if (owner.controller.isPopTypeTwo()) {
                owner.controller.subscribePop.show(owner.controller.getClipName(), owner.controller.getClipId(), 2);
            } else {
                owner.controller.subscribePop.show(owner.controller.getClipName(), owner.controller.getClipId(), 1);
            }
        }
    }
}
