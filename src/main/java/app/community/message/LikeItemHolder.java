/*
 * Holds the text views of one like row and the PostCommentGroup it shows; MessageAdapter fills it
 * in bindLikeViews, stores it as the row's tag and reads it back in bindLikeItem.
 */
package app.community.message;

import android.widget.TextView;

public class LikeItemHolder
{

    public PostCommentGroup group;

    /**
     * Read and written through getBorderTime and setBorderTime.
     */
    public TextView         border;

    public TextView         likeText;

    public TextView         postText;

    public TextView         type;

    public TextView getBorderTime()
    {
        return border;
    }

    public TextView getLikeText()
    {
        return likeText;
    }

    public PostCommentGroup getGroup()
    {
        return group;
    }

    public TextView getPostText()
    {
        return postText;
    }

    public TextView getType()
    {
        return type;
    }

    public void setBorderTime(TextView border)
    {
        this.border = border;
    }

    public void setLikeText(TextView likeText)
    {
        this.likeText = likeText;
    }

    public void setGroup(PostCommentGroup group)
    {
        this.group = group;
    }

    public void setPostText(TextView postText)
    {
        this.postText = postText;
    }

    public void setType(TextView type)
    {
        this.type = type;
    }

}
