/*
 * Deletes one item through the model on an AsyncTask and reports the outcome to a DeleteCallback.
 * delete cancels any earlier task that was not cancelled, then starts a new one held in task.
 * onPostExecute calls back unless the task was cancelled and then clears task.
 */
package app.task;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

public class ItemDeleter {

	public static class DeleteResult {
		public Exception error;
		public ActionMessage message;
	}

	public interface DeleteCallback {
		public void handle(Exception error, ActionMessage actionMessage);
	}

	public class DeleteTask extends AsyncTask<Void, Void, DeleteResult> {
		public final String itemId;
		public DeleteCallback callback;

		public DeleteTask(final String itemId) {
			this.itemId = itemId;
		}

		@Override
		public DeleteResult doInBackground(Void... params) {
			DeleteResult result = new DeleteResult();
			try {
				// Every exception is caught and returned as result.error, and message stays null
				// in that case.
				result.message = model.userRemoveItem(itemId);
			} catch (Exception e) {
				result.error = e;
				e.printStackTrace();
			}
			return result;
		}

		@Override
		public void onPostExecute(final DeleteResult result) {
			super.onPostExecute(result);
			if (callback != null && !isCancelled()) {
				callback.handle(result.error, result.message);
			}
			// Clearing the field lets the next delete skip the cancel step.
			task = null;
		}

		public DeleteTask setCallback(DeleteCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public final ZhiyueModel model;
	public final String itemId;
	public DeleteTask task;

	public ItemDeleter(final ZhiyueModel model, final String itemId) {
		super();
		this.model = model;
		this.itemId = itemId;
	}

	public void delete(DeleteCallback callback) {
		if (task != null && !task.isCancelled()) {
			task.cancel(true);
		}
		task = new DeleteTask(itemId);
		task.setCallback(callback);
		task.execute();
	}

}
