/*
 * One page of blocked users and the next-page cursor. Unlike AgreeUsersMeta, items starts out null
 * and there is no hasMore or append, so callers check for null and judge the cursor themselves.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.contrib.BlockedUser;
import java.io.Serializable;
import java.util.List;

public class BlockedUserList implements Serializable {
    public List<BlockedUser> items;
    public String next;

    public List<BlockedUser> getItems() {
        return items;
    }

    public String getNext() {
        return next;
    }

}
