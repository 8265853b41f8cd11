/*
 * Receives the user loaded after a message tap and, when the query returned a user without error,
 * records a private-chat statistic and opens a private chat in the listener's activity with the
 * hot recommendation's sender, using the subject's clip id and the loaded user's name.
 */
package app.grab.ui;

import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;

import app.chatting.tasklist.ChattingLauncher;
import app.task.UserQueryTask;

public class MessageUserLoadCallback implements UserQueryTask.UserQueryCallback{

    private final MessageClickListener clickListener;
    public MessageUserLoadCallback(MessageClickListener thiz) {
        this.clickListener = thiz;
    }

    @Override
    public void onBeginLoad() {
    }

    @Override
    public void handle(Exception error, User user) {
        if (error == null && user != null) {
            StatisticalUtil.recordPrivateChat(clickListener.message.getHotRecommend().getSendUserId(), "msgNotice");
            ChattingLauncher.openPrivateMp(clickListener.activity,clickListener.message.getSubjectInfo().getClipId(), user.getName(), clickListener.message.getHotRecommend().getSendUserId());
        }
    }
}
