package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;

/**
 * What the lists need of an article: its ids, clip, pin and status, and the time window the
 * client shows it in.
 */
public class ArticleMeta implements Serializable {
    public String clipId;
    public int pin;
    public int status;
    public long clientStartTime;
    public long clientEndTime;
    public String itemId;
    public String id;

    public String getClipId() {
        return clipId;
    }

    public int getPin() {
        return pin;
    }

    public void setPin(int pin) {
        this.pin = pin;
    }

    public int getStatus() {
        return status;
    }

    public long getClientStartTime() {
        return clientStartTime;
    }

    public long getClientEndTime() {
        return clientEndTime;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
