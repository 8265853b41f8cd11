/*
 * Loads the user's coupon list and member card list through the template, both cached in one
 * CouponCache under a "user" folder. Each getter first decides the ExcuteType from its refresh
 * argument, then supplies fetch, store, parse and key hooks to execute. update writes an already
 * parsed coupon list back into the cache slot the coupon read hook uses.
 */
package app.provider;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;

import app.api.request.ApiService;
import app.cache.config.CacheConfig;
import app.cache.store.CouponCache;
import app.device.DeviceInfo;
import app.json.JsonWriter;
import app.util.AppLogger;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpException;

public class UserExtensionProvider {

	public final DeviceInfo context;
	public ApiService api;

	public final CouponCache userCache;

	public UserExtensionProvider(DeviceInfo context, ApiService api) {
		this.context = context;
		this.api = api;
		userCache = new CouponCache(new CacheConfig() {

			@Override
			public File getRootDir() {
				// cache root dir, created on demand
				File root = new File(context.getAppRootDir(), "user");
				if (!root.exists()) {
					root.mkdirs();
				}

				return root;
			}

			@Override
			public int getMaxItems() {
				return 10; // max item count
			}

		});
	}

	private CouponCache getUserCache() {
		return userCache;
	}

	public CouponItemMetas getMyCouponList(ExcuteType excuteType, final int couponId,
			final String refresh) throws DataParserException, HttpException,
			NetworkUnusableException, IOException {
		AppLogger.logVerbose("UserExtensionProvider", "getMyCouponList " + excuteType);
		// A null or "0" refresh keeps the caller's type; any other value, such as "1", forces
		// REMOTE_ONLY, so the fetch goes to the network whatever the caller asked. refresh is also
		// passed on to the request.
		if (refresh == null || refresh.equals("0")) {

		} else {
			excuteType = ExcuteType.REMOTE_ONLY;
		}
		return new ContentProviderTemplateMethod<CouponItemMetas>(context) {

			@Override
			public String getContentFromInternet() throws HttpException {
				AppLogger.logVerbose("UserExtensionProvider", "getContentFromInternet");
				return api.fetchStringByInt(couponId, refresh);
			}

			@Override
			public String readContentFromStore() throws IOException {
				AppLogger.logVerbose("UserExtensionProvider", "readContentFromStore");
				// Coupon lists are stored per couponId, e.g. 3 reads the entry written by
				// writeCoupon(3, ...), the same slot update writes.
				return getUserCache().readCoupon(couponId);
			}

			@Override
			public void storeContent(String content) throws IOException {
				AppLogger.logVerbose("UserExtensionProvider", "storeContent");
				getUserCache().writeCoupon(couponId, content);
			}

			@Override
			public CouponItemMetas parseContent(String content) throws DataParserException {
				AppLogger.logVerbose("UserExtensionProvider", "parseContent");
				return api.getParser().parseCouponItemMetas(content);
			}

			@Override
			public String getContentKey() {
				return "my-coupon";
			}

		}.execute(excuteType);
	}

	public OrderItemMetas getMyMemberCardList(ExcuteType excuteType, final String refresh)
			throws DataParserException, HttpException, NetworkUnusableException, IOException {
		AppLogger.logVerbose("UserExtensionProvider", "getMyCouponList " + excuteType);
		// Same rule as getMyCouponList: only null or "0" keeps the caller's type.
		if (refresh == null || refresh.equals("0")) {

		} else {
			excuteType = ExcuteType.REMOTE_ONLY;
		}
		return new ContentProviderTemplateMethod<OrderItemMetas>(context) {

			@Override
			public String getContentFromInternet() throws HttpException {
				AppLogger.logVerbose("UserExtensionProvider", "getContentFromInternet");
				// refresh goes as the first request value, with null as the second.
				return api.fetchStringPair(refresh, null);
			}

			@Override
			public String readContentFromStore() throws IOException {
				AppLogger.logVerbose("UserExtensionProvider", "readContentFromStore");
				// Member cards use one slot with no id, so every call shares the stored list.
				return getUserCache().readMemberCard();
			}

			@Override
			public void storeContent(String content) throws IOException {
				AppLogger.logVerbose("UserExtensionProvider", "storeContent");
				getUserCache().writeMemberCard(content);
			}

			@Override
			public OrderItemMetas parseContent(String content) throws DataParserException {
				AppLogger.logVerbose("UserExtensionProvider", "parseContent");
				return api.getParser().parseOrderItemMetas(content);
			}

			@Override
			public String getContentKey() {
				return "my-member-card";
			}

		}.execute(excuteType);
	}

	/**
	 * Serializes cim and stores it under couponId, so a later cached getMyCouponList for that id
	 * parses this list; a failure in either step goes to the catch instead of the caller.
	 */
	public void update(int couponId, CouponItemMetas cim) {
		try {
			String json = JsonWriter.toJson(cim);
			getUserCache().writeCoupon(couponId, json);
		} catch (Exception ex) {
			clearCouponCache(couponId);
		}
	}

	public void clearCouponCache(int couponId) {
	}


}
