/*
 * Handles a tap on the "from" clip label of a reply row. It first reports a click event, then
 * looks up the clip in the fragment's model by the stored id and opens it through a MenuAction.
 * All of this runs between the instrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import app.nav.main.NavLauncher;

import app.menu.action.MenuAction;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ClipClickListener implements View.OnClickListener {

    final ReplyItemBinder replyItemBinder;
    final MixFeedItemBvo feedItem;
    final String clipId;

    ClipClickListener(ReplyItemBinder replyItemBinder, MixFeedItemBvo feedItem, String clipId) {
        this.replyItemBinder = replyItemBinder;
        this.feedItem = feedItem;
        this.clipId = clipId;
    }

    @Override
    public void onClick(View switchToChannel) {
        NBSActionInstrumentation.onClickEventEnter(switchToChannel, this);
        // The dsExt extension is sent with the click only when the feed item carries one;
        // otherwise a plain page click is reported under the same names.
        if (this.feedItem != null && this.feedItem.getDsExt() != null) {
            EventReporter.clickEvent("replytag", "replytagclick", this.feedItem.getDsExt());
        }else {
            EventReporter.reportPageClick("replytag", "replytagclick");
        }
        // The clip id is checked as non-blank by ReplyItemBinder before this listener is attached.
        ClipMeta clip = replyItemBinder.frag.zhiyueModel.getAppClips().getClip(clipId);
        // Navigation goes through a NavLauncher built on the fragment's activity.
        MenuAction action = new MenuAction(replyItemBinder.frag.getActivity(), new NavLauncher(replyItemBinder.frag.getActivity()));
        action.onClipClicked(clip, true);
        NBSActionInstrumentation.onClickEventExit();
    }

}
