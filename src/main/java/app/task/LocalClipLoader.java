/*
 * Loads the app's clip list from local storage on a background thread, and falls back to the clips
 * bundled with the app when that yields nothing. The list and any error go to the callback.
 * Timings are logged along the way: the wait from construction to start, the time spent in
 * doInBackground, and the delay until onPostExecute. loadClips does the actual work and can also
 * be called directly, outside the task.
 */
package app.task;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;

import app.util.AppLogger;

import java.util.List;

public class LocalClipLoader extends
		AsyncTask<Void, Void, LocalClipLoader.ClipLoadResult> {

	public final ZhiyueApplication app;
	public ClipLoadCallback        callback;

	/**
	 * startTime is set in the constructor, so its gap to doInBackground measures how long the task
	 * waited to run. endTime is written when the work ends and read in onPostExecute.
	 */
	public long                    startTime;
	public long                    endTime;

	public LocalClipLoader(ZhiyueApplication app) {
		this.app = app;
		this.startTime = System.currentTimeMillis();
		this.endTime = 0;
	}

	@Override
	public ClipLoadResult doInBackground(Void... params) {
		long begin = System.currentTimeMillis();
		AppLogger.logVerbose("LocalAppClipLoader", "begin doInBackground = "
				+ begin);

		AppLogger.logVerbose("LocalAppClipLoader", "wait doInBackground = "
				+ (begin - startTime));

		ClipLoadResult result = loadClips();
		endTime = System.currentTimeMillis();
		AppLogger.logVerbose("LocalAppClipLoader", "end doInBackground = "
				+ (endTime - begin));

		return result;
	}

	@Override
	public void onPostExecute(ClipLoadResult result) {
		super.onPostExecute(result);

		AppLogger.logVerbose("LocalAppClipLoader",
				"post cost = " + (System.currentTimeMillis() - endTime));

		if (callback != null) {
			// result cannot be null here, because loadClips always returns the object it created.
			callback.onLoaded(result.clips, result.error);
		}
	}

	public ClipLoadResult loadClips() {

		ZhiyueModel model = app.getZhiyueModel();

		long curTime = System.currentTimeMillis();
		ClipLoadResult result = new ClipLoadResult();
		try {

			// Any exception is stored in result.error and leaves clips null, which triggers the
			// fallback below.
			result.clips = model.queryAppClips(
					ContentProviderTemplateMethod.ExcuteType.LOCAL, app.isNeedRefresh(), app.isAllowLocal());

		} catch (Exception e) {
			e.printStackTrace();
			result.error = e;
		} finally {
			AppLogger.logVerbose("LocalAppClipLoader", "cost = "
					+ (System.currentTimeMillis() - curTime));
		}

		// fall back to the clips bundled with the app
		if (result.clips == null) {
			// The fallback also runs when the query returns null without throwing. A bundled list
			// is stored in the model and clears the earlier error, so the callback sees success.
			// With no bundled list, clips stays null and any error is kept.
			List<ClipMeta> cmList = app.getCompiledAppClips();

			if (cmList != null) {
				result.clips = new ClipMetaList(cmList, app.isNeedRefresh(),
						app.isAllowLocal());
				model.setComplierAppClips(result.clips);
				result.error = null;
			}
		}

		return result;
	}

	public static interface ClipLoadCallback {
		public void onLoaded(ClipMetaList result, Exception error);
	}

	/**
	 * Both fields start null; ClipLoadResult is non-static, so it holds a reference to its loader.
	 */
	public class ClipLoadResult {
		public ClipMetaList clips;
		public Exception   error;
	}

}
