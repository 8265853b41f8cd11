/*
 * Holds a blocked user's id, display name and avatar as public serializable fields, each read
 * through a plain getter.
 */
package com.dormevio.zhiyue.android.model.meta.contrib;

import java.io.Serializable;

public class BlockedUser implements Serializable {
    public String userId;
    public String name;
    public String avatar;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

}
