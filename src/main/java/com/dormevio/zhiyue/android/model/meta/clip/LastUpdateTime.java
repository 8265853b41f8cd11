package com.dormevio.zhiyue.android.model.meta.clip;

import java.io.Serializable;

import app.util.DateUtils;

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

    /** The label a pulled list shows: when it was last refreshed. */
    @Override
    public String toString() {
        return "上次更新：" + DateUtils.formatDottedDateTime(time);
    }

}
