/*
 * Four int settings (hasNewNotice, likeMeNotice, veryLikeMeNotice and showArea), each read through
 * a getter with no setter; any of them left unassigned reads 0.
 */
package com.dormevio.zhiyue.android.model.meta.zennetra;

import java.io.Serializable;

public class ZenneTraNoticeConfigDataBean implements Serializable {
    public int hasNewNotice;
    public int likeMeNotice;
    public int veryLikeMeNotice;
    public int showArea;

    public int getHasNewNotice() {
        return hasNewNotice;
    }

    public int getLikeMeNotice() {
        return likeMeNotice;
    }

    public int getVeryLikeMeNotice() {
        return veryLikeMeNotice;
    }

    public int getShowArea() {
        return showArea;
    }

}
