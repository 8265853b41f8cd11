/*
 * Caches data per fsp value under "sp_normal_" and "sp_status_" keys, plus two fixed-name lists,
 * each stored as one file through the inherited file methods.
 */
package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

/**
 * SP相关数据缓存
 */
public class SpCache extends FileCache {

    public SpCache(CacheConfig config) {
        super(config);
    }


    /**
     * For fsp "abc" the file is "sp_normal_abc"; statusKey gives "sp_status_abc".
     */
    public final String normalKey(String fsp) {
        return "sp_normal_" + fsp;
    }

    public final String statusKey(String fsp) {
        return "sp_status_" + fsp;
    }

    public String readNormal(String fsp) throws IOException {
        return readFile(normalKey(fsp));
    }


    public String readExpireList() throws IOException {
        return readFile("sp_expire_list");
    }

    public String readSpList() throws IOException {
        return readFile("sp_list");
    }

    public String readStatus(String fsp) throws IOException {
        return readFile(statusKey(fsp));
    }

    public void writeNormal(String fsp, String jsonList) throws IOException {
        // Both fsp and the content must have text; otherwise nothing is written and no error is
        // raised.
        if (StringUtils.isBlank(fsp) || StringUtils.isBlank(jsonList))
            return;
        writeFile(jsonList, normalKey(fsp));
    }

    public void writeExpireList(String content) throws IOException {
        // Blank content leaves the previous expire list file in place.
        if (StringUtils.isBlank(content))
            return;
        writeFile(content, "sp_expire_list");

    }

    public void writeSpList(String content) throws IOException {
        if (StringUtils.isBlank(content))
            return;
        writeFile(content, "sp_list");
    }

    public void writeStatus(String fsp, String content) throws IOException {
        // Same rule as writeNormal: a blank fsp or blank content skips the write.
        if (StringUtils.isBlank(fsp) || StringUtils.isBlank(content)) {
            return;
        }
        writeFile(content, statusKey(fsp));
    }

}
