package app.cache.store;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class ArticleCache extends FileCache {
    public ArticleCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    /**
     * For example, ("p","42","c","x") gives "p_42_c_x". A blank first part gives "_42", and blank
     * third or fourth parts are omitted.
     */
    public final String buildKey(String str, String str2, String str3, String str4) {
        String str5 = StringUtils.hasText(str) ? "" + str : "";
        String str6 = str5 + "_" + str2;
        if (StringUtils.hasText(str3)) {
            str6 = str6 + "_" + str3;
        }
        return StringUtils.hasText(str4) ? str6 + "_" + str4 : str6;
    }

    public String readArticle(String str, String str2, String str3, String str4) throws IOException {
        return readFile(buildKey(str, str2, str3, str4));
    }

    public String readList() throws IOException {
        return readFile("list");
    }

    /**
     * A blank id makes this a no-op.
     */
    public void removeArticle(String str, String str2, String str3, String str4) throws IOException {
        if (!StringUtils.isBlank(str2)) {
            deleteFile(buildKey(str, str2, str3, str4));
        }
    }

    /**
     * str2 is the content. The key is built from str, str3, str4 and str5, and both content and id
     * must be non-blank.
     */
    public void writeArticle(String str, String str2, String str3, String str4, String str5) throws IOException {
        if (!StringUtils.isBlank(str2) && !StringUtils.isBlank(str3)) {
            writeFile(str2, buildKey(str, str3, str4, str5));
        }
    }

    public void writeList(String str) throws IOException {
        if (!StringUtils.isBlank(str)) {
            writeFile(str, "list");
        }
    }
}
