/*
 * Saves a bitmap to disk, uploads that file through the model, and reports the outcome to an
 * optional listener. The background step writes the bitmap into the directory given as file, calls
 * model.uploadImage, and fills an ImageUploadResult with one of three outcomes: the image URL and
 * bitmap, a server error message, or a caught exception. onPostExecute forwards all four fields
 * unless the task was cancelled.
 */
package app.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import java.io.File;

import app.util.FileUtils2;

public class ImageUploadTask extends
		AsyncTask<Void, Void, ImageUploadTask.ImageUploadResult> {
	private ImageUploadListener2 listener;
	private ZhiyueModel model;
	private Bitmap bitmap;
	private File file;

	public ImageUploadTask(ZhiyueModel model, Bitmap bitmap, File file) {
		super();
		this.model = model;
		this.bitmap = bitmap;
		this.file = file;
	}

	@Override
	protected ImageUploadResult doInBackground(Void... params) {
		ImageUploadResult result = new ImageUploadResult();

		try {
			// file is treated as a directory, and the millisecond timestamp gives each save its
			// own name unless two saves land in the same millisecond.
			String path = file.getAbsolutePath() + File.separator + "crop-"
					+ System.currentTimeMillis();
			File f = new File(path);
			FileUtils2.saveBitmap(bitmap, f);

			int serverType = 0;
			ActionMessage eimage;
			eimage = model.uploadImage(path, serverType);
			// A non-zero code counts as failure: the message text becomes errorMessage, and
			// imageUrl and croppedBitmap stay null.
			if (eimage.getCode() != 0) {

				result.errorMessage = eimage.getMessage();
				return result;
			}

			// On success, the message field is taken as the uploaded image's URL.
			result.imageUrl = eimage.getMessage();
			result.croppedBitmap = bitmap;
		} catch (Exception e) {
			result.exception = e;
		}

		return result;
	}

	@Override
	protected void onPostExecute(ImageUploadResult result) {
		super.onPostExecute(result);
		if (listener != null && !isCancelled())
			listener.onResult(result.croppedBitmap, result.imageUrl,
					result.errorMessage, result.exception);
	}

	public ImageUploadTask setListener(ImageUploadListener2 listener) {
		this.listener = listener;
		return this;
	}

	public interface ImageUploadListener2 {
		void onResult(Bitmap croppedBitmap, String imageUrl,
				String errorMessage, Exception exception);
	}

	class ImageUploadResult {
		Bitmap croppedBitmap;
		String imageUrl;
		String errorMessage;
		Exception exception;
	}
}
