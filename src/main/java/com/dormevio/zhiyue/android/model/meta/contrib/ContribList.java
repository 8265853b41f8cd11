/*
 * Holds one page of community posts, the user's feedback counts and the cursor of the next page.
 * size, get and noMore read the page, and delete removes a post from it in place by id.
 */
package com.dormevio.zhiyue.android.model.meta.contrib;

import com.dormevio.zhiyue.android.api.model.meta.MyFeedback;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One page of community posts and the counts of the user's feedback.
 */
public class ContribList implements Serializable {
    public MyFeedback counts;
    public List<CommunityItem> items = new ArrayList<>();
    public String next;

    public MyFeedback getCounts() {
        return counts;
    }

    public List<CommunityItem> getItems() {
        return items;
    }

    public String getNext() {
        return next;
    }

    /**
     * A null items list counts as empty here, so a page without items reports 0.
     */
    public int size() {
        return items == null ? 0 : items.size();
    }

    /**
     * There is no bounds check: index must lie in 0..size()-1, or the list throws
     * IndexOutOfBoundsException.
     */
    public CommunityItem get(int index) {
        return items.get(index);
    }

    public boolean noMore() {
        // The cursor counts as exhausted when it is null, empty, "0" or "-1". Any other string,
        // such as "20", means another page exists.
        return next == null || next.length() == 0 || "0".equals(next) || "-1".equals(next);
    }

    /** Removes the post with that id; false when the list did not have it. */
    public boolean delete(String id) {
        if (items == null || id == null) {
            return false;
        }
        Iterator<CommunityItem> it = items.iterator();
        while (it.hasNext()) {
            CommunityItem item = it.next();
            if (item != null && id.equals(item.getId())) {
                // Removing through the iterator avoids a ConcurrentModificationException. Only the
                // first post with a matching id goes; later duplicates stay in the list.
                it.remove();
                return true;
            }
        }
        return false;
    }

}
