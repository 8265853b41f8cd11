/*
 * Serves two lists, pay items and score rules, each through an anonymous
 * ContentProviderTemplateMethod subclass whose hooks read and write one shared ScoreRulesCache,
 * fetch raw text through ApiService and parse it with the service's parser. Each getter builds a
 * fresh template and passes the caller's ExcuteType to execute, which decides how the hooks are
 * combined. The two store methods skip the template and serialise already-parsed lists with
 * JsonWriter into the same cache entries the getters read. A list stored that way is the text a
 * later cached read will parse.
 */
package app.provider;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.ScoreRuleItem;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;
import com.dormevio.zhiyue.android.model.meta.app.AppPayItem;

import app.api.request.ApiService;
import app.cache.store.ScoreRulesCache;
import app.cache.config.CacheConfig;
import app.device.DeviceInfo;
import app.util.AppLogger;
import app.json.JsonWriter;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpException;

public class ExtProvider {
    public final DeviceInfo context;
    /**
     * Built once in the constructor and shared by both getters and both store methods; pay items
     * and score rules live in separate entries of it.
     */
    public final ScoreRulesCache cache;
    /**
     * Not final, and the anonymous hooks read it only when they run, so assigning a new service
     * changes which one later fetches and parses use.
     */
    public ApiService api;

    
    public ExtProvider(final DeviceInfo context, ApiService api) {
        this.context = context;
        this.api = api;
        // The cache keeps its files in an "ext" folder under the app root directory.
        cache = new ScoreRulesCache(new CacheConfig() {
            @Override
            public File getRootDir() {
                // Made on demand each time the root is asked for, so a folder removed while the
                // app runs is created again; the mkdirs result is not checked.
                File dir = new File(context.getAppRootDir(), "ext");
                if (!dir.exists())
                    dir.mkdirs();
                return dir;
            }

            @Override
            public int getMaxItems() {
                // Returned to the cache as this config's item limit.
                return 30;
            }
        });
    }
    
    /**
     * Builds a template over the pay-item cache entry and runs it; exceptions from reading,
     * fetching or parsing reach the caller as declared.
     */
    public List<AppPayItem> getPayItems(ExcuteType excuteType) throws DataParserException,
            HttpException,
            NetworkUnusableException, IOException {
        AppLogger.logVerbose("ExtProvider", "getScoreRules " + excuteType);
        ContentProviderTemplateMethod<List<AppPayItem>> method = new ContentProviderTemplateMethod<List<AppPayItem>>(
                context) {
            // Fixed key handed to the template only; the cache calls below do not take it and use
            // their own pay-item entry instead.
            private String key = "ext-pay-items";

            @Override
            public String getContentKey() {
                return key;
            }

            @Override
            public String readContentFromStore() throws IOException {
                AppLogger.logVerbose("ExtProvider", "readContentFromStore");
                // Same entry that storeContent and storePayItems write through writeAppPa.
                return cache.readAppPa();
            }

            @Override
            public void storeContent(
                    String content) throws IOException {
                AppLogger.logVerbose("ExtProvider", "storeContent");
                cache.writeAppPa(content);
            }

            @Override
            public List<AppPayItem> parseContent(
                    String content) throws DataParserException {
                AppLogger.logVerbose("ExtProvider", "parseContent");
                // The parser is taken from api at call time, not at construction.
                return api.getParser().parseAppPayList(content);
            }

            @Override
            public String getContentFromInternet() throws HttpException {
                AppLogger.logVerbose("ExtProvider", "getContentFromInternet");
                return api.fetchPayItems();
            }

        };
        return method.execute(excuteType);
    }

    /**
     * Same shape as getPayItems, but over the score-rule cache entry, with parseScoreRuleItemMetas
     * as the parser and api.getPlainString as the remote source.
     */
    public List<ScoreRuleItem> getScoreRules(
            ExcuteType excuteType) throws DataParserException,
                    HttpException,
            NetworkUnusableException, IOException {
        AppLogger.logVerbose("ExtProvider", "getScoreRules " + excuteType);
        ContentProviderTemplateMethod<List<ScoreRuleItem>> method = new ContentProviderTemplateMethod<List<ScoreRuleItem>>(
                context) {
            private String key = "ext-score-rules";

            @Override
            public String getContentKey() {
                return key;
            }

            @Override
            public String readContentFromStore() throws IOException {
                AppLogger.logVerbose("ExtProvider", "readContentFromStore");
                return cache.readScoreRules();
            }

            @Override
            public void storeContent(
                    String content) throws IOException {
                AppLogger.logVerbose("ExtProvider", "storeContent");
                // Same entry that storeScoreRules overwrites.
                cache.writeScoreRules(content);
            }

            @Override
            public List<ScoreRuleItem> parseContent(
                    String content) throws DataParserException {
                AppLogger.logVerbose("ExtProvider", "parseContent");
                return api.getParser().parseScoreRuleItemMetas(content);
            }

            @Override
            public String getContentFromInternet() throws HttpException {
                AppLogger.logVerbose("ExtProvider", "getContentFromInternet");
                return api.getPlainString();
            }

        };
        return method.execute(excuteType);
    }

    /**
     * Serialises items and overwrites the pay-item entry, so a later getPayItems that reads the
     * store parses this JSON with parseAppPayList. If serialisation throws, nothing is written and
     * the old entry stays.
     */
    public void storePayItems(List<AppPayItem> items) throws JsonFormaterException,
            IOException {
        String json = JsonWriter.toJson(items);
        cache.writeAppPa(json);
    }

    /**
     * Same as storePayItems, but for the score-rule entry that getScoreRules reads back with
     * parseScoreRuleItemMetas.
     */
    public void storeScoreRules(List<ScoreRuleItem> items) throws JsonFormaterException,
            IOException {
        String json = JsonWriter.toJson(items);
        cache.writeScoreRules(json);
    }

}
