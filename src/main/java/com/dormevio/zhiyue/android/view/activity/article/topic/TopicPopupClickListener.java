/*
 * Handles a choice in the post menu popup. Position 0 opens the controller's post screen. Any
 * other position commits a click record, opens the draft editor with a new draft stamped with the
 * current time for this clip topic, and replaces the sticky PublishEvent. Every choice is then
 * logged with its position.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.event.PublishEvent;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.activity.admin.TougaoDraftLauncher;

import io.rong.eventbus.EventBus;

class TopicPopupClickListener implements PostMenuPopup.OnMenuClickListener {

    final TopicMainActivityController controller;

    TopicPopupClickListener(TopicMainActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void onMenuClick(View view, int position) {

        if (0 == position) {
           controller.openPostActivity();
        } else {
            // Any exception in this branch, such as from a null topBean, is logged instead of
            // thrown, so the menu-click log below still runs.
            try {

                new UserClickCommiter(ZhiyueApplication.getInstance()).commit(
                        "helpbt",
                        "1", "20001",
                        controller.topBean.getClipTopicId() + "", null);
                TougaoDraftLauncher.start(controller.getActivity(),
                        new TougaoDraft(System.currentTimeMillis(), "", 0, "", "20001", null),
                        controller.topBean.getClipTopicId() + "", controller.topBean.getIsVideoHelpClip(), 18113);
                //设为粘性事件
                EventBus.getDefault().removeStickyEvent(PublishEvent.class);
                // The old sticky PublishEvent is removed first, so subscribers that register later
                // see only this one for the clip topic.
                EventBus.getDefault().postSticky(new PublishEvent(1, 5, -1, controller.topBean.getClipTopicId() + "", ""));

            } catch (Exception e) {
                LogUtils2.e("TopicMainNewActivityController", "postPopupWindow onBenClick error ", e);
            }
        }
        // Example: position 0 logs ("0", "1"); position 2 logs ("2", "2"), since every nonzero
        // position gets type "2".
        controller.logPostMenuClick(position + "", position == 0 ? "1" : "2");
    }
}
