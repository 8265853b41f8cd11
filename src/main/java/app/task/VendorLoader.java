/*
 * Refreshes the current user through the model in the background and hands the model's vendor list
 * to a callback. Its static check helpers use it as a retry step. Each helper reads the user or
 * vendors already held by the model; when these are null, it runs a VendorLoader and calls itself
 * again from the load callback with one retry fewer. Results come through callbacks: at once when
 * the data is present, otherwise on the main thread after a load. checkBlacklist is a plain
 * synchronous check.
 */
package app.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.meta.user.Vender;
import com.dormevio.zhiyue.android.model.meta.user.Vendors;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

import app.util.AppLogger;
import app.util.ToastUtils2;

import java.io.IOException;

import org.apache.http.HttpException;

public class VendorLoader extends AsyncTask<Void, Void, Vendors> {

	public final ZhiyueModel             model;
	public final ExcuteType              excuteType;
	public VendorCallback                callback;
	/**
	 * needRefresh and allowLocal are forwarded unchanged to queryUser.
	 */
	public boolean                       needRefresh;
	public boolean                       allowLocal;

	public VendorLoader(ZhiyueModel model, ExcuteType excuteType,
			boolean needRefresh, boolean allowLocal) {
		this.model = model;
		this.excuteType = excuteType;
		this.needRefresh = needRefresh;
		this.allowLocal = allowLocal;
	}

	public static interface VendorBindCallback {
		public void onBound(Object value);

		public void onUnbound(Object value);
	}

	/**
	 * Looks up vendorId in the model's vendors. Whether that vendor exists and reports isBinded
	 * decides which of the two callback methods receives data.
	 */
	public static void checkVendorBind(final ZhiyueModel model,
			final String vendorId, final ExcuteType excuteType,
			final int retryTimes, final VendorBindCallback callback,
			final Object data, final boolean needRefresh,
			final boolean allowLocal) {
		Vendors vendors = model.getVendors();

		if (vendors != null) {
			Vender vender = vendors.getVendor(vendorId);
			boolean binded = vender != null && vender.isBinded();
			if (binded) {
				callback.onUnbound(data);
			} else {
				AppLogger.logVerbose("VenderLoader",
						"has not bind sns, go to bind sns");

				callback.onBound(data);
			}
		} else {
			// Retry trace with retryTimes 1: a load runs at 1 and again at 0. At -1 nothing
			// happens, so if the vendors never appear, no callback is ever invoked.
			if (retryTimes >= 0) {
				AppLogger.logVerbose("VenderLoader",
						"onLike, vender is null, retry load vender, times = "
								+ retryTimes);

				VendorLoader loader = new VendorLoader(model, excuteType,
						needRefresh, allowLocal);

				loader.setCallback(new VendorCallback() {
					@Override
					public void onLoaded(Vendors result) {
						// The loaded result is ignored here. The retry reads the model again and
						// relies on queryUser in doInBackground having refreshed it.
						checkVendorBind(model, vendorId, excuteType,
								retryTimes - 1, callback, data, needRefresh,
								allowLocal);
					}
				});

				loader.execute();
			}
		}
	}

	public static interface AdminCallback {
		public void onAdmin(Object value);

		public void onNotAdmin(Object value);
	}

	/**
	 * Uses the model's user; isAdmin selects onAdmin or onNotAdmin. When the user is null, it
	 * falls back to the same load-and-retry pattern, because queryUser also refreshes the user.
	 */
	public static void checkAdmin(final ZhiyueModel model,
			final ExcuteType excuteType, final int retryTimes,
			final AdminCallback callback, final Object data,
			final boolean needRefresh, final boolean allowLocal) {
		User user = model.getUser();

		if (user != null) {
			if (user.isAdmin()) {
				callback.onAdmin(data);
			} else {
				AppLogger.logVerbose("VenderLoader",
						"has not bind sns, go to bind sns");

				callback.onNotAdmin(data);
			}
		} else {
			if (retryTimes >= 0) {
				AppLogger.logVerbose("VenderLoader",
						"onLike, vender is null, retry load vender, times = "
								+ retryTimes);

				VendorLoader loader = new VendorLoader(model, excuteType,
						needRefresh, allowLocal);

				loader.setCallback(new VendorCallback() {
					@Override
					public void onLoaded(Vendors result) {
						checkAdmin(model, excuteType, retryTimes - 1,
								callback, data, needRefresh, allowLocal);
					}
				});

				loader.execute();
			}
		}
	}

	/**
	 * Fixes LOCAL_FIRST and a retryTimes of 1, which allows at most two loads.
	 */
	public static void checkAdminLocal(ZhiyueModel model,
			AdminCallback callback, Object data, boolean needRefresh,
			boolean allowLocal) {
		checkAdmin(model, ExcuteType.LOCAL_FIRST, 1, callback, data,
				needRefresh, allowLocal);
	}

	/**
	 * For an anonymous user, asks callback.onCheck for a request code and starts VipLoginActivity
	 * for a result with it. A logged-in user goes to onAllowed. Nothing happens if the user is
	 * still null after the retries.
	 */
	public static void openVipLogin(final ZhiyueModel model,
			final Activity activity, final AdminGateCallback callback,
			final Object data, final boolean needRefresh,
			final boolean allowLocal) {
		checkNotAnonymousLocal(model, new LoginGateCallback() {

			@Override
			public void onLoginRequired(Object value) {
				int code = callback.onCheck(value);
				VipLoginActivity.startForResult(activity, code);
			}

			@Override
			public void onLoggedIn(Object value) {
				callback.onAllowed(value);
			}
		}, data, needRefresh, allowLocal);
	}

	public static interface AdminGateCallback {
		public int onCheck(Object value);

		public void onAllowed(Object value);
	}

	public static interface VendorCallback {
		public void onLoaded(Vendors result);
	}

	public static interface LoginGateCallback {
		public void onLoginRequired(Object value);

		public void onLoggedIn(Object value);
	}

	/**
	 * Uses the same retry pattern on the model's user. A non-anonymous user goes to onLoggedIn, an
	 * anonymous one to onLoginRequired.
	 */
	public static void checkNotAnonymous(final ZhiyueModel model,
			final ExcuteType excuteType, final int retryTimes,
			final LoginGateCallback callback, final Object data,
			final boolean needRefresh, final boolean allowLocal) {
		User user = model.getUser();

		if (user != null) {

			if (!user.isAnonymous()) {
				callback.onLoggedIn(data);
			} else {
				AppLogger.logVerbose("VenderLoader",
						"has not bind sns, go to bind sns");

				callback.onLoginRequired(data);
			}
		} else {
			if (retryTimes >= 0) {
				AppLogger.logVerbose("VenderLoader",
						"onLike, vender is null, retry load vender, times = "
								+ retryTimes);

				VendorLoader loader = new VendorLoader(model, excuteType,
						needRefresh, allowLocal);

				loader.setCallback(new VendorCallback() {
					@Override
					public void onLoaded(Vendors result) {
						checkNotAnonymous(model, excuteType, retryTimes - 1,
								callback, data, needRefresh, allowLocal);
					}
				});

				loader.execute();
			}
		}
	}

	public static void checkNotAnonymousLocal(ZhiyueModel model,
			LoginGateCallback callback, Object data, boolean needRefresh,
			boolean allowLocal) {
		checkNotAnonymous(model, ExcuteType.LOCAL_FIRST, 1, callback, data,
				needRefresh, allowLocal);
	}

	/**
	 * Shows a centered toast and returns true when the user carries the code blacklist flag; a
	 * null user returns false.
	 */
	public static boolean checkBlacklist(User user, Context context) {
		if (user != null && user.getCodeBlackList()) {
			ToastUtils2.showCenteredText(context, "你已被列入应用黑名单，不能发言");
			return true;
		}
		return false;
	}

	@Override
	public Vendors doInBackground(Void... params) {
		try {

			// queryUser updates the model's state, and the vendors are then read back from the
			// model.
			model.queryUser(excuteType, needRefresh, allowLocal);

			return model.getVendors();

		} catch (HttpException e) {
			e.printStackTrace();
		} catch (DataParserException e) {
			e.printStackTrace();
		}
		// HTTP and parser failures give null to the callback; other exceptions escape
		// doInBackground.
		return null;
	}

	@Override
	public void onPostExecute(Vendors result) {
		super.onPostExecute(result);

		if (callback != null) {
			callback.onLoaded(result);
		}
	}

	public VendorLoader setCallback(VendorCallback callback) {
		this.callback = callback;
		return this;
	}

}
