/*
 * Deserialized reply for the live-permission request: BaseResponse supplies the common envelope
 * and data carries the result. DataBean holds two flags and a RoomBean. RoomBean extends
 * LiveRoomBean with the room status, the caller's own user record and three user lists: users on
 * the mic, users applying for the mic, and viewers. All fields are public and mutable, and nothing
 * is checked, so any of them, including data itself, may be null when the payload omits it.
 */
package com.dormevio.zhiyue.android.view.activity.live2.model;

import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveMicUserBean;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveRoomBean;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;

import java.util.List;

/**
 * 获取直播权限
 */
public class GetLiveAuthResponse extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Whether the current user is granted live permission.
         */
        public boolean auth;
        /**
         * Flag for showing a sign-in tip; nothing in this class acts on it.
         */
        public boolean signTip;
        public RoomBean room;

        public RoomBean getRoom() {
            return room;
        }

        public void setRoom(RoomBean room) {
            this.room = room;
        }

        public boolean isAuth() {
            return auth;
        }

        public void setAuth(boolean auth) {
            this.auth = auth;
        }

        public boolean isSignTip() {
            return signTip;
        }

        public void setSignTip(boolean signTip) {
            this.signTip = signTip;
        }

        public static class RoomBean extends LiveRoomBean {
            /**
             * Overrides the status accessors of LiveRoomBean, so getStatus and setStatus read and
             * write this field.
             */
            public int status;
            public LiveUserBean selfUser;
            /**
             * micUsers are already on the mic; applyMicUsers have asked to join and share the same
             * element type.
             */
            public List<LiveMicUserBean> micUsers;
            public List<LiveMicUserBean> applyMicUsers;
            public List<LiveUserBean> viewers;

            @Override
            public int getStatus() {
                return status;
            }

            @Override
            public void setStatus(int status) {
                this.status = status;
            }

            public LiveUserBean getSelfUser() {
                return selfUser;
            }

            public void setSelfUser(LiveUserBean selfUser) {
                this.selfUser = selfUser;
            }

            public List<LiveMicUserBean> getMicUsers() {
                return micUsers;
            }

            public void setMicUsers(List<LiveMicUserBean> micUsers) {
                this.micUsers = micUsers;
            }

            public List<LiveMicUserBean> getApplyMicUsers() {
                return applyMicUsers;
            }

            public void setApplyMicUsers(List<LiveMicUserBean> applyMicUsers) {
                this.applyMicUsers = applyMicUsers;
            }

            public List<LiveUserBean> getViewers() {
                return viewers;
            }

            public void setViewers(List<LiveUserBean> viewers) {
                this.viewers = viewers;
            }
        }
    }
}
