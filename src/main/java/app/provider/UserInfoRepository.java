/*
 * Supplies user, contact, current-user and corporate-profile data. Each getter builds a
 * ContentProviderTemplateMethod with five hooks: network fetch, store read, store write, parse and
 * content key. execute(type) decides how they combine. Stored text lives in a UserInfoCache under
 * an "userinfos" folder of the app root. The save methods write JSON straight into that cache.
 */
package app.provider;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.meta.user.Contact;

import app.api.request.ApiService;
import app.cache.config.CacheConfig;
import app.cache.store.UserInfoCache;
import app.device.DeviceInfo;
import app.json.JsonWriter;
import app.util.StringUtils;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpException;

public class UserInfoRepository {

	/**
	 * Shared by every getter's store hooks through getCacheStore and by the save methods.
	 */
	public UserInfoCache cacheStore;
	public ApiService remoteApi;
	public DeviceInfo context;

	public UserInfoRepository(final DeviceInfo context, ApiService remoteApi) {
		this.context = context;
		this.remoteApi = remoteApi;
		// The cache folder is created on first access if it is missing, and the cache is limited
		// to 20 items.
		this.cacheStore = new UserInfoCache(new CacheConfig() {
			@Override
			public File getRootDir() {
				File userinfos = new File(context.getAppRootDir(), "userinfos");
				if (!userinfos.exists()) {
					userinfos.mkdirs();
				}
				return userinfos;
			}

			@Override
			public int getMaxItems() {
				return 20;
			}

		}, context.getAppConfig(), context.getContext());
	}

	/**
	 * The network hook takes no user id, while the store read, store write and key are all keyed
	 * by userId.
	 */
	public Contact getContact(final String userId, ContentProviderTemplateMethod.ExcuteType type) throws DataParserException, HttpException, NetworkUnusableException, IOException {
		return new ContentProviderTemplateMethod<Contact>(context) {

			@Override
			public String getContentFromInternet() throws HttpException {
				try {
					return remoteApi.fetchContactRaw();
				} catch (Exception e) {
					// Any other exception is wrapped as an HttpException with the original as its
					// cause, so callers see one network error type.
					if (e instanceof HttpException) {
						throw (HttpException) e;
					}
					throw new HttpException(e.getMessage(), e);
				}
			}

			@Override
			public String readContentFromStore() {
				// Reads the same per-user field that storeContent and saveContact write with
				// saveUserField.
				return UserInfoRepository.getCacheStore(UserInfoRepository.this).lookupField(userId);
			}

			@Override
			public void storeContent(String result) {
				UserInfoRepository.getCacheStore(UserInfoRepository.this).saveUserField(result, userId);
			}

			@Override
			public Contact parseContent(String value) throws DataParserException {
				return remoteApi.getParser().parseContact(value);
			}

			@Override
			public String getContentKey() {
				// Keys are prefixed by kind, for example "contact-42", so a contact and a user
				// with the same id do not collide.
				return "contact-" + userId;
			}

		}.execute(type);
	}

	/**
	 * Static accessor the anonymous template subclasses use to reach the cache of the enclosing
	 * repository.
	 */
	public static UserInfoCache getCacheStore(UserInfoRepository repository) {
		return repository.cacheStore;
	}

	
	public VoUserMe getUser(final String userId, ContentProviderTemplateMethod.ExcuteType type)
			throws DataParserException, HttpException,
			NetworkUnusableException, IOException {
		return new ContentProviderTemplateMethod<VoUserMe>(context) {
			
			@Override
			public String getContentFromInternet() throws HttpException {
				return remoteApi.fetchStringSingleAlt(userId);
			}

			@Override
			public String readContentFromStore() {
				// Reads per-user info with true as the second argument, the counterpart of
				// saveUserInfo in storeContent.
				return UserInfoRepository.getCacheStore(UserInfoRepository.this).getUserInfo(userId, true);
			}

			@Override
			public void storeContent(String content) {
				UserInfoRepository.getCacheStore(UserInfoRepository.this).saveUserInfo(content, userId);
			}

			@Override
			public VoUserMe parseContent(String value) throws DataParserException {
				return remoteApi.getParser().parseUserMe(value);
			}

			@Override
			public String getContentKey() {
				return "user-" + userId;
			}
			

		}.execute(type);
	}

	/**
	 * Uses the single session slot instead of a per-user key, so its key is just "user".
	 */
	public VoUserMe getCurrentUser(ContentProviderTemplateMethod.ExcuteType type) throws DataParserException, HttpException, NetworkUnusableException, IOException {
		return new ContentProviderTemplateMethod<VoUserMe>(context) {

			@Override
			public String getContentFromInternet() throws HttpException {
				try {
					return remoteApi.getMyUserInfo().getContent();
				} catch (DataParserException e) {
					// A parse failure while fetching is rethrown as an HttpException, keeping the
					// cause.
					throw new HttpException(e.getMessage(), e);
				}
			}

			@Override
			public String readContentFromStore() {
				return UserInfoRepository.getCacheStore(UserInfoRepository.this).readSession();
			}

			@Override
			public void storeContent(String result) {
				UserInfoRepository.getCacheStore(UserInfoRepository.this).writeSession(result);
			}

			@Override
			public VoUserMe parseContent(String value) throws DataParserException {
				return remoteApi.getParser().parseUserMe(value);
			}

			@Override
			public String getContentKey() {
				return "user";
			}

		}.execute(type);
	}
	
	/**
	 * Its store hooks are inert: the read returns an empty string and nothing is written, so the
	 * profile is never kept locally.
	 */
	public VoCorporateProfile getCorporateProfile(final String corporateId,final String  profileId, ContentProviderTemplateMethod.ExcuteType type) throws DataParserException, HttpException, NetworkUnusableException, IOException {
		return new ContentProviderTemplateMethod<VoCorporateProfile>(context) {

			@Override
			public String getContentFromInternet() throws HttpException {
					return remoteApi.fetchTextResult(corporateId,profileId);
			}

			@Override
			public String readContentFromStore() {
				return "";
			}

			@Override
			public void storeContent(String result) {
			}

			@Override
			public VoCorporateProfile parseContent(String value) throws DataParserException {
				return remoteApi.getParser().parseCorporateProfile(value);
			}

			@Override
			public String getContentKey() {
				// The key combines both ids, for example "corporate-7-3".
				return "corporate-" + corporateId + "-" + profileId;
			}

		}.execute(type);
	}
	

	/**
	 * Nothing is stored when serialization yields no text; otherwise the JSON goes under
	 * contact.getUserId().
	 */
	public void saveContact(Contact contact) throws JsonFormaterException {
		String json = JsonWriter.toJson(contact);
		if (StringUtils.hasText(json)) {
			cacheStore.saveUserField(json, contact.getUserId());
		}
	}

	/**
	 * 保存本地当前登录用户信息
	 * 
	 * @param user
	 * @throws JsonFormaterException
	 */
	public void saveUser(VoUserMe user) throws JsonFormaterException {
		// Writes through writeSession, the same call getCurrentUser's store hook uses, but only
		// when the JSON has text.
		String json = JsonWriter.toJson(user);
		if (StringUtils.hasText(json))
			cacheUserJson(json);
	}

	public void cacheUserJson(String userJson) {
		cacheStore.writeSession(userJson);
	}

}
