/*
 * Keeps per-article sets of ids in an ArticleReverseCache under a "reverse" folder, with no
 * network step: saveReverseItems stores raw JSON under an article id and getReverseItems reads it
 * back and parses it into a set.
 */
package app.provider;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;

import app.api.request.ApiService;
import app.cache.config.CacheConfig;
import app.cache.store.ArticleReverseCache;
import app.device.DeviceInfo;
import app.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

public class ReverseProvider {

	public ApiService api;
	public ArticleReverseCache reverseCache;

	public ReverseProvider(final DeviceInfo context, ApiService api) {
		reverseCache = new ArticleReverseCache(new CacheConfig() {

			@Override
			public File getRootDir() {
				// cache root dir, created on demand
				File root = new File(context.getAppRootDir(), "reverse");
				if (!root.exists()) {
					root.mkdirs();
				}

				return root;
			}

			@Override
			public int getMaxItems() {
				return 5; // max item count
			}

		});

		this.api = api;
	}

	public HashSet<String> getReverseItems(final String aid) throws DataParserException,
			IOException {

		// A blank id returns null before the cache is touched, and so does a cache entry without
		// text; only a non-empty entry reaches the parser.
		if (StringUtils.isBlank(aid)) {
			return null;
		}

		HashSet<String> ids = null;

		String json = reverseCache.readReverse(aid);
		if (StringUtils.hasText(json)) {
			ids = api.getParser().parseStringSet(json);
		}

		return ids;
	}

	public void saveReverseItems(String aid, String json) throws IOException {
		reverseCache.writeReverse(aid, json);
	}

}
