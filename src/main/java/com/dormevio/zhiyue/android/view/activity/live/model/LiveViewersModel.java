package com.dormevio.zhiyue.android.view.activity.live.model;

import java.util.List;

/**
 * One page of room viewers; next is the following offset, -1 at the end.
 */
public class LiveViewersModel extends BaseResultModel {
    public ViewersData data;

    public static class ViewersData implements java.io.Serializable {
        public List<EnterRoomModel.LiveUserInfo> items;
        public int next;
    }
}
