/*
 * Keeps the selected region as its config, reading and writing it through UserPrefs rather than
 * the inherited file storage.
 */
package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;
import app.util.UserPrefs;

import java.io.IOException;

public class ConfigCache extends FileCache {

    public final UserPrefs settings;

    public ConfigCache(CacheConfig config, UserPrefs settings) {
        super(config);
        this.settings = settings;
    }

    public String readConfig() throws IOException {
        return settings.getSelectedRegion();
    }

    public void writeConfig(String content) throws IOException {
        // Blank content leaves the stored region unchanged.
        if (StringUtils.isBlank(content)) {
            return;
        }
        settings.setSelectedRegion(content);
    }
}
