/*
 * Loads one corporate profile for a given id and type from the model in the background and hands
 * it to an optional callback. doInBackground wraps the model query and catches any exception into
 * the result. onPreExecute signals onBeginLoad, and onPostExecute unpacks the result into
 * onLoaded(error, profile).
 */
package app.task;

import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import app.image.cache.BaseAsyncTask;

public class CorporateProfileLoader extends
		BaseAsyncTask<Void, Void, CorporateProfileLoader.CorporateProfileResult> {

	private CorporateProfileCallback callback;
	/**
	 * No setter exists, so every load through this class asks for the remote source only.
	 */
	private ContentProviderTemplateMethod.ExcuteType excuteType = ContentProviderTemplateMethod.ExcuteType.REMOTE_ONLY;
	private final ZhiyueModel model;
	private final String corporateId;
	private final String type;

	public CorporateProfileLoader(ZhiyueModel model, String corporateId,
			String type) {
		super();
		this.model = model;
		this.corporateId = corporateId;
		this.type = type;
	}

	@Override
	protected CorporateProfileResult doInBackground(Void... params) {
		CorporateProfileResult result = new CorporateProfileResult();
		try {
			VoCorporateProfile queryCorporateProfile = model
					.queryCorporateProfile(corporateId, type, excuteType);

			result.profile = queryCorporateProfile;
		} catch (Exception e) {
			result.error = e;
		}

		return result;
	}

	@Override
	protected void onPostExecute(CorporateProfileResult result) {
		super.onPostExecute(result);
		// On failure the profile is null and the error is set; on success the error is null.
		if (callback != null)
			callback.onLoaded(result.error, result.profile);
	}

	/**
	 * Call this before execute; a callback set later misses onBeginLoad.
	 */
	public CorporateProfileLoader setCallback(
			CorporateProfileCallback callback) {
		this.callback = callback;
		return this;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (callback != null)
			callback.onBeginLoad();
	}

	public interface CorporateProfileCallback {
		void onLoaded(Exception error, VoCorporateProfile profile);

		void onBeginLoad();
	}

	public static class CorporateProfileResult {
		public Exception error;
		public VoCorporateProfile profile;
	}
}
