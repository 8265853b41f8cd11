// Stand-in for the RongCloud IM kit (not served): plain list views over the in-process IM of io.rong.imlib.RongIMClient.
package io.rong.imkit.model;

import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/** A conversation as a row of the conversation list. */
public class UIConversation {
    public enum UnreadRemindType { REMIND_ONLY, REMIND_WITH_COUNTING, NO_REMIND }

    private final Conversation conversation;
    private final boolean gathered;
    private int unReadMessageCount;

    private UIConversation(Conversation conversation, boolean gathered) {
        this.conversation = conversation;
        this.gathered = gathered;
        this.unReadMessageCount = conversation.getUnreadMessageCount();
    }

    public static UIConversation obtain(Conversation conversation, boolean gathered) {
        return new UIConversation(conversation, gathered);
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    /** A private conversation's user's name where the kit keeps it; else the target's id. */
    public String getUIConversationTitle() {
        UserInfo user = getConversationType() == Conversation.ConversationType.PRIVATE
                ? RongContext.getInstance().getUserInfoFromCache(getConversationTargetId()) : null;
        return user != null && user.getName() != null ? user.getName() : conversation.getTargetId();
    }

    public MessageContent getMessageContent() {
        return conversation.getLatestMessage();
    }

    public Spannable getConversationContent() {
        MessageContent content = conversation.getLatestMessage();
        CharSequence summary = content == null ? null : RongContext.getInstance().getContentSummary(content);
        return new SpannableStringBuilder(summary == null ? "" : summary);
    }

    public boolean isTop() {
        return conversation.isTop();
    }

    public boolean getConversationGatherState() {
        return gathered;
    }

    public Uri getIconUrl() {
        return null;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }

    public UnreadRemindType getUnReadType() {
        return UnreadRemindType.REMIND_WITH_COUNTING;
    }
}
