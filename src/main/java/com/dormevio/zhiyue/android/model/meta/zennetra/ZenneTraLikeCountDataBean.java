/*
 * Holds one int, datingLikeMeNum, which reads 0 when never set.
 */
package com.dormevio.zhiyue.android.model.meta.zennetra;

import java.io.Serializable;

public class ZenneTraLikeCountDataBean implements Serializable {
    public int datingLikeMeNum;

    public int getDatingLikeMeNum() {
        return datingLikeMeNum;
    }

}
