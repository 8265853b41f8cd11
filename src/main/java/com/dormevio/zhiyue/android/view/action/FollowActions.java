package com.dormevio.zhiyue.android.view.action;

import com.dormevio.zhiyue.android.model.ZhiyueModel;

import app.task.FollowTasks;

/**
 * Starts follow and unfollow requests for a user through the model's follow manager; each call
 * runs its own background task and reports to the callback.
 */
public class FollowActions extends FollowTasks {

    public FollowActions(ZhiyueModel model) {
        super(model);
    }

    public void follow(String userId, FollowCallbackAdapter callback) {
        follow2(userId, callback);
    }
}
