/*
 * Wraps one page of LiveMicUserBean entries for the room's online audience in the code and message
 * envelope of BaseResponse. data and its two fields are plain public fields with matching getters
 * and setters.
 */
package com.dormevio.zhiyue.android.view.activity.live2.model;

import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveMicUserBean;
import java.util.List;

/**
 * 在线观众列表: one page of items; next is the cursor of the following page, -1 when there is none.
 */
public class GetLiveAudienceListResponse extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public List<LiveMicUserBean> items;
        public int next;

        public List<LiveMicUserBean> getItems() {
            return items;
        }

        public void setItems(List<LiveMicUserBean> items) {
            this.items = items;
        }

        /**
         * A DataBean built with new holds 0 here, not -1, so only a parsed or set value tells
         * whether another page follows.
         */
        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }
    }
}
