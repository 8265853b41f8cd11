/*
 * Saves a bitmap to a timestamped file under the given directory and uploads it in the background.
 * It then either sets the upload as the user's avatar or returns its URL. The outcome goes to a
 * callback on the main thread as a bitmap, error text, URL or exception. The temporary crop file
 * is deleted after success, after a rejected upload and after an exception.
 */
package app.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ResultMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import app.util.FileUtils2;

import java.io.File;

/**
 * <p>
 * 上传头像的异步任务
 * </p>
 * 
 */
public class AvatarUploadTask extends AsyncTask<Void, Void, AvatarUploadTask.UploadResult> {

	public interface AvatarUploadCallback {
		void onUploadResult(Bitmap bitmap, String errorMessage, String url, Exception e);
	}

	public class UploadResult {
		public Bitmap bitmap;
		public String errorMessage;
		public String url;
		public Exception exception;
	}

	public AvatarUploadCallback callback;
	public ZhiyueModel model;
	public Bitmap bitmap;
	public File file;
	public boolean updateAvatar;

	public AvatarUploadTask(ZhiyueModel model, Bitmap bitmap, File file) {
		this(model, bitmap, file, true);
	}

	public AvatarUploadTask(ZhiyueModel model, Bitmap bitmap, File file, boolean updateAvatar) {
		this.model = model;
		this.bitmap = bitmap;
		this.file = file;
		this.updateAvatar = updateAvatar;
	}

	@Override
	public UploadResult doInBackground(Void... params) {
		UploadResult result = new UploadResult();
		File crop = null;
		try {
			// The file is treated as a directory, and the name is crop- followed by the current
			// millisecond timestamp, so repeated uploads get distinct files.
			String path = file.getAbsolutePath() + File.separator + "crop-" + System.currentTimeMillis();
			crop = new File(path);
			FileUtils2.saveBitmap(bitmap, crop);
			ActionMessage am = model.uploadImage(path, 0);
			// A code of 0 means the upload succeeded, and its message is what gets passed to
			// updateUserAvatar or returned as url.
			if (am.getCode() == 0) {
				// When updating the avatar, url stays null. A non-zero result from
				// updateUserAvatar leaves bitmap null and sets errorMessage instead.
				if (updateAvatar) {
					ResultMessage rm = model.updateUserAvatar(am.getMessage());
					if (rm.getResult() == 0) {
						result.bitmap = bitmap;
						result.bitmap = bitmap;
					} else {
						result.errorMessage = rm.getMessage();
					}
				} else {
					result.bitmap = bitmap;
					result.url = am.getMessage();
				}
				FileUtils2.forceDelete(crop);
			} else {
				result.errorMessage = am.getMessage();
				FileUtils2.forceDelete(crop);
			}
		} catch (Exception e) {
			result.exception = e;
			if (crop != null && crop.exists()) {
				try {
					FileUtils2.forceDelete(crop);
				} catch (Exception ignored) {
				}
			}
		}
		return result;
	}

	@Override
	public void onPostExecute(UploadResult result) {
		super.onPostExecute(result);
		// Nothing is reported when the task was cancelled or no callback was set.
		if (null != callback && !isCancelled()) {
			callback.onUploadResult(result.bitmap, result.errorMessage, result.url, result.exception);
		}
	}

	/**
	 * Returns this so the callback can be chained before execute().
	 */
	public AvatarUploadTask setCallback(AvatarUploadCallback callback) {
		this.callback = callback;
		return this;
	}
}
