/*
 * Summarises the grouped messages on one post, as built by MessageList.groupMessages: how many
 * there are, the post and its text taken from the first message, and the latest message time.
 */
package app.community.message;

import com.dormevio.zhiyue.android.api.model.meta.ContribBvo;

public class PostCommentGroup
{

    public ContribBvo post;

    public int         count;

    public String      postId;

    public String      postText;

    /**
     * Largest time among the grouped messages, shown as the like row's relative time.
     */
    public long      latestTime;

    public int getCount()
    {
        return count;
    }

    public ContribBvo getPost()
    {
        return post;
    }

    public String getPostText()
    {
        return postText;
    }

    public long getLatestTime()
    {
        return latestTime;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setPost(ContribBvo post)
    {
        this.post = post;
    }

    public void setPostId(String postId)
    {
        this.postId = postId;
    }

    public void setPostText(String postText)
    {
        this.postText = postText;
    }

    public void setLatestTime(long latestTime)
    {
        this.latestTime = latestTime;
    }

}
