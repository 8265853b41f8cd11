/*
 * Handles a tap on a message row. It first reports a like-tag click event, carrying the message's
 * extra data when it has any. It then either follows the message's URL as a link or, when there is
 * no URL but the message has a user and a hot recommendation, loads that user asynchronously so
 * MessageUserLoadCallback can open a private chat.
 */
package app.grab.ui;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.model.meta.message.Message;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util.StringUtils;
import app.comment.LinkJumper;
import app.interaction.ui.EventReporter;
import app.task.UserQueryTask;

@NBSInstrumented
public class MessageClickListener implements View.OnClickListener {

    public final Message message;
    public final Activity activity;

    /**
     * message and activity are public so MessageUserLoadCallback can read them after the user
     * query returns.
     */
    public MessageClickListener(MessageAdapter.HotRecommendHolder container, Message message, Activity activity) {
        this.message = message;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (message != null && message.getDsExt() != null) {
            EventReporter.reportPageEventWithExt("liketag", "liketagclick", message.getDsExt());
        } else {
            EventReporter.reportPageEvent("liketag", "liketagclick");
        }

        // A non-empty URL wins over the chat path, even when the message also has a user.
        if (message != null && StringUtils.hasText(message.getUrl())) {
            LinkBvo linkBvo = new LinkBvo("url", message.getUrl());
            LinkJumper.jump(activity, linkBvo);
        } else {
            if (message.getUser() != null && message.getHotRecommend() != null) {

                // Queries by the message's user id, while the chat is later opened with the hot
                // recommendation's sender id.
                UserQueryTask loadUserTask = new UserQueryTask(ZhiyueApplication.getInstance().getZhiyueModel(), message.getUserId());
                loadUserTask.setCallback(new MessageUserLoadCallback(this));
                loadUserTask.execute();
            }
        }
    }

}
