/*
 * Pairs an int code and a message with a ZenneTraNoticeConfigDataBean of int notice settings, in
 * the same shape as ZenneTraLikeCountBean.
 */
package com.dormevio.zhiyue.android.model.meta.zennetra;

import java.io.Serializable;

public class ZenneTraNoticeConfigBean implements Serializable {
    public int code;
    public ZenneTraNoticeConfigDataBean data;
    public String message;

    public int getCode() {
        return code;
    }

    public ZenneTraNoticeConfigDataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

}
