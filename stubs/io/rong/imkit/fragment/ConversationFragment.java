// Stand-in for the RongCloud IM kit (not served): plain list views over the in-process IM of io.rong.imlib.RongIMClient.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * One conversation (rong://<package>/conversation/<type>?targetId=..): its messages, oldest
 * first, and text sent from its input bar. The stand-in has no emoticon, voice or image input.
 */
public class ConversationFragment extends Fragment {
    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    private String targetId;
    private MessageListAdapter adapter;
    /**
     * New messages arrive through this RongIMClient listener, not the kit's event bus, because
     * this fragment never registers on that bus; an OnReceiveMessageEvent posted there does not
     * reach onEventMainThread here. A private conversation matches by sender, and any other type
     * matches by target id.
     */
    private final RongIMClient.OnReceiveMessageListener receiver = (message, left) -> {
        if (message.getConversationType() == conversationType && (message.getSenderUserId().equals(targetId)
                || message.getTargetId().equals(targetId) && message.getConversationType() != Conversation.ConversationType.PRIVATE)) {
            onEventMainThread(new Event.OnReceiveMessageEvent(message, left));
        }
        return false;
    };

    public String getTargetId() {
        return targetId;
    }

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    public void initFragment(Uri uri) {
        if (uri.getLastPathSegment() != null) {
            for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
                if (type.getName().equals(uri.getLastPathSegment())) {
                    conversationType = type;
                }
            }
        }
        targetId = uri.getQueryParameter("targetId");
        if (adapter == null) {
            return;
        }
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, -1, Integer.MAX_VALUE,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        adapter.removeAll();
                        for (int i = messages.size() - 1; i >= 0; i--) {
                            adapter.add(UIMessage.obtain(messages.get(i)));
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    /** The messages above the input bar: a text box and its send button, which sends through onSendToggleClick. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ListView list = new ListView(context);
        adapter = onResolveAdapter(context);
        list.setAdapter(adapter);
        Uri uri = getActivity() == null ? null : getActivity().getIntent().getData();
        if (uri != null) {
            initFragment(uri);
        }
        RongIMClient.getInstance().addOnReceiveMessageListener(receiver);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        EditText input = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            onSendToggleClick(v, input.getText().toString());
            input.setText("");
        });
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        page.addView(bar);
        return page;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeOnReceiveMessageListener(receiver);
        super.onDestroyView();
    }

    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        if (adapter != null) {
            adapter.add(UIMessage.obtain(event.getMessage()));
            adapter.notifyDataSetChanged();
        }
    }

    public void onSendToggleClick(View v, String text) {
        if (targetId == null || text == null || text.trim().isEmpty()) {
            return;
        }
        Message message = Message.obtain(targetId, conversationType, TextMessage.obtain(text));
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                if (adapter != null) {
                    adapter.add(UIMessage.obtain(message));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    public void onEmoticonToggleClick(View v, ViewGroup extensionBoard) {
    }

    public void onSwitchToggleClick(View v, ViewGroup extensionBoard) {
    }

    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
    }

    public void onImageResult(LinkedHashMap<String, Integer> selectedMedias, boolean origin) {
    }
}
