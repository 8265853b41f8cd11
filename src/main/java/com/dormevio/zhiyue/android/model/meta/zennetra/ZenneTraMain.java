/*
 * Pairs an int code with a ZenneTraDataBean, which holds a page of cards and its string next.
 */
package com.dormevio.zhiyue.android.model.meta.zennetra;

import java.io.Serializable;

public class ZenneTraMain implements Serializable {
    public int code;
    public ZenneTraDataBean data;

    public int getCode() {
        return code;
    }

    public ZenneTraDataBean getData() {
        return data;
    }

}
