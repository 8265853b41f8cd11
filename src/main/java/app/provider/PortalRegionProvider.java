/*
 * Keeps a single PortalRegion as JSON in a ConfigCache under a "region" folder, built with the app
 * config taken from DeviceInfo. Reads and writes never throw: a failed read comes back as null and
 * a failed write is dropped.
 */
package app.provider;

import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;

import app.cache.store.ConfigCache;
import app.cache.config.CacheConfig;
import app.device.DeviceInfo;
import app.util.StringUtils;
import app.json.JsonParser;
import app.json.JsonWriter;

import java.io.File;

public class PortalRegionProvider {
    public final ConfigCache cache;

    
    public PortalRegionProvider(final DeviceInfo context) {
        super();
        this.cache = new ConfigCache(new CacheConfig() {
            @Override
            public File getRootDir() {
                File path = new File(context.getAppRootDir(), "region");
                if (!path.exists())
                    path.mkdirs();
                return path;
            }

            @Override
            public int getMaxItems() {
                // Returned to the cache as this config's item limit.
                return 3;
            }
        }, context.getAppConfig());
    }

    /**
     * Returns null both when the stored text is blank and when reading or parsing throws, so a
     * caller cannot tell a missing region from an unreadable one.
     */
    public PortalRegion getPortalRegion() {
        try {
            String content = cache.readConfig();
            if (StringUtils.isBlank(content)) {
                return null;
            }
            PortalRegion region = JsonParser.parseObjectDefault(content, PortalRegion.class);
            return region;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Serialises the region and overwrites the stored config; any exception is caught and ignored,
     * so the caller gets no sign of failure.
     */
    public void storePortalRegion(PortalRegion region) {
        try {
            String content = JsonWriter.toJson(region);
            cache.writeConfig(content);
        } catch (Exception e) {
        }

    }
}
