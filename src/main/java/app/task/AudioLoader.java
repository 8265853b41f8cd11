/*
 * Fetches an audio file for a path through the model on a background thread and wraps the file and
 * a message in an AudioLoadResult for the callback. A null file or a fetch or parse failure gives
 * a null file with a fixed failure message, while success gives the file with an empty message.
 */
package app.task;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import app.util.AppLogger;

import java.io.File;

import org.apache.http.HttpException;

public class AudioLoader extends AsyncTask<Void, Void, AudioLoader.AudioLoadResult> {

	public final ZhiyueModel   model;
	public final String        path;
	public AudioLoadCallback   callback;

	public AudioLoader(ZhiyueModel model, String path) {
		this.path = path;
		this.model = model;
	}

	@Override
	public AudioLoadResult doInBackground(Void... params) {

		try {
			File file = model.getAudio(path);

			// getAudio can return null without throwing, and that case gets the same message as a
			// caught failure, so callers can test for a null file.
			if (file == null) {
				AppLogger.logWarn("audioLoader", "获取音频失败");
				return new AudioLoadResult(file, "获取音频失败");
			} else {
				return new AudioLoadResult(file, "");
			}
		} catch (HttpException | DataParserException e) {
			// Only fetch and parse failures are caught. Any other exception escapes doInBackground.
			AppLogger.logWarning("audioLoader", "获取音频失败", e);

			return new AudioLoadResult(null, "获取音频失败");
		}
	}

	@Override
	public void onPostExecute(AudioLoadResult result) {
		super.onPostExecute(result);

		if (callback != null) {
			callback.onLoaded(result);
		}
	}

	public AudioLoader setCallback(AudioLoadCallback callback) {
		this.callback = callback;
		return this;
	}

	public interface AudioLoadCallback {
		public void onLoaded(AudioLoadResult result);
	}

	/**
	 * An inner, non-static class, so each instance keeps a reference to the AudioLoader that
	 * created it.
	 */
	public class AudioLoadResult {
		public File file;

		public String message;

		public AudioLoadResult(File file, String message) {
			this.file = file;
			this.message = message;

		}

		public String getMessage() {
			return message;
		}

		public File getFile() {
			return file;
		}
	}

}
