/*
 * Swaps video between the user shown full screen and userId once the server accepts the exchange
 * request. On code 0 it first calls the engine handler's exchangeVideo, then has
 * mainTrackController swap tracks using both user ids, their streams from liveRoom.userStreamMap
 * and userId's entry in userList. Any failure is only logged, leaving the engine and the views as
 * they were.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;

import java.io.IOException;
import java.util.Locale;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;

class ExchangeVideoCallback extends BaseCallback<BaseResponse> {
    final LiveVideoRoomActivity activity;
    final String userId;

    ExchangeVideoCallback(LiveVideoRoomActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onResponse(HttpInfo result) throws IOException {
        super.onResponse(result);
        LogUtils2.d(LiveVideoRoomActivity.TAG,
                String.format("request exchange video, url: %s, params: %s, result: %s",
                        result.getUrl(), result.getParams(), result.bpF()));
        if (result.isSuccessful()) {
            LogUtils2.d(LiveVideoRoomActivity.TAG, "request exchange video success!");
            BaseResponse response = (BaseResponse) result.getData();
            if (response.getCode() == 0) {
                activity.engineHandler.exchangeVideo(userId);
                // The outgoing user is taken from fullScreenTrackView as it stands before the
                // swap, read twice for its id and its stream; the last argument is cast from
                // userList, so that entry must be a LiveUserBean.
                activity.mainTrackController.swapTracks(
                        activity.fullScreenTrackView.getUserId(),
                        userId,
                        activity.liveRoom.userStreamMap.get(activity.fullScreenTrackView.getUserId()),
                        activity.liveRoom.userStreamMap.get(userId),
                        (LiveUserBean) activity.userList.get(userId));
            } else {
                LogUtils2.d(LiveVideoRoomActivity.TAG,
                        String.format(Locale.getDefault(), "request exchange video fail!!!, code: %d, message: %s", response.getCode(), response.getMessage()));
            }
        } else {
            LogUtils2.d(LiveVideoRoomActivity.TAG,
                    String.format(Locale.getDefault(), "request exchange video fail!!!, code: %d, message: %s", result.getRetCode(), result.bpI()));
        }
    }

    @Override
    public Class<BaseResponse> parserResultBean() {
        // Must name the same type that onResponse casts getData() to.
        return BaseResponse.class;
    }
}
