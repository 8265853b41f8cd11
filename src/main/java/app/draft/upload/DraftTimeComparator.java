/*
 * Orders drafts by post time: order 0 puts later times first, and any other value puts earlier
 * times first. A null on either side compares as equal.
 */
package app.draft.upload;

import com.dormevio.zhiyue.android.model.meta.draft.Draft;

import java.util.Comparator;

public class DraftTimeComparator implements Comparator<Draft> {

    public int order; // 0-降序，1-升序

    public DraftTimeComparator(int order) {
        this.order = order;
    }

    @Override
    public int compare(Draft lhs, Draft rhs) {
        if (lhs == null || rhs == null)
            return 0;
        long post_time_right = rhs.getPost_time();
        long post_time_left = lhs.getPost_time();
        if (order == 0) { //  降序
            // Example with left 5 and right 9: 9 < 5 fails and they differ, so the result is 1 and
            // the later draft sorts first.
            return post_time_right < post_time_left ? -1 : (post_time_right == post_time_left ? 0 : 1);
        }
        return post_time_left < post_time_right ? -1 : (post_time_left == post_time_right ? 0 : 1);
    }
}
