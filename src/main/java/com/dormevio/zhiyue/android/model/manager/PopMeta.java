/*
 * Serializable holder for one popup notice: its type and text, the article, floor and task it
 * points to, and the chat conversation type.
 */
package com.dormevio.zhiyue.android.model.manager;

import io.rong.imlib.model.Conversation;
import java.io.Serializable;

public class PopMeta implements Serializable {
    public boolean isFromRongyun;
    public int noticeType;
    public String content;
    public String articleId;
    public String tiid;
    public String floor;
    public String oc;
    public String is;
    public String ic;
    public Conversation.ConversationType chattingType;
    public String taskId;
    public String name;
}
