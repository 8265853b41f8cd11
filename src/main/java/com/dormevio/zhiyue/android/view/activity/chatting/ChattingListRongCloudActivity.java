/*
 * Builds a chat screen from a ChatMeta, first restored through ChattingLauncher and then replaced
 * from the intent's address when there is one. The title falls back to 聊天, and a FrameLayout with
 * a generated id holds the page. The page is a conversation fragment when a target id is set, or a
 * conversation list otherwise. onSaveInstanceState stores the meta so a restart finds it again.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.utils.im.CuttConversationFragment;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import app.chatting.tasklist.ChattingLauncher;
import app.util.StringUtils;

/**
 * The user's chats: with a target (a user or a group) the conversation with it, else the list of
 * conversations. The meta (target, title, group flag, task) comes from the intent (its extras,
 * or the IM kit's conversation address) and survives a restart.
 */
public class ChattingListRongCloudActivity extends ContentScreenActivity {

    /** Who the chat is with. */
    public static class ChatMeta {
        /**
         * Id of the user or group the chat is with; without text here the conversation list is
         * shown instead.
         */
        public String targetId;
        public String title;
        /**
         * Picks a group conversation over a private one.
         */
        public boolean group;
        public String task;

        public ChatMeta() {
        }

        /**
         * Leaves task null.
         */
        public ChatMeta(String targetId, String title, boolean group) {
            this(targetId, title, group, null);
        }

        public ChatMeta(String targetId, String title, boolean group, String task) {
            this.targetId = targetId;
            this.title = title;
            this.group = group;
            this.task = task;
        }
    }

    private ChatMeta meta;

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        meta = ChattingLauncher.restoreMeta(this, savedInstanceState);
        Uri address = getIntent().getData();
        // An address wins over the restored meta; the group flag is true only when the last path
        // segment equals the group type's name.
        if (address != null) {
            // Opened by the IM kit's address: rong://<package>/conversation/<type>?targetId=..&title=..
            meta = new ChatMeta(address.getQueryParameter("targetId"), address.getQueryParameter("title"),
                    Conversation.ConversationType.GROUP.getName().equals(address.getLastPathSegment()));
        }
        setHeaderTitle(StringUtils.hasText(meta.title) ? meta.title : "聊天");
        FrameLayout frame = new FrameLayout(this);
        // The generated id gives the fragment transaction a container to replace into.
        frame.setId(View.generateViewId());
        setContent(frame);
        // With saved state no page is committed, so the fragments the fragment manager brings back
        // are not doubled.
        if (savedInstanceState != null) {
            return;
        }
        Fragment page;
        if (StringUtils.hasText(meta.targetId)) {
            ConversationFragment conversation = new CuttConversationFragment();
            Conversation.ConversationType type = meta.group ? Conversation.ConversationType.GROUP
                    : Conversation.ConversationType.PRIVATE;
            // Only the target id goes into the kit's conversation address; the title is not part
            // of it.
            conversation.initFragment(Uri.parse("rong://" + getPackageName() + "/conversation/"
                    + type.getName() + "?targetId=" + meta.targetId));
            page = conversation;
        } else {
            ConversationListFragment list = new ConversationListFragment();
            list.setUri(Uri.parse("rong://" + getPackageName() + "/conversationlist"));
            page = list;
        }
        getSupportFragmentManager().beginTransaction().replace(frame.getId(), page).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ChattingLauncher.saveMeta(meta, outState);
    }
}
