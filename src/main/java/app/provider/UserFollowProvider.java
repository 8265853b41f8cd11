/*
 * Reads follow lists through the template and sends follow and unfollow actions straight to the
 * API. Lists are cached in a UserFollowCache under a "uf" folder, stored per user id and list
 * type. followUser and unfollowUser skip the template and cache and return the server's
 * ActionMessage.
 */
package app.provider;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;
import com.dormevio.zhiyue.android.model.meta.userfollow.UserFollowMetaList;

import app.api.request.ApiService;
import app.cache.config.CacheConfig;
import app.cache.store.UserFollowCache;
import app.device.DeviceInfo;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpException;

public class UserFollowProvider {

	public DeviceInfo context;
	public ApiService api;

	public UserFollowCache userFollowCache;

	public UserFollowProvider(DeviceInfo context, ApiService apiService) {
		this.context = context;
		this.api = apiService;
		this.userFollowCache = new UserFollowCache(new CacheConfig() {

			@Override
			public File getRootDir() {
				// cache root dir, created on demand
				File root = new File(context.getAppRootDir(), "uf");
				if (!root.exists()) {
					root.mkdirs();
				}

				return root;
			}

			@Override
			public int getMaxItems() {
				return 0; // max item count
			}

		});
	}

	/**
	 * Public, unlike the other providers' private cache getters, so callers can reach the cache
	 * directly.
	 */
	public UserFollowCache getUserFollowCache() {
		return userFollowCache;
	}

	/**
	 * userId, listType, lastId and limit all go to the request, while the cache slot uses only
	 * userId and listType, so pages fetched with different lastId values write to the same entry.
	 */
	public UserFollowMetaList getUserFollowList(final String userId, final String listType,
			final String lastId, final int limit, ExcuteType excuteType)
			throws HttpException, DataParserException, NetworkUnusableException, IOException {
		return new ContentProviderTemplateMethod<UserFollowMetaList>(context) {

			@Override
			public String getContentFromInternet() throws HttpException {
				return api.fetchUserFollowList(userId, listType, lastId, limit);
			}

			@Override
			public String getContentKey() {
				// The key holds only the user id, e.g. "uf-42" for user 42, whatever listType is
				// asked.
				return "uf-" + userId;
			}

			@Override
			public String readContentFromStore() throws IOException {
				return getUserFollowCache().readFollow(userId, listType);
			}

			@Override
			public void storeContent(String content) throws IOException {
				getUserFollowCache().writeFollow(userId, listType, content);
			}

			@Override
			public UserFollowMetaList parseContent(String content) throws DataParserException {
				return api.getParser().parseUserFollowList(content);
			}

		}.execute(excuteType);
	}

	public ActionMessage followUser(final String currentUser, final String targetUser)
			throws DataParserException, HttpException {
		// Neither action call updates the cached follow lists, so a cached read can still show the
		// state from before the action.
		return api.fetchActionPair(currentUser, targetUser);
	}
	
	public ActionMessage unfollowUser(String currentUser, final String targetUser)
			throws DataParserException, HttpException {
		return api.fetchActionMessagePair(currentUser, targetUser);
	}
}
