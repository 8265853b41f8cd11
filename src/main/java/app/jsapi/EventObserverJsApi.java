/*
 * Lets page script subscribe to and unsubscribe from app-wide local broadcasts by event name, with
 * each event mapped to one script callback name. The observer map and a single receiver are
 * created lazily and shared by all events. Adding an event registers the receiver for it, and
 * removing the last event unregisters it. When a broadcast arrives, the receiver looks up the
 * callback for its action and calls into the web view with the broadcast's JSON-escaped message in
 * quotes.
 */
package app.jsapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import app.util.AppLogger;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.ZhiyueApplication;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class EventObserverJsApi extends JsApi {

	public WebView webView;
	public static int argCount = 2;
	public HashMap<String, String> observers = null;
	public WebViewBroadcastReceiver receiver = null;

	public EventObserverJsApi(WebView webView) {
		super("eventObserver", argCount);
		this.webView = webView;

	}

	@Override
	public void doJsApi() {
		try {
			AppLogger.logVerbose("EventObserverJsApi", "doJsApi  ");
			String action = getApiParam2(0);
			String event = getApiParam2(1);
			AppLogger.logVerbose("EventObserverJsApi", "action: " + action + " event:" + event);
			if (action.equals("add")) {
				// An add needs a third argument, the callback name; with fewer, the call is
				// dropped silently.
				if (getApiParamCount() < 3) {
					return;
				}
				String callBack = getApiParam2(2);
				if (this.webView != null) {
					addObserver(event, callBack);
				}
			} else if (action.equals("remove")) {
				removeObserver(event);
			}
		} catch (Exception e) {
			AppLogger.logError("EventObserverJsApi", "doJsApi error ", e);
		}
	}

	@Override
	public void onResume() {
		// On resume every subscription is dropped at once: the shared receiver is unregistered and
		// the map discarded, so the page must add its observers again.
		if (observers != null && !observers.isEmpty()) {
			ZhiyueApplication.getInstance().unregisterLocalReceiver(getReceiver());
			observers.clear();
			observers = null;
		}
	}

	public final void addObserver(String event, String callBack) {
		AppLogger.logVerbose("EventObserverJsApi", "addObserver event:" + event + "callback:" + callBack);
		if (StringUtils.hasText(event) && StringUtils.hasText(callBack)) {
			// Removing first means a repeated add for the same event replaces its callback; if
			// that event was the only entry, the receiver is unregistered before being registered
			// again.
			removeObserver(event);
			getObservers().put(event, callBack);
			ZhiyueApplication.getInstance().registerLocalReceiver(event, getReceiver());
		}

	}

	public final HashMap<String, String> getObservers() {
		if (this.observers == null) {
			this.observers = new HashMap<String, String>();
		}
		return this.observers;
	}

	public final WebViewBroadcastReceiver getReceiver() {
		if (this.receiver == null) {
			this.receiver = new WebViewBroadcastReceiver(this);
		}
		return this.receiver;

	}

	public final void removeObserver(String event) {
		AppLogger.logVerbose("EventObserverJsApi", "removeObserver event:" + event);
		getObservers().remove(event);
		if (getObservers().isEmpty()) {
			ZhiyueApplication.getInstance().unregisterLocalReceiver(getReceiver());
		}
	}

	public static class WebViewBroadcastReceiver extends BroadcastReceiver {
		/**
		 * Held weakly so the receiver's registration does not keep the API object and its web view
		 * strongly reachable; once the owner is collected, broadcasts are ignored.
		 */
		public WeakReference<EventObserverJsApi> owner;

		public WebViewBroadcastReceiver(EventObserverJsApi owner) {
			this.owner = new WeakReference<EventObserverJsApi>(owner);
		}

		@Override
		public void finalize() throws Throwable {
			super.finalize();
			AppLogger.logVerbose("WebViewBroadCastReceiver", "finalize");
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			EventObserverJsApi owner = this.owner.get();
			if (owner == null) {
				return;
			}
			String event = intent.getAction();
			String callback = owner.observers.get(event);
			AppLogger.logVerbose("WebViewBroadCastReceiver", "onReceive event: " + event + " callback: " + callback);
			if (StringUtils.hasText(callback)) {
				String message = null;
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					message = StringUtils.escapeJson(bundle.getString("message"));
				}
				// A missing bundle, a missing message or an empty escaped result all become an
				// empty string, so the callback gets '' rather than null.
				message = StringUtils.hasText(message) ? message : "";
				owner.executeToJsWithValue(owner.webView, callback, "'" + message + "'");
			}
		}

	}
}
