/*
 * Holds the rows of the message screen as a mixed list: standalone messages stay as
 * ContribMessageBvo items, and all other messages are merged by groupMessages into one
 * PostCommentGroup per post. The adapter reads the list through size2 and getItemAt.
 */
package app.community.message;

import com.dormevio.zhiyue.android.api.model.meta.ContribMessageBvo;
import com.dormevio.zhiyue.android.view.activity.community.message.ContribMessageType;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MessageList
{

    public final List<Object> items = new LinkedList<Object>();

    /**
     * Starts from 0, so an empty list or one with no positive time yields 0; times 5, 9 and 7
     * yield 9.
     */
    public static long maxTime(List<ContribMessageBvo> list)
    {
        long time = 0;
        for (ContribMessageBvo msg : list)
        {
            if (msg.getTime() > time)
                time = msg.getTime();
        }
        return time;
    }

    public static MessageList groupMessages(List<ContribMessageBvo> comments)
    {
        if (comments == null || comments.isEmpty())
            return new MessageList();

        MessageList list = new MessageList();
        Map<String, List<ContribMessageBvo>> normal = new HashMap<String, List<ContribMessageBvo>>(
                comments.size());
        // For example, A standalone, B and C on post p1 and D on post p2 give A followed by a p1
        // group of count 2 and a p2 group of count 1.
        for (ContribMessageBvo comment : comments)
        {
            if (ContribMessageType.isStandalone(comment.getType()))
            {
                list.addItem(comment);
            }
            else
            {
                if (normal.containsKey(comment.getPost().getId()))
                {
                    (normal.get(comment.getPost().getId())).add(comment);
                }
                else
                {
                    List<ContribMessageBvo> temp = new LinkedList<ContribMessageBvo>();
                    temp.add(comment);
                    normal.put(comment.getPost().getId(), temp);
                }
            }
        }
        if (!normal.isEmpty())
        {

            // Groups are appended after all standalone messages, in HashMap iteration order, which
            // is unspecified; each group's text and post come from the first message seen for that
            // post.
            for (Map.Entry<String, List<ContribMessageBvo>> entry : normal.entrySet())
            {
                String postId = entry.getKey();

                PostCommentGroup commentGroup = new PostCommentGroup();
                commentGroup.setCount(normal.get(postId).size());
                commentGroup.setPostId(postId);
                commentGroup.setPostText(normal.get(postId).get(0).getPost().getText());
                commentGroup.setLatestTime(maxTime(normal.get(postId)));
                commentGroup.setPost(normal.get(postId).get(0).getPost());
                list.addItem(commentGroup);
            }
        }
        return list;
    }

    public final void addItem(Object item)
    {
        this.items.add(item);
    }

    public Object getItemAt(int location)
    {
        // Returns null only when empty; otherwise an out-of-range position throws, and each lookup
        // walks the LinkedList.
        return this.items.isEmpty()?null:this.items.get(location);
    }
    public int size2()
    {
        return this.items.size();
    }
}
