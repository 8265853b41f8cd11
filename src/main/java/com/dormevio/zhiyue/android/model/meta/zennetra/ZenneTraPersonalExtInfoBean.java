/*
 * Four int counters (likeEachNum, likeMeNum, likeNum and likeSuperNum), carried by a
 * ZennetraItemsBean as extInfo; each reads 0 when never set.
 */
package com.dormevio.zhiyue.android.model.meta.zennetra;

import java.io.Serializable;

public class ZenneTraPersonalExtInfoBean implements Serializable {
    public int likeEachNum;
    public int likeMeNum;
    public int likeNum;
    public int likeSuperNum;

    public int getLikeEachNum() {
        return likeEachNum;
    }

    public int getLikeMeNum() {
        return likeMeNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getLikeSuperNum() {
        return likeSuperNum;
    }

}
