/*
 * Serializable message record: sender name, id, avatar, message text and a long post time, each
 * returned unchanged by its getter.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class MpMessageBvo implements Serializable {
    public String name;
    public String id;
    public long postTime;
    public String message;
    public String avatar;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public long getPostTime() {
        return postTime;
    }

    public String getMessage() {
        return message;
    }

    public String getAvatar() {
        return avatar;
    }

}
