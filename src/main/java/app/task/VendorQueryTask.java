/*
 * Refreshes the current user through the model in the background and returns the caught exception,
 * or null on success. On the main thread, unless cancelled, success calls the callback. An
 * HttpException starts a fresh task with one fewer retry and the same execute type and callback.
 * Other failures are tracked, shown as a toast, and reported to a SilentQueryCallback's onError.
 * With the default count of 2, a query that keeps failing with HTTP errors runs three times in
 * total.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;

import app.util.AppLogger;
import app.util.DebugLog;
import app.util.ToastUtils2;
import app.analytics.EventTracker;

import java.io.IOException;

import org.apache.http.HttpException;

/**
 * 获取当前用户信息任务, 如果HTTPException, 重试2次
 */
public class VendorQueryTask extends AsyncTask<Void, Void, Exception> {

	/**
	 * Its application context must be a ZhiyueApplication, since doInBackground casts it. It is
	 * also used for toasts and tracking.
	 */
	public Context context;

	// defalt, retry 2 if failed;
	public int retryCount = 2;
	/**
	 * A retry is a new task that carries over this value and this task's callback.
	 */
	public ExcuteType excuteType = ExcuteType.LOCAL_FIRST;

	public VendorQueryTask(Context context) {
		this.context = context;
	}

	public VendorQueryTask(Context context, int retryCount) {
		this.context = context;
		this.retryCount = retryCount;
	}

	/**
	 * 监听器
	 * 
	 */
	public static interface QueryCallback {
		public void success();
	}

	/**
	 * onError is not part of QueryCallback. onPostExecute reaches it through an instanceof check,
	 * and only for failures that are not retried.
	 */
	public static class SilentQueryCallback implements QueryCallback {

		@Override
		public void success() {
		}

		public void onError(Exception e) {
		}

	}

	public QueryCallback callback;

	@Override
	public Exception doInBackground(Void... params) {
		try {
			DebugLog.log("vender task");
			ZhiyueApplication app = (ZhiyueApplication) context.getApplicationContext();

			// If cancelled first, no query runs and null comes back, but onPostExecute then stops
			// at its own isCancelled check.
			if (!isCancelled())
				app.getZhiyueModel().queryUser(excuteType, app.isNeedRefresh(),
						app.isAllowLocal());

			return null;
		} catch (HttpException e) {
			e.printStackTrace();
			return e;
		} catch (DataParserException e) {
			e.printStackTrace();
			return e;
		} catch (Exception e) {
			e.printStackTrace();
			return e;
		}
	}

	@Override
	public void onPostExecute(Exception result) {
		super.onPostExecute(result);

		if (isCancelled()) {
			return;
		}

		if (result == null) {
			AppLogger.logVerbose("VendorQueryTask", "success");
			if (callback != null) {
				callback.success();
			}
		} else {
			AppLogger.logVerbose("VendorQueryTask", result.getMessage());

			// Trace: a failure at retryCount 2 retries with 1, then with 0. A third HTTP failure
			// at 0 falls through to the error branch below.
			if (result instanceof HttpException && retryCount > 0) {
				VendorQueryTask retry = new VendorQueryTask(context, retryCount - 1);
				retry.excuteType = excuteType;
				retry.setCallback(callback);
				retry.execute();
			} else {
				// Network-unusable errors show a generic network toast and notify no callback.
				// Other errors show the message text and notify only a SilentQueryCallback.
				if (result instanceof NetworkUnusableException) {
					EventTracker.trackStartException(context,
							"Menu queryVendors - " + result.getMessage());

					ToastUtils2.showNetworkError(context);
				} else {
					EventTracker.trackStartException(context,
							"Menu queryVendors - " + result.getMessage());
					ToastUtils2.showCenteredText(context,
							"获取用户信息失败--" + result.getMessage());
					if (callback != null) {
						if (callback instanceof SilentQueryCallback) {
							SilentQueryCallback silent = (SilentQueryCallback) callback;
							silent.onError(result);
						}
					}
					if (result != null)
						DebugLog.log("信息失败" + result.toString() + ",,,"
								+ result.getMessage());
					else {
						DebugLog.log("信息失败");
					}
				}
			}
		}
	}

	/**
	 * Returns void, unlike the other tasks' setters, so it cannot be chained with execute.
	 */
	public void setCallback(QueryCallback callback) {
		this.callback = callback;
	}

}
