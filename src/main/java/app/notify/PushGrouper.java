/*
 * Sorts incoming pushes into PushGroup buckets keyed by group number, creating a bucket the first
 * time its group appears. addPush and getGroup both map the push's parsed type through
 * typeToGroup, so they always agree on the bucket.
 */
package app.notify;

import com.dormevio.zhiyue.android.model.meta.push.PushVO;

import java.util.HashMap;

public class PushGrouper {
    public HashMap<Integer, PushGroup> groups = new HashMap<Integer, PushGroup>(6);

    public PushGroup addPush(PushVO push, int seq) {
        int group = typeToGroup(MessageTypeUtils.parseType(push.getType()));
        PushGroup pushGroup = groups.get(group);
        if (pushGroup == null) {
            pushGroup = new PushGroup(group);
            groups.put(group, pushGroup);
        }
        pushGroup.addItem(new PushItem(seq, push));
        return pushGroup;
    }

    public void clear() {
        for (PushGroup group : groups.values()) {
            group.clear();
        }
        groups.clear();
    }

    public PushGroup getGroup(PushVO push) {
        int group = typeToGroup(MessageTypeUtils.parseType(push.getType()));
        return groups.get(group);
    }

    /**
     * Example: types 3 and 4 both land in group 2 and type 13 in group 3. An unlisted type such as
     * 12 falls to group 6, for which PushGroup builds no summary.
     */
    public static int typeToGroup(int type) {
        switch (type) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 3:
            case 4:
                // 评论回复
                return 2;
            case 7:
            case 8:
            case 9:
                return 5;
            case 2:
            case 10:
            case 15:
            case 13:
            case 14:
            case 11:
                // 系统通知
                return 3;
            case 6:
                return 4;
            default:
                return 6;
        }
    }
}
