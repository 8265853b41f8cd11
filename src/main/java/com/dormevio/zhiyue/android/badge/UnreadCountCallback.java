package com.dormevio.zhiyue.android.badge;

import android.content.Context;

import com.dormevio.zhiyue.android.utils.LogHelper;

import io.rong.imlib.RongIMClient;

final class UnreadCountCallback extends RongIMClient.ResultCallback<Integer> {

    final Context context;

    UnreadCountCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(Integer unReadCount) {
        LogHelper.d("SendIconNumUtils", "getTotalUnreadCount onSuccess  unReadCount: " + unReadCount);
        if (unReadCount >= 0) {
            IconBadgeHelper.sendBadgeNotification(context, unReadCount);
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        if (errorCode != null) {
            LogHelper.e("SendIconNumUtils", "getTotalUnreadCount onError  errorCode: " + errorCode.getValue() + "   Message: " + errorCode.getMessage());
        } else {
            LogHelper.e("SendIconNumUtils", "getTotalUnreadCount onError  ");
        }
    }
}
