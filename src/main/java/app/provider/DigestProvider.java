/*
 * Reads and saves a single app digest string in an AppDigestCache. The cache is kept in an
 * "app_digest" folder under the app root and configured for one item. No network is involved; both
 * calls go straight to the cache.
 */
package app.provider;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;

import app.cache.config.CacheConfig;
import app.cache.store.AppDigestCache;
import app.device.DeviceInfo;
import app.util.AppLogger;

import java.io.File;
import java.io.IOException;

public class DigestProvider {

    public final AppDigestCache cache;

    public DigestProvider(final DeviceInfo api) {
        this.cache = new AppDigestCache(new CacheConfig() {
            @Override
            public File getRootDir() {
                // The folder is created on demand each time the root directory is requested.
                File file = new File(api.getAppRootDir(), "app_digest");
                if (!file.exists())
                    file.mkdirs();
                return file;
            }

            @Override
            public int getMaxItems() {
                return 1;
            }
        });
    }


    public String getDigest() throws DataParserException, IOException {
        AppLogger.logVerbose("AppDigestProvider", "getAppDigest");
        AppDigestCache appDigestCache = cache;
        return appDigestCache.readDigest();
    }

    public void saveDigest(String digest) throws IOException {
        AppDigestCache appDigestCache = cache;
        appDigestCache.writeDigest(digest);
    }

}
