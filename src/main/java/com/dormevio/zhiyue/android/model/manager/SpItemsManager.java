package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.model.meta.sp.SpItemList;
import java.io.Serializable;

public class SpItemsManager implements Serializable {
    public SpItemList list;

    public SpItemList getList() {
        return list;
    }

}
