/*
 * Opens a user's home page when a row of MutualHotUserAdapter is clicked; each listener holds the
 * adapter and the VoUserMe of its own row.
 */
package com.dormevio.zhiyue.android.view.activity.article.mutual;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class UserAvatarClickListener implements View.OnClickListener {
    final MutualMainController.MutualHotUserAdapter adapter;

    final VoUserMe user;

    UserAvatarClickListener(MutualMainController.MutualHotUserAdapter adapter, VoUserMe user) {
        this.adapter = adapter;
        this.user = user;
    }

    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The page params carry the user id and the clipId read from the adapter's this$0. That
        // same this$0, cast to MutualMainController, supplies the activity used to open the page.
        UserProfileParams pageParams = new UserProfileParams(this.user.getUserId(), this.adapter.this$0.clipId);
        PersonalHomeIntents.openUserHomeSimple(((MutualMainController) this.adapter.this$0).activity, this.user.getUserId(), false, pageParams);
        NBSActionInstrumentation.onClickEventExit();
    }
}
