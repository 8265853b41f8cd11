/*
 * Continues a chat launch after LoginGate's login check. A logged-in user gets the chat screen,
 * but only when the application has chat enabled. Anyone else is sent to login using the owner's
 * default login code.
 */
package com.dormevio.zhiyue.android.view.navigation.district;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.action.LoginGate;
import app.chatting.tasklist.ChattingLauncher;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

class ChattingLoginCallback implements LoginGate.LoginCallback {
    final ClipMenuAction owner;
    final String chattingTitle;
    final String taskData;

    ChattingLoginCallback(ClipMenuAction owner, String chattingTitle, String tasktData) {
        this.owner = owner;
        this.chattingTitle = chattingTitle;
        this.taskData = tasktData;
    }

    @Override
    public void onLoggedIn(Object param) {
        if (owner.application.isChatEnabled()) {
            ChattingLauncher.openChatting(owner.activity,
                    chattingTitle, null, false, taskData);
        }
        // The grow/shrink transition is applied even when chat is disabled and no chat screen was
        // started.
        owner.activity.overridePendingTransition(R.anim.grow_from_middle,
                R.anim.shrink_to_middle);
    }

    @Override
    public void onNotLoggedIn(Object param) {
        VipLoginActivity.startForResult(owner.activity, owner.defaultLoginCode);
    }
}
