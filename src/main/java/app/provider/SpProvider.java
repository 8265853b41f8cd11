/*
 * Serves the sp category list, per-category item lists, the liked item list and status maps, each
 * through the template with its own fetch, store, parse and key hooks, and all sharing one SpCache
 * under an "sp" folder. The caller's ExcuteType passes unchanged to execute, which picks the hooks
 * that run. The save methods serialize already parsed objects to JSON and write them into the same
 * cache slots the read hooks use, so later local reads see them. getSpIdList and saveSpIdList
 * handle a separate expire list and catch their own failures.
 */
package app.provider;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteResult;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;
import com.dormevio.zhiyue.android.model.meta.sp.SpCatList;
import com.dormevio.zhiyue.android.model.meta.sp.SpCats;
import com.dormevio.zhiyue.android.model.meta.sp.SpItemList;

import app.api.request.ApiService;
import app.cache.config.CacheConfig;
import app.cache.store.SpCache;
import app.device.DeviceInfo;
import app.json.JsonParser;
import app.json.JsonWriter;
import app.util.AppLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;

public class SpProvider {

	public final DeviceInfo context;
	public ApiService api;

	public final SpCache spCache;

	public SpProvider(DeviceInfo context, ApiService api) {
		this.context = context;
		this.api = api;
		this.spCache = new SpCache(new CacheConfig() {

			@Override
			public File getRootDir() {
				// cache root dir, created on demand
				File root = new File(context.getAppRootDir(), "sp");
				if (!root.exists()) {
					root.mkdirs();
				}

				return root;
			}

			@Override
			public int getMaxItems() {
				return 30; // max item count
			}

		});
	}

	private SpCache getSpCache() {
		return spCache;
	}

	/**
	 * The category list cache slot takes no argument, so there is one stored category list.
	 */
	public SpCatList getSpCatList(ExcuteType excuteType) throws DataParserException,
			HttpException, NetworkUnusableException, IOException {
		AppLogger.logVerbose("SpProvider", "getSpCatList " + excuteType);
		return new ContentProviderTemplateMethod<SpCatList>(context) {

			@Override
			public String getContentFromInternet() throws HttpException {
				AppLogger.logVerbose("SpProvider", "getContentFromInternet");
				return api.submitString();
			}

			@Override
			public String readContentFromStore() throws IOException {
				AppLogger.logVerbose("SpProvider", "readContentFromStore");
				return getSpCache().readSpList();
			}

			@Override
			public void storeContent(String content) throws IOException {
				AppLogger.logVerbose("SpProvider", "storeContent");
				getSpCache().writeSpList(content);
			}

			@Override
			public SpCatList parseContent(String content) throws DataParserException {
				AppLogger.logVerbose("SpProvider", "parseContent");
				SpCats sp = api.getParser().parseSpCats(content);
				// A null parse result stays null instead of being wrapped in an SpCatList.
				return sp == null ? null : new SpCatList(sp);
			}

			@Override
			public String getContentKey() {
				return "sp-list";
			}

		}.execute(excuteType);
	}

	/**
	 * callback may be null. onExecute receives the requested type before anything is fetched. The
	 * remote and local flags are set only when that step actually runs, which lets
	 * the caller tell where the result came from.
	 */
	public SpItemList getSpItemList(ExcuteType excuteType, final ExcuteResult callback,
			final String catId, final String type) throws DataParserException, HttpException,
			NetworkUnusableException, IOException {
		if (callback != null) {
			// Notified before any logging or fetching, so it sees the requested type even when
			// execute throws.
			callback.onExecute(excuteType);
		}
		AppLogger.logVerbose("SpProvider", "getSpItemList " + excuteType);
		return new ContentProviderTemplateMethod<SpItemList>(context) {

			@Override
			public String getContentFromInternet() throws HttpException {
				if (callback != null) {
					callback.remote = true;
				}
				AppLogger.logVerbose("SpProvider", "getContentFromInternet");
				// The third request value is always null here.
				return api.getStringThree(catId, type, null);
			}

			@Override
			public String readContentFromStore() throws IOException {
				if (callback != null) {
					callback.local = true;
				}
				AppLogger.logVerbose("SpProvider", "readContentFromStore");
				// The store slot is chosen by catId, e.g. catId "7" reads the entry written by
				// writeNormal("7", ...), which is also where saveSpItemList writes.
				return getSpCache().readNormal(catId);
			}

			@Override
			public void storeContent(String content) throws IOException {
				AppLogger.logVerbose("SpProvider", "storeContent");
				getSpCache().writeNormal(catId, content);
			}

			@Override
			public SpItemList parseContent(String content) throws DataParserException {
				AppLogger.logVerbose("SpProvider", "parseContent");
				return api.getParser().parseSpItemList(content);
			}

			@Override
			public String getContentKey() {
				// The key is the same for every catId and type; only the store slot varies.
				return "sp-item-list";
			}

		}.execute(excuteType);
	}

	/**
	 * Liked items use the fixed slot "liked" in the same normal area as category lists, so a catId
	 * of "liked" refers to that same entry.
	 */
	public SpItemList getLikedSpItemList(ExcuteType excuteType, final String type)
			throws DataParserException, HttpException, NetworkUnusableException, IOException {
		AppLogger.logVerbose("SpProvider", "getSpItemList " + excuteType);
		return new ContentProviderTemplateMethod<SpItemList>(context) {

			@Override
			public String getContentFromInternet() throws HttpException {
				AppLogger.logVerbose("SpProvider", "getContentFromInternet");
				// Liked items are fetched by type alone, with a null second value.
				return api.fetchStringTwo(type, null);
			}

			@Override
			public String readContentFromStore() throws IOException {
				AppLogger.logVerbose("SpProvider", "readContentFromStore");
				return getSpCache().readNormal("liked");
			}

			@Override
			public void storeContent(String content) throws IOException {
				AppLogger.logVerbose("SpProvider", "storeContent");
				getSpCache().writeNormal("liked", content);
			}

			@Override
			public SpItemList parseContent(String content) throws DataParserException {
				AppLogger.logVerbose("SpProvider", "parseContent");
				return api.getParser().parseSpItemList(content);
			}

			@Override
			public String getContentKey() {
				return "sp-liked-list";
			}

		}.execute(excuteType);
	}

	/**
	 * Status is fetched for the ids in list but stored and read under key, so the cached map for a
	 * key is the one from the last list fetched with it.
	 */
	public Map<String, String> getSpStatus(ExcuteType excuteType, final String key,
			final List<String> list) throws DataParserException, HttpException,
			NetworkUnusableException, IOException {
		AppLogger.logVerbose("SpProvider", "getSpStatus " + excuteType);
		return new ContentProviderTemplateMethod<Map<String, String>>(context) {

			@Override
			public String getContentFromInternet() throws HttpException {
				AppLogger.logVerbose("SpProvider", "getContentFromInternet");
				return api.getStringByList(list);
			}

			@Override
			public String readContentFromStore() throws IOException {
				AppLogger.logVerbose("SpProvider", "readContentFromStore");
				return getSpCache().readStatus(key);
			}

			@Override
			public void storeContent(String content) throws IOException {
				AppLogger.logVerbose("SpProvider", "storeContent");
				getSpCache().writeStatus(key, content);
			}

			@Override
			public Map<String, String> parseContent(String content) throws DataParserException {
				AppLogger.logVerbose("SpProvider", "parseContent");
				// Parsed as a flat string-to-string map.
				return api.getParser().parseStringMap(content);
			}

			@Override
			public String getContentKey() {
				return "sp-liked-status";
			}

		}.execute(excuteType);
	}

	/**
	 * Reads the expire list from cache and parses it as strings; any exception from the read or
	 * parse ends in a new empty list, so callers see no exception from either step.
	 */
	public List<String> getSpIdList() {
		try {

			String content = getSpCache().readExpireList();

			List<String> list = JsonParser.parseListDefault(content, String.class);
			return list;

		} catch (Exception ex) {
		}
		
		return new ArrayList<String>();
	}

	/**
	 * Serializes and writes the expire list; a failure in either step is caught and dropped,
	 * leaving the caller with no signal.
	 */
	public void saveSpIdList(List<String> spList) {
		try {
			String json = JsonWriter.toJson(spList);
			getSpCache().writeExpireList(json);
		} catch (Exception ex) {
		}
	}

	/**
	 * Writes into the catId slot that getSpItemList reads, so a later local read parses this JSON.
	 */
	public void saveSpItemList(String catId, SpItemList spItemList) throws JsonFormaterException,
			IOException {
		String json = JsonWriter.toJson(spItemList);
		getSpCache().writeNormal(catId, json);
	}

	/**
	 * Writes into the fixed "liked" slot read by getLikedSpItemList.
	 */
	public void saveLikedSpItemList(SpItemList spItemList) throws JsonFormaterException, IOException {
		String id = "liked";
		String json = JsonWriter.toJson(spItemList);
		getSpCache().writeNormal(id, json);
	}

	/**
	 * Writes under key, the slot getSpStatus reads for the same key.
	 */
	public void saveSpStatus(String key, Map<String, String> map) throws JsonFormaterException,
			IOException {
		String json = JsonWriter.toJson(map);
		getSpCache().writeStatus(key, json);
	}

}
