/*
 * Loads and saves two kinds of configuration, BuildParam and AppResourceBvo, through one
 * BuildParamCache stored under app_digest. getBuildParam and getAppResource each build a
 * ContentProviderTemplateMethod whose hooks fetch raw text from the ApiService, parse it, and read
 * or write the cache under the caller's key. Calling execute with the ExcuteType chooses the path.
 * saveBuildParam and saveAppResource write already built objects as JSON into the same slots those
 * hooks use, so local saves and network results share storage.
 */
package app.provider;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.AppResourceBvo;
import com.dormevio.zhiyue.android.api.model.meta.BuildParam;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;

import app.api.request.ApiService;
import app.cache.config.CacheConfig;
import app.cache.store.BuildParamCache;
import app.device.DeviceInfo;
import app.util.AppLogger;
import app.util.UserPrefs;
import app.json.JsonWriter;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpException;

public class BuildParamProvider {

    public final DeviceInfo app;
    public final BuildParamCache cache;
    public final String TAG = "BuildParamProvider";
    public ApiService api;

    public BuildParamProvider(final DeviceInfo app, final UserPrefs userContext, ApiService api) {
        this.app = app;
        this.api = api;
        // The cache also receives the UserPrefs passed in; this provider keeps no reference of its
        // own to them.
        this.cache = new BuildParamCache(new CacheConfig() {

            @Override
            public File getRootDir() {
                // The root comes from the application singleton's DeviceInfo, not from the app
                // given to the constructor, so the singleton must be set up before the cache asks
                // for its folder.
                DeviceInfo app = ZhiyueApplication.getInstance().getDeviceInfo();
                File root = new File(app.getAppRootDir(), "app_digest");
                if (!root.exists()) root.mkdirs();
                return root;
            }

            @Override
            public int getMaxItems() {
                return 1;
            }

        }, userContext);

    }

    public static BuildParamCache getCache(BuildParamProvider provider) {
        return provider.cache;
    }

    public BuildParam getBuildParam(final ExcuteType excuteType, final String key)
            throws DataParserException, NetworkUnusableException, IOException, HttpException {
        return new ContentProviderTemplateMethod<BuildParam>(app) {

            @Override
            public String getContentFromInternet() throws HttpException {
                AppLogger.logVerbose(TAG, "getContentFromInternet");
                // The same key selects both the remote resource and the local slot that
                // readContentFromStore and storeContent use.
                return api.fetchStringSingleThird(key);
            }

            @Override
            public BuildParam parseContent(String content) throws DataParserException {
                AppLogger.logVerbose(TAG, "parseContent");
                return api.getParser().parseBuildParam(content);
            }

            @Override
            public String getContentKey() {
                return "";
            }

            @Override
            public String readContentFromStore() throws IOException {
                AppLogger.logVerbose(TAG, "readContentFromStore");
                return getCache(BuildParamProvider.this).loadLocalParam(key);
            }

            @Override
            public void storeContent(String content) throws IOException {
                AppLogger.logVerbose(TAG, "storeContent " + content);
                // Goes through writeBuildParamContent, the path saveBuildParam also uses, so
                // fetched and saved parameters both end in storeLocalParam.
                writeBuildParamContent(key, content);
            }

        }.execute(excuteType);
    }

    public AppResourceBvo getAppResource(final ExcuteType excuteType, final String key) throws NetworkUnusableException, IOException, HttpException, DataParserException {
        return new ContentProviderTemplateMethod<AppResourceBvo>(app) {
            @Override
            public String getContentFromInternet() throws HttpException {
                // The remote request takes no key; here key only selects the slot read by
                // readAppParam and written by storeAppParam.
                return api.fetchAppResource();
            }

            @Override
            public AppResourceBvo parseContent(String content) throws DataParserException {
                return api.getParser().parseAppResourceBvo(content);
            }

            @Override
            public String getContentKey() {
                return "";
            }

            @Override
            public String readContentFromStore() throws IOException {
                return getCache(BuildParamProvider.this).readAppParam(key);
            }

            @Override
            public void storeContent(String content) throws IOException {
                writeAppResourceContent(key, content);
            }
        }.execute(excuteType);
    }

    public void saveBuildParam(final BuildParam param) throws JsonFormaterException {
        // A null param writes nothing and raises nothing.
        if (param != null) {
            // Serializes the object to JSON so it is stored as text, like raw network content.
            String content = JsonWriter.toJson(param);
            AppLogger.logVerbose(TAG, content);
            // Appending an empty string turns the id into its string form; an id of 42 gives the
            // key "42", which a later getBuildParam call with key "42" passes to loadLocalParam.
            writeBuildParamContent(param.getId() + "", content);
        }
    }

    public void writeBuildParamContent(String name, String content) {
        cache.storeLocalParam(name, content);
    }

    /**
     * 保存应用资源数据
     */
    public void saveAppResource(String key, AppResourceBvo appResourceBvo) throws JsonFormaterException {
        // A null resource is skipped; otherwise its JSON goes to storeAppParam under the given
        // key, the slot getAppResource reads.
        if (appResourceBvo != null) {
            String content = JsonWriter.toJson(appResourceBvo);
            writeAppResourceContent(key, content);
        }
    }

    public void writeAppResourceContent(String key, String content) {
        cache.storeAppParam(key, content);
    }
}
