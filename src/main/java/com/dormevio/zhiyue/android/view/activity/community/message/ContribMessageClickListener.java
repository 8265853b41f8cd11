package com.dormevio.zhiyue.android.view.activity.community.message;

import android.content.Context;
import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ContribMessageBvo;

import app.community.message.LikeItemHolder;
import app.community.message.MessageItemHolder;

/**
 * Click on a row of the contribution messages: a comment/reply row hands its message to the
 * comment callback; a grouped row (likes and comments of one post) to the group callback.
 */
public class ContribMessageClickListener implements View.OnClickListener {

    /** What a tap on a single message does. */
    public interface ContribClickCallback {
        void onContribClick(Context context, ContribMessageBvo message);
    }

    /** What a tap on the group of messages of one post does. */
    public interface GroupClickCallback {
        void onGroupClick(Context context, LikeItemHolder holder);
    }

    private final ContribClickCallback messageCallback;
    private final GroupClickCallback groupCallback;

    public ContribMessageClickListener(ContribClickCallback messageCallback, GroupClickCallback groupCallback) {
        this.messageCallback = messageCallback;
        this.groupCallback = groupCallback;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof MessageItemHolder) {
            if (messageCallback != null) {
                messageCallback.onContribClick(v.getContext(), ((MessageItemHolder) tag).getMessage());
            }
        } else if (tag instanceof LikeItemHolder) {
            if (groupCallback != null) {
                groupCallback.onGroupClick(v.getContext(), (LikeItemHolder) tag);
            }
        }
    }
}
