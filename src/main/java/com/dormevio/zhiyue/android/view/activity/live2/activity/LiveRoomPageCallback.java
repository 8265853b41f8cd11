/*
 * Handles the server reply for one page of the live room list and pushes the result into
 * LiveRoomListActivity. The offset given at construction picks the mode. An offset of 0 replaces
 * the adapter's data and ends the pull-to-refresh indicator. Any other offset appends rooms and
 * ends the load-more indicator. The callback reads and writes the activity's fields emptyView,
 * nextPage, adapter and refreshLayout directly, and every path, success or failure, ends whichever
 * indicator the offset selects.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.view.View;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.live2.model.ListLiveRoomResponse;

import java.io.IOException;
import java.util.Locale;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;

class LiveRoomPageCallback extends BaseCallback<ListLiveRoomResponse> {
    final LiveRoomListActivity liveRoomActivity;
    /**
     * 0 marks a refresh of the first page; any other value is handled as a load-more request.
     */
    final int offset;

    LiveRoomPageCallback(LiveRoomListActivity liveRoomActivity, int offset) {
        this.liveRoomActivity = liveRoomActivity;
        this.offset = offset;
    }

    @Override
    public Class<ListLiveRoomResponse> parserResultBean() {
        return ListLiveRoomResponse.class;
    }

    @Override
    public void onResponse(HttpInfo response) throws IOException {
        // The base class handling runs before anything is logged or read from the response.
        super.onResponse(response);
        LogUtils2.d(LiveRoomListActivity.TAG, String.format("request list live room, url: %s, params: %s, result: %s", new Object[]{response.getUrl(), response.getParams(), response.bpF()}));
        if (response.isSuccessful()) {
            LogUtils2.d(LiveRoomListActivity.TAG, "request list live success!");
            ListLiveRoomResponse bean = (ListLiveRoomResponse) response.getData();
            // A body code of 0 is success; an HTTP success with any other code goes to the failure
            // branch below.
            if (bean.getCode() == 0) {
                // The empty view follows the item count of this response alone, in both refresh
                // and append modes.
                if (bean.getData().getItems().size() == 0) {
                    this.liveRoomActivity.emptyView.setVisibility(View.VISIBLE);
                } else {
                    this.liveRoomActivity.emptyView.setVisibility(View.GONE);
                }
                // The next value is saved before the adapter changes, whether the page refreshes
                // or appends.
                this.liveRoomActivity.nextPage = bean.getData().getNext();
                if (this.offset == 0) {
                    ToastUtils.s(this.liveRoomActivity, "刷新成功");
                    this.liveRoomActivity.adapter.setData(bean.getData().getItems());
                    this.liveRoomActivity.refreshLayout.endRefreshing();
                } else {
                    this.liveRoomActivity.adapter.appendRooms(bean.getData().getItems());
                    // A next value of -1 makes the adapter show its footer once the last rooms are
                    // appended.
                    if (bean.getData().getNext() == -1) {
                        this.liveRoomActivity.adapter.showLoadingFooter();
                    }
                    this.liveRoomActivity.refreshLayout.endLoadingMore();
                }
            } else {
                LogUtils2.d(LiveRoomListActivity.TAG, String.format(Locale.getDefault(), "request list live room fail!!!, code: %d, message: %s", new Object[]{Integer.valueOf(bean.getCode()), bean.getMessage()}));
                if (this.offset == 0) {
                    this.liveRoomActivity.refreshLayout.endRefreshing();
                } else {
                    this.liveRoomActivity.refreshLayout.endLoadingMore();
                }
                // Code -1 closes the activity, but only after the indicator has been stopped.
                if (bean.getCode() == -1) {
                    this.liveRoomActivity.finish();
                }
            }
        } else {
            // An HTTP-level failure is logged and ends the indicator.
            LogUtils2.d(LiveRoomListActivity.TAG, String.format(Locale.getDefault(), "request list live room fail!!!, code: %d, message: %s", new Object[]{Integer.valueOf(response.getRetCode()), response.bpI()}));
            if (this.offset == 0) {
                this.liveRoomActivity.refreshLayout.endRefreshing();
            } else {
                this.liveRoomActivity.refreshLayout.endLoadingMore();
            }
        }
    }
}
