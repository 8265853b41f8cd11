/*
 * Collects the pushes that share one group number, in insertion order, and condenses them into a
 * single summary line chosen by that number.
 */
package app.notify;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups push within its type
 */
public class PushGroup {
    public final List<PushItem> items = new ArrayList<PushItem>();
    public final int type;

    public PushGroup(int type) {
        super();
        this.type = type;
    }

    public void addItem(PushItem item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }

    public final String getFirstMessage() {
        return items.get(0).getPush().getMsg();
    }

    public final String buildReplySummary() {
        if (items.size() > 1) return "你有" + items.size() + "条新的评论回复";
        else return "你有新的评论回复";
    }

    /**
     * Groups 0 and 5 show the first push's message. Groups 1, 2 and 3 give the message, reply or
     * notice summary. Any other group, such as 4 or 6, returns null.
     */
    public String buildSummary() {
        if (items != null) {
            switch (type) {
                case 0:
                    return getFirstMessage();
                case 1:
                    return buildMessageSummary();
                case 2:
                    return buildReplySummary();
                case 3:
                    return buildNoticeSummary();
                case 5:
                    return getOnlyMessage();
            }
        }
        return null;
    }

    /**
     * With one item, the message summary uses the push's own text, while the reply and notice
     * summaries use fixed text. With three items, they state the count 3. Every read of the first
     * item needs a non-empty group, or get throws IndexOutOfBoundsException.
     */
    public final String buildMessageSummary() {
        if (items.size() > 1) return "你有" + items.size() + "条新消息";
        else return items.get(0).getPush().getMsg();
    }

    public final String getOnlyMessage() {
        return items.get(0).getPush().getMsg();
    }

    public final String buildNoticeSummary() {
        if (items.size() > 1) return "你有" + items.size() + "条新的系统通知";
        else return "你有新的系统通知";
    }

    /**
     * Returns the seq of the most recently added item, or -1 when the group is empty.
     */
    public int getLastItemId() {
        if (this.items.size() >= 1) {
            return items.get(items.size() - 1).getSeq();
        } else {
            return -1;
        }
    }

    public int getCount() {
        return items != null ? items.size() : 0;
    }
}
