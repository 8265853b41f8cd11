/*
 * Caches score-rule text in the file score_rules and a per-portal entry named apppa_ plus the app
 * context key, so each key keeps its own copy; blank content is never written.
 */
package app.cache.store;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import app.cache.config.CacheConfig;
import app.util.StringUtils;

import java.io.IOException;

public class ScoreRulesCache extends FileCache {
    public ScoreRulesCache(CacheConfig cacheConfig) {
        super(cacheConfig);
    }

    /**
     * Falls back to an empty key when the application or its context is missing; reads and writes
     * then use the bare name apppa_.
     */
    public final String portalKey() {
        return (ZhiyueApplication.getInstance() == null || ZhiyueApplication.getInstance().getAppContext() == null) ? "" : ZhiyueApplication.getInstance().getAppContext().getKey();
    }

    public String readAppPa() throws IOException {
        return readFile("apppa_" + portalKey());
    }

    public String readScoreRules() throws IOException {
        return readFile("score_rules");
    }

    public void writeAppPa(String content) throws IOException {
        if (!StringUtils.isBlank(content)) {
            writeFile(content, "apppa_" + portalKey());
        }
    }

    public void writeScoreRules(String content) throws IOException {
        if (!StringUtils.isBlank(content)) {
            writeFile(content, "score_rules");
        }
    }
}
