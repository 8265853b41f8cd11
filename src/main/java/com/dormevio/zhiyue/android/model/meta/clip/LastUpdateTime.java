package com.dormevio.zhiyue.android.model.meta.clip;

import java.io.Serializable;

/**
 * When a list (by key) was last refreshed, in milliseconds.
 */
public class LastUpdateTime implements Serializable {
    public String key;
    public long time;


    public void setTime(long time) {
        this.time = time;
    }

    public LastUpdateTime() {
    }

    public LastUpdateTime(String key, long time) {
        this.key = key;
        this.time = time;
    }

    public String getKey() {
        return key;
    }

    public long getTime() {
        return time;
    }

}
