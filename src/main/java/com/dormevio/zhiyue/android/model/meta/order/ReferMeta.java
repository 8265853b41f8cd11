/*
 * Serializable reference entry of the kind ProductReferMeta lists: title, content, item id, the
 * User it belongs to and an inspection flag. The getters return the fields as stored, and
 * inspection is false when never set.
 */
package com.dormevio.zhiyue.android.model.meta.order;

import com.dormevio.zhiyue.android.model.meta.user.User;
import java.io.Serializable;

public class ReferMeta implements Serializable {
    public String title;
    public String content;
    public String itemId;
    public User user;
    public boolean inspection;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getItemId() {
        return itemId;
    }

    public User getUser() {
        return user;
    }

    public boolean isInspection() {
        return inspection;
    }

}
