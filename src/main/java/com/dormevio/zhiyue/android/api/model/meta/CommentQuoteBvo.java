/*
 * Serializable quote of another comment: author name, user id and int floor and message values,
 * each returned unchanged by its getter.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class CommentQuoteBvo implements Serializable {
    public String name;
    public int message;
    public int floor;
    public String userId;

    public String getName() {
        return name;
    }

    public int getMessage() {
        return message;
    }

    public int getFloor() {
        return floor;
    }

    public String getUserId() {
        return userId;
    }

}
