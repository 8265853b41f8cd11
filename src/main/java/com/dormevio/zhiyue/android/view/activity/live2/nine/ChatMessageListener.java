/*
 * Feeds chat messages from the IM layer into the activity's shared message list, its adapter and
 * the chat RecyclerView. onError2 and onSuccess add any delivered message, keeping at most 30 and
 * scrolling to the newest, while onResult adds only successful text messages. onError2 can also
 * trigger a reload of the audience list. All three callbacks change the activity's list directly,
 * so they and the adapter must see the same list in the same order.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import com.dormevio.zhiyue.android.view.activity.livebase.im.listener.ImMessageListener;

class ChatMessageListener implements ImMessageListener {
    final NineAudioLiveActivity activity;

    ChatMessageListener(final NineAudioLiveActivity nineAudioLiveActivity) {
        this.activity = nineAudioLiveActivity;
    }

    @Override
    public void onResult(final boolean success, final ImMessageListener.ResultType resultType, final Object msg) {
        // Failed results and non-text content are dropped; this path adds the message without
        // trimming the list to 30.
        if (success) {
            final Message message = (Message) msg;
            if (message.getContent() instanceof TextMessage) {
                this.activity.messages.add(message);
                this.activity.msgAdapter.notifyItemInserted(this.activity.messages.size() - 1);
                this.activity.chatList.smoothScrollToPosition(this.activity.messages.size() - 1);
            }
        }
    }

    @Override
    public void onError2(final Object msg) {
        // Keeps the list at 30: with 30 messages, index 0 is removed and its removal is announced
        // before the new one is appended, so the count stays 30 and the newest sits at position
        // 29.
        if (this.activity.messages.size() >= 30) {
            this.activity.messages.remove(0);
            this.activity.msgAdapter.notifyItemRemoved(0);
        }
        this.activity.messages.add((Message) msg);
        this.activity.msgAdapter.notifyItemInserted(this.activity.messages.size() - 1);
        this.activity.chatList.smoothScrollToPosition(this.activity.messages.size() - 1);
        // The message content is read as text only after it has been shown, so the display step
        // does not depend on the audience check.
        final String content = ((TextMessage) ((Message) msg).getContent()).getContent();
        // A message containing "进入直播间" reloads the audience list, but only while audienceCount is
        // below 4.
        if (content.contains("进入直播间") && this.activity.audienceCount < 4) {
            this.activity.fetchAudienceList(false);
        }
    }

    @Override
    public void onSuccess(final Object msg) {
        // Same cap as onError2: the oldest message is removed and announced before the append, so
        // adapter positions match the list.
        if (this.activity.messages.size() >= 30) {
            this.activity.messages.remove(0);
            this.activity.msgAdapter.notifyItemRemoved(0);
        }
        this.activity.messages.add((Message) msg);
        this.activity.msgAdapter.notifyItemInserted(this.activity.messages.size() - 1);
        this.activity.chatList.smoothScrollToPosition(this.activity.messages.size() - 1);
    }

}
