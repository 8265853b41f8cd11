/*
 * Pairs an int code and a message with a ZenneTraLikeCountDataBean, which carries the single count
 * datingLikeMeNum.
 */
package com.dormevio.zhiyue.android.model.meta.zennetra;

import java.io.Serializable;

public class ZenneTraLikeCountBean implements Serializable {
    public int code;
    public ZenneTraLikeCountDataBean data;
    public String message;

    public int getCode() {
        return code;
    }

    public ZenneTraLikeCountDataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

}
