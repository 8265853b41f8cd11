/*
 * Click handler for a row. It opens the clicked user's home page with their id, avatar and name.
 * It then reports the click under lookmetag, attaching getDsExt when that value is present and
 * sending a plain page click otherwise.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUser;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class UserClickListener implements View.OnClickListener {
    /**
     * The holder gives access to the fragment, whose activity starts the home page.
     */
    final LookMeRecordFragment.UserViewHolder holder;

    final DiscoverUser user;


    UserClickListener(LookMeRecordFragment.UserViewHolder userViewHolder, DiscoverUser user) {
        holder = userViewHolder;
        this. user = user;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        final UserProfileParams postTarget = new UserProfileParams(user.getUserId());
        PersonalHomeIntents.openUserHome(holder.getFragment().getActivity(), user.getUserId(), user.getAvatar(), user.getName(), false, postTarget);
        // The event carries the getDsExt value when it is non-null; otherwise only the page and
        // action keys are sent.
        if (user != null && user.getDsExt() != null) {
            EventReporter.clickEvent("lookmetag", "lookmetagclick", user.getDsExt());
        } else {
            EventReporter.reportPageClick("lookmetag", "lookmetagclick");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
