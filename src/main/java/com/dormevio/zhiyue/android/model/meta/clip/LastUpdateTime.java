package com.dormevio.zhiyue.android.model.meta.clip;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * When a list (by key) was last refreshed, in milliseconds; its text is the label the list's
 * pull-to-refresh header shows.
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

    @Override
    public String toString() {
        return "上次更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
