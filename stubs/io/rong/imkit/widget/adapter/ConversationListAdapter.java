// Stand-in for the RongCloud IM kit (not served): plain list views over the in-process IM of io.rong.imlib.RongIMClient.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

/** Conversation rows, each drawn by the conversation provider of its type. */
public class ConversationListAdapter extends BaseAdapter<UIConversation> {
    public interface OnPortraitItemClick {
        void onPortraitItemClick(View view, UIConversation conversation);

        boolean onPortraitItemLongClick(View view, UIConversation conversation);
    }

    public ConversationListAdapter(Context context) {
        super(context);
    }

    public int findGatheredItem(Conversation.ConversationType conversationType) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getConversationType() == conversationType) {
                return i;
            }
        }
        return -1;
    }

    public int findPosition(Conversation.ConversationType conversationType, String targetId) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getConversationType() == conversationType && getItem(i).getConversationTargetId().equals(targetId)) {
                return i;
            }
        }
        return -1;
    }

    public void setOnPortraitItemClick(OnPortraitItemClick onPortraitItemClick) {
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        return template(position).newView(context, group);
    }

    @Override
    protected void bindView(View v, int position, UIConversation data) {
        template(position).bindView(v, position, data);
    }

    private IContainerItemProvider.ConversationProvider<UIConversation> template(int position) {
        return RongContext.getInstance().getConversationTemplate(getItem(position).getConversationType().getName());
    }
}
