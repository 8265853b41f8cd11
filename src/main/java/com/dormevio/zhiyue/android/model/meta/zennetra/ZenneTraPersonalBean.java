/*
 * Pairs an int code and a message with a single ZennetraItemsBean card in data, rather than the
 * page of cards that ZenneTraMain carries.
 */
package com.dormevio.zhiyue.android.model.meta.zennetra;

import java.io.Serializable;

public class ZenneTraPersonalBean implements Serializable {
    public int code;
    public ZennetraItemsBean data;
    public String message;

    public int getCode() {
        return code;
    }

    public ZennetraItemsBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

}
