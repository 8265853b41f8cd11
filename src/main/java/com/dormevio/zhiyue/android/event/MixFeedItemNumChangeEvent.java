/*
 * Carries a serializable change notice for one feed item, built in one of two shapes: a numeric
 * count and total, or changed and refresh flags. Whichever shape a constructor does not fill keeps
 * its field defaults. So an event built with numbers reports changed and refresh as false, and an
 * event built with flags reports count and total as -1.
 */
package com.dormevio.zhiyue.android.event;

import java.io.Serializable;

public class MixFeedItemNumChangeEvent implements Serializable {
    public String feedId;
    public int count = -1;
    public int total = -1;

    public String itemType;
    public boolean changed = false;
    public boolean refresh = false;

    /**
     * @param feedId feedId
     * @param count  更新值
     */
    public MixFeedItemNumChangeEvent(String itemType, String feedId, int count, int total) {
        this.feedId = feedId;
        this.itemType = itemType;
        this.count = count;
        this.total = total;
    }

    /**
     * @param feedId    feedId
     * @param itemType  itemType
     */
    public MixFeedItemNumChangeEvent(String itemType, String feedId, boolean changed, boolean isRefresh) {
        this.feedId = feedId;
        this.itemType = itemType;
        this.changed = changed;
        this.refresh = isRefresh;
    }

    public int getCount() {
        return count;
    }

    public String getItemType() {
        return itemType;
    }

    public int getTotal() {
        return total;
    }

    public String getFeedId() {
        return feedId;
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
