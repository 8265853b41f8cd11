package com.dormevio.zhiyue.android.view.activity.article.mutual;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LoginClickListener implements View.OnClickListener {
    final MutualRankingActivity activity;

    LoginClickListener(MutualRankingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Anonymous users go to login with REQUEST_VIP_LOGIN, so the result comes back to this
        // activity. Signed-in users open WhatICanDoActivity, with an empty string as the last
        // argument.
        if (ZhiyueApplication.getInstance().getZhiyueModel().getUser().isAnonymous()) {
            VipLoginActivity.startForResult(this.activity, MutualRankingActivity.REQUEST_VIP_LOGIN);
        } else {
            WhatICanDoActivity.start(this.activity.getActivity(), MutualRankingActivity.REQUEST_WHAT_I_CAN_DO, "");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
