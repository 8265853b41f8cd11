/*
 * Wraps the user's live sign-in tally, a day count and a flag for today, in the code and message
 * envelope of BaseResponse, with a plain getter and setter for each field.
 */
package com.dormevio.zhiyue.android.view.activity.live2.model;

import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;

/**
 * 直播签到: how many days the user has signed in, and whether today is already signed.
 */
public class GetLiveSignTimesResponse extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Until parsed or set, count is 0 and todaySign is false, which reads as no sign-ins and
         * today not signed.
         */
        public int count;
        public boolean todaySign;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean isTodaySign() {
            return todaySign;
        }

        public void setTodaySign(boolean todaySign) {
            this.todaySign = todaySign;
        }
    }
}
