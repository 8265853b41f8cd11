/*
 * Opens the personal home page of the user behind a call-me entry when the avatar is clicked. It
 * passes the user's id, avatar and name, plus a UserProfileParams built from the same id, with the
 * fragment's activity as the context.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.chatting.WhoCallMeMeta;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class UserAvatarClickListener implements View.OnClickListener {
    final CallMeRecordFragment.CallMeViewHolder holder;
    final WhoCallMeMeta.WhoCallMeItemMeta item;

    UserAvatarClickListener(CallMeRecordFragment.CallMeViewHolder holder, WhoCallMeMeta.WhoCallMeItemMeta item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls stay paired around the handler body, even when the entry has no
        // user.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // An entry without a user does nothing on click. The same userId serves both the
        // UserProfileParams and the page to open.
        if (this.item.getUser() != null) {
            UserProfileParams target = new UserProfileParams(this.item.getUser().getUserId());
            PersonalHomeIntents.openUserHome(this.holder.owner.getActivity(), this.item.getUser().getUserId(), this.item.getUser().getAvatar(), this.item.getUser().getName(), false, target);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
