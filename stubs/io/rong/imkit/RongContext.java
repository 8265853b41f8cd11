// Stand-in for the RongCloud IM kit (not served): plain list views over the in-process IM of io.rong.imlib.RongIMClient.
package io.rong.imkit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the kit's providers, listeners and the users' names and pictures. */
public class RongContext {
    private static final RongContext INSTANCE = new RongContext();

    private final Map<Class<?>, IContainerItemProvider.MessageProvider<MessageContent>> messageTemplates = new HashMap<>();
    private final IContainerItemProvider.ConversationProvider<UIConversation> conversationTemplate = new DefaultConversationProvider();
    private final Map<String, UserInfo> userInfoCache = new ConcurrentHashMap<>();
    private RongIM.ConversationListBehaviorListener conversationListBehaviorListener;

    public static RongContext getInstance() {
        return INSTANCE;
    }

    /** Every conversation type is drawn by one provider: title and summary of the latest message. */
    public IContainerItemProvider.ConversationProvider<UIConversation> getConversationTemplate(String type) {
        return conversationTemplate;
    }

    /**
     * The type argument is ignored, so every type gets the tag of the one default provider, marked
     * "private" with portraitPosition 1; the RongCloud kit keeps a provider for each conversation
     * type and answers with that type's tag.
     */
    public ConversationProviderTag getConversationProviderTag(String type) {
        return conversationTemplate.getClass().getAnnotation(ConversationProviderTag.class);
    }

    public RongIM.ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    void setConversationListBehaviorListener(RongIM.ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    /** The user kept by RongIM.refreshUserInfoCache, or null. */
    public UserInfo getUserInfoFromCache(String userId) {
        return userInfoCache.get(userId);
    }

    void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
        EventBus.getDefault().post(userInfo);
    }

    @SuppressWarnings("unchecked")
    void registerMessageTemplate(IContainerItemProvider.MessageProvider<? extends MessageContent> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        messageTemplates.put(tag.messageContent(), (IContainerItemProvider.MessageProvider<MessageContent>) provider);
    }

    /** The text a list shows for a message: its provider's summary, or a text message's text. */
    public CharSequence getContentSummary(MessageContent content) {
        IContainerItemProvider.MessageProvider<MessageContent> provider = messageTemplates.get(content.getClass());
        if (provider != null) {
            return provider.getContentSummary(content);
        }
        return content instanceof TextMessage ? ((TextMessage) content).getContent() : null;
    }

    @ConversationProviderTag(conversationType = "private", portraitPosition = 1)
    private static class DefaultConversationProvider implements IContainerItemProvider.ConversationProvider<UIConversation> {
        @Override
        public View newView(Context context, ViewGroup group) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(text(context, "rc_conversation_title"));
            layout.addView(text(context, "rc_conversation_content"));
            return layout;
        }

        @Override
        public void bindView(View view, int position, UIConversation data) {
            LinearLayout layout = (LinearLayout) view;
            ((TextView) layout.getChildAt(0)).setText(data.getUIConversationTitle());
            ((TextView) layout.getChildAt(1)).setText(data.getConversationContent());
        }

        /** A text view with the id the app's list adapters look up by that name. */
        private static TextView text(Context context, String idName) {
            TextView view = new TextView(context);
            view.setId(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
            return view;
        }
    }
}
