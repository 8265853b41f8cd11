/*
 * Keeps one square ad item in a SquareAdCache under a "squaread" folder, with no network step.
 */
package app.provider;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;

import app.cache.config.CacheConfig;
import app.cache.store.SquareAdCache;
import app.device.DeviceInfo;
import app.json.JsonParser;

import java.io.File;
import java.io.IOException;

public class SquareadProvider {

	public SquareAdCache squareadCache;

	public SquareadProvider(final DeviceInfo context) {
		squareadCache = new SquareAdCache(new CacheConfig() {

			@Override
			public File getRootDir() {
				// cache root dir, created on demand
				File root = new File(context.getAppRootDir(), "squaread");
				if (!root.exists()) {
					root.mkdirs();
				}

				return root;
			}

			@Override
			public int getMaxItems() {
				return 1; // max item count
			}

		});
	}

	/**
	 * Reads the stored JSON and parses it into a MixFeedItemBvo with a fresh JsonParser; a failure
	 * in the read or parse propagates to the caller.
	 */
	public MixFeedItemBvo getSquareadItem() throws IOException, DataParserException {
		String json = squareadCache.readSquareAd();
		return new JsonParser().parseInstanceObject(json, MixFeedItemBvo.class);
	}

	public void saveSquareadItem(MixFeedItemBvo item) throws IOException {
		// The item goes to the cache as an object, not as JSON prepared here as in the other
		// providers' save methods.
		squareadCache.writeSquareAd(item);
	}

}
