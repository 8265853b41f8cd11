/*
 * Runs mp-related model calls (delete, apply, set push URL, load members, load group) as LoadTask
 * subclasses. Each public method builds one task from the mp id, attaches the callback and
 * executes it. TaskBase stores the id and listener and calls onBegin first. ActionMpTask
 * subclasses produce an ActionMessage through callApi and report it with handle, while the members
 * and group tasks fill their own TaskResult field and cast the listener to the matching callback
 * type. Exceptions are caught inside doInBackground and delivered in TaskResult.error rather than
 * thrown.
 */
package com.dormevio.zhiyue.android.view.action;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUsers;
import com.dormevio.zhiyue.android.model.meta.chatting.GroupMeta;
import com.dormevio.zhiyue.android.utils.task.LoadTask;

public class MpTasks {
	/**
	 * Every task uses this model, because the inner task classes are non-static and read the field
	 * directly.
	 */
	final ZhiyueModel zhiyueModel;

	public MpTasks(ZhiyueModel zhiyueModel) {
		this.zhiyueModel = zhiyueModel;
	}

	/**
	 * The callback is stored as a plain TaskCallback, and MembersMpTask casts it back to
	 * MembersCallback, which this parameter type guarantees. loadGroup relies on the same rule
	 * with GroupCallback.
	 */
	public void loadMembers(String mpId, DiscoverUsers cursor,
			MembersCallback callback) {
		new MembersMpTask(mpId, cursor).setCallback(callback).execute();
	}

	public void deleteMp(String mpId, String reason, TaskCallback callback) {
		new DeleteMpTask(mpId, reason).setCallback(callback).execute();
	}

	public void applyMp(String mpId, TaskCallback callback) {
		new ApplyMpTask(mpId).setCallback(callback).execute();
	}

	public void loadGroup(String mpId, GroupCallback callback) {
		new GroupMpTask(mpId).setCallback(callback).execute();
	}

	public void setPushUrl(String mpId, String url, TaskCallback callback) {
		new SetPushUrlTask(mpId, url).setCallback(callback).execute();
	}

	public static abstract class GroupCallback implements TaskCallback {

		/**
		 * Left empty, so subclasses implement only the GroupMeta overload and onBegin.
		 * GroupMpTask's call binds to the abstract overload because result.group is typed
		 * GroupMeta.
		 */
		@Override
		public void handle(Exception error, ActionMessage message) {
		}

		public abstract void handle(Exception error, GroupMeta group);

	}

	public static abstract class MembersCallback implements TaskCallback {

		/**
		 * Left empty, because MembersMpTask reports through onMembersResult instead.
		 */
		@Override
		public void handle(Exception error, ActionMessage message) {
		}

		public abstract void onMembersResult(Exception error,
				DiscoverUsers members);

	}

	public static interface TaskCallback {
		void onBegin();

		void handle(Exception error, ActionMessage message);
	}

	private abstract class TaskBase extends
			LoadTask<Void, Void, TaskResult> {
		/**
		 * Holds the mp id for every subclass.
		 */
		final String taskId;

		TaskCallback listener;

		private TaskBase(String taskId) {
			this.taskId = taskId;
		}

		/**
		 * Returns this so the call chains straight into execute. A null listener is allowed.
		 */
		public TaskBase setCallback(TaskCallback listener) {
			this.listener = listener;
			return this;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onBegin fires before the request starts, and a null listener skips every callback.
			if (listener != null) {
				listener.onBegin();
			}
		}
	}

	private abstract class ActionMpTask extends TaskBase {

		private ActionMpTask(String mpId) {
			super(mpId);
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			super.onPostExecute(result);
			if (listener != null) {
				listener.handle(result.error, result.message);
			}
		}

		@Override
		protected TaskResult doInBackground(Void... params) {
			// A new result is always returned, so onPostExecute never gets null. On failure,
			// message stays null and error holds the exception.
			TaskResult res = new TaskResult();
			try {
				res.message = callApi();
			} catch (Exception e) {
				res.error = e;
			}
			return res;
		}

		protected abstract ActionMessage callApi() throws Exception;
	}

	/**
	 * Each task fills only its own field plus error: ActionMpTask sets message, GroupMpTask sets
	 * group and MembersMpTask sets members.
	 */
	class TaskResult {
		Exception error;
		ActionMessage message;
		GroupMeta group;
		DiscoverUsers members;
	}

	private class MembersMpTask extends TaskBase {
		final DiscoverUsers cursor;

		private MembersMpTask(String mpId, DiscoverUsers cursor) {
			super(mpId);
			this.cursor = cursor;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			super.onPostExecute(result);
			if (listener != null) {
				((MembersCallback) listener).onMembersResult(result.error,
						result.members);
			}
		}

		@Override
		protected TaskResult doInBackground(Void... params) {
			final TaskResult res = new TaskResult();
			try {
				// Passes the caller's cursor unchanged, whether null or not, along with the fixed
				// string "50".
				res.members = zhiyueModel.getMpMembersManager().load(taskId,
						cursor, "50");
			} catch (Exception e) {
				res.error = e;
			}
			return res;

		}
	}

	private class GroupMpTask extends TaskBase {

		private GroupMpTask(String mpId) {
			super(mpId);
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			super.onPostExecute(result);
			if (listener != null) {
				((GroupCallback) listener).handle(result.error, result.group);
			}
		}

		@Override
		protected TaskResult doInBackground(Void... params) {
			final TaskResult res = new TaskResult();
			try {
				res.group = zhiyueModel.mpGroup(taskId);
			} catch (Exception e) {
				res.error = e;
			}
			return res;
		}
	}

	private class DeleteMpTask extends ActionMpTask {
		final String type;

		private DeleteMpTask(String mpId, String type) {
			super(mpId);
			this.type = type;
		}

		@Override
		protected ActionMessage callApi() throws Exception {
			// The reason given to deleteMp is stored as type and sent as the second argument.
			return zhiyueModel.mpDelete(taskId, type);
		}
	}

	private class ApplyMpTask extends ActionMpTask {

		private ApplyMpTask(String mpId) {
			super(mpId);
		}

		@Override
		protected ActionMessage callApi() throws Exception {
			return zhiyueModel.mpApply(taskId);
		}
	}

	private class SetPushUrlTask extends ActionMpTask {
		final String url;

		private SetPushUrlTask(String mpId, String url) {
			super(mpId);
			this.url = url;
		}

		@Override
		protected ActionMessage callApi() throws Exception {
			return zhiyueModel.mpSetPushUrl(taskId, url);
		}
	}

}
