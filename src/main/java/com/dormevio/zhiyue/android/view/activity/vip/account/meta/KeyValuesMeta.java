package com.dormevio.zhiyue.android.view.activity.vip.account.meta;

import java.io.Serializable;

/**
 * One option of a filter: the key sent to the server and the text shown for it.
 */
public class KeyValuesMeta implements Serializable {
    public String key;
    public String value;

    public KeyValuesMeta(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
