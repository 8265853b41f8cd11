/*
 * Reads and writes draft text by DraftType through a DraftCache kept in a draft folder, with no
 * network step. getDraft and saveDraft pass straight through to the cache, and its IOExceptions
 * reach the caller.
 */
package app.provider;

import com.dormevio.zhiyue.android.model.meta.draft.DraftType;

import app.cache.config.CacheConfig;
import app.cache.store.DraftCache;
import app.device.DeviceInfo;

import java.io.File;
import java.io.IOException;

public class DraftProvider {
    public final DraftCache cache;

    public DraftProvider(final DeviceInfo app) {
        this.cache = new DraftCache(new CacheConfig() {

            @Override
            public int getMaxItems() {
                return 1;
            }

            @Override
            public File getRootDir() {
                // Creates the draft folder on first use so reads and writes have a place to go.
                File root = new File(app.getAppRootDir(), "draft");
                if (!root.exists()) root.mkdirs();
                return root;
            }

        });

    }

    public String getDraft(DraftType draftType) throws IOException {
        return cache.readDraft(draftType);
    }

    public void saveDraft(String content, DraftType draftType) throws IOException {
        cache.writeDraft(content, draftType);
    }
}
