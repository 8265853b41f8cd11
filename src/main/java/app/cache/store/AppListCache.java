/*
 * Stores three app-list text blobs as files under fixed names, using the inherited readFile and
 * writeFile.
 */
package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

/**
 * <pre>
 *  AppList相关内容缓存应用
 */

public class AppListCache extends FileCache {
    public AppListCache(CacheConfig config) {
        super(config);
    }
    /**
     * Reads the file that writePortalApps writes under the same fixed name.
     */
    public String readPortalApps() throws IOException {
        return readFile("portal_apps");
    }

    public String readBookmarkApps() throws IOException {
        return readFile("bookmark_apps");
    }

    public String readPortalAll() throws IOException {
        return readFile("portal_all");
    }

    /**
     * Blank content is not written and returns an empty string; otherwise the file name used is
     * returned, so callers can tell whether a write happened.
     */
    public String writePortalApps(String content) throws IOException {
        if(StringUtils.isBlank(content))
            return "";
        writeFile(content,"portal_apps");
        return "portal_apps";
    }

    public String writeBookmarkApps(String content) throws IOException {
        if(StringUtils.isBlank(content))
            return "";
        writeFile(content,"bookmark_apps");
        return "bookmark_apps";
    }

    public String writePortalAll(String content) throws IOException {
        if(StringUtils.isBlank(content))
            return "";
        writeFile(content,"portal_all");
        return "portal_all";
    }

}
