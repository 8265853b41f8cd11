package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.model.meta.sp.SpItemList;
import java.io.Serializable;

public class SpLikedManager implements Serializable {
    public SpItemList newRemote;
    private SpItemList newValue;
    public int more;
    public SpItemList list;

    public SpItemList getNewRemote() {
        return newRemote;
    }

    public SpItemList getNew() {
        return newValue;
    }

    public int getMore() {
        return more;
    }

    public SpItemList getList() {
        return list;
    }

}
