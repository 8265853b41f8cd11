/*
 * Fetches share settings through the model on a background thread, trying the remote source first,
 * and passes them to the callback. Any exception is turned into null, so the callback receives
 * null both on failure and when the model itself returns null.
 */
package app.task;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

public class SocialShareTask extends AsyncTask<Void, Void, SocialShare> {

	public final ZhiyueModel model;

	public ShareCallback     callback;

	public SocialShareTask(ZhiyueModel model) {
		this.model = model;
	}

	@Override
	public SocialShare doInBackground(Void... params) {
		try {
			return model
					.getShareShareApp(ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST);
		} catch (Exception e) {
			return null;
		}

	}

	@Override
	public void onPostExecute(SocialShare result) {
		super.onPostExecute(result);

		if (callback != null) {
			callback.onShared(result);
		}
	}

	public SocialShareTask setCallback(ShareCallback callback) {
		this.callback = callback;
		return this;
	}

	public static interface ShareCallback {
		public void onShared(SocialShare share);
	}

}
