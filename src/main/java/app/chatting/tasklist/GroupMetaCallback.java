/*
 * Starts the group chat screen for the opener's target once the group load finishes. It uses the
 * group's name, or a fixed fallback title when the metadata is null. Begin events and
 * ActionMessage results are ignored.
 */
package app.chatting.tasklist;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.chatting.GroupMeta;
import com.dormevio.zhiyue.android.utils.im.RongCloudWrapper;

import app.task.MpActions;

class GroupMetaCallback extends MpActions.GroupCallback {

	private final ConversationOpener opener;

	public GroupMetaCallback(ConversationOpener opener) {
		this.opener = opener;
	}

	@Override
	public void onBegin() {
	}

	@Override
	public void handle(Exception e, ActionMessage actionMessage) {
	}

	@Override
	public void handle(Exception e, GroupMeta model) {
		if (model != null) {
			RongCloudWrapper.startGroupChatting(opener.host.getHostActivity(), opener.targetId, model.getName());
		} else {
			RongCloudWrapper.startGroupChatting(opener.host.getHostActivity(), opener.targetId, "群聊");
		}
	}
}
