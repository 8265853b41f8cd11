/*
 * Keeps one user's settings, flags, counters and cached server data as typed key-value pairs
 * through the PreferenceStore base class, which is opened under a name built from userKey. Most
 * values are a getter and setter pair over one key string. Per-user keys start with the userKey
 * field; others are keyed by a product, app, topic or user id passed in, and some are plain global
 * names, so a reader must rebuild exactly the key its writer used. Getters supply the default when
 * a key is unset, and the host getters fall back through app resources and ApiUrls. A few entries
 * pack more state into one string, such as the daily login-failure record, and the device id is
 * kept in the separate PreferenceStore2 store.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;

import app.api.request.ApiUrls;
import app.json.JsonParser;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户相关配置<BR>
 * 部分配置以 userKey 作为前缀，以区分于其他用户
 * 
 */
public class UserPrefs extends PreferenceStore {

	/**
	 * Prefix mixed into most per-user keys below. Methods that take their own userKey parameter
	 * use that argument instead of this field.
	 */
	public final String userKey;

	/**
	 * The base store is opened under userKey followed by the literal "user", so instances built
	 * with different user keys pass different names to PreferenceStore. The field is assigned
	 * after super returns and stays fixed for the instance's life.
	 */
	public UserPrefs(Context context, String userKey) {
		super(context, userKey + "user");
		this.userKey = userKey;
	}

	/**
	 * Reads the key exactly as given, with no userKey prefix, and returns "" when it is unset.
	 * Several setters below delegate to setValue, so their keys carry no per-user prefix either.
	 */
	public String getValue(String key) {
		return getString(key, "");
	}

	public void setValue(String key, String value) {
		putString(key, value);
	}

	/**
	 * The userKey parameter shadows the field, so the key is built from whatever the caller
	 * passes, not from this instance's userKey; setLastBuyerPhone must be given the same argument
	 * for the read to find the value.
	 */
	public String getLastBuyerPhone(String userKey) {
		return getString(userKey + "LAST_BUYER_PHONE", "");
	}

	public void setLastBuyerPhone(String userKey, String lastBuyerPhone) {
		setValue(userKey + "LAST_BUYER_PHONE", lastBuyerPhone);
	}

	/**
	 * Tests only whether the key exists. A stored empty string still counts as present, while
	 * getModifiedClips returns "" both for that case and for an absent key.
	 */
	public boolean hasModifiedClips(String productId) {
		return contains(productId + "_MODIFIED_CLIPS");
	}

	public String getModifiedClips(String productId) {
		return getString(productId + "_MODIFIED_CLIPS", "");
	}

	/**
	 * productId sits between the user key and the suffix, so each product keeps its own last tag
	 * and last clip under two keys that differ only in the suffix.
	 */
	public void setLastPublishClipTag(String productId, String lastPublishClipTag) {
		// 存用户专属配置
		putString(userKey + productId + "LAST_PUBLISH_CLIP_TAG", lastPublishClipTag);
	}

	public String getLastPublishClipTag(String productId) {
		// 获取用户专属配置
		return getString(userKey + productId + "LAST_PUBLISH_CLIP_TAG", "");
	}

	public void setLastPublishClip(String productId, String lastPublishClip) {
		putString(userKey + productId + "LAST_PUBLISH_CLIP", lastPublishClip);
	}

	public String getLastPublishClip(String productId) {
		return getString(userKey + productId + "LAST_PUBLISH_CLIP", "");
	}

	public void setObtainLocation(String key, boolean value) {
		putBoolean(userKey + key + "OBTAIN_LOCATION", value);
	}

	/**
	 * Returns true for any key never written, so location is obtained until false has been stored
	 * for that key.
	 */
	public boolean isObtainLocation(String key) {
		return getBoolean(userKey + key + "OBTAIN_LOCATION", true);
	}

	/**
	 * Only true is written here; isFirstLocationShown reads false until this has been called once
	 * for the current userKey.
	 */
	public void markFirstLocationShown() {
		putBoolean(userKey + "FIRST_LOCATION_SHOW", true);
	}

	public boolean isFirstLocationShown() {
		return getBoolean(userKey + "FIRST_LOCATION_SHOW", false);
	}

	/**
	 * Stored without a userKey prefix. Writing an empty string makes getHost fall through to its
	 * defaults, because that getter treats empty the same as unset.
	 */
	public void setHost(String host) {
		setValue("HOST", host);
	}

	/**
	 * Each fallback runs only when the value so far is null or empty per TextUtils.isEmpty. For
	 * example, with nothing stored and a blank mainServer resource, ApiUrls.appHost is used, and
	 * if that is empty too the fixed literal is returned, so the result is never null or empty.
	 */
	public String getHost() {
		// 依次回退到资源配置、默认地址
		String host = getString("HOST", "");
		if (TextUtils.isEmpty(host)) {
			host = ZhiyueApplication.getInstance().getString(R.string.mainServer);
		}
		if (TextUtils.isEmpty(host)) {
			host = ApiUrls.appHost;
		}
		return TextUtils.isEmpty(host) ? "app.server.example" : host;
	}

	public void setBackupHost(String backupHost) {
		setValue("BACKUP_HOST", backupHost);
	}

	/**
	 * Same chain as getHost, but it goes through the backupServer resource and ApiUrls.appHostAlt
	 * and ends at the same literal. When nothing is configured at all, both hosts therefore come
	 * back equal.
	 */
	public String getBackupHost() {
		// 依次回退到资源配置、默认地址
		String backupHost = getString("BACKUP_HOST", "");
		if (TextUtils.isEmpty(backupHost)) {
			backupHost = ZhiyueApplication.getInstance().getString(R.string.backupServer);
		}
		if (TextUtils.isEmpty(backupHost)) {
			backupHost = ApiUrls.appHostAlt;
		}
		return TextUtils.isEmpty(backupHost) ? "app.server.example" : backupHost;
	}

	public void setHostQueryUrl(String hostQueryUrl) {
		setValue("HOST_QUERY_URL", hostQueryUrl);
	}

	/**
	 * ApiUrls.hostQueryUrl() is passed only as the read default, with no empty-string fallback as in
	 * getHost.
	 */
	public String getHostQueryUrl() {
		return getString("HOST_QUERY_URL", ApiUrls.hostQueryUrl());
	}

	/**
	 * key is a caller-chosen namespace between userKey and the suffix. The reader takes its own
	 * default, so each caller decides what a time that was never recorded means.
	 */
	public void setLastUpdateTime(String key, String time) {
		putString(userKey + key + "LastUpdateTime", time);
	}

	public String getLastUpdateTime(String key, String defaultTime) {
		return getString(userKey + key + "LastUpdateTime", defaultTime);
	}

	/**
	 * Token, app key and salt are each stored under a userKey-prefixed key and read back as ""
	 * when unset, so callers test for empty rather than null.
	 */
	public void setUserToken(String userToken) {
		putString(userKey + "USER_TOKEN", userToken);
	}

	public String getUserToken() {
		return getString(userKey + "USER_TOKEN", "");
	}

	public void setExprDayMax(int exprDayMax) {
		putInt(userKey + "EXPR_DAY_MAX", exprDayMax);
	}

	/**
	 * Returns 75 until a value has been stored for this user; getScoreDayMax does the same with
	 * 100.
	 */
	public int getExprDayMax() {
		return getInt(userKey + "EXPR_DAY_MAX", 75);
	}

	public void setScoreDayMax(int scoreDayMax) {
		putInt(userKey + "SCORE_DAY_MAX", scoreDayMax);
	}

	public int getScoreDayMax() {
		return getInt(userKey + "SCORE_DAY_MAX", 100);
	}

	public void setUserAppKey(String userAppKey) {
		putString(userKey + "USER_APP_KEY", userAppKey);
	}

	public String getUserAppKey() {
		return getString(userKey + "USER_APP_KEY", "");
	}

	public void setUserSalt(String userSalt) {
		putString(userKey + "USER_SALT", userSalt);
	}

	public String getUserSalt() {
		return getString(userKey + "USER_SALT", "");
	}

	/**
	 * OPPO Token
	 */
	public String getOppoToken() {
		// Unlike the push channel ids further down, this token key carries no userKey prefix.
		return getString("OPPO_Token", "");
	}

	public void setOppoToken(String oppoToken) {
		putString("OPPO_Token", oppoToken);
	}

	/**
	 * VIVO 系统版本
	 */
	public void setVivoOsVersion(String osVersion) {
		// The key is the literal shown, trailing dash included, and it has no userKey prefix; the
		// reader below must use the same string.
		putString("android_Vivo_os_Version-", osVersion);
	}

	public String getVivoOsVersion() {
		return getString("android_Vivo_os_Version-", "");
	}

	/**
	 * 小米推送 Push Notification Channel Id
	 */
	public String getLastXiaomiCid() {
		return getString(userKey + "LAST_XIAOMI_CID", "");
	}

	/**
	 * A value with text is stored. Null, or any value StringUtils.hasText rejects, removes the key
	 * instead, so the getter returns "" again rather than an older id.
	 */
	public void setLastXiaomiCid(String xiaomiCid) {
		if (StringUtils.hasText(xiaomiCid)) {
			putString(userKey + "LAST_XIAOMI_CID", xiaomiCid);
		} else {
			remove(userKey + "LAST_XIAOMI_CID");
		}
	}

	public void setLastXiaomiCidCommitTime(long xiaomiCidCommitTime) {
		putLong(userKey + "LAST_XIAOMI_CID_COMMIT_TIME", xiaomiCidCommitTime);
	}

	/**
	 * 华为推送 Push Notification Channel Id
	 */
	public String getLastHuaweiCid() {
		return getString(userKey + "LAST_HUAWEI_CID", "");
	}

	/**
	 * 百度推送 Push Notification Channel Id
	 */
	public String getLastBaiduCid() {
		return getString(userKey + "LAST_BAIDU_CID", "");
	}

	public String getLastCid() {
		return getString(userKey + "LAST_CID", "");
	}

	public String getLastUmengToken() {
		return getString(userKey + "LAST_UMENG_TOKEN", "");
	}

	/**
	 * 用户-设备 ID
	 */
	public String getDeviceId(Context context, String defaultDeviceId) {
		// Reads from the PreferenceStore2 instance obtained for the given context, not from this
		// store, under the unprefixed key "DeviceId", so the value does not depend on this
		// instance's userKey.
		return PreferenceStore2.getInstance(context).getString("DeviceId", defaultDeviceId);
	}

	public void setDeviceId(Context context, String deviceId) {
		PreferenceStore2.getInstance(context).putString("DeviceId", deviceId);
	}

	/**
	 * 缓存用户的 id
	 */
	public String getUserId() {
		// Returns null, not "", when unset. The open id and access token methods near the end
		// build their keys from this value.
		return getString("USER_ID", null);
	}

	public void setUserId(String userId) {
		putString("USER_ID", userId);
	}

	public void setAvatarId(String avatarId) {
		putString("AVATAR_ID", avatarId);
	}

	/**
	 * 缓存广告ID
	 * 
	 */
	public String getSquareAdId() {
		// Null when no ad id has been cached; the setter goes through setValue, so the key is
		// unprefixed.
		return getString("SQUARE_AD_ID", null);
	}

	public void setSquareAdId(String adId) {
		setValue("SQUARE_AD_ID", adId);
	}

	public String getSelectCityAppIdHistory() {
		return getString("select_city_appid_history", "");
	}

	public void setSelectCityAppIdHistory(String history) {
		putString("select_city_appid_history", history);
	}

	/**
	 * 判断是否已经获取过该 appId 下的 appCount 值
	 */
	public boolean hasAppCount(String appId) {
		// The count key uses "_APPCOUNT" with an underscore, while the resource key uses "APPRES"
		// without one. Both getters return "" when absent, so the has methods are the way to tell
		// unset from empty.
		return contains(appId + "_APPCOUNT");
	}

	/**
	 * 缓存 appId 的 appCount
	 */
	public String getAppCount(String appId) {
		return getString(appId + "_APPCOUNT", "");
	}

	/**
	 * 判断是否已经获取过该 appId 下的 app 资源定义
	 */
	public boolean hasAppRes(String appId) {
		return contains(appId + "APPRES");
	}

	/**
	 * 缓存 appId 对应的特定资源定义对象
	 */
	public String getAppRes(String appId) {
		return getString(appId + "APPRES", "");
	}

	/**
	 * Removing the key makes hasAppRes false again, and getAppRes returns "".
	 */
	public void deleteAppRes(String appId) {
		remove(appId + "APPRES");
	}

	public void checkLocalBuildParam(String appId) {
		contains(appId + "getLocalBuildParam");
	}

	/**
	 * Reads the same appId-prefixed key that deleteLocalBuildParam removes, returning "" when it
	 * is absent.
	 */
	public String getLocalBuildParam(String appId) {
		return getString(appId + "getLocalBuildParam", "");
	}

	/**
	 * 缓存订单关联的用户填写数据
	 */
	public String getOrderUserData(String appID) {
		return getString(appID + "ORDER_USER_DATA", "");
	}

	/**
	 * Parses the stored JSON for appID into a raw Map with JsonParser.parseObjectDefault. Any
	 * exception during the read or the parse is swallowed, and the empty HashMap created first is
	 * returned. When no exception occurs, whatever the parser returns replaces that empty map.
	 */
	public Map<String, String> getOrderUserDataMap(String appID) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			final String data = getString(appID + "ORDER_USER_DATA", "");
			map = JsonParser.parseObjectDefault(data, Map.class);
		} catch (Exception e) {
		}
		return map;
	}

	public void setOrderUserData(String appId, String orderUserData) {
		putString(appId + "ORDER_USER_DATA", orderUserData);
	}

	/**
	 * 站点
	 */
	public String getMatchApp() {
		return getString("matchApp", "");
	}

	public void setMatchApp(String matchApp) {
		putString("matchApp", matchApp);
	}

	/**
	 * 缓存用户home的 pluginshost 值
	 */
	public String getPluginsHost() {
		// ApiUrls.tzHost is used only as the read default, with no emptiness check afterwards, so
		// a stored empty string is returned as is.
		return getString("PLUGINS_HOST", ApiUrls.tzHost);
	}

	public void setPluginsHost(String host) {
		setValue("PLUGINS_HOST", host);
	}

	/**
	 * 是否已使用
	 */
	public boolean isUsed() {
		// Stored as the text "true" rather than a boolean. Any other stored text, in any letter
		// case, reads as false, and markUsed is the only method here that writes this key.
		return getString(userKey + "IsUsed", "false").equalsIgnoreCase("true");
	}

	/**
	 * 标记为已使用
	 */
	public void markUsed() {
		putString(userKey + "IsUsed", "true");
	}

	/**
	 * 缓存手机号
	 */
	public String getPhone() {
		return getString("PHONE", null);
	}

	public void setPhone(String phone) {
		putString("PHONE", phone);
	}

	/**
	 * 获取验证码短信提交时间戳
	 */
	public long getLastSms(String uniquePhone) {
		// Keyed by the phone string given, without userKey, and 0 when no SMS time has been stored
		// for that phone.
		return getLong((uniquePhone + "LAST_SMS"), 0);
	}

	/**
	 * 设置验证码短信提交时间戳
	 */
	public void setLastSms(String uniquePhone, long longtime) {
		putLong(uniquePhone + "LAST_SMS", longtime);
	}

	public void setSubAppId(String subAppID) {
		setValue("SUB_APPID", subAppID);
	}

	/**
	 * 是否启用定位
	 */
	public void setLocationEnabled(String id, boolean value) {
		putBoolean(userKey + id + "IS_LOCATION", value);
	}

	public boolean isLocationEnabled(String id) {
		// Unset reads as true, the same default as isObtainLocation, although the two use
		// different key suffixes.
		return getBoolean(userKey + id + "IS_LOCATION", true);
	}

	public String getScreenBrightness() {
		// Brightness, read mode and font size are kept as strings with the defaults "50", "1" and
		// "100"; any number parsing is left to callers.
		return getString(userKey + "ScreenBrightness", "50");
	}

	public void setScreenBrightness(String screenBrightness) {
		putString(userKey + "ScreenBrightness", screenBrightness);
	}

	public void setLinkUrlCopy(String linkUrlCopy) {
		putString(userKey + "_LINK_URL_COPY", linkUrlCopy);
	}

	public String getLinkUrlCopy() {
		// Null rather than "" when nothing has been copied for this user.
		return getString(userKey + "_LINK_URL_COPY", null);
	}

	public String getSearchTip() {
		return getString(userKey + "_SEARCHTIP", "");
	}

	public void setSearchTip(String searchTip) {
		putString(userKey + "_SEARCHTIP", searchTip);
	}

	public String getReadMode() {
		return getString(userKey + "ReadMode", "1");
	}

	public void setReadMode(String readMode) {
		putString(userKey + "ReadMode", readMode);
	}

	public String getArticleFontSize() {
		return getString(userKey + "ArticleFontSize", "100");
	}

	public void setArticleFontSize(String articleFontSize) {
		putString(userKey + "ArticleFontSize", articleFontSize);
	}

	public long getArticleDetailCacheLastClearTime() {
		return getLong("article_detail_cache_last_clear_time", 0L);
	}

	public void setArticleDetailCacheLastClearTime(long time) {
		putLong("article_detail_cache_last_clear_time", time);
	}

	public void setAppClipsExist(boolean exist) {
		putBoolean(userKey + "AppClipsExist", exist);
	}

	public boolean isGetMoreByWifi() {
		return getBoolean(userKey + "GetMoreByWifi", true);
	}

	public void setGetMoreByWifi(boolean getMoreByWifi) {
		putBoolean(userKey + "GetMoreByWifi", getMoreByWifi);
	}

	public int getZennetraGuideCount() {
		return getInt("ZENNETRA_GUIDE_COUNT", 0);
	}

	/**
	 * Starts from 0 when unset, so the first call stores 1 and the second stores 2.
	 */
	public void incrementZennetraGuideCount() {
		putInt("ZENNETRA_GUIDE_COUNT", getZennetraGuideCount() + 1);
	}

	/**
	 * Defaults to true until false is stored; the key is global, not per user.
	 */
	public boolean isZennetraGuideSetting() {
		return getBoolean("ZENNETRA_GUIDE_SETTING", true);
	}

	public void setZennetraGuideSetting(boolean zennetraGuideSetting) {
		putBoolean("ZENNETRA_GUIDE_SETTING", zennetraGuideSetting);
	}

	/**
	 * Keyed by the userId argument, not the userKey field, so one store can hold descriptions for
	 * several users.
	 */
	public void setUserDesc(String userId, String userDesc) {
		putString(userId + "USER_DESC", userDesc);
	}

	public String getUserDesc(String userId) {
		return getString(userId + "USER_DESC", "");
	}

	public boolean isSelfStartingWarned() {
		// The key spelling "stting" is literal, and the three self-starting entries must keep it
		// to match what was written before.
		return getBoolean("self_starting_stting_warned", false);
	}

	public void markSelfStartingWarned() {
		putBoolean("self_starting_stting_warned", true);
	}

	public int getSelfStartingWarnShowNum() {
		return getInt("self_starting_stting_warn_shownum", 0);
	}

	public void setSelfStartingWarnShowNum(int num) {
		putInt("self_starting_stting_warn_shownum", num);
	}

	public long getSelfStartingWarnLastTime() {
		return getLong("self_starting_stting_warn_lastTime", 0);
	}

	public void setSelfStartingWarnLastTime(long time) {
		putLong("self_starting_stting_warn_lastTime", time);
	}

	public boolean isVip() {
		return getBoolean(userKey + "IsVip", false);
	}

	/**
	 * Turning VIP off also overwrites vipName with an empty string rather than removing it;
	 * turning it on leaves vipName as it was.
	 */
	public void setVip(boolean isVip) {
		putBoolean(userKey + "IsVip", isVip);
		if (!isVip) {
			putString(userKey + "vipName", "");
		}
	}

	public boolean isVipBanned() {
		// Global key with the literal spelling "BANED", shared by all users of this store.
		return getBoolean("IS_VIP_BANED", false);
	}

	public void setVipBanned(boolean banned) {
		putBoolean("IS_VIP_BANED", banned);
	}

	/** Whether this app id was stored as a tenant app (regions loaded by region code); false until then. */
	public boolean isTenantApp(String appId) {
		return getBoolean(appId + "TENANT_APP", false);
	}

	/**
	 * Each SCORE_FOR_* pair stores the text "true" under userKey + appId + suffix. The setters
	 * take no value, so within this class a flag can be raised but not lowered, and a reader
	 * returns false until it is raised.
	 */
	public boolean isScoreForShareApp(String appId) {
		return getString(userKey + appId + "SCORE_FOR_SHARE_APP", "false").equalsIgnoreCase("true");
	}

	public void setScoreForShareApp(String appId) {
		putString(userKey + appId + "SCORE_FOR_SHARE_APP", "true");
	}

	public boolean isScoreForShareArticle(String appId) {
		return getString(userKey + appId + "SCORE_FOR_SHARE_ARTICLE", "false").equalsIgnoreCase("true");
	}

	public void setScoreForShareArticle(String appId) {
		putString(userKey + appId + "SCORE_FOR_SHARE_ARTICLE", "true");
	}

	public boolean isScoreForShareShop(String appId) {
		return getString(userKey + appId + "SCORE_FOR_SHARE_SHOP", "false").equalsIgnoreCase("true");
	}

	public void setScoreForShareShop(String appId) {
		putString(userKey + appId + "SCORE_FOR_SHARE_SHOP", "true");
	}

	public boolean isScoreForShareCoupon(String appId) {
		return getString(userKey + appId + "SCORE_FOR_SHARE_COUPON", "false").equalsIgnoreCase("true");
	}

	public void setScoreForShareCoupon(String appId) {
		putString(userKey + appId + "SCORE_FOR_SHARE_COUPON", "true");
	}

	public boolean isScoreForPhone(String appId) {
		return getString(userKey + appId + "SCORE_FOR_PHONE", "false").equalsIgnoreCase("true");
	}

	public void setScoreForPhone(String appId) {
		putString(userKey + appId + "SCORE_FOR_PHONE", "true");
	}

	public boolean isScoreForPost(String appId) {
		return getString(userKey + appId + "SCORE_FOR_POST", "false").equalsIgnoreCase("true");
	}

	public void setScoreForPost(String appId) {
		putString(userKey + appId + "SCORE_FOR_POST", "true");
	}

	public boolean isScoreForProfile(String appId) {
		return getString(userKey + appId + "SCORE_FOR_PROFILE", "false").equalsIgnoreCase("true");
	}

	public void setScoreForProfile(String appId) {
		putString(userKey + appId + "SCORE_FOR_PROFILE", "true");
	}

	public boolean hasBindUserInfo() {
		// Presence check only. getBindUserInfo returns "" both when the key is absent and when it
		// holds an empty string.
		return contains(userKey + "BindUserInfo");
	}

	public String getBindUserInfo() {
		return getString(userKey + "BindUserInfo", "");
	}

	/**
	 * The type goes last in the key, so each contact type has its own entry. Note that the
	 * argument order is (tel, type).
	 */
	public void setBindUserContact(String tel, String type) {
		putString(userKey + "BindUserContact" + type, tel);
	}

	public String getBindUserContact(String type) {
		return getString(userKey + "BindUserContact" + type, "");
	}

	public String getImageHost() {
		return getString("IMAGE_HOST", ApiUrls.qnHost);
	}

	public void setImageHost(String host) {
		setValue("IMAGE_HOST", host);
	}

	public String getSplashLink() {
		return getString(userKey + "SPLASH_LINK", "");
	}

	public void setSplashLink(String splashLink) {
		putString(userKey + "SPLASH_LINK", splashLink);
	}

	public String getSplashStore() {
		return getString(userKey + "SPLASH_STORE", "");
	}

	public int getSplashWidth() {
		return getInt(userKey + "SPLASH_WIDTH", 0);
	}

	public int getSplashHeight() {
		return getInt(userKey + "SPLASH_HEIGHT", 0);
	}

	public int getSplashTimeStore() {
		return getInt(userKey + "SPLASH_TIME_STORE", 4);
	}

	/**
	 * Writes the URL, width, height and display time as four separate keys in one call. Each
	 * reader falls back on its own, to "", 0, 0 and 4 respectively.
	 */
	public void setSplashStore(String url, int width, int height, int time) {
		putString(userKey + "SPLASH_STORE", url);
		putInt(userKey + "SPLASH_WIDTH", width);
		putInt(userKey + "SPLASH_HEIGHT", height);
		putInt(userKey + "SPLASH_TIME_STORE", time);
	}

	public void setAutoShareLike(boolean value) {
		putBoolean(userKey + "AutoShareLike", value);
	}

	public boolean isAutoShareLike(boolean def) {
		// The caller supplies the default, so different screens can assume different values before
		// the user chooses.
		return getBoolean(userKey + "AutoShareLike", def);
	}

	public boolean isGrabAlertStateFor(String productId) {
		return getBoolean(userKey + productId + "GRAB_ALERT_STATE", false);
	}

	public void setGrabAlertState(String productId, boolean value) {
		putBoolean(userKey + productId + "GRAB_ALERT_STATE", value);
	}

	public String getSelectedRegion() {
		// Unprefixed key, so the selected region is not separated by userKey.
		return getString("SELECTED_REGION", "");
	}

	public void setSelectedRegion(String region) {
		setValue("SELECTED_REGION", region);
	}

	public void setSplashLastPermissionRequestTime(long time) {
		putLong("splash_last_request_permission_time", time);
	}

	public long getSplashLastPermissionRequestTime() {
		return getLong("splash_last_request_permission_time", 0);
	}

	public String getSelectAppId() {
		// Null, not "", when no app has been selected for this user.
		return getString(userKey + "_SELECT_APP_ID", null);
	}

	public void setSelectAppId(String selectAppId) {
		putString(userKey + "_SELECT_APP_ID", selectAppId);
	}

	public int getIsCity() {
		// Returns -1 when nothing has been stored; getIsHomeBanner uses the same default, while
		// getOneCity uses 0.
		return getInt(userKey + "_ISCITY", -1);
	}

	public void setIsCity(int city) {
		putInt(userKey + "_ISCITY", city);
	}

	public int getIsHomeBanner() {
		return getInt(userKey + "_ISHOMEBANNER", -1);
	}

	public void setIsHomeBanner(int homeBanner) {
		putInt(userKey + "_ISHOMEBANNER", homeBanner);
	}

	public int getOneCity() {
		return getInt(userKey + "_ONECITY", 0);
	}

	public void setOneCity(int onecity) {
		putInt(userKey + "_ONECITY", onecity);
	}

	public long getFirstArticleViewShareTime() {
		return getLong("FIRST_ARTICLE_VIEW_SHARE_TIME", 0L);
	}

	public void setFirstArticleViewShareTime(long firstArticleViewShareTime) {
		putLong("FIRST_ARTICLE_VIEW_SHARE_TIME", firstArticleViewShareTime);
	}

	public long getLastArticleViewShareTime() {
		return getLong("LAST_ARTICLE_VIEW_SHARE_TIME", 0L);
	}

	public void setLastArticleViewShareTime(long lastArticleViewShareTime) {
		putLong("LAST_ARTICLE_VIEW_SHARE_TIME", lastArticleViewShareTime);
	}

	public void setPostArticleSelectItem(String type, String identify_select_item_id, String postArticleSelectItem) {
		// Type and id are joined with underscores after a fixed prefix; for example, type "a" and
		// id "7" give the key prefix followed by "a_7".
		putString("post_article_activity_identify_select_item_" + type + "_" + identify_select_item_id, postArticleSelectItem);
	}

	public String getPostArticleSelectItem(String type, String identify_select_item_id) {
		return getString("post_article_activity_identify_select_item_" + type + "_" + identify_select_item_id, "");
	}

	public void setPostTargets(String appId, String postTargets) {
		// Keyed by appId alone, without userKey.
		putString(appId + "_PostTargets", postTargets);
	}

	public String getPostTargets(String appId) {
		return getString(appId + "_PostTargets", "");
	}

	public void setFeedAbTest(int feedAbTest) {
		putInt(userKey + "_FEEDABTEST", feedAbTest);
	}

	public int getFeedAbTest() {
		return getInt(userKey + "_FEEDABTEST", 0);
	}

	public void setUxAbTestFlag(int flag) {
		// Here userKey goes at the end of the key, the reverse of the other userKey-prefixed keys.
		putInt("app_is_uxAbtest_" + userKey, flag);
	}

	public void setNoticeSetting(String productId, String setting, boolean open) {
		// The three writers and three readers of notice settings share the key productId +
		// "NOTICE_SETTING" + setting, with no userKey prefix, so one setting should be written and
		// read with a single value type.
		putBoolean(productId + "NOTICE_SETTING" + setting, open);
	}

	public boolean isNoticeSetting(String productId, String setting, Boolean defaultValue) {
		return getBoolean(productId + "NOTICE_SETTING" + setting, defaultValue);
	}

	public void setNoticeSettingValue(String productId, String setting, String value) {
		putString(productId + "NOTICE_SETTING" + setting, value);
	}

	public String getNoticeSetting(String productId, String setting) {
		// Goes through getValue, so an unset setting reads as "".
		return getValue(productId + "NOTICE_SETTING" + setting);
	}

	public boolean isNoticeSettingOn(String productId, String setting) {
		// Unlike isNoticeSetting, the default here is fixed at true, so a setting is on until
		// stored otherwise.
		return getBoolean(productId + "NOTICE_SETTING" + setting, true);
	}

	/**
	 * 是否需要检查更新
	 */
	public boolean isNeedCheckUpdate() {
		return getBoolean(userKey + "needCheckUpdate", true);
	}

	public void setNeedCheckUpdate(boolean needCheckUpdate) {
		putBoolean(userKey + "needCheckUpdate", needCheckUpdate);
	}

	public void setFlag(String identify, String flag, boolean value) {
		// Key is userKey + identify + flag. isFlagSet builds the same shape from its productId
		// argument and reads false when unset.
		putBoolean(userKey + identify + flag, value);
	}

	public boolean isFlagSet(String productId, String flag) {
		return getBoolean(userKey + productId + flag, false);
	}

	public long getTodaySignTime() {
		// Sign time, activity cycle, active count and last active time are each kept per user,
		// with 0 as the default.
		return getLong(userKey + "TODAY_SIGN_TIME", 0);
	}

	public void setTodaySignTime(long todaySignTime) {
		putLong(userKey + "TODAY_SIGN_TIME", todaySignTime);
	}

	public long getTodayActivityCycle() {
		return getLong(userKey + "TODAY_ACTIVITY_CYCLE", 0);
	}

	public void setTodayActivityCycle(long todayActivityCycle) {
		putLong(userKey + "TODAY_ACTIVITY_CYCLE", todayActivityCycle);
	}

	public String getTodayTimeNotifications() {
		return getString(userKey + "TODAY_TIME_NOTIFICATIONS", "");
	}

	public int getTodayActiveTimes() {
		return getInt(userKey + "TodayActiveTimes", 0);
	}

	public void setTodayActiveTimes(int todayActiveTimes) {
		putInt(userKey + "TodayActiveTimes", todayActiveTimes);
	}

	public long getLastActiveTime() {
		return getLong(userKey + "LastActiveTime", 0);
	}

	public void setLastActiveTime(long lastActiveTime) {
		putLong(userKey + "LastActiveTime", lastActiveTime);
	}

	public String getTodayDateString() {
		// Concatenates the year, the month and the day of month with no separators or zero
		// padding. Calendar.MONTH is zero-based, so 1 is added first; for example, a month field
		// of 0 is written as 1.
		Calendar calendar = Calendar.getInstance();
		return "" + calendar.get(Calendar.YEAR) + (calendar.get(Calendar.MONTH) + 1) + calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Returns 0 unless the stored record is for today.
	 */
	public int getLoginPassWrongCount(String phone) {
		// 存储格式：日期-次数，仅统计当天
		String wrong = getString("LOGIN_PASS_WRONG_NUM-" + phone, "");
		// The date is matched with contains rather than equality, and the record must also hold a
		// dash before it is split.
		if (!TextUtils.isEmpty(wrong) && wrong.contains("-") && wrong.contains(getTodayDateString())) {
			// Splitting on "-" puts the date first and the count second; for example, today's
			// string followed by "-2" yields 2.
			String wronglist[] = wrong.split("-");
			if (wronglist.length < 2) {
				return 0;
			}
			// A count part that is not a valid integer makes parseInt throw NumberFormatException
			// out of this method.
			return Integer.parseInt(wronglist[1]);
		}
		return 0;
	}

	public void incrementLoginPassWrong(String phone) {
		String todayDate = getTodayDateString();
		// On a new day the previous count reads as 0, so the first failure that day stores today's
		// date followed by "-1".
		putString("LOGIN_PASS_WRONG_NUM-" + phone, todayDate + "-" + (getLoginPassWrongCount(phone) + 1));
	}

	public void resetLoginPassWrong(String phone) {
		String todayDate = getTodayDateString();
		// Stores a zero count dated today instead of removing the key, so the next increment
		// writes 1.
		putString("LOGIN_PASS_WRONG_NUM-" + phone, todayDate + "-0");
	}

	public boolean isZennetraFirstLike(String userId) {
		// First-like and super-click entries are keyed by the userId argument, not userKey;
		// super-like is a single global flag.
		return getBoolean(userId + "ZENNETRA_FIRST_LIKE", false);
	}

	public void setZennetraFirstLike(String userId) {
		putBoolean(userId + "ZENNETRA_FIRST_LIKE", true);
	}

	public long getZennetraSuperClick(String userId) {
		return getLong(userId + "ZENNETRA_SUPER_CLICK", 0);
	}

	public void setZennetraSuperClick(String userId, long zennetraSuperClickTime) {
		putLong(userId + "ZENNETRA_SUPER_CLICK", zennetraSuperClickTime);
	}

	public boolean isZennetraSuperLike() {
		return getBoolean("ZENNETRA_SUPER_LIKE", false);
	}

	public void markZennetraSuperLike() {
		putBoolean("ZENNETRA_SUPER_LIKE", true);
	}

	public long getViewMeLast(String userId) {
		// View times are keyed by the userId argument and read as 0 until the first write.
		return getLong(userId + "_VIEW_ME_LAST", 0);
	}

	public void setViewMeLast(String userId, long time) {
		putLong(userId + "_VIEW_ME_LAST", time);
	}

	public long getViewNewFriendsLast(String userId) {
		return getLong(userId + "_VIEW_NEW_FRIENDS_LAST", 0);
	}

	public void setViewNewFriendsLast(String userId, long time) {
		putLong(userId + "_VIEW_NEW_FRIENDS_LAST", time);
	}

	public long getLastChattingTime() {
		// Defaults to 1, not 0, when no chatting time has been stored.
		return getLong("LAST_CHATTING_TIME", 1);
	}

	public void setLastChattingTime(long time) {
		putLong("LAST_CHATTING_TIME", time);
	}

	public int getClosedGrabDialogCount(String serviceId, String grabAlertKey) {
		// Key order is userKey, serviceId, grabAlertKey, then the suffix; the count starts at 0.
		return getInt(userKey + serviceId + grabAlertKey + "CLOSED_GRAB_DIALOG", 0);
	}

	public void setClosedGrabDialogCount(String serviceId, String grabAlertKey, final int CLOSED_GRAB_DIALOG_Count) {
		putInt(userKey + serviceId + grabAlertKey + "CLOSED_GRAB_DIALOG", CLOSED_GRAB_DIALOG_Count);
	}

	public void setSharedGrab(String serviceId, boolean shared) {
		putBoolean(userKey + serviceId + "SHARED_GRAB", shared);
	}

	public void setShareToGrab(String serviceId, String grabAlertKey, boolean sharedToGrab) {
		// This key puts grabAlertKey before serviceId, the opposite of the closed-dialog count
		// key, so the argument order matters.
		putBoolean(userKey + grabAlertKey + serviceId + "SHARE_TO_GRAB", sharedToGrab);
	}

	public void setLockDevices(String lockDevices) {
		putString("android_lock_devices", lockDevices);
	}

	public String getLockDevices() {
		return getString("android_lock_devices", "");
	}

	public boolean isServiceProductAddrAlertOpenGps(String productId) {
		// Reads true until clearServiceProductAddrAlertGps stores false for that product.
		return getBoolean(userKey + productId + "SERVICE_PRODUCT_ADDR_ALERT_OPEN_GPS", true);
	}

	public void clearServiceProductAddrAlertGps(String productId) {
		// Writes false rather than removing the key, because an absent key reads back as true.
		putBoolean(userKey + productId + "SERVICE_PRODUCT_ADDR_ALERT_OPEN_GPS", false);
	}

	public void setLastVipCenterLoadUserTime(String keyaboutUser, long time) {
		// keyaboutUser is a caller-built prefix, and the time reads as 0 until stored.
		putLong(keyaboutUser + "LAST_VIP_CENTER_LOAD_USER_TIME", time);
	}

	public long getLastVipCenterLoadUserTime(String keyaboutUser) {
		return getLong(keyaboutUser + "LAST_VIP_CENTER_LOAD_USER_TIME", 0);
	}

	public void setTopicTipsTime(String topicTipsTime, long time) {
		// The first parameter is the key prefix, not a time; the time is the long argument.
		putLong(topicTipsTime + "_TOPIC_TIPS", time);
	}

	public int getTopicUserPostShareType(String topicId) {
		// The suffix contains a double underscore, and the setter uses the identical literal, so
		// the two keys match.
		return getInt(userKey + topicId + "TOPIC_USER__POST_SHARE_TYPE", 0);
	}

	public void setTopicUserPostShareType(String topicId, int shareType) {
		putInt(userKey + topicId + "TOPIC_USER__POST_SHARE_TYPE", shareType);
	}

	public boolean isRedPacketAlertClicked() {
		return getBoolean("notification_switch_redPacket_alert_clicked", false);
	}

	public void markRedPacketAlertClicked() {
		putBoolean("notification_switch_redPacket_alert_clicked", true);
	}

	public boolean isRedPacketGrant() {
		return getBoolean("notification_switch_redPacket_grant", false);
	}

	public int getRedPacketNoticeFlag(String subAppId) {
		// 各版块是否展示过红包通知的标志
		return getInt(userKey + "_" + subAppId + "_SHOW_RED_PACKET_NOTICE", 0);
	}

	public void setRedPacketNoticeFlag(String subAppId, int flag) {
		// 各版块是否展示过红包通知的标志
		putInt(userKey + "_" + subAppId + "_SHOW_RED_PACKET_NOTICE", flag);
	}

	public boolean isShowNoticeProduct(String productID) {
		return getBoolean(userKey + productID + "SHOW_NOTICE_PRODUCT", false);
	}

	public void setShowNoticeProduct(String productID, boolean showNotice) {
		putBoolean(userKey + productID + "SHOW_NOTICE_PRODUCT", showNotice);
	}

	public boolean isProfileCorporateUpgradeClosed() {
		return getBoolean(userKey + "profile_corporate_home_upgrade_closed", false);
	}

	public void markProfileCorporateUpgradeClosed() {
		putBoolean(userKey + "profile_corporate_home_upgrade_closed", true);
	}

	public boolean isProfileCorporateUpgradeDialogShown() {
		return getBoolean(userKey + "profile_corporate_home_upgrade_dialog_show", false);
	}

	public void markProfileCorporateUpgradeDialogShown() {
		putBoolean(userKey + "profile_corporate_home_upgrade_dialog_show", true);
	}

	public void setQqOpenId(final String qqOpenId) {
		// The key is built from getUserId() at the time of the call, so this must run after
		// setUserId for getQqOpenId to find the value. The getter returns "" whenever the stored
		// user id lacks text.
		putString("QQ_KEY_OPEN_ID_" + getUserId(), qqOpenId);
	}

	public String getQqOpenId() {
		final String userId = getUserId();
		return StringUtils.hasText(userId) ? getString("QQ_KEY_OPEN_ID_" + userId, "") : "";
	}

	public void setQqAccessToken(final String qqAccessToken) {
		// Same keying as the open id: the current user id decides the key on write and on read.
		putString("QQ_KEY_ACCESS_TOKEN_" + getUserId(), qqAccessToken);
	}

	public String getQqAccessToken() {
		final String userId = getUserId();
		return StringUtils.hasText(userId) ? getString("QQ_KEY_ACCESS_TOKEN_" + userId, "") : "";
	}

	public boolean isLogDebug() {
		return getBoolean("LOG_DEBUG", false);
	}

	public void setLogDebug(boolean flag) {
		putBoolean("LOG_DEBUG", flag);
	}

	public boolean isUserLevelUp(String userId) {
		return getBoolean(userId + "_USER_LEVEL_UP", false);
	}

	public void setUserLevelUp(String userId, boolean hasUp) {
		putBoolean(userId + "_USER_LEVEL_UP", hasUp);
	}

	public void setPrivacyPolicyMd5(String md5) {
		// Global key; reads "" until a digest has been stored.
		putString("privacy_policy_md5", md5);
	}

	public String getPrivacyPolicyMd5() {
		return getString("privacy_policy_md5", "");
	}

	public void markHomeShanYanDialogOpened() {
		putBoolean("Home_page_ShanYan_Dialog_Opened", true);
	}

	public boolean isHomeShanYanDialogOpened() {
		return getBoolean("Home_page_ShanYan_Dialog_Opened", false);
	}

	public void setPrivacyPolicyTime(String time) {
		// 仅在尚未记录时保存
		if (TextUtils.isEmpty(getPrivacyPolicyTime())) {
			putString("privacy_policy_time", time);
		}
	}

	public String getPrivacyPolicyTime() {
		return getString("privacy_policy_time", "");
	}

	public boolean isArticleCommentOriginalDialogShown() {
		// 文章评论引导 dialog 是否已显示
		return getBoolean("Article_Comment_Add_The_Original_Dialog", false);
	}

	public void markArticleCommentOriginalDialogShown() {
		putBoolean("Article_Comment_Add_The_Original_Dialog", true);
	}

	public boolean isWelvivoCreationResumeDialogShown() {
		// 完善简历提示 dialog 是否已显示
		return getBoolean("Welvivo_Creation_Resume_Dialog", false);
	}

	public void markWelvivoResumeDialogShown() {
		putBoolean("Welvivo_Creation_Resume_Dialog", true);
	}

	public boolean isDistrictCityPopupOpened() {
		// 判断是否已经打开过“全国区域切换框”
		return getBoolean("District_City_Main_Area_PopupWindow_Opened", false);
	}

	public void markDistrictCityPopupOpened() {
		putBoolean("District_City_Main_Area_PopupWindow_Opened", true);
	}

	public boolean isPostServiceRoleOpened(String subAppId) {
		// 发布服务选择角色是否已打开过
		return getBoolean("post_service_select_role_opened" + subAppId, false);
	}

	public void markPostServiceRoleOpened(String subAppId) {
		putBoolean("post_service_select_role_opened" + subAppId, true);
	}

	public boolean isOpenHomeMyTicketTipShown(String subAppId) {
		// 首页我的票提示是否已显示
		return getBoolean("Open_Home_My_Ticket_Tip-" + subAppId, false);
	}

	public void markOpenHomeMyTicketTip(String subAppId) {
		putBoolean("Open_Home_My_Ticket_Tip-" + subAppId, true);
	}

	public boolean isCloseJobHelperTipShown(String identify) {
		// 求职助手提示是否已关闭
		return getBoolean("CLOSE_JOB_HLPER_TIP-" + identify, false);
	}

	public void markCloseJobHelperTip(String identify) {
		putBoolean("CLOSE_JOB_HLPER_TIP-" + identify, true);
	}

	public boolean isClosePincheHelperTipShown(String subAppId) {
		// 拼车助手提示是否已关闭
		return getBoolean("CLOSE_PINCHE_HLPER_TIP-" + subAppId, false);
	}

	public void markClosePincheHelperTip(String subAppId) {
		putBoolean("CLOSE_PINCHE_HLPER_TIP-" + subAppId, true);
	}

	public boolean isTicketCreateGuideShown() {
		// 创建通票引导是否已显示
		return getBoolean("ticket_create_guide_showed", false);
	}

	public void markTicketCreateGuideShown() {
		putBoolean("ticket_create_guide_showed", true);
	}

	public boolean isOppoNotificationShown() {
		// OPPO 通知引导是否已显示
		return getBoolean("oppo_notification_showed", false);
	}

	public void markOppoNotificationShown() {
		// 记录 OPPO 通知引导已显示
		putBoolean("oppo_notification_showed", true);
	}

	/** The cities picked before, as the JSON list the city screen writes. */
	public String getCityHistory() {
		return getString(userKey + "CITY_HISTORY", "");
	}

	public void setCityHistory(String cityHistory) {
		// Stored as given; the getter returns "" until something is written for this user.
		putString(userKey + "CITY_HISTORY", cityHistory);
	}

	public void setCityName(String cityName) {
		putString(userKey + "CITY_NAME", cityName);
	}

	/** Whether list videos play by themselves (on Wi-Fi); on unless turned off. */
	public boolean isAutoPlayVideo() {
		return getBoolean(userKey + "AUTO_PLAY_VIDEO", true);
	}

	public String getLastLoginPhone() {
		return getString("LAST_LOGIN_PHONE", "");
	}

	public void setLastLoginPhone(String phone) {
		putString("LAST_LOGIN_PHONE", phone);
	}

	public void setLastLoginAvatar(String avatar) {
		putString("LAST_LOGIN_AVATAR", avatar);
	}

	public int getRedPacketFollowTipCount(String userKey) {
		// The userKey parameter shadows the field, so the count is kept under the caller's key and
		// starts at 0.
		return getInt(userKey + "RED_PACKET_FOLLOW_TIP_COUNT", 0);
	}

	public void setRedPacketFollowTipCount(String userKey, int count) {
		putInt(userKey + "RED_PACKET_FOLLOW_TIP_COUNT", count);
	}

	public void deleteLocalBuildParam(String appId) {
		// Removes the same key getLocalBuildParam reads, so that getter returns "" afterwards.
		remove(appId + "getLocalBuildParam");
	}

	public boolean isSupplementTipShown() {
		return getBoolean("SUPPLEMENT_TIP_SHOWN", false);
	}

	public void markSupplementTipShown() {
		putBoolean("SUPPLEMENT_TIP_SHOWN", true);
	}

	/** The Huawei push token, read back by getLastHuaweiCid. */
	public void setHuaweiPushToken(String token) {
		putString(userKey + "LAST_HUAWEI_CID", token);
	}

	public boolean isToHuaweiPushDeleteToken() {
		// The delete-token flag and its start time sit under unprefixed keys, unlike the
		// userKey-prefixed push token stored just above.
		return getBoolean("TO_HUAWEI_PUSH_DELETE_TOKEN", false);
	}

	public void setToHuaweiPushDeleteToken(boolean value) {
		putBoolean("TO_HUAWEI_PUSH_DELETE_TOKEN", value);
	}

	public void setToHuaweiPushDeleteTokenStartTime(long time) {
		putLong("TO_HUAWEI_PUSH_DELETE_TOKEN_START_TIME", time);
	}
}
