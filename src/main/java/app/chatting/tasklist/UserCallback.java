/*
 * Opens the private chat for the opener's target. The title is the user's name when the lookup
 * succeeds, or a fixed fallback when there is an exception or no user. It then records a push
 * event with the opener's task either way.
 */
package app.chatting.tasklist;

import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;

import app.task.UserQueryTask;

class UserCallback implements UserQueryTask.UserQueryCallback {

	private final ConversationOpener opener;

	public UserCallback(ConversationOpener opener) {
		this.opener = opener;
	}

	@Override
	public void onBeginLoad() {
	}

	@Override
	public void handle(Exception e, User user) {
		if (e == null && user != null) {
			ChattingLauncher.openPrivateMp(opener.host.getHostActivity(), opener.host.getPageId(), user.getName(), opener.targetId);
		} else {
			ChattingLauncher.openPrivateMp(opener.host.getHostActivity(), opener.host.getPageId(), "消息", opener.targetId);
		}
		StatisticalUtil.recordPushEvent(opener.targetId, "sysPush", null, opener.task);

	}
}
