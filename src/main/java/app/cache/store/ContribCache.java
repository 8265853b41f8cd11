/*
 * Caches contribution data as text files: an activity entry, a blocked-user entry and lists keyed
 * by buildListKey. Each writer returns the file name it used, or an empty string when the content
 * was blank and nothing was written, so callers can tell whether a file was stored.
 */
package app.cache.store;

import com.dormevio.zhiyue.android.api.provider.ContribProvider;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class ContribCache extends FileCache {
    public ContribCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    /**
     * A blank str2 becomes 0, and a non-blank str is appended after a dash. For example, ("abc", a
     * type whose string form is T, null) gives list-T.0-abc, since the contribType's toString
     * appears in the name.
     */
    public static String buildListKey(String str, ContribProvider.ContribType contribType, String str2) {
        if (StringUtils.isBlank(str2)) {
            str2 = "0";
        }
        if (StringUtils.hasText(str)) {
            str2 = str2 + "-" + str;
        }
        return "list-" + contribType + "." + str2;
    }

    public String readActivity() throws IOException {
        return readFile("activity");
    }

    public String readBlockedUsers() throws IOException {
        return readFile("blocked.user");
    }

    public String readList(String str, ContribProvider.ContribType contribType, String str2) throws IOException {
        return readFile(buildListKey(str, contribType, str2));
    }

    public String writeActivity(String content) throws IOException {
        if (StringUtils.isBlank(content)) {
            return "";
        }
        writeFile(content, "activity");
        return "activity";
    }

    public String writeBlockedUsers(String content) throws IOException {
        if (StringUtils.isBlank(content)) {
            return "";
        }
        writeFile(content, "blocked.user");
        return "blocked.user";
    }

    public String writeList(String content, String str2, ContribProvider.ContribType contribType, String str3) throws IOException {
        if (StringUtils.isBlank(content)) {
            return "";
        }
        String buildListKey = buildListKey(str2, contribType, str3);
        writeFile(content, buildListKey);
        return buildListKey;
    }
}
