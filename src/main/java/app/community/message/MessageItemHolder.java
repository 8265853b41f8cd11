/*
 * Holds the views of one comment message row together with the message it shows, and inherits
 * voice playback handling from VoicePlayView. MessageAdapter.bindCommentViews assigns the views
 * and tags the row with the holder. bindCommentItem then reads them back to fill in the author,
 * times, texts and voice field.
 */
package app.community.message;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.ContribMessageBvo;

import app.ui.widget.VoicePlayView;

public class MessageItemHolder extends VoicePlayView
{

    /**
     * Set when the holder is created for a row; the adapter binds text from its own message
     * argument, not from this field.
     */
    public ContribMessageBvo message;

    public ImageView  avatar;

    public TextView   author;

    public TextView   type;

    /**
     * Shows the time of the replied-to comment or post when that has no text.
     */
    public TextView   borderTime;

    public TextView   actionLabel;

    public TextView   headerTime;

    public TextView   postText;

    public TextView   replyText;

    /**
     * Container of the voice player, made visible only for voice comments.
     */
    public LinearLayout  voiceField;

    public ImageView getAvatar()
    {
        return avatar;
    }

    public TextView getType()
    {
        return type;
    }

    public TextView getAuthor()
    {
        return author;
    }

    public TextView getBorderTime()
    {
        return borderTime;
    }

    public TextView getActionLabel()
    {
        return actionLabel;
    }

    public ContribMessageBvo getMessage()
    {
        return message;
    }

    public TextView getHeaderTime()
    {
        return headerTime;
    }

    public TextView getPostText()
    {
        return postText;
    }

    public TextView getReplyText()
    {
        return replyText;
    }

    public LinearLayout getVoiceField()
    {
        return voiceField;
    }

    public void setAvatar(ImageView avatar)
    {
        this.avatar = avatar;
    }

    public void setAuthor(TextView author)
    {
        this.author = author;
    }

    public void setBorderTime(TextView borderTime)
    {
        this.borderTime = borderTime;
    }

    public void setActionLabel(TextView actionLabel)
    {
        this.actionLabel = actionLabel;
    }

    public void setMessage(ContribMessageBvo message)
    {
        this.message = message;
    }

    public void setHeaderTime(TextView headerTime)
    {
        this.headerTime = headerTime;
    }

    public void setPostText(TextView postText)
    {
        this.postText = postText;
    }

    public void setReplyText(TextView replyText)
    {
        this.replyText = replyText;
    }

    public void setType(TextView type)
    {
        this.type = type;
    }

    public void setVoiceField(LinearLayout voiceField)
    {
        this.voiceField = voiceField;
    }

}
