/*
 * Opens the personal home page of the user who agreed with an article when that user's row is
 * tapped, using the activity held by the ArticleUserBinder it was made with.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.AgreeUser;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AgreeUserClickListener implements View.OnClickListener {
    final ArticleUserBinder binder;
     final AgreeUser user;

    AgreeUserClickListener(ArticleUserBinder binder, AgreeUser user) {
        this.binder = binder;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The user id is passed twice, once as the target and once inside UserProfileParams, and
        // the false flag goes through as given.
        PersonalHomeIntents.openUserHomeSimple(this.binder.activity.getActivity(), this.user.getUserId(), false, new UserProfileParams(this.user.getUserId()));
        NBSActionInstrumentation.onClickEventExit();
    }
}
