/*
 * Clears the app's caches on a background thread. It wipes search history, records a tracking
 * event, clears the in-memory model, empties the app root directory except for a few kept folders,
 * and deletes the files in video-cache. The listener gets onStart before the work and onResult
 * after it, both from the AsyncTask callbacks on the main thread. The result is false only when
 * the clearing steps inside the try block throw.
 */
package app.util;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import app.analytics.EventTracker;
import app.db2.SearchHistoryDao;
import app.device.DeviceInfo;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

public class CacheClearTask extends AsyncTask<Void, Integer, Boolean> {
	public static final String TAG = CacheClearTask.class.getName();

	public static interface CacheClearListener {
		public void onResult(boolean succ);

		public void onStart();
	};

	public CacheClearListener listener;
	/**
	 * Only forwarded to the tracking event; it does not limit how much is deleted.
	 */
	public long maxCacheBytes = 0;

	public CacheClearTask(CacheClearListener listener, long cacheCleanMaxBytes) {
		this.listener = listener;
		this.maxCacheBytes = cacheCleanMaxBytes;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		ZhiyueApplication app = ZhiyueApplication.getInstance();
		new SearchHistoryDao(app).clear();
		EventTracker.trackClearCache(app, maxCacheBytes);

		DeviceInfo deviceInfo = app.getDeviceInfo();
		try {
			app.getZhiyueModel().clear();
			// The filter returns false to keep an entry, as the nested appclips filter shows.
			// Directories log, css, saved and .images are kept, appclips is emptied except for
			// list and then kept, and every other directory and every plain file is removed.
			FileUtils2.cleanDirectory(deviceInfo.getAppRootDir(),
					new FileFilter() {

						@Override
						public boolean accept(File pathname) {
							if (pathname.isDirectory()) {
								String name = pathname.getName();
								if (name.equals("log") || name.equals("css")
										|| name.equals("saved")
										|| name.equals(".images")) {
									return false;
								}
								if (!name.equals("appclips")) {
									return true;
								}
								// appclips itself is kept, only its "list" entry survives inside
								try {
									FileUtils2.cleanDirectory(pathname,
											new FileFilter() {
												@Override
												public boolean accept(
														File file) {
													return !file.getName()
															.equals("list");
												}
											});
								} catch (IOException e) {
									// A failure while emptying appclips is only printed, so it
									// does not make the task return false.
									e.printStackTrace();
								}
								return false;
							}
							return true;
						}
					});

			File file = new File(deviceInfo.getAppRootDir(app, true),
					"video-cache");
			// Only regular files directly inside video-cache are deleted; any subdirectories are
			// left in place.
			if (file.exists()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i] != null && files[i].exists()
							&& files[i].isFile()) {
						files[i].delete();
					}
				}
			}

		} catch (Exception e) {
			// Any exception from the model clear or the file deletion is logged and turned into a
			// false result.
			AppLogger.logThrowable(TAG, e);
			return false;
		}
		return true;
	}

	@Override
	public void onPostExecute(Boolean result) {
		// The listener is optional; with none set, the result is simply dropped.
		if (listener != null)
			listener.onResult(result);
	}

	public void setListener(CacheClearListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPreExecute() {
		if (listener != null) {
			listener.onStart();
		}
	}
}
