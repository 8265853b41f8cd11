/*
 * Opens a conversation for a pushed or launched target away from the main thread; trackPageView
 * starts it on a new Thread. Unless resumeWaived is set, it first waits on the host's isReady
 * monitor while host.resumed is true. Group targets then load group metadata through MpActions.
 * Other targets run a local-first UserQueryTask. Both callbacks read host, targetId and task from
 * this opener.
 */
package app.chatting.tasklist;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import app.task.MpActions;
import app.task.UserQueryTask;

class ConversationOpener implements Runnable {

	final ChattingTaskListController host;
	final boolean resumeWaived;
	final boolean isGroup;
	final String targetId;
	final String task;

	public ConversationOpener(ChattingTaskListController host, boolean resumeWaived, boolean isGroup,
							  String targetId, String task) {
		this.host = host;
		this.resumeWaived = resumeWaived;
		this.isGroup = isGroup;
		this.targetId = targetId;
		this.task = task;
	}

	@Override
	public void run() {
		// wait unless activity is ready
		if (!resumeWaived) {
			synchronized (host.isReady) {
				// An interrupt is swallowed and the loop checks resumed again, so only resumed
				// becoming false ends the wait.
				while (host.resumed) {
					try {
						host.isReady.wait();
					} catch (InterruptedException e) {
					}
				}
			}
		}

		ZhiyueModel model = ((ZhiyueApplication) host.getHostApp()).getZhiyueModel();
		model.getUserId();
		if (isGroup) {
			MpActions action = new MpActions(model);
			action.loadGroup(targetId, new GroupMetaCallback(this));
		} else {
			UserQueryTask userQueryTask = new UserQueryTask(model, targetId,
					ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST);
			userQueryTask.setCallback(new UserCallback(this));
			userQueryTask.execute();
		}
	}
}
