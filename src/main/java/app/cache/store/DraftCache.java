/*
 * Keeps one draft text per DraftType, in a file named draft_ plus the enum constant name.
 * writeDraft returns that file name, or an empty string when blank content means nothing was
 * written.
 */
package app.cache.store;

import com.dormevio.zhiyue.android.model.meta.draft.DraftType;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class DraftCache extends FileCache {
    public DraftCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    public String readDraft(DraftType draftType) throws IOException {
        return readFile("draft_" + draftType.name());
    }

    public String writeDraft(String content, DraftType draftType) throws IOException {
        if (StringUtils.isBlank(content)) {
            return "";
        }
        String fileName = "draft_" + draftType.name();
        writeFile(content, fileName);
        return fileName;
    }
}
