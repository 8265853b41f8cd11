/*
 * Loads pages of contributions through the model's contribution managers on AsyncTasks and reports
 * the start and finish of each load to a ContribCallback. loadNew and loadMore each build a task
 * subclass, attach the callback, then hand it to startTask. startTask keeps at most one task
 * running per loader by cancelling the previous one. Both derive the query's type flag from the
 * contribution type and use a fixed page size of "20". A new-load result carries the fetched list,
 * while a more-load result carries only a count.
 */
package app.task;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;
import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.api.provider.ContribProvider.ContribType;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.contrib.ContribList;

public class ContribListLoader {

	private final ZhiyueModel model;

	public ContribListLoader(ZhiyueModel model) {
		this.model = model;
	}

	/**
	 * Most recently started task; it is the only one whose finish can still reach a callback,
	 * since startTask cancels the one before it.
	 */
	private ContribTask currentTask;

	/**
	 * cancel(true) also interrupts the worker thread if the old task is mid-query; its result is
	 * then dropped by the isCancelled checks in ContribTask.
	 */
	private void startTask(ContribTask task) {
		if (currentTask != null && !currentTask.isCancelled())
			currentTask.cancel(true);
		currentTask = task;
		currentTask.execute(new Void[0]);
	}

	/**
	 * Always uses REMOTE_ONLY, unlike loadNew, which lets the caller choose the execute type.
	 */
	public void loadMore(String lastestContribId, ContribType contribType,
			ContribCallback callback) {
		String flag = typeFlag(contribType);
		ContribTask task = new MoreContribTask(lastestContribId,
				ExcuteType.REMOTE_ONLY, contribType, flag, getPageSize());
		// The callback must be set before startTask executes the task, or onPreExecute would see
		// null and skip onBeginLoad.
		task.setCallback(callback);
		startTask(task);
	}

	public void loadNew(String newestContribId, ExcuteType excuteType,
			ContribType contribType, ContribCallback callback) {
		String flag = typeFlag(contribType);
		ContribTask task = new NewContribTask(newestContribId, excuteType,
				contribType, flag, getPageSize());
		task.setCallback(callback);
		startTask(task);
	}

	private class NewContribTask extends ContribTask {

		public NewContribTask(String newestContribId,
				ExcuteType excuteType, ContribType contribType, String type,
				String pageSize) {
			super(newestContribId, excuteType, contribType, type, pageSize);
		}

		@Override
		void runQuery(ContribResult result) throws Exception {
			result.contribList = model.getContribManagers()
					.queryNewContribList(contribId, excuteType, contribType,
							pageSize, typeFlag);
		}
	}

	private class MoreContribTask extends ContribTask {

		public MoreContribTask(String lastestContribId,
				ExcuteType excuteType, ContribType contribType, String type,
				String pageSize) {
			super(lastestContribId, excuteType, contribType, type, pageSize);
		}

		@Override
		void runQuery(ContribResult result) throws Exception {
			// Only the count is filled here, so a more-load result has contribList null, and count
			// stays at its default 0 if the query throws.
			result.count = model.getContribManagers().queryMoreContribList(
					contribId, contribType, pageSize, typeFlag);
		}

	}

	private abstract class ContribTask extends
			AsyncTask<Void, Void, ContribResult> {
		protected final String contribId;
		protected final ExcuteType excuteType;
		protected final ContribType contribType;
		protected final String typeFlag;
		protected final String pageSize;
		private ContribCallback callback;

		public ContribTask(String contribId, ExcuteType excuteType,
				ContribType contribType, String typeFlag, String pageSize) {
			super();
			this.contribId = contribId;
			this.excuteType = excuteType;
			this.contribType = contribType;
			this.typeFlag = typeFlag;
			this.pageSize = pageSize;
			this.callback = null;
		}

		@Override
		protected ContribResult doInBackground(Void... params) {
			ContribResult result = new ContribResult();
			try {
				// A task cancelled before its worker starts skips the query and returns an empty
				// result.
				if (!isCancelled())
					runQuery(result);
			} catch (Exception e) {
				// A query failure is carried back in the result instead of escaping the worker, so
				// callers must check result.error before using the data.
				result.error = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(ContribResult result) {
			super.onPostExecute(result);
			// excuteType is passed back so the caller can tell which kind of load finished.
			if (!isCancelled() && callback != null)
				callback.onLoadFinished(excuteType, result);
		}

		abstract void runQuery(ContribResult result) throws Exception;

		public ContribTask setCallback(ContribCallback callback) {
			this.callback = callback;
			return this;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (callback != null)
				callback.onBeginLoad();
		}
	}

	public static class ContribResult {
		public Exception error;
		public ContribList contribList;
		public int count;
	}

	private static String typeFlag(ContribType contribType) {
		// NOTICE maps to "0", and every other type, including null, maps to "1".
		return contribType == ContribProvider.ContribType.NOTICE ? "0" : "1";
	}

	private static String getPageSize() {
		return "20";
	}

	public interface ContribCallback {
		void onLoadFinished(ExcuteType excuteType, ContribResult contribResult);

		void onBeginLoad();
	}
}
