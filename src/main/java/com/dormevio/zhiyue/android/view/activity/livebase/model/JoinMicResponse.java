/*
 * A BaseResponse whose data holds the result of joining a mic seat: a push address, a room token
 * and the seat index.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.model;

public class JoinMicResponse extends BaseResponse{

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Being a static nested class, DataBean can be created without an enclosing JoinMicResponse
     * instance.
     */
    public static class DataBean {
        public String pushFlow;
        public String roomToken;


        /**
         * 连麦位索引
         */
        public int index;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getPushFlow() {
            return pushFlow;
        }

        public void setPushFlow(String pushFlow) {
            this.pushFlow = pushFlow;
        }

        public String getRoomToken() {
            return roomToken;
        }

        public void setRoomToken(String roomToken) {
            this.roomToken = roomToken;
        }
    }
}
