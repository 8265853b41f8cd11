/*
 * Loads a user's feed through the shared template: getUserFeeds supplies hooks for a network
 * fetch, a store read and write, a parse and a content key, then hands the caller's ExcuteType to
 * execute, which decides which hooks run. The cache is a FeedsCache rooted in a "feeds" folder
 * under the app root. saveUserFeeds writes into the same store slot the read hook reads, so
 * content saved there is what a later local read returns.
 */
package app.provider;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.VoUserFeeds;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteResult;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;

import app.api.request.ApiService;
import app.cache.config.CacheConfig;
import app.cache.store.FeedsCache;
import app.device.DeviceInfo;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpException;

public class FeedsProvider {

	public DeviceInfo context;
	public ApiService api;
	public FeedsCache feedsCache;

	public FeedsProvider(DeviceInfo context, ApiService api) {

		this.context = context;
		this.api = api;

		this.feedsCache = new FeedsCache(new CacheConfig() {

			@Override
			public File getRootDir() {
				// cache root dir, created on demand
				File root = new File(context.getAppRootDir(), "feeds");
				if (!root.exists()) {
					root.mkdirs();
				}

				return root;
			}

			@Override
			public int getMaxItems() {
				return 10; // max item count
			}

		});
	}

	private FeedsCache getFeedsCache() {
		return feedsCache;
	}

	/**
	 * callback may be null. onExecute receives the requested type before the template runs.
	 * remote and local are set only when the network fetch or the store read
	 * actually happens.
	 */
	public VoUserFeeds getUserFeeds(final String userId, ExcuteType excuteType,
			final ExcuteResult callback) throws DataParserException, HttpException,
			NetworkUnusableException, IOException {
		if (callback != null) {
			// Called before the template is even built, so the caller learns the requested type
			// even when execute then throws.
			callback.onExecute(excuteType);
		}
		return new ContentProviderTemplateMethod<VoUserFeeds>(context) {

			@Override
			public String getContentFromInternet() throws HttpException {
				if (callback != null) {
					callback.remote = true;
				}
				return api.fetchUserFeeds(userId, true);
			}

			@Override
			public String getContentKey() {
				// The key carries the user id, e.g. user 42 gives "feed-42", while the store hooks
				// below take no id at all.
				return "feed-" + userId;
			}

			@Override
			public String readContentFromStore() throws IOException {
				if (callback != null) {
					callback.local = true;
				}
				return getFeedsCache().readFeeds();
			}

			@Override
			public void storeContent(String content) throws IOException {
				getFeedsCache().writeFeeds(content);
			}

			@Override
			public VoUserFeeds parseContent(String content) throws DataParserException {
				return api.getParser().parseUserFeeds(content);
			}

		}.execute(excuteType);
	}

	public void saveUserFeeds(String content) throws IOException {
		// Writes raw content straight to the cache, without parsing, into the slot
		// readContentFromStore reads.
		feedsCache.writeFeeds(content);
	}

}
